package com.melvivio.nfilter.util;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Rect;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.Window;
import android.view.WindowManager;

import com.melvivio.NSafer;

import java.lang.reflect.Field;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Filename    : NFilterUtils.java
 * 기 능    : 암호화/복호화 class
 * 사 용 법 : (byte[])decrypt(String key,byte[] encrypted_data)등의 method 사용하여 데이터 암호화/복호화 기능 수행
 */
public class NFilterUtils {

	/**
	 * Runs once per instance. It generates a key pair and derives the session key that every
	 * safer.encrypt/decrypt call below uses.
	 */
	private NFilterUtils() {

		safer = new NSafer();

		byte[][] keypair = null;

		keypair = safer.GenerateKeypair();

		publicKey = keypair[0];
		privateKey = keypair[1];

		safer.DeriveKey(publicKey, privateKey);
	}

	private static NFilterUtils instance = null;
	/**
	 * Static and shared by the whole process. reset() sets it to null, so get a fresh object from
	 * getInstance before calling the instance methods again.
	 */
	private static NSafer safer = null;

	private static byte[] publicKey = null;
	private static byte[] privateKey = null;

	/**
	 * singletone 으로 구현되나 thread safe 하게 synchronized 구현
	 * SAFER 객체생성하여 키쌍을 SAFER 클래스 라이브러리에서 요청하여 키 설정
	 * @return NFilterUtils 싱글톤 객체 반환
	 */
	public static synchronized NFilterUtils getInstance() {
		// Synchronized so that concurrent first calls create only one key pair.
		if (instance == null) {
			instance = new NFilterUtils();
		}
		return instance;
	}

	/**
	 * SAFER 세션키로 데이터를 복호화한다.
	 */
	public byte[] nSaferDecrypt(byte[] data) {
		return safer.decrypt(data);
	}

	/**
	 * SAFER 세션키로 데이터를 암호화한다.
	 */
	public byte[] nSaferEncrypt(byte[] data) {

		return safer.encrypt(data);
	}

	/**
	 * Base64로 인코딩된 암호화 문자열을 16 byte 블록 단위로 복호화한다.
	 *
	 * @param chipText Base64 형식 암호화 문자열
	 * @return 복호화된 데이터를 byte array 로 return
	 */
	public byte[] nSaferDecryptWithBase64(String chipText) {

		if (chipText == null) {
			// Null input gives an empty array, not null.
			return new byte[0];
		}

		byte[] temp = safer.Base64Decode(chipText);
		byte[] temp2 = null;
		byte[] temp3 = null;

		// Decoded data is handled in 16-byte blocks plus a tail. For example, 40 bytes give 2 full
		// blocks and an 8-byte tail. The result has the same length as the decoded input.
		int nDecryptCount = temp.length / 16;
		int nLeftCount = temp.length % 16;

		byte[] returnBuff = new byte[temp.length];

		for (int i = 0; i < nDecryptCount; i++) {
			// 데이터 복사
			temp2 = new byte[16];
			System.arraycopy(temp, i * 16, temp2, 0, 16);

			// 복호화
			temp3 = safer.decrypt(temp2);
			// 복호화 결과 복사
			System.arraycopy(temp3, 0, returnBuff, i * 16, 16);
		}

		if (nLeftCount > 0) {
			// 데이터 복사
			temp2 = new byte[nLeftCount];
			System.arraycopy(temp, nDecryptCount * 16, temp2, 0, nLeftCount);
			// 복호화
			temp3 = safer.decrypt(temp2);
			// 복호화 결과 복사
			System.arraycopy(temp3, 0, returnBuff, nDecryptCount * 16, nLeftCount);
		}

		// 메모리 공간 지우기 temp
		for (int i = 0; temp3 != null && i < temp3.length; i++) {
			temp3[i] = 0;
		}
		// 메모리 공간 지우기 (입력 데이터)
		for (int i = 0; i < temp.length; i++) {
			temp[i] = 0;
		}
		// 메모리 공간 지우기 (블록 데이터)
		for (int i = 0; temp2 != null && i < temp2.length; i++) {
			temp2[i] = 0;
		}

		return returnBuff;
	}

