/*
 * Holds which geocache categories a search includes. The first constructor loads them from
 * Preferences through the Model's context; the second takes values given directly. Toggles change
 * only the in-memory flags and mark the filter modified. applyChanges writes the flags back,
 * storing 1 for included and 2 for excluded. A missing key reads as 0, which counts as excluded.
 */
package com.elviza.view.util;

import com.elviza.view.model.Model;
import com.elviza.view.util.Preferences.Keys;

/**
 * @brief Class for storing the currently active search filters (user defineable)
 */
public class SearchFilter
{
	private boolean includeMyFinds;
	private boolean allGeocacheTypes;
	private boolean multi;
	private boolean traditional;
	private boolean puzzle;
	private boolean earth;

	/**
	 * False only for a filter freshly read from preferences. The second constructor and every
	 * toggle set it, and applyChanges does not clear it.
	 */
	boolean hasBeenModified;

	/**
	 * @brief Constructor A SearchFilter is created always from preferences
	 */
	public SearchFilter()
	{
		// Model supplies the Android context that each preference read needs.
		Model model = Model.getModel();
		includeMyFinds = Preferences.getPreferenceInt(model.get_context(), Keys.INCLUDE_MY_FINDS) == 1;
		allGeocacheTypes = Preferences.getPreferenceInt(model.get_context(), Keys.INCLUDE_ALL_CACHETYPES) == 1;
		multi = Preferences.getPreferenceInt(model.get_context(), Keys.INCLUDE_MULTI_CACHES) == 1;
		traditional = Preferences.getPreferenceInt(model.get_context(), Keys.INCLUDE_TRADITIONAL_CACHES) == 1;
		puzzle = Preferences.getPreferenceInt(model.get_context(), Keys.INCLUDE_PUZZLE_CACHES) == 1;
		earth = Preferences.getPreferenceInt(model.get_context(), Keys.INCLUDE_EARTH_CACHES) == 1;
		hasBeenModified = false;
	}

	/**
	 * @brief Constructor A SearchFilter can also be created based on temp values
	 */
	public SearchFilter(boolean includeMyFinds, boolean allGeocacheTypes, boolean multi, boolean traditional, boolean puzzle, boolean earth)
	{
		this.includeMyFinds = includeMyFinds;
		this.allGeocacheTypes = allGeocacheTypes;
		this.multi = multi;
		this.traditional = traditional;
		this.puzzle = puzzle;
		this.earth = earth;
		hasBeenModified = true;
	}

	public boolean isModified()
	{
		return hasBeenModified;
	}

	public boolean includeMyFinds()
	{
		return this.includeMyFinds;
	}

	public boolean includeAllGeocacheTypes()
	{
		return this.allGeocacheTypes;
	}

	public boolean includeMultiCaches()
	{
		return multi;
	}

	public boolean includeTraditionalCaches()
	{
		return traditional;
	}

	public boolean includePuzzleCaches()
	{
		return puzzle;
	}

	public boolean includeEarthCaches()
	{
		return earth;
	}

	/**
	 * Gives "A" when all types are included and ignores the individual flags in that case.
	 * Otherwise it joins letters in the fixed order M, T, P, E, so multi plus earth gives "ME".
	 * With nothing selected it gives an empty string.
	 */
	public String typesString()
	{
		if (allGeocacheTypes)
			return "A";

		String t = "";

		if (multi)
			t += "M";
		if (traditional)
			t += "T";
		if (puzzle)
			t += "P";
		if (earth)
			t += "E";

		return t;
	}

	public void toggleIncludeMyFinds()
	{
		this.includeMyFinds = !this.includeMyFinds;
		hasBeenModified = true;
	}

	public void toggleAllGeocacheTypes()
	{
		this.allGeocacheTypes = !this.allGeocacheTypes;
		hasBeenModified = true;
	}

	public void toggleMulti()
	{
		this.multi = !this.multi;
		hasBeenModified = true;
	}

	public void toggleTraditional()
	{
		this.traditional = !this.traditional;
		hasBeenModified = true;
	}

	public void togglePuzzle()
	{
		this.puzzle = !this.puzzle;
		hasBeenModified = true;
	}

	public void toggleEarth()
	{
		this.earth = !this.earth;
		hasBeenModified = true;
	}

	/**
	 * Storing 2 instead of 0 for false matters: registerDefaultPreference overwrites an int that
	 * reads 0, so a 0 for INCLUDE_MY_FINDS would be reset to 1 by registerAllDefaultValues.
	 */
	public void applyChanges()
	{
		Preferences.setPreference(Model.getModel().get_context(), Keys.INCLUDE_MY_FINDS, includeMyFinds ? 1 : 2);
		Preferences.setPreference(Model.getModel().get_context(), Keys.INCLUDE_ALL_CACHETYPES, allGeocacheTypes ? 1 : 2);
		Preferences.setPreference(Model.getModel().get_context(), Keys.INCLUDE_MULTI_CACHES, multi ? 1 : 2);
		Preferences.setPreference(Model.getModel().get_context(), Keys.INCLUDE_TRADITIONAL_CACHES, traditional ? 1 : 2);
		Preferences.setPreference(Model.getModel().get_context(), Keys.INCLUDE_PUZZLE_CACHES, puzzle ? 1 : 2);
		Preferences.setPreference(Model.getModel().get_context(), Keys.INCLUDE_EARTH_CACHES, earth ? 1 : 2);
	}
}
