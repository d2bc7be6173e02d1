/*
 * Stores geocaches and their details in one local SQLite database and maps rows to and from the
 * model objects. The nested open helper creates four tables: caches, per-cache info, waypoints and
 * clues. The helper also migrates older schemas. The adapter wraps the writable database that
 * open() returns, so open() must run before any query or update and close() releases it. Cache
 * rows are keyed by _id, and the other three tables link back to a cache through their cacheid
 * column. Inserts that span several tables run inside transactions, so a failed step discards the
 * whole group.
 */
package com.elviza.view.model;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import java.util.LinkedList;

/**
 * Gives the model package one object per database connection; the constructor and every method are
 * protected or private, so it is reached only from this package or from subclasses.
 */
public class DBAdapter {
  
  /**
   * Tag for the log messages written during creation and upgrade.
   */
  private static final String TAG = "DBAdapter";
  private static final String DATABASE_NAME = "elviza";
  private static final String DATABASE_TABLE_CACHE = "cache";
  private static final String DATABASE_TABLE_CACHEINFO = "cacheinfo";
  private static final String DATABASE_TABLE_WAYPOINT = "waypoint";
  private static final String DATABASE_TABLE_CLUE = "clue";
  /**
   * The open helper compares this with the version stored in the database file and calls onUpgrade
   * when they differ; the upgrade code only adds columns for the steps from 1 or 2 to 3.
   */
  private static final int DATABASE_VERSION = 3;
  
  
  /**
   * The autoincrement _id of a cache row becomes the cacheid used by the info, waypoint and clue
   * tables; serialnr sets the display order of the cache lists.
   */
  private static final String DATABASE_CREATE_CACHE =
    "CREATE TABLE IF NOT EXISTS " + DATABASE_TABLE_CACHE + " (" +
        "_id INTEGER PRIMARY KEY AUTOINCREMENT, " +
        "gccode TEXT, " +
        "name TEXT, " +
        "type INTEGER, " +
        "date TEXT, " +
        "found INTEGER, " +
        "locked INTEGER, " +
        "started INTEGER, " +
        "latitude REAL, " +
        "longitude REAL, " +
        "size INTEGER, " +
        "difficulty REAL, " +
        "terrain REAL, " +
        "islite INTEGER, " +
        "serialnr INTEGER);";
  
  /**
   * Holds one row per cache, matched on cacheid rather than on its own _id, with the long text
   * fields kept apart from the list columns.
   */
  private static final String DATABASE_CREATE_CACHEINFO =
    "CREATE TABLE IF NOT EXISTS " + DATABASE_TABLE_CACHEINFO + " (" +
        "_id INTEGER PRIMARY KEY AUTOINCREMENT, " +
        "cacheid REFERENCES " + DATABASE_TABLE_CACHE + "(_id), " +
        "description TEXT, " +
        "notes TEXT, " +
        "hint TEXT);";
  
  /**
   * A cache's waypoints are told apart by cacheid plus serialnr, and serialnr -1 marks the row
   * that holds the cache location itself.
   */
  private static final String DATABASE_CREATE_WAYPOINT =
    "CREATE TABLE IF NOT EXISTS " + DATABASE_TABLE_WAYPOINT + " (" +
        "_id INTEGER PRIMARY KEY AUTOINCREMENT, " +
        "cacheid REFERENCES " + DATABASE_TABLE_CACHEINFO + "(" + "cacheid" + "), " +
        "serialnr INTEGER, " +
        "name TEXT, " +
        "type INTEGER, " +
        "found INTEGER, " +
        "instructions TEXT, " +
        "measunit INTEGER, " +
        "isproj INTEGER, " +
        "isoffsproj INTEGER, " +
        "formula_latitude TEXT, " +
        "formula_longitude TEXT, " +
        "formula_bearing TEXT, " +
        "formula_distance TEXT, " +
        "formula_lat_offset TEXT, " +
        "formula_lon_offset TEXT, " +
        "from_waypoint TEXT, " +
        "id_prefix TEXT);";
  
  /**
   * Each cache gets 26 clue rows named A to Z, created empty by add_cacheinfo and filled by
   * set_clue_formula.
   */
  private static final String DATABASE_CREATE_CLUE =
    "CREATE TABLE IF NOT EXISTS " + DATABASE_TABLE_CLUE + " (" +
        "_id INTEGER PRIMARY KEY AUTOINCREMENT, " +
        "cacheid REFERENCES " + DATABASE_TABLE_CACHEINFO + "(" + "cacheid" + "), " +
        "cluename TEXT, " +
        "cluestring TEXT);";
  
  
  /*
   * Helper class to help with database creation and upgrading
   */
  private static class DatabaseOpenHelper extends SQLiteOpenHelper {
    
