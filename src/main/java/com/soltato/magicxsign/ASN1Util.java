/*
 * Builds DER-encoded ASN.1 elements: each setter picks the universal tag for its type and passes
 * the content bytes to tlv, which puts the tag and length in front. Elements nest when one
 * element's bytes are passed as another's content, as setSequence and setContextSpecific take
 * them.
 */
package com.soltato.magicxsign;

import java.io.ByteArrayOutputStream;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;

/**
 * DER TLV 인코딩 도구.
 */
class ASN1Util
{
	static byte[] setInteger(int value)
	{
		return tlv(0x02, BigInteger.valueOf(value).toByteArray());
	}

	static byte[] setOctetString(byte[] value)
	{
		return tlv(0x04, value);
	}

	static byte[] setUTF8String(String value)
	{
		return tlv(0x0C, value.getBytes(StandardCharsets.UTF_8));
	}

	static byte[] setBitString(byte[] bits, int unusedBits)
	{
		byte[] content = new byte[bits.length + 1];
		// The first content octet counts the padding bits in the last byte, which must be 0 to 7.
		content[0] = (byte) unusedBits;
		System.arraycopy(bits, 0, content, 1, bits.length);
		return tlv(0x03, content);
	}

	static byte[] setSequence(byte[] content)
	{
		return tlv(0x30, content);
	}

	/**
	 * Wraps a whole DER element in an explicit context-specific tag [tag].
	 */
	static byte[] setContextSpecific(byte[] der, int tag)
	{
		return tlv(0xA0 | tag, der);
	}

	private static byte[] tlv(int tag, byte[] content)
	{
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		out.write(tag);
		int len = content.length;
		// Short form: a length below 128 fits in one byte.
		if (len < 0x80)
		{
			out.write(len);
		}
		else
		{
			// Long form: for a length of 200, toByteArray gives 00 C8, the sign byte is skipped,
			// and 81 C8 is written.
			byte[] lenBytes = BigInteger.valueOf(len).toByteArray();
			int skip = lenBytes[0] == 0 ? 1 : 0;
			out.write(0x80 | (lenBytes.length - skip));
			out.write(lenBytes, skip, lenBytes.length - skip);
		}
		out.write(content, 0, len);
		return out.toByteArray();
	}
}
