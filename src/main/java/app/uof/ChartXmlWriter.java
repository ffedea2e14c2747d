/*
 * Serializes one chart into a tree of dom4j elements with Chinese tag names, reading each value
 * through AttributeReader lookups keyed by the chart id. writeChart is the entry point. It fixes
 * the chart id, a font scale and the style store, then calls the section writers in a fixed order:
 * type, chart area, plot area, optional axes, legend and data table, then series, data points,
 * grid lines, data source and titles. The writers share instance fields: chartType is set by
 * writeChartType and read when labels are written, and scale is read by writeFont. Border, fill,
 * font, alignment, scale and number-format helpers are reused across sections, and most checks
 * treat attribute values of -1 or Integer.MAX_VALUE as absent.
 */
package app.uof;

import emo.common.MathConstants;
import emo.fc.util.BitUtil;
import emo.graphics.objects.DrawingObject;
import emo.doc.AngleUnit;
import emo.document.TitleSource;
import emo.doc.AttrStore;
import emo.ss.model.Sheet;
import emo.richtext.model.RichTextContainer;
import emo.doc.model.AreaRef;
import emo.common.data.ObjectName;
import emo.doc.model.AttributeWriter;
import emo.text.model.ArrayUtil;
import emo.text.model.AttrSet;
import emo.chart.common.series.SeriesDataHelper;
import emo.chart.color.ColorGenerator;
import emo.chart.model.SeriesRange;
import emo.chart.model.ChartObject;
import emo.chart.model.SeriesDescriptor;
import emo.chart.model.AttributeReader;

import java.awt.Color;

import org.dom4j.Element;

/**
 * 图表XML导出器
 * 将图表对象的所有属性以XML形式输出
 */
public class ChartXmlWriter {
    /**
     * Source of every attribute lookup and, in writeDataSource and writeTitles, of the sheet and
     * the cell objects.
     */
    private AngleUnit model;
    /**
     * Set only when writeChart receives a type other than 1; writeChartType then reads size,
     * position and move mode from it.
     */
    private DrawingObject drawingObject;
    /**
     * Chart id taken from the ChartObject. Every AttributeReader call in this class passes it, so
     * it must be set before any section writer runs.
     */
    private int objectId;
    /**
     * Style store of the model's parent, refreshed on each writeChart call. writeFont reads font
     * attribute sets from it and writeFill hands it to fillWriter.
     */
    private AttrStore styleRegistry;
    /**
     * Exporter that supplies the fill writer and registers font names, returning the reference
     * strings written into font elements.
     */
    private AbstractTableExporter context;
    /**
     * Delegate for fills that are neither absent nor type 0; see writeFill.
     */
    private FillWriter fillWriter;
    /**
     * Major chart type, decoded from the upper 16 bits of the type id by writeChartType and
     * decoded again by writeSeriesFill. The label writers emit the percentage flag only when it is
     * 3 or 6.
     */
    private int chartType;
    /**
     * Lower 16 bits of the type id, used to pick the subtype string.
     */
    private int chartSubType;
    /**
     * Ratio between the drawing object's current size and the chart's stored size; it stays 1 for
     * type 1 charts. writeFont multiplies auto-sized font sizes by it.
     */
    private float scale;

    /**
     * Takes the fill writer from the exporter once, so every chart written by this instance uses
     * the same one.
     */
    protected ChartXmlWriter(AngleUnit model, AbstractTableExporter context) {
        this.model = model;
        this.context = context;
        this.fillWriter = context.imageWriter;
    }

    /**
     * Writes one chart under parent. Type 1 means chartObj is the ChartObject itself; any other
     * type means a DrawingObject whose content is the ChartObject. For those, the font scale
     * becomes the smaller of the width and height ratios between the drawing's size divided by
     * MathConstants.UNIT_FACTOR and the stored chart size. Example: a drawing of 300 by 120 after
     * division, over a stored 200 by 100, gives ratios 1.5 and 1.2, so scale is 1.2.
     */
    protected void writeChart(Element parent, Object chartObj, int type) {
        // Reset on each call so a ratio from the previous chart is not reused, and type 1 charts
        // keep 1.
        scale = 1;
        if (type == 1) {
            objectId = ((ChartObject)chartObj).getChartId();
        } else {
            drawingObject = (DrawingObject)chartObj;
            objectId = ((ChartObject)drawingObject.getContent()).getChartId();
            int width = AttributeReader.getAttribute(model, objectId, 196608, 16197);
            int height = AttributeReader.getAttribute(model, objectId, 196608, 16198);
            float w = drawingObject.getWidth() / MathConstants.UNIT_FACTOR;
            float h = drawingObject.getHeight() / MathConstants.UNIT_FACTOR;
            // Any non-positive stored or current dimension leaves scale at 1. This also keeps
            // scale from becoming infinite or NaN when a stored size is zero.
            if (height > 0 && width > 0 && h > 0 && w > 0) {
                float scaleW = w / width;
                float scaleH = h / height;
                scale = scaleW < scaleH ? scaleW : scaleH;
            }
        }
        // Must come before the section writers, because writeFont and writeFill read
        // styleRegistry.
        this.styleRegistry = model.getParent().getAttrStore();
        Element chartElem = XmlHelper.addElement(parent, "图表", "s0055", "类型 子类型 宽度 高度 x坐标 y坐标 随动方式");
        // Runs first because it sets chartType and chartSubType, which writeSeries and
        // writeDataPoints read to decide whether to emit the percentage flag.
        writeChartType(chartElem, type);
        writeChartArea(chartElem);
        writePlotArea(chartElem);
        // One flags word controls the optional sections: bit 4 the category axis (index 0), bit 5
        // the value axis (index 1), bit 3 the legend and bit 2 the data table. The writers called
        // after these checks run for every chart and decide for themselves whether to write
        // anything.
        int flags = AttributeReader.getAttribute(model, objectId, 196608, -197);
        if (BitUtil.isBitSet(flags, 4)) {
            writeAxis(chartElem, 0);
        }
        if (BitUtil.isBitSet(flags, 5)) {
            writeAxis(chartElem, 1);
        }
        if (BitUtil.isBitSet(flags, 3)) {
            writeLegend(chartElem);
        }
        if (BitUtil.isBitSet(flags, 2)) {
            writeDataTable(chartElem);
        }
        writeSeries(chartElem);
        writeDataPoints(chartElem);
        writeGridLines(chartElem);
        writeDataSource(chartElem);
        writeTitles(chartElem);
        clearState();
    }

    /**
     * Writes the border, fill and font of the chart area. Only this section passes scalable=true
     * to writeFont, so its font size is written even when the font set has no explicit size.
     */
    private void writeChartArea(Element parent) {
        Element area = XmlHelper.addElement(parent, "图表区", "s0056");
        // The shadow flag passed as autoText comes from bit 1 of a separate flags word. When it is
        // set, writeBorder emits a border element even if no border element id is stored.
        writeBorder(area, AttributeReader.getAttribute(model, objectId, 196608, 27), BitUtil.isBitSet(AttributeReader.getAttribute(model, objectId, 196608, -199), 1), "边框", "s0057");
        writeFill(area, AttributeReader.getAttribute(model, objectId, 196608, 19));
        int fontId = AttributeReader.getAttribute(model, objectId, 196608, 10);
        boolean autoFont = AttributeReader.getAttribute(model, objectId, 196608, -194) != 0;
        // A fallback to the model's default font happens when three things hold: the chart is
        // drawn at least 8% larger or smaller than stored (scale at least 1.08 or at most 0.92),
        // auto sizing is on, and the area has no font. A scaled size can then still be written.
        // Example: at scale 0.95 the difference is 0.05, so an absent font stays absent and
        // writeFont writes nothing.
        if ((scale - 1 >= 0.08f || 1 - scale >= 0.08f) && autoFont && (fontId == -1 || fontId == Integer.MAX_VALUE)) {
            fontId = AttributeReader.getDefaultFontId(model);
        }
        writeFont(area, fontId, autoFont, true);
    }

