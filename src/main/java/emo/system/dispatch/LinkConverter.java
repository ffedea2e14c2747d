/*
 * Maps a hyperlink attribute to an ActionSetting, passing the link itself along as the last
 * argument.
 */
package emo.system.dispatch;

import emo.doc.AngleUnit;
import emo.link.attr.HyperlinkAttribute;
import emo.show.action.ActionSetting;

/**
 * 把超链接换成对象的动作设置
 */
public class LinkConverter {
    /**
     * 文档内的链接(链接类型1)成为跳转动作(类型1，动作11)，其余成为转到地址的超链接动作(类型2)
     */
    public static ActionSetting toActionSetting(AngleUnit model, HyperlinkAttribute link) {
        if (link.getLinkType() == 1) {
            return new ActionSetting(1, 11, null, link.getSlideIndex(), link);
        }
        // Every link type but 1 lands here, with -1 where the in-document case passes the slide
        // index.
        return new ActionSetting(2, 0, link.getAddress(), -1, link);
    }
}
