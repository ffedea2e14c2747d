/*
 * Turns document attribute objects into lines of macro source text and hands each finished piece
 * to AppContext.write. Each writer reads a "set" flag and often a sentinel (null or -1) per
 * property, and appends one setter statement, naming its receiver through the caller's name
 * prefix, only for properties that pass. Stored integer codes are mapped to constant names through
 * switches with a fallback. Most writers clear and reuse the single static
 * MacroTextBuffer.SHARED_BUFFER, so a caller must write out its own pending text before invoking
 * another writer. writeStyle and writeBulletNumberStyle do this by emitting a brace block that
 * declares a local and then calling the matching nested writer.
 */
package emo.macro.codegen;

import application.util.Utilities;

import emo.image.util.ImageUtil;
import emo.doc.style.ParagraphStyle;
import emo.doc.paragraph.ParagraphAttribute;
import emo.fonts.ElementStyle;
import ui.listcell.SectionBorderAttribute;
import ui.listcell.BorderAttribute2;
import ui.listcell.ShadingAttribute2;
import emo.doc.attribute.AttributeFactory;
import application.workbooks.workbook.style.fill.FillAttribute;
import emo.app.Workspace;
import emo.calc.settings.CalcSettings;
import emo.app.AppContext;
import emo.model.tab.TabStop;
import emo.link.attr.HyperlinkAttribute;
import emo.system.ControlSystem;
import emo.doc.list.numbering.NumberingLevel;
import emo.table.model.style.StyleContext;
import emo.table.ops.TabStopImpl;
import emo.doc.layout.MeasureUtil;
import emo.text.control.DocumentContext;
import emo.text.model.ArrayUtil;

import java.awt.Color;

/**
 * Holds only static methods and no fields of its own; the one piece of state shared between calls
 * is the static buffer in MacroTextBuffer.
 */
public class MacroCodeGenerator {

    /**
     * Emits statements against a local literally named "fill" rather than a caller-supplied
     * prefix, so the surrounding generated code must already declare that variable.
     */
    public static void writeFillAttribute(FillAttribute attr) {
        // Clearing the shared buffer discards whatever a previous writer left in it; this method's
        // output is collected here and written once, at the end.
        StringBuffer buffer = MacroTextBuffer.SHARED_BUFFER;
        buffer.setLength(0);
        // The fill type is written only when it is flagged as set and is not the -1 sentinel.
        if (attr.fillTypeSet && attr.fillTypeIndex != -1) {
            buffer.append("\t" + "fill.setFillTypeIndex(" + attr.fillTypeIndex + ");\n");
            // Fill types 0 and 1 write just the type statement and return, so every property check
            // below is skipped for them; any other type falls through and can add further
            // statements.
            if (attr.fillTypeIndex == 0 || attr.fillTypeIndex == 1) {
                AppContext.write(buffer.toString());
                return;
            }
        }

        // A fill without a color gets an explicit no-color call ahead of any texture or gradient
        // settings.
        if (!attr.hasColor) {
            buffer.append("\t" + "fill.setNoColor();\n");
        }
        if (attr.textureSet) {
            // Only the red, green and blue components are written, so any alpha in the source
            // color is not carried into the generated code.
            buffer.append("\t" + "fill" + ".setTexture(" + attr.textureColor.getRed() + "," + attr.textureColor.getGreen() + "," + attr.textureColor.getBlue() + ");\n");

        }
        if (attr.autoSet) {
            buffer.append("\t" + "fill" + ".setAuto(" + attr.auto + ");\n");

        }
        if (attr.transValueSet) {
            buffer.append("\t" + "fill" + ".setTransValue(" + attr.transValue + ");\n");

        }
        if (attr.gradientColor1Set) {
            // Gradient colors are rebuilt as new java.awt.Color(r,g,b) in the output, which again
            // keeps only the RGB part of the stored color.
            buffer.append("\t" + "fill" + ".getGradientAttribute().setColor1(new java.awt.Color(" + attr.gradientColor1.getRed() + "," + attr.gradientColor1.getGreen() + "," + attr.gradientColor1.getBlue() + ")" + ");\n");

        }
        if (attr.gradientColor2Set) {
            buffer.append("\t" + "fill" + ".getGradientAttribute().setColor2(new java.awt.Color(" + attr.gradientColor2.getRed() + "," + attr.gradientColor2.getGreen() + "," + attr.gradientColor2.getBlue() + ")" + ");\n");

        }
        if (attr.gradientColorValueSet) {
            buffer.append("\t" + "fill" + ".getGradientAttribute().setColorValue(" + attr.gradientColorValue + ");\n");

        }
        if (attr.presetGradientSet) {
            buffer.append("\t" + "fill" + ".getGradientAttribute().setPresetGradientIndex(" + attr.presetGradientIndex + ");\n");

        }
        if (attr.gradientColorTypeSet) {
            buffer.append("\t" + "fill" + ".getGradientAttribute().setColorTypeIndex(" + attr.gradientColorTypeIndex + ");\n");
        }
        if (attr.gradientStyleSet) {
            buffer.append("\t" + "fill" + ".getGradientAttribute().setGradientStyleIndex(" + attr.gradientStyleIndex + ");\n");
        }
        if (attr.gradientTextureSet) {
            buffer.append("\t" + "fill" + ".getGradientAttribute().setTextureIndex(" + attr.gradientTextureIndex + ");\n");
        }

        if (attr.textureIndexSet) {
            buffer.append("\t" + "fill" + ".getTextureAttribute().setTextureIndex(" + attr.textureIndex + ");\n");

        }
        if (attr.otherTexturePathSet) {
            // Backslashes are turned into forward slashes before escaping, so a stored path such
            // as C:\tex\a.png is written as C:/tex/a.png inside the string literal.
            buffer.append("\t" + "fill" + ".getTextureAttribute()" + ".setOtherTexturePath(\"" + escapeText(attr.otherTexturePath.replace('\\', '/')) + "\");\n");
        }
        if (attr.patternIndexSet) {
            buffer.append("\t" + "fill" + ".getPatternAttribute().setTextureIndex(" + attr.patternIndex + ");\n");
        }
        if (attr.patternBackgroundSet) {
            buffer.append("\t" + "fill" + ".getPatternAttribute()" + ".setBackground(new java.awt.Color(" + attr.patternBackground.getRed() + "," + attr.patternBackground.getGreen() + "," + attr.patternBackground.getBlue() + ")" + ");\n");
        }
        if (attr.patternForegroundSet) {
            buffer.append("\t" + "fill" + ".getPatternAttribute()" + ".setForeground(new java.awt.Color(" + attr.patternForeground.getRed() + "," + attr.patternForeground.getGreen() + "," + attr.patternForeground.getBlue() + ")" + ");\n");
        }
        if (attr.picturePathSet) {
            // This uses the CharSequence overload of replace, with the same effect as the char
            // overload used for the texture path above.
            String path = attr.picturePath.replace("\\", "/");
            buffer.append("\t" + "fill" + ".getPictureAttribute()" + ".setPath(\"" + escapeText(path) + "\");\n");
        }
        // All accumulated fill statements reach AppContext in a single write.
        AppContext.write(buffer.toString());
    }

