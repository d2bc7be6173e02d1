package com.elviza.view.model;

import com.elviza.view.model.Constants.CacheType;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;

/**
 * Object to reference a cache on opencaching or a portal with a unique id and a gccode
 *
 */
public class Cache implements Comparable<Cache>{

  /**
   * The unique id of the cache. Is used for retrieving the cacheInfo
   */
  protected long id;
  /**
   * The human readable code of the cache that is visible on the web
   */
  protected String gcCode;
  /**
   * The name of the cache
   */
  protected String name;
  /**
   * Defaults to UNKNOWN in the no-argument constructor.
   */
  protected Constants.CacheType type;
  // The date the cache was published
  protected long date;
  // Whether the player has found the cache somewhere in the past
  protected boolean found;
  // Whether a moderator has locked the cache
  protected boolean locked;
  // Whether the player has started a cache
  protected boolean hasStarted;
  // The location where the player has parked his car
  protected MyLocation parking;
  // The size of the box
  protected int size;
  // The difficulty rating
  protected double difficulty;
  // The terrain rating
  protected double terrain;
  // The serialnr is only set when there are multiple entries of the cache in the local db
  protected long serialnr;

  /**
   * Starts true; only the full constructor can set it false.
   */
  protected boolean isLite = true;
  
  /**
   * Defaults come from the model; -1 for size and ratings means undefined, and id stays 0.
   */
  public Cache(){
	  isLite = true;
    gcCode = Model.getModel().get_default_cache_gcCode();
    name = "";
    type = Constants.CacheType.UNKNOWN;
    date = Model.getModel().now();
    found =false;
    locked = false;
    hasStarted = false;
    parking = Model.getModel().get_default_cache_location();
    // The size of the box
    size = -1;
    // The difficulty rating. default -1 for undefined difficulty
    difficulty = -1.0;
    // The terrain rating
    terrain = -1.0;
    isLite = true;
    distance = 0;
  }
  
  // import all relevant information for the cache from the calling object
  public Cache(SearchResult searchResult){
    // Copies every field from the search result; the distance starts at 0.
    this(searchResult.get_id(), 
        searchResult.get_gcCode(),
        searchResult.get_name(),
        searchResult.get_type(),
        searchResult.get_date(),
        searchResult.get_found(),
        searchResult.get_locked(),
        searchResult.get_hasStarted(),
        searchResult.get_parking(),
        searchResult.get_size(),
        searchResult.get_difficulty(),
        searchResult.get_terrain(),
        searchResult.get_isLite(),
        searchResult.get_serialnr());
  }

  // initialize a cache with all parameters set externally
  protected Cache(long id, String gcCode, String name, CacheType type, long date,
         boolean found, boolean locked, boolean hasStarted, MyLocation parking, int size,
         double diff, double terr, boolean isLite, long serialnr){
	  // Distance is not a parameter and always starts at 0.0.
	  this.id = id;
    this.gcCode = gcCode;
    this.name = name;
    this.type = type;
    this.date = date;
    this.found = found;
    this.locked = locked;
    this.hasStarted = hasStarted;
    this.parking = parking;
    this.size = size;
    this.difficulty = diff;
    this.terrain = terr;
    this.isLite = isLite;
    this.distance = 0.0;
    this.serialnr = serialnr;
  }

