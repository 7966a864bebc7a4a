// Stand-in replacement of the missing messaging client library.
package fm.websync;

import fm.SingleAction;

/**
 * Request of Client.publish: the data JSON goes to every subscriber of the channel. The meta JSON
 * is kept but not sent; the relay has no use for it.
 */
public class PublishArgs
{
	private String _channel;
	private String _dataJson;
	private String _metaJson;
	private SingleAction<PublishSuccessArgs> _onSuccess;
	private SingleAction<PublishFailureArgs> _onFailure;
	private SingleAction<PublishCompleteArgs> _onComplete;

	public PublishArgs(String channel, String dataJson)
	{
		_channel = channel;
		_dataJson = dataJson;
	}

	public String getChannel()
	{
		return _channel;
	}

	public String getDataJson()
	{
		return _dataJson;
	}

	public void setMetaJson(String value)
	{
		_metaJson = value;
	}

	public SingleAction<PublishSuccessArgs> getOnSuccess()
	{
		return _onSuccess;
	}

	public void setOnSuccess(SingleAction<PublishSuccessArgs> value)
	{
		_onSuccess = value;
	}

	public SingleAction<PublishFailureArgs> getOnFailure()
	{
		return _onFailure;
	}

	public void setOnFailure(SingleAction<PublishFailureArgs> value)
	{
		_onFailure = value;
	}

	public SingleAction<PublishCompleteArgs> getOnComplete()
	{
		return _onComplete;
	}

	public void setOnComplete(SingleAction<PublishCompleteArgs> value)
	{
		_onComplete = value;
	}
}
