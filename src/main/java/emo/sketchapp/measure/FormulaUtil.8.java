package emo.sketchapp.measure;

import emo.sketchapp.SketchPanel;
import emo.sketchapp.geoobj.SketchUtils;
import emo.sketchapp.editor2.StyledObject;
import emo.sketchapp.editor2.EditContext;
import java.util.ArrayList;
import java.util.List;

public class FormulaUtil
{
    private static String SYMBOL_METRE;
    private static String SYMBOL_ANGLE;
    private static String SYMBOL_ODOT;
    private static String SYMBOL_TRIANGLE;

    public static String expandFormula(StyledObject obj, String sFormula) {
        SketchPanel panel = SketchPanel.findPanel(obj.getPaintStyle());
        if (panel == null) {
            return null;
        }
        EditContext context = panel.getController().getViewState();
        String result = "", t;
        int spos = 0, epos = 0, len = sFormula.length();
        while (epos < len) {
            if (sFormula.charAt(epos) == '[') {
                if (epos > spos) {
                    t = sFormula.substring(spos, epos);
                    result = result + t;
                }
                spos = epos + 1;
                // Scans forward to the matching ']'. The pre-increment means an unclosed '[' reads
                // past the end and throws StringIndexOutOfBoundsException, not stopping at len.
                while (epos < len && sFormula.charAt(++epos) != ']'){}
                t = sFormula.substring(spos, epos);
                // The text between the brackets must be a plain decimal integer. Anything else
                // makes parseInt throw NumberFormatException, which is not caught here.
                int pid = Integer.parseInt(t);
                spos = epos + 1;
                // The bracket number indexes obj's own index list, not the model. That list entry
                // holds the model index passed to getModelAt. For example, "[1]" with an index
                // list of [4, 9] resolves to model 9.
                int oid = (Integer)obj.getIndexList().get(pid);
                StyledObject sobj = context.getModelAt(oid);
                // A group is run through the editor's updater before its value is read, so the
                // value below reflects the group's current state.
                if (sobj.isGroup()) {
                    panel.getController().getEditorPane().getUpdater().prepare(sobj).apply();
                }
                double db = sobj.getLineWidth();
                // One unavailable value aborts the whole expansion with null, rather than leaving
                // a gap in the formula.
                if (Double.isNaN(db)) {
                    return null;
                }
                db = adjustByUnit(sobj, db);
                // Negative values are wrapped in parentheses so that text like "2-" followed by
                // "-3" becomes "2-(-3.0)" rather than "2--3.0".
                if (db >= 0)
                    result = result + db;
                else
                    result = result + "(" + db + ")";
            }
            // After a bracket, epos sits on the ']'. This increment steps past it, and spos has
            // already been set just beyond it.
            epos++;
        }
        // Copies any literal text after the last bracket, or the whole formula when it has no
        // brackets.
        if (epos > spos) {
            t = sFormula.substring(spos, epos);
            result = result + t;
        }
        // replace the constants pi and e by their numeric values, keeping the "e" of "sec" and "exp"
        for (int i = 0; i < result.length(); i++) {
            // Pi is replaced by its float value. The replacement is longer than one character, so
            // i continues inside the inserted digits, which contain no 'e' or pi.
            if (result.charAt(i) == '\u03c0') {
                t = result.substring(0, i);
                result = t + 3.1415927F + result.substring(i + 1);
            } else if (result.charAt(i) == 'e') {
                // Only the first occurrence of "sec" or "exp" is protected. An 'e' inside a second
                // "sec" or "exp" is still replaced.
                int pos = result.indexOf("sec");
                if (pos != -1 && i >= pos && i <= pos + 2) continue;
                pos = result.indexOf("exp");
                if (pos != -1 && i >= pos && i <= pos + 2) continue;
                t = result.substring(0, i);
                // Digits inserted earlier from a double may contain an 'E' exponent, for example
                // "1.0E-5". That 'E' is uppercase, so this check for a lowercase 'e' does not
                // touch it.
                result = t + 2.7182817F + result.substring(i + 1);
            }
        }
        return result;
    }

    /**
     * Same as describeFlag with the flag set. The flag is not read in describeFlag, so both entry
     * points behave the same.
     */
    public static List describe(StyledObject obj, List list) {
        return describeFlag(obj, list, true);
    }

