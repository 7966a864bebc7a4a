// Stand-in replacement of the missing messaging client library.
package fm;

/**
 * String helpers with C# semantics: substring takes a length, format takes {0}, {1}, ... placeholders.
 */
public class StringExtensions {

	public static final String empty = "";

	public static String format(String format, Object... args) {
		StringBuilder sb = new StringBuilder(format);
		for (int i = 0; i < args.length; i++) {
			String token = "{" + i + "}";
			String value = String.valueOf(args[i]);
			int at = sb.indexOf(token);
			while (at >= 0) {
				sb.replace(at, at + token.length(), value);
				at = sb.indexOf(token, at + value.length());
			}
		}
		return sb.toString();
	}

	public static boolean isNullOrEmpty(String s) {
		return s == null || s.length() == 0;
	}

	public static int getLength(String s) {
		return s.length();
	}

	public static String substring(String s, int startIndex, int length) {
		return s.substring(startIndex, startIndex + length);
	}

	public static String concat(String s1, String s2) {
		return s1 + s2;
	}
}
