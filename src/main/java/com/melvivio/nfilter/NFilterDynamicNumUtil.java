/*
 * Shows a ten-key numeric keypad whose digit keys are placed in an order drawn from nFilterIP, and
 * turns each key tap into click data and encrypted output for registered listeners. getResource
 * wires the root view, the toolbar buttons, the delete and shuffle keys, and then lays out the
 * digits through generatePermutation and bindKeyButtons. Each digit tap stores a permutation
 * string in digitChunks and one encrypted byte in encryptedDigits at slot inputCount; remove takes
 * back the last slot. notifyClickListeners reads both arrays up to inputCount to fill an NFilterTO
 * for every listener. getResource must run before any call that touches the buttons.
 */
package com.melvivio.nfilter;

import android.content.Context;
import android.graphics.Color;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.melvivio.nfilter.command.view.NFilterOnClickListener;
import com.melvivio.nfilter.command.view.NFilterTO;
import com.melvivio.nfilter.command.view.NFilterViewTO;
import com.melvivio.nfilter.util.DisplaySizeManager;
import com.melvivio.nfilter.util.NFilterLOG;
import com.melvivio.nfilter.util.NFilterUtils;

/**
 * nFilterIP, resources, listeners, mHandler, keyButton, activity and the layout flags are not
 * declared here, so they come from NFilterCommonUtil; this class reads and replaces them as shared
 * state.
 */
public class NFilterDynamicNumUtil extends NFilterCommonUtil {
    /**
     * Number of digits entered so far, which is also the next free slot in digitChunks and
     * encryptedDigits; it stays between 0 and maxLength.
     */
    int inputCount;
    /**
     * One permutation string per entered digit; joining them in order gives the click data stored
     * in nFilterViewTO.
     */
    String[] digitChunks;
    /**
     * The first byte of the encryption of each pressed key's digit, in entry order; a freed slot
     * is set to -1.
     */
    byte[] encryptedDigits;
    /**
     * Capacity of the entry arrays; the default of 18 is replaced by viewTO.getMaxLength() before
     * the arrays are sized, and taps are ignored once inputCount reaches it.
     */
    int maxLength;
    private final int keypadSize;
    /**
     * Pixel height applied to the delete, shuffle and digit keys; getResource overwrites it.
     */
    private int keyButtonHeight;
    private ViewGroup rootView;
    private String[] digitLabels;
    private ImageButton shuffleButton;
    private ImageButton deleteButton;
    /**
     * Set only by the second constructor; when true, the plain data string is also sent as plain
     * normal data.
     */
    private boolean plainNormalEnabled;
    /**
     * Passed to funKeyTOPHeight when sizing the toolbar; nothing shown changes it from 0.
     */
    private int selectedIndex;
    private String encodedPadding;
    private LinearLayout.LayoutParams keyLayoutParams;
    /**
     * Set by remove when masking is on and cleared by every digit tap, so listeners can tell a
     * deletion from an entry.
     */
    boolean deleting;

    public NFilterDynamicNumUtil(Context context, NFilterViewTO viewTO) {

        super(context, viewTO);
        // Ten digit keys. The same count sizes keyButton and the permutation asked of nFilterIP.
        this.keypadSize = 10;
        this.digitChunks = null;
        this.encryptedDigits = null;
        this.inputCount = 0;
        this.maxLength = 18;
        this.keyButtonHeight= 50;
        this.keyLayoutParams = null;
        // Ten decoded labels used only by randomDigitString to build dummy data.
        this.digitLabels = new String[]{
                decodeString(51048, -decodeTable[3], 55),
                decodeString(51047, -decodeTable[3], 55),
                decodeString(51046, -decodeTable[3], 55),
                decodeString(51045, -decodeTable[3], 55),
                decodeString(51044, -decodeTable[3], 55),
                decodeString(51043, -decodeTable[3], 55),
                decodeString(51042, 104, 55),
                decodeString(51041, 124, 55),
                decodeString(51040, 124, 55),
                decodeString(keyOffset | 0xc715, 124, 55),
        };
        this.selectedIndex=0;
        this.deleting = false;
        this.plainNormalEnabled = false;
        this.encodedPadding= NFilterUtils.getInstance().base64Encode((decodeString(keyOffset | 0xc700, 232, 50)).getBytes());
        this.shuffleButton = null;
        this.deleteButton = null;

        // The arrays below are allocated after this assignment, so their length matches the view's
        // maximum and not the default of 18.
        this.maxLength=viewTO.getMaxLength();
        // Ten slots, one per digit key; bindKeyButtons fills each one the first time it finds the
        // view.
        keyButton=new NFilterButton[10];
        this.digitChunks = new String[this.maxLength];
        this.encryptedDigits = new byte[this.maxLength];
    }

