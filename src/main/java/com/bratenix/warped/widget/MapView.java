/*
 * A zoomable map image that draws pin bitmaps on top of itself and can later report which pin lies
 * under a point. The fluent setters return this so map size, pin list and scale options can be
 * chained before or after the image is loaded. On each draw it converts every pin's map coordinate
 * to source-image pixels using the declared map size, then to view pixels, draws the pin with its
 * top-left corner there and records its rectangle. getPinIdByPoint reads those rectangles, so hit
 * tests match the most recent draw.
 */
package com.bratenix.warped.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PointF;
import android.util.AttributeSet;

import com.davemorrissey.labs.subscaleview.ImageSource;
import com.davemorrissey.labs.subscaleview.ImageViewState;
import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView;
import com.bratenix.warped.model.MapPin;
import com.bratenix.warped.utils.Utils;

import java.util.ArrayList;

public class MapView extends SubsamplingScaleImageView {

    Paint paint;
    private String TAG = MapView.class.getSimpleName();
    private ArrayList<MapPin> mapPins;
    private ArrayList<DrawnPin> drawnPins = new ArrayList<>();
    private Context context;
    float widthRatio;
    float heightRatio;
    /**
     * Both start at 1 so the ratios are defined before the setters run; left at 1, each ratio
     * equals the source image size in pixels.
     */
    int mapImageHeight = 1;
    int mapImageWidth = 1;
    /**
     * When true, pins are rescaled on every draw to follow the zoom; when false, each pin is
     * scaled once and then keeps its size on screen.
     */
    boolean pinZoomWithMap = false;
    /**
     * Multiplied by the current map scale to size each pin bitmap.
     */
    private float pinScale = 1f;

    public MapView(Context context, AttributeSet attr) {
        super(context, attr);
        this.context = context;
        paint = new Paint();
    }

    public MapView(Context context) {
        this(context, null);
        this.context = context;
    }

    /**
     * Keeps the list itself, not a copy; onDraw stores scaled bitmaps back into these MapPin
     * objects.
     */
    public MapView setPins(ArrayList<MapPin> mapPins) {
        this.mapPins = mapPins;
        //  Display any updated pins
        invalidate();
        return this;
    }

    public MapView setMapWidth(int mapWidth) {
        this.mapImageWidth = mapWidth;
        return this;
    }

    public MapView setMapHeight(int mapHeight) {
        this.mapImageHeight = mapHeight;
        return this;
    }

    public MapView setScaleType(int scaleType) {
        this.setMinimumScaleType(scaleType);
        return this;
    }

    public MapView setZoomScaleOnDoubleTap(float scale) {
        this.setDoubleTapZoomScale(scale);
        return this;
    }

    public MapView showImageFromTop(String mapImagePath) {
        // Requests a starting state of scale 0, centred on source point (0,0) at orientation 0,
        // instead of the default centred view.
        setImage(ImageSource.uri(mapImagePath), new ImageViewState(0, new PointF(0, 0), 0));
        return this;
    }

    public MapView showImage(String mapImagePath) {
        setImage(ImageSource.uri(mapImagePath));
        return this;
    }

    public MapView setMaximumScale(float maxScale) {
        this.setMaxScale(maxScale);
        return this;
    }

    public MapView setPinScaleByDeviceDensity(float pinScale) {
        this.pinScale = pinScale;
        return this;
    }

