// Stand-in replacement of the missing messaging client library.
package fm;

import java.io.ByteArrayInputStream;

public class ByteInputStream extends ByteArrayInputStream {

	public ByteInputStream(byte[] buffer) {
		super(buffer);
	}
}
