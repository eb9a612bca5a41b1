/*
 * Stores the targets of a relation property as pairs of entity class name and id. The first pair
 * sits in two fields. Adding a second pair builds a map from class name to id lists, seeded with
 * the first pair, and from then on that map drives getSize and getValues. Values are reported as
 * class-id strings such as "Room-12", and compareTo orders two relation items by those strings
 * when each holds a single target.
 */
package ocp.service;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import ocp.scheme.OntoProperty;

public class ContextItemRelation extends ContextItem {

    /**
     * getValues returns null here rather than an empty set, and accessors not overridden stay
     * inherited.
     */
    public static ContextItemRelation getUndefined (final String propertyName) {
        return new ContextItemRelation(propertyName) {
            public int getType() { return OntoProperty.PROPERTY_TYPE_UNDEFINED; }
            public String getValue() {return  null;}
            public Set<String> getValues() {return  null;}
            public int getSize() { return 0; }
            public boolean isDefined() { return false; }
        };
    }

    /**
     * First target. getValue returns the id alone, while getValueString and getValueGlobalId join
     * class and id with a hyphen, so a null part prints as "null".
     */
    private String valueEntityClassName;
    private String valueEntityId;
    /**
     * Null while at most one target has been added. Once created it holds every target, including
     * the first, and the two fields are no longer counted.
     */
    private Map<String,List<String>> entities = null;


    public ContextItemRelation (String propertyName) {
        super (propertyName);
    }

    public ContextItemRelation (String propertyName, String className, String idEntity) {
        super (propertyName);
        this.valueEntityId = idEntity;
        valueEntityClassName = className;
    }

    /**
     * A call made while no class name is stored fills the fields, and each later call appends to
     * the map. Adding Room 12 and then Room 14 gives {Room=[12, 14]} and getSize 2. Lists keep
     * duplicates, so adding the same pair twice counts 2 in getSize but 1 entry in getValues.
     */
    public void addContextRelation (String className, String idEntity) {
        if (valueEntityClassName == null ) {
            valueEntityClassName = className;
            valueEntityId=idEntity;
        }
        else {
            if (entities == null) {
                entities = new HashMap<String,List<String>>();
                List<String> l= new ArrayList<String>();
                l.add(valueEntityId);
                entities.put(valueEntityClassName,l);
            }
            List<String> l = entities.get(className);
            if (l == null) {
                entities.put(className,l=new ArrayList<String>());
            }
            l.add(idEntity);
        }
    }

    public String getValueIdEntity () {return valueEntityId;}
    /**
     * These setters change only the first-target fields, so once the map exists they no longer
     * affect getValues or getSize.
     */
    public void setValueIdEntity (String v) {valueEntityId = v;}
    public Set<String> getValuesIdEntity () {return  getValues ();}
    public String getValueEntity () {return valueEntityClassName;}
    public void setValueEntity (String v) {valueEntityClassName = v;}
    public String getValueEntityClassName(){return valueEntityClassName;}
    public void setValueEntityClassName(String v){valueEntityClassName=v;}
    @Deprecated
    public String getValueJenaId () {return valueEntityClassName + "-" + valueEntityId;}
    public String getValueGlobalId () {return valueEntityClassName + "-" + valueEntityId;}
    public String getValue() {return valueEntityId;}
    /**
     * Builds a fresh set on each call, so changes to it do not reach the item. With no targets the
     * set is empty, not null.
     */
    public Set<String> getValues() {
        Set<String> result = new HashSet<String>();
        // A size above 1 implies the map exists, because it is created on the second addition with
        // at least two ids.
        if (getSize() > 1) {
            Iterator it = entities.keySet().iterator();
            while (it.hasNext()) {
                String className = (String)it.next();
                Iterator<String> it2 = entities.get(className).iterator();
                while (it2.hasNext()) {
                    String id = it2.next();
                    result.add(className + "-" + id);
                }
            }
            return result;
        }
        else if (getSize() == 1) {
            result.add (valueEntityClassName + "-" + valueEntityId);
        }
        return result;
    }