    public MapView setPinZoomWithMap(boolean pinZoomWithMap) {
        this.pinZoomWithMap = pinZoomWithMap;
        return this;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        //  Image not ready yet
        if (!isReady()) {
            // Returning here leaves drawnPins from the previous draw in place, so hit tests still
            // see the old rectangles.
            return;
        }
        //  Get adjusted image size to calculate ratio
        int sWidth = getSWidth();
        int sHeight = getSHeight();

        //  Calculate ratio of source image size to map size
        widthRatio = (float) sWidth / (float) mapImageWidth;
        heightRatio = (float) sHeight / (float) mapImageHeight;
        // The rectangles are rebuilt every frame because the view coordinates change with each pan
        // or zoom.
        drawnPins.clear();
        //  Draw Pins
        paint.setAntiAlias(true);
        if (mapPins != null) {
            int i;
            for (i = 0; i < mapPins.size(); i++) {
                //  Use the cached pin bitmap, or load it from its image path
                Bitmap bmpPin = mapPins.get(i).getBitmap();
                if (bmpPin == null) {
                    bmpPin = Utils.getBitmapFromPath(context, mapPins.get(i).getPinImgSrc());
                }

                if (bmpPin != null) {
                    // For example, pinScale 2 at map scale 0.5 gives 1, so a 40 px pin bitmap
                    // stays 40 px.
                    float calculatedScale = pinScale * getScale();

                    //  Rescale every frame when zooming with the map, otherwise scale once and cache
                    if (pinZoomWithMap) {
                        bmpPin = Bitmap.createScaledBitmap(bmpPin,
                                (int) (bmpPin.getWidth() * calculatedScale),
                                (int) (bmpPin.getHeight() * calculatedScale), true);
                    } else {
                        // A null cached bitmap means this is the first draw for the pin: it is
                        // scaled at the current zoom and stored, and later frames reuse it
                        // unchanged even after zooming.
                        if (mapPins.get(i).getBitmap() == null) {
                            bmpPin = Bitmap.createScaledBitmap(bmpPin,
                                    (int) (bmpPin.getWidth() * calculatedScale),
                                    (int) (bmpPin.getHeight() * calculatedScale), true);
                            mapPins.get(i).setBitmap(bmpPin);
                        } else {
                            bmpPin = mapPins.get(i).getBitmap();
                        }
                    }

                    // The size is read after scaling so the hit rectangle matches what is drawn.
                    float w = bmpPin.getWidth();
                    float h = bmpPin.getHeight();
                    float xPos = mapPins.get(i).getPoint().x;
                    float yPos = mapPins.get(i).getPoint().y;

                    //  the x,y coordinate on the map, scaled to the source image, is the top-left
                    //  corner of the pin
                    PointF vPinTemp = new PointF(xPos * widthRatio, yPos * heightRatio);
                    // Applies the current zoom and pan to turn source pixels into view pixels.
                    PointF vPin = sourceToViewCoord(vPinTemp);
                    float vX = vPin.x;
                    float vY = vPin.y;

                    canvas.drawBitmap(bmpPin, vX, vY, paint);

                    // Records the drawn area in view pixels, with inclusive edges used by
                    // getPinIdByPoint.
                    DrawnPin dPin = new DrawnPin();
                    dPin.setStartX(vX);
                    dPin.setEndX(vX + w);
                    dPin.setStartY(vY);
                    dPin.setEndY(vY + h);
                    dPin.setId(mapPins.get(i).getId());

                    drawnPins.add(dPin);
                }
            }
        }
    }

    /**
     * Rounds dp times screen density; for example, 24 dp at density 2.0 gives 48 px.
     */
    private int dpToPx(int dp) {
        float density = getResources().getDisplayMetrics().density;
        return Math.round((float) dp * density);
    }

    /**
     * The point must be in view pixels. The search runs from the last drawn pin backwards, so
     * where pins overlap, the one drawn on top wins. Returns -1 when no rectangle contains the
     * point or no pins have been drawn.
     */
    public int getPinIdByPoint(PointF point) {
        int id = -1;
        for (int i = drawnPins.size() - 1; i >= 0; i--) {
            DrawnPin dPin = drawnPins.get(i);
            if (point.x >= dPin.getStartX() && point.x <= dPin.getEndX() && point.y >= dPin.getStartY() && point.y <= dPin.getEndY()) {
                return dPin.getId();
            }
        }

        return id;
    }

    /**
     * A pin's rectangle in view pixels from the latest draw, tagged with the id of the MapPin it
     * came from.
     */
    class DrawnPin {

        float startX, startY, endX, endY;
        int id;

        public DrawnPin(float startX, float startY, float endX, float endY, int id) {
            this.startX = startX;
            this.startY = startY;
            this.endX = endX;
            this.endY = endY;
            this.id = id;
        }

        public DrawnPin() {
        }

        public float getStartX() {
            return startX;
        }

        public void setStartX(float startX) {
            this.startX = startX;
        }

        public float getStartY() {
            return startY;
        }

        public void setStartY(float startY) {
            this.startY = startY;
        }

        public float getEndX() {
            return endX;
        }

        public void setEndX(float endX) {
            this.endX = endX;
        }

        public float getEndY() {
            return endY;
        }

        public void setEndY(float endY) {
            this.endY = endY;
        }

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }
    }

}
