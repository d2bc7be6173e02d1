/*
 * Evaluates an integer infix expression with the shunting-yard method and keeps each value as an
 * exact fraction, value over denominator. runMathEngine scans the string one character at a time.
 * Each run of digits becomes a number on numstack, and each operator goes to shunt_op, which first
 * applies the waiting operators that bind at least as tightly and then pushes the new one.
 * Operators still waiting at the end are applied in turn. Each method that needs an operand calls
 * pop_numstack, which reduces the fraction by its gcd. Failures are never thrown: they are
 * recorded in mathEngineError, which stops the scan. A successful run leaves the result as the one
 * entry of numstack, which the public pop_numstack returns.
 */
package com.elviza.view.util;

import com.elviza.view.model.FormulaError;

import java.util.Stack;

/**
 * Math Engine. Calculates simple mathematical expressions including fractions
 *
 */
public class MathEvaluator
{
	/**
	 * One operator table entry. eval dispatches on the eval code to an eval_* method, which may
	 * change its operands in place and return one of them.
	 */
	private class Op_s
	{
		public char op; // Operation character
		private int prec; // Precedence (0-20. Higher precedence = higher prio)
		private int assoc; // Association (1=left, 2=right, 0=none)
		private int unary; // Unary operator (1=true, 0=false)
		private int eval; // Operation to perform (EVAL_XX)

		public Op_s(char op, int prec, int assoc, int unary, int eval)
		{
			this.op = op;
			this.prec = prec;
			this.assoc = assoc;
			this.unary = unary;
			this.eval = eval;
		}

		/**
		 * Copies all five fields, so runMathEngine can keep lastop as its own record of the
		 * previous token.
		 */
		public Op_s(Op_s copy)
		{
			this.op = copy.op;
			this.prec = copy.prec;
			this.assoc = copy.assoc;
			this.unary = copy.unary;
			this.eval = copy.eval;
		}

		/**
		 * For the unary entry, b is a zero placeholder that eval_uminus ignores. Brackets carry
		 * EVAL_NONE and get null, so callers test eval before calling this.
		 */
		public RichInt eval(RichInt a, RichInt b)
		{
			switch (eval)
			{
			case EVAL_CONCAT:
				return eval_concat(a, b);

			case EVAL_UMINUS:
				return eval_uminus(a, b);

			case EVAL_EXP:
				return eval_exp(a, b);

			case EVAL_MUL:
				return eval_mul(a, b);

			case EVAL_DIV:
				return eval_div(a, b);

			case EVAL_ADD:
				return eval_add(a, b);

			case EVAL_SUB:
				return eval_sub(a, b);

			case EVAL_DOT:
				return eval_dot(a, b);
			}

			return null;
		}

	};

	/**
	 * A number stored as the fraction value/denominator. nLeadingZeros counts zeros placed before
	 * the digits by concatenation, because "07" and "7" share the value 7 but differ when joined.
	 * Division and exponentiation keep the denominator positive.
	 */
	public class RichInt
	{
		public long value;
		public long denominator;
		public int nLeadingZeros;
	}

	/**
	 * Codes matched by the switch in Op_s.eval. EVAL_NONE marks the bracket entries.
	 */
	private static final int EVAL_NONE = 0;
	private static final int EVAL_CONCAT = 1;
	private static final int EVAL_UMINUS = 2;
	private static final int EVAL_EXP = 3;
	private static final int EVAL_MUL = 4;
	private static final int EVAL_DIV = 5;
	private static final int EVAL_ADD = 6;
	private static final int EVAL_SUB = 7;
	private static final int EVAL_DOT = 8;

	private static final int ASSOC_NONE = 0;
	private static final int ASSOC_LEFT = 1;
	private static final int ASSOC_RIGHT = 2;

	/**
	 * A push onto a stack that already holds 64 entries sets STACKERROR and drops the item.
	 */
	private static final int MAXOPSTACK = 64;
	private static final int MAXNUMSTACK = 64;

	/**
	 * Reset to NOMATHERROR at the start of each run and overwritten by any method that fails.
	 */
	public FormulaError mathEngineError;

