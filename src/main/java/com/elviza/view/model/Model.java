/*
 * Keeps the app's single shared model of geocaches and mirrors it to a SQLite-backed DBAdapter. It
 * tracks one current cache, its info, its 26-slot clue array and its waypoint list, plus a current
 * waypoint and clue. Most set_cache_* and set_waypoint_* methods write the database first and
 * change the in-memory object only when that write reports success, always on the current
 * selection, so a cache must be selected before they are used. set_context must run before any
 * database or preference call. It also turns an opened URL into cache data and reads or stores
 * user preferences and per-service login values.
 */
package com.elviza.view.model;

import android.content.Context;
import android.content.SharedPreferences;
import android.location.Location;
import android.net.Uri;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.util.Log;

import com.elviza.view.R;
import com.elviza.view.util.LocationProvider;
import com.elviza.view.util.Preferences;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedList;

/**
 * The model for the app.
 *
 */
public class Model {

	/**
	 * Created on the first getModel call; every later call returns this same instance.
	 */
	private static Model ref = null;
	
	private Context app_context;
	private	DBAdapter dbAdapter;
	
	/**
	 * Filled from the database by set_context; new caches and caches whose date changes are moved
	 * to the front.
	 */
	private LinkedList<Cache> cachelist = new LinkedList<Cache>();						// STORAGE: complete list of all caches
	private Cache curCache;																// current selected cache
	private CacheInfo curCacheInfo;														// current cache-info
	/**
	 * Replaced by the selected cache's clue array on each set_curCache.
	 */
	private Clue[] cluelist = new Clue[26];												// STORAGE: clue-list for current cache
	private LinkedList<Waypoint> waypointlist = new LinkedList<Waypoint>();				// STORAGE: waypoint-list for current cache
	private Waypoint curWaypoint;														// current selected waypoint
	private Clue curClue;																// current selected clue
	private long systemTimeLastUpdate;													// time of last currentTimeMillis()
	private MyLocation curLocation;														// store current gps-location
	// not a private variable - needed from anywhere
	public boolean URLLaunch;															// true if app was started via a URL-scheme
	/**
	 * Parameters held back by processURLCommand when a URL targets an existing cache; they are
	 * read again when it is called with pOverwriteParams true.
	 */
	private HashMap<String, String> GCOverwriteparameters;								// parameters for the elviZa URL-scheme when the Cache should be overwritten
	private LinkedList<SearchResult> curSearchResults;									// current loaded searchresults

	private Model()
	{
	}
	
	/**
	 * Callers still need set_context before anything that touches the database or preferences.
	 */
	public static Model getModel()
	{
		if (ref == null)
			ref = new Model();
		return ref;
	}
	
	/**
	 * Any clone attempt ends in CloneNotSupportedException, so the single instance can't be
	 * copied.
	 */
	public Object clone() throws CloneNotSupportedException
	{
		super.clone();
		throw new CloneNotSupportedException();
	}
	
	/**
	 * Opens the database and reloads cachelist from it, replacing whatever list was held before;
	 * the start location comes from the last coordinates saved in preferences.
	 */
	public void set_context(Context ctx)
	{
		app_context = ctx;
		dbAdapter = new DBAdapter(app_context);
		dbAdapter.open();

		curLocation = get_default_cache_location();
		systemTimeLastUpdate = 0;
		cachelist = dbAdapter.getCacheList();
	}
	
	public void close_db()
	{
		dbAdapter.close();
	}
	
	/**
	 * Null means the unit has not been resolved yet; see get_default_measuringUnit and
	 * invalidate_default_measuringUnit.
	 */
	Integer mDefaultMeasurementUnit;

	public Context get_context()
	{
		return app_context;
	}
	
	public boolean add_cache()
	{
		return add_cache(new Cache(), null);
	}

	public boolean add_cache(final Cache cache)
	{
		return add_cache(cache, null);
	}

