/*
 * Holds one cache's working data: description, hint, log notes, 26 lettered clues, an ordered
 * waypoint list and the cache's own location waypoint. getURLAddCacheParameters combines these
 * fields with the Model singleton's current cache into a URL query string, and
 * getURLAddCacheString adds an address prefix to it. store_parameters reverses that mapping, but
 * writes most values through Model setters rather than into these fields, so it relies on Model's
 * current cache matching this object. The waypoint helpers move Model's current-waypoint cursor
 * while searching and then reset it, and getHTMLOfCache renders a read-only HTML summary.
 */
package com.elviza.view.model;

import android.text.TextUtils;
import android.text.format.DateFormat;

import com.elviza.view.R;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;

public class CacheInfo {

	/**
	 * Used by addNewWayPoint and getHTMLOfCache to look up the matching Cache through
	 * Model.get_cache.
	 */
	private long cacheId; // Reference to the cache in the cachelist in Model
	private String description = "";
	private String hint = "";
	private String notes = "";
	/**
	 * Slots are indexed by letter minus 'A'. getURLAddCacheParameters reads all 26 entries without
	 * a null check.
	 */
	private Clue[] clues = new Clue[26]; // A - Z
	private LinkedList<Waypoint> waypoints = new LinkedList<Waypoint>();
	/**
	 * Dereferenced without a check in findWaypointNearLocation and in the URL and HTML builders;
	 * store_parameters recreates it with defaults if it is null.
	 */
	private Waypoint cache_location; // The location of the cache itself

	public CacheInfo(long cacheID) {
		cacheId = cacheID;
		
		// Creates the default cache location first, so a freshly built object always has a usable
		// cache_location.
		addDefaultCacheLocation();
		
		for (int i = 0; i < clues.length; ++i) {
			char letter = (char) ('A' + i);
			clues[i] = new Clue("" + letter, "");
			// Every clue gets the same shared array, so Clue.getStringValue can resolve a letter
			// such as B in a formula to clues[1].
			clues[i].set_cluesArray(clues);
		}
	}

	/**
	 * Null strings become "" so that later length checks and the unconditional encoding of hint
	 * work. Clues and waypoints are stored as passed, and here the clues are not linked to each
	 * other with set_cluesArray.
	 */
	public CacheInfo(long cacheId, Waypoint cache_location, String description, String notes, String hint,
			Clue[] clues, LinkedList<Waypoint> waypoints) {
		this.cacheId = cacheId;
		this.cache_location = cache_location;
		if (description == null)
			this.description = "";
		else
			this.description = description;
		if (notes == null)
			this.notes = "";
		else
			this.notes = notes;
		if (hint == null)
			this.hint = "";
		else
			this.hint = hint;
		this.clues = clues;
		this.waypoints = waypoints;
	}

	protected void set_cacheId(long cacheId) {
		this.cacheId = cacheId;
	}

	protected void set_description(String description) {
		this.description = description;
	}

	protected void set_hint(String hint) {
		this.hint = hint;
	}

	protected void set_notes(String notes) {
		this.notes = notes;
	}

	protected void set_cache_location(Waypoint cache_location) {
		this.cache_location = cache_location;
	}

	public long get_cacheId() {
		return cacheId;
	}

	public Waypoint get_cache_location() {
		return cache_location;
	}

	public String get_description() {
		return description;
	}

	public String get_hint() {
		return hint;
	}

	public String get_notes() {
		return notes;
	}

	/**
	 * Returns the field itself, so callers that change the list also change numberOfWaypoints and
	 * the URL output.
	 */
	public LinkedList<Waypoint> get_waypoints() {
		return waypoints;
	}

	public Clue[] get_clues() {
		return clues;
	}

