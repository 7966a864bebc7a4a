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

	public void setTimeout(int value) {
		_timeout = value;
	}

	public SingleAction<TcpReceiveSuccessArgs> getOnSuccess() {
		return _onSuccess;
	}

	public void setOnSuccess(SingleAction<TcpReceiveSuccessArgs> value) {
		_onSuccess = value;
	}

	public SingleAction<TcpReceiveFailureArgs> getOnFailure() {
		return _onFailure;
	}

	public void setOnFailure(SingleAction<TcpReceiveFailureArgs> value) {
		_onFailure = value;
	}

	public SingleAction<TcpReceiveCompleteArgs> getOnComplete() {
		return _onComplete;
	}

	public void setOnComplete(SingleAction<TcpReceiveCompleteArgs> value) {
		_onComplete = value;
	}

	public boolean getWillTimeout() {
		return _timeout > 0;
	}
}
