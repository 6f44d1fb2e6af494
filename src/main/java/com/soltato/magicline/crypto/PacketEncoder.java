/*
 * Encodes and decodes byte-level packets through a shared MagicXSign cipher. It also turns text
 * settings into integer flags: parseFlags maps "|"-separated PKI names to a bit mask and
 * filterFlag maps a filter name to one of two codes. Packets get a trailing SHA-256 digest that
 * verifyDigestTail checks and strips. KeyMaterial supplies the client key for encryption and the
 * server key for decryption. Payloads are wrapped in big-endian length-prefixed frames: type byte,
 * header, and version prefix. encryptForRecipient stores the cipher's key and IV in fields, and
 * getKeyAndIv later reads them back.
 */
package com.soltato.magicline.crypto;

import android.util.Log;

import com.soltato.dstoolkit.cert.X509Certificate;
import com.soltato.dstoolkit.exception.DSToolkitException;
import com.soltato.dstoolkit.util.Base64;
import com.soltato.magicline.cipher.StringEncoding;
import com.soltato.magicxsign.MagicXSign;

import java.nio.ByteBuffer;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.PrivateKey;
import java.security.Signature;
import java.util.Hashtable;
import java.util.StringTokenizer;

public class PacketEncoder {
   private static String logTag = "MagicLineBdg";
   private static int TYPE_1 = 1;
   private static int TYPE_10 = 10;
   private static int TYPE_11 = 11;
   private static int TYPE_12 = 12;
   private static int TYPE_13 = 13;
   private static int TYPE_14 = 14;
   private static int TYPE_15 = 15;
   private static int TYPE_16 = 16;
   private static int TYPE_20 = 20;
   private static int TYPE_30 = 30;
   private static int TYPE_40 = 40;
   private static int TYPE_50 = 50;
   private static int TYPE_60 = 60;
   /**
    * These are set to 1 and 0 only by the cipher constructor. prefixVersion writes the same values
    * as literals.
    */
   private byte version;
   private byte flags;
   private MagicXSign magicXSign = null;
   /**
    * Maps frame-type names to type bytes. It stays null after the no-argument constructor, which
    * makes frameWithType throw NullPointerException on such an instance.
    */
   private Hashtable typeCodes;
   /**
    * These are filled only by a successful encryptForRecipient, and getKeyAndIv reads them back.
    */
   private byte[] key;
   private byte[] iv;

   /**
    * This constructor leaves the cipher and the type table unset. Only the static helpers are
    * usable, and the cipher-based methods catch the resulting exceptions and return null.
    */
   public PacketEncoder() {
   }

   /**
    * Parses a "|"-separated list of PKI types into a bit mask
    * (NPKI=1, GPKI=2, EPKI=4, MPKI=8); an empty token or ALL yields 0xFFFF.
    */
   public static int parseFlags(String value) {
      // StringTokenizer skips empty text between adjacent delimiters, so "NPKI||GPKI" gives 3.
      // Only a whitespace-only token such as "NPKI| |GPKI" reaches the empty-token check.
      StringTokenizer tokenizer = new StringTokenizer(value, "|");

      int result = 0;
      String token;
      while(tokenizer.hasMoreTokens()) {
         token = tokenizer.nextToken().trim().toUpperCase();
         if(token.length() == 0) {
            // The char constant widens to the int 65535. The method returns at once, so names
            // earlier in the list do not matter.
            return '\uffff';
         }

         if("ALL".equals(token)) {
            return '\uffff';
         }

         // Unrecognised names are ignored. " mpki | epki " gives 4|8 = 12, "FOO" gives 0, and an
         // empty string, which has no tokens, also gives 0.
         if("NPKI".equals(token)) {
            result |= 1;
         } else if("GPKI".equals(token)) {
            result |= 2;
         } else if("EPKI".equals(token)) {
            result |= 4;
         } else if("MPKI".equals(token)) {
            result |= 8;
         }
      }

      return result;
   }

   public static int filterFlag(String type) {
      // The char literals widen to their code points: 257 (U+0101) for an exact "NFILTER" and 256
      // (U+0100) for any other value, including null.
      return "NFILTER".equals(type)?'ā':'Ā';
   }

