/*
 * Serves a small HTML form interface over HTTP for editing the model's current cache: its start
 * details, clues, waypoints and notes. serve logs each request and then calls process, which loads
 * the current cache, cache info, clue and waypoint from the Model singleton into fields and routes
 * the path to a controller. Each controller applies posted form values to the model, skipping the
 * edits when the cache is locked, and then calls a view. Views append markup to the shared
 * response string through small helper methods framed by writeHeader and writeFooter. When process
 * returns false, the path is served instead as a file from the app's assets.
 */
package com.elviza.view.server;

import android.content.Context;
import android.content.res.AssetManager;

import com.elviza.view.R;
import com.elviza.view.model.Cache;
import com.elviza.view.model.CacheInfo;
import com.elviza.view.model.Clue;
import com.elviza.view.model.Constants;
import com.elviza.view.model.Model;
import com.elviza.view.model.MyLocation;
import com.elviza.view.model.Waypoint;

import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.Properties;

/**
* An example of subclassing NanoHTTPD to make a custom HTTP server.
*/
public final class HTTPServer extends NanoHTTPD {

	/**
	 * Snapshots of the model's current selections, reloaded at the start of every process call;
	 * controllers that change the selection in the model reassign the matching field afterwards so
	 * the views see the new one.
	 */
	private Cache gc;
	private CacheInfo ci;
	private Clue clue;
	private Waypoint wp;

	/**
	 * Android context taken from the model, used for asset access and for localized labels.
	 */
	private Context context;
	/**
	 * Markup built up by the view helpers; serve clears it before each process call and returns it
	 * as the page body.
	 */
	private String response;
	/**
	 * Text shown at the top of every page; set in process and rebuilt after the start form saves a
	 * new code or name.
	 */
	private String titleInHeader;
	/**
	 * Row parity for selectable table rows; startTableWithId resets it to true, so each table's
	 * first row gets class "even".
	 */
	private boolean bEven;
	/**
	 * Script that the next writeHeader emits once and then clears; startController sets it when
	 * the search button is pressed.
	 */
	private String runOnceScript;

	/**
	 * The context is read once here, so assets and strings come from whatever context the model
	 * holds when the server is built.
	 */
	public HTTPServer(int port) throws IOException {
		super(port, null);
		context = Model.getModel().get_context();
	}

	/**
	 * Override the response to HTTP requests. This method will be called from
	 * another thread created by the base class.
	 * 
	 * @param uri
	 *            Percent-decoded URI without parameters, for example
	 *            "/index.cgi"
	 * @param method
	 *            "GET", "POST" etc.
	 * @param parms
	 *            Parsed, percent decoded parameters from URI and, in case of
	 *            POST, data.
	 * @param headers
	 *            Header entries, percent decoded
	 * @return HTTP response, see class Response for details
	 */
	@Override
	public Response serve(String uri, String method,
			Properties headers, Properties parms, Properties files) {
		// Logs the request line, headers, parameters and uploaded files to the base class's output
		// stream before handling.
		myOut.println(method + " '" + uri + "' ");

		Enumeration<?> e = headers.propertyNames();
		while (e.hasMoreElements()) {
			String value = (String) e.nextElement();
			myOut.println("  HDR: '" + value + "' = '"
					+ headers.getProperty(value) + "'");
		}
		e = parms.propertyNames();
		while (e.hasMoreElements()) {
			String value = (String) e.nextElement();
			myOut.println("  PRM: '" + value + "' = '"
					+ parms.getProperty(value) + "'");
		}
		e = files.propertyNames();
		while (e.hasMoreElements()) {
			String value = (String) e.nextElement();
			myOut.println("  UPLOADED: '" + value + "' = '"
					+ files.getProperty(value) + "'");
		}

		// Cleared first so that a page never carries markup left over from an earlier request.
		response = "";
		// A dynamic page was produced, so the accumulated HTML string becomes the body.
		if (process(uri, method, headers, parms)) {
			return new NanoHTTPD.Response("200 OK", "text/html", response);
		}

		// Normal file serving from assets

		final String FORBITTEN_TEXT = "text/plain";
		final String FORBITTEN_RESULT = "FORBIDDEN: ";

		// Remove URL arguments
		uri = uri.trim();
		// Drops any query part, so "style.css?x=1" becomes "style.css".
		if (uri.indexOf('?') >= 0)
			uri = uri.substring(0, uri.indexOf('?'));

		// Remove leading / in uris
		if (uri.indexOf("/") == 0) {
			// Asset paths are relative, so "/style.css" becomes "style.css" before it is opened.
			uri = uri.substring(1);
		}

		// Prohibit getting out of current directory
		if (uri.indexOf("..") >= 0)
			return new NanoHTTPD.Response("403 Forbidden", FORBITTEN_TEXT,
					FORBITTEN_RESULT + "Won't serve ../ for security reasons.");

		// Files come only from the app's packaged assets, not from the device file system.
		AssetManager mgr = context.getAssets();

		String mime = null;
		// Get MIME type from file name extension, if possible
		try {
			// Extension lookup, for example "img/Logo.PNG" gives "png" after lowercasing; a name
			// without a dot or with an unknown extension falls back to application/octet-stream.
			int dot = uri.lastIndexOf('.');
			if (dot >= 0)
				mime = theMimeTypes.get(uri.substring(dot + 1)
						.toLowerCase());
			if (mime == null)
				mime = "application/octet-stream";

			// Get input stream pointing to the file.
			InputStream fis = mgr.open(uri);
			// The open stream is handed to the response as is, so the file is sent without being
			// read here.
			return new NanoHTTPD.Response("200 OK", mime, fis);
		} catch (IOException ioe) {
			// A missing asset makes open throw IOException, which is answered as 403 "No such
			// file." rather than 404.
			ioe.printStackTrace();
			return new NanoHTTPD.Response("403 Forbidden", FORBITTEN_TEXT,
					FORBITTEN_RESULT + "No such file.");
		}
	}

