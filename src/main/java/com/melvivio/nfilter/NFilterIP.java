package com.melvivio.nfilter;

import android.app.Activity;

import com.melvivio.NSafer;
import com.melvivio.nfilter.util.NFAsyncTask;
import com.melvivio.nfilter.util.NFilterLOG;

public class NFilterIP {

	private static final byte[] keyTable = {121, 103, -73, 121, 29, 19, 15, 7, 9, 9, 0, 11, 23, 2, 45, 13, 18, -5, 23, -31,
			17, -38, 47, 8, 11, 14, 18, 44, 7, 15, 5, -2, 22, 7, -66, 79, 29, -11, 12, 21, 14, -1, 16, 9, -25, 47, -9,
			20, 7, 4, 18, 4, 30, -79, 36, 10};
	private static int keyOffset = 223;

	private byte[][] keyPairs;
	private Activity activity;
	private NSafer safer = null;
	/**
	 * Stored by setTimeout; limits how long ECDHProtocol(String) waits for the server key.
	 */
	private int timeout = 300000;
	private byte[] serverPublicKey = null;

	/**
	* 콘스트럭터                         
	* @param act 애플리케이션의 액티비티     
	*/
	public NFilterIP(Activity act) {
		activity = act;
		safer = new NSafer();
	}

	/**
	* 비대칭키 암호화를 진행하기 위해  base64 인코딩된 서버의 공개키를 전달하여 줍니다.                        
	* @param serverPublicKey base64 인코딩된 서버 공개키
	*/
	public void setServerPublicKey(String serverPublicKey) {
		this.serverPublicKey = safer.Base64Decode(serverPublicKey);
	}

	/**
	* 키쌍을 생성하여 그 공개키를 서버 공개키로 설정합니다.
	* @return 공개키 생성 성공 여부
	*/
	public boolean ECDHProtocol() {
		byte[][] keyPair = safer.GenerateKeypair();

		// The generated public key is stored as the server key, so later derivation uses this
		// device's own key pair.
		if (keyPair[0] == null ||(serverPublicKey = keyPair[0]) == null) {
			return false;
		} else {
			return true;
		}
	}

	/**
	* 주어진 주소에서 서버 공개키를 받아올 때까지 기다립니다.
	* @return 공개키 수신 성공 여부
	*/
	public boolean ECDHProtocol(String nfilterURL) {
		boolean result = false;
		String pubKey = "";

		NFAsyncTask aTask = new NFAsyncTask();
		aTask.execute(nfilterURL);
		
		// Polls every 100 ms until the task returns a key or the timeout elapses.
		long deadline = System.currentTimeMillis() + timeout;
		while (true) {
			try {
				if (aTask.getPublicKey() == null) {
					if (System.currentTimeMillis() >= deadline) {
						break;
					}
					Thread.sleep(100);
					continue;
				}

				pubKey = aTask.getPublicKey();

				// An empty key leaves result false and serverPublicKey unchanged.
				if (!pubKey.equals("")) {
					serverPublicKey = safer.Base64Decode(pubKey);
					result = true;
				}
			}catch(Exception e){
				byte[] table = keyTable;
				byte b = table[10];
				NFilterLOG.i(decodeString(b, -table[19], b).intern(), String.valueOf(e));
			}
			// The loop always exits after one key read or one exception, so it runs at most once
			// past the wait.
			break;
		}
		return result;
	}

	/**
	* 응답자 키쌍을 생성하고 서버 공개키로 공유 값을 유도합니다.
	*/
	public void Rensponder() {
		byte[] table = keyTable;
		NFilterLOG.i(decodeString(table[49], 40, table[32]).intern(),
				new StringBuilder(decodeString(table[54] + 1, table[10], table[5]).intern()).append(safer.Base64Encode(serverPublicKey)).toString());

		// A new key pair is made on every call, replacing keyPairs, so GetPublicKey then returns
		// the new public key.
		keyPairs = safer.GenerateKeypair();
		safer.NF_DeriveZ(serverPublicKey, keyPairs[1]);

	}

	/**
	* 랜덤한 순서로 섞인 배열을 생성하기 위해 사용 <br /> 
	* 난수의 수 만큼 원소로 채워진 배열에 중복 값을 갖지 않게 난수를 포함
	* @param range 배열의 길이
	* @return byte[] 배열의 길이만큼 중복되는 값이 없이 생성된 어레이
	*/
	public byte[] GenPermutation(int range) {
		// Runs a full key exchange before shuffling; reGenPermutation skips it and reuses the
		// current state.
		Rensponder();
		return safer.GenPermutation(range);	
	}
	
