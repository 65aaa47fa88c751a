/*
 * Exercises helper methods one by one: UTC date formatting and parsing, byte counts as text, file
 * MD5 digests, HTML loading into a WebView from the app's files, and copying objects through
 * serialization. Each test builds its own inputs and asserts exact outputs, including the null or
 * empty results for unreadable dates, missing files and unserializable objects. The file checks
 * write to a temporary directory or an app directory made through DirectoryUtil.
 */
package com.bratenix.warped.utils;

import android.content.Context;
import android.webkit.WebView;

import com.bratenix.warped.api.SerializationUtils;
import com.bratenix.warped.directory.DirectoryUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.GregorianCalendar;
import java.util.Locale;
import java.util.Random;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class UtilsTest {

    @Test
    public void dateSizeAndMd5Helpers() throws Exception {
        // A US default locale keeps AM/PM markers and the decimal point in the expected form.
        Locale.setDefault(Locale.US);
        // Dates: UTC in, Tokyo time out; unreadable text gives "" (formatted) or null (parsed).
        assertEquals("01:30 PM", Utils.getRequiredFormattedDate(Utils.serverFormat, Utils.requiredFormat, "2030-08-03T04:30:00Z"));
        // 23:00 UTC plus nine hours is 08:00 the next day; only the time is shown.
        assertEquals("08:00 AM", Utils.getRequiredFormattedDate(Utils.serverFormat, Utils.requiredFormat, "2030-08-03T23:00:00Z"));
        assertEquals("", Utils.getRequiredFormattedDate(Utils.serverFormat, Utils.requiredFormat, "tomorrow"));
        // Month 7 is August, since calendar months count from zero.
        assertEquals(new GregorianCalendar(2030, 7, 3, 4, 30).getTime(), Utils.stringToDate("2030-08-03T04:30:00Z"));
        assertNull(Utils.stringToDate("tomorrow"));

        // Sizes: below one unit in bytes, then SI or binary prefixes.
        assertEquals("999 B", Utils.humanReadableByteCount(999, true));
        // SI units step by 1000, so 1000 is already 1.0 kB; binary units step by 1024, so 1000
        // stays in bytes and 1536 / 1024 gives 1.5 KiB.
        assertEquals("1.0 kB", Utils.humanReadableByteCount(1000, true));
        assertEquals("1000 B", Utils.humanReadableByteCount(1000, false));
        assertEquals("1.5 KiB", Utils.humanReadableByteCount(1536, false));
        // 2500000 / 1000 / 1000 gives 2.5 MB.
        assertEquals("2.5 MB", Utils.humanReadableByteCount(2500000, true));

        // MD5: upper-case hex with leading zeros kept, over more than one read buffer; null when missing.
        File dir = Files.createTempDirectory("md5").toFile();
        File empty = new File(dir, "empty");
        Files.write(empty.toPath(), new byte[0]);
        // The well-known MD5 values of empty input and of "abc" fix the exact output form.
        assertEquals("D41D8CD98F00B204E9800998ECF8427E", Utils.fileToMD5(empty.getPath()));
        File text = new File(dir, "abc");
        Files.write(text.toPath(), "abc".getBytes(StandardCharsets.UTF_8));
        assertEquals("900150983CD24FB0D6963F7D28E17F72", Utils.fileToMD5(text.getPath()));
        byte[] bytes = new byte[5000];
        // Seed 7 gives the same 5000 bytes every run.
        new Random(7).nextBytes(bytes);
        File big = new File(dir, "big");
        Files.write(big.toPath(), bytes);
        // %032X pads to 32 upper-case hex digits, so a digest with leading zero nibbles keeps
        // them.
        String expected = String.format("%032X", new BigInteger(1, MessageDigest.getInstance("MD5").digest(bytes)));
        assertEquals(expected, Utils.fileToMD5(big.getPath()));
        assertNull(Utils.fileToMD5(new File(dir, "missing").getPath()));
        // Removes the three files and the directory.
        for (File f : dir.listFiles()) {
            f.delete();
        }
        dir.delete();
    }

    @Test
    public void htmlLoaderFindsTheFileWithOrWithoutALeadingSlash() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // The directory is requested with a leading slash and the page is written inside it.
        File page = new File(DirectoryUtil.createDir(context, "/assets/html"), "page.html");
        Files.write(page.toPath(), "<p>hi</p>".getBytes(StandardCharsets.UTF_8));
        WebView view = new WebView(context);
        // The path without a leading slash is found under the app's files.
        Utils.loadHtmlInWebView(view, "assets/html/page.html", context);
        assertTrue(shadowOf(view).getLastLoadedUrl().endsWith("/assets/html/page.html"));
        Utils.loadHtmlInWebView(view, "/assets/html/missing.html", context);
        // A missing file loads about:blank instead.
        assertEquals("about:blank", shadowOf(view).getLastLoadedUrl());
        Utils.loadHtmlInWebView(view, "/assets/html/page.html", context);
        assertTrue(shadowOf(view).getLastLoadedUrl().endsWith("/assets/html/page.html"));
    }

    /** A copy of something that cannot be serialized is null, not an exception. */
    @Test
    public void cloneOfAnUnserializableObjectIsNull() {
        ArrayList<Object> list = new ArrayList<>();
        list.add("kept");
        // A list holding only a string is copied to an equal list.
        assertEquals(list, SerializationUtils.cloneObject(list));
        list.add(new Object());
        // Adding a plain Object, which is not Serializable, makes the copy null.
        assertNull(SerializationUtils.cloneObject(list));
    }
}