	/**
	 * Returns true when one of the known paths produced a page in response, and false so that
	 * serve falls back to asset files. Paths are matched exactly, and both "/" and "/start" give
	 * the start page.
	 */
	boolean process(String uri, String method, Properties headers, Properties parms) {

		gc = Model.getModel().get_curCache();
		ci = Model.getModel().get_curCacheInfo();
		clue = Model.getModel().get_curClue();
		wp = Model.getModel().get_curWaypoint();

		if (gc != null) {
			// For example a cache coded "GC1ABC" and named "Mill" gives the title "GC1ABC: Mill".
			titleInHeader = gc.get_gcCode() + ": " + gc.get_name();
		} else {
			titleInHeader = "Geocaching Buddy";
			return false;	// every page edits the current cache, so with none only files are served
		}

		if (uri.equals("/start") || uri.equals("/")) {
			startController(parms);
		} else if (uri.equals("/clues")) {
			cluesController(parms);
		} else if (uri.equals("/clue")) {
			clueController(parms);
		} else if (uri.equals("/waypoints")) {
			waypointsController(parms);
		} else if (uri.equals("/waypoint")) {
			waypointController(parms);
		} else if (uri.equals("/cache")) {
			cacheController(parms);
		} else if (uri.equals("/notes")) {
			notesController(parms);
		} else if (uri.equals("/photos")) {
			photosController(parms);
		} else if (uri.equals("/photo")){
			photoController(parms);
		} else
			return false;
		return true;
	}

	/**
	 * Saves the notes only when the cache is unlocked and the save button was posted; a plain GET
	 * just shows the stored notes.
	 */
	private void notesController(Properties parms) {
		if (!gc.get_locked()) {
			if (parms.containsKey("ok")) {
				String notes = parms.getProperty("notes", "");
				Model.getModel().set_cache_notes(notes);
			}
		}
		notesView();
	}

	private void cacheController(Properties parms) {
		// Selects waypoint index -1 in the model and reloads wp, so the waypoint page shows
		// whatever the model returns for that index.
		Model.getModel().set_curWaypoint(-1);
		wp = Model.getModel().get_curWaypoint();
		waypointView();
	}

