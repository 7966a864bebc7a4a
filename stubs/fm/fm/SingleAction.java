// Stand-in replacement of the missing messaging client library.
package fm;

/**
 * A callback taking one argument.
 */
public interface SingleAction<T> {

	void invoke(T p);
}
