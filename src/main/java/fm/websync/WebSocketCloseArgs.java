/*
 * Describes a WebSocket close: the status code and reason for closing, plus a callback that takes
 * WebSocketCloseCompleteArgs.
 */
package fm.websync;

import fm.Dynamic;
import fm.SingleAction;
import fm.StringExtensions;

public class WebSocketCloseArgs extends Dynamic
{
	private SingleAction<WebSocketCloseCompleteArgs> _onComplete;
	private String _reason;
	private WebSocketStatusCode _statusCode;

	public SingleAction<WebSocketCloseCompleteArgs> getOnComplete()
	{
		return _onComplete;
	}

	public String getReason()
	{
		return _reason;
	}

	public WebSocketStatusCode getStatusCode()
	{
		return _statusCode;
	}

	public void setOnComplete(SingleAction<WebSocketCloseCompleteArgs> value)
	{
		_onComplete = value;
	}

	public void setReason(String value)
	{
		_reason = value;
	}

	public void setStatusCode(WebSocketStatusCode value)
	{
		_statusCode = value;
	}

	/**
	 * These defaults mean a close with nothing set uses the Normal status and an empty reason
	 * instead of nulls.
	 */
	public WebSocketCloseArgs()
	{
		setStatusCode(WebSocketStatusCode.Normal);
		setReason(StringExtensions.empty);
	}
}