    /**
     * Writes the plot area's position and size as fractions of the chart, then its border (never
     * with shadow) and its fill.
     */
    private void writePlotArea(Element parent) {
        Element plot = XmlHelper.addElement(parent, "绘图区", "s0060", "x坐标 y坐标 宽度 高度");
        float x = AttributeReader.getFloatProperty(model, objectId, 262144, 16211);
        float y = AttributeReader.getFloatProperty(model, objectId, 262144, 16212);
        float w = AttributeReader.getFloatProperty(model, objectId, 262144, 16213);
        float h = AttributeReader.getFloatProperty(model, objectId, 262144, 16214);
        // Position and size are checked separately: x and y must lie in [0, 1), and width and
        // height in (0, 1]. A pair outside its range is left out while the other pair can still be
        // written. Example: x 0.1, y 0.2, w 1.2, h 0.5 writes only the coordinates.
        if (x >= 0 && x < 1 && y >= 0 && y < 1) {
            XmlHelper.setAttribute(plot, "s0060", "x坐标", String.valueOf(x));
            XmlHelper.setAttribute(plot, "s0060", "y坐标", String.valueOf(y));
        }
        if (w > 0 && w <= 1 && h > 0 && h <= 1) {
            XmlHelper.setAttribute(plot, "s0060", "宽度", String.valueOf(w));
            XmlHelper.setAttribute(plot, "s0060", "高度", String.valueOf(h));
        }
        writeBorder(plot, AttributeReader.getAttribute(model, objectId, 262144, 27), false, "边框", "s0057");
        writeFill(plot, AttributeReader.getAttribute(model, objectId, 262144, 19));
    }

    /**
     * Writes one axis: index 0 becomes the category axis element and 1 the value axis element,
     * followed by tick types, line style, number format, font, scale and alignment.
     */
    private void writeAxis(Element parent, int axisIdx) {
        Element axis = axisIdx == 0
                ? XmlHelper.addElement(parent, "分类轴", "s0061", "主刻度类型 次刻度类型 刻度线标志")
                : XmlHelper.addElement(parent, "数值轴", "s0082", "主刻度类型 次刻度类型 刻度线标志");
        // Bit 4 of these axis flags is passed to writeNumberFormat as the linked-to-source switch.
        int flags = AttributeReader.getIndexedAttribute(model, objectId, 131072, axisIdx, -190);
        int tickVal = AttributeReader.getIndexedAttribute(model, objectId, 131072, axisIdx, -189);
        // Each tick setting is a 4-bit field of tickVal, read at offsets 4, 8 and 12. For the
        // first two, field value 8 maps to array index 3, 4 to 2, 2 to 1 and anything else to 0.
        // Example: tickVal 0x0420 gives a major field of 2 (index 1) and a minor field of 4 (index
        // 2).
        short field = BitUtil.getBits(4, 4, tickVal);
        int idx = field == 8 ? 3 : (field == 4 ? 2 : (field == 2 ? 1 : 0));
        XmlHelper.setAttribute(axis, "s0061", "主刻度类型", UofConstants.AXIS_TICK_MARKS[idx]);
        field = BitUtil.getBits(8, 4, tickVal);
        idx = field == 8 ? 3 : (field == 4 ? 2 : (field == 2 ? 1 : 0));
        XmlHelper.setAttribute(axis, "s0061", "次刻度类型", UofConstants.AXIS_TICK_MARKS[idx]);
        field = BitUtil.getBits(12, 4, tickVal);
        // The third field uses the same table but maps 8 to index 4 rather than 3, so it can
        // select an entry the first two never select.
        idx = field == 8 ? 4 : (field == 4 ? 2 : (field == 2 ? 1 : 0));
        XmlHelper.setAttribute(axis, "s0061", "刻度线标志", UofConstants.AXIS_TICK_MARKS[idx]);
        // The axis line uses the tag 线型 with category s0062 instead of the usual border tag, and
        // is never given a shadow.
        writeBorder(axis, AttributeReader.getIndexedAttribute(model, objectId, 131072, axisIdx, 70), false, "线型", "s0062");
        writeNumberFormat(axis, AttributeReader.getIndexedAttribute(model, objectId, 131072, axisIdx, 25), BitUtil.isBitSet(flags, 4));
        // Auto font sizing applies only when the checked lookup returns 2. Axis fonts are not
        // forced to write a size (scalable is false).
        writeFont(axis, AttributeReader.getIndexedAttribute(model, objectId, 131072, axisIdx, 10), AttributeReader.getIndexedAttributeChecked(model, objectId, 131072, axisIdx, -188, false) == 2, false);
        writeAxisScale(axis, axisIdx);
        writeAlignment(axis, AttributeReader.getIndexedAttribute(model, objectId, 131072, axisIdx, 26), 0);
    }

    /**
     * Writes the legend: either an explicit rectangle or a named position, then border, fill, font
     * and per-entry fonts.
     */
    private void writeLegend(Element parent) {
        Element legend = XmlHelper.addElement(parent, "图例", "s0083", "x坐标 y坐标 宽度 高度 位置");
        float x = AttributeReader.getFloatProperty(model, objectId, 458752, 16221);
        float y = AttributeReader.getFloatProperty(model, objectId, 458752, 16222);
        float w = AttributeReader.getFloatProperty(model, objectId, 458752, 16223);
        float h = AttributeReader.getFloatProperty(model, objectId, 458752, 16224);
        // Unlike the plot area, all four values must be in range together. Otherwise none is
        // written and the docking position is used instead. The rectangle attributes are written
        // under category s0060.
        if (x >= 0 && x < 1 && y >= 0 && y < 1 && w > 0 && w <= 1 && h > 0 && h <= 1) {
            XmlHelper.setAttribute(legend, "s0060", "x坐标", String.valueOf(x));
            XmlHelper.setAttribute(legend, "s0060", "y坐标", String.valueOf(y));
            XmlHelper.setAttribute(legend, "s0060", "宽度", String.valueOf(w));
            XmlHelper.setAttribute(legend, "s0060", "高度", String.valueOf(h));
        } else {
            // Position codes 1, 3, 2 and 5 map to table indexes 0, 1, 2 and 3; any other code,
            // including an absent value, maps to index 4. Example: code 3 writes
            // LEGEND_POSITIONS[1].
            int pos = AttributeReader.getAttribute(model, objectId, 458752, 16220);
            int idx = 4;
            if (pos == 1) {
                idx = 0;
            } else if (pos == 3) {
                idx = 1;
            } else if (pos == 2) {
                idx = 2;
            } else if (pos == 5) {
                idx = 3;
            }
            XmlHelper.setAttribute(legend, "s0083", "位置", UofConstants.LEGEND_POSITIONS[idx]);
        }
        writeBorder(legend, AttributeReader.getAttribute(model, objectId, 458752, 27), BitUtil.isBitSet(AttributeReader.getAttribute(model, objectId, 458752, -185), 1), "边框", "s0057");
        writeFill(legend, AttributeReader.getAttribute(model, objectId, 458752, 19));
        writeFont(legend, AttributeReader.getAttribute(model, objectId, 458752, 10), AttributeReader.getAttribute(model, objectId, 458752, -184) == 2, false);
        // Only entry ids whose upper 16 bits are zero are written, which means ids 0 to 65535;
        // negative ids shift to -1 and are skipped. The first loop only checks that at least one
        // such id exists, so no entry elements are created when none qualify.
        int[] seriesIds = AttributeReader.getLegendEntries(model, objectId);
        int count = seriesIds == null ? 0 : seriesIds.length;
        if (count > 0) {
            boolean hasAll = false;
            for (int i = 0; i < count; i++) {
                if ((seriesIds[i] >> 16) == 0) {
                    hasAll = true;
                    break;
                }
            }
            if (hasAll) {
                int val = 0;
                for (int j = 0; j < count; j++) {
                    val = seriesIds[j];
                    if ((val >> 16) == 0) {
                        int s = val;
                        // Because the upper bits are zero, the id itself is written as the series
                        // number. Example: entry 2 writes series "2".
                        Element item = XmlHelper.addElement(legend, "图例项", "s0084", "系列");
                        XmlHelper.setAttribute(item, "s0084", "系列", Integer.toString(s));
                        writeFont(item, AttributeReader.getIndexedAttribute(model, objectId, 524288, val, 10), AttributeReader.getIndexedAttribute(model, objectId, 524288, s, -183) == 2, false);
                    }
                }
            }
        }
    }

    /**
     * Writes the data table's line element, emitted with tag 填充 and category s0110, and its font.
     * No separate fill call is made for this section.
     */
    private void writeDataTable(Element parent) {
        Element dt = XmlHelper.addElement(parent, "数据表", "s0085");
        writeBorder(dt, AttributeReader.getAttribute(model, objectId, 393216, 27), false, "填充", "s0110");
        writeFont(dt, AttributeReader.getAttribute(model, objectId, 393216, 10), AttributeReader.getAttribute(model, objectId, 393216, -191) == 2, false);
    }