	/**
	 * Runs the whole insert in one transaction: the cache row first, then the info row keyed by
	 * the new cache id. Only when both succeed is the cache added to the front of cachelist, made
	 * current and committed; otherwise the transaction is rolled back and false is returned.
	 */
	public boolean add_cache(Cache cache, CacheInfo cacheinfo)
	{
		boolean success = true;

		dbAdapter.startTransaction();

		if (cacheinfo == null) {
			if (cache instanceof SearchResult) {
				// A fresh, empty 26-slot clue array for the new cache.
				Clue[] cluelist = new Clue[26];
				SearchResult sr = (SearchResult) cache;
				Cache newCache = new Cache(sr);

				// Serial number -1 marks the cache's own location; get_previous_waypoint relies on
				// this value.
				Waypoint cacheLocation = new Waypoint(-1);
				cacheLocation.set_name(get_string(R.string.cache));
				// For multi and puzzle caches only the first 8 characters of the latitude text and
				// 9 of the longitude text are kept; other types keep the full strings.
				if (sr.type == Constants.CacheType.MULTI || sr.type == Constants.CacheType.PUZZLE) {
					cacheLocation.set_formulalatitude(sr.getLocation().stringLatitudeWGS84().substring(0, 8));
					cacheLocation.set_formulalongitude(sr.getLocation().stringLongitudeWGS84().substring(0, 9));
				}
				else {
					cacheLocation.set_formulalatitude(sr.getLocation().stringLatitudeWGS84());
					cacheLocation.set_formulalongitude(sr.getLocation().stringLongitudeWGS84());
				}

				CacheInfo newCacheInfo = new CacheInfo(-1L, cacheLocation, sr.getDescription(), "", sr.getHint(), cluelist, sr.getWaypoints());
				cache = newCache;
				cacheinfo = newCacheInfo;
			} else {
				CacheInfo newCacheInfo = new CacheInfo(-1L);
				cacheinfo = newCacheInfo;
			}
		}

		// A cache counts as lite when its description is empty.
		cache.set_isLite((cacheinfo.get_description().length() <= 0));
		
		// A negative id means the insert failed.
		long newID = dbAdapter.add_cache(cache);
		if (newID >= 0)
		{
			cache.set_id(newID);
			cacheinfo.set_cacheId(newID);
			long infoid = dbAdapter.add_cacheinfo(cacheinfo);
			if (infoid >= 0)
				cachelist.addFirst(cache);
			else
				success = false;
		}
		else
			success = false;
			
		// Selecting happens before commit, so set_curCache reads the new info back inside the same
		// open transaction.
		if (success) {
			set_curCache(cache);
			dbAdapter.commit();
		} else
			dbAdapter.rollback();
		
		return success;
	}
	
	/*
	 * Tries to find a cache that matches the gcCode of the given search
	 * result. If it does not exist, it is created. Otherwise, the
	 * cache is updated. If an existing cache is locked, it will not be updated
	 * 
	 * @param sr search result to write to db
	 * @returns true if successful, false otherwise (cache is locked, or creation
	 * failed)
	 */
	public boolean add_or_update_cache_with_searchresult(SearchResult sr)
	{
		// The lookup ignores case, so codes differing only in case count as the same cache.
		Cache c = getCache(sr.get_gcCode());
		if (c == null) {
			return add_cache(sr);
		}

		if (c.get_locked()) {
			return false;
		}
		// The set_cache_* and waypoint setters below all act on curCache, so it must be selected
		// first.
		set_curCache(c);
		if (!curCache.get_gcCode().equalsIgnoreCase(sr.get_gcCode())){
			// should never happen, just being paranoid here
			Log.e("MODEL", "update cache failure, codes not equal, bailing out");
			return false;
		}
		// Each setter writes on its own, outside any transaction; one that fails leaves the others
		// applied.
		set_cache_gcCode(sr.get_gcCode());
		set_cache_name(sr.get_name());
		set_cache_type(sr.get_type());
		set_cache_hint(sr.getHint());
		set_cache_description(sr.getDescription());
		set_cache_size(sr.get_size());
		set_cache_difficulty(sr.get_difficulty());
		set_cache_terrain(sr.get_terrain());

		LinkedList<Waypoint> list = sr.getWaypoints();
		// Only waypoints whose ID prefix is not yet in the list are added; a null or empty prefix
		// never matches, so such a waypoint is added on each update.
		for (int i = 0; i < list.size(); i++) {
			Waypoint wp = list.get(i);
			// Does that waypoint have a corresponding record yet?
			// if yes: do nothing
			if (getWaypointWithIdPrefix(wp.get_IDPrefix()) == null){
			// if no create a new one:
				if (add_waypoint() != null){
					// add_waypoint selected the new waypoint, so these setters fill it in.
					set_waypoint_idPrefix(wp.get_IDPrefix());
					set_waypoint_formulalatitude(wp.get_formulalatitude());
					set_waypoint_formulalongitude(wp.get_formulalongitude());
					set_waypoint_name(wp.get_name());
					set_waypoint_type(wp.get_type());
					String description = wp.get_instructions();
					// Empty instructions are skipped, leaving the new waypoint's default.
					if (description != null && description.length() > 0) {
						set_waypoint_instructions(description);
					}
				}
			}
		}
		// An update can set the found flag but never clears it.
		if (sr.get_found() && !curCache.get_found()){
			set_cache_found(true);
		}
		return true;
	}
	
