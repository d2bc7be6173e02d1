/*
 * Builds a geocache record from a JSON object and holds the details it adds to its Cache
 * superclass: description, hint, status, counts, logs, trackables and waypoints. loadFromJSON
 * fills both inherited and own fields and converts each waypoint's coordinates to text. For multi
 * caches it may move the parking point onto a distant parking waypoint. Any exception during
 * loading yields null rather than a partial object. The list getters return the lists held by this
 * record, so changes made by callers alter it.
 */
package com.elviza.view.model;

import com.elviza.view.R;
import com.elviza.view.util.Util;

import java.io.Serializable;
import java.util.LinkedList;

import org.json.JSONArray;
import org.json.JSONObject;

public class SearchResult extends Cache implements Serializable {

	/**
	 * These defaults hold only for instances not built by loadFromJSON, which overwrites both
	 * through optInt and so sets 0 when the keys are absent.
	 */
	private int cacheLimit = 10000;
	private int inMinutes = 1440;
	private MyLocation cacheLocation;
	private int favorites = 0;
	private int numBugs = 0;
	private boolean logged = false;
	/**
	 * Raw text of the JSON the record was loaded from.
	 */
	private String json = "";
	private String description = "";
	private String hint = "";
	private String status = "";
	private LinkedList<JSONObject> logs = new LinkedList<JSONObject>();
	private LinkedList<JSONObject> bugs = new LinkedList<JSONObject>();
	private LinkedList<Waypoint> waypoints = new LinkedList<Waypoint>();

	/**
	 * Only the setter and getter in this class touch this value.
	 */
	private int curRotation = 0;

	public int getCacheLimit() {
		return cacheLimit;
	}

	public int getInMinutes() {
		return inMinutes;
	}

	public void setLocation(MyLocation location) {
		this.cacheLocation = location;
	}

	public MyLocation getLocation() {
		return cacheLocation;
	}

	public void setFavorites(int favorites) {
		this.favorites = favorites;
	}

	public int getFavorites() {
		return favorites;
	}

	public void setNumBugs(int bugs) {
		this.numBugs = bugs;
	}

	public int getNumBugs() {
		return numBugs;
	}

	public void setLogged(boolean logged) {
		this.logged = logged;
	}

	public boolean getLogged() {
		return logged;
	}

	public String getJSON() {
		return json;
	}

	public String getDescription() {
		return description;
	}

	public void setCurRotation(int curRotation) {
		this.curRotation = curRotation;
	}

	public int getCurRotation() {
		return this.curRotation;
	}