	/**
	 * Key order is id, name, type, hint, optional description and log, parking, wp/xwp pairs, clA
	 * to clZ, cache, date, size, difficulty and terrain. Code, name, type, parking and date come
	 * from Model's current cache, not from the cache looked up by cacheId.
	 */
	public String getURLAddCacheParameters() {
		try {
			Model model = Model.getModel();
			String urlString;
			Cache cache = model.get_curCache();
			// The cache code is appended unencoded, while the name is URL-encoded.
			urlString = "id=" + cache.get_gcCode() + "&name=" + URLEncoder.encode(cache.get_name(), "UTF-8");
			String cachetype;
			switch (cache.get_type()) {
			case TRADITIONAL: cachetype = "traditional";
				break;
			case MULTI: cachetype = "multi";
				break;
			case PUZZLE: cachetype = "puzzle";
				break;
			case EARTH: cachetype = "earth";
				break;
			default:
				cachetype = "unknown";
			}
			// hint is always sent, even when empty; description and log are sent only when
			// non-empty, so a receiver sees them as missing rather than blank.
			urlString += "&type=" + URLEncoder.encode(cachetype, "UTF-8") + "&hint=" + URLEncoder.encode(hint, "UTF-8");
			
			if ((description != null) && description.length() > 0)
				urlString += "&description=" + URLEncoder.encode(description, "UTF-8");
			
			if ((notes != null) && notes.length() > 0)
				urlString += "&log=" + URLEncoder.encode(notes, "UTF-8");
			
			// Add parking
			urlString += "&parking=" + cache.get_parking().latitude + ";" + cache.get_parking().longitude;
			
			// Add waypoints WPs
			for (int i = 0; i < waypoints.size(); ++i) {
				// Numbering starts at 1, so three waypoints produce wp1 to wp3 and xwp1 to xwp3,
				// which matches the 1..maxWP loop in store_parameters.
				Waypoint w = waypoints.get(i);
				urlString += "&wp" + (i + 1) + "=" + URLEncoder.encode(w.getParameterString(), "UTF-8");
				urlString += "&xwp" + (i + 1) + "=" + URLEncoder.encode(w.getExtendedParameterString(), "UTF-8");
			}

			// Add parameters clA ... clZ for every clue that has a formula
			int c = 'A';
			// c advances together with i, so clues[2] is written as clC. Clues whose formula is
			// empty are skipped.
			for (int i = 0; i < 26; ++i) {
				Clue clue = clues[i];
				if (clue.get_formula() != null && clue.get_formula().length() > 0)
					urlString += "&cl" + (char) c + "=" + URLEncoder.encode(clue.get_formula(), "UTF-8");
				++c;
			}

			// Cache parameters
			if (cache.found)
				cache_location.set_found(true);
			// When the cache is marked found, the found flag is set on cache_location before
			// serialising, so it is included in the string; the flag stays set afterwards.
			urlString += "&cache=" + URLEncoder.encode(cache_location.getParameterString(), "UTF-8");
			// Date
			SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm");
			// get_date() is treated as milliseconds since the epoch and formatted in the device's
			// default time zone; this value goes through the one-argument URLEncoder.encode.
			String dateString = formatter.format(new Date(cache.get_date()));
			urlString += "&date=" + URLEncoder.encode(dateString);
			// Size
			urlString += "&size=" + URLEncoder.encode(String.valueOf(cache.get_size()), "UTF-8");
			// Difficulty
			urlString += "&difficulty=" + URLEncoder.encode(String.valueOf(cache.get_difficulty()), "UTF-8");
			// Terrain
			urlString += "&terrain=" + URLEncoder.encode(String.valueOf(cache.get_terrain()), "UTF-8");

			return urlString;
		} catch (UnsupportedEncodingException e) {
			// If UTF-8 is not supported, something must be seriously wrong
			e.printStackTrace();
		}
		// Reached only after an UnsupportedEncodingException; getURLAddCacheString treats "" as
		// nothing to share.
		return "";
	}

	/**
	 * "android" in any letter case gets the http address, and any other platform gets the elviza:
	 * scheme. Empty parameters give "".
	 */
	public String getURLAddCacheString(String platform) {
		String addCacheParameters = getURLAddCacheParameters();
		if (addCacheParameters.length() > 0)
			if (platform.equalsIgnoreCase("android"))
				return "http://www.app-host.example/add/cache?" + addCacheParameters;
			else
				return "elviza://add/cache?" + addCacheParameters;
		return "";
	}

