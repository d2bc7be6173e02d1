/*
 * Evaluates waypoint coordinate formulas and clue formulas through Model, with the first cache's
 * clues A, B and C set to 1, 2 and 5. The first test covers the three ways a waypoint is placed:
 * plain coordinates, bearing and distance, and offset from a named waypoint. It then checks a
 * division by zero, a minute value with one decimal, and a waypoint projected from itself. The
 * second test checks leading dots and exponent rules in clue formulas.
 */
package com.elviza.view.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class WaypointFormulaTest {

	/**
	 * Index 0 is clue A, 1 is B and so on; the clue is made current first so set_clue_formula
	 * applies to it.
	 */
	private static void clue(Model m, int index, String formula) {
		m.set_curClue(index);
		m.set_clue_formula(formula);
	}

	@Test
	public void formulasUseClueValuesInAllThreeModesAndABrokenOneReportsItsError() {
		Model m = Model.getModel();
		m.add_cache();
		m.set_cache_parking(52.0, 5.0);
		clue(m, 0, "1");	// A
		clue(m, 1, "2");	// B
		clue(m, 2, "5");	// C

		Waypoint start = m.add_waypoint();	// latitude/longitude
		m.set_waypoint_name("Start");
		// 1A is 11 and (B*C)0 is 100, giving 11.100 minutes; 2C.AB0 is 25.120, so each coordinate
		// is its degrees plus the minutes over 60.
		m.set_waypoint_formulalatitude("N 52°1A.(B*C)0");
		m.set_waypoint_formulalongitude("E 5°2C.AB0");
		double lat = 52 + 11.1 / 60, lon = 5 + 25.12 / 60;
		assertEquals(lat, start.get_location().latitude, 1e-9);
		assertEquals(lon, start.get_location().longitude, 1e-9);

		Waypoint projected = m.add_waypoint();	// bearing and distance from the previous waypoint
		m.set_waypoint_isProjection(true);
		// Unit 0 with A*90 = 90 degrees and C*20 = 100 means 100 m due east: latitude stays, and
		// longitude grows by 100 m over 6371000 m times cos(latitude), in degrees.
		m.set_waypoint_measUnit(0);
		m.set_waypoint_formulabearing("A*90");
		m.set_waypoint_formuladistance("C*20");
		assertEquals(lat, projected.get_location().latitude, 1e-6);
		assertEquals(lon + Math.toDegrees(100.0 / (6371000 * Math.cos(Math.toRadians(lat)))),
				projected.get_location().longitude, 1e-6);

		Waypoint offset = m.add_waypoint();	// offset in 1/1000 minute from a named waypoint
		m.set_waypoint_isProjection(true);
		m.set_waypoint_isOffsetProj(true);
		m.set_waypoint_fromWaypoint("Start");
		// Offsets are in thousandths of a minute: B*500 = 1000 is one minute, 1/60 degree, and
		// C*300 = 1500 is 1.5 minutes, 0.025 degree.
		m.set_waypoint_formulalatoffset("B*500");
		m.set_waypoint_formulalonoffset("C*300");
		assertEquals(lat + 1.0 / 60, offset.get_location().latitude, 1e-9);
		assertEquals(lon + 0.025, offset.get_location().longitude, 1e-9);

		m.set_curWaypoint(start);
		// B/(A-1) is 2/0, so the location is cleared and the error text names the minutes part;
		// the value string then equals that error text.
		m.set_waypoint_formulalatitude("N 52°1A.B/(A-1)");
		assertNull(start.get_location());
		assertEquals(FormulaError.DIVIDEBYZERO, start.get_errorCode());
		assertEquals(start.get_errorString(), start.getStringValue());
		assertEquals(m.get_context().getString(com.elviza.view.R.string.errorDIVIDEBYZERO, m.get_string(com.elviza.view.R.string.WP_Minutes)),
				start.get_errorString());

		m.set_waypoint_formulalatitude("N 52°23.3");	// fewer than three decimals of a minute
		assertEquals(52 + 23.3 / 60, start.get_location().latitude, 1e-9);

		// Naming the waypoint after the one it is projected from makes it depend on itself, so it
		// gets no location.
		m.set_curWaypoint(offset);	// projected from itself
		m.set_waypoint_fromWaypoint("Offset");
		m.set_waypoint_name("Offset");
		assertNull(offset.get_location());
	}

	@Test
	public void leadingDotsAndNegativeExponentsEvaluate() {
		Model m = Model.getModel();
		m.add_cache();
		clue(m, 0, ".5+.5");
		assertEquals("1", m.get_cluelist()[0].getStringValue());
		// The exponent binds before the unary minus, so -2^-1 is -(1/2), shown as a fraction.
		clue(m, 1, "-2^-1");
		assertEquals("(-1/2)", m.get_cluelist()[1].getStringValue());
		// 0^-1 divides by zero; the value is read first and the error code checked after it.
		clue(m, 2, "0^-1");
		m.get_cluelist()[2].getStringValue();
		assertEquals(FormulaError.DIVIDEBYZERO, m.get_cluelist()[2].get_errorCode());
	}
}
