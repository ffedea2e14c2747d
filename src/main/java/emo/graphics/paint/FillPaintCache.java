/*
 * Caches the Paint, fill colour and gradient colour that FillStyleUtil computes for one cell of an
 * AttrStore, and routes style writes through setters so these caches are marked stale when
 * attributes change. Most render* methods set all three dirty flags and then write the attribute,
 * either through FillStyleUtil, through AttrStore.setAttr, or through a newAttrSet, putAttr and
 * commitEntry sequence. getPaint, getColor and getGradientColor each keep their own mode, owner
 * key, cell coordinates and dirty flag. Any mismatch, or FillStyleUtil.isChanged reporting a
 * change, forces a recompute; otherwise the cached value is returned. getPaint also adapts a
 * cached TexturePaint or ResizablePaint to new bounds, and mostly reloads or regenerates the image
 * when the new bounds are larger than those it was built for.
 */
package emo.graphics.paint;

import emo.text.font.table.FontFamilyTable;
import emo.chart.model.ChartInfo;
import emo.image.util.ImageUtil;
import emo.shape.fill.GradientStops;
import emo.shape.fill.ResizablePaint;
import emo.doc.AttrStore;
import emo.doc.TextValue;
import emo.ss.model.fill.FillMode;

import java.awt.Color;
import java.awt.Paint;
import java.awt.Rectangle;
import java.awt.Shape;
import java.awt.TexturePaint;
import java.awt.image.BufferedImage;
import java.util.ArrayList;

public class FillPaintCache {

	/**
	 * Read only as fillMode == 1, which getPaint passes to FillStyleUtil.getPaint; changed through
	 * setFillMode.
	 */
	private int fillMode;

	/**
	 * Mode and cell that getPaint last saw. Starting at -1 makes the first call miss unless the
	 * caller itself passes -1.
	 */
	private int cachedMode = -1, cachedX = -1, cachedY = -1;

	/**
	 * Rectangle the cached paint was last built for. A zero width or height sends getPaint down
	 * its early-return path instead of the texture logic.
	 */
	private int boundsX, boundsY, boundsWidth, boundsHeight;

	/**
	 * Owner key of the cached paint, compared with equals; null on both sides counts as a match.
	 */
	private ChartInfo paintKey;

	/**
	 * Starts false, so the first getPaint call misses only through the -1 sentinels; cleared only
	 * after getPaint recomputes.
	 */
	private boolean dirty;

	private Paint paint;

	private ChartInfo colorKey;

	/**
	 * Same role as cachedMode, cachedX and cachedY, but read and written by getColor.
	 */
	private int colorMode = -1, colorX = -1, colorY = -1;

	private boolean colorDirty;

	private Color colorCache;

	private ChartInfo gradientKey;

	/**
	 * Same role again, used only by getGradientColor.
	 */
	private int gradientMode = -1, gradientX = -1, gradientY = -1;

	private boolean gradientDirty;

	private Color gradientCache;

	/**
	 * The int returned by the store or FillStyleUtil is passed back unchanged; the dirty flags are
	 * set before the write, so they are set even if the write has no effect.
	 */
	public int renderWithFlag(AttrStore attrs, int rowLimit, int colLimit, boolean value) {
        dirty = true;
        colorDirty = true;
        gradientDirty = true;
		return FillStyleUtil.renderWithFlag(attrs, rowLimit, colLimit, value);
	}

	public boolean cacheIfUnchanged(AttrStore attrs, int rowLimit, int colLimit) {
		// When FillStyleUtil reports false, the cell is recorded for the paint and colour caches
		// but not for the gradient cache. The next getPaint or getColor on that cell is then not
		// invalidated by a coordinate mismatch, though isChanged is still checked.
		boolean result = FillStyleUtil.cacheIfUnchanged(attrs, rowLimit, colLimit);
		if (!result) {
			this.cachedX = rowLimit;
			this.cachedY = colLimit;
			colorX = this.cachedX;
			colorY = this.cachedY;
		}
		return result;
	}

