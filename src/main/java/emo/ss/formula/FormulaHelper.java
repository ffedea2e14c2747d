package emo.ss.formula;

/**
 * The formula support shared by the documents; the sketch releases it when its last panel
 * closes. Nothing is held between documents.
 */
public class FormulaHelper {

    /**
     * Nothing is held, so there is nothing to release; repeated calls have no effect.
     */
    public static void dispose() {
    }
}
