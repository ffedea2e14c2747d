package emo.graphics.paste;

import javax.swing.Icon;

import emo.system.ImageLoader;

/**
 * The ways a picture is placed in the text when it is inserted or pasted: the names and icons the
 * options' edit tab offers, one icon per name, in the order of the stored layout mode.
 */
public class ImagePasteStyles {

    /**
     * The index is the stored layout mode; labels and icons must keep the same length and order.
     */
    public static final String[] labels = {"嵌入型", "四周型", "紧密型", "衬于文字下方", "浮于文字上方"};

    public static final Icon[] icons = {ImageLoader.getIcon(0), ImageLoader.getIcon(0), ImageLoader.getIcon(0),
            ImageLoader.getIcon(0), ImageLoader.getIcon(0)};
}
