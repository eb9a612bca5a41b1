package ocp.service.advanced;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import ocp.service.ContextEntityItems;

/**
 * Wraps a ContextEntityItems together with the InferredContextEntityItems
 * it was derived from (its dependencies).
 */

public class InferredContextEntityItem implements Serializable {
	private ContextEntityItems contextEntityItem;
	private List<InferredContextEntityItem> didList;

	
	/**
	 * It is used when creating an InferredContextEntityItem with no dependencies
	 * @param contextEntityItem
	 */
	public InferredContextEntityItem(ContextEntityItems contextEntityItem) {
		this.contextEntityItem = contextEntityItem;
		// A null list, not an empty one, marks an item with no dependencies; addDid creates the
		// list on first use.
		this.didList = null;
	}
	
	/**
	 * To add an InferredContext which has contributed in creating this one (warning, it adds one by one
	 * - it shouldn't be used twice with the same Item or it will be contained twice in the list).
	 * @param did
	 */
	public void addDid(InferredContextEntityItem did) {
		if (didList == null) {
			didList = new ArrayList<InferredContextEntityItem>();
		}
		didList.add(did);
	}
	
	/**
	 * Returns the first item, this one included, whose entity item equals cei, nearer levels
	 * before deeper ones; returns null if none matches or if cei is null.
	 */
	public InferredContextEntityItem get(ContextEntityItems cei) {
		List<InferredContextEntityItem> ceis = new ArrayList<InferredContextEntityItem>();
		ceis.add(this);
		
		// breadth-first search through this item and its dependencies
		InferredContextEntityItem actual;
		do {
			actual = ceis.remove(0);
			if (cei != null && cei.equals(actual.getContextEntityItem())) {
				return actual;
			}
			// An item reachable through several paths is queued once for each path.
			if (actual.getDid() != null) ceis.addAll(actual.getDid());
		} while (!ceis.isEmpty());
		return null;
	}
	
	public boolean isInferred() {
		if (this.didList == null) return false;
		return true;
	}
	
	public ContextEntityItems getContextEntityItem() {
		return this.contextEntityItem;
	}
	
	public List<InferredContextEntityItem> getDid() {
		return this.didList;
	}
	
	public String toString() {
		String result = "";
		result += print(this, "");
		
		return result;
	}
	
	private String print(InferredContextEntityItem icei, String tab) {
		String result = "";
		result += tab+icei.getContextEntityItem().toString();
		result += tab+"Derivaciones:\n";
		if (icei.getDid() != null) {
		for (InferredContextEntityItem iceiNext : icei.getDid()) {
			// Each dependency is printed one tab deeper than the item it contributed to.
			result += icei.print(iceiNext, tab+"\t");
		}
		} else {
			result += tab+tab+"null\n";
		}
		
		return result;
	}
	
	public boolean equals(Object obj) {
		boolean result = false;
		if (obj instanceof InferredContextEntityItem) {
			InferredContextEntityItem icei = (InferredContextEntityItem)obj;
			// Equality compares only the wrapped entity items; the dependency lists are ignored.
			result = this.getContextEntityItem().equals(icei.getContextEntityItem());
		}
		
		return result;
	}
}
