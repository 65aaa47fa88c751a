/*
 * Static helpers shared across the app's screens: date and size formatting, loading local images
 * and HTML from the DirectoryUtil base directory, opening links, posting notifications, hashing
 * files and switching the UI language. Files are always addressed by a relative path joined to
 * that base directory, so callers pass paths such as those stored in DbHelper beans. The class
 * holds process-wide state: the typefaces filled by loadFontFiles, a running notification id, and
 * selectedLang, which languageChooser reads and its dialog listeners update. The language code is
 * saved under SharedPrefrence.SELECTED_LANGUAGE by setLocale and is applied again by
 * setLanguageOnLaunch or setAppLanguage.
 */
package com.bratenix.warped.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Build;
import android.support.v4.app.NotificationCompat;
import android.util.Patterns;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.RemoteViews;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.google.android.gms.analytics.HitBuilders;
import com.bratenix.warped.R;
import com.bratenix.warped.activity.MenuActivity;
import com.bratenix.warped.activity.NewsActivity;
import com.bratenix.warped.activity.ScheduleActivity;
import com.bratenix.warped.activity.SplashActivity;
import com.bratenix.warped.database.DatabaseConstant;
import com.bratenix.warped.database.DbHelper;
import com.bratenix.warped.directory.DirectoryUtil;
import com.bratenix.warped.model.NotificationBean;
import com.bratenix.warped.model.SplashFooterBean;
import com.bratenix.warped.netcomm.CheckNetworkState;
import com.bratenix.warped.tools.LogUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

import org.json.JSONObject;

/**
 * Class containing some common functionalities that will be required by project
 */
public class Utils {

    private static String TAG = Utils.class.getSimpleName();
    /**
     * These stay null until loadFontFiles has run, so it must be called before any view reads
     * them.
     */
    public static Typeface gothicRegular, gothicBold, AvanteGradeGothicBold, AvanteGradeDemiBold, AvanteGradeGothicBook;
    /**
     * Incremented on every posted notification so each one gets its own id and does not replace
     * the previous one; being static, it restarts at 0 with each new process.
     */
    private static int NOTIFICATION_NO = 0;
    /**
     * Process-wide selection flags, with stage selected by default and the others cleared; no
     * method in this class reads or writes them.
     */
    public static boolean isArtSelected = false;
    public static boolean isAttractionSelected = false;
    public static boolean isStageSelected = true;
    public static boolean isFbSelected = false;
    /**
     * Checked item in the language dialog: 0 is English, 1 is Japanese, and -1 means nothing is
     * preselected.
     */
    public static int selectedLang = -1;
    /**
     * Implemented by callers of languageChooser and called by setLocale with the updated
     * Configuration after the new locale has been applied and saved.
     */
    public interface LanguageSelectionListener{
        void onLanguageSelection(Configuration configuration);
    }
    // Format of date received from server
    public static final String serverFormat = "yyyy-MM-dd'T'HH:mm:ss'Z'";

    // Required date format
    public static final String requiredFormat = "hh:mm a";
    /**
     * getLocale returns one of these two codes.
     */
    public static final String ENGLISH_LOCALE = "EN";
    public static final String JAPNESE_LOCALE = "JP";
    public static final String SAT = "sat";
    public static final String SUN = "sun";
    public static final String ALL = "all";
    public static final String stages = "stages";
    public static final String arts = "arts";
    public static final String attractions = "attractions";
    public static final String food_and_bar = "food and bars";
    public static final String MY_SCHEDULE = "my_schedule";
    public static final String LINE_UP = "line-up";
    public static final String THE_SCHEDULE = "the_schedule";
    /**
     * The four stage constants run from -1 to 2, one below their digit.
     */
    public static final int STAGE0 = -1;
    public static final int STAGE1 = 0;
    public static final int STAGE2 = 1;
    public static final int STAGE3 = 2;


    /**
     * @return the English ordinal suffix of a two-digit day of the month: "st" for "01", "nd" for
     * "22", "rd" for "03", and "th" for the rest
     */
    public static String getDaySuffix(String day) {
        // The input must be a two-digit day: "11", "12" and "13" fall through to "th", and a
        // single-digit "1" also gives "th" because the patterns need two characters.
        return day.matches("[023]1") ? "st" : day.matches("[02]2") ? "nd" : day.matches("[02]3") ? "rd" : "th";
    }

