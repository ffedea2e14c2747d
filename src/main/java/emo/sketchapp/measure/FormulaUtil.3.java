package emo.sketchapp.measure;

import emo.common.geoobj.ObjectName;
import emo.formula.expr.FormulaEvaluator;
import emo.sketchapp.SketchPanel;
import emo.sketchapp.editor2.EditContext;
import emo.sketchapp.editor2.SketchController;
import emo.sketchapp.editor2.SketchView;
import emo.sketchapp.editor2.StyledObject;
import emo.sketchapp.geoobj.SketchUtils;
import emo.sketchapp.isketch.ISketchObj;
import java.awt.Point;
import java.awt.geom.Point2D;
import java.util.ArrayList;
import java.util.List;

public class FormulaUtil {
    private static String separator;

    public static String[] angleResult(StyledObject formulaObj, boolean isUpdateText) {
        List<ISketchObj> children = formulaObj.getChildren();
        double angle;
        // A single child is measured as one angle object. Otherwise the children's positions are
        // used, with fewer than three giving NaN.
        if (children.size() == 1) {
            angle = Math.toRadians(singleAngle((StyledObject)formulaObj.getChildren().get(0)));
        } else {
            angle = Math.toRadians(threePointAngle(children));
        }
        // The angle is stored in radians as the object's numeric value, whether or not the display
        // text is built, so that dependent formulas read radians.
        formulaObj.setLineWidth(angle);

        if (isUpdateText) {
            StringBuilder sb = new StringBuilder();
            double result = radiansToAngle(angle, formulaObj.getPaintStyle());
            String unit = FormulaUtil.getAngleUnitName(formulaObj.getPaintStyle());
            List vecText = new ArrayList();
            describe(formulaObj, vecText);

            // describe may add a leading label. The separator goes between that label and the
            // value only when the label is present.
            if (vecText.size() > 1) {
                sb.append(separator);
            }
            sb.append(formatAngle(result, formulaObj));
            sb.append(unit);

            vecText.add(sb.toString());
            // Every result array ends with the marker "-1" after the text entries.
            vecText.add("-1");
            return (String[]) vecText.toArray(new String[1]);
        }
        return null;
    }

    public static double singleAngle(StyledObject formulaObj) {
        SketchPanel panel = SketchPanel.findPanel(formulaObj.getPaintStyle());
        if (panel == null) {
            return 0;
        }

        // Only tangent kinds other than MEASURE_INCLINE read their angle from the renderer. Every
        // other style, a missing panel and a missing controller all give 0.
        if (SketchUtils.isTangentKind(formulaObj.getStyleId())
                && formulaObj.getStyleId() != MEASURE_INCLINE) {
            // 获取角的controller renderer属性绘制的结果来计算角度
            SketchController controller = panel.getController().getEditorPane()
                    .getSketchView().getControllerFor(formulaObj);
            if (controller == null) {
                return 0;
            }

            // Repainting a grouped angle refreshes the renderer, so that getBendRadius reflects
            // the current shape rather than the last paint.
            if (formulaObj.isGroup() || controller.isGroup()) {
                controller.repaint();
            }
            PointState state = controller.getRenderer();
            return state.getBendRadius();
        }

        return 0;
    }


