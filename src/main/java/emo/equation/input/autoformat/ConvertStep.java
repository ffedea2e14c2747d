package emo.equation.input.autoformat;

import java.util.Vector;

import emo.tex.symbols.TexStore;
import emo.text.control.DocumentContext;
import emo.text.model.DocumentEditor;

/**
 * One step of the automatic formatting of linear formula input: when TeX parsing is on, a TeX code
 * (a backslash and letters) just before the typed fence character is replaced by its text from
 * the TeX entries, and a space that ends the code goes with it, so what follows builds as it does
 * after a typed symbol. After a replacement the caller skips its own conversion for that step.
 */
public class ConvertStep {

    /**
     * Static, so the caller's check sees the last convertAt of any instance.
     */
    private static boolean skipping;

    private boolean active;

    public static boolean isSkipping() {
        return skipping;
    }

    public void setActive(boolean active) {
        this.active = active;
    }

    /**
     * Looks at the text before offset, back to the nearest backslash.
     */
    public void convertAt(DocumentContext context, long offset, char fence) {
        active = true;
        // Reset on every call, so a call that replaces nothing never leaves skipping on.
        skipping = false;
        if (!TexStore.isParseEnabled()) {
            return;
        }
        DocumentEditor editor = context.getDocument();
        long start = offset - 1;
        // Walks back over letters only, so a digit or other sign ends the code.
        while (start >= 0 && Character.isLetter(editor.charAt(start))) {
            start--;
        }
        // A code needs a backslash followed by at least one letter; a lone backslash or plain word
        // is left alone. E.g. "\alpha" before the fence gives code "\alpha".
        if (start < 0 || editor.charAt(start) != '\\' || start == offset - 1) {
            return;
        }
        String code = editor.textOf(start, offset - start);
        // A space at offset ends the code and is removed with it.
        long end = editor.charAt(offset) == ' ' ? offset + 1 : offset;
        Vector entries = TexStore.getEntries();
        // The first row whose element 0 equals the code wins; element 1 is its text.
        for (int i = 0; i < entries.size(); i++) {
            Vector row = (Vector) entries.get(i);
            if (code.equals(row.get(0))) {
                editor.remove(start, end - start);
                editor.insertString(start, (String) row.get(1), null);
                skipping = true;
                return;
            }
        }
    }
}
