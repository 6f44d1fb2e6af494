package com.soltato.magicxsign;

/**
*<p>
* 마직엑스사인 에러 정의 클래스
*</p>
*
*/
public class MagicXSign_Err {

	//common
	public static final int	OK		 						= 0000;
	/**
	 * Codes are plain ints compared by value, so each one must stay unique across all groups or
	 * two failures become indistinguishable.
	 */
	public static final int	ERR_ALREADY_INITIALIZED			= 1000; //이미 초기화됨
	public static final int	ERR_API_NOT_INITIALIZED			= 1001; //API 초기화 오류
	public static final int	ERR_MEM_ALLOC					= 1002; //메모리 할당 오류
	/**
	 * Numbering within a group is not ordered, so look up a code by name rather than by position.
	 */
	public static final int	ERR_INSUFFICIENT_ALLOC_SIZE		= 1005;	//입출력 버퍼 크기 부족
	public static final int	ERR_INVALID_INPUT				= 1004; //입력 데이터 오류
	public static final int	ERR_NO_ERR_MSG			        = 1006; //정의되지 않은 오류 번호
	public static final int ERR_NOT_SUPPORTED_FUNCTION		= 1013; //지원하지 않는 기능
	
	//VerifyCert
	public static final int	ERR_WRONG_CERT					= 1500; //잘못된 인증서
	public static final int	ERR_LOAD_CERT					= 1501; //인증서 Load 실패
	public static final int	ERR_NOT_EXIST_FIELD				= 1502; //인증서내에 필드가 존재하지 않음
	public static final int	ERR_NOT_EXIST_CRL_DP			= 1503; //인증서내에 CRL DP 가 존재하지 않음
	public static final int	ERR_WRONG_CRLDP					= 1504; //폐지목록 처리 오류
	public static final int	ERR_SAVE_CERT_PATH				= 1505; //인증서 경로 저장 오류
	public static final int	ERR_FAIL_CONSTRUCT_PATH			= 1506; //인증서 경로 생성 오류
	public static final int	ERR_SET_TRUST_ROOT_CERT			= 1507; //최상위 루트 인증서 설정 오류
	/**
	 * Sits in the 13000 range with the file and storage codes, not in the 15xx certificate group.
	 */
	public static final int	ERR_UNKNOWN						= 13001; //알 수 없는 오류
	
	/**
	 * 1517 to 1522 all carry the same Korean text, so the constant name is the only way to tell
	 * which check failed.
	 */
	public static final int ERR_PATH_VALIDATION				= 1517; //인증서 경로 검증 오류
	public static final int ERR_PATH_VALIDATION_VALIDITY	= 1518; //인증서 경로 검증 오류
	public static final int ERR_PATH_VALIDATION_KEY_USAGE	= 1519; //인증서 경로 검증 오류(Key Usage)
	public static final int	ERR_PATH_VALIDATION_BASIC_CONSTS= 1520; //인증서 경로 검증 오류
	public static final int	ERR_PATH_VALIDATION_NAME_CONSTS	= 1521; //인증서 경로 검증 오류
	public static final int	ERR_PATH_VALIDATION_CERT_POLICIES= 1522; //인증서 경로 검증 오류
	public static final int ERR_HOLDED_CERT    				= 1524; //유보된 인증서
	public static final int ERR_REVOKED_CERT    			= 1525; //폐지된 인증서
	public static final int	ERR_EXPIRED_CERT				= 1540; //만료된 인증서
	public static final int	ERR_NOT_CERT					= 1541; //인증서가 아님
	
	/**
	 * Has no description, and callers can only tell it apart from 1538 by the number.
	 */
	public static final int ERR_MAKE_CAPUBS					= 1537;
	public static final int ERR_FAIL_OPTAIN_CERT_PATH		= 1538; //인증서 경로 획득 실패.
	
	public static final int	ERR_WRONG_CAPUBS				= 1543; //잘못된 CA PUB E 값
	public static final int ERR_NOT_SETROOTCA				= 1544; //루트인증서가 셋팅되지 않음.
	public static final int ERR_NOT_EXISTCONFFILE			= 1545; //config파일이 없습니다.
	
	//FileProcess
	public static final int	ERR_READ_FILE					= 2500; //파일 읽기 오류
	public static final int	ERR_SAVE_FILE					= 2501; //파일 저장 오류
	public static final int	ERR_EMPTY_FILE					= 2502; //파일 내용 없음
	public static final int	ERR_SAVE_CERT					= 2503; //CLIENT 인증서 저장 오류
	public static final int	ERR_READ_CERT					= 2504; //CLIENT 인증서 읽기 오류
	public static final int	ERR_DELETE_CERT					= 2505; //CLIENT 인증서 삭제 오류
	public static final int	ERR_SAVE_PRIKEY					= 2506; //CLIENT 개인키 저장 오류
	public static final int	ERR_READ_PRIKEY					= 2507; //CLIENT 개인키 읽기 오류
	public static final int	ERR_DELETE_PRIKEY				= 2508; //CLIENT 개인키 삭제 오류
	/**
	 * Bundled with file codes because it is raised when reading from disk or removable storage
	 * fails.
	 */
	public static final int ERR_READ_RANDOM_FOR_VID			= 2519; //하드디스크/이동디스크사용자의 VID RANDOM 읽기 실패시
	public static final int ERR_FILE_SEEK_END				= 2521;
	public static final int ERR_FILE_SEEK_BEGIN				= 2522;
	public static final int ERR_FILE_SIZE					= 2523;
	public static final int ERR_FILE_CREATE					= 2524;
	
