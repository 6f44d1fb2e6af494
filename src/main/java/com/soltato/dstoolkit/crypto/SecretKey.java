package com.soltato.dstoolkit.crypto;

import com.soltato.dstoolkit.exception.DSToolkitException;

/**
 * 대칭키로 사용할 비밀키를 정의하는 클래스이다.
 */
public class SecretKey implements Key {
	private String keyAlg = "";
	private byte[] key = null;
	private byte[] iv = null;
	/**
	 * While set, changedKey and changedIv take precedence over key and iv in the getters.
	 */
	private byte[] changedKey = null;
	private byte[] changedIv = null;

	/**
	 * 대칭키를 가진 객체를 생성한다.
	 *
	 * @param keyAlg the secret key algorithm
	 * @param key    the secret key
	 * @param iv     the initial vector
	 * @exception DSToolkitException the wrapper of error code
	 */
	public SecretKey(String keyAlg, byte[] key, byte[] iv)
		throws DSToolkitException {
		if(keyAlg==null || keyAlg.length()==0)
			throw new DSToolkitException("The algorithm is empty."
					+" You must input a value for it.");

		if(key==null || key.length==0)
			throw new DSToolkitException("The key is empty."
					+" You must input a value for it.");

		if(iv==null || iv.length==0)
			throw new DSToolkitException("The iv is empty."
					+" You must input a value for it.");

		this.keyAlg = keyAlg;
		this.key = key;
		this.iv = iv;
	}

	/**
	 * 대칭키를 설정한다.
	 *
	 * @param key    the secret key
	 * @param iv     the initial vector
	 * @exception DSToolkitException the wrapper of error code
	 */
	public void setKeyAndIv(byte[] key, byte[] iv)
		throws DSToolkitException {
		if(key==null || key.length==0)
			throw new DSToolkitException("The key is empty."
					+" You must input a value for it.");

		if(iv==null || iv.length==0)
			throw new DSToolkitException("The iv is empty."
					+" You must input a value for it.");

		// Clearing the changed values makes the getters return the newly set key and IV rather
		// than a stale derived pair.
		this.iv = iv;
		this.key = key;
		this.changedKey = null;
		this.changedIv = null;
	}

	/* (non-Javadoc)
	 * @see com.soltato.dstoolkit.crypto.Key#getKeyAlg()
	 */
	public String getKeyAlg() {
		return this.keyAlg;
	}

	/* (non-Javadoc)
	 * @see com.soltato.dstoolkit.crypto.Key#getKey()
	 */
	public byte[] getKey() {
		// The derived key, once set, hides the original one; only setKeyAndIv or a null from
		// setChangedKeyAndIV brings the original back.
		if(this.changedKey != null) return this.changedKey;
		else return this.key;
	}

	/**
	 * 초기값을 반환한다. 변형된 초기값이 설정되어 있으면 그 값을 반환한다.
	 *
	 * @return the IV
	 */
	public byte[] getIv() {
		if(this.changedIv != null) return this.changedIv;
		else return this.iv;
	}

	/**
	 * 변형된 키와 초기값을 설정한다.
	 */
	protected void setChangedKeyAndIV(byte[] changedKey, byte[] changedIv) {
		// Either argument may be null, in which case the matching getter falls back to the
		// original value on its own.
		this.changedKey = changedKey;
		this.changedIv = changedIv;
	}
}
