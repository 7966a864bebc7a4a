// Stand-in replacement of the missing messaging client library.
package fm.websync;

import fm.SingleAction;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.simple.JSONArray;
import org.json.simple.JSONObject;
import org.json.simple.JSONValue;

/**
 * Talks to the relay at requestUrl over HTTP with long-polling (POST connect, subscribe, unsubscribe,
 * publish, disconnect; GET poll). The calls return at once: operations run in order on the
 * "websync-ops" thread, which also runs their callbacks (onSuccess or onFailure, then onComplete);
 * received messages are handed to onReceive on the "websync-poll" thread. A failure whose args keep
 * retry set is tried again after 5 s: connect always, subscribe while connected or connecting,
 * unsubscribe while connected; publish is not retried. When the server no longer knows the session
 * (poll answers 404, or fails 3 times in a row) the client connects again with the last ConnectArgs,
 * raises its onSuccess again and subscribes again to the channels marked autoResubscribe.
 */
public class Client
{
	private static final int RetryDelay = 5000;
	private static final int PollTimeout = 25000;
	private static final int RequestTimeout = 15000;

	private final String _requestUrl;
	private final ScheduledExecutorService _ops;
	/** Confirmed subscriptions by channel. */
	private final ConcurrentHashMap<String, SubscribeArgs> _subscriptions = new ConcurrentHashMap<String, SubscribeArgs>();
	/** Subscriptions sent but not yet confirmed, so messages arriving meanwhile are not lost. */
	private final ConcurrentHashMap<String, SubscribeArgs> _pending = new ConcurrentHashMap<String, SubscribeArgs>();
	/** Bumped on every new session and on disconnect; a poll thread stops when it changes. */
	private final AtomicInteger _pollGeneration = new AtomicInteger();
	private volatile String _clientId;
	private volatile boolean _connecting;
	private volatile ConnectArgs _connectArgs;

	/**
	 * Does no I/O; requestUrl is the relay base, e.g. http://127.0.0.1:8089/websync.
	 */
	public Client(String requestUrl) throws Exception
	{
		if (requestUrl == null)
		{
			throw new Exception("requestUrl cannot be null.");
		}
		new URL(requestUrl);
		_requestUrl = requestUrl.endsWith("/") ? requestUrl.substring(0, requestUrl.length() - 1) : requestUrl;
		_ops = Executors.newSingleThreadScheduledExecutor(new ThreadFactory()
		{
			public Thread newThread(Runnable r)
			{
				Thread t = new Thread(r, "websync-ops");
				t.setDaemon(true);
				return t;
			}
		});
	}

	public boolean getIsConnected()
	{
		return _clientId != null;
	}

	public boolean getIsConnecting()
	{
		return _connecting;
	}

	public String[] getSubscribedChannels()
	{
		return _subscriptions.keySet().toArray(new String[0]);
	}

	/**
	 * Connect raises no complete callback here, because ConnectArgs in this stub has none; the
	 * library's connect also raises onComplete after its success or failure callback.
	 */
	public void connect(final ConnectArgs args) throws Exception
	{
		if (args == null)
		{
			throw new Exception("args cannot be null.");
		}
		_connectArgs = args;
		_connecting = true;
		_ops.execute(new Runnable()
		{
			public void run()
			{
				doConnect(args, null);
			}
		});
	}

	public void disconnect(final DisconnectArgs args) throws Exception
	{
		if (args == null)
		{
			throw new Exception("args cannot be null.");
		}
		_ops.execute(new Runnable()
		{
			public void run()
			{
				String clientId = _clientId;
				_clientId = null;
				_connecting = false;
				_pollGeneration.incrementAndGet();
				_subscriptions.clear();
				_pending.clear();
				if (clientId != null)
				{
					try
					{
						request("POST", "disconnect", "clientId=" + encode(clientId), null, RequestTimeout);
					}
					catch (Exception ex)
					{
						// the session is closed on this side either way; the server drops it when idle
					}
				}
				invoke(args.getOnComplete(), new DisconnectCompleteArgs());
			}
		});
	}

	public void subscribe(final SubscribeArgs args) throws Exception
	{
		if (args == null || args.getChannel() == null)
		{
			throw new Exception("args and channel cannot be null.");
		}
		_ops.execute(new Runnable()
		{
			public void run()
			{
				doSubscribe(args);
			}
		});
	}

	public void unsubscribe(final UnsubscribeArgs args) throws Exception
	{
		if (args == null || args.getChannel() == null)
		{
			throw new Exception("args and channel cannot be null.");
		}
		_ops.execute(new Runnable()
		{
			public void run()
			{
				doUnsubscribe(args);
			}
		});
	}

