package emo.sketchapp.measure;

import emo.draw.attr.AttributeWriter;
import emo.draw.attr.ObjectName;
import emo.fonts.ElementStyle;
import emo.settings.AngleUnit;
import emo.sketchapp.SketchPanel;
import emo.sketchapp.dialog.CalcInputField;
import emo.sketchapp.editor.PageView;
import emo.sketchapp.editor.SketchController;
import emo.sketchapp.geoobj.EditUtil;
import emo.sketchapp.geoobj.SketchUtils;
import emo.sketchapp.editor2.EditContext;
import emo.sketchapp.model.ShapeView;
import emo.sketchapp.editor2.StyledObject;
import emo.sketchapp.undo.ShapeRecorder;
import emo.sketchapp.util.FormulaTokenizer;
import emo.text.attr.ArrayUtil;
import emo.text.attr.AttrSet;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.geom.Point2D;
import java.util.ArrayList;
import java.util.List;

// Formula and shape helpers: builds text for formulas and node kinds, and maps geometry to and
// from page space.
public class FormulaUtil {
	private static String EMPTY;

	private static String getFractionText(StyledObject node) {
		List children = node.getChildren();
		String text;
		StringBuilder builder;
		// With exactly three children, all of them on layer 0, the text is first+third over
		// first+second. For children A, B and C it gives "AC/AB". A child on any other layer
		// yields EMPTY.
		if (children.size() == 3) {
			for (int i = 0, count = children.size(); i < count; i++) {
				if (((StyledObject) children.get(i)).getLayerIndex() != 0) {
					return EMPTY;
				}
			}
			StyledObject first = (StyledObject) children.get(0);
			StyledObject second = (StyledObject) children.get(1);
			StyledObject third = (StyledObject) children.get(2);

			builder = new StringBuilder();
			builder.append(getNodeTextOrEmpty(first));
			builder.append(getNodeTextOrEmpty(third));
			builder.append("/");
			builder.append(getNodeTextOrEmpty(first));
			builder.append(getNodeTextOrEmpty(second));
			text = builder.toString();
		} else {
			// In every other case only the first two children are used, as numerator and
			// denominator.
			builder = new StringBuilder();
			StyledObject numerator = (StyledObject) node.getChildren().get(0);
			StyledObject denominator = (StyledObject) node.getChildren().get(1);
			builder.append(describeDualParts(numerator));
			builder.append("/");
			builder.append(describeDualParts(denominator));
			text = builder.toString();
		}
		return text;
	}


	// Replaces each [index] placeholder by the referenced node's value, then π and e by their values.
	public static String substituteValues(EditContext context, String formula) {
		if ((formula == null) || (formula.length() == 0))
			return null;
		String result = "";
		int i = 0;
		int start = 0;
		int length = formula.length();
		for (i = 0; i < length; i++) {
			if (formula.charAt(i) == '[') {
				if (i > start) {
					result = result + formula.substring(start, i);
				}
				int indexStart = i + 1;
				// This scans forward to the closing ']'. The digits between the brackets are the
				// index, so "[12]" gives 12, and start resumes after the ']'.
				while (i < length)
					if (formula.charAt(++i) == ']')
						break;
				int index = Integer.parseInt(formula.substring(indexStart, i));

				start = i + 1;
				StyledObject node = (StyledObject) context.getPaintStyle().findObject(112, index);
				double value = adjustByUnit(node, node.getLineWidth());
				// A negative value is wrapped in parentheses so that "x-[0]" with -2 becomes
				// "x-(-2.0)" rather than "x--2.0".
				if (value >= 0.0D)
					result = result + value;
				else
					result = result + "(" + value + ")";
			}
		}


		if (i > start) {
			result = result + formula.substring(start, i);
		}


		// This runs after the placeholders are filled, so π and e are replaced in the already
		// substituted text. The inserted digits hold neither character, so the scan can continue
		// past them.
		for (int n = 0; n < result.length(); n++) {
			if (result.charAt(n) == 'π') {
				String head = (result.substring(0, n) + 3.1415927F);
				result = head + result.substring(n + 1);
			} else if (result.charAt(n) == 'e') {
				boolean replace = true;
				int secIndex = result.indexOf("sec");
				if ((secIndex != -1) && (n >= secIndex) && (n <= secIndex + 2))
					replace = false;
				// An 'e' that falls inside the first "sec" or "exp" in the text is a function
				// name, not Euler's number, so it is kept.
				int expIndex = result.indexOf("exp");
				if ((replace) && (expIndex != -1) && (n >= expIndex) && (n <= expIndex + 2))
					replace = false;
				if (replace) {
					String head = (result.substring(0, n) + 2.7182817F);
					result = head + result.substring(n + 1);
				}
			}
		}
		return result;
	}


