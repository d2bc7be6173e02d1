package com.elviza.view.model;

import com.elviza.view.R;
import com.elviza.view.model.Constants.CacheType;
import com.elviza.view.model.Constants.WaypointType;

import java.util.Iterator;

import org.xml.sax.helpers.DefaultHandler;

public class MyContentHandler extends DefaultHandler {
	
	
	/**
	 * Derives the cache location and may move the parking location to the first parking waypoint.
	 */
	public void handleCompletion(Cache cache, CacheInfo cacheInfo) {
		// for caches other than multi-caches and mysteries the listed coordinates are the cache location.
		// if the first parking waypoint is more than 10 meters away, it becomes the parking location.
		if (cache.get_type() != CacheType.MULTI && cache.get_type() != CacheType.PUZZLE) {
			// set cache location from listed coordinates
			cacheInfo.get_cache_location().set_formulalatitude(cache.get_parking().stringLatitudeWGS84());
			cacheInfo.get_cache_location().set_formulalongitude(cache.get_parking().stringLongitudeWGS84());
		}

		// use the first parking waypoint
		Iterator<Waypoint> it = cacheInfo.get_waypoints().iterator();
		while (it.hasNext()) {
			Waypoint wp = it.next();
			if (wp.get_type() == WaypointType.PARKING) {
				MyLocation loc = wp.get_location();
				// Only a parking waypoint over 10 meters from the listed point replaces it; closer
				// ones are ignored.
				if (loc != null && loc.distanceTo(cache.get_parking()) > 10) {
					if (cache.get_type() == CacheType.MULTI) {
						// keep the listed coordinates of a multi-cache as trailhead waypoint
						Waypoint wp2 = cacheInfo.addNewWayPoint(new Waypoint(cacheInfo.get_waypoints().size()));
						wp2.set_formulalatitude(cache.get_parking().stringLatitudeWGS84());
						wp2.set_formulalongitude(cache.get_parking().stringLongitudeWGS84());
						wp2.set_name(Model.getModel().get_string(R.string.trailhead));
						wp2.set_instructions(Model.getModel().get_string(R.string.start_multi));
						wp2.set_IDPrefix("GC");
						
						// move the new trailhead waypoint to the top of the list
				        cacheInfo.get_waypoints().addFirst(cacheInfo.get_waypoints().removeLast());
					} 
					cache.set_parking(loc);
				} 
				// Only the first parking waypoint is considered, whether or not it was used.
				break;
			}
		}
	}
}