	public int renderRegion(AttrStore attrs, int rowLimit, int colLimit, int value) {
		// Invalidates only when FillStyleUtil.cacheIfUnchanged is true and the fill flag is 0; in
		// all other cases the region is written with the caches left as they were.
		if (FillStyleUtil.cacheIfUnchanged(attrs, rowLimit, colLimit) && FillStyleUtil.getFlag(attrs, rowLimit, colLimit) == 0) {
	        dirty = true;
	        colorDirty = true;
	        gradientDirty = true;
		}
		return FillStyleUtil.renderRegion(attrs, rowLimit, colLimit, value);
	}

	public int renderOpacity(AttrStore attrs, int rowLimit, int colLimit, int value) {
        dirty = true;
        colorDirty = true;
        gradientDirty = true;
		return attrs.setAttr(rowLimit, colLimit, -231, value);
	}

	public int renderBoolean(AttrStore attrs, int rowLimit, int colLimit, boolean value) {
        dirty = true;
        colorDirty = true;
        gradientDirty = true;
		return FillStyleUtil.renderBoolean(attrs, rowLimit, colLimit, value);
	}

	public int renderInset(AttrStore attrs, int rowLimit, int colLimit, int value) {
        dirty = true;
        colorDirty = true;
        gradientDirty = true;
		return FillStyleUtil.renderInset(attrs, rowLimit, colLimit, value);
	}

	public int renderFillColor(AttrStore attrs, int rowLimit, int colLimit, Color value) {
        dirty = true;
        colorDirty = true;
        gradientDirty = true;
		return FillStyleUtil.setColor(attrs, rowLimit, colLimit, value);
	}

	public int renderStroke(AttrStore attrs, int rowLimit, int colLimit, int value) {
        dirty = true;
        colorDirty = true;
        gradientDirty = true;
		return attrs.setAttr(rowLimit, colLimit, -228, value);
	}

	public int renderShadow(AttrStore attrs, int rowLimit, int colLimit, int value) {
        dirty = true;
        colorDirty = true;
        gradientDirty = true;
		return attrs.setAttr(rowLimit, colLimit, -226, value);
	}

	public int renderBackColor(AttrStore attrs, int rowLimit, int colLimit, Color backColor) {
        dirty = true;
        colorDirty = true;
        gradientDirty = true;
		// A null colour writes nothing and returns colLimit, although the caches have already been
		// marked dirty.
		if (backColor != null) {
			int handle = attrs.newAttrSet(-1);
			// Both entries go into one attribute set and one commit. The -226 key that
			// renderShadow writes on its own is set to -1 here, alongside the packed ARGB value
			// from getRGB.
			attrs.putAttr(handle, -226, -1);
			attrs.putAttr(handle, -208, backColor.getRGB());
			return attrs.commitEntry(handle, rowLimit, colLimit);
		}
		return colLimit;
	}

	public int renderOutline(AttrStore attrs, int rowLimit, int colLimit, int value) {
        dirty = true;
        colorDirty = true;
        gradientDirty = true;
		return attrs.setAttr(rowLimit, colLimit, -207, value);
	}

	public int renderForeColor(AttrStore attrs, int rowLimit, int colLimit, int value) {
        dirty = true;
        colorDirty = true;
        gradientDirty = true;
		return attrs.setAttr(rowLimit, colLimit, -225, value);
	}

	public int renderTextColor(AttrStore attrs, int rowLimit, int colLimit, Color textColor) {
        dirty = true;
        colorDirty = true;
        gradientDirty = true;
		if (textColor != null) {
			int handle = attrs.newAttrSet(-1);
			// Same pairing as renderBackColor, here using the -225 key that renderForeColor writes
			// on its own.
			attrs.putAttr(handle, -225, -1);
			attrs.putAttr(handle, -206, textColor.getRGB());
			return attrs.commitEntry(handle, rowLimit, colLimit);
		}
		return colLimit;
	}

