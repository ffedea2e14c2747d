package emo.system.dispatch;

import emo.core.history.NavigationHistory;
import emo.ebeans.data.Dispatcher;

public abstract class NavigationService extends Dispatcher {
    private final NavigationHistory history = new NavigationHistory();

    /** The places visited in the active view, for the back and forward buttons. */
    public NavigationHistory getHistory() {
        return history;
    }
}
