package emo.graphics.objects;

/**
 * Small questions about drawing objects and the values documents keep them in.
 */
public class ObjectUtil {

    /**
     * The object's kind, which decides the arrange items it gets (0 all three, 1 two, 2 one).
     */
    public static int kind(DrawingObject object) {
        // Passes getKind on as it is; values outside 0 to 2 are not checked here.
        return object.getKind();
    }

    /**
     * Whether the object is checked, which adds the uncheck item. The objects here carry no
     * check mark.
     */
    public static boolean isCheck(DrawingObject object) {
        return false;
    }

    /**
     * The object a document keeps under an id; documents keep their objects as they are.
     */
    public static Object unwrap(Object value) {
        // Returns the same reference; nothing is copied or unwrapped.
        return value;
    }
}
