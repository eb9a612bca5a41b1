package org.galnenex.swrl.jena.builtins.numerical;

/**
 * Rounds half towards nearest even number 
 *
 */
public class RoundHalfToEven extends UnaryNumericalBuiltin {

	@Override
	public Number performOperation(Number input) {
		// Math.rint sends ties to the even neighbour: 2.5 gives 2, 3.5 gives 4.
		double d = input.doubleValue();
		/**
		 * If it's halfway between two ints, then go to the even one. 
		 */
		return new Long((long) Math.rint(d));
	}

	@Override
	public String getNameFragment() {
		return "roundHalfToEven";
	}

}