    /**
     * Writes one element per series in display order, with optional generated colors, border, fill
     * and data-label flags.
     */
    private void writeSeries(Element parent) {
        int[] allSeries = AttributeReader.getSeriesIds(model, objectId, false);
        int count = allSeries == null ? 0 : allSeries.length;
        if (count < 0) {
            return;
        }
        Element set = XmlHelper.addElement(parent, "数据系列集", "s0086");
        // Places each series id at the slot given by its order attribute, falling back to its
        // position in the list when that attribute is unset. Example: ids [4, 7] with orders 1 and
        // 0 give sorted [7, 4]. Order values must be distinct and below count; otherwise slots are
        // overwritten or the index is out of bounds.
        int[] sorted = new int[count];
        for (int i = 0; i < count; i++) {
            int order = AttributeReader.getIndexedAttribute(model, objectId, 655360, allSeries[i], 16244);
            if (order == -1 || order == Integer.MAX_VALUE) {
                order = i;
            }
            sorted[order] = allSeries[i];
        }
        boolean hasLabel = false;
        // Chart-level label flags. hasLabel is true when any of the low five bits is set, and
        // these flags are then merged into each series as described below.
        int labelFlags = AttributeReader.getSubAttribute(model, objectId, 196608, 31, -134);
        if (labelFlags != -1 && labelFlags != Integer.MAX_VALUE) {
            hasLabel = BitUtil.getBits(0, 5, labelFlags) != 0;
        }
        for (int i = 0; i < count; i++) {
            int seriesId = sorted[i];
            Element s = XmlHelper.addElement(set, "数据系列", "s0087", "系列");
            // Series numbers are written one-based.
            XmlHelper.setAttribute(s, "s0087", "系列", Integer.toString(seriesId + 1));
            // A nonzero color mode with an index from 0 to 15 makes writeSeriesFill generate
            // colors before the series' own border and fill are written.
            int width = AttributeReader.getColorMode(model, objectId);
            int style = AttributeReader.getColorIndex(model, objectId);
            if (width != 0 && style >= 0 && style <= 15) {
                writeSeriesFill(parent, s, seriesId, "边框", "s0057", width, style);
            }
            writeBorder(s, AttributeReader.getIndexedAttribute(model, objectId, 655360, seriesId, 72), AttributeReader.getIndexedAttribute(model, objectId, 655360, seriesId, -182) == 1, "边框", "s0057");
            writeFill(s, AttributeReader.getIndexedAttribute(model, objectId, 655360, seriesId, 66));
            // series flags inherit the chart-level label flags unless bit 6 is set
            int flags = AttributeReader.getIndexedSubAttribute(model, objectId, 655360, seriesId, 31, -134);
            // Example of the merge: series flags 0x01 with bit 6 clear and chart flags 0x04 give
            // 0x05. A series with no flags of its own takes the chart flags unchanged when
            // hasLabel is true.
            if (flags != -1 && flags != Integer.MAX_VALUE) {
                if (!BitUtil.isBitSet(flags, 6) && hasLabel) {
                    flags |= labelFlags;
                }
            } else if (hasLabel) {
                flags = labelFlags;
            }
            if (flags != -1 && flags != Integer.MAX_VALUE) {
                // The mask 111 (binary 1101111) keeps bits 0 to 3, 5 and 6 and clears bit 4; if
                // nothing remains, no label element is written. Bit 6 alone survives the mask, so
                // flags of exactly 64 still produce an element in which every written flag is
                // false.
                flags &= 111;
                if (flags != 0) {
                    Element dlbl = XmlHelper.addElement(s, "显示标志", "s0088", "系列名 类别名 数值 百分数 分隔符 图例标志");
                    int o = BitUtil.isBitSet(flags, 0) ? 1 : 0;
                    XmlHelper.setAttribute(dlbl, "s0088", "系列名", UofConstants.BOOLEAN_NAMES[o]);
                    o = BitUtil.isBitSet(flags, 1) ? 1 : 0;
                    XmlHelper.setAttribute(dlbl, "s0088", "类别名", UofConstants.BOOLEAN_NAMES[o]);
                    o = BitUtil.isBitSet(flags, 2) ? 1 : 0;
                    XmlHelper.setAttribute(dlbl, "s0088", "数值", UofConstants.BOOLEAN_NAMES[o]);
                    // The percentage flag is written only for chart types 3 and 6.
                    if (chartType == 3 || chartType == 6) {
                        o = BitUtil.isBitSet(flags, 3) ? 1 : 0;
                        XmlHelper.setAttribute(dlbl, "s0088", "百分数", UofConstants.BOOLEAN_NAMES[o]);
                    }
                    String sep = AttributeReader.getIndexedSubString(model, objectId, 655360, seriesId, 31, 125);
                    // A separator is written as its index in UofConstants.SEPARATORS; a string not
                    // found there (negative index) is dropped.
                    if (sep != null && sep != "") {
                        int sepCode = UofAttributeUtil.indexOfString(UofConstants.SEPARATORS, sep);
                        if (sepCode >= 0) {
                            XmlHelper.setAttribute(dlbl, "s0088", "分隔符", Integer.toString(sepCode));
                        }
                    }
                    o = BitUtil.isBitSet(flags, 5) ? 1 : 0;
                    XmlHelper.setAttribute(dlbl, "s0088", "图例标志", UofConstants.BOOLEAN_NAMES[o]);
                }
            }
        }
    }

    /**
     * Writes per-point overrides. Each id packs the series number in its upper 16 bits and the
     * point number in its lower 16 bits.
     */
    private void writeDataPoints(Element parent) {
        int[] points = AttributeReader.getDataPointIds(model, objectId);
        int count = points == null ? 0 : points.length;
        if (count == 0) {
            return;
        }
        Element pts = XmlHelper.addElement(parent, "数据点集", "s0090");
        for (int i = 0; i < count; i++) {
            Element pt = XmlHelper.addElement(pts, "数据点", "s0091", "系列 点");
            // Both numbers are written one-based. Example: id 0x00020005 (131077) gives series 3,
            // point 6.
            int s = points[i] >> 16;
            int p = points[i] & 65535;
            XmlHelper.setAttribute(pt, "s0091", "系列", Integer.toString(s + 1));
            XmlHelper.setAttribute(pt, "s0091", "点", Integer.toString(p + 1));
            writeBorder(pt, AttributeReader.getIndexedAttribute(model, objectId, 327680, points[i], 74), AttributeReader.getIndexedAttribute(model, objectId, 327680, points[i], -178) == 1, "边框", "s0057");
            writeFill(pt, AttributeReader.getIndexedAttribute(model, objectId, 327680, points[i], 68));
            // Point labels use only the point's own flags, with no merging of chart-level or
            // series-level flags. The mask and attributes are the same as in writeSeries.
            int flags = AttributeReader.getIndexedSubAttribute(model, objectId, 327680, points[i], 31, -134);
            if (flags == -1 || flags == Integer.MAX_VALUE) {
                continue;
            }
            flags &= 111;
            if (flags == 0) {
                continue;
            }
            Element dlbl = XmlHelper.addElement(pt, "显示标志", "s0088", "系列名 类别名 数值 百分数 分隔符 图例标志");
            int o = BitUtil.isBitSet(flags, 0) ? 1 : 0;
            XmlHelper.setAttribute(dlbl, "s0088", "系列名", UofConstants.BOOLEAN_NAMES[o]);
            o = BitUtil.isBitSet(flags, 1) ? 1 : 0;
            XmlHelper.setAttribute(dlbl, "s0088", "类别名", UofConstants.BOOLEAN_NAMES[o]);
            o = BitUtil.isBitSet(flags, 2) ? 1 : 0;
            XmlHelper.setAttribute(dlbl, "s0088", "数值", UofConstants.BOOLEAN_NAMES[o]);
            if (chartType == 3 || chartType == 6) {
                o = BitUtil.isBitSet(flags, 3) ? 1 : 0;
                XmlHelper.setAttribute(dlbl, "s0088", "百分数", UofConstants.BOOLEAN_NAMES[o]);
            }
            String sep = AttributeReader.getIndexedSubString(model, objectId, 327680, points[i], 31, 125);
            if (sep != null && sep != "") {
                int sepCode = UofAttributeUtil.indexOfString(UofConstants.SEPARATORS, sep);
                if (sepCode >= 0) {
                    XmlHelper.setAttribute(dlbl, "s0088", "分隔符", Integer.toString(sepCode));
                }
            }
            o = BitUtil.isBitSet(flags, 5) ? 1 : 0;
            XmlHelper.setAttribute(dlbl, "s0088", "图例标志", UofConstants.BOOLEAN_NAMES[o]);
        }
    }