    /**
     * Appends to list and returns that same list. Entries come in pairs: a text followed by a
     * marker string. "-1" marks plain text, "0" marks text that follows a label, and "1" to "3"
     * come from the child's style id. A line cap of 1 adds nothing. Any cap other than 0 or 1 adds
     * the object's own text as a single pair. Style ids not listed in the switch add nothing.
     */
    public static List describeFlag(StyledObject obj, List list, boolean flag) {
        int m = obj.getLineCap();
        if (m == 1) {
            return list;
        }
        if (m == 0) {
            switch (obj.getStyleId()) {
                case 0x70001:
                    describeSegment(obj, list);
                    break;
                case 0x70002:
                    describeDistance(obj, list);
                    break;
                case 0x70003:
                    describeArea(obj, list);
                    break;
                case 0x70004:
                    describePerimeter(obj, list);
                    break;
                case 0x70006:
                    describeCoordinate(obj, false, list);
                    break;
                case 0x70007:
                    describeCoordinate(obj, true, list);
                    break;
                case 0x70008:
                    collectSlope(obj, list);
                    break;
                case 0x7000a:
                    describeTriple(obj, list);
                    break;
                case 0x7000b:
                    describeLength(obj, list);
                    break;
                case 0x7000c:
                    describeRadius(obj, list);
                    break;
                case 0x7000d:
                    describeRatio(obj, list);
                    break;
                case 0x7000e:
                    describePoint(obj, list);
                    break;
                case 0x7000f:
                    collectTextSegments(obj, list);
                    break;
                case 0x70011:
                    describeSumTerms(obj, list);
                    break;
                default:
                    break;
            }
        } else {
            String text = getNodeText(obj);
            list.add(text);
            list.add("-1");
        }
        return list;
    }

    /**
     * Describes the first child. Named text is used when it exists. Otherwise the text of the
     * child's first two children is used, preceded by a symbol pair, with a marker taken from the
     * child's style: 0x10000 gives "1", 0x20000 gives "2", and anything else gives "3". If there
     * is no text at all, nothing is added.
     */
    private static void describeSegment(StyledObject obj, List list) {
        StyledObject sobj = (StyledObject) obj.getChildren().get(0);
        StringBuilder sb;
        // Both branches give the same result when the child has text. The index only matters when
        // the text is empty, because then this branch adds nothing while the other falls back to
        // the child's sub-parts.
        if (sobj.getIndex() != 0) {
            String text = getNodeText(sobj);
            if (text.length() > 0) {
                list.add(text);
                list.add("-1");
            }
        } else {
            String text = getNodeText(sobj);
            if (text.length() > 0) {
                list.add(text);
                list.add("-1");
            } else {
                int type = sobj.getStyleId();

                sb = new StringBuilder();
                List e = sobj.getChildren();
                sb.append(getNodeTextOrEmpty((StyledObject) e.get(0)));
                sb.append(getNodeTextOrEmpty((StyledObject) e.get(1)));
                if (sb.length() > 0) {
                    list.add(SYMBOL_METRE);
                    list.add("-1");
                    list.add(sb.toString());
                    if (type == 0x10000) {
                        list.add("1");
                    } else if (type == 0x20000) {
                        list.add("2");
                    } else {
                        list.add("3");
                    }
                }
            }
        }
    }