  /**
   * fill in or change the parameters received from the parser, but only if the cache
   * is not locked
   * @param result
   */
  public void store_parameters(HashMap<String, String> result){
    // If the cache is locked, no changes are allowed
    if(locked) return;
    // Kept until after the loop, so a date is applied only once every key is handled.
    Date tmpDate = null;
    // Put the data locally
    for(String key:result.keySet()){
      // Every value is written to the model's current cache, not to this object.
      String value = result.get(key);
      // TODO: Check if it is necessary to store all this data to the cache.
      // In case this is only push data to the current cacheinfo, then it should be forwarded directly

      if(key.equalsIgnoreCase("id")){
        Model.getModel().set_cache_gcCode(value);
      } else
      if(key.equalsIgnoreCase("name")){
        Model.getModel().set_cache_name(value);
      } else
      if(key.equalsIgnoreCase("type")){
        // Matching ignores case; any other type value becomes UNKNOWN.
        if(value.equalsIgnoreCase("multi")){
          Model.getModel().set_cache_type(CacheType.MULTI);
        } else
        if(value.equalsIgnoreCase("traditional")){
          Model.getModel().set_cache_type(CacheType.TRADITIONAL);
        } else
        if(value.equalsIgnoreCase("puzzle")){
          Model.getModel().set_cache_type(CacheType.PUZZLE);
        } else
        if(value.equalsIgnoreCase("earth")){
          Model.getModel().set_cache_type(CacheType.EARTH);
        } else {
          Model.getModel().set_cache_type(CacheType.UNKNOWN);
        }

      } else
      if(key.equalsIgnoreCase("date")){
        // parse date to timestamp
        try {
          // The format must match exactly, as in "2012-05-01 14:30"; on a parse failure the trace
          // is printed and the date is left unchanged.
          tmpDate = new SimpleDateFormat("yyyy-MM-dd HH:mm").parse(value);
        } catch (ParseException e) {
          e.printStackTrace();
        }
        
      } else
      // TODO: Check this, as the returned format might be wrong
      if(key.equalsIgnoreCase("parking")){
        // Expects "lat;lon", as in "52.1;4.3"; fewer parts are ignored, and a non-number throws
        // NumberFormatException.
        String[] coords = value.split(";");
        if(coords.length>=2){
          double lat = Double.parseDouble(coords[0]);
          double lon = Double.parseDouble(coords[1]);
          Model.getModel().set_cache_parking(lat, lon);
        }
      }
    }
    // Fill calling cacheInfo
    Model.getModel().get_curCacheInfo().store_parameters(result);
    // Update states in cache object if a corrected_coords
    // object was found. No need to check the cache against an overwritten location
    if(Model.getModel().get_curCacheInfo().get_cache_location().get_found()){
      // A found flag on the cache location marks the cache both started and found.
      Model.getModel().set_cache_hasstarted(true);
      Model.getModel().set_cache_found(true);
    }
    // The date is set last, and only if it parsed.
    if(tmpDate!=null)
      Model.getModel().set_cache_date(tmpDate.getTime());
  }

  /**
   * Return a valid url for the browser for the current cache
   *
   * @return url of the webpage for the given cache
   */
  public String getExternalUrl(){
    String url = "";

    // Caches whose code starts with "OC" and is longer than two characters go to opencaching; all
    // others, null included, go to geocaching.com.
    if (gcCode != null && gcCode.length() > 2
            && gcCode.substring(0, 2).equals("OC"))
    {
      // Opencaching URL
      url = "http://www.opencaching.de/viewcache.php?wp=" + gcCode;
    } else
    {
      // For now, all others are geocaching.com caches
      url = "http://www.geocaching.com/seek/cache_details.aspx?wp=" + gcCode;
    }

    return url;
  }


	/***************************************************************************
	 * Getters and Setters
       **************************************************************************/
  protected void set_id(long id){
    this.id = id;
  }
    public long get_id() {
	return id;
    }

  protected void set_serialnr(long serialnr){
    this.serialnr = serialnr;
  }

  public long get_serialnr(){
    return serialnr;
  }

  protected void set_gcCode(String gcCode){
    this.gcCode = gcCode;
  }
    public String get_gcCode() {
    return gcCode;
    }
  protected void set_name(String name){
    this.name = name;
  }
    public String get_name() {
			return name;
    }
  protected void set_type(CacheType type){
    this.type = type;
  }
    public CacheType get_type() {
			return type;
    }
  protected void set_date(long date){
    this.date = date;
  }
    public long get_date() {
			return date;
    }
  protected void set_found(boolean found){
    this.found = found;
  }
    public boolean get_found() {
			return found;
    }
  protected void set_locked(boolean locked){
    this.locked = locked;
  }
    public boolean get_locked() {
			return locked;
    }
  protected void set_hasStarted(boolean hasStarted){
    this.hasStarted = hasStarted;
  }
    public boolean get_hasStarted() {
		return hasStarted;
    }
  protected void set_parking(MyLocation parking){
    this.parking = parking;
  }
    public MyLocation get_parking() {
		return parking;
    }
  protected void set_size(int size){
    this.size = size;
  }
    public int get_size() {
		return size;
    }
  protected void set_terrain(double terrain){
    this.terrain = terrain;
  }
    public double get_terrain() {
		return terrain;
    }
  protected void set_difficulty(double difficulty){
    this.difficulty = difficulty;
  }
    public double get_difficulty() {
		return difficulty;
    }
  protected void set_isLite(boolean isLite){
    this.isLite = isLite;
  }
    public boolean get_isLite() {
		return isLite;
    }