    /**
     * Writes paragraph setters on the receiver named by the prefix `name`, which may carry leading
     * tabs for indentation inside a block.
     */
    public static void writeParagraphAttribute(String name, ParagraphAttribute attr) {
        StringBuffer buffer = MacroTextBuffer.SHARED_BUFFER;
        buffer.setLength(0);
        if (attr.isAlignmentSet()) {
            int alignment = attr.getAlignment();
            // JUSTIFIED is the fallback, so alignment 3 and any code other than 0, 1, 2 or 4 are
            // written as justified.
            String value = "ParagraphConstants.ALIGNMENT_JUSTIFIED";
            switch (alignment) {
                case 0:
                    value = "ParagraphConstants.ALIGNMENT_LEFT";
                    break;
                case 1:
                    value = "ParagraphConstants.ALIGNMENT_CENTER";
                    break;
                case 2:
                    value = "ParagraphConstants.ALIGNMENT_RIGHT";
                    break;
                case 4:
                    value = "ParagraphConstants.ALIGNMENT_DISTRIBUTED";
                    break;

            }
            buffer.append(name + ".setAlignment(" + value + ");\n");
        }

        if (attr.isOutlineLevelSet()) {
            buffer.append(name + ".setOutlineLevel(" + attr.getOutlineLevel() + ");\n");
        }

        // For each indent, a character-based value takes precedence over the absolute one, and
        // negative values are dropped; for example a right indent of -1.0 writes nothing, while
        // 0.0 is written as "0.0f".
        float value = 0.0F;
        if (attr.isRightIndentSet()) {
            if (attr.isRightIndentOfChar()) {
                value = attr.getRightIndentOfChar();
                if (value >= 0.0F) {
                    buffer.append(name + ".setRightIndentOfChar(" + value + "f);\n");
                }
            } else {
                value = attr.getRightIndent();
                if (value >= 0.0F) {
                    buffer.append(name + ".setRightIndent(" + value + "f);\n");
                }
            }
        }
        value = 0.0F;
        if (attr.isLeftIndentSet()) {
            if (attr.isLeftIndentOfChar()) {
                value = attr.getLeftIndentOfChar();
                if (value >= 0.0F) {
                    buffer.append(name + ".setLeftIndentOfChar(" + value + "f);\n");
                }
            } else {
                value = attr.getLeftIndent();
                if (value >= 0.0F) {
                    buffer.append(name + ".setLeftIndent(" + value + "f);\n");
                }
            }
        }
        value = 0.0F;
        // Type 1 writes a first-line indent and type 2 writes the hanging-lines setters (names
        // written as they stand); any other type writes no indent statement at all.
        if (attr.isFirstLineIndentSet()) {
            if (attr.getFirstLineIndentType() == 1) {
                if (attr.isFirstLineIndentOfChar()) {
                    value = attr.getFirstLineIndentOfChar();
                    if (value >= 0.0F) {
                        buffer.append(name + ".setFirstLineIndentOfChar(" + value + "f);\n");
                    }
                } else {
                    value = attr.getFirstLineIndent();
                    if (value >= 0.0F) {
                        buffer.append(name + ".setFirstLineIndent(" + value + "f);\n");
                    }
                }
            } else if (attr.getFirstLineIndentType() == 2) {
                if (attr.isFirstLineIndentOfChar()) {
                    value = attr.getFirstLineIndentOfChar();
                    if (value >= 0.0F) {
                        buffer.append(name + ".setHandingLinesIndentOfChar(" + value + "f);\n");
                    }
                } else {
                    value = attr.getFirstLineIndent();
                    if (value >= 0.0F) {
                        buffer.append(name + ".setHandingLinesIndent(" + value + "f);\n");
                    }
                }
            }
        }

        if (attr.isAdjustRightIndentSet()) {
            // These attributes store a tri-state code where only 2 becomes true; 0, 1 or any other
            // value is written as false.
            boolean adjust = attr.getAdjustRightIndent() == 2;
            buffer.append(name + ".setAdjustRightIndent(" + adjust + ");\n");
        }

        value = 0.0F;
        // Unlike the indents, the spacing values are written without a nonnegative check, with a
        // per-line value taking precedence over the absolute one.
        if (attr.isSpaceAboveSet()) {
            if (attr.isSpaceAboveOfLine()) {
                buffer.append(name + ".setSpaceAboveOfline(" + attr.getSpaceAboveOfLine() + "f);\n");
            } else {
                buffer.append(name + ".setSpaceAbove(" + attr.getSpaceAbove() + "f);\n");
            }
        }

        value = 0.0F;
        if (attr.isSpaceBelowSet()) {
            if (attr.isSpaceBelowOfLine()) {
                value = attr.getSpaceBelowOfLine();
                buffer.append(name + ".setSpaceBelowOfline(" + value + "f);\n");
            } else {
                buffer.append(name + ".setSpaceBelow(" + attr.getSpaceBelow() + "f);\n");
            }
        }

        int spaceType = -1;
        if (attr.isLineSpacingTypeSet()) {
            spaceType = attr.getLineSpacingType();
            // SINGLE is the fallback, covering code 0 and any code outside 1 to 5.
            String value1 = "ParagraphConstants.LINESPACING_SINGLE";
            switch (spaceType) {
                case 1:
                    value1 = "ParagraphConstants.LINESPACING_1PT5";
                    break;
                case 2:
                    value1 = "ParagraphConstants.LINESPACING_DOUBLE";
                    break;
                case 3:
                    value1 = "ParagraphConstants.LINESPACING_ATLEAST";
                    break;
                case 4:
                    value1 = "ParagraphConstants.LINESPACING_EXACTLY";
                    break;
                case 5:
                    value1 = "ParagraphConstants.LINESPACING_MULTIPLE";
                    break;
            }
            buffer.append(name + ".setLineSpacingType(" + value1 + ");\n");
        }
        value = 0.0F;
        if (attr.isLineSpacingSet()) {
            value = attr.getLineSpacing();
            // Spacing values below 0.0599 are dropped, so 0.05 writes nothing while 0.06 is
            // emitted as "0.06f".
            if (value >= 0.0599) {
                buffer.append(name + ".setLineSpacingAt(" + value + "f);\n");
            }
        }

        // The keep, widow, page-break, line-number and grid flags below all follow the same rule:
        // only the stored code 2 is written as true.
        if (attr.isWidowControlSet()) {
            boolean adjust = attr.getWidowControl() == 2;
            buffer.append(name + ".setWidowControl(" + adjust + ");\n");
        }

        if (attr.isKeepWithNextSet()) {
            boolean adjust = attr.getKeepWithNext() == 2;
            buffer.append(name + ".setKeepWithNext(" + adjust + ");\n");
        }

        if (attr.isKeepLinesTogetherSet()) {
            boolean adjust = attr.getKeepLinesTogether() == 2;
            buffer.append(name + ".setKeepLinesTogether(" + adjust + ");\n");
        }

        if (attr.isPageBreakBeforeSet()) {
            boolean value1 = attr.getPageBreakBefore() == 2;
            buffer.append(name + ".setPageBreakBefore(" + value1 + ");\n");
        }

        if (attr.isNoLineNumberSet()) {
            boolean value1 = attr.getNoLineNumber() == 2;
            buffer.append(name + ".setNoLinesNumber(" + value1 + ");\n");
        }

        if (attr.isSnapToGridSet()) {
            boolean value1 = attr.getSnapToGrid() == 2;
            // The setter name is written exactly as it appears here, and the generated macro must
            // resolve it under that name.
            buffer.append(name + ".setSpanToGrid(" + value1 + ");\n");

        }

        if (attr.isFirstLineBreakControlSet()) {
            buffer.append(name + ".setFirstLineBreakControl(" + (attr.getFirstLineBreakControl() == 2) + ");\n");
        }

        if (attr.isLatinWordWrapSet()) {
            buffer.append(name + ".setLatinTextToWrapInWord(" + (attr.getLatinWordWrap() == 2) + ");\n");

        }

        if (attr.isPunctuationOutOfBoundsSet()) {
            buffer.append(name + ".setPunctuationOutOfBounds(" + (attr.getPunctuationOutOfBounds() == 2) + ");\n");

        }

        if (attr.isFirstPunctuationCompressedSet()) {
            buffer.append(name + ".setFirstPunctuationCompressed(" + (attr.getFirstPunctuationCompressed() == 2) + ");\n");

        }

        if (attr.isAdjustSpaceAsianLatinSet()) {
            buffer.append(name + ".setAdjustSpaceBetweenALText(" + (attr.getAdjustSpaceAsianLatin() == 2) + ");\n");

        }

        if (attr.isAdjustSpaceAsianNumberSet()) {
            buffer.append(name + ".setAdjustSpaceBetweenANumber(" + (attr.getAdjustSpaceAsianNumber() == 2) + ");\n");

        }

        if (attr.isWordAlignmentSet()) {
            int type = attr.getWordAlignment();
            // AUTO is the fallback used for any word alignment code other than 0 to 3, for example
            // 4.
            String wordAlignmentType = "ParagraphConstants.TEXT_ALIGNMENG_AUTO";
            switch (type) {
                case 2:
                    wordAlignmentType = "ParagraphConstants.TEXT_ALIGNMEN_BASELINE";
                    break;
                case 3:
                    wordAlignmentType = "ParagraphConstants.TEXT_ALIGNMEN_BOTTOM";
                    break;
                case 1:
                    wordAlignmentType = "ParagraphConstants.TEXT_ALIGNMEN_CENTER";
                    break;
                case 0:
                    wordAlignmentType = "ParagraphConstants.TEXT_ALIGNMEN_TOP";
                    break;
            }

            buffer.append(name + ".setWordAlignment(" + wordAlignmentType + ");\n");
        }

        // The paragraph statements are emitted together once every check has run.
        AppContext.write(buffer.toString());
    }

