/*
 * Negates the operand by multiplying it by -1, so 5 gives Long -5 and 2.5 gives Double -2.5.
 */
package org.galnenex.swrl.jena.builtins.numerical;

public class UnaryMinus extends UnaryNumericalBuiltin {

	@Override
	public String getNameFragment() {
		return "unaryMinus";
	}

	
	@Override
	public Number performOperation(Number input) {
		return NumberUtils.multiply(input,new Integer(-1));
	}

}
