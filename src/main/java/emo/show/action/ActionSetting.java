package emo.show.action;

import emo.link.attr.HyperlinkAttribute;

/**
 * The action a slide object runs when clicked or pointed at: the action type and code, its
 * target, the slide it jumps to (-1 for none) and the hyperlink it follows.
 */
public class ActionSetting {

    /**
     * All fields are final, so changing an action means making a new ActionSetting.
     */
    private final int type;
    private final int action;
    private final String target;
    /**
     * -1 when the action jumps to no slide.
     */
    private final int slideIndex;
    private final HyperlinkAttribute linkAttribute;

    public ActionSetting(int type, int action, String target, int slideIndex, HyperlinkAttribute linkAttribute) {
        this.type = type;
        this.action = action;
        this.target = target;
        this.slideIndex = slideIndex;
        this.linkAttribute = linkAttribute;
    }

    public int getType() {
        return type;
    }

    public int getAction() {
        return action;
    }

    public String getTarget() {
        return target;
    }

    public int getSlideIndex() {
        return slideIndex;
    }

    public HyperlinkAttribute getLinkAttribute() {
        return linkAttribute;
    }
}
