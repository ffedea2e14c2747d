package emo.document;

/**
 * Where a chart title's text comes from: plain text (an ObjectName) or rich text (a
 * RichTextContainer).
 */
public interface TitleSource {
}
