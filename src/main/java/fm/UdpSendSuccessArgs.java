/*
 * Carries a byte array, an IP address string, a port and a state object; setters store values
 * unchecked, so a port outside 0 to 65535 is kept as given.
 */
package fm;

public class UdpSendSuccessArgs extends Dynamic {
	
	private byte[] _buffer;
	private String _ipAddress;
	private int _port;
	private Object _state;
	
	public byte[] getBuffer() {
		return _buffer;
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
	
	public void setBuffer(byte[] value) {
		_buffer = value;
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