    /**
     * 求角度（度）：原点类对象做顶点，其余两个对象依次为起点和终点
     * 多于三个对象时交给 fourPointAngle
     *
     * @param children
     * @return
     */
    private static double threePointAngle(List<ISketchObj> children) {
        int childrenSize = children.size();
        if (childrenSize < 3) {
            return Double.NaN;
        }

        if (childrenSize == 3) {
            StyledObject origin, fisrt, second;
            // The vertex is the first origin-kind child. The other two keep their list order as
            // start and end, so reordering the children changes the measured angle to its
            // complement.
            if (SketchUtils.isOriginKind(((StyledObject) children.get(0)).getStyleId())) {
                origin = (StyledObject) children.get(0);
                fisrt = (StyledObject) children.get(1);
                second = (StyledObject) children.get(2);
            } else if (SketchUtils.isOriginKind(((StyledObject) children.get(1)).getStyleId())) {
                origin = (StyledObject) children.get(1);
                fisrt = (StyledObject) children.get(0);
                second = (StyledObject) children.get(2);
            } else {
                origin = (StyledObject) children.get(2);
                fisrt = (StyledObject) children.get(0);
                second =(StyledObject) children.get(1);
            }

            SketchPanel panel = SketchPanel.findPanel(origin.getPaintStyle());
            if (panel == null) {
                return 0.0;
            }

            SketchController originController = panel.getController().getEditorPane().getSketchView()
                    .getControllerFor(origin);
            SketchController firstController = panel.getController().getEditorPane().getSketchView()
                    .getControllerFor(fisrt);
            SketchController secondController = panel.getController().getEditorPane().getSketchView()
                    .getControllerFor(second);
            if ((originController == null) || firstController == null || secondController == null)
                return 0.0;

            // A grouped object, or one with a grouped controller, is repainted first so that its
            // renderer holds current geometry before the center is read.
            if (origin.isGroup() || originController.isGroup()) {
                originController.repaint();
            }
            if (fisrt.isGroup() || firstController.isGroup()) {
                firstController.repaint();
            }
            if (second.isGroup() || secondController.isGroup()) {
                secondController.repaint();
            }
            Point2D org_point = originController.getRenderer().getCenterPoint();
            // getOpacity and getRotation are used here as the x and y of each point, measured
            // relative to the vertex's rendered center.
            double angle1 = GeometryUtil.getRotation(org_point.getX(), org_point.getY(),
                    fisrt.getOpacity(), fisrt.getRotation());
            double angle2 = GeometryUtil.getRotation(org_point.getX(), org_point.getY(),
                    second.getOpacity(), second.getRotation());
            double angle = GeometryUtil.normalizeAngle(angle1);
            double ret1 = GeometryUtil.normalizeAngle(angle2);
            angle = GeometryUtil.toDegrees(angle);
            ret1 = GeometryUtil.toDegrees(ret1);

            // Counter-clockwise sweep from the first object to the second around the vertex,
            // wrapped into [0, 360). For example, 350 and 10 give -340, which becomes 20. Unlike
            // the four-object case, the result here is never negative.
            double bAngle = (ret1 - angle);
            return bAngle < 0 ? 360 + bAngle : bAngle;
        } else { // 多于三个对象的情况
            return fourPointAngle(children);
        }
    }

