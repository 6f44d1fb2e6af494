package app.messages;

	public class XorDecoder {
		
		public static String decode(String text) {
			char[] buffer = new char[text.length()];

			for (int i = text.length() - 1; i >= 0; i--) {
				char a = (char) (text.charAt(i) ^ 0x49);
				buffer[i] = a;
				i -= 1;
				// 길이가 홀수면 첫 글자는 0x49로만 처리된다
				if (i < 0) {
					break;
				}
				char b = (char) (text.charAt(i) ^ 0x2f);
				buffer[i] = b;
			}

			return new String(buffer);
		}
		
	}