    /**
     * Writes font setters on the receiver named by `name`. Each property is read first and then
     * guarded by both a sentinel test (null or -1) and its set flag; the non-short-circuit &
     * evaluates both sides, which here only compares values already fetched.
     */
    public static void writeFontAttribute(String name, ElementStyle attr) {
        StringBuffer buffer = MacroTextBuffer.SHARED_BUFFER;
        buffer.setLength(0);
        String fontName = attr.getFontFamily();
        if (fontName != null & attr.isFontFamilySet()) {
            buffer.append(name + ".setFontFamily(\"" + escapeText(fontName) + "\");\n");

        }

        fontName = attr.getAsianFontFamily();
        if (fontName != null & attr.isAsianFontFamilySet()) {
            buffer.append(name + ".setAsianFontFamily(\"" + escapeText(fontName) + "\");\n");

        }

        byte byteValue = attr.getFontStyle();
        // Style byte 0 means neither bold nor italic, 1 bold, 2 italic and 3 both; each case
        // writes two statements, and any other byte writes none.
        if (byteValue != -1 & attr.isFontStyleSet()) {
            if (byteValue == 0) {
                buffer.append(name + ".setBold(false);\n");
                buffer.append(name + ".setItalic(false);\n");

            } else if (byteValue == 1) {
                buffer.append(name + ".setBold(true);\n");
                buffer.append(name + ".setItalic(false);\n");

            } else if (byteValue == 2) {
                buffer.append(name + ".setBold(false);\n");
                buffer.append(name + ".setItalic(true);\n");

            } else if (byteValue == 3) {
                buffer.append(name + ".setBold(true);\n");
                buffer.append(name + ".setItalic(true);\n");

            }
        }

        float floatValue = attr.getFontSize();
        // A size of -1 marks "no size"; otherwise the float is written without an f suffix, unlike
        // the scale and spacing values further down.
        if (floatValue != -1 & attr.isFontSizeSet()) {
            buffer.append(name + ".setFontSize(" + floatValue + ");\n");

        }

        fontName = attr.getComplexFontName();
        if (fontName != null & attr.isComplexFontNameSet()) {
            buffer.append(name + ".setComplexFontName(\"" + escapeText(fontName) + "\");\n");

        }

        int intValue = attr.getComplexFontStyle();
        if (intValue != -1 & attr.isComplexFontStyleSet()) {
            String complexFontStyle = "java.awt.Font.PLAIN";
            // The case labels use the java.awt.Font constants, so these strings match the ints
            // they were read from. Any other value is written as BOLD. PLAIN (0) has its own case,
            // so it is written as "java.awt.Font.PLAIN".
            switch (intValue) {
                case java.awt.Font.BOLD:
                    complexFontStyle = "java.awt.Font.BOLD";
                    break;
                case java.awt.Font.ITALIC:
                    complexFontStyle = "java.awt.Font.ITALIC";
                    break;
                case java.awt.Font.ITALIC + java.awt.Font.BOLD:
                    complexFontStyle = "java.awt.Font.ITALIC + java.awt.Font.BOLD";
                    break;
                case java.awt.Font.PLAIN:
                    complexFontStyle = "java.awt.Font.PLAIN";
                    break;
                default:
                    complexFontStyle = "java.awt.Font.BOLD";
                    break;

            }
            buffer.append(name + ".setComplexFontStyle(" + complexFontStyle + ");\n");

        }

        double dvalue = attr.getComplexFontSize();
        if (dvalue != -1 & attr.isComplexFontSizeSet()) {
            buffer.append(name + ".setComplexFontSize(" + dvalue + ");\n");

        }

        Color cvalue = attr.getColor();
        if (cvalue != null & attr.isForegroundSet()) {
            int blue = cvalue.getBlue();
            int red = cvalue.getRed();
            int green = cvalue.getGreen();
            // The foreground color is written as three separate int arguments rather than as a
            // Color object.
            buffer.append(name + ".setForeground(" + red + "," + green + "," + blue + ");\n");

        }

        intValue = attr.getUnderlineType();
        if (intValue != -1 & attr.isUnderlineTypeSet()) {
            buffer.append(name + ".setUnderlineType(" + intValue + ");\n");

        }

        cvalue = attr.getUnderlineColor();
        if (cvalue != null & attr.isUnderlineColorSet()) {
            int blue = cvalue.getBlue();
            int red = cvalue.getRed();
            int green = cvalue.getGreen();
            buffer.append(name + ".setUnderlineColor(" + red + "," + green + "," + blue + ");\n");

        }

        // The dot emphasis uses 0 and 1 for false and true, unlike the effects below, which use 0
        // and 2.
        if (attr.isDotSet()) {
            intValue = attr.getDot();
            if (intValue == 0) {
                buffer.append(name + ".setDot(false);\n");

            } else if (intValue == 1) {
                buffer.append(name + ".setDot(true);\n");

            }
        }

        if (attr.isStrikeThroughSet()) {
            // For this and the following effects, 0 writes false and 2 writes true; a stored 1 or
            // any other code writes nothing, leaving the target's value untouched.
            byteValue = attr.getStrikethrough();
            if (byteValue == 0) {
                buffer.append(name + ".setStrikeThrough(false);\n");

            } else if (byteValue == 2) {
                buffer.append(name + ".setStrikeThrough(true);\n");

            }
        }

        if (attr.isDoubleStrikeThroughSet()) {
            byteValue = attr.getDoubleStrikeThrough();
            if (byteValue == 0) {
                buffer.append(name + ".setDoubleStrikeThrough(false);\n");

            } else if (byteValue == 2) {
                buffer.append(name + ".setDoubleStrikeThrough(true);\n");

            }
        }

        if (attr.isSuperscriptSet()) {
            byteValue = attr.getSuperscript();
            if (byteValue == 0) {
                buffer.append(name + ".setSuperscript(false);\n");

            } else if (byteValue == 2) {
                buffer.append(name + ".setSuperscript(true);\n");

            }
        }

        if (attr.isSubscriptSet()) {
            byteValue = attr.getSubscript();
            if (byteValue == 0) {
                buffer.append(name + ".setSubscript(false);\n");

            } else if (byteValue == 2) {
                buffer.append(name + ".setSubscript(true);\n");

            }
        }

        if (attr.isShadowSet()) {
            byteValue = attr.getShadow();
            if (byteValue == 0) {
                buffer.append(name + ".setFontShadow(false);\n");

            } else if (byteValue == 2) {
                buffer.append(name + ".setFontShadow(true);\n");

            }
        }

        if (attr.isOutlineSet()) {
            byteValue = attr.getOutline();
            if (byteValue == 0) {
                buffer.append(name + ".setOutline(false);\n");

            } else if (byteValue == 2) {
                buffer.append(name + ".setOutline(true);\n");

            }
        }

        if (attr.isEmbossSet()) {
            byteValue = attr.getEmboss();
            if (byteValue == 0) {
                buffer.append(name + ".setEmboss(false);\n");

            } else if (byteValue == 2) {
                buffer.append(name + ".setEmboss(true);\n");

            }
        }

        if (attr.isEngraveSet()) {
            byteValue = attr.getEngrave();
            if (byteValue == 0) {
                buffer.append(name + ".setEngrave(false);\n");

            } else if (byteValue == 2) {
                buffer.append(name + ".setEngrave(true);\n");

            }
        }

        if (attr.isSmallCapsSet()) {
            byteValue = attr.getSmallCaps();
            if (byteValue == 0) {
                buffer.append(name + ".setSmallCaps(false);\n");

            } else if (byteValue == 2) {
                buffer.append(name + ".setSmallCaps(true);\n");

            }
        }

        if (attr.isAllCapsSet()) {
            byteValue = attr.getAllCaps();
            if (byteValue == 0) {
                buffer.append(name + ".setAllCaps(false);\n");

            } else if (byteValue == 2) {
                buffer.append(name + ".setAllCaps(true);\n");

            }
        }

        if (attr.isHiddenSet()) {
            byteValue = attr.getHidden();
            if (byteValue == 0) {
                buffer.append(name + ".setHidden(false);\n");

            } else if (byteValue == 2) {
                buffer.append(name + ".setHidden(true);\n");

            }
        }
        // Scale, spacing and position floats all use -1 as the "unset" sentinel and are written
        // with an f suffix.
        floatValue = attr.getCharacterScale();
        if (floatValue != -1 & attr.isCharacterScaleSet()) {
            buffer.append(name + ".setCharacterScale(" + floatValue + "f" + ");\n");

        }

        intValue = attr.getCharacterSpacingType();
        // NORMAL is the fallback, covering code 0 and anything other than 1 or 2.
        if (intValue != -1 && attr.isCharacterSpacingTypeSet()) {
            String type = "FontStyleEffectConstants.CHARACTER_SPACING_NORMAL";
            switch (intValue) {

                case 1:
                    type = "FontStyleEffectConstants.CHARACTER_SPACING_EXTEND";
                    break;
                case 2:
                    type = "FontStyleEffectConstants.CHARACTER_SPACING_CONSTRINGENT";
                    break;
            }
            buffer.append(name + ".setCharacterSpacingType(" + type + ");\n");

        }

        floatValue = attr.getSpacing();
        if (floatValue != -1 & attr.isCharacterSpacingSet()) {
            buffer.append(name + ".setCharacterSpacing(" + floatValue + "f" + ");\n");

        }

        intValue = attr.getCharacterPositionType();
        // The position type maps the same way: 1 and 2 have their own constants, and every other
        // code becomes NORMAL.
        if (intValue != -1 && attr.isCharacterPositionTypeSet()) {
            String type = "FontStyleEffectConstants.CHARACTER_POSITION_NORMAL";
            switch (intValue) {

                case 1:
                    type = "FontStyleEffectConstants.CHARACTER_POSITION_INCREASE";
                    break;
                case 2:
                    type = "FontStyleEffectConstants.CHARACTER_POSITION_DECREASE";
                    break;
            }

            buffer.append(name + ".setCharacterPositionType(" + type + ");\n");

        }

        floatValue = attr.getCharacterPosition();
        if (floatValue != -1 & attr.isCharacterPositionSet()) {
            buffer.append(name + ".setCharacterPosition(" + floatValue + "f" + ");\n");

        }

        if (attr.isKerningSet()) {
            // Kerning relies only on its set flag and has no -1 sentinel check, so whatever value
            // is stored is written.
            floatValue = attr.getKerning();

            buffer.append(name + ".setKerning(" + floatValue + "f" + ");\n");

        }

        // Snap-to-grid follows the 0/2 convention; other codes are skipped.
        if (attr.isSnapToGridSet()) {
            intValue = attr.getSnapToGrid();
            if (intValue == 0) {
                buffer.append(name + ".setSnapToGrid(false);\n");

            } else if (intValue == 2) {
                buffer.append(name + ".setSnapToGrid(true);\n");

            }
        }

        // Written once at the end so that the nested block in writeStyle or writeBulletNumberStyle
        // receives the whole font body in one piece.
        AppContext.write(buffer.toString());

    }

