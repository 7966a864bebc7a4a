// Stand-in replacement of the missing messaging client library.
package fm;

public class TcpReceiveSuccessArgs extends Dynamic {

	private byte[] _buffer;
	private int _timeout;

	public byte[] getBuffer() {
		return _buffer;
	}

	public void setBuffer(byte[] value) {
		_buffer = value;
	}

	public int getTimeout() {
		return _timeout;
	}

	public void setTimeout(int value) {
		_timeout = value;
	}
}
