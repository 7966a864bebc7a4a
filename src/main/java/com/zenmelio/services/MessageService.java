/*
 * Wraps the message operations for the active account. Each public method reads the account token
 * from the authentication service at call time and passes it, with the caller's arguments, to the
 * message repository. No method returns a value. Date filters are formatted into text before they
 * are forwarded. Only the first getInstance call builds the object, and that object fetches the
 * repository and authentication singletons once.
 */
package com.zenmelio.services;

import android.text.TextUtils;

import com.zenmelio.interfaces.repositories.IMessageRepository;
import com.zenmelio.interfaces.services.IAuthenticationService;
import com.zenmelio.interfaces.services.IMessageService;
import com.zenmelio.repository.MessageRepository;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class MessageService implements IMessageService {

    private IMessageRepository _messageRepository;
    private IAuthenticationService _authenticationService;
    /**
     * Created by the first getInstance call and reused after that.
     */
    private static MessageService instance = null;

    // 24-hour clock, since the pattern carries no AM/PM marker
    private final String DateTimeFormat = "yyyy-MM-dd HH:mm:ss";

    /**
     * Private, so the only way to get an instance is getInstance. Both collaborators are looked up
     * here once, not on each call.
     */
    private MessageService() {
        _messageRepository = MessageRepository.getInstance();
        _authenticationService = AuthenticationService.getInstance();
    }

    public static MessageService getInstance() {
        if (instance == null) {
            instance = new MessageService();
        }
        return instance;
    }

    @Override
    public void SendMessage(String to, String message, boolean cafeOffer) {
        // The token is read on every call, so a change of active account applies from the next
        // message sent.
        String token = _authenticationService.GetActiveAccountToken();
        // HTML-escapes the text before it reaches the repository, so "a<b" is sent as "a&lt;b".
        // Passing text that is already escaped would escape it a second time.
        message = TextUtils.htmlEncode(message);
        _messageRepository.SendMessage(token, to, message, cafeOffer);
    }

    @Override
    public void GetConversations(Date after) {
        // A null after reaches the repository as an empty string rather than null.
        String dateString = "";
        if (after != null) {
            // A new formatter is built on each call. It uses the device's default locale and time
            // zone, so the result is local wall-clock time.
            SimpleDateFormat sdf = new SimpleDateFormat(DateTimeFormat, Locale.getDefault());
            dateString = sdf.format(after);
        }

        String token = _authenticationService.GetActiveAccountToken();
        _messageRepository.GetConversations(token, dateString);
    }

    @Override
    public void GetConversation(String conversationId, int type, Date after) {
        String dateString = "";
        if (after != null) {
            // Same conversion as GetConversations: null becomes an empty string, and any other
            // date becomes local year-month-day hour:minute:second.
            SimpleDateFormat sdf = new SimpleDateFormat(DateTimeFormat, Locale.getDefault());
            dateString = sdf.format(after);
        }

        String token = _authenticationService.GetActiveAccountToken();
        _messageRepository.GetConversation(token, conversationId, type, dateString);
    }

    @Override
    public void DeleteConversation(String conversationId) {
        String token = _authenticationService.GetActiveAccountToken();
        _messageRepository.DeleteConversation(token, conversationId);
    }

    @Override
    public void SaveCafeOfferMessage(String to, String name, String address, double latitude, double longitude) {
        // The cafe name and address are forwarded as given. Unlike the text in SendMessage, they
        // are not HTML-escaped.
        String token = _authenticationService.GetActiveAccountToken();
        _messageRepository.SaveCafeOfferMessage(token, to, name, address, latitude, longitude);
    }

}
