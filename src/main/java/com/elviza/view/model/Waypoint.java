/*
 * Holds one waypoint of the current cache, positioned either by latitude/longitude formula strings
 * or by a projection from a start waypoint, which is either polar (bearing and distance) or an
 * offset in thousandths of a minute. get_location works out the position on demand. It finds the
 * start point through projectionStartWayPoint, resolves that point recursively, and evaluates each
 * formula string as a Clue against the model's clue list in convertSubStringToDouble. Every
 * evaluation rewrites the errorCode and errorString fields, and later steps check errorCode before
 * they go on, so a null location is explained by get_errorString. The parameter-string methods
 * turn the formulas into ';'-separated text; the two store methods parse such text but write it
 * into the Model's current waypoint, not into this object's fields.
 */
package com.elviza.view.model;

import com.elviza.view.R;
import com.elviza.view.util.Util;

public class Waypoint {
	/**
	 * storeParameters and storeExtendedParameters select the model's waypoint at serialnr minus
	 * one, so they treat this number as one-based.
	 */
	private int serialnr;	// the index number in the waypoint array
	/**
	 * The public constructor sets -1; only the stored-values constructor and set__id give it any
	 * other value.
	 */
	private long _id;
	private String name;	
	private boolean found;
	private Constants.WaypointType type;
	private String instructions;
	
	/**
	 * get_location reads isOffsetProj only when isProjection is true, but getPrettyFormulaString
	 * tests isOffsetProj first.
	 */
	private boolean isProjection;
	private boolean isOffsetProj;
	
	/**
	 * Starts with a compass letter; convertStringToAngle parses the text that follows it.
	 */
	private String formula_latitude;
	private String formula_longitude;

	/**
	 * May end in a degree sign; get_location drops that sign and everything after it before
	 * evaluating.
	 */
	private String formula_bearing;
	private String formula_distance;
	private int measuringUnit;
	
	private String formula_lat_offset;	// relative to fromWaypoint, in 1/1000 minute, positive = North
	private String formula_lon_offset;	// relative to fromWaypoint, in 1/1000 minute, positive = East
	/**
	 * When blank or null, projectionStartWayPoint asks the model for the previous waypoint, and a
	 * null answer from the model means parking.
	 */
	private String fromWaypoint;		// or parking if blank
	private String idPrefix;
	
	// if there are errors:
	private FormulaError errorCode;
	private String errorString;	// Returns description of error
	private boolean evaluating;	// set while the start waypoint's location is being resolved
	
    /**
     * Defaults come from the Model. The coordinate formulas hold only a compass letter and a
     * space, chosen by the sign of the default position (a default latitude of -33.9 gives "S ").
     * Until they are edited, get_location parses the empty rest as 0 degrees.
     */
    public Waypoint(int serial_nr) {
    	Model m = Model.getModel();
    	
		this._id = -1;
    	this.serialnr = serial_nr;
    	this.name = "?";

    	this.instructions = "";
    	
		this.isProjection = false;
    	this.isOffsetProj = false;
    	
		double lat = m.get_default_waypoint_latitude();
		double lon = m.get_default_waypoint_longitude();
		
		this.formula_latitude = (lat >= 0) ? "N " : "S ";
		this.formula_longitude = (lon >= 0) ? "E " : "W ";

		this.formula_bearing = "";
    	this.formula_distance = "";

    	this.formula_lat_offset = "";		
    	this.formula_lon_offset = "";
	
    	this.measuringUnit = m.get_default_measuringUnit();
		
    	this.found = false;
    	this.errorCode = FormulaError.NOMATHERROR;
    	
    	this.type = Constants.WaypointType.WAYPOINT;
    	// if type == Waypoint then:
    		// fromWaypoint is the original parent waypoint, if any
    		// idPrefix is ignored
    	// If type == extra or finalstage then:
    		// fromWaypoint is the original parent waypoint
    		// idPrefix the prefix of the waypoint ID, if entered!
    	
    	this.fromWaypoint = "";
    	this.idPrefix = "";
    }
    