   public PacketEncoder(MagicXSign cipher) {
      this.typeCodes = new Hashtable();
      this.typeCodes.put("ENCRYPTED_DATA", Byte.valueOf((byte)0));
      this.typeCodes.put("ENCRYPTED_SIGNED_DATA", Byte.valueOf((byte)1));
      this.typeCodes.put("ENCRYPTED_SESSION_DATA", Byte.valueOf((byte)3));
      this.typeCodes.put("SIGNED_DATA", Byte.valueOf((byte)20));
      this.typeCodes.put("SIGNED_CONTENT", Byte.valueOf((byte)30));
      this.typeCodes.put("ENVELOP_DATA", Byte.valueOf((byte)21));
      this.typeCodes.put("WAP_ENVELOP_DATA", Byte.valueOf((byte)31));
      this.typeCodes.put("ENVELOP_SIGN_DATA", Byte.valueOf((byte)22));
      this.typeCodes.put("ENVELOP_WAP_SIGN_DATA", Byte.valueOf((byte)32));
      this.typeCodes.put("LOGIN_ENVELOP_SIGN_DATA", Byte.valueOf((byte)23));
      this.typeCodes.put("LOGIN_ENVELOP_WAP_SIGN_DATA", Byte.valueOf((byte)33));
      this.version = 1;
      this.flags = 0;
      this.magicXSign = cipher;
   }

   /**
    * The frame is a 2-byte header length, the header, a 4-byte packet length, then the packet. A
    * missing or empty header writes 00 00 and no header bytes. For example, a 2-byte header and a
    * 3-byte packet give 11 bytes: 00 02 hh 00 00 00 03 ppp.
    */
   public byte[] frameWithHeader(byte[] header, byte[] packet) {
      ByteBuffer buffer;
      if(header != null && header.length != 0) {
         buffer = ByteBuffer.allocate(header.length + 2 + packet.length + 4);
         ByteBuffer headerBuffer = ByteBuffer.allocate(header.length + 2);
         headerBuffer.put(intToBytes(2, header.length));
         headerBuffer.put(header);
         buffer.put(headerBuffer.array());
      } else {
         buffer = ByteBuffer.allocate(packet.length + 2 + 4);
         buffer.put(intToBytes(2, 0));
      }

      ByteBuffer packetBuffer = ByteBuffer.allocate(packet.length + 4);
      packetBuffer.put(intToBytes(4, packet.length));
      packetBuffer.put(packet);
      buffer.put(packetBuffer.array());
      byte[] result = buffer.array();
      return result;
   }

   /**
    * Adds a 2-byte big-endian length prefix, so a 20-byte input becomes 00 14 followed by the
    * input.
    */
   private byte[] withShortLength(byte[] key) {
      ByteBuffer output = ByteBuffer.allocate(key.length + 2);
      output.put(intToBytes(2, key.length));
      output.put(key);
      return output.array();
   }

   /**
    * Adds a 4-byte big-endian length prefix, so a 20-byte input becomes 00 00 00 14 followed by
    * the input, 24 bytes in all.
    */
   private byte[] withIntLength(byte[] key) {
      ByteBuffer output = ByteBuffer.allocate(key.length + 4);
      output.put(intToBytes(4, key.length));
      output.put(key);
      return output.array();
   }

   /**
    * The text is only encoded and hashed, not encrypted. The output is the encoded bytes followed
    * by their 32-byte SHA-256, the form verifyDigestTail takes apart. Any exception returns null.
    */
   public byte[] encryptPlainText(String encoding, String text) {
      try {
         byte[] encoded = StringEncoding.encodeToBytes(encoding, text);
         Log.d(this.getClass().getName(), "plainText encode : " + encoding);
         Log.d(this.getClass().getName(), "plainText : " + encoded);
         ByteBuffer packet = ByteBuffer.allocate(encoded.length + 32);
         byte[] hash = MessageDigest.getInstance("SHA256").digest(encoded);
         Log.d(this.getClass().getName(), "plainText MessageDigest: " + hash);
         packet.put(encoded);
         packet.put(hash);
         return packet.array();
      } catch (Exception e) {
         return null;
      }
   }

