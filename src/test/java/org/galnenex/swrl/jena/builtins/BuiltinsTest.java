package org.galnenex.swrl.jena.builtins;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.hp.hpl.jena.rdf.model.InfModel;
import com.hp.hpl.jena.rdf.model.Model;
import com.hp.hpl.jena.rdf.model.ModelFactory;
import com.hp.hpl.jena.rdf.model.Statement;
import com.hp.hpl.jena.reasoner.rulesys.GenericRuleReasoner;
import com.hp.hpl.jena.reasoner.rulesys.Rule;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Each builtin runs in the body of a rule, as the translated SWRL rules call them.
 */
public class BuiltinsTest {

	@BeforeClass
	public static void register() {
		SWRLBuiltinRegisterer.registerBuiltins();
	}

	/** The value bound to ?r when the rule body holding call succeeds, or null. */
	private static Object infer(String call) {
		Model m = ModelFactory.createDefaultModel();
		m.add(m.createResource("urn:s"), m.createProperty("urn:p"), m.createResource("urn:o"));
		String rule = "[t: (?s <urn:p> ?o) " + call + " -> (?s <urn:r> ?r)]";
		InfModel inf = ModelFactory.createInfModel(new GenericRuleReasoner(Rule.parseRules(rule)), m);
		Statement st = inf.getProperty(inf.getResource("urn:s"), inf.getProperty("urn:r"));
		return st == null ? null : st.getLiteral().getValue();
	}

	@Test
	public void anyUriBuildsAUriFromItsParts() {
		assertEquals("http://example.org:8080/a%20b?q=1#top",
				infer("swrlAnyURI(?r 'http' 'example.org' 8080 '/a b' 'q=1' 'top')"));
		assertEquals("http://example.org/a", infer("swrlAnyURI(?r 'http' 'example.org' '' '/a' '' '')"));
		// a non-literal input fails the call
		assertNull(infer("swrlAnyURI(?r 'http' ?o '' '/a' '' '')"));
	}

	@Test
	public void resolveUriResolvesAgainstTheBaseAndChecksABoundResult() {
		assertEquals("http://example.org/a/c/d", infer("swrlResolveURI(?r 'c/d' 'http://example.org/a/b')"));
		// a bound result must equal the resolved URI
		assertEquals("ok", infer("swrlResolveURI('http://example.org/x' '../x' 'http://example.org/a/b') swrlStringConcat(?r 'ok')"));
		assertNull(infer("swrlResolveURI('http://example.org/y' '../x' 'http://example.org/a/b') swrlStringConcat(?r 'ok')"));
	}

	@Test
	public void dateNumericAndStringBuiltinsComputeTheirResults() {
		assertEquals("P1DT12H", infer("swrlSubtractDateTimesYieldingDayTimeDuration(?r '2020-01-02T12:00:00' '2020-01-01T00:00:00')"));
		assertEquals(5L, ((Number) infer("swrlAdd(?r 2 3)")).longValue());
		assertEquals("context", infer("swrlStringConcat(?r 'con' 'text')"));
	}
}
