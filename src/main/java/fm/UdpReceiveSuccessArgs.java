/*
 * Carries a received byte array with a remote address string and port, a discarded-packet count
 * and a state object; each getter returns what its setter last stored.
 */
package fm;

public class UdpReceiveSuccessArgs extends Dynamic {

	private byte[] _buffer;
	private int _discardedPacketCount;
	private String _remoteIPAddress;
	private int _remotePort;
	private Object _state;

	public byte[] getBuffer() {
		return _buffer;
	}

	public int getDiscardedPacketCount() {
		return _discardedPacketCount;
	}

	public String getRemoteIPAddress() {
		return _remoteIPAddress;
	}

	public int getRemotePort() {
		return _remotePort;
	}

	public Object getState() {
		return _state;
	}

	/**
	 * Keeps the given array reference without copying it, so later writes to that array show
	 * through getBuffer.
	 */
	public void setBuffer(byte[] value) {
		_buffer = value;
	}

	public void setDiscardedPacketCount(int value) {
		_discardedPacketCount = value;
	}

	public void setRemoteIPAddress(String value) {
		_remoteIPAddress = value;
	}

	public void setRemotePort(int value) {
		_remotePort = value;
	}

	public void setState(Object value) {
		_state = value;
	}
}
