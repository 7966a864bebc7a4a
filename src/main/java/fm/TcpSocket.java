package fm;

import java.io.EOFException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.Socket;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.net.ssl.SSLParameters;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.SSLSocketFactory;

/**
 * Wraps one plain or TLS socket with callback-style connect, send and receive. Each operation
 * raises its success or failure event, then its complete event.
 */
public class TcpSocket {

	/// <summary>
	/// The socket input stream.
	/// </summary>
	private InputStream _in;

	/// <summary>
	/// The socket output stream.
	/// </summary>
	private OutputStream _out;

	/// <summary>
	/// The socket instance.
	/// </summary>
	private Socket _socket;

	/// <summary>
	/// Instance of the thread pool for input.
	/// </summary>
	private ExecutorService _execIn = Executors.newFixedThreadPool(1);

	/// <summary>
	/// Instance of the thread pool for output.
	/// </summary>
	private ExecutorService _execOut = Executors.newFixedThreadPool(1);

	/// <summary>
	/// The receive buffer as an array of bytes.
	/// </summary>
	private byte[] _receiveBuffer = new byte[1024];

	/// <summary>
	/// The number of bytes a read that lost to its timeout left in the receive buffer for the next receive.
	/// </summary>
	private int _unclaimedLength;

	/// <summary>
	/// The remote host name.
	/// </summary>
	private String _host;

	/// <summary>
	/// The remote port.
	/// </summary>
	private int _port;

	/// <summary>
	/// A value indicating if the socket should be secured.
	/// </summary>
	private boolean _secure;

	/// <summary>
	/// Initialize a new instance
	/// </summary>
	public TcpSocket(String host, int port, boolean secure) {
	    // copy members
	    _host = host;
	    _port = port;
	    _secure = secure;
	}

	/// <summary>
	/// Connect the socket asynchronously.
	/// </summary>
	/// <param name="connectArgs">
	/// Information about the <c>Connect</c> request.
	/// </param>
	public void connectAsync(final TcpConnectArgs connectArgs) {
	    // Despite the name, connecting blocks the calling thread, and all connect events are
	    // raised on that thread before this method returns.
	    try {
	        // SSL or plain
	        if (_secure) {
	            _socket = SSLSocketFactory.getDefault().createSocket(_host, _port);
	            // the handshake, at the first send or receive, checks that the certificate names the host, as HTTPS does
	            SSLParameters parameters = ((SSLSocket) _socket).getSSLParameters();
	            parameters.setEndpointIdentificationAlgorithm("HTTPS");
	            ((SSLSocket) _socket).setSSLParameters(parameters);
	        }
	        else _socket = new Socket(_host, _port);
	        // setup streams
	        _out = _socket.getOutputStream();
	        _in = _socket.getInputStream();
	        // success event
			this.raiseConnectSuccess(connectArgs);
			// The complete event follows success here and follows failure in the catch, so it is
			// raised on both paths.
			this.raiseConnectComplete(connectArgs);
	    } catch (Exception ex) {
	        // failure event
			this.raiseConnectFailure(connectArgs, new Exception("Socket connect failed.", ex));
			this.raiseConnectComplete(connectArgs);
	    }
	}

