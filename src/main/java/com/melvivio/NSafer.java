/*
 * Wraps a native NSaferJNI object to generate key pairs, derive a shared key, sign, verify,
 * encrypt, decrypt and produce seed-driven byte strings. DeriveKey stores derivedKey, which the
 * one-argument encrypt and decrypt, getSecureKey and GenPermutation read. NF_DeriveZ or setSeed
 * fill seed and signedSeed, which GenRandFromSeed, GenPadString, GenPermutationChar and
 * GenKeyGapString read and update. Messages go through LOG, filtered by logLevel, and fixed
 * strings are rebuilt at run time by decodeString from ENCODED_TABLE.
 */
package com.melvivio;

import android.util.Log;

public class NSafer
{
	private static final byte[] ENCODED_TABLE = {
		39, 74, 76, -26, -20, -15, -6, 15, -15, 73, -78, 81, -82, -7, 17, -12, 1, 
		4, -10, 4, -22, 87, -67, -22, -1, 10, 1, -11, -8, 9, 4, 0, -21, 9, -8, -1, 
		76, -84, 11, -16, -4, 7, -10, 56, 3, -10, -5, 74, -86, 3, 77, -48, -19, 25, 
		-35, -15, 7, -15, 15, 24, -28, -22, 87, -15, 11, -53, -35, 17, -21, -3, 0, 
		81, -69, -14, 9, -3, 41, 24, 3, -10, -5, 74, -86, 3, 77, -48, -19, 22, -32, 
		-11, 7, -15, 15, -21, 13, 24, -28, -22, 7, 13, -10, -11, 80, -15, 11, -53, 
		-35, 17, -21, -3, 0, 81, -69, -14, 9, -3, 41, 24, 3, -10, -5, 74, -86, 3, 77
		, -48, -19, 10, -24, 0, -9, 76, -15, 11, -53, -35, 17, -21, -3, 0, 81, -69, 
		-14, 9, -3, 41, 24, 6, -37, -5, -10, 13, -15, -19, 22, -32, -17, 31, -35, 17
		, -21, -3, 0, 46, -46, 9, -3, 41, 24, -3, -3, -3, -3, -3, -3, -3, -3, -3, 
		-42, -3, -3, -3, -3, -3, };
        private static int ENCODED_KEY = 56;

        public final int	FATAL   = 50000; // Verbosity level  
        public final int	ERROR   = 40000; // for setLogLevel()  
        public final int	WARN    = 30000;  
        public final int	INFO    = 20000;  
        public final int	DEBUG   = 10000;  
        
        /**
         * Defaults to INFO, so DEBUG messages such as Verify's result are dropped until
         * setLogLevel lowers it.
         */
        private int    logLevel = INFO;
		
        private byte[] signKey = decodeString(ENCODED_KEY - 2, 164, ENCODED_TABLE[53]).getBytes();
        private NSaferJNI  jni = null;
        private byte[] seed = null;
        private byte[] signedSeed = null;
        private byte[] derivedKey;

	public NSafer()
	{
		super();
		jni = new NSaferJNI();
	}

	public byte[][] GenerateKeypair()
	{
		byte[][] ret = null;
		ret = jni.N_GenerateKeypair( 5, 2 );

		// Both halves of the pair must be non-null; otherwise the native status code is logged and
		// null is returned.
		if (ret[0] == null || ret[1] == null) {
			LOG(ERROR, decodeString(ENCODED_TABLE[31], ENCODED_TABLE[9], ENCODED_TABLE[31]) +
					   jni.N_GetStatusCode() );
			return null;
		}
		return ret;
	}

	public void DeriveKey(byte[] prv, byte[] pub)
	{		
		// derivedKey is overwritten even when derivation fails, so a failure leaves it null for
		// the derivedKey-based methods.
		derivedKey = jni.N_DeriveKey( 5, 2, prv, pub );
		
		if (derivedKey == null) {
			LOG(ERROR, decodeString(ENCODED_TABLE[31], ENCODED_TABLE[0], ENCODED_TABLE[147]) +
					   jni.N_GetStatusCode() );
		}
	}

	public byte[] Sign(byte[] key, byte[] data)
	{
		byte[] signature = jni.N_Sign(7, key, data);
		
		if (signature == null) {
			LOG(ERROR, decodeString(ENCODED_TABLE[31], ENCODED_TABLE[31] | 0x71, ENCODED_TABLE[38]) +
					   jni.N_GetStatusCode() );
		}
		
		return signature;
	}
	
	public int Verify(byte[] key, byte[] signature, byte[] data)
	{
		int ret = jni.N_Verify(7, key, signature, data);

		LOG(DEBUG, decodeString(-ENCODED_TABLE[52], ENCODED_TABLE[24], ENCODED_TABLE[31]) + ret );
		return ret;
	}
	
	
	public byte[] encrypt(byte[] key, byte[] data)
	{
		return jni.N_Encrypt( 5, key, data );
	}

	public byte[] encrypt(byte[] data)
	{
		return encrypt(derivedKey, data);
	}

