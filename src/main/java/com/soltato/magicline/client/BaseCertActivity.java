package com.soltato.magicline.client;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.soltato.dstoolkit.License;
import com.soltato.magicline.client.ui.LayoutScaler;
import com.soltato.magicline.client.ui.LayoutParamsFactory;
import com.soltato.magicline.client.ui.CertViewBuilder;
import com.soltato.magicline.client.ui.ResourceResolver;
import com.melvivio.nfilter.NFilter;
import com.melvivio.nfilter.util.NFilterUtils;

/**
 * 인증서 관리 화면의 기본 Activity
 */
public class BaseCertActivity extends Activity {

    // 화면 구성 뷰
    protected ResourceResolver viewFactory = null;			// R.layout, R.string, R.id 등의 리소스 반환 클래스
    protected Button manageButton = null;									// 인증서 관리 버튼
    protected ImageButton homeButton = null;								// 홈 버튼
    protected Button button = null;											// 기본 버튼

    protected ImageButton certDeleteButton = null;							// 인증서 삭제 버튼
    protected ImageButton certImportButton = null;							// 인증서 가져오기 버튼
    protected ImageButton certExportButton = null;							// 인증서 내보내기 버튼
    protected ImageButton pwChangeButton = null;							// 비밀번호 변경 버튼
    protected ImageButton useInfoButton = null;								// 사용정보/개인정보 버튼
    protected ImageButton pinInitButton = null;								// PIN 초기화 버튼

    protected RelativeLayout certListLayout = null;							// 인증서 목록 레이아웃
    protected RelativeLayout certActionLayout = null;						// 인증서 작업 레이아웃
    protected RelativeLayout mainLayout = null;								// 메인 레이아웃
    protected RelativeLayout bottomLayout = null;							// 하단 메뉴 레이아웃
    protected RelativeLayout keypadLayout = null;							// 키패드 레이아웃
    protected RelativeLayout titleLayout = null;							// 타이틀 레이아웃
    protected ImageView titleImage = null;									// 타이틀 이미지

    // Intent 관련 멤버변수
    protected Intent intent = null;											// Activity 인텐트
    protected int memoryType = 0;											// 인증서 저장소 타입
    protected int certDomain = 2;											// 인증서 조회 도메인
    protected String ip = null;												// 서버 IP
    protected int port = 0;													// 서버 포트
    protected boolean exportScreenOn = false;								// 내보내기 화면 표시 여부
    protected boolean importScreenOn = false;								// 가져오기 화면 표시 여부
    protected boolean importTypeQr = false;									// QR 방식 가져오기 여부

    // 리소스 ID 멤버변수
    protected int btnManageResId = 17;										// 인증서 관리 버튼 리소스 ID
    protected int btnOkResId = 9;											// 확인 버튼 리소스 ID
    protected int homeResId = 0;											// 홈 버튼 리소스 ID
    protected int certImportResId = 1;										// 가져오기 버튼 리소스 ID
    protected int noCertImportResId = 2;									// 인증서 없을때 가져오기 버튼 리소스 ID
    private int certSlideViewLayoutResId = 3;								// 인증서 슬라이드 레이아웃 리소스 ID
    protected int certDeleteResId = 4;										// 인증서 삭제 버튼 리소스 ID
    protected int pwChangeResId = 5;										// 비밀번호 변경 버튼 리소스 ID
    protected int useInfoResId = 6;											// 사용정보 버튼 리소스 ID
    protected int pinInitResId = 7;											// PIN 초기화 버튼 리소스 ID
    protected int pwChangeAltResId = 8;										// 비밀번호 변경 대체 버튼 리소스 ID
    private int state = 0;													// 현재 상태값

    // 버튼 리소스 ID 멤버변수
    protected int btnCancelResId = 16;										// 취소 버튼 리소스 ID
    protected int certExportResId = 17;										// 내보내기 버튼 리소스 ID

    protected CertManager certManager = null;								// 인증서 관리 객체
    protected LayoutScaler displayHelper = new LayoutScaler();		// 디스플레이 크기 조정 도우미
    protected CertViewBuilder passwordPad = null;				// 패스워드 패드 객체
    protected LayoutParamsFactory dialogHelper = null;

    protected int titleId = 0;											// 타이틀 리소스 ID

    protected String[] contant = null;										// 레이블 배열
    protected String[] title = null;										// 값 배열

    private boolean sizeInitialized = false;

    protected String securityLevel = null;
    
    protected ProgressDialog progressDialog;
	
	protected Handler handler;



