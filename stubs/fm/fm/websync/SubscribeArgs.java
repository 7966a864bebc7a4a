// Stand-in replacement of the missing messaging client library.
package fm.websync;

import fm.NullableBoolean;
import fm.SingleAction;

/**
 * Request of Client.subscribe. With autoResubscribe true the client subscribes again after it has
 * reconnected a lost session; onReceive gets every message published to the channel.
 */
public class SubscribeArgs
{
	private String _channel;
	private NullableBoolean _autoResubscribe;
	private String _metaJson;
	private SingleAction<SubscribeSuccessArgs> _onSuccess;
	private SingleAction<SubscribeFailureArgs> _onFailure;
	private SingleAction<SubscribeReceiveArgs> _onReceive;

	public SubscribeArgs(String channel)
	{
		_channel = channel;
	}

	public String getChannel()
	{
		return _channel;
	}

	public NullableBoolean getAutoResubscribe()
	{
		return _autoResubscribe;
	}

	public void setAutoResubscribe(NullableBoolean value)
	{
		_autoResubscribe = value;
	}

	public String getMetaJson()
	{
		return _metaJson;
	}

	public void setMetaJson(String value)
	{
		_metaJson = value;
	}

	public SingleAction<SubscribeSuccessArgs> getOnSuccess()
	{
		return _onSuccess;
	}

	public void setOnSuccess(SingleAction<SubscribeSuccessArgs> value)
	{
		_onSuccess = value;
	}

	public SingleAction<SubscribeFailureArgs> getOnFailure()
	{
		return _onFailure;
	}

	public void setOnFailure(SingleAction<SubscribeFailureArgs> value)
	{
		_onFailure = value;
	}

	public SingleAction<SubscribeReceiveArgs> getOnReceive()
	{
		return _onReceive;
	}

	public void setOnReceive(SingleAction<SubscribeReceiveArgs> value)
	{
		_onReceive = value;
	}
}
