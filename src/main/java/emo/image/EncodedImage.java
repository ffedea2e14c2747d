package emo.image;

import emo.doc.AngleUnit;

import java.nio.charset.StandardCharsets;
import java.util.Base64;

/**
 * The picture of drawing objects kept as text (the objects written one a line: id, type, x, y,
 * width, height, name); its size is the extent of the objects.
 */
public class EncodedImage {

    /**
     * The decoded text is not kept, only the Base64 form; the size is worked out once, here.
     */
    private final String text;
    private int width;
    private int height;

    public EncodedImage(String text) {
        this.text = text;
        double left = Double.MAX_VALUE;
        double top = Double.MAX_VALUE;
        double right = 0;
        double bottom = 0;
        // Base64 text decoded to UTF-8 lines, one object per line.
        String lines = new String(Base64.getDecoder().decode(text), StandardCharsets.UTF_8);
        for (String line : lines.split("\n")) {
            String[] f = line.split(",");
            // Lines with fewer than six fields, blank ones included, are skipped.
            if (f.length < 6) {
                continue;
            }
            double x = Double.parseDouble(f[2]);
            double y = Double.parseDouble(f[3]);
            left = Math.min(left, x);
            top = Math.min(top, y);
            right = Math.max(right, x + Double.parseDouble(f[4]));
            bottom = Math.max(bottom, y + Double.parseDouble(f[5]));
        }
        // With no usable line the size stays 0 by 0. Example: x=10 w=5 and x=20 w=2.5 give right
        // 22.5, left 10, width ceil(12.5)=13.
        if (right > 0 || bottom > 0) {
            width = (int) Math.ceil(right - left);
            height = (int) Math.ceil(bottom - top);
        }
    }

    /**
     * Keeps the picture among the pictures (kind 48) of the model.
     */
    public int place(AngleUnit model) {
        return model.addObject(48, this);
    }

    public int getImageWidth() {
        return width;
    }

    public int getImageHeight() {
        return height;
    }
}
