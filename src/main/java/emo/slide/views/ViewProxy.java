package emo.slide.views;

import emo.graphics.arrow.ViewHolder;

/**
 * A view that stands for another one (such as a slide shown in an outline): commands go to its target.
 */
public interface ViewProxy {

    /**
     * The view that commands are passed on to.
     */
    ViewHolder getTarget();
}
