// Stand-in replacement of the missing messaging client library.
package fm;

public class TcpReceiveFailureArgs extends Dynamic {

	private int _timeout;
	private boolean _timedOut;
	private Exception _exception;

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
