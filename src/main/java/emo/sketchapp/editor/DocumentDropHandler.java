/*
 * Routes drag-and-drop events for a page view either to a DragDelegate, when ComponentRegistry
 * reports an active drag, or to this handler's own logic and the base handler. On a drop the
 * handler does not pass on, drop accepts the event, picks one data flavor through detectFlavor and
 * stores the data, its type code and the drop point in package-visible fields. Only a file list is
 * acted on. A list of gallery entries becomes a tool insertion or a new text object. Otherwise
 * each file is inserted as graphics or an image at the drop point, and the remaining files go to
 * FileOpener. release clears view and delegate, so it must be the last call.
 */
package emo.sketchapp.editor;

import emo.shape.ops.ObjectOps;
import emo.shape.ops.ObjectInserter;
import emo.shape.media.GraphicsModel;
import emo.gallery.ExportHelper;
import emo.model.ShapeDataTable;
import emo.graphics.TargetView;
import emo.graphics.arrow.Commands;
import emo.graphics.arrow.ViewHolder;
import emo.graphics.DragDelegate;
import emo.graphics.objects.DrawingObject;
import emo.core.undo.Command;
import emo.doc.AngleUnit;
import emo.image.ImageRegistry;
import emo.filetype.ImageTypes;
import emo.system.ControlSystem;
import emo.system.MessageBox;
import emo.system.BaseDropHandler;
import emo.system.ComponentRegistry;
import emo.system.DragItem;
import emo.system.dispatch.FileOpener;
import emo.system.ErrorLog;
import emo.richtext.model.RichTextContainer;
import emo.doc.model.AreaRef;
import emo.wp.model.CharUtil;
import emo.text.control.DocumentContext;
import emo.text.model.DocumentEditor;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.Point;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.dnd.DragGestureEvent;
import java.awt.dnd.DragSourceDropEvent;
import java.awt.dnd.DropTargetDragEvent;
import java.awt.dnd.DropTargetDropEvent;
import java.awt.dnd.DropTargetEvent;
import java.awt.geom.Point2D;
import java.io.File;
import java.io.InputStream;
import java.util.AbstractList;
import java.util.Vector;

import javax.swing.JComponent;

public class DocumentDropHandler extends BaseDropHandler {

    /**
     * Returned by getComponent and getTarget, and used by drop for scale, origin, cursor and the
     * object holder; release sets it to null.
     */
    private PageView view;
    /**
     * Built with the view and this handler as callback; release disposes it and sets it to null.
     */
    private ComponentRegistry dragHelper;
    /**
     * Receives the events whenever the registry is active; release releases it and sets it to
     * null.
     */
    private DragDelegate delegate;
    /**
     * Read only by handleMessage code 15, where true makes the handler return null instead of
     * itself.
     */
    private boolean locked;
    /**
     * Data chosen by detectFlavor during drop; its runtime type follows dataType, for example a
     * file list when dataType is 2.
     */
    Object transferData;
    /**
     * One-shot switch: when true, the next drop that reaches its end skips deselecting the other
     * active target and resets this to false.
     */
    boolean skipRestore;
    Point dropLocation;
    /**
     * -1 means no flavor was recognised. detectFlavor sets 1 for the custom flavor, 2 for a file
     * list, 3 for a string, 4 for an ascii stream and 5 for a UTF-16 stream; drop only acts on 2.
     */
    int dataType = -1;

    public DocumentDropHandler(PageView view) {
        this.view = view;
        // Both helpers get this handler as their callback, so both must exist before any drag
        // event arrives.
        dragHelper = new ComponentRegistry(view, this);
        delegate = new DragDelegate(view, this);
    }

    /**
     * 方法解释：是否接纳拖放操作。
     * @param type 拖放源的类型标志。
     * @param src 拖放源上的拖放数据。
     * @param evt 将完成该拖放操作的事件对象。
     * @return 返回一个值，当取值为 true 时表示接纳本次操作；否则表示不接受。
     */
    @Override
    public boolean acceptEvent(int type, Object src, DropTargetDropEvent evt) {
        // Declines every event through this check, whatever the type, data or event.
        return false;
    }

