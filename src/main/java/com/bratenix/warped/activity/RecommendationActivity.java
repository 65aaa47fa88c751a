/*
 * Reads every curated list from DbHelper and shows them in a two-span grid through
 * RecommendationGridAdapter, or shows the no-data text when there are none. Cells are clickable
 * only through listeners added as they attach to the RecyclerView and removed as they detach. A
 * click maps the cell back to its adapter position and opens RecommendationDetailActivity with
 * that list.
 */
package com.bratenix.warped.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bratenix.warped.R;
import com.bratenix.warped.adapter.RecommendationGridAdapter;
import com.bratenix.warped.database.DbHelper;
import com.bratenix.warped.model.DiscoverBean;
import com.bratenix.warped.utils.Utils;

import java.util.ArrayList;

/**
 * Grid of the curated lists, the first one across the full width; a tap opens the list's entries
 * in RecommendationDetailActivity.
 */
public class RecommendationActivity extends Activity implements View.OnClickListener {

    /**
     * These are kept as fields because the click listeners read them after onCreate has returned.
     */
    private RecyclerView recyclerView;
    private ArrayList<DiscoverBean> discoverBeanArrayList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.schedule_activity_menu);
        ImageView menuBtn = (ImageView) findViewById(R.id.menuBtn);
        ImageView showNowBtn = (ImageView) findViewById(R.id.showNowBtn);
        ImageView footerImage = (ImageView) findViewById(R.id.footerImage);
        showNowBtn.setVisibility(View.INVISIBLE);
        menuBtn.setOnClickListener(this);
        Utils.forFooterImage(footerImage, this);
        ((TextView) findViewById(R.id.titleTv)).setText(getResources().getString(R.string.txt_curated_content));

        getLayoutInflater().inflate(R.layout.recycler_list_screen, (ViewGroup) findViewById(R.id.fragment_container), true);
        recyclerView = (RecyclerView) findViewById(R.id.listRecyclerView);
        TextView noDataTv = (TextView) findViewById(R.id.noDataTv);

        discoverBeanArrayList = DbHelper.getInstance(this).getAllDiscoverData();
        if (discoverBeanArrayList == null || discoverBeanArrayList.isEmpty()) {
            recyclerView.setVisibility(View.GONE);
            noDataTv.setVisibility(View.VISIBLE);
            return;
        }
        final RecommendationGridAdapter adapter = new RecommendationGridAdapter(this, discoverBeanArrayList);
        // Cells of the OneColumn view type span both columns and the rest take one each. For
        // example, the types OneColumn, other, other, other lay out as the rows [0], [1, 2], [3].
        GridLayoutManager layoutManager = new GridLayoutManager(this, 2);
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                return adapter.getItemViewType(position) == RecommendationGridAdapter.VIEW_TYPES.OneColumn ? 2 : 1;
            }
        });
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
        // The adapter binds no clicks, so each cell gets its listener as it is attached.
        recyclerView.addOnChildAttachStateChangeListener(new RecyclerView.OnChildAttachStateChangeListener() {
            @Override
            public void onChildViewAttachedToWindow(View view) {
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // This returns NO_POSITION while the view is being removed or the data is
                        // changing. The guard keeps -1 from being used as a list index.
                        int position = recyclerView.getChildAdapterPosition(v);
                        if (position != RecyclerView.NO_POSITION) {
                            // The adapter position indexes this list directly, so it relies on the
                            // adapter holding the same items in the same order it was built with.
                            moveToDetailScreen(discoverBeanArrayList.get(position));
                        }
                    }
                });
            }

            @Override
            public void onChildViewDetachedFromWindow(View view) {
                // A recycled cell gets a fresh listener on its next attach, so clearing it here
                // leaves no listener on cells outside the list.
                view.setOnClickListener(null);
            }
        });
    }

    private void moveToDetailScreen(DiscoverBean discoverBean) {
        Intent intent = new Intent(this, RecommendationDetailActivity.class);
        // The receiving screen must read the key "Detail". The bean and its entries travel
        // serialized.
        intent.putExtra("Detail", discoverBean);
        startActivity(intent);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.menuBtn:
                finish();
                break;
            default:
                break;
        }
    }
}