 // constructs a waypoint from stored values:
    protected Waypoint(int serialnr, String name, Constants.WaypointType type, boolean found, int measuringUnit,  String instructions, boolean isProjection,
    		boolean isOffsetProj,  String formula_latitude,  String formula_longitude,  String formula_bearing, 
    		String formula_distance, String formula_lat_offset, String formula_lon_offset, String fromWaypoint, String idPrefix, long _id) {
        // errorCode and errorString are not assigned here, so both stay null until get_location or
        // a setter fills them.
        super();
        this.serialnr = serialnr;
		this.name = name;
		this.type = type;
		this.found = found;
		this.instructions = instructions;
		this.measuringUnit = measuringUnit;
		this.isProjection = isProjection;
		this.isOffsetProj = isOffsetProj;
		this.formula_latitude = formula_latitude;
		this.formula_longitude = formula_longitude;
		this.formula_bearing = formula_bearing;
		this.formula_distance = formula_distance;
		this.formula_lat_offset = formula_lat_offset;
		this.formula_lon_offset = formula_lon_offset;
		this.fromWaypoint = fromWaypoint;
		this.idPrefix = idPrefix;
		this._id = _id;
    }
		
	protected void set__id(long _id) {
		this._id = _id;
	}
	public long get__id() {
	    return _id;
    }

//////////////////////////////////

	protected void set_serialnr(int s_nr) {
		this.serialnr = s_nr;
	}
	
	public int get_serialnr() {
		return this.serialnr;
	}

	public MyLocation get_parking() {	// a special waypoint, not to be included in the [waypoints] array
		// Read from the model's current cache on every call, so it follows whichever cache is
		// current.
		return Model.getModel().get_curCache().get_parking();	
	}

	/** Returns the waypoint position as a WGS84 string, or the error description */
	public String getStringValue() {
		MyLocation loc = get_location();
		if (loc != null) {
			return (loc.stringWGS84());
		} else {
			// Holds the message left by the get_location call just above.
			return errorString;
		}
	}
	
