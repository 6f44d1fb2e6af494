package com.soltato.magicline.client;

/**
 * MagicLine Android SDK에서 사용하는 상수를 선언한다.<br>
 */
public class MagicLineType {
	// CertDomain Type
	/** 국가공인인증서 저장소.*/
	public static final int VALUE_CERTDOMAIN_NPKI = 0x0001;
	/** 전자서비스인증서 저장소.*/
	public static final int VALUE_CERTDOMAIN_EPKI = 0x0004;
	/** 전자정부인증서 저장소.*/
	public static final int VALUE_CERTDOMAIN_GPKI = 0x0002;
    /** Mobile인증서 저장소.*/
	public static final int VALUE_CERTDOMAIN_MPKI = 0x0008;
	/** 하드웨어보안모듈 저장소.*/
	public static final int VALUE_CERTDOMAIN_HSM = 0x1000;
	/** 모든 저장소.*/
	public static final int VALUE_CERTDOMAIN_ALL = 0xffff;

	/**
	 * LAUNCHER_GO_MANAGE is not referenced by the MagicLine methods.
	 */
	public static final int LAUNCHER_GO_MANAGE = 7172;

	// MagicLine Confirm Type
	/** null string 또는 0이하 파라미터 사용시 발생. */
	public static final int MAGICLINE_PARAMETER_MUST_NULL = 201;
	/** null string 또는 0이하 파라미터 사용시 발생. */
	public static final int MAGICLINE_PARAMETER_MUST_NOT_NULL = 202;
	/** Magicline Terminate License가 만료됐을 때 발생 */
	public static final int MAGICLINE_LICENSE_EXPIRED = 301;
	/** Magicline 라이센스 체크 */
	public static final int MAGICLINE_LICENSE_CHECK = 302;
	/** 입력 데이터 에러 */
	public static final int MAGICLINE_LICENSE_DATA = 303;
	/** 라이센스 데이터 복호화 */
	public static final int MAGICLINE_LICENSE_DECRYPT = 304;
	/** Magicline Terminate License get notAfter value gone */
	public static final int MAGICLINE_LICENSE_GET_NOT_AFTER = 305;
	/** 현재 시간을 구할 때 발생 */
	public static final int MAGICLINE_LICENSE_GET_CUR_TIME = 306;
	/** 라이센스 체크 에러 */
	public static final int MAGICLINE_LICENSE_GET_APP = 307;
	/** 잘못된 인증서영역을 사용했을 때 발생 */
	public static final int MAGICLINE_CERTDOMAIN_NOT_EXIST = 401;
	/** 최대 인증서 개수를 초과 했을 때 발생 */
	public static final int MAGICLINE_MAX_CERT_COUNT = 402;
	/** 네트워크구분값이 없을 때 발생 */
	public static final int MAGICLINE_NETWORK_NOT_EXIST = 503;
	/** 인증서 이동시 사용자가 종료할경우 발생 */
	public static final int MAGICLINE_CERTMOVE_USER_CANCLE = 501;
	/** 인증서 이동 사용시 발생 */
	public static final int MAGICLINE_CERTMOVE_FAIL = 502;
	/** 내보낼 인증서가 없을때 발생 */
	public static final int MAGICLINE_CERTMOVE_EMPTY_CERT = 504;
	/** 인증서가 유효하지 않을때 발생 */
	public static final int MAGICLINE_CERTMOVE_INVALID_CERTIFICATE = 505;
	/** 인증서와 개인키가 일치하지 않을때 발생*/
	public static final int MAGICLINE_CERTMOVE_NOT_MATCHED_KEY_PAIR = 506;
	/** 가져오기할때 비밀번호 검증실패시 발생 */
	public static final int MAGICLINE_CERTMOVE_CRYPTO_FAIL = 507;
	/** 가져오기할때 비밀번호 검증 시도 횟수 초과시 발생 */
	public static final int MAGICLINE_CERTMOVE_RETRYOVER_AUTHCODE = 508;
	/** 서명 시 비밀번호가 일치하지 않을 때 발생 */
	public static final int MAGICLINE_SIGN_WRONG_PASSWORD = 603;
	/** 사용자가 종료할경우 발생 */
	public static final int MAGICLINE_SIGN_USER_CANCEL = 604;
	/** 종류별 최대 실패유저횟수 오버되었을때 */
	public static final int MAGICLINE_SIGN_PIN_LOCKED = 605;
	/** 실패시 알림 횟수가 허용범위가 아닌경우 */
	public static final int MAGICLINE_SIGN_VERIFY_COUNT_PASSWORD = 606;
	/** 내부 네트워크에러가 발생한경우 AppService와 통신에러 또는 서명에러 */
	public static final int MAGICLINE_NETWORK_ERROR = 607;
	/** 서명호출시 사용자의 WIFI가 연결되어 있지 않은경우 */
	public static final int MAGICLINE_NETWORK_ERROR_WIFI = 608;
	/**
	 * This is the 3G counterpart of MAGICLINE_NETWORK_ERROR_WIFI.
	 */
	public static final int MAGICLINE_NETWORK_ERROR_3G = 609;
	/**
	 * Codes 601 and 602 are declared after 610, so codes are not grouped in numeric order.
	 */
	public static final int MAGICLINE_URL_INIT_FAIL = 610;
	public static final int MAGICLINE_SIGN_FAIL = 601;
	public static final int MAGICLINE_SIGN_EMPTY_CERT = 602;
	public static final int VALUE_INFOMATION = 7;
	public static final int VALUE_SIGNDATA = 5;
	public static final int VALUE_HSM_TOKEN_INITIALIZE = 17;
	public static final int VALUE_CERTIMPORT_SUCCESS = 4;
	/**
	 * MagicLine.launchActivity sends this value under KEY_MEMORYTYPE for both move screens.
	 */
	public static final int VALUE_CERTIMPORT_SUCCESS_HSM = 16;

