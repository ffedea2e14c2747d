package emo.ebeans;

/**
 * A control that belongs to a ComponentOwner and carries a hint.
 */
public interface OwnedPart {
    void setOwner(ComponentOwner owner, Object hint);
}
