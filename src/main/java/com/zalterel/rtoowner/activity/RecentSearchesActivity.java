/*
 * Lists the vehicle numbers saved in the recent-searches preference set, with a banner ad and a
 * button that opens the owner search screen. The set is read once in onCreate, so numbers searched
 * after this screen opens appear only when it is created again. When there are no entries, an
 * empty-state layout is shown.
 */
package com.zalterel.rtoowner.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zalterel.rtoowner.R;

import ads.wrapper.AdManager;
import lib.ads.ui.AdBanners;
import lib.ads.ui.BaseActivity;
import lib.app.common.adapter.SearchHistoryAdapter;
import lib.app.common.prefs.PrefsHelper;
import lib.app.common.util.ShareUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

public class RecentSearchesActivity extends BaseActivity {
    private List<String> searches;
    private RecyclerView recyclerView;

    TextView noSearchesText;
    LinearLayout emptyLayout;
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        AdManager.instance.launchReviewPopup(RecentSearchesActivity.this,result -> {});
    }

    LinearLayout bannerContainer;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recent_searches);

        Toolbar toolbar=findViewById(R.id.toolbar);
        ShareUtils.setupToolbar(this,toolbar,getString(R.string.recent_searches),true);

        bannerContainer=findViewById(R.id.banner_container);
        AdBanners.attachBanner(this,bannerContainer);
        recyclerView = findViewById(R.id.rv);

        noSearchesText=findViewById(R.id.norecentsearches);
        emptyLayout=findViewById(R.id.linlayout);

        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // OwnerInfoActivity adds to this set after each successful lookup. A Set carries no order
        // guarantee, so the list may not follow search order.
        Set<String> recentList = PrefsHelper.getStringSet(this,"recentsearches");
        // A null set, as when no search has been saved yet, becomes an empty list.
        if (recentList != null) {
            searches = new ArrayList<>(recentList);
        } else {
            searches = new ArrayList<>();
        }
        SearchHistoryAdapter adapter = new SearchHistoryAdapter(searches);
        recyclerView.setAdapter(adapter);
        // The empty layout is visible only when the list has no entries.
        if(searches.size()>0)emptyLayout.setVisibility(View.GONE);
        else emptyLayout.setVisibility(View.VISIBLE);
        findViewById(R.id.gotosearch).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The search screen opens on top of this one, so back returns here.
                startActivity(new Intent(RecentSearchesActivity.this, OwnerInfoActivity.class));
            }
        });
    }

}
