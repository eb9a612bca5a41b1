/*
 * Runs each registered SWRL builtin inside a Jena rule body over a one-triple model and reads back
 * the value the rule head writes, so a test sees the computed result, or null when the builtin
 * fails. Builtins whose first argument is already bound act as checks. A trailing
 * swrlStringConcat(?r 'ok') turns a passing check into the value "ok".
 */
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
		// Runs once, before any rule that uses these builtins.
		SWRLBuiltinRegisterer.registerBuiltins();
	}

	/** The value bound to ?r when the rule body holding call succeeds, or null. */
	private static Object infer(String call) {
		Model m = ModelFactory.createDefaultModel();
		// The triple gives the rule body something to match and binds ?o to a resource, which the
		// tests use as a non-literal argument.
		m.add(m.createResource("urn:s"), m.createProperty("urn:p"), m.createResource("urn:o"));
		String rule = "[t: (?s <urn:p> ?o) " + call + " -> (?s <urn:r> ?r)]";
		InfModel inf = ModelFactory.createInfModel(new GenericRuleReasoner(Rule.parseRules(rule)), m);
		Statement st = inf.getProperty(inf.getResource("urn:s"), inf.getProperty("urn:r"));
		// Without a urn:r statement the body failed; otherwise ?r was bound to a literal and its
		// Java value is returned.
		return st == null ? null : st.getLiteral().getValue();
	}

	@Test
	public void anyUriBuildsAUriFromItsParts() {
		assertEquals("http://example.org:8080/a%20b?q=1#top",
				infer("swrlAnyURI(?r 'http' 'example.org' 8080 '/a b' 'q=1' 'top')"));
		// Empty port, query and fragment parts are left out of the URI.
		assertEquals("http://example.org/a", infer("swrlAnyURI(?r 'http' 'example.org' '' '/a' '' '')"));
		// a non-literal input fails the call
		assertNull(infer("swrlAnyURI(?r 'http' ?o '' '/a' '' '')"));
	}

	@Test
	public void resolveUriResolvesAgainstTheBaseAndChecksABoundResult() {
		// 'c/d' replaces the last segment b of the base path, giving /a/c/d.
		assertEquals("http://example.org/a/c/d", infer("swrlResolveURI(?r 'c/d' 'http://example.org/a/b')"));
		// a bound result must equal the resolved URI
		assertEquals("ok", infer("swrlResolveURI('http://example.org/x' '../x' 'http://example.org/a/b') swrlStringConcat(?r 'ok')"));
		assertNull(infer("swrlResolveURI('http://example.org/y' '../x' 'http://example.org/a/b') swrlStringConcat(?r 'ok')"));
	}

	@Test
	public void dateNumericAndStringBuiltinsComputeTheirResults() {
		assertEquals("P1DT12H", infer("swrlSubtractDateTimesYieldingDayTimeDuration(?r '2020-01-02T12:00:00' '2020-01-01T00:00:00')"));
		// Cast through Number because the test does not pin down the Java type of the sum literal.
		assertEquals(5L, ((Number) infer("swrlAdd(?r 2 3)")).longValue());
		assertEquals("context", infer("swrlStringConcat(?r 'con' 'text')"));
	}

	@Test
	public void dateBuiltinsCheckABoundDurationAndCountMonthsBackwards() {
		// Each check holds: PT10S divided by 4.0 is PT2.5S, P1Y divided by 2.0 is P6M, P1Y
		// multiplied by 2 is P2Y.
		assertEquals("ok", infer("swrlDivideDayTimeDuration('PT2.5S' 'PT10S' 4.0) swrlStringConcat(?r 'ok')"));
		assertEquals("ok", infer("swrlDivideYearMonthDuration('P6M'^^xsd:duration 'P1Y' 2.0) swrlStringConcat(?r 'ok')"));
		assertEquals("ok", infer("swrlMultiplyYearMonthDuration('P2Y' 'P1Y' 2) swrlStringConcat(?r 'ok')"));
		// The two dates are two days apart, so the bound P3D fails the check.
		assertNull(infer("swrlSubtractDates('P3D' '2004-03-07' '2004-03-05') swrlStringConcat(?r 'ok')"));
		// The first time is the earlier one, so the duration is negative; the span covers two
		// whole months plus some days, and the leftover days are dropped.
		assertEquals("-P2M", infer("swrlSubtractDateTimesYieldingYearMonthDuration(?r '2003-12-20T00:00:00' '2004-03-15T00:00:00')"));
	}

	@Test
	public void numericBuiltinsCheckABoundResultByValue() {
		// 2.6 rounds to 3 and 7 mod 3 is 1, so these pass; 2 + 3 is not 6 and 2 * 3 is not 7, so
		// those fail.
		assertEquals("ok", infer("swrlRound(3 2.6) swrlStringConcat(?r 'ok')"));
		assertEquals("ok", infer("swrlMod(1 7 3) swrlStringConcat(?r 'ok')"));
		assertEquals("ok", infer("swrlAdd(5 2 3) swrlStringConcat(?r 'ok')"));
		assertNull(infer("swrlAdd(6 2 3) swrlStringConcat(?r 'ok')"));
		assertNull(infer("swrlMultiply(7 2 3) swrlStringConcat(?r 'ok')"));
	}

	@Test
	public void stringAndBooleanBuiltinsFailOnInputsTheyCannotTake() {
		assertEquals("false", infer("swrlBooleanNot(?r 'true'^^xsd:boolean)"));
		// Ten characters starting at position 2 run past the end of five-character 'hello', and
		// the call fails rather than returning a shorter result.
		assertNull(infer("swrlSubstring(?r 'hello' 2 10)"));
		// ?o is bound to a resource, not a literal, so the concatenation fails.
		assertNull(infer("swrlStringConcat(?r 'a' ?o)"));
	}
}
