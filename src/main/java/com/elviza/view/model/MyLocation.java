/*
 * Holds a point as latitude and longitude in decimal degrees and converts it to and from text and
 * across the sphere. One constructor takes numbers and shifts each once toward its range. The
 * other parses free text with N/S/E/W or sign markers and degree, minute and second parts. The
 * string methods render degrees with decimal minutes. locationAtDistance, distanceTo and bearingTo
 * use spherical formulas on a mean Earth radius in metres, so distances are in metres.
 */
package com.elviza.view.model;

import java.io.Serializable;

public class MyLocation implements Serializable {
	public double latitude;
	public double longitude;

	/**
	 * Mean Earth radius in metres; it sets the unit of every distance taken or returned by this
	 * class.
	 */
	private static final double EarthMeanRadius = 6371000;

	public MyLocation(double latitude, double longitude) {
		// Each bound is tested once, so a value is shifted by one span at most, e.g. longitude 190
		// becomes -170 while 550 becomes 190.
		if (latitude < -90)
			latitude += 180;
		if (latitude > 90)
			latitude -= 180;
		if (longitude < -180)
			longitude += 360;
		if (longitude > 180)
			longitude -= 360;
		this.latitude = latitude;
		this.longitude = longitude;
	}

	/**
	 * Reads two values from text such as "N45 30.5 E9 10": each starts at its first direction or
	 * sign marker, or else at its first digit, and its numeric parts are added as degrees, minutes
	 * and seconds.
	 */
	public MyLocation(String stringDebug) {
		double[] data = new double[2];
		double[] moltiplier = new double[2];
		double divider;
		int palloSwap = 0;
		String string;
		String aString;
		int q, a, j;
		char cc;

		// Upper-casing lets lower-case markers match the N/S/E/W set.
		string = stringDebug.toUpperCase().trim();

		for (j = 0; j <= 1; j++) {

			data[j] = 0;
			moltiplier[j] = 1; // Moltiplier variable now contains the sign of
			// the number N, S, E, W
			if ((q = locationOfCharacterFromSetInString("NSEW+-", string)) == -1) {
				// no directions found
				q = locationOfCharacterFromSetInString("0123456789.", string);
				// With neither a marker nor a digit left, the outer loop ends, and that value and
				// any later one stay 0.
				if (q == -1)
					break;
			}

			cc = string.charAt(q);

			if ((j == 0) && (cc == 'E' || cc == 'W')) {
				palloSwap = 1;
			} // the first value is a longitude: the axes are swapped

			if (cc == '-' || cc == 'S' || cc == 'W') {
				moltiplier[j] = -1;
			}
			// Only a marker is skipped; when the value began at a digit, q points at that digit
			// and it is kept.
			if ("NSEW+-".indexOf(cc) >= 0) {
				q++;
			}
			string = string.substring(q).trim(); // we have finally removed the
			// N/S or E/W symbol

			divider = 1;

			for (a = 1; a <= 3; a++) // 1 = degrees, 60=primi, 3600=secondi
			{
				// Each pass takes the digits up to the next non-numeric character; a trailing ' or
				// " forces that part to be read as minutes or seconds, while any other separator
				// keeps the running divider of 1, 60 or 3600 for this pass.
				if ((q = locationOfCharacterNotFromSetInString("0123456789.",
						string)) == -1) {
					// No separator is left, so the rest is the last number; '+' is a marker
					// character, so the q++ below is skipped.
					q = string.length();
					cc = '+';
				} else // letto un carattere non numerico, dunque e' un
				// minuto/secondo
				{
					cc = string.charAt(q);
					switch (cc) {
						case '\'':
							divider = 60;
							break;
						case '"':
							divider = 3600;
							break;
					}
				}
				aString = string.substring(0, q);
				// Empty text, as when the next character is already a marker, adds nothing; a
				// number that fails to parse is logged and skipped.
				if (aString.length() > 0) {
					try {
						double value = Double.parseDouble(aString);
						data[j] += value / divider;
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				// A separator such as a space, ° or ' is consumed, but a marker is left in place
				// to start the next value.
				if ("NSEW+-".indexOf(cc) == -1) {
					q++;
				}
				divider *= 60; // next, will Divide by 60, then by 3600
				// Trace of "N45 30.5 E9 10": 45, then 30.5/60, then an empty part at E gives
				// 45.508333; the second value reads E, 9 and 10/60, giving 9.166667.
				if (q >= string.length()) {
					break;
				}
				string = string.substring(q).trim();
			}
		}

		// Signs are applied after all parts are summed, so "S45 30" gives -45.5 rather than -44.5.
		data[0] *= moltiplier[0];
		data[1] *= moltiplier[1];

		if (palloSwap != 0) {
			this.latitude = data[1];
			this.longitude = data[0];
		} else {
			this.latitude = data[0];
			this.longitude = data[1];
		}

	}

	/**
	 * Returns the index of the first character not in set, or -1 when every character is in it,
	 * including for empty text.
	 */
	private int locationOfCharacterNotFromSetInString(String set, String string) {
		for (int j = 0; j < string.length(); j++) {
			if (set.indexOf(string.charAt(j)) == -1)
				return j;
		}
		return -1;
	}

	/**
	 * Returns the index of the first character found in set, or -1 when there is none.
	 */
	private int locationOfCharacterFromSetInString(String set, String string) {
		for (int j = 0; j < string.length(); j++) {
			if (set.indexOf(string.charAt(j)) >= 0)
				return j;
		}
		return -1;
	}

	public String stringWGS84() {
		return stringLatitudeWGS84() + " " + stringLongitudeWGS84();
	}

	/**
	 * Formats hemisphere, two-digit degrees and minutes to three decimals, e.g. -45.5 gives "S
	 * 45°30.000"; the variable named secondi holds the minute fraction, and String.format uses the
	 * default locale.
	 */
	public String stringLatitudeWGS84() {
		String s;
		int sign = 0, degrees, primi;
		double secondi, latitude = this.latitude;

		// NaN coordinates get a fixed placeholder instead of digits.
		if (Double.isNaN(latitude))
			return "N ??°??.???";

		if (latitude < 0) {
			sign = 'S';
			latitude = -latitude;
		} else
			sign = 'N';

		degrees = (int) Math.floor(latitude);
		secondi = Math.abs(latitude - degrees);
		primi = (int) Math.floor(secondi * 60);
		secondi = Math.abs(secondi * 60 - primi);
		s = String.format("%1.3f", secondi);

		// A fraction that rounds to 1.000, e.g. 0.9996, carries into the minutes, and 60 minutes
		// then carry into the degrees; substring(2) drops the leading digit and separator, leaving
		// "000".
		if (s.charAt(0) == '1') {
			primi += 1;
		}

		if (primi == 60) {
			primi = 0;
			degrees += 1;
		}
		s = s.substring(2);

		return String.format("%C %02d°%02d.%s", sign, degrees, primi, s);
	}

	/**
	 * Same layout as the latitude, with W/E and three-digit degrees; the minute fraction is
	 * rounded through float before formatting.
	 */
	public String stringLongitudeWGS84() {
		String s;
		int sign = 0, degrees, primi;
		double secondi, longitude = this.longitude;

		if (Double.isNaN(longitude))
			return "E ???°??.???";

		if (longitude < 0) {
			sign = 'W';
			longitude = -longitude;
		} else
			sign = 'E';

		degrees = (int) Math.floor(longitude);
		secondi = Math.abs(longitude - degrees);
		primi = (int) Math.floor(secondi * 60);
		secondi = (float) Math.abs(secondi * 60 - primi);
		s = String.format("%1.3f", (float) secondi);

		if (s.charAt(0) == '1') {
			primi += 1;
		}

		if (primi == 60) {
			primi = 0;
			degrees += 1;
		}
		s = s.substring(2);

		return String.format("%C %03d°%02d.%s", sign, degrees, primi, s);
	}

	/**
	 * Returns the point reached after travelling distance metres from here on an initial bearing
	 * in degrees clockwise from north, passed through the range-shifting constructor; distance 0
	 * returns the same coordinates, since the atan2 term becomes atan2(0, cos² lat1) = 0.
	 */
	public MyLocation locationAtDistance(double distance, double bearing) {
		double lat1 = Math.toRadians(this.latitude);
		double lon1 = Math.toRadians(this.longitude);
		double brng = Math.toRadians(bearing);
		double dR = distance / EarthMeanRadius;

		double lat2 = Math.asin(Math.sin(lat1) * Math.cos(dR) + Math.cos(lat1)
				* Math.sin(dR) * Math.cos(brng));
		double lon2 = lon1
				+ Math.atan2(
				Math.sin(brng) * Math.sin(dR) * Math.cos(lat1),
				Math.cos(dR) - Math.sin(lat1) * Math.sin(lat2));

		return new MyLocation(Math.toDegrees(lat2), Math.toDegrees(lon2));
	}

	/**
	 * Haversine great-circle distance in metres; one degree of latitude along a meridian gives
	 * 6371000 × 0.0174533 ≈ 111195 m. A null d raises a NullPointerException that is caught, so
	 * null is returned.
	 */
	public Double distanceTo(MyLocation d) {
		try {
			double lat1 = Math.toRadians(this.latitude);
			double lon1 = Math.toRadians(this.longitude);
			double lat2 = Math.toRadians(d.latitude);
			double lon2 = Math.toRadians(d.longitude);
			double dLat = (lat2 - lat1) / 2.0;
			double dLon = (lon2 - lon1) / 2.0;
			double a = Math.sin(dLat) * Math.sin(dLat) + Math.cos(lat1)
					* Math.cos(lat2) * Math.sin(dLon) * Math.sin(dLon);
			double c = 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
			return EarthMeanRadius*c;
		} catch (Exception e) {
			return null;
		}
	}

	/**
	 * Initial great-circle bearing to d in degrees; atan2 yields -180..180 and negatives are moved
	 * up, e.g. due west -90 becomes 270, so the result lies in [0, 360).
	 */
	public double bearingTo(MyLocation d) {
		double lat1 = Math.toRadians(this.latitude);
		double lon1 = Math.toRadians(this.longitude);
		double lat2 = Math.toRadians(d.latitude);
		double lon2 = Math.toRadians(d.longitude);

		double dLon = lon2 - lon1;
		double y = Math.sin(dLon) * Math.cos(lat2);
		double x = Math.cos(lat1) * Math.sin(lat2) - Math.sin(lat1)
				* Math.cos(lat2) * Math.cos(dLon);

		double brng = Math.atan2(y, x);
		brng = Math.toDegrees(brng);
		return (brng < 0) ? (brng + 360) : brng;
	}
}