	/**
	 * nfilter 암호화값 반환 Base64 형식으로 변환
	 *
	 * @param data 암호화할 데이터
	 * @return Base64 형식 문자열 반환
	 */
	public String nSaferEncryptWithBase64(byte[] data) {

		return safer.Base64Encode(safer.encrypt(data));
	}

	/**
	 * Base64형태의 문자열을 Encoding한다.
	 *
	 * @param data Base64 형식 인코딩 문자열
	 * @return 인코딩 문자열 반환
	 */
	public static String base64Encode(byte[] data) {
		// The static helpers use a new NSafer, not the singleton's session.
		NSafer safer = new NSafer();
		return safer.Base64Encode(data);
	}

	/**
	 * Base64형태의 디코딩 문자열처리 메소드 호출
	 *
	 * @param data Base64 형식 디코딩 문자열
	 * @return 디코딩 문자열 반환
	 */
	public static byte[] base64Decode(String data) {
		NSafer safer = new NSafer();
		return safer.Base64Decode(data);
	}

	/**
	 * 데이터를 암호화한다.
	 *
	 * @param tempKey 암호화 키 스트링 데이터
	 * @param message plain 메시지 문자열
	 * @return 암호화된 데이터 문자열을 byte array 로 return
	 */
	public byte[] encrypt(String tempKey, byte[] message) {
		byte[] digest = null;
		byte[] returnBuf = null;
		NSafer safer = new NSafer();

		// The key is the nFilterMD5 digest of tempKey's bytes in the platform default charset. If
		// the digest fails, null is passed on.
		digest = nFilterMD5(tempKey.getBytes());

		returnBuf = safer.encrypt(digest, message);

		return returnBuf;
	}

	/**
	 * message digest로 데이터를 전처리
	 * @param data 다이제스트할 데이터
	 * @return 다이제스트 값, 실패 시 null
	 */
	public byte[] nFilterMD5(byte[] data) {
		try {
			int dataSeed = seed &0x77;
			int seed2 = encodedBytes[105] -1;
			String str = decodeString(dataSeed, dataSeed | 0x20, seed2);
			MessageDigest md = MessageDigest.getInstance(str);
			byte[] returnByte;

			md.reset();
			returnByte = md.digest(data);

			return returnByte;
		} catch (Exception e) {
			// Any failure returns null rather than throwing.
			return null;
		}
	}


	/**
	 * 데이터를 복호화한다.
	 *
	 * @param encryptKey base64 형태로 암호화된 문자열
	 * @return byte array ( db 에 값을 넣을 수 있도록..)
	 */
	public byte[] decrypt(String encryptKey) {
		byte[] returnBuff;
		try {
			// Uses a key from the string table. A NullPointerException is logged and turns into an
			// empty array.
			returnBuff = decrypt(decodeString(encodedBytes[49], -encodedBytes[13], encodedBytes[17] + 1), encryptKey);
		} catch (NullPointerException npe) {
			String seed3 = decodeString(-encodedBytes[15], seed << 2, 41);
			byte base = encodedBytes[24];
			int op1 = base | 0x1e;
			Log.e(seed3,decodeString(base, op1, op1 - 2));
			returnBuff = new byte[0];
		}
		return returnBuff;
	}

	private static int seed = 31;
	private static final byte[] encodedBytes = {92, -52, -93, 80, -32, -7, -1, -4, -15, 81, -9, 3, -58, -21, 2, -19, 9, 69, -76, -13, 80, -61, -14, -16, 0, -4, -4, -4, -4, -4, -4, -4, -4, 6, -12, -4, -1, -18, -10, 6, -7, 20, 58, -72, -12, 8, -4, 0, -22, 16, 62, -76, -13, 80, -81, -10, 6, -3, 73, 6, 12, -8, -7, 5, -12, -1, -18, 45, -40, -13, 0, 1, 8, -27, 35, -25, -20, 18, 10, -24, 10, -1, 3, -22, 8, -9, -2, 12, -6, -2, -20, 16, -12, 0, -7, -1, -4, -15, 8, 4, 17, -8, -6, -4, -39, 43, -16, 7, -17, 0, 3, 2, -4, 16, -22, -4, -1, 17, -6, -2, -20, 16, -12, 0, -7, -1, -4, -15, 5, -38, -6, -11, 12, -16, 11, -8, 7, -14, -11};

