package emo.text.editor;

/**
 * The input area that gained the focus.
 */
public class FocusInfo {

    private final Object target;

    /**
     * The target may be any object and is kept as given, null included.
     */
    public FocusInfo(Object target) {
        this.target = target;
    }

    public Object getTarget() {
        return target;
    }
}