	/**
	 * getop searches this table in order. A higher precedence binds tighter. Brackets have
	 * precedence 0, so the loops in shunt_op stop at a '(' instead of popping past it.
	 */
	Op_s ops[] =
	{
	// Operation character, precedence, association, unary, eval

			new Op_s('|', 20, ASSOC_LEFT, 0, EVAL_CONCAT), // Concatenation
			new Op_s('.', 15, ASSOC_LEFT, 0, EVAL_DOT), // Dot
			new Op_s('_', 10, ASSOC_RIGHT, 1, EVAL_UMINUS), // Unary minus
			new Op_s('^', 9, ASSOC_RIGHT, 0, EVAL_EXP), // To the power of
			new Op_s('*', 8, ASSOC_LEFT, 0, EVAL_MUL), // Multiplication
			new Op_s('/', 8, ASSOC_LEFT, 0, EVAL_DIV), // Division
			new Op_s('+', 5, ASSOC_LEFT, 0, EVAL_ADD), // Addition
			new Op_s('-', 5, ASSOC_LEFT, 0, EVAL_SUB), // Subtraction
			// Left bracket
			new Op_s('(', 0, ASSOC_NONE, 0, EVAL_NONE),
			// Right bracket
			new Op_s(')', 0, ASSOC_NONE, 0, EVAL_NONE) };

	Stack<Op_s> opstack = new Stack<Op_s>();
	Stack<RichInt> numstack = new Stack<RichInt>();

	/*************************************************************************************
	 * EVALUATE FUNCTIONS
	 *************************************************************************************/

	private RichInt eval_uminus(RichInt a, RichInt b)
	{
		// Negates in place; a concatenation using this value no longer counts leading zeros.
		a.value = -a.value;
		a.nLeadingZeros = 0;

		return a;
	}

	/**
	 * Appends b's digits to a. For 12|345, c grows to 1000, the first power of ten above 345, so
	 * the result is 12*1000+345 = 12345. A zero a gives b with one more leading zero, and a
	 * negative a subtracts b, so -12|3 = -123.
	 */
	private RichInt eval_concat(RichInt a, RichInt b)
	{
		RichInt ret = new RichInt();

		ret.value = 0;
		ret.nLeadingZeros = 0;
		ret.denominator = 1;

		if (b.value < 0)
		{
			mathEngineError = FormulaError.CONCATNEGATIVENUMBER;
			return ret;
		}

		// Both error paths return a fresh zero and leave a and b unchanged.
		if ((b.denominator > 1) || (a.denominator > 1))
		{
			mathEngineError = FormulaError.CONCATFRACTIONALNUMBER;
			return ret;
		}

		int k = 0;

		// c becomes 10^(number of digits of b), with b=0 counting as one digit. Each leading zero
		// adds another factor: b=7 with one leading zero gives c=100, so 12|07 = 1207.
		long c = 10;
		while (b.value >= c)
			c *= 10;

		while (k < b.nLeadingZeros)
		{
			c *= 10;
			k++;
		}

		if (a.value > 0)
			a.value = (a.value * c) + b.value;

		else if (a.value == 0)
		{
			b.nLeadingZeros += a.nLeadingZeros + 1;
			return b;
		}

		else
			a.value = (a.value * c) - b.value;

		return a;
	}

	/**
	 * Raises a fraction to an integer power by repeated multiplication, applying the numerator and
	 * denominator separately: (2/3)^2 = 4/9. Any base to the power 0, including 0, gives 1. The
	 * loop runs once per unit of the exponent.
	 */
	RichInt eval_exp(RichInt a, RichInt b)
	{
		RichInt ret = new RichInt();

		ret.value = 1;
		ret.nLeadingZeros = 0;
		ret.denominator = 1;
		long t;

		if (b.denominator > 1)
		{
			mathEngineError = FormulaError.EXPONENTFRACTIONALNUMBER;
			return ret;
		}

		if (b.value == 0)
			return ret;

		// A negative exponent swaps numerator and denominator, so 2^-3 becomes (1/2)^3 = 1/8.
		// As in eval_div, a zero base is a division by zero and the sign moves into value.
		if (b.value < 0)
		{
			if (a.value == 0)
			{
				mathEngineError = FormulaError.DIVIDEBYZERO;
				return ret;
			}
			b.value = -b.value;
			t = a.value;
			a.value = a.denominator;
			a.denominator = t;
			if (a.denominator < 0)
			{
				a.value = -a.value;
				a.denominator = -a.denominator;
			}
		}

		while (b.value > 0)
		{
			ret.value *= a.value;
			ret.denominator *= a.denominator;
			--b.value;
		}

		return ret;
	}

