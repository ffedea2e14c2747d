package emo.text.model;

import java.util.Map;

import emo.doc.model.FontSource;

/**
 * A text attribute set that can be written: codes and values are put into it, and copies of other
 * sets start from their values.
 */
public class AttrSet extends Attributes {

    public AttrSet() {
    }

    public AttrSet(Attributes other) {
        super(other);
    }

    /**
     * A set based on other in the context: it gives other's values, but holds only the codes put
     * into it, so adding it to text adds only those.
     */
    public AttrSet(Attributes other, Object context) {
        parent = other;
    }

    /**
     * Each code is stored with Boolean.TRUE, so the set records only which codes are present.
     */
    public AttrSet(short[] codes) {
        if (codes != null) {
            for (short c : codes) {
                addCode(c);
            }
        }
    }

    @SuppressWarnings("unchecked")
    public AttrSet(Object entry) {
        // Copies only the entry's own values; its parent is not taken over.
        if (entry instanceof Attributes) {
            values.putAll(((Attributes) entry).values);
        } else if (entry instanceof Map) {
            // The map's keys must be Integer codes for later lookups to find them.
            values.putAll((Map<Integer, Object>) entry);
        } else if (entry instanceof short[]) {
            for (short c : (short[]) entry) {
                addCode(c);
            }
        }
    }

    /**
     * A set based on the set registered under the id in the model's attribute writer: it gives
     * that set's values, but holds only the codes put into it.
     */
    public AttrSet(int id, Object model) {
        // Any other model leaves the set without a parent.
        if (model instanceof FontSource) {
            parent = ((FontSource) model).getAttributeWriter().getStyleAttributes(id);
        }
    }

    public void addCode(int code) {
        values.put(code, Boolean.TRUE);
    }

    public void setAttribute(int code, Object value) {
        values.put(code, value);
    }

    /**
     * Resolves to the AttrSet(Attributes) constructor.
     */
    public AttrSet getAttributes() {
        return new AttrSet((Attributes) this);
    }
}
