/*
 * Holds the status code and reason of a completed WebSocket close, for the close-complete
 * callback.
 */
package fm.websync;

import fm.Dynamic;

public class WebSocketCloseCompleteArgs extends Dynamic
{
	private String _reason;
	private WebSocketStatusCode _statusCode;

	public String getReason()
	{
		return _reason;
	}

	public WebSocketStatusCode getStatusCode()
	{
		return _statusCode;
	}

	public void setReason(String value)
	{
		_reason = value;
	}

	public void setStatusCode(WebSocketStatusCode value)
	{
		_statusCode = value;
	}
}
