// Stand-in replacement of the missing messaging client library.
package fm;

import java.util.Arrays;

/**
 * A growable list of bytes.
 */
public class ByteCollection {

	private byte[] _bytes = new byte[16];
	private int _count;

	public byte get(int index) {
		if (index < 0 || index >= _count) throw new IndexOutOfBoundsException("index " + index + ", count " + _count);
		return _bytes[index];
	}

	public byte[] getRange(int index, int count) {
		if (index < 0 || count < 0 || index + count > _count) throw new IndexOutOfBoundsException("range " + index + "+" + count + ", count " + _count);
		return Arrays.copyOfRange(_bytes, index, index + count);
	}

	public void addRange(byte[] bytes) {
		if (_count + bytes.length > _bytes.length)
			_bytes = Arrays.copyOf(_bytes, Math.max(_bytes.length * 2, _count + bytes.length));
		System.arraycopy(bytes, 0, _bytes, _count, bytes.length);
		_count += bytes.length;
	}
}
