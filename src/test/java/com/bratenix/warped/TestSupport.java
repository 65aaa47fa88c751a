package com.bratenix.warped;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;

import com.bratenix.warped.activity.SplashActivity;
import com.bratenix.warped.database.DbHelper;
import com.bratenix.warped.fragment.PortraitFragment;
import com.bratenix.warped.utils.SharedPrefrence;
import com.bratenix.warped.utils.Utils;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.Callable;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import backend.FestivalBackend;

import static org.robolectric.Shadows.shadowOf;

/**
 * Shared set-up of the Robolectric tests: the backend replacement over a temporary copy of
 * stubs/data (tests may change its files), the app pointed at it through warped.server, the device
 * on Wi-Fi and the app's static state reset.
 */
public final class TestSupport {

    public static FestivalBackend backend;
    /** The temporary copy of stubs/data the backend serves. */
    public static File dataDir;

    private TestSupport() {
    }

    /** Call from @Before. */
    public static FestivalBackend start() throws Exception {
        // Stops whatever an earlier start left running and removes its data copy, so calling start
        // twice in one test never leaves two backends or two temporary folders.
        stop();
        dataDir = Files.createTempDirectory("festival-data").toFile();
        Path source = new File("stubs/data").toPath();
        try (Stream<Path> paths = Files.walk(source)) {
            for (Path p : paths.collect(Collectors.toList())) {
                // The walk's first path is stubs/data itself, which resolves to dataDir;
                // createDirectories accepts that existing folder. Files.walk lists a folder before
                // its contents, so every target folder exists before its files are copied in.
                Path target = dataDir.toPath().resolve(source.relativize(p).toString());
                if (Files.isDirectory(p)) {
                    Files.createDirectories(target);
                } else {
                    Files.copy(p, target, StandardCopyOption.REPLACE_EXISTING);
                }
            }
        }
        backend = FestivalBackend.start(0, dataDir);
        // Set before any activity is built, since the app reads its server address from this
        // property.
        System.setProperty("warped.server", backend.origin());
        network(ConnectivityManager.TYPE_WIFI);
        resetStatics();
        return backend;
    }

    /** Call from @After: stops the backend and removes its data copy. */
    public static void stop() throws IOException {
        if (backend != null) {
            backend.stop();
            backend = null;
        }
        // Cleared even when no backend ran, so an address a test set for itself never reaches the
        // next test.
        System.clearProperty("warped.server");
        if (dataDir != null) {
            List<Path> paths;
            try (Stream<Path> walk = Files.walk(dataDir.toPath())) {
                paths = walk.collect(Collectors.toList());
            }
            // Files.walk lists a folder before its contents; reversed, every file goes before its
            // folder, because a folder that still has entries cannot be deleted.
            Collections.reverse(paths);
            for (Path p : paths) {
                Files.deleteIfExists(p);
            }
            dataDir = null;
        }
    }

