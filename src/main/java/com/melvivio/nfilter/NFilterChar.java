/*
 * Runs a character keypad screen that collects one secret entry and hands it back to the calling
 * activity as an Intent result. Setup runs as a chain of queued handler messages, each stage
 * sending the next: 2 reads the launch extras, 1 sets the content view, 4 builds the keypad
 * settings and the size manager, and 3 creates the top layout. Message 5 wires the buttons and
 * sends 6, which applies the layout for the current orientation and then falls through to 100, the
 * step that masks the last shown character. The keypad reports each key press through
 * onNFilterClick, which stores the latest encrypted values in fields and redraws the masked text;
 * the OK button copies those same fields into the result Intent. Extra keys, log tags and resource
 * names are rebuilt at run time from numeric tables by small routines that add running deltas.
 */
package com.melvivio.nfilter;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.method.KeyListener;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import com.melvivio.antivirus.DroidxRooting;
import com.melvivio.nfilter.command.view.NFilterOnClickListener;
import com.melvivio.nfilter.command.view.NFilterTO;
import com.melvivio.nfilter.command.view.NFilterViewTO;
import com.melvivio.nfilter.handle.INFilterHandler;
import com.melvivio.nfilter.handle.NFilterHandler;
import com.melvivio.nfilter.util.DisplaySizeManager;
import com.melvivio.nfilter.util.NFilterAlert;
import com.melvivio.nfilter.util.NFilterConnectivityManager;
import com.melvivio.nfilter.util.NFilterDataBase;
import com.melvivio.nfilter.util.NFilterLOG;
import com.melvivio.nfilter.util.NFilterUtils;
import com.melvivio.nfilter.util.RecycleUtils;
import com.melvivio.nfilter.util.StringMisc;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * Serves as its own KeyListener, keypad click listener and handler target. The KeyListener methods
 * consume the key events passed to them, so the edit field receives no typed text through this
 * listener.
 */
public class NFilterChar extends Activity implements KeyListener, NFilterOnClickListener, INFilterHandler{

    //여러가지 설정관련 설정 변수들
    DisplaySizeManager displaySizeManager = null; // DisplaySizeManager 객체 선언
    private String title = "";
    private String description = "";
    private Intent intent = null;
    private String packageName = "";
    NFilterCommonUtil charUtil = null;
    /**
     * Chooses between the full-screen and half-screen layouts in the large-screen branch of
     * onConfigurationChanged. It defaults to true, and message 2 replaces it with the launch
     * extra.
     */
    private boolean fullScreenMode = true;
    /**
     * When true, the OK button puts encryptedData into the result under its own extra key; when
     * false, that value is only written to the log.
     */
    private boolean plainData = false;
    private boolean customDisplay = false;
    private boolean wifiCheck = false;
    private boolean rootingCheck = false;
    /**
     * Copied from every keypad event. While it is true, onNFilterClick masks every character
     * regardless of the masking mode.
     */
    private boolean deleting = false;

    private String bgColor = null;
    private String descColor = null;
    private String bgKeyPadColor = null;
    private String descSecond = "";
    private String descSecondColor = null;
    private int descSecondSize = 0;
    private String customLogoInfo = null;
    private boolean customLogoLayout = false;
    /**
     * Display mode for the edit field. 0 shows the whole entry, 2 masks every character, and any
     * other value shows only the last character and then masks it two seconds later through
     * message 100. A non-empty extra parsed in message 2 overrides the default of 1.
     */
    private int masking = 1;
    private int descSize = 0;
    private int descType = 0;
    private int editViewSize = 0;
    private int editViewHeight = 0;
    private int gravity = Gravity.LEFT;
    private String extraData = "";
    private boolean wifiCheckFlag = false;
    /**
     * When true, onNFilterClick replaces one rebuilt string with another in the displayed text
     * before showing it.
     */
    private boolean replaceDots = false;
    private boolean okCancelChange = false;
    private boolean dynamicLogoLayout = false;
    private Bitmap nfLogo = null;
    private String locale = null;
    /**
     * When true, setupKeypad builds the DisplaySizeManager from displayWidth and displayHeight,
     * and onConfigurationChanged re-inits it with the new orientation instead of the run-mode
     * string.
     */
    private boolean sizeOverride = false;
    private int displayWidth = 0;
    private int displayHeight = 0;
    private boolean useLocale = false;
    private boolean noSound = false;
    private String okButtonParam = null;
    private String cancelButtonParam = null;
    private String editTextParam = null;
    private int maxKeyPadHeight = 0;
    private int marginHeight = 0;
    private boolean noPadding = false;
    private boolean focusable = false;
    private String fontPath = "";
    private int customKeypadWidth = 0;
    private int customKeypadLeftMargin = 0;
    private int customKeypadRightMargin = 0;
    private int customKeypadGravity = Gravity.CENTER_HORIZONTAL;
    /**
     * When false on a screen whose width plus height exceeds 2080, the large-screen branches
     * switch to the doubled button size configs (22, 16) or (22, 22).
     */
    private boolean standardButton = true;
    private boolean showPopup = true;
    private int charKeyPadButtonHeight = 0;
    private boolean supportCertKeypad = false;
    /**
     * Raw key bytes from the launch extras. They are handed to the keypad settings only when this
     * is non-null, because a null array makes the length test throw inside a try with an empty
     * catch.
     */
    private byte serverPublicKey[] = null;
    private String serverXmlPublicKey = null;
    private int padOption = 0;
    private int keyMode = 0;
    private String fieldName = null;
    private boolean defaultButtonHeight = true;
    private boolean confirmFlag = true;
    private boolean plainNormalData = false;
    private boolean shiftDoubleTap = false;
    /**
     * Message 2 overwrites this with the launch extra and uses its own default there, so this
     * initial value survives only if message 2 fails before reaching that line.
     */
    private long functionBar = 4634733121445232331L;
    private boolean shiftNumber = false;
    /**
     * Maximum entry length passed to the keypad. It becomes 18 when the launch extra is missing or
     * blank, and a non-numeric extra throws during parsing, which stops message 2.
     */
    private int maxLength = 0;
    private HashMap<Integer, String> foregroundImageSet = null;
    private String backgroundDrawableName = null;
    /**
     * Message 2 replaces both arrays with the launch extras, so they can end up null when the
     * caller supplies none.
     */
    private String replaceButtonDrawableSet[] = new String[2];
    private String deleteButtonDrawableSet[] = new String[2];
    private boolean tooltip = true;
    // end of 여러가지 설정관련 설정 변수들

    //Handler 선언
    protected Handler handler = null;
    /**
     * Created only once, in initTopLayout (message 3). Until then it is null, so any access to
     * _editText throws NullPointerException; cases 5 and 100 catch that.
     */
    NFilterCharTopLayout topLayout = null;
    /**
     * Holds the value from data.getPlainData(). onNFilterClick decrypts it with
     * nSaferDecryptWithBase64 for display, and the OK button may return it either as is or after
     * decrypt.
     */
    private String encryptedData = null;
    /**
     * Updated only on keypad events that carry a non-null encryptedData, so it keeps the previous
     * value otherwise.
     */
    private String dummyData = null;

    /**
     * Starts as "" so the OK button puts a non-null string even if no keypad event ever set it.
     */
    private String encData = "";
    /**
     * Current entry length reported by the keypad. The OK button does nothing while this is 0, and
     * it sets the caret position in the edit field.
     */
    private int plainLength = 0;
    /**
     * Field name bytes returned by the keypad. The OK button returns them only when they are
     * non-null.
     */
    private byte fieldNameBytes[] = null;

    /**
     * Only whether this is null is checked. When it is non-null, OK also returns the decrypted
     * encryptedData.
     */
    private String plainNormalText = null;
    private String aesEncData = null;
    /**
     * Set in the half-screen branches of onConfigurationChanged and read later inside the posted
     * runnables. It is a field because the anonymous Runnable needs to reach it after the method
     * returns.
     */
    View anchorView = null;

    /**
     * The handler is built in the constructor so it already exists when onCreate queues message 2.
     */
    public NFilterChar(){
        //Handler 초기화
        handler = new NFilterHandler(this);
    }    

