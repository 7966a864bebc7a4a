// Stand-in replacement of the missing messaging client library.
package fm.websync;

import fm.Dynamic;

import java.util.HashMap;

/**
 * Base of the success events. Extensions are extra JSON values keyed by name; the relay sends none.
 */
public class BaseSuccessArgs extends Dynamic
{
	HashMap<String, String> __extensions = new HashMap<String, String>();

	public String getExtensionValueJson(String name)
	{
		return __extensions.get(name);
	}
}
