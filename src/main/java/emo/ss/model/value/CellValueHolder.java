package emo.ss.model.value;

import emo.iX89.Registrable;

/**
 * The value of a formula cell: the formula text, its kind (2 array, 3 table), the offset it is
 * written relative to, and the result last computed.
 */
public class CellValueHolder implements Cloneable, Registrable {

    private String formula;
    private int formulaType;
    private int offset;
    private Object result;

    public CellValueHolder() {
    }

    public CellValueHolder(String formula, int formulaType, Object result) {
        this.formula = formula;
        this.formulaType = formulaType;
        this.result = result;
    }

    public int getFormulaType() {
        return formulaType;
    }

    public Object getValue() {
        return result;
    }

    public String getFormula() {
        return formula;
    }

    public void setOffset(int offset) {
        this.offset = offset;
    }

    /**
     * A shallow copy: the result object is shared between the copy and the original.
     */
    public Object clone() {
        try {
            return super.clone();
        } catch (CloneNotSupportedException e) {
            throw new InternalError(e);
        }
    }

    /**
     * The result as the cell shows it; null when none is computed yet.
     */
    public String toString() {
        // This can return null rather than a string, so callers must check before using it.
        return result != null ? result.toString() : null;
    }
}
