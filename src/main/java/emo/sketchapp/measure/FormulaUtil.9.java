package emo.sketchapp.measure;
import emo.sketchapp.SketchPanel;
import emo.sketchapp.dialog.CalcInputField;
import emo.sketchapp.editor2.StyledObject;
import emo.sketchapp.geoobj.SketchUtils;
import emo.doc.attr.AttributeWriter;
import emo.doc.attr.ObjectName;
import emo.text.attr.AttrSet;
import java.util.List;

public class FormulaUtil {
    private static String separator, EMPTY;
    private static String SYMBOL_METRE;
    private static String SYMBOL_ANGLE;
    private static String SYMBOL_ODOT;
    private static String SYMBOL_TRIANGLE;

    // Adds the slope texts to out, each text followed by its code.
    private static void collectSlope(StyledObject node, List out) {
        StringBuilder builder = new StringBuilder();
        StyledObject line = (StyledObject)node.getChildren().get(0);
        if (line.getIndex() != 0) {
            builder.append("斜率");
            builder.append(getNodeTextOrEmpty(line));
            out.add(builder.toString());
            out.add("-1");
        } else {
            // For an index-zero line, the prefix is emitted as its own entry. Every entry is
            // followed by a code, so out always grows by an even number of items.
            out.add("斜率");
            out.add("-1");
            String name = getNodeText(line);
            if (name.length() > 0) {
                out.add(name);
                out.add("-1");
            } else {
                int styleId = line.getStyleId();
                List points = line.getChildren();
                StyledObject first = (StyledObject)points.get(0);
                StyledObject second = (StyledObject)points.get(1);
                builder.append(getNodeTextOrEmpty(first));
                builder.append(getNodeTextOrEmpty(second));
                out.add(builder.toString());
                // The last code records the line's style id: 1 for 65536, 2 for 131072, and 3 for
                // any other id. Named lines and the prefix entries get -1.
                if (styleId == 65536) {
                    out.add("1");
                } else if (styleId == 131072) {
                    out.add("2");
                } else {
                    out.add("3");
                }
            }
        }
    }

    public static String describe(StyledObject node) {
        return describe(node, true, true);
    }

    public static String describe(StyledObject node, boolean appendSeparator, boolean strict) {
        return describe(node, appendSeparator, strict, (CalcInputField)null);
    }

    public static String describe(StyledObject node, boolean appendSeparator, boolean strict, CalcInputField field) {
        return describeFull(node, appendSeparator, strict, false, field);
    }