	public void publish(final PublishArgs args) throws Exception
	{
		if (args == null || args.getChannel() == null)
		{
			throw new Exception("args and channel cannot be null.");
		}
		_ops.execute(new Runnable()
		{
			public void run()
			{
				doPublish(args);
			}
		});
	}

	/**
	 * resubscribe: the channels to subscribe again after a lost session, or null on a first connect.
	 */
	private void doConnect(final ConnectArgs args, final List<SubscribeArgs> resubscribe)
	{
		try
		{
			String meta = request("POST", "connect", null, args.getMetaJson(), RequestTimeout);
			String clientId = (String) ((JSONObject) JSONValue.parseWithException(meta)).get("clientId");
			if (clientId == null)
			{
				throw new Exception("The connect reply carries no clientId.");
			}
			_clientId = clientId;
			_connecting = false;
			startPolling(clientId, _pollGeneration.incrementAndGet());

			ConnectSuccessArgs success = new ConnectSuccessArgs();
			success.__metaJson = meta;
			invoke(args.getOnSuccess(), success);
			if (resubscribe != null)
			{
				for (SubscribeArgs s : resubscribe)
				{
					doSubscribe(s);
				}
			}
		}
		catch (Exception ex)
		{
			ConnectFailureArgs failure = new ConnectFailureArgs();
			failure.__exception = wrap("Connect", ex);
			invoke(args.getOnFailure(), failure);
			if (failure.getRetry())
			{
				retry(new Runnable()
				{
					public void run()
					{
						if (_connecting && _clientId == null)
						{
							doConnect(args, resubscribe);
						}
					}
				});
			}
			else
			{
				_connecting = false;
			}
		}
	}

	private void doSubscribe(final SubscribeArgs args)
	{
		String channel = args.getChannel();
		try
		{
			String clientId = _clientId;
			if (clientId == null)
			{
				throw new Exception("Not connected.");
			}
			_pending.put(channel, args);
			request("POST", "subscribe", "clientId=" + encode(clientId) + "&channel=" + encode(channel), args.getMetaJson(), RequestTimeout);
			_subscriptions.put(channel, args);
			_pending.remove(channel, args);

			SubscribeSuccessArgs success = new SubscribeSuccessArgs();
			success.__channel = channel;
			invoke(args.getOnSuccess(), success);
		}
		catch (Exception ex)
		{
			_pending.remove(channel, args);
			SubscribeFailureArgs failure = new SubscribeFailureArgs();
			failure.__channel = channel;
			failure.__exception = wrap("Subscribe", ex);
			invoke(args.getOnFailure(), failure);
			if (failure.getRetry())
			{
				retry(new Runnable()
				{
					public void run()
					{
						if (_clientId != null || _connecting)
						{
							doSubscribe(args);
						}
					}
				});
			}
		}
	}

	private void doUnsubscribe(final UnsubscribeArgs args)
	{
		String channel = args.getChannel();
		try
		{
			String clientId = _clientId;
			if (clientId == null)
			{
				throw new Exception("Not connected.");
			}
			request("POST", "unsubscribe", "clientId=" + encode(clientId) + "&channel=" + encode(channel), null, RequestTimeout);
			_subscriptions.remove(channel);

			UnsubscribeSuccessArgs success = new UnsubscribeSuccessArgs();
			success.__channel = channel;
			invoke(args.getOnSuccess(), success);
		}
		catch (Exception ex)
		{
			UnsubscribeFailureArgs failure = new UnsubscribeFailureArgs();
			failure.__channel = channel;
			failure.__exception = wrap("Unsubscribe", ex);
			invoke(args.getOnFailure(), failure);
			if (failure.getRetry())
			{
				retry(new Runnable()
				{
					public void run()
					{
						if (_clientId != null)
						{
							doUnsubscribe(args);
						}
					}
				});
			}
		}
	}

	private void doPublish(PublishArgs args)
	{
		String channel = args.getChannel();
		try
		{
			String clientId = _clientId;
			if (clientId == null)
			{
				throw new Exception("Not connected.");
			}
			request("POST", "publish", "clientId=" + encode(clientId) + "&channel=" + encode(channel), args.getDataJson(), RequestTimeout);

			PublishSuccessArgs success = new PublishSuccessArgs();
			success.__channel = channel;
			success.__dataJson = args.getDataJson();
			invoke(args.getOnSuccess(), success);
		}
		catch (Exception ex)
		{
			PublishFailureArgs failure = new PublishFailureArgs();
			failure.__channel = channel;
			failure.__dataJson = args.getDataJson();
			failure.__exception = wrap("Publish", ex);
			invoke(args.getOnFailure(), failure);
		}
		invoke(args.getOnComplete(), new PublishCompleteArgs());
	}