	public static String buildFormulaText(StyledObject node, CalcInputField field) {
		SketchPanel panel = SketchPanel.findPanel(node.getPaintStyle());
		if (panel == null)
			return null;
		EditContext context = panel.getController().getModel();
		String formula = node.getText();
		String result = "";
		StringBuilder pending = new StringBuilder();

		// For a named function, its label is written one character at a time, followed by "=" only
		// when the label is not empty.
		if ((field != null) && (node.getStyleId() == 458768) && (node.getFillColorRef() != null)) {
			String label = buildFunctionLabel(node);
			int labelLength = label == null ? 0 : label.length();
			for (int n = 0; n < labelLength; n++) {
				field.appendText(label.substring(n, n + 1));
			}
			if (labelLength > 0)
				field.appendText("=");
		}
		int i = 0;
		int start = 0;
		int length = formula.length();
		for (i = 0; i < length; i++) {
			if (formula.charAt(i) == '[') {
				if (i > start) {
					result = result + formula.substring(start, i);
					if (field != null) {
						pending.append(formula.substring(start, i));
					}
				}
				int indexStart = i + 1;
				while (i < length)
					if (formula.charAt(++i) == ']')
						break;
				int index = Integer.parseInt(formula.substring(indexStart, i));

				start = i + 1;

				// Literal text gathered so far is flushed to the field before each referenced
				// child. This keeps the field in the same order as result. Tokens holding a
				// function name get style 1 and color -1.
				if ((field != null) && (pending.length() > 0)) {
					String[] tokens = FormulaTokenizer.splitFormula(pending.toString());
					if ((tokens != null) && (tokens.length > 0)) {
						int tokenCount = tokens.length;
						for (int t = 0; t < tokenCount; t++) {
							if (FormulaTokenizer.containsFunction(tokens[t])) {
								AttrSet attrs = new AttrSet();
								AttributeWriter writer = field.getDocument().getAttributeWriter();
								writer.applyStyle(attrs, 1);
								writer.applyColor(attrs, -1);
								field.appendText(tokens[t], attrs);
							} else {
								field.appendText(tokens[t]);
							}
						}
					}
					pending.setLength(0);
				}

				// The bracket index is a position in this node's index list, which in turn gives
				// the model index.
				StyledObject child = context.getModelAt((Integer) node.getIndexList().get(index));
				// A child that is itself a formula (458767) is expanded recursively and wrapped in
				// parentheses, both in result and in the field.
				if (child.getStyleId() == 458767) {
					if (field != null) {
						AttrSet attrs = new AttrSet();
						AttributeWriter writer = field.getDocument().getAttributeWriter();
						writer.applyStyle(attrs, 1);
						writer.applyColor(attrs, -1);
						field.appendText("(", attrs);
					}
					String childText = buildFormulaText(child, field);
					result = result + "(" + childText + ")";
					if (field != null) {
						AttrSet attrs = new AttrSet();
						AttributeWriter writer = field.getDocument().getAttributeWriter();
						writer.applyStyle(attrs, 1);
						writer.applyColor(attrs, -1);
						field.appendText(")", attrs);
					}

				} else {
					String childText = describe(child, false, false, field);
					result = result + childText;
				}
			}
		}

		if (i > start) {
			// Newlines are stripped only from the trailing text after the last placeholder.
			String tail = formula.substring(start, i).replace("\n", "");
			result = result + tail;
			if (field != null) {
				pending.append(tail);
				if (pending.length() > 0) {
					String[] tokens = FormulaTokenizer.splitFormula(pending.toString());
					if ((tokens != null) && (tokens.length > 0)) {
						int tokenCount = tokens.length;
						for (int t = 0; t < tokenCount; t++) {
							if (FormulaTokenizer.containsFunction(tokens[t])) {
								AttrSet attrs = new AttrSet();
								AttributeWriter writer = field.getDocument().getAttributeWriter();
								writer.applyStyle(attrs, 1);
								writer.applyColor(attrs, -1);
								field.appendText(tokens[t], attrs);
							} else {
								field.appendText(tokens[t]);
							}
						}
					}

				}
				pending.setLength(0);
			}
		}
		return result;
	}


