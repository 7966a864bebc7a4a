// Stand-in replacement of the missing messaging client library.
package fm;

public class TcpConnectFailureArgs extends Dynamic {

	private Exception _exception;

	public void setException(Exception value) {
		_exception = value;
	}
}
