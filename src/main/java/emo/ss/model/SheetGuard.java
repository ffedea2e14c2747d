package emo.ss.model;

import emo.sheet.control.protect.ProtectionFlags;

/**
 * Checks a book's protection (kept at (0, 1, 11) as {flags, password hash}) before its sheets
 * are copied, moved or pasted into.
 */
public class SheetGuard {

    public static boolean isProtected(AttributeStore book) {
        // Any stored protection counts, even one whose flags are all 0.
        return book.getAttribute(0, 1, 11) != null;
    }

    public static boolean canCopy(AttributeStore book) {
        return !isStructureProtected(book);
    }

    public static boolean canMove(AttributeStore book, Sheet[] sheets, AttributeStore target) {
        // An empty sheet list is never movable. Both the source and the target must lack structure
        // protection.
        return sheets.length > 0 && !isStructureProtected(book) && !isStructureProtected(target);
    }

    public static boolean canPaste(AttributeStore book, AttributeStore target) {
        // Only the target's protection is checked.
        return !isStructureProtected(target);
    }

    private static boolean isStructureProtected(AttributeStore book) {
        int[] info = (int[]) book.getAttribute(0, 1, 11);
        // No stored protection means the structure is not protected. A stored array needs at least
        // one element.
        return info != null && (info[0] & ProtectionFlags.PROTECT_STRUCTURE) != 0;
    }
}