	// Intent type [MagicLine -> MagicLine]
	/** Intent의 Key값으로 설정: String  */
	public static final String KEY_LV = "KEY_LV";
	/** Intent의 Key값으로 설정: String  */
	public static final String KEY_IP = "KEY_IP";
	/** Intent의 Key값으로 설정: String  */
	public static final String KEY_APPID = "KEY_APPID";
    /** Intent의 Key값으로 설정: int  */
	public static final String KEY_PORT = "KEY_PORT";
	/** Intent의 Key값으로 설정: int  */
	public static final String KEY_CERTDOMAIN = "KEY_CERTDOMAIN";
	/** Intent의 Key값으로 설정: int  */
	public static final String KEY_KEYSECURITY = "KEY_KEYSECURITY";

	// Intent type [MagicLine -> Library]
	/** Intent의 Key값으로 설정: byte array  */
	public static final String KEY_SIGN_CERTIFICATE = "KEY_SIGN_CERTIFICATE";
	/** Intent의 Key값으로 설정: byte array  */
	public static final String KEY_SIGN_SIGNEDDATA = "KEY_SIGN_SIGNEDDATA";
	/** Intent의 Key값으로 설정: byte array  */
	public static final String KEY_SIGN_VIDRANDOM = "KEY_SIGN_VIDRANDOM";
	/** Intent의 Key값으로 설정: int  */
	public static final String KEY_ERRCODE = "KEY_ERRCODE";
	/** Intent의 Key값으로 설정: String  */
	public static final String KEY_SIGN_CERTIFICATE_TOBASE64= "KEY_SIGN_CERTIFICATE_TOBASE64";
	/** Intent의 Key값으로 설정: String  */
	public static final String KEY_SIGN_SIGNEDDATA_TOBASE64= "KEY_SIGN_SIGNEDDATA_TOBASE64";
	/** Intent의 Key값으로 설정: String  */
	public static final String KEY_SIGN_VIDRANDOM_TOBASE64= "KEY_SIGN_VIDRANDOM_TOBASE64";
	/** Intent의 Key값으로 설정: String  */
	public static final String KEY_SIGN_SUBJECTDN = "KEY_SIGN_SUBJECTDN";
	/** Intent의 Key값으로 설정: String  */
	public static final String KEY_SIGN_SUBJECTDN_TOBASE64= "KEY_SIGN_SUBJECTDN_TOBASE64";
	/**
	 * These intranet keys are written by putServerExtras only when an intranet IP is set.
	 */
	public static final String KEY_IP_INTRANET = "KEY_IP_INTRANET";
	public static final String KEY_APPID_INTRANET = "KEY_APPID_INTRANET";
    public static final String KEY_PORT_INTRANET = "KEY_PORT_INTRANET";
    
	/**
	 * The button texts are sent alongside the intranet server values.
	 */
	public static final String KEY_INTRANETBTNMSG = "KEY_INTRANETBTNMSG";
    public static final String KEY_INTERNETBTNMSG = "KEY_INTERNETBTNMSG";

    /**
     * Carries VALUE_CERTIMPORT_SUCCESS_HSM for the move screens.
     */
    public static final String KEY_MEMORYTYPE = "KEY_MEMORYTYPE";
	