	/**
	 * The image folder named by the cache id is removed first, whatever the result of the database
	 * delete; the list entry is dropped only when the database delete succeeds.
	 */
	public void delete_cache(Cache cache)
	{
		deleteImageCacheNamed(cache.get_id() + "");
		if (dbAdapter.delete_cache(cache.get_id()))
			cachelist.remove(cache);
	}
	
	/**
	 * Swaps serial numbers in the database only; the in-memory caches keep their old values. With
	 * c1 at 3 and c2 at 7, s keeps 3 before c1 is set to 7, then c2 gets 3.
	 */
	public void swap_caches(Cache c1, Cache c2) {
		long s = c1.get_serialnr();
		dbAdapter.set_cache_serialnr(c1.get_id(), c2.get_serialnr());
		dbAdapter.set_cache_serialnr(c2.get_id(), s);
	}

	public LinkedList<Cache> search_caches(String text) {
		return dbAdapter.search_caches(text);
	}

	/**
	 * Serial numbers are 1-based and equal list position plus one: with 3 waypoints the new one
	 * gets 4 and index 3 becomes current. Needs a current cache; returns null when the database
	 * insert fails.
	 */
	public Waypoint add_waypoint()
	{
		Waypoint neu = new Waypoint(get_waypointlist().size() + 1);
		if (dbAdapter.add_waypoint(curCache.get_id(), neu) != -1)
		{
			get_waypointlist().add(neu);
			set_curWaypoint(neu.get_serialnr() - 1);
			return get_curCacheInfo().addNewWayPoint(neu);
		}
		else
			return null;
	}
	
	/**
	 * After removal the following waypoints are renumbered in ascending order so serial stays
	 * index plus one. Deleting index 1 from serials 1,2,3,4 turns 3 into 2 and then 4 into 3; each
	 * target serial is already free when its row is renamed, since the setter finds the row by its
	 * old serial. curWaypoint is left on the last renumbered waypoint.
	 */
	public void delete_waypoint(int index)
	{
		dbAdapter.delete_waypoint(curCache.get_id(), get_waypointlist().get(index).get_serialnr());
		get_waypointlist().remove(index);
		for (int i = index; i < get_waypointlist().size(); i++)
		{
			set_curWaypoint(i);
			set_waypoint_serialnr(i+1);
		}
		
		// With nothing found any more, the cache goes back to not started.
		if (is_new())
			set_cache_hasstarted(false);
	}
	
	/**
	 * Moves the list entry first, then rewrites every serial by row id inside one transaction.
	 * Moving A,B,C from 0 to 2 gives B,C,A with serials 1,2,3. The in-memory serials change only
	 * after commit; on failure the list move is undone. Equal, out-of-range or single-entry calls
	 * do nothing.
	 */
	public void move_waypoint(int src, int dst) {
		if (src == dst)
			return;

		boolean successful = true;
		int end = get_waypointlist().size();
		if (end <= 1)
			return;
		if (src < 0 || src >= end || dst < 0 || dst >= end)
			return;

		Waypoint w = waypointlist.remove(src);
		waypointlist.add(dst, w);

		dbAdapter.startTransaction();
		for (int i = 0; i < end && successful; i++) {
			w = waypointlist.get(i);
			successful = dbAdapter.set_waypoint_serialnr(w.get__id(), i + 1);
		}

		if (successful) {
			dbAdapter.commit();
			for (int i = 0; i < end; i++) {
				w = waypointlist.get(i);
				w.set_serialnr(i + 1);
			}
		} else {
			dbAdapter.rollback();
			w = waypointlist.remove(dst);
			waypointlist.add(src, w);
		}
	}

	public boolean containsCache(String gcCode)
	{
		Cache c = getCache(gcCode);
		return (c != null);
	}
	
	/**
	 * Linear search ignoring case; the first match wins, no match gives null.
	 */
	public Cache getCache(String gcCode)
	{
		for (Cache c : cachelist)
		{
			if (c.get_gcCode().equalsIgnoreCase(gcCode))
				return c;
		}
		return null;
	}

	public Cache getCache(long cacheid)
	{
		for (Cache c : cachelist)
		{
			if (c.get_id() == cacheid)
				return c;
		}
		return null;
	}

	/**
	 * Returns the live list, so changes made by the caller change the model.
	 */
	public LinkedList<Cache> get_cachelist()
	{
		return cachelist;
	}
	
	public Clue[] get_cluelist()
	{
		return cluelist;
	}
	
	public LinkedList<Waypoint> get_waypointlist()
	{
		return waypointlist;
	}