    /**
     * Handles only two pairings of children: primitive with primitive, or primitive with anchor in
     * either order. Every other pairing adds nothing.
     */
    private static void describeDistance(StyledObject obj, List list) {
        StyledObject sobj1 = (StyledObject) obj.getChildren().get(0);
        int type1 = sobj1.getStyleId();
        StyledObject sobj2 = (StyledObject) obj.getChildren().get(1);
        int type2 = sobj2.getStyleId();
        
        StringBuilder sb = new StringBuilder();
        if (SketchUtils.isPrimitiveType(type1) && SketchUtils.isPrimitiveType(type2)) {
            sb.append(getNodeTextOrEmpty(sobj1));
            sb.append(getNodeTextOrEmpty(sobj2));
            if (sb.length() > 0) {
                list.add(sb.toString());
                list.add("-1");
            }
        } else if ((SketchUtils.isPrimitiveType(type1) && SketchUtils.isAnchorKind(type2))
          || (SketchUtils.isAnchorKind(type1) && SketchUtils.isPrimitiveType(type2))) {
            // Normalises the order so that sobj1 is always the primitive and sobj2 the anchor. The
            // sentence below depends on that order.
            if (SketchUtils.isAnchorKind(type1)) {
                StyledObject tmp = sobj1;
                sobj1 = sobj2;
                sobj2 = tmp;
            }
            sb.append("\u70b9");
            sb.append(getNodeTextOrEmpty(sobj1));
            sb.append("\u5230");
            String t = getNodeTextOrEmpty(sobj2);
            if (t.length() > 0) {
                sb.append(t);
                sb.append("\u7684\u8ddd\u79bb");
                list.add(sb.toString());
                list.add("-1");
            } else {
                list.add(sb.toString());
                list.add("-1");
                sb.setLength(0);

                List aob = sobj2.getChildren();
                sb.append(getNodeTextOrEmpty((StyledObject) aob.get(0)));
                sb.append(getNodeTextOrEmpty((StyledObject) aob.get(1)));

                list.add(sb.toString());
                int type = sobj2.getStyleId();
                if (type == 0x10000) {
                    list.add("1");
                } else if (type == 0x20000) {
                    list.add("2");
                } else {
                    list.add("3");
                }
                list.add("\u7684\u8ddd\u79bb");
                list.add("-1");
            }
        }
    }

