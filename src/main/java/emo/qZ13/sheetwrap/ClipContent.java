package emo.qZ13.sheetwrap;

/**
 * Content of the clipboard that a workbook can paste.
 */
public interface ClipContent {
}
