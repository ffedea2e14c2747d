package emo.table.view;

import emo.text.control.DocumentContext;

/**
 * The actions of a table view that show and hide its headers.
 */
public interface TableActions {

    /** Shows or hides the headers of the view. */
    void setHeaderState(DocumentContext view, boolean visible, boolean update);
}