	/**
	 * Processes a hashMap with key value strings that were previously loaded from an URL string and stores them back into the model
	 * @param params a HashMap with String keys and values coming from the received URL
	 */
	public void store_parameters(HashMap<String, String> params) {
		// Works in two passes. The first applies scalar keys and records the highest wpN, and the
		// second creates and fills waypoints 1..maxWP. Named keys match in any case, but the wp
		// and cl prefixes are case-sensitive. Keys such as id, name, type, parking and date are
		// not stored by the loop, and a non-numeric terrain, difficulty, size or wp suffix throws
		// NumberFormatException.
		String key, value;
		Model model = Model.getModel();
		Iterator<String> itr = params.keySet().iterator();
		int maxWP = 0;

		while (itr.hasNext()) {
			key = itr.next();
			value = params.get(key);
			if (key.equalsIgnoreCase("hint")) {
				model.set_cache_hint(value);
			} else if (key.equalsIgnoreCase("description")) {
				model.set_cache_description(value);
			} else if (key.equalsIgnoreCase("log")) {
				model.set_cache_notes(value);
			} else if (key.equalsIgnoreCase("cache")) {
				if (cache_location == null)
					addDefaultCacheLocation();
				// The cache parameters are parsed directly into this object's cache_location, not
				// through Model.
				cache_location.storeParameters(value);
			} else if (key.equalsIgnoreCase("terrain")) {
				model.set_cache_terrain(Double.parseDouble(value));
			} else if (key.equalsIgnoreCase("difficulty")) {
				model.set_cache_difficulty(Double.parseDouble(value));
			} else if (key.equalsIgnoreCase("size")) {
				model.set_cache_size(Integer.parseInt(value));
			} else if (key.length() >= 3) {
				if (key.startsWith("wp")) {
					// "wp12" gives 12. "xwp12" does not start with "wp", so it is read only in the
					// second pass.
					int i = Integer.parseInt(key.substring(2));
					if (i > maxWP)
						maxWP = i;
				} else if (key.startsWith("cl")) {
					// "clC" gives 2. Lowercase letters such as "cla" give 32 and fail the range
					// test.
					int i = key.charAt(2) - 'A';
					// set_curClue must come first, because set_clue_formula writes to the clue
					// Model currently has selected. Spaces are stripped from the formula.
					if ((i >= 0) && (i < 26)) {
						// set focus to this clue
						model.set_curClue(i);
						// Store the value on the clue
						model.set_clue_formula(value.replaceAll(" ", ""));
					}
				}
			}
		}
		// Finished looping over parameters

		if (maxWP > 99)
			maxWP = 99; // Cap the number of waypoints added to the model

		// Process each waypoint received (wp)
		for (int wp = 1; wp <= maxWP; ++wp) {
			// Waypoints are added through Model one at a time until index wp-1 exists. A gap such
			// as wp1 and wp3 still creates waypoint 2, which keeps its defaults because there is
			// no wp2 or xwp2. Existing waypoints above maxWP are left untouched.
			if (wp > numberOfWaypoints())
				model.add_waypoint();
			Waypoint waypoint = model.get_waypoint(wp - 1);
			String waypointString = params.get("wp" + wp);
			if (waypointString != null) {
				waypoint.storeParameters(waypointString);
			}
			waypointString = params.get("xwp" + wp);
			if (waypointString != null) {
				waypoint.storeExtendedParameters(waypointString);
			}
		}

		// With no parking key, the parking is taken from the first waypoint, but only if that
		// waypoint has a resolved location.
		if ((params.get("parking") == null) && numberOfWaypoints() > 0) {
			MyLocation location = getWayPointAtIndex(0).get_location();
			if (location != null)
				model.set_cache_parking(location.latitude, location.longitude);
		}

		// With no cache key, index -1 is selected before the formulas are written, so the parking
		// coordinates land on that entry rather than on a numbered waypoint.
		if (params.get("cache") == null) {
			model.set_curWaypoint(-1);
			model.set_waypoint_formulalatitude(model.get_curCache().get_parking().stringLatitudeWGS84());
			model.set_waypoint_formulalongitude(model.get_curCache().get_parking().stringLongitudeWGS84());
		}
	}

