/*
 * Splits a string at each non-overlapping occurrence of a multi-character delimiter, scanning left
 * to right and keeping empty pieces, so "a,,b" split on "," gives "a", "", "b". Null arguments
 * throw; an empty delimiter returns the input as the only element.
 */
package fm.websync;

import fm.StringExtensions;

import java.util.ArrayList;

class Splitter
{
	public Splitter()
	{
	}

	public static String[] split(String str, String delimiter) throws Exception
	{
		if (str == null)
		{
			throw new Exception("str cannot be null.");
		}
		if (delimiter == null)
		{
			throw new Exception("delimiter cannot be null.");
		}

		String[] array;

		if (StringExtensions.getLength(delimiter) == 0)
		{
			array = new String[] {str};
		}
		else
		{
			int index = 0;
			int startIndex = 0;
			char ch;
			char delimiterChar;
			ArrayList<String> arrayList = new ArrayList<String>();
			for (int i = 0; i < StringExtensions.getLength(str); i++)
			{
				ch = str.charAt(i);
				delimiterChar = delimiter.charAt(index);
				if (ch == delimiterChar)
				{
					if (index == StringExtensions.getLength(delimiter) - 1)
					{
						// full delimiter matched; take the text before it
						arrayList.add(StringExtensions.substring(str, startIndex, i - index - startIndex));
						startIndex = i + 1;
						index = 0;
					}
					else
					{
						index++;
					}
				}
				else
				{
					// try again from the character after the one this match began at
					i -= index;
					index = 0;
				}
			}
			// The text after the last delimiter is always added, so a trailing delimiter or an
			// empty input yields a final empty string.
			arrayList.add(str.substring(startIndex));
			array = arrayList.toArray(new String[0]);
		}

		return array;
	}
}
