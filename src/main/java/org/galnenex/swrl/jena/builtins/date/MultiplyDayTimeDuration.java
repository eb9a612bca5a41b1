/*
 * Multiplies an xs:dayTimeDuration by a number through Saxon. Argument 1 is the duration and
 * argument 2 the factor, read as a double, so PT20M and 1.5 give PT30M.
 */
package org.galnenex.swrl.jena.builtins.date;

import com.hp.hpl.jena.graph.Node;

import net.sf.saxon.value.AtomicValue;
import net.sf.saxon.value.SecondsDurationValue;
import net.sf.saxon.trans.XPathException;

public class MultiplyDayTimeDuration extends BinaryDateRelatedBuiltin {
    @Override
    protected AtomicValue performDateTransformation(Node input1, Node input2) throws XPathException {
        return new SecondsDurationValue(getString(input1)).multiply(getDouble(input2), null);
    }

    @Override
    protected AtomicValue parseReturnValue(String valueAsString) throws XPathException {
        return new SecondsDurationValue(valueAsString);
    }
}
