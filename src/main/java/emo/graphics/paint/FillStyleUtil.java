/*
 * Translates between fill attribute entries kept in an AttrStore and AWT paints. Readers fetch the
 * entry at a (type, index) pair as a map, look up integer keys in it and fall back to a default
 * per key when the entry or key is missing. Colours resolve through a scheme slot first and an
 * ARGB value second. getPaint turns an entry into a solid colour, a vertical gradient, or a
 * picture or texture paint, and renderFillImage paints that result into an image. Writers either
 * change one key through setAttr or build a fresh set with newAttrSet and putAttr and commit it
 * with commitEntry; either way the caller must keep the returned index in place of the one passed
 * in.
 */
package emo.graphics.paint;

import emo.chart.model.ChartInfo;
import emo.doc.AttrStore;

import java.awt.Color;
import java.awt.GradientPaint;
import java.awt.Graphics2D;
import java.awt.Paint;
import java.awt.Rectangle;
import java.awt.Shape;
import java.awt.TexturePaint;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.util.Map;

import javax.imageio.ImageIO;

/**
 * Reads and writes fill attribute sets. A fill is the entry of an attribute type at an index
 * in an AttrStore; writing a value gives the index of the entry that holds the result. A colour
 * is either a slot of the colour scheme (0 to 7) or an explicit RGB value.
 */
public class FillStyleUtil {

    /** Fill type: -1 none, 0 solid, 1 picture, 2 pattern, 3 texture, 4 gradient. */
    private static final int FILL_TYPE = -224;
    /**
     * Keys inside an entry map; colours come in pairs, a scheme slot key read before an RGB key,
     * for the fore colour and for the back (gradient end) colour.
     */
    private static final int FORE_SLOT = -225;
    private static final int FORE_RGB = -206;
    private static final int BACK_SLOT = -226;
    private static final int BACK_RGB = -208;
    private static final int GRADIENT = -227;
    private static final int STOP_COLORS = 112;
    private static final int STOP_FRACTIONS = 99;
    private static final int TRANSPARENCY = -231;
    private static final int PATTERN = -222;
    private static final int PATTERN_MODE = -221;
    private static final int TILE_MODE = -219;
    private static final int TEXTURE_SOURCE = 118;
    private static final int TEXTURE_OPTIONS = -217;
    private static final int PICTURE = 119;
    private static final int STYLE_INDEX = -215;
    private static final int REGION = -214;
    private static final int FLAG = -213;
    private static final int INSET = -212;
    private static final int GLYPH = -211;
    private static final int MARGIN = -210;
    private static final int PADDING = -209;
    private static final int HIGHLIGHT = -205;
    private static final int LINE_COLOR = -229;
    private static final int PAINT = 120;

    /**
     * Values stored under FILL_TYPE; an entry that lacks that key reads as SOLID through
     * getFillType.
     */
    private static final int NONE = -1;
    private static final int SOLID = 0;
    private static final int PICTURE_FILL = 1;
    private static final int PATTERN_FILL = 2;
    private static final int TEXTURE_FILL = 3;
    private static final int GRADIENT_FILL = 4;

    // ---- reading ----

    private static Map<?, ?> entry(AttrStore attrs, int type, int index) {
        // Anything other than a Map at this position counts as no entry, so every reader below
        // then returns its default.
        Object e = attrs.getObject(type, index);
        return e instanceof Map ? (Map<?, ?>) e : null;
    }

    private static Object get(AttrStore attrs, int type, int index, int key) {
        Map<?, ?> e = entry(attrs, type, index);
        return e != null ? e.get(key) : null;
    }

    /**
     * Any non-Number value, including a missing one, yields the caller's default; a stored 2.7
     * would read as 2.
     */
    private static int getInt(AttrStore attrs, int type, int index, int key, int none) {
        Object v = get(attrs, type, index, key);
        return v instanceof Number ? ((Number) v).intValue() : none;
    }

