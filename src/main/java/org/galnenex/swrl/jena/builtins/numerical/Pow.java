/*
 * Raises argument 1 to the power of argument 2 and always returns a Double.
 */
package org.galnenex.swrl.jena.builtins.numerical;

public class Pow extends BinaryNumberOperatorBuiltin {

	@Override
	public String getNameFragment() {
		return "pow";
	}

	@Override
	public Number performOperation(Number input1, Number input2) {
		return NumberUtils.pow(input1,input2);
	}

}