	/**
	 * Null or empty prefixes find nothing; otherwise the match is exact and case-sensitive, and
	 * the first hit is returned.
	 */
	public Waypoint getWaypointWithIdPrefix(String idPrefix){
		if (idPrefix == null || idPrefix.length() == 0) return null;
		for (Waypoint wp : get_waypointlist()) {
			if (idPrefix.equals(wp.get_IDPrefix())){
				return wp;
			}
		}
		return null;
	}

	public String get_string(int stringid)
	{
		return app_context.getString(stringid);
	}
	
	/**
	 * Reads from the database each time instead of returning curCacheInfo.
	 */
	public CacheInfo get_cacheinfo(long cacheid)
	{
		return dbAdapter.getCacheInfo(cacheid);
	}


	public Cache get_curCache()
	{
		return curCache;
	}

	public CacheInfo get_curCacheInfo()
	{
		return curCacheInfo;
	}
	
	public Clue get_curClue()
	{
		return curClue;
	}
	
	public Waypoint get_curWaypoint()
	{
		return curWaypoint;
	}
	
	public void set_curSearchResults(final LinkedList<SearchResult> list)
	{
		curSearchResults = list;
	}
	
	public LinkedList<SearchResult> get_curSearchResults()
	{
		return curSearchResults;
	}

	/**
	 * The clue array and waypoint list are swapped for those of the new cache, but curWaypoint and
	 * curClue are not reset and may still point into the old cache. The id is saved in preferences
	 * as current_cache_id.
	 */
	public void set_curCache(final Cache c)
	{
		curCache = c;
		curCacheInfo = dbAdapter.getCacheInfo(c.get_id());
		cluelist = curCacheInfo.get_clues();
		waypointlist = curCacheInfo.get_waypoints();

		Preferences.setPreference(get_context(), "current_cache_id", c.get_id());
	}

	/**
	 * Reads the cache from the database rather than from cachelist.
	 */
	public void set_curCache(long cacheid) 
	{
		set_curCache(dbAdapter.getCache(cacheid));
	}

	/**
	 * Clamps the index into the array: -5 becomes 0 and 30 becomes 25 for 26 slots. The chosen
	 * slot may hold null.
	 */
	public void set_curClue(final int index)
	{
		int pos = index;
		if (pos < 0)
			pos = 0;
		if (pos >= cluelist.length)
			pos = cluelist.length - 1;
		curClue = cluelist[pos];
	}
	
	/**
	 * A negative index selects the cache location; an index past the end selects the last
	 * waypoint, e.g. 7 with 3 waypoints gives index 2; an empty list gives null.
	 */
	public void set_curWaypoint(final int index)
	{
		if (index < 0)
		{
			curWaypoint = curCacheInfo.get_cache_location();
			if (curCacheInfo.get_cache_location() == null)
				System.out.println("ISNULLLLL!");
		}
		else if (index < waypointlist.size())
			curWaypoint = waypointlist.get(index);
		else
			if (waypointlist.size() > 0)
				curWaypoint = waypointlist.get(waypointlist.size() - 1);
			else
				curWaypoint = null;
	}
	
	/**
	 * indexOf returns -1 for a waypoint not in the list, which selects the cache location.
	 */
	public void set_curWaypoint(final Waypoint wp)
	{
		set_curWaypoint(waypointlist.indexOf(wp));
	}
	
	/**
	 * Defaults to serial-number order. For distance order each cache in clist first gets its
	 * distance from the parking spot to the last known position, or to 0,0 when there is none, so
	 * the comparator only works for the list passed in.
	 */
	public Comparator<Cache> get_cache_sort_comparator(final int sort_order, LinkedList<Cache> clist)
	{
		Comparator<Cache> comparator = Cache.CacheSerialnrComparator;
		switch (sort_order) {
			case Constants.SORT_GCCODE: comparator = Cache.CacheGCCodeComparator; break;
			case Constants.SORT_NAME: comparator = Cache.CacheNameComparator; break;
			case Constants.SORT_STATUS: comparator = Cache.CacheStatusComparator; break;
			case Constants.SORT_DISTANCE:
				Location location = LocationProvider.getInstance().getLastLocation();
				MyLocation myLocation;
				if (location != null) {
					myLocation = new MyLocation(location.getLatitude(),
							location.getLongitude());
				} else {
					myLocation = new MyLocation(0.0, 0.0);
				}
				
				for (Cache c : clist) {
					c.set_distance(c.get_parking().distanceTo(myLocation));
				}
				comparator = Cache.CacheDistanceComparator;
				break;
		}
		
		return comparator;
	}
	
	
	public Cache get_cache(long id) {
		for (Cache c : get_cachelist())
			if (c.get_id() == id)
				return c;
		return null;
	}
	
