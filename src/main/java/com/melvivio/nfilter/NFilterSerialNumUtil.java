/*
 * Builds and drives an on-screen numeric keypad whose twelve key buttons receive a shuffled layout
 * of ten digits and blank slots, and records each press as a per-entry index string plus one
 * stored byte instead of keeping the digit as text. getResource wires the root layout, bezel,
 * colors, toolbar and control buttons, then calls bindKeyButtons with an order from makeKeyOrder;
 * the shuffle buttons rebind the same way. Key presses, remove and the clipboard paste button all
 * update the shared digitValues, encryptedBytes and entryCount, store the joined index strings as
 * click data on nFilterViewTO, then call notifyListeners, which builds one NFilterTO per
 * registered listener. getResource has to succeed before any key can be pressed, because it
 * creates the key bindings and buffers are sized in the constructor.
 */
package com.melvivio.nfilter;

import android.content.Context;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.melvivio.nfilter.command.view.NFilterOnClickListener;
import com.melvivio.nfilter.command.view.NFilterTO;
import com.melvivio.nfilter.command.view.NFilterViewTO;
import com.melvivio.nfilter.util.DisplaySizeManager;
import com.melvivio.nfilter.util.NFAESEncryptor;
import com.melvivio.nfilter.util.NFilterLOG;
import com.melvivio.nfilter.util.NFilterUtils;

import java.util.Arrays;

public class NFilterSerialNumUtil extends NFilterCommonUtil{
	// 인코딩된 문자열 테이블
	static final short[] lookupData = {4, 54, -61, 126, 13, -14, 4, -6, 3, 15, -2, 28, 5, 36, -26, 0, 2, -15, 34, -19, -14, 4,
			-6, 3, 15, -2, 8, 7, -7, -15, 7, 15, -12, 6, -20, 26, -20, 14, -13, 9, 8, -11, 13, -15, 9, -19, 4, -1, -5,
			84, -70, -9, -6, 7, 10, 68, -82, 13, -14, 4, -6, 3, 15, -2, 69, -26, 26, -52, -13, -6, 71, -26, 26, -69, 33,
			-29, -19, 19, 14, -18, 2, -18, 3, 13, 69, -26, 26, 8, 7, -15, -7, 8, 14, -20, 14, -13, 9, 8, -11, 13, -23,
			13, 4, -18, 19, -6, 71, -26, 26, 19, -6, 71, -30, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 30, -1, -1, -1, -1, -1, -1,
			-1, -1, 9, 8, 7, -7, -15, 7, 15, -20, 14, -13, 9, 8, -11, 13, -19, 13, -11, 4, 11, -2, -2, -1903, 5, 1, -2,
			-8, 4, -11, 3, -6, 7, 10, 33, -41, 3, 6, -8, 10, -1, -10, 7, 69, -26, 0, 8, 7, -7, -15, 7, 15, -3, -13, -5,
			0, 5, 2, 14, -20, 14, -13, 9, 8, -11, 13, -5, -11, 1, 9, -14, 17, -22, 22, -1, -10, 7, 8, -35, -3, -8, 15,
			-13, 36, -39, 8, 24, -31, 11, -3, 33, -29, -19, 19, 65, -26, 26, 8, 7, -20, 14, -13, 9, 8, -11, 13, -15, -7,
			8, 14, -12, 6, -20, 9, 15, -3, 5, -17, 15, -17, 13, -9, -6, 8, -35, -3, -8, 15, -13, 28, -19, 4, -18, 35, 5,
			33, -57, 2, -15, 50, -31, -2, -8, 4, -8, -3, -3, 7, 10, 32, -46, 17, -22, 22, -1, -10, 7, 23, -19, -12, 8,
			69, -29, 29, 14, -15, 32, -13, -6, 71, -73, -10, 83, 8, 7, -12, 6, -20, 26, -20, 14, -13, 9, 8, -11, 3293,
			1695, -19460, 15052, -4324, -28, -10700, 21518, -21518, 14491, 3936, -2, -17, 11, -13, 13, -11, -5, 8, 7,
			-7, -15, 7, 15, -12, 6, -20, 26, -20, 14, -13, 9, 8, -11, 13, -17, 15, -18, -1, 15, -48, -37, 19, -10, 3, 6,
			-8, 6, -20, 89, -26, 26, -3, -5, 10, 27, -37, 10, -1, -19, 88, -26, 26, 11, -13, 5, -8, 1, 19, -8, -6, 1,
			45, -49, 0, 82, -26, 26, 2940, -2500, 8, -25, 17, -7, 8, -5, 7, -13, 7, 2, 19, -19, -14, 4, -6, 3, 15, -2,
			-14, 8, 7, -7, -15, 7, 15, -12, 6, -20, 26, -20, 14, -13, 9, 8, -11, 13, -17, -2, 13, -5, 10, -1, -19, 55,
			-49, 0, 82, -26, 26, 8, -35, -3, -8, 15, -13, 28, -19, 4, -18, 35, 5, 33, -57, 2, -15, 46, -41, -3, 13, -2,
			-11, 3, -6, 7, 10, 32, -46, 17, -22, 22, -1, -10, 7, 23, -19, -12, 8, 18, -18, -15, 84, -29, 29, -5, 7, -6,
			-7, 9, 19, -19, -14, 4, -6, 3, 15, -2, -14, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 30, -67, -5,
			7, -13, 7, 2, 19, -19, -14, 4, -6, 3, 15, -2, -14, 75, 8, -70, -3, -5, 13, -11, 76, -73, -5, -6, 25, -2, 61,
			-77, 12, -19, 2, 9, -15, 88, -9, -9, -6, 7, 10, 68, -82, 13, -14, 4, -6, 3, 15, -2, 69, -26, 26, 8, 7, -7,
			-15, 7, 15, -20, 14, -13, 9, 8, -11, 13, -19, 13, -11, 4, 11, -2, -2, 6, -21, 15, -19, 4, -1, -5, 84, -70,
			-9, -6, 7, 10, 68, -78, 8, -3, -3, -8, 15, -13, 19, -15, -7, 8, 14, -12, 6, -20, 26, -23, 13, 4, -18, 73,
			-74, 11, 1, 8, 7, -3, -18, 6, 15, -12, 6, -20, 26, -20, 14, -13, 9, 8, -11, 13, -15, -7, 8, 14, -3, -5, 8,
			-20, 14, -7, 7, 2, -17, 5, -3, 8, -35, -3, -8, 15, -13, 36, -39, 8, 77, -82, 13, -14, -2, 9, -8, 34, -19,
			-15, -1, 3, 4, -2, 13, -14, 0, 14, 1, 25, -26, -20, 55, -50, 6, -9, 3, -4, 2, -1, -12, 21, -12, 6, -20, 55,
			-51, 1, 0, 5, 1, 78, -29, -1, 30, 3805, 40, -35, -3, -8, 15, -13, 8, 7, -7, -15, 7, 15, -20, 14, -13, 9, 8,
			-11, 13, -21, 5, -1, 8, 7, -7, -15, 7, 15, -20, 14, -13, 9, 8, -11, 13, -5, -1, -7, 7, -15, 15, -7, 8, 77,
			-67, -5, 7, -13, 7, 2, 19, -19, -14, 4, -6, 3, 15, -2, -14, 83, -69, -5, 10, -1, -19, 88, -30, 0, 0, 0, 0,
			0, 0, 0, 0, 0, 0, 30, -3, 0, 16, -27, 0, 3, -8, 11, -7, 8, 7, -20, 14, -13, 9, 8, -11, 13, -15, -7, 8, 13,
			-14, 4, -6, 3, 15, -2, 69, -26, 26, -3, -5, 10, 27, -37, 10, -1, -19, 8, 7, -7, -15, 7, 15, -12, 6, -20, 26,
			-20, 14, -13, 9, 8, -11, 13, -5, -11, 1, 9, 19, -6, 71, -73, 73, -26, 26};
	/**
	 * ORed with fixed constants to form decodeString start arguments, so changing it changes every
	 * string built that way.
	 */
	private static int stringSeed = 178;
	private LinearLayout rootLayout ;
	private ViewGroup bezelLayout ; //테두리 객체
	private ViewGroup keypadLayout ; //키패드 뷰
	private int btnHeight ;  	// 키패드 버튼 높이
	final private int digitCount = 10 ;  	// 데이터 글자수, 0~9까지 총 10개.
	
