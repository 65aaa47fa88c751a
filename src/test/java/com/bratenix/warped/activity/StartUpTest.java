/*
 * Robolectric tests of the app's start: the language choice, the data import, sign-up, the
 * download questions, the version check and the Controller that carries the app's requests. Each
 * test gets a fresh backend replacement and reset statics through TestSupport. It then drives
 * SplashActivity or SignUpActivity until that screen starts its next one, or until a dialog shows,
 * polling the main looper through TestSupport.nextStarted or the dialog helper. Some tests point
 * the warped.server property at a local port that never answers or is closed, so that requests
 * time out or fail; TestSupport.stop clears the property after each test.
 */
package com.bratenix.warped.activity;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.widget.EditText;
import android.widget.ListView;

import com.bratenix.warped.R;
import com.bratenix.warped.TestSupport;
import com.bratenix.warped.database.DbHelper;
import com.bratenix.warped.directory.DirectoryUtil;
import com.bratenix.warped.netcomm.Controller;
import com.bratenix.warped.netcomm.RequestType;
import com.bratenix.warped.utils.SharedPrefrence;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class StartUpTest {

    /**
     * The application context; the preference and database singletons fetched through it are the
     * ones the screens use.
     */
    private Context context;

    @Before
    public void setUp() throws Exception {
        TestSupport.start();
        context = RuntimeEnvironment.getApplication();
    }

    @After
    public void tearDown() throws Exception {
        TestSupport.stop();
    }

    @Test
    public void firstStartImportsTheDataAndOpensSignUp() throws Exception {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // With no language stored, the splash screen first asks for one in a list dialog; picking
        // the first item and confirming stores en.
        AlertDialog chooser = (AlertDialog) ShadowDialog.getLatestDialog();
        ListView languages = chooser.getListView();
        // performItemClick needs a row view, so the adapter builds one for position 0.
        languages.performItemClick(languages.getAdapter().getView(0, null, languages), 0, 0);
        chooser.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertEquals(SignUpActivity.class.getName(), TestSupport.nextStarted(splash, 30000).getComponent().getClassName());
        assertEquals("en", SharedPrefrence.getInstance(context).readPrefs(SharedPrefrence.SELECTED_LANGUAGE));
        DbHelper db = DbHelper.getInstance(context);
        // A non-empty performance table shows that the import finished before sign-up was started.
        assertFalse(db.getAllPerformanceData().isEmpty());
    }

    @Test
    public void signUpChecksTheNameThenAnEmptyEmailThenItsForm() throws Exception {
        SignUpActivity signUp = Robolectric.buildActivity(SignUpActivity.class).setup().get();
        EditText name = (EditText) signUp.findViewById(R.id.etName);
        EditText email = (EditText) signUp.findViewById(R.id.etEmail);
        email.setText("not-an-email");
        // An empty name is reported first, even though the email is also invalid; after that comes
        // an empty email, and then a malformed one such as kim@.
        signUp.findViewById(R.id.tvSubmit).performClick();
        assertEquals(signUp.getString(R.string.name_empty_msg), ShadowToast.getTextOfLatestToast());
        name.setText("Kim");
        email.setText("");
        signUp.findViewById(R.id.tvSubmit).performClick();
        assertEquals(signUp.getString(R.string.email_empty_msg), ShadowToast.getTextOfLatestToast());
        email.setText("kim@");
        signUp.findViewById(R.id.tvSubmit).performClick();
        assertEquals(signUp.getString(R.string.valid_email_msg), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void signUpOpensTheMenuAndTheNextStartGoesStraightThere() throws Exception {
        // Building the sign-up screen from the Intent that the first start produced runs it as it
        // would after the splash screen.
        SignUpActivity signUp = Robolectric.buildActivity(SignUpActivity.class, TestSupport.firstStart()).setup().get();
        ((EditText) signUp.findViewById(R.id.etName)).setText("Kim Lee");
        ((EditText) signUp.findViewById(R.id.etEmail)).setText("kim@example.com");
        signUp.findViewById(R.id.tvSubmit).performClick();
        assertEquals(MenuActivity.class.getName(), TestSupport.nextStarted(signUp, 15000).getComponent().getClassName());
        assertTrue(SharedPrefrence.getInstance(context).readBooleanPrefs(SharedPrefrence.IS_SIGNED_UP));
        // A second start, now with IS_SIGNED_UP true, skips sign-up and goes to the menu.
        assertEquals(MenuActivity.class.getName(), TestSupport.firstStart().getComponent().getClassName());
    }

    @Test
    public void onAMobileNetworkTheDownloadSizeIsAskedFirst() throws Exception {
        TestSupport.network(ConnectivityManager.TYPE_MOBILE);
        SplashActivity splash = splash();
        // Until the download is confirmed no data version is stored, so getVersionBean gives -1.
        android.app.AlertDialog question = dialog(context.getString(R.string.download_size), 15000);
        assertEquals(-1, DbHelper.getInstance(context).getVersionBean());
        question.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertEquals(SignUpActivity.class.getName(), TestSupport.nextStarted(splash, 30000).getComponent().getClassName());
    }

    /** Equal to the current version goes on even below the minimum; else at least the minimum. */
    @Test
    public void splashGoesOnForTheCurrentOrMinimumVersionAndBlocksBelow() throws Exception {
        // Arguments are data version, current and minimum app version. The expectations fit an app
        // version of 1: it equals a current of 1 and goes on despite a minimum of 2; it meets a
        // minimum of 1; and it is below a minimum of 2, which leads to AppVersionActivity.
        TestSupport.versions(1, 1, 2);
        assertEquals(SignUpActivity.class.getName(), TestSupport.firstStart().getComponent().getClassName());
        TestSupport.versions(1, 2, 1);
        assertEquals(SignUpActivity.class.getName(), TestSupport.firstStart().getComponent().getClassName());
        TestSupport.versions(1, 3, 2);
        assertEquals(AppVersionActivity.class.getName(), TestSupport.firstStart().getComponent().getClassName());
    }

    @Test
    public void controllerShowsTheNetworkErrorOfflineAndOffersARetryAfterATimeOut() throws Exception {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network the download error shows within a second, and its negative button
        // finishes the splash screen.
        shadowOf(cm).setActiveNetworkInfo(null);
        SplashActivity offline = splash();
        android.app.AlertDialog error = dialog(context.getString(R.string.download_error_msg), 1000);
        error.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(offline.isFinishing());
        // Assets folder and database there, but no version stored: the same dialog.
        assertTrue(new File(DirectoryUtil.getBaseDirectory(context), "assets").mkdirs());
        DbHelper.getInstance(context).getWritableDatabase();
        splash();
        dialog(context.getString(R.string.download_error_msg), 1000);

        TestSupport.network(ConnectivityManager.TYPE_WIFI);
        // The system completes the connection, but nothing ever reads it or answers.
        try (ServerSocket silent = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"))) {
            // Pointed at this socket, the request hangs until the client's own timeout. The 30
            // seconds allowed must cover that, after which the error dialog offers Retry as its
            // positive button.
            System.setProperty("warped.server", "http://127.0.0.1:" + silent.getLocalPort());
            splash();
            android.app.AlertDialog retry = dialog(context.getString(R.string.download_error_msg), 30000);
            assertEquals(context.getString(R.string.retry_btn),
                    retry.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
        }
    }

    /** Each request answers once, on the main thread; a failure as a readable error reply. */
    @Test
    public void controllerAnswersOnceOnTheMainThread() throws Exception {
        final List<Object> answers = new ArrayList<>();
        final List<Boolean> onMain = new ArrayList<>();
        Activity screen = Robolectric.buildActivity(SettingActivity.class).setup().get();
        // The listener records the answer and whether it ran on the main looper, then throws. The
        // sleep and idle that follow give a second answer, whether a duplicate or one caused by
        // the throw, time to arrive before the count of one is checked.
        new Controller(screen, RequestType.REQ_CHECK_VERSION, null, null, false, result -> {
            answers.add(result);
            onMain.add(Looper.myLooper() == Looper.getMainLooper());
            throw new IllegalStateException("listener failed");
        });
        assertTrue(TestSupport.idleUntil(() -> !answers.isEmpty(), 15000));
        Thread.sleep(200);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, answers.size());

        int port;
        // Opening a server socket and closing it at once gives a local port where the connection
        // is refused.
        try (ServerSocket closed = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"))) {
            port = closed.getLocalPort();
        }
        System.setProperty("warped.server", "http://127.0.0.1:" + port);
        new Controller(screen, RequestType.REQ_CHECK_VERSION, null, null, false, result -> {
            answers.add(result);
            onMain.add(Looper.myLooper() == Looper.getMainLooper());
        });
        assertTrue(TestSupport.idleUntil(() -> answers.size() == 2, 15000));
        assertEquals(Arrays.asList(true, true), onMain);
        // The failure still reaches the listener, on the main thread, as a JSON reply whose
        // result_code is 0.
        assertEquals("0", new JSONObject(answers.get(1).toString()).getString("result_code"));
    }

    /**
     * Stores English as already chosen so the language dialog is not shown, as firstStart does,
     * but returns the activity at once instead of waiting for its next screen.
     */
    private SplashActivity splash() {
        SharedPrefrence prefs = SharedPrefrence.getInstance(context);
        prefs.writePrefs(SharedPrefrence.SELECTED_LANGUAGE, "en");
        prefs.writeBooleanPrefs(SharedPrefrence.IS_LANGUAGE_SETUP, true);
        return Robolectric.buildActivity(SplashActivity.class).setup().get();
    }


    /** Waits for a showing alert dialog whose message contains the text. */
    private static android.app.AlertDialog dialog(final String text, long timeoutMs) throws Exception {
        assertTrue(TestSupport.idleUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                android.app.AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
                // Only the latest alert dialog is checked, and only while it shows; String.valueOf
                // turns a null message into the text null, so the contains check cannot throw.
                return d != null && d.isShowing() && String.valueOf(shadowOf(d).getMessage()).contains(text);
            }
        }, timeoutMs));
        return ShadowAlertDialog.getLatestAlertDialog();
    }
}
