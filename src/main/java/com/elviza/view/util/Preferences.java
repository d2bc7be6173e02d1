package com.elviza.view.util;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

public class Preferences
{

	/**
	 * Key strings are the stored names in the preference file; changing one orphans values already
	 * saved.
	 */
	public class Keys
	{
		private Keys()
		{
		}

		public final static String HIDE_INTRO_SCREEN = "hide_intro_screen";
		public final static String MEASUREMENT_UNITS = "measurement_unit";
		public final static String JSON_SOURCELIST = "json_sourcelist";
		public final static String TIMEMS_SOURCELIST = "timems_sourcelist";
		public final static String CACHE_CODE = "cache_code";
		public final static String INCLUDE_MY_FINDS = "filter_imf";
		public final static String INCLUDE_ALL_CACHETYPES = "filter_act";
		public final static String INCLUDE_MULTI_CACHES = "filter_mc";
		public final static String INCLUDE_TRADITIONAL_CACHES = "filter_tr";
		public final static String INCLUDE_PUZZLE_CACHES = "filter_pc";
		public final static String INCLUDE_EARTH_CACHES = "filter_ec";
		public final static String CLUE_CALC_ROMAN = "clue_calc_roman";
		public final static String CLUE_CALC_WORD = "clue_calc_word";
		public final static String CLUE_CALC_NUMBER = "clue_calc_number";
		public final static String FULL_CACHES_REMAINING = "fcrunlr";
		public final static String TIMEMS_NEXT_LIVE_RESET = "timemsnlr";
		public final static String MAIL_ADDRESS = "mail_address";
		public final static String LAST_LATITUDE = "last_latitude";
		public final static String LAST_LONGITUDE = "last_longitude";
		public final static String CURRENT_CACHE = "current_cache_id";
		public final static String ADDCACHE_SOURCE = "addcache_source";
		public final static String ADDCACHE_CENTER = "addcache_center";
		public final static String ADDCACHE_CODE = "addcache_code";
	}

	/**
	 * @brief Register all default (missing) values for preferences
	 */
	public static void registerAllDefaultValues(final Context context)
	{
		registerDefaultPreference(context, Keys.CACHE_CODE, "GC");
		registerDefaultPreference(context, Keys.MEASUREMENT_UNITS, 0);
		registerDefaultPreference(context, Keys.LAST_LATITUDE, 52.0f);
		registerDefaultPreference(context, Keys.LAST_LONGITUDE, 6.0f);
		registerDefaultPreference(context, Keys.ADDCACHE_SOURCE, "geocaching.com");
		registerDefaultPreference(context, Keys.ADDCACHE_CENTER, "");
		registerDefaultPreference(context, Keys.ADDCACHE_CODE, "");
		registerDefaultPreference(context, Keys.INCLUDE_MY_FINDS, 1);
		registerDefaultPreference(context, Keys.INCLUDE_ALL_CACHETYPES, 1);
		registerDefaultPreference(context, Keys.INCLUDE_MULTI_CACHES, 1);
	}

	/**
	 * @brief Private constructor to prevent instantiation
	 */
	private Preferences()
	{
	}

	/**
	 * @brief Retrieve the shared preferences of the application
	 * @param context
	 * @return SharedPreferences instance
	 */
	private static SharedPreferences getSharedPreferences(final Context context)
	{
		// All values share one private file named "elviza".
		return context.getSharedPreferences("elviza", Context.MODE_PRIVATE);
	}

	/**
	 * @brief Return a String preference value
	 * @param context
	 * @param key
	 * @return preference value
	 */
	public static String getPreference(final Context context, final String key)
	{
		// Expired values are removed before reading, so a read after expiry returns the default.
		handleExpiration(context, key);
		SharedPreferences prefs = getSharedPreferences(context);

		// Returns "" both when the key is missing and when the stored value is empty.
		String result = "";

		if (prefs.contains(key))
		{
			result = prefs.getString(key, "");
		}
		return result;
	}

	/**
	 * @brief Return an Integer preference value
	 * @param context
	 * @param key
	 * @return preference value
	 */
	public static int getPreferenceInt(final Context context, final String key)
	{
		handleExpiration(context, key);
		SharedPreferences prefs = getSharedPreferences(context);

		int result = 0;

		if (prefs.contains(key))
		{
			result = prefs.getInt(key, 0);
		}
		return result;
	}

	/**
	 * @brief Return an Long preference value
	 * @param context
	 * @param key
	 * @return preference value
	 */
	public static long getPreferenceLong(final Context context, final String key)
	{
		handleExpiration(context, key);
		SharedPreferences prefs = getSharedPreferences(context);

		long result = 0;

		if (prefs.contains(key))
		{
			result = prefs.getLong(key, 0);
		}
		return result;
	}

