/*
 * Checks what Model keeps in its database: caches edited through Model setters and caches read
 * from GPX and LOC XML by the SAX handlers, each looked up again through getCache afterwards. The
 * last test checks how SearchResult reads a parking waypoint from JSON. In the first test the
 * database is closed and the context set again between writing and reading.
 */
package com.elviza.view.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayInputStream;

import javax.xml.parsers.SAXParserFactory;

@RunWith(RobolectricTestRunner.class)
public class CacheStorageTest {

	@Test
	public void cacheWithCluesAndWaypointsSurvivesReopeningAndDeletedCacheIsGone() {
		Model m = Model.getModel();
		// Each setter acts on the current cache, clue or waypoint, so the order of these calls
		// decides what they change.
		m.add_cache();
		m.set_cache_gcCode("GC1A2B");
		m.set_cache_name("Old Mill");
		m.set_cache_parking(52.25, 5.5);
		m.set_cache_notes("bring a pen");
		// Clue 0 is A = 12 and clue 1 is A+3, which must still evaluate to 15 after reopening.
		m.set_curClue(0);
		m.set_clue_formula("12");
		m.set_curClue(1);
		m.set_clue_formula("A+3");
		m.add_waypoint();
		m.set_waypoint_name("Bridge");
		m.set_waypoint_formulalatitude("N 52°1B.000");
		m.set_waypoint_found(true);
		// A second cache is added and deleted so the check can tell a deleted cache from a kept
		// one.
		m.add_cache();
		m.set_cache_gcCode("GC9999");
		m.delete_cache(m.get_curCache());

		m.close_db();
		m.set_context(RuntimeEnvironment.getApplication());

		assertNull(m.getCache("GC9999"));
		Cache c = m.getCache("GC1A2B");
		assertNotNull(c);
		assertEquals("Old Mill", c.get_name());
		assertEquals(52.25, c.get_parking().latitude, 1e-5);
		assertEquals(5.5, c.get_parking().longitude, 1e-5);
		// This cache has clues, notes and a waypoint, and is expected to read back as started.
		assertEquals(true, c.get_hasStarted());
		m.set_curCache(c);
		assertEquals("bring a pen", m.get_curCacheInfo().get_notes());
		assertEquals("A+3", m.get_cluelist()[1].get_formula());
		assertEquals("15", m.get_cluelist()[1].getStringValue());
		assertEquals(1, m.get_waypointlist().size());
		Waypoint wp = m.get_waypointlist().get(0);
		assertEquals("Bridge", wp.get_name());
		assertEquals("N 52°1B.000", wp.get_formulalatitude());
		assertEquals(true, wp.get_found());
	}

	private static void parse(String xml, MyContentHandler handler) throws Exception {
		SAXParserFactory.newInstance().newSAXParser().parse(new ByteArrayInputStream(xml.getBytes("UTF-8")), handler);
	}

	@Test
	public void gpxAndLocFilesAreStoredWithWaypointsAndHalfPointRatings() throws Exception {
		Model m = Model.getModel();
		// The first wpt is the cache with terrain 1.5; the second, typed Waypoint|Parking Area, is
		// expected to become both the cache's parking and its first waypoint.
		parse("<gpx><wpt lat=\"52.1\" lon=\"5.1\"><name>GC5GPX</name><urlname>Old Mill</urlname>"
				+ "<groundspeak:cache><groundspeak:type>Traditional Cache</groundspeak:type>"
				+ "<groundspeak:terrain>1.5</groundspeak:terrain></groundspeak:cache></wpt>"
				+ "<wpt lat=\"52.11\" lon=\"5.11\"><name>PK5GPX</name><cmt>Park by the gate</cmt><desc>Parking</desc>"
				+ "<urlname>Parking Area</urlname><type>Waypoint|Parking Area</type></wpt></gpx>", new GPXContentHandler());
		Cache gpx = m.getCache("GC5GPX");
		assertEquals("Old Mill", gpx.get_name());
		assertEquals(1.5, gpx.get_terrain(), 1e-9);
		assertEquals(52.11, gpx.get_parking().latitude, 1e-5);
		m.set_curCache(gpx);
		Waypoint parking = m.get_waypointlist().get(0);
		// The name is taken from desc and the instructions from cmt, not from urlname.
		assertEquals("Parking", parking.get_name());
		assertEquals("Park by the gate", parking.get_instructions());
		assertEquals(Constants.WaypointType.PARKING, parking.get_type());
		assertEquals(5.11, parking.get_location().longitude, 1e-5);

		// The LOC cache code is the id attribute of name; terrain 2.5 checks that half points
		// survive.
		parse("<loc><waypoint><name id=\"GC5LOC\">Old Tower</name><coord lat=\"52.2\" lon=\"5.2\"/>"
				+ "<difficulty>2</difficulty><terrain>2.5</terrain></waypoint></loc>", new LOCContentHandler());
		assertEquals(2.5, m.getCache("GC5LOC").get_terrain(), 1e-9);
	}

	@Test
	public void textualParkingTypeMovesAMultiCachesParking() throws Exception {
		SearchResult sr = SearchResult.loadFromJSON(new JSONObject("{\"gccode\":\"GC5JSN\",\"type\":\"multi\","
				+ "\"latitude\":52.3,\"longitude\":5.3,\"waypoints\":[{\"code\":\"PK5JSN\",\"name\":\"Car park\","
				+ "\"type\":\"Waypoint|Parking Area\",\"latitude\":52.31,\"longitude\":5.31}]}"));
		assertEquals(52.31, sr.get_parking().latitude, 1e-9);
		// The waypoint still moves the parking to its coordinates, but its own type stays
		// WAYPOINT.
		assertEquals(Constants.WaypointType.WAYPOINT, sr.getWaypoints().get(0).get_type());
	}
}
