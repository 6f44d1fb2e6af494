/*
 * Builds a DER-encoded request-info structure from a server DN, five boolean flags, a message and
 * a server-supplied random, using ASN1Util encoders. One overload only unpacks a RequestFlags
 * holder and calls the other. Inner sequences are built first, bottom-up, in one reused byte
 * stream that is reset between levels, then nested into the outer sequence. If any step throws,
 * the error is printed and null is returned.
 */
package com.soltato.magicxsign;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.security.SecureRandom;

public class UCPIDRequestInfoProcess {
	/**
	 * Immutable holder of five flags whose order matches the transfer, unicode, NAED, NMAC and
	 * fresh parameters of the other overload.
	 */
	static final class RequestFlags {

		public RequestFlags(boolean boolFirstFlag, boolean boolSecondFlag, boolean boolThirdFlag, boolean boolFourthFlag, boolean boolFifthFlag)
		{
			this.firstFlag = boolFirstFlag;
			this.secondFlag = boolSecondFlag;
			this.thirdFlag = boolThirdFlag;
			this.fourthFlag = boolFourthFlag;
			this.fifthFlag = boolFifthFlag;
		}

		public final boolean firstFlag() { return firstFlag; }

		public final boolean secondFlag() { return secondFlag; }

		public final boolean thirdFlag() { return thirdFlag; }

		public final boolean fourthFlag() { return fourthFlag; }

		public final boolean fifthFlag() { return fifthFlag; }
		
		private boolean firstFlag;
		private boolean secondFlag;
		private boolean thirdFlag;
		private boolean fourthFlag;
		private boolean fifthFlag;
	}

	public static byte[] getUCPIDRequestInfo(String dn, RequestFlags subscriberRequestFlags, String requestInfoMsg, byte[] serverRandom) throws IOException
	{
		// Flags pass by position, so firstFlag ends up as bit 0x80 and fifthFlag as bit 0x08.
		return getUCPIDRequestInfo(dn, subscriberRequestFlags.firstFlag(), subscriberRequestFlags.secondFlag(), subscriberRequestFlags.thirdFlag(), subscriberRequestFlags.fourthFlag(), subscriberRequestFlags.fifthFlag(), requestInfoMsg, serverRandom);
	}

	public static byte[] getUCPIDRequestInfo(String dn, boolean boolTransfer, boolean boolUnicode, boolean boolNAED, boolean boolNMAC, boolean boolFresh, String requestInfoMsg, byte[] serverRandom)
	{
		byte[] asn1Info = null;
		SecureRandom rand = new SecureRandom();
		ByteArrayOutputStream stty = new ByteArrayOutputStream();
		

		try
		{
			byte[] der_version = ASN1Util.setInteger(2);
			byte[] der_serverRandom = ASN1Util.setOctetString(serverRandom);
			byte[] der_server_dn = ASN1Util.setUTF8String(dn);
			byte[] reqInfoFlag = new byte[1];
			reqInfoFlag[0] = 0;

			// Each flag sets one bit from 0x80 down to 0x08, so the low three bits stay zero; for
			// example transfer and fresh alone give 128|8 = 0x88.
			reqInfoFlag[0] |= (byte)(boolTransfer ? 128 : 0);
			reqInfoFlag[0] |= (byte)(boolUnicode ? 64 : 0);
			reqInfoFlag[0] |= (byte)(boolNAED ? 32 : 0);
			reqInfoFlag[0] |= (byte)(boolNMAC ? 16 : 0);
			reqInfoFlag[0] |= (byte)(boolFresh ? 8 : 0);


			byte[] der_reqInfoFlag = ASN1Util.setBitString(reqInfoFlag, 3);
			stty.write(der_server_dn);
			stty.write(der_reqInfoFlag);
			// Wraps the server DN followed by the flag bit string in one sequence.
			byte[] der_server_dn_reqinfoflag = ASN1Util.setSequence(stty.toByteArray());



			// The reset is needed because the stream still holds the DN and flag bytes; without it
			// they would be copied into the next sequence.
			stty.reset();
			byte[] der_clietnApp = ASN1Util.setUTF8String("DS_UCPID_Client");
			byte[] der_Company = ASN1Util.setUTF8String("ExampleVendor");
			byte[] der_client_version = ASN1Util.setInteger(2);
			byte[] der_OS_Version = ASN1Util.setInteger(1);
			byte[] der_series = ASN1Util.setInteger(0);
			byte[] der_comment = ASN1Util.setInteger(0);

			// Series and comment are wrapped with context-specific tags 0 and 1 so they can be
			// told apart from the two untagged integers before them.
			der_series = ASN1Util.setContextSpecific(der_series, 0);
			der_comment = ASN1Util.setContextSpecific(der_comment, 1);

			stty.write(der_client_version);
			stty.write(der_OS_Version);
			stty.write(der_series);
			stty.write(der_comment);
			byte[] der_OS_Information = ASN1Util.setSequence(stty.toByteArray());


			stty.reset();
			stty.write(der_clietnApp);
			stty.write(der_Company);
			stty.write(der_OS_Information);
			byte[] der_clientApplicationInfo = ASN1Util.setSequence(stty.toByteArray());

			stty.reset();

			// The outer sequence order is version, server random, DN with flags, client
			// application info, then the request message.
			stty.write(der_version);
			stty.write(der_serverRandom);
			stty.write(der_server_dn_reqinfoflag);
			stty.write(der_clientApplicationInfo);
			stty.write(ASN1Util.setUTF8String(requestInfoMsg));

			asn1Info = ASN1Util.setSequence(stty.toByteArray());
		}
		catch (Exception e)
		{
			// On any failure the partial result is dropped and asn1Info is returned still null.
			System.out.println(e.getClass().getName() + " : " + e.getMessage());
			e.printStackTrace();
		}

		return asn1Info;
	}
	
}
