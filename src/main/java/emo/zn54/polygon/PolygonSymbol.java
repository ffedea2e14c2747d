/*
 * Projects a polygon's 3D points into 2D screen pixels, caches them as a closed GeneralPath, and
 * paints that path with chart fill and border attributes. The constructor and update both store
 * the points and view mapping, then rebuild the path, so the path always matches the latest
 * points. drawWithOptions chooses a fill paint from the border code, fill type, fill mode and
 * style code, fills the path, and may then outline it, restoring the caller's colour and paint.
 * The class also computes an average point, a depth orientation test, a direction weight and a
 * click hit test.
 */
package emo.zn54.polygon;

import emo.image.convert.PaintConverter;
import emo.ebeans.Env;
import emo.graphics.arrow.TransformHelper;
import emo.graphics.paint.FillPainter;
import emo.graphics.ColorUtil;
import emo.doc.AngleUnit;
import emo.doc.AttrStore;
import emo.ss.model.ColorPalette;
import emo.layout.core.RenderMode;
import emo.printing.dialog.PrintSettings;
import emo.chart.geom.Point3D;
import emo.chart.render.BorderPainter;
import emo.doc.model.AttributeHelper;
import emo.chart.util.Palette;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Paint;
import java.awt.Point;
import java.awt.Shape;
import java.awt.geom.AffineTransform;
import java.awt.geom.GeneralPath;

public class PolygonSymbol {
	/**
	 * Held by reference, not copied, so the caller's array is shared. Each point supplies model
	 * X/Y/Z for computeCentroid and view X/Y for the path.
	 */
	private Point3D[] points;
	
	/**
	 * Used as the fill only when preferFillColor is set or the border code -9 branch falls
	 * through. It is never derived here.
	 */
	private Color fillColor;
	private Color borderColor;
	/**
	 * Screen position of the view origin. scale multiplies view coordinates before they are offset
	 * from it.
	 */
	private double originX;
	private double originY;
	private double scale;
	/**
	 * Cached and mutated in place, so every caller of computeCentroid gets the same instance.
	 */
	private Point3D centroid;
	
	private GeneralPath path;
	
	public PolygonSymbol(Point3D[] points, double originX, double originY, double scale) {
		this.points = points;
		this.originX = originX;
		this.originY = originY;
		this.scale = scale;
		buildPath();
	}

	public void update(Point3D[] points, double originX, double originY, double scale) {
		this.points = points;
		this.originX = originX;
		this.originY = originY;
		this.scale = scale;
		buildPath();
	}
	
	/**
	 * Screen Y grows downward, so view Y is subtracted. For example, originY 100, viewY 2 and
	 * scale 10 give 80. The int casts truncate each vertex to whole pixels. At least one point is
	 * needed, because index 0 is read unconditionally.
	 */
	private void buildPath() {
		int length = points.length;
		
		double[] viewXs = new double[length];
		double[] viewYs = new double[length];
		for (int i = 0; i < length; i++) {
			viewXs[i] = (int) (originX + points[i].getViewX() * scale);
			viewYs[i] = (int) (originY - points[i].getViewY() * scale);
		}
		
		path = new GeneralPath();
		path.moveTo((float) viewXs[0], (float) viewYs[0]);
		
		int layerIndex = 1;
		while (layerIndex < length) {
			path.lineTo((float) viewXs[layerIndex], (float) viewYs[layerIndex]);
			layerIndex++;
		}
		
		path.closePath();
	}
	
	/**
	 * Same as drawWithOptions with preferFillColor false.
	 */
	public void draw(AngleUnit unit, int layerIndex, Graphics g, int styleCode, int borderCode, int fillCode,
			int patternId, boolean isPrinter, int top, int refStyle, float scaleX, float scaleY, boolean drawEdges) {
		drawWithOptions(unit, layerIndex, g, styleCode, borderCode, fillCode, patternId, isPrinter, top, refStyle,
				scaleX, scaleY, drawEdges, false);
	}