	/** Returns the MyLocation where the waypoint is supposed to be */
	public MyLocation get_location() {
		// Reset before each evaluation. Every convertSubStringToDouble call overwrites errorCode,
		// so each later check stops at the first failing formula.
		this.errorCode = FormulaError.NOMATHERROR;	// no errors
		if (this.isProjection) {
			
			Waypoint startWP = projectionStartWayPoint();
			MyLocation mom;	// the location of the "mother-in-law"
			
			// A null start waypoint stands for the parking location.
			if (startWP == null) {	// parking
				mom = this.get_parking();
			} else if (this.evaluating) {	// the chain of start waypoints leads back here
				this.errorCode = FormulaError.CYCLICFORMULA;
				this.errorString = getString(R.string.errorCYCLICFORMULA);
				return null;
			} else {
				// This recursion follows the chain of parent waypoints; the evaluating flag stops
				// a chain that leads back to this waypoint.
				this.evaluating = true;
				mom = startWP.get_location();	// possible error result
				// The flag is cleared whether or not the start location resolved, so later calls
				// are not blocked.
				this.evaluating = false;
					if (mom == null) {
						this.errorCode = FormulaError.NOVALUE;
						this.errorString = String.format(Model.getModel().get_string(R.string.errorNOVALUE), startWP.get_name());
					}
			}
			
			double offset_lat,offset_lon;

			if ((this.errorCode == FormulaError.NOMATHERROR))	{

				if (!this.isOffsetProj) {	// polar projection:
					String b = this.formula_bearing;
				
					// For example "45°" is cut to "45" before evaluation.
					int i = b.indexOf("\u00b0");
					if (i >= 0)
						b = b.substring(0,i);
				
					double bearing = convertSubStringToDouble(b, Model.getModel().get_string(R.string.WP_bearing));
					if ((this.errorCode == FormulaError.NOMATHERROR)) {
						double distance = convertSubStringToDouble(this.formula_distance, Model.getModel().get_string(R.string.WP_distance));
						// A distance entered in feet is scaled by Constants.FEET_IN_METER before
						// locationAtDistance is called.
						if (this.measuringUnit == Constants.FOOT) distance *= Constants.FEET_IN_METER;

						if ((errorCode == FormulaError.NOMATHERROR)) {
							return mom.locationAtDistance(distance, bearing);
						}
					}		
				} else {			// offset projection:
					// Thousandths of a minute are turned into degrees: an offset of 1000 is one
					// minute, 1000/60000 = 0.016667 degrees.
					offset_lat = convertSubStringToDouble(this.formula_lat_offset, Model.getModel().get_string(R.string.WP_XOffs)) / 60000.0;
					if ((this.errorCode == FormulaError.NOMATHERROR)) {
						offset_lon = convertSubStringToDouble(this.formula_lon_offset, Model.getModel().get_string(R.string.WP_YOffs)) / 60000.0;
					
						if ((this.errorCode == FormulaError.NOMATHERROR)) {
							if (mom.latitude < 0.0)
								offset_lat *= -1;
							if (mom.longitude < 0.0)
								offset_lon *= -1;		// moms longitude is in the West as long as lon < 0
							return new MyLocation(mom.latitude + offset_lat, mom.longitude + offset_lon);
						}
					}
				}		
			}		
		} else {	// not projection
			// Needs at least a compass letter plus one more character; a null, empty or
			// one-character formula is a syntax error.
			if (this.formula_latitude == null || this.formula_longitude == null || this.formula_latitude.equals("") || this.formula_longitude.equals("") || this.formula_latitude.length() < 2 || this.formula_longitude.length() < 2) {
				this.errorCode = FormulaError.SYNTAXERROR;
				this.errorString = getString(R.string.errorSYNTAX);
				return null;
			}
			
			// E and W are accepted as the latitude letter and N and S as the longitude letter.
			// Only S and W make the value negative.
			char v = this.formula_latitude.charAt(0);
			char h = this.formula_longitude.charAt(0);
			
			if (!((v == 'N' || v == 'S' || v == 'E' || v == 'W') && (h == 'N' || h == 'S' || h == 'E' || h == 'W'))) {
				this.errorCode = FormulaError.SYNTAXERROR;
				this.errorString = getString(R.string.errorSYNTAX);
				return null;
			}
						
			// has to work on: "50°30'15.34" -> W12°45'5.28" or:
			// "W  50°23.3" -> N 3.54" -> etc
            double latitude = convertStringToAngle(this.formula_latitude.substring(1), 90.0);
            if (v == 'S') latitude = -latitude;

            if (this.errorCode == FormulaError.NOMATHERROR) {
                double longitude = convertStringToAngle(this.formula_longitude.substring(1), 180.0);
                if (h == 'W') longitude = -longitude;
                if (this.errorCode == FormulaError.NOMATHERROR) {
                    return new MyLocation(latitude, longitude);
                }
            }
        }
		
		// return null if there are errors:
		return null;
	}
	
	/**
	 * A non-empty fromWaypoint is looked up by name in the current cache info; otherwise the model
	 * supplies the previous waypoint.
	 */
	public Waypoint projectionStartWayPoint() {	// can be parking!
		Waypoint wp = null;
		if ((get_fromWaypoint() != null) && (get_fromWaypoint().length()>0)) {	
			wp = Model.getModel().get_curCacheInfo().wayPointNamed(get_fromWaypoint());
		} else {
			wp = Model.getModel().get_previous_waypoint(this); // return null of parking	
		}
		return wp;
	}