    /**
     * Central dispatcher. It returns either the node's own name or a label built from the node's
     * children, depending on lineCap, strict and forceName. It never returns null: every path ends
     * in a getNodeText result, a builder string or EMPTY.
     */
    private static String describeFull(StyledObject node, boolean appendSeparator, boolean strict, boolean forceName, CalcInputField field) {
        int lineCap = node.getLineCap();
        // With lineCap 1 in strict mode the node is hidden entirely. It returns EMPTY, so no
        // separator is added and nothing is written to the field.
        if (lineCap == 1 && strict) {
            return EMPTY;
        } else if (lineCap != 0 && (lineCap != 1 || strict || forceName) && (lineCap != 2 || strict || forceName)) {
            String text = getNodeText(node);
            int styleId = node.getStyleId();
            // Style ids 458767 and 458768 are left out here and below, so the field is not written
            // twice. For those ids the field is passed straight into buildFormulaText.
            if (field != null && text.length() > 0 && styleId != 458767 && styleId != 458768) {
                AttributeWriter writer = field.getEditor().getAttributeWriter();
                AttrSet attrs = new AttrSet();
                writer.setCategory(attrs, 1);
                // The text is written to the field before the separator is appended, so the field
                // never receives the separator.
                writer.setStyleIndex(attrs, node.getCurveMode());
                field.appendText(text, attrs);
            }

            // An empty text gets no separator. Callers that join several descriptions therefore
            // get no stray separators for hidden or unnamed nodes.
            if (appendSeparator && text.length() > 0) {
                text = new StringBuilder(String.valueOf(text)).append(separator).toString();
            }

            return text;
        } else {
            int styleId = node.getStyleId();
            String text = EMPTY;
            // Style ids not listed here leave text as EMPTY. The result is then an empty string,
            // with no field output and no separator.
            switch(styleId) {
                case 458752:
                    text = getPlainText(node);
                    break;
                case 458753:
                    text = describeAngle(node);
                    break;
                case 458754:
                    text = describeDistance(node);
                    break;
                case 458755:
                    text = describeArea(node);
                    break;
                case 458756:
                    text = describePerimeter(node);
                    break;
                case 458758:
                    text = describeCoordinate(node, false);
                    break;
                case 458759:
                    text = describeCoordinate(node, true);
                    break;
                case 458760:
                    text = slopeText(node);
                    break;
                case 458762:
                    text = describeVolume(node);
                    break;
                case 458763:
                    text = describeLength(node);
                    break;
                case 458764:
                    text = describeRadius(node);
                    break;
                case 458765:
                    text = getFractionText(node);
                    break;
                case 458766:
                    text = describePair(node);
                    break;
                case 458767:
                case 458768:
                    text = buildFormulaText(node, field);
                    break;
                case 458769:
                    text = describeAngleOn(node);
            }

            // Same field rule as the named branch: any non-empty label except the two formula ids
            // is appended with category 1 and the node's curve mode as style index.
            if (field != null && text.length() > 0 && styleId != 458767 && styleId != 458768) {
                AttributeWriter writer = field.getEditor().getAttributeWriter();
                AttrSet attrs = new AttrSet();
                writer.setCategory(attrs, 1);
                writer.setStyleIndex(attrs, node.getCurveMode());
                field.appendText(text, attrs);
            }

            if (appendSeparator && text.length() > 0) {
                text = new StringBuilder(String.valueOf(text)).append(separator).toString();
            }

            return text;
        }
    }

    /**
     * Returns the node's name, or EMPTY when there is no ObjectName or its text is null or empty.
     * It never returns null, so callers can test length() directly.
     */
    private static String getNodeText(StyledObject node) {
        ObjectName objectName = node.getFillColorRef();
        if (objectName != null) {
            String text = objectName.getText();
            if (text != null && text.length() > 0) {
                return text;
            }
        }

        return EMPTY;
    }

    /**
     * Same behaviour as getNodeText. Both are used interchangeably throughout.
     */
    private static String getNodeTextOrEmpty(StyledObject node) {
        ObjectName objectName = node.getFillColorRef();
        if (objectName != null) {
            String text = objectName.getText();
            if (text != null && text.length() > 0) {
                return text;
            }
        }

        return EMPTY;
    }

    private static String getPlainText(StyledObject node) {
        return getNodeText(node);
    }

    /**
     * Uses the node's own name when it has one. Otherwise it joins the names of the first two
     * children. SYMBOL_METRE is put in front only if that join produced something, so an
     * all-unnamed node gives EMPTY rather than a bare symbol.
     */
    private static String describeDualParts(StyledObject node) {
        String name = getNodeText(node);
        if (name.length() > 0) {
            return name;
        } else {
            StringBuilder builder = new StringBuilder();
            List children = node.getChildren();
            builder.append(getNodeTextOrEmpty((StyledObject)children.get(0)));
            builder.append(getNodeTextOrEmpty((StyledObject)children.get(1)));
            if (builder.length() > 0) {
                builder = new StringBuilder(String.valueOf(SYMBOL_METRE)).append(builder.toString());
            }

            return builder.length() > 0 ? builder.toString() : EMPTY;
        }
    }

    /**
     * For a first child with a nonzero index, the name of this node is returned, not the child's.
     * Otherwise it falls back to the child's name, then to SYMBOL_METRE plus the child's first two
     * point names.
     */
    private static String describeAngle(StyledObject node) {
        StyledObject child = (StyledObject)node.getChildren().get(0);
        if (child.getIndex() != 0) {
            return getNodeText(node);
        } else {
            String name = getNodeText(child);
            if (name.length() > 0) {
                return name;
            } else {
                StringBuilder builder = new StringBuilder();
                List children = child.getChildren();
                builder.append(getNodeTextOrEmpty((StyledObject)children.get(0)));
                builder.append(getNodeTextOrEmpty((StyledObject)children.get(1)));
                if (builder.length() > 0) {
                    builder = new StringBuilder(String.valueOf(SYMBOL_METRE)).append(builder.toString());
                }

                return builder.length() > 0 ? builder.toString() : EMPTY;
            }
        }
    }