	/**
	 * Pattern for the setters below: database first, in-memory object only on success, always on
	 * curCache.
	 */
	public void set_cache_gcCode(final String gccode)
	{
		if (dbAdapter.set_cache_gcCode(curCache.get_id(), gccode))
			curCache.set_gcCode(gccode);
	}
	
	public void set_cache_name(final String name)
	{
		if (dbAdapter.set_cache_name(curCache.get_id(), name))
			curCache.set_name(name);
	}

	public void set_cache_parking(final double latitude, final double longitude)
	{
		MyLocation parking = new MyLocation(latitude, longitude);
		if (dbAdapter.set_cache_parking(curCache.get_id(), parking))
			curCache.set_parking(parking);
	}

	public void set_cache_type(final Constants.CacheType type)
	{
		if (dbAdapter.set_cache_type(curCache.get_id(), type))
			curCache.set_type(type);
	}

	/**
	 * Marking found also stamps the date, moving the cache to the front, and marks it started;
	 * clearing it resets started only when no waypoint is found either.
	 */
	public void set_cache_found(final boolean found)
	{
		if (dbAdapter.set_cache_found(curCache.get_id(), found))
		{
			curCache.set_found(found);
			if (found) {
				set_cache_date(now());
				if (!curCache.get_hasStarted()) 
					set_cache_hasstarted(true);
			}
			else
				if (is_new())
					set_cache_hasstarted(false);
		}
	}

	public void set_cache_locked(final boolean locked)
	{
		if (dbAdapter.set_cache_locked(curCache.get_id(), locked))
			curCache.set_locked(locked);
	}

	public void set_cache_hasstarted(final boolean hasstarted)
	{
		if (dbAdapter.set_cache_hasstarted(curCache.get_id(), hasstarted))
			curCache.set_hasStarted(hasstarted);
	}
	
	/**
	 * Moves curCache to the front of cachelist, so the most recently dated cache comes first.
	 */
	public void set_cache_date(final long date)
	{
		if (dbAdapter.set_cache_date(curCache.get_id(), date))
		{
			curCache.set_date(date);
			cachelist.remove(curCache);
			cachelist.addFirst(curCache);
		}
	}

	/**
	 * Changing the description also recomputes the lite flag.
	 */
	public void set_cache_description(final String description)
	{
		if (dbAdapter.set_cache_description(curCache.get_id(), description))
		{
			curCacheInfo.set_description(description);
			set_cache_islite(description.length() <= 0);
		}
	}
	
	public void set_cache_hint(final String hint)
	{
		if (dbAdapter.set_cache_hint(curCache.get_id(), hint))
			curCacheInfo.set_hint(hint);
	}
	
	public void set_cache_notes(final String notes)
	{
		if (dbAdapter.set_cache_notes(curCache.get_id(), notes))
			curCacheInfo.set_notes(notes);
	}
	
	public void set_cache_size(final int size)
	{
		if (dbAdapter.set_cache_size(curCache.get_id(), size))
			curCache.set_size(size);
	}
	
	public void set_cache_difficulty(final double difficulty)
	{
		if (dbAdapter.set_cache_difficulty(curCache.get_id(), difficulty))
			curCache.set_difficulty(difficulty);
	}
	
	public void set_cache_terrain(final double terrain)
	{
		if (dbAdapter.set_cache_terrain(curCache.get_id(), terrain))
			curCache.set_terrain(terrain);
	}
	
	public void set_cache_islite(final boolean islite)
	{
		if (dbAdapter.set_cache_islite(curCache.get_id(), islite))
			curCache.set_isLite(islite);
	}
	
	/**
	 * Clue rows are found by the current cache id and the current clue's name, so curClue must be
	 * set.
	 */
	public void set_clue_formula(final String formula)
	{
		if (dbAdapter.set_clue_formula(curCache.get_id(), curClue.get_name(), formula))
			curClue.set_formula(formula);
	}
	
	/**
	 * Waypoint rows are found by the cache id and curWaypoint's current serial number, so that
	 * serial must match the database.
	 */
	public void set_waypoint_serialnr(final int serialnr)
	{
		if (dbAdapter.set_waypoint_serialnr(curCache.get_id(), curWaypoint.get_serialnr(), serialnr))
			curWaypoint.set_serialnr(serialnr);
	}
	
	public void set_waypoint_name(final String name)
	{
		if (dbAdapter.set_waypoint_name(curCache.get_id(), curWaypoint.get_serialnr(), name))
			curWaypoint.set_name(name);
	}
	
	public void set_waypoint_type(final Constants.WaypointType type)
	{
		if (dbAdapter.set_waypoint_type(curCache.get_id(), curWaypoint.get_serialnr(), type))
			curWaypoint.set_type(type);
	}
	