    /**
     * Writes border setters for the receiver `name`. The global operation mode from ControlSystem
     * changes the output: mode 3 writes nothing, and mode 0 forces cell application and changes
     * how border types 2 and 3 are named.
     */
    public static void writeBorderAttribute(String name, BorderAttribute2 attr) {
        int mode = ControlSystem.getOperationMode();
        // Returning before the buffer is cleared means a mode-3 call leaves both the buffer and
        // the output untouched; writeStyle still writes its wrapping block around this call.
        if (mode == 3) {
            return;
        }
        StringBuffer buffer = MacroTextBuffer.SHARED_BUFFER;
        buffer.setLength(0);
        mode = ControlSystem.getOperationMode();

        // The raw apply type is kept in intValue even in mode 0, where it is not written, because
        // the inside-horizontal choice further down still depends on it.
        int intValue = attr.getApplyType();
        // Outside mode 0, codes 0 to 3 map to text, paragraph, cell and table, with paragraph as
        // the fallback; in mode 0 the apply type is always written as APPLY_CELL.
        if (mode != 0) {
            String apply = "BorderAndShadingConstants.APPLY_PARAGRAPH";
            switch (intValue) {
                case 0:
                    apply = "BorderAndShadingConstants.APPLY_TEXT";
                    break;
                case 1:
                    apply = "BorderAndShadingConstants.APPLY_PARAGRAPH";
                    break;
                case 2:
                    apply = "BorderAndShadingConstants.APPLY_CELL";
                    break;
                case 3:
                    apply = "BorderAndShadingConstants.APPLY_TABLE";
                    break;
            }
            buffer.append(name + ".setApplyType(" + apply + ");\n");
        } else {
            buffer.append(name + ".setApplyType(" + "BorderAndShadingConstants.APPLY_CELL" + ");\n");
        }

        int borderTypeValue = attr.getBorderType();
        // Codes 2 and 3 are mode dependent: in mode 0 they become ALL and GRID, otherwise SHADOW
        // and THREED. Codes other than 1 to 4 fall back to NONE.
        String borderType = "BorderAndShadingConstants.BORDERTYPE_NONE";
        if (borderTypeValue == 1) {
            borderType = "BorderAndShadingConstants.BORDERTYPE_BOX";
        } else if (borderTypeValue == 2) {
            if (mode == 0) {
                borderType = "BorderAndShadingConstants.BORDERTYPE_ALL";
            } else {
                borderType = "BorderAndShadingConstants.BORDERTYPE_SHADOW";
            }

        } else if (borderTypeValue == 3) {
            if (mode == 0) {
                borderType = "BorderAndShadingConstants.BORDERTYPE_GRID";
            } else {
                borderType = "BorderAndShadingConstants.BORDERTYPE_THREED";
            }
        } else if (borderTypeValue == 4) {
            borderType = "BorderAndShadingConstants.BORDERTYPE_CUSTOM";
        }
        buffer.append(name + ".setBorderType(" + borderType + ");\n");

        // Each edge that is flagged writes its line type, a color only when non-null, and its
        // width as a float literal, in that order.
        if (attr.isLeftBorderSet()) {
            buffer.append(name + ".setBorderLineType(BorderAndShadingConstants.LEFT," + attr.getLeftLineType() + ");\n");

            Color color = attr.getLeftLineColor();
            if (color != null) {
                buffer.append(name + ".setBorderLineColor(BorderAndShadingConstants.LEFT,new java.awt.Color("
                        + color.getRed() + "," + color.getGreen() + "," + color.getBlue() + "));\n");

            }
            float width = attr.getLeftLineWidth();
            buffer.append(name + ".setBorderLineWidth(BorderAndShadingConstants.LEFT," + width + "f" + ");\n");

            // Distances are written only outside mode 0, and only when their own flag is set.
            if (mode != 0 && attr.isLeftDistanceSet()) {
                int distance = attr.getLeftDistance();
                buffer.append(name + ".setLeftDistance(" + distance + ");\n");
            }
        }

        if (attr.isTopBorderSet()) {
            buffer.append(name + ".setBorderLineType(BorderAndShadingConstants.TOP," + attr.getTopLineType() + ");\n");

            Color color = attr.getTopLineColor();
            if (color != null) {
                buffer.append(name + ".setBorderLineColor(BorderAndShadingConstants.TOP,new java.awt.Color("
                        + color.getRed() + "," + color.getGreen() + "," + color.getBlue() + "));\n");

            }
            float width = attr.getTopLineWidth();
            buffer.append(name + ".setBorderLineWidth(BorderAndShadingConstants.TOP," + width + "f" + ");\n");

            if (mode != 0 && attr.isTopDistanceSet()) {
                int distance = attr.getTopDistance();
                buffer.append(name + ".setTopDistance(" + distance + ");\n");
            }
        }

        if (attr.isRightBorderSet()) {
            buffer.append(name + ".setBorderLineType(BorderAndShadingConstants.RIGHT," + attr.getRightLineType() + ");\n");

            Color color = attr.getRightLineColor();
            if (color != null) {
                buffer.append(name + ".setBorderLineColor(BorderAndShadingConstants.RIGHT,new java.awt.Color("
                        + color.getRed() + "," + color.getGreen() + "," + color.getBlue() + "));\n");

            }
            float width = attr.getRightLineWidth();
            buffer.append(name + ".setBorderLineWidth(BorderAndShadingConstants.RIGHT," + width + "f" + ");\n");

            if (mode != 0 && attr.isRightDistanceSet()) {
                int distance = attr.getRightDistance();
                buffer.append(name + ".setRightDistance(" + distance + ");\n");
            }
        }

        if (attr.isBottomBorderSet()) {
            buffer.append(name + ".setBorderLineType(BorderAndShadingConstants.BOTTOM," + attr.getBottomLineType() + ");\n");

            Color color = attr.getBottomLineColor();
            if (color != null) {
                buffer.append(name + ".setBorderLineColor(BorderAndShadingConstants.BOTTOM,new java.awt.Color("
                        + color.getRed() + "," + color.getGreen() + "," + color.getBlue() + "));\n");

            }
            float width = attr.getBottomLineWidth();
            buffer.append(name + ".setBorderLineWidth(BorderAndShadingConstants.BOTTOM," + width + "f" + ");\n");

            if (mode != 0 && attr.isBottomDistanceSet()) {
                int distance = attr.getBottomDistance();
                buffer.append(name + ".setBottomDistance(" + distance + ");\n");
            }
        }

        if (attr.isMiddleHorizontalSet()) {

            // cell and table borders take their inner horizontal line from other getters
            if (intValue != 2 && intValue != 3) {
                buffer.append(name + ".setBorderLineType(BorderAndShadingConstants.MIDDLE_HORIZON," + attr.getMiddleHorizontalLineType() + ");\n");
                Color color = attr.getMiddleHorizontalLineColor();
                if (color != null) {
                    buffer.append(name + ".setBorderLineColor(BorderAndShadingConstants.MIDDLE_HORIZON,new java.awt.Color("
                            + color.getRed() + "," + color.getGreen() + "," + color.getBlue() + "));\n");

                }
                float width = attr.getMiddleHorizontalLineWidth();
                buffer.append(name + ".setBorderLineWidth(BorderAndShadingConstants.MIDDLE_HORIZON," + width + "f" + ");\n");
            } else {
                // The statement still targets MIDDLE_HORIZON; only the source of type, color and
                // width changes for cell and table apply types.
                buffer.append(name + ".setBorderLineType(BorderAndShadingConstants.MIDDLE_HORIZON," + attr.getInsideHorizontalLineType() + ");\n");

                Color color = attr.getInsideHorizontalLineColor();
                if (color != null) {
                    buffer.append(name + ".setBorderLineColor(BorderAndShadingConstants.MIDDLE_HORIZON,new java.awt.Color("
                            + color.getRed() + "," + color.getGreen() + "," + color.getBlue() + "));\n");

                }
                float width = attr.getInsideHorizontalLineWidth();
                buffer.append(name + ".setBorderLineWidth(BorderAndShadingConstants.MIDDLE_HORIZON," + width + "f" + ");\n");
            }

        }

        // The vertical middle line always reads the middle-vertical getters, whatever the apply
        // type.
        if (attr.isMiddleVerticalSet()) {
            buffer.append(name + ".setBorderLineType(BorderAndShadingConstants.MIDDLE_VERTICAL," + attr.getMiddleVerticalLineType() + ");\n");

            Color color = attr.getMiddleVerticalLineColor();
            if (color != null) {
                buffer.append(name + ".setBorderLineColor(BorderAndShadingConstants.MIDDLE_VERTICAL,new java.awt.Color("
                        + color.getRed() + "," + color.getGreen() + "," + color.getBlue() + "));\n");

            }
            float width = attr.getMiddleVerticalLineWidth();
            buffer.append(name + ".setBorderLineWidth(BorderAndShadingConstants.MIDDLE_VERTICAL," + width + "f" + ");\n");

        }

        // Diagonal lines write type, optional color and width, like the middle lines, and never a
        // distance.
        if (attr.isDiagonalForwardSet()) {
            buffer.append(name + ".setBorderLineType(BorderAndShadingConstants.DIAGONAL_FORWARD," + attr.getDiagonalForwardLineType() + ");\n");

            Color color = attr.getDiagonalForwardLineColor();
            if (color != null) {
                buffer.append(name + ".setBorderLineColor(BorderAndShadingConstants.DIAGONAL_FORWARD,new java.awt.Color("
                        + color.getRed() + "," + color.getGreen() + "," + color.getBlue() + "));\n");

            }
            float width = attr.getDiagonalForwardLineWidth();
            buffer.append(name + ".setBorderLineWidth(BorderAndShadingConstants.DIAGONAL_FORWARD," + width + "f" + ");\n");

        }

        if (attr.isDiagonalBackwardSet()) {
            buffer.append(name + ".setBorderLineType(BorderAndShadingConstants.DIAGONAL_BACKWARD," + attr.getDiagonalBackwardLineType() + ");\n");

            Color color = attr.getDiagonalBackwardLineColor();
            if (color != null) {
                buffer.append(name + ".setBorderLineColor(BorderAndShadingConstants.DIAGONAL_BACKWARD,new java.awt.Color("
                        + color.getRed() + "," + color.getGreen() + "," + color.getBlue() + "));\n");

            }
            float width = attr.getDiagonalBackwardLineWidth();
            buffer.append(name + ".setBorderLineWidth(BorderAndShadingConstants.DIAGONAL_BACKWARD," + width + "f" + ");\n");

        }

        // All border statements, from apply type through diagonals, are flushed in one write.
        AppContext.write(buffer.toString());
    }