    /**
     * 求4点时的角度
     *
     * @param tmpChildren
     * @return
     */
    private static double fourPointAngle(List<ISketchObj> tmpChildren) {
        StyledObject origin, fisrt, second, third;
        if (SketchUtils.isOriginKind(((StyledObject) tmpChildren.get(0)).getStyleId())) {
            origin = (StyledObject) tmpChildren.get(0);
            fisrt = (StyledObject) tmpChildren.get(1);
            second = (StyledObject) tmpChildren.get(2);
            third = (StyledObject) tmpChildren.get(3);
        } else if (SketchUtils.isOriginKind(((StyledObject) tmpChildren.get(1)).getStyleId())) {
            origin = (StyledObject) tmpChildren.get(1);
            fisrt = (StyledObject) tmpChildren.get(0);
            second = (StyledObject) tmpChildren.get(2);
            third = (StyledObject) tmpChildren.get(3);
        } else if (SketchUtils.isOriginKind(((StyledObject) tmpChildren.get(2)).getStyleId())) {
            origin = (StyledObject) tmpChildren.get(2);
            fisrt = (StyledObject) tmpChildren.get(0);
            second =(StyledObject) tmpChildren.get(1);
            third = (StyledObject) tmpChildren.get(3);
        } else {
            // When none of the first three children is origin-kind, the fourth is taken as the
            // vertex without being checked.
            origin = (StyledObject) tmpChildren.get(3);
            fisrt = (StyledObject) tmpChildren.get(0);
            second =(StyledObject) tmpChildren.get(1);
            third = (StyledObject) tmpChildren.get(2);
        }

        // The vertex point depends on the origin's style: the first child's point, the
        // circumcenter of its first three children's points, or the last primitive child found,
        // because the loop keeps overwriting the point. If no branch sets the point, it stays
        // null.
        List children = origin.getChildren();
        Point2D org_point = null;
        if (origin.getStyleId() == 262144) {
            org_point = new Point2D.Double(((StyledObject) children.get(0))
                    .getOpacity(), ((StyledObject) children.get(0))
                    .getRotation());
        } else if (origin.getStyleId() == 262145) {
            org_point = GeometryUtil.circumcenter(((StyledObject) children.get(0)).getOpacity(),
                    ((StyledObject) children.get(0)).getRotation(),
                    ((StyledObject) children.get(1)).getOpacity(),
                    ((StyledObject) children.get(1)).getRotation(),
                    ((StyledObject) children.get(2)).getOpacity(),
                    ((StyledObject) children.get(2)).getRotation());
        } else {
            int size = children.size();
            for (int i = 0; i < size; i++) {
                StyledObject object = (StyledObject) children.get(i);
                if (SketchUtils.isPrimitiveType(object.getStyleId())) {
                    org_point = new Point2D.Double(object
                            .getOpacity(), object.getRotation());
                }
            }
        }

        // 取起点与中心点的夹角
        double angle1 = GeometryUtil.getRotation(org_point.getX(), org_point.getY(),
                fisrt.getOpacity(), fisrt.getRotation());
        // 计算终点与中心的夹角
        double angle2 = GeometryUtil.getRotation(org_point.getX(), org_point.getY(),
                third.getOpacity(), third.getRotation());
        double angle0 = GeometryUtil.normalizeAngle(angle1);
        double angle3 = GeometryUtil.normalizeAngle(angle2);
        angle0 = GeometryUtil.toDegrees(angle0);
        angle3 = GeometryUtil.toDegrees(angle3);

        // Sweep from the start direction to the end direction, wrapped into [0, 360). For example,
        // start 300 and end 30 give -270, which becomes 90.
        double angle = (angle3 - angle0);
        if (angle < 0) {
            angle = 360 + angle;
        }

        // 中间点的方向决定取哪一侧的角
        double angleM = GeometryUtil.normalizeAngle(GeometryUtil.getRotation(org_point.getX(), org_point.getY(),
                second.getOpacity(), second.getRotation()));
        angleM = GeometryUtil.toDegrees(angleM);
        if (angleM < 0) {
            angleM = 360 + angleM;
        }

        // The middle object decides which side of the angle is meant: if its direction lies
        // strictly between the start and end directions, the counter-clockwise sweep is returned,
        // otherwise the sweep minus 360, so the result can be negative. For example, start 30, end
        // 120 and middle 200 give 90 - 360 = -270.
        if ((angleM > angle0) && (angleM < angle3)) {
            return angle;
        } else {
            return angle - 360;
        }
    }