	/**
	 * 문자열의 복호화를 건별로 처리한다.
	 *
	 * @param tempKey : 키값
	 * @param message : base64 형태로 암호화된 문자열
	 * @return byte array ( db 에 값을 넣을 수 있도록..)
	 */
	public byte[] decrypt(String tempKey, String message) {
		int messageLength = 0;
		byte[] bytes = null;
		byte[] returnBuff = null;
		NSafer safer = new NSafer();


		bytes = safer.Base64Decode(message);
		// Each decoded byte is decrypted alone as a one-byte input, and the key digest is
		// recomputed for every byte. The output length equals the decoded length.
		messageLength = bytes.length;

		returnBuff = new byte[messageLength];

		for (int i = 0; i < messageLength; i++) {
			byte[] b = { bytes[i] };
			byte[] decrypt = null;

			decrypt = safer.decrypt(nFilterMD5(tempKey.getBytes()), b);

			returnBuff[i] = decrypt[0];

			b[0] = 0x00;
		}

		return returnBuff;
	}

	/**
	 * Base64의 암호화 문자열을 인코딩처리
	 *
	 * @param tempKey 암호화 키스트링
	 * @param message Base64 인코딩 처리할 String 데이터
	 * @return String base64 encoding message
	 */
	public String encryptBase64(String tempKey, byte[] message) {
		return base64Encode(encrypt(tempKey, message));
	}

	/**
	 * Permutation 생성하여 세션값을 반환
	 * @param size 대칭키 길이 반환
	 * @return nSafer 대칭 int 세션값 반환
	 */
	public int[] permutation(int size) {
		byte[] bytes = safer.GenPermutation(size);

		// If GenPermutation returns fewer than size bytes, the remaining entries stay 0. Values
		// are masked to the range 0 to 255.
		int[] ret = new int[size];

		for (int i = 0; i < bytes.length; i++)
			ret[i] = bytes[i] & 0xFF;

		return ret;
	}

	/**
	 * 암호값을 복호화처리한다.
	 *
	 * @param tempKey 키 문자열
	 * @param decryptData 암호화된 데이터
	 * @return byte array ( db 에 값을 넣을 수 있도록..)
	 */
	public byte[] decrypt(String tempKey, byte[] decryptData) {
		NSafer safer = new NSafer();
		return safer.decrypt(nFilterMD5(tempKey.getBytes()), decryptData);
	}

	/**
	 * 해쉬값을 16진수 문자열로 반환
	 * @param strings 해싱처리할 문자열
	 * @return 해쉬된 문자열 반환
	 */
	public String getSHA256(String strings) {
		String SHA = null;
		try{
			MessageDigest sh = MessageDigest.getInstance(decodeString(-encodedBytes[15], 94, seed + 5));
			sh.update(strings.getBytes());
			byte byteData[] = sh.digest();
			StringBuffer sb = new StringBuffer();
			for(int i = 0 ; i < byteData.length ; i++){
				// Adding 0x100 keeps the leading zero. 0x0a gives "10a", then "0a". The result has
				// two hex characters per digest byte.
				sb.append(Integer.toString((byteData[i]&0xff) + 0x100, 16).substring(1));
			}
			SHA = sb.toString();
		}catch(NoSuchAlgorithmException e){
			e.printStackTrace();
			// An unavailable algorithm gives null.
			SHA = null;
		}
		return SHA;
	}

	/**
	 * dp -> pixel 단위 변환 처리
	 * @param dp
	 * @param context
	 * @return pixel 값
	 */
	public static float convertDpToPixel(float dp, Context context){
		Resources resources = context.getResources();
		DisplayMetrics metrics = resources.getDisplayMetrics();
		// The base density is 160 dpi. For example, 10 dp at 480 dpi gives 30 px.
		float px = dp * (metrics.densityDpi / 160f);
		return px;
	}

