/*
 * Shows the map image with one pin per location and opens a dialog for the pin the user taps. Each
 * onResume reads the map image path and pixel size from DbHelper, configures the MapView, and
 * builds pins from all stored locations, which also refills mainList, the list that tap handling
 * searches. A single tap turns the touch point into a pin id, stores the matching location in
 * locationsBean, and opens either a child-list dialog or a detail dialog. Both dialogs read
 * locationsBean, so it must be set before either opens. The star in the detail dialog writes the
 * selection flag back to the database.
 */
package com.bratenix.warped.fragment;

import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.PointF;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.TypedValue;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.gms.analytics.Tracker;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.UpdateBuilder;
import com.bratenix.warped.R;
import com.bratenix.warped.WarpedApplication;
import com.bratenix.warped.activity.MapActivity;
import com.bratenix.warped.adapter.MultiPinAdapter;
import com.bratenix.warped.database.DbHelper;
import com.bratenix.warped.directory.DirectoryUtil;
import com.bratenix.warped.model.LocationsBean;
import com.bratenix.warped.model.MapPin;
import com.bratenix.warped.utils.SharedPrefrence;
import com.bratenix.warped.utils.Utils;
import com.bratenix.warped.widget.MapView;

import java.util.ArrayList;

public class MapFragment extends Fragment {
    private String TAG = MapFragment.class.getSimpleName();
    /**
     * Pixel size of the map image, parsed from the stored map data and given to the MapView before
     * the image is shown.
     */
    int mapImageHeight, mapImageWidth;
    private MapView mapBackImage;
    private DbHelper dbHelper;
    /**
     * Locations loaded by getMapPins on each resume. Tap handling looks pin ids up here, so the
     * list is only filled once pins have been built.
     */
    private ArrayList<LocationsBean> mainList;
    /**
     * The location whose dialog is open or about to open. It is set by a map tap or by a row in
     * the child list, and it is read by both dialogs and by the star toggle.
     */
    private LocationsBean locationsBean = new LocationsBean();
    private Tracker mTracker;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        dbHelper = DbHelper.getInstance(getActivity());
        WarpedApplication application = (WarpedApplication) getActivity().getApplication();
        mTracker = application.getDefaultTracker();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_map, container, false);
        mapBackImage = (MapView) rootView.findViewById(R.id.mapBackImage);
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        ((MapActivity) getActivity()).setTopBarTitle(getActivity().getResources().getString(R.string.map_text));
        // Runs on every resume rather than once, so pins, mainList and the touch handling are
        // rebuilt from the latest stored data each time the screen comes back.
        initialiseMapImage();
        mTracker.send(Utils.getHitBuilder("Map", "Map", "", SharedPrefrence.getToken(getActivity())));
    }

    private void initialiseMapImage() {
        // With no map data stored, the map is left unconfigured and no touch listener is set, so
        // taps do nothing.
        if (dbHelper.getMapData() != null) {
            String mapImagePath = DirectoryUtil.getBaseDirectory(getActivity()) + "/" + dbHelper.getMapData().getMap_image();
            if (dbHelper.getMapData() != null) {
                // The size is stored as text. Integer.parseInt throws NumberFormatException unless
                // the text is a plain integer: "1200" parses, but "1200px" does not.
                mapImageHeight = Integer.parseInt(dbHelper.getMapData().getHeight_px());
                mapImageWidth = Integer.parseInt(dbHelper.getMapData().getWidth_px());

            }


            TypedValue typedValue = new TypedValue();
            // resolveRefs is true, so a reference to another dimen is followed. getFloat reads the
            // raw data, so pin_scale must be declared as a float resource.
            getResources().getValue(R.dimen.pin_scale, typedValue, true);
            float pinScale = typedValue.getFloat();

            // Width and height are set before showImageFromTop loads the image. setPins calls
            // getMapPins, which refills mainList before any tap can be handled.
            mapBackImage
                    .setMapWidth(mapImageWidth)
                    .setMapHeight(mapImageHeight)
                    .setScaleType(MapView.SCALE_TYPE_CENTER_CROP)
                    .setMaximumScale(2f)
                    .showImageFromTop(mapImagePath)
                    .setPins(getMapPins())
                    .setPinZoomWithMap(true)
                    .setPinScaleByDeviceDensity(pinScale);


            final GestureDetector gestureDetector = new GestureDetector(getActivity(), new GestureDetector.SimpleOnGestureListener(){
                @Override
                public boolean onSingleTapConfirmed(MotionEvent e) {
                    // Find the pin under the tap and open its dialog
                    if (mapBackImage.isReady()) {

                        PointF sCoord = new PointF(e.getX(), e.getY());
                        // A result of zero or less means no pin lies under the tap.
                        int id = mapBackImage.getPinIdByPoint(sCoord);
                        if (id > 0 && mainList != null) {
                            // Pin ids are location ids, so a linear search of mainList finds the
                            // tapped location.
                            for (int i = 0; i < mainList.size(); i++) {
                                if (mainList.get(i).getId() == id) {
                                    locationsBean = mainList.get(i);
                                    break;
                                }
                            }
                            if(locationsBean != null)
                            {
                                // A location with a non-empty children array gets the list dialog.
                                // Any other location goes straight to its detail dialog.
                                if (locationsBean.getLocationChildren() != null && locationsBean.getLocationChildren().length > 0)
                                {
                                    openMultiPinDialog(id);
                                }
                                else
                                {
                                    openSinglePinDialog(id);
                                }

                            }
                        }
                    }
                    // onSingleTapConfirmed only fires after the double-tap window passes without a
                    // second tap, so a double tap never opens a dialog.
                    return true;
                }

                @Override
                public void onLongPress(MotionEvent e) {

                    if (mapBackImage.isReady()) {
                        mapBackImage.viewToSourceCoord(e.getX(), e.getY());
                    }
                }

                @Override
                public boolean onDoubleTap(MotionEvent e) {
                    if (mapBackImage.isReady()) {
                        mapBackImage.viewToSourceCoord(e.getX(), e.getY());
                    }
                    return false;
                }


            });
            mapBackImage.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View view, MotionEvent motionEvent) {
                    // When the detector returns false, Android also passes the event to the
                    // MapView's own onTouchEvent, because the OnTouchListener did not consume it.
                    return gestureDetector.onTouchEvent(motionEvent);
                }
            });


        }
    }

    /**
     * Builds one MapPin per stored pin detail, keyed by location id. Locations flagged to show on
     * the top level contribute their own positions and icons. Other locations that have a parent
     * contribute every pin of that parent, under the parent's id, once for each of their own
     * detail rows; a tap on such a pin therefore resolves to the parent. Locations without pin
     * details add nothing, and a null or empty location list yields an empty list.
     */
    private ArrayList<MapPin> getMapPins() {


        ArrayList<MapPin> mapPinsList = new ArrayList<>();

        // Kept in the field rather than a local, because the tap handler searches it later.
        mainList = dbHelper.getAllLocationData();
        if (mainList != null && mainList.size() > 0) {
            for (int i = 0; i < mainList.size(); i++) {

                ArrayList<LocationsBean.MapPinsDetail> mapPinsDetailList = mainList.get(i).getMapPinsDetails();
                if (mapPinsDetailList != null && mapPinsDetailList.size() > 0) {

                    for (int j = 0; j < mapPinsDetailList.size(); j++) {


                        if (mainList.get(i).isShowOnTopLevel())
                        {
                            LocationsBean.MapPinsDetail mapPinsDetail = mapPinsDetailList.get(j);
                            mapPinsList.add(new MapPin(mapPinsDetail.getMap_x_pos(), mapPinsDetail.getMap_y_pos(), mapPinsDetail.getMap_pin_icon(), mainList.get(i).getId()));
                        }
                        else if (mainList.get(i).getLocationParent() > 0)
                        {
                            // Child locations are pinned at their parent's position
                            LocationsBean tempLocationsBean = dbHelper.getLocationByLocationId(mainList.get(i).getLocationParent());
                            for (int k = 0; k < tempLocationsBean.getMapPinsDetails().size(); k++) {
                                LocationsBean.MapPinsDetail mapPinsDetail = tempLocationsBean.getMapPinsDetails().get(k);
                                // The pin carries the parent's id, not the child's, so the tap
                                // handler looks up and opens the parent location.
                                mapPinsList.add(new MapPin(mapPinsDetail.getMap_x_pos(), mapPinsDetail.getMap_y_pos(), mapPinsDetail.getMap_pin_icon(), tempLocationsBean.getId()));
                            }
                        }


                    }
                }


            }
        }


        return mapPinsList;
    }

    /**
     * Lists the children of the location in locationsBean; a tap on a row closes the list and
     * opens that child's single-pin dialog with its own star.
     */
    private void openMultiPinDialog(final int id)
    {
        final Dialog dialog = new Dialog(getActivity());
        // Must come before setContentView, because Android rejects requestWindowFeature once
        // content has been set.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // The transparent window background lets the layout's own shape show instead of the
        // default dialog frame.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setContentView(R.layout.map_multi_dialog);
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);

        TextView dialogNameTv = (TextView) dialog.findViewById(R.id.dialogNameTv);
        ImageView crossIcon = (ImageView) dialog.findViewById(R.id.cross_icon);
        ListView multiPinList = (ListView) dialog.findViewById(R.id.multiPinList);
        dialogNameTv.setText(locationsBean.getLocationNameLang());

        // List rows map by position to this array of child location ids.
        final int[] children = locationsBean.getLocationChildren();
        multiPinList.setAdapter(new MultiPinAdapter(getActivity(), children));
        multiPinList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long rowId) {
                // The child is reloaded from the database. If it is not found, the tap does
                // nothing and the list stays open.
                LocationsBean child = dbHelper.getLocationByLocationId(children[position]);
                if (child != null) {
                    // locationsBean is switched to the child before openSinglePinDialog runs,
                    // because that dialog reads the field for its content and uses its id argument
                    // only for analytics and the database update.
                    locationsBean = child;
                    dialog.dismiss();
                    openSinglePinDialog(child.getId());
                }
            }
        });
        crossIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * Shows the detail dialog for the location held in locationsBean. The star starts filled when
     * that location is selected. With locale EN the title and short description come from the
     * English fields; otherwise each uses its _ja field when non-empty and falls back to the
     * English one.
     */
    private void openSinglePinDialog(final int id)
    {
        // The hit is labelled with the location id, so id 42 sends the label "42".
        mTracker.send(Utils.getHitBuilder("Map", "Map", "" + id, SharedPrefrence.getToken(getActivity())));
        final Dialog dialog = new Dialog(getActivity());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setContentView(R.layout.map_single_dialog);
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);



        ImageView dialogHertIcon = (ImageView)dialog.findViewById(R.id.dialogHertIcon);
        ImageView crossIcon = (ImageView) dialog.findViewById(R.id.cross_icon);
        TextView dialogNameTv = (TextView)dialog.findViewById(R.id.dialogNameTv);
        TextView shortDescription = (TextView)dialog.findViewById(R.id.dialog_short_description);
        RelativeLayout dialogHeader =(RelativeLayout)dialog.findViewById(R.id.dialogHeader);


        if(locationsBean != null && locationsBean.isSelected())
        {
            dialogHertIcon.setImageResource(R.drawable.star);
        }
        else
        {
            dialogHertIcon.setImageResource(R.drawable.star_border);
        }


        if(Utils.getLocale().equalsIgnoreCase("EN"))
        {
            dialogNameTv.setText(locationsBean.getTitle());
            shortDescription.setText(locationsBean.getShort_description());
        }else
        {
            if(locationsBean != null && locationsBean.getTitle_ja() != null && !locationsBean.getTitle_ja().isEmpty())
            {
                dialogNameTv.setText(locationsBean.getTitle_ja());
            }
            else
            {
                dialogNameTv.setText(locationsBean.getTitle());
            }


            if(locationsBean != null && locationsBean.getShort_description_ja() != null && !locationsBean.getShort_description_ja().isEmpty())
            {
                shortDescription.setText(locationsBean.getShort_description_ja());
            }
            else
            {
                shortDescription.setText(locationsBean.getShort_description());
            }

        }


        dialog.show();



        // Reads locationsBean at click time, not at the time the dialog opened.
        dialogHertIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Flips the selection: a selected location becomes unselected with an outlined
                // star, and any other becomes selected with a filled star.
                boolean isSelected = false;

                if(locationsBean != null && locationsBean.isSelected())
                {
                    isSelected = false;
                    ((ImageView)v).setImageResource(R.drawable.star_border);
                }
                else
                {
                    isSelected = true;
                    ((ImageView)v).setImageResource(R.drawable.star);
                }


                try
                {
                    // The in-memory bean is updated before the database write, so it keeps the new
                    // state even if the write throws.
                    locationsBean.setIsSelected(isSelected);
                    Dao<LocationsBean, Integer> locDao = dbHelper.getLocationBeansDao();
                    final UpdateBuilder<LocationsBean, Integer> updateBuilder = locDao.updateBuilder();
                    // Only the isSelected column of the row whose id equals id is written. Any
                    // exception is printed, and the icon keeps its new state.
                    updateBuilder.updateColumnValue("isSelected", isSelected);
                    updateBuilder.where().eq("id", id);
                    updateBuilder.update();

                }catch (Exception e)
                {e.printStackTrace();}
            }
        });

        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {

            }
        });

        // An empty click listener makes the header clickable, so it consumes taps on itself.
        dialogHeader.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        crossIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dialog != null && dialog.isShowing())
                {
                    dialog.dismiss();
                }
            }
        });

    }

}