    /**
     * Same setup as the first constructor, plus the reserved field name passed to the superclass
     * and plainNormalEnabled read from viewTO.
     */
    public NFilterDynamicNumUtil(Context context, String reservedFieldName, NFilterViewTO viewTO) {
        super(context, reservedFieldName, viewTO);
        this.keypadSize = 10;
        this.digitChunks = null;
        this.encryptedDigits = null;
        this.inputCount = 0;
        this.maxLength = 18;
        this.keyButtonHeight = 50;
        this.keyLayoutParams = null;
        this.digitLabels = new String[]{
                decodeString(51048, -decodeTable[3], 55),
                decodeString(51047, -decodeTable[3], 55),
                decodeString(51046, -decodeTable[3], 55),
                decodeString(51045, -decodeTable[3], 55),
                decodeString(51044, -decodeTable[3], 55),
                decodeString(51043, -decodeTable[3], 55),
                decodeString(51042, 104, 55),
                decodeString(51041, 124, 55),
                decodeString(51040, 124, 55),
                decodeString(keyOffset | 0xc715, 124, 55),
        };
        this.selectedIndex = 0;
        this.deleting = false;
        this.plainNormalEnabled = false;
        this.encodedPadding = NFilterUtils.getInstance().base64Encode((decodeString(keyOffset | 0xc700, 232, 50)).getBytes());
        this.shuffleButton = null;
        this.deleteButton = null;

        this.maxLength=viewTO.getMaxLength();
        this.keyButton=new NFilterButton[10];
        this.digitChunks = new String[this.maxLength];
        this.encryptedDigits = new byte[this.maxLength];

        this.plainNormalEnabled = viewTO.isPlainNormalData();
    }


