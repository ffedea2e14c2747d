package emo.system;

/**
 * A component that things are dragged from and dropped on, registered with ComponentRegistry.
 */
public interface DragHost {
}
