/*
 * Deprecated WebView bridge for map location clicks; it is built with a Context, a DbHelper and
 * the MapFragment, and each click only checks the id and posts an empty task to the Activity's UI
 * thread.
 */
package com.bratenix.warped.api;

import android.app.Activity;
import android.content.Context;
import android.webkit.JavascriptInterface;

import com.bratenix.warped.database.DbHelper;
import com.bratenix.warped.fragment.MapFragment;

@Deprecated
public class MapInterface {

    private Context mContext;
    private DbHelper dbHelper;
    private String TAG = MapInterface.class.getSimpleName();
    private MapFragment mapFragment;

    public MapInterface(Context c, DbHelper dbHelper, MapFragment mapFragment) {
        this.mContext = c;
        this.dbHelper = dbHelper;
        this.mapFragment = mapFragment;
    }

    @JavascriptInterface
    public void onLocationClicked(final String locationId) {
        // Rejects non-numeric ids; the click itself is no longer handled
        Integer.parseInt(locationId);
        ((Activity) mContext).runOnUiThread(new Runnable() {
            @Override
            public void run() {
            }
        });
    }
}
