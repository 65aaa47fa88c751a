package com.bratenix.warped.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.bratenix.warped.R;
import com.bratenix.warped.adapter.NewsAdapter;
import com.bratenix.warped.database.DbHelper;
import com.bratenix.warped.fragment.NewsDetailFragment;
import com.bratenix.warped.model.NewsBean;
import com.bratenix.warped.utils.Utils;

import java.util.ArrayList;

/**
 * The news posts, newest first; a tap shows NewsDetailFragment over the list, and back returns to
 * the list.
 */
public class NewsActivity extends FragmentActivity implements View.OnClickListener {

    private static final String NEWS_BEAN = "NewsBean";
    private NewsBean newsBean;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            // Read before super.onCreate, which re-creates the detail fragment that asks for it.
            newsBean = (NewsBean) savedInstanceState.getSerializable(NEWS_BEAN);
        }
        super.onCreate(savedInstanceState);
        setContentView(R.layout.schedule_activity_menu);
        ImageView menuBtn = (ImageView) findViewById(R.id.menuBtn);
        ImageView showNowBtn = (ImageView) findViewById(R.id.showNowBtn);
        ImageView footerImage = (ImageView) findViewById(R.id.footerImage);
        showNowBtn.setVisibility(View.INVISIBLE);
        menuBtn.setOnClickListener(this);
        Utils.forFooterImage(footerImage, this);
        setTopBarTitle(getResources().getString(R.string.title_news));

        getLayoutInflater().inflate(R.layout.news_screen, (ViewGroup) findViewById(R.id.fragment_container), true);
        ListView listView = (ListView) findViewById(R.id.newsListView);
        TextView noDataTv = (TextView) findViewById(R.id.noDataTv);

        final ArrayList<NewsBean> newsList = DbHelper.getInstance(this).getAllNewsData();
        if (newsList.isEmpty()) {
            listView.setVisibility(View.GONE);
            noDataTv.setVisibility(View.VISIBLE);
            return;
        }
        // The adapter sorts newsList in place, so a position indexes the same list.
        listView.setAdapter(new NewsAdapter(this, newsList));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                showNewsDetail(newsList.get(position));
            }
        });
    }

    private void showNewsDetail(NewsBean bean) {
        newsBean = bean;
        getSupportFragmentManager().beginTransaction()
                .add(R.id.fragment_container, new NewsDetailFragment())
                .addToBackStack(null)
                .commit();
    }

    public NewsBean getNewsBean() {
        return newsBean;
    }

    public void setTopBarTitle(String titleName) {
        TextView titleTv = (TextView) findViewById(R.id.titleTv);
        titleTv.setText(titleName);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putSerializable(NEWS_BEAN, newsBean);
    }

    @Override
    public void onBackPressed() {
        if (getSupportFragmentManager().getBackStackEntryCount() > 0) {
            getSupportFragmentManager().popBackStack();
            setTopBarTitle(getResources().getString(R.string.title_news));
        } else {
            finish();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.menuBtn:
                onBackPressed();
                break;
            default:
                break;
        }
    }
}