	public int numberOfWaypoints() {
		return waypoints.size();
	}

	public boolean containsWayPointNamed(String name) {	return wayPointNamed(name) != null;	}

	/**
	 * Unlike wayPointWithIdPrefix, this searches Model's waypoint list rather than this.waypoints.
	 * It returns the first name that matches in any case, or null.
	 */
	public Waypoint wayPointNamed(String name) {
		Iterator<Waypoint> itr = Model.getModel().get_waypointlist().iterator();
		Waypoint w;
		while (itr.hasNext()) {
			w = itr.next();
			if (w.get_name().equalsIgnoreCase(name))
				return w;
		}
		return null;
	}
	
	/**
	 * Returns the first waypoint whose ID prefix matches in any case, or null.
	 */
	public Waypoint wayPointWithIdPrefix(String prefix) {
		Iterator<Waypoint> itr = waypoints.iterator();
		Waypoint w;
		while (itr.hasNext()) {
			w = itr.next();
			if (w.get_IDPrefix().equalsIgnoreCase(prefix))
				return w;
		}
		return null;		
	}	

	/**
	 * Throws IndexOutOfBoundsException when idx is outside 0..numberOfWaypoints()-1.
	 */
	public Waypoint getWayPointAtIndex(int idx) { return waypoints.get(idx);}
	
	/**
	 * Returns -1 when w is not in the list.
	 */
	public int indexOfWaypoint(Waypoint w) { return waypoints.indexOf(w); }	

	/**
	 * Expects w to be appended to the list already; the -2 skips it. Sets a suggested name and
	 * coordinate formulas in Model, and leaves the cursor on w.
	 */
	public Waypoint addNewWayPoint(Waypoint w) {
		// In order to make a useful suggestion for new waypoint name
		String defaultName = determineDefaultName(w);
		Model.getModel().set_waypoint_name(defaultName);
		// Find default latitude, longitude formulas
		int i = numberOfWaypoints() - 2; // not the new waypoint itself
		MyLocation location = null;
		// With four waypoints, where the new one is index 3, it tries index 2, then 1, then 0, and
		// stops at the first one with a location.
		while (i >= 0 && location == null) {
			Model.getModel().set_curWaypoint(i);
			location = Model.getModel().get_curWaypoint().get_location();
			--i;
		}

		// reset curwaypoint
		Model.getModel().set_curWaypoint(w.get_serialnr() - 1);

		// Use the parking location if no already recorded waypoints
		if (location == null)
			location = Model.getModel().get_cache(get_cacheId()).get_parking();

		// Set suggestions for formula to insert easily
		if (location != null) {
			// Keeps the first 8 characters of the latitude string and the first 9 of the longitude
			// string; a shorter string makes substring throw.
			Model.getModel().set_waypoint_formulalatitude(location.stringLatitudeWGS84().substring(0, 8));
			Model.getModel().set_waypoint_formulalongitude(location.stringLongitudeWGS84().substring(0, 9));
		}
		return w;
	}
	
	/**
	 * The cache location is checked first, then the waypoints in list order. The first one closer
	 * than 25, as measured by distanceTo, is returned; otherwise the result is null.
	 */
	public Waypoint findWaypointNearLocation(MyLocation location) {
		if (location.distanceTo(cache_location.get_location()) < 25)
			return cache_location;
		else {
			Iterator<Waypoint> itr = waypoints.iterator();
			Waypoint w;
			while (itr.hasNext()) {
				w = itr.next();
				if (location.distanceTo(w.get_location()) < 25)
					return w;
			}				
		}
		return null;
	}
	