    /**
     * Writes page or section border setters on `name`. It has the same per-edge pattern as
     * writeBorderAttribute but ignores the operation mode, so edge distances depend only on their
     * flags.
     */
    public static void writeSectionBorderAttribute(String name, SectionBorderAttribute attr) {
        StringBuffer buffer = MacroTextBuffer.SHARED_BUFFER;
        buffer.setLength(0);

        int intValue = attr.getApplyRange();
        // DOCUMENT is the fallback for apply range 0 and any code outside 1 to 3.
        String applyRang = "BorderAndShadingConstants.APPLY_TO_DOCUMENT";
        if (intValue == 1) {
            applyRang = "BorderAndShadingConstants.APPLY_TO_SECTION";
        } else if (intValue == 2) {
            applyRang = "BorderAndShadingConstants.APPLY_TO_SECTION_FIRST";
        } else if (intValue == 3) {
            applyRang = "BorderAndShadingConstants.APPLY_TO_SECTION_OTHERS";
        }
        buffer.append(name + ".setApplyType(" + applyRang + ");\n");

        intValue = attr.getBorderType();
        // Border types here never depend on the mode: 2 is always SHADOW and 3 always THREED.
        String borderType = "BorderAndShadingConstants.BORDERTYPE_NONE";
        if (intValue == 1) {
            borderType = "BorderAndShadingConstants.BORDERTYPE_BOX";
        } else if (intValue == 2) {
            borderType = "BorderAndShadingConstants.BORDERTYPE_SHADOW";
        } else if (intValue == 3) {
            borderType = "BorderAndShadingConstants.BORDERTYPE_THREED";
        } else if (intValue == 4) {
            borderType = "BorderAndShadingConstants.BORDERTYPE_CUSTOM";
        }
        buffer.append(name + ".setBorderType(" + borderType + ");\n");

        if (attr.isLeftBorderSet()) {
            buffer.append(name + ".setBorderLineType(BorderAndShadingConstants.LEFT," + attr.getLeftLineType() + ");\n");

            Color color = attr.getLeftLineColor();
            if (color != null) {
                buffer.append(name + ".setBorderLineColor(BorderAndShadingConstants.LEFT,new java.awt.Color("
                        + color.getRed() + "," + color.getGreen() + "," + color.getBlue() + "));\n");

            }
            float width = attr.getLeftLineWidth();
            buffer.append(name + ".setBorderLineWidth(BorderAndShadingConstants.LEFT," + width + "f" + ");\n");

            if (attr.isLeftDistanceSet()) {
                int distance = attr.getLeftDistance();
                buffer.append(name + ".setLeftDistance(" + distance + ");\n");
            }
        }

        if (attr.isTopBorderSet()) {
            buffer.append(name + ".setBorderLineType(BorderAndShadingConstants.TOP," + attr.getTopLineType() + ");\n");

            Color color = attr.getTopLineColor();
            if (color != null) {
                buffer.append(name + ".setBorderLineColor(BorderAndShadingConstants.TOP,new java.awt.Color("
                        + color.getRed() + "," + color.getGreen() + "," + color.getBlue() + "));\n");

            }
            float width = attr.getTopLineWidth();
            buffer.append(name + ".setBorderLineWidth(BorderAndShadingConstants.TOP," + width + "f" + ");\n");

            if (attr.isTopDistanceSet()) {
                int distance = attr.getTopDistance();
                buffer.append(name + ".setTopDistance(" + distance + ");\n");
            }
        }

        if (attr.isRightBorderSet()) {
            buffer.append(name + ".setBorderLineType(BorderAndShadingConstants.RIGHT," + attr.getRightLineType() + ");\n");

            Color color = attr.getRightLineColor();
            if (color != null) {
                buffer.append(name + ".setBorderLineColor(BorderAndShadingConstants.RIGHT,new java.awt.Color("
                        + color.getRed() + "," + color.getGreen() + "," + color.getBlue() + "));\n");

            }
            float width = attr.getRightLineWidth();
            buffer.append(name + ".setBorderLineWidth(BorderAndShadingConstants.RIGHT," + width + "f" + ");\n");

            if (attr.isRightDistanceSet()) {
                int distance = attr.getRightDistance();
                buffer.append(name + ".setRightDistance(" + distance + ");\n");
            }
        }

        if (attr.isBottomBorderSet()) {
            buffer.append(name + ".setBorderLineType(BorderAndShadingConstants.BOTTOM," + attr.getBottomLineType() + ");\n");

            Color color = attr.getBottomLineColor();
            if (color != null) {
                buffer.append(name + ".setBorderLineColor(BorderAndShadingConstants.BOTTOM,new java.awt.Color("
                        + color.getRed() + "," + color.getGreen() + "," + color.getBlue() + "));\n");

            }
            float width = attr.getBottomLineWidth();
            buffer.append(name + ".setBorderLineWidth(BorderAndShadingConstants.BOTTOM," + width + "f" + ");\n");

            if (attr.isBottomDistanceSet()) {
                int distance = attr.getBottomDistance();
                buffer.append(name + ".setBottomDistance(" + distance + ");\n");
            }
        }

        int distanceFrom = attr.getDistanceFrom();
        // A negative distanceFrom is treated as unset and skipped. A value of 0 also writes the
        // page-alignment and header and footer surround flags; for example 1 writes only
        // setDistanceFrom(1).
        if (distanceFrom >= 0) {
            buffer.append(name + ".setDistanceFrom(" + distanceFrom + ");\n");
        }
        if (distanceFrom == 0) {
            buffer.append(name + ".setAlignWithPage(" + attr.getAlignWithPage() + ");\n");

            buffer.append(name + ".setSurroundHeader(" + attr.getSurroundHeader() + ");\n");

            buffer.append(name + ".setSurroundFooter(" + attr.getSurroundFooter() + ");\n");

        }

        // The show-in-front flag is written last and only when set.
        if (attr.isShowInFrontSet()) {
            buffer.append(name + ".setShowInFront(" + attr.getShowInFront() + ");\n");

        }

        AppContext.write(buffer.toString());
    }

