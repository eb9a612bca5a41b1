/*
 * Fills a context service with a small hospital model when constructed, then prints one person's
 * history. Entities are sent with setContextItems, each batch combining attributes with relations.
 * Parents are created before their children: hospital, floors, room, bed and television, then the
 * person. Four single pulse updates follow before the history is read back and printed.
 */
package ocp.tests;

import java.util.List;

import ocp.service.ContextEntityItems;
import ocp.service.ContextItem;
import ocp.service.ContextItemRelation;
import ocp.service.ContextService;

public class TestHospital1 {   
    private ContextService cs;

    public TestHospital1(ContextService cs) {
        this.cs=cs;
        ContextEntityItems contextItems;
        
        // Each ContextItemRelation below names an entity created in an earlier batch, e.g. Room
        // 101 points at Floor 1.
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
        // ContextItem.getContextItem is chosen by the argument's Java type, so "39" goes through
        // the String overload while 80f and 12f go through the float one.
        contextItems.addContextItem(ContextItem.getContextItem("age","39"));
        contextItems.addContextItem(ContextItem.getContextItem("role","patient"));
        contextItems.addContextItem(ContextItem.getContextItem("pulse",80f));
        contextItems.addContextItem(ContextItem.getContextItem("glucose_level",12f));
        cs.setContextItems(contextItems);

        // Four separate calls, with values 81 to 84, each pass through setContextItem on its own
        // rather than in one batch.
        cs.setContextItem("Person","001","pulse",81f);
        cs.setContextItem("Person","001","pulse",82f);
        cs.setContextItem("Person","001","pulse",83f);
        cs.setContextItem("Person","001","pulse",84f);
        
        
        System.out.println("IMPRIMO HISTORICO BEGIN");
        
        // Reads every stored history entry for Person 001 and prints each with its toString.
        List<ContextEntityItems> history = cs.historyGetContextEntityAll("Person","001");
        for (ContextEntityItems c: history)
            System.out.println(c);
        
        System.out.println("IMPRIMO HISTORICO END");
        
        
    }
}
