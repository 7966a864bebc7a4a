package fm;

import java.util.Timer;
import java.util.TimerTask;

/**
 * This is a one-shot timeout. A TimerTask can be scheduled only once, so a second start on the
 * same instance fails in schedule.
 */
public class TimeoutTimer extends TimerTask {

	///<summary>
	/// Executes when the timer fires.
	///</summary>
	private SingleAction<Object> callback;

	///<summary>
	/// The stored state object.
	///</summary>
	private Object state;

	///<summary>
	/// The <c>java.util.Timer</c> instance.
	///</summary>
	private Timer timer;

	///<summary>
	/// The lock to ensure one-time stop.
	///</summary>
	private Object timerLock = new Object();

	///<summary>
	/// Instantiate a new instance of the <c>TimeoutTimer</c> type.
	///</summary>
	///<param name="callback" type="SingleAction`1">
    ///<para>Executes when the timer fires.</para>
    ///</param>
	///<param name="state" type="Object">
    ///<para>The associated state object.</para>
    ///</param>
	public TimeoutTimer(SingleAction<Object> callback, Object state) {
		// store the arguments
		this.callback = callback;
		this.state = state;
	}

	public void start(int timeout) throws Exception {
		synchronized (timerLock) {
			if (timer != null) throw new Exception("Timer is currently active.");
			timer = new Timer();
			// Each start creates its own Timer thread. The delay is in milliseconds.
			timer.schedule(this, timeout);
		}
	}

	///<summary>
	/// Try to stop the timer.
	///</summary>
	///<returns type="bool">
    ///<para>A value indicating whether this call stopped the timer.</para>
    ///</returns>
	public boolean stop() {
		// Only the first stop after start returns true. Both the timeout and a finishing operation
		// call stop, so exactly one of them wins.
		synchronized (timerLock) {
			if (timer == null) return false;
			timer.cancel();
			timer = null;

			return true;
		}
	}

	@Override
	public void run() {
		// The callback runs while the lock is held, so a concurrent stop() waits for it to finish
		// and then returns false.
		synchronized (timerLock) {
			// stop once
			if (stop() && callback != null) {
				// execute callback
				callback.invoke(state);
			}
		}
	}
}