	private static String buildFunctionLabel(StyledObject node) {
		if (node == null)
			return EMPTY;
		if (node.getStyleId() == 458768) {
			ObjectName name = node.getFillColorRef();
			if (name != null) {
				String label = name.getName();
				if (label != null) {
					int flag = SketchUtils.getRefreshFormulaFlag(node.getPaintStyle());
					// When the refresh flag is 1, the free variable is appended from the
					// alignment: 1 gives y, 2 gives θ, 3 gives r, anything else gives x. For
					// example, "f" becomes "f(x)".
					if (flag == 1) {
						label = label + "(";
						switch (node.getAlignment()) {
							case 1:
								label = label + "y";
								break;
							case 2:
								label = label + "θ";
								break;
							case 3:
								label = label + "r";
								break;
							default:
								label = label + "x";
						}
						label = label + ")";
					}
				}
				return label;
			}
			return EMPTY;
		}
		return EMPTY;
	}


	public static String getEquationText(StyledObject node) {
		if ((node == null) || (node.getChildren() == null) || (node.getChildren().size() == 0))
			return EMPTY;
		StyledObject first = (StyledObject) node.getChildren().get(0);
		if (first == null)
			return EMPTY;
		String text = EMPTY;
		int flag = SketchUtils.getRefreshFormulaFlag(first.getPaintStyle());
		// When the flag is not 1, or the node wraps, only the bare name is shown.
		if ((flag != 1) || (node.isWrapping())) {
			ObjectName name = node.getFillColorRef();
			if (name != null) {
				String nameText = name.getName();
				if (nameText != null)
					return nameText;
				return EMPTY;
			}
			return EMPTY;
		}
		if (first.getStyleId() == 458768) {
			// The left side is the dependent variable, paired with the argument below. Alignment 1
			// gives x=f(y), 2 gives r=f(θ), 3 gives θ=f(r), and the default gives y=f(x).
			switch (first.getAlignment()) {
				case 1:
					text = text + "x";
					break;
				case 2:
					text = text + "r";
					break;
				case 3:
					text = text + "θ";
					break;
				default:
					text = text + "y";
			}
			text = text + "=";

			ObjectName name = first.getFillColorRef();
			if (name != null) {
				String nameText = name.getName() == null ? EMPTY : name.getName();
				text = text + nameText;
				text = text + "(";
				switch (first.getAlignment()) {
					case 1:
						text = text + "y";
						break;
					case 2:
						text = text + "θ";
						break;
					case 3:
						text = text + "r";
						break;
					default:
						text = text + "x";
				}
				text = text + ")";
			}
		}
		return text;
	}


