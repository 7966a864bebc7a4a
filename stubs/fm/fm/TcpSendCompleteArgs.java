// Stand-in replacement of the missing messaging client library.
package fm;

public class TcpSendCompleteArgs extends Dynamic {

	private byte[] _buffer;
	private int _timeout;

	public void setBuffer(byte[] value) {
		_buffer = value;
	}

	public void setTimeout(int value) {
		_timeout = value;
	}
}