    /**
     * Returns the live map, or null while the item has fewer than two targets.
     */
    public Map<String,List<String>> getValuesRelations() {
    	return entities;
    }
    
    /**
     * Writes one tab-indented "name : class-id" line per target, for example "\tlocatedIn :
     * Room-12\n", and returns an empty string when there are none.
     */
    public String toString () {
        String result = "";
        if (getValues() != null) {
            if (getValues().size() > 0) {
                Iterator it = getValues().iterator();
                while (it.hasNext()) {
                    Object o = it.next();
                    result += "\t"+ propertyName + " : "+ o + "\n";
                }
            }
        }
        return result;
    }
    
    /**
     * The map lists are copied rather than shared with this item.
     */
    public ContextItem clone() {
        // The first-target fields are copied even when the map exists. Cloning an item from
        // getUndefined yields an ordinary relation item with size 0.
        ContextItemRelation cir = new ContextItemRelation(this.propertyName);
        cir.valueEntityClassName = this.valueEntityClassName;
        cir.valueEntityId = this.valueEntityId;
        if (entities != null) {
            cir.entities = new HashMap<String,List<String>>();
            Iterator it = entities.keySet().iterator();
            while (it.hasNext()) {
                String className = (String) it.next();
                cir.entities.put(className, new ArrayList<String>(entities.get(className)));
            }
        }
        return cir;
    }
    
    public int getType() { return OntoProperty.PROPERTY_TYPE_ENTITY; }
    public Date getValueDate() {throw new UnsupportedOperationException ("Not supported for ContextItemRelation.");}
    public float getValueFloat() { throw new UnsupportedOperationException ("Not supported for ContextItemRelation.");}
    public boolean getValueBoolean() {throw new UnsupportedOperationException ("Not supported for ContextItemRelation.");}
    public int getValueInt() { throw new UnsupportedOperationException ("Not supported for ContextItemRelation.");}
    public String getValueString() {return valueEntityClassName + "-" + valueEntityId;}

    @Override
    public int getSize() {
        // Sums the list lengths when the map exists. Otherwise it counts 1 only if an id is set,
        // so a class name without an id counts 0.
        if (entities != null)  {
            int count = 0;
            Iterator it = entities.keySet().iterator();
            while (it.hasNext()) {
                String className = (String) it.next();
                count += entities.get(className).size();
            }
            return count;
        }
        else if (valueEntityId != null)
            return 1;
        return 0;
    }

    /**
     * Only another relation item is compared. Both value sets hold class-id strings, so the String
     * branch decides, lexicographically: "Room-12" sorts before "Room-9". It returns 1 when only
     * this item has one target, and 0 when this item has several or none.
     */
    public int compareTo (Object o) {
        if (o instanceof ContextItemRelation) {
            if ((getValues().size() == 1) && (((ContextItem)o).getValues().size() == 1)) {
                    Object v1 = getValues ().toArray()[0];
                    Object v2 = ((ContextItemRelation)o).getValues ().toArray()[0];
                    if ((v1 instanceof Integer) && (v2 instanceof Integer))
                        return ((Integer) v1).compareTo ((Integer) v2);
                    if ((v1 instanceof Float) && (v2 instanceof Float))
                        return ((Float) v1).compareTo ((Float) v2);
                    if ((v1 instanceof Double) && (v2 instanceof Double))
                        return ((Double) v1).compareTo ((Double) v2);
                    if ((v1 instanceof Boolean) && (v2 instanceof Boolean))
                        return ((Boolean) v1).compareTo ((Boolean) v2);
                    if ((v1 instanceof Date) && (v2 instanceof Date))
                        return ((Date) v1).compareTo ((Date) v2);
                    if ((v1 instanceof String) && (v2 instanceof String))
                        return ((String) v1).compareTo ((String) v2);
                }
            else if (getValues().size() == 1)
                return 1;
        }
        return 0;
    }

    
}