	public void drawWithOptions(AngleUnit unit, int layerIndex, Graphics g, int styleCode, int borderCode, int fillCode,
			int patternId, boolean isPrinter, int top, int refStyle, float scaleX, float scaleY, boolean drawEdges,
			boolean preferFillColor) {
		Graphics2D g2d = (Graphics2D) g;
		Color savedColor = g2d.getColor();
		Paint savedPaint = g2d.getPaint();
		
		float scaleFactor = 1.0f;
		boolean scaled = false;
		// For printer output, the factor is 72 divided by the printer dpi; at 300 dpi it is 0.24.
		// The graphics are scaled by 1/0.24 while the shape is scaled by 0.24, so the net size
		// stays scaleX by scaleY.
		if (isPrinter && Env.osType != 1) {
			scaleFactor = 72.0f / PrintSettings.dpi[0];
			scaled = true;
		}
		
		AttrStore attr = unit.getParent().getAttributes().getAttrStore();
		int rs = FillPainter.getFillType(attr, 268435479, fillCode);
		// A fill mode of 1 skips filling entirely. Mode 0 selects the plain colour branches below.
		int tr = AttributeHelper.getFillMode(unit, 268435479, fillCode, 30 - 240);
		// 填充图形
		if (tr != 1) {
		float copyScaleX = scaleX;
		float copyScaleY = scaleY;
		if (scaled) { // 在对图形放大缩小之后重新设置比例因子
			g2d.scale(1 / scaleFactor, 1 / scaleFactor);
			copyScaleX *= scaleFactor;
			copyScaleY *= scaleFactor;
		}
		
			Shape shape = path;
			// Without any scaling, the cached path is filled as is.
			if (scaleX != 1 || scaleY != 1 || scaled) { // 对图形进行放大缩小
				AffineTransform transform = TransformHelper.getTransform();
				transform.setToScale(copyScaleX, copyScaleY);
				shape = transform.createTransformedShape(path);
				transform.setToScale(-copyScaleX, -copyScaleY);
			}
			
			Paint paint;
			// 获得该多边形的背景填充色的RGB值

			if (borderCode == -9) {
				if (rs != Integer.MAX_VALUE && rs != -1) {
					if (preferFillColor) {
						paint = this.fillColor;
					} else {
						paint = FillPainter.createPaint(attr, 268435479, fillCode, shape, false, null,
								top == RenderMode.NORMAL ? 0 : top);
					}
				} else if (styleCode != -1 && top == RenderMode.NORMAL && (rs == Integer.MAX_VALUE || rs == -1)
						&& tr == 0) {
					// styleCode is reduced modulo 19. Remainder 0 gives white and 18 gives black.
					// Others, such as 40 giving 2, mix Palette.colors[2] with black and white.
					if (styleCode % 19 == 0) {
						paint = Color.WHITE;
					} else if (styleCode % 19 == 18) {
						paint = Color.BLACK;
					} else {
						paint = ColorUtil.mixColor(Palette.colors[styleCode % 19], Color.black, Color.WHITE);
					}
				} else {
					paint = this.fillColor;
				}
			} else if ((borderCode == -4 || borderCode == -13) && fillCode == -1) {
				if (borderCode == -13) {
					// Each channel of light gray (192) is halved to 96 for code -13.
					paint = ColorPalette.getColor(Color.LIGHT_GRAY.getRed() / 2, Color.LIGHT_GRAY.getGreen() / 2, Color.LIGHT_GRAY.getBlue() / 2);
				} else {
					paint = Color.LIGHT_GRAY;
				}
			} else {
				if (tr == 0) {
					if (borderCode == -11) {
						paint = ColorPalette.getColor(128, 128, 128);
					} else {
						paint = Color.WHITE;
					}
				} else {
					paint = FillPainter.createPaint(attr, 268435479, fillCode, shape, false, null, top == RenderMode.NORMAL ? 0 : top);
					// This assumes createPaint returned a Color, because the cast reads its
					// channels to halve them.
					if (borderCode == -13 && paint != null && (rs == Integer.MAX_VALUE || rs == -1)
							&& AttributeHelper.getAttribute(unit, layerIndex, 262144, 69) == -1) {
						paint = ColorPalette.getColor(((Color) paint).getRed() / 2, ((Color) paint).getGreen() / 2,
								((Color) paint).getBlue() / 2);
					}
				}
			}
			if (paint == null) {
				paint = Color.WHITE;
			}
			// Render modes above 90 pass the paint through PaintConverter before it is used.
			if (top > 90) {
				paint = PaintConverter.convertPaint(paint);
			}
			g2d.setPaint(paint);
			g2d.fill(shape);
			
			// Undoes the printer rescale so the edge step starts from the caller's transform.
			if (scaled) { // 设置回来
				g2d.scale(scaleFactor, scaleFactor);
			}
		}
		
		if (drawEdges) {
			// This early return must restore colour and paint itself, because it skips the restore
			// at the end.
			if (borderCode == -9 && patternId == -1 && refStyle == 1) {
				g2d.setColor(savedColor);
				g2d.setPaint(savedPaint);
				return;
			}
			// 若需要，对图形进行缩放后再绘制边框
			boolean copyScale = BorderPainter.needsRescale(unit, patternId, scaled);
			float copyScaleX = scaleX, copyScaleY = scaleY;
			Shape shape = path;
			if (copyScale) {
				g2d.scale(1 / scaleFactor, 1 / scaleFactor);
				copyScaleX *= scaleFactor;
				copyScaleY *= scaleFactor;
			}
			
			if (scaleX != 1 || scaleY != 1 || copyScale) { // 对图形进行放大缩小
				AffineTransform transform = TransformHelper.getTransform();
				transform.setToScale(copyScaleX, copyScaleY);
				shape = transform.createTransformedShape(path);
				transform.setToScale(-copyScaleX, -copyScaleY);
			}
			BorderPainter.drawBorder(unit, patternId, g, shape, isPrinter, top, copyScaleX);
			if (copyScale) {
				g2d.scale(scaleFactor, scaleFactor);
			}
		}
		
		g2d.setColor(savedColor);
		g2d.setPaint(savedPaint);
	}
	
