/*
 * Holds the string keys, integer codes and URL prefixes shared by the model classes, and converts
 * between stored integers or strings and the CacheType and WaypointType enums. For every known
 * value the int converters are inverses of each other. An unmatched int or string maps to UNKNOWN
 * or OTHER, and those map back to 4 and 3. getSizeString turns the size codes written by the GPX
 * and LOC handlers into labels.
 */
package com.elviza.view.model;

public class Constants {
	public final static String KEY_MEASUNIT = "measunit";
	public final static String KEY_SERIALNR = "serialnr";
	public final static String KEY_ISPROJECTION = "isproj";
	public final static String KEY_ISLITE = "islite";
	public final static String KEY_ISOFFSPROJ = "isoffsproj";

	public final static String KEY_ROWID = "_id";
	public final static String KEY_GCCODE = "gccode";
	public final static String KEY_HINT = "hint";
	public final static String KEY_SIZE = "size";
	public final static String KEY_DIFFICULTY = "difficulty";
	public final static String KEY_TERRAIN = "terrain";
	public final static String KEY_DESCRIPTION = "description";
	public final static String KEY_NAME = "name";
	public final static String KEY_LATITUDE = "latitude";
	public final static String KEY_LONGITUDE = "longitude";
	/**
	 * Several keys share a string value: KEY_PARKINGLATIT and KEY_LATITUDE, KEY_PARKINGLONGIT and
	 * KEY_LONGITUDE, and further down KEY_WP_FOUND, KEY_WP_TYPE and KEY_WP_NAME with KEY_FOUND,
	 * KEY_TYPE and KEY_NAME. Wherever these are used together they cannot be told apart by value.
	 */
	public final static String KEY_PARKINGLATIT = "latitude";
	public final static String KEY_PARKINGLONGIT = "longitude";

	public final static String KEY_FORMULALATITUDE = "formula_latitude";
	public final static String KEY_FORMULALONGITUDE = "formula_longitude";
	public final static String KEY_FORMULALATOFFSET = "formula_lat_offset";
	public final static String KEY_FORMULALONOFFSET = "formula_lon_offset";
	public final static String KEY_FORMULABEARING = "formula_bearing";
	public final static String KEY_FORMULADISTANCE = "formula_distance";
	public final static String KEY_CLUENAME = "cluename";
	public final static String KEY_CLUESTRING = "cluestring";
	public final static String KEY_IDPREFIX = "id_prefix";
	public final static String KEY_INSTRUCTIONS = "instructions";
	public final static String KEY_FROMWAYPOINT = "from_waypoint";
	public final static String KEY_TYPE = "type";
	public final static String KEY_DATE = "date";
	public final static String KEY_CACHEID = "cacheid";
	public final static String KEY_FOUND = "found";
	public final static String KEY_NOTES = "notes";
	public final static String KEY_STARTED = "started";
	public final static String KEY_FULLIMGLOCATION = "full_img_location";
	public final static String KEY_LOCKED = "locked";

	/**
	 * 0.3048 is the length of one foot in meters, so a value in feet times this constant gives
	 * meters.
	 */
	public final static double FEET_IN_METER = 0.3048;

	public final static String DEFAULT_SERVICE = "geocaching.com";
	public final static String OPENCACHING_SHOW = "http://www.opencaching.de/viewcache.php?wp=";
	public final static String GEOCACHING_SHOW = "http://www.geocaching.com/seek/cache_details.aspx?wp=";


//  Small size = 2
//  micro size = 1
//  normal size = 3
//  large size = 4
//  unknown size = 0

	public enum CacheType {
		/**
		 * The order of the first four constants matches their stored codes 0 to 3; UNKNOWN is
		 * stored as 4.
		 */
		TRADITIONAL, MULTI, EARTH, PUZZLE, UNKNOWN
	}

	/**
	 * Any int outside 0 to 3 maps to UNKNOWN, for example 4, 7 or -1. UNKNOWN is stored as 4, so 7
	 * read back and written again becomes 4.
	 */
	public static CacheType getCacheTypeFromInt(int i) {
		switch (i) {
			case 0: return CacheType.TRADITIONAL;
			case 1: return CacheType.MULTI;
			case 2: return CacheType.EARTH;
			case 3: return CacheType.PUZZLE;
			default: return CacheType.UNKNOWN;
		}
	}