	/**
	 * pixel -> dp 단위 변환 처리
	 * @param px
	 * @param context
	 * @return dp 값
	 */
	public static float convertPixelsToDp(float px, Context context){
		Resources resources = context.getResources();
		DisplayMetrics metrics = resources.getDisplayMetrics();
		float dp = px / (metrics.densityDpi / 160f);
		return dp;
	}

	/**
	 * 상태바 높이 반환
	 * @param app
	 * @return 상태바 높이
	 */
	public static int getStatusBarHeight(Activity app){

		int height = 0;

		Rect rectgle= new Rect();
		Window window= app.getWindow();
		window.getDecorView().getWindowVisibleDisplayFrame(rectgle);
		// The top of the visible frame is 0 before layout or when there is no status bar. That
		// triggers the resource lookup below.
		height = rectgle.top;

		if(height == 0){
			int statusBarHeight = 0;
			int statusBarHeightId = app.getResources().getIdentifier(decodeString(encodedBytes[16], 108, encodedBytes[99]), decodeString(-encodedBytes[13], encodedBytes[42] - 1, -encodedBytes[15]), decodeString(-encodedBytes[15], 102, -encodedBytes[48]));

			// getIdentifier returns 0 when the name is not found. If both lookups fail, the height
			// stays 0.
			if(statusBarHeightId > 0){
				statusBarHeight = app.getResources().getDimensionPixelSize(statusBarHeightId);
				height = statusBarHeight;
			}else{
				int statusBarHeightId_drheama = app.getResources().getIdentifier(decodeString(encodedBytes[63], encodedBytes[58] + 1, encodedBytes[16]), decodeString(-encodedBytes[13], encodedBytes[42] - 1, -encodedBytes[15]), decodeString(-encodedBytes[15], 102, -encodedBytes[48]));
				if(statusBarHeightId_drheama > 0){
					statusBarHeight = app.getResources().getDimensionPixelSize(statusBarHeightId_drheama);
					height = statusBarHeight;
				}
			}
		}
		return height;
	}

	/**
	 * 단말기의 화면 픽셀 크기를 반환한다.
	 *
	 * @param context Activity 등 context 상속 받은 Component
	 * @return Device real Screen pixel size
	 */
	public static int[] getRealDisplaySize(Context context) {
		int[] ret = new int[2];

		try {
			WindowManager mWmg = (WindowManager) context.getSystemService(decodeString(encodedBytes[41], 130, encodedBytes[24]));
			Display mDisplay = mWmg.getDefaultDisplay();
			DisplayMetrics metrics = new DisplayMetrics();
			mDisplay.getMetrics(metrics);
			ret[0] = metrics.widthPixels;
			ret[1] = metrics.heightPixels;

			// in case of exceptional situation
			if (ret[0] == 0 || ret[1] == 0)
				throw new NullPointerException();
		} catch (IllegalArgumentException iae) {
			iae.printStackTrace();
		} catch (SecurityException se) {
			se.printStackTrace();
		} catch (NullPointerException npe) {
			String seed3 = decodeString(encodedBytes[60], -encodedBytes[21], encodedBytes[49]);
			byte op1 = encodedBytes[99];
			byte op2 = encodedBytes[24];
			Log.e(seed3,decodeString(op1, op2, op2 | 0x2f));
			npe.printStackTrace();
		} catch (Throwable t) {
			// Any other throwable is passed on unchanged.
			throw t;
		}

		return ret;
	}