   public byte[] encryptWithKey(byte[] packet, KeyMaterial km) {
      try {
         // The client write key and IV are loaded on every call because the cipher's key state is
         // shared with decryptWithKey.
         this.magicXSign.CRYPTO_SetKeyAndIV(km.getAlgorithm(), km.getClientWriteKey(), km.getClientWriteIV());
         return this.magicXSign.CRYPTO_Encrypt(packet);
      } catch (Exception e) {
         return null;
      }
   }

   public byte[] decryptWithKey(byte[] packet, KeyMaterial km) {
      try {
         // The server write key and IV replace whatever key encryptWithKey last loaded. Errors
         // become null.
         this.magicXSign.CRYPTO_SetKeyAndIV(km.getAlgorithm(), km.getServerWriteKey(), km.getServerWriteIV());
         return this.magicXSign.CRYPTO_Decrypt(packet);
      } catch (Exception e) {
         return null;
      }
   }

   /**
    * Checks the trailing 32-byte SHA256 digest and returns the data before it,
    * or null if it does not match.
    */
   public static byte[] verifyDigestTail(byte[] plainText) throws Exception {
      try {
         // An input under 32 bytes gives a negative length here. The catch block turns that into
         // null, as it does for a mismatched digest.
         byte[] body = new byte[plainText.length - 32];
         byte[] digestValue = new byte[32];
         System.arraycopy(plainText, 0, body, 0, body.length);
         System.arraycopy(plainText, body.length, digestValue, 0, 32);
         MessageDigest md = MessageDigest.getInstance("SHA256");
         byte[] hash = md.digest(body);
         if(hash.length != 32) {
            throw new Exception("\ud574\uc26c\uac12\uc774 \ub2e4\ub985\ub2c8\ub2e4.");
         } else {
            // The first byte that differs throws, and the catch below converts it into a null
            // return.
            for(int i = 0; i < hash.length; ++i) {
               if(hash[i] != digestValue[i]) {
                  throw new Exception("\ud574\uc26c\uac12\uc774 \ub2e4\ub985\ub2c8\ub2e4.");
               }
            }

            return body;
         }
      } catch (Exception e) {
         return null;
      }
   }

   /**
    * Writes the type byte, a 4-byte length, then the data. ENVELOP_DATA with 8 bytes gives 13
    * bytes starting 15 00 00 00 08. The table lookup is outside any try, so an unknown name throws
    * NullPointerException.
    */
   public byte[] frameWithType(String type, byte[] packet) {
      ByteBuffer buffer = ByteBuffer.allocate(packet.length + 1 + 4);
      buffer.put(((Byte)this.typeCodes.get(type)).byteValue());
      buffer.put(intToBytes(4, packet.length));
      buffer.put(packet);
      return buffer.array();
   }

   /**
    * Prepends the two literal bytes 01 00, so the output is always two bytes longer than the
    * input.
    */
   public static byte[] prefixVersion(byte[] packet) {
      ByteBuffer buffer = ByteBuffer.allocate(packet.length + 2);
      buffer.put((byte)1);
      buffer.put((byte)0);
      buffer.put(packet);
      return buffer.array();
   }

   /**
    * The label is only null-checked. The recipient certificate is Base64-decoded and the data is
    * CMS-encrypted with mode 2 and SEED. The cipher's current key and IV are then saved for
    * getKeyAndIv. Any failure is logged and returns null, leaving the stored pair from earlier
    * unchanged.
    */
   public byte[] encryptForRecipient(String label, byte[] data, String certBase64) {
	   try {
         if(label != null) {
            label.length();
         }

         Base64 b = new Base64();
         byte[] cert = b.decode(certBase64);
         byte[] encrypted = this.magicXSign.CMS_EncryptData(2, "SEED", cert, data);
         byte[] key = this.magicXSign.CRYPTO_GetKey();
         byte[] iv = this.magicXSign.CRYPTO_GetIV();
         this.key = key;
         this.iv = iv;
         return encrypted;
      } catch (Exception e) {
         Log.e("MagicLineBdg", String.valueOf(e.getMessage()));
         return null;
      }
   }

   /**
    * Lower-cases the signature algorithm name and keeps the part before "with", so SHA1withRSA
    * gives SHA1. A name lacking "with" throws from substring and is rethrown as is.
    */
   private static String hashAlgorithmOf(X509Certificate cert) throws Exception {
      String finalAlg = null;
      String alg = null;
      alg = cert.getSigAlgName();
      alg = alg.toLowerCase();

      try {
         alg = alg.substring(0, alg.indexOf("with"));
         finalAlg = alg.toUpperCase();
         return finalAlg;
      } catch (Exception e) {
         throw e;
      }
   }

