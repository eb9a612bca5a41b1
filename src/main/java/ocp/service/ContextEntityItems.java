/*
 * Holds the context items of one entity, keyed by class name and local id, and carries a
 * notification type for NotifyEvent. Lookups by property name scan the item list in order and
 * return the first match, or null when none matches.
 */
package ocp.service;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ContextEntityItems implements Serializable, NotifyEvent
{
  String entityClassName;
  List<ContextItem> items;
  String id;
  int seq = 0;
  boolean isHistoryData = false;
  private int eventType = UNDEFINED;

  public ContextEntityItems(String entityClassName, String id) {
    this.entityClassName = entityClassName;
    this.id = id;
    this.items = new ArrayList<>();
  }

  /**
   * Stores the given list itself, not a copy, so items added later through addContextItem also
   * appear in the caller's list.
   */
  public ContextEntityItems(String entityClassName, String id, List<ContextItem> items) {
    this.entityClassName = entityClassName;
    this.id = id;
    this.items = items;
  }

  public void addContextItem(ContextItem ci) {
    this.items.add(ci);
  }
  public String getEntityName() {
    return this.entityClassName;
  }

  public String getEntityClassName() {
    return this.entityClassName;
  }

  public String getLocalId() {
    return this.id;
  }

  /**
   * Joins class name and local id with a hyphen, e.g. class "Room" and id "12" give "Room-12".
   */
  public String getGlobalId() {
    return this.entityClassName + "-" + this.id;
  }

  public List<ContextItem> getItems() {
    return this.items;
  }

  /**
   * Returns null both when no item has that name and when the matching item's getValue is null, as
   * it is for the undefined boolean and datetime items.
   */
  public Object getContextItemValue(String propertyName) {
    for (ContextItem i : getItems())
      if (i.getPropertyName().equals(propertyName))
        return i.getValue();
    return null;
  }

  public ContextItem getContextItem(String propertyName)
  {
    for (ContextItem i : getItems())
      if (i.getPropertyName().equals(propertyName))
        return i;
    return null;
  }

  public String toString()
  {
    String s = getEntityClassName() + "-" + getLocalId() + "\n";
    for (ContextItem ci : getItems()) {
      s = s + ci;
    }
    return s;
  }

  public int getNotifyType()
  {
    return this.eventType;
  }

  public void setNotifyType(int theEventType)
  {
    this.eventType = theEventType;
  }

  /**
   * True when global ids match and every item of obj has an item with the same property name here,
   * since ContextItem.equals compares names only; items present only in this object are not
   * checked.
   */
  public boolean equals(Object obj)
  {
    if (!(obj instanceof ContextEntityItems))
      return false;
    ContextEntityItems ceis = (ContextEntityItems)obj;
    if (!ceis.getGlobalId().equals(getGlobalId())) {
      return false;
    }
    for (ContextItem ci : ceis.getItems()) {
      if (!getItems().contains(ci)) {
        return false;
      }
    }
    return true;
  }
}
