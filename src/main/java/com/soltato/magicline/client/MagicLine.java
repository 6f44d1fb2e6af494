package com.soltato.magicline.client;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;

import com.soltato.dstoolkit.License;
import com.soltato.magicline.client.ui.StorageProgressTimer;
import com.soltato.magicline.exception.MagicLineException;

/**
 * MagicLine Android SDK 2.1.2 메인 클래스이다.
 */
public class MagicLine {
	/** 현재 MagicLine SDK 버전 */
	private static final String VERSION = "2.1.2";
	/**
	 * Single shared instance; every public call reads and writes its fields, so the last caller's
	 * settings win for all screens.
	 */
	private static MagicLine instance = null;

	/** MagicLine이 동작할 Context Activity이다. */
	private Context context = null;
	/** MagicLine이 동작할 인증서 저장 타입들이다. */
	private int certDomain = -1;
	/** MagicLine이 접속할 MagicLine Web Server IP이다. */
	private String ip = null;
	/** MagicLine이 접속할 MagicLine Web Server APPID이다. */
	private String appId = null;
	/** MagicLine이 접속할 MagicLine Web Server PORT이다. */
	private int port = 0;
	/** MagicLine이 접속할 내부 MagicLine Web Server IP이다. */
	private String intranetIp = null;
	/** MagicLine이 접속할 내부 MagicLine Web Server APPID이다. */
	private String intranetAppId = null;
	/** MagicLine이 접속할 내부 MagicLine Web Server PORT이다. */
	private int intranetPort = 0;
	/** 외부망 버튼의 문자열이다. */
	private String internetBtnMsg = null; 
	/** 내부망 버튼의 문자열이다. */
	private String intranetBtnMsg = null;
	/** Sign시 비밀번호 입력 허용 실패횟수이다. */
	private int signTryCount = 0;
	/** Sign실패시 해당 인증서 삭제유무 (true : 삭제, false : 삭제하지 않음) */
	private boolean signCertDelete = false;
	/** Sign대상 원문 */
	private byte[] toBeSignedData = null;
	/** MagicLine Terminate License */
	private String license;
	/** 비밀번호 키패드타입 암호 */
	private int keySecurity = -1;
	private int network = -1;
	private int moveType = -1;
	/** ScreenCapture 허용: true, default는 false */
	private boolean exportScreenOn = false;
	/** ScreenCapture 허용: true, default는 false */
	private boolean importScreenOn = false;
	private boolean importTypeQr = false;
	public static boolean isTablet;

	/**
	 * License.setInfo runs before anything else, so a rejected license throws out of getIntance
	 * and no instance is kept.
	 */
	private MagicLine(Context context, String license) throws Exception {
		this.license = license;
		License.setInfo(context, license);
	}

	/**
	 * MagicLine Instance를 얻는다.
	 * 
	 * @param context Android Context
	 * @param license(MagicLine Terminate License)
	 * @param certDomain 인증서도메인(4096:HSM)
	 * @param keySecurity Nfilter키보드보안 VALUE_KEYSECURITY_(NONE, NFILTER)
	 * @return MagicLine instance
	 * @throws Exception
	 */
	public static synchronized MagicLine getIntance(Context context, String license, int certDomain, int keySecurity) throws Exception {
		// Only the first call builds the instance; a later call with a different license keeps the
		// first license, while certDomain, keySecurity and context are overwritten on every call.
		if (instance == null) {
			try {
				instance = new MagicLine(context, license);
			} catch (Exception e) {
				// Clears the field so the next call retries construction instead of reusing a
				// half-built object.
				instance = null;
				throw e;
			}
		}
		instance.certDomain = certDomain;
		instance.keySecurity = keySecurity;
		instance.context = context;
		// Recomputed on each call because the context may change between calls.
		isTablet = isTabletLayout(context);
		return instance;
	}

