/*
 * Base type for one named context property value, with subclasses per value type (int, float,
 * boolean, string, datetime, entity relation). Static factories build typed items from plain
 * values, from an OntoProperty's zero-like default, or by reading an ontology Individual's
 * statements through Jena, choosing the subclass by the property's type. An item made by a
 * deprecated value constructor holds a typed item in aux and forwards its value getters, clone,
 * toString and size to it; an item made with only a name has no aux, reports undefined type and
 * size 0, and throws from its value getters. Equality is by property name alone.
 */
package ocp.service;

import com.hp.hpl.jena.ontology.Individual;
import com.hp.hpl.jena.rdf.model.Statement;
import com.hp.hpl.jena.rdf.model.StmtIterator;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

import ocp.scheme.OntoProperty;

public class ContextItem
  implements Serializable, Comparable
{
  protected String propertyName;
  // Typed item that the deprecated constructors delegate to
  private ContextItem aux;

  /**
   * Maps each property type to a typed item with a zero-like default: 0, 0.0, false, "", epoch,
   * and a relation with class "null" and empty id. Any other type gives null.
   */
  public static ContextItem createDefaultContextItemYANOSEUSA(OntoProperty property)
  {
    switch (property.getType()) {
    case OntoProperty.PROPERTY_TYPE_INT:
      return new ContextItemInt(property.getName(), 0);
    case OntoProperty.PROPERTY_TYPE_FLOAT:
      return new ContextItemFloat(property.getName(), 0.0F);
    case OntoProperty.PROPERTY_TYPE_BOOLEAN:
      return new ContextItemBoolean(property.getName(), false);
    case OntoProperty.PROPERTY_TYPE_STRING:
      return new ContextItemString(property.getName(), "");
    case OntoProperty.PROPERTY_TYPE_DATETIME:
      return new ContextItemDatetime(property.getName(), new Date(0L));
    case OntoProperty.PROPERTY_TYPE_ENTITY:
      return new ContextItemRelation(property.getName(), "null", "");
    }
    return null;
  }

  /**
   * Leaves aux null, so the item reads as undefined unless a subclass supplies a type.
   */
  public ContextItem(String propertyName)
  {
    this.aux = null;
    this.propertyName = propertyName;
  }

  @Deprecated
  public ContextItem(String propertyName, Date valueDate)
  {
    // this(propertyName, false) first builds a boolean aux, which the next line replaces, so the
    // item ends up forwarding to a datetime item.
    this(propertyName, false);
    this.aux = getContextItem(propertyName, valueDate);
  }

  @Deprecated
  public ContextItem(String propertyName, String valueString) {
    this(propertyName);
    this.aux = getContextItem(propertyName, valueString);
  }

  @Deprecated
  public ContextItem(String propertyName, boolean valueBoolean) {
    this(propertyName);
    this.aux = getContextItem(propertyName, valueBoolean);
  }

  @Deprecated
  public ContextItem(String propertyName, float valueFloat) {
    this(propertyName);
    this.aux = getContextItem(propertyName, valueFloat);
  }

  @Deprecated
  public ContextItem(String propertyName, int valueInt) {
    this(propertyName);
    this.aux = getContextItem(propertyName, valueInt);
  }

  /**
   * Each getContextItem overload picks the subclass from the argument's static type, e.g.
   * getContextItem("n", 3) gives a ContextItemInt and getContextItem("n", 3.0F) a
   * ContextItemFloat.
   */
  public static ContextItem getContextItem(String propertyName, Date valueDate) {
    return new ContextItemDatetime(propertyName, valueDate);
  }

  public static ContextItem getContextItem(String propertyName, String valueString) {
    return new ContextItemString(propertyName, valueString);
  }

  public static ContextItem getContextItem(String propertyName, boolean valueBoolean) {
    return new ContextItemBoolean(propertyName, valueBoolean);
  }

  public static ContextItem getContextItem(String propertyName, float valueFloat) {
    return new ContextItemFloat(propertyName, valueFloat);
  }

  public static ContextItem getContextItem(String propertyName, int valueInt) {
    return new ContextItemInt(propertyName, valueInt);
  }

  /**
   * Reads every value of the property, or of its history counterpart when fromHistory is set, and
   * packs them into one typed item; functional properties go to load instead. With no statements
   * the result is the type's undefined item, and an unhandled type gives a ContextItemUndefined
   * rather than null.
   */
  public static ContextItem loadItems(Individual ind, OntoProperty property, boolean fromHistory)
  {
    // Checked before the null test on ind, so a functional property with a null ind still returns
    // null, from load.
    if ((property != null) && property.isFunctional()) {
      return load(ind, property, fromHistory);
    }

    if ((property == null) || (ind == null)) {
      return null;
    }
    StmtIterator si = null;
    if (!fromHistory)
      si = ind.listProperties(property.getOntProperty());
    else {
      si = ind.listProperties(property.getHistoryOntProperty());
    }
    // A null iterator or one with no statements marks the value undefined; the type switch still
    // decides which undefined item is returned.
    boolean undefined = (si == null) || (!si.hasNext());

    switch (property.getType()) {
    case OntoProperty.PROPERTY_TYPE_INT:
      if (undefined) {
        return ContextItemInt.getUndefined(property.getName());
      }
      // Values go into a HashSet, so repeats collapse: statements 3, 3 and 5 give the set {3, 5}
      // and size 2; the other types below work the same way.
      HashSet<Integer> setI = new HashSet<>();
      while (si.hasNext()) {
        Statement s = si.next();
        setI.add(s.getInt());
      }
      return new ContextItemInt(property.getName(), setI);
    case OntoProperty.PROPERTY_TYPE_FLOAT:
      if (undefined) {
        return ContextItemFloat.getUndefined(property.getName());
      }
      HashSet<Float> setF = new HashSet<>();
      while (si.hasNext()) {
        Statement s = si.next();
        setF.add(s.getFloat());
      }
      return new ContextItemFloat(property.getName(), setF);
    case OntoProperty.PROPERTY_TYPE_BOOLEAN:
      if (undefined) {
        return ContextItemBoolean.getUndefined(property.getName());
      }
      HashSet<Boolean> setB = new HashSet<>();
      while (si.hasNext()) {
        Statement s = si.next();
        setB.add(s.getBoolean());
      }
      return new ContextItemBoolean(property.getName(), setB);
    case OntoProperty.PROPERTY_TYPE_STRING:
      if (undefined) {
        return ContextItemString.getUndefined(property.getName());
      }
      HashSet<String> setS = new HashSet<>();
      while (si.hasNext()) {
        Statement s = si.next();
        setS.add(s.getString());
      }
      return new ContextItemString(property.getName(), setS);
    case OntoProperty.PROPERTY_TYPE_DATETIME:
      if (undefined) {
        return ContextItemDatetime.getUndefined(property.getName());
      }
      try {
        HashSet<Date> setD = new HashSet<>();
        while (si.hasNext()) {
          Statement s = si.next();
          // A new formatter per statement means no SimpleDateFormat instance is shared between
          // threads; it parses in the JVM default time zone, and DateFormat.parse(String) ignores
          // any text after the seconds.
          Date d = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss").parse(s.getLiteral().getString());
          setD.add(d);
        }
        return new ContextItemDatetime(property.getName(), setD);
      } catch (Exception e) {
        e.printStackTrace();
        throw new RuntimeException("Formato de fecha incorrecto");
      }
    case OntoProperty.PROPERTY_TYPE_ENTITY:
      if (undefined) {
        return ContextItemRelation.getUndefined(property.getName());
      }
      ContextItemRelation cir = new ContextItemRelation(property.getName());
      String className = null; String id = null;
      while (si.hasNext()) {
        Statement s = si.next();
        // Related resources are named "<class>-<id>"
        String[] tokens = s.getResource().getLocalName().split("-", 2);
        // The limit of 2 cuts only at the first hyphen, so "Room-12-a" yields class "Room" and id
        // "12-a"; each resource adds one relation to the same item.
        className = tokens[0];
        id = tokens[1];
        cir.addContextRelation(className, id);
      }
      return cir;
    }

    return new ContextItemUndefined(property.getName());
  }

  /**
   * Reads one statement of the property or its history counterpart (Jena returns one of them if
   * several exist) and wraps its value in the declared type; a missing statement gives that type's
   * undefined item, a null property or ind gives null, and an unhandled type gives null rather
   * than an undefined item.
   */
  public static ContextItem load(Individual ind, OntoProperty property, boolean fromHistory)
  {
    if ((property == null) || (ind == null)) {
      return null;
    }
    Statement s = null;
    if (!fromHistory)
      s = ind.getProperty(property.getOntProperty());
    else {
      s = ind.getProperty(property.getHistoryOntProperty());
    }
    boolean undefined = s == null;

    switch (property.getType()) {
    case OntoProperty.PROPERTY_TYPE_INT:
      if (undefined) {
        return ContextItemInt.getUndefined(property.getName());
      }
      return new ContextItemInt(property.getName(), s.getInt());
    case OntoProperty.PROPERTY_TYPE_FLOAT:
      if (undefined) {
        return ContextItemFloat.getUndefined(property.getName());
      }
      return new ContextItemFloat(property.getName(), s.getFloat());
    case OntoProperty.PROPERTY_TYPE_BOOLEAN:
      if (undefined) {
        return ContextItemBoolean.getUndefined(property.getName());
      }
      return new ContextItemBoolean(property.getName(), s.getBoolean());
    case OntoProperty.PROPERTY_TYPE_STRING:
      if (undefined) {
        return ContextItemString.getUndefined(property.getName());
      }
      return new ContextItemString(property.getName(), s.getString());
    case OntoProperty.PROPERTY_TYPE_DATETIME:
      if (undefined) {
        return ContextItemDatetime.getUndefined(property.getName());
      }
      try {
        Date d = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss").parse(s.getLiteral().getString());
        return new ContextItemDatetime(property.getName(), d);
      } catch (Exception e) {
        e.printStackTrace();
        throw new RuntimeException("Formato de fecha incorrecto");
      }
    case OntoProperty.PROPERTY_TYPE_ENTITY:
      if (undefined) {
        return ContextItemRelation.getUndefined(property.getName());
      }
      // Same "<class>-<id>" split as in loadItems, cut at the first hyphen.
      String[] tokens = s.getResource().getLocalName().split("-", 2);
      return new ContextItemRelation(property.getName(), tokens[0], tokens[1]);
    }

    return null;
  }

  public String getPropertyName()
  {
    return this.propertyName;
  }

  /**
   * Reports the aux type only while aux is defined, so a deprecated item wrapping an undefined
   * value still reads as undefined; subclasses override this.
   */
  public int getType()
  {
    if ((this.aux != null) && (isDefined()))
      return this.aux.getType();
    return OntoProperty.PROPERTY_TYPE_UNDEFINED;
  }

  /**
   * This and the value getters below forward to aux and throw for an item made with only a name;
   * ContextItemBoolean and ContextItemDatetime override them all.
   */
  public Date getValueDate()
  {
    if (this.aux != null)
      return this.aux.getValueDate();
    throw new UnsupportedOperationException("Not supported by undefined ContextItem.");
  }

  public float getValueFloat()
  {
    if (this.aux != null)
      return this.aux.getValueFloat();
    throw new UnsupportedOperationException("Not supported by undefined ContextItem.");
  }

  public boolean getValueBoolean()
  {
    if (this.aux != null)
      return this.aux.getValueBoolean();
    throw new UnsupportedOperationException("Not supported by undefined ContextItem.");
  }

  public int getValueInt()
  {
    if (this.aux != null)
      return this.aux.getValueInt();
    throw new UnsupportedOperationException("Not supported by undefined ContextItem.");
  }

  public String getValueString()
  {
    if (this.aux != null)
      return this.aux.getValueString();
    throw new UnsupportedOperationException("Not supported by undefined ContextItem.");
  }

  public Set getValues()
  {
    if (this.aux != null)
      return this.aux.getValues();
    throw new UnsupportedOperationException("Not supported by undefined ContextItem.");
  }

  public Object getValue()
  {
    if (this.aux != null)
      return this.aux.getValue();
    throw new UnsupportedOperationException("Not supported by undefined ContextItem.");
  }

  /**
   * Without aux, formats through getSize, getValues and getValue as a subclass overrides them:
   * size 1 gives one line such as tab, "on : true", newline; size above 1 prints only the first
   * value the set iterates; size 0 gives an empty string.
   */
  public String toString()
  {
    if (this.aux != null)
      return this.aux.toString();
    String result = "";
    if (getSize() > 1) {
      Iterator iterator = getValues().iterator();
      if (iterator.hasNext()) {
        Object o = iterator.next();
        result = result + "\t" + this.propertyName + " : " + o + "\n";
        return result;
      }
    } else if (getSize() == 1) {
      result = result + "\t" + this.propertyName + " : " + getValue() + "\n";
      return result;
    }
    return result;
  }

  /**
   * Cloning a deprecated item returns the aux's own clone, not a wrapper; a name-only item clones
   * to another name-only item.
   */
  public ContextItem clone()
  {
    if (this.aux != null)
      return this.aux.clone();
    return new ContextItem(this.propertyName);
  }

  public int getSize()
  {
    if (this.aux != null)
      return this.aux.getSize();
    return 0;
  }

  /**
   * Without aux this calls getType, whose base version returns undefined for an aux-less item
   * before reaching isDefined, so the two never call each other in a loop; a subclass reporting a
   * real type reads as defined.
   */
  public boolean isDefined()
  {
    if (this.aux != null)
      return this.aux.isDefined();
    if (getType() == OntoProperty.PROPERTY_TYPE_UNDEFINED)
      return false;
    return true;
  }

  /**
   * Compares property names only, ignoring values and types, so two items named "x" with different
   * values are equal; ContextEntityItems.equals depends on this through List.contains.
   */
  public boolean equals(Object obj)
  {
    if (!(obj instanceof ContextItem))
      return false;
    ContextItem aux = (ContextItem)obj;
    return aux.getPropertyName().equals(getPropertyName());
  }

  /**
   * Acts only for deprecated items with aux; ContextItemBoolean and ContextItemDatetime override
   * it. If either side lacks exactly one value, one with a single value ranks above the other:
   * this {5} against {2, 7} gives 1, the reverse gives 0. With one value each, values of the same
   * boxed type among Integer, Float, Double, Boolean, Date and String compare by natural order,
   * and mismatched types give 0.
   */
  public int compareTo(Object o)
  {
    if (this.aux != null)
    {
      if (!(this.aux instanceof ContextItem)) return 0;
      if (!(o instanceof ContextItem)) return 0;
      ContextItem ci = (ContextItem)o;

      if ((this.aux.getValues().size() != 1) || (ci.getValues().size() != 1)) {
        if (this.aux.getValues().size() == 1)
          return 1;
      }
      else {
        Object v1 = this.aux.getValues().toArray()[0];
        Object v2 = ci.getValues().toArray()[0];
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
        if (((v1 instanceof String)) && ((v2 instanceof String)))
          return ((String)v1).compareTo((String)v2);
      }
    }
    return 0;
  }
}
