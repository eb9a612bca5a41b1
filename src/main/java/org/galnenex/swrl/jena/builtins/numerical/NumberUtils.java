/*
 * Shared numeric helpers for the builtins. They convert literal values to Number and do arithmetic
 * that stays in Long unless either operand is a Float or Double. They also turn results back into
 * typed literal nodes. Builtins call getNumber on each operand, then an arithmetic method on the
 * results, then getNode on the answer.
 */
package org.galnenex.swrl.jena.builtins.numerical;

import com.hp.hpl.jena.graph.Node;
import com.hp.hpl.jena.reasoner.rulesys.Util;

public class NumberUtils {

	/**
	 * Checks whether the number is a Float or a Double. The arithmetic
	 * helpers below use this to decide between Double and Long results.
	 */
	
	public static boolean floatOrDouble(Number n) {
		if((n instanceof Float) || (n instanceof Double)) 
			return true;
		else 
			return false;
	}

	/**
	 * Mixed input promotes to Double, so 2 plus 0.5 gives 2.5; other Number types such as Integer
	 * are widened to long, and long sums wrap on overflow.
	 */
	public static Number add(Number n1, Number n2) {
		if(floatOrDouble(n1) || floatOrDouble(n2)) {
			return new Double(n1.doubleValue() + n2.doubleValue());
		} else {
			return new Long(n1.longValue() + n2.longValue());
		}
	}

	public static Number subtract(Number n1, Number n2) {
		if(floatOrDouble(n1) || floatOrDouble(n2)) {
			return new Double(n1.doubleValue() - n2.doubleValue());
		} else {
			return new Long(n1.longValue() - n2.longValue());
		}
	}

	public static Number multiply(Number n1, Number n2) {
		if(floatOrDouble(n1) || floatOrDouble(n2)) {
			return new Double(n1.doubleValue() * n2.doubleValue());
		} else {
			return new Long(n1.longValue() * n2.longValue());
		}
	}

	/**
	 * The integer path truncates and throws ArithmeticException on a zero divisor, while the
	 * Double path returns Infinity or NaN instead.
	 */
	public static Number divide(Number n1, Number n2) {
		if(floatOrDouble(n1) || floatOrDouble(n2)) {
			return new Double(n1.doubleValue() / n2.doubleValue());
		} else {
			return new Long(n1.longValue() / n2.longValue());
		}
	}
	
	public static Number getNumber(Object object) {
		if(object instanceof Number)
			return (Number)object;
		if(object instanceof String) {
			String string = (String)object; 
			// A string containing a dot parses as Double and any other string parses as Long, so
			// "3" gives 3 and "3.0" gives 3.0; text that cannot be parsed throws
			// NumberFormatException.
			if(string.indexOf('.') > -1) {
				return new Double(string);
			} else {
				return new Long(string);
			}
		}
		throw new RuntimeException("GetNumber called on an object that cannot be converted to a number.");
	}
	public static Node getNode(Number n) {
		if(floatOrDouble(n)) {
			return Util.makeDoubleNode(n.doubleValue()); 
		} else { 
			return Util.makeLongNode(n.longValue());
		}
	}
	/**
	 * Always computes in double, so 2 to the power 3 gives Double 8.0.
	 */
	public static Number pow( Number base, Number exponent ) {
		return new Double( Math.pow( base.doubleValue(), exponent.doubleValue() ) );
	}
	/**
	 * Checks whether either the object is a number, or can become a number by easily
	 * parsing
	 */
	public static boolean canBeNumber(Object o) {
		if(o instanceof Number) {
			return true;
		}
		if(o instanceof String) {
			try {
			String s = (String)o;
			Double.parseDouble(s);
			return true;
			} catch(NumberFormatException e) {
				return false;
			}
		}
		return false;
			
	}
}