    /**
     * Needs at least two children. Two primitives give their names joined, for example "A" and "B"
     * become "AB". If both are unnamed, the result is EMPTY. A primitive paired with an anchor
     * gives a sentence that always names the primitive first, whichever child position it holds.
     * Any other pair of kinds gives EMPTY.
     */
    private static String describeDistance(StyledObject node) {
        StyledObject first = (StyledObject)node.getChildren().get(0);
        int firstType = first.getStyleId();
        StyledObject second = (StyledObject)node.getChildren().get(1);
        int secondType = second.getStyleId();
        StringBuilder builder = new StringBuilder();
        if (SketchUtils.isPrimitiveType(firstType) && SketchUtils.isPrimitiveType(secondType)) {
            builder.append(getNodeTextOrEmpty(first));
            builder.append(getNodeTextOrEmpty(second));
            if (builder.length() > 0) {
                return builder.toString();
            }
        } else {
            if (SketchUtils.isPrimitiveType(firstType) && SketchUtils.isAnchorKind(secondType)) {
                builder.append("点");
                builder.append(getNodeTextOrEmpty(first));
                builder.append("到");
                String name = getNodeTextOrEmpty(second);
                if (name.length() > 0) {
                    builder.append(name);
                } else {
                    // An unnamed anchor is described by the names of its first two children.
                    List children = second.getChildren();
                    builder.append(getNodeTextOrEmpty((StyledObject)children.get(0)));
                    builder.append(getNodeTextOrEmpty((StyledObject)children.get(1)));
                }

                builder.append("的距离");
                return builder.toString();
            }

            if (SketchUtils.isAnchorKind(firstType) && SketchUtils.isPrimitiveType(secondType)) {
                builder.append("点");
                builder.append(getNodeTextOrEmpty(second));
                builder.append("到");
                String name = getNodeTextOrEmpty(first);
                if (name.length() > 0) {
                    builder.append(name);
                } else {
                    List children = first.getChildren();
                    builder.append(getNodeTextOrEmpty((StyledObject)children.get(0)));
                    builder.append(getNodeTextOrEmpty((StyledObject)children.get(1)));
                }

                builder.append("的距离");
                return builder.toString();
            }
        }

        return EMPTY;
    }

