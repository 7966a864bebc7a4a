/*
 * Carries one state object; getState returns whatever setState last stored, or null.
 */
package fm;

public class UdpReceiveCompleteArgs extends Dynamic {

	private Object _state;

	public Object getState() {
		return _state;
	}

	public void setState(Object value) {
		_state = value;
	}
}