    private static Color color(AttrStore attrs, int type, int index, int slotKey, int rgbKey, ChartInfo scheme) {
        // A slot is used only when it lies in 0 to 7 and a scheme is given; a stored -1, or a null
        // scheme, falls through to the RGB key.
        int slot = getInt(attrs, type, index, slotKey, -1);
        if (slot >= 0 && slot <= 7 && scheme != null) {
            return scheme.getColor(slot);
        }
        Object rgb = get(attrs, type, index, rgbKey);
        // The true flag keeps the top byte as alpha, so a stored 0x80FF0000 gives half-transparent
        // red; with neither a usable slot nor an RGB value the result is null.
        return rgb instanceof Number ? new Color(((Number) rgb).intValue(), true) : null;
    }

    public static boolean hasFill(AttrStore attrs, int type, int index) {
        // Both an entry map and a fill type other than NONE are needed; an entry without a fill
        // type counts as a solid fill.
        return entry(attrs, type, index) != null && getFillType(attrs, type, index) != NONE;
    }

    public static int getFillType(AttrStore attrs, int type, int index) {
        return getInt(attrs, type, index, FILL_TYPE, SOLID);
    }

    /**
     * How the fill is drawn: 1 from a picture, 3 from a texture, 0 rendered from its colours.
     */
    public static int getFlag(AttrStore attrs, int type, int index) {
        int fill = getFillType(attrs, type, index);
        return fill == PICTURE_FILL || fill == TEXTURE_FILL ? fill : 0;
    }

    public static int getTransparency(AttrStore attrs, int type, int index) {
        return getInt(attrs, type, index, TRANSPARENCY, 0);
    }

    public static int getPattern(AttrStore attrs, int type, int index) {
        // Reads the pattern key only for pattern fills, so a solid entry that happens to carry a
        // pattern still gives -1.
        return getFillType(attrs, type, index) == PATTERN_FILL ? getPatternType(attrs, type, index) : -1;
    }

    public static int getPatternType(AttrStore attrs, int type, int index) {
        return getInt(attrs, type, index, PATTERN, -1);
    }

    public static int getPatternMode(AttrStore attrs, int type, int index) {
        return getInt(attrs, type, index, PATTERN_MODE, 0);
    }

    public static int getTileMode(AttrStore attrs, int type, int index) {
        return getInt(attrs, type, index, TILE_MODE, 0);
    }

    public static Object getTextureSource(AttrStore attrs, int type, int index) {
        return get(attrs, type, index, TEXTURE_SOURCE);
    }

    public static int getTextureOptions(AttrStore attrs, int type, int index) {
        return getInt(attrs, type, index, TEXTURE_OPTIONS, 0);
    }

    public static BufferedImage getPictureImage(AttrStore attrs, int type, int index) {
        Object v = get(attrs, type, index, PICTURE);
        return v instanceof BufferedImage ? (BufferedImage) v : null;
    }

    /**
     * The texture image: a stored image, or the image file the source names.
     */
    public static BufferedImage loadTextureImage(Object source, int options) {
        if (source instanceof BufferedImage) {
            return (BufferedImage) source;
        }
        if (source instanceof String) {
            // A string source is taken as a file path; ImageIO.read gives null when no reader
            // understands the file, and an IOException also ends in null.
            try {
                return ImageIO.read(new File((String) source));
            } catch (IOException e) {
                return null;
            }
        }
        return null;
    }

    /**
     * The scheme slot of the fore colour, -1 for an explicit colour.
     */
    public static int getColorType(AttrStore attrs, int type, int index) {
        return getInt(attrs, type, index, FORE_SLOT, -1);
    }

    /**
     * The explicit fore colour as RGB, -1 when the colour is a scheme slot or not set.
     */
    public static int getColorIndex(AttrStore attrs, int type, int index) {
        return getInt(attrs, type, index, FORE_RGB, -1);
    }