    /**
     * 方法解释：是否是可接纳的数据源和拖放操作。
     * @param src 拖放源上的拖放数据。
     * @param cur 当前目标上的拖放数据。
     * @return 返回一个逻辑量，当取值为 true 时表示可接纳，否则为不接纳。
     */
    public boolean isAcceptablePair(DragItem src, DragItem cur) {
        // Accepts every pair; neither argument is inspected.
        return true;
    }

    /**
     * 方法解释：返回当前拖放处理程序管理的目标组件。
     * 返回值：返回拖放处理程序安装的组件。
     */
    @Override
    public JComponent getComponent() {
        return this.view;
    }

    /**
     * 方法解释：返回拖放目标对象。
     * 返回值：返回一个 TargetView 对象。
     */
    @Override
    public TargetView getTarget() {
        return this.view;
    }

    /**
     * 方法解释：返回当前拖放处理程序支持的数据流格式。
     * 返回值：DataFlavor 对象数组，数组中的每一个元素表示了对应的数据流格式。
     */
    @Override
    public DataFlavor[] getDataFlavors() {
        return ComponentRegistry.flavors;
    }

    /**
     * 方法解释：从一个可迁移数据源中获取特定数据格式的数据。
     * 注意：如果该方法出现错误将返回 null，不会抛出异常。
     * 返回值：返回取得的数据。如果出现错误或指定的数据格式无效，将返回 null；否则返回对应的数据。
     * @param t_ 一个可迁移接口对象。
     * @param aFlavor 需要传递的数据的格式。
     */
    @Override
    public Object getTransferData(Transferable t_, DataFlavor aFlavor) {
        // Every exception is swallowed, so a caller gets null both for a failed read and for data
        // that is really null.
        Object o_ = null;
        try {
            o_ = t_.getTransferData(aFlavor);
        } catch (Exception ex_) {
        }
        return o_;
    }

    /**
     * 方法解释：设置是否锁定；锁定时本处理程序不再作为拖放处理程序返回。
     * @param locked 当取值为 true 时锁定。
     */
    public void setLocked(boolean locked) {
        this.locked = locked;
    }

    /**
     * True only when the registry is active and the delegate is still set; after release the
     * delegate is null, so this yields false.
     */
    private boolean isDelegateActive() {
        if (ComponentRegistry.isActive() && delegate != null)
            return true;
        return false;
    }

    /**
     * Unlike isDelegateActive, this checks only the registry and not whether the delegate is set.
     */
    private boolean isHelperActive() {
        return ComponentRegistry.isActive();
    }

    /**
     * 方法解释：当拖放源处理程序需要一个可迁移对象时，调用本方法。
     * @param dge 拖放手势事件
     * @return 返回一个可迁移对象或者 null。
     */
    @Override
    public Transferable createTransferable(DragGestureEvent dge) {
        // The pending flag is cleared on each gesture, then set only when the view holder reports
        // at least one object.
        ComponentRegistry.setPending(false);
        DrawingObject[] objs = view.getViewHolder().getObjects();
        if (objs != null && objs.length > 0)
            ComponentRegistry.setPending(true);
        // With no active registry no transferable is made, so no drag starts from this view.
        if (isDelegateActive())
            return delegate.createTransferable(dge);
        return null;
    }

    /**
     * 方法解释：如果拖放的鼠标指针进入拖放目标，调用本方法。
     * @param dtde 驱动本方法的事件
     */
    @Override
    public void dragEnter(DropTargetDragEvent dtde) {
        // Entering and moving over the view consult only the registry state, not the delegate
        // field.
        if (isHelperActive()) {
            delegate.dragEnter(dtde);
        } else {
            super.dragEnter(dtde);
        }
    }

