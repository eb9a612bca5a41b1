package org.galnenex.swrl.jena.builtins.date;

import java.util.Date;

import com.hp.hpl.jena.graph.Node;
import com.hp.hpl.jena.reasoner.rulesys.RuleContext;

import org.galnenex.swrl.jena.builtins.SWRLBuiltin;

public class SubtractTimes extends SWRLBuiltin {
	@Override
	public String getNameFragment() {
		return "subtractTimes";
	}

	@Override
	public int getArgLength() {
		return  3;
	}

	public boolean swrlBuiltinBodyCall(Node[] nodes, int length,
			RuleContext context) {        
		checkArgs(length, context);
		Date date1 = DateTimeUtils.getTime (getArg(1, nodes, context));
		Date date2 = DateTimeUtils.getTime (getArg(2, nodes, context));
		// The difference is in milliseconds, first time minus second, so it is negative when
		// argument 1 is earlier. It is bound to argument 0, or must equal it when already bound.
		return context.getEnv().bind(nodes[0], Node.createLiteral(DateTimeUtils.formatDayTimeDuration(date1.getTime()-date2.getTime())));
	}
}
