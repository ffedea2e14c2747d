/*
 * Shows a link-settings panel for the first element in the session's current selection. The panel
 * has a description area, two combo boxes and two check boxes. The combos list the elements that
 * `getChildElements` and `getRelatedElements` return for that element, and the check boxes mirror
 * the closed and editable flags of a `LineInfo`. The constructor registers the panel on the
 * session's document, so `modelChanged` reloads the description and both combos when an event of
 * the handled kind arrives, and `dispose` must later remove that registration. Hovering an entry
 * in either popup marks it with level 2 as a pending item, while committing a choice in the
 * focused combo makes it the settings owner with level 3. `saveSettings` copies the check boxes
 * back into the settings only when they differ.
 */
package emo.sketchapp.animation;

import emo.ebeans.BaseDialog;
import emo.ebeans.BasePanel;
import emo.ebeans.CheckBox;
import emo.ebeans.TextArea;
import emo.ebeans.Theme;
import emo.sketchapp.editor2.EditContext;
import emo.sketchapp.editor2.SketchController;
import emo.sketchapp.model.attribute.LineInfo;
import emo.sketchapp.view.widget.combo.ComboField;
import emo.sketchapp.view.widget.combo.ItemChangeEvent;
import emo.sketchapp.view.widget.combo.SelectionListener;
import emo.sketchapp.actions.EditActions;
import emo.sketchapp.geoobj.AnimationUtil;
import emo.sketchapp.geoobj.ModelListener;
import emo.common.event.listener.FontChangeListener;
import emo.text.font.FontInfo;
import emo.text.font.FontFactory;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.event.PopupMenuEvent;
import javax.swing.event.PopupMenuListener;

/**
 * 父子链接编辑框中所用的“选区”面板，
 */
public class ParentChildPanel extends BasePanel implements ModelListener, ActionListener, SelectionListener, PopupMenuListener {

    /**
     * 当前所属的对话框
     */
    private BaseDialog parent;
    /** 显示属性 */
    private LineInfo settings;
    /** 链接类型 */
    private int mode;
    /** 字体改变监听器 */
    private FontChangeListener frame;
    /**
     * 链接面板的大小
     */
    private int width, height;
    /**
     * Holds either the selected element's `toString` text or a fixed message when there is no
     * element to link.
     */
    private TextArea infoArea;
    /** 用于设置父对象的组合框 */
    private ComboField parentCombo;
    /** 用于设置子对象的组合框 */
    private ComboField childCombo;
    /** 隐藏 */
    private CheckBox hideCheckBox;
    /** 可选 */
    private CheckBox selectableCheckBox;
    /** 父项 */
    private SketchController[] parentItems;
    /** 子项 */
    private SketchController[] childItems;
    /** 文档模型 */
    private emo.sketchapp.editor.SketchController session;
    /**
     * `dispose` unregisters the panel from this handler when it is non-null.
     */
    private EditContext selectionHandler;

     /** 暂存的当前选中图形控制器 */
    private SketchController pendingItem;

    /**
     * Registers this panel on the session's document before the UI is built, so the caller must
     * call `dispose` to remove that registration.
     */
    public ParentChildPanel(BaseDialog parent,
                            LineInfo settings,
                            int mode,
                            FontChangeListener frame,
                            emo.sketchapp.editor.SketchController session) {
        this.parent = parent;
        this.settings = settings;
        this.mode = mode;
        this.frame = frame;
        this.session = session;
        session.getDocument().addListener(this);
        buildUi();
    }

