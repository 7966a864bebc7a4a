// Stand-in replacement of the missing messaging client library.
package fm.websync;

import fm.SingleAction;

/**
 * Request of Client.connect; the meta JSON is sent to the server as is.
 */
public class ConnectArgs
{
	private String _metaJson;
	private SingleAction<ConnectSuccessArgs> _onSuccess;
	private SingleAction<ConnectFailureArgs> _onFailure;

	public String getMetaJson()
	{
		return _metaJson;
	}

	public void setMetaJson(String value)
	{
		_metaJson = value;
	}

	public SingleAction<ConnectSuccessArgs> getOnSuccess()
	{
		return _onSuccess;
	}

	public void setOnSuccess(SingleAction<ConnectSuccessArgs> value)
	{
		_onSuccess = value;
	}

	public SingleAction<ConnectFailureArgs> getOnFailure()
	{
		return _onFailure;
	}

	public void setOnFailure(SingleAction<ConnectFailureArgs> value)
	{
		_onFailure = value;
	}
}