	private int btnWidth ;  	// 키패드 버튼 넓이
	/**
	 * Twelve buttons in a 3x4 grid: ten digits plus blank slots placed by makeKeyOrder.
	 */
	final private int KeyButtonCount = 12 ;
	private char[] maskChars = null;
	/**
	 * One index string per entry, indexed by entry position; the non-null prefix up to entryCount
	 * is concatenated into the click data.
	 */
	String[] digitValues = null ;
	/**
	 * One byte per entry at the same position as digitValues; notifyListeners turns the first
	 * entryCount bytes into the plain and AES payloads.
	 */
	byte[] encryptedBytes=null;
	/**
	 * Default only; both constructors overwrite it from nFilterViewTO before sizing the entry
	 * buffers.
	 */
	int maxLength = 18 ;
	/**
	 * Count of stored entries and also the slot the next entry is written to; it never exceeds
	 * maxLength because every entry path returns when they are equal.
	 */
	int entryCount = 0 ;
	private String[] digitTag = { decodeString(54821, 290, lookupData[15]),
								  decodeString(54820, 290, lookupData[15]),
								  decodeString(54819, 290, lookupData[15]),
								  decodeString(54818, 290, lookupData[15]),
								  decodeString(54817, 290, lookupData[15]),
								  decodeString(54816, 290, lookupData[15]),
								  decodeString(54815, 290, lookupData[15]),
								  decodeString(54814, 290, lookupData[15]),
								  decodeString(54813, 290, lookupData[15]),
								  decodeString(54812, 290, lookupData[15])
	} ;
	
	/**
	 * Inserted between the public key and the encrypted click data in notifyListeners unless
	 * isNoPadding is set; resetWithOutViewClear drops it.
	 */
	private String base64Prefix = NFilterUtils.base64Encode(decodeString(54791, 391, lookupData[12]).getBytes()) ;
	private boolean plainDataEnabled = false ;
	private boolean plainNormalDataEnabled = false ;
	private ImageButton shuffleButton = null, deleteButton = null, doneButton = null ;
	private Button shuffleTextButton = null ;
	/**
	 * Set by remove when masking is non-zero and cleared by every new entry, then reported through
	 * setDeleting on the next notification.
	 */
	boolean deleting = false ;
	/**
	 * Button that is shown pressed between ACTION_DOWN and ACTION_UP in fake-press mode, which is
	 * not necessarily the button the user touched.
	 */
	int pressedIndex = -1;
	private int backgroundResId = 0;
	/**
	 * Button positions of the enabled keys, in grid order, filled by bindKeyButtons; fake-press
	 * mode maps a touched button to its position in this array.
	 */
	int[] keyIndexes = new int[digitCount];
	
	/**
	 * maxLength is read before the buffers are allocated, so all three entry arrays share that
	 * size.
	 */
	public NFilterSerialNumUtil(Context context, NFilterViewTO nFilterViewTO) {
		super(context, nFilterViewTO);
		this.maxLength = nFilterViewTO.getMaxLength() ;
		keyButton = new ImageButton[KeyButtonCount];
		digitValues = new String[maxLength];
		encryptedBytes = new byte[maxLength];
		maskChars = new char[maxLength];
		this.plainNormalDataEnabled = nFilterViewTO.isPlainNormalData();
		this.plainDataEnabled = nFilterViewTO.isPlainData() ;
	}
	public NFilterSerialNumUtil(Context context, String nSessionName, NFilterViewTO nFilterViewTO) {
		super(context, nSessionName, nFilterViewTO);
		this.maxLength = nFilterViewTO.getMaxLength() ;
		keyButton = new ImageButton[KeyButtonCount];
		digitValues = new String[maxLength];
		encryptedBytes = new byte[maxLength];
		maskChars = new char[maxLength];
		this.plainNormalDataEnabled = nFilterViewTO.isPlainNormalData();
		this.plainDataEnabled = nFilterViewTO.isPlainData() ;
	}