    /**
     * Returns false if init_nsafer fails or the view is missing, otherwise wires everything and
     * returns true. configurationChanged calls it again, so each call re-attaches listeners,
     * reshuffles the keys and clears any entry.
     */
    @Override
    public boolean getResource(final DisplaySizeManager sizeManager) {
        if (init_nsafer() == false) {
            return false;
        }

        rootView = (ViewGroup) nFilterViewTO.getView();
        if (rootView == null) {
            NFilterLOG.i(this.getClass().getName() + decodeString(51064, 452, -decodeTable[149]), decodeString(50986, 209, 1+decodeTable[89]));
            return false;
        }

        if (nFilterViewTO.isUsingRootLinearLayout()) {
            LinearLayout.MarginLayoutParams layoutParams = (LinearLayout.MarginLayoutParams) rootView.getLayoutParams();
            NFilterLOG.i(this.getClass().getName() + decodeString(51064, 452, -decodeTable[149]), decodeString(50984, 50, decodeTable[185]) + layoutParams.topMargin);
            NFilterLOG.i(this.getClass().getName() + decodeString(51064, 452, -decodeTable[149]), decodeString(50996, 124, decodeTable[74]) + sizeManager.getHeight());

            // The root is shifted up by the full keypad height through a negative top margin; for
            // a height of 600 the margin becomes -600.
            layoutParams.topMargin = 0 - sizeManager.getHeight();
            rootView.setLayoutParams(layoutParams);
        }

        // With background taps turned off, the root is made non-clickable and transparent.
        if (!backgroundClickable) {
            rootView.setClickable(backgroundClickable);
            if (!backgroundClickable) {
                rootView.setBackgroundColor(Color.TRANSPARENT);
            }
        }

        /* 키패드영역 밖 클릭시 키패드 닫기 */
        if (backgroundClickable && BackgroundClickClose) {
            // A tap outside the keys hides the keypad and notifies with a nonzero focus code, so
            // listeners get no plain or encrypted data from it.
            rootView.setOnClickListener(new android.view.View.OnClickListener() {
                @Override
                public void onClick(View arg0) {
                    rootView.setVisibility(View.GONE);
                    notifyClickListeners(203009789166367937L);
                }
            });
        }

        /* 키보드 높이 조절 */
        keyButtonHeight = nFilterViewTO.getNumKeyPadButtonHeight() == 0 ? sizeManager.getBtnHeight() : nFilterViewTO.getNumKeyPadButtonHeight();

        /* 키패드 좌우 여백비율 조절 */
        int space = sizeManager.getBtnWidth() / 2;
        // The side area splits one button width into two halves; for a width of 101, space is 50
        // and rightWidth is 51.
        int rightWidth = sizeManager.getBtnWidth() - space;

        int preButtonWeight = 5;
        // The toolbar button height comes from funKeyTOPHeight with weight 5 unless a fixed height
        // is set. The 10 taken off here is added back for the toolbar, so a value of 90 gives
        // 80-pixel buttons in a 90-pixel toolbar.
        int preButtonHeight = nFilterViewTO.getNumKeyPadButtonHeight() == 0 ? funKeyTOPHeight(sizeManager, preButtonWeight, selectedIndex) : nFilterViewTO.getNumKeyPadButtonHeight();
        int topToolbarHeight = 10;
        preButtonHeight -= topToolbarHeight;



        int toolbarLayoutId = resources.getIdentifier(decodeString(50986, 168, 43), decodeString(50991, 1 + decodeTable[184], 6 + decodeTable[184]), defPackage);
        ViewGroup mToolbar = (ViewGroup) rootView.findViewById(toolbarLayoutId);
        // A hidden toolbar skips all wiring of the previous, next and done buttons.
        if (!viewTopLayoutable) {
            mToolbar.setVisibility(View.GONE);
        } else {
            // A custom toolbar keeps its own height; setButtonLayoutSize also returns at once in
            // that case, so its button sizes are left alone.
            if (!nFilterViewTO.isCustomTopToolbar()){
                /* Top 툴바 높이 조절 */
                LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) mToolbar.getLayoutParams();
                lp.height = nFilterViewTO.getTopToolbarHeight() == 0 ? preButtonHeight + topToolbarHeight : nFilterViewTO.getTopToolbarHeight();
                mToolbar.setLayoutParams(lp);
            }

            /*
             * 키패드 버튼 재지정
             */
            int preButtonLayoutId = resources.getIdentifier(decodeString(50986, -decodeTable[3], decodeTable[86]), decodeString(50991, 1 + decodeTable[184], 6 + decodeTable[184]), defPackage);
            ImageButton preButton = (ImageButton) rootView.findViewById(preButtonLayoutId);
            preButton.setOnClickListener(new android.view.View.OnClickListener() {
                @Override
                public void onClick(android.view.View view) {
                    // Each toolbar button reports its own fixed nonzero focus code, so its
                    // notification carries no input data.
                    notifyClickListeners(7265331176354107495L);
                }
            });
            if (nFilterViewTO.getPreButtonLayout() == null) {
                setButtonLayoutSize(preButton, rightWidth, preButtonHeight);
            } else {
                // The configured layout string is split into width then height; a non-numeric part
                // makes parseInt throw, and fewer than two parts throws an index exception.
                String[] sSize = nFilterViewTO.getPreButtonLayout().split(decodeString(51052, -decodeTable[3], 55));
                int width = Integer.parseInt(sSize[0]);
                int height = Integer.parseInt(sSize[1]);
                setButtonLayoutSize(preButton, width, height);
            }

            int nextButtonLayoutId = resources.getIdentifier(decodeString(50986, 192, -decodeTable[134]), decodeString(50991, 1 + decodeTable[184], 6 + decodeTable[184]), defPackage);
            ImageButton nextButton = (ImageButton) rootView.findViewById(nextButtonLayoutId);
            nextButton.setOnClickListener(new android.view.View.OnClickListener() {
                @Override
                public void onClick(android.view.View view) {
                    notifyClickListeners(660169175562888022L);
                }
            });
            if (nFilterViewTO.getNextButtonLayout() == null) {
                setButtonLayoutSize(nextButton, rightWidth, preButtonHeight);
            } else {
                String[] sSize = nFilterViewTO.getNextButtonLayout().split(decodeString(51052, -decodeTable[3], 55));
                int width = Integer.parseInt(sSize[0]);
                int height = Integer.parseInt(sSize[1]);
                setButtonLayoutSize(nextButton, width, height);
            }

            int doneButtonLayoutId = resources.getIdentifier(decodeString(50986, 407, -decodeTable[134]), decodeString(50991, 1 + decodeTable[184], 6 + decodeTable[184]), defPackage);
            ImageButton doneButton = (ImageButton) rootView.findViewById(doneButtonLayoutId);
            doneButton.setOnClickListener(new android.view.View.OnClickListener() {
                @Override
                public void onClick(android.view.View view) {
                    notifyClickListeners(-5743565934200411539L);
                }
            });
            if (nFilterViewTO.getDoneButtonLayout() == null) {
                setButtonLayoutSize(doneButton, rightWidth, preButtonHeight);
            } else {
                String[] sSize = nFilterViewTO.getDoneButtonLayout().split(decodeString(51052, -decodeTable[3], 55));
                int width = Integer.parseInt(sSize[0]);
                int height = Integer.parseInt(sSize[1]);
                setButtonLayoutSize(doneButton, width, height);
            }

        }