	/// <summary>
	/// Send the buffer asynchronously.
	/// </summary>
	/// <param name="sendArgs">
	/// Information about the <c>Send</c> request.
	/// </param>
	public void sendAsync(final TcpSendArgs sendArgs) {
	    // object references
	    final TcpSocket self = this;
	    // Errors while arming the timer or queueing the write are reported here as a non-timeout
	    // failure. One example is a rejected submit after close has shut the executor down.
	    try {
	        // using timeout timer, one for each send
	        final TimeoutTimer sendTimer;
	        if (sendArgs.getWillTimeout()) {
				// This callback runs on the timer's own thread and is the only place that reports
				// a send with timedOut set to true.
				sendTimer = new TimeoutTimer(new SingleAction<Object>() {
					@Override
					public void invoke(Object state) {
						// failure event (timeout)
						self.raiseSendFailure(sendArgs, new Exception("Socket send timed out."), true);
						self.raiseSendComplete(sendArgs);
					}
				}, null);
				// The timer starts before the write is queued, so time spent waiting behind
				// earlier writes counts against the timeout. The timeout is in milliseconds.
				sendTimer.start(sendArgs.getTimeout());
			}
	        else sendTimer = null;
	        // begin send
	        final ExecutorService exec = self._execOut;
	        // The output pool has a single thread, so writes run one at a time in the order they
	        // were submitted.
	        exec.submit(new Runnable() {
				@Override
				public void run() {
					try {
						// A timeout does not interrupt this write. It keeps blocking, and its
						// outcome is dropped if the timer fired first.
						self._out.write(sendArgs.getBuffer());
						// Without a timeout the result is always reported. With one, stop()
						// returns true for only one caller, so either this path or the timer
						// callback reports, never both.
						if (!sendArgs.getWillTimeout() || (sendTimer != null && sendTimer.stop())) {
		     				// success event
		    	  			self.raiseSendSuccess(sendArgs);
		    	  			self.raiseSendComplete(sendArgs);
						}
					}
					catch (Exception ex) {
						// The same one-winner rule applies to failures: an error after the timeout
						// has fired raises no event.
						if (!sendArgs.getWillTimeout() || (sendTimer != null && sendTimer.stop())) {
		    				// failure event and complete event
		      				self.raiseSendFailure(sendArgs, new Exception("Socket send failed.", ex), false);
		      				self.raiseSendComplete(sendArgs);
	      				}
	      			}
				}
			});
		} catch (Exception ex) {
	        // failure event and complete event
			self.raiseSendFailure(sendArgs, new Exception("Socket send failed.", ex), false);
			self.raiseSendComplete(sendArgs);
	    }
	}

	/// <summary>
	/// Receive a buffer asynchronously.
	/// </summary>
	/// <param name="receiveArgs">
	/// Information about the <c>Receive</c> request.
	/// </param>
	public void receiveAsync(final TcpReceiveArgs receiveArgs) {
	    final TcpSocket self = this;
	    // Errors while arming the timer or queueing the read, such as a rejected submit after
	    // close, are reported here as a non-timeout failure.
	    try {
	        // using timeout timer, one for each receive
	        final TimeoutTimer receiveTimer;
	        if (receiveArgs.getWillTimeout()) {
				receiveTimer = new TimeoutTimer(new SingleAction<Object>() {
				@Override
				public void invoke(Object state) {
					// failure event (timeout)
					self.raiseReceiveFailure(receiveArgs, new Exception("Socket receive timed out."), true);
					self.raiseReceiveComplete(receiveArgs);
				}
			}, null);
			// The timeout is counted from here, including any time spent queued behind an earlier
			// receive.
			receiveTimer.start(receiveArgs.getTimeout());
		}
	        else receiveTimer = null;
	        // begin receive
	        final ExecutorService exec = self._execIn;
	        // The single input thread keeps reads from overlapping, and the shared receive buffer
	        // depends on that.
	        exec.submit(new Runnable() {
				@Override
				public void run() {
					try {
						// This reads at most 1024 bytes of whatever has arrived, or takes the bytes
						// an earlier read left after its timeout. One call may return part of a
						// message or several messages.
						int read = self._unclaimedLength > 0 ? self._unclaimedLength : self._in.read(self._receiveBuffer);
						self._unclaimedLength = 0;
						// The peer closed the connection: reported as a failure.
						if (read < 0) throw new EOFException("Socket closed by the remote host.");
						// The same one-winner rule as in sendAsync applies: only the caller whose
						// stop() succeeds raises the events.
						if (!receiveArgs.getWillTimeout() || (receiveTimer != null && receiveTimer.stop())) {
		      				// success event
		      				byte[] buffer = new byte[read];
		      				// Only the bytes read are copied out, because the shared buffer is
		      				// overwritten by the next receive. For example, a 300-byte read yields
		      				// a 300-byte array.
		      				for (int i = 0; i < read; i += 1) {
								buffer[i] = self._receiveBuffer[i];
		      				}
		      				self.raiseReceiveSuccess(receiveArgs, buffer);
		      				self.raiseReceiveComplete(receiveArgs);
						}
						// The timeout was reported already: the bytes stay for the next receive.
						else self._unclaimedLength = read;
					}
					catch (Exception ex){
						if (!receiveArgs.getWillTimeout() || (receiveTimer != null && receiveTimer.stop())) {
		      				// failure event and complete event
		      				self.raiseReceiveFailure(receiveArgs, new Exception("Socket receive failed.", ex), false);
		      				self.raiseReceiveComplete(receiveArgs);
	      				}
	      			}
	    		}
	    	});
		} catch (Exception ex) {
	        // failure event and complete event
			self.raiseReceiveFailure(receiveArgs, new Exception("Socket receive failed.", ex), false);
			self.raiseReceiveComplete(receiveArgs);
	    }
	}

