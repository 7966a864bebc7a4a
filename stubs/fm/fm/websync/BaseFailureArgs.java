// Stand-in replacement of the missing messaging client library.
package fm.websync;

import fm.Dynamic;

import java.util.HashMap;

/**
 * Base of the failure events: the cause, and whether the client retries the operation (default yes).
 */
public class BaseFailureArgs extends Dynamic
{
	HashMap<String, String> __extensions = new HashMap<String, String>();
	Exception __exception;
	private boolean _retry = true;

	public Exception getException()
	{
		return __exception;
	}

	public boolean getRetry()
	{
		return _retry;
	}

	public void setRetry(boolean value)
	{
		_retry = value;
	}

	public String getExtensionValueJson(String name)
	{
		return __extensions.get(name);
	}
}
