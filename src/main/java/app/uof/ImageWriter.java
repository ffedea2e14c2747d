/*
 * Turns drawing objects into UOF graphic elements with matching anchors, writes AWT paths as
 * M/L/Q/C/Z text, and writes fills as a pattern or a colour. writeGraphic is the core of the
 * drawing methods. The graphic counter, the id map and the current page are static, so they are
 * shared by every caller, FillWriter included.
 */
package app.uof;

import emo.doc.AttrStore;
import emo.graphics.objects.DrawingObject;
import emo.graphics.paint.FillStyleUtil;
import emo.presentation.model.Presentation;
import emo.presentation.page.PageBase;
import emo.presentation.page.Slide;

import java.awt.geom.GeneralPath;
import java.awt.geom.PathIterator;

import java.util.Hashtable;

import org.dom4j.Element;

/**
 * 绘图对象的导出：每个对象写成一个图形元素(图:图形)，并在内容中写一个引用它的锚点(uof:锚点)。
 */
public class ImageWriter {
    /**
     * 正在导出的页
     */
    public static PageBase currentPage;

    /**
     * 对象序号到写出的图形标识符
     */
    public static Hashtable<Integer, String> shapeNames = new Hashtable<Integer, String>();

    private static int graphicCount;

    /**
     * 把对象写成parent下的锚点，图形元素写在objects下(objects为null时写在锚点中)，返回图形标识符
     */
    static String writeGraphic(DrawingObject obj, Element objects, Element parent) {
        // Ids run obj0, obj1 and so on from a static counter that every writer shares.
        String id = "obj" + (graphicCount++);
        // When objects is null, addElement returns a detached element, and it is attached to the
        // anchor further down.
        Element graphic = XmlElementHelper.addElement(objects, "图形", "g0000", "层次 标识符 组合列表 其他对象");
        XmlElementHelper.setAttribute(graphic, "g0000", "标识符", id);
        // The counter has already been incremented here, so obj0 gets layer 1, obj1 gets layer 2,
        // and so on.
        XmlElementHelper.setAttribute(graphic, "g0000", "层次", Integer.toString(graphicCount));
        Element shape = XmlElementHelper.addElement(graphic, "预定义图形", "g0005");
        XmlElementHelper.setText(XmlElementHelper.addElement(shape, "类别", "g0006"), Integer.toString(obj.getShapeType()));
        if (obj.getName() != null) {
            XmlElementHelper.setText(XmlElementHelper.addElement(shape, "名称", "g0007"), obj.getName());
        }
        Element props = XmlElementHelper.addElement(shape, "属性", "g0011");
        XmlElementHelper.setText(XmlElementHelper.addElement(props, "宽度", "g0014"), Float.toString(obj.getWidth()));
        XmlElementHelper.setText(XmlElementHelper.addElement(props, "高度", "g0015"), Float.toString(obj.getHeight()));

        Element anchor = XmlElementHelper.addElement(parent, "锚点", "u0025", "x坐标 y坐标 宽度 高度 图形引用 随动方式 缩略图 占位符");
        XmlElementHelper.setAttribute(anchor, "u0025", "x坐标", Float.toString(obj.getX()));
        XmlElementHelper.setAttribute(anchor, "u0025", "y坐标", Float.toString(obj.getY()));
        XmlElementHelper.setAttribute(anchor, "u0025", "宽度", Float.toString(obj.getWidth()));
        XmlElementHelper.setAttribute(anchor, "u0025", "高度", Float.toString(obj.getHeight()));
        XmlElementHelper.setAttribute(anchor, "u0025", "图形引用", id);
        // Without an object set, the graphic goes inside its own anchor so that it still ends up
        // in the tree.
        if (objects == null) {
            anchor.add(graphic);
        }
        // Keyed by the object's id, so a later object with the same id overwrites the earlier
        // entry.
        shapeNames.put(obj.getId(), id);
        return id;
    }

    /**
     * 在parent下写一个绘图对象
     */
    public static void writeDrawing(DrawingObject obj, int mode, Element parent) {
        if (obj != null) {
            writeGraphic(obj, null, parent);
        }
    }

