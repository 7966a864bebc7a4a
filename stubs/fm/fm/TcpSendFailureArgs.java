// Stand-in replacement of the missing messaging client library.
package fm;

/**
 * Keeps the buffer, timeout, timed-out flag and exception through setters only, so this stub gives
 * a failure callback nothing to read, unlike the library class, whose failure args expose these
 * values.
 */
public class TcpSendFailureArgs extends Dynamic {

	private byte[] _buffer;
	private int _timeout;
	private boolean _timedOut;
	private Exception _exception;

	public void setBuffer(byte[] value) {
		_buffer = value;
	}

	public void setTimeout(int value) {
		_timeout = value;
	}

	public void setTimedOut(boolean value) {
		_timedOut = value;
	}

	public void setException(Exception value) {
		_exception = value;
	}
}
