/*
 * Shows the screen for an owner search that found nothing: it sets the no-result layout and makes
 * its toolbar the action bar, titled with the no-result string and showing an up arrow.
 */
package com.zalterel.rtoowner.activity;

import android.os.Bundle;

import androidx.appcompat.widget.Toolbar;

import com.zalterel.rtoowner.R;

import lib.ads.ui.BaseActivity;
import lib.app.common.util.ShareUtils;

/**
 * Tells the user that the owner search found nothing.
 */
public class NoResultFoundActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_no_result);

        Toolbar toolbar = findViewById(R.id.toolbar);
        // Passing true shows the up arrow, which BaseActivity turns into a back press.
        ShareUtils.setupToolbar(this, toolbar, getString(R.string.no_result_found), true);
    }
}
