/*
 * Builds one Cache and its CacheInfo from a GPX document as a SAX parser calls back into it. The
 * first wpt element creates the cache and stores its position as the parking location. Each later
 * wpt adds a Waypoint, and the following code, desc, cmt and type elements fill it in. Element
 * text is collected in curContent and acted on in endElement. If the cache code is already in the
 * Model, the handler edits the Model's objects instead. endDocument runs handleCompletion and adds
 * the cache only when it was new.
 */
package com.elviza.view.model;

import com.elviza.view.model.Constants.CacheType;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public class GPXContentHandler extends MyContentHandler {

	/**
	 * Text of the element now closing. It is reset at each startElement and grown by characters,
	 * so for an element with children it holds only the text after the last child began.
	 */
	String curContent;

	Cache cache;
	CacheInfo cacheInfo;
	/**
	 * Stays null until a second wpt or a code element is seen. While it is null, name and urlname
	 * still apply to the cache.
	 */
	Waypoint waypoint;

	/**
	 * Position of the most recent extra wpt element; both stay 0.0 until one is read. The code
	 * branch uses 0.0 to mean "no position".
	 */
	double dLat;
	double dLon;

	String descr;

	/**
	 * Set when the cache code is already in the Model, so endDocument does not add the cache a
	 * second time.
	 */
	boolean isUpdate = false;

	@Override
	public void startElement(String uri, String localName, String qName,
			Attributes attributes) throws SAXException {
		if (qName != null) {
			System.out.println("<" + qName + ">");

			if (qName.equals("wpt")) {			// waypoint-wide
				// The first wpt is the cache listing itself; its lat and lon attributes become the
				// parking position, which handleCompletion later uses.
				if (cache == null) {
					cache = new Cache();
					cacheInfo = new CacheInfo(-1);
					cache.get_parking().latitude = Double.parseDouble(attributes
							.getValue("lat"));
					cache.get_parking().longitude = Double
							.parseDouble(attributes.getValue("lon"));
				} else {
					// Later wpt elements fill this waypoint through "desc", "cmt" and "type".
					waypoint = new Waypoint(cacheInfo.get_waypoints().size());

					dLat = Double.parseDouble(attributes.getValue("lat"));
					dLon = Double.parseDouble(attributes.getValue("lon"));
					// get_location computes a new object, so the position goes into the formulas.
					MyLocation loc = new MyLocation(dLat, dLon);
					waypoint.set_formulalatitude(loc.stringLatitudeWGS84());
					waypoint.set_formulalongitude(loc.stringLongitudeWGS84());
					cacheInfo.get_waypoints().add(waypoint);
				}
			}
		}
		curContent = "";
	}

	@Override
	public void endElement(String uri, String localName, String qName)
			throws SAXException {
		System.out.println(curContent);
		System.out.println("</" + (uri != null ? qName : localName) + ">");

		if (qName != null) {

			// "name" and "urlname" of later wpt elements belong to those waypoints, not the cache.
			if (qName.equals("name") && waypoint == null) {
				if (cache != null) {
					cache.set_gcCode(curContent);
				}

				// For a known code the handler switches to the Model's own Cache and CacheInfo, so
				// later elements update them in place. If that cache is locked, parsing continues
				// on the new objects, but isUpdate keeps them from being added.
				if (Model.getModel().containsCache(curContent)) {
					isUpdate = true;
					if (!Model.getModel().getCache(curContent).get_locked()) {
						cache = Model.getModel().getCache(curContent);
						cacheInfo = Model.getModel()
								.get_cacheinfo(cache.get_id());
					}
				}
			} else if (qName.equals("urlname") && waypoint == null) {
				if (cache != null) {
					cache.set_name(curContent);
				}
			} else if (qName.equals("groundspeak:type")) {		// waypoint-specific
				// The type is written only while it is still UNKNOWN, so an earlier or already
				// stored type is kept. Unlisted type strings leave it UNKNOWN.
				if (cache.get_type() == CacheType.UNKNOWN) {
					if (curContent.equals("Traditional Cache")) {
						cache.set_type(CacheType.TRADITIONAL);
					} else if (curContent.equals("Multi-cache")) {
						cache.set_type(CacheType.MULTI);
					} else if (curContent.equals("Unknown Cache")) {
						cache.set_type(CacheType.PUZZLE);
					} else if (curContent.equals("Earthcache")) {
						cache.set_type(CacheType.EARTH);
					} else {
						cache.set_type(CacheType.UNKNOWN);
					}
				}
			} else if (qName.equals("groundspeak:difficulty")) {
				cache.set_difficulty(Double.parseDouble(curContent));
			} else if (qName.equals("groundspeak:terrain")) {
				cache.set_terrain(Double.parseDouble(curContent));
			} else if (qName.equals("groundspeak:container")) {
				
				// Sizes use the same codes that Constants.getSizeString labels. Any text other
				// than these five exact strings gives 0.
				if (curContent.equals("Micro"))
					cache.set_size(1);
				else if (curContent.equals("Small"))
					cache.set_size(2);
				else if (curContent.equals("Regular"))
					cache.set_size(3);
				else if (curContent.equals("Large"))
					cache.set_size(4);
				else if (curContent.equals("Other"))
					cache.set_size(5);
				else
					cache.set_size(0);
			
				/* Small size = 2
				 * micro size = 1
				 * normal size = 3
				 * large size = 4
				 * unknown size = 0
				 * */
				
			} else if (qName.equals("groundspeak:encoded_hints")) {
				cacheInfo.set_hint(curContent);
			} else if (qName.equals("groundspeak:short_description")) {
				// The first description element to close is held in descr, and the description is
				// set only when the second one closes. The short text always comes first, then
				// "<hr />", then the long text, whichever order they appear in. If the first one
				// was empty, only the second is used.
				if (descr == null)
					descr = curContent;
				else {
					cacheInfo.set_description(descr.equals("") ? curContent : curContent + "<hr />"
							+ this.descr);
				}
			} else if (qName.equals("groundspeak:long_description")) {
				if (descr == null)
					descr = curContent;
				else {
					cacheInfo.set_description(descr.equals("") ? curContent : this.descr
							+ "<hr />" + curContent);
				}
			} else if (qName.equals("groundspeak:name")) {
				if (!curContent.equals("")) {
					cache.set_name(curContent);
				}
			} else if (qName.equals("code")) {											// custom waypoint-specific
				// beginning of 2-character prefix
				if (curContent.length() > 2) {
					// Codes of length 2 or less are ignored. For "PK0042" the prefix is "PK", and
					// an existing waypoint with that prefix is reused.
					String id_prefix = curContent.substring(0, 2);
					// try to retrieve existing way point
					waypoint = cacheInfo.wayPointWithIdPrefix(id_prefix);

					if (waypoint == null) {
						/* no corresponding link-wpt element found, creating
						 * new
						 */
						System.out.println("ADDING NEW WAYPOINT");
						waypoint = cacheInfo.addNewWayPoint(new Waypoint(cacheInfo.get_waypoints().size()));
						waypoint.set_formulalatitude("N 0");
						waypoint.set_formulalongitude("E 0");
						waypoint.set_IDPrefix(id_prefix);
					}
					// The latest wpt position overwrites the formulas only when nonzero. A
					// waypoint created here with no wpt read keeps "N 0" and "E 0".
					MyLocation loc = new MyLocation(dLat, dLon);
					if (dLat != 0.0)
						waypoint.set_formulalatitude(loc.stringLatitudeWGS84());
					if (dLon != 0.0)
						waypoint.set_formulalongitude(loc.stringLongitudeWGS84());
				}
			} else if (qName.equals("desc")) {
				if (waypoint != null) {
					waypoint.set_name(curContent);
				}
			} else if (qName.equals("cmt")) {
				// cmt and type write to the current waypoint, so they rely on a wpt or code
				// element having set it first.
				waypoint.set_instructions(curContent);
			} else if (qName.equals("type")) {
				// Only this exact string marks a parking waypoint, and handleCompletion looks for
				// that type when it moves the parking location.
				if ("Waypoint|Parking Area".equals(curContent))
					waypoint.set_type(Constants.WaypointType.PARKING);
			}
		}
	}

	@Override
	public void startDocument() throws SAXException {
		curContent = "";
	}

	@Override
	public void endDocument() throws SAXException {

		handleCompletion(cache, cacheInfo);

		// A known code was already edited in place through the Model's objects, so only new caches
		// are added.
		if (!isUpdate)
			Model.getModel().add_cache(cache, cacheInfo);
	}

	public void characters(char[] ch, int start, int length)
			throws SAXException {
		// SAX may deliver one element's text in several chunks, so each chunk is appended rather
		// than assigned.
		curContent += new String(ch, start, length);
	}
}