    public static Color getForeColor(AttrStore attrs, int type, int index) {
        // No scheme is passed, so a colour set only as a scheme slot reads as null here; getColor
        // with a scheme resolves it.
        return color(attrs, type, index, FORE_SLOT, FORE_RGB, null);
    }

    public static Color getBackColor(AttrStore attrs, int type, int index) {
        return color(attrs, type, index, BACK_SLOT, BACK_RGB, null);
    }

    public static Color getColor(AttrStore attrs, int type, int index, ChartInfo scheme, int mode, int style) {
        return color(attrs, type, index, FORE_SLOT, FORE_RGB, scheme);
    }

    public static Color getGradientColor(AttrStore attrs, int type, int index, ChartInfo scheme, int mode) {
        return color(attrs, type, index, BACK_SLOT, BACK_RGB, scheme);
    }

    /**
     * Whether the fill at the index changed since it was last read; entries are replaced, not
     * changed, so a stored fill never changes.
     */
    public static boolean isChanged(AttrStore attrs, int type, int index) {
        return false;
    }

    public static boolean cacheIfUnchanged(AttrStore attrs, int type, int index) {
        // Always true, as isChanged never reports a change.
        return !isChanged(attrs, type, index);
    }

    // ---- paints ----

    /**
     * The paint of the fill over the bounds: its colour, a gradient from fore to back colour,
     * or a stretched picture or tiled texture.
     */
    public static Paint getPaint(AttrStore attrs, int type, int index, Shape bounds, boolean opaque, ChartInfo scheme,
            int mode, boolean absolute, int style, boolean noFill, boolean preview, boolean inPrint) {
        // Returns early when the caller suppresses the fill or the entry is absent or marked NONE.
        if (noFill || !hasFill(attrs, type, index)) {
            return null;
        }
        Rectangle rect = bounds != null ? bounds.getBounds() : null;
        int fill = getFillType(attrs, type, index);
        // The fore colour is read up front because every branch below can fall back to it.
        Color fore = getColor(attrs, type, index, scheme, mode, style);
        if (fill == PICTURE_FILL || fill == TEXTURE_FILL) {
            BufferedImage image = fill == PICTURE_FILL ? getPictureImage(attrs, type, index)
                    : loadTextureImage(getTextureSource(attrs, type, index), getTextureOptions(attrs, type, index));
            // Without an image or a non-empty area, the picture or texture branch falls through to
            // the plain fore colour.
            if (image != null && rect != null && !rect.isEmpty()) {
                return fill == PICTURE_FILL ? createStretchPaint(image, rect) : createTilePaint(image, rect);
            }
        } else if (fill == GRADIENT_FILL && rect != null) {
            Color back = getGradientColor(attrs, type, index, scheme, mode);
            if (fore != null && back != null) {
                // The gradient runs straight down the bounds, fore colour at the top edge and back
                // colour at the bottom edge; the stored angle is not read here.
                return new GradientPaint(rect.x, rect.y, fore, rect.x, rect.y + rect.height, back);
            }
        }
        // Last resort: the fore colour, else white for an opaque fill, else null so nothing is
        // painted.
        return fore != null ? fore : (opaque ? Color.white : null);
    }

    /**
     * The fill drawn into an image the size of the bounds.
     */
    public static BufferedImage renderFillImage(AttrStore attrs, int type, int index, Shape bounds, ChartInfo scheme,
            int mode, boolean opaque) {
        Rectangle rect = bounds.getBounds();
        // Each side is at least 1 so a zero-sized bounds still gives a valid 1x1 image, which
        // stays transparent because the fill below covers zero pixels.
        BufferedImage image = new BufferedImage(Math.max(rect.width, 1), Math.max(rect.height, 1),
                BufferedImage.TYPE_INT_ARGB);
        // The paint is built over a rectangle at the origin, so gradients and textures line up
        // with the image's corner rather than the bounds' page position.
        Paint paint = getPaint(attrs, type, index, new Rectangle(0, 0, rect.width, rect.height), opaque, scheme, mode,
                false, 0, false, false, false);
        if (paint != null) {
            Graphics2D g = image.createGraphics();
            g.setPaint(paint);
            g.fillRect(0, 0, rect.width, rect.height);
            g.dispose();
        }
        return image;
    }

