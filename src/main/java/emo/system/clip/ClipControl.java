package emo.system.clip;

/**
 * The clip formats of the program's clipboard: the clip in use, and the picture of a clip.
 */
public interface ClipControl {

    /** The clip in use, or null. */
    Object current();

    /** The picture that shows the content, or null. */
    Object resolve(Object content);
}
