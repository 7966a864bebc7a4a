// Plain stand-in for Play services' GoogleCloudMessaging (not served by any registry): no network; the
// registration id is computed on the device from the app's package name and the sender ids.
package com.google.android.gms.gcm;

import android.content.Context;
import android.content.Intent;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class GoogleCloudMessaging {

	public static final String MESSAGE_TYPE_MESSAGE = "gcm";
	public static final String MESSAGE_TYPE_DELETED = "deleted_messages";
	public static final String MESSAGE_TYPE_SEND_ERROR = "send_error";

	private static final String ACTION_RECEIVE = "com.google.android.c2dm.intent.RECEIVE";

	private final Context _context;

	private GoogleCloudMessaging(Context context) {
		_context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
	}

	public static GoogleCloudMessaging getInstance(Context context) {
		return new GoogleCloudMessaging(context);
	}

	/**
	 * The same package and sender ids always give the same id, as the real service does for a
	 * repeated registration.
	 */
	public String register(String... senderIds) throws IOException {
		if (senderIds == null || senderIds.length == 0)
			throw new IllegalArgumentException("No senderIds");

		StringBuilder source = new StringBuilder(_context.getPackageName());
		for (String senderId : senderIds) {
			if (senderId == null || senderId.isEmpty())
				throw new IllegalArgumentException("Empty senderId");
			source.append('|').append(senderId);
		}

		try {
			byte[] digest = MessageDigest.getInstance("SHA-256").digest(source.toString().getBytes(StandardCharsets.UTF_8));
			StringBuilder id = new StringBuilder();
			for (byte b : digest)
				id.append(String.format("%02x", b));
			return id.toString();
		} catch (NoSuchAlgorithmException e) {
			throw new IOException("SERVICE_NOT_AVAILABLE", e);
		}
	}

	/**
	 * No server holds the id, so there is nothing to revoke; the caller forgets its stored id.
	 */
	public void unregister() throws IOException {
	}

	/**
	 * The type of a received push message: the "message_type" extra, or a plain data message when
	 * it has none. Null for an intent that is not a push message.
	 */
	public String getMessageType(Intent intent) {
		if (intent == null || !ACTION_RECEIVE.equals(intent.getAction()))
			return null;
		String messageType = intent.getStringExtra("message_type");
		return messageType != null ? messageType : MESSAGE_TYPE_MESSAGE;
	}
}
