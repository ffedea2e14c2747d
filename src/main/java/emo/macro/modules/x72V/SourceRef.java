package emo.macro.modules.x72V;

/**
 * The object at the index that an indexed event carries.
 */
public interface SourceRef {
}
