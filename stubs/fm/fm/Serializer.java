// Stand-in replacement of the missing messaging client library.
package fm;

import org.json.simple.JSONValue;

/**
 * JSON string values: serializeString("a") gives "\"a\"", deserializeString reverses it.
 */
public class Serializer {

	public static String serializeString(String value) {
		if (value == null) return "null";
		return "\"" + JSONValue.escape(value) + "\"";
	}

	public static String deserializeString(String json) throws Exception {
		if (json == null) return null;
		return (String) JSONValue.parseWithException(json);
	}
}
