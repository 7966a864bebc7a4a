// Stand-in replacement of the missing messaging client library.
package fm;

/**
 * Request of a TcpSocket receive; it times out when the timeout (ms) is above 0.
 */
public class TcpReceiveArgs extends Dynamic {

	private int _timeout;
	private SingleAction<TcpReceiveSuccessArgs> _onSuccess;
	private SingleAction<TcpReceiveFailureArgs> _onFailure;
	private SingleAction<TcpReceiveCompleteArgs> _onComplete;

	public int getTimeout() {
		return _timeout;
	}

	public SingleAction<TcpReceiveSuccessArgs> getOnSuccess() {
		return _onSuccess;
	}

	public SingleAction<TcpReceiveFailureArgs> getOnFailure() {
		return _onFailure;
	}

	public SingleAction<TcpReceiveCompleteArgs> getOnComplete() {
		return _onComplete;
	}

	public boolean getWillTimeout() {
		return _timeout > 0;
	}
}
