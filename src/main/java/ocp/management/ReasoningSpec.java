package ocp.management;

import com.hp.hpl.jena.ontology.OntModelSpec;

import ocp.util.Configuration;

import org.mindswap.pellet.jena.PelletReasonerFactory;

/**
 * Class for encapsulating reasoning detail
 */
public class ReasoningSpec {
    public static OntModelSpec getOntModelSpec(){
        /** Reasoning: off, rules, full. **/
        String reas=Configuration.getProperty("reasoning");
        /** Reasoner: pellet, jena. **/
        String aReas=Configuration.getProperty("areasoner");
        // A missing or "off" reasoning value gives plain OWL_MEM without reading areasoner.
        if (reas==null || reas.equals("off"))
            return OntModelSpec.OWL_MEM;
        // Pellet ignores the rules/full distinction.
        if ("pellet".equals(aReas))
            return PelletReasonerFactory.THE_SPEC;
        if ("jena".equals(aReas)){
            if (reas.equals("rules"))
                return OntModelSpec.OWL_MEM_MICRO_RULE_INF;
            if (reas.equals("full"))
                return   OntModelSpec.OWL_MEM_RULE_INF;

        }
        // Unknown or missing reasoner, or unknown reasoning values, fall back to no inference.
        return   OntModelSpec.OWL_MEM;


    }


}