    /**
     * @return the UTC date given in serverFormat, formatted in requiredFormat for Tokyo time,
     * or an empty string if it can't be parsed
     */
    public static String getRequiredFormattedDate(String serverFormat, String requiredFormat, String ourDate) {
        String date = "";
        try {
            // The parameters hide the class constants of the same names, so callers pass the
            // formats explicitly, usually serverFormat and requiredFormat.
            SimpleDateFormat sdf = new SimpleDateFormat(serverFormat);
            // The server time is read as UTC. For example, "2017-08-19T09:30:00Z" formatted with
            // "hh:mm a" comes out as "06:30 PM" in Tokyo time (UTC+9) under an English default
            // locale.
            sdf.setTimeZone(TimeZone.getTimeZone("UTC"));
            Date parsedDate = sdf.parse(ourDate);

            TimeZone tz = TimeZone.getTimeZone("Asia/Tokyo");
            SimpleDateFormat newSdf = new SimpleDateFormat(requiredFormat);
            newSdf.setTimeZone(tz);
            date = newSdf.format(parsedDate);
        } catch (Exception e) {
            // Any parse failure leaves date as "", so callers get an empty string rather than an
            // exception.
            e.printStackTrace();
        }
        return date;
    }

    /**
     * @return it will return the bitmap of file from its local path
     */
    public static Bitmap getBitmapFromPath(Context mContext, String path) {
        // Stays null when the file is missing or BitmapFactory cannot decode it.
        Bitmap myBitmap = null;
        try {
            File imgFile = new File(DirectoryUtil.getBaseDirectory(mContext) + "/" + path);
            if (imgFile.exists()) {
                myBitmap = BitmapFactory.decodeFile(imgFile.getAbsolutePath());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return myBitmap;
    }


    public static void setImageFromPath(String path, Context mContext, ImageView imageView) {
        try {
            // A non-empty path that points to a missing file changes nothing, so the view keeps
            // whatever it showed before.
            if (path != null && !path.equalsIgnoreCase("")) {
                File imgFile = new File(DirectoryUtil.getBaseDirectory(mContext) + "/" + path);


                if (imgFile != null && imgFile.exists() && imageView != null) {
                    Glide.with(mContext)
                            .load(imgFile)
                            .into(imageView);
                }
            } else {
                // An empty model makes Glide fail the load, so the error drawable, which is the
                // same placeholder, is shown instead.
                Glide.with(mContext)
                        .load("")
                        .placeholder(R.drawable.place_holder)
                        .error(R.drawable.place_holder)
                        .into(imageView);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Loads a local HTML file from the base directory, or a blank page if it isn't there.
     */
    public static void loadHtmlInWebView(WebView webView, String path, Context mContext) {

        if (path != null && !path.equalsIgnoreCase("")) {
            // An alpha of 0 makes the WebView background transparent, so the layout behind it
            // shows through the page.
            webView.setBackgroundColor(0x00FFFFFF);
            webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
            webView.getSettings().setRenderPriority(WebSettings.RenderPriority.HIGH);
            webView.getSettings().setDefaultTextEncodingName("utf-8");
            webView.getSettings().setLoadWithOverviewMode(true);
            // The existence check and the URL below both resolve the path against the base
            // directory, with or without a leading slash.
            File f = new File(DirectoryUtil.getBaseDirectory(mContext), path);
            if (f.exists()) {
                webView.loadUrl("file:///" + DirectoryUtil.getBaseDirectory(mContext) + "/" + path);
            } else {
                webView.loadUrl("about:blank");
            }
        } else {
            webView.loadUrl("about:blank");
        }
    }

    public static void forFooterImage(ImageView footerImage, Context mContext) {

        DbHelper dbHelper = DbHelper.getInstance(mContext);
        // Read once when the listener is set up; the click handler uses this captured bean, so
        // later database changes are not seen until the method is called again.
        final SplashFooterBean bean = dbHelper.getSplashBeanData();
        if (bean != null) {
            Utils.setImageFromPath(bean.getFooterImage(), mContext, footerImage);
        }
        footerImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no footer data the image is not set and clicks do nothing.
                if (bean != null) {
                    Utils.loadUrlInExternalBrowser(bean.getFooterLink().trim(), mContext);
                }
            }
        });
    }

    /**
     * @param mContext
     * @return it will return true if our database file is already extracted otherwise false
     */
    public static boolean checkDataBase(Context mContext) {
        boolean flag = false;
        File dbFile;
        try {
            // Only checks that the file exists at the app's database path; the file's contents are
            // not validated.
            dbFile = mContext.getDatabasePath(DatabaseConstant.DATABASE_NAME);
            flag = dbFile.exists();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return flag;
    }


    public static void loadUrlInExternalBrowser(String url, Context mContext) {

        // Offline devices get a network-error toast and the URL is not checked.
        if (CheckNetworkState.isOnline(mContext)) {
            try {
                // Strings that Patterns.WEB_URL rejects get the "URL does not exist" toast instead
                // of an intent.
                if (Patterns.WEB_URL.matcher(url).matches()) {
                    Intent myIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    mContext.startActivity(myIntent);
                } else {
                    Toast.makeText(mContext, mContext.getString(R.string.url_not_exist), Toast.LENGTH_LONG).show();
                }
            } catch (Exception e) {
                // Any exception while launching, such as no app able to handle ACTION_VIEW, is
                // reported with the "browser not installed" toast.
                Toast.makeText(mContext, mContext.getString(R.string.webbrowser_not_installed), Toast.LENGTH_LONG).show();
                e.printStackTrace();
            }
        } else {
            Toast.makeText(mContext, mContext.getResources().getString(R.string.network_error), Toast.LENGTH_LONG).show();
        }
    }


    /**
     * Shows a one-button dialog with the app name, icon and update-success message; the context
     * must be able to host a dialog.
     */
    public static void UpdateSuccessFullDialog(final Context mContext) {
        AlertDialog alertDialog = new AlertDialog.Builder(mContext).create();
        alertDialog.setTitle(mContext.getResources().getString(R.string.app_name));
        alertDialog.setMessage(mContext.getResources().getString(R.string.data_update_success));
        alertDialog.setIcon(R.mipmap.ic_launcher);
        alertDialog.setButton(mContext.getResources().getString(R.string.ok), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        alertDialog.show();
    }


    public static void notifyUser(Context mContext, String notificationMsg, String type) {
        // Stays null for any type other than the four handled below, which leaves the posted
        // notification with no tap action.
        PendingIntent contentIntent = null;
        long when = System.currentTimeMillis();
        Intent notificationIntent;
        try {
            NotificationManager mNotificationManager = (NotificationManager) mContext
                    .getSystemService(Context.NOTIFICATION_SERVICE);
            if (type.equalsIgnoreCase("Performance")) {
                notificationIntent = new Intent(mContext, ScheduleActivity.class);
                notificationIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                // The current time cast to int is used as the request code, so each call normally
                // gets a distinct PendingIntent instead of reusing an earlier one for the same
                // activity.
                contentIntent = PendingIntent.getActivity(mContext, (int) when,
                        notificationIntent, 0);

            } else if (type.equalsIgnoreCase("Alert")) {
                Intent performanceAlertIntent = new Intent(mContext, ScheduleActivity.class);
                performanceAlertIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                contentIntent = PendingIntent.getActivity(mContext, (int) when,
                        performanceAlertIntent, 0);
            } else if (type.equalsIgnoreCase("GcmPush")) {
                // For push messages, notificationMsg arrives as JSON and is replaced by its
                // "message" field, so the text shown is the message and not the raw JSON; bad JSON
                // throws and is caught below, so nothing is posted.
                JSONObject jsonObject = new JSONObject(notificationMsg);
                NotificationBean notificationBean = new NotificationBean();
                notificationMsg = jsonObject.optString("message");
                notificationBean.setMessage(notificationMsg);
                String sendTime = jsonObject.optString("send_time");
                notificationBean.setSend_time(sendTime);
                String title = jsonObject.optString("title");
                notificationBean.setTitle(title);

                // The push is stored before it is shown, so it is kept in the database even if
                // building the notification fails afterwards.
                DbHelper.getInstance(mContext).insertNotification(notificationBean);

                Intent performanceAlertIntent = new Intent(mContext, SplashActivity.class);
                performanceAlertIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                contentIntent = PendingIntent.getActivity(mContext, (int) when,
                        performanceAlertIntent, 0);
            } else if (type.equalsIgnoreCase("News")) {
                notificationIntent = new Intent(mContext, NewsActivity.class);
                notificationIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                contentIntent = PendingIntent.getActivity(mContext, (int) when,
                        notificationIntent, 0);
            }

            boolean isAboveLollipop = false;
            // On Lollipop and later the notification uses the tray icon plus an expanded custom
            // layout; earlier versions use only the plain notification icon.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                isAboveLollipop = true;
            }
            NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(mContext)
                    .setContentTitle(mContext.getString(R.string.app_name))
                    .setContentText(notificationMsg);

            if (isAboveLollipop) {
                RemoteViews remoteViews = createRemoteViews(mContext, R.layout.notification_custom_big_content, R.mipmap.notification_icon, mContext.getString(R.string.app_name), notificationMsg);
                mBuilder.setSmallIcon(R.mipmap.tray_notification_icon)
                        .setCustomBigContentView(remoteViews);
            } else {
                mBuilder.setSmallIcon(R.mipmap.notification_icon);
            }

            mBuilder.setContentIntent(contentIntent);

            // The two-argument getColor was deprecated in API 23 in favour of one that takes a
            // theme; this call still resolves the colour from the app's resources.
            mBuilder.setColor(mContext.getResources().getColor(R.color.notification_color));
            Notification notification = mBuilder.setStyle(new NotificationCompat.BigTextStyle()
                    .bigText(notificationMsg)).build();
            // Plain assignment replaces any flags set by build() with just auto-cancel, so the
            // notification is removed once tapped.
            notification.flags = Notification.FLAG_AUTO_CANCEL;
            // Adds the system default sound, vibration and lights to whatever defaults are already
            // set.
            notification.defaults |= Notification.DEFAULT_ALL;
            mNotificationManager.notify(NOTIFICATION_NO++, notification);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The layout must contain views with the ids image_icon, text_title and text_message, or the
     * notification cannot render them.
     */
    private static RemoteViews createRemoteViews(Context context, int layout, int iconResourceForNotification, String titleForNotification, String messageForNotification) {
        RemoteViews remoteViews = new RemoteViews(context.getPackageName(), layout);
        remoteViews.setImageViewResource(R.id.image_icon, iconResourceForNotification);
        remoteViews.setTextViewText(R.id.text_title, titleForNotification);
        remoteViews.setTextViewText(R.id.text_message, messageForNotification);
        return remoteViews;
    }

    /**
     * Starts menu activity in a new task, clearing the existing task.
     */
    public static void startMenuActivity(Context mContext) {
        Intent intent = new Intent(mContext,
                MenuActivity.class);
        // FLAG_ACTIVITY_CLEAR_TASK only works together with FLAG_ACTIVITY_NEW_TASK, and NEW_TASK
        // also lets a non-Activity context start the activity.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        mContext.startActivity(intent);
    }

    /**
     * Loads different font files from assets folder for uses in app
     */
    public static void loadFontFiles(Context mContext) {
        // Asset names are matched exactly, including the upper-case ".TTF" extension; a missing
        // asset makes createFromAsset throw, which this method does not catch.
        gothicRegular = Typeface.createFromAsset(mContext.getAssets(), "gothic_regular.TTF");
        gothicBold = Typeface.createFromAsset(mContext.getAssets(), "gothic_bold.TTF");
        AvanteGradeGothicBold = Typeface.createFromAsset(mContext.getAssets(), "AvantGardeGothicBold.otf");
        AvanteGradeDemiBold = Typeface.createFromAsset(mContext.getAssets(), "AvantGardeDemiBold.otf");
        AvanteGradeGothicBook = Typeface.createFromAsset(mContext.getAssets(), "AvantGardeGothicBook.otf");
    }


    public static void hideKeyBoard(Context mContext) {
        try {
            InputMethodManager imm = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
            // Needs an Activity context with a focused view; otherwise the cast or
            // getCurrentFocus() fails, the exception is caught and the keyboard stays as it is.
            imm.hideSoftInputFromWindow(((Activity) mContext).getWindow().getCurrentFocus().getWindowToken(), 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    public static void shareText(Context mContext, String shareText) {
        Intent sendIntent = new Intent();
        sendIntent.setAction(Intent.ACTION_SEND);
        sendIntent.putExtra(Intent.EXTRA_TEXT, shareText);
        sendIntent.setType("text/plain");
        // Sent without a chooser, so the system decides how to present apps that accept plain
        // text.
        mContext.startActivity(sendIntent);
    }


    /**
     * @return app version code
     */
    public static int getAppVersion(Context mContext) {
        // Returned unchanged if the package lookup fails.
        int version = 1;
        PackageInfo packageInfo;
        try {
            packageInfo = mContext.getPackageManager().getPackageInfo(mContext.getPackageName(), 0);
            version = packageInfo.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        return version;
    }

    public static String fileToMD5(String filePath) {
        LogUtil.i(TAG, "fileToMD5 " + filePath);
        InputStream inputStream = null;
        try {
            inputStream = new FileInputStream(filePath);
            byte[] buffer = new byte[1024];
            MessageDigest digest = MessageDigest.getInstance("MD5");
            int numRead = 0;
            // Reads in 1 KB chunks until read() returns -1 at end of file, and only feeds positive
            // counts to the digest.
            while (numRead != -1) {
                numRead = inputStream.read(buffer);
                if (numRead > 0)
                    digest.update(buffer, 0, numRead);
            }
            byte[] md5Bytes = digest.digest();
            LogUtil.i(TAG, "fileToMD5 " + convertHashToString(md5Bytes));
            // Gives a 32-character upper-case hex string; any I/O or digest error returns null
            // instead, and the stream is closed in finally on both paths.
            return convertHashToString(md5Bytes);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } finally {
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    private static String convertHashToString(byte[] md5Bytes) {
        String returnVal = "";
        for (int i = 0; i < md5Bytes.length; i++) {
            // Adding 0x100 forces three hex digits and substring(1) drops the leading "1", which
            // keeps the zero padding. For example, byte 0x0A gives 10 + 256 = 266, "10a", then
            // "0a"; byte -1 gives 255 + 256 = 511, "1ff", then "ff".
            returnVal += Integer.toString((md5Bytes[i] & 0xff) + 0x100, 16).substring(1);
        }
        return returnVal.toUpperCase();
    }


    public static String humanReadableByteCount(long bytes, boolean si) {
        int unit = si ? 1000 : 1024;
        // Values below one unit are printed as whole bytes, for example "512 B".
        if (bytes < unit) return bytes + " B";
        // The exponent is the floor of the base-unit logarithm. For 1536 bytes with si false,
        // log(1536)/log(1024) is about 1.06, so exp is 1, the prefix is "Ki", and 1536/1024 gives
        // "1.5 KiB"; with si true it gives "1.5 kB".
        int exp = (int) (Math.log(bytes) / Math.log(unit));
        String pre = (si ? "kMGTPE" : "KMGTPE").charAt(exp - 1) + (si ? "" : "i");
        // String.format uses the default locale, so the decimal separator follows the device
        // settings.
        return String.format("%.1f %sB", bytes / Math.pow(unit, exp), pre);
    }


    public static Date stringToDate(String startDate) {
        Date mDate = null;
        // No time zone is set, so the fields are read as device-local time and the trailing 'Z' is
        // matched only as a literal; a parse failure returns null.
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'");
        try {
            mDate = formatter.parse(startDate);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return mDate;
    }

    public static Map<String, String> getHitBuilder(String action, String pageName, String detailId, String usageToken) {
        // Builds a JSON-shaped label by plain concatenation, so the argument values appear inside
        // the quotes exactly as passed.
        String strLabel = "{" +
                "  \"action\": " + "\"" + action + "\"," +
                "  \"pageName\": " + "\"" + pageName + "\"," +

                "  \"detailId\": " + "\"" + detailId + "\"," +
                "  \"usageToken\": " + "\"" + usageToken + "\"" +
                "}";
        HitBuilders.EventBuilder builder = new HitBuilders.EventBuilder().setLabel(strLabel);
        // The label is the only field set on the event; build() returns the hit's parameters as a
        // map ready to send.
        return builder.build();
    }


    public static void languageChooser(final Context mContext, final LanguageSelectionListener listener){
        final android.support.v7.app.AlertDialog.Builder builder = new android.support.v7.app.AlertDialog.Builder(mContext);
        final CharSequence[] items = {"English", "Japanese"};
        final String lang = SharedPrefrence.getInstance(mContext).readPrefs(SharedPrefrence.SELECTED_LANGUAGE);
        // A saved value other than "ja" or "en" leaves selectedLang as it was, so the dialog may
        // preselect the choice from an earlier run or nothing at all (-1).
        if(lang.equalsIgnoreCase("ja")){
            selectedLang = 1;
        }else if(lang.equalsIgnoreCase("en")) {
            selectedLang = 0;
        }
        // Tapping an item only records its index; nothing is applied until Done is pressed.
        builder.setSingleChoiceItems(items, selectedLang, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                selectedLang = i;
            }
        });
        // The dialog cannot be dismissed with back or an outside tap, so Done is the only way to
        // close it.
        builder.setCancelable(false);
        builder.setPositiveButton(mContext.getString(R.string.done_btn), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                // apply only when the choice differs from the saved language or setup isn't done yet
                boolean isAppSetUp = SharedPrefrence.getInstance(mContext).readBooleanPrefs(SharedPrefrence.IS_LANGUAGE_SETUP);
                // Any index other than 0 takes the Japanese branch, including -1 when Done is
                // pressed with nothing checked.
                if(selectedLang == 0){
                    if(!(lang.equalsIgnoreCase("en") && isAppSetUp))
                        setLocale("en", mContext, listener);
                }else{
                    if(!(lang.equalsIgnoreCase("ja") && isAppSetUp))
                        setLocale("ja", mContext, listener);
                }
            }
        });
        builder.setTitle(mContext.getString(R.string.select_language));
        builder.show();
    }

    public static void setAppLanguage(Context mContext){
        String lang = SharedPrefrence.getInstance(mContext).readPrefs(SharedPrefrence.SELECTED_LANGUAGE);
        Locale locale = new Locale(lang);
        Locale.setDefault(locale);
        // Starts from an empty Configuration holding only the locale, whereas setLocale and
        // setLanguageOnLaunch change a copy of the current one.
        Configuration config = new Configuration();
        config.locale = locale;
        mContext.getResources().updateConfiguration(config, mContext.getResources().getDisplayMetrics());
    }

    /**
     * Applies the locale to the default locale and to the resources, saves the code, then notifies
     * the listener, which can rely on both being already updated.
     */
    private static void setLocale(String lang, Context mContext, LanguageSelectionListener listener) {
        LogUtil.e(TAG, "language change to: " + lang);
        Locale myLocale = new Locale(lang);
        Locale.setDefault(myLocale);
        Resources res = mContext.getResources();
        Configuration config = res.getConfiguration();
        config.locale = myLocale;
        res.updateConfiguration(config, res.getDisplayMetrics());
        SharedPrefrence.getInstance(mContext).writePrefs(SharedPrefrence.SELECTED_LANGUAGE, lang);
        listener.onLanguageSelection(config);
    }

    public static void setLanguageOnLaunch(Context mContext){
        String lang = SharedPrefrence.getInstance(mContext).readPrefs(SharedPrefrence.SELECTED_LANGUAGE);
        // With no saved language the device locale is left unchanged.
        if(lang != null && !lang.isEmpty()){
            Locale myLocale = new Locale(lang);
            Locale.setDefault(myLocale);
            Resources res = mContext.getResources();
            Configuration config = res.getConfiguration();
            config.locale = myLocale;
            res.updateConfiguration(config, res.getDisplayMetrics());
        }
    }

    public static String getLocale(){
        String lang ;
        // Checks the whole default locale string, so for example "ja_JP" gives "JP" and any locale
        // without "ja" gives "EN".
        if(Locale.getDefault().toString().contains("ja")){
            lang = "JP";
        }else {
            lang = "EN";
        }
        return lang;
    }
}