    /**
     * 화면 초기화 (R.layout 대체)
     * @param resName 레이아웃 이름
       */
    protected final void initScreen(String resName, int option) {
        // 화면 타이틀바 제거
        requestWindowFeature(Window.FEATURE_NO_TITLE);

		// The resolver is created once and reused on later calls. It must exist before
		// setContentView and every getViewId lookup below.
		if (viewFactory == null) {
			viewFactory = new ResourceResolver(
					getApplicationContext());
		}

        // 화면 설정
        setContentView(viewFactory.getLayoutId(resName));
	
        // 인텐트 정보 추출
        this.intent = getIntent();
        // Missing extras fall back to 0, false or null, so these defaults replace the field
        // initializers. For example, certDomain's initial 2 becomes 0 when KEY_CERTDOMAIN is
        // absent.
        certDomain = intent.getIntExtra("KEY_CERTDOMAIN", 0);
        memoryType = intent.getIntExtra("KEY_MEMORYTYPE", 0);
        // A missing KEY_KEYSECURITY leaves keySecurity at 0, which matches neither 256 nor 257.
        // getPassword and toKeyBytes then take their non-256 branch.
        keySecurity = intent.getIntExtra("KEY_KEYSECURITY", 0);
        this.securityLevel = intent.getStringExtra("KEY_LV");
        network =  intent.getIntExtra("KEY_NETWORK", 0);
        ip =  intent.getStringExtra("KEY_IP");
        port =	intent.getIntExtra("KEY_PORT", 0);
        exportScreenOn = intent.getBooleanExtra("KEY_EXPORT_SCREEN_ON", false);
        importScreenOn = intent.getBooleanExtra("KEY_IMPORT_SCREEN_ON", false);
        importTypeQr= intent.getBooleanExtra("KEY_IMPORT_TYPE_QR", false);

        // 트랜스퍼런트가 아닌 경우만 배경 설정
        if (!resName.equalsIgnoreCase("d_transparent_view")) {
    		// 메인 레이아웃 배경 설정
    		LayoutScaler.setBackground((RelativeLayout) findViewById(viewFactory.getViewId("mainlayout")), viewFactory);

            // 타이틀이미지
            titleImage = (ImageView) findViewById(viewFactory.getViewId("title_iv"));
            // 홈버튼 처리
            this.homeButton = (ImageButton) findViewById(viewFactory.getViewId("home"));
            this.manageButton = (Button) findViewById(viewFactory.getViewId("btnmanage"));
            // This runs only for layouts other than d_transparent_view. With a transparent view,
            // the ResId fields keep their initial values.
            loadResourceIds();
        }
    }


    /**
     * 인증서 액션 종료 처리
     * @param isDelete 삭제 여부
     */
    protected final void finishCertAction(boolean isDelete) {
        // The manager is released before its certificates are cleared. When certManager is null,
        // nothing happens, even if isDelete is true.
        if (certManager != null) {
            certManager.release();
            if (isDelete) {
                certManager.clearCerts();
            }
        }

    }


    /**
     * 알림 메시지 표시
     * @param message 메시지
     * @param shouldFinish 종료 여부
       */
    protected final void showMessage(String message, final boolean shouldFinish) {
    	AlertDialog.Builder builder = null;
    	
    	// When this activity is hosted inside a parent activity, the dialog is built on the
    	// parent's context instead of this one.
    	if (getParent() == null) 
    		builder = new AlertDialog.Builder(this);
    	else
    		builder = new AlertDialog.Builder(getParent());
    		
        // The dialog is not cancelable, so only the confirm button closes it. Whether the activity
        // finishes depends on shouldFinish.
        builder.setMessage(ResourceResolver.fromHtmlText(message))
			.setCancelable(false)
			// 긍정 버튼
			.setPositiveButton(
					ResourceResolver.fromHtmlText("확인"),
					new DialogInterface.OnClickListener() {
						public final void onClick(DialogInterface dialog,
								int arg1) {
							if (shouldFinish) {
								finish();
							}
						}
					});
        // 다이얼로그 실행
        builder.show();

    }

    /**
     * 디스플레이 크기 캐시
     */
    protected final void cacheDisplaySize() {
        // The size is read only once per instance. Later calls keep the first values, even if the
        // window size changes.
        if (!sizeInitialized) {
            displayWidth = getWindow().getWindowManager().getDefaultDisplay().getWidth();
			displayHeight = getWindow().getWindowManager().getDefaultDisplay().getHeight();
			LayoutScaler.setScreenSize(displayWidth, displayHeight);
            sizeInitialized = true;
        }
    }