	/**
	 * Same start resolution as get_location, with the localized parking name used for the null
	 * case.
	 */
	public String projectionStartWayPointName() {
		Waypoint wp = projectionStartWayPoint();
		String wp_name = "";
		if (wp == null) wp_name = Model.getModel().get_string(R.string.WPNAME_parking);
		else wp_name = wp.get_name();
		return wp_name;
	}
	
///////////////////////////////////////////////////////////////


	protected void set_name(String newName) {
		this.name = newName;
	}
	
    public String get_name() {
    	return this.name;
    }
   
    /*******************************************************/

	protected void set_type(Constants.WaypointType newType) {
		this.type = newType;
	}
	
    public Constants.WaypointType get_type() {
        return this.type;
    }

    /**
     * Arrived flag
     */
	protected void set_found(boolean newFound) {
		this.found = newFound;
	}
	
	public boolean get_found() {
		return this.found;
	}

	/** Sets the instructions text */
	protected void set_instructions(String instr) {
		this.instructions = instr;
	}
	
    /** Returns the instructions */
    public String get_instructions() {
        return this.instructions;
    }

	protected void set_measuringUnit(int newUnit) {
		this.measuringUnit = newUnit;
	}
	
    public int get_measuringUnit() {
        return measuringUnit;
    }
    
    public boolean get_isProjection() {
    	return this.isProjection;
    }
    
	protected void set_isProjection(boolean proj) {
		this.isProjection = proj;
	}

	public boolean get_isOffsetProj() {
		return this.isOffsetProj;
	}

	protected void set_isOffsetProj(boolean b) {
		this.isOffsetProj = b;
	}

	
	public void set_formulalatitude(String formulaLatitude) {
		this.formula_latitude = formulaLatitude;
	}

	public void set_formulalongitude(String formulaLongitude) {
    	this.formula_longitude = formulaLongitude;
	}

	protected void set_formulabearing(String formulaBearing) {
    	this.formula_bearing = formulaBearing;
	}

	protected void set_formuladistance(String formulaDistance) {
    	this.formula_distance = formulaDistance;
	}

    protected void set_formulalatoffset(String formulaLatOffset) {
    	this.formula_lat_offset = formulaLatOffset;
    }

	protected void set_formulalonoffset(String formulaLonOffset) {
    	this.formula_lon_offset = formulaLonOffset;
    }

	
    // return strings instead of doubles! input might be an expression!
    public String get_formulalatitude() {
    	return this.formula_latitude;
    }

    public String get_formulalongitude() {
    	return this.formula_longitude;
    }

    public String get_formulabearing() {
    	return this.formula_bearing;
    }
    
    public String get_formuladistance() {
	    return this.formula_distance;
    }

    public String get_formulalatoffset() {
    	return this.formula_lat_offset;
    }

    public String get_formulalonoffset() {
    	return this.formula_lon_offset;
    }

	/**
	 * A null value here is handled by both projectionStartWayPoint and getExtendedParameterString.
	 */
	protected void set_fromWaypoint(String wp_name) {	// can be null!
		this.fromWaypoint = wp_name;
	}

    public String get_fromWaypoint() {
    	return this.fromWaypoint;
    }
 
	protected void set_IDPrefix(String prefix) {	// can be null!
		this.idPrefix = prefix;
	}

    public String get_IDPrefix() {
	    return this.idPrefix;
    }

	protected void set_errorCode(FormulaError error) {	// can be null!
		this.errorCode = error;
	}

    public FormulaError get_errorCode() {
    	return this.errorCode;
    }

	protected void set_errorString(String error_string) {	// can be null!
		this.errorString = error_string;
	}

    public String get_errorString() {
    	return this.errorString;
    }

///////////////////////////////////////////////////////////////   
    
	private int indexOfNakedDot(String in) {	// return -1 if no naked dot found
		int index = -1;
		boolean moreThanOneDot = false;
		
		int r = 0;
		if (in.length() > 1) {
			for (int i = 0 ; i < in.length()-1; i++) {
				char d = in.charAt(i);
				if (d == '(') r++;
				else if (d == ')') r--;
				else if ((d == '.')|| (d == ',')) {
					if (r == 0) {
						if (index == -1) {
							index = i;
						} else {
							moreThanOneDot = true;
						}
					}
				}
			}
		}
		if (moreThanOneDot) index = -1;
		return index;
	}
	   
