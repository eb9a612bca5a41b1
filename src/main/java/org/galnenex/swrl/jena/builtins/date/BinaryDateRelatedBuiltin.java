/*
 * Adapts the variable-length transformation hook to two-operand builtins. The final override hands
 * argument nodes 1 and 2 to the subclass's two-node method, and argument 0 stays the result slot.
 */
package org.galnenex.swrl.jena.builtins.date;

import com.hp.hpl.jena.graph.Node;

import net.sf.saxon.value.AtomicValue;
import net.sf.saxon.trans.XPathException;

public abstract class BinaryDateRelatedBuiltin extends DateRelatedBuiltin {
    @Override
    public int getArgLength() {
        return 3;
    }

    @Override
    protected final AtomicValue performDateTransformation(int length) throws XPathException {
        return performDateTransformation(getNode(1), getNode(2));
    }

    protected abstract AtomicValue performDateTransformation(Node input1, Node input2) throws XPathException;
}