    /**
     * 方法解释：如果拖放的鼠标在拖放组件上移动，调用本方法。
     * @param dtde 驱动本方法的事件
     */
    @Override
    public void dragOver(DropTargetDragEvent dtde) {
        if (isHelperActive())
            delegate.dragOver(dtde);
        else
            super.dragOver(dtde);
    }

    /**
     * 方法解释：如果拖放的鼠标离开拖放目标，调用本方法。
     * @param dte 驱动本方法的事件
     */
    @Override
    public void dragExit(DropTargetEvent dte) {
        if (isDelegateActive())
            delegate.dragExit(dte);
        else
            super.dragExit(dte);
    }

    /**
     * 方法解释：在拖放源处结束拖放操作时，调用本方法。
     * @param dse 事件
     */
    @Override
    public void dragDropEnd(DragSourceDropEvent dse) {
        // The base handler always finishes first; the delegate then gets the same event only while
        // it is active.
        super.dragDropEnd(dse);
        if (isDelegateActive()) {
            delegate.dragDropEnd(dse);
            return;
        }
    }

    /**
     * 方法解释：询问拖放处理程序能否处理拖放数据。
     * @param pos
     *            拖放操作发生的位置
     * @param t
     *            包含拖放数据的 Transferable 对象
     * @return true 如果能够处理则返回 true, 否则返回false
     */
    @Override
    public boolean canImport(Point pos, Transferable t) {
        // Outside delegate mode everything is accepted here; the actual filtering by flavor
        // happens in drop.
        if (isHelperActive())
            return delegate.canImport(pos, t);
        else
            return true;
    }

    /**
     * 方法解释：在完成拖放操作后，调用本方法来实际处理拖放数据。
     * @param evt 事件
     */
    @Override
    public boolean importData(DropTargetDropEvent evt) {
        if (isDelegateActive())
            return delegate.importData(evt);
        return true;
    }