    /**
     * 构造链接界面
     */
    public void buildUi() {
        // 设置面板大小
        width = 362;
        // These metrics are used only to measure the first check box caption so the second check
        // box can be placed after it.
        FontInfo f12 = (FontInfo)FontFactory.getFontMetrics(Theme.DEFAULT_FONT);
        int x = 6, y = 0;
        // 描述信息
        infoArea = new TextArea("", 346, 64, false);
        infoArea.setBorderVisible(false);
        infoArea.setLineWrapMode(1);
        infoArea.placeIn(this, x, y + 8);
        // 初始化父组合框选项和组合框
        if(session.getElements() != null && session.getElements().size() > 0){ // 存在当前选择的对象
            // Only the first entry of the session's element list drives the panel; the parent
            // combo is filled from `getChildElements` of that element.
            parentItems = session.getChildElements((SketchController)session.getElements().get(0));
        }
        // A null result becomes an empty array so the combo can still be built; `refreshState`
        // then disables it because it has no items.
        if(parentItems == null){ //为null, 则使用没有对象的数组
            parentItems = new SketchController[0];
        }
        // These locals shadow the fields, which is why the field is read as `this.width`; parent
        // combo x = 362/2 - 16 - 90 = 75, child combo x = 181 + 16 = 197.
        int width = 90, height = 20;
        x = this.width / 2 - 16 - width; //中间位置减去边沿
        // Puts the combo row at y = 82, below the 64-pixel description area placed at y = 8.
        y = 70 + 12;
        parentCombo = new ComboField(parentItems, width, height);
        parentCombo.addActionListener(this);
        // Both popups report visibility changes and hover selections to this panel, which drives
        // `selectionChanged` and the repaint in `popupMenuWillBecomeInvisible`.
        parentCombo.getPopup().addPopupMenuListener(this);
        parentCombo.getPopup().addSelectionListener(this);
        parentCombo.setLabel("父对象        ");
        parentCombo.placeIn(this, x, y);
        // 初始化子组合框选项和组合框
        x = this.width / 2 + 16;
        // 为子对象赋值
        if(session.getElements() != null && session.getElements().size() > 0){ // 存在当前选中对象
            childItems = session.getRelatedElements((SketchController)session.getElements().get(0));
        }
        if(childItems == null){ //如果为null,则没有任何子对象
            childItems = new SketchController[0];
        }
        childCombo = new ComboField(childItems, width, height);
        childCombo.setLabel("子对象        ");
        childCombo.getPopup().addPopupMenuListener(this);
        childCombo.getPopup().addSelectionListener(this);
        childCombo.addActionListener(this);
        childCombo.placeIn(this, x, y);
        // 初始化“隐藏”复选框
        x = this.width / 2 - 16 - width;
        // The check box row sits 26 pixels below the combos, at y = 108; the panel height then
        // becomes 108 + 65 = 173.
        y += 26;
        hideCheckBox = new CheckBox("隐藏(H)", false, 'H');
        hideCheckBox.placeIn(this, x, y);
        // 初始化“可选”复选框
        x += 20 + f12.stringWidth("隐藏(H)") + 40;
        selectableCheckBox = new CheckBox("可以被鼠标选择(A)", true, 'A');
        selectableCheckBox.placeIn(this, x, y);
        // 设置面板高度
        this.height = y + 60 + 5;
        setSize(this.width, this.height);
        // Applies the initial enable states, clears the selections and loads the check boxes from
        // the settings.
        refreshState(); // 更新相应状态
    }

    /**
     * 刷新相应状态
     */
    public void refreshState(){
        // 确定文本区内容
        SketchController element;
        String text = null;
        // The enable states set in this branch are replaced by the item-count checks below, so
        // each combo ends up enabled exactly when it holds at least one item.
        if(session.getElements() != null && session.getElements().size() > 0){ // 存在当前选中的对象
            element = (SketchController)session.getElements().get(0);
            infoArea.setText(element.toString());
            parentCombo.setEnabled(true);
            childCombo.setEnabled(true);
        }else{
            infoArea.setText("此按钮链接到一个网络资源。");
            parentCombo.setEnabled(false);
            childCombo.setEnabled(false);
        }
        // 清除组合框选项
        parentCombo.setSelectedIndex(-1);
        childCombo.setSelectedIndex(-1);
        // 设置组合框的可用状态
        if(parentCombo.getItemCount() <= 0)
            parentCombo.setEnabled(false);
        else
            parentCombo.setEnabled(true);
        if(childCombo.getItemCount() <= 0)
            childCombo.setEnabled(false);
        else
            childCombo.setEnabled(true);
        // 初始化“隐藏”/“可选状态”复选框
        hideCheckBox.setSelected(settings.isClosed());
        selectableCheckBox.setSelected(settings.isEditable());
    }

    /**
     * 保存设置
     */
    public void saveSettings(){

        // A flag is written only when the box differs from the stored value, and `setLocked(true)`
        // is called before the new closed value, so unchanged settings are left untouched.
        boolean hidden = hideCheckBox.isSelected();
        if(hidden != settings.isClosed()){
            settings.setLocked(true);
            settings.setClosed(hidden);
        }

        // Follows the same pattern as above: `setMeasured(true)` is set before the editable value
        // changes.
        boolean clickable = selectableCheckBox.isSelected();
        if(clickable != settings.isEditable()){
            settings.setMeasured(true);
            settings.setEditable(clickable);
        }
    }