    /**
     * Creating the helper does not open the file; it is created or upgraded on the first
     * getWritableDatabase call in open().
     */
    public DatabaseOpenHelper(Context context) {
      super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
      // Every statement uses CREATE TABLE IF NOT EXISTS, so running this again from onUpgrade
      // creates only missing tables. If one statement fails, the later ones are skipped, and the
      // error is logged rather than thrown.
      try {
		db.execSQL(DATABASE_CREATE_CACHE);
        db.execSQL(DATABASE_CREATE_CACHEINFO);
        db.execSQL(DATABASE_CREATE_WAYPOINT);
        db.execSQL(DATABASE_CREATE_CLUE);
      } catch (SQLException e) {
		Log.w(TAG, "Error when creating database: " + e);
	  }
    }
    
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
      Log.w(TAG, "Upgrading database from version " +
          oldVersion + " to " + newVersion);
      
      // Version 1 lacked five cache columns and version 2 lacked only serialnr; the defaults give
      // old rows -1 for size, difficulty and terrain and 0 for the flag and serial.
      if (oldVersion == 1 && newVersion == 3) {
    	  db.execSQL("ALTER TABLE cache ADD COLUMN size INTEGER DEFAULT '-1'");
		  db.execSQL("ALTER TABLE cache ADD COLUMN difficulty REAL DEFAULT '-1'");
		  db.execSQL("ALTER TABLE cache ADD COLUMN terrain REAL DEFAULT '-1'");
		  db.execSQL("ALTER TABLE cache ADD COLUMN islite INTEGER DEFAULT '0'");
		  db.execSQL("ALTER TABLE cache ADD COLUMN serialnr INTEGER DEFAULT '0'");
      } else if (oldVersion == 2 && newVersion == 3) {
    	  db.execSQL("ALTER TABLE cache ADD COLUMN serialnr INTEGER DEFAULT '0'");
      }
      // Seeds serialnr from the autoincrement id so existing caches keep their insertion order;
      // for example, cache ids 1, 2 and 5 get serials 1, 2 and 5 and list newest first.
      db.execSQL("UPDATE cache SET serialnr = _id");
      // Recreates any table the old schema did not have.
      onCreate(db);
    }
    
  }
  /**
   * Owns the connection; closing it also closes the database handed out through db.
   */
  private DatabaseOpenHelper DBHelper;
  /**
   * Null until open() runs, so every other method relies on open() having been called first.
   */
  private SQLiteDatabase db;
  
  
  /**
   * Only builds the helper; callers chain open() to get a usable adapter.
   */
  protected DBAdapter(Context context) {
    DBHelper = new DatabaseOpenHelper(context);
  }
  
  /**
   * Returns this so construction and opening can be written in one expression; getWritableDatabase
   * throws SQLException when the file cannot be opened for writing.
   */
  protected DBAdapter open() throws SQLException {
    db = DBHelper.getWritableDatabase();
    return this;
  }
  
  protected void close() {
    DBHelper.close();
  }
  
  /**
   * Lets callers group several adapter calls; every startTransaction must be ended by exactly one
   * commit or rollback.
   */
  protected void startTransaction() {
    db.beginTransaction();
  }
  
  /**
   * Marks the transaction successful before ending it; with Android nested transactions, the
   * changes are kept only if every inner level was marked successful too.
   */
  protected void commit() {
    db.setTransactionSuccessful();
    db.endTransaction();
  }
  
  /**
   * Ends without marking success, so every change since startTransaction is discarded.
   */
  protected void rollback() {
    db.endTransaction();
  }
  
  /**
   * Adds a Cache object to the database
   * @param cache the Cache object to add to the database
   * @return _id of the row inserted, -1 if failed
   */
  protected long add_cache(Cache cache) {
    // Stays -1 if anything throws before the insert, matching the failure value of
    // SQLiteDatabase.insert.
    long result = -1;
    // Reading the current maximum serial and inserting the new row share one transaction, so the
    // new serial is computed against the table the insert writes to.
    db.beginTransaction();
    try {
    	// Overwrites any serial the caller set; with existing serials 3 and 7, the new cache gets
    	// 8 and heads the serialnr DESC lists.
    	cache.set_serialnr(getHighestCacheSerialNr());
		ContentValues initialValues = new ContentValues();
	    initialValues.put("date", cache.get_date());
	    initialValues.put("found", cache.get_found());
	    initialValues.put("gccode", cache.get_gcCode());
	    initialValues.put("started", cache.get_hasStarted());
	    initialValues.put("locked", cache.get_locked());
	    initialValues.put("name", cache.get_name());
	    initialValues.put("latitude", cache.get_parking().latitude);
	    initialValues.put("longitude", cache.get_parking().longitude);
	    // Stores the enum as an integer code through Constants, which getCacheList reverses when
	    // reading.
	    initialValues.put("type", Constants.getIntFromCacheType(cache.get_type()));
	    initialValues.put("size", cache.get_size());
	    initialValues.put("difficulty", cache.get_difficulty());
	    initialValues.put("terrain", cache.get_terrain());
	    initialValues.put("islite", cache.get_isLite());
	    initialValues.put("serialnr", cache.get_serialnr());
	    // insert returns the new row _id; the caller uses it as the cacheid for add_cacheinfo.
	    result = db.insert(DATABASE_TABLE_CACHE, null, initialValues);
	    db.setTransactionSuccessful();
    } finally {
    	db.endTransaction();
    }
    return result;
  }

  
  /**
   * Adds a cacheInfo object to the database
   * @param info the CacheInfo object to add to the database
   * @return _id of the row inserted, -1 if failed
   */
  protected long add_cacheinfo(CacheInfo info) {
    // The cache must already exist, since this id links every info, clue and waypoint row back to
    // its cache row.
    long cacheid = info.get_cacheId();
    db.beginTransaction();
    try {
      ContentValues initialValues = new ContentValues();
      // Inserts a row holding only the cacheid first; the text fields are then written through the
      // set_cache_* updates, which match on cacheid.
      initialValues.put("cacheid", cacheid);
      long result;
      result = db.insert(DATABASE_TABLE_CACHEINFO, null, initialValues);
      // On a failed insert the finally block ends the transaction without committing it.
      if (result < 0) {
        return -1;
      }
      // The boolean results of these updates are not checked, so a failed update still lets the
      // insert commit.
      set_cache_description(cacheid, info.get_description());
      set_cache_hint(cacheid, info.get_hint());
      set_cache_notes(cacheid, info.get_notes());
      
      // One empty clue per letter A..Z
      for (int i = 0; i < 26; i++) {
        // The same ContentValues object is reused for every clue, so it is cleared before each
        // fill.
        initialValues.clear();
        // 65 is the character code of 'A', so i from 0 to 25 yields the names "A" to "Z".
        initialValues.put("cluename", "" + (char)(i+65));
        initialValues.put("cacheid", cacheid);
        initialValues.put("cluestring", "");
        // Any failed clue insert aborts the whole method, and the transaction ends without
        // success.
        if (db.insert(DATABASE_TABLE_CLUE, null, initialValues) < 0) {
          return -1;
        }
      }
      // Store the cache location as first waypoint
      add_waypoint(cacheid, info.get_cache_location());
      
      // Inserts the remaining waypoints after the location; add_waypoint sets each object's _id,
      // and its return value is not checked here.
      for (Waypoint waypoint : info.get_waypoints()) {
        add_waypoint(cacheid, waypoint);
      }
      // Only reached when the info row and all 26 clues were inserted.
      db.setTransactionSuccessful();
      // Returns the _id of the cacheinfo row, not the cacheid.
      return result;
    } finally {
      db.endTransaction();
    }
  }
  
  /**
   * Deletes a Cache entry from the database
   * @param rowId the _id of the row to delete
   * @return True if success, false if not
   */
  protected boolean delete_cache(long rowId) {
    // Deletes the child rows first and the cache row last, all in one transaction, so no partial
    // deletion survives an exception.
    db.beginTransaction();
    boolean result;
    try {
      // Rows are matched on cacheid, which equals the cache _id.
      db.delete(DATABASE_TABLE_CLUE, "cacheid = " + rowId, null);
      db.delete(DATABASE_TABLE_WAYPOINT, "cacheid=" + rowId, null);
      db.delete(DATABASE_TABLE_CACHEINFO, "cacheid=" + rowId, null);
      
      // The result reflects only the cache row; a cache with no info or waypoint rows still
      // returns true.
      result = db.delete(DATABASE_TABLE_CACHE, "_id=" + rowId, null) > 0;
      db.setTransactionSuccessful();
    } finally{
      db.endTransaction();
    }
    return result;
  }
  
  
  /**
   * Gets a list of all Caches in the database
   * @return a LinkedList containing all Caches
   */
  protected LinkedList<Cache> getCacheList() {
    // Returns an empty list when the table is empty, never null.
    LinkedList<Cache> cacheList = new LinkedList<Cache>();
    Cache cache;
    // Sorted by serialnr descending, so the most recently added cache comes first.
    Cursor cursor = db.query(
        DATABASE_TABLE_CACHE, new String[] {
        "_id",
        "gccode",
        "name",
        "type",
        "date",
        "found",
        "locked",
        "started",
        "latitude",
        "longitude",
        "size",
        "difficulty",
        "terrain",
        "islite",
        "serialnr" }, 
        null, null, null, null, "serialnr DESC");
    if (cursor.moveToFirst()) {
      do {
        // Column indices follow the projection array, so adding or reordering a column means
        // updating both the array and these get calls. Stored integers are turned into booleans by
        // comparing with zero.
        cacheList.add(cache = new Cache(cursor.getLong(0), cursor.getString(1),
            cursor.getString(2), Constants.getCacheTypeFromInt(cursor.getInt(3)),
            cursor.getLong(4), cursor.getInt(5)!=0, cursor.getInt(6)!=0,
            cursor.getInt(7)!=0, new MyLocation(cursor.getFloat(8), cursor.getFloat(9)),
            cursor.getInt(10), cursor.getDouble(11), cursor.getDouble(12), cursor.getInt(13)!=0, cursor.getLong(14)));
      } while(cursor.moveToNext());
    }
    cursor.close();
    return cacheList;
  }
  
  protected LinkedList<Cache> search_caches(String text) {
	  // Wraps the text in SQL wildcards so it matches anywhere; for example, "ab" becomes "%ab%"
	  // and matches a name such as "Gabriel".
	  String searchText = "%" + text + "%";
    LinkedList<Cache> cacheList = new LinkedList<Cache>();
    Cache cache;
    // The pattern is bound as a selection argument for both the name and gccode tests rather than
    // pasted into the SQL.
    Cursor cursor = db.query(
        DATABASE_TABLE_CACHE, new String[] {
        "_id",
        "gccode",
        "name",
        "type",
        "date",
        "found",
        "locked",
        "started",
        "latitude",
        "longitude",
        "size",
        "difficulty",
        "terrain",
        "islite",
        "serialnr" }, 
        "name LIKE ? OR gccode LIKE ?", new String[] {searchText, searchText},
        null, null, "serialnr DESC");
    if (cursor.moveToFirst()) {
      do {
        // Builds each Cache with the same column-to-argument mapping as getCacheList.
        cache = new Cache(cursor.getLong(0), cursor.getString(1), cursor.getString(2), Constants.getCacheTypeFromInt(cursor.getInt(3)),
            cursor.getLong(4), cursor.getInt(5)!=0, cursor.getInt(6)!=0, cursor.getInt(7)!=0, new MyLocation(cursor.getFloat(8), cursor.getFloat(9)),cursor.getInt(10), cursor.getDouble(11), cursor.getDouble(12), cursor.getInt(13)!=0, cursor.getLong(14));
        cacheList.add(cache);
      } while(cursor.moveToNext());
    }
    cursor.close();
    return cacheList;  
  }
  
 
  /**
   * Gets a specific Cache from the database
   * @param rowId  the _id of the Cache
   * @return the Cache that matches the _id given
   */
  protected Cache getCache(long rowId) throws SQLException {
	Cache cache = null;
	// The distinct flag makes no difference here, since _id is unique.
	Cursor cursor = db.query(
        true, DATABASE_TABLE_CACHE, new String[] {
        "_id",
        "gccode",
        "name",
        "type",
        "date",
        "found",
        "locked",
        "started",
        "latitude",
        "longitude",
        "size",
        "difficulty",
        "terrain",
        "islite",
        "serialnr" }, 
        "_id=" + rowId,
        null, null, null, null, null);
    // Reads the first row directly after moveToFirst, so the row for rowId is expected to exist.
    if (cursor != null) {
      cursor.moveToFirst();
      cache = new Cache(cursor.getLong(0), cursor.getString(1), cursor.getString(2),
          Constants.getCacheTypeFromInt(cursor.getInt(3)), cursor.getLong(4),
          cursor.getInt(5)!=0, cursor.getInt(6)!=0, cursor.getInt(7)!=0,
          new MyLocation(cursor.getFloat(8), cursor.getFloat(9)), cursor.getInt(10), cursor.getDouble(11), cursor.getDouble(12), cursor.getInt(13)!=0, cursor.getLong(14));
      cursor.close();
	}
    return cache;
  }
  
  private long getHighestCacheSerialNr() {
	  // MAX(serialnr) returns a single value, so simpleQueryForLong can read it without a cursor.
	  android.database.sqlite.SQLiteStatement statement = db.compileStatement("SELECT MAX(serialnr) FROM cache");
	  long temp = statement.simpleQueryForLong();
	  statement.close();
	  // Adds one so the new cache sorts above every existing one.
	  return temp+1;
  }
 
  
  /**
   * Gets the CacheInfo from the database
   * @param cacheId the _id of the CacheInfo (same as _id of the Cache)
   * @return the CacheInfo that matches the cacheId given
   */
  protected CacheInfo getCacheInfo(long cacheId) throws SQLException {
    Waypoint cacheLocation;
    Clue[] clues;
    
    // Fetches the info row, then loads the location, clues and waypoints by separate queries on
    // the same cacheid.
    Cursor cursor = db.query(
        true, DATABASE_TABLE_CACHEINFO, new String[] {
        "cacheid",
        "description",
        "notes",
        "hint" },
        "cacheid=" + cacheId,
        null, null, null, null, null);
    // Reads the first row directly after moveToFirst, so an info row for cacheId is expected to
    // exist.
    if (cursor != null) {
      cursor.moveToFirst();
      
      // The location waypoint is the serialnr -1 row, kept apart from the waypoint list built
      // later.
      cacheLocation = getCacheLocation(cacheId);
      // The clue query has no ORDER BY, so clues fill the array in whatever order SQLite returns
      // them.
      Cursor cluesCursor = db.query(
          true, DATABASE_TABLE_CLUE, new String[] {
              "cluename",
              "cluestring" },
              "cacheid=" + cacheId,
              null, null, null, null, null);
      // Sized for the 26 clues add_cacheinfo creates; slots stay null when fewer rows exist.
      clues = new Clue[26];
      if (cluesCursor.moveToFirst()) {
        int i = 0;
        do {
          clues[i] = new Clue(cluesCursor.getString(0), cluesCursor.getString(1));
          // Each clue gets a reference to the shared array, so it can reach the other clues of the
          // same cache.
          clues[i++].set_cluesArray(clues);
        } while(cluesCursor.moveToNext());
      }
      
      // getWaypointList runs while both cursors are still open; they are closed only after the
      // CacheInfo is built.
      CacheInfo cacheInfo = new CacheInfo(
          cursor.getLong(0), cacheLocation, cursor.getString(1), cursor.getString(2),
          cursor.getString(3), clues, getWaypointList(cacheId)
          );
      cursor.close();
      cluesCursor.close();
      return cacheInfo;
    }
    return null;
  }
 
  /**
   * Gets the location waypoint of a cache
   * @param cacheId the _id of the cache of which to get the location from
   * @return the Waypoint with serial number -1, or null if there is none
   */
  protected Waypoint getCacheLocation(long cacheId) {
    Waypoint waypoint;
    waypoint = null;
	// The serialnr -1 filter selects only the location row; if several rows match, only the first
	// is used.
	Cursor cursor = db.query(
        DATABASE_TABLE_WAYPOINT, new String[] {
        "serialnr",
        "name",
        "type",
        "found",
        "measunit",
        "instructions",
        "isproj",
        "isoffsproj",
        "formula_latitude",
        "formula_longitude",
        "formula_bearing",
        "formula_distance",
        "formula_lat_offset",
        "formula_lon_offset",
        "from_waypoint",
        "id_prefix",
        "_id" },
        "cacheid=" + cacheId + " AND serialnr = -1",
        null, null, null, null);
    // Returns null when the cache has no location row.
    if (cursor.moveToFirst()) {
      waypoint = new Waypoint(cursor.getInt(0), cursor.getString(1),
          Constants.getWaypointTypeFromInt(cursor.getInt(2)), cursor.getInt(3)!=0,
          cursor.getInt(4), cursor.getString(5),
          cursor.getInt(6)!=0, cursor.getInt(7)!=0,
          cursor.getString(8), cursor.getString(9),
          cursor.getString(10), cursor.getString(11),
          cursor.getString(12), cursor.getString(13),
          cursor.getString(14), cursor.getString(15),
          cursor.getLong(16));
    }
    cursor.close();
    return waypoint;
  }
  
  protected LinkedList<Waypoint> getWaypointList(long cacheId) {
    LinkedList<Waypoint> wpList = new LinkedList<Waypoint>();
    Waypoint waypoint;
    // Excludes the location row and sorts by serialnr ascending, so the list is in waypoint order.
    Cursor cursor = db.query(
        DATABASE_TABLE_WAYPOINT, new String[] {
        "serialnr",
        "name",
        "type",
        "found",
        "measunit",
        "instructions",
        "isproj",
        "isoffsproj",
        "formula_latitude",
        "formula_longitude",
        "formula_bearing",
        "formula_distance",
        "formula_lat_offset",
        "formula_lon_offset",
        "from_waypoint",
        "id_prefix",
        "_id" },
        "cacheid=" + cacheId + " AND serialnr <> -1",
        null, null, null, "serialnr");
    if (cursor.moveToFirst()) {
      do {
        // Indices follow the projection, with _id last at 16, the same mapping used in
        // getCacheLocation.
        waypoint = new Waypoint(cursor.getInt(0), cursor.getString(1),
            Constants.getWaypointTypeFromInt(cursor.getInt(2)), cursor.getInt(3)!=0,
            cursor.getInt(4), cursor.getString(5),
            cursor.getInt(6)!=0, cursor.getInt(7)!=0,
            cursor.getString(8), cursor.getString(9),
            cursor.getString(10), cursor.getString(11),
            cursor.getString(12), cursor.getString(13),
            cursor.getString(14), cursor.getString(15),
            cursor.getLong(16));
        wpList.add(waypoint);
      } while(cursor.moveToNext());
    }
    cursor.close();
    return wpList;
  }
  
  /**
   * Runs without its own transaction, so a caller's open transaction, as in add_cacheinfo, covers
   * it.
   */
  protected long add_waypoint(long cacheId, Waypoint waypoint) {
    ContentValues initialValues = new ContentValues();
    initialValues.put("cacheid", cacheId);
    // The serial is taken from the waypoint as given; a location waypoint must carry -1 to be
    // found by getCacheLocation.
    initialValues.put("serialnr", waypoint.get_serialnr());
    initialValues.put("name", waypoint.get_name());
    initialValues.put("formula_latitude", waypoint.get_formulalatitude());
    initialValues.put("formula_longitude", waypoint.get_formulalongitude());
    initialValues.put("formula_bearing", waypoint.get_formulabearing());
    initialValues.put("formula_distance", waypoint.get_formuladistance());
    initialValues.put("formula_lat_offset", waypoint.get_formulalatoffset());
    initialValues.put("formula_lon_offset", waypoint.get_formulalonoffset());
    initialValues.put("isproj", waypoint.get_isProjection());
    initialValues.put("isoffsproj", waypoint.get_isOffsetProj());
    initialValues.put("measunit", waypoint.get_measuringUnit());
    initialValues.put("found", waypoint.get_found());
    initialValues.put("instructions", waypoint.get_instructions());
    initialValues.put("from_waypoint", waypoint.get_fromWaypoint());
    initialValues.put("type", Constants.getIntFromWaypointType(waypoint.get_type()));
    initialValues.put("id_prefix", waypoint.get_IDPrefix());
    long tmp = db.insert(DATABASE_TABLE_WAYPOINT, null, initialValues); 
    // Writes the new row id back into the object, or -1 when the insert failed.
    waypoint.set__id(tmp);
    return tmp;
  }
  
  /**
   * Targets the waypoint by cache and serial; returns true when at least one row was removed.
   */
  protected boolean delete_waypoint(long cacheId, int serialNr) {
    return db.delete(DATABASE_TABLE_WAYPOINT,
        "cacheid=" + cacheId +
        " AND serialnr=" + serialNr,
        null) > 0;
  }
  
  /**
   * Each cache setter updates one column of the row with this _id and returns true only when
   * exactly one row changed, so an unknown id gives false.
   */
  protected boolean set_cache_gcCode(long rowId, String gcCode) {
    ContentValues args = new ContentValues();
    args.put("gccode", gcCode);
    return db.update(DATABASE_TABLE_CACHE, args, "_id=" + rowId, null) == 1;
  }
  
  protected boolean set_cache_name(long rowId, String name) {
    ContentValues args = new ContentValues();
    args.put("name", name);
    return db.update(DATABASE_TABLE_CACHE, args, "_id=" + rowId, null) == 1;
  }
  
  protected boolean set_cache_parking(long rowId, MyLocation parking) {
    ContentValues args = new ContentValues();
    args.put("latitude", parking.latitude);
    args.put("longitude", parking.longitude);
    return db.update(DATABASE_TABLE_CACHE, args, "_id=" + rowId, null) == 1;
  }
  
  protected boolean set_cache_type(long rowId, Constants.CacheType type) {
    ContentValues args = new ContentValues();
    args.put("type", Constants.getIntFromCacheType(type));
    return db.update(DATABASE_TABLE_CACHE, args, "_id=" + rowId, null) == 1;
  }
  
  /**
   * Booleans are stored as integers and read back elsewhere by comparing with zero.
   */
  protected boolean set_cache_found(long rowId, boolean found) {
    ContentValues args = new ContentValues();
    args.put("found", found);
    return db.update(DATABASE_TABLE_CACHE, args, "_id = " + rowId, null) == 1;
  }
  
  protected boolean set_cache_locked(long rowId, boolean locked) {
    ContentValues args = new ContentValues();
    args.put("locked", locked);
    return db.update(DATABASE_TABLE_CACHE, args, "_id=" + rowId, null) == 1;
  }
  
  protected boolean set_cache_hasstarted(long rowId, boolean hasStarted) {
    ContentValues args = new ContentValues();
    args.put("started", hasStarted);
    return db.update(DATABASE_TABLE_CACHE, args, "_id=" + rowId, null) == 1;
  }
  
  /**
   * Writes the date as a number; the list queries read it back with getLong.
   */
  protected boolean set_cache_date(long rowId, long date) {
    ContentValues args = new ContentValues();
    args.put("date", date);
    return db.update(DATABASE_TABLE_CACHE, args, "_id=" + rowId, null) == 1;
  }
  protected boolean set_cache_size(long rowId, int size) {
	    ContentValues args = new ContentValues();
	    args.put("size", size);
	    return db.update(DATABASE_TABLE_CACHE, args, "_id=" + rowId, null) == 1;
	  }
  protected boolean set_cache_difficulty(long rowId, double difficulty) {
	    ContentValues args = new ContentValues();
	    args.put("difficulty", difficulty);
	    return db.update(DATABASE_TABLE_CACHE, args, "_id=" + rowId, null) == 1;
	  }
  protected boolean set_cache_terrain(long rowId, double terrain) {
	    ContentValues args = new ContentValues();
	    args.put("terrain", terrain);
	    return db.update(DATABASE_TABLE_CACHE, args, "_id=" + rowId, null) == 1;
	  }
  protected boolean set_cache_islite(long rowId, boolean isLite) {
	    ContentValues args = new ContentValues();
	    args.put("islite", isLite);
	    return db.update(DATABASE_TABLE_CACHE, args, "_id=" + rowId, null) == 1;
	  }
  /**
   * Lets callers reorder the cache lists, since both list queries sort on serialnr descending.
   */
  protected boolean set_cache_serialnr(long rowId, long serialNr) {
	    ContentValues args = new ContentValues();
	    args.put("serialnr", serialNr);
	    return db.update(DATABASE_TABLE_CACHE, args, "_id=" + rowId, null) == 1;
	  }
  
  /**
   * These three setters match on cacheid in the info table, so they affect nothing until
   * add_cacheinfo has inserted that row.
   */
  protected boolean set_cache_description(long cacheId, String description) {
    ContentValues args = new ContentValues();
    args.put("description", description);
    return db.update(DATABASE_TABLE_CACHEINFO, args, "cacheid=" + cacheId, null) == 1;
  }
  
  protected boolean set_cache_hint(long cacheId, String hint) {
    ContentValues args = new ContentValues();
    args.put("hint", hint);
    return db.update(DATABASE_TABLE_CACHEINFO, args, "cacheid=" + cacheId, null) == 1;
  }
  
  protected boolean set_cache_notes(long cacheId, String notes) {
    ContentValues args = new ContentValues();
    args.put("notes", notes);
    return db.update(DATABASE_TABLE_CACHEINFO, args, "cacheid=" + cacheId, null) == 1;
  }
  
  /**
   * The clue name is bound as an argument, and true means exactly one of the cache's 26 clues
   * matched.
   */
  protected boolean set_clue_formula(long cacheId, String cluename, String clueFormula) {
    ContentValues args = new ContentValues();
    args.put("cluestring", clueFormula);
    return db.update(DATABASE_TABLE_CLUE, args, "cacheid = " + cacheId + " AND cluename = ?",
        new String[] {String.valueOf(cluename)}) == 1;
  }
  
  /**
   * Targets the waypoint by its row _id, for callers that hold the id add_waypoint assigned.
   */
  protected boolean set_waypoint_serialnr(long rowId, int serialNr) {
    ContentValues args = new ContentValues();
    args.put("serialnr", serialNr);
    return db.update(DATABASE_TABLE_WAYPOINT, args, "_id=" + rowId, null) == 1;
  }
  
  /**
   * Renumbers by cache and old serial; if another waypoint of the cache already has newNr, the two
   * share a serial and later serial-based updates return false.
   */
  protected boolean set_waypoint_serialnr(long cacheId, int serialnr, int newNr) {
    ContentValues args = new ContentValues();
    args.put("serialnr", newNr);
    return db.update(DATABASE_TABLE_WAYPOINT, args, "cacheid=" + cacheId + " AND serialnr=" + serialnr, null) == 1;
  }
  
  /**
   * Each waypoint setter from here on targets the row by cacheid and serialnr and returns true
   * only when exactly one row changed.
   */
  protected boolean set_waypoint_name(long cacheId, int serialNr, String name) {
    ContentValues args = new ContentValues();
    args.put("name", name);
    return db.update(DATABASE_TABLE_WAYPOINT, args, 
        "cacheid=" + cacheId + " AND serialnr=" + serialNr, null) == 1;
  }
  
  protected boolean set_waypoint_type(long cacheId, int serialNr, Constants.WaypointType type) {
    ContentValues args = new ContentValues();
    args.put("type", Constants.getIntFromWaypointType(type));
    return db.update(DATABASE_TABLE_WAYPOINT, args, 
        "cacheid=" + cacheId + " AND serialnr=" + serialNr, null) == 1;
  }
  
  protected boolean set_waypoint_found(long cacheId, int serialNr, boolean found) {
    ContentValues args = new ContentValues();
    args.put("found", found);
    return db.update(DATABASE_TABLE_WAYPOINT, args, 
        "cacheid=" + cacheId + " AND serialnr=" + serialNr, null) == 1;
  }
  
  protected boolean set_waypoint_instructions(long cacheId, int serialNr, String instructions) {
    ContentValues args = new ContentValues();
    args.put("instructions", instructions);
    return db.update(DATABASE_TABLE_WAYPOINT, args, 
        "cacheid=" + cacheId + " AND serialnr=" + serialNr, null) == 1;
  }
  
  protected boolean set_waypoint_measUnit(long cacheId, int serialNr, int measUnit) {
    ContentValues args = new ContentValues();
    args.put("measunit", measUnit);
    return db.update(DATABASE_TABLE_WAYPOINT, args, 
        "cacheid=" + cacheId + " AND serialnr=" + serialNr, null) == 1;
  }
  
  protected boolean set_waypoint_isProjection(long cacheId, int serialNr, boolean isProj) {
    ContentValues args = new ContentValues();
    args.put("isproj", isProj);
    return db.update(DATABASE_TABLE_WAYPOINT, args, 
        "cacheid=" + cacheId + " AND serialnr=" + serialNr, null) == 1;
  }
  
  protected boolean set_waypoint_isOffsetProj(long cacheId, int serialNr, boolean isOffsetProj) {
    ContentValues args = new ContentValues();
    args.put("isoffsproj", isOffsetProj);
    return db.update(DATABASE_TABLE_WAYPOINT, args, 
        "cacheid=" + cacheId + " AND serialnr=" + serialNr, null) == 1;
  }
  
  protected boolean set_waypoint_formulalatitude(long cacheId, int serialNr, String formulaLat) {
    ContentValues args = new ContentValues();
    args.put("formula_latitude", formulaLat);
    return db.update(DATABASE_TABLE_WAYPOINT, args,
        "cacheid=" + cacheId + " AND serialnr=" + serialNr, null) == 1;
  }
  
  protected boolean set_waypoint_formulalongitude(long cacheId, int serialNr, String formulaLon) {
    ContentValues args = new ContentValues();
    args.put("formula_longitude", formulaLon);
    return db.update(DATABASE_TABLE_WAYPOINT, args,
        "cacheid=" + cacheId + " AND serialnr=" + serialNr, null) == 1;
  }
  
  protected boolean set_waypoint_formulabearing(long cacheId, int serialNr, String formulaBea) {
    ContentValues args = new ContentValues();
    args.put("formula_bearing", formulaBea);
    return db.update(DATABASE_TABLE_WAYPOINT, args,
        "cacheid=" + cacheId + " AND serialnr=" + serialNr, null) == 1;
  }
  
  protected boolean set_waypoint_formuladistance(long cacheId, int serialNr, String formulaDist) {
    ContentValues args = new ContentValues();
    args.put("formula_distance", formulaDist);
    return db.update(DATABASE_TABLE_WAYPOINT, args,
        "cacheid=" + cacheId + " AND serialnr=" + serialNr, null) == 1;
  }
  
  protected boolean set_waypoint_formulalatoffset(long cacheId, int serialNr, String formulaLatOff) {
    ContentValues args = new ContentValues();
    args.put("formula_lat_offset", formulaLatOff);
    return db.update(DATABASE_TABLE_WAYPOINT, args,
        "cacheid=" + cacheId + " AND serialnr=" + serialNr, null) == 1;
  }
  
  protected boolean set_waypoint_formulalonoffset(long cacheId, int serialNr, String formulaLonOff) {
    ContentValues args = new ContentValues();
    args.put("formula_lon_offset", formulaLonOff);
    return db.update(DATABASE_TABLE_WAYPOINT, args,
        "cacheid=" + cacheId + " AND serialnr=" + serialNr, null) == 1;
  }
  
  protected boolean set_waypoint_fromWaypoint(long cacheId, int serialNr, String fromWp) {
    ContentValues args = new ContentValues();
    args.put("from_waypoint", fromWp);
    return db.update(DATABASE_TABLE_WAYPOINT, args,
        "cacheid=" + cacheId + " AND serialnr=" + serialNr, null) == 1;
  }
  
  /**
   * Like the other waypoint setters, it returns false when no row, or more than one row, has this
   * serial.
   */
  protected boolean set_waypoint_IDPrefix(long cacheId, int serialNr, String IDPrefix) {
    ContentValues args = new ContentValues();
    args.put("id_prefix", IDPrefix);
    return db.update(DATABASE_TABLE_WAYPOINT, args,
        "cacheid=" + cacheId + " AND serialnr=" + serialNr, null) == 1;
  }

}