	private void startPolling(final String clientId, final int generation)
	{
		Thread poll = new Thread(new Runnable()
		{
			public void run()
			{
				int errors = 0;
				while (_pollGeneration.get() == generation)
				{
					try
					{
						String body = request("GET", "poll", "clientId=" + encode(clientId) + "&timeout=" + PollTimeout, null, PollTimeout + RequestTimeout);
						errors = 0;
						for (Object item : (JSONArray) JSONValue.parseWithException(body))
						{
							if (_pollGeneration.get() != generation)
							{
								return;
							}
							JSONObject message = (JSONObject) item;
							receive((String) message.get("channel"), (String) message.get("dataJson"));
						}
					}
					catch (Exception ex)
					{
						if (_pollGeneration.get() != generation)
						{
							return;
						}
						if ((ex instanceof StatusException && ((StatusException) ex).Code == 404) || ++errors >= 3)
						{
							_ops.execute(new Runnable()
							{
								public void run()
								{
									sessionLost(generation);
								}
							});
							return;
						}
						try
						{
							Thread.sleep(1000);
						}
						catch (InterruptedException ie)
						{
							return;
						}
					}
				}
			}
		}, "websync-poll");
		poll.setDaemon(true);
		poll.start();
	}

	private void receive(String channel, String dataJson)
	{
		SubscribeArgs args = _subscriptions.get(channel);
		if (args == null)
		{
			args = _pending.get(channel);
		}
		if (args == null)
		{
			return;
		}
		SubscribeReceiveArgs e = new SubscribeReceiveArgs();
		e.__channel = channel;
		e.__dataJson = dataJson;
		invoke(args.getOnReceive(), e);
	}

	/**
	 * Runs on the ops thread: connects again and keeps the autoResubscribe channels for the new session.
	 */
	private void sessionLost(int generation)
	{
		if (_pollGeneration.get() != generation || _clientId == null)
		{
			return;
		}
		_clientId = null;
		_connecting = true;
		List<SubscribeArgs> resubscribe = new ArrayList<SubscribeArgs>();
		for (SubscribeArgs s : _subscriptions.values())
		{
			if (s.getAutoResubscribe() != null && s.getAutoResubscribe().getValue())
			{
				resubscribe.add(s);
			}
		}
		_subscriptions.clear();
		_pending.clear();
		doConnect(_connectArgs, resubscribe);
	}

	private void retry(Runnable op)
	{
		_ops.schedule(op, RetryDelay, TimeUnit.MILLISECONDS);
	}

	private static <T> void invoke(SingleAction<T> callback, T e)
	{
		if (callback == null)
		{
			return;
		}
		try
		{
			callback.invoke(e);
		}
		catch (Throwable t)
		{
			t.printStackTrace();
		}
	}

	private static Exception wrap(String operation, Exception cause)
	{
		return new Exception(operation + " failed: " + cause, cause);
	}

	private static String encode(String s) throws Exception
	{
		return URLEncoder.encode(s, "UTF-8");
	}

	/**
	 * Returns the reply body of a 200 answer; any other status throws a StatusException.
	 */
	private String request(String method, String operation, String query, String body, int readTimeout) throws Exception
	{
		HttpURLConnection c = (HttpURLConnection) new URL(_requestUrl + "/" + operation + (query == null ? "" : "?" + query)).openConnection();
		c.setConnectTimeout(RequestTimeout);
		c.setReadTimeout(readTimeout);
		c.setRequestMethod(method);
		c.setUseCaches(false);
		if (method.equals("POST"))
		{
			byte[] bytes = (body == null ? "" : body).getBytes("UTF-8");
			c.setDoOutput(true);
			c.setFixedLengthStreamingMode(bytes.length);
			c.setRequestProperty("Content-Type", "application/json; charset=utf-8");
			OutputStream out = c.getOutputStream();
			try
			{
				out.write(bytes);
			}
			finally
			{
				out.close();
			}
		}
		int code = c.getResponseCode();
		InputStream in = code >= 400 ? c.getErrorStream() : c.getInputStream();
		String text = "";
		if (in != null)
		{
			try
			{
				ByteArrayOutputStream buffer = new ByteArrayOutputStream();
				byte[] chunk = new byte[4096];
				int n;
				while ((n = in.read(chunk)) > 0)
				{
					buffer.write(chunk, 0, n);
				}
				text = new String(buffer.toByteArray(), "UTF-8");
			}
			finally
			{
				in.close();
			}
		}
		if (code != 200)
		{
			throw new StatusException(code, operation + " answered HTTP " + code + " " + text);
		}
		return text;
	}

	private static class StatusException extends Exception
	{
		final int Code;

		StatusException(int code, String message)
		{
			super(message);
			Code = code;
		}
	}
}
