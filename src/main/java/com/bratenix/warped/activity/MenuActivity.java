package com.bratenix.warped.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.bratenix.warped.R;
import com.bratenix.warped.adapter.MenuGridAdapter;
import com.bratenix.warped.database.DbHelper;
import com.bratenix.warped.download.MaintenanceService;
import com.bratenix.warped.utils.Utils;

/**
 * Main menu: a header cell across the full width, then the navigation entries two to a row; back
 * leaves the app.
 */
public class MenuActivity extends Activity {

    private static final int SPAN_COUNT = 2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Utils.setLanguageOnLaunch(this);
        setContentView(R.layout.schedule_activity_menu);

        ImageView menuBtn = (ImageView) findViewById(R.id.menuBtn);
        menuBtn.setVisibility(View.INVISIBLE);
        findViewById(R.id.showNowBtn).setVisibility(View.INVISIBLE);
        ((TextView) findViewById(R.id.titleTv)).setText(getString(R.string.app_name));
        Utils.forFooterImage((ImageView) findViewById(R.id.footerImage), this);

        final MenuGridAdapter adapter = new MenuGridAdapter(this, DbHelper.getInstance(this).getAllNavigationData());
        GridLayoutManager layoutManager = new GridLayoutManager(this, SPAN_COUNT);
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                return adapter.getItemViewType(position) == MenuGridAdapter.VIEW_TYPES.HEADER ? SPAN_COUNT : 1;
            }
        });
        RecyclerView recyclerView = new RecyclerView(this);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
        ((FrameLayout) findViewById(R.id.fragment_container)).addView(recyclerView,
                new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        // Removes the files of asset versions that the current data no longer names.
        startService(new Intent(this, MaintenanceService.class));
    }

    @Override
    public void onBackPressed() {
        // The menu is the root of its task, so finishing it leaves the app.
        finish();
    }
}
