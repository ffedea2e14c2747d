package emo.ebeans;

/**
 * Marks a skinned control whose mouse-exit events pass while the program is busy.
 */
public interface SkinHost {
}