	/**
	 * Fails on the first empty value in the order ip, appId, port, then requires the network mask
	 * to contain the 3G or WIFI bit. VALUE_NETWORK_ALL passes because it has both bits set.
	 */
	private static void checkServerParams() throws Exception {
		if (instance.ip == null || instance.ip.length() <= 0) {
			throw new MagicLineException(MagicLineType.MAGICLINE_PARAMETER_MUST_NOT_NULL);
		} else {
			if (instance.appId == null || instance.appId.length() <= 0) {
				throw new MagicLineException(MagicLineType.MAGICLINE_PARAMETER_MUST_NOT_NULL);
			} else {
				if (instance.port <= 0) {
					throw new MagicLineException(MagicLineType.MAGICLINE_PARAMETER_MUST_NOT_NULL);
				}
			}
		}
		if(((instance.network & MagicLineType.VALUE_NETWORK_3G) == 0) && ((instance.network & MagicLineType.VALUE_NETWORK_WIFI) == 0)) {
			throw new MagicLineException(MagicLineType.MAGICLINE_NETWORK_NOT_EXIST);
		}
	}

	/**
	 * keySecurity must be positive, certDomain must include at least one of NPKI, MPKI, EPKI or
	 * GPKI, and signTryCount must lie in 0 to 10 inclusive. An HSM-only domain of 0x1000 fails
	 * here with MAGICLINE_CERTDOMAIN_NOT_EXIST.
	 */
	private void checkSignParams() throws Exception {
		if (keySecurity <= 0) {
			throw new MagicLineException(MagicLineType.MAGICLINE_PARAMETER_MUST_NOT_NULL);
		}
		
		boolean certDomainCkeck = false;
		
		if ((certDomain & MagicLineType.VALUE_CERTDOMAIN_NPKI) != 0) {
			certDomainCkeck = true; 
		}else if((certDomain & MagicLineType.VALUE_CERTDOMAIN_MPKI) != 0) {
			certDomainCkeck = true;
		} else if ((certDomain & MagicLineType.VALUE_CERTDOMAIN_EPKI) != 0) {
			certDomainCkeck = true;
		} else if ((certDomain & MagicLineType.VALUE_CERTDOMAIN_GPKI) != 0) {
			certDomainCkeck = true;
		} 
		
		if(certDomainCkeck != true) {
			throw new MagicLineException(MagicLineType.MAGICLINE_CERTDOMAIN_NOT_EXIST); 
		}
		
		// Zero is accepted, so the allowed range is 0 to 10 inclusive.
		if (signTryCount < 0 || signTryCount > 10) {
			throw new MagicLineException(MagicLineType.MAGICLINE_SIGN_VERIFY_COUNT_PASSWORD);
		}
	}

	/**
	 * 인증서관리 화면을 보여준다.
	 *
	 * @param context The Context class che is implemented by the application's (Main)Activity class
	 * @param ip MagicLine 웹 서버의 IP를 설정한다.
	 * @param port MagicLine 웹 서버의 포트를 설정한다.(1<=Port<=65535 설정)
	 * @param appId MagicLine 웹 서버의 APP ID를 설정한다.
	 * @param requestCode Activity가 종료될 때 반환되는 요청 코드
	 * @param network VALUE_NETWORK_3G, VALUE_NETWORK_WIFI, VALUE_NETWORK_ALL
	 * @param importTypeQr import mode (QR code: true, default: false)
	 * @param importScreen Import화면 ScreenCapture 허용 (true, default: false)
	 * @param exportScreen Export화면 ScreenCapture 허용 (true, default: false)
	 * @throws Exception
	 */
	public void certManagerShow(Context context, String ip, int port, String appId, int requestCode, int network, boolean importTypeQr, boolean importScreen, boolean exportScreen) throws Exception {
		// Values are stored on the shared instance before launchActivity validates them, so a
		// rejected call still leaves them set.
		instance.context = context;
		instance.ip = ip;
		instance.appId = appId;
		instance.port = port;
		instance.network = network;
		instance.importTypeQr = importTypeQr;
		instance.importScreenOn = importScreen;
		instance.exportScreenOn = exportScreen;
		
		// Confirm type 1 selects the certificate manager screen in launchActivity.
		launchActivity(1, requestCode);
	}
	