    /**
     * Writes grid lines when bit 1 of axis 0's flags (major) or of axis 1's flags (minor) is set.
     * Each line is labelled AXIS_TYPES[0] or AXIS_TYPES[1] according to its axis.
     */
    private void writeGridLines(Element parent) {
        boolean major = BitUtil.isBitSet(AttributeReader.getIndexedAttribute(model, objectId, 131072, 0, -190), 1);
        boolean minor = BitUtil.isBitSet(AttributeReader.getIndexedAttribute(model, objectId, 131072, 1, -190), 1);
        if (!major && !minor) {
            return;
        }
        Element set = XmlHelper.addElement(parent, "网格线集", "s0092");
        if (major) {
            Element g = XmlHelper.addElement(set, "网格线", "s0093", "类型 宽度 边距 颜色 阴影 位置");
            XmlHelper.setAttribute(g, "s0093", "位置", UofConstants.AXIS_TYPES[0]);
            // Line style rules: type 1 writes "none", and type 2 writes the dash name, width and
            // color. Any other type, including an absent line element, leaves only the position
            // attribute.
            int eleId = AttributeReader.getIndexedAttribute(model, objectId, 131072, 0, 71);
            int type = 0;
            if (eleId != -1 && eleId != Integer.MAX_VALUE) {
                type = AttributeReader.getElementAttribute(model, 268435487, eleId, -155);
            }
            if (type == 1) {
                XmlHelper.setAttribute(g, "u", "类型", "none");
            } else if (type == 2) {
                int width = AttributeReader.getElementAttribute(model, 268435487, eleId, -153);
                int dash = AttributeReader.getElementAttribute(model, 268435487, eleId, -154);
                int color = AttributeReader.getElementAttributeChecked(model, 268435487, eleId, -151, false);
                XmlHelper.setAttribute(g, "u", "类型", UofAttributeUtil.dashStyleName(dash));
                XmlHelper.setAttribute(g, "u", "宽度", Integer.toString(width));
                // A checked color of Integer.MAX_VALUE is passed to toHexColor as null.
                XmlHelper.setAttribute(g, "u", "颜色", UofAttributeUtil.toHexColor(color == Integer.MAX_VALUE ? null : new Color(color)));
            }
        }
        if (minor) {
            Element g = XmlHelper.addElement(set, "网格线", "s0093", "类型 宽度 边距 颜色 阴影 位置");
            XmlHelper.setAttribute(g, "s0093", "位置", UofConstants.AXIS_TYPES[1]);
            // Same line-style handling as above, applied to axis 1's line element.
            int eleId = AttributeReader.getIndexedAttribute(model, objectId, 131072, 1, 71);
            int type = 0;
            if (eleId != -1 && eleId != Integer.MAX_VALUE) {
                type = AttributeReader.getElementAttribute(model, 268435487, eleId, -155);
            }
            if (type == 1) {
                XmlHelper.setAttribute(g, "u", "类型", "none");
            } else if (type == 2) {
                int width = AttributeReader.getElementAttribute(model, 268435487, eleId, -153);
                int dash = AttributeReader.getElementAttribute(model, 268435487, eleId, -154);
                int color = AttributeReader.getElementAttributeChecked(model, 268435487, eleId, -151, false);
                XmlHelper.setAttribute(g, "u", "类型", UofAttributeUtil.dashStyleName(dash));
                XmlHelper.setAttribute(g, "u", "宽度", Integer.toString(width));
                XmlHelper.setAttribute(g, "u", "颜色", UofAttributeUtil.toHexColor(color == Integer.MAX_VALUE ? null : new Color(color)));
            }
        }
    }

    /**
     * Writes the data source. For each series, in the same order as writeSeries, it writes a name,
     * values and category names, each as a cell reference when possible and otherwise as a
     * literal.
     */
    private void writeDataSource(Element parent) {
        int[] allSeries = AttributeReader.getSeriesIds(model, objectId, false);
        int count = allSeries == null ? 0 : allSeries.length;
        if (count == 0) {
            return;
        }
        int[] sorted = new int[count];
        for (int i = 0; i < count; i++) {
            int order = AttributeReader.getIndexedAttribute(model, objectId, 655360, allSeries[i], 16244);
            if (order == -1 || order == Integer.MAX_VALUE) {
                order = i;
            }
            sorted[order] = allSeries[i];
        }
        Element ds = XmlHelper.addElement(parent, "数据源", "s0094", "数据区域 系列产生");
        // The sheet name is compared with each range's sheet. A null name becomes empty so that
        // equalsIgnoreCase can be called on it.
        Sheet sheet = model.getSheet();
        String sheetName = sheet.getSheetInfo().getName();
        if (sheetName == null) {
            sheetName = "";
        }
        Object ref = null;
        for (int i = 0; i < count; i++) {
            // The series element is added before its descriptor is checked, so a missing
            // descriptor leaves an empty series element.
            Element s = XmlHelper.addElement(ds, "系列", "s0095", "系列名 系列值 分类名");
            SeriesDescriptor descriptor = AttributeReader.getSeries(model, objectId, sorted[i]);
            if (descriptor == null) {
                continue;
            }
            // Bits 0, 2 and 1 of the ref flags say whether the name, the values and the categories
            // come from a range.
            int flags = SeriesDataHelper.getRefFlags(descriptor);
            String text = null;
            if (BitUtil.isBitSet(flags, 0)) {
                SeriesRange range = SeriesDataHelper.getRange(descriptor, 16236, model, objectId);
                int refFlags = range.getFlags();
                // When bit 16 (65536) is set and the range's sheet matches this sheet, ignoring
                // case, the bits above 15 are cleared and stored back on the range object. A
                // reference is produced only if bits 16, 17 and 18 are then all clear, so a range
                // with bit 16 on another sheet falls through to the literal branch. Example: flags
                // 0x10003 on the same sheet become 0x0003 and yield a reference.
                if ((65536 & refFlags) != 0 && sheetName.equalsIgnoreCase(range.getSheetName())) {
                    refFlags &= 65535;
                    range.setFlags(refFlags);
                }
                if (!BitUtil.isBitSet(refFlags, 16) && (refFlags & 393216) == 0) {
                    text = SeriesDataHelper.toReference(range, sheet);
                }
            }
            // Without a usable reference, the stored series name is written as a quoted literal,
            // so Sales becomes "Sales".
            if (text == null && (text = SeriesDataHelper.getSeriesName(model, descriptor)) != null) {
                text = "\"" + text + "\"";
            }
            if (text != null && text.length() > 0) {
                XmlHelper.setAttribute(s, "s0095", "系列名", text);
            }
            text = null;
            if (BitUtil.isBitSet(flags, 2)) {
                SeriesRange range = SeriesDataHelper.getRange(descriptor, 16238, model, objectId);
                int refFlags = range.getFlags();
                if ((65536 & refFlags) != 0 && sheetName.equalsIgnoreCase(range.getSheetName())) {
                    refFlags &= 65535;
                    range.setFlags(refFlags);
                }
                if (!BitUtil.isBitSet(refFlags, 16) && (refFlags & 393216) == 0) {
                    text = SeriesDataHelper.toReference(range, sheet);
                }
            }
            // Values fall back to an array literal of the form ={a,b,c} from toNumberArrayLiteral;
            // an empty or null array writes nothing.
            if (text == null) {
                double[] values = SeriesDataHelper.getValues(model, descriptor, 32760);
                if (values != null && values.length > 0) {
                    text = toNumberArrayLiteral(values);
                }
            }
            if (text != null && text.length() > 0) {
                XmlHelper.setAttribute(s, "s0095", "系列值", text);
            }
            text = null;
            if (BitUtil.isBitSet(flags, 1)) {
                SeriesRange range = SeriesDataHelper.getRange(descriptor, 16237, model, objectId);
                int refFlags = range.getFlags();
                if ((65536 & refFlags) != 0 && sheetName.equalsIgnoreCase(range.getSheetName())) {
                    refFlags &= 65535;
                    range.setFlags(refFlags);
                }
                if (!BitUtil.isBitSet(refFlags, 16) && (refFlags & 393216) == 0) {
                    text = SeriesDataHelper.toReference(range, sheet);
                }
            }
            // Category names fall back to toArrayLiteral, which leaves all-numeric names unquoted.
            if (text == null) {
                String[] names = SeriesDataHelper.getCategoryNames(model, descriptor);
                if (names != null && names.length > 0) {
                    text = toArrayLiteral(names);
                }
            }
            if (text != null && text.length() > 0) {
                XmlHelper.setAttribute(s, "s0095", "分类名", text);
            }
        }
    }

