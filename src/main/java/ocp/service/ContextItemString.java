/*
 * Holds one or several string values for a named context property. A single string is kept in a
 * field, and a set, given to the constructor or built on the first getValues call, then decides
 * getValues and getSize. Unlike the int and float items, a null single string counts as no value.
 * Accessors for other types throw, getUndefined returns an item of undefined type without values,
 * and compareTo orders items that each hold a single value.
 */
package ocp.service;

import java.io.Serializable;
import java.util.Date;
import java.util.HashSet;
import java.util.Set;

import ocp.scheme.OntoProperty;

/** Context item of type string. For example:
 * {@code User timelineStatus "I'm going to the gym now"}
 * 
 * The same context item could have different values simultaneously. In this case,
 * {@link ContextItem#getValue()} returns one of the values and {@link ContextItemString#getSize()}
 * returns number of all of the values.
 *  
 * Check {@link ocp.service.ContextEntity} and {@link ocp.service.ContextEntityItems} to understand
 * context model.
 */
public class ContextItemString extends ContextItem implements Serializable {

	/**
	 * @param propertyName property name
	 * @return Undefined context item.
	 */
	public static ContextItemString getUndefined (final String propertyName) {
        // getValue and getValues return null here and getValueString throws, so isDefined or
        // getSize should guard reads.
        return new ContextItemString (propertyName) {
            public int getType() { return OntoProperty.PROPERTY_TYPE_UNDEFINED; }
            public String getValueString() {throw new UnsupportedOperationException ("This item is undefined. Not supported for undefined ContextItemString.");}
            public String getValue () {return null;}
            public Set<String> getValues() {return null;}
			public int getSize() { return 0; }
			public boolean isDefined() { return false; }
        };
    }
	
	/**
	 * With the set constructor this is the first element the set's iterator returns, and it stays
	 * null for an empty or null set.
	 */
	private String valueString;
	/**
	 * The constructor's set is kept by reference, so edits made to it outside this item change its
	 * values and size.
	 */
	private Set<String> valuesString;

	private ContextItemString (String propertyName) {
        super (propertyName);
    }

	/** Construct item.
	 * 
	 * @param propertyName property name
	 * @param valueString property value
	 */
	public ContextItemString(String propertyName, String valueString) {
		super (propertyName);
		this.valueString = valueString;
	}

	public ContextItemString(String propertyName, Set<String> valueStrings) {
		super (propertyName);
		if ((valueStrings != null) && (valueStrings.size() > 0))
			this.valueString = valueStrings.iterator().next();
		this.valuesString = valueStrings;
	}
	
	public int getType() { return OntoProperty.PROPERTY_TYPE_STRING; }
    public Date getValueDate() {throw new UnsupportedOperationException ("Not supported for ContextItemString.");}
    public float getValueFloat() { throw new UnsupportedOperationException ("Not supported for ContextItemString.");}
	public boolean getValueBoolean() {throw new UnsupportedOperationException ("Not supported for ContextItemString.");}
	public int getValueInt() { throw new UnsupportedOperationException ("Not supported for ContextItemString.");}
	/**
	 * Both string accessors delegate to getValue, so an item built from several strings returns
	 * just one of them, chosen by that set's iteration order.
	 */
	public String getValueString() {return getValue ();}
	public String getValueAsString () { return getValue ();}
	public String getValue () { return valueString;}
	
	public ContextItem clone() {
		ContextItemString ci = new ContextItemString (propertyName, valueString);
		// Copying into a new HashSet keeps the clone's values separate. An item from getUndefined
		// clones into an ordinary string item with a null value.
		if (this.valuesString != null)
			ci.valuesString = new HashSet<String>(this.valuesString);
		return ci;
    }

	/**
	 * The set is built once and stored. With a null value it holds null, and after that getSize
	 * reports 1 instead of 0.
	 */
	public Set<String> getValues() {
		if (this.valuesString == null) {
			valuesString = new HashSet<String> ();
			valuesString.add (valueString);
		}
	    return valuesString;
    }
	
	public Set<String> getValuesString () { return getValues ();}
	
    public int getSize() {
		if (this.valuesString != null)
			return valuesString.size();
		// A null single value counts 0 here, while the int and float items always count 1.
		if (this.valueString != null)
            return 1;
		return 0;
	}
    
    /**
     * Compares only single-value items of the same boxed type. Strings order lexicographically, so
     * "gym" against "home" gives a negative number. It returns 1 when only this item has one
     * value, and 0 for mismatched types or several values here.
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
                    if ((v1 instanceof String) && (v2 instanceof String))
                        return ((String) v1).compareTo ((String) v2);
                }
            else if (getValues().size() == 1)
                return 1;
        }
        return 0;
    }
}