	/// <summary>
	/// Close the socket.
	/// </summary>
	public void close() {
	    // If the socket never connected, the streams are null and the exception is swallowed. The
	    // executors are still shut down in finally.
	    try {
	        // close stream and socket
	        _in.close();
	        _out.close();
	        _socket.close();
	    } catch (Exception ex) {
	    } finally {
	        // shutdown the executors
	        _execIn.shutdown();
	        // shutdown lets sends and receives already queued run. Any later sendAsync or
	        // receiveAsync is rejected and reported through its outer catch.
	        _execOut.shutdown();
	    }
	}

	/// <summary>
	/// Raise the <c>OnSuccess</c> event.
	/// </summary>
	/// <param name="connectArgs">
	/// Information about the <c>Connect</c> request.
	/// </param>
	private void raiseConnectSuccess(final TcpConnectArgs connectArgs) {
	    // Every handler is optional, and a null handler skips its event. Each event gets a fresh
	    // anonymous args subclass through the double-brace initializer.
	    if (connectArgs.getOnSuccess() != null) {
			connectArgs.getOnSuccess().invoke(new TcpConnectSuccessArgs() {{
				{
					setDynamicProperties(connectArgs.getDynamicProperties());
				}
			}});
		}
	}

	/// <summary>
	/// Raise the <c>OnFailure</c> event.
	/// </summary>
	/// <param name="connectArgs">
	/// Information about the <c>Connect</c> request.
	/// </param>
	/// <param name="exception">
	/// The exception.
	/// </param>
	private void raiseConnectFailure(final TcpConnectArgs connectArgs, final Exception exception) {
	    if (connectArgs.getOnFailure() != null) {
			connectArgs.getOnFailure().invoke(new TcpConnectFailureArgs() {{
				{
					setDynamicProperties(connectArgs.getDynamicProperties());
					setException(exception);
				}
			}});
		}
	}

	/// <summary>
	/// Raise the <c>OnComplete</c> event.
	/// </summary>
	/// <param name="connectArgs">
	/// Information about the <c>Connect</c> request.
	/// </param>
	private void raiseConnectComplete(final TcpConnectArgs connectArgs) {
	    if (connectArgs.getOnComplete() != null) {
			connectArgs.getOnComplete().invoke(new TcpConnectCompleteArgs() {{
				{
					setDynamicProperties(connectArgs.getDynamicProperties());
				}
			}});
		}
	}

	/// <summary>
	/// Raise the <c>OnSuccess</c> event.
	/// </summary>
	/// <param name="sendArgs">
	/// Information about the <c>Send</c> request.
	/// </param>
	private void raiseSendSuccess(final TcpSendArgs sendArgs) {
	    if (sendArgs.getOnSuccess() != null) {
			sendArgs.getOnSuccess().invoke(new TcpSendSuccessArgs() {{
				{
					setDynamicProperties(sendArgs.getDynamicProperties());
					setBuffer(sendArgs.getBuffer());
					setTimeout(sendArgs.getTimeout());
				}
			}});
		}
	}

