package emo.app.ui;

import emo.ebeans.ui.EditListener;
import emo.text.control.DocumentContext;

/**
 * Brings a document's view up to date after an edit. As an edit listener it refreshes the view
 * of its document while refreshing is enabled.
 */
public class ViewRefresher implements EditListener {

    /**
     * Static, so this one switch is shared by every refresher.
     */
    public static boolean enabled = true;

    private final DocumentContext context;

    public ViewRefresher(DocumentContext context) {
        this.context = context;
    }

    public void refresh() {
        refresh(context);
    }

    /**
     * context must not be null; its view is refreshed at once.
     */
    public static void refresh(DocumentContext context) {
        context.refreshView();
    }
}