	@Override
	public boolean getResource(DisplaySizeManager size) {
		// When init_nsafer fails, no view is looked up or wired and the caller gets false.
		if (!init_nsafer()) {
			return false;
		}

		// Resolves the root layout id by name in defPackage through the resource table, rather
		// than by a generated id constant.
		int id = resources.getIdentifier(decodeString(54759, lookupData[302], lookupData[201]), decodeString(54764, 150, lookupData[155]),
				defPackage);
		NFilterLOG.i(decodeString(54772, 792, lookupData[39]), decodeString(54755, lookupData[15], lookupData[550]) + id);
		
		rootLayout = (LinearLayout)activity.findViewById(id);
		// Outside one particular run mode, a root LinearLayout can be pulled up by a negative top
		// margin equal to the whole decor view height.
		if(!nFilterViewTO.getRunMode().equals(decodeString(54772, 322, lookupData[27])))  {
			if(nFilterViewTO.isUsingRootLinearLayout()) {
				ViewGroup.LayoutParams param = rootLayout.getLayoutParams() ;
				ViewGroup.MarginLayoutParams margin = (ViewGroup.MarginLayoutParams)param;
				margin.topMargin = -activity.getWindow().getDecorView().getHeight();
				rootLayout.setLayoutParams(margin);
			}
		}
		NFilterLOG.i(decodeString(54791, 203, lookupData[4]), decodeString(stringSeed | 0xd541, 151, lookupData[703]) + backgroundClickable );
		if(!nFilterViewTO.getRunMode().equals(decodeString(54772, 322, lookupData[27])))  {
			if(backgroundClickable) {
				// Inside this branch backgroundClickable is true, so the root ends up
				// non-clickable and transparent.
				rootLayout.setClickable(!backgroundClickable) ; //백그라운드 클릭 가능?
				//넘어온 레이아웃 객체의 백그라운드를 투명하게 함.
				rootLayout.setBackgroundColor(0x00000000) ; 
			}
		}
		
		// Only when the background is not clickable and close-on-background is on: tapping the
		// root hides the keypad and reports a fixed event code to the listeners.
		if ( !backgroundClickable ) { //배경을 클릭할수 없고
			if ( BackgroundClickClose ) { //배경 클릭으로 닫힘일 때
				rootLayout.setOnClickListener(
						new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								rootLayout.setVisibility(View.GONE) ; //키패드뷰를 날림..
								notifyListeners(203009789166367937L);
							}
						}); //테두리 이외에 터치시 종료
			}
		}
		
		//테두리 사용체크
		int bezelSpacing = nFilterViewTO.getBezelSize() ;
		// The bezel needs both a non-zero size and a non-zero color; padding by the bezel size on
		// all four sides leaves that width of bezel color visible around the keypad.
		if ( nFilterViewTO.getBezelSize() != 0 && nFilterViewTO.getBezelColor() != 0 ) { 
			bezelLayout = (ViewGroup)findViewById(decodeString(54759, 223, lookupData[35])); //테두리 객체 가져옴.
			if ( bezelLayout != null ) {
				bezelLayout.setBackgroundColor(nFilterViewTO.getBezelColor()) ;
				bezelLayout.setPadding(bezelSpacing, bezelSpacing, bezelSpacing, bezelSpacing) ;
			}
		}
		
		if(nFilterViewTO.getKeypadBackGroundColor() != 0) {
			int kpc = nFilterViewTO.getKeypadBackGroundColor() ;
			keypadLayout = (ViewGroup)findViewById(decodeString(54759, 299, lookupData[550]));
			if (keypadLayout != null) {
				keypadLayout.setBackgroundColor(kpc);
			}
		}	
		
		// A configured button height takes priority, and 0 falls back to the height computed by
		// DisplaySizeManager; the width always comes from DisplaySizeManager.
		this.btnHeight = nFilterViewTO.getNumKeyPadButtonHeight() == 0 ? size.getBtnHeight() : nFilterViewTO.getNumKeyPadButtonHeight();
		this.btnWidth = size.getBtnWidth() ;
		NFilterLOG.i(decodeString(54766, lookupData[550], lookupData[54]), decodeString(stringSeed | 0xd544, 693, -lookupData[34]) + this.btnHeight);
		// Runs before the key buttons are bound; it recomputes btnHeight with the same rule and
		// sizes the toolbar.
		layoutControlButtons(size);
		
		//키 버튼 값 고정!!
		int keypadkeyHeight = this.btnHeight ;
		int keypadButtonWidth = this.btnWidth ;
		//계산된 값으로 키패드 사이즈 적용

		//정정키(백스페이스)
		deleteButton = (ImageButton) findViewById(decodeString(54759, 736, lookupData[77]));
		// In the drawable set, index 0 is the image and index 1 is the background; a lookup that
		// returns 0 or less keeps the layout's own drawable.
		if (deleteButton != null) {
			deleteButton.setContentDescription(decodeString(5544, 149, lookupData[155]));
			deleteButton.setSoundEffectsEnabled(!nFilterViewTO.isNoSound());
			int drawableId = getIdentifier(nFilterViewTO.getDeleteButtonDrawableSet()[0], type.drawable);
			if (drawableId > 0)
				deleteButton.setImageResource(drawableId) ;
			drawableId = getIdentifier(nFilterViewTO.getDeleteButtonDrawableSet()[1], type.drawable);
			if (drawableId > 0)
				deleteButton.setBackgroundResource(drawableId) ;
			
			setButtonSize(deleteButton, keypadButtonWidth, keypadkeyHeight);
			deleteButton.setOnClickListener(
					new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							remove();
						}
			});	
			// A long press posts message 0 to mHandler, first removing any queued copy so that at
			// most one is pending.
			deleteButton.setOnLongClickListener(new View.OnLongClickListener(){
	            @Override
	            public boolean onLongClick(View v) {
	                mHandler.removeMessages(0);
	                mHandler.sendEmptyMessage(0);
	                return true;
	                 
	            }    
	        });
			// Lifting the finger removes pending message 0; returning false leaves click and
			// long-click detection to the button.
			deleteButton.setOnTouchListener(new View.OnTouchListener(){
	            @Override
	            public boolean onTouch(View v, MotionEvent event) {
	                if(event.getAction()==MotionEvent.ACTION_UP){
	                    mHandler.removeMessages(0);
	                }
	                return false;
	            }
	        });
			if(!bottomDeleteButtonVisible)
				deleteButton.setVisibility(View.GONE);
		}
		
		//랜덤키패드 버튼 <-이미지
		shuffleButton = (ImageButton) findViewById(decodeString(54759, 129, -lookupData[34]));
		if (shuffleButton != null) {
			shuffleButton.setContentDescription(decodeString(3753, 389, lookupData[16]));
			shuffleButton.setSoundEffectsEnabled(!nFilterViewTO.isNoSound());
			int drawableId = getIdentifier(nFilterViewTO.getReplaceButtonDrawableSet()[0], type.drawable);
			if (drawableId > 0)
				shuffleButton.setImageResource(drawableId);
			drawableId = getIdentifier(nFilterViewTO.getReplaceButtonDrawableSet()[1], type.drawable);
			if (drawableId > 0)
				shuffleButton.setBackgroundResource(drawableId);

			setButtonSize(shuffleButton, keypadButtonWidth, keypadkeyHeight);
			shuffleButton.setOnClickListener(
					new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							// A fresh order from makeKeyOrder rebinds every key, and
							// bindKeyButtons also clears all entries and notifies with event 0
							// before event 1000 is sent here.
							bindKeyButtons(makeKeyOrder());
							notifyListeners(1000L); // 키패드변경 이벤트리스너 발생.
						}
					});
			if(!bottomReplaceButtonVisible)
				shuffleButton.setVisibility(View.GONE);
		}

		//랜덤키패드 버튼 <-텍스트
		shuffleTextButton = (Button) findViewById(decodeString(54759, 569, lookupData[546]));
		if (shuffleTextButton != null) {
			shuffleTextButton.setContentDescription(decodeString(3753, 389, lookupData[16]));
			shuffleTextButton.setSoundEffectsEnabled(!nFilterViewTO.isNoSound());
			// For the text variant, index 0 of the replace set is used as the button label rather
			// than as a drawable name, and is skipped when null or empty.
			if(nFilterViewTO.getReplaceButtonDrawableSet()[0]!=null
					&&!nFilterViewTO.getReplaceButtonDrawableSet()[0].equals(""))
				shuffleTextButton.setText(nFilterViewTO.getReplaceButtonDrawableSet()[0]) ;
			
			int drawableId = getIdentifier(nFilterViewTO.getReplaceButtonDrawableSet()[1], type.drawable);
			if (drawableId > 0)
				shuffleTextButton.setBackgroundResource(drawableId);

			setButtonSize(shuffleTextButton, keypadButtonWidth, keypadkeyHeight);
			shuffleTextButton.setOnClickListener(
					new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							// Rebinds only; unlike the image shuffle button, no extra event 1000
							// follows the event 0 that bindKeyButtons sends.
							bindKeyButtons(makeKeyOrder());
						}
					});
			if(!bottomReplaceButtonVisible)
				shuffleTextButton.setVisibility(View.GONE);
		}

		//완료버튼
		id = resources.getIdentifier(decodeString(54759, 172, lookupData[216]), decodeString(54764, 150, lookupData[155]), defPackage);
		// This button is looked up through activity.findViewById with an id resolved by name, like
		// the toolbar buttons.
		doneButton = (ImageButton) activity.findViewById(id);
		if (doneButton != null) {
			doneButton.setContentDescription(decodeString(lookupData[15], lookupData[15] | 0x2c9, lookupData[155]));
			doneButton.setSoundEffectsEnabled(!nFilterViewTO.isNoSound());
			setButtonSize(doneButton, keypadButtonWidth, keypadkeyHeight);
			doneButton.setOnClickListener(
	                new View.OnClickListener() {
	                    @Override
	                    public void onClick(View v) {
	                        notifyListeners(-5743565934200411539L);
	                    }
	                });
			// In that run mode the button stays hidden whatever bottomDoneButtonVisible says.
			if ( nFilterViewTO.getRunMode().equals(decodeString(54772, 322, lookupData[27])) ) {
				doneButton.setVisibility(View.GONE) ;
			}
			else
				if(!bottomDoneButtonVisible)
					doneButton.setVisibility(View.GONE);
		}
		
		// Initial binding; it also clears the entry state and sends event 0 to the listeners.
		bindKeyButtons(this.makeKeyOrder()) ;
		
		return true;
	}

	/**
	 * Only the toolbar buttons are resized here; key buttons keep the sizes from their last
	 * binding until bindKeyButtons runs again.
	 */
	@Override
	public void configurationChanged(DisplaySizeManager size) {
		layoutControlButtons(size);
	}

	private void layoutControlButtons(DisplaySizeManager size) {
		int keypadButtonWidth = size.getBtnWidth() ;
		this.btnHeight = nFilterViewTO.getNumKeyPadButtonHeight() == 0 ? size.getBtnHeight() : nFilterViewTO.getNumKeyPadButtonHeight();
		int keypadkeyHeight = this.btnHeight ;
		
		// Toolbar buttons default to half a key's width and four fifths of its height, for example
		// key 200x150 gives 100x120.
		int	width = keypadButtonWidth/2;		// 중간 버튼 하나의 넓이
		int height = keypadkeyHeight-(keypadkeyHeight/5);	// 중간 버튼 하나의 높이
		
		// 도구버튼 높이 조절(커스터마이징)
		RelativeLayout toolbar = (RelativeLayout)activity.findViewById(this.resources.getIdentifier(decodeString(54759, 720, lookupData[798]), decodeString(54764, 150, lookupData[155]), defPackage));
				
		// With the top layout disabled, the toolbar is hidden and none of its buttons get
		// listeners or sizes.
		if ( viewTopLayoutable == false ) {
			toolbar.setVisibility(View.GONE);
		}
		else {
			if ( !nFilterViewTO.isCustomTopToolbar() ) { // 커스터마이징 켜져있으면 설정에서 조절
				LinearLayout.LayoutParams toolbarParams = (LinearLayout.LayoutParams) toolbar.getLayoutParams();
				// A configured height of 0 falls back to twice the status bar height, for example
				// 24 gives 48.
				int toolbarHeight = nFilterViewTO.getTopToolbarHeight() == 0 ? NFilterUtils.getStatusBarHeight(activity) * 2 : nFilterViewTO.getTopToolbarHeight();
				toolbarParams.height = toolbarHeight;
				toolbar.setLayoutParams(toolbarParams);
			}
			
			int id = resources.getIdentifier(decodeString(54759, 410, -lookupData[34]), decodeString(54764, 150, lookupData[155]), defPackage);
			ImageButton closeBtn = (ImageButton) activity.findViewById(id);
			closeBtn.setOnClickListener(
					new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							notifyListeners(7265331176354107495L);
						}
					});
			
			//이전 버튼 사이즈조절
			if(nFilterViewTO.getPreButtonLayout() == null) {
				setButtonSize(closeBtn, width, height);
			}
			else {
				// A layout string is split on the same decoded separator that getTagPrefix uses;
				// part 0 is parsed as the width and part 1 as the height.
				String[] xy = nFilterViewTO.getPreButtonLayout().split(decodeString(54825, 249, lookupData[15])) ;
				setButtonSize(closeBtn, Integer.parseInt(xy[0]), Integer.parseInt(xy[1]));
			}
					
			//다음 버튼 이벤트조절
			id = resources.getIdentifier(decodeString(54759, lookupData[203], lookupData[703]), decodeString(54764, 150, lookupData[155]), defPackage);
			// Despite its name, this button reports its own fixed event code when clicked.
			ImageButton prevButton = (ImageButton) activity.findViewById(id);
			prevButton.setOnClickListener(
					new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							notifyListeners(660169175562888022L) ;
						}
					});
			
			//다음버튼 사이즈조절
			if(nFilterViewTO.getNextButtonLayout() == null) {
				setButtonSize(prevButton, width, height);
			}
			else {
				String[] xy = nFilterViewTO.getNextButtonLayout().split(decodeString(54825, 249, lookupData[15])) ;
				setButtonSize(prevButton, Integer.parseInt(xy[0]), Integer.parseInt(xy[1]));
			}
			
			//클립보드 입력버튼 이벤트, 사이즈조절
			id = resources.getIdentifier(decodeString(54759, 329, lookupData[203]), decodeString(54764, 150, lookupData[155]), defPackage);
			// This button pastes digits from the clipboard, running each one through the same
			// entry steps as a key press.
			ImageButton shuffle = (ImageButton) activity.findViewById(id);
			shuffle.setOnClickListener(
					new View.OnClickListener() {
						// Private table read only by decodeClipString below; several entries are
						// also used directly as index and length arguments.
						private final short[] encodedData = {34, 84, 20, -12, -1, -1, -1, -1, -1, -1, -1, -1, 9, 3293, 1695, -19460,
								15052, -4324, -28, -10700, 21518, -21518, 14491, 3936, 40, -35, -3, -8, 15, -13
						} ;
						private int count = 10 ;
						@Override
						public void onClick(View v) {
							// Clearing first makes a paste replace the current input instead of
							// appending to it.
							resetData() ;
							String clip = readFromClipboard(context);
							// 클립보드에 내용이 있을 경우
							if (clip != null && !clip.equals("")) {
								// Each remaining byte is later cast to a char and parsed with
								// Integer.parseInt, so each must be a single digit character.
								byte[] data = getOnlyDigit(clip);
								for(int i = 0 ; i < data.length ; i++ ) {
									deleting = false;
									// Once maxLength entries are stored, the remaining clipboard
									// digits are dropped; listeners have already been notified
									// once per accepted digit.
									if(maxLength == entryCount) 
										return;
									//'암호무작위화 사전운영' 시작
									byte[] padMakerTemp = nFilterIP.GenPadString(1, digitCount);
									// The first pad byte seeds GenRandFromSeed and the second,
									// read unsigned, picks the slot that is overwritten; that slot
									// gets the digit's position in a fresh permutation, so for a
									// permutation starting 3, 7 and digit 7 the slot gets 1.
									int padMaker = padMakerTemp[0] & 0xFF;
									int key = padMakerTemp[1] & 0xFF;
									int[] rndKeypad = nFilterIP.GenRandFromSeed(padMaker);
									String numberChar = new StringBuilder().append((char)data[i]).toString() ;
									int[] permutation = reGenPermutation();
									int numberKey = Integer.parseInt(numberChar);
									rndKeypad[key] = findIndex(numberKey, permutation);
									//'암호무작위화 사전운영' 끝
									String key_index = "";
									// Values are concatenated in decimal with no separator, so the
									// length of the index string depends on the values.
									for (int j = 0; j < rndKeypad.length; j++) {
										key_index += rndKeypad[j];
									}
									// Only the first byte of the encrypt result is stored for this
									// entry.
									encryptedBytes[entryCount] = NFilterUtils.getInstance().encrypt(decodeClipString(encodedData[4], -encodedData[26], 0xc764 | -encodedData[26]).intern(), numberChar.getBytes())[0] ;
									digitValues[entryCount] = key_index ;
									entryCount++ ;
									String result = "";
									// Click data is rebuilt from all stored entries each time, so
									// listeners always receive the whole input rather than the
									// latest digit.
									for (int j = 0; j < entryCount; j++) {
										if(!digitValues[j].equals(null)) {
											result += digitValues[j];
										}
										else
											NFilterLOG.i(decodeClipString(encodedData[2] - 1, encodedData[4] + 1, 0xc72a | (encodedData[4] + 1)).intern(),
													decodeClipString(-encodedData[27], -encodedData[27] - 3, -encodedData[27] - 3 - 5).intern());
									}
									nFilterViewTO.setClickData(result.getBytes());
									notifyListeners(0L);									
								}
							}
							else{
								// An empty or missing clipboard can show a toast, and still
								// notifies with event 0 so listeners see the input that resetData
								// just cleared.
								if(nFilterViewTO.getEmptyMessage() != null)
									Toast.makeText(context, nFilterViewTO.getEmptyMessage(), Toast.LENGTH_SHORT).show();
								notifyListeners(0L);
							}
						}

						// 이 리스너 전용 문자열 테이블에서 문자열을 복원
						private String decodeClipString(int index, int size, int base) {
							// Same running-difference scheme as decodeString but over encodedData:
							// it starts at 51096 minus base, produces size plus 7 characters and
							// takes its first delta from index plus 5.
							int value = 51096 - base;
							int position = index + 4;
							int length = size + 7;
							short[] data = encodedData;
							char[] chars = new char[length];
							int last = length - 1;
							int i = 0;
							if (data == null) {
								i = 0;
								value = last + -value;
							}
							while (true) {
								chars[i] = (char) value;
								int next = i + 1;
								if (i == last) {
									return new String(chars);
								}
								position++;
								short delta = data[position];
								i = next;
								value += -delta;
							}
						}
					});
			
			// 클립보드 입력버튼 사이즈조절
			if(nFilterViewTO.getDoneButtonLayout() == null) {
				// The paste button is one and a half times the base width, for example 100 becomes
				// 150; a custom layout width is scaled the same way.
				setButtonSize(shuffle, width + width / 2, height);
			}
			else {
				String[] xy = nFilterViewTO.getDoneButtonLayout().split(decodeString(54825, 249, lookupData[15]));
				setButtonSize(shuffle, Integer.parseInt(xy[0]) + Integer.parseInt(xy[0]) / 2, Integer.parseInt(xy[1]));
			}
			
			//완료버튼 사이즈조절
			id = resources.getIdentifier(decodeString(54759, 831, lookupData[703]), decodeString(54764, 150, lookupData[155]), defPackage);
			ImageButton finish = (ImageButton) activity.findViewById(id);
			finish.setOnClickListener(
					new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							notifyListeners(-5743565934200411539L);
						}
					});
			if(nFilterViewTO.getDoneButtonLayout() == null) {
				setButtonSize(finish, width, height);
			}
			else {
				String[] xy = nFilterViewTO.getDoneButtonLayout().split(decodeString(54825, 249, lookupData[15]));
				setButtonSize(finish, Integer.parseInt(xy[0]), Integer.parseInt(xy[1]));
			}
		}
	}
	
	/**
	 * Does nothing when the custom top toolbar flag is on, and that flag also affects the keypad's
	 * delete, shuffle and done buttons, which use this method too.
	 */
	private void setButtonSize(View button, int vWidth,int vHeight) {
		if (nFilterViewTO.isCustomTopToolbar() == false) { // 커스터마이징이 켜져있으면 Default
			ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) button.getLayoutParams();
			params.width = vWidth;
			// The vertical margins are subtracted so that the margin box totals vHeight, for
			// example 120 with 5 and 5 margins leaves 110.
			params.height = vHeight - (params.topMargin + params.bottomMargin);
			button.setLayoutParams(params);
		} 
	}
	/**
	 * Drops the newest entry: its index string is set to null, its byte to -1 and its mask char to
	 * 0, then entryCount is decremented. With no entries it returns without notifying listeners.
	 * Otherwise it rebuilds the click data from the remaining entries, calls nFilterIP.remove and
	 * sends event 0.
	 */
	@Override
	protected void remove() {
		//execute delete
		int index = entryCount-1 ;
		if ( entryCount-1 == -1 ) { //아무것도 입력되어 있지 않음. 입력값이 -1 이면. 
			return;
		}
		else 
			digitValues[index]=null ;
			encryptedBytes[index]=(byte)-1;
			maskChars[index]=0;
		if(entryCount>0)
		entryCount-=1;
		// The deleting flag is raised only when masking is configured, and the next entry clears
		// it.
		if ( nFilterViewTO.getMasking() != 0) 
			deleting = true ;
		
		String result = "";
		for (int i = 0; i < entryCount; i++) {
			if(!digitValues[i].equals(null)) {
				result += digitValues[i];
			}
			else
				NFilterLOG.i(decodeString(54759, 714, lookupData[33]), decodeString(3773, 311, lookupData[150]));
		}
		
		/* 암호무작위화 사전운영 삭제작업 */
		nFilterIP.remove();
		/* 암호무작위화 사전운영 삭제작업 끝*/
		
		nFilterViewTO.setClickData(result.getBytes());
		notifyListeners(0L) ;
	}
	
	@Override
	public void resetData() {
		// Fresh arrays replace the old ones and entryCount goes to 0; maskChars is kept and no
		// listener is notified.
		digitValues = new String[maxLength];
		encryptedBytes = new byte[maxLength];
		entryCount = 0;
	}
	
	/**
	 * Linear search that returns the first matching position, or -1 when the target is absent; for
	 * example 4 in 9, 4, 4 gives 1.
	 */
	static int findIndex(Integer target, int[] T){	//암호무작위화 사전운영
		   int index = -1;	//찾고자 하는 컬럼이 없다면 -1을 리턴
		   for(int i = 0; i < T.length; i++)
		   {
		    if(target == T[i])
		    {
		     index = i;
		     break;
		    }
		   }
		   return index;
	}

	/**
	 * A null order leaves the buttons and the entries unchanged.
	 */
	private void bindKeyButtons(final int[] KeyOrder) {
		if (KeyOrder == null) {
			return;
		}
		/* 암호무작위화 사전운영 */
		final int[] RandomPermutedKey = new int[digitCount] ;
		// The permutation is captured by this binding's key listeners, so each rebinding has its
		// own. If GenPermutation returns null, up to five fresh NFilterIP instances are tried,
		// each replacing the shared field; if all five fail, the array stays all zeros.
		byte[] reGenKeypad = nFilterIP.GenPermutation(digitCount);
		if(reGenKeypad == null) {
			for (int j = 0 ; j < 5 ; j++) {
			      nFilterIP = new NFilterIP(activity);
			      reGenKeypad = nFilterIP.GenPermutation(10);
			      if(reGenKeypad != null) {
			       for(int i = 0 ; i < reGenKeypad.length ; i++) {
			        RandomPermutedKey[i] = reGenKeypad[i] & 0xFF;
			       }
			       break;
			      }
			     }
		} else {
			for(int i = 0 ; i < reGenKeypad.length ; i++) {
				RandomPermutedKey[i] = reGenKeypad[i] & 0xFF;
	        }
		}
		/* 암호무작위화 사전운영 끝*/
	
		NFilterLOG.i(decodeString(stringSeed | 0xd540, 396, lookupData[37]), decodeString(54807, stringSeed | 0x140, lookupData[438]));
		String targetStr = decodeString(54759, 801, lookupData[550]);
		int count = 0;
		// 배경 이미지 리소스
		this.backgroundResId = getIdentifier(backgroundDrawableName, type.drawable);
		NFilterLOG.i(decodeString(stringSeed | 0xd540, 396, lookupData[37]), decodeString(54791, 440, stringSeed >>> 2) + nFilterViewTO.getForegroundImageSet());
		NFilterLOG.i(decodeString(stringSeed | 0xd540, 396, lookupData[37]), decodeString(54791, 249, -lookupData[165]) + nFilterViewTO.getBackgroundDrawableName());
		// foregroundResId is reassigned for every button and is read again after the branch to set
		// the image.
		int foregroundResId = 0;
		for (int i = 0; i < KeyButtonCount; i++) {
			// A custom image list is used only when it holds exactly digitCount names, indexed by
			// the key's value; otherwise the drawable name is a decoded prefix followed by that
			// value.
			if (foregroundImageSet != null && foregroundImageSet.size() == digitCount) {
				foregroundResId = getIdentifier(foregroundImageSet.get(KeyOrder[i]), type.drawable);
			} else {
				int keyId = resources.getIdentifier(targetStr + KeyOrder[i], decodeString(54769, 196, lookupData[27]), defPackage);
				foregroundResId = keyId;
			}
			
			// When no drawable is found, the button stays visible but disabled, showing either the
			// configured empty-button image or the default background, with an empty content
			// description.
			if (foregroundResId <= 0) {
				int id = 0;
				id = resources.getIdentifier(decodeString(54759, 299, lookupData[550]) + (i + 1), decodeString(54764, 150, lookupData[155]), defPackage);
				keyButton[i] = (ImageButton) activity.findViewById(id);
				keyButton[i].setVisibility(View.VISIBLE);
				keyButton[i].setEnabled(false);
				
				if(nFilterViewTO.getEmptyButtonRes() != null) {
					keyButton[i].setImageDrawable(resources.getDrawable(getIdentifier(nFilterViewTO.getEmptyButtonRes(),type.drawable)));
					keyButton[i].setBackground(null) ;
				}
				else {
					keyButton[i].setImageDrawable(null);
					keyButton[i].setBackground(resources.getDrawable(getIdentifier(decodeString(54759, 627, lookupData[279]),type.drawable)));
				}
				keyButton[i].setContentDescription("");
				NFilterLOG.i(decodeString(stringSeed | 0xd540, 396, lookupData[37]), decodeString(54759, 43, -lookupData[34]));
			}
			else {
				// Enabled buttons are recorded in grid order, so keyIndexes[n] is the button
				// position of the n-th enabled key.
				keyIndexes[count++] = i;
			
				int id = 0;
				id = resources.getIdentifier(decodeString(54759, 299, lookupData[550]) + (i + 1), decodeString(54764, 150, lookupData[155]), defPackage);
				keyButton[i] = (ImageButton) activity.findViewById(id);
				
				keyButton[i].setVisibility(View.VISIBLE);
				keyButton[i].setEnabled(true);
				NFilterLOG.i(decodeString(stringSeed | 0xd540, 396, lookupData[37]), decodeString(54767, 553, lookupData[798]));
				// The tag is the button position, the separator and the key value, for example
				// button 4 showing 7 gives 4, separator, 7; getTagPrefix later returns the 4, and
				// KeyOrder[4] gives the 7 back.
				keyButton[i].setTag(i + decodeString(54825, 249, lookupData[15]) + KeyOrder[i]);
				NFilterLOG.i(decodeString(stringSeed | 0xd540, 396, lookupData[37]), decodeString(54753, 852, lookupData[27]) + i);
				NFilterLOG.i(decodeString(stringSeed | 0xd540, 484, lookupData[37]), decodeString(54754, 290, lookupData[39]) + i);
				keyButton[i].setBackground(resources.getDrawable(getIdentifier(decodeString(54759, 627, lookupData[279]), type.drawable)));

				if (keyButton[i] == null) {

					NFilterLOG.i(decodeString(stringSeed | 0xd540, 396, lookupData[37]), decodeString(54759, 594, lookupData[74]));

				}
				// In fake-press mode, entry happens on ACTION_UP of a touch listener instead of on
				// a click.
				if(nFilterViewTO.isFakeBtnPress()) {
					keyButton[i].setOnTouchListener(new View.OnTouchListener() {
						@Override
						public boolean onTouch(View view, MotionEvent e) {
							if (e.getAction() == MotionEvent.ACTION_DOWN) {
								int realIndex;
								int fakeIndex;
									// The touched button's position among the enabled keys is
									// passed with 10 to getFakeIndex, and the button at the
									// returned position is the one drawn pressed.
									fakeIndex = getFakeIndex(KeyButtonCount-2, findIndex(Integer.valueOf(getTagPrefix(view)), keyIndexes));
									realIndex = keyIndexes[fakeIndex];
								pressedIndex = realIndex ;
								keyButton[pressedIndex].setPressed(true);
							}else if (e.getAction() == MotionEvent.ACTION_UP) {
								// The pressed look is released on whichever button pressedIndex
								// holds, while the value entered still comes from the touched
								// view's tag.
								keyButton[pressedIndex].setPressed(false);
								deleting = false;
								if(maxLength == entryCount) 
									return false;
								//'암호무작위화 사전운영' 시작
								byte[] padMakerTemp = nFilterIP.GenPadString(1, digitCount);
								int padMaker = padMakerTemp[0] & 0xFF;
								int key = padMakerTemp[1] & 0xFF;
								int[] rndKeypad = nFilterIP.GenRandFromSeed(padMaker);
								int numberKey = KeyOrder[Integer.valueOf(getTagPrefix(view))];
								// The randomly chosen slot receives the key value's position in
								// this binding's permutation, the same scheme the paste button
								// uses with reGenPermutation.
								rndKeypad[key] = findIndex(numberKey, RandomPermutedKey);
								//'암호무작위화 사전운영' 끝
								String key_index = "";
								String rand_string = "";
								for (int i = 0; i < rndKeypad.length; i++) {
									key_index += rndKeypad[i];
								}
								// entryCount modulo 16 single-character fillers come before the
								// key value; for the third entry, two fillers then the digit, so
								// byte 2 of the result is kept. The seventeenth entry starts again
								// with no filler and byte 0.
								for (int i = 0; i < entryCount % 16; i++) {
									rand_string += decodeString(54837, 196, lookupData[15]);
								}
								byte[] encryptTemp = NFilterUtils.getInstance().nSaferEncrypt((rand_string + KeyOrder[Integer.valueOf(getTagPrefix(view))]).getBytes()) ;
								encryptedBytes[entryCount] = encryptTemp[entryCount % 16];
								digitValues[entryCount] = key_index ;
								entryCount++ ;
								String result = "";
								for (int i = 0; i < entryCount; i++) {
									if(!digitValues[i].equals(null)) {
										result += digitValues[i];
									}
									else
										NFilterLOG.i(decodeString(54759, 714, lookupData[33]), decodeString(3773, 311, lookupData[150]));
								}
								nFilterViewTO.setClickData(result.getBytes());
								notifyListeners(0L);
							}
							return false;
						}
					});
					
				} else {
					keyButton[i].setOnClickListener(
							new View.OnClickListener() {
								@Override
								public void onClick(View view) {
									deleting = false;
									if(maxLength == entryCount) 
										return;
									//'암호무작위화 사전운영' 시작
									byte[] padMakerTemp = nFilterIP.GenPadString(1, digitCount);
									int padMaker = padMakerTemp[0] & 0xFF;
									int key = padMakerTemp[1] & 0xFF;
									int[] rndKeypad = nFilterIP.GenRandFromSeed(padMaker);
									int numberKey = KeyOrder[Integer.valueOf(getTagPrefix(view))];
									rndKeypad[key] = findIndex(numberKey, RandomPermutedKey);
									//'암호무작위화 사전운영' 끝
									
									String key_index = "";
									String rand_string = "";
									for (int i = 0; i < rndKeypad.length; i++) {
										key_index += rndKeypad[i];
									}
									for (int i = 0; i < entryCount % 16; i++) {
										rand_string += decodeString(54837, 196, lookupData[15]);
									}
									byte[] encryptTemp = NFilterUtils.getInstance().nSaferEncrypt((rand_string + KeyOrder[Integer.valueOf(getTagPrefix(view))]).getBytes()) ;
									encryptedBytes[entryCount] = encryptTemp[entryCount % 16];
									digitValues[entryCount] = key_index ;
									entryCount++ ;
									String result = "";
									for (int i = 0; i < entryCount; i++) {
										if(!digitValues[i].equals(null)) {
											result += digitValues[i];
										}
										else
											NFilterLOG.i(decodeString(54759, 714, lookupData[33]), decodeString(3773, 311, lookupData[150]));
									}
									nFilterViewTO.setClickData(result.getBytes());
									notifyListeners(0L);
								}
							}
					);
					
				}
			}
			// Every key, enabled or blank, is sized to the key width and height minus its own
			// margins.
			LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) keyButton[i].getLayoutParams();
			params.height = this.btnHeight - (params.topMargin + params.bottomMargin) ;
			params.width = this.btnWidth - (params.leftMargin + params.rightMargin) ;
			keyButton[i].setSoundEffectsEnabled(!nFilterViewTO.isNoSound());
			keyButton[i].setLayoutParams(params);
			
			// Drawable failures are only logged; a configured background replaces the default one
			// set earlier.
			try {
				if (foregroundResId > 0)
					keyButton[i].setImageDrawable(resources.getDrawable(foregroundResId));
				if (backgroundResId > 0)
					keyButton[i].setBackgroundResource(backgroundResId);
			} 
			catch (Exception e) {
				Log.i(decodeString(54759, 714, lookupData[33]), decodeString(54759, stringSeed | 0x241, -lookupData[34]) + e);
				NFilterLOG.i(decodeString(stringSeed | 0xd540, 396, lookupData[37]), decodeString(54759, 43, -lookupData[34]) + i);
			}
		}

		
		// Any rebinding discards the typed input, because the old entries were built from the
		// previous permutation; listeners then receive an empty state.
		for (int i = 0; i < entryCount; i++) {
			digitValues[i] = null;
			encryptedBytes[i] = -1 ;
		}
		entryCount = 0;
		notifyListeners(0L) ;
	}
	
	@Override
	public void resetWithViewClear() {
		// Each button is reset and released, and the root's listeners and animation are removed.
		// Exceptions are swallowed, and the finally block always clears the data.
		try {
			for(int i = 0; i < keyButton.length; i++) {
				resetView(keyButton[i]);
				keyButton[i] = null ;
			}
			keyButton = null ;
			if(rootLayout != null) {
				rootLayout.setOnClickListener(null);
				rootLayout.setOnTouchListener(null);
				rootLayout.setOnLongClickListener(null);
				rootLayout.setAnimation(null);
				}
		}
		catch(Exception e) {
		}
		finally {
			resetWithOutViewClear() ;
		}
		
	}
	
	@Override
	public void resetWithOutViewClear() {
		
		// The arrays are overwritten before being released. Afterwards new arrays, for example
		// from resetData, are needed before entries can be stored again.
		if (digitValues != null) {
			int len = digitValues.length;
			for (int i = 0; i < len; i++) {
				digitValues[i] = null;
			}
			digitValues = null ;
		}

		if (encryptedBytes != null) {
			int len = encryptedBytes.length;
			for (int i = 0; i < len; i++) {
				encryptedBytes[i] = 0 ;
			}
			encryptedBytes = null ;
		}

		keyButton=null;
		base64Prefix = null;
		
		super.resetWithOutViewClear();
	}
	
	@Override
	public void removeListener() {
		// Clears the click and touch listeners of every key and of the shuffle buttons, and the
		// touch and long-click listeners of delete, then lets the base class do its part.
		for(int i=0; i<keyButton.length; i++){
			keyButton[i].setOnClickListener(null);
			keyButton[i].setOnTouchListener(null);
		}
		if(shuffleButton != null) {
			shuffleButton.setOnClickListener(null);
		}
		if(shuffleTextButton != null) {
			shuffleTextButton.setOnClickListener(null);
		}
		if(deleteButton != null) {
			deleteButton.setOnTouchListener(null);
			deleteButton.setOnLongClickListener(null);
		}
		if(shuffleButton != null) {
			shuffleButton.setOnClickListener(null);
		}
		
		super.removeListener();
	}
	
	/**
	 * Each listener gets its own NFilterTO carrying the field name, a fixed keypad type and the
	 * event code l as focus.
	 */
	private void notifyListeners(long l) { 
		int count = listeners.size();
		for (int i = 0; i < count; i++) {
			NFilterOnClickListener tempListener = (NFilterOnClickListener) listeners.elementAt(i);
			NFilterTO nFilterTO = new NFilterTO();
			nFilterTO.setFieldName(nFilterViewTO.getFieldName());
			nFilterTO.setKeyPadType(-2515736638855147762L);
			nFilterTO.setFocus(l);
			String encData = "";
			// Payloads are built only for event 0 with at least one entry; another event with
			// entries sends just the header fields, and no entries sends empty data and length 0
			// whatever the event.
			if(entryCount > 0) {
				if(l == 0) {
					byte[] plainTextBytes = new byte[entryCount] ;
					for(int j = 0 ; j < entryCount ; j ++) {
						plainTextBytes[j] = encryptedBytes[j] ;
					}
					// The stored bytes are decrypted and re-encoded as Base64 with the same
					// decoded key, and nSaferDecryptWithBase64 then yields the bytes that are
					// AES-encrypted with a key derived from the server public key.
					String plainText = NFilterUtils.getInstance().encryptBase64(decodeString(54820, 120, lookupData[39]), NFilterUtils.getInstance().decrypt(decodeString(54820, 120, lookupData[39]), plainTextBytes));
					byte[] nSaferPlainData = null;
					try {
						nSaferPlainData = NFilterUtils.getInstance().nSaferDecryptWithBase64(plainText);
						// On an exception the stack trace is printed and encData stays empty,
						// which still feeds the dummy-data hash below.
						encData = NFAESEncryptor.getInstance().encrypt(AESKeyGenerator(nFilterIP.getServerPublicKey()), nSaferPlainData);
						nFilterTO.setAESEncData(encData);
						
						for(int i2 = 0 ; i2 < nSaferPlainData.length ; i2++)
							nSaferPlainData[i2] = 0;
					} catch (Exception e) {
						e.printStackTrace();
					}
					
					// Plain data is the Base64 of the stored entry bytes, and is attached only
					// when enabled.
					if(plainDataEnabled)
						nFilterTO.setPlainData(NFilterUtils.base64Encode(plainTextBytes)) ;
					nFilterTO.setPlainLength(entryCount);
					if(plainNormalDataEnabled)
						nFilterTO.setPlainNormalData(plainText);
					nFilterTO.setDeleting(deleting) ;
					
					// The encrypted click data is sent after the public key, with the Base64
					// prefix between them unless isNoPadding is set.
					String prefix = nFilterIP.encrypt(nFilterViewTO.getClickData());
					if(nFilterViewTO.isNoPadding()) {
						nFilterTO.setEncData(nFilterIP.GetPublicKey()+prefix);
						NFilterLOG.i(decodeString(54791, 659, lookupData[203]), decodeString(54837, 351, lookupData[550]) + nFilterIP.GetPublicKey() );
					}
					else {
						nFilterTO.setEncData(nFilterIP.GetPublicKey()+base64Prefix+prefix);
						NFilterLOG.i(decodeString(54791, 659, lookupData[203]), decodeString(54837, 351, lookupData[550]) + nFilterIP.GetPublicKey() );
						NFilterLOG.i(decodeString(54791, 659, lookupData[203]), decodeString(54837, 63, lookupData[33]) + new String(NFilterUtils.base64Decode(base64Prefix)) );
						NFilterLOG.i(decodeString(54791, 659, lookupData[203]), decodeString(54837, lookupData[64], lookupData[37]) + prefix );
					}
					
					// Dummy data is entryCount characters taken from the SHA-256 of the AES
					// payload at positions picked by a fresh permutation.
					nFilterTO.setDummyData(shuffleString(NFilterUtils.getInstance().getSHA256(encData), entryCount));
				}
			}
			else {
				nFilterTO.setPlainData(null);
				nFilterTO.setEncData("");
				nFilterTO.setDummyData("");
				nFilterTO.setPlainLength(0);
			}
			tempListener.onNFilterClick(nFilterTO);
		}
	}
	
	/**
	 * 3x4 숫자와 버튼의 번호 간 매칭 랜덤 사전운영을 위한 메소드.
	 * @return 버튼과 랜덤 번호가 매칭된 배열
	 * */
	final int[] makeKeyOrder() {
		int[] rnd = new int[KeyButtonCount];

		// GenKeyGapString bytes are read unsigned and sorted, then grid positions equal to them
		// become the blank value 10. The other positions get 1 to 9 and then 0, because ds[9]
		// keeps its default 0. For example, values 3 and 8 give 1, 2, 3, 10, 4, 5, 6, 7, 10, 8, 9,
		// 0.
		byte[] rndTemp = nFilterIP.GenKeyGapString(1, digitCount+1);
		int[] rndInt = new int[rndTemp.length];
		for(int i = 0 ; i < rndTemp.length ; i++) 
			rndInt[i] = rndTemp[i] & 0xFF;
		
		Arrays.sort(rndInt);
		
		int index1 = 0 ;
		int j = 0 ;
		int ds[] = new int[10] ;
		
		ds[0] = 1 ;
		ds[1] = 2 ;
		ds[2] = 3 ;
		ds[3] = 4 ;
		ds[4] = 5 ;
		ds[5] = 6 ;
		ds[6] = 7 ;
		ds[7] = 8 ;
		ds[8] = 9 ;
		
		// After the last gap has been used, the gap index wraps to 0.
		for(int k = 0 ; k < KeyButtonCount ; k++) {
			if(k == rndInt[index1]) {
				rnd[k] = 10 ;
				index1++ ;
				if(index1 == rndTemp.length)
					index1 = 0 ;
			}
			else
				rnd[k] = ds[j++];
		}
		
		return rnd;
	}
	
