package emo.system;

import java.awt.Image;
import java.awt.image.BufferedImage;

import javax.swing.ImageIcon;

/**
 * Loads the program's images by id. The art is not part of this source: every id gives a blank,
 * transparent placeholder.
 */
public class ImageLoader {

    public static Image loadImage(int id, boolean cached) {
        // Each call makes a new 16 by 16 image, so two calls never return the same object.
        return new BufferedImage(16, 16, BufferedImage.TYPE_INT_ARGB);
    }

    public static Image getImage(int id) {
        // The overloads without a flag all pass true.
        return loadImage(id, true);
    }

    public static Image getImage(int id, boolean cached) {
        return loadImage(id, cached);
    }

    public static ImageIcon getImageIcon(int id, boolean cached) {
        return new ImageIcon(loadImage(id, cached));
    }

    public static ImageIcon getIcon(int id) {
        return getImageIcon(id, true);
    }

    public static ImageIcon load(int id) {
        return getImageIcon(id, true);
    }

    public static ImageIcon loadIcon(int id) {
        return getImageIcon(id, true);
    }
}
