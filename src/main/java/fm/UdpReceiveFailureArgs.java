/*
 * Carries an exception and a state object; each getter returns what its setter last stored, or
 * null if it was never set.
 */
package fm;

public class UdpReceiveFailureArgs extends Dynamic {
	private Exception _exception;
	private Object _state;

	public Exception getException() {
		return _exception;
	}

	public Object getState() {
		return _state;
	}

	public void setException(Exception value) {
		_exception = value;
	}

	public void setState(Object value) {
		_state = value;
	}
}
