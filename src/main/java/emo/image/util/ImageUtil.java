package emo.image.util;

import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.util.Base64;

import javax.imageio.ImageIO;

import emo.common.BarKey;
import emo.doc.AngleUnit;
import emo.sheet.data.Sheet;
import emo.sheet.model.Layout;

/**
 * Image helpers (copying, encoding, saving) and the render state that image drawing reads:
 * whether the output is an export or a preview, the render mode, the marks and fixed scale.
 */
public class ImageUtil {
    public static boolean fixedScale;
    private static boolean exporting;
    private static boolean preview;
    private static boolean imageFillSuppressed;
    private static boolean marksEnabled = true;
    private static int renderMode;

    /** Draws the image into the target image and returns the target. */
    /** The slide show of an open presentation: the document itself, which carries its name. */
    public static BarKey getSlideShow(BarKey root) {
        // The root itself is returned.
        return root;
    }

    public static BufferedImage convertImage(Image image, BufferedImage target, boolean scale) {
        // The target's own graphics is disposed once drawing ends.
        Graphics2D g = target.createGraphics();
        if (scale) {
            // With scale the image is stretched to the target; without it the image is drawn at
            // its natural size from 0,0, and whatever falls outside the target is cut off.
            g.drawImage(image, 0, 0, target.getWidth(), target.getHeight(), null);
        } else {
            g.drawImage(image, 0, 0, null);
        }
        g.dispose();
        return target;
    }

    private static BufferedImage toBuffered(Image image) {
        if (image instanceof BufferedImage) {
            return (BufferedImage) image;
        }
        // Math.max(1, ...) because BufferedImage rejects a zero or negative size, and
        // getWidth(null) gives -1 while the size is not yet known.
        BufferedImage b = new BufferedImage(Math.max(1, image.getWidth(null)), Math.max(1, image.getHeight(null)),
                BufferedImage.TYPE_INT_ARGB);
        return convertImage(image, b, false);
    }

    /** The image as PNG data in Base64 text, or null when it cannot be written. */
    public static String encode(Image image) {
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            // PNG keeps the alpha channel.
            ImageIO.write(toBuffered(image), "png", out);
            return Base64.getEncoder().encodeToString(out.toByteArray());
        } catch (IOException e) {
            return null;
        }
    }

    /**
     * Writes the image to the file, in the format its extension names (PNG when none fits); false
     * when it cannot be written.
     */
    public static boolean saveImage(Image image, String fileName) {
        // With no dot, lastIndexOf is -1 and the whole name is taken as the extension;
        // lower-casing lets "JPG" match.
        String ext = fileName.substring(fileName.lastIndexOf('.') + 1).toLowerCase();
        BufferedImage b = toBuffered(image);
        try {
            if (ext.equals("bmp") || ext.equals("jpg")) {
                // BMP and JPEG writers take no alpha, so the picture is drawn into an RGB copy;
                // fully transparent pixels come out black.
                BufferedImage rgb = new BufferedImage(b.getWidth(), b.getHeight(), BufferedImage.TYPE_INT_RGB);
                b = convertImage(b, rgb, false);
            } else if (!ext.equals("png") && !ext.equals("gif")) {
                // Any other extension, "jpeg" included, is written as PNG under the given file
                // name.
                ext = "png";
            }
            // ImageIO.write answers false when no writer takes the format.
            return ImageIO.write(b, ext, new File(fileName));
        } catch (IOException e) {
            return false;
        }
    }

    public static boolean isExporting() {
        return exporting;
    }

    public static boolean isPreview() {
        return preview;
    }

    public static boolean isImageFillSuppressed() {
        return imageFillSuppressed;
    }

    public static int getRenderMode() {
        return renderMode;
    }

    public static void setMarksEnabled(boolean on) {
        marksEnabled = on;
    }

    /** The slide sheet of a document loaded into the unit. */
    public static Sheet createSheet(AngleUnit unit) {
        return new Sheet(unit, null);
    }

    /**
     * Puts a copy of the layout into the unit under the layout id (kind 70, where a sheet keeps
     * its layouts) and returns it.
     */
    public static Layout copyLayout(Layout layout, AngleUnit unit, int id) {
        Layout copy = layout.copy();
        unit.setObject(70, id, copy);
        return copy;
    }
}
