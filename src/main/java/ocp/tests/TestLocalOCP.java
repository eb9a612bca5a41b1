/*
 * Standalone main that builds a ContextServiceImpl directly on the ontology model, with no OSGi
 * wrapper, listener, producers or consumers, and drives it with sample entities. start() sets up
 * logging and configuration, then obtains OntologyManagement, returning early if that fails. It
 * sends a short sequence of ActivitySensor updates, and the process ends with System.exit(0).
 * Statements after the exit send a hospital scenario, write model snapshots, update values, query
 * history length and send random fire and pulse values.
 */
package ocp.tests;

import java.util.logging.Level;
import java.util.logging.Logger;

import ocp.management.OntologyManagement;
import ocp.service.ContextEntityItems;
import ocp.service.ContextItem;
import ocp.service.ContextItemRelation;
import ocp.service.ContextItemString;
import ocp.service.impl.ContextServiceImpl;
import ocp.util.Configuration;
import ocp.util.Log;

public class TestLocalOCP {

    private ContextServiceImpl cs;
    OntologyManagement om;

    public static void main(String[] args) {
      System.out.println("OCP2 Iniciado");      
      new TestLocalOCP().start();
    }

    public void start() {
        // Logging is set up first so the failure message below can be written with Log.ocpLog.
        Log.init();
        Configuration.init();
        Log.ocpLog("START");
        try {
            // Any exception here leaves om null and ends start() before a service is built.
            om=OntologyManagement.getInstance();
        } catch (Exception e) {
            om=null;
            Log.ocpLog("OCP: No se pudo inicializar el acceso al modelo de contexto.");
            e.printStackTrace();
            return;
        }

        // Calls go straight to the implementation, without the OSGi-aware wrapper.
        cs = new ContextServiceImpl(om);

        ContextEntityItems contextItems;
        contextItems=new ContextEntityItems("Corridor","100");
        contextItems.addContextItem(ContextItem.getContextItem("locationName","ElPasillo"));
        cs.setContextItems(contextItems);
        
        // The relation targets Corridor 100, sent just before, and nameSensor is given the text
        // "false" through the String overload.
        contextItems=new ContextEntityItems("ActivitySensor","102");
        contextItems.addContextItem(ContextItem.getContextItem("nameSensor","false"));
        contextItems.addContextItem(new ContextItemRelation("whereIsSensor","Corridor","100"));
        cs.setContextItems(contextItems);
       
        contextItems=new ContextEntityItems("ActivitySensor","500");
         // Builds the item with the ContextItemString constructor instead of the ContextItem
         // factory.
         contextItems.addContextItem(new ContextItemString("nameSensor","xxxxx"));
        cs.setContextItems(contextItems);
        
        contextItems=new ContextEntityItems("ActivitySensor","102");
        contextItems.addContextItem(ContextItem.getContextItem("nameSensor","true"));
        cs.setContextItems(contextItems);
        
        contextItems=new ContextEntityItems("ActivitySensor","102");
        // Passing false picks the boolean overload, so lastSensorLecture is a boolean item.
        contextItems.addContextItem(ContextItem.getContextItem("lastSensorLecture",false));
        cs.setContextItems(contextItems);
        
        // System.exit(0) ends the JVM here with status 0.
        if(true)
            System.exit(0);
        
        
        contextItems=new ContextEntityItems("Hospital","1");
        contextItems.addContextItem(ContextItem.getContextItem("name","hospital"));
        cs.setContextItems(contextItems);

        contextItems=new ContextEntityItems("Floor","1");
        contextItems.addContextItem(ContextItem.getContextItem("fire_presence",false));
        contextItems.addContextItem(new ContextItemRelation("locatedInHospital","Hospital","1"));
        cs.setContextItems(contextItems);

        contextItems=new ContextEntityItems("Floor","2");
        contextItems.addContextItem(ContextItem.getContextItem("fire_presence",false));
        contextItems.addContextItem(new ContextItemRelation("locatedInHospital","Hospital","1"));
        cs.setContextItems(contextItems);

        contextItems=new ContextEntityItems("Room","101");
        contextItems.addContextItem(ContextItem.getContextItem("temperature",25f));
        contextItems.addContextItem(new ContextItemRelation("locatedInFloor","Floor","1"));
        cs.setContextItems(contextItems);

        contextItems=new ContextEntityItems("Bed","101A");
        contextItems.addContextItem(new ContextItemRelation("locatedInRoom","Room","101"));
        cs.setContextItems(contextItems);
        
        contextItems=new ContextEntityItems("Television","101");
        contextItems.addContextItem(ContextItem.getContextItem("status","off"));
        contextItems.addContextItem(new ContextItemRelation("locatedInRoom","Room","101"));
        cs.setContextItems(contextItems);
        
        contextItems=new ContextEntityItems("Person","001");
        contextItems.addContextItem(ContextItem.getContextItem("name","John"));
        contextItems.addContextItem(ContextItem.getContextItem("surname","Smith"));
        contextItems.addContextItem(ContextItem.getContextItem("age","39"));
        contextItems.addContextItem(ContextItem.getContextItem("role","patient"));
        contextItems.addContextItem(ContextItem.getContextItem("pulse",80f));
        contextItems.addContextItem(ContextItem.getContextItem("glucose_level",12f));
        cs.setContextItems(contextItems);
        
        // Writes a snapshot of the model under the name "hospital" after the initial entities are
        // sent.
        cs.writeModel("hospital");

        
        contextItems=new ContextEntityItems("Person","412");
        contextItems.addContextItem(ContextItem.getContextItem("name","John"));
        contextItems.addContextItem(ContextItem.getContextItem("surname","Smith"));
        contextItems.addContextItem(ContextItem.getContextItem("age","39"));
        contextItems.addContextItem(ContextItem.getContextItem("role","patient"));
        contextItems.addContextItem(ContextItem.getContextItem("pulse",89f));
        contextItems.addContextItem(ContextItem.getContextItem("glucose_level",12f));
        cs.setContextItems(contextItems);
        
        cs.writeModel("hospitaldoc");
        
        // A write follows each pulse update from 90 to 93, each time to the same name
        // "hospitaldoc".
        cs.setContextItem("Person","412","pulse",90f);
        cs.writeModel("hospitaldoc");
        cs.setContextItem("Person","412","pulse",91f);
        cs.writeModel("hospitaldoc");
        cs.setContextItem("Person","412","pulse",92f);
        cs.writeModel("hospitaldoc");
        cs.setContextItem("Person","412","pulse",93f);
        cs.writeModel("hospitaldoc");

        cs.setContextItem("Room","101","temperature",26f);
        cs.setContextItem("Room","101","temperature",26.5f);
        
        cs.writeModel("hospital");
        
        // Prints the history length of Room 101, queried after its temperature was set to 26 and
        // then 26.5.
        System.out.println("cs.historyGetContextEntityLenght() = " + cs.historyGetContextEntityLenght("Room","101"));
        
        cs.setContextItem("Television","101","status","on");
        cs.writeModel("hospital");

        int NPROD=10;
        // Each of the 10 rounds draws r in [0, 100). fire_presence for Floor 2 is true when r <
        // 50, e.g. r = 37.2 gives true and r = 50.0 gives false. The same r is written as the
        // pulse of Person with id "1".
        for(int n=0;n<NPROD;n++) {
            float r=(float)Math.random()*100;
            contextItems=new ContextEntityItems("Floor","2");
            contextItems.addContextItem(ContextItem.getContextItem("fire_presence",r<50));
            contextItems.addContextItem(new ContextItemRelation("locatedInHospital","Hospital","1"));
            cs.setContextItems(contextItems);
            cs.setContextItem("Person","1","pulse",r);
        }
        try {
            // Sleeps 5 seconds before start() returns; an interruption is logged at SEVERE level.
            Thread.sleep(5000);
        } catch (InterruptedException ex) {
            Logger.getLogger(TestLocalOCP.class.getName()).log(Level.SEVERE, null, ex);
        }
     }


}
