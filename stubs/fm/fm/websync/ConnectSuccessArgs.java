// Stand-in replacement of the missing messaging client library.
package fm.websync;

/**
 * The meta JSON is the server's connect reply, e.g. {"clientId":"..","ticketId":".."}.
 */
public class ConnectSuccessArgs extends BaseSuccessArgs
{
	String __metaJson;

	public String getMetaJson()
	{
		return __metaJson;
	}
}
