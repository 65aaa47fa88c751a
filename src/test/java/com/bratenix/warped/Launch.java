/*
 * Runs as a single Robolectric test with native graphics, so views really draw into the bitmap. It
 * fakes a connected network, resolves and starts the launcher activity, and pumps the main looper.
 * It then reports the activity, any activity it started and the visible texts of the window and of
 * the latest showing dialog. Finally it draws both into one PNG.
 */
package com.bratenix.warped;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.io.FileOutputStream;

import static org.robolectric.Shadows.shadowOf;

/**
 * The host's part of a start: Robolectric stands in for the phone. Puts the device on Wi-Fi,
 * starts the launcher activity of the manifest, lets the main looper run until the screen settles,
 * prints what is showing and saves target/launch.png. Not a test: run it with -Dtest=Launch.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Launch {

    @Test
    public void launch() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // This is set before the activity starts, so the app's first connectivity check already
        // sees a connected Wi-Fi network.
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        Activity activity = Robolectric.buildActivity(
                Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup().get();
        // Fifty rounds of 100 ms give about five seconds. Each idle runs the tasks posted to the
        // main looper, and each sleep gives background threads time to post their results.
        for (int i = 0; i < 50; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(100);
        }
        // Reports the first intent the activity started, such as a move to a next screen, and
        // prints its short class name.
        Intent next = shadowOf(activity).getNextStartedActivity();
        System.out.println("Screen: " + activity.getClass().getSimpleName()
                + (next != null ? " (started " + next.getComponent().getShortClassName() + ")" : ""));
        printTexts(activity.getWindow().getDecorView());
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            System.out.println("Dialog:");
            printTexts(dialog.getWindow().getDecorView());
        }
        View decor = activity.getWindow().getDecorView();
        // Math.max keeps both sizes at least 1, because createBitmap throws on a zero width or
        // height, as for a decor that was never laid out.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(decor.getWidth(), 1), Math.max(decor.getHeight(), 1), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        if (dialog != null && dialog.isShowing()) {
            View dialogView = dialog.getWindow().getDecorView();
            Canvas canvas = new Canvas(bitmap);
            // Offsets by half the size difference to center the dialog. For example, a 1080x1920
            // bitmap and an 800x400 dialog translate by (140, 760).
            canvas.translate((bitmap.getWidth() - dialogView.getWidth()) / 2f, (bitmap.getHeight() - dialogView.getHeight()) / 2f);
            dialogView.draw(canvas);
        }
        // The path is relative to the working directory, and the target folder must already exist
        // or FileOutputStream throws.
        try (FileOutputStream out = new FileOutputStream("target/launch.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screenshot: target/launch.png");
    }

    private static void printTexts(View view) {
        // A view that is not visible is skipped along with all its children.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Empty texts are not printed.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