	/// <summary>
	/// Raise the <c>OnFailure</c> event.
	/// </summary>
	/// <param name="sendArgs">
	/// Information about the <c>Send</c> request.
	/// </param>
	/// <param name="exception">
	/// The exception.
	/// </param>
	/// <param name="timedOut">
	/// Whether the send timed out.
	/// </param>
	private void raiseSendFailure(final TcpSendArgs sendArgs, final Exception exception, final boolean timedOut) {
	    if (sendArgs.getOnFailure() != null) {
			sendArgs.getOnFailure().invoke(new TcpSendFailureArgs() {{
				{
					setDynamicProperties(sendArgs.getDynamicProperties());
					setBuffer(sendArgs.getBuffer());
					setTimeout(sendArgs.getTimeout());
					setTimedOut(timedOut);
					setException(exception);
				}
			}});
		}
	}

	/// <summary>
	/// Raise the <c>OnComplete</c> event.
	/// </summary>
	/// <param name="sendArgs">
	/// Information about the <c>Send</c> request.
	/// </param>
	private void raiseSendComplete(final TcpSendArgs sendArgs) {
	    if (sendArgs.getOnComplete() != null) {
			sendArgs.getOnComplete().invoke(new TcpSendCompleteArgs() {{
				{
					setDynamicProperties(sendArgs.getDynamicProperties());
					setBuffer(sendArgs.getBuffer());
					setTimeout(sendArgs.getTimeout());
				}
			}});
	      }
	}

	/// <summary>
	/// Raise the <c>OnSuccess</c> event.
	/// </summary>
	/// <param name="receiveArgs">
	/// Information about the <c>Receive</c> request.
	/// </param>
	/// <param name="buffer">
	/// The received bytes.
	/// </param>
	private void raiseReceiveSuccess(final TcpReceiveArgs receiveArgs, final byte[] buffer) {
	    if (receiveArgs.getOnSuccess() != null) {
			receiveArgs.getOnSuccess().invoke(new TcpReceiveSuccessArgs() {{
				{
					setDynamicProperties(receiveArgs.getDynamicProperties());
					setBuffer(buffer);
					setTimeout(receiveArgs.getTimeout());
				}
			}});
	      }
	}

	/// <summary>
	/// Raise the <c>OnFailure</c> event.
	/// </summary>
	/// <param name="receiveArgs">
	/// Information about the <c>Receive</c> request.
	/// </param>
	/// <param name="exception">
	/// The exception.
	/// </param>
	/// <param name="timedOut">
	/// Whether the receive timed out.
	/// </param>
	private void raiseReceiveFailure(final TcpReceiveArgs receiveArgs, final Exception exception, final boolean timedOut) {
	    if (receiveArgs.getOnFailure() != null) {
			// A receive failure carries no buffer, only the timeout, the timed-out flag and the
			// wrapped exception.
			receiveArgs.getOnFailure().invoke(new TcpReceiveFailureArgs() {{
				{
					setDynamicProperties(receiveArgs.getDynamicProperties());
					setTimeout(receiveArgs.getTimeout());
					setTimedOut(timedOut);
					setException(exception);
				}
			}});
	    }
	}

	/// <summary>
	/// Raise the <c>OnComplete</c> event.
	/// </summary>
	/// <param name="receiveArgs">
	/// Information about the <c>Receive</c> request.
	/// </param>
	private void raiseReceiveComplete(final TcpReceiveArgs receiveArgs) {
	    if (receiveArgs.getOnComplete() != null) {
			receiveArgs.getOnComplete().invoke(new TcpReceiveCompleteArgs() {{
				{
					setDynamicProperties(receiveArgs.getDynamicProperties());
					setTimeout(receiveArgs.getTimeout());
				}
			}});
		}
	}
}