    /**
     * Shared by the area and perimeter descriptions. The perimeter flag only chooses the leading
     * word, and each shape family uses its own word for perimeter. The 0x50000 branch calls this
     * method again on the child, so nesting must end at some other type or the recursion does not
     * stop.
     */
    private static void describeMeasure(StyledObject obj, boolean perimeter, List list) {
         StyledObject sobj1 = (StyledObject) obj.getChildren().get(0);
         int type = sobj1.getStyleId();
         StringBuilder sb = new StringBuilder();
         // A child with a non-zero index is described by its own text. This happens only when a
         // panel owns it; otherwise nothing is added.
         if (sobj1.getIndex() != 0) {
             if (SketchPanel.findPanel(sobj1.getPaintStyle()) == null) {
                 return;
             }
             if (type == 0x50001 || type == 0x50003 || type == 0x50002) {
                 if (perimeter) {
                     sb.append("\u5468\u957f");
                 } else {
                     sb.append("\u9762\u79ef");
                 }
             } else if (SketchUtils.isOriginKind(type) || type == 0x50000) {
                 if (perimeter) {
                     sb.append("\u5706\u5468");
                 } else {
                     sb.append("\u9762\u79ef");
                 }
             }
             sb.append(getNodeText(sobj1));
             list.add(sb.toString());
             list.add("-1");
        } else if (type == 0x40000) {
            if (perimeter) {
                sb.append("\u5706\u5468");
            } else {
                sb.append("\u9762\u79ef");
            }
            
            String text = getNodeTextOrEmpty(sobj1);
            if (text.length() > 0) {
                sb.append(text);
            } else {
                sb.append(SYMBOL_ODOT);
                List aob = sobj1.getChildren();
                sb.append(getNodeTextOrEmpty((StyledObject) aob.get(0)));
                sb.append(getNodeTextOrEmpty((StyledObject) aob.get(1)));
            }

            list.add(sb.toString());
            list.add("-1");
        } else if (type == 0x40002) {
            if (perimeter) {
                sb.append("\u5706\u5468");
            } else {
                sb.append("\u9762\u79ef");
            }
            sb.append(getNodeText(sobj1));
            list.add(sb.toString());
            list.add("-1");
        } else if (type == 0x40001) {
            if (perimeter) {
                sb.append("\u5706\u5468");
            } else {
                sb.append("\u9762\u79ef");
            }
            
            String text = getNodeTextOrEmpty(sobj1);
            if (text.length() > 0) {
                sb.append(text);
            } else {
                sb.append(SYMBOL_ODOT);
                List aob = sobj1.getChildren();
                sb.append(getNodeTextOrEmpty((StyledObject) aob.get(0)));
                sb.append(getNodeTextOrEmpty((StyledObject) aob.get(1)));
                sb.append(getNodeTextOrEmpty((StyledObject) aob.get(2)));
            }
            
            list.add(sb.toString());
            list.add("-1");
        } else if (type == 0x50000) {
            describeMeasure(sobj1, perimeter, list);
        } else if (type == 0x50001) {
            if (perimeter) {
                sb.append("\u5468\u957f");
            } else {
                sb.append("\u9762\u79ef");
            }
            
            String text = getNodeTextOrEmpty(sobj1);
            if (text.length() > 0) {
                sb.append(text);
            } else {
                // Unnamed polygon: the vertex texts are joined together. The triangle symbol is
                // added only when there are exactly three vertices.
                List ao = sobj1.getChildren();
                int size = ao.size();
                if (size == 3) {
                    sb.append(SYMBOL_TRIANGLE);
                }
                for (int i = 0; i < size; ++i) {
                    sb.append(getNodeTextOrEmpty((StyledObject) ao.get(i)));
                }
            }
            
            list.add(sb.toString());
            list.add("-1");
        } else if (type == 0x50003 || type == 0x50002) {
            if (perimeter) {
                sb.append("\u5468\u957f");
            } else {
                sb.append("\u9762\u79ef");
            }
            
            List aob = (ArrayList)sobj1.getChildren();
            StyledObject child = (StyledObject)aob.get(0);
            // Each branch that falls through to another style id adds nothing. Likewise a first
            // child that is neither 0xb0001 nor 0xb0000 leaves the list unchanged.
            if (child.getIndex() != 0) {
                sb.append(getNodeText(child));
                list.add(sb.toString());
                list.add("-1");
            } else if (child.getStyleId() == 0xb0001) {
                String text = getNodeTextOrEmpty(sobj1);
                if (text.length() > 0) {
                    sb.append(text);
                    list.add(sb.toString());
                    list.add("-1");
                } else {
                    list.add(sb.toString());
                    list.add("-1");
                    sb.setLength(0);

                    aob = child.getChildren();
                    sb.append(getNodeTextOrEmpty((StyledObject) aob.get(0)));
                    sb.append(getNodeTextOrEmpty((StyledObject) aob.get(1)));
                    sb.append(getNodeTextOrEmpty((StyledObject) aob.get(2)));
                    
                    list.add(sb.toString());
                    list.add("0");
                }
            } else if (child.getStyleId() == 0xb0000 ) {
                String text = getNodeTextOrEmpty(sobj1);
                if (text.length() > 0) {
                    sb.append(text);
                    list.add(sb.toString());
                    list.add("-1");
                } else {
                    // Among three children, the first one whose kind is an origin is skipped,
                    // checking only the first two positions. The remaining two supply the text. If
                    // neither of the first two is an origin kind, the third child is skipped.
                    aob = child.getChildren();
                    StyledObject sobj2, sobj3;
                    int tp2 = ((StyledObject)aob.get(0)).getStyleId();
                    if (SketchUtils.isOriginKind(tp2)) {
                        sobj2 = (StyledObject)aob.get(1);
                        sobj3 = (StyledObject)aob.get(2);
                    } else {
                        tp2 = ((StyledObject)aob.get(1)).getStyleId();
                        if (SketchUtils.isOriginKind(tp2)) {
                            sobj2 = (StyledObject)aob.get(0);
                            sobj3 = (StyledObject)aob.get(2);
                        } else {
                            sobj2 = (StyledObject)aob.get(0);
                            sobj3 = (StyledObject)aob.get(1);
                        }
                    }
                    
                    list.add(sb.toString());
                    list.add("-1");
                    sb.setLength(0);
                    sb.append(getNodeTextOrEmpty(sobj2));
                    sb.append(getNodeTextOrEmpty(sobj3));
                    
                    list.add(sb.toString());
                    list.add("0");
                }
            }
        }
    }

    private static void describeTriple(StyledObject obj, List list) {
        StringBuilder sb = new StringBuilder();
        sb.append(SYMBOL_METRE);
        sb.append(SYMBOL_ANGLE);
        
        List aob = obj.getChildren();
        sb.append(getNodeTextOrEmpty((StyledObject) aob.get(0)));
        sb.append(getNodeTextOrEmpty((StyledObject) aob.get(1)));
        sb.append(getNodeTextOrEmpty((StyledObject) aob.get(2)));
        
        list.add(sb.toString());
        list.add("-1");
    }

    private static void describePerimeter(StyledObject obj, List list) {
        describeMeasure(obj, true, list);
    }

