package emo.core.history;

import java.util.ArrayList;

/**
 * The places visited, for going back and forward.
 */
public class NavigationHistory {
    private final ArrayList<Object> places = new ArrayList<Object>();
    /** The index of the current place, -1 when none. */
    private int current = -1;

    public boolean canGoBack() {
        // Going back needs a place before the current one, so index 0 or none gives false.
        return current > 0;
    }

    public boolean canGoForward() {
        // For an empty history, -1 is not below -1, so there is no forward either.
        return current < places.size() - 1;
    }
}
