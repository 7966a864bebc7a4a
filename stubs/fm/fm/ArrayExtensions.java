// Stand-in replacement of the missing messaging client library.
package fm;

public class ArrayExtensions {

	public static int getLength(byte[] array) {
		return array.length;
	}
}