    private static void describeArea(StyledObject obj, List list) {
        describeMeasure(obj, false, list);
    }

    /**
     * With one child, that child is described. With several children, the first three must exist:
     * the origin-kind one among them becomes the " on " term, and the other two, in their original
     * order, are joined as the main text.
     */
    private static void describeSumTerms(StyledObject obj, List list) {
        StyledObject sobj1, sobj2, sobj3;
        StringBuilder sb = new StringBuilder();
        List aob = obj.getChildren();

        if (aob.size() == 1) {
            sobj1 = (StyledObject) aob.get(0);
            if (sobj1.getIndex() != 0) {
                sb.append(getNodeText(sobj1));
                list.add(sb.toString());
                list.add("-1");
            } else if (sobj1.getStyleId() == 0xb0001) {
                String text = getNodeTextOrEmpty(sobj1);
                if (text.length() > 0) {
                    sb.append(text);
                    list.add(sb.toString());
                    list.add("-1");
                } else {
                    list.add(SYMBOL_METRE);
                    list.add("-1");
                    sb.setLength(0);

                    aob = sobj1.getChildren();
                    sb.append(getNodeTextOrEmpty((StyledObject) aob.get(0)));
                    sb.append(getNodeTextOrEmpty((StyledObject) aob.get(1)));
                    sb.append(getNodeTextOrEmpty((StyledObject) aob.get(2)));
                    
                    list.add(sb.toString());
                    list.add("0");
                }
            } else if (sobj1.getStyleId() == 0xb0000 ) {
                String text = getNodeTextOrEmpty(sobj1);
                if (text.length() > 0) {
                    sb.append(text);
                    list.add(sb.toString());
                    list.add("-1");
                } else {
                    aob = sobj1.getChildren();
                    int tp2 = ((StyledObject)aob.get(0)).getStyleId();
                    if (SketchUtils.isOriginKind(tp2)) {
                        sobj2 = (StyledObject)aob.get(1);
                        sobj3 = (StyledObject)aob.get(2);
                    } else {
                        tp2 = ((StyledObject)aob.get(1)).getStyleId();
                        if (SketchUtils.isOriginKind(tp2)) {
                            sobj2 = (StyledObject)aob.get(0);
                            sobj3 = (StyledObject)aob.get(2);
                        } else {
                            sobj2 = (StyledObject)aob.get(0);
                            sobj3 = (StyledObject)aob.get(1);
                        }
                    }
                    
                    list.add(SYMBOL_METRE);
                    list.add("-1");
                    sb.append(getNodeTextOrEmpty(sobj2));
                    sb.append(getNodeTextOrEmpty(sobj3));
                    
                    list.add(sb.toString());
                    list.add("0");
                }
            }
        } else {
            int tp2 = ((StyledObject)aob.get(0)).getStyleId();
            if (SketchUtils.isOriginKind(tp2)) {
                sobj1 = (StyledObject)aob.get(0);
                sobj2 = (StyledObject)aob.get(1);
                sobj3 = (StyledObject)aob.get(2);
            } else {
                tp2 = ((StyledObject)aob.get(1)).getStyleId();
                if (SketchUtils.isOriginKind(tp2)) {
                    sobj1 = (StyledObject)aob.get(1);
                    sobj2 = (StyledObject)aob.get(0);
                    sobj3 = (StyledObject)aob.get(2);
                } else {
                    // If neither of the first two children is an origin kind, the third is assumed
                    // to be the one, without being checked.
                    sobj1 = (StyledObject)aob.get(2);
                    sobj2 = (StyledObject)aob.get(0);
                    sobj3 = (StyledObject)aob.get(1);
                }
            }

            list.add(SYMBOL_METRE);
            list.add("-1");
            sb.append(getNodeTextOrEmpty(sobj2));
            sb.append(getNodeTextOrEmpty(sobj3));

            list.add(sb.toString());
            list.add("0");
            sb.setLength(0);
            sb.append(" on ");
            sb.append(describeTerm(sobj1));

            list.add(sb.toString());
            list.add("-1");
        }
    }