    /**
     * perimeter selects which literal prefix is used. Style 327681 uses a different perimeter
     * prefix from the circle-like kinds. For a nonzero index, a label is produced only if
     * SketchPanel.findPanel finds a panel for the child's paint style. Otherwise the result is
     * EMPTY.
     */
    private static String describeCircleOrArea(StyledObject node, boolean perimeter) {
        StyledObject child = (StyledObject)node.getChildren().get(0);
        int styleId = child.getStyleId();
        StringBuilder builder = new StringBuilder();
        if (child.getIndex() != 0) {
            if (SketchPanel.findPanel(child.getPaintStyle()) != null) {
                if (styleId == 327681) {
                    if (perimeter) {
                        builder.append("周长");
                    } else {
                        builder.append("面积");
                    }

                    builder.append(getNodeText(child));
                    return builder.toString();
                }

                if (SketchUtils.isOriginKind(styleId) || styleId == 327680) {
                    if (perimeter) {
                        builder.append("圆周");
                    } else {
                        builder.append("面积");
                    }

                    builder.append(getNodeText(child));
                    return builder.toString();
                }
            }
        } else {
            if (styleId == 262144) {
                if (perimeter) {
                    builder.append("圆周");
                } else {
                    builder.append("面积");
                }

                String name = getNodeTextOrEmpty(child);
                if (name.length() > 0) {
                    builder.append(name);
                } else {
                    // An unnamed 262144 is labelled SYMBOL_ODOT plus two child names. The 262145
                    // branch below uses three child names.
                    builder.append(SYMBOL_ODOT);
                    List children = child.getChildren();
                    builder.append(getNodeTextOrEmpty((StyledObject)children.get(0)));
                    builder.append(getNodeTextOrEmpty((StyledObject)children.get(1)));
                }

                return builder.toString();
            }

            if (styleId == 262146) {
                if (perimeter) {
                    builder.append("圆周");
                } else {
                    builder.append("面积");
                }

                builder.append(getNodeText(child));
                return builder.toString();
            }

            if (styleId == 262145) {
                if (perimeter) {
                    builder.append("圆周");
                } else {
                    builder.append("面积");
                }

                String name = getNodeTextOrEmpty(child);
                if (name.length() > 0) {
                    builder.append(name);
                } else {
                    builder.append(SYMBOL_ODOT);
                    List children = child.getChildren();
                    builder.append(getNodeTextOrEmpty((StyledObject)children.get(0)));
                    builder.append(getNodeTextOrEmpty((StyledObject)children.get(1)));
                    builder.append(getNodeTextOrEmpty((StyledObject)children.get(2)));
                }

                return builder.toString();
            }

            // Style 327680 is a wrapper. The method recurses on it so the wrapped shape decides
            // the label.
            if (styleId == 327680) {
                return describeCircleOrArea(child, perimeter);
            }

            if (styleId == 327681) {
                if (perimeter) {
                    builder.append("周长");
                } else {
                    builder.append("面积");
                }

                String name = getNodeTextOrEmpty(child);
                if (name.length() <= 0) {
                    List vertices = child.getChildren();
                    // SYMBOL_TRIANGLE is added only for exactly three vertices. Other vertex
                    // counts list the vertex names with no symbol, for example four vertices A, B,
                    // C, D give "ABCD".
                    int size = vertices.size();
                    if (size == 3) {
                        builder.append(SYMBOL_TRIANGLE);
                    }

                    for(int i = 0; i < size; ++i) {
                        builder.append(getNodeTextOrEmpty((StyledObject)vertices.get(i)));
                    }
                } else {
                    builder.append(name);
                }

                return builder.toString();
            }
        }

        return EMPTY;
    }

    /**
     * Needs at least three children. The label is SYMBOL_ANGLE followed by the three names in
     * child order.
     */
    private static String describeVolume(StyledObject node) {
        StringBuilder builder = new StringBuilder();
        builder.append(SYMBOL_ANGLE);
        List children = node.getChildren();
        builder.append(getNodeTextOrEmpty((StyledObject)children.get(0)));
        builder.append(getNodeTextOrEmpty((StyledObject)children.get(1)));
        builder.append(getNodeTextOrEmpty((StyledObject)children.get(2)));
        return builder.toString();
    }

    private static String describePerimeter(StyledObject node) {
        StyledObject child = (StyledObject)node.getChildren().get(0);
        // Wrappers 327680, 327682 and 327683 are unwrapped one level, only to test for a tangent
        // kind. In the non-tangent case the original node, not the unwrapped child, is passed to
        // describeCircleOrArea.
        if (child.getStyleId() == 327680 || child.getStyleId() == 327682 || child.getStyleId() == 327683) {
            child = (StyledObject)child.getChildren().get(0);
        }

        return SketchUtils.isTangentKind(child.getStyleId()) ? new StringBuilder("周长").append(describeSegment(child)).toString() : describeCircleOrArea(node, true);
    }

    private static String describeArea(StyledObject node) {
        StyledObject child = (StyledObject)node.getChildren().get(0);
        if (child.getStyleId() == 327680 || child.getStyleId() == 327682 || child.getStyleId() == 327683) {
            child = (StyledObject)child.getChildren().get(0);
        }

        return SketchUtils.isTangentKind(child.getStyleId()) ? new StringBuilder("面积").append(describeSegment(child)).toString() : describeCircleOrArea(node, false);
    }

