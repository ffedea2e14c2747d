package emo.graphics.objects;

import emo.graphics.arrow.ViewHolder;

/**
 * A content that tells the view showing it when its state changes.
 */
public interface ISolidContentEvent {

    /**
     * Registers the view that is to be told of later state changes of this content.
     */
    void addStateChangeListener(ViewHolder listener);
}