    private static void describeLength(StyledObject obj, List list) {
        StyledObject sobj1, sobj2, sobj3;
        StringBuilder sb = new StringBuilder();
        List aob = obj.getChildren();

        // Same layout as describeSumTerms, except that the length word is always added first as
        // its own pair instead of the symbol.
        if (aob.size() == 1) {
            sobj1 = (StyledObject) aob.get(0);
            if (sobj1.getIndex() != 0) {
                sb.append("\u957f\u5ea6");
                sb.append(getNodeText(sobj1));
                list.add(sb.toString());
                list.add("-1");
            } else if (sobj1.getStyleId() == 0xb0001) {
                sb.append("\u957f\u5ea6");
                String text = getNodeTextOrEmpty(sobj1);
                if (text.length() > 0) {
                    sb.append(text);
                    list.add(sb.toString());
                    list.add("-1");
                } else {
                    list.add(sb.toString());
                    list.add("-1");
                    sb.setLength(0);

                    aob = sobj1.getChildren();
                    sb.append(getNodeTextOrEmpty((StyledObject) aob.get(0)));
                    sb.append(getNodeTextOrEmpty((StyledObject) aob.get(1)));
                    sb.append(getNodeTextOrEmpty((StyledObject) aob.get(2)));
                    
                    list.add(sb.toString());
                    list.add("0");
                }
            } else if (sobj1.getStyleId() == 0xb0000 ) {
                sb.append("\u957f\u5ea6");
                String text = getNodeTextOrEmpty(sobj1);
                if (text.length() > 0) {
                    sb.append(text);
                    list.add(sb.toString());
                    list.add("-1");
                } else {
                    list.add(sb.toString());
                    list.add("-1");
                    sb.setLength(0);

                    aob = sobj1.getChildren();
                    int tp2 = ((StyledObject)aob.get(0)).getStyleId();
                    if (SketchUtils.isOriginKind(tp2)) {
                        sobj2 = (StyledObject)aob.get(1);
                        sobj3 = (StyledObject)aob.get(2);
                    } else {
                        tp2 = ((StyledObject)aob.get(1)).getStyleId();
                        if (SketchUtils.isOriginKind(tp2)) {
                            sobj2 = (StyledObject)aob.get(0);
                            sobj3 = (StyledObject)aob.get(2);
                        } else {
                            sobj2 = (StyledObject)aob.get(0);
                            sobj3 = (StyledObject)aob.get(1);
                        }
                    }
                    sb.append(getNodeTextOrEmpty(sobj2));
                    sb.append(getNodeTextOrEmpty(sobj3));
                    
                    list.add(sb.toString());
                    list.add("0");
                }
            }
        } else {
            sb.append("\u957f\u5ea6");
            list.add(sb.toString());
            list.add("-1");
            sb.setLength(0);

            int tp2 = ((StyledObject)aob.get(0)).getStyleId();
            if (SketchUtils.isOriginKind(tp2)) {
                sobj1 = (StyledObject)aob.get(0);
                sobj2 = (StyledObject)aob.get(1);
                sobj3 = (StyledObject)aob.get(2);
            } else {
                tp2 = ((StyledObject)aob.get(1)).getStyleId();
                if (SketchUtils.isOriginKind(tp2)) {
                    sobj1 = (StyledObject)aob.get(1);
                    sobj2 = (StyledObject)aob.get(0);
                    sobj3 = (StyledObject)aob.get(2);
                } else {
                    sobj1 = (StyledObject)aob.get(2);
                    sobj2 = (StyledObject)aob.get(0);
                    sobj3 = (StyledObject)aob.get(1);
                }
            }
            sb.append(getNodeTextOrEmpty(sobj2));
            sb.append(getNodeTextOrEmpty(sobj3));

            list.add(sb.toString());
            list.add("0");
            sb.setLength(0);
            sb.append(" on ");
            sb.append(describeTerm(sobj1));

            list.add(sb.toString());
            list.add("-1");
        }
    }

