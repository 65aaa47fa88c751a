/*
 * Represents one pin drawn on the map: a position, an image path, an id and bitmaps loaded on
 * demand. getBitmapForPin loads the source bitmap through Utils on first use, scales it by the
 * requested factor, and caches both the source and the scaled copy along with that factor, so
 * repeated calls at the same scale return the cached bitmap. getDecodeBitmap separately scales any
 * given bitmap to a width taken from resources.
 */
package com.bratenix.warped.model;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.PointF;

import com.bratenix.warped.R;
import com.bratenix.warped.tools.LogUtil;
import com.bratenix.warped.utils.Utils;

public class MapPin {

    /**
     * Built once in the constructor; setX and setY do not update it, so it keeps the position
     * given at construction.
     */
    private PointF point;
    private float x;
    private float y;
    /**
     * Set only on the first successful load; later rescales in getBitmapForPin leave these values
     * unchanged.
     */
    public int pinHeight, pinWidth;
    private String pinImgSrc;
    private int id;
    private Bitmap bitmap, sourceBitmap;
    /**
     * A value of -1 means no scaled bitmap has been produced yet.
     */
    private float pinScale = -1f;
    private boolean loadFirst = false;
    String TAG = MapPin.class.getSimpleName();

    public MapPin(float x, float y, String pinImgSrc, int id) {
        this.x = x;
        this.y = y;
        this.pinImgSrc = pinImgSrc;
        this.id = id;
        this.point = new PointF(this.x, this.y);
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public float getX() {
        return x;
    }

    public void setX(float x) {
        this.x = x;
    }

    public float getY() {
        return y;
    }

    public void setY(float y) {
        this.y = y;
    }

    public PointF getPoint() {
        return point;
    }

    public void setPoint(PointF point) {
        this.point = point;
    }


    public String getPinImgSrc() {
        return pinImgSrc;
    }

    public void setPinImgSrc(String pinImgSrc) {
        this.pinImgSrc = pinImgSrc;
    }

    /**
     * Example: a 40x60 source at scale 0.5 gives a 20x30 bitmap. A later call at 0.5 returns it
     * directly, while a call at 1.0 rescales from the cached source to 40x60. If loading fails,
     * null is returned and the next call tries again.
     */
    public Bitmap getBitmapForPin(Context mContext, float scale) {
        if (bitmap != null) {
            // Exact float equality, so only the identical factor reuses the cached bitmap.
            if (scale == pinScale) {
                return bitmap;
            } else {

                if (sourceBitmap != null) {
                    int targetWidth = (int) (sourceBitmap.getWidth() * scale);
                    int targetHeight = (int) (sourceBitmap.getHeight() * scale);
                    bitmap = Bitmap.createScaledBitmap(sourceBitmap, targetWidth, targetHeight, true);
                } else {
                    // Reached when a bitmap was supplied through setBitmap without a source, so
                    // the source is loaded now.
                    sourceBitmap = Utils.getBitmapFromPath(mContext, getPinImgSrc());

                    if (sourceBitmap != null) {
                        int targetWidth = (int) (sourceBitmap.getWidth() * scale);
                        int targetHeight = (int) (sourceBitmap.getHeight() * scale);
                        bitmap = Bitmap.createScaledBitmap(sourceBitmap, targetWidth, targetHeight, true);
                    } else {
                        LogUtil.v(TAG, "sourceBitmap is null");
                    }
                }

                // The scale is recorded even when loading failed, so the same scale on the next
                // call returns the existing bitmap.
                pinScale = scale;
                return bitmap;
            }
        } else {
            sourceBitmap = Utils.getBitmapFromPath(mContext, getPinImgSrc());

            if (sourceBitmap != null) {
                pinWidth = (int) (sourceBitmap.getWidth() * scale);
                pinHeight = (int) (sourceBitmap.getHeight() * scale);
                bitmap = Bitmap.createScaledBitmap(sourceBitmap, pinWidth, pinHeight, true);
                pinScale = scale;
            }
            return bitmap;
        }
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    /**
     * Uses the smaller of the two ratios so the longer side fits the resource width. Example: a
     * 100x200 bitmap with a width of 50 gives ratios 0.5 and 0.25, so 0.25 is used and the result
     * is 25x50.
     */
    public Bitmap getDecodeBitmap(Bitmap bm, Resources res) {
        // Get the dimensions of the bitmap
        int bitmapWidth = bm.getWidth();
        int bitmapHeight = bm.getHeight();
        int desiredWidth;
        float scaleWidth, scaleHeight;

        desiredWidth = (int) res.getDimension(R.dimen.map_pin_width);

        // Determine how much to scale down the image
        scaleWidth = ((float) desiredWidth / bitmapWidth);
        scaleHeight = ((float) desiredWidth / bitmapHeight);
        if (scaleWidth > scaleHeight) {
            scaleWidth = scaleHeight;
        }
        Matrix matrix = new Matrix();
        matrix.postScale(scaleWidth, scaleWidth);
        // Create the scaled bitmap using the matrix of scale factors.
        return Bitmap.createBitmap(bm, 0, 0, bitmapWidth, bitmapHeight, matrix, true);


    }

    /**
     * Only stored here; nothing in this class reads it.
     */
    public boolean isLoadFirst() {
        return loadFirst;
    }

    public void setLoadFirst(boolean loadFirst) {
        this.loadFirst = loadFirst;
    }
}