	/**
	 * Draws only the styled outline, with no fill and no printer rescale. The graphics colour and
	 * paint are left as BorderPainter sets them.
	 */
	public void drawScaled(AngleUnit unit, int layerIndex, Graphics g, int styleCode, int borderCode,
			int patternId, boolean isPrinter, int top, int refStyle, float scaleX, float scaleY) {
		Shape shape = path;
		if (scaleX != 1 || scaleY != 1) { // 对图形进行放大缩小
			AffineTransform transform = TransformHelper.getTransform();
			transform.setToScale(scaleX, scaleY);
			shape = transform.createTransformedShape(path);
			transform.setToScale(-scaleX, -scaleY);
		}
		if (borderCode == -9 && patternId == -1 && refStyle == 1) {
			return;
		}
		BorderPainter.drawStyledBorder(unit, borderCode, patternId, g, shape, isPrinter, top, scaleX);
	}
	
	/**
	 * Takes the plain average of the vertex model coordinates, not an area centroid. For example,
	 * (0,0,0) and (2,4,6) give (1,2,3). With no points, the division yields NaN.
	 */
	public Point3D computeCentroid() {
		int length = points.length;
		double xSum = 0;
		double ySum = 0;
		double zSum = 0;
		for (int i = 0; i < length; i++) {
			xSum += points[i].getX();
			ySum += points[i].getY();
			zSum += points[i].getZ();
		}
		double centroidX = xSum / length;
		double centroidY = ySum / length;
		double centroidZ = zSum / length;
		
		if (centroid == null) {
			centroid = new Point3D(centroidX, centroidY, centroidZ);
		} else {
			centroid.setLocation(centroidX, centroidY, centroidZ);
		}
		return centroid;
	}
	
	/**
	 * Finds the lowest-Z and highest-Z vertices, keeping the first index on ties. Returns true
	 * when the highest-Z vertex has the larger view Y.
	 */
	public boolean isFlipped() {
		int length = points.length;
		int minVertex = 0;
		int maxVertex = 0;
		for (int i = 1; i < length; i++) {
			if (points[i].getZ() < points[minVertex].getZ()) {
				minVertex = i;
			}
			if (points[i].getZ() > points[maxVertex].getZ()) {
				maxVertex = i;
			}
		}
		if (points[maxVertex].getViewY() > points[minVertex].getViewY()) {
			return true;
		}
		return false;
	}
	
	/**
	 * heading is in degrees from 0 to 360. range 0 to 2 select right, up and left, and any other
	 * value selects down. The matching sector gives 1 and the next sector gives 0.75. For example,
	 * heading 100 with range 0 gives 0.75; headings outside 0 to 360 give 0.5.
	 */
	public double directionWeight(int heading, int range) {
		if (range == 0) { // 右
			if ((heading >= 0 && heading <= 45) || (heading > 315 && heading <= 360)) {
				return 1;
			} else if (heading > 45 && heading <= 180) {
				return 0.75;
			}
			return 0.5;
		} else if (range == 1) { // 上
			if (heading > 45 && heading <= 135) {
				return 1;
			} else if (heading > 135 && heading <= 270) {
				return 0.75;
			}
			return 0.5;
		} else if (range == 2) { // 左
			if (heading > 135 && heading <= 225) {
				return 1;
			} else if ((heading > 225 && heading <= 360) || heading == 0) {
				return 0.75;
			}
			return 0.5;
		} else { // 下
			if (heading > 225 && heading <= 315) {
				return 1;
			} else if ((heading > 315 && heading <= 360) || (heading >= 0 && heading <= 90)) {
				return 0.75;
			}
			return 0.5;
		}
	}

	public Point3D[] getPoints() {
		return points;
	}

	//根据鼠标点击坐标判断点击的地方是否在多边形内
	public boolean contains(Point p, double copyScaleX, double copyScaleY) {
		// The point must be in the same pixel space as the path after scaling by the given
		// factors.
		Shape shape  = this.path;
		if (copyScaleX != 1 || copyScaleY != 1) { //对图形进行放大缩小
			AffineTransform transform = TransformHelper.getTransform();
			transform.setToScale(copyScaleX, copyScaleY);
			shape = transform.createTransformedShape(path);
			transform.setToScale(-copyScaleX, -copyScaleY);
		}

		if (shape.contains(p.x, p.y)) return true;
		else return false;
	}
	
	public Color getFillColor() {
		return fillColor;
	}

	public void setFillColor(Color fillColor) {
		this.fillColor = fillColor;
	}

	public Color getBorderColor() {
		return borderColor;
	}

	public void setBorderColor(Color borderColor) {
		this.borderColor = borderColor;
	}
	
	// 资源回收
	public void dispose() {
		// Nulls the entries of the shared array, so the caller's array is cleared too. After this,
		// path is null until update rebuilds it.
		int length = points.length;
		for (int layerIndex = 0; layerIndex < length; layerIndex++) {
			points[layerIndex] = null;
		}
		
		centroid = null;
		fillColor = null;
		borderColor = null;
		path = null;
	}
}