    /**
     * Writes up to three titles. Ids 0, 1 and 2 are kept, and larger ids are overwritten with -1
     * in the array returned by getTitleIds.
     */
    private void writeTitles(Element parent) {
        int[] titles = AttributeReader.getTitleIds(model, objectId);
        int count = titles == null ? 0 : titles.length;
        if (count == 0) {
            return;
        }
        // some records whether any id is below 3. Negative ids also pass this test but are skipped
        // by the range check in the second loop.
        boolean some = false;
        for (int i = 0; i < count; i++) {
            if (titles[i] < 3) {
                some = true;
            } else {
                titles[i] = -1;
            }
        }
        if (!some) {
            return;
        }
        Element ts = XmlHelper.addElement(parent, "标题集", "s0096");
        for (int i = 0; i < count; i++) {
            int titleId = titles[i];
            if (titleId < 0 || titleId > 2) {
                continue;
            }
            Element title = XmlHelper.addElement(ts, "标题", "s0097", "名称 位置");
            TitleSource source = AttributeReader.getTitleSource(model, objectId, 786432, titleId);
            String text = null;
            if (source != null) {
                // Title text is either an object name's own text or, for a rich-text container,
                // the concatenation of the object names in its area. Rows run from the start row
                // up to but not including the end row. For each row, column indexes run from 0
                // below that row's column count, and getObject is called at column index plus 1.
                if (source instanceof ObjectName) {
                    text = ((ObjectName)source).getText();
                } else if (source instanceof RichTextContainer) {
                    AreaRef area = ((RichTextContainer)source).getRange();
                    text = "";
                    int row = area.getStartRow(null);
                    int maxRow = area.getEndRow(null);
                    while (row < maxRow) {
                        int maxCol = model.getColumnCount(row, row);
                        for (int col = 0; col < maxCol; col++) {
                            ObjectName name = (ObjectName)model.getObject(row, 1 + col);
                            if (name != null) {
                                text = text.concat(name.getText());
                            }
                        }
                        row++;
                    }
                }
            }
            if (text != null && text.length() > 0) {
                XmlHelper.setAttribute(title, "s0097", "名称", text);
            }
            // Title id 0 maps to AXIS_TYPES[2], id 1 to AXIS_TYPES[0] and id 2 to AXIS_TYPES[1].
            int pos = titleId == 0 ? 2 : titleId - 1;
            XmlHelper.setAttribute(title, "s0097", "位置", UofConstants.AXIS_TYPES[pos]);
            // pos is reused twice. First it holds the checked flags word, whose bit 2 becomes the
            // border's shadow flag; then it holds the checked fill id, which is written only when
            // it is not Integer.MAX_VALUE.
            pos = AttributeReader.getIndexedAttributeChecked(model, objectId, 786432, titleId, -187, true);
            boolean autoText = BitUtil.isBitSet(pos, 2);
            writeBorder(title, AttributeReader.getIndexedAttribute(model, objectId, 786432, titleId, 27), autoText, "边框", "s0057");
            pos = AttributeReader.getIndexedAttributeChecked(model, objectId, 786432, titleId, 19, false);
            if (pos != Integer.MAX_VALUE) {
                writeFill(title, pos);
            }
            writeFont(title, AttributeReader.getIndexedAttribute(model, objectId, 786432, titleId, 10), AttributeReader.getIndexedAttribute(model, objectId, 786432, titleId, -186) == 2, false);
            // Titles use alignment layout 1 (horizontal, vertical, direction, rotation) rather
            // than the axis layout.
            writeAlignment(title, AttributeReader.getIndexedAttribute(model, objectId, 786432, titleId, 26), 1);
        }
    }

    /**
     * Decodes the chart's type id into chartType and chartSubType, then writes type, subtype,
     * size, position and move mode on the chart element.
     */
    private void writeChartType(Element parent, int type) {
        int typeId = AttributeReader.getAttribute(model, objectId, 196608, 16209);
        chartType = typeId >> 16;
        chartSubType = typeId & 65535;
        // Type 9 is rewritten to type 2 with subtype 1 before the subtype table is consulted.
        if (chartType == 9) {
            chartType = 2;
            chartSubType = 1;
        }
        // Flattens type and subtype into one index into CHART_SUBTYPES. Types 1 to 4 share a
        // stride of 6, so type 2 with subtype 3 gives 2*6+3+1 = 16. Other types use fixed bases,
        // type 8 always gives 38, and any type not listed leaves index 0.
        int subTypeId = 0;
        switch (chartType) {
            case 0:
                subTypeId = chartSubType;
                break;
            case 1:
            case 2:
            case 3:
            case 4:
                subTypeId = chartType * 6 + chartSubType + 1;
                break;
            case 5:
                subTypeId = 30 + chartSubType;
                break;
            case 6:
                subTypeId = 33 + chartSubType;
                break;
            case 7:
                subTypeId = 35 + chartSubType;
                break;
            case 8:
                subTypeId = 38;
                break;
            case 9:
                subTypeId = 39 + chartSubType;
                break;
            case 10:
                subTypeId = 43 + chartSubType;
                break;
            case 11:
                subTypeId = 50 + chartSubType;
                break;
            case 12:
                subTypeId = 57 + chartSubType;
                break;
        }
        // Types above 3 are written as CHART_TYPES[0].
        XmlHelper.setAttribute(parent, "s0055", "类型", UofConstants.CHART_TYPES[chartType > 3 ? 0 : chartType]);
        XmlHelper.setAttribute(parent, "s0055", "子类型", UofConstants.CHART_SUBTYPES[subTypeId]);
        // A type 1 chart has no drawing object. Its size comes from stored attributes multiplied
        // by UNIT_FACTOR, its position is 0,0, and its move mode is index 0 when bit 1 of the
        // chart flags is set, otherwise index 2.
        if (type == 1) {
            float w = AttributeReader.getAttribute(model, objectId, 196608, 16197) * MathConstants.UNIT_FACTOR;
            float h = AttributeReader.getAttribute(model, objectId, 196608, 16198) * MathConstants.UNIT_FACTOR;
            XmlHelper.setAttribute(parent, "s0055", "宽度", String.valueOf(w));
            XmlHelper.setAttribute(parent, "s0055", "高度", String.valueOf(h));
            XmlHelper.setAttribute(parent, "s0055", "x坐标", String.valueOf(0));
            XmlHelper.setAttribute(parent, "s0055", "y坐标", String.valueOf(0));
            int x = 2;
            if (BitUtil.isBitSet(AttributeReader.getAttribute(model, objectId, 196608, -197), 1)) {
                x = 0;
            }
            XmlHelper.setAttribute(parent, "s0055", "随动方式", UofConstants.OBJECT_MOVE_MODES[x]);
        } else {
            // For other types, size and position come from the drawing object, with the position
            // forced to 0 for type 2. When elementAt yields null for the drawing's move mode, the
            // first entry of OBJECT_MOVE_MODES_2 is written instead.
            XmlHelper.setAttribute(parent, "s0055", "宽度", String.valueOf(drawingObject.getWidth()));
            XmlHelper.setAttribute(parent, "s0055", "高度", String.valueOf(drawingObject.getHeight()));
            XmlHelper.setAttribute(parent, "s0055", "x坐标", String.valueOf(type == 2 ? 0.0F : drawingObject.getX()));
            XmlHelper.setAttribute(parent, "s0055", "y坐标", String.valueOf(type == 2 ? 0.0F : drawingObject.getY()));
            String mode = BitUtil.elementAt(UofConstants.OBJECT_MOVE_MODES, drawingObject.getMoveMode());
            if (mode == null) {
                mode = UofConstants.OBJECT_MOVE_MODES_2[0];
            }
            XmlHelper.setAttribute(parent, "s0055", "随动方式", mode);
        }
    }