	/**
	* Rensponder 호출 없이 랜덤한 순서로 섞인 배열을 다시 생성
	* @param range 배열의 길이
	*/
	public byte[] reGenPermutation(int range) {
		return safer.GenPermutation(range);	
	}
	
	/**
	* 랜덤한 순서로 섞인 배열을 생성하기 위해 사용
	* @param lenth 배열의 길이
	*/
	public byte[] GenPermutationChar(int lenth) {
		return safer.GenPermutationChar(lenth);
	}

	/**
	* 패딩 텍스트 생성
	*/
	public byte[] GenPadString(int length,int levelOfPadding) {

		return safer.GenPadString(length,levelOfPadding);

	}
	
	/**
	* Key Gap 문자열 생성
	*/
	public byte[] GenKeyGapString(int length,int levelOfPadding) {

		return safer.GenKeyGapString(length, levelOfPadding);

	}
	
	/**
	* 시드 값을 감소시킵니다.
	*/
	public void remove() {
		safer.DecrSeed(17);
	}

	/**
	* 계산된 공개키 값을 로컬 클라이언트에서 리턴  
	* @return 공개키 값을 base64인코딩된 글자열로 리턴
	*/
	public String GetPublicKey() {

		// Throws NullPointerException unless Rensponder has run since construction or reset.
		return safer.Base64Encode(keyPairs[0]);

	}

	/**
	* 시드로부터 난수 배열을 생성
	* @return byte[] 생성된 난수 값을 어레이 값으로 처리한 값
	*/
	public byte[] GenRandFromSeedtoByteAry (int length) {
		byte[] byteArray = safer.GenRandFromSeed(length);
		for (int i = 0; i < byteArray.length; i++) {
			// randVal lies in 33..124, so every byte becomes a printable character.
			int randVal = (byteArray[i] & 0xff) % 92 + 33;
			byteArray[i] = (byte)(randVal & 0xff);
		}
		return byteArray;
	}

	public int[] GenRandFromSeed(int lenth) {
		byte[] oRand = safer.GenRandFromSeed(lenth);
		int[] iRand = new int[oRand.length];
		for (int i = 0; i < oRand.length; i++) {
			// Maps each random byte into 0..9, e.g. 0xFF gives 255 % 10 = 5.
			iRand[i] = (oRand[i] & 0xff) % 10;
		}
		return iRand;
	}
	
	public byte[] GenRandFromSeedChar(int lenth) {

		return safer.GenRandFromSeed(lenth);
		
	}
	
	public int[] GenRandFromSeed2(int lenth) {
		byte[] oRand = safer.GenRandFromSeed(lenth);
		int[] iRand = new int[oRand.length];
		for (int i = 0; i < oRand.length; i++) {
			// Maps each random byte into 0..99, e.g. 200 gives 0.
			iRand[i] = (oRand[i] & 0xff) % 100;
		}
		return iRand;
	}
	
	/**
	* 입력값을 암호화하여 base64 인코딩된 문자열로 반환
	* @param target encrypt 하기 위한 인자값
	* @return String: 암호화된 텍스트
	*/
	public String encrypt(String target) {

		return safer.Base64Encode(safer.encrypt(target.getBytes()));

	}
	
	public String encrypt(byte[] target) {

		return safer.Base64Encode(safer.encrypt(target));

	}
	
	public void setSeed(byte[] Seed) {

		 safer.setSeed(Seed);

	}

	public void setTimeout(int milliseconds) {
		timeout = milliseconds;
	}

	public String getServerPublicKey() {
		return safer.Base64Encode(serverPublicKey);
	}

	/**
	 * After reset the object cannot be reused: safer is null, so every other method throws
	 * NullPointerException.
	 */
	public void reset() {
		safer.reset();
		// keyPairs is still null if Rensponder was never called.
		if (keyPairs != null) {
			keyPairs[0] = null;
			keyPairs[1] = null;
		}
		keyPairs = null;
		serverPublicKey =null;
		safer = null;
	}

	// Rebuilds an obfuscated string from the key table
	private static String decodeString(int start, int offset, int size) {
		int tableIndex = 43 - offset;
		int length = 32 - size;
		int value = start + 78;
		byte[] table = keyTable;
		byte[] out = new byte[length];
		int pos;
		if (table == null) {
			value = tableIndex + length - 10;
			pos = 0;
		} else {
			pos = 0;
		}
		while (true) {
			int next = pos + 1;
			out[pos] = (byte) value;
			if (next == length) {
				return new String(out, 0);
			}
			tableIndex++;
			value = value + table[tableIndex] - 10;
			pos = next;
		}
	}
}
