/*
 * Holds one or several float values for a named context property. A single value lives in a float
 * field, and a set of values, once given to the constructor or first requested, takes over for
 * getValues and getSize. Accessors for other value types throw UnsupportedOperationException.
 * getUndefined returns an item of undefined type with no values, and compareTo orders two items
 * only when each holds exactly one value.
 */
package ocp.service;

import java.io.Serializable;
import java.util.Date;
import java.util.HashSet;
import java.util.Set;

import ocp.scheme.OntoProperty;

/**
 * Context item of type float. For example:
 * {@code User isWalking true}
 * 
 * The same context item could have different values simultaneously. In this case,
 * {@link ContextItem#getValue()} returns one of the values and {@link ContextItemFloat#getSize()}
 * returns number of all of the values.
 * 
 * Check {@link ocp.service.ContextEntity} and {@link ocp.service.ContextEntityItems} to understand
 * context model.
 */
public class ContextItemFloat extends ContextItem implements Serializable {

	/**
	 * @param propertyName property name
	 * @return Undefined context item.
	 */
	public static ContextItemFloat getUndefined (final String propertyName) {
        // The overrides report no values: getValue and getValues return null rather than an empty
        // set, and getValueFloat throws, so callers check isDefined or getSize before reading.
        return new ContextItemFloat (propertyName) {
            public int getType() { return OntoProperty.PROPERTY_TYPE_UNDEFINED; }
            public float getValueFloat() {throw new UnsupportedOperationException ("This item is undefined. Not supported for undefined ContextItemFloat.");}
            public Float getValue () {return  null;}
            public Set<Float> getValues() {return  null;}
			public int getSize() { return 0; }
			public boolean isDefined() { return false; }
        };
    }
	
	
	/**
	 * With the set constructor this is the first element that set's iterator returns; an empty or
	 * null set leaves it at 0.
	 */
	private float valueFloat;
	/**
	 * Null until a set is passed in or getValues builds one, and when non-null its size is what
	 * getSize reports. The constructor keeps the caller's set by reference, so later changes to
	 * that set show here.
	 */
	private Set<Float> valuesFloat;
	
	
	private ContextItemFloat (String propertyName) {
        super (propertyName);
    }
	
	/** Construct item.
	 * 
	 * @param propertyName property name
	 * @param valueFloat property value
	 */
	public ContextItemFloat(String propertyName, float valueFloat) {
		super (propertyName);
		this.valueFloat = valueFloat;
	}
	
    public ContextItemFloat(String propertyName, Set<Float> valueFloats) {
        super (propertyName);
        // For an empty set getSize returns 0 while getValue still yields 0.0.
        if ((valueFloats != null) && (valueFloats.size() > 0))
            this.valueFloat = valueFloats.iterator().next();
        this.valuesFloat = valueFloats;
    }
    
	public int getType() { return OntoProperty.PROPERTY_TYPE_FLOAT; }
    public Date getValueDate() {throw new UnsupportedOperationException ("Not supported for ContextItemFloat.");}
    public float getValueFloat() { return valueFloat; }
    public boolean getValueBoolean() {throw new UnsupportedOperationException ("Not supported for ContextItemFloat.");}
    public int getValueInt() { throw new UnsupportedOperationException ("Not supported for ContextItemFloat.");}
    public String getValueString() {throw new UnsupportedOperationException ("Not supported for ContextItemFloat.");}
    public Float getValue () { return valueFloat;}
    public Float getValueAsFloat () { return getValue ();}
    
    public ContextItem clone () {
        ContextItemFloat ci = new ContextItemFloat (propertyName, valueFloat);
        // The copy gets its own HashSet, so adding to one item's values leaves the other
        // unchanged. On an item from getUndefined the fields are read directly, so the copy is an
        // ordinary float item holding 0.
        if (this.valuesFloat != null)
            ci.valuesFloat = new HashSet<Float> (this.valuesFloat);
        return ci;
    }

    /**
     * Builds the one-element set lazily and keeps it: an item made with 21.5f returns {21.5}, and
     * later calls return that same set, which callers can modify.
     */
    public Set<Float> getValues() {
        if (this.valuesFloat == null) {
            valuesFloat = new HashSet<Float> ();
            valuesFloat.add (valueFloat);
        }
        return valuesFloat;
    }
    
    public Set<Float> getValuesFloat () { return getValues ();}

    public int getSize() {
        if (this.valuesFloat != null)
            return valuesFloat.size();
        // Counts 1 for an item built from a single value, even before getValues has created its
        // set.
        return 1;
    }
    
    /**
     * Compares when both items hold exactly one value of the same boxed type, so 3.0 against 5.0
     * gives a negative number. Returns 1 when only this item has one value, and 0 for mismatched
     * types, non-items or several values here. The argument's getValues must return a set, not
     * null.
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
