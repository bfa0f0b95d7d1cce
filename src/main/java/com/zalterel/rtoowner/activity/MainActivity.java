/*
 * Shows the app's home grid of six menu entries, each an icon with a title, under a toolbar and a
 * banner ad. It keeps itself in a static field so ExitActivity can close it. Pressing back first
 * asks AdManager for a full-screen ad and then, whatever the ad reports, opens the exit dialog.
 * Confirming there starts ExitActivity and finishes this screen.
 */
package com.zalterel.rtoowner.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zalterel.rtoowner.R;

import ads.wrapper.AdManager;
import lib.ads.ui.AdBanners;
import lib.ads.ui.BaseActivity;
import lib.app.common.adapter.MenuAdapter;
import lib.app.common.util.ShareUtils;

public class MainActivity extends BaseActivity {


    /**
     * Set in onCreate and read by ExitActivity, which finishes it. Nothing in this class clears
     * it.
     */
    public static MainActivity instance;
    RecyclerView recyclerView;
    LinearLayout bannerContainer;
    /**
     * icons and titles are matched by index and passed to MenuAdapter together, so both arrays
     * must keep the same length and order. For example, index 0 is Vehicle Info and index 5 is
     * Share.
     */
    int icons[]=new int[]{
            R.drawable.ic_vehicle_info,R.drawable.new_ic_find_rto_office,R.drawable.new_ic_search_history,R.drawable.new_ic_privacy_policy,R.drawable.new_ic_rateus,R.drawable.new_ic_share
    };
    String[] titles=new String[]{
            "Vehicle Info","Find RTO Office","Search History","Privacy Policy","Rate Us","Share"
    };

    /**
     * Exit confirmation: Cancel only closes the dialog, Yes closes it and finishes this activity,
     * and the other two buttons leave the dialog open.
     */
    private void showExitDialog() {

        Dialog exitDialog=new Dialog(this,R.style.DialogTheme);
        exitDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        exitDialog.setContentView(R.layout.exit_dialog);
        ViewGroup nativeBannerContainer=exitDialog.findViewById(R.id.smNativeAdContainer);
        AdManager.instance.showNativeBanner(nativeBannerContainer);
        exitDialog.findViewById(R.id.canBtn).setOnClickListener(v->exitDialog.dismiss());
        // The dialog is dismissed before exitApp finishes this activity, so the dialog does not
        // outlive the activity that owns it.
        exitDialog.findViewById(R.id.yesBtn).setOnClickListener(v->{exitDialog.dismiss();exitApp(v);});
        exitDialog.findViewById(R.id.rate_us).setOnClickListener(this::rateUs);
        exitDialog.findViewById(R.id.more).setOnClickListener(this::openDeveloperPage);
        exitDialog.show();
    }
    private void exitApp(View view) {
        startActivity(new Intent(this, ExitActivity.class));
        finish();
    }
    private void rateUs(View view){
        ShareUtils.rateApp(MainActivity.this);
    }
    private void openDeveloperPage(View view){
        ShareUtils.openUrl(MainActivity.this,"https://play.google.com/store/apps/developer?id=Sample+Studio");
    }
    /**
     * Both arguments are ignored, so the exit dialog opens whether or not the ad was shown.
     */
    private void onExitAdResult(boolean success,int status){
        showExitDialog();
    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed is not called, so back never closes this screen directly. Only the
        // ad callback leads on, to the exit dialog.
        AdManager.instance.showFullAd(this,this::onExitAdResult);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_menu_new);
        instance=this;
        
        Toolbar toolbar=findViewById(R.id.toolbar);
        ShareUtils.setupToolbar(this,toolbar,getString(R.string.app_name),false);
        bannerContainer=findViewById(R.id.banner_container);
        AdBanners.attachBanner(this,bannerContainer);
        recyclerView=findViewById(R.id.recycler_view);
        // Two columns, so the six entries form three rows.
        recyclerView.setLayoutManager(new GridLayoutManager(this,2));
        // instance was set to this just above, so the adapter receives this activity.
        MenuAdapter adapter=new MenuAdapter(instance,icons,titles);
        recyclerView.setAdapter(adapter);

    }
}
