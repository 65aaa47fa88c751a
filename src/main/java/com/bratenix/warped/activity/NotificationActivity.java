/*
 * Builds the notification list under the shared top bar. It inflates the list layout into the
 * fragment container, loads every stored message from DbHelper, sorts them and hands them to
 * NotificationAdapter in a vertical list. A null or empty result shows the no-data text instead
 * and skips both the sort and the adapter. The menu button closes the screen.
 */
package com.bratenix.warped.activity;

import android.app.Activity;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bratenix.warped.R;
import com.bratenix.warped.adapter.NotificationAdapter;
import com.bratenix.warped.database.DbHelper;
import com.bratenix.warped.model.NotificationBean;
import com.bratenix.warped.utils.Utils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

/**
 * The stored push messages, newest first, under a header for each day.
 */
public class NotificationActivity extends Activity implements View.OnClickListener {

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
        ((TextView) findViewById(R.id.titleTv)).setText(getResources().getString(R.string.title_notification));

        // The list layout is attached to the container in place, so listRecyclerView and noDataTv
        // can be looked up from the activity afterwards.
        getLayoutInflater().inflate(R.layout.recycler_list_screen, (ViewGroup) findViewById(R.id.fragment_container), true);
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.listRecyclerView);
        TextView noDataTv = (TextView) findViewById(R.id.noDataTv);

        ArrayList<NotificationBean> notificationList = DbHelper.getInstance(this).getAllNotification();
        // Null and empty both count as no data. The early return leaves the RecyclerView with no
        // layout manager or adapter, which is harmless because it is hidden.
        if (notificationList == null || notificationList.isEmpty()) {
            recyclerView.setVisibility(View.GONE);
            noDataTv.setVisibility(View.VISIBLE);
            return;
        }
        // The adapter puts a day header above the first message of each day, so messages of one
        // day must follow each other: newest first, by the ISO send time.
        Collections.sort(notificationList, new Comparator<NotificationBean>() {
            @Override
            public int compare(NotificationBean n1, NotificationBean n2) {
                // Putting n2 before n1 gives descending text order, e.g. "2019-06-21T10:00" above
                // "2019-06-20T22:00". String.valueOf turns a null send time into "null", which
                // sorts above any time that starts with a digit.
                return String.valueOf(n2.getSend_time()).compareTo(String.valueOf(n1.getSend_time()));
            }
        });
        // The list is vertical and not reversed, so the sorted order shows top to bottom.
        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        recyclerView.setAdapter(new NotificationAdapter(this, notificationList));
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