    /**
     * 디스플레이 크기 적용
     */
    protected static void applyDisplaySize(int width, int height) {
        // This updates only the shared LayoutScaler size. displayWidth and displayHeight are left
        // unchanged.
        LayoutScaler.setScreenSize(width, height);
    }

    /**
     * 리소스 ID 로드
     */
    protected final void loadResourceIds() {
        btnManageResId = viewFactory.getViewId("btnmanage"); // 인증서 관리
        btnOkResId = viewFactory.getViewId("btnok"); // 확인
		// The lookup name must match the layout id exactly as spelled here.
		btnCancelResId = viewFactory.getViewId("btncancle"); // 취소
        homeResId = viewFactory.getViewId("home"); // 홈
        certImportResId = viewFactory.getViewId("certimport"); // 가져오기
        certExportResId = viewFactory.getViewId("certexport"); // 내보내기
        noCertImportResId = viewFactory.getViewId("nocert_certimport"); // 인증서 없을때 가져오기 버튼
        certSlideViewLayoutResId = viewFactory.getViewId("certslideviewlayout"); // 슬라이드 뷰
        // Actions
        certDeleteResId = viewFactory.getViewId("certdelete"); // 삭제
        pwChangeResId = viewFactory.getViewId("pwchange"); // 비밀번호 변경
        useInfoResId = viewFactory.getViewId("useinfo"); // 사용정보
        pinInitResId = viewFactory.getViewId("pininit"); // PIN 초기화
        // This uses the same "pwchange" name as pwChangeResId, so the two fields always hold the
        // same id.
        pwChangeAltResId = viewFactory.getViewId("pwchange"); // 비밀번호 변경 (별칭)
    }

    protected int keySecurity = 256; // 키 보안 모드 (256: 가상 키패드 액티비티, 257: nFilter)
    protected int reserved = 0;
    protected int flag = 1;

    protected int network = 0; // 연결 종류

    /**
     * 보안 입력 시작
     * @param v 입력 뷰
     * @param keyOption 키패드 종류 (256: 가상 키패드 액티비티, 257: nFilter)
     * @param requestCode 요청 코드
     * @param infoMessage 정보 메시지
     * @param labelMessage 레이블 메시지
       */
    protected final void startSecureInput(View v, int keyOption, int requestCode, String infoMessage, String labelMessage) {
    	
		// Only 256 and 257 start an input screen. Any other keyOption returns without starting
		// anything.
		if (keyOption == 256) {

			Intent intent = new Intent(getApplicationContext(), ConfirmVKActivity.class);
			// 인텐트 준비
	        intent.putExtra("KEY_TITLERESOURCEID", this.titleId);				// 타이틀 리소스 ID
	        intent.putExtra("KEY_INFOMESSAGE", infoMessage);						// 정보 메시지
	        intent.putExtra("KEY_LABELMESSAGE", labelMessage);						// 레이블 메시지
	        
	        // The result comes back through onActivityResult with this requestCode. The password
	        // is then read from KEY_PASSWORD by getPassword.
	        this.startActivityForResult(intent, requestCode);
		} else if (keyOption == 257) {
	        // nFilter 보안 키패드 처리
    		NFilter nfilter = new NFilter(this);
    		nfilter.setWifiEnabled(false);
    		nfilter.setPadOption(1);
    		nfilter.setOkCancelChange(false);
    		nfilter.setPlainDataEnable(true);
    		nfilter.setPublicKey("MDIwGhMABBYCB3ZHR2JEZJ21JRttVV80OvbX6sDkBBR1tJaYWu0dvZP5lwyUp/kQvlrd0Q==");
			// Input is limited to 256 characters. The request code is passed on so the result can
			// be matched in onActivityResult.
			nfilter.setMaxLength(256);

    		nfilter.onNFilter(v, 6868156910171058480L, requestCode);
		}
    }

    protected final String getPassword(Intent dataIntent) {
        // The extra key is chosen by the keySecurity field, not by the keyOption given to
        // startSecureInput. Both must agree, or the wrong extra is read.
        return keySecurity == 256 ? (String) dataIntent.getStringExtra("KEY_PASSWORD") : dataIntent.getStringExtra("plaintxt");
    }

