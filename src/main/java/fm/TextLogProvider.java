package fm;

/**
 * Keeps all logged lines in memory and can also forward each line to a callback as it is written.
 */
public class TextLogProvider extends LogProvider {

	///<summary>
	/// The text callback.
	///</summary>
	private SingleAction<String> __callback;

	///<summary>
	/// The text that has been logged.
	///</summary>
	private StringBuilder __text = new StringBuilder();

	///<summary>
	/// The sync lock object.
	///</summary>
	private Object __textLock = new Object();

	///<summary>
	/// Clear the logged text and return what it held.
	///</summary>
	public String clear() {
		// The builder is swapped under the lock, so no line is lost between reading the text and
		// clearing it.
		synchronized (__textLock) {
			String text = __text.toString();
		    __text = new StringBuilder();
		    return text;
		}
	}

	///<summary>
	/// Gets the callback associated with the log.
	///</summary>
	public SingleAction<String> getCallback() {
		return __callback;
	}

	///<summary>
	/// The text that has been logged.
	///</summary>
	public String getText() {
		synchronized (__textLock) {
			return __text.toString();
		}
	}

	///<summary>
	/// Log a message.
	///</summary>
	///<param name="level" type="LogLevel">
    ///<para>The log level.</para>
    ///</param>
	///<param name="message" type="string" required="true">
    ///<para>The information to log.</para>
    ///</param>
	///<param name="ex" type="Exception" required="true">
    ///<para>The exception.</para>
    ///</param>
	@Override
	protected void log(LogLevel level, String message, Exception ex) {
		// The exception goes on a second line, and the combined text gets a single level prefix
		// through the other overload.
		log(level, StringExtensions.format("{0}\n{1}", message, ex));
	}

	///<summary>
	/// Log a message.
	///</summary>
	///<param name="level" type="LogLevel">
    ///<para>The log level.</para>
    ///</param>
	///<param name="message" type="string" required="true">
    ///<para>The information to log.</para>
    ///</param>
	@Override
	protected void log(LogLevel level, String message) {
		writeLine(StringExtensions.format("{0} {1}", LogProvider.getPrefix(level, true), message));
	}

	///<summary>
	/// Set the callback for the log.
	///</summary>
	///<remarks>
	/// No need to poll text if the callback is set.
	///</remarks>
	public void setCallback(SingleAction<String> value) {
		synchronized (__textLock) {
		    String text = __text.toString();
		    if (!StringExtensions.isNullOrEmpty(text)) {
		  		// Each stored line ends with a newline. Only the final one is dropped, so "a\nb\n"
		  		// is replayed as "a\nb".
		  		if (text.endsWith("\n")) text = StringExtensions.substring(text, 0, StringExtensions.getLength(text) - 1);
		  	// The new callback first receives, in one call, all text logged so far. That text
		  	// stays stored.
		  	value.invoke(text);
		    }
		  __callback = value;
		}
	}

	///<summary>
	/// Instantiate a new instance of the <c>TextLogProvider</c> type.
	///</summary>
	///<param name="level" type="LogLevel">
    ///<para>The log level. Defaults to <c>Warn</c>.</para>
    ///</param>
	public TextLogProvider(LogLevel level) {
		super();
		super.setLevel(level);
	}

	///<summary>
	/// Instantiate a new instance of the <c>TextLogProvider</c> type.
	///</summary>
	public TextLogProvider() {
		this(LogLevel.Warn);
	}

	///<summary>
	/// Append a line to the logged text and pass it to the callback.
	///</summary>
	@Override
	public void writeLine(String text) {
		synchronized (__textLock) {
			__text.append(StringExtensions.concat(text, "\n"));
			// The callback runs while the lock is held, so calls are serialized and ordered with
			// appends. Other threads that log wait for it.
			if (__callback != null) {
				__callback.invoke(text);
			}
		}
	}
}
