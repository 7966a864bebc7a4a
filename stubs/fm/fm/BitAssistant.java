// Stand-in replacement of the missing messaging client library.
package fm;

/**
 * Byte-array helpers; "Network" means big-endian.
 */
public class BitAssistant {

	public static int toIntegerNetwork(byte[] b, int offset) {
		return ((b[offset] & 0xFF) << 24) | ((b[offset + 1] & 0xFF) << 16) | ((b[offset + 2] & 0xFF) << 8) | (b[offset + 3] & 0xFF);
	}

	public static int toIntegerFromShortNetwork(byte[] b, int offset) {
		return ((b[offset] & 0xFF) << 8) | (b[offset + 1] & 0xFF);
	}

	public static long toLongNetwork(byte[] b, int offset) {
		long v = 0;
		for (int i = 0; i < 8; i++) v = (v << 8) | (b[offset + i] & 0xFF);
		return v;
	}

	public static long toLongFromIntegerNetwork(byte[] b, int offset) {
		return toIntegerNetwork(b, offset) & 0xFFFFFFFFL;
	}

	public static byte[] subArray(byte[] array, int offset, int length) {
		byte[] result = new byte[length];
		System.arraycopy(array, offset, result, 0, length);
		return result;
	}

	public static byte[] subArray(byte[] array, int offset) {
		return subArray(array, offset, array.length - offset);
	}

	public static byte[] getShortBytesFromIntegerNetwork(int value) {
		return new byte[]{(byte) (value >>> 8), (byte) value};
	}

	public static byte[] getIntegerBytesNetwork(int value) {
		return new byte[]{(byte) (value >>> 24), (byte) (value >>> 16), (byte) (value >>> 8), (byte) value};
	}

	public static byte[] getIntegerBytesFromLongNetwork(long value) {
		return getIntegerBytesNetwork((int) value);
	}

	public static byte[] getLongBytesNetwork(long value) {
		byte[] b = new byte[8];
		for (int i = 7; i >= 0; i--) {
			b[i] = (byte) value;
			value >>>= 8;
		}
		return b;
	}

	public static void copy(byte[] source, int sourceIndex, byte[] destination, int destinationIndex, int length) {
		System.arraycopy(source, sourceIndex, destination, destinationIndex, length);
	}
}
