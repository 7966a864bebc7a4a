// Stand-in replacement of the missing messaging client library.
package fm;

public class TcpSendFailureArgs extends Dynamic {

	private byte[] _buffer;
	private int _timeout;
	private boolean _timedOut;
	private Exception _exception;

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

	public boolean getTimedOut() {
		return _timedOut;
	}

	public void setTimedOut(boolean value) {
		_timedOut = value;
	}

	public Exception getException() {
		return _exception;
	}

	public void setException(Exception value) {
		_exception = value;
	}
}
