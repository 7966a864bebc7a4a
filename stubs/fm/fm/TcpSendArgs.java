// Stand-in replacement of the missing messaging client library.
package fm;

/**
 * Request of a TcpSocket send; it times out when the timeout (ms) is above 0.
 */
public class TcpSendArgs extends Dynamic {

	private byte[] _buffer;
	private int _timeout;
	private SingleAction<TcpSendSuccessArgs> _onSuccess;
	private SingleAction<TcpSendFailureArgs> _onFailure;
	private SingleAction<TcpSendCompleteArgs> _onComplete;

	public byte[] getBuffer() {
		return _buffer;
	}

	public int getTimeout() {
		return _timeout;
	}

	public SingleAction<TcpSendSuccessArgs> getOnSuccess() {
		return _onSuccess;
	}

	public SingleAction<TcpSendFailureArgs> getOnFailure() {
		return _onFailure;
	}

	public SingleAction<TcpSendCompleteArgs> getOnComplete() {
		return _onComplete;
	}

	public boolean getWillTimeout() {
		return _timeout > 0;
	}
}
