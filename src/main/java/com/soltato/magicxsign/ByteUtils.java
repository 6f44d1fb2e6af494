package com.soltato.magicxsign;

import java.math.BigInteger;
import java.nio.ByteBuffer;

public final class ByteUtils
{
	static {
		new String(new byte[]{13, 10});
	}
	
	private static final String[] KNOWN_PREFIXES = {
		"ORG", "TSA", "SSL", "SVR", "WCP","CAR",
	}; 
	
	/**
	 * Writes two uppercase hex digits per byte for the first cbData bytes, for example 0x3C
	 * becomes "3C". cbData must not exceed bData.length.
	 */
	public static String toHexString(byte[] bData, int cbData)
	{
		StringBuffer reBuff = new StringBuffer();
		for(int m=0;m<cbData;m++){
			int bot1;
			int bot2;

			bot2 = (bData[m] & 0x000f);
			bot1 = (bData[m] & 0x00f0) >> 4;
			
			final char[] table = {'0','1','2','3','4','5','6','7','8',
						    	  '9','A','B','C','D','E','F'};
			reBuff.append(table[bot1]);
			reBuff.append(table[bot2]);
				    	  
		}
		return reBuff.toString();
	} 
	
	/**
	 * 입력받은 문자열이 미리 정의된 접두사와 매치되는지 판단한다.
	 * @param orgName 비교할 문자열
	 * @return 매치되면 true, 아니면 false
	 */
	public static boolean isAgencyName(String orgName)
	{
		if (orgName == null)
			return false;
		
		// Inputs shorter than 4 characters are rejected even when they equal a prefix. For
		// example, "ORG" gives false and "org1" gives true, because the comparison ignores case.
		if (orgName.length() < 4)
			return false;
			
		for (int i = 0; i < KNOWN_PREFIXES.length; ++i)
		{
			if (orgName.toLowerCase().startsWith(KNOWN_PREFIXES[i].toLowerCase()))
			{
				return true;
			}
		}
		return false;
	}

	public static byte[] copyRange(byte[] in, int offset, int length)throws Exception
	{
		// An offset equal to in.length is rejected even when length is 0. A length of 0 at a valid
		// offset returns an empty array.
		if( (offset >= in.length) || (offset < 0) || (offset + length) > in.length )
			throw new MagicXSign_Exception("Not Invalid Input",1004);
		
		byte[] out = new byte[length];
		
		System.arraycopy( in, offset, out, 0, length );
		
		return out;
	}
	
	/**
	 * Der 포맷 형태의 문자열에서 ASN 헤더를 제거한 원본 문자열을 추출한다.
	 * @param buffer 원본 문자열
	 * @param real 추출된 원본 문자열 길이
	 * @return ASN 헤더가 제거된 원본 문자열
	 * @throws Exception 루틴 수행중 에러가 있을 경우 발생함
	 */
	public static byte[] stripAsn1Header(byte[] buffer,int[] real)throws Exception
	{
		int value = buffer[1];
		int lenOfLen = 0;
		ByteBuffer byteBuff = null;
		byte[] ret = null;
		
		int offset = 2;	
		
		// In DER long form, the low 7 bits give the number of length bytes. For example, 0x82 0x01
		// 0x00 gives a length of 256 and a content offset of 4.
		if ((value & 0x80) != 0){
			lenOfLen = (value & 0x7f);
			
			byte[] tmp = new byte[lenOfLen];
			System.arraycopy( buffer, 2, tmp, 0, lenOfLen);
			
			value = (new BigInteger(1,tmp)).intValue();
			offset += lenOfLen;			
		}

		// For a BIT STRING (tag 0x03), a leading unused-bits byte of 0 is skipped. real[0] still
		// reports the declared length, which counts that byte.
		if (buffer[0] == 0x03 && buffer[offset]==0x00)
			offset+=1;
			
		byteBuff = ByteBuffer.allocate(buffer.length-offset);
		
		if ( byteBuff == null )
			throw new MagicXSign_Exception("Output ByteBuffer Allocation is Failed",1002);
		
		byteBuff.put(buffer, offset,buffer.length-offset);
		real[0] = value;
		ret = byteBuff.array();
		
		return ret;
	}
}
