/*
 * Lets the user pick a state, then an RTO office, and opens that office's details. onCreate fills
 * the state spinner from OfficeRepository. Choosing a state refills the office spinner with that
 * state's offices. Choosing an office looks up its full record by code and opens
 * ShowOfficeDataActivity after an ad. Both spinners share one listener, which tells them apart by
 * view id, and position 0 in either list is never acted on.
 */
package com.zalterel.rtoowner.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.Spinner;

import androidx.appcompat.widget.Toolbar;

import com.zalterel.rtoowner.R;
import com.zalterel.rtoowner.model.OfficeData;

import ads.wrapper.AdManager;
import lib.ads.ui.AdBanners;
import lib.ads.ui.BaseActivity;
import lib.app.common.database.OfficeRepository;
import lib.app.common.util.ShareUtils;

import java.util.ArrayList;

public class RTOOfficeActivity extends BaseActivity implements AdapterView.OnItemSelectedListener {

    private Spinner stateSpinner, officeSpinner;

    private void bindSpinners() {
        stateSpinner = findViewById(R.id.stateSpinner);
        stateSpinner.setOnItemSelectedListener(this);

        officeSpinner = findViewById(R.id.officeSpinner);
        officeSpinner.setOnItemSelectedListener(this);
    }

    /**
     * Each call replaces the spinner's adapter, so any earlier entries are dropped.
     */
    private void populateSpinner(Context context, Spinner spinner, ArrayList<String> values) {
        spinner.setAdapter(new ArrayAdapter<>(context, R.layout.spinner_row, values));
    }
    LinearLayout bannerContainer;
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        AdManager.instance.launchReviewPopup(RTOOfficeActivity.this,result -> {});
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rto_office);
        bannerContainer=findViewById(R.id.banner_container);
        AdBanners.loadBanner(bannerContainer);

        Toolbar toolbar=findViewById(R.id.toolbar);
        ShareUtils.setupToolbar(this,toolbar,getString(R.string.rto_office),true);

        bindSpinners();
        ArrayList<String> values = OfficeRepository.getInstance(RTOOfficeActivity.this).getStates();
        populateSpinner(RTOOfficeActivity.this, stateSpinner, values);

    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        switch (parent.getId()) {
            case R.id.stateSpinner:
                // Position 0 is skipped. This also ignores the selection a spinner reports by
                // itself when a new adapter is set, so filling a spinner triggers no lookup.
                if (position != 0) {
                    final String state = (String) stateSpinner.getAdapter().getItem(position);

                    ArrayList<String> values = OfficeRepository.getInstance(getApplicationContext()).getOfficesForState(state);
                    populateSpinner(getApplicationContext(), officeSpinner, values);
                }
                break;

            case R.id.officeSpinner:
                if (position != 0) {
                    final String item = (String) officeSpinner.getAdapter().getItem(position);
                    // The code is the text before the first " -". For an item "AB01 - City" this
                    // gives "AB01", and an item without " -" yields the whole string.
                    final String code = item.split(" -")[0];

                    OfficeData officeData = OfficeRepository.getInstance(getApplicationContext()).getOfficeByCode(code);
                    Intent intent = new Intent(view.getContext(), ShowOfficeDataActivity.class);
                    // The OfficeData goes into the Intent as an extra and ShowOfficeDataActivity
                    // reads it back with getParcelableExtra, so it must stay Parcelable.
                    intent.putExtra("data", officeData);
                    AdBanners.launchWithAd(this,intent);

                }
                break;

        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
    }

    @Override
    protected void onResume() {
        super.onResume();
        // A spinner reports no new selection when the same position is chosen again. Resetting to
        // 0 lets the same office be picked again after returning, and position 0 itself is ignored
        // by onItemSelected.
        officeSpinner.setSelection(0);
    }
}