	/**
	 * Applies a posted waypoint form to the current waypoint, then shows it, or shows the list if
	 * the model has no current waypoint. A non-numeric id makes parseInt throw
	 * NumberFormatException out of serve.
	 */
	private void waypointController(Properties parms) {

		if (parms.containsKey("id")) {
			int id = Integer.parseInt(parms.getProperty("id"));
			Model.getModel().set_curWaypoint(id);
		}

		Model model = Model.getModel();
		wp = model.get_curWaypoint();
		if (wp != null) {

			// Instructions come from the description box; a checked "arrived" box prefixes them,
			// so "under rock" becomes "Arrived;under rock".
			String instr = parms.getProperty("description", "");

			if (parms.containsKey("arrived")) {
				instr = "Arrived;" + instr;
			}

			String parameters;
			// The latitude field may hold both coordinates, such as "N 52 10,5 E 004 20,1". It is
			// split at " E", or at " W" if there is no " E", giving "N 52 10.5" and "E 004 20.1"
			// after preprocessing, and stored as "lat;lon;instructions". This runs for any post,
			// including the split button.
			String latstr = parms.getProperty("latitude", "");
			if (!gc.get_locked() && latstr != null && latstr.length() >= 3) {
				int lonstartindex = latstr.indexOf(" E");
				if (lonstartindex == -1) {
					lonstartindex = latstr.indexOf(" W");
				}
				if (lonstartindex >= 0) {
					String lonstr = preprocessFormula(latstr.substring(lonstartindex,
							latstr.length()));
					latstr = preprocessFormula(latstr.substring(0, lonstartindex));
					parameters = latstr + ";" + lonstr + ";" + instr;
					wp.storeParameters(parameters);
				}
			}

			// Type and name are saved only for waypoints other than the cache location, compared
			// by reference. The type text is matched case-insensitively against the first three
			// entries, and anything else, "Other" included, gives index 3.
			if (!gc.get_locked() && (parms.containsKey("ok") || parms.containsKey("add"))) {
				if (wp != ci.get_cache_location()) {
					String[] list = { "Waypoint", "Parking", "POI", "Other" };
					String typestr = parms.getProperty("type", "Other");
					int index = 3;
					for (int i = 0; i < 3; i++) {
						if (list[i].equalsIgnoreCase(typestr)) {
							index = i;
							break;
						}
					}
					model.set_waypoint_type(Constants.getWaypointTypeFromInt(index));
					model.set_waypoint_name(parms.getProperty("name", "?"));
				}

				// Which fields are saved follows the waypoint's current mode. In formula mode a
				// combined latitude is split as above; otherwise the separate latitude and
				// longitude fields are used.
				if (!wp.get_isProjection()) {
					if (parms.containsKey("latitude")) {
						latstr = parms.getProperty("latitude", "");
						int lonstartindex = latstr.indexOf(" E");
						if (lonstartindex == -1) {
							lonstartindex = latstr.indexOf(" W");
						}
						if (lonstartindex >= 0) {
							String lonstr = preprocessFormula(latstr.substring(lonstartindex,
									latstr.length()));
							latstr = preprocessFormula(latstr.substring(0, lonstartindex));
							parameters = latstr + ";" + lonstr + ";" + instr;
							wp.storeParameters(parameters);
						} else {
							latstr = preprocessFormula(parms.getProperty("latitude", ""));
							String lonstr = preprocessFormula(parms.getProperty("longitude", ""));
							parameters = latstr + ";" + lonstr + ";" + instr;
							wp.storeParameters(parameters);
						}
					}
				} else if (wp.get_isOffsetProj()) {
					if (!gc.get_locked()) {
						if (parms.containsKey("lat_offset")) {
							latstr = preprocessFormula(parms.getProperty("lat_offset", ""));
							String lonstr = preprocessFormula(parms.getProperty("lon_offset", ""));
							// Offset mode stores "offset;latOffset;lonOffset;instructions".
							parameters = "offset;" + latstr + ";" + lonstr + ";" + instr;
							wp.storeParameters(parameters);

						}
					}
				} else {
					if (!gc.get_locked()) {
						if (parms.containsKey("bearing")) {
							String distance = preprocessFormula(parms.getProperty("distance", ""));
							String bearing = preprocessFormula(parms.getProperty("bearing", ""));
							// Bearing mode stores "project;distance;unit;bearing;instructions"
							// with the waypoint's current unit written as "meter" or "feet".
							parameters = "project" + ";" + distance + ";"
									+ (wp.get_measuringUnit() == Constants.METER ? "meter" : "feet") + ";" + bearing
									+ ";" + instr;
							wp.storeParameters(parameters);
						}
					}
				}
			}
			// The units button toggles between meter and feet
			if (!gc.get_locked() && parms.containsKey("units")) {
				// The unit written is the opposite of the current one: FOOT gives "meter" and any
				// other unit gives "feet".
				String distance = preprocessFormula(parms.getProperty("distance", ""));
				String bearing = preprocessFormula(parms.getProperty("bearing", ""));
				parameters = "project" + ";" + distance + ";"
						+ (wp.get_measuringUnit() == Constants.FOOT ? "meter" : "feet") + ";" + bearing
						+ ";" + instr;
				wp.storeParameters(parameters);
			}
			// Mode buttons act after the values are saved, so posted values are stored under the
			// old mode first. "formula" clears only the projection flag and leaves the offset flag
			// as it was.
			if (!gc.get_locked()) {
				if (parms.containsKey("formula")) {
					model.set_waypoint_isProjection(false);
				}
				if (parms.containsKey("project")) {
					model.set_waypoint_isProjection(true);
					model.set_waypoint_isOffsetProj(false);
				}
				if (parms.containsKey("offset")) {
					model.set_waypoint_isProjection(true);
					model.set_waypoint_isOffsetProj(true);
				}
				// The new waypoint is appended after the current one is saved and then selected as
				// the last index, so the page shows the fresh waypoint.
				if (parms.containsKey("add") ) {
					model.add_waypoint();
					model.set_curWaypoint(ci.numberOfWaypoints() - 1);
					wp = model.get_curWaypoint();
				}
			}
			waypointView();
		} else {
			// With no current waypoint there is nothing to edit, so the list is shown.
			waypointsView();
		}
	}