	/**
	 * Increments the first run of digits in the previous waypoint's name: "Stage 2b" becomes
	 * "Stage 3b", "WP09" becomes "WP10" because leading zeros are lost, and "A1B2" becomes "A2B2".
	 * A name without digits gets " 1" appended.
	 */
	private String determineDefaultName(Waypoint w) {
		// Suggest a name based on the previous waypoint, incrementing its number
		int i = numberOfWaypoints() - 2; // not the new waypoint itself
		String suggestName;
		// With no previous waypoint, or when the previous name is empty, the suggestion is "WP1".
		if (i >= 0) {
			Model.getModel().set_curWaypoint(i);
			String lastName = Model.getModel().get_curWaypoint().get_name();
			int l = lastName.length();
			int firstNumeral = 0;
			int lastNumeral = 0;
			boolean hasNumeral = false;
			if (l > 0) {
				for (int idx = 0; idx < l; ++idx) {
					char c = lastName.charAt(idx);
					if (c >= '0' && c <= '9') {
						if (!hasNumeral) {
							firstNumeral = idx;
							hasNumeral = true;
						}
						lastNumeral = idx;
					} else if (hasNumeral)
						break;
				} // for loop over all chars in lastname
				if (!hasNumeral)
					suggestName = lastName + " 1";
				else {
					String leftName = "", rightName = "";
					if (firstNumeral > 0)
						leftName = lastName.substring(0, firstNumeral);
					if (lastNumeral + 1 < l)
						rightName = lastName.substring(lastNumeral + 1, l);
					String numberString = lastName.substring(firstNumeral, lastNumeral + 1);
					suggestName = "?";
					// A digit run too long for an int fails to parse and leaves the suggestion as
					// "?".
					try {
						int lastNumberFound = Integer.parseInt(numberString);
						suggestName = "" + leftName + (lastNumberFound + 1) + rightName;
					} catch (NumberFormatException n) {
						// Nothing done
					}

				}

			} // lastName length not zero
			else
				suggestName = "WP1";
		} else
			suggestName = "WP1";
		// reset curwaypoint
		Model.getModel().set_curWaypoint(w.get_serialnr() - 1);
		return suggestName;
	}

	/**
	 * Replaces any existing cache_location with a waypoint using serial -1, coordinates from
	 * Model's default location, and the localised "cache" string as its name.
	 */
	public void addDefaultCacheLocation() {
		cache_location = new Waypoint(-1);
		MyLocation location = Model.getModel().get_default_cache_location();
		cache_location.set_formulalatitude(location.stringLatitudeWGS84());
		cache_location.set_formulalongitude(location.stringLongitudeWGS84());
		cache_location.set_name(Model.getModel().get_string(R.string.cache));
	}

