/*
 * Subtracts the date in argument 2 from the date in argument 1 and binds argument 0 to the
 * difference, formatted as a day-time duration string. It extends SWRLBuiltin directly, reads the
 * dates through the GMT parsers in DateTimeUtils, and returns the outcome of the environment bind.
 */
package org.galnenex.swrl.jena.builtins.date;

import com.hp.hpl.jena.graph.Node;
import com.hp.hpl.jena.reasoner.rulesys.RuleContext;

import org.galnenex.swrl.jena.builtins.SWRLBuiltin;

public class SubtractDates extends SWRLBuiltin {
    @Override
    public String getNameFragment() {
        return "subtractDates";
    }

    @Override
    public int getArgLength() {
        return 3;
    }

    @Override
    public boolean swrlBuiltinBodyCall(Node[] args, int length, RuleContext context) {

        checkArgs(length, context);

        java.util.Date date1 = DateTimeUtils.getDate(getArg(1, args, context));
        java.util.Date date2 = DateTimeUtils.getDate(getArg(2, args, context));

        // For example, 2004-03-07 minus 2004-03-05 is 172800000 ms, giving P2D.
        // A result already bound must equal the difference.
        return context.getEnv().bind(args[0], Node.createLiteral(DateTimeUtils.formatDayTimeDuration(date1.getTime() - date2.getTime())));
    }
}
