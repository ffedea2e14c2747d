package emo.system;

import java.awt.Image;
import java.awt.image.BufferedImage;

/**
 * Loads the program's images by id. The art is not part of this source: every id gives a blank,
 * transparent placeholder.
 */
public class ImageLoader {

    public static Image loadImage(int id, boolean cached) {
        return new BufferedImage(16, 16, BufferedImage.TYPE_INT_ARGB);
    }
}
