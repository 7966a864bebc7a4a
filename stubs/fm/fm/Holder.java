// Stand-in replacement of the missing messaging client library.
package fm;

/**
 * Holds a value that a method sets for its caller (an out parameter).
 */
public class Holder<T> {

	private T _value;

	public Holder(T value) {
		_value = value;
	}

	public T getValue() {
		return _value;
	}

	public void setValue(T value) {
		_value = value;
	}
}
