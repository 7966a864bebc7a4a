// Stand-in replacement of the missing messaging client library.
package fm;

public class TcpConnectCompleteArgs extends Dynamic {
}
