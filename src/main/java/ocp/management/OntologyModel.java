package ocp.management;

import com.hp.hpl.jena.ontology.OntModel;

/**
 * 
 * OntologyModel (encapsulates the interation with the persistence)
 */
public interface OntologyModel{

   /**
    * checks whether the base model exists
    * @return true it exists otherwise false
    */
   public boolean exists();

   /**
    * deletes the model
    * @return true it uccessfully false otherwise
    */
   public boolean delete();

   /**
    * computes the size of the model
    * @return the size of the model
    */
   public long size();

   /**
    * creates the model
    */
   public void create();

   /**
    * loads a model (and its resaoning mode)
    * @param withInference true for returning a model inference capable otherwise false
    * @return the model
    */
   public OntModel load(boolean withInference);

   /**
    * closes the model
    */
   public void close();

   /**
    * describes the physisical implementation of the model
    * @return a string describing the model
    */
   public String describe();

   /**
    * writes pending changes to the persistence
    */
   public void flush();

   
}
