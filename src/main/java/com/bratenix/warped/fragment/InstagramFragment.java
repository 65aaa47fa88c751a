package com.bratenix.warped.fragment;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import com.bratenix.warped.InstagramIntegration.InstagramAdapter;
import com.bratenix.warped.InstagramIntegration.InstagramBean;
import com.bratenix.warped.InstagramIntegration.InstagramJsonParser;
import com.bratenix.warped.R;
import com.bratenix.warped.tools.LogUtil;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Shows Instagram images after the user logs in through a web view.
 */

public class InstagramFragment extends Fragment {
    // Declaring the UI components
    private WebView webView;
    private RecyclerView gridView;

    //Instance variable
    private String instagramUrl;
    private String instagramToken = "";
    private String TAG = InstagramFragment.class.getSimpleName();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        instagramUrl = "https://www.instagram.com/oauth/authorize/?client_id=YOUR_CLIENT_ID&redirect_uri=http://www.redirect.example&response_type=token&scope=public_content";
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // Get the view from fragment_instagram.xml
        View view = inflater.inflate(R.layout.fragment_instagram, container, false);

        //initialise the UI components
        gridView = (RecyclerView) view.findViewById(R.id.gridView);
        gridView.setHasFixedSize(true);
        StaggeredGridLayoutManager mLayoutManager = new StaggeredGridLayoutManager(3, StaggeredGridLayoutManager.VERTICAL);
        gridView.setLayoutManager(mLayoutManager);
        webView = (WebView) view.findViewById(R.id.webView);
        webView.setWebViewClient(new InstagramClient());
        webView.loadUrl(instagramUrl);
        return view;

    }

    /**
     * Download the instagram contents.
     */
    public class InstagramAsyncTask extends AsyncTask<Void, Void, Void> {
        ArrayList<InstagramBean> arrayList;
        ProgressDialog dialog;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            dialog = new ProgressDialog(getActivity());
            dialog.setMessage(getActivity().getResources().getString(R.string.please_wait));
            dialog.setCancelable(false);
            dialog.show();
        }

        @Override
        @Nullable
        protected Void doInBackground(Void... params) {
            //Initialise the variable
            arrayList = new ArrayList<>();

                // A null response leaves the list empty, which later shows the no-record toast.
                JSONObject jsonObject = InstagramJsonParser.getDataFromWeb(instagramToken);
                if (jsonObject != null) {
                    LogUtil.e(TAG, "Instagram : " + jsonObject.toString());
                    try {
                        if (jsonObject.length() > 0) {

                            //Get json array from json object
                            JSONArray array = jsonObject.getJSONArray("data");

                            // Get thd length of json array
                            int lenArray = array.length();
                            if (lenArray > 0) {

                                for (int jIndex = 0; jIndex < lenArray; jIndex++) {
                                    // initialize the instance of model class
                                    InstagramBean model = new InstagramBean();

                                    //Get the json innerobject from json array
                                    JSONObject innerObject = array.getJSONObject(jIndex);
                                    if (innerObject != null) {

                                        // Get the json object with key images from json object
                                        JSONObject imagesObject = innerObject.getJSONObject("images");
                                        if (imagesObject != null) {

                                            // Get the low resolution image object
                                            JSONObject imageUrl = imagesObject.getJSONObject("low_resolution");
                                            if (imageUrl != null) {

                                                // Get the image main url
                                                String mainUrl = imageUrl.getString("url");

                                                // set the url to the model
                                                model.setImagesUrl(mainUrl);

                                                // add the model into instagram array list
                                                arrayList.add(model);
                                            }
                                        }
                                    }

                                }
                            }

                        }

                    } catch (JSONException je) {
                        LogUtil.e(TAG, "Instagram : " + je.getLocalizedMessage());
                    }
                }

            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            dialog.dismiss();
            // getActivity is null if the fragment detached while the request ran.
            if (getActivity() == null)
                return;

            // Set the visibility of web view as gone
            webView.setVisibility(View.GONE);

            // if array list size is greater than o then set the data to recycler view
            if (arrayList.size() > 0) {
                InstagramAdapter adapter = new InstagramAdapter(getActivity(), arrayList);
                gridView.setAdapter(adapter);
            } else {
                Toast.makeText(getActivity(), getResources().getString(R.string.txt_no_record_found),Toast.LENGTH_SHORT).show();
            }
        }
    }


    /**
     * Watches the OAuth redirect for an access token; the progress dialog is shown as soon as the
     * client is built.
     */
    class InstagramClient extends WebViewClient {
        ProgressDialog dialog = new ProgressDialog(getActivity());

        public InstagramClient(){
            dialog.setMessage(getResources().getString(R.string.please_wait));
            dialog.setCancelable(false);
            dialog.show();
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            boolean isAccessToken = false;

            // keep the access token out of the log
            LogUtil.e(TAG, "Instagram : " + (url.contains("access_token") ? "access token received" : url));

            if (url.contains("access_token")) {

                // Get the access token from url
                String[] parts = url.split("=");
                // Takes everything after the first "=", and stops at the next "=", so extra query
                // parameters after the token would be cut off only if they use "=".
                String accessToken = parts[1];

                // store in instance variable
                instagramToken = accessToken;
                isAccessToken = true;
                new InstagramAsyncTask().execute();
            }
            // Returning true stops the web view from loading the redirect URL once the token has
            // been captured, so the fetch starts here.
            return isAccessToken;
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            if(dialog != null && dialog.isShowing())
                dialog.dismiss();
            // Starts the fetch only after a page finishes with a token set, and may start it again
            // on each later finished page.
            if(!instagramToken.isEmpty())
                new InstagramAsyncTask().execute();
        }
    }
}