	/**
	 * Mirrors set_cache_found: found stamps the cache date and marks it started; clearing resets
	 * started only if nothing else is found.
	 */
	public void set_waypoint_found(final boolean found)
	{
		if (dbAdapter.set_waypoint_found(curCache.get_id(), curWaypoint.get_serialnr(), found))
		{
			curWaypoint.set_found(found);
			if (found) {
				set_cache_date(now());
				if (!curCache.get_hasStarted()) 
					set_cache_hasstarted(true);
			}
			else
				if (is_new())
					set_cache_hasstarted(false);	
		}
	}
	
	public void set_waypoint_instructions(final String instructions)
	{
		if (dbAdapter.set_waypoint_instructions(curCache.get_id(), curWaypoint.get_serialnr(), instructions))
			curWaypoint.set_instructions(instructions);
	}
	
	public void set_waypoint_measUnit(final int measUnit)
	{
		if (dbAdapter.set_waypoint_measUnit(curCache.get_id(), curWaypoint.get_serialnr(), measUnit))
			curWaypoint.set_measuringUnit(measUnit);
	}
	
	public void set_waypoint_isProjection(final boolean isProjection)
	{
		if (dbAdapter.set_waypoint_isProjection(curCache.get_id(), curWaypoint.get_serialnr(), isProjection))
			curWaypoint.set_isProjection(isProjection);
	}

	public void set_waypoint_isOffsetProj(final boolean isOffsetProj)
	{
		if (dbAdapter.set_waypoint_isOffsetProj(curCache.get_id(), curWaypoint.get_serialnr(), isOffsetProj))
			curWaypoint.set_isOffsetProj(isOffsetProj);
	}
	
	public void set_waypoint_formulalatitude(final String formulalatitude)
	{
		if (dbAdapter.set_waypoint_formulalatitude(curCache.get_id(), curWaypoint.get_serialnr(), formulalatitude))
			curWaypoint.set_formulalatitude(formulalatitude);
	}

	public void set_waypoint_formulalongitude(final String formulalongitude)
	{
		if (dbAdapter.set_waypoint_formulalongitude(curCache.get_id(), curWaypoint.get_serialnr(), formulalongitude))
			curWaypoint.set_formulalongitude(formulalongitude);
	}
	
	public void set_waypoint_formulabearing(final String formulabearing)
	{
		if (dbAdapter.set_waypoint_formulabearing(curCache.get_id(), curWaypoint.get_serialnr(), formulabearing))
			curWaypoint.set_formulabearing(formulabearing);
	}
	
	public void set_waypoint_formuladistance(final String formuladistance)
	{
		if (dbAdapter.set_waypoint_formuladistance(curCache.get_id(), curWaypoint.get_serialnr(), formuladistance))
			curWaypoint.set_formuladistance(formuladistance);
	}
	
	public void set_waypoint_formulalatoffset(final String formulalatoffset)
	{
		if (dbAdapter.set_waypoint_formulalatoffset(curCache.get_id(), curWaypoint.get_serialnr(), formulalatoffset))
			curWaypoint.set_formulalatoffset(formulalatoffset);
	}

	public void set_waypoint_formulalonoffset(final String formulalonoffset)
	{
		if (dbAdapter.set_waypoint_formulalonoffset(curCache.get_id(), curWaypoint.get_serialnr(), formulalonoffset))
			curWaypoint.set_formulalonoffset(formulalonoffset);
	}

	/**
	 * Held in memory only; the error code and text are not written to the database.
	 */
	public void set_waypoint_errorCode(final FormulaError errorCode)
	{
		curWaypoint.set_errorCode(errorCode);
	}
	
	public void set_waypoint_errorString(final String errorString)
	{
		curWaypoint.set_errorString(errorString);
	}
	
	public void set_waypoint_fromWaypoint(final String fromWaypoint)
	{
		if (dbAdapter.set_waypoint_fromWaypoint(curCache.get_id(), curWaypoint.get_serialnr(), fromWaypoint))
			curWaypoint.set_fromWaypoint(fromWaypoint);
	}

	public void set_waypoint_idPrefix(final String idPrefix)
	{
		if (dbAdapter.set_waypoint_IDPrefix(curCache.get_id(), curWaypoint.get_serialnr(), idPrefix))
			curWaypoint.set_IDPrefix(idPrefix);
	}

	protected Waypoint get_waypoint(int index)
	{
		return waypointlist.get(index);
	}
	
