package org.galnenex.swrl.jena.builtins.numerical;

/**
 * <swrlb:abs
 * rdf:ID="builtinAtom1"> <swrlb:argument1><ruleml:var>a</ruleml:var></swrlb:argument1>
 * <swrlb:argument2><ruleml:var>b</ruleml:var></swrlb:argument2> </swrlb:abs>
 * When the bindings [a, b] are constructed, swrlb:abs takes integer/float b and
 * returns its absolute value.
 * If b is not a Float/Double then Long will be returned. Otherwise,
 * Double.
 */
public class Abs extends UnaryNumericalBuiltin {

	/**
	 * Float or Double input gives a Double; any other Number is truncated to long first, so -2.5f
	 * gives 2.5 and -7 gives 7.
	 */
	@Override
	public Number performOperation(Number input) {
		if(NumberUtils.floatOrDouble(input)) {
			return new Double(Math.abs(input.doubleValue()));
		} else {
			return new Long(Math.abs(input.longValue()));
		}
	}

	@Override
	public String getNameFragment() {
		return "abs";
	}

}
