/*
 * Rounds to the nearest Long with halves going up, so 2.5 gives 3 and -2.5 gives -2.
 */
package org.galnenex.swrl.jena.builtins.numerical;

public class Round extends UnaryNumericalBuiltin {

	@Override
	public Number performOperation(Number input) {
		return new Long(Math.round(input.doubleValue()));
	}

	@Override
	public String getNameFragment() {
		return "round";
	}

}