/**
 * Same retry rule as in bindKeyButtons: when reGenPermutation returns null, up to five new
 * NFilterIP instances replace the shared field and are asked for a permutation; if all fail, the
 * result is all zeros. Bytes are read unsigned.
 */
protected int[] reGenPermutation() {
		
		byte[] reGenKeypad = nFilterIP.reGenPermutation(digitCount);
		int[] rndKeypad = new int[10];
		if(reGenKeypad == null) {
	   		for(int i = 0 ; i<5 ; i++) {
	   			nFilterIP = new NFilterIP(activity) ;
	   			byte[] array = nFilterIP.GenPermutation(digitCount);
	   			if (array != null){
	   				for (int j = 0; j < array.length; j++) {
	   					rndKeypad[j] = array[j] & 0xFF;
	   				}
	   				break;
	   			}
	   		}
	}else {
   		for (int i = 0; i < reGenKeypad.length; i++) {
            rndKeypad[i] = reGenKeypad[i] & 0xFF;
        }
	}
		
		return rndKeypad ;
	}
	
	/**
	 * Takes data characters at the first length positions of a permutation of maxLength; for
	 * example length 3 with a permutation starting 5, 0, 12 gives characters 5, 0 and 12.
	 */
	private String shuffleString(String data, int length) {	
		char[] returnValue = new char[length];
       	int[] permutation = NFilterUtils.getInstance().permutation(maxLength);
       	for (int i = 0; i < length; i++) {
       		returnValue[i]=data.charAt(permutation[i]);
       	}
       	String returnString = new String(returnValue);
       	return returnString ;
	}
	
	/**
	 * Returns the trimmed tag's text before the first separator, which is the button position that
	 * bindKeyButtons stored.
	 */
	static String getTagPrefix(View view) {
		return view.getTag().toString().trim().split(decodeString(54825, 249, lookupData[15]))[0];
	}

	// 인코딩된 문자열 테이블에서 문자열을 복원
	private static String decodeString(int start, int index, int key) {
		// The first character is 54869 minus start, and each following character subtracts the
		// next lookupData entry, starting at index plus 4; key plus 1 characters are produced and
		// the result is interned. For index 10 and key 2 the result is v, then v minus
		// lookupData[14], then that minus lookupData[15].
		short[] encodedData = lookupData ;
		int value = 54869 - start;
		int position = index + 4;
		int length = key + 1;
		char[] chars = new char[length];
		int last = length - 1;
		int i = 0;
		if (encodedData == null) {
			position++;
			value = last + -value;
		}
		while (true) {
			chars[i] = (char) value;
			if (i == last) {
				return new String(chars).intern();
			}
			i++;
			short delta = encodedData[position];
			position++;
			value += -delta;
		}
    }
}
