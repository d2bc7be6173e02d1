package com.elviza.view.model;

import com.elviza.view.util.MathEvaluator;

import java.util.regex.Pattern;

public class Clue {

	/**
	 * A leading "(" marks a fraction as written by mathEvaluate, e.g. "(3/4)" gives 0.75. A zero
	 * denominator or a missing "/" gives 0.0, and non-numeric text throws NumberFormatException.
	 */
	public static double convertResultingStringToDouble(String textEntered) {
		double resultValue = 0.0;
		if (textEntered.startsWith("(")) {
			// We have a fraction
			String numerator = "";
			String denominator = "";
			int pos = textEntered.indexOf("/");
			if (pos != -1) {
				numerator = textEntered.substring(1, pos);
				denominator = textEntered.substring(pos + 1, textEntered.length() - 1);
				double numerator2 = Double.valueOf(numerator);
				double denominator2 = Double.valueOf(denominator);
				if (denominator2 == 0.0) {
					resultValue = 0.0;
				} else
					resultValue = numerator2 / denominator2;
			}
		} else
			resultValue = Double.valueOf(textEntered);
		return resultValue;
	}
	
	private String name = "?";
	private String formula = "";
	private boolean evaluating = false;
	private Clue[] clues = null;
	private FormulaError errorCode;

	protected Clue() {
		errorCode = FormulaError.NOMATHERROR;
		evaluating = false;
	}

	protected Clue(String name, String formula) {
		this.name = name;
		this.formula = formula;
		clues = null;
		errorCode = FormulaError.NOMATHERROR;
		evaluating = false;
	}

	protected void set_cluesArray(Clue[] clues) {
		this.clues = clues;
	}

	/**
	 * Clues form a graph through the shared array. The evaluating flag is set while this clue is
	 * being resolved, so meeting it again reports CYCLICFORMULA instead of recursing forever.
	 */
	public String getStringValue() // Returns the value of a clue. In case of recursive clue it automatically will also calculate the value to which it refers.
	                               // On error a clue name is returned and the error code is set
	{
		String resultingString = formula;
		resultingString = resultingString.replaceAll(" ", "");
		// Strip a leading plus sign
		if ((resultingString.length() > 0) && resultingString.startsWith("+") && resultingString.length() > 1)
			resultingString = resultingString.substring(1);
		if (resultingString.length() <= 0) {
			errorCode = FormulaError.NOVALUE;
			evaluating = false;
			return name;
		}
		// The flag is cleared on every early return so a later evaluation starts fresh.
		if (evaluating) {
			errorCode = FormulaError.CYCLICFORMULA;
			evaluating = false;
			return name;
		}
		evaluating = true;
		if (clues != null) // we have links to other clues
		{
			String b;
			for (int i = 0; i < resultingString.length(); ++i) {
				char a = resultingString.charAt(i);
				if (a >= 'A' && a <= 'Z') {
					// Only upper-case letters are links, but the replacement below ignores case,
					// so a lower-case letter is replaced by the same value.
					Clue c = clues[a - 'A'];
					b = c.getStringValue();
					FormulaError eCode = c.get_errorCode();
					// The first failing linked clue stops the evaluation, and its error and
					// returned name pass up to this clue.
					if (eCode != FormulaError.NOMATHERROR) {
						errorCode = eCode;
						evaluating = false;
						return b;
					}
					// Found linked clue, replace link by corresponding (sub)-value
					resultingString = resultingString.replaceAll("(?i)" + a, b);
				}
			}
		}
		evaluating = false;

		errorCode = FormulaError.NOMATHERROR;

		// Put a separator between adjacent braced groups
		resultingString = resultingString.replaceAll("(?i)\\)\\(", "\\)\\|\\(");
		// Add a separator between consecutive zeroes (otherwise 00 will never be processed)
		while (resultingString.contains("00"))
			resultingString = resultingString.replaceAll("(?i)00", "0\\|0");
		// Numbers written directly after a leading zero are tough to parse for using a stringtokenizer, so also add here a break
		// Add a separator directly after the number if there is a brace before it (so that 0(5+5) can be resolved into leading zero and a logical string)
		for (char digit = '0'; digit <= '9'; ++digit) {
			resultingString = resultingString.replaceAll("(?i)\\)" + digit, "\\)\\|" + digit);
			resultingString = resultingString.replaceAll("(?i)" + digit + "\\(", "" + digit + "\\|\\(");
			resultingString = resultingString.replaceAll("(?i)0" + digit, "0\\|" + digit); // Separate a leading zero from the following digit
		}

		// Now the clue has resolved all (linked)clues, evaluate the string
		return mathEvaluate(resultingString);
	}

	public FormulaError get_errorCode() {
		return errorCode;
	}

	private String mathEvaluate(String evaluatestring) {
		MathEvaluator mathEngine = new MathEvaluator();
		mathEngine.runMathEngine(evaluatestring);
		errorCode = mathEngine.mathEngineError;
		if (errorCode != FormulaError.NOMATHERROR)
			return name;
		// Pick up the result from the number stack
		MathEvaluator.RichInt number = mathEngine.pop_numstack();
		String resultingString = "";

		// Determine sign
		if (number.value < 0) {
			number.value = -number.value;
			resultingString += "-";
		}
		// Add the leading zeroes
		while (number.nLeadingZeros-- > 0)
			resultingString += "0";
		if (number.denominator == 1)
			resultingString += number.value;
		else
			resultingString = "(" + resultingString + number.value + "/" + number.denominator + ")";
		return resultingString;
	}

	public String get_name() {
		return name;
	}

	protected void set_name(String name) {
		this.name = name;
	}

	/**
	 * Only valid when the name starts with a letter from A to Z.
	 */
	public int get_index() {
		return (name.charAt(0) - 'A');
	}

	public String get_formula() {
		return formula;
	}

	protected void set_formula(String formula) {
		this.formula = formula;
	}

}
