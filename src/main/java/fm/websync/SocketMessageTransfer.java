/*
 * Abstract base for a socket-based message transfer that stores caller-supplied settings:
 * handshake and stream timeouts, a sender object, and callbacks for open success, open failure,
 * HTTP request creation, HTTP response receipt and stream failure. Each setter only stores its
 * value and each getter returns it unchanged; nothing shown here invokes the callbacks or reads
 * the timeouts. Subclasses supply open, which takes the headers to use.
 */
package fm.websync;

import fm.HttpRequestCreatedArgs;
import fm.HttpResponseReceivedArgs;
import fm.SingleAction;

import java.util.HashMap;

public abstract class SocketMessageTransfer extends MessageTransfer
{
	/**
	 * Both timeouts are plain ints that stay 0 until set; this class applies no unit or range
	 * check to them.
	 */
	private int _handshakeTimeout;
	private SingleAction<SocketOpenFailureArgs> _onOpenFailure;
	private SingleAction<SocketOpenSuccessArgs> _onOpenSuccess;
	private SingleAction<HttpRequestCreatedArgs> _onRequestCreated;
	private SingleAction<HttpResponseReceivedArgs> _onResponseReceived;
	private SingleAction<SocketStreamFailureArgs> _onStreamFailure;
	private Object _sender;
	private int _streamTimeout;

	public int getHandshakeTimeout()
	{
		return _handshakeTimeout;
	}

	public SingleAction<SocketOpenFailureArgs> getOnOpenFailure()
	{
		return _onOpenFailure;
	}

	public SingleAction<SocketOpenSuccessArgs> getOnOpenSuccess()
	{
		return _onOpenSuccess;
	}

	public SingleAction<HttpRequestCreatedArgs> getOnRequestCreated()
	{
		return _onRequestCreated;
	}

	public SingleAction<HttpResponseReceivedArgs> getOnResponseReceived()
	{
		return _onResponseReceived;
	}

	public SingleAction<SocketStreamFailureArgs> getOnStreamFailure()
	{
		return _onStreamFailure;
	}

	public Object getSender()
	{
		return _sender;
	}

	public int getStreamTimeout()
	{
		return _streamTimeout;
	}

	public void setHandshakeTimeout(int value)
	{
		_handshakeTimeout = value;
	}

	public void setOnOpenFailure(SingleAction<SocketOpenFailureArgs> value)
	{
		_onOpenFailure = value;
	}

	public void setOnOpenSuccess(SingleAction<SocketOpenSuccessArgs> value)
	{
		_onOpenSuccess = value;
	}

	public void setOnRequestCreated(SingleAction<HttpRequestCreatedArgs> value)
	{
		_onRequestCreated = value;
	}

	public void setOnResponseReceived(SingleAction<HttpResponseReceivedArgs> value)
	{
		_onResponseReceived = value;
	}

	public void setOnStreamFailure(SingleAction<SocketStreamFailureArgs> value)
	{
		_onStreamFailure = value;
	}

	public void setSender(Object value)
	{
		_sender = value;
	}

	public void setStreamTimeout(int value)
	{
		_streamTimeout = value;
	}

	protected SocketMessageTransfer()
	{
	}

	/**
	 * Subclasses implement opening with a map of header names to values; any failure may surface
	 * as a thrown Exception.
	 */
	public abstract void open(HashMap<String, String> headers) throws Exception;
}
