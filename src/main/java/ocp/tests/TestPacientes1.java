/*
 * Runs a scripted pass over a ContextService, printing each result to standard output. It stores a
 * location entity and patient 1 with items of string, float and relation kinds, then overwrites
 * two of that patient's items one at a time. It reads the patient back whole and item by item,
 * adds patients 2 to 4 that all point at the same location, lists the patient ids and their items,
 * and prints the stored history of patient 1. The location is written before any patient whose
 * relation names it.
 */
package ocp.tests;

import ocp.service.ContextEntityItems;
import ocp.service.ContextItemFloat;
import ocp.service.ContextItemRelation;
import ocp.service.ContextItemString;
import ocp.service.ContextService;

public class TestPacientes1 {
    private ContextService cs;
    
    public void run(ContextService cs) 
    {
        this.cs = cs;
        
        // Entity type "Localizacion" with id "1" is the target that every "localizadoEn" relation
        // below points to, by type name and id.
        ContextEntityItems locItems = new ContextEntityItems("Localizacion", "1");
        locItems.addContextItem(new ContextItemString("nombre", "sala26"));
        cs.setContextItems(locItems);
        ContextEntityItems contextItems = new ContextEntityItems("Paciente", "1");
        contextItems.addContextItem(new ContextItemString("nombre", "Pepe"));
        contextItems.addContextItem(new ContextItemString("estado", "normal"));
        contextItems.addContextItem(new ContextItemFloat("temperatura", 36.5f));
        // The relation holds only the target's type and id, not the location object.
        contextItems.addContextItem(new ContextItemRelation("localizadoEn", "Localizacion", "1"));
        cs.setContextItems(contextItems);
        // Single-item overwrites by entity type, id and item name; "temperatura" goes from 36.5 to
        // 38.0 and "nombre" from "Pepe" to "Paco".
        cs.setContextItem("Paciente", "1", "nombre", "Paco");
        cs.setContextItem("Paciente", "1", "temperatura", 38.0f);
        ContextEntityItems contextItems3 = cs.getAllContextItems("Paciente", "1");
        System.out.println("leido begin");
        System.out.println(contextItems3);
        System.out.println("leido end");
        System.out.println("********** getContextItem individual:");
        // "fechaNacimiento" is never set anywhere in this run, so this reads an item the patient
        // does not have.
        System.out.println("fechaNacimiento: "+cs.getContextItemDate("Paciente", "1", "fechaNacimiento"));
        System.out.println("temperatura: "+cs.getContextItemFloat("Paciente", "1", "temperatura"));
        System.out.println("nombre: "+cs.getContextItemString("Paciente", "1", "nombre"));
        System.out.println("localizadoEn: "+cs.getContextItemRelation("Paciente", "1", "localizadoEn").getValueJenaId());
        // The local variable is reused for each new patient; each is built fully and then passed
        // to setContextItems.
        contextItems = new ContextEntityItems("Paciente", "2");
        contextItems.addContextItem(new ContextItemString("nombre", "Pepe2"));
        contextItems.addContextItem(new ContextItemRelation("localizadoEn", "Localizacion", "1"));
        cs.setContextItems(contextItems);
        contextItems = new ContextEntityItems("Paciente", "3");
        contextItems.addContextItem(new ContextItemString("nombre", "Pepe3"));
        contextItems.addContextItem(new ContextItemRelation("localizadoEn", "Localizacion", "1"));
        cs.setContextItems(contextItems);
        contextItems = new ContextEntityItems("Paciente", "4");
        contextItems.addContextItem(new ContextItemString("nombre", "Pepe4"));
        contextItems.addContextItem(new ContextItemRelation("localizadoEn", "Localizacion", "1"));
        cs.setContextItems(contextItems);
        
        System.out.println("********** getContextEntityIds(Paciente)");
        // The first loop prints only the ids in parentheses; the second asks for the ids again and
        // prints each entity's full item set.
        for (String id : cs.getContextEntityIds("Paciente"))
        {
            System.out.print("("+id+") ");
        }
        for (String id : cs.getContextEntityIds("Paciente"))
        {
            System.out.print(cs.getAllContextItems("Paciente", id));
        }
        System.out.println("********** historyGetContextEntityAll(Paciente , 1 ) ");
        for (ContextEntityItems cei : cs.historyGetContextEntityAll("Paciente", "1"))
        {
            System.out.print(cei);
            System.out.println("<<<<<<<<<<<<<<<<<<<<<<<<");
        }
        System.out.println("********** historyGetContextEntityLastN(Paciente , 1 , 2 ) ");
        // Asks for at most the last 2 history entries of patient 1, a subset of what the loop
        // above prints.
        for (ContextEntityItems cei : cs.historyGetContextEntityLastN("Paciente", "1", 2))
        {
            System.out.print(cei);
            System.out.println("<<<<<<<<<<<<<<<<<<<<<<<<");
        }
    }
            
    
}