    /**
     * Writes shading setters on `name`, in the order apply target, texture index, foreground,
     * background.
     */
    public static void writeShadingAttribute(String name, ShadingAttribute2 attr) {
        StringBuffer buffer = MacroTextBuffer.SHARED_BUFFER;
        buffer.setLength(0);

        int intValue = attr.getApplyType();
        // Code 0 maps to APPLY_TEXT, while codes 2 and 3 are written as the bare numerals "2" and
        // "3" instead of constant names; any other code becomes APPLY_PARAGRAPH.
        String applyTo = "BorderAndShadingConstants.APPLY_PARAGRAPH";
        if (intValue == 0) {
            applyTo = "BorderAndShadingConstants.APPLY_TEXT";
        }
        if (intValue == 2) {
            applyTo = "2";
        }
        if (intValue == 3) {
            applyTo = "3";
        }
        buffer.append(name + ".setShadingApplyTo(" + applyTo + ");\n");

        intValue = attr.getTextureIndex();
        // A negative texture index is skipped, while 0 is written.
        if (intValue >= 0) {
            buffer.append(name + ".setTextureIndex(" + intValue + ");\n");

        }

        Color color = attr.getForeground();
        if (color != null) {
            int red = color.getRed();
            int green = color.getGreen();
            int blue = color.getBlue();
            // Unlike the font writer, the color components here are separated by ", " with a
            // space, and null colors are skipped.
            buffer.append(name + ".setForeground(" + red + ", " + green + ", " + blue + ");\n");

        }

        color = attr.getBackground();
        if (color != null) {
            int red = color.getRed();
            int green = color.getGreen();
            int blue = color.getBlue();
            buffer.append(name + ".setBackground(" + red + ", " + green + ", " + blue + ");\n");

        }

        AppContext.write(buffer.toString());
    }

