package com.zalterel.rtoowner.activity;

import android.os.Bundle;

import lib.app.common.prefs.PrefsHelper;
import lib.vehicle.data.remote.api.OwnerApi;

/**
 * Launcher: runs the ad splash, opens the menu after it, and stores the vehicle site's token and
 * cookies that the owner search needs.
 */
public class SplashActivity extends app.ads.ui.SplashActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setNextActivity(MainActivity.class);
        // This runs while the splash shows. The token and cookies are saved under the keys "token"
        // and "cookies", each only when found.
        OwnerApi.getInstance().checkRcStatus((key, value) -> PrefsHelper.putString(this, key, value));
    }
}