    /**
     * Splits the text at the degree sign and then at the apostrophe. Trace of "50°23.3": degrees
     * "50"; minutes "23.3" split at the dot into "23" and a fraction of 300 thousandths. Result:
     * 50 + 23/60 + 300/60000 = 50.388333. Text with no degree sign is read entirely as degrees.
     */
    private double convertStringToAngle(String in, double extreme) {
		String h="", m="", s="", w = in.trim();  
		
		int i = w.indexOf("\u00b0");
		if (i != -1) {
			h = w.substring(0,i);
			w = w.substring(i+1);
		
			i = w.indexOf("'");
			if (i != -1) {
				m = w.substring(0,i);
				w = w.substring(i+1);
				// A trailing double quote is stripped from the seconds text, so 15.34" evaluates
				// as 15.34.
				if (w.length()>0)
					if (w.charAt(w.length()-1) == '"')
						w = w.substring(0,w.length()-1);
				s = w;
			} else m = w;	// minutes are the rest of the string
		} else h = w;	// no degree sign: everything is degrees
		
		double degrees = convertSubStringToDouble(h, Model.getModel().get_string(R.string.WP_Degrees));
		double minutes = 0.0;
		double thousands_of_minutes = 0.0;
		
		double seconds = 0.0;
		if ((this.errorCode == FormulaError.NOMATHERROR)) {
			// find the naked dot in m:
			i = indexOfNakedDot(m);
			if (i != -1) {
				String th = m.substring(i+1);
				m = m.substring(0,i);
				thousands_of_minutes = convertSubStringToDouble(th, Model.getModel().get_string(R.string.WP_Minutes));
				// Plain digits are a decimal fraction of a minute, so "23.3" is 300 thousandths.
				if (th.trim().matches("[0-9]+"))
					thousands_of_minutes *= Math.pow(10, 3 - th.trim().length());
			} else {
				thousands_of_minutes = 0.0;
			}	
			if ((this.errorCode == FormulaError.NOMATHERROR)) {
				minutes = convertSubStringToDouble(m, Model.getModel().get_string(R.string.WP_Minutes));
				// A minutes value typed without a dot is read as thousandths, so "23300" becomes
				// 23.3.
				if (minutes > 999.0)	// thousands of minutes due to input!
					minutes /= 1000.0;	// should not contain a dot, or there are two dots present
				
				if ((this.errorCode == FormulaError.NOMATHERROR))
					seconds = convertSubStringToDouble(s, Model.getModel().get_string(R.string.WP_Seconds));
			}		
		}

		// Out-of-range sums are clamped; a latitude of 95 degrees becomes 90.
		double r = degrees + minutes/60.0 + thousands_of_minutes/(60.0*1000.0) + seconds/3600.0;
		if (r > extreme) r = extreme;
		if (r < -extreme) r = -extreme;
		
		return (r);
	}	
    