    /**
     * 方法解释：完成拖放操作处理。
     * @param evt 事件
     * @return 返回 true 表示正常完成拖放操作，返回 false 表示拖放操作失败。
     */
    @Override
    public boolean drop(DropTargetDropEvent evt) {
        // Order matters: first the active delegate, then the base handler when this handler has
        // its own source and data, and only then the external-data path.
        if (isHelperActive())
            return delegate.drop(evt);
        if (getDragSource() != null && getDragData() != null) {
            return super.drop(evt);
        }
        TargetView target_ = null;
        // The previously active target, if it is not this view, is remembered so it can be
        // deselected after a successful drop.
        if (ControlSystem.getInstance().getActiveTarget() != view)
            target_ = ControlSystem.getInstance().getActiveTarget();
        if (evt != null) {
            // The drop is accepted with its own action before the transfer data is read, as the
            // AWT drop protocol requires.
            evt.acceptDrop(evt.getDropAction());
            transferData = detectFlavor(evt.getTransferable(), evt.getCurrentDataFlavors());
            dropLocation = evt.getLocation();
        }
        // Scale and origin convert the screen drop point into document coordinates for the new
        // text object.
        double s_ = view.getScaleX();
        Point2D p_ = view.getOrigin();
        try {
            // Clearing the selection first leaves only the newly inserted objects selected.
            view.getViewHolder().deselectAll();
            // 如果是从外部拖放过来的文件
            if (dataType == 2) {
                AbstractList ls_ = (AbstractList) transferData;
                String[] r_ = null;
                // A list whose first element is an int[] is not a file list but gallery items. Its
                // first int is a key passed to ExportHelper.lookup: a String[] result makes this a
                // text drop, a saved tool (ShapeDataTable) the objects it keeps.
                if (ls_ != null && ls_.get(0) instanceof int[]) {
                    // The first int of the array is the key passed to ExportHelper.lookup.
                    int[] o_ = (int[]) ls_.get(0);
                    Object ot_ = ExportHelper.lookup(o_[0]);
                    if (ot_ != null && ot_ instanceof String[])
                        r_ = (String[]) ot_;
                    // 图库中保存的工具：在画板上做出它保存的对象，如同粘贴
                    if (ot_ instanceof ShapeDataTable) {
                        // Returning here bypasses the final restore step, so neither target_ nor
                        // skipRestore is touched.
                        view.getController().insertTool((ShapeDataTable) ot_);
                        return true;
                    }
                }
                // Both r_[0] and r_[1] are read later, so the String[] must have at least two
                // entries.
                if (r_ != null) {// 以两段文字新建一个文本对象
                    AngleUnit u_ = view.getViewHolder().getDocument().getUnit();
                    // The same value 14 is passed to the context, the area and the container.
                    DocumentContext ctx_ = RichTextContainer.getContext(u_, 14);
                    DocumentEditor ed_ = ctx_.getDocument();
                    AreaRef start_ = CharUtil.createArea(14, ed_);
                    RichTextContainer doc_ = new RichTextContainer(start_, null, u_.getIndex(), u_,
                            14);
                    DrawingObject obj_ = new DrawingObject(u_, doc_, false, view.getViewHolder());
                    ViewHolder holder_ = view.getViewHolder();
                    // The undo command is built from the current object list before the object is
                    // placed; it is executed only after the text is filled in.
                    Command cmd = new Commands.InsertObject(holder_, holder_.getObjects(),
                            new DrawingObject[]{obj_}, true);
                    cmd.setSelectedIndex(holder_.indexOf(obj_));
                    cmd.updateDisplay();
                    int mx_ = evt.getLocation().x;
                    int my_ = evt.getLocation().y;
                    // Worked example: a drop at (300, 200) with origin (100, 50) and scale 2 gives
                    // (100.0, 75.0); the box is always 250 by 100 in document units.
                    obj_.setBounds((float) ((mx_ - p_.getX()) / s_), (float) ((my_ - p_.getY()) / s_), 250.0F, 100.0F);
                    ObjectInserter.insert(obj_, view, false);
                    view.getViewHolder().addObject(obj_, true);
                    view.ensureVisible(obj_);
                    // Flag 0 is raised only while insertText runs and lowered again before commit.
                    ed_.setFlag(0, true);
                    ctx_.insertText(r_[0], r_[1]);
                    ed_.setFlag(0, false);
                    ctx_.commit();
                    // The selection is set to span the whole area from its start to its end before
                    // ObjectOps.apply runs with mode 2.
                    ctx_.getSelectionRange().setStart(start_.startOf(ed_));
                    ctx_.getSelectionRange().setEnd(start_.endOf(ed_));
                    ObjectOps.apply(obj_, view, 2);
                    view.getViewHolder().setSelectedObjects(obj_);

                    // The command is registered with the holder under this label, after the object
                    // and its text are complete.
                    holder_.execute(cmd, "\u63d2\u5165\u7b26\u53f7");

                    // The text context is closed only after the command has been executed.
                    ctx_.close();
                    return true;
                }
                // 处理文件列表
                int mx_ = evt.getLocation().x;
                int my_ = evt.getLocation().y;
                // Collects files that neither a registered reader nor a type code from 1 to 3 can
                // insert; they are opened after the loop.
                Vector overs_ = new Vector();
                // Makes the warning message appear at most once per drop, however many entries
                // fail the file check.
                boolean s2_ = false;
                view.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
                boolean img_ = true;
                int count_ = ls_.size();
                // Progress and the busy state are used only when the first entry is a File.
                if (count_ > 0 && !(ls_.get(0) instanceof File)) {// 第一项不是文件时不显示进度
                    img_ = false;
                }
                if (img_) {
                    ControlSystem.setBusy(true);
                    ControlSystem.progress.show(0, 100, Color.blue, Color.lightGray, "", false,
                            "\u6b63\u5728\u62d6\u653e");
                }
                // The list is walked from last to first. Progress is (count_ - i) * 100 / count_,
                // so with four files it reads 25, 50, 75 and then 100.
                for (int i = count_ - 1; i >= 0; i--) {
                    if (!(ls_.get(i) instanceof File))
                        continue;
                    File f = (File) ls_.get(i);
                    String name_ = f.getAbsolutePath();
                    // Entries that are not regular files, such as directories, raise the warning
                    // and are skipped.
                    if (f == null || !f.isFile()) {
                        if (!s2_) {
                            MessageBox.show("w10418");
                            s2_ = true;
                        }
                        continue;
                    }
                    // Files with a registered reader go through insertFile; the rest fall back to
                    // type detection by name.
                    if (ImageRegistry.getInstance().findReader(name_) != null) {
                        GraphicsModel m = (GraphicsModel) view.getViewHolder();
                        DrawingObject o = m.insertFile(name_, mx_, my_);
                        // After each successful insert, every object in the holder is selected.
                        if (o != null)
                            view.getViewHolder().select(view.getViewHolder().getObjects());
                        ControlSystem.progress
                                .update(((count_ - i) * 100) / count_);
                    } else {
                        byte type_ = ImageTypes.detectType(name_);
                        // Only type codes 1, 2 and 3 go through insertImage; any other code defers
                        // the file to overs_.
                        if (type_ == 1 || type_ == 2 || type_ == 3) {
                            // If the user cancels, drop returns false here. The busy state and the
                            // wait cursor are restored and the progress window is closed, but the
                            // deselect of target_ is skipped on this path.
                            if (!ControlSystem.canContinue()) {
                                if (img_) {
                                    ControlSystem.setBusy(false);
                                    ControlSystem.progress.update(100);
                                }
                                view.setCursor(Cursor.getDefaultCursor());
                                return false;
                            }
                            GraphicsModel m = (GraphicsModel) view.getViewHolder();
                            DrawingObject o = m.insertImage(name_, mx_, my_);
                            if (o != null)
                                view.getViewHolder().select(view.getViewHolder().getObjects());
                            ControlSystem.progress
                                    .update(((count_ - i) * 100) / count_);
                        } else {
                            overs_.add(f);
                        }
                    }
                }
                if (img_) {
                    // Clears the busy state set before the loop.
                    ControlSystem.setBusy(false); // 和显示对应
                }
                // The dragging flag surrounds the FileOpener calls, and finally clears it even if
                // an open throws.
                ControlSystem.setDragging(true);
                try {
                    // overs_ was filled back to front, so walking it from its end opens the files
                    // in their original list order.
                    for (int i = overs_.size() - 1; i >= 0; i--) {
                        File f = (File) overs_.get(i);
                        FileOpener.open(f.getAbsolutePath(), 1, 1, "");
                    }
                } finally {
                    ControlSystem.setDragging(false);
                }
                view.setCursor(Cursor.getDefaultCursor());
                view.requestFocus();
            }
        } catch (Exception ex) {
            // Any exception during insertion ends the drop with false and skips the restore step
            // below.
            return false;
        }

        // Deselects the remembered target unless skipRestore asked to skip it once.
        if (!skipRestore) {
            if (target_ != null)
                target_.deselect(null, false);
        } else {
            skipRestore = false;
        }
        return true;
    }

