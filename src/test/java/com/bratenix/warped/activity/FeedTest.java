/*
 * Robolectric tests that drive the photo feed, survey and game screens against the backend
 * replacement, which TestSupport starts fresh before each test and stops after it. The feed test
 * signs in the way a WebView would: it fetches the sign-in URL the fragment loaded, using a client
 * that does not follow redirects, and hands the Location header to the fragment's own
 * WebViewClient. The survey test needs the first start because the page it shows is a downloaded
 * asset. The game test calls the JavaScript bridge from a separate thread, then idles the main
 * looper before it reads the stored preferences.
 */
package com.bratenix.warped.activity;

import android.app.Dialog;
import android.content.Context;
import android.net.Uri;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.bratenix.warped.R;
import com.bratenix.warped.TestSupport;
import com.bratenix.warped.api.GameInterface;
import com.bratenix.warped.netcomm.SelfSignInClient;
import com.bratenix.warped.utils.SharedPrefrence;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.concurrent.Callable;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The photo feed, the survey and the game bridge. */
@RunWith(RobolectricTestRunner.class)
public class FeedTest {

    /**
     * Holds the screen opened last by openFeedAndSignIn, so the test can pause, stop and destroy
     * it while its request is still running.
     */
    private ActivityController<PhotoFeedActivity> feedScreen;

    @Before
    public void setUp() throws Exception {
        TestSupport.start();
    }

    @After
    public void tearDown() throws Exception {
        TestSupport.stop();
    }

    @Test
    public void photoFeedSignsInThenShowsThePhotosOrTheNoRecordMessage() throws Exception {
        View feed = openFeedAndSignIn();
        final RecyclerView grid = (RecyclerView) feed.findViewById(R.id.gridView);
        // A null adapter means the photo list has not arrived yet; the empty case below asserts
        // null, so a non-null adapter marks a finished load with photos.
        assertTrue("grid filled", TestSupport.idleUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return grid.getAdapter() != null;
            }
        }, 20000));
        // One grid cell per file in the served photos folder, and the sign-in WebView is hidden
        // once the token has been handed over.
        assertEquals(new File(TestSupport.dataDir, "photos").list().length, grid.getAdapter().getItemCount());
        assertEquals(View.GONE, feed.findViewById(R.id.webView).getVisibility());

        // Deleting every served photo makes the next request return none, which the screen reports
        // with a toast while the grid keeps no adapter.
        for (File photo : new File(TestSupport.dataDir, "photos").listFiles()) {
            assertTrue(photo.delete());
        }
        final View empty = openFeedAndSignIn();
        final String noRecord = RuntimeEnvironment.getApplication().getString(R.string.txt_no_record_found);
        assertTrue("no-record message", TestSupport.idleUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return noRecord.equals(ShadowToast.getTextOfLatestToast());
            }
        }, 20000));
        assertNull(((RecyclerView) empty.findViewById(R.id.gridView)).getAdapter());

        // Leaving the screen while the request runs.
        openFeedAndSignIn();
        // The loading dialog is captured before the screen is destroyed; the test only requires
        // that it stops showing, so a reply that arrives after destroy must still dismiss it.
        final Dialog loading = ShadowDialog.getLatestDialog();
        feedScreen.pause().stop().destroy();
        assertTrue("request finished", TestSupport.idleUntil(() -> !loading.isShowing(), 20000));
    }

    /**
     * Opens the feed, follows its sign-in page on the backend replacement (as the WebView would) and
     * hands the redirect with the token to the fragment's own WebViewClient.
     */
    private View openFeedAndSignIn() throws Exception {
        feedScreen = Robolectric.buildActivity(PhotoFeedActivity.class).setup();
        PhotoFeedActivity activity = feedScreen.get();
        View feed = activity.getSupportFragmentManager().findFragmentById(R.id.fragment_container).getView();
        WebView webView = (WebView) feed.findViewById(R.id.webView);
        String signIn = shadowOf(webView).getLastLoadedUrl();
        assertEquals("/oauth/authorize/", Uri.parse(signIn).getPath());

        // Starts from the app's own client, but with redirects off, so the redirect carrying the
        // token can be read instead of followed.
        OkHttpClient client = new SelfSignInClient(activity).getOkHttpClient().newBuilder()
                .followRedirects(false).build();
        String redirect;
        try (Response response = client.newCall(new Request.Builder().url(signIn).build()).execute()) {
            redirect = response.header("Location");
        }
        // As in the OAuth implicit flow, the token travels in the URL fragment of a redirect to
        // the redirect_uri named in the sign-in URL.
        assertTrue(redirect, redirect.startsWith(Uri.parse(signIn).getQueryParameter("redirect_uri") + "#access_token="));

        WebViewClient webViewClient = shadowOf(webView).getWebViewClient();
        // True means the client handled the redirect itself rather than letting the WebView load
        // it.
        assertTrue(webViewClient.shouldOverrideUrlLoading(webView, redirect));
        return feed;
    }

    @Test
    public void surveyShowsTheDownloadedPage() throws Exception {
        TestSupport.firstStart();
        SurveyActivity activity = Robolectric.buildActivity(SurveyActivity.class).setup().get();
        WebView webView = (WebView) ((ViewGroup) activity.findViewById(R.id.fragment_container)).getChildAt(0);
        String url = shadowOf(webView).getLastLoadedUrl();
        // The survey WebView loads a local file copy of survey.html, and its bytes must match the
        // served asset exactly.
        assertTrue(url, url.startsWith("file:") && url.endsWith("/survey.html"));
        File shown = new File(url.substring("file:".length()));
        assertArrayEquals(Files.readAllBytes(new File(TestSupport.dataDir, "assets/survey.html").toPath()),
                Files.readAllBytes(shown.toPath()));
    }

    @Test
    public void gameBridgeStoresNicknameAndEmail() throws Exception {
        GameActivity activity = Robolectric.buildActivity(GameActivity.class).setup().get();
        WebView webView = (WebView) ((ViewGroup) activity.findViewById(R.id.fragment_container)).getChildAt(0);
        final GameInterface bridge = (GameInterface) shadowOf(webView).getJavascriptInterface("Android");
        // The page's JavaScript calls the bridge on a background thread.
        Thread page = new Thread(new Runnable() {
            @Override
            public void run() {
                bridge.saveUserInfo("Moth", "moth@example.com", "0123");
            }
        });
        page.start();
        // Joining first and then idling lets any work the bridge posted to the main thread finish
        // before the preferences are read.
        page.join();
        shadowOf(Looper.getMainLooper()).idle();
        Context context = RuntimeEnvironment.getApplication();
        assertEquals("Moth", SharedPrefrence.getInstance(context).readPrefs(SharedPrefrence.nickname));
        assertEquals("moth@example.com", SharedPrefrence.getInstance(context).readPrefs(SharedPrefrence.email));
    }
}