	public static int getSeriesKind(StyledObject node) {
		int mode = node.getHandleMode();
		// Modes 1 and 4 map to 1, modes 2 and 5 map to 2, any other positive mode maps to 3, and
		// zero or a negative mode maps to 0.
		if (mode <= 0)
			return 0;
		switch (mode) {
			case 1:
			case 4:
				return 1;
			case 2:
			case 5:
				return 2;
		}
		return 3;
	}


	public static boolean isCurveNode(StyledObject node) {
		if (node != null) {
			switch (node.getStyleId()) {
				case 458752:
					if (node.getLineJoin() == 2)
						return true;
					return false;
				case 458753:
				case 458754:
				case 458756:
				case 458763:
				case 458764:
					return true;
			}
		}
		return false;
	}


	public static int getPolynomialDegree(StyledObject node) {
		if (node == null)
			return -1;
		switch (node.getStyleId()) {
			case 458753:
			case 458754:
			case 458756:
			case 458763:
			case 458764:
			case 458766:
				return 2;
			case 458762:
			case 458769:
				return 1;
			case 458767:
				String text = node.getText();
				int[] measures = new int[2];
				// measures[0] is seeded with 1 before measureFormula reads it. The degree is 3
				// when |measures[1]| exceeds 1, 1 when measures[0] is 5, and 2 otherwise. It is 0
				// unless measures[0] > 2 and measures[1] is nonzero.
				measures[0] = 1;
				measures = measureFormula(text, measures, node);

				if ((measures[0] > 2) && (Math.abs(measures[1]) > 0)) {
					if (Math.abs(measures[1]) > 1) {
						return 3;
					}
					if (measures[0] == 5) {
						return 1;
					}
					return 2;
				}

				return 0;
			case 458755:
				return 3;
		}
		return 0;
	}


	public static Rectangle computeShapeBounds(SketchController controller, ShapeView shape) {
		if (shape != null && controller != null) {
			PageView view = controller.getEditor();
			float scaleX = view.getScaleX();
			float scaleY = view.getScaleY();
			Point2D origin = view.getOrigin();
			Rectangle bounds = shape.getBounds();
			return scaledRectangle(bounds.x, bounds.y, bounds.width, bounds.height, scaleX, scaleY, origin);
		}
		return null;
	}

	public static void nudgeNodes(List shapes, SketchController controller, boolean increase) {
		if (shapes == null)
			return;
		ArrayList sliders = new ArrayList<>();
		ShapeRecorder recorder = controller.getRecorder();
		for (int i = 0, count = shapes.size(); i < count; i++) {
			ShapeView shape = (ShapeView) shapes.get(i);
			if (shape.getModel().getStyleId() == 458752)
				sliders.add(shape);
		}
		// The state is recorded before the widths change, so the snapshot holds the old values.
		// Only style 458752 nodes are nudged.
		recorder.record(sliders);
		for (int i = 0, count = sliders.size(); i < count; i++) {
			StyledObject node = ((ShapeView) sliders.get(i)).getModel();
			// Each node moves by its own step, up or down.
			node.setLineWidth(node.getLineWidth() + (increase ? node.getStep() : -node.getStep()));
		}
		// An undo edit is added only when something was nudged.
		if (sliders.size() > 0)
			controller.getModel().addEdit(EditUtil.createEdit(controller.createSnapshot(sliders), 3));
	}

	public static int mapNodeKindForward(int kind) {
		switch (kind) {
			case 5:
			case 6:
			case 8:
				return 1;
			case 7:
			case 9:
				return 4;
			case 2:
			case 3:
				return 2;
			case 10:
				return 5;
		}
		return 0;
	}


	public static int mapNodeCodeToStyle(int kind) {
		switch (kind) {
			case 2:
			case 3:
			case 5:
			case 6:
			case 7:
			case 8:
			case 9:
			case 10:
				return 4;
		}

		return -1;
	}


	public static int mapNodeKindReverse(int kind) {
		switch (kind) {
			case 4:
			case 6:
			case 7:
				return 1;
			case 8:
			case 9:
				return 4;
			case 1:
			case 3:
				return 2;
			case 10:
				return 5;
		}
		return 0;
	}