    /**
     * 释放组件
     */
    public void dispose(){
        if(parentCombo != null){
            parentCombo.removeActionListener(this);
            parentCombo.getPopup().removePopupMenuListener(this);
            parentCombo.getPopup().removeSelectionListener(this);
            parentCombo = null;
        }else if(childCombo != null){
            childCombo.removeActionListener(this);
            childCombo.getPopup().removePopupMenuListener(this);
            childCombo.getPopup().removeSelectionListener(this);
            childCombo = null;
        }
        if(selectionHandler != null){
             selectionHandler.removeListener(this);
        }
        // Removes the document registration made in the constructor, so `modelChanged` stops
        // receiving events for this panel.
        session.getDocument().removeListener(this);
    }

    public int getPanelHeight() {
        return height;
    }

    public int getPanelWidth() {
        return width;
    }

    /**
     * Reacts only while the panel is on screen and only to events of kind 4. When the first
     * selected element has the checked style id, the fixed message is shown and both combos are
     * disabled. Otherwise both lists are rebuilt from the session for that element.
     */
    public void modelChanged(AnimationUtil event) {
        // 判断链接按钮要响应编辑框响应的事件
        if(isShowing() && event.getKind() == 4){
            // 取当前选中的控制器
            SketchController element = (SketchController)session.getElements().get(0);
            // 检查控制器的链接类型
            if(element.getModel().getStyleId() == 917508){
                infoArea.setText("此按钮链接到一个网络资源。");
                parentCombo.setEnabled(false);
                childCombo.setEnabled(false);
            }else{
                // 设置控制图形元素的描述信息
                infoArea.setText(element.toString());
                parentCombo.setEnabled(true);
                childCombo.setEnabled(true);
                // 初始化父对象组合框
                parentItems = session.getChildElements(element); // 取出父项
                // Removes all entries before re-adding them, so each combo lists only the current
                // element's items; a null list leaves the combo empty and disabled.
                parentCombo.removeAllItems(); // 删除所有项
                if(parentItems != null){
                    parentCombo.setEnabled(true);
                    for(int i = 0; i < parentItems.length; i++)
                        parentCombo.addItem(parentItems[i]);
                }else{
                    parentCombo.setEnabled(false);
                }
                // 初始化子对象组合框
                childItems = session.getRelatedElements(element); // 取出子项
                childCombo.removeAllItems();
                if(childItems != null){
                    childCombo.setEnabled(true);
                    for(int i = 0; i < childItems.length; i++){
                        childCombo.addItem(childItems[i]);
                    }
                }else{
                    childCombo.setEnabled(false);
                }
            }
            // 清除组合框的选项
            parentCombo.setSelectedIndex(-1); //-1 选择结果为空
            childCombo.setSelectedIndex(-1);
        }
    }

    /**
     * Only the combo that currently has keyboard focus is read; events from a combo without focus
     * leave the element null and return at once.
     */
    public void actionPerformed(ActionEvent e) {
        Object target = e.getSource(); // 获取组合框对象
        SketchController element = null;
        // 判断组合框是否拥有焦点，是则获取组合框当前选中项
        if(target == childCombo && childCombo.hasFocus())
            element = (SketchController)childCombo.getSelectedItem();
        else if(target == parentCombo && parentCombo.hasFocus())
            element = (SketchController)parentCombo.getSelectedItem();
        if(element == null)
            return;
        // 初始化新选区
        EditActions.extractProperties(element.getModel(), ((PropertyDialog)parent).getProvider());
        refreshState();
        // Swapping owners resets the old owner to level 0 before the new one is stored. For
        // example, with owner A and a choice of B, A gets level 0, B becomes owner and B gets
        // level 3. Choosing A again leaves the owner as it is and only re-sets level 3.
        SketchController owner = settings.getOwner();
        if(owner != element){
            if(owner != null)
                owner.setLevel(0);
            settings.setOwner(element);
        }
        element.setLevel(3);
        session.attachControllerWithFlag(element, true);
    }

    /**
     * 当有新选项被选中时调用此方法
     * @param event 事件
     */
    public void selectionChanged(ItemChangeEvent event) {
        // The previous pending item drops to level 0 unless it is the current owner, which keeps
        // its level. The newly hovered item gets level 2 and the editor is repainted so the mark
        // shows at once.
        if(pendingItem != null && pendingItem != settings.getOwner())
            pendingItem.setLevel(0);
        pendingItem = (SketchController)event.getValue();
        pendingItem.setLevel(2);
        session.repaintEditor();
    }

    public void popupMenuCanceled(PopupMenuEvent e) {
    }

    /**
     * Repaints the editor when a popup closes so that level changes made while browsing are drawn.
     */
    public void popupMenuWillBecomeInvisible(PopupMenuEvent e) {
        session.repaintEditor();
    }

    public void popupMenuWillBecomeVisible(PopupMenuEvent e) {
    }
}
