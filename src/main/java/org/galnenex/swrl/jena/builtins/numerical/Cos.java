/*
 * Takes the cosine of the operand in radians and always returns a Double.
 */
package org.galnenex.swrl.jena.builtins.numerical;

public class Cos extends UnaryNumericalBuiltin {

	@Override
	public Number performOperation(Number input) {
		return new Double(Math.cos(input.doubleValue()));
	}

	@Override
	public String getNameFragment() {
		return "cos";
	}

}