    /**
     * Marks the window secure, queues the first setup message, and removes the title bar.
     */
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // FLAG_SECURE keeps the window out of screenshots and off non-secure displays while the
        // entry is visible.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_SECURE);
        // The message is only queued here, not run inline, so requestWindowFeature below still
        // runs before setupContent calls setContentView; Android requires that order.
        handler.sendEmptyMessage(2);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
    }

    /**
     * Runs from message 5, after topLayout exists. It applies the description font and text,
     * attaches the OK and cancel listeners, optionally shows the Wi-Fi icon, and finally queues
     * message 6.
     */
    private void updateViews(){
        // A null or empty fontPath leaves the description's typeface unchanged. One rebuilt name,
        // compared case-insensitively, selects the platform default typeface; any other value is
        // loaded from the app's assets.
        if(fontPath != null && !fontPath.equals("")){
            if(decodeString(1148, -encodedTable[90], 8261).equalsIgnoreCase(fontPath)){
                topLayout._tv_desc.setTypeface(Typeface.DEFAULT);
            } else{
            	Typeface typeface = Typeface.createFromAsset(getAssets(), fontPath);
            	topLayout._tv_desc.setTypeface(typeface);
            }
        }
        
        // 등록된 내용 입력
        topLayout._tv_desc.setText(description);
        //키패드 버튼이벤트 등록(확인)
        topLayout._ok_btn.setOnClickListener(new View.OnClickListener() {
            // Delta table for decodeOkString. Each extra key and log string used by the OK
            // listener is built from a run of these entries.
            private final byte[] okTable = {124, 110, -43, -96, -4, -11, 8, 5, 6, 4, -4, -8, -7, 9, -7, 13, -12, -4,
                    -11, 8, 5, -41, 41, -11, -15, 17, 19, -4, -84, 26, 0, -26, 10, -35, 28, -11, 8, 5, -42, 29, 19, -19,
                    -57, 76, -2, 3, -16, -60, -9, 80, -4, -11, 8, 5, -41, 41, -11, -15, 17, 19, -4, -84, 26, 0, -26, 10,
                    -35, 28, -11, 8, 5, -42, 29, 19, -19, -57, 62, -5, 11, 7, -14, -60, -9, 80, -4, -11, 8, 5, -41, 41,
                    -11, -15, 17, 19, -4, -84, 26, 0, -26, -4, -11, 8, 5, 6, 4, -4, 10, -35, 28, -11, 8, 5, -42, 29, 19,
                    -19, -65, 26, 0, -26, 4, -4, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 44, 5, 6, -15, 9, 6,
                    -55, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 9, -11, 1, -3, 19, -19, -65, 26, 0, -26, 9, -11, 1,
                    -3, 19, -19, -13, 12, -8, 4, -4, -84, 26, 0, -26, 9, -11, -31, 29, 19, -19, -65, 26, 0, -26, -4,
                    -11, 8, 5, -26, 17, 19, -4, -40, 25, 9, -7, 13, -12, -72, 26, 0, -26, -1, -43, 41, -3, -6, 8, -67,
                    46, 19, -4, 18, -87, 86, -77, -9, 30, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 17, -8, 0,
                    12, -21, -3, 19, -19, -4, -11, 8, 5, -32, 33, 3, -5, -12, 11, -24, 36, -4, -4, -11, 8, 5, 6, 4, -4,
                    -8, -7, 9, -7, 13, -12, -72, 26, 0, -26, 4, 14, -14, 9, -11, 1, -3, 19, -19, -8, 35, 3, 8, -15, 13,
                    -47, 37, -7, 17, -82, 78, -8, -18, 27, 1, -66, 49, 16, -4, -12, 3, 18, -6};
            // Base for several string offsets. For example, okSeed + 5 = 164 gives the key used
            // both to store and to read back encData, and okSeed - 5 = 154 gives its log label.
            private int okSeed = 159;

            // Returns the entry to the caller. When plainLength is 0, the click only logs, and the
            // screen stays open with no result set.
            public void onClick(View v) {
                NFilterLOG.i(decodeOkString(287, -okTable[263], okTable[299] + 1), decodeOkString(207, okTable[258], okTable[7]));
                NFilterLOG.i(decodeOkString(287, -okTable[263], okTable[299] + 1), decodeOkString(189, okTable[222], okTable[9]) + plainLength);
                // The rooting check runs again at submit time, in addition to the check made when
                // the extras are read.
                if(rootingCheck){
                    DroidxRooting root = new DroidxRooting(NFilterChar.this);
                    root.rooting(false);
                }
                //입력값 처리
                if(plainLength > 0){
                    // Only the non-null test matters here; the value returned is a fresh decrypt
                    // of encryptedData, turned into a String with the platform default charset.
                    if(plainNormalText != null){
                        intent.putExtra(decodeOkString(248, okTable[15], okTable[9]), new String(NFilterUtils.getInstance().decrypt(encryptedData)));
                    }
                    NFilterLOG.i(decodeOkString(287, -okTable[263], okTable[299] + 1), decodeOkString(101, okTable[284], okTable[78]) + plainData);
                    //평문을 사용할 것이라면
                    if(plainData){                      
                        NFilterLOG.i(decodeOkString(287, -okTable[263], okTable[299] + 1), decodeOkString(okTable[306], okTable[258], okTable[78]) + encryptedData);
                        // The key built here matches the one read back for logging further down,
                        // so both refer to the same extra.
                        intent.putExtra(decodeOkString(94, okTable[79], okTable[9]), encryptedData);
                    }else{
                        NFilterLOG.i(decodeOkString(287, -okTable[263], okTable[299] + 1), decodeOkString(-okTable[47], okTable[293] - 1, okTable[78]) + encryptedData);
                    }
                    // encData and aesEncData are put on every successful submit, whatever
                    // plainData is, so the caller gets them even when plain text is not returned.
                    intent.putExtra(decodeOkString(okSeed + 5, okTable[8], -okTable[24]), encData);
                    intent.putExtra(decodeOkString(278, okTable[13], okTable[26]), aesEncData);
                    NFilterLOG.i(decodeOkString(287, -okTable[263], okTable[299] + 1), decodeOkString(179, okTable[32], -okTable[24]) + encData);
                    // The length is stored as an int extra; the log line further down reads it
                    // back with getIntExtra and a default of 0.
                    intent.putExtra(decodeOkString(okTable[212], okTable[15], okTable[9]), plainLength);
                    intent.putExtra(decodeOkString(240, okTable[6], okTable[310]), dummyData);
                    //확장데이터 리턴
                    intent.putExtra(decodeOkString(115, -okTable[44], okTable[30]), extraData);
                    NFilterLOG.i(decodeOkString(287, -okTable[263], okTable[299] + 1), decodeOkString(173, okTable[8], okTable[30]) + extraData);
                    //fieldName 리턴
                    if(fieldNameBytes != null){
                        // The bytes are turned into a String with the platform default charset.
                        intent.putExtra(decodeOkString(170, okTable[45], okTable[8]), new String(fieldNameBytes));
                    }
                    //데이타 주고 키패드 종료
                    setResult(RESULT_OK, intent);
                    
                    // These three lines and the three below repeat one rebuilt tag and message;
                    // they only write to the log.
                    NFilterLOG.i(decodeOkString(okTable[212], okTable[30], -okTable[28]), decodeOkString(okTable[212], okTable[30], -okTable[28]));
                    NFilterLOG.i(decodeOkString(okTable[212], okTable[30], -okTable[28]), decodeOkString(okTable[212], okTable[30], -okTable[28]));
                    NFilterLOG.i(decodeOkString(okTable[212], okTable[30], -okTable[28]), decodeOkString(okTable[212], okTable[30], -okTable[28]));
                    
                    NFilterLOG.i(decodeOkString(287, -okTable[263], okTable[299] + 1), decodeOkString(117, okTable[299], -okTable[144]));
                    // Reads back the extras just put, using the same rebuilt keys, so the log
                    // shows what the caller will receive.
                    NFilterLOG.i(decodeOkString(287, -okTable[263], okTable[299] + 1), decodeOkString(okSeed - 5, okTable[32], -okTable[24]) + intent.getStringExtra(decodeOkString(okSeed + 5, okTable[8], -okTable[24])));
                    NFilterLOG.i(decodeOkString(287, -okTable[263], okTable[299] + 1), decodeOkString(okTable[176], -okTable[24], okTable[9]) + intent.getStringExtra(decodeOkString(94, okTable[79], okTable[9])));
                    NFilterLOG.i(decodeOkString(287, -okTable[263], okTable[299] + 1), decodeOkString(261, okTable[25], okTable[9]) + intent.getIntExtra(decodeOkString(okTable[212], okTable[15], okTable[9]), 0));
                    
                    NFilterLOG.i(decodeOkString(okTable[212], okTable[30], -okTable[28]), decodeOkString(okTable[212], okTable[30], -okTable[28]));
                    NFilterLOG.i(decodeOkString(okTable[212], okTable[30], -okTable[28]), decodeOkString(okTable[212], okTable[30], -okTable[28]));
                    NFilterLOG.i(decodeOkString(okTable[212], okTable[30], -okTable[28]), decodeOkString(okTable[212], okTable[30], -okTable[28]));
                    
                    // Drops any pending mask-last-character message so it cannot fire after the
                    // screen begins to close.
                    handler.removeMessages(100);
                    // This calls the overridden finish, which also resets NFilter before the
                    // activity closes.
                    finish();
                }
            }

            // 인코딩된 테이블에서 문자열 복원
            private String decodeOkString(int offset, int length, int charOffset) {
                // The string is built as running sums. The first byte is 116 - charOffset, and
                // each next byte adds okTable[index], starting at okTable[offset + 5]; the result
                // has length + 1 bytes. For example, offset 10, length 2 and charOffset 6 give
                // 110, then 110 + okTable[15], then that sum plus okTable[16]. String(byte[], 0)
                // uses 0 as the high byte, so each char is the byte's unsigned value.
                byte[] table = okTable;
                int index = offset + 4;
                int ch = 116 - charOffset;
                int size = length + 1;
                byte[] out = new byte[size];
                int last = size - 1;
                int pos;
                if(table == null){
                    pos = 0;
                    ch = index + ch;
                } else{
                    pos = 0;
                }
                while(true){
                    index++;
                    out[pos] = (byte) ch;
                    if(pos == last){
                        return new String(out, 0).intern();
                    }
                    pos++;
                    ch += table[index];
                }
            }
        });
        //키패드 버튼이벤트 등록(취소)
        topLayout._cancel_btn.setOnClickListener(new View.OnClickListener() {
            // Delta table for the result key that the cancel button puts.
            private final byte[] cancelTable = {65, -40, 2, 12, -3, 12, -12, 1, 6, -8, -2};

            public void onClick(View v) {
                // Cancels any pending masking update before the screen closes.
                handler.removeMessages(100);
                // getIntent returns the launching Intent, so the cancel result carries the
                // caller's own extras plus the key built below. This local variable shadows the
                // intent field.
                Intent intent = getIntent();
                // 인코딩된 테이블에서 결과 키 복원
                byte[] table = cancelTable;
                // The step, starting value, start index and byte count are all derived from one
                // table entry, so changing that entry changes every one of them at once.
                int step = table[7] - 1;
                int ch = step * 3 + 67;
                int start = 4 - step * 2;
                int size = 8 - step * 4;
                byte[] out = new byte[size];
                int pos;
                int index;
                if(table == null){
                    index = start + 1;
                    pos = 0;
                    ch = start + ch + 1;
                } else{
                    pos = 0;
                    index = start;
                }
                while(true){
                    int next = pos + 1;
                    out[pos] = (byte) ch;
                    if(next == size){
                        // Puts the int code 110 under the rebuilt key, sets RESULT_CANCELED and
                        // closes. onBackPressed also returns code 110 with RESULT_CANCELED.
                        intent.putExtra(new String(out, 0).intern(), 110);
                        setResult(RESULT_CANCELED, intent);
                        finish();
                        return;
                    }
                    // Each following byte is the previous value plus the table entry plus 1, read
                    // forward from the start index.
                    byte b = table[index];
                    index++;
                    pos = next;
                    ch = ch + b + 1;
                }
            }
        });
        
        //WiFi 설정 옵션
        if(wifiCheck){
            // getIdentifier resolves resource ids by name from packageName and returns 0 when
            // there is no match. These two ids are captured as final so the click listener can
            // send them to the alert.
            final int wifiId = getResources().getIdentifier(decodeString(941, encodedTable[94], wifiCheckVal | 0x2020), decodeString(-encodedTable[1], encodedTable[53], encodedTable[53] | 0x2020), packageName);
            final int wifiLayoutId = getResources().getIdentifier(decodeString(640, encodedTable[40], wifiCheckVal | 0x2020), decodeString(1378, encodedTable[309], 8256), packageName);
            
            // If no view has the resolved id, findViewById returns null and setVisibility throws
            // NullPointerException. Case 5 catches it, but message 6 at the end of updateViews is
            // then never sent.
            ImageView wifiView = (ImageView)findViewById(getResources().getIdentifier(decodeString(1324, encodedTable[22], wifiCheckVal | 0x2020), decodeString(1378, encodedTable[309], 8256), packageName));
            wifiView.setVisibility(View.VISIBLE);
            wifiView.setOnClickListener(new View.OnClickListener() {
                // Delta table read by decodeWifiString below.
                private final short[] wifiTable = {87, -90, 17, -68, 1514, 1499, 1523, 1510, 1505, -3801, -2555, 6552,
                        3584, -17756, 1457, 1494, 1547, 1477, 1585, 17756, -21, -13199, 17636, -265, 4676, 1523, 1501,
                        1520, 1519, 1523, 1488, 1522, 1506, 1513, 1555, 1517, 1525, 1516, 1494, 1558, 1517, 5317, 1516};

                // Each click builds a fresh map of rebuilt keys to values, including both resource
                // ids as decimal strings, and asks NFilterAlert to show its Wi-Fi dialog.
                public void onClick(View v) {
                    NFilterAlert manager = new NFilterAlert(NFilterChar.this, packageName);
                    Map<String, String> map = new HashMap<String, String>();
                    map.put(decodeWifiString(8, 13, 9), ""+ wifiId);
                    map.put(decodeWifiString(10, 6, 19), ""+ wifiLayoutId);
                    // A single table entry serves as both the length offset and the index offset
                    // for this key.
                    short keyOffset = wifiTable[2];
                    map.put(decodeWifiString(11, keyOffset, keyOffset), decodeWifiString(0, 33, 43933));
                    map.put(decodeWifiString(14, 0, 12), decodeWifiString(14, 1, 54770));
                    map.put(decodeWifiString(10, 38, 0), decodeWifiString(14, 18, 52613));
                    manager.wifiCreate(map);
                }

                // 인코딩된 테이블에서 문자열 복원
                private String decodeWifiString(int lengthOffset, int indexOffset, int charOffset) {
                    // 처음에는 테이블 위치, 이후에는 테이블 값
                    int value = 42 - indexOffset;
                    short[] table = wifiTable;
                    // The result has 16 - lengthOffset chars, so lengthOffset must stay below 16
                    // or the array size is zero or negative.
                    int length = 16 - lengthOffset;
                    int ch = charOffset + 99;
                    char[] out = new char[length];
                    int pos = 0;
                    // The first char is charOffset + 99. Each next char subtracts a table entry
                    // and adds 1512, reading forward from wifiTable[42 - indexOffset]. For
                    // example, lengthOffset 14 gives two chars: charOffset + 99, then that value
                    // minus wifiTable[42 - indexOffset] plus 1512. The (char) cast keeps only the
                    // low 16 bits of the running value.
                    decode: {
                        int next;
                        int cursor;
                        if(table == null){
                            next = 0;
                            cursor = value;
                        } else{
                            next = pos + 1;
                            out[pos] = (char) ch;
                            if(next == length){
                                break decode;
                            }
                            short first = table[value];
                            cursor = value;
                            value = first;
                        }
                        while(true){
                            cursor++;
                            int current = next;
                            ch = ch + -value + 1512;
                            next = current + 1;
                            out[current] = (char) ch;
                            if(next == length){
                                break;
                            }
                            value = table[cursor];
                        }
                    }
                    return new String(out).intern();
                }
            });
        }

        // Message 6 applies the orientation layout once the buttons are wired; it then falls
        // through to the masking step.
        handler.sendEmptyMessage(6);
    }


    /**
     * Redraws the whole window before the activity resumes.
     */
    protected void onResume() {
        getWindow().getDecorView().invalidate();
        super.onResume();
    }

    //키패드 버튼이 클릭되면 호출 되어 EditText에 입력된 값을 표시 및 데이터를 리턴
    public void onNFilterClick(NFilterTO data) {
        
        // tempStr is always built fresh, so the edit field shows only the text computed for this
        // event.
        String tempStr = "";
        // Every event replaces the stored length, ciphertext, plain-text marker, deleting flag and
        // field name, so the OK button always uses the latest keypad state.
        plainLength = data.getPlainLength();
        encryptedData = data.getPlainData();
        plainNormalText = data.getPlainNormalData();
        deleting = data.isDeleting();
        fieldNameBytes = data.getFieldName();
        byte plainRaw[] = null;
        // With no ciphertext, the field shows one mask character per entered position and
        // dummyData keeps its old value.
        if(encryptedData == null){
            for(int i=0 ; i<plainLength ; i++){
                tempStr += Character.toString((char)8226);
            }
        } else{
            // A new character arrived, so the pending mask-last-character message is dropped and
            // possibly scheduled again below.
            handler.removeMessages(100);
            // plainRaw holds the decrypted bytes only until the wipe loop at the end of this
            // method.
            plainRaw = NFilterUtils.getInstance().nSaferDecryptWithBase64(encryptedData);
            dummyData = data.getDummyData();
            
            // Mode 2, or any delete, masks every position so that no plain character shows after a
            // deletion.
            if(masking == 2 || deleting){
                for(int i = 0 ; i < plainLength ; i++){
                    tempStr += Character.toString((char)8226);
                }
            } else{
                // Mode 0 shows the whole decrypted entry, built with the platform default charset.
                if(masking == 0){//풀
                    tempStr = new String(plainRaw);
                } else{
                    // An entry of length one in a partial-mask mode shows that single character as
                    // it is.
                    if(plainLength == 1){
                        tempStr = new String(plainRaw);
                    } else if(masking != 0){
                        //마지막 1자리 보이기 설정시
                        for(int i = 0 ; i < plainLength ; i++){
                            // Shows only the final character. For plainLength 4, positions 0 to 2
                            // get mask characters and position 3 gets the one byte plainRaw[3], so
                            // the result is three masks followed by the last character.
                            tempStr += (i == plainLength-1) ? new String(plainRaw, plainLength-1, 1) : Character.toString((char)8226);
                        }
                    } else{
                        tempStr = new String(plainRaw, plainLength-1, 1);
                    }
                }
            }
        }

        // encData and aesEncData are refreshed on every event, including events that carry no
        // ciphertext.
        encData = data.getEncData();
        aesEncData = data.getAESEncData();

        //표시 문자 치환
        if(replaceDots){
            // Applies the optional substitution to the display text only; the stored values are
            // unchanged.
            tempStr = tempStr.replace(decodeString(1054, encodedTable[380], 8269), decodeString(583, encodedTable[380], encodedTable[26]));
        }

        //Edit Text에 보여지는 부분 처리
        topLayout._editText.setText(tempStr);
        // Keeps the caret at the end of the text, which matches plainLength in the masked cases.
        topLayout._editText.setSelection(plainLength);
        // Schedules message 100 for two seconds later, which masks the last visible character.
        // Example: after typing a third character in mode 1, the field shows two masks plus that
        // character, then three masks after 2000 ms unless another key arrives first.
        if(plainLength != 0 && masking != 0){
            handler.sendEmptyMessageDelayed(100, 2000);
        }
        //평문버퍼 참조 값 제거
        if(plainRaw != null){
            // Overwrites the decrypted bytes with zeros so the plain entry does not stay in this
            // array after display.
            for(int i = 0 ; i<plainRaw.length ; i++){
                plainRaw[i] = 0x00;
            }
        }
    }

    /**
     * Called by the system on a configuration change and also directly by message 6. It re-inits
     * the size manager, picks the layout variant for the orientation, reloads keypad resources,
     * and then tells topLayout to refresh through its own message 8.
     */
    public void onConfigurationChanged(Configuration newConfig) {
        NFilterLOG.i(decodeString(1162, encodedTable[9], wifiCheckVal | 0x2040), decodeString(879, encodedTable[6], 8250));

        // With a size override, init receives an empty string and the new orientation; otherwise
        // it receives the same rebuilt run-mode string that setupKeypad passes to the keypad
        // settings.
        if(sizeOverride){
            displaySizeManager.init("", newConfig.orientation);
        } else{
            displaySizeManager.init(decodeString(1187, wifiCheckVal, 8264));
        }
        
        switch(newConfig.orientation){
            case Configuration.ORIENTATION_PORTRAIT : //portrait mode
                // Only release codes 3, 4 and 5 from getReleaseVersion, combined with one of two
                // layout-size names, enter the large-screen branch.
                int osVersion = NFilterUtils.getReleaseVersion(Build.VERSION.SDK_INT);
                NFilterLOG.i(decodeString(1010, encodedTable[93], wifiCheckVal | 0x2040), decodeString(349, encodedTable[76], 8243) + osVersion);
                if((osVersion == 3 || osVersion == 4 || osVersion == 5) && (displaySizeManager.getScreenlayoutSize().equals(decodeString(463, encodedTable[53], 8273)) || displaySizeManager.getScreenlayoutSize().equals(decodeString(1138, encodedTable[1501], 8285)))){
                    // Full-screen mode adjusts the large layout using the button height alone.
                    if(fullScreenMode){
                        topLayout.xlargeFullScreenOrientationPortait(displaySizeManager.getBtnHeight());
                    } else{
                        // Half-screen mode first hides two views resolved by name; the second one
                        // becomes the anchor whose window position places the keypad.
                        int anchorViewID = getResources().getIdentifier(decodeString(1402, encodedTable[39], encodedTable[39] | 0x2031), decodeString(1378, encodedTable[309], 8256), packageName);
                        View clip = (View)findViewById(anchorViewID);
                        clip.setVisibility(View.INVISIBLE);
                        int anchorViewID2 = getResources().getIdentifier(decodeString(1527, encodedTable[94], wifiCheckVal | 0x2020), decodeString(1378, encodedTable[309], 8256), packageName);
                        anchorView = findViewById(anchorViewID2);
                        anchorView.setVisibility(View.INVISIBLE);

                        // Posting defers the position read until after the pending layout pass, so
                        // the anchor has real coordinates instead of zeros.
                        anchorView.post(new Runnable() {
                            private final byte[] portraitTable = {90, -107, -32, -3, -2, -6, -5, -1, 14, -11, -14};

                            public void run() {
                                int[] location = new int[2];
                                anchorView.getLocationInWindow(location);
                                NFilterCharTopLayout layout = topLayout;
                                // 인코딩된 테이블에서 문자열 복원
                                byte[] table = portraitTable;
                                // Like the cancel key, the step, start index, byte count and first
                                // value all come from one table entry.
                                int step = table[7] + 1;
                                int doubled = step * 2;
                                int index = 3 - doubled;
                                int size = 8 - doubled;
                                int ch = step * 3 + 112;
                                byte[] out = new byte[size];
                                int pos = -1;
                                int last = size - 1;
                                if(table == null){
                                    ch = index + -ch - 3;
                                    pos = -1;
                                }
                                while(true){
                                    index++;
                                    pos++;
                                    out[pos] = (byte) ch;
                                    if(pos == last){
                                        // Passes the built string, the button height, and the
                                        // anchor's y coordinate within the window.
                                        layout.xlargeHalfScreenOrientation(new String(out, 0).intern(), displaySizeManager.getBtnHeight(), location[1]);
                                        return;
                                    }
                                    // Each next byte subtracts the table entry and 3 from the
                                    // previous value.
                                    ch = ch + -table[index] - 3;
                                }
                            }
                        });
                    }
                } else if(displaySizeManager.getScreenlayoutSize().equals(decodeString(954, encodedTable[53], wifiCheckVal | 0x2040)) && displaySizeManager.getDensityDpi() == 160){
                    // Only a layout of this size at density 160 takes the small portrait layout
                    // here; every other non-large case uses the normal one.
                    topLayout.smallOrientationPortait(displaySizeManager.getBtnHeight());
                } else{
                    topLayout.normalOrientationPortait(displaySizeManager.getBtnHeight());
                }
                // A third layout-size name applies the small portrait layout on top of whatever
                // was chosen above.
                if(displaySizeManager.getScreenlayoutSize().equals(decodeString(1142, encodedTable[1501], 8278))){
                    topLayout.smallOrientationPortait(displaySizeManager.getBtnHeight());
                }
                // Reloads keypad sizes from the manager just re-inited, so the keys follow the new
                // orientation.
                charUtil.getResource(displaySizeManager);
                break;
            case Configuration.ORIENTATION_LANDSCAPE : //landscape mode
                int osVersionLCape = NFilterUtils.getReleaseVersion(Build.VERSION.SDK_INT);
                // The sum decides the larger button config. For a 1280 x 800 screen the sum is
                // exactly 2080, which is not greater, so the standard config stays; for 1920 x
                // 1200 it is 3120 and the doubled config applies when standardButton is false.
                int widthHeightSum = displaySizeManager.getHeight() + displaySizeManager.getWidth();
                NFilterLOG.i(decodeString(1010, encodedTable[93], wifiCheckVal | 0x2040), decodeString(349, encodedTable[76], 8243) + osVersionLCape);
                if((osVersionLCape == 3 || osVersionLCape == 4 || osVersionLCape == 5) && (displaySizeManager.getScreenlayoutSize().equals(decodeString(463, encodedTable[53], 8273)) || displaySizeManager.getScreenlayoutSize().equals(decodeString(1138, encodedTable[1501], 8285)))){
                    if(fullScreenMode){
                        //landscape에서 xlargeFullScreenOrientationLandscape 적용
                        //버튼 높이를 조절하기 위해 DisplaySizeManeger 클래스 (buttonSizeConfig(11, 5)) 정보 반영
                        displaySizeManager.buttonSizeConfig(11, 5);
                        //width+height가 2080을 초과하고 standard 버튼이 아니면 버튼 높이를 늘려줌
                        if(!standardButton && widthHeightSum > 2080){
                            // Replaces the (11, 5) config just set; this only runs for
                            // non-standard buttons on big screens.
                            displaySizeManager.buttonSizeConfig(22, 16);
                        }
                        //버튼 높이 정보 Layout에 반영
                        topLayout.xlargeFullScreenOrientationLandscape(displaySizeManager.getBtnHeight());
                    } else{
                        //버튼 높이를 조절하기 위해 DisplaySizeManeger 클래스 (buttonSizeConfig(11, 11)) 정보 반영
                        displaySizeManager.buttonSizeConfig(11, 11);
                        //width+height가 2080을 초과하고 standard 버튼이 아니면 버튼 높이를 늘려줌
                        if(!standardButton && widthHeightSum > 2080){
                            // The half-screen landscape keypad uses equal values in both configs,
                            // (11, 11) or (22, 22).
                            displaySizeManager.buttonSizeConfig(22, 22);
                        }
                        //뷰를 Invisible로 바꿔줌
                        int anchorViewID = getResources().getIdentifier(decodeString(1402, encodedTable[39], encodedTable[39] | 0x2031), decodeString(1378, encodedTable[309], 8256), packageName);
                        View clip = (View)findViewById(anchorViewID);
                        clip.setVisibility(View.INVISIBLE);
                        int anchorViewID2 = getResources().getIdentifier(decodeString(1527, encodedTable[94], wifiCheckVal | 0x2020), decodeString(1378, encodedTable[309], 8256), packageName);
                        anchorView = findViewById(anchorViewID2);
                        anchorView.setVisibility(View.INVISIBLE);
                        //뷰 배치 이후 위치를 계산하기 위해 post
                        anchorView.post(new Runnable() {
                            private final byte[] landscapeTable = {86, 119, 109, 70, 11, -13, 10, -15, 16, 2, -15, 11};
                            private int landscapeSeed = 0;

                            public void run() {
                                int[] location = new int[2];
                                // 키패드 뷰의 위치 정보를 반환
                                anchorView.getLocationOnScreen(location);
                                NFilterCharTopLayout layout = topLayout;
                                // 인코딩된 테이블에서 문자열 복원
                                int seed = landscapeSeed;
                                // The first byte is landscapeSeed * 3 + 108, and there are 9 -
                                // landscapeSeed * 4 bytes. Each next byte subtracts the entry at
                                // the advancing index, starting at landscapeTable[4 -
                                // landscapeSeed * 2]. With the seed at 0, that gives nine bytes
                                // starting at index 4.
                                int ch = seed * 3 + 108;
                                int size = 9 - seed * 4;
                                int index = 3 - seed * 2;
                                byte[] table = landscapeTable;
                                byte[] out = new byte[size];
                                int pos;
                                if(table == null){
                                    pos = 0;
                                    ch = index + -ch;
                                } else{
                                    pos = 0;
                                }
                                while(true){
                                    int next = pos + 1;
                                    out[pos] = (byte) ch;
                                    index++;
                                    if(next == size){
                                        // 버튼 높이 정보 Layout에 반영
                                        layout.xlargeHalfScreenOrientation(new String(out, 0).intern(), displaySizeManager.getBtnHeight(), location[1]);
                                        return;
                                    }
                                    byte b = table[index];
                                    pos = next;
                                    ch += -b;
                                }
                            }
                        });
                    }
                } else if(displaySizeManager.getScreenlayoutSize().equals(decodeString(1142, encodedTable[1501], 8278))){
                    // This layout size first gets the normal landscape layout and then the small
                    // one on top of it.
                    topLayout.normalOrientationLandscape();
                    topLayout.smallOrientationLandscape();
                } else{
                    topLayout.normalOrientationLandscape();
                }
                // As in portrait, keypad resources are reloaded for the new dimensions.
                charUtil.getResource(displaySizeManager);
                break;
        }
        // The superclass is notified only after the layout has been updated.
        super.onConfigurationChanged(newConfig);
        NFilterLOG.i(decodeString(1162, encodedTable[9], wifiCheckVal | 0x2040), decodeString(171, encodedTable[23], 8250));
        
        // The top layout's own handler runs its message 8 after the orientation work; topLayout
        // must be non-null here.
        topLayout.handler.sendEmptyMessage(8);
    }

    /**
     * Images in the view tree are released before the references are cleared.
     */
    protected void onDestroy() {
        // Recycles images in the whole view tree before the references are cleared, then drops the
        // manager, layout, util and handler references.
        RecycleUtils.recursiveRecycle(getWindow().getDecorView());
        //DisplaySizeManager 해제
        displaySizeManager = null;
        //topLayout 해제
        topLayout = null;
        charUtil = null;
        handler = null;
        super.onDestroy();
    }

    /**
     * Shifts each code point up by its index plus 134, so index 0 adds 134 and index 2 adds 136.
     * Index counts chars of data decoded with the default charset, so length must not exceed that
     * string's char count.
     */
    public String ReplaceEncrypt(int length, byte[] data){
        int index;
        int codePoint = 0;
        String tmpStr = "";

        for(index = 0; index < length; index++){
            codePoint = new String(data, 0, length).codePointAt(index);
            codePoint = codePoint + (index + 5 + 129);
            tmpStr += Character.toString(Character.toChars(codePoint)[0]);
        } 
        return tmpStr; 
    }
    /**
     * Reverses ReplaceEncrypt by subtracting index plus 134 at each position. It reads plainLength
     * positions, so data must decode to at least plainLength chars or codePointAt throws.
     */
    public String ReplaceDecrypt(byte[] data){
        int index;
        int codePoint = 0;
        String tmpStr = "";
        // Walking backward builds the text reversed, so the reverse below restores the original
        // order.
        for(index = plainLength-1; index >=0 ; index--){
            codePoint = new String(data).codePointAt(index);
            codePoint = codePoint - (index + 5 + 129);
            tmpStr += Character.toString(Character.toChars(codePoint)[0]);
        }  
        StringBuffer sb= new StringBuffer(tmpStr);
        sb = sb.reverse();
        return new String(sb);
    }
    //WiFi 설정 확인 및 PopUp창 생성
    public void checkWiFi(boolean flag){
        //wifi 체크
        boolean x = false;
        // Reads a stored Wi-Fi flag and, when it is set, shows the default connectivity alert if
        // the connectivity manager returns details.
        NFilterDataBase base = null;
        try{
            base = new NFilterDataBase(this);
            // The stored value decides whether the popup is shown; the flag argument only matters
            // when this read throws.
            x = base.getFileValue();
            NFilterLOG.i(decodeString(1294, encodedTable[22], wifiCheckVal | 0x2040), decodeString(237, encodedTable[79], 8259) + x);
        } catch(Exception e){
            NFilterLOG.i(decodeString(1294, encodedTable[22], wifiCheckVal | 0x2040), decodeString(398, encodedTable[26], encodedTable[26] | 0x206d));
            // On a read failure, a true flag stores true and enables the popup, while a false flag
            // disables it.
            if(flag){
                base.setFileValue(true);
                NFilterLOG.i(decodeString(1294, encodedTable[22], wifiCheckVal | 0x2040), decodeString(536, encodedTable[94], 8259) + true);
                x = true;
            } else{
                NFilterLOG.i(decodeString(1294, encodedTable[22], wifiCheckVal | 0x2040), decodeString(627, encodedTable[22], 8259) + false);
                x = false;
            }
        }
        
        NFilterLOG.i(decodeString(1294, encodedTable[22], wifiCheckVal | 0x2040), decodeString(710, encodedTable[79], 8259) + x);
        //PopUp창 기동
        if(x){
            // A null map means there is nothing to show, so no alert is created.
            Map<String, String> map = new NFilterConnectivityManager().wifiConnectivity(this);
            if(map != null){
                new NFilterAlert(NFilterChar.this, "").defaultCreate(map);
            }
        }
    }
    /**
     * Changes both the JVM default locale and the base context's resource configuration, so
     * resources loaded later use the new language.
     */
    public void setLocale(String lang) {
        Locale myLocale = new Locale(lang);
        Locale.setDefault(myLocale);
        Configuration config = new Configuration();
        config.locale = myLocale;
        getBaseContext().getResources().updateConfiguration(config, getBaseContext().getResources().getDisplayMetrics());
    }

    /**
     * Runs on every close path through finish: it cancels pending masking, resets NFilter, then
     * closes.
     */
    public void finish() {
        handler.removeMessages(100);
        NFilter.initalize();
        super.finish();
    }

    /**
     * The back key returns RESULT_CANCELED with the int code 110 under a rebuilt key, the same
     * code the cancel button uses.
     */
    public void onBackPressed() {
        Intent intent = getIntent();
        intent.putExtra(decodeString(265, wifiCheckVal, 8294), 110);
        setResult(RESULT_CANCELED, intent);
        super.onBackPressed();
    }

    /**
     * Runs from message 1. It applies the locale, resolves the package name used for every
     * getIdentifier lookup, sets the content view, prepares the base view, then queues message 4.
     */
    private void setupContent(){
        // Locale
        if(useLocale){
            setLocale(locale);
        }
        // 기본 Layout 설정
        try {
            // packageName must be set before any later getIdentifier call; if lookup fails it
            // stays "" and only a log line records it.
            PackageInfo info = this.getPackageManager().getPackageInfo(this.getPackageName(), 0);
            packageName = info.packageName;
            if(packageName.equals("") && packageName.equals(null)){
                NFilterLOG.i(decodeString(101, encodedTable[11], wifiCheckVal | 0x2040), decodeString(561, encodedTable[23], encodedTable[23] | 0x2052));
            }
        } catch (PackageManager.NameNotFoundException e) {
            NFilterLOG.i(decodeString(101, encodedTable[11], wifiCheckVal | 0x2040), decodeString(1452, encodedTable[22], wifiCheckVal | 0x2040) + e);
        }
        // ResourceType.layout.name() is the constant's declared name, used as the resource type
        // for the lookup.
        int mainViewId = getResources().getIdentifier(decodeString(1096, encodedTable[33], encodedTable[33] | 0x202b), ResourceType.layout.name(), packageName);
        if(mainViewId == 0){
            NFilterLOG.i(decodeString(101, encodedTable[11], wifiCheckVal | 0x2040), decodeString(1134, encodedTable[27], encodedTable[27] | 0x202a));
        }
        NFilterLOG.i(decodeString(101, encodedTable[11], wifiCheckVal | 0x2040), decodeString(136, encodedTable[76], encodedTable[76] | 0x2025) + mainViewId);
        // A zero id is only logged here. Any exception thrown from this point is caught in case 1,
        // and the chain then stops before message 4.
        setContentView(mainViewId);
        NFilterLOG.i(decodeString(101, encodedTable[11], wifiCheckVal | 0x2040), decodeString(898, encodedTable[11], encodedTable[11] | 0x2060) + mainViewId + decodeString(1040, encodedTable[1501], 8329));

        //setup base layout
        int baseId = getResources().getIdentifier(decodeString(225, encodedTable[173], encodedTable[173] | 0x2028), decodeString(1378, encodedTable[309], 8256), packageName);
        //base layout 참조
        View absListView = findViewById(baseId);
        // Shows the base view with a transparent, non-clickable background, then hides one child
        // by setting it to GONE so it takes no space.
        absListView.setVisibility(View.VISIBLE);
        absListView.setBackgroundColor(Color.TRANSPARENT);
        absListView.setClickable(false);
        absListView.findViewById(getResources().getIdentifier(decodeString(1461, encodedTable[510], encodedTable[510] | 0x2022), decodeString(1378, encodedTable[309], 8256), packageName)).setVisibility(View.GONE);

        // The keypad setup must follow setContentView, because it needs the view hierarchy that
        // was just inflated.
        handler.sendEmptyMessage(4);
    }

    private void setupKeypad(){
        //Keypad을 구성하기위해 각종 설정값을 가진 객체
        NFilterViewTO to = new NFilterViewTO();
        // A null key makes the length access throw; the empty catch absorbs it, so the setter is
        // skipped and setup continues.
        try{
            if(serverPublicKey.length !=0 || serverPublicKey != null){
                to.setServerPublickKey(serverPublicKey);
            }
        } catch(Exception e){
        }
        try{
            if(!serverXmlPublicKey.equals("") || serverXmlPublicKey != null){
                to.setServerXMLPublickKey(serverXmlPublicKey);
            }
        } catch(Exception e){
        }
        //필드이름 값 설정
        if(fieldName != null){
            // A missing field name becomes an empty byte array, so the keypad settings always
            // receive a non-null value.
            to.setFieldName(fieldName.getBytes());
        } else{
            to.setFieldName("".getBytes());
        }
        
        //평문을 확인할 수 있도록 함
        to.setPlainNormalData(plainNormalData);
        to.setPlainData(plainData);
        to.setMaxLength(maxLength);
        to.setPadOption(padOption);
        to.setShiftDoubleTap(shiftDoubleTap);
        to.setKeyMode(keyMode);
        to.setShiftNumber(shiftNumber);
        // Uses the same rebuilt run-mode string that onConfigurationChanged passes to the size
        // manager.
        to.setRunMode(decodeString(1187, wifiCheckVal, 8264));
        to.setFunctionBar(functionBar);
        NFilterLOG.i(decodeString(126, encodedTable[510], 8246), decodeString(841, encodedTable[9], encodedTable[9] | 0x2028) + masking);
        to.setMasking(masking);
        //버튼설정
        to.setOkButtonParam(okButtonParam);
        to.setCancelButtonParam(cancelButtonParam);
        to.setEditTextParam(editTextParam);
        //Keypad 설정
        to.setNoPadding(noPadding);
        to.setShowPopup(showPopup);
        to.setSupportCertKeypad(supportCertKeypad);
        // Zero means not set, so these three sizes are passed on only when a caller gave a nonzero
        // value.
        if(charKeyPadButtonHeight != 0){
            to.setCharKeyPadButtonHeight(charKeyPadButtonHeight);
      }
        if(maxKeyPadHeight != 0){
            to.setMaxKeyPadHeight(maxKeyPadHeight);
        }
        if(marginHeight != 0){
            to.setMarginHeight(marginHeight);
        }
        //이미지 설정
        to.setForegroundImageSet(foregroundImageSet);
        to.setBackgroundDrawableName(backgroundDrawableName);
        to.setReplaceButtonDrawableSet(replaceButtonDrawableSet);
        to.setDeleteButtonDrawableSet(deleteButtonDrawableSet);
        //Sound 사용, tooltip 사용
        to.setNoSound(noSound);
        to.setTooltip(tooltip);

        //현재 단말의 리소스값(사이즈) 조회
        if(sizeOverride){
            // Size override wins over a custom width; with neither set, the manager measures the
            // device itself.
            displaySizeManager = new DisplaySizeManager(this, sizeOverride, displayWidth, displayHeight);
        } else{
            if(customKeypadWidth != 0){
                displaySizeManager = new DisplaySizeManager(this, customKeypadWidth);
            } else{
                displaySizeManager = new DisplaySizeManager(this);
            }
        }
        
        int osVersion = NFilterUtils.getReleaseVersion(Build.VERSION.SDK_INT);
        int widthHeightSum = displaySizeManager.getHeight() + displaySizeManager.getWidth();

        if((osVersion == 3 || osVersion == 4 || osVersion == 5) && (displaySizeManager.getScreenlayoutSize().equals(decodeString(463, encodedTable[53], 8273)) || displaySizeManager.getScreenlayoutSize().equals(decodeString(1138, encodedTable[1501], 8285)))){
            // Large screens on release codes 3 to 5 get (11, 8), doubled to (22, 16) for
            // non-standard buttons when width plus height exceeds 2080, and the tooltip is turned
            // off for them.
            displaySizeManager.buttonSizeConfig(11, 8);
            //width+height가 2080을 초과하고 standard 버튼이 아니면 버튼 높이를 늘려줌
            if(!standardButton && widthHeightSum > 2080){
                displaySizeManager.buttonSizeConfig(22, 16);
            }
            //ToolTip을 사용하지 않음
            to.setTooltip(false);
        } else if(displaySizeManager.getScreenlayoutSize().equals(decodeString(1142, encodedTable[1501], 8278))){
            // A layout of this size uses the (11, 4) config, the same one used when the default
            // button height is turned off.
            displaySizeManager.buttonSizeConfig(11, 4);
        } else{
            //기본 버튼 높이가 아닐때
            if(!defaultButtonHeight){
                // A non-default button height sets a fixed value of 15 in the keypad settings and
                // the smaller (11, 4) config.
                to.setButtonHeight(15);
                displaySizeManager.buttonSizeConfig(11, 4);
            } else{
                displaySizeManager.buttonSizeConfig(11, 5);
            }
        }
        //layout 크기 설정
        charUtil = new NFilterCharUtil(this, packageName, to);
        
        // If the keypad resources cannot be loaded, setup stops here: no key listener is added and
        // message 3 is never sent, so topLayout stays null.
        if(!charUtil.getResource(displaySizeManager)){
            return;
        }
        //키패드 동작 설정
        charUtil.nFilterAddListener();
        //표시문구 및 버튼설정
        handler.sendEmptyMessage(3);
    }

    /**
     * Runs the setup chain 2 → 1 → 4 → 3 and the later 5 → 6 → 100 steps. Each stage catches its
     * own exceptions, so a failure stops the chain at that stage instead of crashing the activity.
     */
    public void handleMessage(final Message msg) {
        switch(msg.what){
            // Any exception from setupContent is printed, and message 4 is then not sent.
            case 1 :
                try{
                    setupContent();
                }catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            // Only NullPointerException is caught here; any other exception thrown by updateViews
            // escapes this handler.
            case 5 :
                try{
                    updateViews();
                } catch(NullPointerException e){
                    e.printStackTrace();
                }
                break;
            //custom keypad를 설정
            case 4 :
                try{
                    // Any exception from setupKeypad is printed, and the top layout is then never
                    // created.
                    setupKeypad();
                }catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case 3:
                try {
                    // Any exception from initTopLayout is printed, so the later steps that touch
                    // topLayout can hit null.
                    initTopLayout();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            // Reads every launch extra into fields, then queues message 1. A parse or cast failure
            // skips the rest of the reads and the next message.
            case 2:
                try {
                    // Keeps the launching Intent in a field so the OK button can put its result
                    // extras into that same object.
                    intent = getIntent();
                    locale = intent.getStringExtra(decodeString(339, encodedTable[53], encodedTable[53] | 0x2020));
                    useLocale = intent.getBooleanExtra(decodeString(1198, encodedTable[13], 8253), false);
                    serverPublicKey = intent.getByteArrayExtra(decodeString(1476, encodedTable[173], 8246));
                    // The XML key is stored after fixNull, while the byte-array key is stored as
                    // received.
                    serverXmlPublicKey = StringMisc.fixNull(intent.getStringExtra(decodeString(303, encodedTable[33], encodedTable[33] | 0x2026)));
                    if(intent.getByteArrayExtra(decodeString(1476, encodedTable[173], 8246)) == null){
                        NFilterLOG.i(decodeString(101, encodedTable[11], wifiCheckVal | 0x2040), decodeString(200, encodedTable[33], encodedTable[33] | 0x2026) + intent.getByteArrayExtra(decodeString(1476, encodedTable[173], 8246)));
                    }
                    if(intent.getStringExtra(decodeString(303, encodedTable[33], encodedTable[33] | 0x2026)) == null){
                        NFilterLOG.i(decodeString(101, encodedTable[11], wifiCheckVal | 0x2040), decodeString(258, encodedTable[63], 8246) + intent.getStringExtra(decodeString(303, encodedTable[33], encodedTable[33] | 0x2026)));
                    }

                    padOption = intent.getIntExtra(decodeString(wifiCheckVal | 0x320, encodedTable[478], 8249), 0);
                    keyMode = intent.getIntExtra(decodeString(encodedTable[532], -encodedTable[90], -encodedTable[90] | 0x2022), 0);
                    fieldName = intent.getStringExtra(decodeString(493, encodedTable[1171], wifiCheckVal | 0x2020));
                    defaultButtonHeight = intent.getBooleanExtra(decodeString(encodedTable[27], encodedTable[27], 8246), true);
                    confirmFlag = intent.getBooleanExtra(decodeString(1366, encodedTable[23], 8246), true);
                    plainNormalData = intent.getBooleanExtra(decodeString(285, encodedTable[9], 8249), false);

                    sizeOverride = intent.getBooleanExtra(decodeString(455, encodedTable[73], 8262), false);
                    displayWidth = intent.getIntExtra(decodeString(852, encodedTable[13], 8262), 0);
                    displayHeight = intent.getIntExtra(decodeString(1208, encodedTable[76], 8262), 0);

                    customDisplay = intent.getBooleanExtra(decodeString(1117, encodedTable[79], 8262), false);
                    customLogoLayout = intent.getBooleanExtra(decodeString(819, encodedTable[173], 8262), false);
                    plainData = intent.getBooleanExtra(decodeString(1412, encodedTable[478], 8249), false);
                    title = StringMisc.fixNull(intent.getStringExtra(decodeString(334, encodedTable[1501], 8245)));
                    description = StringMisc.fixNull(intent.getStringExtra(decodeString(458, encodedTable[1171], 8261)));
                    rootingCheck = intent.getBooleanExtra(decodeString(encodedTable[79], encodedTable[53], 8293), false);
                    // When enabled, the rooting check runs here, as soon as the extras are read,
                    // before any layout exists.
                    if(rootingCheck){
                        DroidxRooting root = new DroidxRooting(NFilterChar.this);
                        root.rooting(true);
                    }
                    
                    focusable = intent.getBooleanExtra(decodeString(1302, encodedTable[478], 8259), false);
                    descSecond = StringMisc.fixNull(intent.getStringExtra(decodeString(1333, encodedTable[510], 8261)));
                    descSecondColor = StringMisc.fixNull(intent.getStringExtra(decodeString(804, encodedTable[9], 8261)));
                    descSecondSize = intent.getIntExtra(decodeString(653, encodedTable[40], 8261), 0);

                    // An empty or missing value gives the default length of 18; a non-numeric
                    // value throws NumberFormatException, which ends message 2.
                    String maxlength = StringMisc.fixNull(intent.getStringExtra(decodeString(1404, encodedTable[124], encodedTable[124] | 0x201d))).trim();
                    if(!maxlength.equals("")){
                        maxLength = Integer.parseInt(maxlength);
                    } else{
                        maxLength = 18;
                    }
                    fullScreenMode = intent.getBooleanExtra(decodeString(1180, encodedTable[33], 8257), true);
                    shiftDoubleTap = intent.getBooleanExtra(decodeString(1272, encodedTable[40], 8246), false);
                    
                    wifiCheckFlag = intent.getBooleanExtra(decodeString(60, encodedTable[53], 8256), false);
                    wifiCheck = intent.getBooleanExtra(decodeString(1259, encodedTable[76], 8242), false);
                    if(wifiCheck){
                        // The Wi-Fi check runs during extra parsing, before the content view is
                        // set, with wifiCheckFlag as the fallback when the stored flag cannot be
                        // read.
                        checkWiFi(wifiCheckFlag);
                    }

                    String notMasking = StringMisc.fixNull(intent.getStringExtra(decodeString(1036, -encodedTable[90], -encodedTable[90] | 0x2020)));
                    NFilterLOG.i(decodeString(101, encodedTable[11], wifiCheckVal | 0x2040), decodeString(210, encodedTable[76], encodedTable[76] | 0x2024) + notMasking);
                    // Only a non-empty value replaces the default mode of 1, and parsing it can
                    // throw just like the max length.
                    if(!notMasking.equals("")){
                        masking = Integer.parseInt(notMasking);
                    }

                    bgColor = StringMisc.fixNull(intent.getStringExtra(decodeString(271, -encodedTable[90], 8263)));
                    NFilterLOG.i(decodeString(101, encodedTable[11], wifiCheckVal | 0x2040), decodeString(1064, encodedTable[76], 8263) + bgColor);
                    bgKeyPadColor = StringMisc.fixNull(intent.getStringExtra(decodeString(698, encodedTable[79], 8263)));
                    NFilterLOG.i(decodeString(101, encodedTable[11], wifiCheckVal | 0x2040), decodeString(encodedTable[26], encodedTable[73], 8263) + bgKeyPadColor);
                    descColor = StringMisc.fixNull(intent.getStringExtra(decodeString(949, encodedTable[478], 8261)));
                    NFilterLOG.i(decodeString(101, encodedTable[11], wifiCheckVal | 0x2040), decodeString(439, encodedTable[79], 8261) + descColor);
                    customLogoInfo = StringMisc.fixNull(intent.getStringExtra(decodeString(1105, encodedTable[510], 8262)));
                    NFilterLOG.i(decodeString(101, encodedTable[11], wifiCheckVal | 0x2040), decodeString(1491, encodedTable[173], 8262) + customLogoInfo);
                    descSize = intent.getIntExtra(decodeString(738, wifiCheckVal, 8261), 0);
                    descType = intent.getIntExtra(decodeString(405, wifiCheckVal, 8261), 0);

                    editViewSize = intent.getIntExtra(decodeString(182, encodedTable[13], 8260), 0);
                    editViewHeight = intent.getIntExtra(decodeString(574, encodedTable[40], 8260), 0);
                    // Defaults to Gravity.LEFT, matching the field's initial value.
                    gravity = intent.getIntExtra(decodeString(encodedTable[360], -encodedTable[90], 8258), Gravity.LEFT);
                   
                    okCancelChange = intent.getBooleanExtra(decodeString(790, encodedTable[40], 8250), false);
                    dynamicLogoLayout = intent.getBooleanExtra(decodeString(427, encodedTable[22], 8293), false);
                    // The logo bitmap is passed straight to topLayout as received; it can be null.
                    nfLogo = (Bitmap) intent.getParcelableExtra(decodeString(encodedTable[1104] - 1, encodedTable[53], wifiCheckVal | 0x2020));
                    extraData = StringMisc.fixNull(intent.getStringExtra(decodeString(1012, encodedTable[124], encodedTable[124] | 0x2015)));
                    NFilterLOG.i(decodeString(101, encodedTable[11], wifiCheckVal | 0x2040), decodeString(469, -encodedTable[90], 8245) + extraData);
                    // The fallback here differs from the field's initial value, so when the extra
                    // is absent this default is the one used.
                    functionBar = intent.getLongExtra(decodeString(146, encodedTable[76], 8259), 2986451623921606016L);
                    shiftNumber = intent.getBooleanExtra(decodeString(1507, encodedTable[76], 8246), false);
                    replaceDots = intent.getBooleanExtra(decodeString(777, encodedTable[1501], 8296), false);
                    noSound = intent.getBooleanExtra(decodeString(364, encodedTable[478], 8256), false);
                    okButtonParam = intent.getStringExtra(decodeString(1220, encodedTable[79], 8250));
                    cancelButtonParam = intent.getStringExtra(decodeString(encodedTable[916], encodedTable[73], 8262));
                    editTextParam = intent.getStringExtra(decodeString(686, encodedTable[79], 8260));
                    maxKeyPadHeight = intent.getIntExtra(decodeString(1054, encodedTable[9], encodedTable[9] | 0x2028), 0);
                    marginHeight = intent.getIntExtra(decodeString(1377, encodedTable[13], 8252), 0);
                    NFilterLOG.i(decodeString(1249, encodedTable[76], encodedTable[76] | 0x2043), decodeString(981, encodedTable[173], 8250) + okButtonParam);
                    NFilterLOG.i(decodeString(1249, encodedTable[76], encodedTable[76] | 0x2043), decodeString(1239, encodedTable[11], 8262) + cancelButtonParam);
                    NFilterLOG.i(decodeString(1249, encodedTable[76], encodedTable[76] | 0x2043), decodeString(516, encodedTable[173], 8260) + editTextParam);

                    noPadding = intent.getBooleanExtra(decodeString(1341, encodedTable[478], encodedTable[478] | 0x2021), false);
                    // May be null; updateViews checks for null and empty before using it.
                    fontPath = intent.getStringExtra(decodeString(356, wifiCheckVal, 8261));
                    customKeypadWidth = intent.getIntExtra(decodeString(773, encodedTable[73], 8262), 0);
                    customKeypadLeftMargin = intent.getIntExtra(decodeString(490, encodedTable[63], 8262), 0);
                    customKeypadRightMargin = intent.getIntExtra(decodeString(605, encodedTable[22], 8262), 0);
                    // Defaults to 16 here, while the field starts as CENTER_HORIZONTAL; only a
                    // positive value is copied into topLayout.
                    customKeypadGravity = intent.getIntExtra(decodeString(1430, encodedTable[33], 8262), 16);

                    charKeyPadButtonHeight = intent.getIntExtra(decodeString(wifiCheckVal | 0x2c0, encodedTable[63], 8262), 0);
                    standardButton = intent.getBooleanExtra(decodeString(117, encodedTable[13], 8256), true);
                    showPopup = intent.getBooleanExtra(decodeString(501, encodedTable[478], 8246), true);
                    supportCertKeypad = intent.getBooleanExtra(decodeString(583, encodedTable[510], 8294), false);

                    // An unchecked cast. A value of a different type throws ClassCastException,
                    // which ends message 2.
                    foregroundImageSet= (HashMap<Integer, String>)intent.getSerializableExtra(decodeString(330, encodedTable[6], 8259));
                    backgroundDrawableName = intent.getStringExtra(decodeString(921, encodedTable[37], 8263));
                    replaceButtonDrawableSet = intent.getStringArrayExtra(decodeString(757, encodedTable[11], 8247));
                    deleteButtonDrawableSet = intent.getStringArrayExtra(decodeString(1030, encodedTable[33], 8261));
                    tooltip = intent.getBooleanExtra(decodeString(1497, -encodedTable[90], 8245), true);
                    // Queued only after every extra above has been read, so setupContent and
                    // setupKeypad see the final settings.
                    handler.sendEmptyMessage(1);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            // Deliberately has no break, so the masking step in case 100 also runs after the
            // layout refresh.
            case 6 :
                try{
                    onConfigurationChanged(getResources().getConfiguration());
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // 화면 갱신 후 EditText 마스킹 처리도 함께 수행
            case 100 :
                // Replaces the last displayed character with the mask character. For a text of two
                // masks and one visible character, the result is three masks with the caret at 3;
                // a text that is already fully masked looks the same afterward.
                try{
                    if(topLayout._editText.getText().length() != 0){
                        String str = topLayout._editText.getText().toString();
                        str = str.substring(0, str.length()-1);
                        //타이머 설정값 적용 후 한글자 이후에는 전부 *로 처리
                        str += Character.toString((char)8226);
                        topLayout._editText.setText(str);
                        topLayout._editText.setSelection(str.length());
                    }
                }catch(NullPointerException e){
                    e.printStackTrace();
                }
                break;
            default:
                break;
        }
    }

    private void initTopLayout(){
        //키패드 설정을 초기화
        if(topLayout == null){
            // The null guard means the layout is built and configured only once, even if message 3
            // arrives again.
            topLayout = new NFilterCharTopLayout(this, packageName);
            topLayout.title = title;
            // Logs the description size, edit view height and gravity before they are copied.
            NFilterLOG.i(decodeString(encodedTable[86], encodedTable[22], wifiCheckVal | 0x2040), decodeString(966, encodedTable[79], 8261) + descSize + decodeString(674, encodedTable[63], 8329) + editViewHeight + decodeString(1078, encodedTable[9], 8329) + gravity);
            topLayout.descSize = descSize;
            topLayout.descType = descType;
            topLayout.editViewSize = editViewSize;
            topLayout.editViewHeight = editViewHeight;
            topLayout.gravity = gravity;
            topLayout.isOkCancelChange = okCancelChange;
            topLayout.isDynamicCustomLogoLayout = dynamicLogoLayout;
            topLayout.nfLogo = nfLogo;
            topLayout.focusable = focusable;
            topLayout.descSecond = descSecond;
            topLayout.descSecondColor = descSecondColor;
            // A zero size leaves topLayout's own default in place.
            if(descSecondSize != 0){
                topLayout.descSecondSize = descSecondSize;
            }

            topLayout.isCustomDisplay = customDisplay;
            topLayout.isCustomLogoLayout = customLogoLayout;
            // Nullable settings are copied only when present, so topLayout keeps its own defaults
            // for anything missing.
            if(bgColor != null){
                topLayout.bgColor = bgColor;
            }
            if(bgKeyPadColor != null){
                topLayout.bgKeyPadColor = bgKeyPadColor;
            }
            if(descColor != null){
                topLayout.descColor = descColor;
            }
            if(!customLogoInfo.equals("")){
                topLayout.customLogoInfo = customLogoInfo;
            }

            if(okButtonParam != null){
                topLayout.okButtonParam = okButtonParam;
            }
            if(cancelButtonParam != null){
                topLayout.cancelButtonParam = cancelButtonParam;
            }
            if(editTextParam != null){
                topLayout.editTextParam = editTextParam;
            }
            // Non-positive custom sizes, margins and gravity are skipped, so topLayout keeps its
            // defaults for them.
            if(customKeypadWidth > 0){
                topLayout.customKeypadWidth = customKeypadWidth;
            }
            if(customKeypadLeftMargin > 0){
                topLayout.customKeypadLeftMargin = customKeypadLeftMargin;
            }
            if(customKeypadRightMargin > 0){
                topLayout.customKeypadRightMargin = customKeypadRightMargin;
            }
            if(customKeypadGravity > 0){
                topLayout.customKeypadGravity = customKeypadGravity;
            }
            // init runs after every field is copied, so the layout is built with the final
            // settings.
            topLayout.init();
        }
    }

    public void clearMetaKeyState(View view, Editable content, int states) {
    }

    /**
     * Returns 0, the value of InputType.TYPE_NULL.
     */
    public int getInputType() {
        return 0;
    }

    /**
     * Returning true marks the key as handled, so nothing is inserted into the Editable through
     * this listener; onKeyOther and onKeyUp do the same.
     */
    public boolean onKeyDown(View view, Editable text, int keyCode, KeyEvent event) {
        return true;
    }

    public boolean onKeyOther(View view, Editable text, KeyEvent event) {
        return true;
    }

    public boolean onKeyUp(View view, Editable text, int keyCode, KeyEvent event) {
        return true;
    }

    /**
     * A static value used in many decodeString arguments, both directly and combined with OR
     * masks. No shown code assigns it after this declaration.
     */
    private static int wifiCheckVal = 27;
    /**
     * The shared delta table for decodeString. Each call reads a run of entries starting at index
     * 1531 - offset, so any edit to an entry changes every string whose run covers it.
     */
    private static final byte[] encodedTable = {89, -106, -59, -67, -5, -4, 7, 8, -4, 20, -16, 15, -3, 23, -6, -12, 6, -2, 20,
            -12, 20, -10, 12, 9, -8, 4, 0, 17, -35, 42, -5, -8, 6, 16, -2, 3, 0, 11, -8, 10, 21, 1, 4, -2, 1, -30, 38,
            -5, -27, 40, -5, 12, -76, 29, 3, -11, 16, 7, -14, 16, -31, 40, -16, 13, 0, -3, 11, -29, 29, 23, -5, -4, 10,
            18, -4, -12, 24, -2, 4, 22, 15, -5, -20, 36, 8, -43, 44, 9, -4, -7, -28, 54, -18, 5, 14, 7, -8, 9, 2, -75,
            29, 21, 1, 4, -2, 1, 1, -3, 23, -6, -12, 6, 6, 14, -14, 24, -10, 14, 8, -1, -8, 11, 8, -39, 32, 22, -16, -4,
            12, -5, -4, 7, 8, -4, 20, -16, 24, -2, 4, -14, 20, -12, 20, -10, 12, 9, -18, 16, -8, 27, -7, 9, 2, -2, -9,
            20, -8, 5, 8, -35, 32, 7, 1, 4, 15, 5, -2, 3, 2, 6, 5, 2, -29, 19, 18, -10, 3, 12, -31, 24, 20, -8, 1, -15,
            19, 18, -10, 3, 12, 8, 4, -28, 20, 6, 3, 8, 8, -4, 4, 17, -13, -13, 21, 1, 15, 2, -7, -5, -4, 7, 8, -4, 20,
            -16, 18, -6, 18, 6, -5, 6, -4, -9, 23, -11, 18, 3, -8, 8, -4, 12, -9, 21, 1, -15, 4, 13, -4, -5, 38, 6, 11,
            -12, 16, -44, 40, -4, 20, -79, 70, 8, 0, 1, 11, -17, 21, -32, 38, -62, 4, -8, 4, 0, 17, -45, 46, 9, -16, 13,
            -4, -14, 16, 18, -11, 0, 6, -33, 44, -10, 4, 13, -4, 2, -5, 38, 6, 11, -12, 16, -44, 40, -4, 20, 1, 16, -8,
            5, 10, -39, 54, 2, 3, -2, 2, -27, 20, 20, -14, 15, -74, 33, -27, -1, -38, 54, 2, 3, -2, 2, -27, 20, 20, -14,
            15, 21, 1, 4, -2, 1, -19, 21, -2, 19, -9, 6, -9, 1, 14, -4, -29, 44, -10, 4, 13, -4, 5, 20, -8, 16, -10, 14,
            8, 10, 2, -6, 23, -19, 15, 1, -8, -25, 50, -6, 3, 10, -13, 18, -10, 3, 12, -5, 38, 6, 11, -12, 16, -44, 40,
            -4, 20, -26, 34, -8, 6, 4, 4, -2, 23, -6, 11, -3, -9, 14, 3, -8, 20, -8, 1, 4, 8, -81, 73, 12, 9, -4, -7,
            -65, 79, -8, 27, -7, 9, 2, -40, -2, 21, 1, 4, -2, 1, -38, 40, 13, 0, -1, -8, 27, 21, 1, 4, -2, 1, 2, 6, -5,
            11, -5, 6, 6, 11, -12, 16, -16, 7, 8, -4, 20, -16, 16, -8, 27, -7, 9, 2, 18, -12, 74, 14, -14, 24, -10, 14,
            8, -86, 33, 3, 3, -27, 8, -33, 47, 0, 6, 6, -79, 29, 3, -23, -9, 26, -42, 29, 23, -38, 20, 6, -25, 32, 7, 1,
            4, 15, 12, -6, 29, 3, -9, 21, -5, 1, 8, -4, 4, 10, -4, 18, -12, -3, 8, 17, -14, 25, -19, 4, 13, -4, -3, 23,
            -11, 18, 7, -1, -5, 38, 6, 11, -12, 16, -44, 40, -4, 20, -79, 82, 6, -6, -1, 12, 9, -16, 22, -8, 9, 2, -27,
            34, 6, 5, -16, 11, 14, -1, -38, 54, 2, 3, -2, 2, -27, 20, 20, -14, 15, -74, 33, -27, 4, 17, -13, -13, 25,
            20, -18, -66, 33, 3, 3, -27, 4, 6, -2, -9, 14, 4, 17, -13, -29, 47, 0, 6, 6, -5, 6, 6, 11, -12, 16, -16, 8,
            8, -5, 14, 6, -5, -5, 16, -8, 27, -7, 9, 2, 2, 5, 11, -1, 14, 0, 9, -4, -7, -2, 8, 17, -14, 25, -19, 4, 13,
            -4, -3, 18, -10, 15, -5, 3, -23, 86, -11, 18, -46, 47, 2, 9, -12, 12, 9, -27, 22, -1, 21, -76, -5, 3, 2,
            -40, 47, 2, -5, 6, 1, 17, 0, -14, 22, -8, 9, 2, -40, 40, -4, 16, -4, 1, 2, -65, 69, 6, 5, 5, 8, 21, 1, 4,
            -2, 1, -34, 32, 7, 1, 4, 15, -9, 21, -5, 1, 8, -4, -68, 33, 3, 3, 3, 3, 3, -27, -12, 6, -18, 36, 7, -8, 9,
            2, 21, 1, 4, -2, 1, 2, 6, -5, 11, -32, 24, 27, -7, 9, 2, 4, 17, -13, -13, 21, 1, 15, 2, -7, -30, 47, 0, 6,
            6, -1, -37, 33, 16, -8, 5, 10, -38, 40, -4, 16, -4, 1, 21, -13, 9, 3, 21, 1, 4, -2, 1, 1, -3, 23, -6, -12,
            6, 22, -11, -2, 19, -9, -10, 14, -1, -8, 5, 5, -3, 8, 17, -14, 25, -19, 4, 13, -4, -3, 23, -11, 18, 4, 17,
            -13, -13, 25, 20, -18, 8, -4, 20, -36, 29, 23, -38, 20, 6, -31, 54, 2, 3, -2, 2, -35, 32, 7, 1, 4, 15, 6, 6,
            -4, -12, 14, 14, 12, -13, -66, 21, 11, 3, 8, -25, 29, 23, -38, 20, 6, -30, 47, 0, 6, 6, 2, 8, 14, -29, 20,
            22, -1, -33, 20, 20, -14, 15, 18, -12, 72, 2, 8, 14, -27, 22, -1, 21, -44, 32, 7, 1, 4, 15, -81, 33, 3, 3,
            -27, 4, 17, -13, -13, 21, 1, 15, 2, -7, -14, 25, 20, -18, -5, -4, 8, 8, -5, 14, 6, -5, -5, 22, 0, 3, 8, 6,
            6, -4, -12, 14, 14, 12, -13, -66, 11, -4, 2, 76, 13, -25, 21, -32, 38, -61, -6, 29, 3, 21, 1, 4, -2, 1, 1,
            -3, 23, -6, -12, 6, 17, -6, 1, 4, 15, -4, -9, 20, -8, 5, 8, 37, 16, 5, -38, 29, 23, -6, -12, 6, 2, 8, 14,
            -27, 22, -1, 21, -44, 32, 7, 1, 4, 15, 22, 15, -5, -20, 36, 8, -43, 44, 9, -4, -7, -28, 54, -18, 5, 14, 7,
            -8, 9, 2, -75, 81, 10, -6, 3, 6, 6, -4, -12, 14, 14, 12, -13, -66, 11, 68, 13, -25, 21, -32, 38, -61, -6,
            29, 3, 2, 8, 14, -29, 20, 22, -1, -33, 20, 20, -14, 15, -74, 33, -27, -8, 10, 11, -4, 2, 4, 8, -2, -10, 15,
            -5, 21, 1, 4, -2, 1, 1, -3, 23, -6, -12, 6, 11, -4, 4, 17, -4, -9, 20, -8, 5, 8, 7, -1, -81, 29, 3, -23, -9,
            -8, 20, -8, 1, 4, 17, -13, 21, 1, 4, -2, 1, -38, 40, 13, 0, -1, -8, 27, -35, 25, 20, -18, 4, 17, -13, -29,
            47, 0, 6, 6, -79, 29, 3, -23, 56, -8, -10, 15, -1, -3, -29, 53, 1, 4, -2, 1, -30, 38, -5, 11, -32, 24, 27,
            -7, 9, 2, 4, 17, -13, -12, 40, -6, -8, 3, 53, -37, 38, 6, 11, -12, 16, -43, 32, 22, -16, -28, 34, 21, -11,
            -66, 40, 54, -18, 5, 14, 7, -8, 9, 2, -45, 3, 3, 3, 3, 3, 3, 3, 13, -34, 36, -25, 31, 9, -4, -7, 4, 17, -13,
            6, 12, 2, 9, -14, 16, 4, -7, 9, 2, -75, 33, 3, 3, 6, -9, 1, 14, -4, -8, 14, -5, -4, 12, 6, -10, 5, 14, 0, 9,
            -4, -7, -2, 8, 17, -14, 25, -19, 4, 13, -4, -3, 18, -10, 15, -5, -3, 23, -11, 18, -11, 16, 7, -14, 16, -31,
            40, -16, 13, 0, -3, 11, -29, 29, 23, -33, 0, -3, -1, -8, 11, 8, -29, 36, 6, -2, -9, 14, -37, 32, 22, -16, 8,
            -33, 47, 0, 6, 6, 1, 16, -8, 5, 10, -4, 2, -11, 16, 7, -14, 16, -23, -8, 2, 7, 40, -16, 13, 0, -3, 11, -29,
            29, 23, -86, 29, -23, 6, 6, -4, -12, 14, 14, 12, -13, -66, 20, 12, 3, -5, -4, 7, 8, -4, 20, -16, 5, 5, 20,
            -8, 16, -10, 14, 8, -9, 21, -5, 1, 8, -4, -68, 29, 3, -23, -11, 16, 7, -14, 16, -31, 40, -16, 13, 0, -3, 11,
            -29, 29, 23, -86, 29, -23, 2, 8, 14, -27, 22, -1, 21, -33, 25, 20, -18, 2, -40, 47, 2, -5, 6, 1, 17, 0, -14,
            22, -8, 9, 2, -40, 40, -4, 16, -4, 1, 2, -65, 72, 12, -7, 18, -4, -8, 20, -8, 9, 2, -41, 34, 20, -8, 27, -7,
            9, 2, -40, -2, -33, 29, 3, -11, 18, -36, 23, 21, -5, 1, 8, -4, 13, -15, 16, 14, -18, 4, 12, 8, -7, 14, 8,
            -8, 27, -7, 9, 2, -5, 38, 6, 11, -12, 16, -44, 40, -4, 20, -79, 82, 2, -40, 50, -10, -1, 22, -12, -3, 23,
            -9, 5, -8, 4, 1, 16, -8, 5, 10, -39, 54, 2, 3, -2, 2, -27, 20, 20, -14, 15, 13, -25, 21, 0, 6, -5, -23, 38,
            -5, 11, 14, -14, 24, -10, 14, 8, -5, 38, 6, 11, -12, 16, -44, 40, -4, 20, -79, 82, 2, -23, 30, 4, -23, 22,
            -1, 21, -76, 4, 49, 0, -3, -2, -9, 5, -2, 3, 2, 6, 5, 2, -47, 48, 14, -50, 36, 12, 8, -7, 14, 8, 8, -25, 29,
            23, -38, 20, 6, -30, 47, 0, 6, 6, -79, 29, 3, -23};

    // 인코딩된 테이블에서 문자열 복원
    private static String decodeString(int offset, int lengthOffset, int charOffset) {
        // The result has 35 - lengthOffset chars. The first char is 8361 - charOffset, and each
        // next char adds encodedTable[cursor] - 3 as cursor advances from 1531 - offset. For
        // example, offset 1500, lengthOffset 32 and charOffset 8300 give 3 chars: 61, then 61 +
        // encodedTable[31] - 3, then that sum plus encodedTable[32] - 3.
        int index = 1531 - offset;
        byte[] table = encodedTable;
        int ch = 8361 - charOffset;
        int length = 35 - lengthOffset;
        char[] out = new char[length];
        int pos = -1;
        int last = length - 1;
        int cursor;
        if(table == null) {
            cursor = index;
            cursor++;
            ch = index + ch - 3;
            pos = -1;
        } else {
            cursor = index;
        }

        while(true) {
            pos++;
            out[pos] = (char) ch;
            if(pos == last) {
                // Interning returns the shared instance for equal strings, so repeated calls with
                // the same arguments give the same String object.
                return new String(out).intern();
            }
            byte b = table[cursor];
            cursor++;
            ch = ch + b - 3;
        }
    }
}
