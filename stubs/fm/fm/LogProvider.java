// Stand-in replacement of the missing messaging client library.
package fm;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Base of the log providers: a level, and the line-writing methods a provider implements.
 */
public abstract class LogProvider {

	private LogLevel _level = LogLevel.Warn;

	public void setLevel(LogLevel value) {
		_level = value;
	}

	/**
	 * The level tag of a line, e.g. "[Warn]", preceded by the current time when includeTimestamp is set.
	 */
	public static String getPrefix(LogLevel level, boolean includeTimestamp) {
		String tag = "[" + level + "]";
		if (!includeTimestamp) return tag;
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS").format(new Date()) + " " + tag;
	}

	protected abstract void log(LogLevel level, String message);

	protected abstract void log(LogLevel level, String message, Exception ex);

	public abstract void writeLine(String text);
}