	/**
	 * @brief Return an Float preference value
	 * @param context
	 * @param key
	 * @return preference value
	 */
	public static float getPreferenceFloat(final Context context, final String key)
	{
		handleExpiration(context, key);
		SharedPreferences prefs = getSharedPreferences(context);

		float result = 0.0f;

		if (prefs.contains(key))
		{
			result = prefs.getFloat(key, 0.0f);
		}
		return result;
	}

	/**
	 * @brief Return a String array preference value
	 * @param context
	 * @param key
	 * @return preference value
	 */
	public static List<String> getPreferenceStringArray(final Context context, final String key)
	{
		// Stored as a JSON array string; returns null when missing, not parseable, or stored as
		// null.
		handleExpiration(context, key);
		SharedPreferences prefs = getSharedPreferences(context);

		if (prefs.contains(key))
		{
			List<String> result = new ArrayList<String>();
			String string = prefs.getString(key, null);
			if (null != string)
			{
				try
				{
					JSONArray json = new JSONArray(string);
					for (int i = 0; i < json.length(); i++)
					{
						result.add(json.getString(i));
					}
					return result;
				} catch (JSONException e)
				{
					return null;
				}
			}
		}
		return null;
	}

	/**
	 * @brief Set a String preference value
	 * @param context
	 * @param key
	 * @param value
	 */
	public static void setPreference(final Context context, final String key, final String value)
	{
		SharedPreferences prefs = getSharedPreferences(context);

		// apply() writes asynchronously; the in-memory value is visible immediately.
		prefs.edit().putString(key, value).apply();
	}

	/**
	 * @brief Set an Integer preference value
	 * @param context
	 * @param key
	 * @param value
	 */
	public static void setPreference(final Context context, final String key, final int value)
	{
		SharedPreferences prefs = getSharedPreferences(context);

		prefs.edit().putInt(key, value).apply();
	}

	/**
	 * @brief Set an Long preference value
	 * @param context
	 * @param key
	 * @param value
	 */
	public static void setPreference(final Context context, final String key, final long value)
	{
		SharedPreferences prefs = getSharedPreferences(context);

		prefs.edit().putLong(key, value).apply();
	}

	/**
	 * @brief Set an Float preference value
	 * @param context
	 * @param key
	 * @param value
	 */
	public static void setPreference(final Context context, final String key, final float value)
	{
		SharedPreferences prefs = getSharedPreferences(context);

		prefs.edit().putFloat(key, value).apply();
	}

	/**
	 * @brief Remove a preference
	 * @param context
	 * @param key
	 */
	public static void removePreference(final Context context, final String key)
	{
		SharedPreferences prefs = getSharedPreferences(context);

		prefs.edit().remove(key).apply();
	}

	/**
	 * @brief Register default numeric preference if not already set
	 * @param context
	 * @param key
	 * @param value
	 */
	public static void registerDefaultPreference(final Context context, final String key, final int value)
	{
		// Set only when value is not already registered
		if (getPreferenceInt(context, key) == 0)
		{
			setPreference(context, key, value);
		}
	}

	/**
	 * @brief Register default numeric preference if not already set
	 * @param context
	 * @param key
	 * @param value
	 */
	public static void registerDefaultPreference(final Context context, final String key, final float value)
	{
		// Set only when value is not already registered
		if (getPreferenceFloat(context, key) == 0)
		{
			setPreference(context, key, value);
		}
	}

	/**
	 * @brief Register default string preference if not already set
	 * @param context
	 * @param key
	 * @param value
	 */
	public static void registerDefaultPreference(final Context context, final String key, final String value)
	{
		String prev = getPreference(context, key);

		// Set only when value is not already registered
		if (null == prev || prev.equals(""))
		{
			setPreference(context, key, value);
		}
	}

	/**
	 * Stored as epoch milliseconds under the key plus "_EXPIRATION_DATE", checked on each read of
	 * that key.
	 */
	public static void setExpirationDate(final Context context, final String key, final Date expiration)
	{
		setPreference(context, key + "_EXPIRATION_DATE", expiration.getTime());
	}

	private static void handleExpiration(final Context context, final String key)
	{
		String expirationKey = key + "_EXPIRATION_DATE";
		SharedPreferences prefs = getSharedPreferences(context);
		if (prefs.contains(expirationKey))
		{
			// Reading the expiration key itself also runs handleExpiration on its own suffix key,
			// which is normally absent.
			long expirationMS = getPreferenceLong(context, expirationKey);
			Date expFromPrefs = new Date(expirationMS);
			Date now = new Date(System.currentTimeMillis());
			// Both the value and its expiration entry are removed, so expiry triggers once.
			if (now.after(expFromPrefs))
			{
				removePreference(context, key);
				removePreference(context, expirationKey);
			}
		}
	}
}
