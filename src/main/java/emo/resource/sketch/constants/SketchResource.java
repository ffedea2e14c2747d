package emo.resource.sketch.constants;

/**
 * Label texts of the sketch dialogs.
 */
public class SketchResource {

    /** [0]: what the motion control's object box shows while several objects move. */
    public static final String[] LABELS = {"\u591a\u4e2a\u5bf9\u8c61"};
}