    public static String[] arcLengthText(StyledObject formulaObj, boolean isUpdateText) {
        List children = formulaObj.getChildren();
        double arcLength;
        double angle;
        SketchController controller;
        SketchPanel panel = SketchPanel.findPanel(formulaObj.getPaintStyle());

        // With several children, the controller of the first origin-kind child supplies the
        // radius; setting i to size ends the loop at that match. If no child is origin-kind, the
        // last child is used.
        if (children.size() != 1) {
            StyledObject orig = (StyledObject) children.get(0);
            int size = children.size();
            for (int i = 0; i < size; i++) {
                orig = (StyledObject) children.get(i);
                if (SketchUtils.isOriginKind(orig.getStyleId())) {
                    panel.getController().getEditorPane().getSketchView().getControllerFor(orig);
                    i = size;
                }
            }
            controller = panel.getController()
                    .getEditorPane().getSketchView().getControllerFor(orig);
            angle = Math.toRadians(threePointAngle(children));
        } else {
            StyledObject firstObj = (StyledObject) children.get(0);
            controller = panel.getController().getEditorPane().getSketchView().getControllerFor(firstObj);
            angle = Math.toRadians(singleAngle(firstObj));
        }
        PointState state = controller.getRenderer();
        double radius = state.getScale();
        // Arc length is |angle in radians| × radius, so a negative four-object angle still gives a
        // positive length. For example, π/2 × 4 = 2π.
        arcLength = Math.abs(angle) * radius;
        formulaObj.setLineWidth(arcLength);

        if (isUpdateText) {
            double length = toDisplayLength(arcLength, formulaObj.getPaintStyle());
            String unit = FormulaUtil.getLengthUnitName(formulaObj.getPaintStyle());

            StringBuilder sb = new StringBuilder();
            List vecText = new ArrayList();
            describe(formulaObj, vecText);

            if (vecText.size() > 1) {
                sb.append(separator);
            }
            sb.append(formatWithPrecision(length, formulaObj));
            sb.append(unit);

            vecText.add(sb.toString());
            vecText.add("-1");
            return (String[]) vecText.toArray(new String[1]);
        }
        return null;
    }

