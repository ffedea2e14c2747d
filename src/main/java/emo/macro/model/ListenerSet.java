package emo.macro.model;

import java.beans.EventSetDescriptor;
import java.lang.reflect.Method;
import java.util.Iterator;
import java.util.LinkedHashMap;

/**
 * The listener methods a component handles, one per event set; the label names the event sets.
 */
public class ListenerSet {

	/**
	 * Keyed by event set name in insertion order, so the label lists sets in the order they were
	 * added. Adding a set again replaces its method but keeps its place; with no sets, the label
	 * is empty.
	 */
	private LinkedHashMap methods = new LinkedHashMap();

	public ListenerSet(Object owner, int index) {
	}

	public void addListener(EventSetDescriptor esd, Method mtd) {
		methods.put(esd.getName(), mtd);
	}

	public void removeListener(EventSetDescriptor esd) {
		methods.remove(esd.getName());
	}

	public String getLabel() {
		StringBuilder sb = new StringBuilder();
		for (Iterator it = methods.keySet().iterator(); it.hasNext();) {
			if (sb.length() > 0) {
				sb.append(", ");
			}
			sb.append(it.next());
		}
		return sb.toString();
	}

	public void dispose() {
		methods.clear();
	}

}
