/*
 * Turns distances, cache and waypoint types, hint text, dp sizes and JSON dates into values that
 * Android views can show. A distance goes from getLocalizedDistance to
 * getFormattedDistance(double), which rounds it, and then to getFormattedDistance(String), which
 * adds the unit suffix. The two update methods pair an image lookup with a tint lookup for a type
 * and apply both to an ImageView. Every method is static and no state is shared, apart from the
 * unit read from the Model singleton.
 */
package com.elviza.view.util;

import android.content.Context;
import android.content.res.Resources;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.widget.ImageView;

import com.elviza.view.R;
import com.elviza.view.model.Constants;
import com.elviza.view.model.Constants.CacheType;
import com.elviza.view.model.Constants.WaypointType;
import com.elviza.view.model.Model;

public class Util {
	/**
	 * The unit comes from the Model singleton, and any setting other than FOOT is treated as
	 * meters. Values above 9999 in the chosen unit become a fixed cap string. For example, 12000 m
	 * gives ">10 km", and 523.6 m gives "524 m".
	 */
	public static String getLocalizedDistance(Context context, double meters) {
		double feet = meters / Constants.FEET_IN_METER;
		// measuring unit 1 is feet, everything else is meters
		if (Model.getModel().get_default_measuringUnit() != Constants.FOOT) {
			if (meters > 9999) { return ">10 km"; }
			return getFormattedDistance(meters, Constants.METER);
		}
		if (feet > 9999) { return ">1.9 mi"; }
		return getFormattedDistance(feet, Constants.FOOT);
	}
	public static String getFormattedDistance(double meters, int measuringUnit) {
		// "%.0f" rounds to a whole number in the default locale, so 1234.5 becomes "1235". The
		// parameter is also passed feet values from getLocalizedDistance.
		String meters_string = String.format ("%.0f", meters);
		return getFormattedDistance(meters_string, measuringUnit);
	}
	public static String getFormattedDistance(String meters, int measuringUnit) {
		switch (measuringUnit) {
			case Constants.METER:
				return meters + " m";
			case Constants.FOOT:
				return meters + " ft";
		}
		// Any unit other than METER or FOOT falls back to the meter suffix.
		return meters + " m";
	}
	public static void updateWaypointTypeView(ImageView imageview, WaypointType wpType, boolean is_found) {
		int resID_image = getImageResourceForWaypointType(wpType);
		int resID_colorgroup = getImageTintForWaypointType(wpType, is_found);
		// getColor turns the color resource ID into an ARGB value before it is used as the color
		// filter. For WAYPOINT the tint depends on is_found, and for the other types it does not.
		imageview.setColorFilter(imageview.getContext().getResources().getColor(resID_colorgroup));
		imageview.setImageResource(resID_image);
	}
	public static void updateCacheTypeView(ImageView imageview, CacheType cacheType, boolean is_found, boolean isOwned) {
		int resID_image = getImageResourceForCacheType(cacheType);
		int resID_imagecolor = getImageTintForCacheType(cacheType);
		// A found or owned cache swaps its type icon for the found drawable but keeps the tint of
		// its type.
		if (is_found || isOwned) {
			resID_image = R.drawable.gctype_found;
		}
		imageview.setColorFilter(imageview.getContext().getResources().getColor(resID_imagecolor));
		imageview.setImageResource(resID_image);
	}
	/**
	 * Switching on a null enum throws NullPointerException here and in the other lookup methods
	 * below. Types without a case get the flag icon.
	 */
	public static int getImageResourceForWaypointType(WaypointType wpType) {
		switch (wpType) {
		case WAYPOINT:
			return R.drawable.ic_action_flag_48;
		case PARKING:
			return R.drawable.ic_action_local_parking;
		case POI:
			return R.drawable.ic_action_grade;
		default:
			return R.drawable.ic_action_flag_48;
		}
	}
	public static int getImageTintForWaypointType(WaypointType wpType, boolean is_found) {
		switch (wpType) {
		case WAYPOINT:
			return is_found ? R.color.wp_found : R.color.wp_notfound;
		case PARKING:
			return R.color.parking;
		case POI:
			return R.color.poi;
		default:
			return R.color.wp_other;
		}
	}
	public static int getStringResourceFromWaypointType(WaypointType wpType) {
		switch (wpType) {
		case WAYPOINT:
			return R.string.WPTYPE_waypoint;
		case PARKING:
			return R.string.WPTYPE_parking;
		case POI:
			return R.string.WPTYPE_poi;
		default:
			return R.string.WPTYPE_other;
		}
	}
	public static int getImageResourceForCacheType(CacheType cacheType) {
		switch (cacheType) {
		case TRADITIONAL:
			// TRADITIONAL uses the same image as unmatched types.
			return R.drawable.gctype_other;
		case MULTI:
			return R.drawable.gctype_multi;
		case EARTH:
			return R.drawable.gctype_earth;
		case PUZZLE:
			return R.drawable.gctype_question;
		default:
			return R.drawable.gctype_other;
		}
	}
	public static int getImageTintForCacheType(CacheType cacheType) {
		switch (cacheType) {
		case TRADITIONAL:
			return R.color.wp_traditional;
		case MULTI:
			return R.color.wp_multi;
		case EARTH:
			return R.color.wp_earth;
		case PUZZLE:
			return R.color.wp_mystery;
		default:
			return R.color.wp_other;
		}
	}
	/**
	 * Map marker lookup with no TRADITIONAL case, so TRADITIONAL and every unmatched type get
	 * marker_traditional.
	 */
	public static int getImageResourceForCacheTypeMap(CacheType cacheType) {
		switch (cacheType) {
		case MULTI:
			return R.drawable.marker_multi;
		case EARTH:
			return R.drawable.marker_earth;
		case PUZZLE:
			return R.drawable.marker_mystery;
		default:
			return R.drawable.marker_traditional;
		}
	}
	public static int getStringResourceFromCacheType(CacheType cacheType) {
		switch (cacheType) {
		case TRADITIONAL:
			return R.string.CACHETYPE_traditional;
		case MULTI:
			return R.string.CACHETYPE_multi;
		case EARTH:
			return R.string.CACHETYPE_earth;
		case PUZZLE:
			return R.string.CACHETYPE_mystery;
		default:
			return R.string.CACHETYPE_unknown;
		}
	}
	/**
	 * Returns an empty string for a null or empty hint. Otherwise it returns a paragraph with a
	 * button and a "hinttext" div holding the hint, HTML-escaped by TextUtils.htmlEncode. The
	 * button's onclick calls a setVisibility script function, which the page holding this HTML has
	 * to provide.
	 */
	public static String getOptionalHintHtml(String hint, Context context) {
		String html_ciphertext = "";
		if (hint != null && hint.length() > 0) {
			String html_hint = "<p><hr /><input type=button name=type value='"; 
			html_hint += context.getString(R.string.descr_hintbuttontext); 
			html_hint += "' onclick=\"setVisibility('hinttext', 'inline');\";><br /><div id=\"hinttext\">" 
					+ TextUtils.htmlEncode(hint)
					+ "</div><br /><hr /></p>";
			html_ciphertext = html_hint;
		}
		return html_ciphertext;
	}
	public static float convertDpToPixel(float dp, Context context) {
		Resources resources = context.getResources();
		DisplayMetrics metrics = resources.getDisplayMetrics();
		int screenDensity = metrics.densityDpi;
		// DENSITY_DEFAULT is 160 dpi, so 10 dp on a 320 dpi screen gives 10 * (320 / 160) = 20 px.
		float px = (dp * ((float)screenDensity / (float)DisplayMetrics.DENSITY_DEFAULT));
		return px;
	}
	/** 
	 * Parses JSON date format to number of millisecs (/Date(xxxxxxxxxxxxx+hhmm)/)
	 * @param jsonDate
	 * @return ms
	 */
	public static long getMsFromJSONDate(String jsonDate) {
		// The first '+' marks the offset; if there is none, the first '-' is used and the offset
		// is subtracted. Tracing "/Date(1000000000000+0200)/": substring(6, …) skips "/Date(" and
		// gives 1000000000000, and the digits "02" give 2 * 3600000 = 7200000, so the result is
		// 1000007200000. A string with neither sign returns -1, and non-numeric parts throw
		// NumberFormatException.
		int indexOfFirst = jsonDate.indexOf('+');
		int indexOfLast;
		boolean isAddition = true;
		if (indexOfFirst == -1) {
			indexOfFirst = jsonDate.indexOf('-');
			isAddition = false;
		}
		if (indexOfFirst != -1) {
			Long ms = Long.parseLong(jsonDate.substring(6, indexOfFirst));
			// only the hours of the offset are used
			indexOfLast = indexOfFirst + 3;
			Long ms_diff = 3600000L * Long.parseLong(jsonDate.substring(indexOfFirst + 1, indexOfLast));
			if (isAddition) {
				return ms + ms_diff;
			} else {
				return ms - ms_diff;
			}
		}
		return -1;
	}
}