    public static String[] evaluateFormula(StyledObject formulaObj, boolean isUpdateText) {
        String showFormulaStr = "";
        String formulaText = "";

        SketchPanel panel = SketchPanel.findPanel(formulaObj.getPaintStyle());
        if (panel == null) {
            formulaObj.setLineWidth(Double.NaN);
            return null;
        }
        EditContext context = panel.getController().getModel();

        SketchView sketchview = (panel == null) ? null : panel.getController().getEditorPane().getSketchView();
        int lineStyle = 0;
        if (isUpdateText) {
            // 确定普通公式A、B的样式
            lineStyle = formulaObj.getLineCap();
        }
        formulaText = formulaObj.getText();
        StringBuilder sb = null;
        if (isUpdateText) {
            sb = new StringBuilder();
        }
        int start = 0;
        int end = 0;
        int len = formulaText.length();
        // Text is copied literally up to each "[n]" token. The n is an index into the formula's
        // index list, and that entry is a model index whose object supplies the value.
        for (; end < len; end++) {
            if (formulaText.charAt(end) == '[') {
                if (end > start) {
                    if ((isUpdateText) && (lineStyle == 0)) {
                        sb.append(formulaText.substring(start, end));
                    }
                    showFormulaStr += formulaText.substring(start, end);
                }
                int indexStart = end + 1;
                while (end < len) {
                    end++;
                    if (formulaText.charAt(end) == ']') {
                        break;
                    }
                }
                // The digits between the brackets must parse as an int, or parseInt throws.
                int index = Integer.parseInt(formulaText.substring(indexStart, end));

                start = end + 1;
                StyledObject varObj = context.getModelAt((Integer) formulaObj.getIndexList().get(index));
                if (isUpdateText && (lineStyle == 0)) {
                    if (varObj.getStyleId() == 458767) {
                        sb.append("(");
                        sb.append(describeFull(varObj, false, false, true, null));
                        sb.append(")");
                    } else {
                        sb.append(describeFull(varObj, false, false, true, null));
                    }
                }
                if (varObj.isGroup()
                        && (sketchview != null)) {
                    sketchview.getControllerFor(varObj).repaint();
                }
                double lineWidth = varObj.getLineWidth();
                // Any NaN variable makes the whole formula NaN, and no text is returned.
                if (Double.isNaN(lineWidth)) {
                    formulaObj.setLineWidth(lineWidth);
                    return null;
                }
                // Variable values are converted by unit before they are spliced into the
                // expression. Negative values are wrapped in parentheses so that, for example,
                // "2-(-3)" stays valid.
                lineWidth = adjustByUnit(varObj, lineWidth);

                if (lineWidth >= 0) {
                    showFormulaStr += lineWidth;
                } else {
                    showFormulaStr += "(" + lineWidth + ")";
                }
            }
        }
        if (end > start) {
            if ((isUpdateText) && (lineStyle == 0)) {
                sb.append(formulaText.substring(start, end).replace("\n", ""));
            }
            showFormulaStr += formulaText.substring(start, end);
        }

        // Each π and each e that is not part of "sec" or "exp" is replaced by a float literal.
        // Only the first occurrence of "sec" and of "exp" is checked, and the index keeps
        // advancing through the inserted digits, which contain neither letter.
        String sepStr = showFormulaStr;
        // 替换公式里的 π, e
        for (int i = 0; i < sepStr.length(); i++) {
            if (sepStr.charAt(i) == 'π') {
                String sub = sepStr.substring(0, i);
                sub = sub + 3.1415927f;
                sepStr = sub + sepStr.substring(i + 1);
            } else if (sepStr.charAt(i) == 'e') {
                boolean isSec = false;
                int first = sepStr.indexOf("sec");
                if (first != -1) {
                    if ((i >= first) && (i <= first + 2)) {
                        isSec = true;
                    }
                }
                if (!isSec) {
                    first = sepStr.indexOf("exp");
                    if (first != -1) {
                        if ((i >= first) && (i <= first + 2)) {
                            isSec = true;
                        }
                    }
                }
                if (!isSec) {
                    String sub = sepStr.substring(0, i);
                    sub = sub + 2.7182817f;
                    sepStr = sub + sepStr.substring(i + 1);
                }
            }
        }
        double num = 0;

        FormulaEvaluator formulaCal = GeometryUtil.getEvaluator();
        // The evaluator is shared, so parsing and evaluation are done under one lock so that
        // another thread cannot replace the parsed expression in between. If parsing does not
        // return 0, the result stays 0.
        synchronized (formulaCal) {
            if (formulaCal.parseExpression(sepStr, new StringBuffer(), new Point()) == 0) {
                num = formulaCal.evaluate(0.0f, getAngleFlag(formulaObj.getPaintStyle()));
            }
        }

        // isInit tells whether any label text precedes the value, which is what requires a
        // separator. Line cap 0 uses the inline formula text, line cap 2 uses the node text, and
        // any other cap has no label.
        boolean isInit = true;
        if (isUpdateText
                && (lineStyle == 0)) {
            isInit = sb.length() > 0;
        } else if (isUpdateText
                && (lineStyle == 2)) {
            String wp = getNodeText(formulaObj);
            if ((wp != null) && (wp.length() > 0)) {
                sb.append(wp);
            } else {
                isInit = false;
            }
        } else {
            isInit = false;
        }
        // 格式化输出
        if (isUpdateText) {
            {
                int[] digits = {1, 0};
                int isMeasure[] = measureFormula(formulaText, digits, formulaObj);
                // measureFormula classifies the formula. A kind above 2 with a nonzero exponent is
                // a measurement: kind 5 is stored as radians with line join 1, and the others are
                // stored as a length with line join 2. Anything else is a plain number with line
                // join 0.
                if (isMeasure[0] > 2) {
                    if (Math.abs(isMeasure[1]) > 0) {
                        if (isMeasure[0] == 5) {
                            // 属于角度
                            if ((formulaObj.getLineCap() != 1)
                                    && isInit) {
                                sb.append(separator);
                            }
                            sb.append(formatAngle(num, formulaObj));
                            sb.append(FormulaUtil.getAngleUnitName(formulaObj.getPaintStyle()));
                            formulaObj.setLineWidth(FormulaUtil.angleToRadians(num, formulaObj.getPaintStyle()));

                            formulaObj.setLineJoin(1);
                        } else {
                            if ((formulaObj.getLineCap() != 1)
                                    && isInit) {
                                sb.append(separator);
                            }
                            sb.append(formatWithPrecision(num, formulaObj));
                            sb.append(FormulaUtil.getLengthUnitName(formulaObj.getPaintStyle()));

                            formulaObj.setLineWidth(FormulaUtil.fromDisplayLength(num, formulaObj.getPaintStyle()));
                            formulaObj.setLineJoin(2);
                        }
                        // The exponent is written only when it is not 1, for example "^2" or
                        // "^-1".
                        if ((isMeasure[1] > 0) && (Math.abs(isMeasure[1]) > 1) || (isMeasure[1] < 0)) {
                            // 写上指数
                            sb.append(new String("^" + isMeasure[1]));
                        }
                    } else {
                        // 非度量
                        if ((formulaObj.getLineCap() != 1)
                                && isInit) {
                            sb.append(separator);
                        }
                        sb.append(formatLength(num, formulaObj));

                        formulaObj.setLineWidth(num);
                        formulaObj.setLineJoin(0);
                    }
                } else {
                    // 非度量
                    if ((formulaObj.getLineCap() != 1)
                            && isInit) {
                        sb.append(separator);
                    }
                    sb.append(formatLength(num, formulaObj));

                    formulaObj.setLineWidth(num);
                    formulaObj.setLineJoin(0);
                }
            }
            return new String[]{sb.toString(), "-1"};
        } else {
            // Without a text update, the line join saved by an earlier text pass picks the
            // conversion, so both passes store the same value.
            int lineJoin = formulaObj.getLineJoin();
            if (lineJoin == 1) {
                formulaObj.setLineWidth(FormulaUtil.angleToRadians(num, formulaObj.getPaintStyle()));
            } else if (lineJoin == 2) {
                formulaObj.setLineWidth(FormulaUtil.fromDisplayLength(num, formulaObj.getPaintStyle()));
            } else {
                formulaObj.setLineWidth(num);
            }
        }
        return null;
    }