    /**
     * Null or empty input returns 0.0 without touching errorCode, so an empty field counts as
     * zero. Otherwise the text is evaluated as a Clue with the model's clue list and the given
     * name. The clue's error code is copied, errorString is cleared, and on failure a localized
     * message containing the result text is set and 0.0 is returned.
     */
    private double convertSubStringToDouble(String in, String name) {
    	double d = 0.0;
    	
		if (in == null) 
			return 0.0;
		else if (in.length() <= 0) 
			return 0.0;
		else {
			Clue clue = new Clue();
			clue.set_formula(in);
			clue.set_cluesArray(Model.getModel().get_cluelist());
			clue.set_name(name);
			String result = clue.getStringValue();
			this.errorCode = clue.get_errorCode();
			this.errorString = "";
			if (this.errorCode != FormulaError.NOMATHERROR) {
				Model m = Model.getModel();
				switch(this.errorCode) {
				case CONCATNEGATIVENUMBER: this.errorString = String.format(m.get_string(R.string.errorCONCATNEGATIVENUMBER), result); break;
				case CONCATFRACTIONALNUMBER: this.errorString = String.format(m.get_string(R.string.errorCONCATFRACTIONALNUMBER), result); break;
				case EXPONENTFRACTIONALNUMBER:  this.errorString = String.format(m.get_string(R.string.errorEXPONENTFRACTIONALNUMBER), result); break;
				case DIVIDEBYZERO:  this.errorString = String.format(m.get_string(R.string.errorDIVIDEBYZERO), result); break;
				case STACKERROR:  this.errorString = String.format(m.get_string(R.string.errorSTACKERROR), result); break;
				case BRACESMISMATCH:  this.errorString = String.format(m.get_string(R.string.errorBRACESMISMATCH), result); break;
				case UNARYMINUSWRONG:  this.errorString = String.format(m.get_string(R.string.errorUNARYMINUSWRONG), result); break;
				case SYNTAXERROR:  this.errorString = String.format(m.get_string(R.string.errorSYNTAXERROR), result); break;
				case INCOMPLETE:  this.errorString = String.format(m.get_string(R.string.errorINCOMPLETE), result); break;
				case NOVALUE:  this.errorString = String.format(m.get_string(R.string.errorNOVALUE), result); break;
				case CYCLICFORMULA:  this.errorString = String.format(m.get_string(R.string.errorCYCLICFORMULA), result); break;
				case INTEGEROVERFLOW:  this.errorString = String.format(m.get_string(R.string.errorINTEGEROVERFLOW), result); break;
				// Codes not listed above fall back to the syntax error message.
				default:  this.errorString = String.format(m.get_string(R.string.errorSYNTAXERROR), result); break;
				}
			} else {
				d = Clue.convertResultingStringToDouble(result);
			}
				
		}
		return d;
	}
    
////////////////////////

    /** Returns the waypoint parameters separated by ';' */
    public String getParameterString() {
    	String s = "";
    	
    	if (this.isProjection) {
    		if (!isOffsetProj) {
    			s += "project;";
    			s += this.formula_distance + ";";
    			s += this.measuringUnit == Constants.METER ? "meter" : "feet";
        		s += ";" + this.formula_bearing;
    		} else {
    			s += "offset";
    			s += ";" + this.formula_lat_offset;
        		s += ";" + this.formula_lon_offset;
    		}
    	} else {
    		s += this.formula_latitude;
    		s += ";" + this.formula_longitude;
    	}
    	
    	if (get_found()) s += ";" + "Arrived";	// only store when true
    	
    	if (this.instructions != null && this.instructions.length()>0) 
    		s += ";" + this.instructions;
    	
    	return s;
    }
    