    /**
     * 写出一页上的全部绘图对象
     */
    public static void writeDrawings(PageBase page, int mode, Element parent) {
        // The page is stored before any object is written, so it is already set while its drawings
        // are being written.
        currentPage = page;
        DrawingObject[] drawings = page.getDrawings();
        for (int i = 0; i < drawings.length; i++) {
            writeDrawing(drawings[i], mode, parent);
        }
    }

    /**
     * 写出幻灯片版式中的占位符对象
     */
    public static void writeLayout(Presentation presentation, Slide slide, int mode, Element parent) {
        DrawingObject[] placeholders = slide.getPlaceholders();
        for (int i = 0; i < placeholders.length; i++) {
            writeDrawing(placeholders[i], mode, parent);
        }
    }

    /**
     * 路径的文字形式："M x y"、"L x y"、"Q x1 y1 x y"、"C x1 y1 x2 y2 x y"，close 为true时封闭处写"Z"
     */
    public static String toPath(GeneralPath path, boolean close) {
        if (path == null) {
            return null;
        }
        StringBuilder sb = new StringBuilder();
        float[] c = new float[6];
        // A null transform iterates the path's own coordinates. c has room for the six values of a
        // cubic segment.
        for (PathIterator it = path.getPathIterator(null); !it.isDone(); it.next()) {
            int n;
            // n is the number of coordinates the segment uses: 2 for move and line, 4 for quad, 6
            // for cubic.
            switch (it.currentSegment(c)) {
            case PathIterator.SEG_MOVETO:
                sb.append('M');
                n = 2;
                break;
            case PathIterator.SEG_LINETO:
                sb.append('L');
                n = 2;
                break;
            case PathIterator.SEG_QUADTO:
                sb.append('Q');
                n = 4;
                break;
            case PathIterator.SEG_CUBICTO:
                sb.append('C');
                n = 6;
                break;
            // Only a close segment reaches this branch. continue skips the coordinate loop. For
            // example, a move to (0,0), a line to (10,5) and a close, with close true, give "M 0.0
            // 0.0 L 10.0 5.0 Z".
            default:
                if (close) {
                    sb.append('Z').append(' ');
                }
                continue;
            }
            for (int i = 0; i < n; i++) {
                sb.append(' ').append(c[i]);
            }
            sb.append(' ');
        }
        // trim drops the trailing space left after the last segment. An empty path gives "".
        return sb.toString().trim();
    }

    /**
     * 把属性中存放的填充写在parent下：图案填充写图:图案，其他写图:颜色。没有填充时返回false。
     */
    public static boolean writeFill(AttrStore store, int type, int index, Element parent) {
        if (store == null || !FillStyleUtil.hasFill(store, type, index)) {
            return false;
        }
        // Fill type 2 is written as a pattern, and every other fill type as a plain colour.
        if (FillStyleUtil.getFillType(store, type, index) == 2) {
            int pattern = FillStyleUtil.getPatternType(store, type, index);
            Element e = XmlElementHelper.addElement(parent, "图案", "g0036", "类型 图形引用 前景色 背景色");
            // The type attribute is written only for patterns above 1, and the foreground only for
            // patterns above 0. The background is always written.
            if (pattern > 1) {
                XmlElementHelper.setAttribute(e, "g0036", "类型", UofAttributeUtil.getNumberFormatName(pattern));
            }
            if (pattern > 0) {
                XmlElementHelper.setAttribute(e, "g0036", "前景色",
                        UofAttributeUtil.toHexColor(FillStyleUtil.getForeColor(store, type, index)));
            }
            XmlElementHelper.setAttribute(e, "g0036", "背景色",
                    UofAttributeUtil.toHexColor(FillStyleUtil.getBackColor(store, type, index)));
        } else {
            XmlElementHelper.setText(XmlElementHelper.addElement(parent, "颜色", "g0034"),
                    UofAttributeUtil.toHexColor(FillStyleUtil.getForeColor(store, type, index)));
        }
        return true;
    }
}