	/**
	 * Multiplies numerators and denominators without reducing; reduction happens when the result
	 * is later popped through pop_numstack.
	 */
	RichInt eval_mul(RichInt a, RichInt b)
	{
		a.value *= b.value;
		a.denominator *= b.denominator;
		return a;
	}

	/**
	 * Multiplies a by the reciprocal of b. For (1/2) / -3, the value becomes 1*1 and the
	 * denominator 2*-3 = -6, and the sign is then moved up to give -1/6.
	 */
	RichInt eval_div(RichInt a, RichInt b)
	{
		RichInt ret = new RichInt();

		ret.value = 0;
		ret.nLeadingZeros = 0;
		ret.denominator = 1;

		if (b.value == 0)
		{
			mathEngineError = FormulaError.DIVIDEBYZERO;
			return ret;
		}

		a.value *= b.denominator;
		a.denominator *= b.value;

		if (a.denominator < 0)
		{
			a.value = -a.value;
			a.denominator = -a.denominator;
		}
		return a;
	}

	/**
	 * Cross-multiplies onto a common denominator: 1/2 + 1/3 = (1*3 + 1*2)/(2*3) = 5/6.
	 */
	RichInt eval_add(RichInt a, RichInt b)
	{
		a.value = ((a.value * b.denominator) + (b.value * a.denominator));
		a.denominator *= b.denominator;
		return a;
	}

	RichInt eval_sub(RichInt a, RichInt b)
	{
		a.value = ((a.value * b.denominator) - (b.value * a.denominator));
		a.denominator *= b.denominator;
		return a;
	}

	/**
	 * Builds the decimal a.b as a fraction, so 3.25 becomes (3*100+25)/100 = 325/100, which
	 * pop_numstack later reduces to 13/4. The operands must be whole numbers, because the
	 * denominator is overwritten.
	 */
	RichInt eval_dot(RichInt a, RichInt b)
	{
		RichInt ret = new RichInt();

		ret.value = 0;
		ret.nLeadingZeros = 0;
		ret.denominator = 1;

		if ((b.denominator > 1) || (a.denominator > 1))
		{
			mathEngineError = FormulaError.CONCATFRACTIONALNUMBER;
			return ret;
		}

		if (b.value < 0)
		{
			mathEngineError = FormulaError.CONCATNEGATIVENUMBER;
			return ret;
		}

		// Get number of digits in b and current divider to use
		long d = b.value;
		int digits = 1;
		while (d > 9)
		{
			d /= 10;
			digits++;
		}

		// Leading zeros in b widen the divisor: b=5 with one zero gives d=100, so a 3 in front
		// yields 305/100.
		d = 1;
		digits += b.nLeadingZeros;
		while (digits-- > 0)
			d *= 10;

		// A negative whole part subtracts the fraction digits, so -3.25 gives -325/100 and not
		// -275/100.
		if (a.value >= 0)
			a.value = (a.value * d) + b.value;
		else
			a.value = (a.value * d) - b.value;

		a.denominator = d;
		a.nLeadingZeros = 0;
		return a;
	}

	/*************************************************************************************
	 * OTHER INTERNAL FUNCTIONS
	 *************************************************************************************/

	private Op_s getop(final char op)
	{
		// Returns null for any character that is not an operator, which runMathEngine takes to
		// mean a digit, a space or a syntax error.
		int i = 0;

		while (i < ops.length)
		{
			if (ops[i].op == op)
				return ops[i];
			i++;
		}

		return null;
	}

	/*************************************************************************************
	 * STACK FUNCTIONS
	 **************************************************************************************/

	void push_opstack(final Op_s newOp)
	{
		if (opstack.size() > MAXOPSTACK - 1)
		{
			mathEngineError = FormulaError.STACKERROR;
			return;
		}

		opstack.add(newOp);
	}

	/**
	 * When the stack is empty, sets STACKERROR and returns the concatenation entry instead of
	 * null, so callers always get an entry.
	 */
	Op_s pop_opstack()
	{
		if (opstack.isEmpty() == true)
		{
			mathEngineError = FormulaError.STACKERROR;
			return ops[0];
		}

		return opstack.pop();
	}

