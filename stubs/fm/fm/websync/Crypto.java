// Stand-in replacement of the missing messaging client library.
package fm.websync;

import fm.Holder;

import java.util.Base64;

public class Crypto
{
	public static String base64Encode(byte[] bytes)
	{
		return Base64.getEncoder().encodeToString(bytes);
	}

	/**
	 * Puts the decoded bytes into result; returns false (result untouched) if s is not base64.
	 */
	public static boolean tryBase64Decode(String s, Holder<byte[]> result)
	{
		try
		{
			result.setValue(Base64.getDecoder().decode(s));
			return true;
		}
		catch (IllegalArgumentException ex)
		{
			return false;
		}
	}
}
