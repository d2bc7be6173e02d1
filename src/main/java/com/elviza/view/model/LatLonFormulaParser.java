/*
 * Finds a latitude/longitude pair in free text. Each digit position may be a letter, a digit or a
 * bracketed arithmetic expression. The matched parts are turned into formula strings such as "N
 * 52°3A.(B*2)0". Call setText first, then parseFrom with a start index, then read the getters. The
 * results stay until the next setText or parseFrom.
 */
package com.elviza.view.model;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class LatLonFormulaParser {

	private String text;
	private Boolean hasLatLonFormula;
	private String latitudeFormula;
	private String longitudeFormula;
	private int startIndex;
	/**
	 * One more than the number of matched characters, and 0 when nothing has matched since
	 * setText.
	 */
	private int length;
	
	public LatLonFormulaParser() {		
		text = "";
		clearResults();
	}
	
	private void clearResults() {
		hasLatLonFormula = false;
		latitudeFormula = "";
		longitudeFormula = "";
		startIndex = -1;
		length = 0;
	}
	
	public String getText() {
		return text;
	}
	
	/**
	 * Setting new text clears the results of the previous search.
	 */
	public void setText(String text) {
		this.text = text;
		clearResults();
	}
	
	public Boolean hasLatLonFormula() {
		return hasLatLonFormula;
	}
	
	public String getLatitudeFormula() {
		return latitudeFormula;
	}
	
	public String getLongitudeFormula() {
		return longitudeFormula;
	}
	
	public int getStartIndex() {
		return startIndex;
	}
	
	public int getLength() {
		return length;
	}
	
	/**
	 * Searches from fromIndex to the end of the text. On a match it fills all the result fields;
	 * on a miss it resets only startIndex and the flag. Check hasLatLonFormula before reading the
	 * formulas or length, since those may hold an earlier match.
	 */
	public void parseFrom(int fromIndex) {	
		
		// An index at or past the end returns without touching earlier results.
		if(fromIndex >= text.length())
			return;
		
		// Groups 1 and 5 are the hemisphere words. Groups 2 to 4 are latitude degrees (1-2
		// tokens), minutes (1-2) and fraction (1-3, optionally followed by one operator and 1-3
		// more). Groups 6 to 8 do the same for longitude, with 1-3 degree tokens. A token is one
		// letter or digit or a bracketed expression. Degrees end at a degree sign, space or dot;
		// minutes at a dot, comma or space. The greedy ".*" between the halves cannot cross a line
		// break, and it takes the last longitude start on the line that still fits.
		Pattern p = Pattern.compile("(?:^|\\s)(N|S|Z|[Nn]orth|[Ss]outh)[\\.:]?\\s*((?:[A-Za-z0-9]|(?:[\\(\\[](?:\\s*[A-Za-z\\d\\(\\)\\[\\]\\+\\-\\*x\\/\\:\\u2010\\u2012\\u2013\\u2014\\u2212])+\\s*[\\)\\]])){1,2})\\s*[\u00b0\u00ba\\s\\.]\\s*((?:[A-Za-z0-9]|(?:[\\(\\[](?:\\s*[A-Za-z\\d\\(\\)\\[\\]\\+\\-\\*x\\/\\:\\u2010\\u2012\\u2013\\u2014\\u2212])+\\s*[\\)\\]])){1,2})\\s*[\\.,\\s]\\s*((?:[A-Za-z0-9]|(?:[\\(\\[](?:\\s*[A-Za-z\\d\\(\\)\\[\\]\\+\\-\\*x\\/\\:\\u2010\\u2012\\u2013\\u2014\\u2212])+\\s*[\\)\\]])){1,3}(?: *[\\+\\-\\*x\\/\\:\\u2010\\u2012\\u2013\\u2014\\u2212] *(?:[A-Za-z0-9]|(?:[\\(\\[](?:\\s*[A-Za-z\\d\\(\\)\\[\\]\\+\\-\\*x\\/\\:\\u2010\\u2012\\u2013\\u2014\\u2212])+\\s*[\\)\\]])){1,3})?)\\s*(?:[\\s\\.'\u2019`,;])\\s*(?:.*)(E|O|W|[Ee]ast|[Ww]est)[\\.:]?\\s*((?:[A-Za-z0-9]|(?:[\\(\\[](?:\\s*[A-Za-z\\d\\(\\)\\[\\]\\+\\-\\*x\\/\\:\\u2010\\u2012\\u2013\\u2014\\u2212])+\\s*[\\)\\]])){1,3})\\s*[\u00b0\u00ba\\s\\.]\\s*((?:[A-Za-z0-9]|(?:[\\(\\[](?:\\s*[A-Za-z\\d\\(\\)\\[\\]\\+\\-\\*x\\/\\:\\u2010\\u2012\\u2013\\u2014\\u2212])+\\s*[\\)\\]])){1,2})\\s*[\\.,\\s]\\s*((?:[A-Za-z0-9]|(?:[\\(\\[](?:\\s*[A-Za-z\\d\\(\\)\\[\\]\\+\\-\\*x\\/\\:\\u2010\\u2012\\u2013\\u2014\\u2212])+\\s*[\\)\\]])){1,3}(?: *[\\+\\-\\*x\\/\\:\\u2010\\u2012\\u2013\\u2014\\u2212] *(?:[A-Za-z0-9]|(?:[\\(\\[](?:\\s*[A-Za-z\\d\\(\\)\\[\\]\\+\\-\\*x\\/\\:\\u2010\\u2012\\u2013\\u2014\\u2212])+\\s*[\\)\\]])){1,3})?)(?:(?:[\\s\\.'\u2019`,;])|$)");
		Matcher m = p.matcher(text);
		if(m.find(fromIndex)) {
			startIndex = m.start();
			// Because the match may begin with the space before the hemisphere letter, startIndex
			// can point at that space.
			length = m.end() - m.start()+1;
			hasLatLonFormula = true;
			// short names of latitude hemispheres (N=north, S=south)
			String latHemisphereShort = m.group(1);
			String latDegreesString =  m.group(2);
			// Spaces and no-break spaces are removed from each part, so "[b x 2]" becomes "[bx2]"
			// before normalize.
			latDegreesString = clearWhitespace(latDegreesString);			
			String latMinutesString =  m.group(3);
			latMinutesString = clearWhitespace(latMinutesString);
			String latFractionString = m.group(4);
			latFractionString = clearWhitespace(latFractionString);

			// assemble the letter and numbers:
			// (eg. N 52° 30.234)
			String latHemisphere = latHemisphereShort.substring(0,1).toUpperCase();
			// Z (Zuid, Dutch for south) is accepted, but shown as S
			if(latHemisphere.equals("Z"))
				latHemisphere = "S";
			// For "N 52° 3a.[b x 2]0 E 004° 5d.1c" this gives "N 52°3A.(B*2)0", and the longitude
			// below gives "E 004°5D.1C".
			latitudeFormula = normalize(latHemisphere + " " + latDegreesString + "\u00b0" + latMinutesString + "." + latFractionString);
			
			// names of longitude hemispheres (E=east, O=oost (Dutch for East), W=west)
			String lonHemisphereShort = m.group(5);
			String lonDegreesString =  m.group(6);
			lonDegreesString = clearWhitespace(lonDegreesString);
			String lonMinutesString =  m.group(7);
			lonMinutesString = clearWhitespace(lonMinutesString);
			String lonFractionString = m.group(8);
			lonFractionString = clearWhitespace(lonFractionString);
			
			String lonHemisphere = lonHemisphereShort.substring(0,1).toUpperCase();
			// O (Oost) is accepted for east, but shown as E
			if (lonHemisphere.equals("O"))
				lonHemisphere = "E";
						
			longitudeFormula = normalize(lonHemisphere + " " + lonDegreesString + "\u00b0" + lonMinutesString + "." + lonFractionString);			
		} else {
			// latitudeFormula, longitudeFormula and length are not reset here.
			startIndex = -1;
			hasLatLonFormula = false;
		}			
	}

	/**
	 * Every lowercase x becomes "*" before the text is upper-cased, so a lowercase x never
	 * survives as a letter; an uppercase X stays a letter.
	 */
	private String normalize(String eqStr) {
		return eqStr
				.replace('x', '*')									// Multiplication
				.replace(':', '/')									// Division
				.replace('[', '(')									// brackets
				.replace(']', ')')									
				.replace('\u2010', '-')								// hyphen etc
				.replace('\u2012', '-')
				.replace('\u2013', '-')
				.replace('\u2014', '-')
				.replace('\u2212', '-')					
				.toUpperCase();										// convert to upper case last
	}
	
	private String clearWhitespace(String str) {
		return str.replaceAll("[\\s\\u00A0]", "");
	}
}