  protected double distance;

  protected void set_distance(double distance){
    this.distance = distance;
  }
    public double get_distance() {
    return distance;
    }

	/**************************************************************************
	 * List comparators
        **************************************************************************/
	@Override
	public int compareTo(Cache another) {
		// Orders by id ascending; ids are compared directly, so nothing can overflow.
		if(another.get_id()>this.get_id()){
			return -1;
		} else
		if(another.get_id()<this.get_id()){
			return 1;
		} else {
			return 0;
		}
	}
	/** Two Cache objects are the same cache when their ids match, as the database's rows do. */
	@Override
	public boolean equals(Object o) {
		return o instanceof Cache && ((Cache) o).get_id() == id;
	}

	@Override
	public int hashCode() {
		return (int) (id ^ (id >>> 32));
	}
	/**
	 * Compares names ignoring case; a null name throws.
	 */
	public static Comparator<Cache> CacheNameComparator = 
      new Comparator<Cache>() {
        public int compare(Cache c1, Cache c2) {
          String name1 = c1.get_name().toUpperCase();
          String name2 = c2.get_name().toUpperCase();
          //ascending order
          return name1.compareTo(name2);
        }
      };
	/**
	 * Compares gcCodes ignoring case; a null gcCode throws.
	 */
	public static Comparator<Cache> CacheGCCodeComparator = 
      new Comparator<Cache>() {
        public int compare(Cache c1, Cache c2) {
          String code1 = c1.get_gcCode().toUpperCase();
          String code2 = c2.get_gcCode().toUpperCase();
          //ascending order
          return code1.compareTo(code2);
        }
      };
	public static Comparator<Cache> CacheStatusComparator = 
      new Comparator<Cache>() {
        // Please note that this is an artificially created list: It sorts the caches, but the user cannot change
        // the sort order.
        public int compare(Cache c1, Cache c2) {
          // Started caches come first, then found before unfound, then the newest date first. Two
          // unstarted caches count as equal.
          if(!c1.get_hasStarted() && !c2.get_hasStarted()) return 0;
          else if(!c1.get_hasStarted()) return 1;
          else if(!c2.get_hasStarted()) return -1;
          if (c1.get_found() != c2.get_found()) {
            if (c1.get_found()) {
              return -1;
            } else {
              return 1;
            }
          } else
          // Both caches have the same found state, so now sort by date
          {
            //descending order
            if (c1.get_date() > c2.get_date()) {
							return -1;
            } else if (c1.get_date() < c2.get_date()) {
							return 1;
            } else {
							return 0;
            }
          }
        }
      };
	public static Comparator<Cache> CacheDistanceComparator = 
      new Comparator<Cache>() {
        // Orders by distance ascending; a NaN distance counts as equal to everything.
        public int compare(Cache c1, Cache c2) {
          double dist1 = c1.get_distance();
          double dist2 = c2.get_distance();
          //ascending order
          if (dist1 < dist2) {
            return -1;
          } else if (dist1 > dist2) {
            return 1;
          } else {
            return 0;
          }
        }
      };
  public static Comparator<Cache> CacheIDComparator =
      new Comparator<Cache>() {
        public int compare(Cache c1, Cache c2) {
          // The arguments are reversed, so the order is by id descending.
          return c2.compareTo(c1);
        }
      };
	public static Comparator<Cache> CacheSerialnrComparator = 
      new Comparator<Cache>() {
        public int compare(Cache c1, Cache c2) {
          // Orders by serialnr descending; the values are compared, not subtracted, so nothing can
          // overflow.
          long serialnr1 = c1.get_serialnr();
          long serialnr2 = c2.get_serialnr();
          //descending order
          if (serialnr1 > serialnr2) {
            return -1;
          } else if (serialnr1 < serialnr2) {
            return 1;
          } else {
            return 0;
          }
        }
      };

    
}