	/**
	 * "add" creates a waypoint and opens it at once. "del" removes only the last waypoint and is
	 * ignored when there are none.
	 */
	private void waypointsController(Properties parms) {
		Model model = Model.getModel();

		if (!gc.get_locked()) {
			if (parms.containsKey("add")) {
				model.add_waypoint();
				model.set_curWaypoint(ci.numberOfWaypoints() - 1);
				wp = model.get_curWaypoint();
				waypointView();
				return;
			} else if (parms.containsKey("del")) {
				int index = ci.numberOfWaypoints() - 1;
				if (index >= 0) {
					model.delete_waypoint(index);
				}
			}
		}
		waypointsView();
	}

	/**
	 * Finds the clue by the posted name. The first match wins, and a missing or unknown id leaves
	 * index at -1 and shows the clue list. The formula is saved on ok, next or prev before the
	 * selection moves, so stepping between clues keeps edits. For example, at index 1 with "next"
	 * the model is set to index 2; if the model yields no clue for the new index, the list is
	 * shown instead.
	 */
	private void clueController(Properties parms) {
		clue = null;
		String idstr = parms.getProperty("id");

		Clue[] clues = ci.get_clues();
		int index = -1;
		for (int i = 0; i < clues.length; i++) {
			if (clues[i].get_name().equals(idstr)) {
				index = i;
				break;
			}
		}

		if (index >= 0) {
			Model model = Model.getModel();
			model.set_curClue(index);
			clue = model.get_curClue();
			boolean dosave = parms.containsKey("ok")
					|| parms.containsKey("next") || parms.containsKey("prev");
			if (!gc.get_locked() && dosave) {
				String text = parms.getProperty("clueformula", "");
				text = preprocessFormula(text);
				model.set_clue_formula(text);
			}
			if (parms.containsKey("next")) {
				index++;
			}
			if (parms.containsKey("prev")) {
				index--;
			}
			model.set_curClue(index);
			clue = model.get_curClue();
		}

		if (clue != null) {
			clueView();
		} else
			cluesView();
	}

	/**
	 * Normalizes typed formulas. It trims the text and turns " X " and every lowercase 'x' into
	 * '*', brackets into parentheses, 'o' and 'º' into '°', ',' into '.', ':' into '/', the
	 * typographic apostrophe into a plain one and dash variants into '-'. It then drops one
	 * trailing '.', ',' or ';' and uppercases the result. For example, "n 52o 10,5x2." becomes "N
	 * 52° 10.5*2". The replacements run before uppercasing, so an uppercase 'O' or 'X' is kept,
	 * and a one-character input keeps its trailing mark.
	 */
	private String preprocessFormula(String text) {
		text = text.trim();

		text = text.replace(" X ", "*");
		text = text.replace('[', '(');
		text = text.replace(']', ')');
		text = text.replace('o', '°');
		text = text.replace('º', '°');
		text = text.replace(',', '.');
		text = text.replace(':', '/');
		text = text.replace('’', '\'');
		text = text.replace('x', '*');
		text = text.replace('‐', '-');
		text = text.replace('‒', '-');
		text = text.replace('–', '-');
		text = text.replace('—', '-');
		text = text.replace('−', '-');

		// Remove trailing , or . or ;
		int len = text.length();
		if (len >= 2) {
			char lastchar = text.charAt(len - 1);
			if (lastchar == '.' || lastchar == ',' || lastchar == ';') {
				text = text.substring(0, len - 1);
			}
		}
		text = text.toUpperCase();
		return text;
	}

	/**
	 * Only shows the list; clue edits are posted to the single-clue page.
	 */
	private void cluesController(Properties parms) {
		cluesView();
	}

	/**
	 * Saves the start form on "ok" or "go" when unlocked. The type must equal one of the first
	 * four names exactly, otherwise index 4 is used. The parking text is parsed by MyLocation, and
	 * newlines in the description are stored as <br>. "go" also queues a script that opens the
	 * cache's external URL in a window named "Search", even when the cache is locked.
	 */
	private void startController(Properties parms) {
		if (!gc.get_locked()) {
			if (parms.getProperty("ok") != null || parms.get("go") != null) {
				String[] list = { "Traditional", "Multi-Cache", "Earth",
						"Mystery/Puzzle", "Other/unknown" };
				String typestr = parms.getProperty("type", "");
				int index = 4;
				for (int i = 0; i < 4; i++) {
					if (list[i].equals(typestr)) {
						index = i;
						break;
					}
				}
				Model model = Model.getModel();
				model.set_cache_type(Constants.getCacheTypeFromInt(index));
				model.set_cache_gcCode(parms.getProperty("gccode", "GC????"));
				model.set_cache_name(parms.getProperty("gcname", "?"));
				String latlong = parms.getProperty("parking", "");
				MyLocation pcoords = new MyLocation(latlong);
				model.set_cache_parking(pcoords.latitude, pcoords.longitude);
				model.set_cache_hint(parms.getProperty("hint", ""));
				model.set_cache_description(convertNewlinesToBreaks(parms.getProperty(
						"description", "")));
				titleInHeader = gc.get_gcCode() + ": " + gc.get_name();
			}
		}

		if (parms.containsKey("go")) {
			runOnceScript = "window.open('" + jsEncode(gc.getExternalUrl()) + "','Search');";
		}
		
		startView();
	}