	//PKI
	public static final int ERR_WRONG_PRIKEY				= 2000; //잘못된 개인키
	public static final int ERR_WRONG_ENC_PRIKEY			= 2001; //잘못된 비밀번호
	public static final int ERR_ENCRYPT_PRIKEY				= 2002; //개인키 암호화 오류
	public static final int ERR_NOT_MATCHED_KEY_PAIR		= 2003; //잘못된 Key Pair
	public static final int ERR_WRONG_PASSWORD				= 2004; //잘못된 패스워드
	/**
	 * These three sit under the PKI heading but use the 13000 range shared with ERR_UNKNOWN.
	 */
	public static final int ERR_DELETE_FILE					= 13000; //파일 삭제 오류
	public static final int ERR_OPEN_DB						= 13002; //db 오픈오류
	public static final int ERR_OPEN_SD_CARD				= 13003; //SD Card 오픈 오류
	
	//KeyMgr
	public static final int	ERR_INVALID_SYM_ALG				= 5000;
	public static final int	ERR_GEN_RANDOM					= 5001;
	public static final int	ERR_INVALID_KEY_LEN				= 5002;
	public static final int	ERR_INVALID_IV_LEN				= 5003;
	public static final int	ERR_NOT_SET_KEY_IV				= 5004;
	public static final int	ERR_ENCRYPT_DATA				= 5005;
	public static final int	ERR_DECRYPT_DATA				= 5006;
	public static final int	ERR_INVALID_HASH_ALG			= 5007;
	public static final int ERR_SIGN						= 5008;
	public static final int ERR_VERIFY_SIGNATURE			= 5009;
	public static final int ERR_DIGEST_DATA					= 5010;
	public static final int ERR_INVALID_MAC_ALG				= 5011;
	public static final int ERR_GEN_MAC						= 5012;
	public static final int ERR_VERIFY_MAC					= 5013;
	public static final int ERR_INVALID_KEY_TYPE			= 5014;
	public static final int ERR_KEY_GENERATE				= 5015;
	public static final int ERR_INVALID_ASYM_ALG			= 5016;
	public static final int ERR_CHECK_KEY_PAIR				= 5017;
	public static final int ERR_GENERATE_KEY_PAIR			= 5018;
	public static final int ERR_WRONG_PUBKEY_INFO			= 5019;
	
	//PKI
	public static final int ERR_NOT_KM_CERT					= 3001; //키 교환용 인증서가 아님
	public static final int ERR_NOT_SIGN_CERT				= 3000; //서명용 인증서가 아님
	public static final int ERR_NOT_EXIST_SIGNER_CERT		= 3005; //서명자 인증서가 존재하지 않음
	/**
	 * The VID group counts down from 3502 to 3500 in declaration order.
	 */
	public static final int ERR_INVALID_VID					= 3502; //올바르지 않은 VID
	public static final int ERR_NOT_EXIST_VID_IN_CERT		= 3501; //개인키 사용시 인증서에 VID가 존재하지 않음
	public static final int ERR_NOT_EXIST_RANDOM_IN_PRIKEY	= 3500; //개인키 사용시 Random 값이 존재하지 않음
	
	//Envelop
	public static final int ERR_MAKE_ENVELOPED_DATA			= 3006; //전자봉투 생성 오류
	public static final int ERR_WRONG_ENVELOPED_DATA		= 3007; //잘못된 전자봉투
	public static final int ERR_WRONG_RECIPIENT_CERTS		= 3008;
	
	//SignData
	public static final int ERR_MAKE_SIGNED_DATA			= 3002; //전자서명 생성 오류
	public static final int ERR_WRONG_SIGNED_DATA			= 3003; //잘못된 전자서명
	public static final int	ERR_WRONG_TIME					= 3004; //컴퓨터 시간이 정확하지 않음
	
	//공통
	public static final int ERR_INVALID_DATA_TYPE			= 6009;
	
	//SignedAndEnvelopedData
	public static final int ERR_MAKE_SIGNED_AND_ENVELOPED_DATA = 3010;
	public static final int ERR_WRONG_SIGNED_AND_ENVELOPED_DATA = 3011;
	public static final int ERR_WRONG_SIGNER_CERTS			= 3012;
	public static final int ERR_CANNOT_DECRYPT_DATA			= 3013;
	
	//DS Storage
	public static final int ERR_UNKNOWN_CERT_TYPE			= 7000;
	public static final int ERR_UNKNOWN_SIGNDATA_TYPE		= 7001;
	public static final int ERR_UNKNOWN_ENVDATA_TYPE		= 7002;
	
	//ReverseAPI
	public static final int ERR_NOT_SUPPORTED_SIGNER_TYPE	= 6502; //현재 인증서는 서명에 사용할수 없습니다.
	
	//Etc
	public static final int ERR_GET_CRL_FROM_CERT			= 6010;
	
	//Base64 Error
	public static final int ERR_BASE64_ENCODE = 5500;
	public static final int ERR_BASE64_DECODE = 5501;	
	
	
}