    /**
     * Writes one list level's settings on `name`. The `type` argument selects the extras: any
     * value but 1 adds start value and number alignment, and 3 adds trailing character and restart
     * settings. The font part goes through a nested block, and link and picture lines are written
     * directly after the buffer has been flushed.
     */
    public static void writeBulletNumberStyle(String name, NumberingLevel bns, int type) {
        StringBuffer buffer = MacroTextBuffer.SHARED_BUFFER;
        buffer.setLength(0);

        // The number type is cast to int once and reused, both for the symbol test and for the
        // setNumberStyle statement.
        int numberStyle = (int) bns.getNumberType();

        // style 23 writes its level text as a symbol code
        if (numberStyle == 23) {
            char[] cs = bns.getFormatChars();
            // Only the first format char is used, as its integer code, and an empty format array
            // would throw here. The receiver inside getSymbol is name.trim(), so any leading tabs
            // in the prefix stay only at the start of the statement.
            buffer.append(name + ".setLevelText(" + name.trim() + ".getSymbol(" + (int) cs[0] + "));\n");

        } else {
            // The level text from Utilities.getMacroListText is placed between quotes exactly as
            // returned.
            String s = Utilities.getMacroListText(bns);
            buffer.append(name + ".setLevelText(\"" + s + "\");\n");
        }

        buffer.append(name + ".setNumberStyle(" + numberStyle + ");\n");
        int startAt = bns.getStartValue();
        if (type != 1) {
            buffer.append(name + ".setStartAt(" + startAt + ");\n");
            byte align = bns.getAlignment();
            String pAlign = "BulletNumberConstants.LEFT";
            // Alignment byte 2 maps to RIGHT, and every other value, including 1, falls back to
            // LEFT.
            switch (align) {
                case 0:
                    pAlign = "BulletNumberConstants.LEFT";
                    break;
                case 2:
                    pAlign = "BulletNumberConstants.RIGHT";
                    break;
            }
            buffer.append(name + ".setNumberAlignment(" + pAlign + ");\n");

        }

        // Number position, tab position and text position (taken from the left indent) are written
        // for every type, each as a float literal.
        float position = bns.getNumberPosition();
        buffer.append(name + ".setNumberPosition(" + position + "f" + ");\n");
        position = bns.getTabPosition();
        buffer.append(name + ".setTabPosition(" + position + "f" + ");\n");

        position = bns.getLeftIndent();
        buffer.append(name + ".setTextPosition(" + position + "f" + ");\n");
        if (type == 3) {
            byte trailingChar = bns.getFollowChar();
            buffer.append(name + ".setTrailingCharacter(" + trailingChar + ");\n");

            boolean temp = bns.isStandardStyle();
            buffer.append(name + ".setStandardStyle(" + temp + ");\n");

            temp = bns.isRestartAfterLevel();
            buffer.append(name + ".setReStart(" + temp + ");\n");

            // The byte variable is reused here to hold the restart level, which is written as a
            // plain number.
            trailingChar = bns.getRestartLevel();
            buffer.append(name + ".setResetNumberLevel(" + trailingChar + ");\n");

        }
        // The buffer must be flushed before the nested font call, because writeFontAttribute
        // clears the same shared buffer; everything after this point is written straight to
        // AppContext.
        AppContext.write(buffer.toString());
        short[] numAttr = bns.getFontAttributes();
        // Font settings are written only when the level carries a non-empty font attribute array.
        // The ElementStyle is built from the current StyleContext and this level, and is written
        // into a brace block that declares a local `font` created with new FontAttribute(true).
        if (numAttr != null && numAttr.length > 0) {
            ElementStyle fontAttr = AttributeFactory.createFontAttribute(StyleContext.getCurrent(), bns);
            AppContext.write("\t" + "{" + "\n" + "\t\t" + "FontAttribute font" + " = new FontAttribute(true);\n");
            writeFontAttribute("\t\tfont", fontAttr);
            AppContext.write("\t" + name + ".setFontAttribute(font);\n\t}\n");
        }

        int styleId = bns.getLinkedStyleId();
        // Only positive linked style ids are written; 0 or a negative id produces no line.
        if (styleId > 0) {
            AppContext.write(name + ".setLinkedStyle(" + styleId + ");\n");
        }

        String path = bns.getPicturePath();
        // A picture path is written only for picture bullets with a non-null path. It is escaped
        // but its backslashes are kept, unlike the fill writer.
        if (bns.isPictureBullet() && path != null) {
            StringBuffer buffer1 = MacroTextBuffer.escape(path);
            AppContext.write(name + ".setPicturePath(\"" + buffer1.toString() + "\");\n");
        }
    }

    /**
     * Writes hyperlink setters on `name`. The link type picks both the type constant and the
     * branch that writes the target.
     */
    public static void writeHyperlinkAttribute(String name, HyperlinkAttribute attr) {

        StringBuffer buffer = MacroTextBuffer.SHARED_BUFFER;
        buffer.setLength(0);

        // The array position is the stored link type, so codes 0 to 3 map in order, and any other
        // code throws ArrayIndexOutOfBoundsException on the lookup below.
        String[] types = {
            "HyperlinkConstants.OLD_FILE",
            "HyperlinkConstants.THIS_BINDER_POSITION",
            "HyperlinkConstants.NEW_BINDER",
            "HyperlinkConstants.EMAIL_ADDRESS",};

        int type = attr.getLinkType();
        buffer.append(name + ".setHyperlinkType(" + types[type] + ");\n");

        String v = attr.getScreenTip();
        // A null screen tip writes no statement, whereas the show text below is always written.
        if (v != null) {
            buffer.append(name + ".setScreenTip(\"" + escapeText(v) + "\");\n");
        }

        // toString is called directly on the show text, so a null value there throws a
        // NullPointerException before anything is written.
        String st = attr.getShowText().toString();
        buffer.append(name + ".setShowText(\"" + escapeText(st) + "\");\n");

        // The address is escaped once and reused in every branch that quotes it.
        String address = MacroTextBuffer.escape(attr.getAddress()).toString();
        if (type == 0) {
            buffer.append(name + ".setAddress(\"" + address + "\");\n");
        }

        // Type 1 links point inside the workspace, and the target application decides the form: 0
        // is a cell or a named range, 1 a document, and 2 a slide show.
        if (type == 1) {
            int lib = attr.getTargetApp();
            String tmpStr = "";
            if (lib == 0) {
                int libType = attr.getCellLinkType();
                if (libType == 0) {
                    tmpStr = name + ".hyperlinkToCell(\"" + address + "\");\n";
                } else if (libType == 1) {
                    tmpStr = name + ".hyperlinkToName(\"" + address + "\");\n";
                }
            } else if (lib == 1) {
                int libType = attr.getDocumentLinkType();
                buffer.append(name + ".setAddress(\"" + address + "\");\n");
                // Declares a local `doc` in the generated code, looked up by document name in the
                // active workbook, which the top-of-document and bookmark calls then pass along.
                buffer.append("\tDocument doc = Application.getWorkbooks().getActiveWorkbook().getDocuments().getDocument(\"" + escapeText(attr.getDocumentName()) + "\");\n");
                // Document link type 0 links to the top of the document and 2 to a bookmark; any
                // other type leaves only the address and the doc lookup.
                if (libType == 0) {
                    tmpStr = name + ".hyperLinkToTopOfDocumnet(doc);\n";
                } else if (libType == 2) {
                    tmpStr = name + ".hyperLinkToBookmark(doc,\"" + address + "\");\n";
                }
            } else if (lib == 2) {
                int num = attr.getPresentationIndex();
                // The stored slide index is zero-based while the generated call takes a one-based
                // number, so index 0 is written as slide 1.
                int slideNum = attr.getSlideIndex() + 1;
                String showName = escapeText(ImageUtil.getSlideShow(Workspace.getInstance().getRoot(num)).getName());
                // Reassigning `type` to the slide link type does not affect the outer chain,
                // because control is already inside the type == 1 branch.
                type = attr.getSlideLinkType();
                if (type == 0) {
                    tmpStr = name + ".hyperlinkToSlide(\"" + showName + "\"," + slideNum + ");\n";
                } else if (type == 1) {
                    tmpStr = name + ".hyperlinkToCustomShowList(\"" + showName + "\",\"" + address + "\");\n";
                }
            }
            // tmpStr stays empty when no sub-case matched, so this appends nothing in that case.
            buffer.append(tmpStr);
        } else if (type == 2) {
            buffer.append(name + ".hyperlinkToNewDocument(\"" + address + "\");\n");
        } else if (type == 3) {
            buffer.append(name + ".setEmailAddress(\"" + address + "\");\n");
        }

        AppContext.write(buffer.toString());
    }

