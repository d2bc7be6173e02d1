package com.elviza.view.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class CacheStorageTest {

	@Test
	public void cacheWithCluesAndWaypointsSurvivesReopeningAndDeletedCacheIsGone() {
		Model m = Model.getModel();
		m.add_cache();
		m.set_cache_gcCode("GC1A2B");
		m.set_cache_name("Old Mill");
		m.set_cache_parking(52.25, 5.5);
		m.set_cache_notes("bring a pen");
		m.set_curClue(0);
		m.set_clue_formula("12");
		m.set_curClue(1);
		m.set_clue_formula("A+3");
		m.add_waypoint();
		m.set_waypoint_name("Bridge");
		m.set_waypoint_formulalatitude("N 52°1B.000");
		m.set_waypoint_found(true);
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
}
