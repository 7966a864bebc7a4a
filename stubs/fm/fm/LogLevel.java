// Stand-in replacement of the missing messaging client library.
package fm;

public enum LogLevel {
	Warn
}
