/*
 * Translates a small Turtle model holding two SWRL implications into Jena rules: Named matches a
 * datavalued property against the plain literal "hall", and Broken has a class atom with no
 * argument1. The translator is expected to skip Broken instead of failing the whole model, leaving
 * one rule named after its resource's local name.
 */
package ocp.management;

import static org.junit.Assert.assertEquals;

import java.io.StringReader;
import java.util.List;

import com.hp.hpl.jena.rdf.model.Model;
import com.hp.hpl.jena.rdf.model.ModelFactory;
import com.hp.hpl.jena.reasoner.rulesys.Rule;

import org.junit.Test;

public class SWRL2JenaRulesTranslatorTest {

	@Test
	public void aRuleThatFailsIsSkippedAndAPlainLiteralIsAString() {
		Model model = ModelFactory.createDefaultModel();
		model.read(new StringReader("@prefix swrl: <http://www.w3.org/2003/11/swrl#> . @prefix : <http://t#> .\n"
				+ ":x a swrl:Variable .\n"
				+ ":Named a swrl:Imp ; swrl:body ( [ a swrl:DatavaluedPropertyAtom ; swrl:propertyPredicate :name ;"
				+ " swrl:argument1 :x ; swrl:argument2 \"hall\" ] ) ;"
				+ " swrl:head ( [ a swrl:ClassAtom ; swrl:classPredicate :Hall ; swrl:argument1 :x ] ) .\n"
				// a class atom without its argument
				+ ":Broken a swrl:Imp ; swrl:body ( [ a swrl:ClassAtom ; swrl:classPredicate :Room ] ) ; swrl:head () .\n"),
				null, "TTL");

		List<Rule> rules = SWRL2JenaRulesTranslator.instance().SWRL2JenaRules(model);
		assertEquals(1, rules.size());
		assertEquals("Named", rules.get(0).getName());
	}
}
