/*
 * Shows vehicle and owner details from a lookup result that OwnerInfoActivity stores in a static
 * field before starting this screen. When a result is set, onCreate binds the text views and fills
 * them from it. It also wires buttons that share or copy a text summary or share a screenshot of
 * the details layout. The summary has fewer fields than the screen shows: registration number,
 * owner, registration date, class, and the fitness and insurance dates.
 */
package com.zalterel.rtoowner.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.zalterel.rtoowner.R;

import lib.ads.ui.AdBanners;
import lib.ads.ui.BaseActivity;
import lib.app.common.util.ScreenshotTask;
import lib.app.common.util.ShareUtils;
import app.net.model.OwnerInfo;

public class ShowOwnerInfoActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Set before this screen starts; when it is null, as after the process was killed, the screen
     * closes at once.
     */
    public static OwnerInfo ownerInfo;

    /**
     * Root of the details layout, captured by ScreenshotTask when a screenshot is shared.
     */
    private LinearLayout mainLayout;
    private TextView ownerNameView, makerModelView, fuelTypeView, chassisNoView, engineNoView, regDateView;
    private TextView vehicleClassView, insUptoView, regAuthView, fitUptoView;
    LinearLayout bannerContainer;


    /**
     * bindViews must run first, because this writes into the view fields that bindViews assigns.
     */
    private void bindOwnerInfo() {
        ownerNameView.setText(ownerInfo.getOwnerName());
        regDateView.setText(ownerInfo.getRegistrationDate());
        vehicleClassView.setText(ownerInfo.getVehicleClass());
        regAuthView.setText(ownerInfo.getRegistrationAuthority());
        chassisNoView.setText(ownerInfo.getChassisNumber());

        engineNoView.setText(ownerInfo.getEngineNumber());
        makerModelView.setText(ownerInfo.getModel());
        fuelTypeView.setText(ownerInfo.getFuelType());

        fitUptoView.setText(ownerInfo.getFitnessRegnUpto());
        insUptoView.setText(ownerInfo.getInsuranceExpiry());

    }

    /**
     * Each line is a label, a space and the value. Lines are joined with newlines and none follows
     * the last, so one line reads "Owner Name " followed by the name.
     */
    private String buildShareText() {
        return "Registered Num " + ownerInfo.getRegistrationNumber() + "\n"
                + "Owner Name " + ownerInfo.getOwnerName() + "\n"
                + "Registration Date " + ownerInfo.getRegistrationDate() + "\n"
                + "Vehicle Class " + ownerInfo.getVehicleClass() + "\n"
                + "Fit Upto " + ownerInfo.getFitnessRegnUpto() + "\n"
                + "insurance up to " + ownerInfo.getInsuranceExpiry();
    }

    /**
     * Must run after setContentView, because it looks up views in that layout, and before
     * bindOwnerInfo.
     */
    private void bindViews() {
        mainLayout = findViewById(R.id.mainLay);
        ownerNameView = findViewById(R.id.ownerTv);
        regDateView = findViewById(R.id.regDateTv);
        vehicleClassView = findViewById(R.id.vehClsTv);
        regAuthView = findViewById(R.id.regAuthTv);

        chassisNoView = findViewById(R.id.chasisNoTv);

        engineNoView = findViewById(R.id.engineNoTv);
        makerModelView = findViewById(R.id.mmTv);
        fuelTypeView = findViewById(R.id.fuelTypeTv);

        fitUptoView = findViewById(R.id.fitUptoTv);
        insUptoView = findViewById(R.id.insUptoTv);

        findViewById(R.id.shareText).setOnClickListener(this);
        findViewById(R.id.shareSS).setOnClickListener(this);
        findViewById(R.id.copyText).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.shareText:
                if (ownerInfo != null) {
                    ShareUtils.shareText(v.getContext(),buildShareText());
                }
                break;
            case R.id.copyText:
                ShareUtils.copyToClipboard(v.getContext(), buildShareText());
                break;
            case R.id.shareSS:
                new ScreenshotTask(v.getContext(), mainLayout).execute();
                break;
            default:
                break;
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (ownerInfo == null) {
            // The return skips the rest of onCreate, which would otherwise read fields of the null
            // result.
            finish();
            return;
        }
        setContentView(R.layout.activity_show_owner_info);
        bindViews();

        Toolbar toolbar=findViewById(R.id.toolbar);
        ShareUtils.setupToolbar(this,toolbar,getString(R.string.owner_info),true);
        // Runs after bindViews, so every view field is already assigned.
        bindOwnerInfo();
        bannerContainer=findViewById(R.id.banner_container);
        AdBanners.loadBanner(bannerContainer);

    }
}