	/**
	 * Serial -1, the cache location, gives the last waypoint or null if there is none; serial 1
	 * has no previous one; serial n maps to index n-2, so serial 3 gives the waypoint at index 1.
	 */
	public Waypoint get_previous_waypoint(Waypoint curWayPoint)	{
		int serialnr = curWayPoint.get_serialnr();

		//Cache location: the previous one is the last waypoint, if any
		if (serialnr == -1)	{
			return (waypointlist.isEmpty() ? null : waypointlist.getLast());
		}
		//No previous waypoint
		else if (serialnr < 2) {
			return null;
		}
		else {
			return waypointlist.get(serialnr - 2);
		}
	}

	/**
	 * An unknown waypoint, the cache location included, has indexOf -1 and so yields the first
	 * waypoint; after the last one, or with an empty list, the cache location comes back.
	 */
	public Waypoint get_next_waypoint(Waypoint curWayPoint)	{
		Waypoint waypoint;

		int idx = waypointlist.indexOf(curWayPoint) + 1;

		if (idx <= waypointlist.size()-1) {
			// normal waypoint
			waypoint = waypointlist.get(idx);
		} else {
			// past the last waypoint: cache location
			waypoint = curCacheInfo.get_cache_location();
		}
		return waypoint;
	}

	/**
	 * No previous waypoint means the parking spot, so its label is used.
	 */
	public String get_previous_waypoint_name(Waypoint curWayPoint)	{
		Waypoint prevWayPoint = get_previous_waypoint(curWayPoint);
		return (prevWayPoint == null) ? get_string(R.string.WPNAME_parking) : prevWayPoint.get_name();
	}

	/**
	 * Index 0 means the parking spot, -1 the last waypoint, which needs a non-empty list, and any
	 * other index the waypoint before it.
	 */
	protected MyLocation get_previous_waypoint_location(final int index)
	{
		if (index == 0)
			return curCache.get_parking();
		else
			if (index == -1)
				return waypointlist.getLast().get_location();
			else
				return waypointlist.get(index - 1).get_location();
	}
	
	protected String get_previous_waypoint_name(final int index)
	{
		if (index == 0)
			return get_string(R.string.WPNAME_parking);
		else
			if (index == -1)
				return waypointlist.getLast().get_name();
			else
				return waypointlist.get(index - 1).get_name();
	}

	
	/**
	 * An empty new preference falls back to the older integer setting and is not cached. Otherwise
	 * a value equal to the meter label gives METER, anything else FOOT, and the result is kept
	 * until invalidate_default_measuringUnit.
	 */
	public int get_default_measuringUnit()
	{
		if (mDefaultMeasurementUnit == null)
		{
			final SharedPreferences gcPrefs = PreferenceManager.getDefaultSharedPreferences(get_context());
			String s = gcPrefs.getString("measurement_unit_new", "");

			if ("".equals(s)) {
				return Preferences.getPreferenceInt(app_context,"measurement_unit");
			}
			
			mDefaultMeasurementUnit = (get_context().getString(R.string.meter).equals(s)) ? Constants.METER : Constants.FOOT;
		}

		return mDefaultMeasurementUnit;
	}
	
	public void invalidate_default_measuringUnit() {
		mDefaultMeasurementUnit = null;
	}

	/**
	 * Built from the last latitude and longitude stored as floats in preferences.
	 */
	public MyLocation get_default_cache_location()
	{
		float lat = Preferences.getPreferenceFloat(app_context, "last_latitude");
		float lon = Preferences.getPreferenceFloat(app_context, "last_longitude");
		return new MyLocation(lat, lon);
	}

	public String get_default_cache_gcCode()
	{
		return Preferences.getPreference(app_context, "cache_code");
	}

	public double get_default_waypoint_latitude()
	{
		return Preferences.getPreferenceFloat(app_context,"last_latitude");
	}
	
	public double get_default_waypoint_longitude()
	{
		return Preferences.getPreferenceFloat(app_context,"last_longitude");
	}
	
	public String get_default_mailaddress()
	{
		return Preferences.getPreference(app_context, "mail_address");
	}

	public void set_default_mailaddress(final String s)
	{
		Preferences.setPreference(app_context, "mail_address", s);
	}

	/**
	 * Values go into the private tokens preferences under servicename plus _token, _user or
	 * _membertype; a null argument leaves the stored value as it was. apply writes in the
	 * background.
	 */
	public void store_user_info_for_service(final String servicename, final String user, final String token, String membertype)
	{
		SharedPreferences p = app_context.getSharedPreferences("tokens", Context.MODE_PRIVATE);
		SharedPreferences.Editor e = p.edit();
		if (token != null)
			e.putString(servicename + "_token", token);
		if (user != null)
			e.putString(servicename + "_user", user);
		if (membertype != null)
			e.putString(servicename + "_membertype", membertype);
		e.apply();
	}

	public String get_username_for_service(final String servicename)
	{
		SharedPreferences p = app_context.getSharedPreferences("tokens", Context.MODE_PRIVATE);
		return p.getString(servicename + "_user", "");
	}

