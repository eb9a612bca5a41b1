/*
 * Divides and truncates toward zero, always returning a Long: 7 and 2 give 3, and -7.5 and 2.0
 * give -3 through the double path.
 */
package org.galnenex.swrl.jena.builtins.numerical;

public class IntegerDivide extends BinaryNumberOperatorBuiltin {
	
	@Override
	public Number performOperation(Number input1, Number input2) {
		if(NumberUtils.floatOrDouble(input1) || NumberUtils.floatOrDouble(input2)) {
			return new Long((long)(input1.doubleValue()/input2.doubleValue()));
		} else {
			return new Long(input1.longValue() / input2.longValue());
		}
	}

	@Override
	public String getNameFragment() {
		return "integerDivide";
	}

}
