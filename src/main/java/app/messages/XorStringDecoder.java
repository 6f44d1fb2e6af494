package app.messages;

public class XorStringDecoder {
    public static final int ZERO = 0;
	  /** Decode XOR with two different keys */
    public static String decode(String xored) {
      int n = xored.length();
      char dst[] = new char[n];
      while (--n >= 0) {
          dst[n] = (char) (xored.charAt(n) ^ 55);
          if(--n<0) break;
          dst[n] = (char) (xored.charAt(n) ^ 51);
      }
      return new String(dst);
    }
}
