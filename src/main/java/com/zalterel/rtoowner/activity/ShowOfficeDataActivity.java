/*
 * Shows one RTO office's code, district, state, address, phone and website, received as a
 * Parcelable "data" extra. Buttons dial the number, open the website, share or copy the details as
 * text, or share a screenshot of the table. When the extra is missing, no button gets a listener,
 * because showOfficeData is what registers them. A permission result for request code 0 either
 * dials or offers a way to the app settings.
 */
package com.zalterel.rtoowner.activity;

import android.Manifest;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TableLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;

import com.zalterel.rtoowner.R;
import com.zalterel.rtoowner.model.OfficeData;

import lib.ads.ui.AdBanners;
import lib.ads.ui.BaseActivity;
import lib.app.common.util.ScreenshotTask;
import lib.app.common.util.ShareUtils;

public class ShowOfficeDataActivity extends BaseActivity implements View.OnClickListener {

    private TableLayout mainLayout;
    private OfficeData officeData;
    public final int fallback = 0;
    LinearLayout bannerContainer;


    /**
     * Also registers this activity as the listener for all five buttons, so the buttons respond
     * only after data has been shown.
     */
    private void showOfficeData(OfficeData data) {
        ((TextView) findViewById(R.id.code)).setText(data.getCode());
        ((TextView) findViewById(R.id.dist)).setText(data.getDistrict());
        ((TextView) findViewById(R.id.state)).setText(data.getState());
        ((TextView) findViewById(R.id.address)).setText(data.getAddress());
        ((TextView) findViewById(R.id.phone)).setText(data.getPhone());
        ((TextView) findViewById(R.id.website)).setText(data.getWebsite());

        findViewById(R.id.call).setOnClickListener(this);
        findViewById(R.id.web).setOnClickListener(this);

        findViewById(R.id.shareText).setOnClickListener(this);
        findViewById(R.id.shareSS).setOnClickListener(this);
        findViewById(R.id.copyText).setOnClickListener(this);
    }

    private void dialNumber(Context context) {
        final String phoneNum = officeData.getPhone();
        // A phone value of "n/a", in any letter case, means there is no number and nothing
        // happens. ACTION_DIAL opens the dialer with the number filled in but does not place the
        // call.
        if (!phoneNum.equalsIgnoreCase("n/a")) {
            context.startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phoneNum)));
        }
    }

    private String buildShareText(final OfficeData officeData) {
        // For code X and district Y this builds "Code: X", then "District: Y", and so on, with
        // each line, the last included, ending in a newline.
        String data = "Code: " + officeData.getCode() + "\n";
        data += "District: " + officeData.getDistrict() + "\n";
        data += "State: " + officeData.getState() + "\n";
        data += "Address: " + officeData.getAddress() + "\n";
        data += "Phone: " + officeData.getPhone() + "\n";
        data += "Website: " + officeData.getWebsite() + "\n";
        return data;
    }

    private void showPermissionDeniedDialog() {
        final AlertDialog.Builder builder = new AlertDialog.Builder(ShowOfficeDataActivity.this);
        builder.setTitle("Need Call Permission");
        builder.setMessage("You have previously declined this permission.\n" +
                "You must approve this permission in \"Permissions\" in the app settings on your device.");
        // Not cancelable, so the user must choose Settings or Exit.
        builder.setCancelable(false);
        builder.setPositiveButton("Settings", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
                // Opens this app's details page in system settings, where permissions can be
                // granted.
                ShowOfficeDataActivity.this.startActivity(new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.parse("package:com.zalterel.rtoowner")));
            }
        });
        builder.setNegativeButton("Exit", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
            }
        });
        builder.show();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.call:
                dialNumber(v.getContext());
                break;

            case R.id.web:
                // The web button has a listener only once showOfficeData has run, which in turn
                // requires non-null officeData.
                ShareUtils.openUrl(v.getContext(),officeData.getWebsite());
                break;
            case R.id.shareText:
                if (officeData != null) {
                    ShareUtils.shareText(v.getContext(), buildShareText(officeData));
                }
                break;
            case R.id.copyText:
                if (officeData != null) {
                    ShareUtils.copyToClipboard(v.getContext(), buildShareText(officeData));
                }
                break;
            case R.id.shareSS:
                // mainLayout is the table that ScreenshotTask captures.
                new ScreenshotTask(v.getContext(), mainLayout).execute();
                break;
            default:
                break;

        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_office_data);
        mainLayout = findViewById(R.id.mainLay);
        Toolbar toolbar=findViewById(R.id.toolbar);
        ShareUtils.setupToolbar(this,toolbar,getString(R.string.rto_office),true);

        // getParcelableExtra returns null when no "data" extra was sent.
        officeData = getIntent().getParcelableExtra("data");
        if (officeData != null) {
            showOfficeData(officeData);
        }
        bannerContainer=findViewById(R.id.banner_container);
        AdBanners.attachBanner(this,bannerContainer);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case 0: {
                // An empty result array counts as not granted.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    dialNumber(ShowOfficeDataActivity.this);

                } else if (!ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                    showPermissionDeniedDialog();

                }
                break;

            }
        }
    }
}
