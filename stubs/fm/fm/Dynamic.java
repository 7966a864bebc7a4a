// Stand-in replacement of the missing messaging client library.
package fm;

import java.util.HashMap;

/**
 * Base of the event argument types; carries caller-defined properties from a request to its events.
 */
public class Dynamic {

	private HashMap<String, Object> _dynamicProperties = new HashMap<String, Object>();

	public HashMap<String, Object> getDynamicProperties() {
		return _dynamicProperties;
	}

	public void setDynamicProperties(HashMap<String, Object> value) {
		_dynamicProperties = value;
	}
}