	public byte[] decrypt(byte[] key, byte[] data)
	{
		return jni.N_Decrypt( 5, key, data );
	}

	public byte[] decrypt(byte[] data)
	{
		return decrypt(derivedKey, data);
	}

	public byte[] getSecureKey()
	{
		return derivedKey;
	}

	public byte[] Base64Decode( String src )
	{
		return jni.N_Base64Decode( src );
	}

	public String Base64Encode( byte[] buf )
	{
		return jni.N_Base64Encode( buf );
	}

	public void FHexDump( byte[] buf, String ofile, String title )
	{
		jni.N_FHexDump( buf, ofile, title );
	}

	public void LOG( int level, String msg )
	{
		// At INFO (20000), a WARN (30000) message passes and a DEBUG (10000) one does not. The
		// Android priority comes from logLevel, not level, so at INFO every passing message goes
		// to Log.d; any other logLevel value logs nothing.
		if (level < logLevel)
			return;
		switch (logLevel) {
			case FATAL:
				Log.e(decodeString(ENCODED_TABLE[59], 142, 34), msg );
				break;
			case ERROR:
				Log.w(decodeString(ENCODED_TABLE[59], 142, 34), msg );
				break;
			case WARN:
				Log.i(decodeString(ENCODED_TABLE[59], 142, 34), msg );
				break;
			case INFO:
				Log.d(decodeString(ENCODED_TABLE[59], 142, 34), msg );
				break;
			case DEBUG:
				Log.v(decodeString(ENCODED_TABLE[59], 142, 34), msg );
				break;
			default:
				break;
		}
	}

	public void setLogLevel( int level )
	{
		logLevel = level;
	}

	
	/********************************************************************
	 * Seed-based helper methods
	 ********************************************************************/
	public void NF_DeriveZ(byte[] prv, byte[] pub)
	{
		seed = signedSeed = null;
		DeriveKey( prv, pub );
		// seed is a copy, so IncrSeed and DecrSeed never change derivedKey; signedSeed is the
		// signature of that copy under signKey.
		seed = derivedKey.clone();
		signedSeed = Sign( signKey, seed );
	}
	
	public byte[] GenPermutation(int size)
	{
		return jni.N_GenPermutation(derivedKey,size);

	}
	
	public byte[] GenPermutationChar(int size)
	{
		// Re-signing the current seed on each call means IncrSeed or DecrSeed changes alter the
		// resulting permutation.
		signedSeed = Sign( signKey, seed );
		return jni.N_GenPermutation(signedSeed,size);

	}

	public byte[] GenRandFromSeed( int len )
	{
		return jni.N_GenRandFromSeed( seed, len );
	}
	
	public byte[] GenPadString( int delta, int base)
	{
		// Byte 3 of seed (17 % 7) is bumped before each call, so successive pad strings start from
		// different seeds.
		IncrSeed(17);
		return jni.N_GenPadString( seed, delta, base );
	}
	
	public byte[] GenKeyGapString(int max, int min)
	{
		byte[] key = null;
		
		// Each call signs the previous signedSeed, chaining the values, so repeated calls feed
		// different input to the native generator.
		signedSeed = jni.N_Sign(7, signKey, signedSeed);
		
		key = jni.N_GenKeyGapString(signedSeed,max,min);
		
		if (key == null)
			LOG(ERROR, decodeString(ENCODED_TABLE[59], 148, ENCODED_TABLE[59]) + jni.N_GetStatusCode() );
		
		return key;
	}
		
	public void IncrSeed( int s )
	{
		// Only indexes 0 to 6 are touched, so seed needs at least 7 bytes; a negative s gives a
		// negative remainder and an out-of-range index. The byte wraps from 127 to -128.
		if (seed != null)			
			seed[s%7] += 1;
	}
	
	public void DecrSeed( int s )
	{
		if (seed != null)			
			seed[s%7] -= 1;
	}

	public void setSeed(byte[] seedStr)
	{
		// derivedKey keeps the caller's array, while seed gets its own copy.
		derivedKey = seedStr;
		seed = seedStr.clone();
		signedSeed = Sign( signKey, seed );
	}

	public void reset()
	{
		jni = null;
	}

	// Decodes a string from the encoded table
	private static String decodeString(int base, int index, int lengthBase)
	{
		// Output length is 41 - lengthBase (e.g. lengthBase 34 gives 7 bytes). The first byte is
		// 102 - base, and each later byte is the previous value minus table[pos] minus 2, with pos
		// starting at index + 5. The bytes become chars through the String(byte[], int)
		// constructor with high byte 0, and the result is interned.
		byte[] table = ENCODED_TABLE;
		int value = 102 - base;
		int pos = index + 4;
		int length = 41 - lengthBase;
		byte[] out = new byte[length];
		int last = length - 1;
		int i;
		if (table == null) {
			value = last + -value - 2;
			i = 0;
		} else {
			i = 0;
		}
		while (true) {
			out[i] = (byte) value;
			if (i == last) {
				return new String(out, 0).intern();
			}
			pos++;
			byte b = table[pos];
			i++;
			value = value + -b - 2;
		}
	}
}