    /**
     * 方法解释：询问拖放处理程序能否处理拖放数据。
     * @param t
     *            包含拖放数据的 Transferable 对象
     * @return 返回一个逻辑值：如果能够处理则返回 true; 否则返回 false
     */
    @Override
    public boolean canImportTransfer(Transferable t) {
        // Without an active delegate every transferable is reported as importable.
        if (isDelegateActive())
            return delegate.canImportTransfer(t);
        return true;
    }

    /**
     * 方法解释：返回可用的拖放源动作。
     * 返回值：返回一个 int 型值，该值表示支持的拖放动作。
     */
    @Override
    public int getSourceActions() {
        if (isDelegateActive())
            return delegate.getSourceActions();
        if (getDragSource() != null) {
            return super.getSourceActions();
        }
        // With no delegate and no drag source, the fixed action value 5 is returned.
        return 5;
    }

    /**
     * 方法解释：接收并处理由其调用者发送的暗示信息。
     * @param what_
     *            对方的编码。
     * @param param1
     *            第一个参数。
     * @param param2
     *            第二个参数。
     * @return 返回一个 Object 对象或为 null。
     */
    @Override
    public Object handleMessage(int what_, Object param1, Object param2) {
        if (isDelegateActive()) {
            return delegate.handleMessage(what_, param1, param2);
        }

        // The code is cast to byte, so codes that differ by 256 hit the same case; for example 271
        // is handled as 15.
        switch ((byte) what_) {
            case 0:
                return null;
            case 1:
            case 5:
                return null;
            case 4:
                return null;
            case 6:
                return null;
            case 8:
                return null;
            case 9:
            case 11:
            case 13:
                return null;
            case 10:
                return null;
            case 12:
                return null;
            case 14:
                return null;
            // Code 15 is the only one that can return a non-null value: this handler, unless
            // locked.
            case 15: {// 未锁定时由本处理程序接受拖放
                if (locked) {
                    return null;
                } else
                    return this;
            }
        }
        return null;
    }

