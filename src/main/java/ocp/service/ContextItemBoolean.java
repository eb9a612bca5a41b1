/*
 * Boolean context item holding one value and, when built from several loaded statements, the whole
 * set of them; the single value is then the first the set iterates. getValues builds and caches a
 * one-element set on first use when no set was given, and getSize reads that set when present,
 * otherwise reporting 1. getUndefined gives an anonymous subclass with undefined type, null value
 * and values, and size 0; getters for other value types throw UnsupportedOperationException.
 */
package ocp.service;

import java.io.Serializable;
import java.util.Date;
import java.util.HashSet;
import java.util.Set;

import ocp.scheme.OntoProperty;

public class ContextItemBoolean extends ContextItem
  implements Serializable
{
  private boolean valueBoolean;
  private Set<Boolean> valuesBoolean;

  public static ContextItemBoolean getUndefined(String propertyName)
  {
    return new ContextItemBoolean(propertyName) {
      public int getType() {
        return OntoProperty.PROPERTY_TYPE_UNDEFINED;
      }

      public boolean getValueBoolean()
      {
        throw new UnsupportedOperationException("This item is undefined. Not supported for undefined ContextItemBoolean.");
      }

      public Boolean getValue()
      {
        return null;
      }

      public Set<Boolean> getValues()
      {
        return null;
      }

      public int getSize()
      {
        return 0;
      }

      public boolean isDefined()
      {
        return false;
      }
    };
  }

  /**
   * Only getUndefined uses this; valueBoolean keeps its default false.
   */
  private ContextItemBoolean(String propertyName)
  {
    super(propertyName);
    this.valuesBoolean = null;
  }

  public ContextItemBoolean(String propertyName, boolean valueBoolean)
  {
    super(propertyName);
    this.valueBoolean = valueBoolean;
  }

  /**
   * Keeps the given set itself; an empty or null set leaves valueBoolean false, so an empty set
   * gives size 0 while getValue still returns false.
   */
  public ContextItemBoolean(String propertyName, Set<Boolean> valuesBoolean)
  {
    super(propertyName);
    if ((valuesBoolean != null) && (valuesBoolean.size() > 0)) {
      this.valueBoolean = valuesBoolean.iterator().next();
    }
    this.valuesBoolean = valuesBoolean;
  }

  public boolean getValueBoolean()
  {
    return this.valueBoolean;
  }

  public Boolean getValue()
  {
    return this.valueBoolean;
  }

  public Boolean getValueAsBoolean()
  {
    return getValue();
  }

  /**
   * The cached set is returned directly, so a caller that changes it changes this item's values
   * and size.
   */
  public Set<Boolean> getValues()
  {
    if (this.valuesBoolean == null) {
      this.valuesBoolean = new HashSet<>();
      this.valuesBoolean.add(Boolean.valueOf(this.valueBoolean));
    }
    return this.valuesBoolean;
  }

  public Set<Boolean> getValuesBoolean()
  {
    return getValues();
  }

  public Date getValueDate()
  {
    throw new UnsupportedOperationException("Not supported for ContextItemBoolean.");
  }

  public float getValueFloat()
  {
    throw new UnsupportedOperationException("Not supported for ContextItemBoolean.");
  }

  public int getValueInt()
  {
    throw new UnsupportedOperationException("Not supported for ContextItemBoolean.");
  }

  public String getValueString()
  {
    throw new UnsupportedOperationException("Not supported for ContextItemBoolean.");
  }

  /**
   * Copies the value set into a new HashSet so changes to the clone's set leave the original
   * untouched; a null set stays null and is built lazily in the copy.
   */
  public ContextItem clone()
  {
    ContextItemBoolean ci = new ContextItemBoolean(this.propertyName, this.valueBoolean);
    ci.valuesBoolean = this.valuesBoolean == null ? null : new HashSet<>(this.valuesBoolean);
    return ci;
  }

  public int getType()
  {
    return OntoProperty.PROPERTY_TYPE_BOOLEAN;
  }

  /**
   * Gives 1 for an item built from a single value even before getValues has cached its set.
   */
  public int getSize()
  {
    if (this.valuesBoolean != null) {
      return this.valuesBoolean.size();
    }
    return 1;
  }

  /**
   * Same rules as ContextItem.compareTo without the String case: with one value each, two Booleans
   * order false before true, and a Boolean against another type gives 0.
   */
  public int compareTo(Object o)
  {
    if (!(o instanceof ContextItem)) return 0;

    if ((getValues().size() != 1) || (((ContextItem)o).getValues().size() != 1)) {
      if (getValues().size() == 1)
        return 1;
    }
    else {
      Object v1 = getValues().toArray()[0];
      Object v2 = ((ContextItem)o).getValues().toArray()[0];
      if ((v1 instanceof Integer) && (v2 instanceof Integer))
        return ((Integer)v1).compareTo((Integer)v2);
      if ((v1 instanceof Float) && (v2 instanceof Float))
        return ((Float)v1).compareTo((Float)v2);
      if ((v1 instanceof Double) && (v2 instanceof Double))
        return ((Double)v1).compareTo((Double)v2);
      if ((v1 instanceof Boolean) && (v2 instanceof Boolean))
        return ((Boolean)v1).compareTo((Boolean)v2);
      if ((v1 instanceof Date) && (v2 instanceof Date))
        return ((Date)v1).compareTo((Date)v2);
    }
    return 0;
  }
}