	/**
	 * 인증서이동 화면을 보여준다.
	 * 
	 * @param context The Context class che is implemented by the application's (Main)Activity class
	 * @param ip MagicLine 웹 서버의 IP를 설정한다.
	 * @param port MagicLine 웹 서버의 포트를 설정한다.(1<=Port<=65535 설정)
	 * @param appId MagicLine 웹 서버의 APP ID를 설정한다.
	 * @param requestCode Activity가 종료될 때 반환되는 요청 코드
	 * @param network VALUE_NETWORK_3G, VALUE_NETWORK_WIFI, VALUE_NETWORK_ALL
	 * @param moveCertType VALUE_MOVECERT_EXPORT, VALUE_MOVECERT_IMPORT
	 * @param importTypeQr import mode (QR code: true, default: false)
	 * @param importScreen Import화면 ScreenCapture 허용 (true, default: false)
	 * @param exportScreen Export화면 ScreenCapture 허용 (true, default: false)
	 * @throws Exception
	 */
	public void certMoveShow(Context context, String ip, int port, String appId, int requestCode, int network, int moveCertType, boolean importTypeQr, boolean importScreen, boolean exportScreen) throws Exception {
		instance.context = context;
		instance.ip = ip;
		instance.appId = appId;
		instance.port = port;
		instance.network = network;
		// launchActivity reads moveType to choose between the export and import screens.
		instance.moveType = moveCertType;
		instance.importTypeQr = importTypeQr;
		instance.importScreenOn = importScreen;
		instance.exportScreenOn = exportScreen;
		
		// Confirm type 3 selects the certificate move flow, which launchActivity changes to 18 for
		// export.
		launchActivity(3, requestCode);
	}

	/**
	 * 인증서서명 화면을 보여준다.
	 * 
	 * @param context The Context class che is implemented by the application's (Main)Activity class
	 * @param signData 서명할 데이터를 설정한다.
	 * @param requestCode Activity가 종료될 때 반환되는 요청 코드
	 * @param signTryCount 비밀번호 최대시도 횟수
	 * @param signCertDelete 전자서명 실패시 해당 서명에 사용한 인증서 폐기 여부 (true: delete, false: not delete)
	 * @throws Exception
	 */
	public void signShow(Context context, byte[] signData, int requestCode, int signTryCount, boolean signCertDelete) throws Exception {
		instance.toBeSignedData = signData;
		instance.context = context;
		instance.signTryCount = signTryCount;
		instance.signCertDelete = signCertDelete;
		
		// Sign only runs checkSignParams, so server settings from earlier calls are not required
		// here.
		launchActivity(2, requestCode);
	}

	/**
	 * 저장된 인증서의 개수를 반환
	 * @param context
	 * */
	public int getCertCount(Context context) {
		// Any failure, including an instance that was never created, is swallowed and reported as
		// zero certificates.
		int nResult = 0;
		
		try {
			CertManager cm = new CertManager(context);
			// Uses the certDomain of the shared instance, so getIntance must have been called
			// first.
			cm.open(StorageProgressTimer.getStorageState(cm.useDefaultMode()), MagicLine.instance.certDomain);
			nResult = cm.countCerts(false);
		} catch (Exception e) {
		}
		
		return nResult;
	}
	
	/**
	 * The context must be an Activity, because the cast fails for any other Context.
	 */
	private void launchActivity(int confirmType, int requestCode) throws Exception {
		Intent intent = null;
		// confirmType is 1 for manager, 2 for sign and 3 for move. For a move, the value sent in
		// the Intent becomes 18 for export and stays 3 for import.
		Activity launcher = (Activity)context;
		//confirmType : 1 인증서관리, 2 서명, 3 인증서이동
		switch(confirmType) {
		case 1 :
			checkServerParams();
			checkSignParams();
			intent = new Intent(instance.context, CertMgrActivity.class);
			intent.putExtra("KEY_IMPORT_SCREEN_ON", instance.importScreenOn);
			intent.putExtra("KEY_EXPORT_SCREEN_ON", instance.exportScreenOn);
			intent.putExtra("KEY_IMPORT_TYPE_QR", instance.importTypeQr);
			putServerExtras(intent);
			break;
		case 2 :
			checkSignParams();
			intent = new Intent(instance.context, CertCountActivity.class);
			intent.putExtra(MagicLineType.KEY_SIGN_TOBESIGNDATA, instance.toBeSignedData);
			intent.putExtra(MagicLineType.KEY_SIGN_TRYCOUNT, instance.signTryCount);
			intent.putExtra(MagicLineType.KEY_SIGN_CERTDELETE, instance.signCertDelete);
			break;
		case 3 :
			checkServerParams();
			checkSignParams();
			// If moveType is neither export nor import, intent stays null and the next putExtra
			// throws NullPointerException.
			if(instance.moveType == MagicLineType.VALUE_MOVECERT_EXPORT) {
				intent = new Intent(instance.context, CertCountActivity.class);
				intent.putExtra("KEY_EXPORT_SCREEN_ON", instance.exportScreenOn);
				confirmType = 18;
			} else if(instance.moveType == MagicLineType.VALUE_MOVECERT_IMPORT) {
				intent = new Intent(instance.context, CertImportActivity.class);
				intent.putExtra("KEY_IMPORT_SCREEN_ON", instance.importScreenOn);
				intent.putExtra("KEY_IMPORT_TYPE_QR", instance.importTypeQr);
				confirmType = 3;
			}
			// Both move screens receive the HSM import-success value as the memory type.
			intent.putExtra(MagicLineType.KEY_MEMORYTYPE, MagicLineType.VALUE_CERTIMPORT_SUCCESS_HSM);
			putServerExtras(intent);
			break;	
		}
		
		// These extras are added for every confirm type after the type-specific ones.
		intent.putExtra(MagicLineType.KEY_CONFIRMTYPE, confirmType);
		intent.putExtra(MagicLineType.KEY_LV, instance.license);
		intent.putExtra(MagicLineType.KEY_KEYSECURITY, instance.keySecurity);
		intent.putExtra(MagicLineType.KEY_CERTDOMAIN, instance.certDomain);
		launcher.startActivityForResult(intent, requestCode);
	}
	
