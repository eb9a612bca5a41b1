/*
 * Divides argument 1 by argument 2 through NumberUtils.divide, so two integers give a truncated
 * Long.
 */
package org.galnenex.swrl.jena.builtins.numerical;

public class Divide extends BinaryNumberOperatorBuiltin {

	@Override
	public String getNameFragment() {
		return "divide";
	}

	@Override
	public Number performOperation(Number input1, Number input2) {
		return NumberUtils.divide(input1,input2);
	}

	
}
