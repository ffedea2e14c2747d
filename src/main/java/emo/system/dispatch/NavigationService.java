package emo.system.dispatch;

import emo.ebeans.data.Dispatcher;

import emo.core.history.NavigationHistory;

public abstract class NavigationService extends Dispatcher {
    private final NavigationHistory history = new NavigationHistory();

    /** The places visited in the active view, for the back and forward buttons. */
    public NavigationHistory getHistory() {
        return history;
    }
}
