package org.galnenex.swrl.jena.builtins.date;

import com.hp.hpl.jena.graph.Node;
import com.hp.hpl.jena.reasoner.rulesys.RuleContext;

import net.sf.saxon.value.AtomicValue;
import net.sf.saxon.trans.XPathException;

import org.galnenex.swrl.jena.builtins.SWRLBuiltin;

/**
 * Shared flow for date builtins. Argument 0 is the result and the rest are inputs. A literal
 * result is compared, and a variable result is bound.
 */
public abstract class DateRelatedBuiltin extends SWRLBuiltin {

    @Override
    public boolean swrlBuiltinBodyCall(Node[] args, int length, RuleContext context) {

        checkArgs(length, context);

        // a fixed length of 0 means the builtin takes any number of arguments
        int argLength = (getArgLength() != 0) ? (getArgLength()) : (length);

        for (int iCtr = 1; iCtr < argLength; iCtr++) {
            // Any non-literal input makes the builtin fail, so transformations only ever see
            // literal values.
            if (!getNode(iCtr).isLiteral()) {
                return false;
            }
        }

        Node resultNode = getNode(0);
        AtomicValue transformedValue = null;
        try {
            // A parse or arithmetic failure makes the builtin fail instead of propagating the
            // exception.
            transformedValue = performDateTransformation(length);
        } catch (XPathException caught) {
            caught.printStackTrace();
            return false;
        }
        if (resultNode.isLiteral()) { // result is a literal
            try {
                // Comparison happens on parsed values, not strings, so a literal's lexical form is
                // parsed with the subclass's expected return type before equals.
                return (parseReturnValue(getString(resultNode)).equals(transformedValue));
            } catch (XPathException caught) {
                // A result literal that does not parse as the expected type counts as no match.
                return false;
            }
        } else { // result is a variable
            // The computed value is bound as a plain literal of its string form.
            context.getEnv().bind(args[0], Node.createLiteral(transformedValue.getStringValue()));
            return true;
        }
    }

    protected abstract AtomicValue performDateTransformation(int length) throws XPathException;

    protected abstract AtomicValue parseReturnValue(String valueAsString) throws XPathException;
}