    /**
     * The image stretched over the rectangle.
     */
    public static Paint createStretchPaint(BufferedImage image, Rectangle rect) {
        // Anchoring on the whole rectangle makes one copy of the image scale to fill it exactly.
        return new TexturePaint(image, rect);
    }

    /**
     * The image repeated at its own size from the corner of the rectangle.
     */
    public static Paint createTilePaint(BufferedImage image, Rectangle rect) {
        // The anchor has the image's own size, so a 32x32 image repeats every 32 pixels starting
        // at the rectangle's corner.
        return new TexturePaint(image, new Rectangle(rect.x, rect.y, image.getWidth(), image.getHeight()));
    }

    /**
     * The largest rectangle with the image's proportions that fits in the given one, centred.
     */
    public static Rectangle fitToImage(Rectangle rect, BufferedImage image) {
        // The smaller ratio keeps both sides inside; for a 200x100 rectangle at (10, 20) and a
        // 50x50 image, scale is min(4, 2) = 2, giving 100x100.
        double scale = Math.min(rect.width / (double) image.getWidth(), rect.height / (double) image.getHeight());
        int w = (int) (image.getWidth() * scale);
        int h = (int) (image.getHeight() * scale);
        // Centres the leftover space: continuing the example, x = 10 + (200 - 100) / 2 = 60 and y
        // = 20 + 0 = 20.
        return new Rectangle(rect.x + (rect.width - w) / 2, rect.y + (rect.height - h) / 2, w, h);
    }

    // ---- writing ----

    private static int set(AttrStore attrs, int type, int index, int key, Object value) {
        // Single-key writes go through setAttr, whose result is the index of the entry now holding
        // the change.
        return attrs.setAttr(type, index, key, value);
    }

    public static int setColor(AttrStore attrs, int type, int index, Color color) {
        // A null colour writes nothing and leaves the caller on the same entry.
        if (color == null) {
            return index;
        }
        int handle = attrs.newAttrSet(type);
        attrs.putAttr(handle, FILL_TYPE, SOLID);
        // Slot -1 makes readers skip the scheme and use the RGB value written next.
        attrs.putAttr(handle, FORE_SLOT, -1);
        attrs.putAttr(handle, FORE_RGB, color.getRGB());
        // The new set replaces the whole fill, so keys of the old entry such as a pattern or
        // picture are not carried over.
        return attrs.commitEntry(handle, type, index);
    }

    /**
     * Gives the fill the colour of a scheme slot.
     */
    public static int setSchemeColor(AttrStore attrs, int type, int index, int slot) {
        int handle = attrs.newAttrSet(type);
        attrs.putAttr(handle, FILL_TYPE, SOLID);
        // No RGB value is written, so the colour resolves only when a scheme is supplied to the
        // reader.
        attrs.putAttr(handle, FORE_SLOT, slot);
        return attrs.commitEntry(handle, type, index);
    }

    public static int applyStyleIndex(AttrStore attrs, int type, int index, int styleIndex) {
        return set(attrs, type, index, STYLE_INDEX, styleIndex);
    }

    public static int setNoFill(AttrStore attrs, int type, int index, boolean keep) {
        return set(attrs, type, index, FILL_TYPE, NONE);
    }

    /**
     * Forgets the scheme slot of the fill at the index; gives the index of the entry without it.
     */
    public static int clearSlot(AttrStore attrs, int type, int index) {
        if (entry(attrs, type, index) != null) {
            // The slot removal only happens when an entry exists; otherwise the index is returned
            // untouched.
            index = attrs.removeAttr(type, index, 0, FORE_SLOT);
        }
        return index;
    }