    /**
     * One child: a segment-like child. Three or more children: a centre point plus two points.
     * With a nonzero-index child, the child's name is used. For 720897 and 720896 the name of this
     * node is used instead.
     */
    private static String describeAngleOn(StyledObject node) {
        StringBuilder builder = new StringBuilder();
        List children = node.getChildren();
        if (children.size() == 1) {
            StyledObject child = (StyledObject)children.get(0);
            if (child.getIndex() != 0) {
                builder.append(getNodeText(child));
                return builder.toString();
            } else if (child.getStyleId() == 720897) {
                String name = getNodeTextOrEmpty(node);
                if (name.length() > 0) {
                    builder.append(name);
                } else {
                    builder.append(SYMBOL_METRE);
                    List points = child.getChildren();
                    builder.append(getNodeTextOrEmpty((StyledObject)points.get(0)));
                    builder.append(getNodeTextOrEmpty((StyledObject)points.get(1)));
                    builder.append(getNodeTextOrEmpty((StyledObject)points.get(2)));
                }

                return builder.toString();
            } else if (child.getStyleId() == 720896) {
                String name = getNodeTextOrEmpty(node);
                if (name.length() > 0) {
                    builder.append(name);
                } else {
                    List points = child.getChildren();
                    StyledObject first;
                    StyledObject second;
                    // For 720896 the origin-kind point among the first two is dropped. If neither
                    // is origin-kind, the third point is dropped.
                    if (SketchUtils.isOriginKind(((StyledObject)points.get(0)).getStyleId())) {
                        first = (StyledObject)points.get(1);
                        second = (StyledObject)points.get(2);
                    } else if (SketchUtils.isOriginKind(((StyledObject)points.get(1)).getStyleId())) {
                        first = (StyledObject)points.get(0);
                        second = (StyledObject)points.get(2);
                    } else {
                        first = (StyledObject)points.get(0);
                        second = (StyledObject)points.get(1);
                    }

                    builder.append(SYMBOL_METRE);
                    builder.append(getNodeTextOrEmpty(first));
                    builder.append(getNodeTextOrEmpty(second));
                }

                return builder.toString();
            } else {
                return EMPTY;
            }
        } else {
            String name = getNodeTextOrEmpty(node);
            if (name.length() > 0) {
                builder.append(name);
            } else {
                StyledObject center;
                StyledObject first;
                StyledObject second;
                // The centre is the first origin-kind child among positions 0 and 1. Otherwise
                // position 2 is taken as the centre without checking. The other two, in their
                // original order, become the endpoints. Example: children P, O, Q with O
                // origin-kind give SYMBOL_METRE + "PQ on " + SYMBOL_ODOT + the term for O.
                if (SketchUtils.isOriginKind(((StyledObject)children.get(0)).getStyleId())) {
                    center = (StyledObject)children.get(0);
                    first = (StyledObject)children.get(1);
                    second = (StyledObject)children.get(2);
                } else if (SketchUtils.isOriginKind(((StyledObject)children.get(1)).getStyleId())) {
                    center = (StyledObject)children.get(1);
                    first = (StyledObject)children.get(0);
                    second = (StyledObject)children.get(2);
                } else {
                    center = (StyledObject)children.get(2);
                    first = (StyledObject)children.get(0);
                    second = (StyledObject)children.get(1);
                }

                builder.append(SYMBOL_METRE);
                builder.append(getNodeTextOrEmpty(first));
                builder.append(getNodeTextOrEmpty(second));
                builder.append(" on ");
                builder.append(SYMBOL_ODOT);
                builder.append(describeTerm(center));
            }

            return builder.toString();
        }
    }

