/*
 * Builds a small menu for the active sketch panel and turns selected sketch objects into reusable
 * tools, which it copies to the clipboard and later rebuilds on the page. The exported selection
 * is read back from a ShapeDataTable by getShapesFromData, and createCommand dispatches an action
 * code to builders that reuse or create shapes through getOrCreateShape and its siblings. An
 * ObjectStore carries the state between steps: objects to copy, pre-chosen shapes with the
 * positions they replace, and points on selected shapes. For one action code, pasteAndArrange
 * copies the stored objects and relinkCopiedElements swaps the chosen originals back in. Dialog
 * results arriving through handleDialogResult keep the rebuilt objects in selectedObjects between
 * calls.
 */
package emo.sketchapp.pointtool.util;

import emo.gallery.ExportHelper;
import emo.ebeans.GraphicsUtil;
import emo.doc.AngleUnit;
import emo.model.ShapeDataTable;
import emo.link.ClipBoard;
import emo.link.ClipItem;
import emo.sketchapp.script.IndexedPoint;
import emo.sketchapp.editor.ObjectCursor;
import emo.sketchapp.editor.ObjectStore;
import emo.sketchapp.editor.SketchActions;
import emo.sketchapp.editor.SketchController;
import emo.sketchapp.isketch.ISketchElement;
import emo.sketchapp.isketch.ISketchObj;
import emo.sketchapp.SketchPanel;
import emo.sketchapp.measure.FormulaUtil;
import emo.sketchapp.geoobj.SketchUtils;
import emo.sketchapp.geoobj.SketchShape;
import emo.sketchapp.editor2.StyledObject;
import emo.sketchapp.editor2.EditContext;
import emo.system.MessageBox;
import emo.common.event.listener.FontChangeListener;

import java.awt.Image;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.geom.Point2D;
import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.List;

/**
 * Acts as the listener for every menu item it builds, so actionPerformed sees their clicks.
 */
public class ToolMenuManager implements ActionListener, FontChangeListener {
    /**
     * Lazily created single instance; getInstance is synchronized so two threads cannot each
     * create one.
     */
    private static ToolMenuManager instance;
    /**
     * Rebuilt from scratch by each buildMenuItems call, so items from an earlier menu do not pile
     * up.
     */
    private List<PointActionItem> menuItems = null;
    /**
     * Filled by dialog action 294 with the rebuilt tool objects; action 293 reads it by index, so
     * 294 is expected to run first.
     */
    private List<ISketchObj> selectedObjects;

    private ToolMenuManager() {
        menuItems = new ArrayList<PointActionItem>();
    }

    public static synchronized ToolMenuManager getInstance() {
        if (instance == null) {
            instance = new ToolMenuManager();
        }
        return instance;
    }

    /*
    把当前选中的图形放入对象集合,交给交互管理器处理
     */
    public void notifyElementsChanged() {
        // Without an active panel there is no controller to hand the store to, so nothing happens.
        SketchPanel ss = SketchPanel.getActivePanel();
        if (ss == null) {
            return;
        }
        StyledObject[] selected = getSelectedShapes();
        // getSelectedShapes returns null when the exported data holds no matching entries, so an
        // empty selection is skipped rather than passed on as an empty store.
        if (selected == null) {
            return;
        }
        int len = selected.length;
        ObjectStore store = new ObjectStore();
        for (int i = 0; i < len; i++) {
            store.addObject(selected[i]);
        }
        // Passes the same code that createCommand maps to pasteAndArrange, together with the
        // filled store.
        ss.getController().getInteractionManager().setMode(2, 33554432, store);
    }
    /*
    创建菜单选项,添加到数组里
     */
    public Object[] buildMenuItems() {
        // Clears the previous items first, so the returned array always holds exactly the two
        // items built below.
        menuItems.clear();
        PointActionItem item;
        item = new PointActionItem("创建新工具", 1);
        addMenuItem(menuItems, item);

        PointTypeItem typeItem = new PointTypeItem("显示脚本视图", 3, createSelectionCommand());
        // The script-view item is disabled when createSelectionCommand gives null or a cursor with
        // no objects, e.g. nothing exported or the read failing.
        if (isEmptyResult(typeItem.getEditor())) {
            typeItem.setEnabled(false);
        }
        addMenuItem(menuItems, typeItem);

        return menuItems.toArray();
    }