	/**
	 * These strings match the literal keys MagicLine uses, such as KEY_IMPORT_SCREEN_ON and
	 * KEY_MRS_ERRORCODE. Changing one side alone breaks the Intent exchange.
	 */
	private static String moveTypeKey = "KEY_MOVETYPE";
	private static String exportScreenOnKey = "KEY_EXPORT_SCREEN_ON";
	private static String importScreenOnKey = "KEY_IMPORT_SCREEN_ON";
	private static String importTypeQrKey = "KEY_IMPORT_TYPE_QR";
	private static String mrsErrorCodeKey = "KEY_MRS_ERRORCODE";
	/** 인증서 이동 타입 export */
	public static final int VALUE_MOVECERT_EXPORT = 0x0001;
	/** 인증서 이동 타입 import */
	public static final int VALUE_MOVECERT_IMPORT = 0x0002;

	/**
	 * These values match the confirm types in MagicLine.launchActivity: 1 is manager, 2 is sign, 3
	 * is move, and 18 is the export count screen.
	 */
	private static int managerRequestCode = 1;
	private static int signRequestCode = 2;
	private static int moveRequestCode = 3;

	private static int countRequestCode = 18;

	// Intent type [MagicLine -> MagicLine]
	/** Intent의 Key값으로 사용 */
	public static final String KEY_CONFIRMTYPE = "KEY_CONFIRMTYPE";
	/** Intent의 Key값으로 설정: boolean  */
	public static final String KEY_SHOW = "KEY_SHOW";
	/** Intent의 Key값으로 설정: string  */
	public static final String KEY_SIGNCERT = "KEY_SIGNCERT";
	/** Intent의 Key값으로 설정: string  */
	public static final String KEY_SIGNPRI = "KEY_SIGNPRI";
	/** Intent의 Key값으로 설정: string  */
	public static final String KEY_KMCERT = "KEY_KMCERT";
	/** Intent의 Key값으로 설정: string  */
	public static final String KEY_KMPRI = "KEY_KMPRI";
	/** Intent의 Key값으로 설정: string  */
	public static final String KEY_CERTUSER = "KEY_CERTUSER";
	/** Intent의 Key값으로 설정: string  */
	public static final String KEY_CERTISSUER = "KEY_CERTISSUER";
	/** Intent의 Key값으로 설정: string  */
	public static final String KEY_CERTOID = "KEY_CERTOID";
	/** Intent의 Key값으로 설정: string  */
	public static final String KEY_CERTINDEX = "KEY_CERTINDEX";
	/** Intent의 Key값으로 설정: string  */
	public static final String KEY_INFOMESSAGE = "KEY_INFOMESSAGE";
	/** Intent의 Key값으로 설정: string  */
	public static final String KEY_LABELMESSAGE = "KEY_LABELMESSAGE";
	/** Intent의 Key값으로 설정: string  */
	public static final String KEY_PASSWORD = "KEY_PASSWORD";
	/** Intent의 Key값으로 설정: long  */
	public static final String KEY_EXPIRETO = "KEY_EXPIRETO";
	/** Intent의 Key값으로 설정: int  */
	public static final String KEY_TITLERESOURCEID = "KEY_TITLERESOURCEID";
	/** Intent의 Key값으로 설정: int  */
	public static final String KEY_CERTPKITYPE = "KEY_CERTPKITYPE";
	
	/** Sign실패시 해당 인증서 삭제 값 */
	public static final int VALUE_CERTDELETE = 6;
	/**
	 * Key for the byte array to be signed that is passed to CertCountActivity.
	 */
	public static final String KEY_SIGN_TOBESIGNDATA = "KEY_SIGN_TOBESIGNDATA";
	/** Intent의 Key값으로 사용. Sign Try Count 설정  */
	public static final String KEY_SIGN_TRYCOUNT = "KEY_SIGN_TRYCOUNT";
	/** Intent의 Key값으로 사용. Sign실패시 인증서 삭제 여부 설정  */
	public static final String KEY_SIGN_CERTDELETE = "KEY_SIGN_CERTDELETE";
	
	/**
	 * PIN initialization value, shown beside the password change value.
	 */
	public static final int VALUE_PIN_INITIALIZE = 9;
	/** 개인키 비밀번호 변경 */
	public static final int VALUE_PASSWORDCHANGE = 8;		
	
	/** Intent의 Key값으로 사용: String  */
	public static final String KEY_NETWORK = "KEY_NETWORK";

	/** 보안키패드 None */
	public static final int VALUE_KEYSECURITY_NONE = 0x0100;
	/** 보안키패드 NFilter */
	public static final int VALUE_KEYSECURITY_NFILTER = 0x0101;
	/** 3G네트워크구간 {@link #KEY_NETWORK}로 설정된 값 */
	public static final int VALUE_NETWORK_3G = 0x0002;
	/** WIFI네트워크구간 {@link #KEY_NETWORK}로 설정된 값 */	
	public static final int VALUE_NETWORK_WIFI = 0x0001;
	/** 전체네트워크구간 {@link #KEY_NETWORK}로 설정된 값 */	
	public static final int VALUE_NETWORK_ALL = 0xffff;
}
