// Stand-in replacement of the missing messaging client library.
package fm;

public class NullableBoolean {

	private final boolean _value;

	private NullableBoolean(boolean value) {
		_value = value;
	}

	public static NullableBoolean trueValue() {
		return new NullableBoolean(true);
	}

	public static NullableBoolean falseValue() {
		return new NullableBoolean(false);
	}

	public boolean getValue() {
		return _value;
	}
}
