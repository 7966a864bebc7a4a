/*
 * Launch screen that records the app's version name in GlobalConfig. After two seconds it routes
 * to VerifyOAuthToken when an active account token exists, or to Login otherwise, finishing itself
 * either way. It also marks itself as the application's current activity while in the foreground.
 */
package com.zenmelio.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;

import com.zenmelio.ApplicationController;
import com.zenmelio.model.GlobalConfig;

public class Splash extends Activity {


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SetAppInfo();
    }

    private void SetAppInfo() {
        PackageManager pm = getPackageManager();
        PackageInfo info;
        try {
            info = pm.getPackageInfo(this.getPackageName(), 0);
            String version = info.versionName;
            // If the package lookup fails, the exception is ignored and no version is stored.
            GlobalConfig.setVersion(version);
        } catch (PackageManager.NameNotFoundException e) {

        }

    }

    @Override
    protected void onResume() {
        VerifyToken();
        ((ApplicationController)getApplication()).setCurrentActivityType(getClass().getName());
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        ((ApplicationController)getApplication()).setCurrentActivityType(null);
    }

    private void VerifyToken() {
        // A 2000 ms delay; finish() comes before startActivity, so Splash leaves the back stack
        // and pressing back on the next screen does not return here.
        new Handler().postDelayed(new Runnable() {

            @Override
            public void run() {
                String oAuthToken = ((ApplicationController) getApplication()).AuthenticationService().GetActiveAccountToken();
                // A null or empty token counts as signed out and leads to Login.
                if (!TextUtils.isEmpty(oAuthToken)) {
                    finish();
                    startActivity(new Intent(Splash.this, VerifyOAuthToken.class));
                } else {
                    finish();
                    startActivity(new Intent(Splash.this, Login.class));
                }
            }
        }, 2000);

    }

}