    public static String[] formulaString(StyledObject formulaObj) {
        String formula = formulaObj.getText();
        if (formula == null) {
            return new String[]{"error", "-1"};
        }

        SketchPanel panel = SketchPanel.findPanel(formulaObj.getPaintStyle());
        if (panel == null) {
            return null;
        }
        EditContext context = panel.getController().getModel();

        StringBuilder sb = new StringBuilder();
        int geoClass = formulaObj.getStyleId();
        sb.append(buildFunctionLabel(formulaObj));
        ObjectName ref = formulaObj.getStrokeColorRef();
        String strRef = null;
        if (ref != null) {
            strRef = ref.getName();
        }
        // Without a stroke-colour reference, the label shows the function's variable list. For the
        // function style, the alignment picks "y", "θ" or "r", and "x" is the default.
        if (strRef == null) {
            String orignImg = "x,y";
            if (geoClass == 458768) {
                switch (formulaObj.getAlignment()) {
                    case 1:
                        orignImg = "y";
                        break;
                    case 2:
                        orignImg = "θ";
                        break;
                    case 3:
                        orignImg = "r";
                        break;
                    default:
                        orignImg = "x";
                }
            }
            sb.append("(");
            sb.append(orignImg);
            sb.append(")");
        }
        sb.append(separator);

        int start = 0;
        int end = 0;
        int len = formula.length();
        for (; end < len; end++) {
            if (formula.charAt(end) == '[') {
                if (end > start) {
                    sb.append(formula.substring(start, end));
                }
                int indexStart = end + 1;
                while (end < len) {
                    end++;
                    if (formula.charAt(end) == ']') {
                        break;
                    }
                }
                String conStr = formula.substring(indexStart, end);
                int index = Integer.parseInt(conStr);

                start = end + 1;

                StyledObject varObj = context.getModelAt((Integer) formulaObj.getIndexList().get(index));
                double lineWidth = varObj.getLineWidth();

                // A NaN variable makes the whole description unavailable, and null is returned.
                if (Double.isNaN(lineWidth)) {
                    return null;
                }

                if (varObj.getStyleId() == 458767) {
                    sb.append("(");
                    sb.append(buildFormulaText(varObj, null));
                    sb.append(")");
                } else {
                    sb.append(describeText(varObj, false, false));
                }
            }
        }
        if (end > start) {
            sb.append(formula.substring(start, end).replace("\n", ""));
        }
        return new String[]{sb.toString(), "-1"};
    }