    /**
     * Writes a line element with type, width, color and shadow, using the tag and category given
     * by the caller. With no element id it writes nothing unless autoText is set, in which case a
     * default line is written. autoText also sets the shadow attribute to true.
     */
    private void writeBorder(Element parent, int eleId, boolean autoText, String tagName, String catID) {
        if (eleId == -1 || eleId == Integer.MAX_VALUE) {
            if (!autoText) {
                return;
            }
        }
        // The line type is read even for an absent id; in that case the result is overridden to 0
        // just below.
        int type = AttributeReader.getElementAttribute(model, 268435487, eleId, -155);
        // Type 0 without the shadow flag writes nothing, even when an element id exists.
        if (type == 0 && !autoText) {
            return;
        }
        if (eleId == -1 || eleId == Integer.MAX_VALUE) {
            type = 0;
        }
        Element b = XmlHelper.addElement(parent, tagName, catID, "类型 宽度 边距 颜色 阴影");
        if (type == 1) {
            XmlHelper.setAttribute(b, "u", "类型", "none");
        } else {
            // Type 0 uses defaults: width 1, dash 1 and no color. Widths outside 1 to 4 are
            // replaced by 2, so a stored width of 6 is written as 2.
            int width = type == 0 ? 1 : AttributeReader.getElementAttribute(model, 268435487, eleId, -153);
            if (width < 1 || width > 4) {
                width = 2;
            }
            int dash = type == 0 ? 1 : AttributeReader.getElementAttribute(model, 268435487, eleId, -154);
            int color = type == 0 ? Integer.MAX_VALUE : AttributeReader.getElementAttributeChecked(model, 268435487, eleId, -151, false);
            XmlHelper.setAttribute(b, "u", "类型", UofAttributeUtil.dashStyleName(dash));
            XmlHelper.setAttribute(b, "u", "宽度", Integer.toString(width));
            XmlHelper.setAttribute(b, "u", "颜色", UofAttributeUtil.toHexColor(color == Integer.MAX_VALUE ? null : new Color(color)));
        }
        if (autoText) {
            XmlHelper.setAttribute(b, "u", "阴影", UofConstants.BOOLEAN_NAMES[1]);
        } else {
            XmlHelper.setAttribute(b, "u", "阴影", UofConstants.BOOLEAN_NAMES[0]);
        }
    }

    /**
     * Generates colors with ColorGenerator when the color mode (rgb) is 1. For types 3 and 6 it
     * adds a separate data point set under parent, with one colored, borderless point per value.
     * For types 0, 1 and 5 it gives the series a solid fill and no border; for types 2 and 7 it
     * gives the series a colored line of width 1. Other types write nothing.
     */
    private void writeSeriesFill(Element parent, Element parent0, int seriesIdx, String tagName, String catID, int rgb, int rgbOffset) {
        int count = AttributeReader.getSeriesCount(model, objectId);
        // chartType and chartSubType are decoded again from the raw type id, without the type 9
        // rewrite done in writeChartType, and the new values stay in the fields for the rest of
        // this chart.
        int typeId = AttributeReader.getAttribute(model, objectId, 196608, 16209);
        chartType = typeId >> 16;
        chartSubType = typeId & 65535;
        int size;
        if (rgb == 1 && (chartType == 3 || chartType == 6)) {
            size = 0;
            SeriesDescriptor desc = AttributeReader.getSeries(model, objectId, seriesIdx);
            // When bit 2 of the ref flags is set, the point count comes from the value range: for
            // each area it adds endRow + endColumn - startRow - startColumn + 1. Example: one area
            // spanning rows 2 to 6 in column 1 gives 6+1-2-1+1 = 5. Otherwise the length of the
            // value array is used.
            if ((SeriesDataHelper.getRefFlags(desc) & 4) == 4) {
                SeriesRange xRange = SeriesDataHelper.getRange(desc, 16238, model, objectId);
                int num = xRange.getStartRows().length;
                int[] sparse = xRange.getStartRows();
                int[] offset = xRange.getStartColumns();
                int[] size0 = xRange.getEndRows();
                int[] ptOffset = xRange.getEndColumns();
                for (int r = 0; r < num; r++) {
                    size += size0[r] + ptOffset[r] - sparse[r] - offset[r] + 1;
                }
            } else {
                size = SeriesDataHelper.getValues(model, desc, 32760).length;
            }
            Element ppts = XmlHelper.addElement(parent, "数据点集", "s0090");
            for (int i = 0; i < size; i++) {
                // Each point's color is generated from its index with size - 1 as the upper bound.
                // The series colors below use the series index and the series count instead.
                Color c = ColorGenerator.generateColor(i, size - 1, rgbOffset, rgb);
                Element pt = XmlHelper.addElement(ppts, "数据点", "s0091", "系列 点");
                XmlHelper.setAttribute(pt, "s0091", "系列", Integer.toString(seriesIdx + 1));
                XmlHelper.setAttribute(pt, "s0091", "点", Integer.toString(i + 1));
                String hexC = UofAttributeUtil.toHexColor(c);
                Element fill = XmlHelper.addElement(pt, "填充", "s0058");
                Element color = XmlHelper.addElement(fill, "颜色", "g0034");
                XmlHelper.setText(color, hexC);
                Element bord = XmlHelper.addElement(pt, "边框", "s0057", "类型 宽度 边距 颜色 阴影");
                XmlHelper.setAttribute(bord, "u", "类型", "none");
            }
        }
        if (rgb == 1 && (chartType == 0 || chartType == 1 || chartType == 5)) {
            Color c = ColorGenerator.generateColor(seriesIdx, count, rgbOffset, rgb);
            String hexColor = UofAttributeUtil.toHexColor(c);
            Element fill = XmlHelper.addElement(parent0, "填充", "s0058");
            Element color = XmlHelper.addElement(fill, "颜色", "g0034");
            XmlHelper.setText(color, hexColor);
            Element b = XmlHelper.addElement(parent0, tagName, catID, "类型 宽度 边距 颜色 阴影");
            XmlHelper.setAttribute(b, "u", "类型", "none");
        }
        if (rgb == 1 && (chartType == 2 || chartType == 7)) {
            Color c = ColorGenerator.generateColor(seriesIdx, count, rgbOffset, rgb);
            String hexColor = UofAttributeUtil.toHexColor(c);
            Element b = XmlHelper.addElement(parent0, tagName, catID, "类型 宽度 边距 颜色 阴影");
            int borderWidth = 1;
            XmlHelper.setAttribute(b, "u", "类型", UofAttributeUtil.dashStyleName(borderWidth));
            XmlHelper.setAttribute(b, "u", "宽度", Integer.toString(borderWidth));
            XmlHelper.setAttribute(b, "u", "颜色", hexColor);
        }
    }

    /**
     * Writes a fill. An absent id or type 0 gives the literal color "auto", and type 1 writes
     * nothing. Other types are handed to fillWriter, with a fallback to "auto" if it returns
     * false.
     */
    private void writeFill(Element parent, int eleId) {
        int type = 0;
        if (eleId != -1 && eleId != Integer.MAX_VALUE) {
            type = AttributeReader.getElementAttribute(model, 268435479, eleId, -210);
        }
        if (type == 1) {
            return;
        }
        Element fill = XmlHelper.addElement(parent, "填充", "s0058");
        if (type == 0) {
            Element color = XmlHelper.addElement(fill, "颜色", "g0034");
            color.addText("auto");
            return;
        }
        boolean result = fillWriter.writeFill(styleRegistry, 268435479, eleId, fill);
        if (result) {
            return;
        }
        Element color = XmlHelper.addElement(fill, "颜色", "g0034");
        color.addText("auto");
    }