    /**
     * 方法解释：释放所有相关的对象。
     */
    @Override
    public void release() {
        // The base handler is released first; then the view and both helpers are dropped, so no
        // event method should be called afterwards.
        super.release();
        view = null;
        dragHelper.dispose();
        dragHelper = null;
        delegate.release();
        delegate = null;
    }

    // -------------------------------- private method
    // -----------------------------

    private Object detectFlavor(Transferable t_, DataFlavor[] flavors) {
        Object obj_ = null;
        // Reset on every call so a type code from an earlier drop never carries over.
        dataType = -1;
        try {
            // Flavors are checked in the order the event lists them, and the first recognised one
            // ends the loop.
            for (int i = 0; i < flavors.length; i++) {
                DataFlavor f_ = flavors[i];
                if (f_.equals(ComponentRegistry.customFlavor)) {
                    obj_ = t_.getTransferData(ComponentRegistry.customFlavor);
                    dataType = 1;
                    break;
                } else if (f_.equals(DataFlavor.javaFileListFlavor)) {
                    obj_ = t_.getTransferData(DataFlavor.javaFileListFlavor);
                    dataType = 2;
                    break;
                } else if (f_.equals(DataFlavor.stringFlavor)) {
                    obj_ = t_.getTransferData(DataFlavor.stringFlavor);
                    dataType = 3;
                    break;
                } else if (f_.isMimeTypeEqual("text/plain")) {
                    String rep = f_.getParameter("charset");
                    if (rep != null) {
                        if (t_.getTransferData(f_) instanceof InputStream) {
                            obj_ = t_.getTransferData(f_);
                            // A stream with a charset other than ascii, unicode or utf-16le still
                            // becomes the data, but dataType stays -1.
                            if (rep.equals("ascii")) {
                                dataType = 4;
                            } else if (rep.equals("unicode") ||
                                    rep.equals("utf-16le")) {
                                dataType = 5;
                            }
                            break;
                        } else {
                            // If the data is neither a stream nor a String, the loop still stops,
                            // leaving null and -1.
                            if (t_.getTransferData(f_) instanceof String) {
                                dataType = 3;
                                obj_ = t_.getTransferData(f_);
                            }
                            break;
                        }

                    }
                }
            }
        } catch (Exception ex) {
            // On an exception, the data read so far and the type code set so far are what drop
            // receives.
            ErrorLog.log(ex);
        }
        return obj_;
    }

}