	/**
	 * 서버 접속 정보를 Intent에 설정한다.
	 */
	private static void putServerExtras(Intent intent){
		intent.putExtra(MagicLineType.KEY_IP, instance.ip);
		intent.putExtra(MagicLineType.KEY_PORT, instance.port);		
		intent.putExtra(MagicLineType.KEY_APPID, instance.appId);
		intent.putExtra(MagicLineType.KEY_NETWORK, instance.network);
		
		// The intranet extras are sent only when an intranet IP is set; the other intranet fields
		// are not checked.
		if(instance.intranetIp != null){
			intent.putExtra(MagicLineType.KEY_IP_INTRANET, instance.intranetIp);
			intent.putExtra(MagicLineType.KEY_PORT_INTRANET, instance.intranetPort);
			intent.putExtra(MagicLineType.KEY_APPID_INTRANET, instance.intranetAppId);
			intent.putExtra(MagicLineType.KEY_INTRANETBTNMSG, instance.intranetBtnMsg); 
			intent.putExtra(MagicLineType.KEY_INTERNETBTNMSG, instance.internetBtnMsg);
		}
	}

	/**
	 * 서명 완료된 PKCS7값을 받아온다.
	 * 
	 * @param signResult 서명된 결과 값
	 * @return byte[] 서명완료된 Cipher value를 byte 형태로 반환
	 */
	public static byte[] getSignedData(Intent signResult) {
		byte[] signedData = null;
		if (signResult != null) {
			signedData = signResult.getByteArrayExtra(MagicLineType.KEY_SIGN_SIGNEDDATA);
		}

		return signedData;
	}

	/**
	 * 서명 완료된 PKCS7값을 받아온다.
	 * 
	 * @param signResult 서명된 결과 값
	 * @return String 서명완료된 Cipher value를 BASE64 문자열로 반환
	 */
	public static String getSignedDataBase64(Intent signResult) {
		String signedMsg = null;
		if (signResult != null) {
			signedMsg = signResult.getStringExtra(MagicLineType.KEY_SIGN_SIGNEDDATA_TOBASE64);
		}

		return signedMsg;
	}

	/**
	 * 서명 사용된 signCert를 받아온다.
	 * 
	 * @param signResult 서명된 결과 값
	 * @return byte[] 서명완료된 signCert byte값을 byte 형태로 반환
	 */
	public static byte[] getSignerCert(Intent signResult) {
		byte[] certificate = null;
		if (signResult != null) {
			certificate = signResult.getByteArrayExtra(MagicLineType.KEY_SIGN_CERTIFICATE);
		}

		return certificate;
	}

	/**
	 * 서명 사용된 signCert를 받아온다.
	 * 
	 * @param signResult 서명된 결과 값
	 * @return String 서명완료된 signCert byte값을 BASE64 문자열로 반환
	 */
	public static String getSignerCertBase64(Intent signResult) {
		String certificate = null;
		if (signResult != null) {
			certificate = signResult.getStringExtra(MagicLineType.KEY_SIGN_CERTIFICATE_TOBASE64);
		}

		return certificate;
	}