	/**
	 * The cache is looked up by cacheId, and the clues come from Model's clue list, not from
	 * this.clues. Names, formulas and notes are HTML-escaped.
	 */
	public String getHTMLOfCache() {
		Model model = Model.getModel();
		String theCache = "";
		Cache cache = model.get_cache(get_cacheId());
		String typeOfCache;
		switch (cache.get_type()) {
		case TRADITIONAL:typeOfCache = model.get_string(R.string.CACHETYPE_traditional);
			break;
		case MULTI:typeOfCache = model.get_string(R.string.CACHETYPE_multi);
			break;
		case PUZZLE:typeOfCache = model.get_string(R.string.CACHETYPE_mystery);
			break;
		case EARTH:typeOfCache = model.get_string(R.string.CACHETYPE_earth);
			break;
		default:
			typeOfCache = model.get_string(R.string.CACHETYPE_unknown);
		}

		theCache += "<h1>Cache code: " + TextUtils.htmlEncode(cache.get_gcCode()) + "</h1>"; 
		theCache += "<h2>Name: " + TextUtils.htmlEncode(cache.get_name()) + "</h2>";
		theCache += "<p>Cache type: " + TextUtils.htmlEncode(typeOfCache) + "</p>";
		theCache += "<p>Park at: " + TextUtils.htmlEncode(cache.get_parking().stringWGS84()) + "</p>";
		theCache += "<p>Waypoints:<br/>";
		// List the waypoints
		Waypoint w;
		for (int i = 0; i < numberOfWaypoints(); ++i) {
			w = getWayPointAtIndex(i);
			// Waypoints not yet found are shown with their name in bold.
			if (w.get_found())
				theCache += TextUtils.htmlEncode(w.get_name()) + " = " + TextUtils.htmlEncode(w.getHumanReadableString()) + " => " + w.getStringValue() + "<br/>";
			else theCache += "<b>" + TextUtils.htmlEncode(w.get_name()) + "</b>= " + TextUtils.htmlEncode(w.getHumanReadableString()) + " => " + w.getStringValue() + "<br/>";
		}// for loop over all waypoints
		theCache += "</p>";

		// Also print out the clue section!
		theCache += "<p>Clues:<br/>";
		char letter = 'A';
		for (int i = 0; i < 26; ++i) {
			Clue c = model.get_cluelist()[i];
			if (c != null) {
				if ((c.get_formula() != null) && (c.get_formula().length() > 0)) {
					theCache += "Clue " + letter + "= " + TextUtils.htmlEncode(c.get_formula());
					// The evaluated value is shown only when it differs from the formula text:
					// "12" shows no arrow, while "A+B" shows its result.
					if (!c.get_formula().equals(c.getStringValue()))
						theCache += " => " + TextUtils.htmlEncode(c.getStringValue());
					theCache += "<br/>";
				}
			}
			++letter;
		}// for loop over all clues
		theCache += "</p>";

		// Also print out the cache location section!
		theCache += "<p>Cache: " + TextUtils.htmlEncode(get_cache_location().getHumanReadableString()) + " => " + TextUtils.htmlEncode(get_cache_location().getStringValue()) + "</p>";

		// Cache has it's own status
		if (cache.get_hasStarted()) {
			// kk gives hours 1 to 24. The status reads "arrived" only when the cache location is
			// flagged found.
			String date = DateFormat.format("dd MMM. yyyy kk:mm", cache.get_date()).toString();
			if (get_cache_location().get_found())
				theCache += "<p>Status: Arrived at cache on: " + date + "</p>";
			else theCache += "<p>Status: Busy, visited last WP on: " + date + "</p>";
		} else
			theCache += "<p>Status: Not started yet</p>";

		// Add notes if they exist
		if ((get_notes() != null) && (get_notes().length() > 0))
			theCache += "<h1>Log notes</h1><p>" + TextUtils.htmlEncode(get_notes()) + "</p>";
		else
			theCache += "<h1>No log notes</h1>";

		// Codes starting with GC get two geocaching.com links, codes starting with OC get one
		// opencaching.de link, and other codes get none. The code must be longer than 3
		// characters.
		if (cache.get_gcCode() != null && cache.get_gcCode().length() > 3) {
			String prefix = cache.get_gcCode().substring(0, 2);
			if (prefix.equalsIgnoreCase("GC"))
				theCache += "<hr><p>Geocaching.com links:<br/>"
					+ String.format("<a href=\"http://www.geocaching.com/seek/cache_details.aspx?wp=%s\">Cache details</a><br/>",TextUtils.htmlEncode(cache.get_gcCode()))
					+ String.format("<a href=\"http://www.geocaching.com/seek/log.aspx?wp=%s\">Log your visit</a><br/></p>",TextUtils.htmlEncode(cache.get_gcCode())); 
			else if (prefix.equalsIgnoreCase("OC"))
				theCache += "<hr><p>Opencaching.de link:<br/>"+String.format("<a href=\"http://www.opencaching.de/viewcache.php?wp=%s\">Cache details</a></p>",TextUtils.htmlEncode(cache.get_gcCode()));
		}
		return theCache;
	}
}
