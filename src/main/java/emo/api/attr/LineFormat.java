package emo.api.attr;

/**
 * The line (paragraph) format of a table style, as the table API hands it out.
 */
public interface LineFormat {
}