    /**
     * Forgets the fore colour of the fill at the index; gives the index of the entry without it.
     */
    public static int resetColor(AttrStore attrs, int type, int index) {
        if (entry(attrs, type, index) != null) {
            index = attrs.removeAttr(type, index, 0, FORE_SLOT);
            // The second removal starts from the index the first one returned, since each removal
            // can move the fill to another entry.
            index = attrs.removeAttr(type, index, 0, FORE_RGB);
        }
        return index;
    }

    public static int renderWithFlag(AttrStore attrs, int type, int index, boolean value) {
        // Stored as 1 or 0 so getInt-based readers can read it back as a number.
        return set(attrs, type, index, FLAG, value ? 1 : 0);
    }

    public static int renderBoolean(AttrStore attrs, int type, int index, boolean value) {
        // True is stored as pattern mode 2 and false as 0.
        return set(attrs, type, index, PATTERN_MODE, value ? 2 : 0);
    }

    public static int renderRegion(AttrStore attrs, int type, int index, int value) {
        return set(attrs, type, index, REGION, value);
    }

    public static int renderInset(AttrStore attrs, int type, int index, int value) {
        return set(attrs, type, index, INSET, value);
    }

    public static int renderGlyph(AttrStore attrs, int type, int index, int value) {
        return set(attrs, type, index, GLYPH, value);
    }

    public static int renderMargin(AttrStore attrs, int type, int index, int value) {
        return set(attrs, type, index, MARGIN, value);
    }

    public static int renderPadding(AttrStore attrs, int type, int index, int value) {
        return set(attrs, type, index, PADDING, value);
    }

    public static int renderHighlight(AttrStore attrs, int type, int index, Color value) {
        // Stores the colour as an ARGB int, or null when no colour is given.
        return set(attrs, type, index, HIGHLIGHT, value != null ? value.getRGB() : null);
    }

    public static int renderLineColor(AttrStore attrs, int type, int index, Color value) {
        // Same encoding as the highlight: ARGB int or null.
        return set(attrs, type, index, LINE_COLOR, value != null ? value.getRGB() : null);
    }

    public static int renderPaint(AttrStore attrs, int type, int index, Paint value) {
        return set(attrs, type, index, PAINT, value);
    }

    public static int renderPattern(AttrStore attrs, int type, int index, int pattern) {
        int handle = attrs.newAttrSet(type);
        // Only the fill type and pattern are written; colours are left unset and read back as
        // null.
        attrs.putAttr(handle, FILL_TYPE, PATTERN_FILL);
        attrs.putAttr(handle, PATTERN, pattern);
        return attrs.commitEntry(handle, type, index);
    }

    /**
     * A picture or texture fill: the image source, how it is tiled, a tint and its alpha and the
     * offset of the tiles.
     */
    public static int renderImageTile(AttrStore attrs, int type, int index, int source, Color color, int tileWidth,
            int tileHeight, int alpha, int offsetX, int offsetY) {
        int handle = attrs.newAttrSet(type);
        attrs.putAttr(handle, FILL_TYPE, TEXTURE_FILL);
        attrs.putAttr(handle, TEXTURE_SOURCE, source);
        // Tile mode 2 when both tile sides are positive, otherwise 1.
        attrs.putAttr(handle, TILE_MODE, tileWidth > 0 && tileHeight > 0 ? 2 : 1);
        // Packs both offsets into one int, X in the high 16 bits and Y in the low 16; offsets 3
        // and 5 give 0x00030005, and a Y of -1 keeps only its low bits, 0xFFFF.
        attrs.putAttr(handle, TEXTURE_OPTIONS, (offsetX << 16) | (offsetY & 0xFFFF));
        if (color != null) {
            // A tint is written as an explicit colour, with slot -1 so readers use the RGB value.
            attrs.putAttr(handle, FORE_SLOT, -1);
            attrs.putAttr(handle, FORE_RGB, color.getRGB());
        }
        // Alpha is stored inverted as transparency: an alpha of 80 becomes 20.
        attrs.putAttr(handle, TRANSPARENCY, 100 - alpha);
        return attrs.commitEntry(handle, type, index);
    }