	public int renderGradient(AttrStore attrs, int rowLimit, int colLimit, int direction) {
        dirty = true;
        colorDirty = true;
        gradientDirty = true;
		float[] fractions = null;
		int[] colors = null;
		// Custom stops: direction 100 asks for 1 stop and 102 for 3. The list that getCustomStops
		// fills decides how many colours are actually stored.
		if (direction >= 100) {
			// 自定义渐变
			int count = direction - 100 + 1;
			ArrayList list = new ArrayList();
			fractions = GradientStops.getCustomStops(count, list);
			count = list.size();
			colors = new int[count];
			for (int j = 0; j < count; j++) {
				Color temp = (Color) list.get(j);
				colors[j] = temp.getRGB();
			}
		} else if (direction != -1) {		// 非默认渐变
			ArrayList array = new ArrayList();
			fractions = GradientStops.getPresetStops(direction + 1, array);
			int len = array.size();
			colors = new int[len];
			for (int i = 0; i < len; i++) {
				Color temp = (Color) array.get(i);
				colors[i] = temp.getRGB();
			}
		} 
		// The argument matches the number of entries put below: 1 with only the direction, 3 with
		// colours and fractions.
		int handle = attrs.newAttrSet(colors == null ? 1 : 3);
		attrs.putAttr(handle, -227, direction);
		if (colors != null) {
			// Colours go in as packed ARGB ints and fractions as the float array from
			// GradientStops, each with its own type tag.
			attrs.putAttr(handle, 112, colors, 536870967);
			attrs.putAttr(handle, 99, fractions, 536870968);
		}
		
		
		return attrs.commitEntry(handle, rowLimit, colLimit);
	}

	public int renderDash(AttrStore attrs, int rowLimit, int colLimit, int value) {
        dirty = true;
        colorDirty = true;
        gradientDirty = true;
		return attrs.setAttr(rowLimit, colLimit, -223, value);
	}

	public int renderPattern(AttrStore attrs, int rowLimit, int colLimit, int value) {
        dirty = true;
        colorDirty = true;
        gradientDirty = true;
		return FillStyleUtil.renderPattern(attrs, rowLimit, colLimit, value);
	}

	public int renderGlyph(AttrStore attrs, int rowLimit, int colLimit, int value) {
        dirty = true;
        colorDirty = true;
        gradientDirty = true;
		return FillStyleUtil.renderGlyph(attrs, rowLimit, colLimit, value);
	}

    public int renderFontFamily(AttrStore attrs, int rowLimit, int colLimit, int family) {
        dirty = true;
        colorDirty = true;
        gradientDirty = true;
        
        // The style argument equals the number of entries put: 6 for a family index inside the
        // table, 4 outside it.
        int style = 6;
        int glyph = 0;
        int index = 0;
        if (family < 0 || family >= 32) {
            style = 4;
        }
        
        int handle = attrs.newAttrSet(style);
        attrs.putAttr(handle, -233, 1);
        attrs.putAttr(handle, -480, glyph);
        attrs.putAttr(handle, -104, index);
        // The bounds check guards the FontFamilyTable.names lookup, so out-of-range families store
        // no font name.
        if (family >= 0 && family < 32) {
            attrs.putAttr(handle, -231, 1);
            String s = FontFamilyTable.names[family];
            attrs.putAttr(handle, 117, s, 536870966);
        }
        // The raw family value is stored even when it is outside 0..31.
        attrs.putAttr(handle, -220, family);
        
        return attrs.commitEntry(handle, rowLimit, colLimit);
    }
	    

	public int renderFontName(AttrStore attrs, int rowLimit, int colLimit, String value) {
		// Unlike most setters here, this leaves all three dirty flags as they are.
		return attrs.setAttr(rowLimit, colLimit, 117, value, 536870966);
	}

	public int renderText(AttrStore attrs, int rowLimit, int colLimit, String value) {
        dirty = true;
        colorDirty = true;
        gradientDirty = true;
        // The string is wrapped in a TextValue before storing; renderLabel does the same under key
        // 168.
        return attrs.setAttr(rowLimit, colLimit, 169, new TextValue(value), 536870979);
	}

	public int renderMargin(AttrStore attrs, int rowLimit, int colLimit, int value) {
        dirty = true;
        colorDirty = true;
        gradientDirty = true;
		return FillStyleUtil.renderMargin(attrs, rowLimit, colLimit, value);
	}

	public int renderAlign(AttrStore attrs, int rowLimit, int colLimit, int value) {
        dirty = true;
        colorDirty = true;
        gradientDirty = true;
		return attrs.setAttr(rowLimit, colLimit, -218, value);
	}

