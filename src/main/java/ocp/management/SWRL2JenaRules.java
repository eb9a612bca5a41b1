package ocp.management;

import com.hp.hpl.jena.rdf.model.Model;
import com.hp.hpl.jena.reasoner.rulesys.Rule;

import java.util.List;

/**
 * Translates from SWRL in OWL to a set of Jena Rules
 */
public interface SWRL2JenaRules {
    /**
     * Both take the model holding the SWRL rules to translate.
     */
    public String SWRL2JenaRulesAsString(Model m);
    public List<Rule> SWRL2JenaRules(Model m);
}