	void push_numstack(final RichInt val)
	{
		if (numstack.size() > MAXNUMSTACK - 1)
		{
			mathEngineError = FormulaError.STACKERROR;
			return;
		}

		numstack.add(val);
	}

	/**
	 * Euclid's algorithm by remainders for positive arguments. For gcd(325, 100), a becomes 25,
	 * then b=25 and a=100%25=0, so it returns 25.
	 */
	long gcd(long a, long b)
	{
		long c;

		if (a >= b)
		{
			if (a <= b)
				return a;

			a = a % b;
			if (a == 0)
				return b;
		}

		do
		{
			c = b;
			b = a;
			a = c % b;
		} while (a != 0);

		return b;
	}

	/**
	 * An empty stack records INCOMPLETE and yields zero, so callers always get an operand.
	 */
	public RichInt pop_numstack()
	{
		if (numstack.isEmpty() == true)
		{
			mathEngineError = FormulaError.INCOMPLETE;
			RichInt t = new RichInt();
			t.value = 0;
			t.nLeadingZeros = 0;
			t.denominator = 1;
			return t;
		}

		RichInt pop = numstack.pop();

		long g = 1;

		// Reduces the popped object in place using the magnitude of its value: 325/100 becomes
		// 13/4. A zero value keeps g at 1.
		if (pop.denominator > 1)
		{
			if (pop.value < 0)
				g = gcd(-pop.value, pop.denominator);
			else if (pop.value > 0)
				g = gcd(pop.value, pop.denominator);

			pop.value /= g;
			pop.denominator /= g;
		}

		return pop;
	}

	/*************************************************************************************
	 * SHUNTING: Main parser
	 **************************************************************************************/
	void shunt_op(Op_s op)
	{
		RichInt op1;
		RichInt op2;
		RichInt zero;
		Op_s pop;

		// The placeholder second operand for unary operators.
		zero = new RichInt();
		zero.value = 0;
		zero.nLeadingZeros = 0;
		zero.denominator = 1;

		if (op.op == '(')
		{
			// Left bracket, always push
			push_opstack(op);
			return;
		}

		if (op.op == ')')
		{
			// Right bracket, check stack
			while (opstack.isEmpty() != true)
			{
				if (opstack.lastElement().op == '(')
				{
					break;
				}

				pop = pop_opstack();
				op2 = pop_numstack();

				if (pop.unary != 0)
				{
					push_numstack(pop.eval(op2, zero));
				}
				else
				{
					op1 = pop_numstack();
					if (pop.eval != 0)
						push_numstack(pop.eval(op1, op2));
				}
			}

			// If no '(' was found, pop_opstack returns the non-bracket default entry, so the
			// mismatch is caught by the op test.
			if ((pop = pop_opstack()) == null || pop.op != '(')
				mathEngineError = FormulaError.BRACESMISMATCH;
			return;
		}

		// Pops only strictly tighter operators, so 2^3^2 leaves the first '^' waiting and
		// evaluates as 2^(3^2) = 512.
		if (op.assoc == ASSOC_RIGHT)
		{
			// Right associative
			while (opstack.isEmpty() != true)
			{
				if (op.prec >= opstack.lastElement().prec)
					break;

				pop = pop_opstack();
				op2 = pop_numstack();

				if (pop.unary != 0)
				{
					push_numstack(pop.eval(op2, zero));
				}
				else
				{
					op1 = pop_numstack();
					if (pop.eval != 0)
						push_numstack(pop.eval(op1, op2));
				}
			}
		}
		else
		{
			// Left and non associative
			while (opstack.isEmpty() != true)
			{
				// Also pops equal precedence, so in 8-3-2 the second '-' first computes 8-3,
				// giving (8-3)-2 = 3.
				if (op.prec > opstack.lastElement().prec)
					break;

				pop = pop_opstack();
				op2 = pop_numstack();

				if (pop.unary != 0)
				{
					push_numstack(pop.eval(op2, zero));
				}
				else
				{
					op1 = pop_numstack();
					if (pop.eval != 0)
						push_numstack(pop.eval(op1, op2));
				}
			}
		}

		push_opstack(op);
		return;
	}

	/*************************************************************************************
	 * MAIN FUNCTIONS
	 **************************************************************************************/

