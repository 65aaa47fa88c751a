/*
 * Runs the app's start against served sample data and checks what happens to downloaded assets in
 * the base directory. After a data_version bump, the start fetches only files that are missing or
 * whose content differs. MaintenanceService, which MenuActivity starts, then deletes assets the
 * new data no longer lists. Two more cases drive DownloadFileFromUrl directly and wait for its
 * callback: a path that climbs out of the base directory, and a device with no active network. The
 * files helper lists files by relative path, so the local and served trees can be compared.
 */
package com.bratenix.warped.download;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;

import com.bratenix.warped.R;
import com.bratenix.warped.TestSupport;
import com.bratenix.warped.activity.MenuActivity;
import com.bratenix.warped.database.DbHelper;
import com.bratenix.warped.directory.DirectoryUtil;
import com.bratenix.warped.model.AssertBean;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The clean-up of old assets, and the download rules the start-up rests on. */
@RunWith(RobolectricTestRunner.class)
public class DownloadTest {

    /**
     * Marker modification time stamped on local files. Any file the next start rewrites gets the
     * current time instead, so a differing time shows which files were fetched.
     */
    private static final long OLD = 1000000000000L;
    private Application app;
    private File base;

    @Before
    public void setUp() throws Exception {
        TestSupport.start();
        app = RuntimeEnvironment.getApplication();
        // Local root that downloaded assets are written below, resolved through the same
        // DirectoryUtil call the app uses.
        base = new File(DirectoryUtil.getBaseDirectory(app));
    }

    @After
    public void tearDown() throws Exception {
        TestSupport.stop();
    }

    @Test
    public void cleanUpRemovesTheAssetTheNewDataDropsAndKeepsTheOthers() throws Exception {
        TestSupport.firstStart();
        // After the first start the asset is local. Removing it from the served data and raising
        // data_version to 2 makes the second start treat it as dropped.
        final File dropped = new File(base, "assets/html/news_3_ja.html");
        assertTrue(dropped.exists());
        assertTrue(new File(TestSupport.dataDir, "assets/html/news_3_ja.html").delete());
        TestSupport.editData("version.properties", "data_version=1", "data_version=2");
        TestSupport.firstStart();

        // Building the menu is what starts MaintenanceService. Robolectric only records started
        // services, so the test takes the captured intent and runs the service itself.
        Robolectric.buildActivity(MenuActivity.class).setup();
        Intent service = shadowOf(app).getNextStartedService();
        assertEquals(MaintenanceService.class.getName(), service.getComponent().getClassName());
        // startCommand with flags 0 and start id 1 runs the clean-up as a normal first start of
        // the service.
        Robolectric.buildService(MaintenanceService.class, service).create().startCommand(0, 1);
        // Clean-up counts as done once no asset row keeps a version other than 2. The poll allows
        // up to 20 seconds.
        assertTrue("old rows cleared", TestSupport.idleUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() throws Exception {
                return DbHelper.getInstance(app).getAssertWithVersionsDao().queryBuilder()
                        .where().ne("version", "2").countOf() == 0;
            }
        }, 20000));
        // Only the dropped file is gone; every asset still in the served data must remain under
        // the base directory.
        assertFalse(dropped.exists());
        for (String rel : files(new File(TestSupport.dataDir, "assets"))) {
            assertTrue(rel, new File(base, "assets/" + rel).exists());
        }
    }

    @Test
    public void newDataFetchesOnlyMissingOrChangedAssets() throws Exception {
        TestSupport.firstStart();
        // Every file gets the OLD stamp, so only the second start's own writes can change a
        // timestamp.
        List<String> all = files(base);
        for (String rel : all) {
            assertTrue(new File(base, rel).setLastModified(OLD));
        }
        File changed = new File(base, "assets/survey.html");
        // survey.html keeps the OLD timestamp but differs in content, so only a content check can
        // catch it. map.png is simply absent.
        Files.write(changed.toPath(), "tampered".getBytes(StandardCharsets.UTF_8));
        assertTrue(changed.setLastModified(OLD));
        assertTrue(new File(base, "assets/img/map.png").delete());
        TestSupport.editData("version.properties", "data_version=1", "data_version=2");
        TestSupport.firstStart();

        List<String> fetched = new ArrayList<>();
        for (String rel : files(base)) {
            File local = new File(base, rel);
            // A timestamp other than OLD means the start wrote the file, and its bytes must equal
            // the served copy.
            if (local.lastModified() != OLD) {
                fetched.add(rel);
                assertArrayEquals(rel, Files.readAllBytes(new File(TestSupport.dataDir, rel).toPath()),
                        Files.readAllBytes(local.toPath()));
            }
        }
        // Exactly the changed file and the missing file are fetched. The unchanged ones are left
        // untouched.
        assertEquals(new HashSet<>(Arrays.asList("assets/survey.html", "assets/img/map.png")), new HashSet<>(fetched));
        // The total count equals the first listing: map.png came back and no extra file appeared.
        assertEquals(all.size(), files(base).size());
    }

    @Test
    public void assetPathClimbingOutOfTheBaseIsRefused() throws Exception {
        DirectoryUtil.createDir(app, "");
        // The URL resolves to a real file on the server; the local path would be filesDir/survey.html.
        AssertBean bean = new AssertBean();
        // Base URL plus path resolve on the server to a real file, so the request itself could
        // succeed; only the local path check can refuse it.
        bean.setBaseUrl(TestSupport.backend.origin() + "/files/assets/html");
        bean.setPath("/../survey.html");
        // One-slot array so the anonymous callback can hand its message back to the test thread.
        final String[] result = new String[1];
        new DownloadFileFromUrl(app, bean, new DownloadCallback() {
            @Override
            public void downloadComplete(String message, int position) {
                result[0] = message;
            }
        }, 0).execute();
        assertTrue(TestSupport.idleUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return result[0] != null;
            }
        }, 20000));
        // The callback reports the generic download error, and nothing is written outside the base
        // directory.
        assertEquals("Download error", result[0]);
        assertFalse(new File(app.getFilesDir(), "survey.html").exists());
    }

    @Test
    public void offlineDownloadReportsTheNetworkErrorOnce() throws Exception {
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network info the device looks offline before any request is made.
        shadowOf(cm).setActiveNetworkInfo(null);
        AssertBean bean = new AssertBean();
        bean.setBaseUrl(TestSupport.backend.origin() + "/files");
        bean.setPath("/assets/survey.html");
        final List<String> reports = new ArrayList<>();
        new DownloadFileFromUrl(app, bean, (message, position) -> reports.add(message), 0).execute();
        assertTrue(TestSupport.idleUntil(() -> !reports.isEmpty(), 20000));
        // After the first report, the test waits briefly and drains the main looper. A second
        // queued report, had there been one, would then appear in the list.
        Thread.sleep(200);
        shadowOf(Looper.getMainLooper()).idle();
        // The list holds exactly one entry, and it is the network error string.
        assertEquals(Arrays.asList(app.getString(R.string.network_error)), reports);
    }

    /** Paths of the files below dir, relative to it. */
    private static List<String> files(final File dir) throws Exception {
        // Files.walk keeps directory handles open, so the stream is closed by try-with-resources.
        // Paths are relativized against dir so they can be joined to another root, such as the
        // data directory.
        try (Stream<Path> walk = Files.walk(dir.toPath())) {
            return walk.filter(Files::isRegularFile)
                    .map(p -> dir.toPath().relativize(p).toString())
                    .collect(Collectors.toList());
        }
    }
}