    /**
     * A gradient between two colours in the given direction.
     */
    public static int renderTwoColorFill(AttrStore attrs, int type, int index, int n, Color color1, int kind,
            Color color2, int angle, int focus, int alpha1, int alpha2) {
        int handle = attrs.newAttrSet(type);
        attrs.putAttr(handle, FILL_TYPE, GRADIENT_FILL);
        attrs.putAttr(handle, GRADIENT, angle);
        // Both slots are forced to -1 so each end colour is read from its RGB key even when a
        // scheme is passed; a null colour leaves its RGB key unset and that end reads as null.
        attrs.putAttr(handle, FORE_SLOT, -1);
        attrs.putAttr(handle, BACK_SLOT, -1);
        if (color1 != null) {
            attrs.putAttr(handle, FORE_RGB, color1.getRGB());
        }
        if (color2 != null) {
            attrs.putAttr(handle, BACK_RGB, color2.getRGB());
        }
        return attrs.commitEntry(handle, type, index);
    }

    /**
     * A gradient through several colour stops.
     */
    public static int renderMultiStop(AttrStore attrs, int type, int index, int n, Color[] colors, float[] fractions,
            int angle, int focus, int alpha1, int alpha2) {
        // Converts each stop to ARGB; the arrays are stored as given, so colours and fractions
        // must match by position.
        int[] rgb = new int[colors.length];
        for (int i = 0; i < rgb.length; i++) {
            rgb[i] = colors[i].getRGB();
        }
        int handle = attrs.newAttrSet(type);
        attrs.putAttr(handle, FILL_TYPE, GRADIENT_FILL);
        attrs.putAttr(handle, GRADIENT, angle);
        attrs.putAttr(handle, STOP_COLORS, rgb);
        attrs.putAttr(handle, STOP_FRACTIONS, fractions);
        // The first and last stops are copied into the fore and back keys so the two-colour
        // reading in getPaint still works; with three stops these are rgb[0] and rgb[2]. An empty
        // array writes neither, leaving no colour.
        if (colors.length > 0) {
            attrs.putAttr(handle, FORE_SLOT, -1);
            attrs.putAttr(handle, FORE_RGB, rgb[0]);
            attrs.putAttr(handle, BACK_SLOT, -1);
            attrs.putAttr(handle, BACK_RGB, rgb[rgb.length - 1]);
        }
        return attrs.commitEntry(handle, type, index);
    }

    /**
     * A two-colour pattern fill.
     */
    public static int renderTexture(AttrStore attrs, int type, int index, int pattern, int mode, Color fore, int n,
            Color back, int alpha) {
        int handle = attrs.newAttrSet(type);
        attrs.putAttr(handle, FILL_TYPE, PATTERN_FILL);
        // Unlike renderPattern, this also records the pattern mode and both colours, and like
        // renderImageTile stores transparency as 100 minus alpha.
        attrs.putAttr(handle, PATTERN, pattern);
        attrs.putAttr(handle, PATTERN_MODE, mode);
        attrs.putAttr(handle, FORE_SLOT, -1);
        attrs.putAttr(handle, BACK_SLOT, -1);
        if (fore != null) {
            attrs.putAttr(handle, FORE_RGB, fore.getRGB());
        }
        if (back != null) {
            attrs.putAttr(handle, BACK_RGB, back.getRGB());
        }
        attrs.putAttr(handle, TRANSPARENCY, 100 - alpha);
        return attrs.commitEntry(handle, type, index);
    }
}
