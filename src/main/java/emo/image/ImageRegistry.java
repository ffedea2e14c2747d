package emo.image;

import java.util.Iterator;

import javax.imageio.ImageIO;
import javax.imageio.ImageReader;

/**
 * The readers of the picture files the program opens.
 */
public class ImageRegistry {

    private static final ImageRegistry instance = new ImageRegistry();

    public static ImageRegistry getInstance() {
        return instance;
    }

    /**
     * A reader for the file, chosen by its extension, or null when no reader takes it.
     */
    public ImageReader findReader(String fileName) {
        // Only the text after the last dot counts, so "a.tar.png" looks up "png".
        int dot = fileName.lastIndexOf('.');
        if (dot < 0) {
            return null;
        }
        Iterator<ImageReader> readers = ImageIO.getImageReadersBySuffix(fileName.substring(dot + 1));
        // Only the first reader is returned; a name ending in a dot asks for an empty suffix.
        return readers.hasNext() ? readers.next() : null;
    }
}
