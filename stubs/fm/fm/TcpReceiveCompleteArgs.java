// Stand-in replacement of the missing messaging client library.
package fm;

public class TcpReceiveCompleteArgs extends Dynamic {

	private int _timeout;

	public void setTimeout(int value) {
		_timeout = value;
	}
}