        int backButtonLayoutId = resources.getIdentifier(decodeString(50986, 270, -decodeTable[85]), decodeString(50991, 1 + decodeTable[184], 6 + decodeTable[184]), defPackage);
        deleteButton = (ImageButton) rootView.findViewById(backButtonLayoutId);

        // The delete and shuffle keys get decoded content descriptions for accessibility, because
        // they carry no text.
        deleteButton.setContentDescription(decodeString(50996, 237, 46));

        // keyLayoutParams is reused for each key; only its height is changed before it is set back
        // on the key.
        keyLayoutParams = (LinearLayout.LayoutParams) deleteButton.getLayoutParams();
        keyLayoutParams.height = keyButtonHeight;
        deleteButton.setLayoutParams(keyLayoutParams);

        deleteButton.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(android.view.View view) {
                remove();
            }
        });
        deleteButton.setOnLongClickListener(new View.OnLongClickListener() {

            @Override
            public boolean onLongClick(View view) {
                // Any pending message 0 is removed first, so a long press queues only one message
                // for mHandler.
                mHandler.removeMessages(0);
                mHandler.sendEmptyMessage(0);
                return true;
            }
        });
        deleteButton.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent motionEvent) {
                // Lifting the finger removes the pending message 0 that a long press queued.
                // Returning false lets the normal click and long-click handling still run.
                if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
                    mHandler.removeMessages(0);
                }
                return false;
            }
        });

        int shuffleLayoutId = resources.getIdentifier(decodeString(50986, 104, decodeTable[80]), decodeString(50991, 1 + decodeTable[184], 6 + decodeTable[184]), defPackage);
        shuffleButton = (ImageButton) rootView.findViewById(shuffleLayoutId);
        shuffleButton.setContentDescription(decodeString(50982, 246, 45));
        keyLayoutParams = (LinearLayout.LayoutParams) shuffleButton.getLayoutParams();
        keyLayoutParams.height = keyButtonHeight;
        shuffleButton.setLayoutParams(keyLayoutParams);

        shuffleButton.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(android.view.View view) {
                // A shuffle draws a new layout and rebinds the keys; bindKeyButtons also clears
                // everything entered so far.
                int[] keyArray = generatePermutation();
                bindKeyButtons(keyArray);
            }
        });
        // The first layout is drawn here, so the keys are placed and the entry is empty when
        // getResource returns.
        int[] nKeyArray = generatePermutation();
        bindKeyButtons(nKeyArray);

        return true;
    }

    /**
     * @param sizeManager 화면 조절을 위한 사이즈매니저
     */
    @Override
    public void configurationChanged(DisplaySizeManager sizeManager) {
        // Orientation or size changes rebuild the whole keypad, which also discards the current
        // entry.
        getResource(sizeManager);
    }
    /**
     * 버튼 크기는 외부에서 설정할 수 있게한다.
     * Toll Bar에 있는 버튼만 설정 가능함
     * @param imageButton   크기를 설정할 이미지 버튼
     * @param nWidth        이미지 버튼 폭
     * @param nHeight       이미지 버튼 높이
     */
    private void setButtonLayoutSize(ImageButton imageButton, int nWidth, int nHeight) {
        // The params are cast to RelativeLayout.LayoutParams, so the toolbar buttons must sit in a
        // RelativeLayout.
        if (nFilterViewTO.isCustomTopToolbar()) return;
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) imageButton.getLayoutParams();
        layoutParams.width = nWidth;
        layoutParams.height = nHeight;
        imageButton.setLayoutParams(layoutParams);
    }
    @Override
    protected void remove() {
        // Returns without change when nothing has been entered.
        if (this.inputCount - 1 == -1) return;

        this.digitChunks[this.inputCount - 1] = null;
        this.encryptedDigits[this.inputCount - 1] = -1;
        // 4. input count 가 첫번째가 아니면 -1 처리
        if (this.inputCount > 0) inputCount--;
        // deleting is set only when masking is on; otherwise it keeps its last value.
        if(nFilterViewTO.getMasking()!=0)this.deleting=true;
        // 5. input count에 따라 새로운 및 복호화된 클릭 데이터
        String newClickData = "";
        // Rebuilds the click data from the chunks that remain. For example, with three digits
        // entered, slot 2 is cleared, inputCount becomes 2, and the click data becomes chunk 0
        // followed by chunk 1.
        for (int i = 0; i < this.inputCount; ++i) {
            if (!this.digitChunks[i].equals(null)) {
                newClickData += this.digitChunks[i];
            }
            else {
                NFilterLOG.i(decodeString(50986, 446, 1 + decodeTable[184]), decodeString(decodeTable[158], decodeTable[158] | 0x9d, -decodeTable[149]));
            }
        }

        // nFilterIP's state is trimmed before the new click data is stored and listeners are told.
        // This keeps the encrypted click data in step with inputCount.
        nFilterIP.remove();
        nFilterViewTO.setClickData(newClickData.getBytes());
        notifyClickListeners(0);
    }

    /**
     * Slot i gets the key view found by a prefix plus (i + 1), and the image chosen by a prefix
     * plus keyArray[i]. For keyArray[0] = 7, the first key shows the image for 7, has tag 0 and is
     * described as "7". Afterwards the entry is cleared and listeners are told.
     */
    private void bindKeyButtons(int[] keyArray) {
        if (keyArray == null) return;

        NFilterLOG.i(decodeString(50997, 256, -decodeTable[364]), decodeString(keyOffset | 0xc710, 293, decodeTable[158]));
        String mPrefixKey = decodeString(50986, 289, -1+decodeTable[24]);
        for (int i = 0; i < 10; i++) {
            int nKeyVal = keyArray[i];
            int keyId = resources.getIdentifier(mPrefixKey + nKeyVal, decodeString(50996, -decodeTable[12], decodeTable[184]), defPackage);

            // When no image resource exists for a value, that slot is skipped, so the key keeps
            // its earlier image and listener.
            if (keyId <= 0) {
                NFilterLOG.i(decodeString(50997, 256, -decodeTable[364]), decodeString(50986, decodeTable[158], decodeTable[80])+ mPrefixKey + nKeyVal);
                continue;
            }
            int keyButtonId = 0;
            // The view lookup runs only once per slot; later calls reuse the cached button.
            if (keyButton[i] == null) {

                keyButtonId = resources.getIdentifier(decodeString(50986, keyOffset | 0x185, decodeTable[184] - 1) + (i + 1), decodeString(50991, 1 + decodeTable[184], 6 + decodeTable[184]), defPackage);
                keyButton[i] = (NFilterButton) rootView.findViewById(keyButtonId);
            }
            if (keyButton[i] == null) {
                NFilterLOG.i(decodeString(50997, 256, -decodeTable[364]), decodeString(50986, 374, decodeTable[74]));
            }
            keyLayoutParams = (LinearLayout.LayoutParams) keyButton[i].getLayoutParams();
            keyLayoutParams.height = keyButtonHeight;
            keyButton[i].setLayoutParams(keyLayoutParams);

            keyButton[i].setTag(Integer.valueOf(i));
            NFilterLOG.i(decodeString(50997, 256, -decodeTable[364]), decodeString(50991, 348, decodeTable[32]) + i);
            keyButton[i].setContentDescription(String.valueOf(keyArray[i]));


            // Each listener captures this call's array, so a tap maps the key's tag to the digit
            // shown in the current layout; a shuffle replaces every listener.
            final int[] keyValue = keyArray;
            keyButton[i].setOnClickListener(new android.view.View.OnClickListener() {
                @Override
                public void onClick(android.view.View view) {
                    deleting = false;
                    // A full entry ignores further taps but still clears deleting.
                    if (maxLength == inputCount) return;

                    String permutation = "";
                    byte[] nRandomTable = null;

                    // Two random bytes, read as 0 to 255: the first seeds GenRandFromSeed and the
                    // second picks the slot where the tapped key's tag is written.
                    nRandomTable = nFilterIP.GenPadString(1, 10);
                    int nCert;
                    int pos;
                    nCert = nRandomTable[0] & 0xff;
                    pos = nRandomTable[1] & 0xff;
                    final int[] permute = nFilterIP.GenRandFromSeed(nCert);

                    permute[pos] = (Integer) view.getTag();

                    // The permutation digits are joined in order, so {3, 0, 9} becomes "309"; this
                    // string is the chunk stored for the tap.
                    for (int i = 0; i < permute.length; ++i) {
                        permutation += String.valueOf(permute[i]);
                    }

                    int tableValue = -encodedTable[26];
                    // The shown digit, keyValue[tag], is encrypted by NFilterUtils under a decoded
                    // key, and only the first byte of the result is kept.
                    encryptedDigits[inputCount] = NFilterUtils.getInstance().encrypt(decodeString(20, tableValue, tableValue - 3).intern(), String.valueOf(keyValue[((Integer) view.getTag()).intValue()]).getBytes())[0];
                    // 4. input count 번째 치환테이블 경계값 set
                    digitChunks[inputCount] = permutation;
                    // 5. input count 증가
                    inputCount++;
                    // 6. input count에 따라 새로운 복호화된 클릭 데이터
                    String newClickData = "";

                    for (int i = 0; i < inputCount; ++i) {
                        if (!digitChunks[i].equals(null)) {
                            newClickData += digitChunks[i];
                        }
                        else {
                            int logKey = encodedTable[4] + 1;
                            NFilterLOG.i(decodeString(logKey, logKey, logKey | 0x3d).intern(), decodeString(11, 5, 51047).intern());
                        }

                    }
                    // Click data is always rebuilt from every chunk in order rather than appended
                    // to, then listeners are told with focus 0.
                    nFilterViewTO.setClickData(newClickData.getBytes());
                    notifyClickListeners(0);
                }
                /**
                 * 차분 테이블에서 문자열을 복원
                 */
                private String decodeString(int startIndex, int length, int secret) {
                    int value = secret + 49;
                    int index = 24 - startIndex;
                    int count = length + 7;
                    short[] chkData = encodedTable;
                    char[] cArray = new char[count];
                    int last = count - 1;
                    int i = 0;
                    if (chkData == null) {
                        value = index++ + -value;
                    }
                    while (true) {
                        cArray[i] = (char) value;
                        if (i == last) {
                            return new String(cArray);
                        }
                        short delta = chkData[index];
                        i++;
                        index++;
                        value += -delta;
                    }
                }
                private final short[] encodedTable =
                        {
                                119, -39, 6, -108, -1, -1, -1, -1, -1, -1, -1, -1,
                                9, 3293, 1695, -19460, 15052, -4324, -28,
                                -10700, 21518, -21518, 14491,
                                3936, 40, -35, -3, -8, 15, -13
                        };
            });
            try {
                // Image and background errors are logged and the loop goes on to the next key, so
                // one bad resource does not stop the layout.
                keyButton[i]
                        .setImageDrawable(resources
                                .getDrawable(keyId));
                if (nFilterViewTO.getNumPadBackground() != null) {
                    NFilterLOG.i(decodeString(keyOffset | 0xc700, decodeTable[247], 42), decodeString(50986, keyOffset | 0x1a1, decodeTable[185]) + nFilterViewTO.getNumPadBackground());
                    // A background name from viewTO is used only when it resolves to a nonzero
                    // resource id.
                    keyId = resources.getIdentifier(nFilterViewTO.getNumPadBackground(),decodeString(50996, -decodeTable[12], decodeTable[184]), defPackage);
                    if (keyId != 0) {
                        keyButton[i]
                                .setBackgroundResource(keyId);
                    }
                }
            } catch (Exception e) {
                Log.i(decodeString(50986, 446, 1 + decodeTable[184]), decodeString(50986, 471, decodeTable[80]) + e);
                NFilterLOG.i(decodeString(50997, 256, -decodeTable[364]), decodeString(50986,decodeTable[158], decodeTable[80]) + i);
            }

        }
        // Rebinding clears all entered slots, resets inputCount and notifies with 0; listeners
        // then get null plain data and empty encrypted and dummy data.
        for (int i = 0; i < inputCount; i++) {
            this.digitChunks[i] = null;
            this.encryptedDigits[i] = -1;
        }

        this.inputCount = 0;
        notifyClickListeners(0L);
    }

    @Override
    public void resetData() {
        // New arrays replace the old ones. No listener is told, and nFilterIP and the stored click
        // data are left as they are.
        this.digitChunks = new String[this.maxLength];
        this.encryptedDigits = new byte[this.maxLength];
        this.inputCount = 0;

    }

    @Override
    public void resetWithViewClear() {
        // Requires getResource to have run, since the shuffle, delete and every keyButton slot are
        // dereferenced.
        shuffleButton.setImageDrawable(null);
        shuffleButton.setBackgroundDrawable(null);
        deleteButton.setImageDrawable(null);
        deleteButton.setBackgroundDrawable(null);
        int arraySize = keyButton.length;
        for (int i = 0; i < arraySize; i++) {
            keyButton[i].setImageDrawable(null);
            keyButton[i].setBackgroundDrawable(null);
        }

    }

    /**
     *
     * @param forceData 리스너에 전달할 포커스 값 (0이면 입력 데이터를 전달)
     */
    private void notifyClickListeners(long forceData) {
        // Each listener gets its own NFilterTO carrying the field name, a fixed keypad type code
        // and forceData as focus. Input data is added only when something is entered and forceData
        // is 0; a nonzero focus with input sends the bare object.
        int listenerSize = listeners.size();
        for (int i = 0; i < listenerSize; i++) {
            NFilterOnClickListener listener = listeners.elementAt(i);

            NFilterTO to = new NFilterTO();
            to.setFieldName(nFilterViewTO.getFieldName());
            to.setKeyPadType(-2516352365369848050L);

            to.setFocus(forceData);

            if (this.inputCount > 0) {
                if (forceData == 0) {
                    // 1. input count 길이만큼의 input 버퍼 생성
                    byte[] input = new byte[this.inputCount];
                    // 2. 암호화된 입력값을 버퍼에 복사
                    for (int j = 0; j < this.inputCount; j++) {
                        // Only the first inputCount bytes are copied, so freed slots beyond the
                        // entry never reach the decryption.
                        input[j] = this.encryptedDigits[j];
                    }
                    // 3. 인증코드 복호화
                    String plainDataString = NFilterUtils.getInstance().encryptBase64(
                            decodeString(51047, decodeTable[1], 6 | decodeTable[1]),
                            NFilterUtils.getInstance().decrypt(decodeString(51047, decodeTable[1], 6 | decodeTable[1]),
                                    input));

                    to.setPlainData(plainDataString);
                    to.setPlainLength(this.inputCount);


                    if(this.plainNormalEnabled)
                        to.setPlainNormalData(plainDataString);

                    // 입력된 문자가 삭제되었는지를 구분하는 항목 전달
                    to.setDeleting(this.deleting);
                    // nFilterIP encrypts the current click data; the result is joined after the
                    // public key text, with the encoded padding placed between them unless
                    // isNoPadding is set.
                    String encryptedClick = nFilterIP.encrypt(nFilterViewTO.getClickData());
                    NFilterUtils.getInstance();
                    String encodedPadding = NFilterUtils.base64Encode((decodeString(keyOffset | 0xc700, 232, 50)).getBytes());
                    if (nFilterViewTO.isNoPadding()) {
                        String enData = String.valueOf(nFilterIP.GetPublicKey());
                        enData += encryptedClick;
                        to.setEncData(enData);
                    } else {
                        String enData = String.valueOf(nFilterIP.GetPublicKey());
                        enData += encodedPadding;
                        enData += encryptedClick;
                        to.setEncData(enData);
                        NFilterLOG.i(decodeString(keyOffset | 0xc700, 424, -decodeTable[31]), decodeString(51064, 180, 43)
                                + nFilterIP.GetPublicKey());
                        NFilterLOG.i(decodeString(keyOffset | 0xc700, 424, -decodeTable[31]), decodeString(51064, decodeTable[64],1 + decodeTable[184])
                                + new String(NFilterUtils.getInstance().base64Decode(encodedPadding)));
                        NFilterLOG.i(decodeString(keyOffset | 0xc700, 424, -decodeTable[31]), decodeString(51064, decodeTable[22],-decodeTable[364])
                                + encryptedClick);
                    }
                    // Dummy data holds one random label per entered digit, so its length follows
                    // inputCount.
                    to.setDummyData(randomDigitString(this.inputCount));
                }
            } else {
                to.setPlainData(null);
                to.setEncData("");
                to.setDummyData("");
                to.setPlainLength(0);
            }

            listener.onNFilterClick(to);
        }
    }

    /**
     * 키패드 배열 생성
     *
     * @return
     */
    final int[] generatePermutation() {
        // nFilterIP is asked for a ten-entry permutation. On null, it is rebuilt from activity and
        // asked again up to five times. Each byte is masked to 0 to 255. If every try returns
        // null, the array stays all zeros.
        int[] nKeyArray = new int[10];

        byte Permutation[] = nFilterIP.GenPermutation(this.keypadSize);
        if (Permutation == null) {
            int retryCount = 5;
            for (int i = 0; i < retryCount; ++i) {
                // This replaces the shared nFilterIP, so remove and notifyClickListeners use the
                // new one from then on.
                nFilterIP = new NFilterIP(activity);
                Permutation = nFilterIP.GenPermutation(this.keypadSize);
                if (Permutation != null) {
                    for (int k = 0; k < Permutation.length; k++) {
                        nKeyArray[k] = Permutation[k] & 0xff;
                    }
                    break;
                }
            }
        } else {
            for (int k = 0; k < Permutation.length; k++) {
                nKeyArray[k] = Permutation[k] & 0xff;
            }
        }

        return nKeyArray;
    }

    private String randomDigitString(int nInputCount) {
        String input = "";
        for (int i = 0; i < nInputCount; ++i) {
            // Math.random() is below 1, so the index runs from 0 to 8 for ten labels.
            int nSrc = (int) ((Math.random() * (this.digitLabels.length - 1)));
            if (input.equals("")) input = digitLabels[nSrc];
            else input = input + digitLabels[nSrc];
        }
        return input;
    }
    /**
     * 차분 테이블에서 문자열을 복원
     */
    private static String decodeString(int startIndex, int length, int secret) {
        int count = 56 - secret;
        short[] chkData = decodeTable;
        int index = length + 4;
        int value = 51096 - startIndex;
        char[] cArray = new char[count];
        int last = count - 1;
        int i = 0;
        if (chkData == null) {
            value += index++;
            i = 0;
        }
        while (true) {
            cArray[i] = (char) value;
            int next = i + 1;
            if (i == last) {
                return new String(cArray).intern();
            }
            short delta = chkData[index];
            index++;
            value += delta;
            i = next;
        }
    }



    private static final short[] decodeTable =
            {
                    2, 40, -14, -88, 1, 5, -84, 70, 9, 6, -7, -10, -68, 82, -13, 14,
                    -4, 6, -3, -15, 2, -69, 26, -26, 52, 13, 6, -71, 26, -26, 69, -33,
                    29, 19, -19, -14, 18, -2, 18, -3, -13, -69, 26, -26, 1, 1, 1, 1,
                    1, 1, 1, 1, -9, -5, -15, 17, -17, 12, 6, -69, 70, -5, 1, -35,
                    20, 17, -11, 2, 5, -78, 26, -26, 14, -17, 22, -22, 1, 10, -7, -8,
                    35, 3, 8, -15, 13, -36, 39, -8, -24, 31, -11, 3, -8, -7, 7, 15,
                    -7, -15, 12, -6, 20, -26, 15, 2, -17, 17, 2, -13, -8, -7, 15, 2,
                    -17, 7, 15, -7, -15, 12, -6, 20, -26, 19, -13, 11, -4, -11, 2, 2,
                    5, 10, -3, -4, -11, 24, -38, 22, 17, -21, -24, 20, 13, -13, 6, -2,
                    13, -68, 57, -2, 15, -44, 29, 4, -2, 1, 12, -76, 1, -9, 0, 26,
                    -26, -3293, -1695, 19460, -15052, 4324, 28, 10700, -21518, 21518, -14491, -3936,
                    -8, -7, 7, 15, -7, -15, 15, 2, -17, 21, -5, 1, 48, 37, -19, 10,
                    -3, -6, 8, -6, 20, -89, 26, -26, -8, -7, 7, 15, -7, -15, 12, -6,
                    20, -26, 15, 2, -17, 15, -9, 19, -4, 1, 5, -84, 70, 9, 6, -7,
                    -10, -68, 76, -11, 24, -10, 6, -1, -34, 29, 0, 5, -84, 26, 0, -26,
                    -8, 25, -17, 7, -8, 1, 7, -7, 15, -15, -69, 75, -6, 20, -13, 11,
                    -4, -11, 2, 2, -69, 75, -6, 20, 5, -7, 13, -7, -2, -19, 19, 14,
                    -4, 6, -3, -15, 2, 14, -8, -7, 15, 2, -17, 7, 15, -7, -15, 12,
                    -6, 20, -26, 5, 1, 7, -7, 15, -15, -8, -7, 15, 2, 0, 0, 0,
                    0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, -30, 67,
                    5, -7, 13, -7, -2, -19, 19, 14, -4, 6, -3, -15, 2, 14, -75, -8,
                    70, 3, 5, -13, 11, -76, 73, 5, 6, -25, 2, -61, 77, -12, 19, -2,
                    -9, 15, -88, 9, 10, -36, 35, -9, -2, 2, 5, -13, 11, -33, 26, 20,
                    -41, 17, 3, -68, 70, -5, 11, 7, -14, -69, 30, 0, 0, -30, 1, 5,
                    -84, 70, 9, 6, -7, -10, -68, 78, -8, 3, 3, 8, -15, 13, -19, 15,
                    7, -8, -14, 12, -6, 20, -26, 23, -13, -4, 18, -73, 74, -11, -1, -8,
                    -7, 7, 15, -7, -15, 12, -6, 20, -26, 15, 2, -17, 5, 11, -1, -9,
                    -8, 35, 3, 8, -15, 13, -36, 39, -8, -77, 82, -13, 14, 2, -9, 8,
                    -34, 19, 15, 1, -3, -4, -40, 35, 3, 8, -15, 13, 71, -2, 15, -34,
                    19, 14, -4, 6, -3, -15, 2, -8, -7, 12, -6, 20, -26, 15, 2, 7,
                    -8, -77, 67, 5, -7, 13, -7, -2, -19, 19, 14, -4, 6, -3, -15, 2,
                    14, -83, 69, 7, -8, -29, 17, 3, -34, 31, 2, 8, -4, 11, -3, 6,
                    -7, -10, -68, 30, -30
            };
    /**
     * OR-ed into start indices: 74 | 0xc715 is 51039 and 74 | 0xc700 is 51018.
     */
    private static int keyOffset = 74;
}