	public int renderHighlight(AttrStore attrs, int rowLimit, int colLimit, Color value) {
        dirty = true;
        colorDirty = true;
        gradientDirty = true;
		return FillStyleUtil.renderHighlight(attrs, rowLimit, colLimit, value);
	}

	public int renderLineWidth(AttrStore attrs, int rowLimit, int colLimit, int value) {
        dirty = true;
        colorDirty = true;
        gradientDirty = true;
		return attrs.setAttr(rowLimit, colLimit, -216, value);
	}

	public int renderLineColor(AttrStore attrs, int rowLimit, int colLimit, Color value) {
        dirty = true;
        colorDirty = true;
        gradientDirty = true;
		return FillStyleUtil.renderLineColor(attrs, rowLimit, colLimit, value);
	}

	public int renderLabel(AttrStore attrs, int rowLimit, int colLimit, String value) {
        dirty = true;
        colorDirty = true;
        gradientDirty = true;
        return attrs.setAttr(rowLimit, colLimit, 168, new TextValue(value), 536870979);
	}

	public int renderPadding(AttrStore attrs, int rowLimit, int colLimit, int value) {
        dirty = true;
        colorDirty = true;
        gradientDirty = true;
		return FillStyleUtil.renderPadding(attrs, rowLimit, colLimit, value);
	}

	public int renderFlag(AttrStore attrs, int rowLimit, int colLimit, boolean value) {
		// Stores true as 1 and false as 0, without touching the dirty flags.
		return attrs.setAttr(rowLimit, colLimit, -213, value ? 1 : 0);
	}

	public int renderPaint(AttrStore attrs, int rowLimit, int colLimit, Paint value) {
        dirty = true;
        colorDirty = true;
        gradientDirty = true;
		return FillStyleUtil.renderPaint(attrs, rowLimit, colLimit, value);
	}

	public int renderImageTile(AttrStore attrs, int rowLimit, int colLimit, int startCol, Color color, int tileWidth, int tileHeight,
	        int alpha, int offsetX, int offsetY) {
        dirty = true;
        colorDirty = true;
        gradientDirty = true;
		return FillStyleUtil.renderImageTile(attrs, rowLimit, colLimit, startCol, color, tileWidth, tileHeight, alpha, offsetX, offsetY);
	}

	public int renderTwoColorFill(AttrStore attrs, int rowLimit, int colLimit, int n1, Color color1, int type, Color color2,
	        int angle, int focus, int alpha1, int alpha2) {
        dirty = true;
        colorDirty = true;
        gradientDirty = true;
		return FillStyleUtil.renderTwoColorFill(attrs, rowLimit, colLimit, n1, color1, type, color2, angle, focus, alpha1, alpha2);
	}

	public int renderMultiStop(AttrStore attrs, int rowLimit, int colLimit, int n, Color[] colors, float[] fractions, int angle,
	        int focus, int alpha1, int alpha2) {
        dirty = true;
        colorDirty = true;
        gradientDirty = true;
		return FillStyleUtil.renderMultiStop(attrs, rowLimit, colLimit, n, colors, fractions, angle, focus, alpha1, alpha2);
	}

	public int renderTexture(AttrStore attrs, int rowLimit, int colLimit, int n1, int n2, Color color1, int n, Color color2, int alpha) {
        dirty = true;
        colorDirty = true;
        gradientDirty = true;
		return FillStyleUtil.renderTexture(attrs, rowLimit, colLimit, n1, n2, color1, n, color2, alpha);
	}
	
	/**
	 * 获取图形属性 Paint
	 */
	public Paint getPaint(AttrStore attrs, int rowLimit, int colLimit) {
		return getPaint(attrs, rowLimit, colLimit, null);
	}

	/**
	 * 获取图形属性 Paint
	 */
	public Paint getPaint(AttrStore attrs, int rowLimit, int colLimit, Shape bounds) {
		// Defaults: not opaque, no owner key, mode 0, not absolute, style 0.
		return getPaint(attrs, rowLimit, colLimit, bounds, false, null, 0, false, 0);
	}