    /**
     * Writes a font element from the attribute set fontId in styleRegistry; an absent id writes
     * nothing. Each sub-element is emitted only when its attribute is present in the set, apart
     * from the size forced by scalable.
     */
    private void writeFont(Element parent, int fontId, boolean autoFont, boolean scalable) {
        if (fontId == -1 || fontId == Integer.MAX_VALUE) {
            return;
        }
        // Decodes values from attrSet. Font names pass through context.registerFont to get the
        // reference string that is written.
        AttributeWriter writer = new AttributeWriter(null, -1);
        writer.setAttrStore(styleRegistry);
        AttrSet attrSet = new AttrSet(styleRegistry.getAttributes(268435470, fontId));
        Element font = XmlHelper.addElement(parent, "字体", "s0059", "式样引用");
        Element tFont = XmlHelper.addElement(font, "字体", "t0088", "西文字体引用 中文字体引用 特殊字体引用 西文绘制 字号 相对字号 颜色");
        boolean flag = false;
        if (ArrayUtil.hasAttribute(attrSet, 106)) {
            flag = true;
            XmlHelper.setAttribute(tFont, "t0088", "西文字体引用", context.registerFont(writer.getLatinFont(attrSet)));
        }
        if (ArrayUtil.hasAttribute(attrSet, 107)) {
            flag = true;
            XmlHelper.setAttribute(tFont, "t0088", "中文字体引用", context.registerFont(writer.getEastAsianFont(attrSet)));
        }
        // scalable forces the size to be written. With autoFont the size is multiplied by scale,
        // so 10 at scale 1.2 becomes 12.0.
        if (scalable || ArrayUtil.hasAttribute(attrSet, -304)) {
            flag = true;
            float fontSize = writer.getFontSize(attrSet);
            if (autoFont) {
                fontSize *= scale;
            }
            XmlHelper.setAttribute(tFont, "t0088", "字号", String.valueOf(fontSize));
        }
        if (ArrayUtil.hasAttribute(attrSet, -303)) {
            flag = true;
            Color color = writer.getColor(attrSet);
            XmlHelper.setAttribute(tFont, "t0088", "颜色", UofAttributeUtil.toHexColor(color));
        }
        // The inner t0088 element is removed again when none of its attributes was set.
        if (!flag) {
            tFont.detach();
        }
        if (ArrayUtil.hasAttribute(attrSet, -306)) {
            XmlHelper.addBooleanChild(font, "粗体", "t0089", "值", writer.isBold(attrSet));
        }
        if (ArrayUtil.hasAttribute(attrSet, -305)) {
            XmlHelper.addBooleanChild(font, "斜体", "t0090", "值", writer.isItalic(attrSet));
        }
        if (ArrayUtil.hasAttribute(attrSet, -298)) {
            Element ut = XmlHelper.addElement(font, "删除线", "t0094", "类型");
            XmlHelper.setAttribute(ut, "t0094", "类型", UofConstants.UNDERLINE_STYLES[writer.getStrikeType(attrSet)]);
        }
        // The underline element is created up front and detached if neither type nor color is
        // present. The word-underline attribute is added only when the type is 1, and a type
        // outside BORDER_LINE_STYLES writes no type attribute but keeps the element.
        Element ul = XmlHelper.addElement(font, "下划线", "t0095", "类型 颜色 字下划线");
        flag = false;
        int underline = -1;
        if (ArrayUtil.hasAttribute(attrSet, -301)) {
            flag = true;
            underline = writer.getUnderlineType(attrSet);
            if (underline >= 0 && underline < UofConstants.BORDER_LINE_STYLES.length) {
                XmlHelper.setAttribute(ul, "t0095", "类型", UofConstants.BORDER_LINE_STYLES[underline]);
            }
        }
        if (ArrayUtil.hasAttribute(attrSet, -299)) {
            flag = true;
            XmlHelper.setAttribute(ul, "t0095", "颜色", UofAttributeUtil.toHexColor(writer.getUnderlineColor(attrSet)));
        }
        if (flag) {
            if (underline == 1) {
                XmlHelper.setAttribute(ul, "t0095", "字下划线", "true");
            }
        } else {
            ul.detach();
        }
        // Effect code 1 writes a shadow flag, and codes 8 and 4 write embossing with
        // EMPHASIS_TYPES[1] and EMPHASIS_TYPES[0]. Any other code writes nothing.
        if (ArrayUtil.hasAttribute(attrSet, -296)) {
            int em = writer.getEffect(attrSet);
            if (em == 1) {
                XmlHelper.addBooleanChild(font, "阴影", "t0100", "值", true);
            } else if (em == 8) {
                XmlHelper.setAttribute(XmlHelper.addElement(font, "浮雕", "t0099", "类型"), "t0099", "类型", UofConstants.EMPHASIS_TYPES[1]);
            } else if (em == 4) {
                XmlHelper.setAttribute(XmlHelper.addElement(font, "浮雕", "t0099", "类型"), "t0099", "类型", UofConstants.EMPHASIS_TYPES[0]);
            }
        }
        if (ArrayUtil.hasAttribute(attrSet, -295)) {
            int cap = writer.getCapsType(attrSet);
            XmlHelper.setAttribute(XmlHelper.addElement(font, "醒目字体", "t0101", "类型"), "t0101", "类型", UofConstants.CAPITALS_MODES[cap]);
        }
        if (ArrayUtil.hasAttribute(attrSet, -297)) {
            int pos = writer.getScriptType(attrSet);
            XmlHelper.setAttribute(XmlHelper.addElement(font, "上下标", "t0205", "值"), "t0205", "值", UofConstants.SCRIPT_POSITIONS[pos]);
        }
    }

    /**
     * Writes alignment in one of two layouts. Type 0 (axes) writes direction, rotation and offset
     * under s0078; any other type (titles) writes horizontal, vertical, direction and rotation
     * under s0020.
     */
    private void writeAlignment(Element parent, int eleId, int type) {
        if (eleId == -1 || eleId == Integer.MAX_VALUE) {
            return;
        }
        // vertical is true when the direction attribute equals 1. It selects ORIENTATIONS[1] and
        // suppresses rotation.
        boolean vertical = AttributeReader.getElementAttribute(model, 268435486, eleId, -256) == 1;
        if (type == 0) {
            Element ali = XmlHelper.addElement(parent, "对齐", "s0078");
            int className = AttributeReader.getElementAttribute(model, 268435486, eleId, -149);
            // Direction is written only when the -149 attribute is not 1. Rotation additionally
            // needs that attribute to be 0 and the text to be horizontal.
            if (className != 1) {
                Element e = XmlHelper.addElement(ali, "文字方向", "s0079");
                XmlHelper.setText(ali, e, UofConstants.ORIENTATIONS[vertical ? 1 : 0]);
                className = AttributeReader.getElementAttribute(model, 268435486, eleId, -149);
                if (!vertical && className == 0) {
                    int rot = AttributeReader.getElementAttribute(model, 268435486, eleId, -255);
                    e = XmlHelper.addElement(ali, "旋转角度", "s0080");
                    XmlHelper.setText(e, Integer.toString(rot));
                }
            }
            int indentLevel = AttributeReader.getElementAttribute(model, 268435486, eleId, -148);
            // The offset is left out when it is 100 or outside 0 to 1000.
            if (indentLevel != 100 && indentLevel >= 0 && indentLevel <= 1000) {
                Element eIndentLevel = XmlHelper.addElement(ali, "偏移量", "s0081");
                XmlHelper.setText(ali, eIndentLevel, Integer.toString(indentLevel));
            }
        } else {
            Element ali = XmlHelper.addElement(parent, "对齐", "s0020");
            // The stored horizontal and vertical codes are used directly as array indexes.
            int horizon = AttributeReader.getElementAttribute(model, 268435486, eleId, -259);
            Element align = XmlHelper.addElement(ali, "水平对齐方式", "s0115");
            XmlHelper.setText(ali, align, UofConstants.DISTRIBUTED_ALIGNS[horizon]);
            int ve = AttributeReader.getElementAttribute(model, 268435486, eleId, -258);
            align = XmlHelper.addElement(ali, "垂直对齐方式", "s0116");
            XmlHelper.setText(ali, align, UofConstants.CELL_VERTICAL_ALIGNS[ve]);
            align = XmlHelper.addElement(ali, "文字方向", "s0118");
            XmlHelper.setText(ali, align, UofConstants.ORIENTATIONS[vertical ? 1 : 0]);
            // A rotation of 0 is not written.
            if (!vertical) {
                int rot = AttributeReader.getElementAttribute(model, 268435486, eleId, -255);
                if (rot != 0) {
                    align = XmlHelper.addElement(ali, "文字旋转角度", "s0119");
                    XmlHelper.setText(align, Integer.toString(rot));
                }
            }
        }
    }

