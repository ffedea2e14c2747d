/*
 * Paints a sequence of text/name pairs that FormulaUtil.formatMeasure builds from the controller's
 * model, and sizes the cell from the same pairs. refreshSize rebuilds textPairs and stores the
 * width and height through setScale and setAngle. It runs on every getScale or getAngle read, but
 * only recomputes while the active flag is set or no positive size is stored. paintAt relies on
 * those stored pairs, walking them two entries at a time and carrying the pen position from each
 * drawn pair into the next, so a size read must precede painting.
 */
package emo.sketchapp.animation.motion;

import emo.sketchapp.measure.SketchLayerUI;
import emo.sketchapp.measure.SelectionPainter;
import emo.sketchapp.measure.FormulaUtil;
import emo.sketchapp.editor2.StyledObject;
import emo.sketchapp.editor2.SketchController;
import emo.sketchapp.util.FormulaTokenizer;
import emo.common.data.ObjectName;
import emo.text.font.GraphicsContext;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.RenderingHints;
import java.awt.geom.Point2D;
import java.util.ArrayList;

public class MultiLineTextCell extends SelectionPainter{

	/**
	 * Padding in unscaled units: gapX and insetX are added to the measured width, gapY and insetY
	 * to the measured height, and gapX and insetY also offset the text origin from the cell's
	 * top-left corner.
	 */
	private final int gapX = 5;
	private final int gapY = 5;
	private final int insetX = 5;
	private final int insetY = 5;
	
	/**
	 * Holds the tokens of the pair measured last in refreshSize; each loop pass overwrites it.
	 */
	private ArrayList<String> wrappedLines;
	/**
	 * Alternating entries: an even index holds text and the next odd index holds the name passed
	 * to drawSymbols, so an empty or odd-length array is rejected everywhere.
	 */
	private String[] textPairs;
	
	public MultiLineTextCell(SketchController controller, SketchLayerUI layerUI) {
		super(controller, layerUI);
	}
	
	@Override
	public void paintAt(Graphics g, int rotation, boolean aa, float scaleX, float scaleY, Point2D origin) {
		SketchController controller = getController();
		// A missing controller or model, or a pair array that is empty or odd in length, disables
		// the controller and paints nothing, so i + 1 below is always in range.
		if (controller == null || controller.getModel() == null ||
				textPairs == null || 
				textPairs.length < 1 || 
				textPairs.length % 2 != 0) {
			if (controller != null) {
				controller.setEnabled(false);
			}
			return;
		}
		
		super.paintAt(g, rotation, aa, scaleX, scaleY, origin);
		
		GraphicsContext g2d = null;
		// Text is drawn only on a GraphicsContext and only while the model reports itself not
		// visible; otherwise only the base painting from super.paintAt happens.
		if (g instanceof GraphicsContext && !controller.getModel().isVisible()) {
			g2d = (GraphicsContext)g;
		}
		else {
			return;
		}
		
		Color oldColor = g2d.getColor();
		
		// The controller's opacity and rotation values serve as the cell's left and top in
		// unscaled units.
		int startX = (int)controller.getOpacity();
		int startY = (int)controller.getRotation();
		int gWidth = (int)controller.getScale();
		int gHeight = (int)controller.getAngle();
		
		// 绘制名称文本
		StyledObject model = getController().getModel();
		Point2D origin2 = FormulaUtil.scaledPoint(startX + gapX, startY + insetY, scaleX, scaleY, origin);
		ObjectName vname = model.getStrokeColorRef();
		float x = (float)origin2.getX();
		float y = (float)origin2.getY();

		RenderingHints hints = g2d.getRenderingHints();
		// Antialiasing is switched off for the text; the saved hints and color are restored after
		// the loop.
		g2d.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_OFF);
		// The style id chooses line tokenizing or subscript tokenizing; refreshSize makes the same
		// choice so measured and drawn tokens match.
		boolean useLines = model.getStyleId() == 458770 ? true : false;
		int count = textPairs.length;
		for (int i = 0; i < count; i += 2) {
			String text = textPairs[i];
			String uname = textPairs[i + 1];
			// 换行
			if (text.equals("\n")) {
				x = (float)origin2.getX();
			}

			ArrayList<String> lambdas = useLines ? FormulaTokenizer.tokenizeLines(text, false) : FormulaTokenizer.tokenizeSubscripts(text);
			// drawSymbols returns the pen position after drawing as [x, y], which becomes the
			// start of the next pair so pairs run on from each other.
			float[] result = FormulaUtil.drawSymbols(model.getPaintStyle(), g2d, vname.getId(), lambdas, x, y, rotation, scaleX, scaleY, uname);
			x = result[0];
			y = result[1];
		}
		g2d.setRenderingHints(hints);
		g2d.setColor(oldColor);
	}
	
	private void refreshSize() {
		if (getController() == null || getController().getModel() == null) {
			return;
		}
		
		// Recomputes only when flagged active or when no positive size is stored; the super
		// getters are used so this check does not recurse into refreshSize.
		if (isActive() || super.getScale() <= 0 || super.getAngle() <= 0) {
			StyledObject model = getController().getModel();
			textPairs = FormulaUtil.formatMeasure(model);

			if (textPairs == null || 
					textPairs.length < 1 || 
					textPairs.length % 2 != 0) {
				// Invalid pairs store a zero size and disable the controller; a zero size also
				// makes the next size read try again.
				setScale(0);
				setAngle(0);
				getController().setEnabled(false);
				return;
			}
			getController().setEnabled(true);
			
			ObjectName vname = model.getStrokeColorRef();
			float width = 0;
			float height = 0;
			boolean firstLine = true;
			// 多行
			boolean useLines = model.getStyleId() == 458770 ? true : false;
			int count = textPairs.length;
			// Width sums across every non-empty text, while height takes only the first non-empty
			// one; pairs measuring 30x12 and 20x14 give width 50 + 10 = 60 and height 12 + 10 =
			// 22.
			for (int i = 0; i < count; i += 2) {
				String text = textPairs[i];
				if (text.length() >= 1) {
					wrappedLines = useLines ? FormulaTokenizer.tokenizeLines(text, false) : FormulaTokenizer.tokenizeSubscripts(text);
					float[] size = FormulaUtil.measureRichText(model.getPaintStyle(), wrappedLines, vname.getId());
					width += size[0];
					if (firstLine) {
						height += size[1];
						firstLine = false;
					}
				}
			}
			setScale(width + gapX + insetX);
			setAngle(height + gapY + insetY);
			// Clearing the cell's active flag and the model's group flag marks the size as
			// current, so later reads return the stored values.
			setActive(false);
			model.setGroup(false);
		}
	}

	@Override
	public double getScale() {
		refreshSize();
		return super.getScale();
	}

	@Override
	public double getAngle() {
		refreshSize();
		return super.getAngle();
	}
	
	@Override
	public int hitTest(Point point, int tolerance) {
		double x = point.getX();
		double y = point.getY();
		
		// Any point the controller contains returns 0; all other points return -1.
		boolean inside = getController().containsPoint(x, y);
		if (inside) {
			return 0;
		}
		
		return -1;
	}
}