    private void addMenuItem(List list, PointActionItem item) {
        // A null item still goes into the list; only the listener step is skipped.
        if (item != null) {
            item.addActionListener(this);
        }
        list.add(item);
    }

    public void actionPerformed(ActionEvent e) {
        Object obj = e.getSource();
        if (obj instanceof PointActionItem) {
            PointActionItem item = (PointActionItem) obj;
            // Type 3 is the script-view item; it fetches the item's cursor, and every other type
            // is ignored.
            switch (item.getType()) {
                case 3://显示脚本视图
                    if (e.getSource() instanceof PointTypeItem) {
                        PointTypeItem i = (PointTypeItem) e.getSource();
                        ObjectCursor editor = i.getEditor();
                    }
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * 处理消息: 消息 292 下的动作 293 与 294
     *
     * @param param  消息参数
     * @param id     消息ID
     * @param action 动作
     * @return 总是返回 null
     **/

    public Object handleDialogResult(Object param, int id, int action) {
        try {
            // Every path returns null; exceptions thrown while handling are printed and swallowed.
            SketchPanel ss = SketchPanel.getActivePanel();
            if (ss == null) {
                return null;
            }
            SketchController controller = ss.getController();
            if (id == 292) {
                if (action == 293) {
                    if (param instanceof IndexedPoint) {
                        // Clears the closed flag on every kept object before the one at the
                        // point's index is updated below.
                        setAllSelected(selectedObjects, false);
                        IndexedPoint point = (IndexedPoint) param;
                        // The index comes from the dialog and selects an entry of selectedObjects
                        // filled by an earlier 294 call.
                        int index = point.getIndex();
                        StyledObject styledObject = (StyledObject) selectedObjects.get(index);
                        styledObject.setVisible(false);
                        // The point's x feeds the opacity and its y the rotation, both narrowed
                        // from double to float.
                        styledObject.setOpacity((float) point.getX());
                        styledObject.setRotation((float) point.getY());
                        styledObject.setClosed(true);
                        styledObject.setGroup(true);
                        controller.repaintEditor();
                    } else {
                        // Any other parameter under action 293 drops the kept objects.
                        selectedObjects = null;
                    }
                } else if (action == 294) {
                    if (param instanceof List) {
                        List objects = (List) param;
                        // The objects selected on the page take, in their order, the places of
                        // the steps that rest on nothing (the tool's first objects); copies of the
                        // other steps are built on them and kept as selectedObjects.
                        List chosen = controller.toObjects(controller.getElements());
                        ObjectStore store = new ObjectStore();
                        for (int i = 0, k = 0; i < objects.size(); i++) {
                            StyledObject step = (StyledObject) objects.get(i);
                            store.addObject(step);
                            // A step counts as resting on nothing when collectLeavesOf returns
                            // null for it; k stops growing once chosen is used up, so extra such
                            // steps keep their copies. Example: steps [P, Q, L] with P and Q free
                            // and chosen [X, Y] give shapes [X, Y] and indexes [0, 1].
                            if (k < chosen.size() && SketchUtils.collectLeavesOf(step, null) == null) {
                                store.addShape((StyledObject) chosen.get(k++));
                                store.addIndex(i);
                            }
                        }
                        // Runs the paste path with offset false, so any shapes taken from the
                        // selection are unstacked, and keeps the cursor's objects for later 293
                        // calls.
                        selectedObjects = createCommand(33554432, controller.getDocument(), store, false).getObjects();
                        controller.repaintEditor();
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }
    private void setAllSelected(List<ISketchObj> children, boolean closed) {
        for (StyledObject k : (List<StyledObject>) (List) children) {
            k.setClosed(closed);
        }
    }

    /**
     * 把选中的对象连同缩略图复制到当前栏目
     * @param oleName   名称
     */
    public void copyToClipboard(String oleName) {

        // Needs a name and SketchActions.isCurrentSystem() to be true; otherwise nothing is copied
        // and no message is shown.
        if (oleName == null || !SketchActions.isCurrentSystem()) {
            return;
        }

        SketchPanel ss = SketchPanel.getActivePanel();
        if (ss == null) {
            return;
        }

        List all = ss.getController().getElements();
        // Status 0 means a column is selected and the selection is complete; 1 and 2 only show a
        // message.
        int status = getSelectionStatus(all);

        if (status == 0) {
            /*
            复制
             */
            List list = orderSelection(all);
            // 从选择列表中得到List
            List mms = ss.getController().toElements(list);
            // The thumbnail is rendered at 48 by 35 from the ordered elements.
            BufferedImage image= FormulaUtil.renderThumbnail(mms, 48, 35 );
            // Use state 1 is set only around creating and exporting the clip and is put back to 0
            // after the item is added; an exception in between would leave it at 1.
            ClipBoard.setUseState(1);
            ClipItem item = ClipBoard.createClipItem();
            ss.getController().getTextTool().createClip(0, item, list);
            // The tool is the filled clip: its roots and the units of its copies.
            ExportHelper.addItem(0, oleName, image, "", new ShapeDataTable(item.getRoots(), null, item.getDataBinder()), -1);
            ClipBoard.setUseState(0);
        } else if (status == 1) {
            MessageBox.showMessage("示例画板", -2, -1,
                    "请选择一个科教栏目");
        } else if (status == 2) {
            MessageBox.showMessage("示例画板", -2, -1,
                    "选择的对象不完整,请选择最初的对象和由他们构造的对象。");
        }
    }
    /*
    获取工具栏ToolsImage
     */
    private Image getToolsImage(String name) {
        // The name argument is not used; the same tools image is loaded for every call.
        return Toolkit.getDefaultToolkit().getImage(GraphicsUtil.class.getResource("/emo/rs/img/tools.png"));
    }

    /*
    获取当前选择状态的状态码
     */
    private int getSelectionStatus(List<ISketchElement> all) {
        // The column check comes first, so an invalid selection without a selected column still
        // reports status 1.
        if (!ExportHelper.isColumnSelected()) {
            return 1;
        } else {
            if (!isSelectionValid(all)) {
                return 2;
            } else {
                return 0;
            }
        }
    }
    /*
    判断所选的元素是否是有效的
     */
    private boolean isSelectionValid(List<ISketchElement> all) {
        // Each entry of all is cast to an editor2 controller, and its model's leaves are collected
        // into one shared list.
        List list = new ArrayList();
        // 从选择的对象中找到所有的要显示的对象
        for (emo.sketchapp.editor2.SketchController child : (List<emo.sketchapp.editor2.SketchController>) (List) all) {
            list = SketchUtils.collectLeavesOf(child.getModel(), list);
        }
        // 如果得到列表为空
        if (list.size() == 0) {
            // An empty selection, or one whose models have no leaves, is invalid.
            return false;
        }
        // 然后再检测各个对象的状态
        for (StyledObject child : (List<StyledObject>) list) {
            // A single leaf that is not closed makes the whole selection invalid.
            if (!child.isClosed()) {
                return false;
            }
        }
        // 已经测试合法，返回真。
        return true;
    }
    /*
    通过列表排序选择的元素
     */
    private List<ISketchObj> orderSelection(List<ISketchElement> all) {
        List order = new ArrayList();
        List all_obj = new ArrayList();
        // all_obj gathers the leaves of every selected element, while order gathers each selected
        // model together with the objects connected to it.
        for (emo.sketchapp.editor2.SketchController controller : (List<emo.sketchapp.editor2.SketchController>) (List) all) {
            all_obj = SketchUtils.collectLeavesOf(controller.getModel(), all_obj);
            // When the model is already in order, its connected group was added through an earlier
            // controller and is skipped.
            if (!order.contains(controller.getModel())) {
                // This adds the connected group to order, skipping entries already present. It runs
                // only for a controller whose model is not already in the current order.
                for (Object o : ShapeUtils.collectConnected(controller)) {
                    if (!order.contains(o)) {
                        order.add(o);
                    }
                }
            }
        }
        // 完成对对象的排序处理
        SketchUtils.sortById(order);
        int len = all_obj.size();
        int j=0;
        int insertAt = 0;
        for (int i = 0; i < len; i++) {
            // Each leaf is moved to position insertAt; after inserting there, its old entry has
            // shifted one place right, hence remove(j + 1). Example: order [A, B, C, D] with
            // leaves [C, A] becomes [C, A, B, C, D], then [C, A, B, D]; A is then already at index
            // 1 and stays.
            if (order.contains(all_obj.get(i))) {
                j=order.indexOf(all_obj.get(i));
                order.add(insertAt, (StyledObject) all_obj.get(i));
                order.remove(j + 1);
                insertAt++;
            }
        }
        return order;
    }
    private boolean hasSelectedParent(List all, emo.sketchapp.editor2.SketchController s) {
        // Every entry of all is treated as a List, and the method returns true as soon as one of
        // them contains the model of s.
        for (Object o : all) {
            List l = (List) o;
            int len = l.size();
            for (int i = 0; i < len; i++) {
                if (l.contains(s.getModel())) {
                    return true;
                }
            }
        }
        return false;
    }

    public StyledObject[] getSelectedShapes() {
        // Reads the exported item at position -1 from ExportHelper, so the result depends on what
        // was last exported rather than on the panel.
        return getShapesFromData(ExportHelper.getItem(-1));
    }

    /**
     * 从数据表中提取出选中的图形对象
     * @param data  数据表
     * @return  提取的对象数组
     */
    public StyledObject[] getShapesFromData(Object data) {
        if (data instanceof ShapeDataTable) {
            ShapeDataTable table = (ShapeDataTable) data;
            //提取数据
            int[][][] DATA = (int[][][]) table.getData();
            int[][] mss = null;
            int len_i = DATA.length;
            int len_j = 0, type, obj, i, j;
            int all_number = 0;
            int[] ms = null;
            StyledObject[] objects = null;

            // 首先统计都有多少对象
            for (i = 0; i < len_i; i++) {
                mss = DATA[i];
                len_j = mss.length;
                ms = null;
                for (j = 0; j < len_j; j++) {
                    ms = mss[j];
                    type = ms[1];
                    // 0x520000 equals 5373952, so a record passes only when all of those bits are
                    // set in its field 1: 0x520001 passes, 0x500000 does not.
                    if ((type & 0x520000) == 5373952) {
                        all_number++;
                    }
                }
            }

            // 如果有对象的个数是0则返回
            if (all_number == 0) {
                // Returns null rather than an empty array when no record matches, which callers
                // test for.
                return null;
            }
            // 生成一个对象数组
            objects = new StyledObject[all_number];
            // The counter is reused as the write position in the second pass, which applies the
            // same bit test so the array is filled exactly.
            all_number = 0;
            // 每个对象保存到对象数组
            for (i = 0; i < len_i; i++) { //3维度
                mss = DATA[i];
                len_j = mss.length;
                ms = null;
                for (j = 0; j < len_j; j++) {//2维度
                    ms = mss[j];
                    type = ms[1];
                    if ((type & 0x520000) == 5373952) {
                        obj = ms[2];
                        // Field 2 picks the model in the table, and fields 3 and 4 are the
                        // arguments passed to that model's getObject.
                        AngleUnit model = table.getModel(obj);
                        type = ms[0];

                        switch (type) {
                            case 0:
                                objects[all_number] = (StyledObject) model.getObject(ms[3],
                                        ms[4]);
                                break;
                            case 1:
                                objects[all_number] = (StyledObject) model.getObject(ms[3],
                                        ms[4]);
                                break;
                            // Records of any other kind still take a slot, so the array can hold
                            // null entries at those positions.
                            default:
                                objects[all_number] = null;
                        }
                        all_number++;
                    }
                }
            }

            return objects;
        }
        return null;
    }
    public ObjectCursor createCommand(int action, EditContext tview) {
        // Passing a null store makes the full overload start from an empty ObjectStore, so every
        // shape is newly created.
        return createCommand(action, tview, null, false);
    }

    /**
     * 进入的图形对象，进行连接安排
     *
     * @param action 动作
     * @param tview  编辑上下文
     * @param store  数据集合,取对象和ID
     * @param offset 新建图形的叠放标志
     * @return 返回游标
     */
    public ObjectCursor createCommand(int action, EditContext tview, ObjectStore store, boolean offset) {
        if (store == null) {
            // A null store is replaced by an empty one, so the builders can read its lists without
            // checking for the store itself.
            store = new ObjectStore();
        }
        switch (action) {
            case 131072:
                return buildSingleElement(tview, store, offset);//单一对象
            case 262144:
                return buildConnectedShapes(tview, store, offset);//线条
            case 524288:
                return buildConnectedShapesArrow(tview, store, offset);//箭头
            case 1048576:
                return buildConnectedShapesBend(tview, store, offset);//弯折
            case 2097152:
                return buildConnectedShapesLink(tview, store, offset);//链式
            case 4194304:
                return buildJunctionOfThree(tview, store, offset);//三连接
            case 33554432:
                return pasteAndArrange(tview, store, offset);//粘贴安排
            // Any code without a case here gives null, as do builders whose ends coincide.
            default:
                return null;
        }
    }

    /**
     * 创建单一图形,返回游标
     *
     * @param tview  编辑上下文
     * @param store  对象集合
     * @param offset 新建图形的叠放标志
     */
    public ObjectCursor buildSingleElement(EditContext tview, ObjectStore store, boolean offset) {
        ObjectCursor objectCursor = new ObjectCursor();
        ArrayList objects = new ArrayList();
        // Index 0 is looked up in the store, so a chosen shape or a point on a selected shape is
        // used before a new shape is made.
        StyledObject a = getOrCreateShape(tview, store, 0, offset);
        objects.add(a);
        objectCursor.load(objects);
        return objectCursor;
    }

    /**
     * 连接图形
     */
    public ObjectCursor buildConnectedShapes(EditContext tview, ObjectStore store, boolean offset) {
        ObjectCursor objectCursor = new ObjectCursor();
        ArrayList objects = new ArrayList();
        StyledObject a = getOrCreateShape(tview, store, 0, offset);
        objects.add(a);
        StyledObject b = getOrCreateShape(tview, store, 1, offset);
        objects.add(b);
        // When both ends resolve to the same object, no link is built and null is returned; shapes
        // already created for a and b stay registered with the edit context.
        if (a == b) {
            return null;
        }
        // Slot 2 is the link itself, created with the type given here unless the store supplies a
        // shape for index 2; both ends are then passed to reparentNode with it.
        StyledObject c = getOrCreateShapeOfType(tview, store, 2, 65536, offset);
        objects.add(c);
        SketchUtils.reparentNode(a, c);
        SketchUtils.reparentNode(b, c);
        objectCursor.load(objects);
        return objectCursor;
    }

    /**
     * 创建箭头
     */
    public ObjectCursor buildConnectedShapesArrow(EditContext tview, ObjectStore store, boolean offset) {
        ObjectCursor objectCursor = new ObjectCursor();
        ArrayList objects = new ArrayList();
        StyledObject a = getOrCreateShape(tview, store, 0, offset);
        objects.add(a);
        StyledObject b = getOrCreateShape(tview, store, 1, offset);
        objects.add(b);
        if (a == b) {
            return null;
        }
        // Same as the plain link except for the type given for slot 2 and that c is added to the
        // list after reparenting.
        StyledObject c = getOrCreateShapeOfType(tview, store, 2, 131072, offset);
        SketchUtils.reparentNode(a, c);
        SketchUtils.reparentNode(b, c);
        objects.add(c);
        objectCursor.load(objects);
        return objectCursor;
    }

    /**
     * 创建弯折连接
     */
    public ObjectCursor buildConnectedShapesBend(EditContext tview, ObjectStore store, boolean offset) {
        ObjectCursor objectCursor = new ObjectCursor();
        ArrayList objects = new ArrayList();
        StyledObject a = getOrCreateShape(tview, store, 0, offset);
        objects.add(a);
        StyledObject b = getOrCreateShape(tview, store, 1, offset);
        objects.add(b);
        if (a == b) {
            return null;
        }

        // Differs from the plain and arrow builders only in the type number given for slot 2.
        StyledObject c = getOrCreateShapeOfType(tview, store, 2, 196608, offset);
        SketchUtils.reparentNode(a, c);
        SketchUtils.reparentNode(b, c);
        objects.add(c);
        objectCursor.load(objects);
        return objectCursor;
    }

    /**
     * 连接路径,关联形状数据
     */
    public ObjectCursor buildConnectedShapesLink(EditContext tview, ObjectStore store, boolean offset) {
        ObjectCursor objectCursor = new ObjectCursor();
        ArrayList objects = new ArrayList();
        StyledObject a = getOrCreateShape(tview, store, 0, offset);
        objects.add(a);
        StyledObject b = getOrCreateShape(tview, store, 1, offset);
        objects.add(b);
        if (a == b) {
            return null;
        }

        // The link shape comes from getOrCreateConnector, which uses its own fixed type instead of
        // a caller-given one.
        StyledObject c = getOrCreateConnector(tview, store, 2, offset);
        SketchUtils.reparentNode(a, c);
        SketchUtils.reparentNode(b, c);
        objects.add(c);
        objectCursor.load(objects);
        return objectCursor;
    }

    /**
     * 连接三个形状节点
     */
    public ObjectCursor buildJunctionOfThree(EditContext tview, ObjectStore store, boolean offset) {
        ObjectCursor objectCursor = new ObjectCursor();
        ArrayList objects = new ArrayList();
        StyledObject a = getOrCreateShape(tview, store, 0, offset);
        objects.add(a);
        StyledObject b = getOrCreateShape(tview, store, 1, offset);
        objects.add(b);
        StyledObject c = getOrCreateShape(tview, store, 2, offset);
        objects.add(c);
        // All three ends must be distinct objects; any pair that matches aborts with null.
        if (a == b || a == c || b == c) {
            return null;
        }

        // The junction sits in slot 3, after the three ends in slots 0 to 2.
        StyledObject d = getOrCreateJunction(tview, store, 3, offset);
        SketchUtils.reparentNode(a, d);
        SketchUtils.reparentNode(b, d);
        SketchUtils.reparentNode(c, d);
        objects.add(d);
        objectCursor.load(objects);
        return objectCursor;
    }

    /***
     * 功能 :粘贴与排列的函数
     */
    public ObjectCursor pasteAndArrange(EditContext tview, ObjectStore store, boolean offset) {
        List objects = store.getObjects();
        // With an empty store, the exported selection is loaded instead, each shape first getting
        // the stacked flag from offset.
        if (objects == null || objects.size() == 0) {
            StyledObject[] all = getSelectedShapes(); //得到我们选择的对象数组
            if (all == null) {
                return null;
            }
            for (int i = 0; i < all.length; i++) {
                all[i].setStacked(offset);
                store.addObject(all[i]);
            }
            objects = store.getObjects();
        }
        ObjectCursor objectCursor = new ObjectCursor();
        // Shallow copies are made under the context's paint style and registered as edits, so the
        // copies, not the originals, go into the cursor.
        objects = SketchUtils.duplicateNodesShallow(tview.getPaintStyle(),
                objects);
        tview.createEditForList(objects, false);
        // Relinking replaces entries in the copied list by position, so it must run before the
        // list is loaded into the cursor.
        relinkCopiedElements(tview, store, objects);
        objectCursor.load(objects);
        return objectCursor;
    }

    /***
     * 解决原始对象与有影响的对象问题
     */
    private void relinkCopiedElements(EditContext tview, ObjectStore store, List oldObjects) {
        List shapes = store.getShapes();
        List selected = store.getSelected();
        // Each chosen shape i replaces the copy at position getIndexes().get(i), and that copy's
        // edit is removed, so shapes and indexes must line up one to one.
        if (shapes != null && shapes.size() != 0) {
            int size = shapes.size();
            StyledObject oldShape;
            StyledObject newShape;
            for (int i = 0; i < size; i++) {
                oldShape = (StyledObject) shapes.get(i);
                newShape = (StyledObject) oldObjects.get(store.getIndexes().get(i));
                SketchUtils.replaceNode(newShape, oldShape, tview.getSelection());
                tview.removeEdit(newShape);
            }
            // 开始处理有重复点的对象问题
            List sameEdits = new ArrayList();
            for (int i = 0; i < size; i++) {
                // The first object of each duplicate group is kept; the others give their
                // connectors to it and are removed.
                List dups = ShapeUtils.findDuplicatePoints((StyledObject) shapes.get(i));
                if (dups == null || dups.size() == 0) {
                    continue;
                }
                StyledObject shapeToKeep = (StyledObject) dups.get(0);
                for (int j = 1; j < dups.size(); j++) {
                    StyledObject shapeToDelete = (StyledObject) dups.get(j);
                    // Before merging, a kept shape with no child list, or with a null or empty
                    // selected-children list, goes through clearConnectors for that list.
                    if (shapeToKeep.getChildren() == null) {
                        clearConnectors(shapeToKeep, true);
                    }
                    mergeConnectorLists(shapeToKeep, shapeToKeep.getChildren(), shapeToDelete
                            .getChildren(), true);
                    if (shapeToKeep.getSelectedChildren() == null || shapeToKeep.getSelectedChildren().size() == 0) {
                        clearConnectors(shapeToKeep, false);
                    }
                    mergeConnectorLists(shapeToKeep, shapeToKeep.getSelectedChildren(),
                            shapeToDelete.getSelectedChildren(), false);
                    tview.removeEdit(shapeToDelete);
                    sameEdits.add(shapeToDelete);
                }
                // sameEdits is not cleared between groups, so the selection grows to cover every
                // duplicate removed so far.
                tview.setSelection(sameEdits);
            }


        }
        // The point-creation step below runs even when no shapes were chosen, but needs selected
        // points and an active panel.
        if (selected == null || selected.size() == 0) {
            return;
        }

        StyledObject oldShape;
        StyledObject newShape;
        int size = selected.size();
        SketchPanel ss = SketchPanel.getActivePanel();
        if (ss == null) {
            return;
        }
        SketchController controller = ss.getController();
        for (int i = 0; i < size; i++) {
            oldShape = (StyledObject) selected.get(i);
            // getIds() gives the position of the copy that pairs with selected entry i, and
            // getPoints() the point at the same i.
            newShape = (StyledObject) oldObjects.get(store.getIds().get(i));
            ShapeUtils.createPoint((Point2D) store.getPoints().get(i), controller.wrapNode(oldShape), controller
                    .wrapNode(newShape));
        }
    }

    private void clearConnectors(StyledObject newShape, boolean flag) {
        // The flag chooses the list: true resets the children with mergeStyleFrom(null), false
        // resets the selected children with copyStyleFrom(null).
        if (flag) {
            newShape.mergeStyleFrom(null);
            newShape.getChildren().clear();
        } else {
            newShape.copyStyleFrom(null);
            newShape.getSelectedChildren().clear();
        }
    }

    /**
     * 把 mergeList 中不在 keptList 里的连接合并到 newShape
     *
     * @param newShape  保留的图形
     * @param keptList  已有的连接
     * @param mergeList 要合并的连接
     */
    private void mergeConnectorLists(StyledObject newShape, List keptList, List mergeList, boolean flag) {
        if (mergeList != null) {
            int size2 = mergeList.size();
            for (int j = 0; j < size2; j++) {
                StyledObject ss = (StyledObject) mergeList.get(j);
                // Connectors already in keptList are skipped, so merging does not link the same
                // pair twice.
                if (keptList.contains(ss)) {
                    continue;
                } else {
                    // With flag true the connector is passed first and the kept shape second; with
                    // false the order is reversed.
                    if (flag) {
                        SketchUtils.reparentNode(ss, newShape);
                    } else {
                        SketchUtils.reparentNode(newShape, ss);
                    }
                }
            }
        }
    }

    /**
     * @return the command
     */
    public ObjectCursor createSelectionCommand() {
        ObjectCursor objectCursor = null;
        StyledObject[] all;
        try {
            // Any exception while reading the exported selection is turned into a null result.
            all = getSelectedShapes();
        } catch (Exception ex) {
            return null;
        }
        if (all != null) {
            objectCursor = new ObjectCursor();
            ArrayList objs = new ArrayList();
            // Copies the array into a list unchanged, including any null slots left by
            // getShapesFromData.
            for (int i = 0; i < all.length; i++) {
                objs.add(all[i]);
            }
            objectCursor.load(objs);
        }
        return objectCursor;
    }

    private boolean isEmptyResult(ObjectCursor editor) {
        // Empty means a null cursor, a null object list or a list of size zero.
        if (editor != null && editor.getObjects() != null && editor.getObjects().size() != 0) {
            return false;
        } else {
            return true;
        }
    }

    /**
     * 按索引取出已有的图形,或在选中点上创建,或新建图形
     *
     * @param tview  编辑上下文
     * @param store  对象集合
     * @param index  索引
     * @param hidden 新建图形的叠放标志
     * @return 图形对象
     */
    private StyledObject getOrCreateShape(EditContext tview, ObjectStore store, int index, boolean hidden) {
        AngleUnit model = tview.getPaintStyle();
        List indexes = store.getIndexes();
        List ids = store.getIds();
        StyledObject shape = null;
        // index is boxed, so indexOf finds the matching Integer; the shape at the same position in
        // getShapes() is returned as it is.
        if (indexes != null && indexes.indexOf(index) > -1) {
            shape = (StyledObject) store.getShapes().get(indexes.indexOf(index));
        } else if (ids != null && ids.indexOf(index) > -1) {
            SketchPanel ss = SketchPanel.getActivePanel();
            if (ss == null) {
                // Returns null only on this path, when no panel is active.
                return null;
            }
            SketchController controller = ss.getController();
            /*在图形上创建一个对象
             */
            shape = SketchActions.createElementAt(store.getPoints().get(ids.indexOf(index)),
                    controller.wrapNode((StyledObject) store.getSelected().get(ids.indexOf(index))), tview);
        } else {
            // Otherwise a new shape of type 0 is made, given the stacked flag and registered as an
            // edit.
            shape = newShape(model);
            shape.setStacked(hidden);
            tview.createEdit(shape, false);
        }
        return shape;
    }

    /**
     * 按索引取出已有的图形,或新建指定类型的图形
     *
     * @param tview  编辑上下文
     * @param store  对象集合
     * @param index  索引
     * @param type   图形类型
     * @param hidden 新建图形的叠放标志
     * @return 图形对象
     */
    private StyledObject getOrCreateShapeOfType(EditContext tview, ObjectStore store, int index, int type,
                                                boolean hidden) {
        AngleUnit model = tview.getPaintStyle();
        List indexes = store.getIndexes();
        StyledObject shape = null;
        // Only pre-chosen shapes are looked up here; point entries in the store are not used for
        // links.
        if (indexes != null && indexes.indexOf(index) > -1) {
            shape = (StyledObject) store.getShapes().get(indexes.indexOf(index));
        } else {
            ///返回一个新的形状
            shape = new SketchShape(model, 0, 0, type);
            shape.setStacked(hidden);
            tview.createEdit(shape, false);
        }
        return shape;
    }

    /**
     * 创建连接路径
     */
    private StyledObject getOrCreateConnector(EditContext tview, ObjectStore store, int index, boolean hidden) {
        AngleUnit model = tview.getPaintStyle();
        List indexes = store.getIndexes();
        StyledObject shape = null;
        if (indexes != null && indexes.indexOf(index) > -1) {
            shape = (StyledObject) store.getShapes().get(indexes.indexOf(index));
        } else {
            // New links made here always get this fixed type and are registered like other new
            // shapes.
            shape = new SketchShape(model, 0, 0, 262144);
            shape.setStacked(hidden);
            tview.createEdit(shape, false);
        }
        return shape;
    }

    /**
     * 返回定义好的连接
     */
    private StyledObject getOrCreateJunction(EditContext tview, ObjectStore store, int index, boolean hidden) {
        AngleUnit model = tview.getPaintStyle();
        List indexes = store.getIndexes();
        StyledObject shape = null;
        if (indexes != null && indexes.indexOf(index) > -1) {
            shape = (StyledObject) store.getShapes().get(indexes.indexOf(index));
        } else {
            // The junction type is fixed here, as with getOrCreateConnector.
            shape = new SketchShape(model, 0, 0, 262147);
            shape.setStacked(hidden);
            tview.createEdit(shape, false);
        }
        return shape;
    }

    /**
     * 新建图形
     */
    public StyledObject newShape(AngleUnit model) {
        // Makes the type-0 shape at position (0, 0) used for ends that the store does not supply.
        return new SketchShape(model, 0, 0, 0);
    }
}
