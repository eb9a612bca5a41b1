/*
 * Date-time context item holding one Date and, when built from several loaded statements, the set
 * of them; the single value is then the first the set iterates. getValues caches a one-element set
 * on first use when none was given, and getSize counts that set, else 1 for a non-null Date and 0
 * for null. getUndefined gives an anonymous subclass with undefined type, null value and values,
 * and size 0; getters for other value types throw UnsupportedOperationException.
 */
package ocp.service;

import java.io.Serializable;
import java.util.Date;
import java.util.HashSet;
import java.util.Set;

import ocp.scheme.OntoProperty;

public class ContextItemDatetime extends ContextItem
  implements Serializable
{
  /**
   * Same pattern as the literal ContextItem uses when parsing stored date-times.
   */
  public static final String FECHA_FORMATO = "yyyy-MM-dd'T'HH:mm:ss";
  private Date valueDate;
  private Set<Date> valuesDate;

  public static ContextItemDatetime getUndefined(String propertyName)
  {
    return new ContextItemDatetime(propertyName) {
      public int getType() {
        return OntoProperty.PROPERTY_TYPE_UNDEFINED;
      }

      public Date getValueDate()
      {
        throw new UnsupportedOperationException("This item is undefined. Not supported for undefined ContextItemDatetime.");
      }

      public Date getValue()
      {
        return null;
      }

      public Set<Date> getValues()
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
   * Only getUndefined uses this; valueDate stays null.
   */
  private ContextItemDatetime(String propertyName)
  {
    super(propertyName);
    this.valuesDate = null;
  }

  public ContextItemDatetime(String propertyName, Date valueDate)
  {
    super(propertyName);
    this.valueDate = valueDate;
  }

  /**
   * Keeps the given set itself, not a copy; an empty or null set leaves valueDate null.
   */
  public ContextItemDatetime(String propertyName, Set<Date> valuesDate)
  {
    super(propertyName);
    if ((valuesDate != null) && (valuesDate.size() > 0)) {
      this.valueDate = valuesDate.iterator().next();
    }
    this.valuesDate = valuesDate;
  }

  public int getType()
  {
    return OntoProperty.PROPERTY_TYPE_DATETIME;
  }

  public Date getValue()
  {
    return this.valueDate;
  }

  public Date getValueDate()
  {
    return getValue();
  }

  public Date getValueAsDate()
  {
    return getValue();
  }

  public float getValueFloat()
  {
    throw new UnsupportedOperationException("Not supported for ContextItemDatetime.");
  }

  public boolean getValueBoolean()
  {
    throw new UnsupportedOperationException("Not supported for ContextItemDatetime.");
  }

  public int getValueInt()
  {
    throw new UnsupportedOperationException("Not supported for ContextItemDatetime.");
  }

  public String getValueString()
  {
    throw new UnsupportedOperationException("Not supported for ContextItemDatetime.");
  }

  /**
   * The new HashSet holds the same Date objects as the original, so mutating a Date through either
   * item shows in both.
   */
  public ContextItem clone()
  {
    ContextItemDatetime ci = new ContextItemDatetime(this.propertyName, this.valueDate);
    ci.valuesDate = this.valuesDate == null ? null : new HashSet<>(this.valuesDate);
    return ci;
  }

  /**
   * With a null valueDate the cached set becomes {null}, so an item built from a null Date has
   * size 0 before this call and 1 after it.
   */
  public Set<Date> getValues()
  {
    if (this.valuesDate == null) {
      this.valuesDate = new HashSet<>();
      this.valuesDate.add(this.valueDate);
    }
    return this.valuesDate;
  }

  public Set<Date> getValuesDate()
  {
    return getValues();
  }

  public int getSize()
  {
    if (this.valuesDate != null)
      return this.valuesDate.size();
    if (this.valueDate != null) {
      return 1;
    }
    return 0;
  }

  /**
   * Same rules as ContextItem.compareTo without the String case: with one value each, two Dates
   * order earlier before later, and mismatched types give 0.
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
