/*
 * Returns the operand unchanged, so its original Number type decides the bound literal.
 */
package org.galnenex.swrl.jena.builtins.numerical;

public class UnaryPlus extends UnaryNumericalBuiltin {

	@Override
	public String getNameFragment() {
		return "unaryPlus";
	}

	@Override
	public Number performOperation(Number input) {
		return input;
	}

}