	/**
	 * A null argument throws NullPointerException, because Java's enum switch dereferences the
	 * value.
	 */
	public static int getIntFromCacheType(CacheType c) {
		switch (c) {
			case TRADITIONAL: return 0;
			case MULTI: return 1;
			case EARTH: return 2;
			case PUZZLE: return 3;
			default: return 4;
		}
	}

	/**
	 * Matching is exact and case-sensitive, so "Mystery" gives UNKNOWN while "mystery" gives
	 * PUZZLE. A null string throws NullPointerException.
	 */
	public static CacheType getCacheTypeFromString(String string) {
		switch (string) {
			case "traditional":
				return CacheType.TRADITIONAL;
			case "multi":
				return CacheType.MULTI;
			case "mystery":
				return CacheType.PUZZLE;
			case "earth":
				return CacheType.EARTH;
			default:
				return CacheType.UNKNOWN;
		}
	}

	public enum WaypointType {
		WAYPOINT, PARKING, POI, OTHER
	}

	/**
	 * Only 0, 1 and 2 are recognised. Every other value, including 3 and negatives, falls through
	 * the switch to OTHER.
	 */
	public static WaypointType getWaypointTypeFromInt(int i) {
		switch(i) {
			case 0: return WaypointType.WAYPOINT;
			case 1: return WaypointType.PARKING;
			case 2: return WaypointType.POI;
		}
		return WaypointType.OTHER;
	}

	/**
	 * OTHER is not listed in the switch, so it reaches the final return 3; a null argument throws
	 * NullPointerException.
	 */
	public static int getIntFromWaypointType(WaypointType c) {
		switch (c) {
			case WAYPOINT: return 0;
			case PARKING: return 1;
			case POI: return 2;
		}
		return 3;
	}

	public final static String KEY_WP_FOUND = "found";
	public final static String KEY_WP_TYPE = "type";
	public final static String KEY_WP_NAME = "name";
	public final static long SERVICEPOLLTIME_MS = 1000 * 60 * 60 * 24; // one day
	/**
	 * Each group of int codes starts again at 0, so one number means different things in different
	 * groups (METER, LATIT_LONGIT, DIALOG_MANUALINTERNET and SORT_GCCODE are all 0). Compare codes
	 * only within their own group.
	 */
	public static final int METER = 0;
	public static final int FOOT = 1;
	public static final int LATIT_LONGIT = 0;
	public static final int DIST_BEARING = 1;
	public static final int XOFFS_YOFFS = 2;
	public static final int DIALOG_MANUALINTERNET = 0;
	public static final int DIALOG_CACHETYPE = 1;
	public static final int DIALOG_SORT = 2;
	public static final int DIALOG_ALREADYEXISTS = 3;
	public static final int DIALOG_OVERWRITE = 4;
	public static final int DIALOG_ADDCACHE_ERROR = 5;
	public static final int DIALOG_WELCOMESCREEN = 6;
	public static final int DIALOG_COULD_NOT_RESOLVE_ADDRESS = 7;
	public static final int DIALOG_NO_RESPONSE = 8;
	public static final int SORT_GCCODE = 0;
	public static final int SORT_NAME = 1;
	public static final int SORT_STATUS = 2;
	public static final int SORT_DISTANCE = 3;
	public static final int SORT_NOSORT = 4;
	public static final int REQUEST_CODE_WP = 0;
	public static final int REQUEST_CODE_CLUE = 1;
	public static final int REQUEST_CODE_LIVE = 2;
	public static final int REQUEST_CODE_SEARCHCACHES = 3;
	public static final int REQUEST_CODE_SEARCHCACHE = 4;
	public static final int REQUEST_CODE_USERINFO = 5;
	public static final int REQUEST_FILTERCHANGE = 6;

	/**
	 * The input is first clamped to 0..5, so -3 gives "unknown" and 9 gives "other". The codes
	 * match those set by the handlers: 1 micro, 2 small, 3 regular, 4 large, 5 other, 0 unknown.
	 */
	public static String getSizeString(int size) {
		if (size < 0)
			size = 0;
		if (size > 5)
			size = 5;
		switch (size) {
		case 0:
			return "unknown";
		case 1:
			return "micro";
		case 2:
			return "small";
		case 3:
			return "regular";
		case 4:
			return "large";
		case 5:
			return "other";
		}
		return "out of range";
	}
}
