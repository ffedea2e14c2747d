package emo.ebeans;

import javax.swing.JButton;
import javax.swing.SwingConstants;

import emo.ss.ui.scroll.ArrowButton;
import emo.system.ImageLoader;

/**
 * Flat button showing the image of an id (the low 16 bits of the value it is made with).
 */
public class ImageButton extends JButton {

    public ImageButton(int image) {
        // Only the low 16 bits pick the image, so 0x10005 loads image 5.
        super(ImageLoader.getIcon(image & 0xFFFF));
        // Not focusable, borderless and unfilled, so only the image shows and a click leaves the
        // focus where it is.
        setFocusable(false);
        setBorderPainted(false);
        setContentAreaFilled(false);
    }

    /** Arrow button for a scroll bar pointing in orientation (a SwingConstants direction). */
    public static JButton createArrowButton(int orientation) {
        return new ArrowButton(orientation);
    }
}