	public String getHint() {
		return hint;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getStatus() {
		return status;
	}

	public LinkedList<Waypoint> getWaypoints() {
		return waypoints;
	}

	public LinkedList<JSONObject> getLogs() {
		return logs;
	}

	public LinkedList<JSONObject> getBugs() {
		return bugs;
	}

	/**
	 * Any input that throws while loading gives null, e.g. an absent latitude: optString returns
	 * "" for a missing key, and Double.parseDouble("") throws NumberFormatException.
	 */
	public static SearchResult loadFromJSON(JSONObject c) {
		SearchResult cache = new SearchResult();
		try {
			cache.json = c.toString();
			cache.gcCode = c.optString("gccode");
			cache.name = c.optString("title");
			// parking and cacheLocation get separate instances from the same coordinates, so the
			// multi-cache step below can replace parking while cacheLocation keeps the listed
			// position.
			cache.parking = new MyLocation(Double.parseDouble(c
					.optString("latitude")),
					Double.parseDouble(c.optString("longitude")));
			cache.type = Constants
					.getCacheTypeFromString(c.optString("type"));
			cache.hint = c.optString("hint");
			cache.description = c.optString("description");

			cache.isLite = c.optBoolean("islite");
			cache.size = c.optInt("size");
			cache.difficulty = c.optDouble("difficulty");
			cache.terrain = c.optDouble("terrain");
			cache.favorites = c.optInt("favorites");
			cache.numBugs = c.optInt("bugs");

			{
				// Each trackable and log entry is stored as its raw JSONObject; a missing array
				// leaves the list empty, and optJSONObject returns null for an element that is not
				// an object.
				JSONArray b = c.optJSONArray("trackables");
				if (b != null) {
					for (int i = 0; i < b.length(); i++) {
						JSONObject t = b.optJSONObject(i);
						cache.bugs.add(t);
					}
				}
			}

			{
				JSONArray b = c.optJSONArray("logs");
				if (b != null) {
					for (int i = 0; i < b.length(); i++) {
						JSONObject t = b.optJSONObject(i);
						cache.logs.add(t);
					}
				}
			}

			cache.cacheLocation = new MyLocation(Double.parseDouble(c
					.optString("latitude")),
					Double.parseDouble(c.optString("longitude")));

			{
				JSONArray wayps = c.optJSONArray("waypoints");
				if (wayps != null) {

					for (int i = 0; i < wayps.length(); i++) {
						JSONObject w = wayps.optJSONObject(i);
						// Waypoints are numbered from 1 in array order.
						Waypoint waypoint = new Waypoint(i + 1);

						// Only the first two characters of the code become the prefix; shorter
						// codes, including "" when the code is missing, are used unchanged.
						String prefix = w.optString("code");
						if (prefix.length() > 2) {
							prefix = prefix.substring(0, 2);
						}
						waypoint.set_IDPrefix(prefix);

						String name = w.optString("name");
						// An empty name leaves the name the Waypoint was created with.
						if (name.length() > 0) {
							waypoint.set_name(name);
						}

						waypoint.set_instructions(w.optString("description"));

						// The type comes either as the parking-area text or as a number.
						if (w.optString("type").equals("Waypoint|Parking Area")) {
							waypoint.set_type(Constants.WaypointType.PARKING);
						} else {
							waypoint.set_type(Constants
									.getWaypointTypeFromInt(w.optInt("type")));
						}

						// Missing coordinates give NaN from optDouble, which the constructor
						// leaves unchanged and the formatters turn into the "??" placeholders; the
						// waypoint is given its position as these formatted strings.
						double lat = w.optDouble("latitude");
						double lon = w.optDouble("longitude");

						MyLocation l = new MyLocation(lat, lon);
						waypoint.set_formulalatitude(l.stringLatitudeWGS84());
						waypoint.set_formulalongitude(l.stringLongitudeWGS84());
						cache.waypoints.add(waypoint);
					}
				}
			}

			cache.cacheLimit = c.optInt("cachelimit");
			cache.inMinutes = c.optInt("inminutes");
			cache.status = c.optString("status");
			// found and logged both take the "found" flag; the date is read only for found caches
			// with a non-empty foundDate.
			cache.found = cache.logged = c.optBoolean("found");

			if (cache.found) {
				String date = c.optString("foundDate");
				if (date.length() > 0) {
					cache.date = Util.getMsFromJSONDate(date);
				}
			}

			// for multi caches, a distant parking waypoint becomes the
			// parking and the old parking becomes a plain waypoint
			if (cache.get_type() == Constants.CacheType.MULTI) {
				for (int i = 0; i < cache.waypoints.size(); i++) {
					Waypoint waypoint = cache.waypoints.get(i);
					if (waypoint.get_type() == Constants.WaypointType.PARKING) {
						MyLocation l = waypoint.get_location();
						if (l != null) {
							// The threshold is 10 metres, since distanceTo returns metres; a
							// parking waypoint closer than that is left unchanged.
							if (l.distanceTo(cache.parking) > 10) {
								// The old parking is copied before parking is reassigned, and the
								// same waypoint entry is reused to hold it as a plain waypoint
								// with prefix "00".
								MyLocation oldParking = new MyLocation(
										cache.parking.latitude,
										cache.parking.longitude);
								cache.parking = new MyLocation(l.latitude,
										l.longitude);
								waypoint.set_formulalatitude(oldParking
										.stringLatitudeWGS84());
								waypoint.set_formulalongitude(oldParking
										.stringLongitudeWGS84());
								waypoint.set_name(Model
										.getModel()
										.get_string(
												R.string.parking_replacement_name));
								waypoint.set_instructions(Model
										.getModel()
										.get_string(
												R.string.parking_replacement_information));
								waypoint.set_IDPrefix("00");
								waypoint.set_type(Constants.WaypointType.WAYPOINT);
							}
						}
						// Only the first parking waypoint is examined, whether or not it was
						// swapped.
						break;
					}
				}
			}
			return cache;

		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

}
