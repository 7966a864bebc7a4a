/*
 * Holds the exception from a failed socket open, for open-failure callbacks.
 */
package fm.websync;

import fm.Dynamic;

public class SocketOpenFailureArgs extends Dynamic
{
	private Exception _exception;

	public Exception getException()
	{
		return _exception;
	}

	public void setException(Exception value)
	{
		_exception = value;
	}
}