	/**
	 * Returns 0 when no token has been stored.
	 */
	public String get_accestoken_for_service(final String servicename)
	{
		SharedPreferences p = app_context.getSharedPreferences("tokens", Context.MODE_PRIVATE);
		return p.getString(servicename + "_token", "0");
	}

	public String get_membertype_for_service(final String servicename)
	{
		SharedPreferences p = app_context.getSharedPreferences("tokens", Context.MODE_PRIVATE);
		return p.getString(servicename + "_membertype", "");
	}


	public long now()
	{
		return System.currentTimeMillis();
	}
	
	/**
	 * True only when no waypoint and not the cache itself is marked found.
	 */
	private boolean is_new() {
		for (Waypoint w : waypointlist) {
			if (w.get_found())
				return false;
		}
		return !curCache.get_found();
	}
	
	/**
	 * The encoded query is split on & and each part at its first =, with key and value
	 * URL-decoded; parts without = are skipped and a repeated key keeps its last value. For
	 * id=abc&n=a%20b the map holds id abc and n "a b". URLLaunch is reset first, so a null URL or
	 * host leaves it false.
	 */
	public boolean handleOpenURL(Uri pURL) throws UnsupportedEncodingException 
	{
		URLLaunch = false;
		if (pURL != null)
		{
			String host = pURL.getHost();
			if (host != null)
			{
				String command = pURL.getPath();
				String query = pURL.getEncodedQuery();
				HashMap<String, String> parameters = new HashMap<String, String>();
				// check parameters
				if (query != null)
				{
					String[] pairs = query.split("&");
					String key;
					String val;
					for (String pair : pairs) 
					{
						int pos = pair.indexOf('=');
						if (pos != -1)
						{
							key = URLDecoder.decode(pair.substring(0, pos),"UTF-8");
							val = URLDecoder.decode(pair.substring(pos+1, pair.length()), "UTF-8");
							parameters.put(key, val);
						}
					}
				}
								
				URLLaunch = processURLCommand(host, command, parameters, false);
				
			}
		}
		return URLLaunch;		
	}
	
	/**
	 * Acts only on the listed host and path pairs and needs a non-empty id. A known id selects
	 * that cache; an unknown one creates and selects a blank cache. Locked caches return false.
	 * For an existing cache on a first call the parameters are stashed and false is returned, so
	 * the caller can call again with pOverwriteParams true; otherwise they are stored on the cache
	 * and true is returned.
	 */
	public boolean processURLCommand(String host, String command, HashMap<String,String>parameters, boolean pOverwriteParams)
	{
		if ((host.equalsIgnoreCase("add") || host.equalsIgnoreCase("www.app-host.example")) &&
			(command.equalsIgnoreCase("/cache") || command.equalsIgnoreCase("/add/cache")))
		{
			if(pOverwriteParams)parameters=GCOverwriteparameters;

			String id = parameters.get("id");

			// has a valid GC-Code 
			if (id != null && id.length() > 0)
			{
				Cache c = null;
				boolean gc_existing = false;
				// find existing Cache
				c = getCache(id);
				if (c != null)
					gc_existing = true;
				
				// create new Cache
				if (c == null)
					if (add_cache())
						c=get_curCache();

				if (c == null)
					return false; // something went wrong	

				set_curCache(c);
				
				// check locked status, return if locked
				if (c.get_locked())
					return false;
					
				// if GC already exists, check if we have to show overwrite	

				if (gc_existing && !pOverwriteParams){
					// store and show overwrite dialog
					GCOverwriteparameters = parameters;
					return false;
				}

				
				c.store_parameters(parameters);
				
				return true;
			}
		}
		return false;
	}
	
	public HashMap<String,String>get_overwriteparams() {
		return GCOverwriteparameters;
	}

	/**
	 * Deletes the top-level files of the named folder under external storage, then the folder
	 * itself. A missing folder still counts as success; only a SecurityException gives false, and
	 * the results of the single deletes are not checked.
	 */
	private boolean deleteImageCacheNamed (String inDirectory) {
		boolean success;
		
		String path = Environment.getExternalStorageDirectory().toString() + 
		"/Android/data/com.elviza.view/files/" + inDirectory;
		File directory = new File(path);
		File[] files;
		try{
			// if a imagecache exists, it should be a directory
			if (directory.exists() && directory.isDirectory()) {
				files = directory.listFiles();
				
				// there should be no subfolders, etc.
				// it is a simple imagefolder
				for (File file : files) {
					file.delete();
				}
				
				directory.delete();
			}
			success = true;
		}catch(SecurityException e){
			success = false;
		}
		
		return success;
	}
}