    /**
     * Writes a whole style definition on `name`, using direct AppContext.write calls instead of
     * the buffer. After the scalar settings it opens four brace blocks, for font, border, shading
     * and paragraph, and each one declares a local and calls the matching writer. Because each
     * nested writer clears the shared buffer, this method never keeps its own text in the buffer
     * across those calls.
     */
    public static void writeStyle(DocumentContext dc, String name, ParagraphStyle style) {
        int type = style.getStyleType();
        // Style type 1 is a character style; any other code is written as a paragraph style.
        String sType = "StyleConstants.STYLE_PARAGRAPH";
        if (type == 1) {
            sType = "StyleConstants.STYLE_CHARACTER";
        }

        AppContext.write(name + ".setStyleType(" + sType + ");\n");

        String baseStyle = style.getBaseStyleName();
        // escapeText returns null for a null name, and string concatenation then writes the
        // literal text null inside the quotes.
        AppContext.write(name + ".setBaseStyle(\"" + escapeText(baseStyle) + "\");\n");

        String nextPstyle = style.getNextStyleName();
        AppContext.write(name + ".setNextParagraphStyle(\"" + escapeText(nextPstyle) + "\");\n");

        // Both flags below treat only the stored code 2 as true.
        boolean addToCate = (style.getAddToTemplate() == 2);
        AppContext.write(name + ".addToTemplate(" + addToCate + ");\n");

        boolean autoUpdata = (style.getAutoUpdate() == 2);
        AppContext.write(name + ".setAutoUpdate(" + autoUpdata + ");\n");

        AppContext.write("\t" + "{" + "\n" + "\t\t" + "FontAttribute fontAttr" + " = new FontAttribute();\n");
        writeFontAttribute("\t\tfontAttr", style.getFontAttribute());
        AppContext.write("\t" + name + ".setFontAttribute(fontAttr);\n\t}\n");

        AppContext.write("\t" + "{" + "\n" + "\t\t" + "BorderAttribute borderAttr" + " = new BorderAttribute();\n");
        // In operation mode 3 the border writer emits nothing, yet the surrounding block and the
        // setBorderAttribute call are still written.
        writeBorderAttribute("\t\tborderAttr", style.getBorderAttribute());
        AppContext.write("\t" + name + ".setBorderAttribute(borderAttr);\n\t}\n");

        AppContext.write("\t" + "{" + "\n" + "\t\t" + "ShadingAttribute shadingAttr" + " = new ShadingAttribute();\n");
        writeShadingAttribute("\t\tshadingAttr", style.getShadingAttribute());
        AppContext.write("\t" + name + ".setShadingAttribute(shadingAttr);\n\t}\n");

        AppContext.write("\t" + "{" + "\n" + "\t\t" + "ParagraphAttribute paraAttr" + " = new ParagraphAttribute();\n");
        writeParagraphAttribute("\t\tparaAttr", style.getParagraphAttribute());
        AppContext.write("\t" + name + ".setParagraphAttribute(paraAttr);\n\t}\n");

        short[] values = style.getTabStops();
        // Tab stops are written only when the packed array is non-empty, which also guarantees
        // that buildTabStops returns a non-null array for writeTabStops.
        if (values != null && values.length != 0) {
            AppContext.write("\t" + "{" + "\n" + "\t\t" + "style.clearAllTabStops();\n");
            TabStop[] tabStops = buildTabStops(style.getTabStops());
            writeTabStops(dc, tabStops);
            // addTabStops relies on the array local that writeTabStops declares under the exact
            // name tabStop.
            AppContext.write("\t" + name + ".addTabStops(tabStop);\n" + "\t}\n");
        }

    }

    /**
     * Writes a local array named tabStop sized to the number of stops, then, for each stop, its
     * constructor, position, alignment and, except for perpendicular stops, its leader, all
     * flushed in one write.
     */
    public static void writeTabStops(DocumentContext dc, TabStop[] tabStops) {

        StringBuffer buffer = MacroTextBuffer.SHARED_BUFFER;
        buffer.setLength(0);
        buffer.append("\t" + "TabStop[] tabStop = new TabStop[");
        buffer.append(tabStops.length);
        buffer.append("];\n");

        float value = 0.0F;

        int type = 0;

        for (int i = 0; i < tabStops.length; i++) {
            buffer.append("\t" + "tabStop[" + i + "]" + " = new TabStop();\n");
            // In character units the position is divided by the width of one character in the
            // document's default attributes. For example, a position of 720 with a char width of
            // 180 is written as setPositionOfChar(4.0f). The width is looked up again for every
            // stop.
            if (CalcSettings.isCharUnits()) {
                float k = MeasureUtil.getCharWidth(dc.getDocument(), dc.getStyleManager().getDefaultAttributes());
                value = tabStops[i].getPosition() / k;
                buffer.append("\t" + "tabStop[" + i + "]" + ".setPositionOfChar(" + value + "f" + ");\n");
            } else {
                // Unit codes 1 to 4 map to centimeter, millimeter, point and pica, and code 0 and
                // any other value fall back to INCH; getPosition(unit) supplies the value in that
                // same unit.
                int unit = CalcSettings.getMeasureUnit();
                String posUnit = "UnitConstants.INCH";
                switch (unit) {

                    case 1:
                        posUnit = "UnitConstants.CENTIMETER";
                        break;
                    case 2:
                        posUnit = "UnitConstants.MILLIMETER";
                        break;
                    case 3:
                        posUnit = "UnitConstants.POINT";
                        break;
                    case 4:
                        posUnit = "UnitConstants.PICA";
                        break;
                }
                buffer.append("\t" + "tabStop[" + i + "]" + ".setPosition(" + tabStops[i].getPosition(unit) + "f" + "," + posUnit + ");\n");
            }
            type = tabStops[i].getAlignment();
            String alignType = "TabStopConstants.ALIGNMENT_LEFT";
            // LEFT is the fallback for alignment 0 and for any code outside 1 to 4.
            switch (type) {

                case 1:
                    alignType = "TabStopConstants.ALIGNMENT_CENTER";
                    break;
                case 2:
                    alignType = "TabStopConstants.ALIGNMENT_RIGHT";
                    break;
                case 3:
                    alignType = "TabStopConstants.ALIGNMENT_DOT";
                    break;
                case 4:
                    alignType = "TabStopConstants.ALIGNMENT_PERPENDICULAR";
                    break;
            }
            buffer.append("\t" + "tabStop[" + i + "]" + ".setAlignment(" + alignType + ");\n");

            // Perpendicular stops (alignment 4) get no leader statement at all; for other stops,
            // leader codes 1 to 4 have their own constants and anything else is written as SPACES.
            if (type != 4) {
                int leaderType = tabStops[i].getLeader();
                String leader = "TabStopConstants.SPACES";
                switch (leaderType) {

                    case 1:
                        leader = "TabStopConstants.DOTS";
                        break;
                    case 2:
                        leader = "TabStopConstants.DASHES";
                        break;
                    case 3:
                        leader = "TabStopConstants.LINES";
                        break;
                    case 4:
                        leader = "TabStopConstants.MIDDLEDOTS";
                        break;
                }

                buffer.append("\t" + "tabStop[" + i + "]" + ".setLeader(" + leader + ");\n");
            }
        }
        AppContext.write(buffer.toString());
    }

    /**
     * Passes null through unchanged; otherwise returns the escaped text as a String so that it can
     * sit inside a generated string literal.
     */
    private static String escapeText(String text) {
        return text == null ? null : MacroTextBuffer.escape(text).toString();
    }

    /**
     * Unpacks tab stops from the packed short array. It returns null for null or empty input, and
     * the stop count comes from ArrayUtil rather than from the array length.
     */
    public static TabStop[] buildTabStops(short[] values) {
        if (values == null || values.length == 0) {
            return null;
        }
        int length = ArrayUtil.getTabStopCount(values);
        TabStop[] tabStops = new TabStop[length];
        TabStopImpl tabStop;
        // Each index i reads one stop's position, alignment and leader through ArrayUtil, and
        // stores them in a fresh TabStopImpl so that no two entries share an object.
        for (int i = 0; i < tabStops.length; i++) {
            tabStop = new TabStopImpl();
            tabStop.setPosition(ArrayUtil.getTabPosition(values, i));
            tabStop.setAlignment(ArrayUtil.getTabAlignment(values, i));
            tabStop.setLeader(ArrayUtil.getTabLeader(values, i));
            tabStops[i] = tabStop;
        }
        return tabStops;
    }

}
