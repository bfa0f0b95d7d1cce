/*
 * Closes the menu screen if it is still open, then after 1.5 seconds finishes itself and brings
 * the device home screen to the front, so leaving the app shows no app screen.
 */
package com.zalterel.rtoowner.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

import lib.ads.ui.BaseActivity;

public class ExitActivity extends  BaseActivity {

    private void goHome() {
        // The Handler is created on the main thread in onCreate, so finish and the home launch run
        // there after 1500 ms. NEW_TASK is needed because the home screen runs in another task.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                finish();
                Intent startMain = new Intent(Intent.ACTION_MAIN);
                startMain.addCategory(Intent.CATEGORY_HOME);
                startMain.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(startMain);
            }
        },1500);

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (MainActivity.instance!=null)
            MainActivity.instance.finish();
        goHome();
    }
}
