/*
 * Composes a message or an invitation to one profile, identified by the "ProfileId", "iI" and
 * "ProfileName" intent extras. The header's right button checks the trimmed text, registers a
 * one-shot receiver for the send response, then hands the text to MessageService. When the
 * response broadcast arrives, the receiver unregisters itself, shows a sent toast and closes the
 * screen.
 */
package com.zenmelio.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.Toast;

import com.zenmelio.ApplicationController;
import com.zenmelio.R;
import com.zenmelio.utils.Utilities;
import com.zenmelio.view.HeaderView;

import java.text.MessageFormat;

public class SendMessage extends BaseActivity
{
    private String _profileId;
    private String _profileName;
    private boolean _isInvite;
    /**
     * Non-null only while a send is waiting for its response broadcast; the receiver clears it
     * when it fires.
     */
    private BroadcastReceiver _sendMessageToken;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        _profileId = getIntent().getStringExtra("ProfileId");
        // Invite mode changes the header title and the toast shown after sending.
        _isInvite = getIntent().getBooleanExtra("iI", false);
        _profileName = getIntent().getStringExtra("ProfileName");

        setContentView(R.layout.send_message);
        SetHeader(MessageFormat.format(_isInvite ? getString(R.string.InviteProfile) : getString(R.string.SendMessageTo), _profileName));

        EditText message = (EditText) findViewById(R.id.SendMessageEditText);
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        // Asks for the soft keyboard on the message box as soon as the screen is built.
        imm.showSoftInput(message, 0);
    }

    private void SetHeader(String headerText)
    {
        HeaderView header = (HeaderView) findViewById(R.id.Header);
        // The home button is hidden, so the screen closes through the back key or after a send
        // completes.
        header.HideHomeButton();
        header.SetTitle(headerText);
        header.ShowRightButton();
        header.SetRightButtonText(getString(R.string.Send));
        header.SetRightButtonOnClick(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                String message = ((EditText) findViewById(R.id.SendMessageEditText)).getText().toString().trim();

                // The text is trimmed first, so whitespace alone counts as empty and nothing is
                // sent.
                if (TextUtils.isEmpty(message))
                {
                    Toast.makeText(SendMessage.this, getString(R.string.MessageConnotBeEmpty), Toast.LENGTH_SHORT).show();
                }
                else
                {
                    Toast.makeText(getApplicationContext(), getString(R.string.Sending), Toast.LENGTH_SHORT).show();
                    // Registering only when no receiver is pending keeps repeated taps from adding
                    // a second receiver, while each tap still calls SendMessage.
                    if (_sendMessageToken == null)
                    {
                        _sendMessageToken = new BroadcastReceiver()
                        {
                            @Override
                            public void onReceive(Context context, Intent intent)
                            {
                                if (_sendMessageToken != null)
                                {
                                    Utilities.unregisterForResponse(_sendMessageToken);
                                    _sendMessageToken = null;
                                }

                                // In invite mode, {ProfileName} in the InvitationSent string is
                                // replaced literally with the name from the intent.
                                if (_isInvite)
                                    Toast.makeText(getApplicationContext(), getString(R.string.InvitationSent).replace("{ProfileName}", _profileName), Toast.LENGTH_SHORT).show();
                                else
                                    Toast.makeText(getApplicationContext(), getString(R.string.MessageSent), Toast.LENGTH_SHORT).show();

                                // Closes the screen once the response arrives.
                                onBackPressed();
                            }
                        };

                        Utilities.registerForResponse(_sendMessageToken, "com.zenmelio.SendMessageMessage");
                    }

                    ((ApplicationController) getApplication()).MessageService().SendMessage(_profileId, message, _isInvite);
                }
            }
        });
    }
}