    /**
     * Mirrors describeAngleOn, but uses the length prefix instead of SYMBOL_METRE and adds no
     * SYMBOL_ODOT before the centre term. Any unrecognised single child gives EMPTY with no
     * prefix.
     */
    private static String describeLength(StyledObject node) {
        StringBuilder builder = new StringBuilder();
        List children = node.getChildren();
        if (children.size() == 1) {
            StyledObject child = (StyledObject)children.get(0);
            if (child.getIndex() != 0) {
                builder.append("长度");
                builder.append(getNodeText(child));
                return builder.toString();
            } else if (child.getStyleId() == 720897) {
                builder.append("长度");
                String name = getNodeTextOrEmpty(node);
                if (name.length() > 0) {
                    builder.append(name);
                } else {
                    List points = child.getChildren();
                    builder.append(getNodeTextOrEmpty((StyledObject)points.get(0)));
                    builder.append(getNodeTextOrEmpty((StyledObject)points.get(1)));
                    builder.append(getNodeTextOrEmpty((StyledObject)points.get(2)));
                }

                return builder.toString();
            } else if (child.getStyleId() == 720896) {
                builder.append("长度");
                String name = getNodeTextOrEmpty(node);
                if (name.length() > 0) {
                    builder.append(name);
                } else {
                    List points = child.getChildren();
                    StyledObject first;
                    StyledObject second;
                    if (SketchUtils.isOriginKind(((StyledObject)points.get(0)).getStyleId())) {
                        first = (StyledObject)points.get(1);
                        second = (StyledObject)points.get(2);
                    } else if (SketchUtils.isOriginKind(((StyledObject)points.get(1)).getStyleId())) {
                        first = (StyledObject)points.get(0);
                        second = (StyledObject)points.get(2);
                    } else {
                        first = (StyledObject)points.get(0);
                        second = (StyledObject)points.get(1);
                    }

                    builder.append(getNodeTextOrEmpty(first));
                    builder.append(getNodeTextOrEmpty(second));
                }

                return builder.toString();
            } else {
                return EMPTY;
            }
        } else {
            builder.append("长度");
            String name = getNodeTextOrEmpty(node);
            if (name.length() > 0) {
                builder.append(name);
            } else {
                StyledObject center;
                StyledObject first;
                StyledObject second;
                if (SketchUtils.isOriginKind(((StyledObject)children.get(0)).getStyleId())) {
                    center = (StyledObject)children.get(0);
                    first = (StyledObject)children.get(1);
                    second = (StyledObject)children.get(2);
                } else if (SketchUtils.isOriginKind(((StyledObject)children.get(1)).getStyleId())) {
                    center = (StyledObject)children.get(1);
                    first = (StyledObject)children.get(0);
                    second = (StyledObject)children.get(2);
                } else {
                    center = (StyledObject)children.get(2);
                    first = (StyledObject)children.get(0);
                    second = (StyledObject)children.get(1);
                }

                builder.append(getNodeTextOrEmpty(first));
                builder.append(getNodeTextOrEmpty(second));
                builder.append(" on ");
                builder.append(describeTerm(center));
            }

            return builder.toString();
        }
    }

    /**
     * The radius prefix is always present. If the inner object yields no label, the result is the
     * prefix alone.
     */
    private static String describeRadius(StyledObject node) {
        StyledObject child = (StyledObject)node.getChildren().get(0);
        if (child.getStyleId() == 327680 || child.getStyleId() == 327682 || child.getStyleId() == 327683) {
            child = (StyledObject)child.getChildren().get(0);
        }

        StringBuilder builder = new StringBuilder();
        builder.append("半径");
        if (!SketchUtils.isTangentKind(child.getStyleId())) {
            builder.append(describeTerm(child));
        } else {
            builder.append(describeSegment(child));
        }

        return builder.toString();
    }

    /**
     * With a nonzero index, the name is returned only when a panel is found for the node's paint
     * style. Otherwise the result is EMPTY. Style 327680 delegates to its first child.
     */
    private static String describeTerm(StyledObject node) {
        int styleId = node.getStyleId();
        StringBuilder builder = new StringBuilder();
        if (node.getIndex() != 0) {
            if (SketchPanel.findPanel(node.getPaintStyle()) != null) {
                builder.append(getNodeTextOrEmpty(node));
                return builder.toString();
            }
        } else {
            if (styleId == 262144) {
                String name = getNodeTextOrEmpty(node);
                if (name.length() > 0) {
                    builder.append(name);
                } else {
                    builder.append(SYMBOL_ODOT);
                    List children = node.getChildren();
                    builder.append(getNodeTextOrEmpty((StyledObject)children.get(0)));
                    builder.append(getNodeTextOrEmpty((StyledObject)children.get(1)));
                }

                return builder.toString();
            }

            if (styleId == 262146) {
                builder.append(getNodeTextOrEmpty(node));
                return builder.toString();
            }

            if (styleId == 262145) {
                String name = getNodeTextOrEmpty(node);
                if (name.length() > 0) {
                    builder.append(name);
                } else {
                    builder.append(SYMBOL_ODOT);
                    List children = node.getChildren();
                    builder.append(getNodeTextOrEmpty((StyledObject)children.get(0)));
                    builder.append(getNodeTextOrEmpty((StyledObject)children.get(1)));
                    builder.append(getNodeTextOrEmpty((StyledObject)children.get(2)));
                }

                return builder.toString();
            }

            if (styleId == 327680) {
                return describeTerm((StyledObject)node.getChildren().get(0));
            }
        }

        return EMPTY;
    }

