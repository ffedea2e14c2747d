package emo.sketchapp.dlg;

/**
 * An entry of the formula dialog's function and constant lists.
 */
public interface ListInfo
{
}