	public void runMathEngine(String expr)
	{
		int i, j;
		Op_s op;
		Op_s lastop;
		// Stands for "no operator yet". lastop is null right after a number and otherwise holds
		// the previous operator, which decides whether the next operator starts an operand.
		Op_s noop = new Op_s('X', 0, 0, 0, 0);
		RichInt op1 = new RichInt(), op2 = new RichInt();
		RichInt t;
		RichInt num;
		String snum;

		t = new RichInt();
		t.value = 0;
		t.nLeadingZeros = 0;
		t.denominator = 1;

		lastop = new Op_s(noop);
		snum = "";
		i = 0;

		try
		{

			mathEngineError = FormulaError.NOMATHERROR;

			// Scanning stops at the first recorded error.
			while ((i < expr.length()) && (mathEngineError == FormulaError.NOMATHERROR))
			{
				if (snum.equals("") == true)
				{
					op = getop(expr.charAt(i));
					if (op != null)
					{
						// It's an operator

						if (lastop != null)
						{
							// Here an operator comes at the start or after an operator other than
							// ')'. A '-' becomes unary minus ("-3" gives -3), and a '.' gets a
							// zero pushed in front (".5" gives 5/10 = 1/2). Only '(' is otherwise
							// allowed.
							if ((lastop == noop) || (lastop.op != ')'))
							{
								if (op.op == '-') // Special case: unary minus
									op = getop('_');
								else if (op.op == '.')
								{
									// Dot before actual digit, assume 0.xx; a fresh zero each
									// time, as eval_dot changes its left operand
									t = new RichInt();
									t.denominator = 1;
									push_numstack(t);
								}
								else if (op.op != '(') // Expression
									// error
									mathEngineError = FormulaError.UNARYMINUSWRONG;
							}
						}

						shunt_op(op);
						lastop = new Op_s(op);

					}
					else if ((expr.charAt(i) >= '0') && (expr.charAt(i) <= '9'))
						snum = snum + expr.charAt(i);
					else if (expr.charAt(i) == ' ') // Ignore space between
					// numbers
					{
					}
					else
						mathEngineError = FormulaError.SYNTAXERROR;
				}
				else
				{
					// A space ends the digit run. lastop becomes null, so the next operator is
					// treated as binary.
					if (expr.charAt(i) == ' ')
					{
						num = new RichInt();
						num.value = Integer.parseInt(snum);
						num.nLeadingZeros = 0;
						num.denominator = 1;

						push_numstack(num);
						lastop = null;
						snum = "";
					}
					else
					{
						op = getop(expr.charAt(i));
						if (op == null)
						{
							if ((expr.charAt(i) >= '0') && (expr.charAt(i) <= '9'))
								snum = snum + expr.charAt(i);
							else
								mathEngineError = FormulaError.SYNTAXERROR;
						}
						else
						{
							// An operator right after digits pushes the number first. The unary
							// check is skipped here, so "5-3" subtracts.
							num = new RichInt();
							num.value = Integer.parseInt(snum);
							num.nLeadingZeros = 0;
							num.denominator = 1;

							push_numstack(num);
							shunt_op(op);
							lastop = new Op_s(op);
							snum = "";
						}
					}
				}
				i++;
			}

			// A number at the end of the string has no character after it to push it.
			if (snum.equals("") != true)
			{
				// still something left
				num = new RichInt();
				num.value = Integer.parseInt(snum);
				num.nLeadingZeros = 0;
				num.denominator = 1;

				push_numstack(num);
			}

			while (opstack.isEmpty() != true)
			{
				// Finish off opstack
				op = pop_opstack();
				op2 = pop_numstack();

				if (op.unary != 0)
				{
					// t serves only as the ignored second operand of the unary operator.
					push_numstack(op.eval(op2, t));
				}
				else
				{
					op1 = pop_numstack();
					if (op.eval != 0)
						push_numstack(op.eval(op1, op2));
				}

			}

			// Exactly one value must remain; an earlier error is kept rather than replaced.
			if (numstack.size() != 1)
			{
				if (mathEngineError == FormulaError.NOMATHERROR)
					mathEngineError = FormulaError.INCOMPLETE;
			}
		}
		catch (Exception e)
		{

			// Every exception in the block is reported as INTEGEROVERFLOW. One case is a digit run
			// beyond int range, for which Integer.parseInt throws NumberFormatException.
			mathEngineError = FormulaError.INTEGEROVERFLOW;
		}
	}

}