	/**
	 * 서명 사용된 vidRandom값을 받아온다.
	 * 
	 * @param signResult 서명된 결과 값
	 * @return byte[] 서명 사용된 vidRandom byte값을 byte 형태로 반환
	 */
	public static byte[] getSignerVIDRandom(Intent signResult) {
		byte[] vidRandom = null;
		if (signResult != null) {
			vidRandom = signResult.getByteArrayExtra(MagicLineType.KEY_SIGN_VIDRANDOM);
		}

		return vidRandom;
	}

	/**
	 * 서명 사용된 vidRandom값을 받아온다.
	 * 
	 * @param signResult 서명된 결과 값
	 * @return String 서명 사용된 vidRandom byte값을 BASE64 문자열로 반환
	 */
	public static String getSignerVIDRandomBase64(Intent signResult) {
		String vidRamdom = null;
		if (signResult != null) {
			vidRamdom = signResult.getStringExtra(MagicLineType.KEY_SIGN_VIDRANDOM_TOBASE64);
		}

		return vidRamdom;
	}

	/**
	 * 서명 사용된 subjectName값을 받아온다.
	 * 
	 * @param signResult 서명된 결과 값
	 * @return String 서명 사용된 subjectDN 문자열
	 */
	public static String getSignerSubjectDN(Intent signResult) {
		String subjectDn = null;
		if (signResult != null) {
			subjectDn = signResult.getStringExtra(MagicLineType.KEY_SIGN_SUBJECTDN);
		}

		return subjectDn;
	}

	/**
	 * 서명 사용된 subjectDN값을 받아온다.
	 * 
	 * @param signResult 서명된 결과 값
	 * @return String 서명 사용된 subjectDN byte값을 BASE64 문자열로 반환
	 */
	public static String getSignerSubjectDNBase64(Intent signResult) {
		String subjectDn = null;
		if (signResult != null) {
			subjectDn = signResult.getStringExtra(MagicLineType.KEY_SIGN_SUBJECTDN_TOBASE64);
		}

		return subjectDn;
	}

	/**
	 * 처리결과에 따른 반환코드 값을 받아온다.
	 * 
	 * @param signResult 서명된 결과 값
	 * @return int 반환코드
	 */
	public static int getErrorCode(Intent signResult) {
		int errorCode = 0;
		if (signResult != null) {
			// When the extra is missing, the result is 0, the same as when the Intent is null.
			errorCode = signResult.getIntExtra(MagicLineType.KEY_ERRCODE, 0);
		}

		return errorCode;
	}

	/**
	 * MRS 결과에 따른 반환코드 값을 받아온다.
	 * 
	 * @param signResult 서명된 결과 값
	 * @return error Code
	 */
	public static int getMRSErrorCode(Intent signResult) {
		int errorCode = 0;
		if (signResult != null) {
			// Returns -1 when the extra is missing but 0 when the Intent is null, so the two cases
			// can be told apart.
			errorCode = signResult.getIntExtra("KEY_MRS_ERRORCODE", -1);
		}

		return errorCode;
	}

	/**
	 * MagicLine 메모리 초기화
	 */
	public void unLoad() {
		// Clears only the license field; the shared instance and its other fields remain.
		license = null;
	}

	/**
	 * Intranet extras are only sent when intranetIp is not null.
	 */
	private static void setIntranetInfo(String intranetIp, int lntranetPort, String intranetAppId, String internetBtnMsg, String intranetBtnMsg){
		instance.intranetIp = intranetIp;
		instance.intranetAppId = intranetAppId;
		instance.intranetPort = lntranetPort;
		instance.internetBtnMsg = internetBtnMsg;
		instance.intranetBtnMsg = intranetBtnMsg;
	}
	
	private static boolean isTabletLayout(Context context) {
		// True only for xlarge screen layouts; large screens count as non-tablet.
		return (context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_XLARGE) == Configuration.SCREENLAYOUT_SIZE_XLARGE;
	}
	
	/**
	 * MagicLine 버전 정보를 반환한다.
	 */
	public static String getMagicLineVersion() {
		return VERSION;
	}
}