    /**
     * 720897 lists all three point names. 720896 lists two, skipping the origin-kind point by the
     * same rule as describeAngleOn.
     */
    private static String describeSegment(StyledObject node) {
        StringBuilder builder = new StringBuilder();
        if (node.getIndex() != 0) {
            builder.append(getNodeTextOrEmpty(node));
            return builder.toString();
        } else if (node.getStyleId() == 720897) {
            String name = getNodeTextOrEmpty(node);
            if (name.length() > 0) {
                builder.append(name);
            } else {
                List points = node.getChildren();
                builder.append(getNodeTextOrEmpty((StyledObject)points.get(0)));
                builder.append(getNodeTextOrEmpty((StyledObject)points.get(1)));
                builder.append(getNodeTextOrEmpty((StyledObject)points.get(2)));
            }

            return builder.toString();
        } else if (node.getStyleId() == 720896) {
            String name = getNodeTextOrEmpty(node);
            if (name.length() > 0) {
                builder.append(name);
            } else {
                List points = node.getChildren();
                StyledObject first;
                StyledObject second;
                if (SketchUtils.isOriginKind(((StyledObject)points.get(0)).getStyleId())) {
                    first = (StyledObject)points.get(1);
                    second = (StyledObject)points.get(2);
                } else if (SketchUtils.isOriginKind(((StyledObject)points.get(1)).getStyleId())) {
                    first = (StyledObject)points.get(0);
                    second = (StyledObject)points.get(2);
                } else {
                    first = (StyledObject)points.get(0);
                    second = (StyledObject)points.get(1);
                }

                builder.append(getNodeTextOrEmpty(first));
                builder.append(getNodeTextOrEmpty(second));
            }

            return builder.toString();
        } else {
            return EMPTY;
        }
    }

    /**
     * The coordinate subject is child 1, not child 0. An unnamed node with child 1 named P gives
     * "x_P", or "y_P" when yAxis is true. If P is also unnamed, the result is just "x_" or "y_".
     */
    private static String describeCoordinate(StyledObject node, boolean yAxis) {
        StringBuilder builder = new StringBuilder();
        String name = getNodeTextOrEmpty(node);
        if (name.length() > 0) {
            builder.append(name);
        } else {
            if (yAxis) {
                builder.append("y");
            } else {
                builder.append("x");
            }

            builder.append("_");
            builder.append(getNodeTextOrEmpty((StyledObject)node.getChildren().get(1)));
        }

        return builder.toString();
    }

    /**
     * Uses children 1 and 2, so the node needs at least three children when it is unnamed.
     */
    private static String describePair(StyledObject node) {
        StringBuilder builder = new StringBuilder();
        String name = getNodeTextOrEmpty(node);
        if (name.length() > 0) {
            builder.append(name);
        } else {
            StyledObject first = (StyledObject)node.getChildren().get(1);
            StyledObject second = (StyledObject)node.getChildren().get(2);
            builder.append(getNodeTextOrEmpty(first));
            builder.append(getNodeTextOrEmpty(second));
        }

        return builder.toString();
    }

    /**
     * Builds the same text as collectSlope joined into a single string, but without the codes. An
     * unnamed line with points A and B gives the prefix followed by "AB".
     */
    private static String slopeText(StyledObject node) {
        StringBuilder builder = new StringBuilder();
        StyledObject line = (StyledObject)node.getChildren().get(0);
        builder.append("斜率");
        if (line.getIndex() != 0) {
            builder.append(getNodeTextOrEmpty(line));
        } else {
            String name = getNodeText(line);
            if (name.length() > 0) {
                builder.append(name);
            } else {
                List points = line.getChildren();
                StyledObject first = (StyledObject)points.get(0);
                StyledObject second = (StyledObject)points.get(1);
                builder.append(getNodeTextOrEmpty(first));
                builder.append(getNodeTextOrEmpty(second));
            }
        }

        return builder.toString();
    }
}