    /**
     * Writes the axis scale element. Bits 0 to 4 of the scale flags each govern one value:
     * minimum, maximum, major unit, minor unit and category crossing point. A set bit skips that
     * value and a cleared bit writes it. Bits 6 and 7 drive the display-unit flag and order
     * reversal.
     */
    private void writeAxisScale(Element parent, int axisIdx) {
        int i = AttributeReader.getIndexedAttribute(model, objectId, 131072, axisIdx, 29);
        Element scale = XmlHelper.addElement(parent, "刻度", "s0064");
        int pos = AttributeReader.getElementAttribute(model, 268435489, i, -140);
        if (pos != -1 && pos != Integer.MAX_VALUE) {
            if (!BitUtil.isBitSet(pos, 0)) {
                double min = AttributeReader.getIndexedDouble(model, objectId, 131072, axisIdx, 135);
                Element e = XmlHelper.addElement(scale, "最小值", "s0065");
                // Doubles are written as the decimal form of their raw IEEE 754 bits, not as
                // numbers, so 1.0 is written as 4607182418800017408.
                XmlHelper.setText(scale, e, Long.toString(Double.doubleToLongBits(min)));
            }
            if (!BitUtil.isBitSet(pos, 1)) {
                double max = AttributeReader.getIndexedDouble(model, objectId, 131072, axisIdx, 136);
                Element e = XmlHelper.addElement(scale, "最大值", "s0066");
                XmlHelper.setText(scale, e, Long.toString(Double.doubleToLongBits(max)));
            }
            if (!BitUtil.isBitSet(pos, 2)) {
                double major = AttributeReader.getIndexedDouble(model, objectId, 131072, axisIdx, 137);
                Element e = XmlHelper.addElement(scale, "主单位", "s0067");
                XmlHelper.setText(scale, e, Long.toString(Double.doubleToLongBits(major)));
            }
            if (!BitUtil.isBitSet(pos, 3)) {
                double minor = AttributeReader.getIndexedDouble(model, objectId, 131072, axisIdx, 138);
                Element e = XmlHelper.addElement(scale, "次单位", "s0068");
                XmlHelper.setText(scale, e, Long.toString(Double.doubleToLongBits(minor)));
            }
            if (!BitUtil.isBitSet(pos, 4)) {
                double crossVal = AttributeReader.getIndexedDouble(model, objectId, 131072, axisIdx, 139);
                Element e = XmlHelper.addElement(scale, "分类交叉点", "s0069");
                XmlHelper.setText(scale, e, Long.toString(Double.doubleToLongBits(crossVal)));
            }
        }
        int unit = AttributeReader.getIndexedSubAttribute(model, objectId, 131072, axisIdx, 29, -138);
        // Display units 1 to 8 index DISPLAY_UNITS; 0 and any other value write neither unit
        // element.
        if (unit > 0 && unit < 9) {
            Element e = XmlHelper.addElement(scale, "单位", "s0070");
            XmlHelper.setText(scale, e, UofConstants.DISPLAY_UNITS[unit]);
            boolean b = false;
            // unit > 0 already holds here, so the visibility flag depends only on bit 6.
            if (unit > 0 && pos != -1 && pos != Integer.MAX_VALUE && BitUtil.isBitSet(pos, 6)) {
                b = true;
            }
            e = XmlHelper.addElement(scale, "显示单位", "s0071", "值");
            XmlHelper.setAttribute(e, "s0071", "值", UofConstants.BOOLEAN_NAMES[b ? 1 : 0]);
        }
        // Bit 7 means reversed value order on axis 1 and reversed category order on axis 0.
        if (axisIdx == 1 && pos != -1 && pos != Integer.MAX_VALUE && BitUtil.isBitSet(pos, 7)) {
            XmlHelper.addElement(scale, "数值次序反转", "s0073");
        }
        float crossVal = AttributeReader.getIndexedSubFloat(model, objectId, 131072, axisIdx, 29, -137);
        int intervalUnit = AttributeReader.getIndexedSubAttribute(model, objectId, 131072, axisIdx, 29, -139);
        int tickInterval = AttributeReader.getIndexedSubAttribute(model, objectId, 131072, axisIdx, 29, -136);
        // The crossing value is written as its float bit pattern, and only when it is above 1; 2.0
        // becomes 1073741824. The label and tick intervals are likewise written only when above 1.
        if (crossVal > 1) {
            Element e = XmlHelper.addElement(scale, "数值交叉点", "s0074");
            XmlHelper.setText(scale, e, Integer.toString(Float.floatToIntBits(crossVal)));
        }
        if (intervalUnit > 1) {
            Element e = XmlHelper.addElement(scale, "分类标签数", "s0075");
            XmlHelper.setText(scale, e, Integer.toString(intervalUnit));
        }
        if (tickInterval > 1) {
            Element e = XmlHelper.addElement(scale, "分类刻度数", "s0076");
            XmlHelper.setText(scale, e, Integer.toString(tickInterval));
        }
        if (axisIdx == 0 && pos != -1 && pos != Integer.MAX_VALUE && BitUtil.isBitSet(pos, 7)) {
            XmlHelper.addElement(scale, "分类次序反转", "s0077");
        }
    }

    /**
     * Writes the number format. linkedSource forces the element even without a format id, and in
     * that case sets the link flag to true.
     */
    private void writeNumberFormat(Element parent, int eleId, boolean linkedSource) {
        if (!linkedSource && (eleId == -1 || eleId == Integer.MAX_VALUE)) {
            return;
        }
        Element num = XmlHelper.addElement(parent, "数值", "s0063", "链接到源 分类名称 格式码");
        if (linkedSource) {
            XmlHelper.setAttribute(num, "s0063", "链接到源", UofConstants.BOOLEAN_NAMES[linkedSource ? 1 : 0]);
        }
        int type = AttributeReader.getElementAttribute(model, 268435485, eleId, -260);
        // Categories 0 to 11 index NUMBER_CATEGORIES and others are left out. The format code is
        // written whenever it is not null.
        if (type >= 0 && type <= 11) {
            XmlHelper.setAttribute(num, "s0063", "分类名称", UofConstants.NUMBER_CATEGORIES[type]);
        }
        String formatCode = AttributeReader.getElementString(model, 268435485, eleId, 124);
        if (formatCode != null) {
            XmlHelper.setAttribute(num, "s0063", "格式码", formatCode);
        }
    }

    /**
     * Builds a literal such as ={1,2} or ={"A","B"}. When every entry is numeric, entries are
     * joined unquoted; otherwise each entry not already starting with a double quote is wrapped in
     * quotes. Null or empty input gives the empty string.
     */
    private String toArrayLiteral(String[] data) {
        StringBuffer sb = new StringBuffer();
        int length = 0;
        if (data != null && data.length > 0) {
            sb.append("={");
            boolean evalValue = false;
            evalValue = isPlainStringArray(data);
            if (evalValue) {
                length = data.length;
                for (int i = 0; i < length; i++) {
                    sb.append(data[i]);
                    if (i < data.length - 1) {
                        sb.append(",");
                    }
                }
            } else {
                length = data.length;
                for (int i = 0; i < length; i++) {
                    // An entry that already starts with a quote is kept as is, so ["\"X\"", "Y"]
                    // gives ={"X","Y"}.
                    evalValue = data[i] == null || data[i].length() == 0 || data[i].length() > 0 && data[i].charAt(0) != '"' ? true : false;
                    if (evalValue) {
                        sb.append('"');
                    }
                    sb.append(data[i]);
                    if (evalValue) {
                        sb.append('"');
                    }
                    if (i < data.length - 1) {
                        sb.append(",");
                    }
                }
            }
            sb.append("}");
        }
        return sb.toString();
    }

    /**
     * Joins values as ={v1,v2,...} using formatNumber, writing NaN entries as formatted 0.0. Null
     * or empty input gives the empty string.
     */
    private String toNumberArrayLiteral(double[] data) {
        StringBuffer sb = new StringBuffer();
        int length = 0;
        if (data != null && data.length > 0) {
            sb.append("={");
            length = data.length;
            for (int i = 0; i < length; i++) {
                if (Double.isNaN(data[i])) {
                    sb.append(SeriesDataHelper.formatNumber(0.0));
                } else {
                    sb.append(SeriesDataHelper.formatNumber(data[i]));
                }
                if (i < data.length - 1) {
                    sb.append(",");
                }
            }
            sb.append("}");
        }
        return sb.toString();
    }

    /**
     * True only when the array is non-empty and isNumeric accepts every entry. An empty or null
     * array returns false, which sends toArrayLiteral to the quoting branch.
     */
    private boolean isPlainStringArray(String[] data) {
        if (data == null || data.length == 0) {
            return false;
        }
        for (String str : data) {
            if (!SeriesDataHelper.isNumeric(str)) {
                return false;
            }
        }
        return true;
    }

    private void clearState() {
    }
}
