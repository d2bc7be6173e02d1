package com.elviza.view.view.customview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.elviza.view.R;
import com.elviza.view.model.Cache;
import com.elviza.view.model.Constants;
import com.elviza.view.model.Model;
import com.elviza.view.model.MyLocation;
import com.elviza.view.model.Waypoint;
import com.elviza.view.util.Util;

/**
 * The Class WaypointDetailView is a view object showing info from a waypoint.
 */
public class WaypointDetailView extends FrameLayout {
	private View mContainerView;
	private TextView mResult;
	private TextView mTitle;
	private ImageView mType;
    private final Context mAppContext;

    /**
	 * Instantiates a new WaypointDetailView.
	 * 
	 * @param context
	 *            the context
	 * @param attrs
	 *            the attrs
	 */
	public WaypointDetailView(Context context, AttributeSet attrs) {
		super(context, attrs);
                mAppContext = context.getApplicationContext();
		init();
	}

	/*
	 * Initialize the view.
	 */
	private void init() {
		inflate(getContext(), R.layout.view_waypointdetail, this);
		mContainerView = findViewById(R.id.waypointdetail_container);
		mType = (ImageView) findViewById(R.id.waypoints_img);
		mTitle = (TextView) findViewById(R.id.edit_waypoint_title);
		mResult = (TextView) findViewById(R.id.waypoints_location);
	}

	/*
	 * fills the view with the info from the waypoint
	 */
	public void fill(Waypoint waypoint) {
		// The container is made visible on every fill, so a view hidden elsewhere reappears once
		// filled.
		mContainerView.setVisibility(VISIBLE);

		// Serial number -1 marks the cache's own coordinates, so the icon comes from the current
		// cache instead of the waypoint.
		if (waypoint.get_serialnr() == -1) {// coords of the cache itself
            // This assumes a current cache is set in the model whenever such a waypoint is shown.
            Cache cache = Model.getModel().get_curCache();

            Util.updateCacheTypeView(mType,
					cache.get_type(),
					cache.get_found(),
					false);
		} else {
            Util.updateWaypointTypeView(mType, waypoint.get_type(), waypoint.get_found());
		}

		mTitle.setText(waypoint.get_name());
		mResult.setText(waypoint.getStringValue());

	}

	/*
	 * fills the view with GPS info
	 */
	public void fill(MyLocation lastKnownLocation) {
		mContainerView.setVisibility(VISIBLE);
        // The GPS position is shown as a parking waypoint that is never marked found.
        Util.updateWaypointTypeView(mType, Constants.WaypointType.PARKING, false);
        mTitle.setText(mAppContext.getString(R.string.WPNAME_parking));
		mResult.setText(lastKnownLocation.stringWGS84());
	}

}