    private static void describeRadius(StyledObject obj, List list) {
        StyledObject sobj = (StyledObject) obj.getChildren().get(0);

        StringBuilder sb = new StringBuilder();
        sb.append("\u534a\u5f84");
        
        String text = getNodeText(sobj);
        if (text.length() > 0) {
            list.add(sb.toString());
            list.add("-1");
            list.add(text);
            list.add("-1");
        } else {
            // For these shapes, the radius is taken from the shape's first child.
            if (sobj.getStyleId() == 0x50000 ||
                    sobj.getStyleId() == 0x50002 ||
                    sobj.getStyleId() == 0x50003) {
                sobj = (StyledObject) sobj.getChildren().get(0);
            }

            // A tangent kind is split into label and value pairs. Any other kind is merged into a
            // single pair.
            if (SketchUtils.isTangentKind(sobj.getStyleId())) {
                list.add(sb.toString());
                list.add("-1");
                sb.setLength(0);
                sb.append(tangentLabel(sobj));
                list.add(sb.toString());
                list.add("0");
            } else {
                sb.append(describeTerm(sobj));
                list.add(sb.toString());
                list.add("-1");
            }
        }
    }

    private static void describeRatio(StyledObject obj, List list) {
        List ao = obj.getChildren();
        // Three children form a ratio such as "AC/AB" from the child texts, using the first child
        // for both parts. It is skipped entirely if any child has a non-zero layer index. Any
        // other count uses only the first two children, as numerator and denominator.
        if (ao.size() == 3) {
            int size = ao.size();
            for (int i = 0; i < size; ++i) {
                if (((StyledObject)ao.get(i)).getLayerIndex() != 0) {
                    return;
                }
            }
            StyledObject sobj1 = (StyledObject) ao.get(0);
            StyledObject sobj2 = (StyledObject) ao.get(1);
            StyledObject sobj3 = (StyledObject) ao.get(2);
            
            StringBuilder sb = new StringBuilder();
            sb.append(getNodeTextOrEmpty(sobj1));
            sb.append(getNodeTextOrEmpty(sobj3));
            sb.append("/");
            sb.append(getNodeTextOrEmpty(sobj1));
            sb.append(getNodeTextOrEmpty(sobj2));
            
            list.add(sb.toString());
            list.add("-1");
        } else {
            StyledObject sobj1 = (StyledObject) obj.getChildren().get(0);
            StyledObject sobj2 = (StyledObject) obj.getChildren().get(1);
            describeOperands(sobj1, list);
            list.add("/");
            list.add("-1");
            describeOperands(sobj2, list);
        }
    }

	/**
	 * Same fallback as describeSegment, but for a single object: its own text, otherwise its first
	 * two children with the symbol and a style marker.
	 */
	private static void describeOperands(StyledObject sobj, List list) {
		String text = getNodeText(sobj);
		if (text.length() > 0) {
		    list.add(text);
		    list.add("-1");
		} else {
		    StringBuilder sb = new StringBuilder();
		    int style = sobj.getStyleId();
		    List ao = sobj.getChildren();
		    sb.append(getNodeTextOrEmpty((StyledObject) ao.get(0)));
		    sb.append(getNodeTextOrEmpty((StyledObject) ao.get(1)));

		    if (sb.length() > 0) {
		        list.add(SYMBOL_METRE);
		        list.add("-1");
		        list.add(sb.toString());
		
		        if (style == 0x10000) {
		            list.add("1");
		        } else if (style == 0x20000) {
		            list.add("2");
		        } else {
		            list.add("3");
		        }
		    }
		}
	}

    /**
     * Without a name, the label is the axis letter followed by the text of the second child, index
     * 1. The first child is not used.
     */
    private static void describeCoordinate(StyledObject obj, boolean y, List list) {
        StringBuilder sb = new StringBuilder();
        String text = getNodeTextOrEmpty(obj);
        if (text.length() > 0) {
            sb.append(text);
        } else {
            if (y) {
                sb.append("y");
            } else {
                sb.append("x");
            }
            sb.append(getNodeTextOrEmpty((StyledObject) obj.getChildren().get(1)));
        }
        
        list.add(sb.toString());
        list.add("-1");
    }

    private static void describePoint(StyledObject obj, List list) {
        StringBuilder sb = new StringBuilder();
        String text = getNodeTextOrEmpty(obj);
        if (text.length() > 0) {
            sb.append(text);
        } else {
            StyledObject sobj2 = (StyledObject) obj.getChildren().get(1);
            StyledObject sobj3 = (StyledObject) obj.getChildren().get(2);
            
            sb.append(getNodeTextOrEmpty(sobj2));
            sb.append(getNodeTextOrEmpty(sobj3));
        }
        
        list.add(sb.toString());
        list.add("-1");
    }
}