    /* Returns a string with all extended parameters separated by ';' */
    public String getExtendedParameterString() {
    	// The type is stored by enum ordinal. A waypoint with no parent and no prefix ends in two
    	// empty fields.
    	String paramString = name + ";" + String.valueOf(type.ordinal());
    	if (fromWaypoint != null && fromWaypoint.length()>0)
    		paramString += ";" + fromWaypoint;
    	else 
    		paramString += ";";
    	
    	if (idPrefix != null && idPrefix.length()>0)
    		paramString += ";" + idPrefix;
    	else 
    		paramString += ";";

    	
    	return paramString;
    }
    
    
    /** takes a parameter string and stores the values in the model's current waypoint */
    public void storeParameters(String params) {
    	// Every value goes through model setters for the current waypoint, so the model must hold
    	// a waypoint at serialnr minus one.
    	Model m = Model.getModel();
    	m.set_curWaypoint(this.get_serialnr()-1);
    	
    	// Java's split drops trailing empty fields, so n counts only up to the last non-empty one.
    	String part[] = params.split(";");
    	int n = part.length;
    	
    	if (n>0) {
    		String type = part[0];
			if (type.equalsIgnoreCase("offset")) {
    			m.set_waypoint_isProjection(true);
    			m.set_waypoint_isOffsetProj(true);
    			// With fewer than three fields the existing offsets are left as they are.
    			if (n>=3) {
    				m.set_waypoint_formulalatoffset(part[1]);
    				m.set_waypoint_formulalonoffset(part[2]);
    			}
    			getDescriptionFrom(part, 3);
    		} else if (type.equalsIgnoreCase("project")) {
    			m.set_waypoint_isOffsetProj(false);
    			m.set_waypoint_isProjection(true);
    			if (n >= 4) {
    				m.set_waypoint_formuladistance(part[1]);
    				
    				String uns = part[2];
    				// Meters is the default. Only a unit starting with a lowercase 'm' selects
    				// meters; any other non-empty text selects feet.
    				m.set_waypoint_measUnit(Constants.METER);
    				if (uns.length()>0) {
    					if (uns.charAt(0) == 'm')
    						m.set_waypoint_measUnit(Constants.METER);
    					else
    						m.set_waypoint_measUnit(Constants.FOOT);
    				}
    				m.set_waypoint_formulabearing(part[3]);
    			}
    			getDescriptionFrom(part, 4);
    		} else {
    			// Any other first field is taken as a latitude. Empty coordinate fields leave the
    			// stored formula unchanged, and the cleanup defaults are N and E.
    			m.set_waypoint_isOffsetProj(false);
				m.set_waypoint_isProjection(false);	// lat/lon, description
				if (n >= 2) {
					if (part[0].length()>0) {
						String lat = cleanupAngleFormula(part[0], "N");
						m.set_waypoint_formulalatitude(lat);
					}
					if (part[1].length()>0) {
    					String lon = cleanupAngleFormula(part[1], "E");
    					m.set_waypoint_formulalongitude(lon);
    				}
				}
				getDescriptionFrom(part, 2);
			}
    	}
    }
    
    
    /** takes an extended parameter string and stores the values in the model's current waypoint */
    public void storeExtendedParameters(String params) {
    	// Empty fields leave the model's existing values alone. A type field that is not an
    	// integer makes Integer.parseInt throw NumberFormatException.
    	Model m = Model.getModel();
    	m.set_curWaypoint(this.get_serialnr()-1);
    	
    	String part[] = params.split(";");
    	int n = part.length;
    	
    	if (n>0) {
    		m.set_waypoint_name(part[0]);
    	}
    	if (n>1) {
    		String type = part[1];
			if (type.length()>0) {
				m.set_waypoint_type(Constants.getWaypointTypeFromInt(Integer.parseInt(type)));
			}
		}
		if (n > 2) {
			String fromWay = part[2];
			if (fromWay.length()>0) {
				m.set_waypoint_fromWaypoint(fromWay);
			}
		}
		if (n > 3) {
			String idPrefix = part[3];
			if (idPrefix.length()>0) {
				m.set_waypoint_idPrefix(idPrefix);
			}
		}
    }

    
    
    /**
     * Example: parts "project;100;meter;45;Arrived;go;left" read from index 4 set found to true
     * and the instructions to "go;left". When no field is left after the optional "Arrived", the
     * instructions are not changed.
     */
    private void getDescriptionFrom(String[] part, int i) {
    	Model m = Model.getModel();

    	int n = part.length;	
    	// Found is reset first, so a string without "Arrived" leaves the waypoint not found.
    	m.set_waypoint_found(false);
    	if (i < n) {    			// at least the 'i'th part present
    		if (part[i].equalsIgnoreCase("Arrived")) { i++; m.set_waypoint_found(true); }
    		if (i < n) {
    			if (i == n-1) 
    				m.set_waypoint_instructions(part[i]);	// it was the last field!
    			else {
    				String desc = part[i];
    				for (int j = i+1; j < n; j++) {
    					desc += ";" + part[j];
    				}	
    				m.set_waypoint_instructions(desc);	// if lines separated by ; assemble to 1 string
				}
			}
    	}

    }
    