	/**
	 * 获取图形属性 Paint
	 */
	public Paint getPaint(AttrStore attrs, int rowLimit, int colLimit, Shape bounds, boolean absolute) {
		return getPaint(attrs, rowLimit, colLimit, bounds, false, null, 0, absolute, 0);
	}

	/**
	 * 获取图形属性 Paint
	 */
	public Paint getPaint(AttrStore attrs, int rowLimit, int colLimit, Shape bounds, boolean opaque, ChartInfo ownerKey,
			int mode, boolean absolute, int style) {
		// Adds inPrint = false.
		return this.getPaint(attrs, rowLimit, colLimit, bounds, opaque, ownerKey, mode, absolute, style, false);
	}
	
	/**
	 * 获取图形属性 Paint
	 */
	public Paint getPaint(AttrStore attrs, int rowLimit, int colLimit, Shape bounds, boolean opaque, ChartInfo ownerKey,
			int mode, boolean absolute, int style, boolean inPrint) {

		// When already dirty, neither paintKey nor cachedMode is updated here, so they keep the
		// values from the last call that detected a change itself.
		if (dirty || cachedMode == mode) {
			if (!dirty && (paintKey != null || ownerKey != null)
					&& (paintKey == null || ownerKey == null || !paintKey.equals(ownerKey))) {
				dirty = true; // 被引用对象变了
				paintKey = ownerKey;
				cachedMode = mode;
			}
		} else {
			// A mode change invalidates the cache and records both the new mode and the owner key.
			dirty = true;
			cachedMode = mode;
			paintKey = ownerKey;
		}

		// Moving to another cell, or the store reporting the cell changed, invalidates the cache.
		// The cell is recorded either way.
		if (!dirty && (cachedX != rowLimit || cachedY != colLimit
				|| FillStyleUtil.isChanged(attrs, rowLimit, colLimit))) {
			dirty = true; // the cell changed
		}
		cachedX = rowLimit;
		cachedY = colLimit;

		Rectangle rect = null;
		// A Rectangle argument is used as is, not copied, so later branches hand the caller's own
		// object to TexturePaint, setBounds and fitToImage.
		if(bounds == null) {
			rect = null;
		} else if(bounds instanceof Rectangle) {
			rect = (Rectangle)bounds;
		} else {
			rect = bounds.getBounds();
		}

		int flag = FillStyleUtil.getFlag(attrs, rowLimit, colLimit);

		// The early null return happens before any recompute, so the dirty flag survives and the
		// next allowed call still rebuilds.
		if ((flag == 1 || flag == 3) && ImageUtil.isImageFillSuppressed()){
			return null;
		}
		
		// A full rebuild records the bounds only when a rect was given; with null bounds the old
		// size stays.
		if (dirty) {
			this.paint = FillStyleUtil.getPaint(attrs, rowLimit, colLimit, bounds, opaque, ownerKey, mode, absolute,
					style, fillMode == 1, false, inPrint);
			dirty = false;
			if (rect != null) {
				boundsX = rect.x;
				boundsY = rect.y;
				boundsWidth = rect.width;
				boundsHeight = rect.height;
			}
			return this.paint;
		}

		// Reached only on a cache hit. The cached paint is replaced by solid black for style 2, or
		// solid white otherwise, and later hits return that colour.
		if (mode == 2 || mode == FillMode.NO_FILL) {
			this.paint = style == 2 ? Color.black : Color.white;
			return this.paint;
		}
		// With no paint, no rect or no recorded size, nothing can be compared. A ResizablePaint
		// only gets the new rect when no size is recorded, and the stored bounds stay zero.
		if (this.paint == null || rect == null || boundsWidth == 0 || boundsHeight == 0) {
			if (this.paint != null && rect != null && (boundsWidth == 0 || boundsHeight == 0)
					&& this.paint instanceof ResizablePaint) {
				ResizablePaint rp = (ResizablePaint) this.paint;
				rp.setBounds(rect);
				this.paint = rp;
			}
			return this.paint;
		}

		// Tile mode is read only for flag 3 and stays 0 for flags 0 and 1.
		int blockType = 0;
		if (flag == 3) {
			blockType = FillStyleUtil.getTileMode(attrs, rowLimit, colLimit);
		}
		if (paint instanceof TexturePaint && (flag == 0 || flag == 1 || flag == 3)) {
			if (rect.x == boundsX && rect.y == boundsY && rect.width == boundsWidth && rect.height == boundsHeight) {
				return this.paint;
			}
			TexturePaint oldPaint = (TexturePaint) this.paint;
			if (rect.x == boundsX && rect.y == boundsY && rect.width == boundsWidth
					&& rect.height == boundsHeight) {
				return this.paint;
			} else if (rect.width <= boundsWidth && rect.height <= boundsHeight) {
				BufferedImage image = oldPaint.getImage();
				// Only x and y are updated, so the recorded size stays the larger one and later
				// smaller rects keep taking this reuse branch.
				if (flag == 1 || (flag == 3 && blockType == 1)) {
					boundsX = rect.x;
					boundsY = rect.y;
					this.paint = FillStyleUtil.createStretchPaint(image, rect);
					return this.paint;
				} else if (blockType == 2) {
					boundsX = rect.x;
					boundsY = rect.y;
					boundsWidth = rect.width;
					boundsHeight = rect.height;
					Rectangle rect2 = new Rectangle(boundsX, boundsY, boundsWidth, boundsHeight);
					rect2 = FillStyleUtil.fitToImage(rect2, image);
					this.paint = new TexturePaint(image, rect2);
					return this.paint;
				}
				// Other cases re-anchor the same image at the new rect; the bounds are recorded
				// below, so the recorded size shrinks.
				this.paint = new TexturePaint(image, rect);
			} else {
				// Example: recorded 100x50 and new rect 120x40. The width is larger, so the image
				// is regenerated or reloaded here.
				if (flag == 0 || flag == 1 || (flag == 3 && blockType == 1)) {
					if (flag == 0) {
						// Flag 0 renders a fresh fill image for the current bounds and tiles it
						// exactly over rect.
						BufferedImage img = FillStyleUtil.renderFillImage(attrs, rowLimit, colLimit, bounds, ownerKey, mode, false);
						this.paint = new TexturePaint(img, rect);
					} else {
						BufferedImage image = null;
						if (flag == 1) {
							image = FillStyleUtil.getPictureImage(attrs, rowLimit, colLimit);
						} else if (flag == 3) {
							image = FillStyleUtil.loadTextureImage(FillStyleUtil.getTextureSource(attrs, rowLimit, colLimit), FillStyleUtil.getTextureOptions(attrs,
									rowLimit, colLimit));
						}
						// If no image could be loaded, the previous paint is kept, but the bounds
						// are still updated below.
						if (image != null) {
							// Mode 1 first copies the image into a new TYPE_4BYTE_ABGR image
							// before stretching it.
							if (mode == 1) {
								// Mode 1 first copies the image into a new TYPE_4BYTE_ABGR image
								// of the same size and then stretches it.
								BufferedImage bufferedImage = new BufferedImage(image.getWidth(), image.getHeight(), BufferedImage.TYPE_4BYTE_ABGR);
								image = ImageUtil.convertImage(image, bufferedImage, true);
								this.paint = FillStyleUtil.createStretchPaint(image, rect);
							} else {
								this.paint = FillStyleUtil.createStretchPaint(image, rect);
							}
						}
					}
				} else {
					// Tiled textures, flag 3 with a tile mode other than 1, reload the texture
					// from its source and options.
					BufferedImage image = FillStyleUtil.loadTextureImage(FillStyleUtil.getTextureSource(attrs, rowLimit, colLimit), FillStyleUtil
							.getTextureOptions(attrs, rowLimit, colLimit));
					if (image != null) {
						Rectangle rect2 = rect;
						// A copy is made only when fitToImage will be applied, so the caller's
						// rect is not passed to it.
						if (blockType == 2) {
							rect2 = new Rectangle(rect.x, rect.y, rect.width, rect.height);
						}
						if (blockType == 2) {
							rect2 = FillStyleUtil.fitToImage(rect2, image);
						}
						// If the fitted anchor still fits the recorded size, the old paint's image
						// is reused and the freshly loaded one is dropped.
						if (rect2.width <= boundsWidth && rect2.height <= boundsHeight) {
							this.paint = new TexturePaint(oldPaint.getImage(), rect2);
						} else {
							if (mode == 1) {
								BufferedImage bufImage = new BufferedImage(image.getWidth(), image.getHeight(), BufferedImage.TYPE_4BYTE_ABGR);
								bufImage = ImageUtil.convertImage(image, bufImage, true);
								this.paint = FillStyleUtil.createTilePaint(bufImage, rect2);
							} else {
								this.paint = FillStyleUtil.createTilePaint(image, rect2);
							}
						}
					}
				}
			}
			// The recorded bounds now match the rect the paint was last adapted to, including when
			// the reuse branch re-anchored the image.
			boundsX = rect.x;
			boundsY = rect.y;
			boundsWidth = rect.width;
			boundsHeight = rect.height;
			return this.paint;
		} else if (this.paint instanceof ResizablePaint) {
			ResizablePaint rp = (ResizablePaint) this.paint;
			rp.setBounds(rect);
			this.paint = rp;
		}
		return this.paint;
	}

