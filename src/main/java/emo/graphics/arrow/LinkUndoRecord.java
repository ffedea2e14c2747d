package emo.graphics.arrow;

public class LinkUndoRecord {
}