	/******** Cleanup routine: sets the compass letter, replaces 'º' by '°' and removes spaces **/
	private String cleanupAngleFormula(String formula, String defaultCompassLetter) {
		String newPart = "";
		String f = formula.trim();
		
		f = f.replaceAll("\u00ba","\u00b0"); // warning, 'º' is NOT the same character as '°'!!!
		int n = f.length();
		if (n>0) {
			char lead = f.charAt(0);
			if ("NSEWnsew".contains("" + lead)) {
				defaultCompassLetter = "" + lead;
				f = f.substring(1).trim();
			} else if (lead == '-') {
				// invert direction:
				if (defaultCompassLetter.equalsIgnoreCase("N")) defaultCompassLetter = "S";
				else if (defaultCompassLetter.equalsIgnoreCase("E")) defaultCompassLetter = "W";
				f = f.substring(1).trim();
			} else if (lead == '+') {	// I don't do anything with a +, delete it
				f = f.substring(1).trim();
			}
			newPart = defaultCompassLetter.toUpperCase() + " ";
			
			if (f.length()>0) {
				// general case:
				boolean degreePresent = f.contains("\u00b0");
				if (!degreePresent) {
					int i = f.indexOf(' ');
					if (i!=-1) f = f.substring(0,i) + "\u00b0" + f.substring(i+1);
				}
				// Spaces left after the first one has become a degree sign are removed.
				f = f.replaceAll(" ", "");
			}
			newPart += f;
		}
		return newPart;
	}
    
	/**
	 * The parent name is resolved even for plain coordinates, where it is not used. The texts are
	 * fixed English, not resources.
	 */
	public String getHumanReadableString() {
		String s = "";
		
		String parent = projectionStartWayPointName();
		
		if (this.isProjection) {
			if (this.isOffsetProj) {
				s = String.format("lat/lon offset in 1/1000' from '%s': %s , %s", parent, this.formula_lat_offset, this.formula_lon_offset);
			} else {
           		s = String.format("project from '%s' distance %s %s, bearing %s degrees", parent, this.formula_distance, this.measuringUnit == Constants.METER ? "meter" : "feet", this.formula_bearing);
			}
       } else {
           s = String.format("%s %s", this.formula_latitude, this.formula_longitude);
       }
		return s;
	}

	 /**
     * Returns pretty print String representation of the stored formula, depending on the waypoint type. Projection or alternate coords
     */
    public String getPrettyFormulaString() {
		String title, from, line1, line2;
		
		if (get_isOffsetProj()) {
			title = getString(R.string.offset);
			from = String.format(getString(R.string.waypoint_from), this.get_fromWaypoint());
			line1 = String.format(getString(R.string.waypoint_latoffset), this.get_formulalatoffset());
			line2 = String.format(getString(R.string.waypoint_lonoffset), this.get_formulalonoffset());
		} else if (get_isProjection()) {
			title = getString(R.string.distance_bearing);
			from = String.format(getString(R.string.waypoint_from), this.get_fromWaypoint());
			line1 = Util.getFormattedDistance(this.get_formuladistance(), this.get_measuringUnit());
			line2 = String.format("%s%s", this.get_formulabearing(), getString(R.string.degree_symbol));
		} else {
			title = getString(R.string.latitude_longitude);
			from = "";
			line1 = this.get_formulalatitude();
			line2 = this.get_formulalongitude();
		}
		
		return String.format(getString(R.string.waypoint_formula_summary), title, from, line1, line2);
	}

	/**
	 * Looks up localized text through the Model, which the error messages and the pretty summary
	 * depend on.
	 */
	private String getString(int resourceID) {
		return Model.getModel().get_string(resourceID);
	}

}