    public static String[] axisLabels(StyledObject formulaObj) {
        String xStr = "x";
        String yStr = "y";
        String xUnit = null;
        String yUnit = null;
        String xLabel = formulaObj.getText();
        String yLabel = formulaObj.getFontName();

        if ((xLabel == null) || (yLabel == null)) {
            return new String[]{"error", "-1"};
        }

        int alignment = formulaObj.getAlignment();
        // Alignments 0 and 1 use the Cartesian names x and y. All others use the polar names r and
        // θ.
        if ((alignment == 0) || (alignment == 1)) {
            xStr = "x";
            yStr = "y";
        } else {
            xStr = "r";
            yStr = "θ";
        }
        xUnit = xStr + separator;
        yUnit = yStr + separator;

        // The prefixes are crossed on purpose in the code: the text is given the y or θ name, and
        // the font name is given the x or r name. The font-name line is printed first.
        xLabel = yUnit + renderText(formulaObj, xLabel);
        yLabel = xUnit + renderText(formulaObj, yLabel);
        String finalBuffer = yLabel + "\n" + xLabel;

        List vecText = new ArrayList();
        vecText.add(finalBuffer);
        vecText.add("-1");
        return (String[]) vecText.toArray(new String[1]);
    }

    public static String[] radiusText(StyledObject formulaObj, boolean isUpdateText) {
        List children = formulaObj.getChildren();
        // Only the first child is used. A missing panel or controller is not checked here.
        StyledObject child = (StyledObject) children.get(0);
        SketchPanel panel= SketchPanel.findPanel(child.getPaintStyle());
        SketchController controller = panel.getController().getEditorPane().getSketchView()
                .getControllerFor(child);
        PointState state = controller.getRenderer();
        // The renderer's scale is used as the radius. It is stored in internal units and converted
        // only for display.
        double radius = state.getScale();

        formulaObj.setLineWidth(radius);

        if (isUpdateText) {
            radius = toDisplayLength(radius, formulaObj.getPaintStyle());
            String unit = FormulaUtil.getLengthUnitName(formulaObj.getPaintStyle());
            StringBuilder sb = new StringBuilder();
            List vecText = new ArrayList();
            describe(formulaObj, vecText);

            if (vecText.size() > 1) {
                sb.append(separator);
            }
            sb.append(formatWithPrecision(radius, formulaObj));
            sb.append(unit);

            vecText.add(sb.toString());
            vecText.add("-1");
            return (String[]) vecText.toArray(new String[1]);
        }
        return null;
    }

