package com.bratenix.warped.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.bratenix.warped.R;
import com.bratenix.warped.database.DbHelper;
import com.bratenix.warped.model.InfoBean;
import com.bratenix.warped.utils.Utils;

import java.util.ArrayList;

/**
 * The info entries listed by heading in the shown language; a tap shows the entry's HTML content
 * in place of the list, and back returns to the list.
 */
public class InfoActivity extends Activity implements View.OnClickListener {

    private ListView listView;
    private WebView webView;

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
        setTopBarTitle(getResources().getString(R.string.title_info));

        getLayoutInflater().inflate(R.layout.info_screen, (ViewGroup) findViewById(R.id.fragment_container), true);
        listView = (ListView) findViewById(R.id.infoListView);
        webView = (WebView) findViewById(R.id.infoWebView);
        TextView noDataTv = (TextView) findViewById(R.id.noDataTv);

        final ArrayList<InfoBean> infoList = DbHelper.getInstance(this).getAllInfoData();
        if (infoList.isEmpty()) {
            listView.setVisibility(View.GONE);
            noDataTv.setVisibility(View.VISIBLE);
            return;
        }
        ArrayList<String> headings = new ArrayList<>();
        for (InfoBean infoBean : infoList) {
            headings.add(infoBean.getInfoNameLang());
        }
        listView.setAdapter(new ArrayAdapter<>(this, R.layout.info_item, R.id.headingTv, headings));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                showContent(infoList.get(position));
            }
        });
    }

    /**
     * Shows the content of the entry in the language its heading is shown in.
     */
    private void showContent(InfoBean infoBean) {
        String content = infoBean.getContent();
        if (Utils.getLocale().equalsIgnoreCase(Utils.JAPNESE_LOCALE) && infoBean.getContent_ja() != null
                && !infoBean.getContent_ja().isEmpty()) {
            content = infoBean.getContent_ja();
        }
        Utils.loadHtmlInWebView(webView, content, this);
        listView.setVisibility(View.GONE);
        webView.setVisibility(View.VISIBLE);
        setTopBarTitle(infoBean.getInfoNameLang());
    }

    private void setTopBarTitle(String titleName) {
        TextView titleTv = (TextView) findViewById(R.id.titleTv);
        titleTv.setText(titleName);
    }

    @Override
    public void onBackPressed() {
        if (webView != null && webView.getVisibility() == View.VISIBLE) {
            webView.setVisibility(View.GONE);
            listView.setVisibility(View.VISIBLE);
            setTopBarTitle(getResources().getString(R.string.title_info));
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