	public Color getColor(AttrStore attrs, int rowLimit, int colLimit, ChartInfo ownerKey, int mode, int style) {
		// A mode change records only the mode. The owner key is recorded on a later call with the
		// same mode if it still differs.
		if (colorMode != mode) {
			colorDirty = true;
			colorMode = mode;
		} else if ((colorKey != null || ownerKey != null)
				&& (colorKey == null || ownerKey == null || !colorKey.equals(ownerKey))) {
			colorDirty = true;
			colorKey = ownerKey;
		}

		// As in getPaint, the coordinates are recorded even when nothing else changed.
		if (!colorDirty && (colorX != rowLimit || colorY != colLimit
				|| FillStyleUtil.isChanged(attrs, rowLimit, colLimit))) {
			colorDirty = true; // the cell changed
		}
		colorX = rowLimit;
		colorY = colLimit;

		if (!colorDirty) {
			return colorCache;
		} else {
			colorDirty = false;
			// The recomputed colour is cached even when it is null, and a null is then returned
			// from later hits.
			colorCache = FillStyleUtil.getColor(attrs, rowLimit, colLimit, ownerKey, mode, style);
			return colorCache;
		}
	}

	public Color getGradientColor(AttrStore attrs, int rowLimit, int col, ChartInfo ownerKey, int mode) {
		// Same invalidation rules as getColor, applied to the gradient fields.
		if (gradientMode != mode) {
			gradientDirty = true;
			gradientMode = mode;
		} else if ((gradientKey != null || ownerKey != null)
				&& (gradientKey == null || ownerKey == null || !gradientKey.equals(ownerKey))) {
			gradientDirty = true;
			gradientKey = ownerKey;
		}

		if (!gradientDirty && (gradientX != rowLimit || gradientY != col
				|| FillStyleUtil.isChanged(attrs, rowLimit, col))) {
			gradientDirty = true; // the cell changed
		}
		gradientX = rowLimit;
		gradientY = col;

		if (!gradientDirty) {
			return gradientCache;
		} else {
			gradientDirty = false;
			gradientCache = FillStyleUtil.getGradientColor(attrs, rowLimit, col, ownerKey, mode);
			return gradientCache;
		}
	}

	/**
	 * Marks all three caches stale without dropping the cached values or the recorded keys, modes
	 * and cells.
	 */
	public void invalidate() {
		dirty = true;
		colorDirty = true;
		gradientDirty = true;
	}

	public void setFillMode(int mode) {
		// Only the paint cache is invalidated, since only getPaint reads fillMode; setting the
		// same mode again changes nothing.
		if (fillMode != mode) {
			fillMode = mode;
			dirty = true;
		}
	}

	/**
	 * Clears the cached values and keys and marks every cache dirty, but not the stored cell and mode.
	 */
	public void reset() {
		invalidate();
		this.paintKey = null;
		this.paint = null;

		this.colorKey = null;
		this.colorCache = null;

		this.gradientKey = null;
		this.gradientCache = null;
	}

}
