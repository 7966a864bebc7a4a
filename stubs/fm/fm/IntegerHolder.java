// Stand-in replacement of the missing messaging client library.
package fm;

/**
 * Holds an int that a method sets for its caller (an out parameter).
 */
public class IntegerHolder {

	private int _value;

	public IntegerHolder(int value) {
		_value = value;
	}

	public int getValue() {
		return _value;
	}

	public void setValue(int value) {
		_value = value;
	}
}