    public static String[] ratioText(StyledObject formulaObj, boolean isUpdateText) {
        List children = formulaObj.getChildren();
        double ratio = 1.0;
        if (children.size() == 3) {
            int size = children.size();
            for (int i = 0; i < size; i++) {
                // The three-point ratio is computed only when every child is on layer 0. Otherwise
                // null is returned before any value is stored.
                if (((StyledObject) children.get(i)).getLayerIndex() != 0) {
                    return null;
                }
            }
            StyledObject third;
            StyledObject sec;
            StyledObject first = (StyledObject) children.get(0);
            sec = (StyledObject) children.get(1);
            third = (StyledObject) children.get(2);
            double base = GeometryUtil.distance(first.getOpacity(),
                    first.getRotation(), third.getOpacity(),
                    third.getRotation());
            // Each point is compared with the first point by x, then by y on a tie, to see which
            // side it lies on. If the third and second points are on opposite sides, the ratio is
            // negative.
            boolean firOne = false;
            if (third.getOpacity() > first.getOpacity()) {
                firOne = true;
            } else if (third.getOpacity() < first.getOpacity()) {
                firOne = false;
            } else {
                if (third.getRotation() < first.getRotation()) {
                    firOne = false;
                } else {
                    firOne = true;
                }
            }

            double secRatio = GeometryUtil.distance(first.getOpacity(),
                    first.getRotation(), sec.getOpacity(),
                    sec.getRotation());
            boolean secOne = false;
            if (sec.getOpacity() > first.getOpacity()) {
                secOne = true;
            } else if (sec.getOpacity() < first.getOpacity()) {
                secOne = false;
            } else {
                if (sec.getRotation() < first.getRotation()) {
                    secOne = false;
                } else {
                    secOne = true;
                }
            }
            // The ratio is |first→third| / |first→second|. For example, distances 6 and 3 give 2,
            // or -2 when the points are on opposite sides. A second point equal to the first
            // divides by zero.
            ratio = base / secRatio;
            if (firOne != secOne) {
                ratio = -ratio;
            }
        } else {
            ratio = GeometryUtil.lengthRatio((StyledObject) children.get(0), (StyledObject) children.get(1));
        }
        formulaObj.setLineWidth(ratio);

        if (isUpdateText) {
            StringBuilder sb = new StringBuilder();
            List vecText = new ArrayList();
            describe(formulaObj, vecText);

            if (vecText.size() > 1) {
                sb.append(separator);
            }
            sb.append(formatLength(ratio, formulaObj));

            vecText.add(sb.toString());
            vecText.add("-1");
            return (String[]) vecText.toArray(new String[1]);
        }
        return null;
    }

    private static final int MEASURE_INCLINE = 720898;
    private static final int MEASURE_INCLINE_X = 0x80000; /*测量斜率 */
    private static final int MEASURE_INCLINE_Y = 0x80001; /*测量斜率 */

    public static String[] slopeText(StyledObject formulaObj, boolean isUpdateText) {
        double slope = 0.0;
        StyledObject firstObj = (StyledObject) formulaObj.getChildren().get(0);
        // The two axis styles give fixed slopes: 0 for the x-axis, and the 1000000 sentinel,
        // meaning undefined, for the y-axis.
        switch (firstObj.getStyleId()) {
            case MEASURE_INCLINE_X:
                slope = 0;
                break;
            case MEASURE_INCLINE_Y:
                slope = 1000000;
                break;
            default:
                SketchPanel panel = SketchPanel.findPanel(firstObj.getPaintStyle());
                if (panel != null) {
                    SketchController controller = panel.getController().getEditorPane().getSketchView().getControllerFor(firstObj);
                    if (controller != null) {
                        if (firstObj.isGroup()) {
                            controller.repaint();
                        }
                        PointState state = controller.getRenderer();
                        // At ±π the line is horizontal, and the slope is forced to exactly 0 to
                        // avoid tan's rounding residue. The rotation is negated because screen y
                        // grows downward.
                        if (Math.abs(state.getRotation()) == Math.PI) {
                            slope = 0;
                        } else {
                            slope = Math.tan(-state.getRotation());
                        }
                        // Any slope steeper than 1000000 in magnitude, including steep negative
                        // ones, is clamped to +1000000, which is then shown as undefined.
                        if (Math.abs(slope) > 1000000) {
                            slope = 1000000;
                        }
                    }
                }
                break;
        }

        formulaObj.setLineWidth(slope);
        if (isUpdateText) {
            StringBuilder sb = new StringBuilder();
            List vecText = new ArrayList();
            describe(formulaObj, vecText);

            if (vecText.size() > 1) {
                sb.append(separator);
            }
            // A slope equal to the sentinel is shown as text instead of a number.
            if (slope == 1000000) {
                sb.append("未定义");
            } else {
                sb.append(formatLength(slope, formulaObj));
            }

            vecText.add(sb.toString());
            vecText.add("-1");
            return (String[]) vecText.toArray(new String[1]);
        }
        return null;
    }

}