	private String convertNewlinesToBreaks(String text) {
		// "\r\n" is replaced first so that a CRLF pair yields one <br> rather than two.
		String result = text.replace("\r\n", "<br>");
		result = result.replace("\n", "<br>");
		result = result.replace("\r", "<br>");
		return result;
	}

	/**
	 * Reverses convertNewlinesToBreaks for display in a textarea; only these three spellings of
	 * the break tag are recognized.
	 */
	private String convertBreaksToNewlines(String text) {
		String result = text.replace("<br>", "\r\n");
		result = result.replace("<br/>", "\r\n");
		result = result.replace("<br />", "\r\n");
		return result;
	}

	/**
	 * '&' is escaped first so that the entities added by later steps are not escaped again; null
	 * gives "".
	 */
	private String htmlEncode(String text) {
		if (text == null) {
			return "";
		}
		String result = text.replace("&", "&amp;");
		result = result.replace("\"", "&quot;");
		result = result.replace("'", "&#039;");
		result = result.replace("<", "&lt;");
		result = result.replace(">", "&gt;");
		return result;
	}

	/**
	 * The backslash is escaped first so that later escapes are not doubled. '<' and '>' become
	 * \x3C and \x3E so that text cannot close the script element, and CR and LF are escaped to
	 * keep the literal on one line.
	 */
	private String jsEncode(String text) {
		if (text == null) {
			return "";
		}
		String result = text.replace("\\", "\\\\");
		result = result.replace("'", "\\'");
		result = result.replace("\"", "\\\"");
		result = result.replace("<", "\\x3C");
		result = result.replace(">", "\\x3E");
		result = result.replace("\r", "\\r");
		result = result.replace("\n", "\\n");
		return result;
	}

