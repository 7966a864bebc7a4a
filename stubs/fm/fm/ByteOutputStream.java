// Stand-in replacement of the missing messaging client library.
package fm;

import java.io.ByteArrayOutputStream;

public class ByteOutputStream extends ByteArrayOutputStream {

	@Override
	public void write(byte[] b) {
		write(b, 0, b.length);
	}
}
