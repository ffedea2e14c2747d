/*
 * Static helpers for point construction over StyledObject graphs: binding a point onto a source
 * shape by parameter, classifying a ShapeDataTable, ordering objects by priority, finding points
 * whose primitive children are covered by another point, gathering every object reachable through
 * child links, and mapping type codes to display names. The walks follow getChildren and
 * getSelectedChildren, and findDuplicatePoints treats style id 1, the id createPoint assigns, as a
 * point.
 */
package emo.sketchapp.pointtool.util;

import emo.model.ShapeDataTable;
import emo.sketchapp.measure.GeometryUtil;
import emo.sketchapp.geoobj.SketchUtils;
import emo.sketchapp.editor2.StyledObject;
import emo.sketchapp.editor2.SketchController;
import emo.sketchapp.editor2.EditContext;

import java.awt.geom.Point2D;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class ShapeUtils {

    /**
     * dest's model gets style 1 and is reparented against source's model; its scaleX stores the
     * parameter of pnt on source, or a random value in [0, 1) when pnt is null. Returns dest's
     * model.
     */
    public static StyledObject createPoint(Point2D pnt, SketchController source, SketchController dest) {
        dest.getModel().setStyleId(1);
        SketchUtils.reparentNode(source.getModel(), dest.getModel());
        if (pnt == null) {
            dest.getModel().setScaleX(Math.random());
        } else {
            dest.getModel().setScaleX(GeometryUtil.paramOfPoint(pnt, source));
        }
        return dest.getModel();
    }


    /**
     * Returns -1 for anything but a ShapeDataTable, whose data must be an int[][][] with a
     * non-empty first row in each group.
     */
    public static int modeOf(Object data) {
        if (data instanceof ShapeDataTable) {
            int inst = 0;
            ShapeDataTable sdt = (ShapeDataTable) data;
            int[][][] pathGroups = (int[][][]) sdt.getData();
            int pathCount = pathGroups.length;
            int[][] pathData = null;

            // Each pass overwrites inst, so only the last group decides: 5 when all bits of mask
            // 0x1b0000 are set (1769472 equals the mask), else 4; a table with no groups gives 0.
            for (int i = 0; i < pathCount; ++i) {
                pathData = pathGroups[i];

                if ((pathData[0][1] & 0x1b0000) == 1769472) {
                    inst = 5;
                } else {
                    inst = 4;
                }
            }
            return inst;
        }
        return -1;
    }

    /**
     * 按顺序值冒泡排序
     */
    public static StyledObject[] sortByOrder(StyledObject[] objects) {
        // Sorts in place by ascending getPriorityOrder and returns the same array; the strict >
        // keeps equal orders in their first order. Example: orders 3,1,2 become 1,3,2 then 1,2,3
        // in the first pass. Any exception, such as from a null element, is printed and the array
        // returned as far as it got.
        try {
            int n = objects.length;
            for (int pass = 0; pass < n; pass++) {
                // 最后pass个已经到达位置了
                for (int position = 0; position < n - pass - 1; ++position) {
                    if (objects[position].getPriorityOrder() > objects[position + 1].getPriorityOrder()) {
                        //交换
                        StyledObject ith = objects[position];
                        objects[position] = objects[position + 1];
                        objects[position + 1] = ith;
                    }
                }


            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return objects;
    }

    @SuppressWarnings("rawtypes")
    public static List findDuplicatePoints(StyledObject root) {
        List duplicateLink = null;

        // Returns null unless root has a primitive style and at least two style-1 objects among
        // its selected children, and also when no pair matches.
        if (SketchUtils.isPrimitiveType(root.getStyleId())) {
            List children = root.getSelectedChildren();
            int size = children.size();

            List points = null;

            for (int i = 0; i < size; ++i) {
                StyledObject child = (StyledObject) children.get(i);
                if (child.getStyleId() == 1) {
                    if (points == null) {
                        points = new ArrayList();
                    }

                    points.add(child);
                }
            }

            if (points != null && points.size() > 1) {
                StyledObject searchPoint;
                StyledObject childPoint;
                int j;

                for (int i = 0; i < points.size(); ++i) {
                    searchPoint = (StyledObject) points.get(i);

                    // The inner loop starts at i+1; a matched point is removed and the index steps
                    // back, so no remaining pair is skipped.
                    for (j = i + 1; j < points.size(); ++j) {
                        childPoint = (StyledObject) points.get(j);

                        // The later point's primitive children must all appear among the earlier
                        // point's children; a match adds both points once in first-seen order and
                        // drops the later one from further comparison.
                        if (isSubsetOf(searchPoint, childPoint)) {
                            if (duplicateLink == null) {
                                duplicateLink = new ArrayList();
                            }

                            addUnique(duplicateLink, searchPoint);
                            addUnique(duplicateLink, childPoint);

                            points.remove(childPoint);
                            --j;
                        }
                    }
                }
            }
        }

        return duplicateLink;
    }

    /**
     * Keeps the result free of repeats when one point matches several others.
     */
    private static void addUnique(List list, StyledObject elem) {
        if (!list.contains(elem)) {
            list.add(elem);
        }
    }

    /**
     * True when subPnt has at least one child and each primitive-style child is also among
     * mainPoint's children; non-primitive children are skipped, so a list with none primitive
     * still gives true, while an empty list falls through to false. Example: main [A,B,C], sub
     * [A,D] both primitive gives false.
     */
    private static boolean isSubsetOf(StyledObject mainPoint, StyledObject subPnt) {
        List<?> main = mainPoint.getChildren();
        List<?> sub = subPnt.getChildren();
        boolean t = true;

        for (int i = 0; i < sub.size(); ++i) {
            StyledObject parent = (StyledObject) sub.get(i);
            if (SketchUtils.isPrimitiveType(parent.getStyleId())) {
                t &= main.contains(parent);
            }

            if (i + 1 == sub.size()) {
                return t;
            }
        }
        return false;
    }


    /**
     * Starts the list with context's model, so the result holds it plus every object reachable
     * from it.
     */
    public static List collectConnected(SketchController context) {
        List nodes = new ArrayList();
        nodes.add(context.getModel());
        return collectRelated(context.getModel(), nodes);
    }

    /**
     * Depth-first: selected children first, then children, each appended before descending into
     * it. The contains check stops cycles and repeats; all is modified and returned, and each
     * check scans the whole list.
     */
    public static List collectRelated(StyledObject node, List all) {
        List objects = node.getSelectedChildren();
        if (objects != null && objects.size() > 0) {
            Iterator it = objects.iterator();
            while (it.hasNext()) {
                StyledObject obj = (StyledObject) it.next();
                if (!all.contains(obj)) {
                    all.add(obj);
                    collectRelated(obj, all);
                }
            }
        }

        objects = node.getChildren();
        if (objects != null && objects.size() > 0) {
            Iterator it = objects.iterator();
            while (it.hasNext()) {
                StyledObject obj = (StyledObject) it.next();
                if (!all.contains(obj)) {
                    all.add(obj);
                    collectRelated(obj, all);
                }
            }
        }

        return all;
    }

    /**
     * Returns null whatever is passed, so callers must check for null.
     */
    public List filterShapes(EditContext doc, List elements) {
        return null;
    }

    /**
     * Maps a type code to the display name in each case's comment, or null for any code not
     * listed; codes 1 and 524292 return the same text.
     */
    public static String pointTypeName(int flag) {
        switch (flag) {
            case 0://自由点
                return "\u81ea\u7531\u70b9";
            case 1://对象上的点
                return "\u5bf9\u8c61\u4e0a\u7684\u70b9";
            case 2://中点
                return "\u4e2d\u70b9";
            case 3://交点
                return "\u4ea4\u70b9";
            case 4://原点
                return "\u539f\u70b9";
            case 5://绘制点
                return " \u7ed8\u5236\u70b9";
            case 6://矩形单位点
                return "\u77e9\u5f62\u5355\u4f4d\u70b9";
            case 7://方形单位点
                return "\u65b9\u5f62\u5355\u4f4d\u70b9";
            case 8://单位点
                return "\u5355\u4f4d\u70b9";
            case 65536://两点线段
                return "\u4e24\u70b9\u7ebf\u6bb5";
            case 131072://两点射线
                return "\u4e24\u70b9\u5c04\u7ebf";
            case 131073:// 角平分线
                return "\u89d2\u5e73\u5206\u7ebf";
            case 131074:// 延长线
                return "\u5ef6\u957f\u7ebf";
            case 196608:// 两点直线
                return "\u4e24\u70b9\u76f4\u7ebf";
            case 196609:// 平行线
                return "\u5e73\u884c\u7ebf";
            case 196610://垂线
                return "\u5782\u7ebf";
            case 262144://两点圆
                return "\u4e24\u70b9\u5706";
            case 262145://三点圆
                return "\u4e09\u70b9\u5706";
            case 262146://点半径圆
                return "\u70b9\u534a\u5f84\u5706";
            case 262147://椭圆
                return "\u692d\u5706";
            case 327680://圆内部
                return "\u5706\u5185\u90e8";
            case 327681://多边形内部
                return "\u591a\u8fb9\u5f62\u5185\u90e8";
            case 327682://扇形内部
                return "\u6247\u5f62\u5185\u90e8";
            case 327683://弓形内部
                return "\u5f13\u5f62\u5185\u90e8 ";
            case 393216:// 轨迹
                return "\u8f68\u8ff9";
            case 458752:// 参数
                return "\u53c2\u6570";
            case 458753:// 长度
                return "\u957f\u5ea6";
            case 458754:// 距离
                return "\u8ddd\u79bb";
            case 458755:// 面积
                return "\u9762\u79ef";
            case 458756:// 周长
                return "\u5468\u957f";
            case 458757:// 坐标
                return "\u5750\u6807";
            case 458758:// 横坐标
                return "\u6a2a\u5750\u6807";
            case 458759:// 纵坐标
                return "\u7eb5\u5750\u6807";
            case 458760:// 斜率
                return "\u659c\u7387";
            case 458761:// 方程
                return "\u65b9\u7a0b";
            case 458762:// 角度
                return "\u89d2\u5ea6";
            case 458763:// 弧长
                return "\u5f27\u957f";
            case 458764:// 半径
                return "\u534a\u5f84";
            case 458765://线段比
                return "\u7ebf\u6bb5\u6bd4";
            case 458766:// 坐标距离
                return "\u5750\u6807\u8ddd\u79bb";
            case 458767:// 计算
                return "\u8ba1\u7b97";
            case 458768: // 函数
                return "\u51fd\u6570";
            case 524288://横轴
                return "\u6a2a\u8f74";
            case 524289:// 纵轴
                return "\u7eb5\u8f74";
            case 524290:// 方形网格
                return "\u65b9\u5f62\u7f51\u683c";
            case 524291:// 矩形网格
                return "\u77e9\u5f62\u7f51\u683c";
            case 524292://对象上的点
                return "\u5bf9\u8c61\u4e0a\u7684\u70b9";
            case 589824:// 向量
                return "\u5411\u91cf";
            case 655360:// 函数图像
                return "\u51fd\u6570\u56fe\u50cf";
            case 720896://两点＋圆弧
                return " \u4e24\u70b9\uff0b\u5706\u5f27";
            case 720897:// 三点弧
                return "\u4e09\u70b9\u5f27";
            case 786432://图片
                return "\u56fe\u7247";
        }
        return null;
    }


    /**
     * Returns -1 for every input.
     */
    public static int indexOfName(String eq) {
        return -1;
    }

}