	/**
	 * Form-encodes as UTF-8, so a space becomes '+'; HTML encoding is the fallback if the charset
	 * is refused.
	 */
	private String urlEncode(String text) {
		if (text == null) {
			return "";
		}
		try {
			return URLEncoder.encode(text, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			return htmlEncode(text);
		}
	}

	/**
	 * Index values above 4 are clamped so that unknown cache types display as "Other/unknown".
	 * When locked, the save button is relabeled, and startController ignores its edits.
	 */
	private void startView() {
		writeHeader();

		startFormWithIdAndAction("startform", "start");

		startFieldSetWithLegend(context.getString(R.string.ws_Start_Legend));

		String[] list = { "Traditional", "Multi-Cache", "Earth",
				"Mystery/Puzzle", "Other/unknown" };
		int index = Constants.getIntFromCacheType(gc.get_type());
		if (index > 4) {
			index = 4;
		}
		selectionMenuWithIdLabelValueAndList("type", context.getString(R.string.ws_Start_Type), list[index], list);

		textFieldWithIdLabelAndValue("gccode", context.getString(R.string.ws_Start_Code), gc.get_gcCode());
		submitButtonWithIdAndTitle("go", context.getString(R.string.ws_Start_Search));
		textFieldWithIdLabelAndValue("gcname", context.getString(R.string.ws_Start_Name), gc.get_name());
		textFieldWithIdLabelAndValue("parking", context.getString(R.string.ws_Start_Parking), gc.get_parking()
				.stringWGS84());
		textAreaWithIdAndValue("description", convertBreaksToNewlines(ci.get_description()));
		textFieldWithIdLabelAndValue("hint", context.getString(R.string.ws_Start_Hint), ci.get_hint());
		endFieldSet();

		submitButtonWithIdAndTitle("ok", gc.get_locked() ? context.getString(R.string.ws_Locked) : context.getString(R.string.ws_Save));
		endForm();
		writeFooter();
	}

	/**
	 * Each row links to "clue?id=" plus the URL-encoded name, which clueController matches against
	 * clue names.
	 */
	private void cluesView() {
		writeHeader();
		startTableWithId("clues");

		ArrayList<String> vec = new ArrayList<String>();
		vec.add(context.getString(R.string.ws_Clues_Clue));
		vec.add(context.getString(R.string.ws_Clues_Formula));
		vec.add("");
		writeTableHeaderRow(vec);
		Clue[] clues = ci.get_clues();

		int size = clues.length;
		for (int i = 0; i < size; i++) {
			Clue o = clues[i];
			String targetURL = "clue?id=" + urlEncode(o.get_name());
			String linktext = getHTMLforReferenceToWithClassTextAndNewWindow(targetURL, "edit", ">", false);
			ArrayList<String> vec2 = new ArrayList<String>();
			vec2.add(htmlEncode(o.get_name()));
			vec2.add(htmlEncode(o.get_formula()));
			vec2.add(linktext);

			writeSelectableTableRowWithTargetURL(vec2, targetURL);
		}

		endTable();
		writeFooter();
	}

	/**
	 * Reads the clue from the model again. The hidden id carries the clue name so the next post,
	 * including prev and next, can find it.
	 */
	private void clueView() {

		Clue clue = Model.getModel().get_curClue();
		writeHeader();
		startFormWithIdAndAction("clue", "clue");

		startFieldSetWithLegend(clue.get_name());
		textFieldWithIdLabelAndValue("clueformula", context.getString(R.string.ws_Clues_Formula), clue.get_formula());
		endFieldSet();
		submitButtonWithIdAndTitle("ok", gc.get_locked() ? context.getString(R.string.ws_Locked) : context.getString(R.string.ws_Save));
		submitButtonWithIdAndTitle("prev", context.getString(R.string.ws_Previous));	
		submitButtonWithIdAndTitle("next", context.getString(R.string.ws_Next));
		hiddenFieldWithIdAndValue("id", clue.get_name());

		endForm();
		writeFooter();
	}

	/**
	 * Rows link by list index, matching the numeric id read by waypointController. The table sits
	 * inside a form so the add and delete buttons post back to "waypoints".
	 */
	private void waypointsView() {
		writeHeader();
		startFormWithIdAndAction("waypointsform", "waypoints");
		startTableWithId("waypoints");

		ArrayList<String> vec = new ArrayList<String>();
		vec.add("WP");
		vec.add(context.getString(R.string.ws_WP_Formula));
		vec.add("");
		writeTableHeaderRow(vec);

		for (int i = 0; i < ci.numberOfWaypoints(); i++) {
			Waypoint wp = ci.getWayPointAtIndex(i);
			String targetURL = "waypoint?id=" + i;
			String linktext = getHTMLforReferenceToWithClassTextAndNewWindow(
					targetURL, "edit", ">", false);
			ArrayList<String> vec2 = new ArrayList<String>();
			vec2.add(htmlEncode(wp.get_name()));
			vec2.add(htmlEncode(wp.getParameterString()));
			vec2.add(linktext);

			writeSelectableTableRowWithTargetURL(vec2, targetURL);
		}

		endTable();

		if (!gc.get_locked()) {
			submitButtonWithIdAndTitle("add", context.getString(R.string.ws_WP_AddNew));
			if (ci.numberOfWaypoints() > 0) {
				submitButtonWithIdAndTitle("del", context.getString(R.string.ws_WP_DeleteLast));
			}
		}
		endForm();

		writeFooter();
	}

	/**
	 * Mirrors the modes of waypointController: it shows the type and name fields only for
	 * waypoints other than the cache location, and then the formula, offset or bearing fields. The
	 * hidden id is left out for the cache location, so a post from that page keeps the model's
	 * current waypoint.
	 */
	private void waypointView() {

		writeHeader();
		writeWaypointName();
		startFormWithIdAndAction("waypointform", "waypoint");

		if (wp != ci.get_cache_location()) {
			startFieldSetWithLegend(context.getString(R.string.ws_WP_Button_TypeName));
			String[] list = { "Waypoint", "Parking", "POI", "Other" };
			int index = Constants.getIntFromWaypointType(wp.get_type());
			if (index > 3) {
				index = 3;
			}
			selectionMenuWithIdLabelValueAndList("type", context.getString(R.string.ws_WP_Type), list[index], list);
			textFieldWithIdLabelAndValue("name", context.getString(R.string.ws_WP_Name), wp.get_name());
			endFieldSet();
		}

		if (!wp.get_isProjection()) {
			startFieldSetWithLegend(context.getString(R.string.ws_WP_Button_LatLon));
			textFieldWithIdLabelAndValue("latitude", context.getString(R.string.ws_WP_Latitude), wp.get_formulalatitude());
			submitButtonWithIdAndTitle("splitlatlon", context.getString(R.string.ws_WP_Split));
			textFieldWithIdLabelAndValue("longitude", context.getString(R.string.ws_WP_Longitude),
					wp.get_formulalongitude());
			endFieldSet();
		} else if (wp.get_isOffsetProj()) {
			startFieldSetWithLegend(context.getString(R.string.ws_WP_Button_Offset));
			textFieldWithIdLabelAndValue("lat_offset", context.getString(R.string.ws_WP_LatOffs), wp.get_formulalatoffset());
			textFieldWithIdLabelAndValue("lon_offset", context.getString(R.string.ws_WP_LongOffs), wp.get_formulalonoffset());
			endFieldSet();
		} else {
			startFieldSetWithLegend(context.getString(R.string.ws_WP_Button_BearingDistance));
			textFieldWithIdLabelAndValue("bearing", context.getString(R.string.ws_WP_Bearing), wp.get_formulabearing());
			textFieldWithIdLabelAndValue("distance", context.getString(R.string.ws_WP_Distance), wp.get_formuladistance());
			submitButtonWithIdAndTitle("units", wp.get_measuringUnit() == Constants.METER ? "Meter" : "Feet");
			endFieldSet();
		}

		startFieldSetWithLegend(context.getString(R.string.ws_WP_DescriptionLegend) + " " + wp.get_name());
		checkBoxWithIdLabelAndValue("arrived", context.getString(R.string.ws_WP_Arrived), wp.get_found());
		textAreaWithIdAndValue("description", wp.get_instructions());
		endFieldSet();

		submitButtonWithIdAndTitle("ok", gc.get_locked() ? context.getString(R.string.ws_Locked) : context.getString(R.string.ws_Save));

		if (!gc.get_locked()) {
			submitButtonWithIdAndTitle("add", context.getString(R.string.ws_WP_AddNew));
		}
		submitButtonWithIdAndTitle("formula", context.getString(R.string.ws_WP_Button_LatLon));
		submitButtonWithIdAndTitle("project", context.getString(R.string.ws_WP_Button_BearingDistance));
		submitButtonWithIdAndTitle("offset", context.getString(R.string.ws_WP_Button_Offset));

		if (wp != ci.get_cache_location()) {
			hiddenFieldWithIdAndValue("id", "" + ci.indexOfWaypoint(wp));
		}

		endForm();
		writeFooter();
	}

	/**
	 * The textarea content is HTML-encoded by the helper, so stored notes show literally.
	 */
	private void notesView() {
		writeHeader();
		startFormWithIdAndAction("notesform", "notes");
		startFieldSetWithLegend(context.getString(R.string.ws_Notes_Legend));
		textAreaWithIdAndValue("notes", ci.get_notes());
		endFieldSet();

		submitButtonWithIdAndTitle("ok", gc.get_locked() ? context.getString(R.string.ws_Locked) : context.getString(R.string.ws_Save));

		endForm();
		writeFooter();
	}

	
	private void photosController(Properties parms){
		
	}
	
	private void photoController(Properties parms){
		
	}
	
	
	/**
	 * The value is HTML-encoded; the id is written as given.
	 */
	private void hiddenFieldWithIdAndValue(String elementId, String value) {
		response += "<input id=\"" + elementId + "\" name=\"" + elementId
				+ "\" type=\"hidden\" value=\"" + htmlEncode(value) + "\"/>";
	}

	/**
	 * The whole row navigates to targetURL on click. Cells get classes col1, col2 and so on, and
	 * their contents are inserted as given, so callers encode the text beforehand.
	 */
	private void writeSelectableTableRowWithTargetURL(ArrayList<String> vec,
			String targetURL) {
		String cssClass = bEven ? "even" : "odd";
		response += "<tr class=\"" + cssClass + "\" onclick=\"window.location="
				+ "'" + targetURL + "';\">";

		int i = 1;
		Iterator<String> iter = vec.iterator();
		while (iter.hasNext()) {
			response += "<td class=\"col" + i + "\">" + iter.next() + "</td>";
			i++;
		}
		response += "</tr>";
		bEven = !bEven;
	}

	/**
	 * Adds target="_blank" only when the flag is set; href, class and text are inserted unencoded.
	 */
	private String getHTMLforReferenceToWithClassTextAndNewWindow(
			String relativeHref, String className, String text,
			boolean openInNewWindow) {
		return "<a href=\"" + relativeHref + "\"" + " class=\"" + className
				+ "\" " + (openInNewWindow ? "target=\"_blank\"" : "") + ">"
				+ text + "</a>";
	}

	/**
	 * Header cells are numbered like the body rows and inserted unencoded.
	 */
	private void writeTableHeaderRow(ArrayList<String> vec) {
		response += "<tr>";
		int i = 1;
		Iterator<String> iter = vec.iterator();
		while (iter.hasNext()) {
			response += "<th class=\"col" + i + "\" scope=\"col\">"
					+ iter.next() + "</th>";
			i++;
		}
		response += "</tr>";
	}

	private void startTableWithId(String id) {
		response += "<table id=\"" + id + "\">";
		// Resets parity so each table starts on an "even" row.
		bEven = true;
	}

	private void endTable() {
		response += "</table>";
	}

	/**
	 * A null value gives an empty 75-by-15 textarea.
	 */
	private void textAreaWithIdAndValue(String elementId, String value) {
		String content = value != null ? value.toString() : "";
		response += "<textarea id=\""
				+ elementId
				+ "\" name=\""
				+ elementId
				+ "\" cols=\"75\" rows=\"15\">"
				+ htmlEncode(content) + "</textarea>";
	}

	/**
	 * The id doubles as the parameter name that the controllers test with containsKey, so renaming
	 * a button changes which action a post triggers. The title is not encoded.
	 */
	private void submitButtonWithIdAndTitle(String id, String title) {
		response += "<input id=\"" + id + "\" name=\"" + id
				+ "\" type=\"submit\" value=\"" + title + "\" />";
	}

	/**
	 * Both the label and the value are HTML-encoded.
	 */
	private void textFieldWithIdLabelAndValue(String elementId,
			String labelText, String value) {
		response += "<label for=\"" + elementId + "\">" + htmlEncode(labelText)
				+ "</label><input class=\"textinput\" id=\"" + elementId
				+ "\" name=\"" + elementId + "\" type=\"text\" value=\""
				+ htmlEncode(value) + "\"></input>";
	}

	/**
	 * The parameter is posted only when the box is checked, which is why waypointController tests
	 * only containsKey("arrived").
	 */
	private void checkBoxWithIdLabelAndValue(String elementId,
			String labelText, boolean value) {
		response += "<label for=\"" + elementId + "\">" + labelText
				+ "</label><input name=\"" + elementId
				+ "\" type=\"checkbox\" id=\"" + elementId
				+ "\" value=\"on\"" + (value ? " checked " : "") + "/><br>";
	}

	/**
	 * Marks the option equal to value as selected; option texts are written unencoded.
	 */
	private void selectionMenuWithIdLabelValueAndList(String elementId,
			String labelText, String value, String[] list) {
		response += "<label for=\"" + elementId + "\">" + labelText
				+ "</label><select name=\"" + elementId + "\" id=\""
				+ elementId + "\">";

		for (int i = 0; i < list.length; i++) {
			String elem = list[i];
			response += "<option value=\"" + elem + "\""
					+ (elem.equals(value) ? " selected=\"selected\" " : "")
					+ ">" + elem + "</option>";
		}
		response += "</select><br />";
	}

	private void startFieldSetWithLegend(String legendText) {
		response += "<fieldset><legend>" + htmlEncode(legendText) + "</legend>";
	}

	private void endFieldSet() {
		response += "</fieldset>";
	}

	/**
	 * Forms post url-encoded data to a relative action, so the fields reach the controllers
	 * through parms.
	 */
	private void startFormWithIdAndAction(String id, String action) {
		response += "<form action=\"" + action + "\" "
				+ "method=\"post\" enctype=\"application/x-www-form-urlencoded\" "
				+ "name=\"" + id + "\" id=\"" + id + "\">";
	}

	private void endForm() {
		response += "</form>";
	}

	/**
	 * Writes nothing when no waypoint is current.
	 */
	private void writeWaypointName() {
		if (wp != null) {
			response += "<div id=\"waypointname\">" + htmlEncode(wp.get_name()) + "</div>";
		}
	}

	/**
	 * Opens the page, including the navigation menu, and leaves the content div open for
	 * writeFooter to close. The one-time script is cleared after it is written, so reloading the
	 * page does not run it again.
	 */
	private void writeHeader() {

		response += "<!DOCTYPE html PUBLIC \"-//W3C//DTD XHTML 1.0 Transitional//EN\" \"http://www.w3.org/TR/xhtml1/DTD/xhtml1-transitional.dtd\">";
		response += "<html xmlns=\"http://www.w3.org/1999/xhtml\">";
		response += "<head>";
		response += "<meta http-equiv=\"content-type\" content=\"text/html;charset=UTF-8\" />";
		response += "<title>Geocaching Buddy</title>";
		response += "<link href=\"style.css\" rel=\"stylesheet\" type=\"text/css\" />";
		response += "</head><body>";
		if (runOnceScript != null && runOnceScript.length() > 0) {
			response += "<script language=\"JavaScript\">" + runOnceScript
					+ "</script>";
			runOnceScript = null;
		}
		response += "<div id=\"topheader\" />";
		response += "<div id=\"titleinheader\">" + htmlEncode(titleInHeader) + "</div>";
		response += "<div id=\"menu\"><ul>";
		response += "<li><a href=\"start\" title=\"Start\"><span>"+ context.getString(R.string.ws_Start) + "</span></a></li>";
		response += "<li><a href=\"clues\" title=\"Clues\"><span>"+ context.getString(R.string.ws_Clues) + "</span></a></li>";
		response += "<li><a href=\"waypoints\" title=\"Waypoints\"><span>"+ context.getString(R.string.ws_WP) + "</span></a></li>";
		response += "<li><a href=\"cache\" title=\"Cache\"><span>Cache</span></a></li>";
		response += "<li><a href=\"notes\" title=\"Notes\"><span>"+ context.getString(R.string.ws_Notes) + "</span></a></li>";
		response += "</ul></div>";

		response += "<div id=\"content\">";
	}

	/**
	 * Closes the content div opened by writeHeader, along with the body and html elements.
	 */
	private void writeFooter() {
		response += "</div></body></html>";
	}

}
