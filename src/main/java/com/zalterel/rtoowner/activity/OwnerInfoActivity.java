/*
 * Lets the user type a vehicle number and look up its owner. A search-button click passes the
 * typed text to the static searchOwner. searchOwner reads a stored token and cookies and calls
 * OwnerApi while a progress dialog shows. On a result it caches the raw response, adds the number
 * to the recent-searches set and hands the result to ShowOwnerInfoActivity through that class's
 * static field. Next screens are opened through the static instance set in onCreate, so
 * searchOwner depends on this activity having been created.
 */
package com.zalterel.rtoowner.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.zalterel.rtoowner.R;

import ads.wrapper.AdManager;
import lib.ads.ui.AdBanners;
import lib.ads.ui.BaseActivity;
import lib.app.common.prefs.PrefsHelper;
import lib.app.common.util.ShareUtils;
import lib.vehicle.data.remote.api.OwnerApi;

public class OwnerInfoActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Set in onCreate and used by searchOwner to open the next screen, because searchOwner is
     * static and receives only a Context.
     */
    private static OwnerInfoActivity instance;
    LinearLayout bannerContainer;


    /**
     * Looks up the owner for inputNum with the stored token and cookies. If either is missing, no
     * request is made and the no-result screen opens; it opens too when the lookup finds nothing.
     */
    public static void searchOwner(final Context context, String inputNum) {

        ProgressDialog progressDialog = new ProgressDialog(context);

        String token = PrefsHelper.getString(context,"token",null);
        String cookies = PrefsHelper.getString(context,"cookies",null);

        // Both values must already be stored. Nothing in this class writes them.
        if (token != null && cookies != null) {

            progressDialog.show();
            OwnerApi.getInstance().fetchOwnerInfo(inputNum, cookies, token, (infoObj, ownerInfo) -> {

                if (ownerInfo != null){

                    // infoObj is read only here, and only to cache its string form.
                    OwnerApi.getInstance().cacheResponse(infoObj.toString());


                    // A set keeps one entry even when the same number is searched twice.
                    // RecentSearchesActivity lists this set.
                    PrefsHelper.addToSet(context,"recentsearches",inputNum);

                    // The result travels through a static field, not the Intent. It must be set
                    // before the screen starts, because that screen reads it in onCreate.
                    ShowOwnerInfoActivity.ownerInfo=ownerInfo;
                    Intent intent = new Intent(context, ShowOwnerInfoActivity.class);

                    ShareUtils.openIntent(instance,intent);

                } else {
                    ShareUtils.openIntent(instance, new Intent(context, NoResultFoundActivity.class));
                }

                // Runs on both outcomes, so the dialog closes whether or not an owner was found.
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
            });
        } else {
            Intent intent = new Intent(context, NoResultFoundActivity.class);

            ShareUtils.openIntent(instance,intent);

        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Runs after super.onBackPressed has begun finishing this screen. The review popup's
        // result is ignored.
        AdManager.instance.launchReviewPopup(OwnerInfoActivity.this,result -> {});
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.searchBtn) {
            TextView inputNumTv = findViewById(R.id.inputNumber);
            String inputNum = inputNumTv.getText().toString();
            searchOwner(v.getContext(), inputNum);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.new_activity_owner_info);

        instance=this;
        Toolbar toolbar=findViewById(R.id.toolbar);
        ShareUtils.setupToolbar(this,toolbar,getString(R.string.find_owner_info),true);

        findViewById(R.id.searchBtn).setOnClickListener(this);
        bannerContainer=findViewById(R.id.banner_container);
        AdBanners.loadBanner(bannerContainer);

    }
}
