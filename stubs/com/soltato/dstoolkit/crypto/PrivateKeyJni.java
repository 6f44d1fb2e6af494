package com.soltato.dstoolkit.crypto;

import static com.soltato.dstoolkit.DSToolkitV30Jni.fail;
import static com.soltato.dstoolkit.DSToolkitV30Jni.ok;

import com.soltato.dstoolkit.exception.DSToolkitException;

import org.bouncycastle.asn1.ASN1BitString;
import org.bouncycastle.asn1.ASN1ObjectIdentifier;
import org.bouncycastle.asn1.ASN1Set;
import org.bouncycastle.asn1.pkcs.Attribute;
import org.bouncycastle.asn1.pkcs.PrivateKeyInfo;

/**
 * Stand-in for the PrivateKey function of the toolkit's native library (libDSToolkitV30Jni), in
 * Java with Bouncy Castle: the VID random R is the BIT STRING of the KISA randomNum attribute
 * (1.2.410.200004.10.1.1.3) among the attributes of the PrivateKeyInfo.
 */
final class PrivateKeyJni {
	static final ASN1ObjectIdentifier RANDOM_NUM = new ASN1ObjectIdentifier("1.2.410.200004.10.1.1.3");

	private PrivateKeyJni() {
	}

	static int getRandomForVID(PrivateKey self, byte[] prikey) {
		try {
			ASN1Set attributes = PrivateKeyInfo.getInstance(prikey).getAttributes();
			for (int i = 0; attributes != null && i < attributes.size(); i++) {
				Attribute attribute = Attribute.getInstance(attributes.getObjectAt(i));
				if (RANDOM_NUM.equals(attribute.getAttrType()))
					return ok(self, "random", ASN1BitString.getInstance(attribute.getAttrValues().getObjectAt(0)).getOctets());
			}
			throw new DSToolkitException("3500 The private key holds no VID random.");
		} catch (Exception e) {
			return fail(self, 2000, e);
		}
	}
}