    protected final String getMaskedPassword(Intent dataIntent) {
        String masked;
        // The KEY_PASSWORD extra must be present, because password.length() is called on it
        // without a check.
        if (keySecurity == 256) {
            // 비밀번호 길이만큼 '*' 로 채움
            String password = dataIntent.getStringExtra("KEY_PASSWORD");
            StringBuffer buffer = new StringBuffer();
            for (int i = 0; i < password.length(); i++) {
                buffer.append("*");
            }
            // The result is one '*' per character. For example, a 4-character password "abcd"
            // gives "****".
            masked = buffer.toString();
        } else {
            masked = dataIntent.getStringExtra("dummydata");
        }
        return masked;
    }

    protected final byte[] toKeyBytes(String pwd) {
        // In 256 mode the bytes use the platform default charset. Otherwise the string is treated
        // as Base64 nFilter output and decrypted through NFilterUtils.
        return keySecurity == 256 ? pwd.getBytes() : NFilterUtils.getInstance().nSaferDecryptWithBase64(pwd);
    }




    /**
     * 확인 액티비티 시작
     * @param intent 인텐트
     * @param index 인증서 인덱스
     * @param requestCode 요청 코드
       */
    protected final void startConfirmActivity(Intent intent, int index, int requestCode) {
        // 인증서 정보 설정
    	if (17 != requestCode && 9 != requestCode && (memoryType != 1 || requestCode != 8 || requestCode != 18)) {
    	        // 인증서 목록이 있는 경우에만 처리
    	        if (this.certManager != null && this.certManager.getCertList().size() > 0) {
    	            this.certManager.getCertList().size();
    	            intent.putExtra("KEY_CERTUSER", this.certManager.getOwnerName(index));
    	            intent.putExtra("KEY_CERTISSUER", this.certManager.getShortSubject(index));
    	            intent.putExtra("KEY_CERTOID", this.certManager.getCertData(index));
    	            // getValidTo must return at least 10 characters, or substring throws
    	            // StringIndexOutOfBoundsException. Only the first 10 characters are forwarded.
    	            intent.putExtra("KEY_EXPIRETO", this.certManager.getValidTo(index).substring(0, 10));
    	            intent.putExtra("KEY_CERTPKITYPE", this.certManager.getCertType(index));
    	        }
    	}
    	
        
        // Activity 구분 / 인증서로딩
        intent.putExtra("KEY_CERTDOMAIN", this.certDomain);				// 도메인
        // These extras are set for every request code, whether or not certificate details were
        // added above.
        intent.putExtra("KEY_CERTINDEX", index);						// 인덱스
        intent.putExtra("KEY_MEMORYTYPE", memoryType);					// 저장소 타입
        intent.putExtra("KEY_CONFIRMTYPE", requestCode);				// 확인 타입
        intent.putExtra("KEY_KEYSECURITY", keySecurity);				// 보안 모드
        intent.putExtra("KEY_LV", this.securityLevel);
        
        // Network, screen flags and server address are forwarded only for request codes 18 and 3.
        // Other confirm screens receive none of them.
        if (requestCode == 18 || requestCode == 3) {
        	intent.putExtra("KEY_NETWORK", this.network);				// 네트워크
            intent.putExtra("KEY_EXPORT_SCREEN_ON", this.exportScreenOn);
            intent.putExtra("KEY_IMPORT_SCREEN_ON", this.importScreenOn);
            intent.putExtra("KEY_IMPORT_TYPE_QR", this.importTypeQr);
            intent.putExtra("KEY_IP", this.ip);											// 서버 IP
            intent.putExtra("KEY_PORT", this.port);		
		}

        // Activity 시작
        this.startActivityForResult(intent, requestCode);
    }

    /**
     * 진행 다이얼로그 숨기기
     */
    protected final void dismissProgress() {
        // 다이얼로그 종료
        try {
			// Any exception from dismiss is swallowed, so a failure here never reaches the caller.
			if (progressDialog != null) {
				progressDialog.dismiss();
			}
        } catch (Exception e) {
        }
    }

    /**
     * 확인 화면 표시
     */
    protected final void openConfirmScreen() {
        Intent intent = new Intent(this, ConfirmActivity.class);
        // Request code 17 skips the certificate detail extras in startConfirmActivity. Only the
        // common extras with index 0 are sent.
        this.startConfirmActivity(intent, 0, 17);
    }

    /**
     * Activity 재개 시 라이센스 설정
     */
    @Override
    protected void onResume() {
        super.onResume();
        // License info is reapplied on every resume. securityLevel is null until initScreen has
        // read KEY_LV from the intent.
        License.setInfo(getApplicationContext(), this.securityLevel);
    }
    
    protected int displayWidth=0;
    protected int displayHeight=0;
    protected PermissionChecker screenHelper = null;
}
