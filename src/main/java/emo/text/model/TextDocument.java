package emo.text.model;

/**
 * The text of a document as its layout sees it: the sequence that layout nodes measure their
 * start and end offsets in.
 */
public interface TextDocument {
}
