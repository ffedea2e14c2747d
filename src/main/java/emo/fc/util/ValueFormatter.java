/*
 * Turns values into text, checks picture paths by file extension, and rewrites a bullet picture as
 * a temporary image file.
 */
package emo.fc.util;

import emo.doc.list.numbering.NumberingLevel;

import java.awt.image.BufferedImage;
import java.io.File;

import javax.imageio.ImageIO;

/**
 * 值的文字形式及图片格式的判断
 */
public class ValueFormatter {
    /**
     * UOF中可以直接存放的图片格式
     */
    private static final String[] IMAGE_TYPES = {".png", ".jpg", ".jpeg", ".gif", ".bmp"};

    /**
     * 转换时可用的格式，按序号取
     */
    private static final String[] FORMATS = {"bmp", "jpg", "png"};

    /**
     * 值的文字形式，null 给出 null
     */
    public static String format(Object value, int kind) {
        // kind does not affect the result; any non-null value gives its toString text.
        return value == null ? null : value.toString();
    }

    public static boolean isSupportedImage(String path) {
        if (path == null) {
            return false;
        }
        // Lower-casing first makes the extension check case-insensitive, so "A.PNG" matches
        // ".png".
        String p = path.toLowerCase();
        for (int i = 0; i < IMAGE_TYPES.length; i++) {
            if (p.endsWith(IMAGE_TYPES[i])) {
                return true;
            }
        }
        return false;
    }

    /**
     * 把项目符号的图片转成FORMATS[format]格式的临时文件，返回其路径；读不出图片时返回null
     */
    public static String convertImage(NumberingLevel level, int format) {
        try {
            // ImageIO.read returns null when no installed reader accepts the file.
            BufferedImage image = ImageIO.read(new File(level.getPicturePath()));
            if (image == null) {
                return null;
            }
            // format picks from FORMATS: 0 bmp, 1 jpg, 2 png; any other index throws, and the
            // catch below returns null.
            File out = File.createTempFile("bullet", "." + FORMATS[format]);
            // The temporary file is removed when the JVM exits.
            out.deleteOnExit();
            // ImageIO.write returns false when no writer handles the format, which gives null.
            return ImageIO.write(image, FORMATS[format], out) ? out.getPath() : null;
        } catch (Exception e) {
            return null;
        }
    }
}