	public static int checkNodeKind(int kind) {
		switch (kind) {
			case 1:
			case 3:
			case 4:
			case 6:
			case 7:
			case 8:
			case 9:
			case 10:
				return 4;
		}

		return -1;
	}


	public static ElementStyle getShapeFont(ShapeView shape)
	{
		if (shape != null) {
			StyledObject node = shape.getModel();
			ObjectName name = node.getStrokeColorRef();
			return findFontInfo(node.getPaintStyle(), name.getStyleIndex());
		}
		return null;
	}


	public static void setShapeFont(ShapeView shape, ElementStyle style) {
		if (shape != null) {
			StyledObject node = shape.getModel();
			ObjectName name = node.getStrokeColorRef();
			ArrayUtil.normalize(style);
			name.setStyleIndex(ArrayUtil.addStyle(style, node.getPaintStyle().getResources().getStyleList()));
			node.setStrokeColorRef(name);
		}
	}

	public static double convertAngle(double angle, AngleUnit unit)
	{
		// Unit code 1 returns absolute degrees, code 2 returns signed degrees, and any other code
		// leaves radians unchanged. The code is read with a default of 1.
		switch (SketchUtils.getIntDefault(unit, 20, 1)) {
			case 1:
				return Math.abs(Math.toDegrees(angle));
			case 2:
				return Math.toDegrees(angle);
		}
		return angle;
	}


	public static byte getAngleFlag(AngleUnit unit)
	{
		switch (SketchUtils.getIntDefault(unit, 20, 1)) {
			case 1:
			case 2:
				return 1;
		}
		return 0;
	}


	public static double toAxisX(double[] axes, double value, double offset, boolean negate, boolean usePi)
	{
		double unit = axes[0];
		double step = negate ? -axes[2] : axes[2];
		// When usePi is set, the π factors on unit and value cancel, leaving value/unit*step*π +
		// offset.
		if (usePi) {
			unit *= 3.141592653589793D;
			step *= 3.141592653589793D;
			value *= 3.141592653589793D;
		}

		// For example, with axes[0]=1, axes[2]=50, value 2 and offset 100, the result is 200.
		return value / unit * step + offset;
	}


	public static double toAxisY(double[] axes, double value, double offset, boolean negate, boolean usePi)
	{
		double unit = axes[1];
		double step = negate ? -axes[3] : axes[3];
		if (usePi) {
			unit *= 3.141592653589793D;
			step *= 3.141592653589793D;
			value *= 3.141592653589793D;
		}

		return value / unit * step + offset;
	}


	public static double snapX(double[] axes, double value, double offset, boolean negate, boolean usePi)
	{
		double unit = axes[0];
		double step = negate ? -axes[2] : axes[2];
		if (usePi) {
			step *= 3.141592653589793D;
		}

		// The cast truncates toward zero. With offset 100 and step 50, the value 130 gives 0.6,
		// which truncates to 0, times unit. Unlike toAxisX, usePi scales only the step here.
		return (int) ((value - offset) / step) * unit;
	}


	public static double snapY(double[] axes, double value, double offset, boolean negate, boolean usePi)
	{
		double unit = axes[1];
		double step = negate ? -axes[3] : axes[3];
		if (usePi) {
			step *= 3.141592653589793D;
		}

		return (int) ((value - offset) / step) * unit;
	}


