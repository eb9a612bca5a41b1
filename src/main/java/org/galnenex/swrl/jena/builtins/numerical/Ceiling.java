/*
 * Rounds the operand up and always returns a Double, so 2.1 yields 3.0.
 */
package org.galnenex.swrl.jena.builtins.numerical;

public class Ceiling extends UnaryNumericalBuiltin {

	
	@Override
	public Number performOperation(Number input) {
		return new Double(Math.ceil(input.doubleValue()));
	}

	@Override
	public String getNameFragment() {
		return "ceiling";
	}

}