   /**
    * RSA keys sign with the certificate's signature algorithm name. KCDSA keys also use that name
    * but only through the named provider. Every other key algorithm throws
    * NoSuchAlgorithmException.
    */
   private static byte[] signData(byte[] packet, PrivateKey pk, X509Certificate cert) throws Exception {
      String algoKey = pk.getAlgorithm();
      Signature sig;
      if("RSA".equals(algoKey)) {
         algoKey = cert.getSigAlgName();
         // The check is a case-insensitive search for "pkcs11" in the key's toString. A match
         // selects the default provider lookup instead of the named provider.
         if(pk.toString().toLowerCase().indexOf("pkcs11") != -1) {
            sig = Signature.getInstance(algoKey);
         } else {
            sig = Signature.getInstance(algoKey, "JCAOS");
         }

         sig.initSign(pk);
         sig.update(packet);
         return sig.sign();
      } else if("KCDSA".equals(algoKey)) {
         if(pk.toString().toLowerCase().indexOf("pkcs11") != -1) {
            throw new NoSuchAlgorithmException("\uc9c0\uc6d0\ud558\uc9c0 \uc54a\ub294 \uc54c\uace0\ub9ac\uc998 \uc785\ub2c8\ub2e4. (pkcs11-" + algoKey + ")");
         } else {
            sig = Signature.getInstance(cert.getSigAlgName(), "JCAOS");
            sig.initSign(pk);
            sig.update(packet);
            return sig.sign();
         }
      } else {
         throw new NoSuchAlgorithmException("\uc9c0\uc6d0\ud558\uc9c0 \uc54a\ub294 \uc54c\uace0\ub9ac\uc998 \uc785\ub2c8\ub2e4. (" + algoKey + ")");
      }
   }

   /**
    * Joins the stored key and IV, key first. Before a successful encryptForRecipient both are
    * null, and this throws NullPointerException.
    */
   public byte[] getKeyAndIv() throws DSToolkitException {
      byte[] buffer = new byte[this.key.length + this.iv.length];
      System.arraycopy(this.key, 0, buffer, 0, this.key.length);
      System.arraycopy(this.iv, 0, buffer, this.key.length, this.iv.length);
      return buffer;
   }

   /**
    * Appends the 16 bytes of the literal to the key's bytes in the default charset, so a
    * 4-character ASCII key gives 20 bytes.
    */
   private static byte[] buildPaddedKey(String key) {
      byte[] b1 = key.getBytes();
      byte[] b2 = "0123456789012345".getBytes();
      byte[] b = new byte[b1.length + b2.length];
      System.arraycopy(b1, 0, b, 0, b1.length);
      System.arraycopy(b2, 0, b, b1.length, b2.length);
      return b;
   }

   private void setKeyAndIv(byte[] key, byte[] iv) {
      this.key = key;
      this.iv = iv;
   }

   /**
    * Base64-decodes the input and drops its first 7 bytes.
    */
   public static byte[] decodeBase64Payload(String encoded) {
      try {
    	  Base64 b = new Base64();
    	  byte[] decoded = b.decode(encoded);
         // Keeps everything after the first 7 decoded bytes. Input that decodes to fewer than 7
         // bytes, or fails to decode, returns null.
         byte[] payload = new byte[decoded.length - 7];
         System.arraycopy(decoded, 7, payload, 0, payload.length);
         return payload;
      } catch (Exception e) {
         return null;
      }
   }

   /**
    * Writes the low {@code bytes} bytes of {@code data} in big-endian order.
    */
   private static byte[] intToBytes(int bytes, int data) {
      byte[] b = new byte[bytes];

      for(int i = 0; i < bytes; ++i) {
         // The shift for position i is 8*(bytes-1-i), so the most significant kept byte comes
         // first. intToBytes(2, 258) gives 01 02, and higher bits beyond the width are lost.
         b[i] = (byte)(data >> (bytes - 1 - i) * 8);
      }

      return b;
   }
}
