/*
 * Takes the remainder of argument 1 by argument 2 with the sign of the dividend, so -7 mod 3 gives
 * Long -1 and 7.5 mod 2 gives Double 1.5.
 */
package org.galnenex.swrl.jena.builtins.numerical;

public class Mod extends BinaryNumberOperatorBuiltin {

	@Override
	public Number performOperation(Number input1, Number input2) {
		if(NumberUtils.floatOrDouble(input1) || NumberUtils.floatOrDouble(input2)) {
			return new Double(input1.doubleValue()%input2.doubleValue());
		} else {
			return new Long(input1.longValue()%input2.longValue());
		}
	}

	@Override
	public String getNameFragment() {
		return "mod";
	}

}