    /** Puts the device on a connected network of the given type (TYPE_WIFI, TYPE_MOBILE). */
    public static void network(int type) {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // Reported as connected and available, so the app sees a usable network of exactly this
        // type.
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                type, 0, true, NetworkInfo.State.CONNECTED));
    }

    /** Robolectric keeps static fields between tests; put them back to their first values. */
    public static void resetStatics() throws Exception {
        clearSingleton(DbHelper.class);
        clearSingleton(SharedPrefrence.class);
        Utils.isArtSelected = false;
        Utils.isAttractionSelected = false;
        Utils.isStageSelected = true;
        Utils.isFbSelected = false;
        Utils.selectedLang = -1;
        PortraitFragment.CURRENT_TAB_DAY = "all";
        PortraitFragment.CURRENT_TAB_TYPE = "line-up";
        Locale.setDefault(Locale.US);
    }

    private static void clearSingleton(Class<?> type) throws Exception {
        for (Field f : type.getDeclaredFields()) {
            int mod = f.getModifiers();
            // Only static, non-final fields of the class's own type, the held instance, are
            // cleared; the next getInstance then builds a fresh one for the current test's
            // application.
            if (Modifier.isStatic(mod) && !Modifier.isFinal(mod) && f.getType() == type) {
                f.setAccessible(true);
                Object old = f.get(null);
                // The old helper is closed first so its open database does not carry into the next
                // test.
                if (old instanceof DbHelper) {
                    try {
                        ((DbHelper) old).close();
                    } catch (RuntimeException ignored) {
                        // the database of an earlier test may be gone already
                    }
                }
                f.set(null, null);
            }
        }
    }

    /**
     * The app's own start with English already chosen: SplashActivity fetches a token, checks the
     * version, downloads the assets and imports the data from the backend replacement. Returns the
     * screen it starts next (sign-up, or the menu once signed up).
     */
    public static Intent firstStart() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        SharedPrefrence.getInstance(context).writePrefs(SharedPrefrence.SELECTED_LANGUAGE, "en");
        SharedPrefrence.getInstance(context).writeBooleanPrefs(SharedPrefrence.IS_LANGUAGE_SETUP, true);
        // Thirty seconds, because the start makes several requests to the backend before it moves
        // on.
        return nextStarted(Robolectric.buildActivity(SplashActivity.class).setup().get(), 30000);
    }

    /** Runs the main looper until the activity starts another screen, and returns its Intent. */
    public static Intent nextStarted(final Activity activity, long timeoutMs) throws Exception {
        // A one-element array, because the anonymous Callable can only capture effectively final
        // locals.
        final Intent[] next = new Intent[1];
        if (!idleUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // getNextStartedActivity removes the Intent from the queue, so it is kept here; a
                // later call would not return it again.
                next[0] = shadowOf(activity).getNextStartedActivity();
                return next[0] != null;
            }
        }, timeoutMs)) {
            throw new AssertionError(activity.getClass().getSimpleName() + " started no screen");
        }
        return next[0];
    }

    /** Replaces text in a file of the served data folder; fails when the text is not there. */
    public static void editData(String file, String from, String to) throws IOException {
        Path path = new File(dataDir, file).toPath();
        String text = new String(Files.readAllBytes(path), StandardCharsets.UTF_8);
        // Failing here keeps a changed stubs file from leaving the data silently unedited. Every
        // occurrence is replaced.
        if (!text.contains(from)) {
            throw new AssertionError(from + " is not in " + file);
        }
        Files.write(path, text.replace(from, to).getBytes(StandardCharsets.UTF_8));
    }

    /** Writes the served data version and the current and minimum app versions. */
    public static void versions(int data, int current, int minimum) throws IOException {
        // Overwrites the whole file; versions(1, 3, 2) gives data_version=1,
        // current_version_android=3 and minimum_required_version_android=2.
        Files.write(new File(dataDir, "version.properties").toPath(), ("data_version=" + data
                + "\napp_name=Warped\ncurrent_version_android=" + current
                + "\nminimum_required_version_android=" + minimum + "\n").getBytes(StandardCharsets.UTF_8));
    }

    /**
     * Runs the main looper, with short sleeps for the background threads, until the condition
     * holds or the time is up; returns whether it held.
     */
    public static boolean idleUntil(Callable<Boolean> condition, long timeoutMs) throws Exception {
        long end = System.currentTimeMillis() + timeoutMs;
        while (true) {
            // The looper is idled before each check, so the condition is checked at least once
            // even with a timeout of 0, and one last time after the deadline passes.
            shadowOf(Looper.getMainLooper()).idle();
            if (Boolean.TRUE.equals(condition.call())) {
                return true;
            }
            if (System.currentTimeMillis() > end) {
                return false;
            }
            // The sleep gives background threads time to post their results to the main looper.
            Thread.sleep(20);
        }
    }
}
