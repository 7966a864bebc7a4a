// Stand-in replacement of the missing messaging client library.
package fm.websync;

import fm.SingleAction;

public class DisconnectArgs
{
	private SingleAction<DisconnectCompleteArgs> _onComplete;

	public SingleAction<DisconnectCompleteArgs> getOnComplete()
	{
		return _onComplete;
	}

	public void setOnComplete(SingleAction<DisconnectCompleteArgs> value)
	{
		_onComplete = value;
	}
}