	// Returns the positions of the first '(' and of the ')' that closes it.
	private static int[] findParenthesesSpan(String text) {
		if ((text == null) || (text.length() == 0) || (text.indexOf('(') == -1))
			return null;
		int open = -1;
		int close = -1;
		int innerOpens = 0;
		int innerCloses = 0;
		char[] chars = text.toCharArray();
		int length = chars.length;
		// Inner '(' and ')' are counted so that only the matching close ends the scan. For
		// "f(a(b))+c" the result is [1,6]. If no match is found, the method returns null.
		for (int n = 0; n < length; n++)
			if (chars[n] == '(') {
				if (open == -1)
					open = n;
				else
					innerOpens++;
			} else if ((chars[n] == ')') &&
					(close == -1)) {
				if (innerOpens == innerCloses) {
					close = n;
					break;
				}
				innerCloses++;
			}


		if ((open == -1) || (close == -1))
			return null;
		int[] span = new int[2];
		span[0] = open;
		span[1] = close;

		return span;
	}


	public static Point2D inverseMapPoint(SketchController controller, StyledObject node, Point point) {
		if (node != null) {
			int styleId = node.getStyleId();
			if (styleId != 524290 && styleId != 524291 && styleId != 524292)
				return null;
			List axes = node.getChildren();
			StyledObject xAxis = (StyledObject) axes.get(0);
			float xRadius = ((StyledObject) xAxis.getChildren().get(1)).getRadius();
			StyledObject origin = (StyledObject) xAxis.getChildren().get(0);
			double yRadius = ((StyledObject) ((StyledObject) axes.get(1)).getChildren().get(1)).getRadius();
			PageView view = controller.getEditor();
			float scaleX = view.getScaleX();
			float scaleY = view.getScaleY();
			Point2D viewOrigin = view.getOrigin();
			Point2D pagePoint = inverseScalePoint(point.getX(), point.getY(), scaleX, scaleY, viewOrigin);
			// Page y grows downward, so y is negated. The x origin is read from opacity and the y
			// origin from rotation.
			double x = (pagePoint.getX() - origin.getOpacity()) / xRadius;
			double y = -(pagePoint.getY() - origin.getRotation()) / yRadius;
			return new Point2D.Float((float) x, (float) y);
		}
		return null;
	}


	public static double[] getEndpoints(SketchController controller, StyledObject node) {
		// Only nodes on layer 10 have endpoints. Child 0 is the function and child 1 holds the
		// axes.
		if ((node == null) || (node.getLayerIndex() != 10))
			return null;
		StyledObject function = (StyledObject) node.getChildren().get(0);
		List axes = ((StyledObject) node.getChildren().get(1)).getChildren();
		StyledObject xAxis = (StyledObject) axes.get(0);
		float xRadius = ((StyledObject) xAxis.getChildren().get(1)).getRadius();
		StyledObject origin = (StyledObject) xAxis.getChildren().get(0);
		double yRadius = ((StyledObject) ((StyledObject) axes.get(1)).getChildren().get(1)).getRadius();
		PageView view = controller.getEditor();
		float scaleX = view.getScaleX();
		float scaleY = view.getScaleY();
		Point2D viewOrigin = view.getOrigin();
		byte vertical = 0;
		// Alignments 1 and 3 place the range along the y axis. All others place it along the x
		// axis.
		switch (function.getAlignment()) {
			case 1:
			case 3:
				vertical = 1;
				break;
		}
		double start = node.getLetterSpacing();
		double end = node.getSpacing();
		double startX = vertical != 0 ? origin.getOpacity() : origin.getOpacity() + start * xRadius;
		double startY = vertical != 0 ? origin.getRotation() + start * -yRadius : origin.getRotation();
		double endX = vertical != 0 ? origin.getOpacity() : origin.getOpacity() + end * xRadius;
		double endY = vertical != 0 ? origin.getRotation() + end * -yRadius : origin.getRotation();
		Point2D startPoint = scaledPoint(startX, startY, scaleX, scaleY, viewOrigin);
		Point2D endPoint = scaledPoint(endX, endY, scaleX, scaleY, viewOrigin);
		// The end point comes first and the start point second.
		double[] endpoints = new double[4];
		endpoints[0] = endPoint.getX();
		endpoints[1] = endPoint.getY();
		endpoints[2] = startPoint.getX();
		endpoints[3] = startPoint.getY();
		return endpoints;
	}
}
