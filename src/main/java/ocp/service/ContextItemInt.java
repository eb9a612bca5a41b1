/*
 * Holds one or several int values for a named context property, following the same pattern as the
 * float item. A single value is kept in an int field. A set, given to the constructor or built on
 * the first getValues call, then decides getValues and getSize. getValue boxes the single value,
 * but only when the item is defined and has at least one value. Accessors for other types throw,
 * and getUndefined returns an item of undefined type reporting no values.
 */
package ocp.service;

import java.io.Serializable;
import java.util.Date;
import java.util.HashSet;
import java.util.Set;

import ocp.scheme.OntoProperty;

/** Context item of type integer. For example:
 * 
 * {@code User age 32}
 * 
 * The same context item could have different values simultaneously. In this case,
 * {@link ContextItem#getValue()} returns one of the values and {@link ContextItemInt#getSize()}
 * returns number of all of the values.
 *  
 * Check {@link ocp.service.ContextEntity} and {@link ocp.service.ContextEntityItems} to understand
 * context model.
 */
public class ContextItemInt extends ContextItem implements Serializable {

	/**
	 * @param propertyName property name
	 * @return Undefined context item.
	 */
	public static ContextItemInt getUndefined (final String propertyName) {
        // getValue and getValues return null here and getValueInt throws, so isDefined or getSize
        // should be checked first.
        return new ContextItemInt (propertyName) {
            public int getType() { return OntoProperty.PROPERTY_TYPE_UNDEFINED; }
            public int getValueInt() {throw new UnsupportedOperationException ("This item is undefined. Not supported for undefined ContextItemInt.");}
            public Integer getValue () {return  null;}
            public Set<Integer> getValues() {return  null;}
			public int getSize() { return 0; }
			public boolean isDefined() { return false; }
        };
    }
	
	
	/**
	 * For the set constructor this is whichever element the set's iterator yields first, and it
	 * stays 0 for an empty or null set.
	 */
	private int valueInt;
	/**
	 * Kept by reference when passed to the constructor, so outside changes to that set alter this
	 * item's values and size.
	 */
	private Set<Integer> valuesInt;
	
	private ContextItemInt (String propertyName) {
        super (propertyName);
    }
	
	/** Construct item.
	 * 
	 * @param propertyName property name
	 * @param valueInt property value
	 */
	public ContextItemInt(String propertyName, int valueInt) {
		super (propertyName);
		this.valueInt = valueInt;
	}
	
	public ContextItemInt(String propertyName, Set<Integer> valuesInt) {
		super (propertyName);
		if ((valuesInt != null) && (valuesInt.size() > 0))
			this.valueInt = valuesInt.iterator().next();
		this.valuesInt = valuesInt;
	}
	
    public int getType() { return OntoProperty.PROPERTY_TYPE_INT; }
    public Date getValueDate() {throw new UnsupportedOperationException ("Not supported for ContextItemInt.");}
    public float getValueFloat() { throw new UnsupportedOperationException ("Not supported for ContextItemInt.");}
	public boolean getValueBoolean() {throw new UnsupportedOperationException ("Not supported for ContextItemInt.");}
	public int getValueInt() { return valueInt; }
	public String getValueString() { throw new UnsupportedOperationException ("Not supported for ContextItemInt."); }
	@Override
	public Integer getValue() { return isDefined() && getSize() > 0 ? Integer.valueOf(valueInt) : null; }
	public Integer getValueAsInteger () { return getValue ();}
	
	public ContextItem clone() {
		ContextItemInt ci = new ContextItemInt (propertyName, valueInt);
		// A fresh HashSet keeps the clone's values independent. Cloning an item from getUndefined
		// gives a plain int item holding 0, since the fields are read directly.
		if (this.valuesInt != null)
			ci.valuesInt = new HashSet<Integer>(this.valuesInt);
		return ci;
    }

	/**
	 * The lazily built set is stored, so an item made with 32 returns {32} on every call, and
	 * changes made to it by callers remain.
	 */
	public Set<Integer> getValues() {
		if (this.valuesInt == null) {
			valuesInt = new HashSet<Integer> ();
			valuesInt.add (valueInt);
		}
	    return valuesInt;
    }
    
	public Set<Integer> getValuesInt() { return getValues ();}

    public int getSize() {
		if (this.valuesInt != null)
			return valuesInt.size();
		// A single-value item counts 1 without needing the set.
		return 1;
	}
    
    /**
     * Compares only when both items hold exactly one value of the same boxed type; 32 against 40
     * gives a negative number. It returns 1 when only this item has a single value, and 0
     * otherwise. Calling getValues here may create this item's set.
     */
    public int compareTo (Object o) {
        if (o instanceof ContextItem) {
            if ((getValues().size() == 1) && (((ContextItem)o).getValues().size() == 1)) {
                    Object v1 = getValues ().toArray()[0];
                    Object v2 = ((ContextItem)o).getValues ().toArray()[0];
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
                }
            else if (getValues().size() == 1)
                return 1;
        }
        return 0;
    }
}
