/*
 * Represents a property with no value. Every value accessor, including getValue and getValues,
 * throws UnsupportedOperationException with a message pointing to isDefined. getSize returns 0,
 * isDefined returns false and getType returns the undefined property type. The getUndefined items
 * of the typed classes return null from getValue instead, so only this class requires callers to
 * test isDefined before reading.
 */
package ocp.service;

import java.io.Serializable;
import java.util.Date;
import java.util.Set;

import ocp.scheme.OntoProperty;

/** Context item when property value is undefined. */
public class ContextItemUndefined extends ContextItem implements Serializable {

	public ContextItemUndefined(String propertyName) {
		super (propertyName);
	}
	
	public boolean getValueBoolean() { 
		throw new UnsupportedOperationException ("This item/property is not defined. Not supported for ContextItemUndefined. Check it using 'isDefined'.");
	}	
	public Object getValue() {
		throw new UnsupportedOperationException ("This item/property is not defined. Not supported for ContextItemUndefined. Check it using 'isDefined'.");
	}
	/**
	 * Even getValues throws, so code counting values should call getSize, which returns 0 here.
	 */
	public Set<Boolean> getValues() {
		throw new UnsupportedOperationException ("This item/property is not defined. Not supported for ContextItemUndefined. Check it using 'isDefined'.");
	}
	public Date getValueDate() { 
		throw new UnsupportedOperationException ("This item/property is not defined. Not supported for ContextItemUndefined. Check it using 'isDefined'.");
	}
	public float getValueFloat() { 
		throw new UnsupportedOperationException ("This item/property is not defined. Not supported for ContextItemUndefined. Check it using 'isDefined'.");
	}
	public int getValueInt() { 
		throw new UnsupportedOperationException ("This item/property is not defined. Not supported for ContextItemUndefined. Check it using 'isDefined'.");
	}
	public String getValueString() { 
		throw new UnsupportedOperationException ("This item/property is not defined. Not supported for ContextItemUndefined. Check it using 'isDefined'.");
	}
	/**
	 * The copy carries only the property name, since there is no value to copy.
	 */
	public ContextItem clone () { return new ContextItemUndefined (this.propertyName);}
	public int getType() { return OntoProperty.PROPERTY_TYPE_UNDEFINED; }

	
	public int getSize() { return 0; }
	public boolean isDefined() { return false; }
	

}