	/**
	 * 태블릿 또는 폰 구분하기 위한 method 사용
	 *
	 * @param context nFilter 호출한 Context 획득
	 * @return 단말기가 태블릿일 경우 TRUE 태블릿이아닐 경우 FALSE
	 */
	public static boolean isTablet(Context context) {
		// Both large and xlarge screen layouts count as tablets.
		boolean xlarge = ((context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_XLARGE);
		boolean large = ((context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_LARGE);
		return (xlarge || large);
	}

	/**
	 * R class int[] 를 찾기위한 method
	 *
	 * @param context   사용할 application context get
	 * @param className 문자열 명으로 포함되는 리소스 클래스명 type
	 * @param item      리소스 key 명
	 * @return R.java 의 원하는 리소스 int[] 타입의 값의 resource id
	 */
	@SuppressWarnings("rawtypes")
	public static int[] findRClassforIntArr(Context context, String className, String item) {
		int[] idArr = null;
		try {

			// The class name is the package name, a separator, then className. The lookup resolves
			// against the app's own package, not this library's.
			String rName = context.getPackageName() + decodeString(seed & 0x77, 100, encodedBytes[58]) + className;
			Class p = null;
			Field[] f = null;
			p = Class.forName(rName);
			f = p.getDeclaredFields();
			for (Field field : f) {
				if (field.getName().equals(item)) {

					// For a static field the argument to get is ignored. The last matching field
					// wins, and the result is null if none matches or on any exception.
					idArr = (int[]) field.get(new int[0]);

				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return idArr;
	}

	/**
	 * R class int를 찾기위한 method
	 *
	 * @param context   사용할 application context get
	 * @param className 문자열 명으로 포함되는 리소스 클래스명 type
	 * @param item      리소스 key 명
	 * @return R.java 의 원하는 리소스 int 타입의 값의 resource id
	 */
	@SuppressWarnings("rawtypes")
	public static int findRClassforInt(Context context, String className, String item) {
		int ret = 0;
		try {
			String rName = context.getPackageName() + decodeString(seed & 0x77, 100, encodedBytes[58]) + className;
			Class p = null;
			Field[] f = null;
			p = Class.forName(rName);
			f = p.getDeclaredFields();

			for (Field field : f) {
				if (field.getName().equals(item)) {
					// Returns 0 if no field matches or if reflection fails.
					ret = field.getInt(int.class);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return ret;
	}

	/**
	 * 객체 내 resource 값을 초기화처리한다.
	 */
	public void reset() {
		// Clears all static state. The next getInstance call creates a new NSafer and a new key
		// pair.
		publicKey = null;
		privateKey = null;
		safer.reset();
		safer = null;
		instance = null;

	}


	/**
	 * 안드로이드 API 레벨별 릴리즈 구분값 반환
	 *
	 * @param androidVersionCode 버전코드 값
	 * @return 릴리즈 구분값
	 */
	public static int getReleaseVersion(int androidVersionCode) {

		// 7–10 gives 2, 11–14 gives 3, 15–20 gives 4, and 21 or higher gives 5. Below 7 gives 0.
		// For example, 16 gives 4.
		if (androidVersionCode >= 7 && androidVersionCode <= 10) {
			return 2;
		} else if (androidVersionCode >= 11 && androidVersionCode <= 14) {
			return 3;
		} else if (androidVersionCode > 14 && androidVersionCode <= 20) {
			return 4;
		} else if (androidVersionCode > 20) {
			return 5;
		}

		return 0;

	}


	// 각 문자는 이전 문자에서 테이블 값 + 3 을 빼서 복원된다.
	private static String decodeString(int seed1, int seed2, int seed3) {
		// length = 26 - seed1, table index = seed2 + 4, first byte = 119 - seed3. seed1 must stay
		// below 26.
		int first = 119 - seed3;
		byte[] encode = encodedBytes;
		int length = 26 - seed1;
		int index = seed2 + 4;
		byte[] out = new byte[length];
		int pos = -1;
		int current = length - 1;
		decode: {
			int delta;
			int last;
			if (encode == null) {
				delta = index;
				last = current;
			} else {
				pos++;
				out[pos] = (byte) first;
				if (pos == current) {
					break decode;
				}
				delta = encode[index];
				last = current;
				current = first;
			}
			while (true) {
				index++;
				current = current - delta - 3;
				pos++;
				out[pos] = (byte) current;
				if (pos == last) {
					break;
				}
				delta = encode[index];
			}
		}
		return new String(out, 0).intern();
	}
}
