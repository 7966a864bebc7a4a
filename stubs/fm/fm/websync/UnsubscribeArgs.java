// Stand-in replacement of the missing messaging client library.
package fm.websync;

import fm.SingleAction;

/**
 * Holds only the channel and the success and failure callbacks; the library's unsubscribe args
 * also take a complete callback, which this stub lacks.
 */
public class UnsubscribeArgs
{
	private String _channel;
	private SingleAction<UnsubscribeSuccessArgs> _onSuccess;
	private SingleAction<UnsubscribeFailureArgs> _onFailure;

	public UnsubscribeArgs(String channel)
	{
		_channel = channel;
	}

	public String getChannel()
	{
		return _channel;
	}

	public SingleAction<UnsubscribeSuccessArgs> getOnSuccess()
	{
		return _onSuccess;
	}

	public void setOnSuccess(SingleAction<UnsubscribeSuccessArgs> value)
	{
		_onSuccess = value;
	}

	public SingleAction<UnsubscribeFailureArgs> getOnFailure()
	{
		return _onFailure;
	}

	public void setOnFailure(SingleAction<UnsubscribeFailureArgs> value)
	{
		_onFailure = value;
	}
}
