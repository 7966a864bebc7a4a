/*
 * Carries a byte array, an exception, an IP address string, a port and a state object as plain
 * fields, set with no checks.
 */
package fm;

public class UdpSendFailureArgs extends Dynamic {

	private byte[] _buffer;
	private Exception _exception;
	private String _ipAddress;
	private int _port;
	private Object _state;

	public byte[] getBuffer() {
		return _buffer;
	}

	public Exception getException() {
		return _exception;
	}

	public String getIPAddress() {
		return _ipAddress;
	}

	public int getPort() {
		return _port;
	}

	public Object getState() {
		return _state;
	}

	/**
	 * Stores the array reference itself; the array is not copied, so changes to it stay visible
	 * here.
	 */
	public void setBuffer(byte[] value) {
		_buffer = value;
	}

	public void setException(Exception value) {
		_exception = value;
	}

	public void setIPAddress(String value) {
		_ipAddress = value;
	}

	public void setPort(int value) {
		_port = value;
	}

	public void setState(Object value) {
		_state = value;
	}
}
