/*
 * Shows a list of blinks for the profile whose ID comes in the "ProfileId" intent extra. That ID
 * and the application context go to BlinkAdapter, which feeds BlinksListView.
 */
package com.zenmelio.activity;

import android.os.Bundle;
import android.widget.ListView;

import com.zenmelio.R;
import com.zenmelio.adapter.BlinkAdapter;

public class SendBlink extends BaseActivity
{
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.send_blink);

        String profileId = getIntent().getStringExtra("ProfileId");

        BlinkAdapter listAdapter = new BlinkAdapter(getApplicationContext(), profileId);
        ListView listView = (ListView) findViewById(R.id.BlinksListView);
        listView.setAdapter(listAdapter);
    }
}
