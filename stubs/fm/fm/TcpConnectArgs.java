// Stand-in replacement of the missing messaging client library.
package fm;

/**
 * Request of a TcpSocket connect.
 */
public class TcpConnectArgs extends Dynamic {

	private SingleAction<TcpConnectSuccessArgs> _onSuccess;
	private SingleAction<TcpConnectFailureArgs> _onFailure;
	private SingleAction<TcpConnectCompleteArgs> _onComplete;

	public SingleAction<TcpConnectSuccessArgs> getOnSuccess() {
		return _onSuccess;
	}

	public SingleAction<TcpConnectFailureArgs> getOnFailure() {
		return _onFailure;
	}

	public SingleAction<TcpConnectCompleteArgs> getOnComplete() {
		return _onComplete;
	}
}
