/*
 * Builds a property dialog whose tabs depend on the first selected shape's layer index and style
 * id, on objectType and on the animated flag. An object tab is always first, and a label tab
 * follows unless the style id is one of two excluded values. Each tab panel edits one sub-state of
 * the shared EditorState, and applyEdits pushes every built panel's values back into it, notifying
 * editHandler only for reason values other than 1. The constructor must run buildTabs before
 * registerListeners, because the tab pane and both buttons are created there. While shown,
 * selection events in modelChanged save the old shape, extract the new shape's state and swap the
 * type-specific tabs; extraAction detaches listeners and releases panels on close.
 */
package emo.sketchapp.animation;

import emo.ebeans.BaseDialog;
import emo.ebeans.MnemonicButton;
import emo.ebeans.TabbedPane;
import emo.sketchapp.actions.EditActions;
import emo.sketchapp.model.attribute.EditorState;
import emo.sketchapp.model.attribute.LineInfo;
import emo.sketchapp.editor.SketchController;
import emo.sketchapp.editor.ToolManager;
import emo.sketchapp.editor2.StyledObject;
import emo.sketchapp.geoobj.AnimationUtil;
import emo.sketchapp.geoobj.ModelListener;
import emo.sketchapp.geoobj.SketchUtils;
import emo.common.event.listener.FontChangeListener;

import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * 属性面板
 * 根据当前选中图形的类型显示不同的属性选项卡
 */
public class PropertyDialog extends BaseDialog implements ActionListener, ChangeListener, ModelListener {

    private static final long serialVersionUID = -7789617862545020408L;

    /**
     * buildTabs switches it to mode (3, 196608) and extraAction switches it back to (1, 65536).
     */
    private ToolManager editContext;             // 当前交互管理器
    /**
     * Holds the value returned by init in buildTabs; reinitialize passes it back to init without
     * storing the new result.
     */
    private int initState;

    private Frame parent;
    private EditorState provider;                       // 当前文档编辑状态，用于读写属性数据
    private int objectType;                             // 当前对象类型，不同类型展示不同属性页
    private FontChangeListener editHandler;             // 编辑回调处理器，用于属性修改后通知外部

    private int dialogWidth = 380;
    private int dialogHeight = 310;
    /**
     * Computed once at field initialization from the starting height, 310 - 22 - 6 = 282, so later
     * changes to dialogHeight do not update it.
     */
    private int contentHeight = dialogHeight - 22 - 6;               // 内容区高度，减去按钮区域
    private int reservedWidth;
    private int reservedHeight;

    private TabbedPane tabbedPane;
    private ParentChildPanel objectPanel;
    private LabelSettingsPanel labelPanel;
    private PrecisionPanel valuePanel;
    private PlotRangePanel imagePanel;
    private SamplingPanel samplingPanel;
    private AnimationDialog parameterPanel;
    private ActionOptionsDialog showHidePanel;
    private MotionPanel animationPanel;
    private SpeedMovePanel translatePanel;
    private ExecutionOptionsPanel seriesButtonPanel;
    private HyperlinkDialog linkPanel;
    private ArrowWindowOrderPanel scrollPanel;
    private RotationSettingsPanel axisPropertyPanel;
    private SketchController shapeModel;                        // 图形控制器，提供选中图形
    private emo.sketchapp.editor2.SketchController previousShape;                     // 上一次选中图形，用于检测单选切换
    private boolean animated;
    /**
     * Layer index and style id of the first selected element's model; with no selection at
     * construction both stay 0, which passes the label-tab test, so the label tab is still added.
     */
    private int shapeType;
    private int shapeSubType;
    /**
     * Only consulted at the end of buildTabs' branch chain, so it has an effect only when no
     * type-specific branch matched.
     */
    private int initialTab;
    private emo.sketchapp.editor2.SketchController currentShape;                      // 当前选中图形

    /**
     * 属性面板
     * @param frame 父窗口
     * @param provider 当前文档编辑状态，用于读写属性数据
     * @param modal 是否模态
     * @param objectType 当前对象类型，不同类型展示不同属性页
     * @param editHandler 编辑回调处理器，用于属性修改后通知外部
     * @param shapeModel 图形控制器
     * @param animated 是否显示动画选项卡
     */
    public PropertyDialog(Frame frame, EditorState provider, boolean modal, int objectType, FontChangeListener editHandler, SketchController shapeModel, boolean animated) {
        // Delegates with initialTab 0, so the object tab is selected when no type-specific tab
        // claims the selection.
        this(frame, provider, modal, objectType, editHandler, shapeModel, animated, 0);
    }

    /**
     * 属性面板
     * @param parent 父窗口
     * @param provider 当前文档编辑状态，用于读写属性数据
     * @param modal 是否模态
     * @param objectType 当前对象类型，不同类型展示不同属性页
     * @param editHandler 编辑回调处理器，用于属性修改后通知外部
     * @param shapeModel 图形控制器
     * @param animated 是否显示动画选项卡
     * @param initialTab 选项卡索引（0：对象，1：标签）
     */
    public PropertyDialog(Frame parent, EditorState provider, boolean modal, int objectType, FontChangeListener editHandler, SketchController shapeModel, boolean animated, int initialTab) {
        super(parent, modal);
        this.parent = parent;
        this.provider = provider;
        this.shapeModel = shapeModel;

        // Only the first selected element is used here, in buildTabs and in modelChanged; with no
        // selection previousShape stays null, so the first selection event saves nothing for an
        // old shape.
        if (shapeModel.getElements() != null && shapeModel.getElements().size() > 0) {
            previousShape = (emo.sketchapp.editor2.SketchController) shapeModel.getElements().get(0);
        }

        // Registers this dialog as a document listener so selection events reach
        // modelChanged; extraAction removes it again, but only when editContext is non-null.
        shapeModel.getDocument().addListener(this);

        this.objectType = objectType;
        this.initialTab = initialTab;
        this.editHandler = editHandler;
        this.animated = animated;

        // Must be assigned before buildTabs, which calls setMode on it.
        this.editContext = shapeModel.getInteractionManager();
        // registerListeners comes second because it attaches to tabbedPane, okButton and
        // cancelButton, which buildTabs creates.
        buildTabs();
        registerListeners();
    }

    /**
     * 构建选项卡
     */
    private void buildTabs() {
        // Overrides the starting width before layout; contentHeight stays 282 because it was
        // derived from dialogHeight alone.
        dialogWidth = 367;

        // 选项卡面板
        tabbedPane = new TabbedPane();
        contentPane.add(tabbedPane);

        // 对象
        objectPanel = new ParentChildPanel(this, provider.getLineInfo(), objectType, editHandler, shapeModel);
        // Added first, so the object tab sits at index 0, which the > 0 tests in
        // removeVariableTabs and modelChanged never remove.
        tabbedPane.addTab("对象", objectPanel);

        // Without a selection currentShape stays null, and refreshTitle then falls back to the
        // provider's pending shape.
        if (shapeModel.getElements() != null && shapeModel.getElements().size() > 0) {
            currentShape = (emo.sketchapp.editor2.SketchController) shapeModel.getElements().get(0);
            StyledObject styled = currentShape.getModel();
            shapeType = styled.getLayerIndex();
            shapeSubType = styled.getStyleId();
        }

        // 除两种特殊类型外，都可以添加标签
        if (shapeSubType != 458761 && shapeSubType != 458757) {
            labelPanel = new LabelSettingsPanel(this, provider.getLockState(), objectType, editHandler, shapeType, shapeSubType);
            tabbedPane.addTab("标签", labelPanel);
        }

        // 动画
        if (objectType == 256 && shapeType == 14 && shapeSubType == 917505 || animated) {
            // Java binds && before ||, so this branch runs for objectType 256 with layer 14 and
            // style 917505, or whenever animated is set; only the first matching branch of this
            // chain adds a type-specific tab.
            int animationIndex = 0;
            if (animated) {
                // When animated, style 458752 passes the style id itself, objectType 1 passes the
                // first child's style id (which needs a selected shape whose model has a child),
                // and anything else passes 0.
                if (shapeSubType == 458752) {
                    animationIndex = shapeSubType;
                } else if (objectType == 1) {
                    animationIndex = ((StyledObject) currentShape.getModel().getChildren().get(0)).getStyleId();
                }
                // The animated path hands the panel every selected element through toObjects,
                // while the other path hands it only the first shape's children.
                animationPanel = new MotionPanel(this, provider.getAnimations(), animationIndex, editHandler, shapeModel.toObjects(shapeModel.getElements()));
            } else {
                // 当前动画
                int childIndex = ((StyledObject) currentShape.getModel().getChildren().get(0)).getStyleId();
                // Assumes the selected model has at least one child, since the index comes from
                // its first child.
                animationPanel = new MotionPanel(this, provider.getAnimations(), childIndex, editHandler, currentShape.getModel().getChildren());
            }
            tabbedPane.addTab("动画", animationPanel);
            tabbedPane.setSelectedComponent(animationPanel);
        } else if (objectType == 271 || objectType == 272 || objectType == 256 && shapeType == 14 && shapeSubType == 917508) {
            // 链接
            linkPanel = new HyperlinkDialog(this, provider.getShadowState(), objectType, editHandler);
            // Reached when objectType is 271 or 272 on its own, or when objectType 256, layer 14
            // and style 917508 all hold.
            tabbedPane.addTab("链接", linkPanel);
            tabbedPane.setSelectedComponent(linkPanel);

        // 图像
        } else if (shapeType == 10) {
            imagePanel = new PlotRangePanel(this, provider.getClipState(), objectType, editHandler);
            tabbedPane.addTab("图像", imagePanel);
            tabbedPane.setSelectedComponent(imagePanel);

        } else if (shapeType == 6) {
            // Layer 6 gets a sampling panel under the same tab title as the image branch.
            samplingPanel = new SamplingPanel(this, provider.getHitState(), objectType, editHandler);
            tabbedPane.addTab("图像", samplingPanel);
            tabbedPane.setSelectedComponent(samplingPanel);

        } else if (shapeType == 16) {
            // 该类型不添加额外选项卡
        } else if (shapeType == 7 && shapeSubType == 458752) {
            // Adds two tabs but selects the value tab; removeVariableTabs later drops both
            // together.
            valuePanel = new PrecisionPanel(this, provider.getTransformState(), shapeSubType, editHandler);
            tabbedPane.addTab("值", valuePanel);

            parameterPanel = new AnimationDialog(this, provider.getGroupState(), objectType, editHandler);
            tabbedPane.addTab("参数", parameterPanel);
            tabbedPane.setSelectedComponent(valuePanel);

        // 尺寸
        } else if (SketchUtils.isMeasurementKind(shapeSubType) && shapeSubType != 458761 && shapeSubType != 458757) {
            // The two style ids without a label tab are excluded here as well, and this branch
            // leaves the selection unchanged.
            valuePanel = new PrecisionPanel(this, provider.getTransformState(), objectType, editHandler);
            tabbedPane.addTab("值", valuePanel);

        // 显示 / 隐藏
        } else if (objectType == 262 || shapeSubType == 917504 && objectType != 269 && objectType != 270) {
            // Runs for objectType 262 alone, or for style 917504 unless objectType is 269 or 270,
            // which instead reach the series-button branch below.
            showHidePanel = new ActionOptionsDialog(this, provider.getToolFlags(), objectType, editHandler);
            tabbedPane.addTab("显示/隐藏", showHidePanel);
            tabbedPane.setSelectedComponent(showHidePanel);

        // 系列按钮
        } else if (objectType == 269 || objectType == 270 || shapeSubType == 917507) {
            seriesButtonPanel = new ExecutionOptionsPanel(this, provider.getFillState(), objectType, editHandler);
            tabbedPane.addTab("系列按钮", seriesButtonPanel);
            tabbedPane.setSelectedComponent(seriesButtonPanel);

        // 滚动
        } else if (objectType == 273 || shapeSubType == 917509) {
            scrollPanel = new ArrowWindowOrderPanel(this, provider.getBorderState(), objectType, editHandler);
            tabbedPane.addTab("滚动", scrollPanel);
            tabbedPane.setSelectedComponent(scrollPanel);

        // 平移
        } else if (objectType == 268 || shapeSubType == 917506) {
            translatePanel = new SpeedMovePanel(this, provider.getTextState(), objectType, editHandler);
            tabbedPane.addTab("平移", translatePanel);
            tabbedPane.setSelectedComponent(translatePanel);

        // 坐标轴
        } else if (currentShape != null && currentShape.getModel().getIndex() == 0 && (shapeSubType == 524288 || shapeSubType == 524289)) {
            // Needs a selected shape whose model index is 0 in addition to one of the two style
            // ids.
            axisPropertyPanel = new RotationSettingsPanel(this, provider.getMaskState(), objectType, editHandler);
            tabbedPane.addTab("坐标轴属性", axisPropertyPanel);
            tabbedPane.setSelectedComponent(axisPropertyPanel);

        // 默认选中对象选项卡
        } else if (initialTab == 0) {
            // Reached only when every branch above failed; the layer-16 branch matches without
            // adding a tab, so initialTab has no effect for that layer either.
            tabbedPane.setSelectedComponent(objectPanel);

        // 默认选中标签选项卡
        } else if (initialTab == 1 && labelPanel != null) {
            // labelPanel is null for the two excluded subtypes; the object tab stays selected then.
            tabbedPane.setSelectedComponent(labelPanel);
        }

        okButton = new MnemonicButton("确定", contentPane, 0, 0, this);
        cancelButton = new MnemonicButton("取消", contentPane, 0, 0, this);

        // With width 367 and height 310, OK lands at x = 367 - 148 - 8 = 211 and Cancel at x = 367
        // - 74 = 293, both at y = 310 - 22 = 288.
        okButton.placeIn(contentPane, dialogWidth - 148 - 8, dialogHeight - 22, this);
        cancelButton.placeIn(contentPane, dialogWidth - 74, dialogHeight - 22, this);

        // 初始化 Frame 状态
        initState = init(initState, dialogWidth, dialogHeight);
        // Besides the title this also sizes the tab pane to 367 by 282.
        refreshTitle();

        editContext.setMode(3, 196608);
    }

    /**
     * 根据当前选中图形刷新标题
     */
    public void refreshTitle() {
        // The title comes from the selected shape, else from the shape the provider is still
        // building, else a fixed link title; built titles join describeKind of the style id, "# "
        // and the count.
        if (currentShape != null) {              // 当前选中的图形
            setTitle(SketchUtils.describeKind(currentShape.getModel().getStyleId()) + "# " + currentShape.getModel().getCount() + "的属性");
        } else if (provider.getPendingShape() != null) { // 当前构建中的图形
            setTitle(SketchUtils.describeKind(provider.getPendingShape().getStyleId()) + "# " + provider.getPendingShape().getCount() + "的属性");
        } else {
            setTitle("链接的属性");
        }
        // Runs on every call, so calling refreshTitle also restores the tab pane bounds.
        tabbedPane.setBounds(0, 0, dialogWidth, contentHeight);
    }

    /**
     * 将各选项卡的修改写回属性数据
     */
    public void applyEdits(int reason) {
        // Only panels that were ever built are non-null; panels dropped from the pane by
        // removeVariableTabs keep their fields, so they are saved here too.
        if (objectPanel != null) {
            objectPanel.saveSettings();
        }

        if (labelPanel != null) {
            labelPanel.apply();
        }

        if (valuePanel != null) {
            valuePanel.saveSettings();
        }

        if (parameterPanel != null) {
            parameterPanel.saveSettings();
        }

        if (imagePanel != null) {
            imagePanel.applyValues();
        }

        if (animationPanel != null) {
            animationPanel.saveItems();
        }

        if (linkPanel != null) {
            linkPanel.saveSettings();
        }

        if (showHidePanel != null) {
            showHidePanel.saveSettings();
        }

        if (seriesButtonPanel != null) {
            seriesButtonPanel.apply();
        }

        if (scrollPanel != null) {
            scrollPanel.applyOrder();
        }

        if (translatePanel != null) {
            translatePanel.saveSettings();
        }

        if (samplingPanel != null) {
            samplingPanel.applyValues();
        }

        if (axisPropertyPanel != null) {
            axisPropertyPanel.apply();
        }

        // reason 为 1 时只保存，不通知外部
        if (reason != 1) {
            // OK passes 0 and so notifies with result code 0; tab switches and selection changes
            // pass 1.
            editHandler.handleDialogResult(provider, objectType, 0);
        }

    }

    private void onCancel() {
    }

    /**
     * 注册事件监听器
     */
    private void registerListeners() {
        tabbedPane.addChangeListener(this);

        okButton.addActionListener(this);
        cancelButton.addActionListener(this);
    }

    /**
     * 按钮点击事件
     */
    public void actionPerformed(ActionEvent event) {
        Object source = event.getSource();
        if (source == okButton) {
            // Saves every panel and notifies the handler with code 0 before the dialog closes.
            applyEdits(0);
            close();
        } else if (source == cancelButton) {
            // Cancel skips applyEdits, but values already written into provider by earlier tab
            // switches are not rolled back.
            onCancel();
            close();
        }
    }

    /**
     * 选项卡切换事件
     */
    public void stateChanged(ChangeEvent event) {
        if (event.getSource() == tabbedPane) {
            // Only changes on the tab pane save, and with reason 1, so editHandler hears nothing
            // until OK.
            applyEdits(1);
        }
    }

    /**
     * 关闭弹窗 回收资源
     */
    @Override
    public void extraAction() {
        // Notifies with result code 2 first, while provider is still set; it is cleared further
        // down.
        editHandler.handleDialogResult(provider, objectType, 2);

        LineInfo lineInfo = provider.getLineInfo();
        // The line info and its owner may each be null; only a present owner is reset to level 0
        // and unlinked.
        if (lineInfo != null) {
            emo.sketchapp.editor2.SketchController owner = lineInfo.getOwner();
            if (owner != null) {
                owner.setLevel(0);
                lineInfo.setOwner(null);
            }
        }

        if (okButton != null) {
            okButton.removeActionListener(this);
            okButton = null;
        } else if (cancelButton != null) {
            cancelButton.removeActionListener(this);
            cancelButton = null;
        }

        if (tabbedPane != null) {
            tabbedPane.removeChangeListener(this);
        }

        // The animation panel is released before provider is cleared.
        if (animationPanel != null) {
            animationPanel.release();
            animationPanel = null;
        }

        // From here on modelChanged returns at its first guard and getProvider returns null.
        provider = null;

        if (editContext != null) {
            // Undoes the mode pair (3, 196608) set at the end of buildTabs.
            editContext.setMode(1, 65536);
            editContext.getCurrentTool().removeToolListener(this);
            shapeModel.getDocument().removeListener(this);
        }

        if (axisPropertyPanel != null) {
            axisPropertyPanel.dispose();
            axisPropertyPanel = null;
        }

        if (objectPanel != null) {
            objectPanel.dispose();
            objectPanel = null;
        }

        shapeModel.setPopup(null);
    }

    /**
     * 获取图形控制器
     */
    public SketchController getInteractionManager() {
        // Returns the controller passed to the constructor, not the interaction manager held in
        // editContext.
        return shapeModel;
    }

    /**
     * 获取编辑状态提供者
     */
    public EditorState getProvider() {
        // Null once extraAction has run.
        return provider;
    }

    /**
     * 选中标签选项卡
     * @param tabIndex 选项卡索引（0：对象，1：标签）
     */
    public void selectLabelTab(int tabIndex) {
        // Any index other than 1 is ignored, and nothing changes when the label tab was never
        // built or was dropped for an excluded style id.
        if (tabIndex == 1 && labelPanel != null) {
            tabbedPane.setSelectedComponent(labelPanel);
        }
    }

    /**
     * 重新初始化布局（frame 状态+尺寸复位）
     */
    public void reinitialize() {
        // Reuses the state saved in buildTabs; the value init returns here is not kept.
        init(initState, dialogWidth, dialogHeight);
    }

    /**
     * 取值面板
     * @return PrecisionPanel
     */
    public PrecisionPanel getValuePanel() {
        // May be null when no value tab was built, and may refer to a panel already removed from
        // the pane.
        return valuePanel;
    }

    /**
     * 响应图形数据或选中状态变化事件
     * 管理所有属性面板
     */
    public void modelChanged(AnimationUtil event) {
        // Ignores events after extraAction has cleared provider and while the dialog is not on
        // screen.
        if (provider == null || !isShowing()) {
            return;
        }

        // 如果没有选中对象，不处理
        if (shapeModel.getElements() != null && shapeModel.getElements().size() > 0) {
            // 仅处理选中事件
            if (event.getKind() == 4) {

                // Only kind-4 events with a non-empty selection get here; other events leave tabs
                // and previousShape untouched.
                currentShape = (emo.sketchapp.editor2.SketchController) shapeModel.getElements().get(0);
                StyledObject styled = currentShape.getModel();

                // 当前选中对象发生变化，保存原有对象属性值
                if (previousShape != null && !currentShape.equals(previousShape)) {
                    // Order matters: panel values go into provider first, then provider is written
                    // onto the previous shape's model, and only afterwards is provider replaced by
                    // the new shape's state; reselecting the same shape (equals) skips the save.
                    applyEdits(1);
                    EditActions.applyProperties(previousShape.getModel(), provider);
                }

                shapeType = styled.getLayerIndex();
                shapeSubType = styled.getStyleId();

                // The result becomes the provider that every panel built below reads from.
                provider = EditActions.extractProperties(styled, provider);

                // The object tab is never rebuilt, only refreshed in place.
                objectPanel.refreshState();

                // 标签
                boolean withoutTag = shapeSubType != 458761 && shapeSubType != 458757;
                // The two flags are exact opposites, so the code below either adds a missing label
                // tab or drops an existing one, while a present label tab for an allowed style id
                // is kept.
                boolean tagTipView = shapeSubType == 458761 || shapeSubType == 458757;

                // A label tab dropped for an earlier excluded shape is recreated and appended at
                // the end, after any type-specific tab.
                if (labelPanel == null && withoutTag) {
                    labelPanel = new LabelSettingsPanel(this, provider.getLockState(), objectType, editHandler, shapeType, shapeSubType);
                    tabbedPane.addTab("标签", labelPanel);
                } else if (tagTipView) {
                    if (tabbedPane.indexOfComponent(labelPanel) > 0) {
                        tabbedPane.remove(labelPanel);
                    }
                    labelPanel = null;
                }

                if (labelPanel != null) {
                    // The kept label panel is retargeted with the new layer index and style id.
                    labelPanel.setFlags(shapeType, shapeSubType);
                    labelPanel.refreshState();
                }

                // Same title format as refreshTitle, but the tab pane bounds are not reset here.
                setTitle(SketchUtils.describeKind(styled.getStyleId()) + "# " + styled.getCount() + "的属性");

                // 图形：动画
                if (shapeType == 14 && shapeSubType == 917505) {
                    // Every type branch except the empty ones for style 917507 and layer 16 starts
                    // by removing all type-specific tabs, so those two keep the previous shape's
                    // tabs; because that removal also takes out the panel tested next, the check
                    // below normally finds it absent and builds a new panel against the freshly
                    // extracted provider.
                    removeVariableTabs();
                    if (tabbedPane.indexOfComponent(animationPanel) < 0) {
                        // Reads the first child's style id, so the selected model needs at least
                        // one child.
                        animationPanel = new MotionPanel(this, provider.getAnimations(), ((StyledObject) styled.getChildren().get(0)).getStyleId(), editHandler, shapeModel.toObjects(shapeModel.getElements()));
                        tabbedPane.addTab("动画", animationPanel);
                        tabbedPane.setSelectedComponent(animationPanel);
                    }
                }

                // 图形：链接（shapeType=14, shapeSubType=917508）
                else if (shapeType == 14 && shapeSubType == 917508) {
                    removeVariableTabs();
                    if (tabbedPane.indexOfComponent(linkPanel) < 0) {
                        linkPanel = new HyperlinkDialog(this, provider.getShadowState(), objectType, editHandler);
                        tabbedPane.addTab("链接", linkPanel);
                        tabbedPane.setSelectedComponent(linkPanel);
                    }
                }

                // 系列按钮：不做处理
                else if (shapeType == 14 && shapeSubType == 917507) {
                }

                // 热点：平移
                else if (shapeType == 14 && shapeSubType == 917506) {
                    removeVariableTabs();
                    if (tabbedPane.indexOfComponent(translatePanel) < 0) {
                        translatePanel = new SpeedMovePanel(this, provider.getTextState(), objectType, editHandler);
                        tabbedPane.addTab("移动", translatePanel);
                        tabbedPane.setSelectedComponent(translatePanel);
                    }
                }

                // 热点：滚动
                else if (shapeType == 14 && shapeSubType == 917509) {
                    removeVariableTabs();
                    if (tabbedPane.indexOfComponent(scrollPanel) < 0) {
                        scrollPanel = new ArrowWindowOrderPanel(this, provider.getBorderState(), objectType, editHandler);
                        tabbedPane.addTab("滚动", scrollPanel);
                        tabbedPane.setSelectedComponent(scrollPanel);
                    }
                }

                // 热点：显示/隐藏
                else if (shapeType == 14 && shapeSubType == 917504) {
                    removeVariableTabs();
                    if (tabbedPane.indexOfComponent(showHidePanel) < 0) {
                        showHidePanel = new ActionOptionsDialog(this, provider.getToolFlags(), objectType, editHandler);
                        tabbedPane.addTab("显示/隐藏", showHidePanel);
                        tabbedPane.setSelectedComponent(showHidePanel);
                    }
                }

                // 图像
                else if (shapeType == 10) {
                    removeVariableTabs();
                    if (tabbedPane.indexOfComponent(imagePanel) < 0) {
                        imagePanel = new PlotRangePanel(this, provider.getClipState(), objectType, editHandler);
                        tabbedPane.addTab("图像", imagePanel);
                        tabbedPane.setSelectedComponent(imagePanel);
                    }
                }

                // 采样
                else if (shapeType == 6) {
                    removeVariableTabs();
                    if (tabbedPane.indexOfComponent(samplingPanel) < 0) {
                        samplingPanel = new SamplingPanel(this, provider.getHitState(), objectType, editHandler);
                        tabbedPane.addTab("图像", samplingPanel);
                        tabbedPane.setSelectedComponent(samplingPanel);
                    }
                }

                // 该类型保持当前选项卡
                else if (shapeType == 16) {
                }

                // 值
                else if (shapeType == 7 && shapeSubType == 458752) {
                    removeVariableTabs();
                    if (tabbedPane.indexOfComponent(valuePanel) < 0) {
                        valuePanel = new PrecisionPanel(this, provider.getTransformState(), objectType, editHandler);
                        tabbedPane.addTab("值", valuePanel);
                        tabbedPane.setSelectedComponent(valuePanel);
                    }
                }

                // 尺寸
                else if (SketchUtils.isMeasurementKind(shapeSubType)) {

                    // For the two excluded style ids the type tabs are still removed, but no value
                    // tab replaces them.
                    removeVariableTabs();
                    if (tabbedPane.indexOfComponent(valuePanel) < 0) {
                        // 排除情形
                        if (shapeSubType != 458761 && shapeSubType != 458757) {
                            valuePanel = new PrecisionPanel(this, provider.getTransformState(), objectType, editHandler);
                            tabbedPane.addTab("值", valuePanel);
                            tabbedPane.setSelectedComponent(valuePanel);
                        }
                    }
                }

                // 坐标轴属性
                else if (shapeSubType == 524288 || shapeSubType == 524289) {
                    // Unlike buildTabs, this branch does not check the model index.
                    removeVariableTabs();
                    if (tabbedPane.indexOfComponent(axisPropertyPanel) < 0) {
                        axisPropertyPanel = new RotationSettingsPanel(this, provider.getMaskState(), objectType, editHandler);
                        tabbedPane.addTab("坐标轴属性", axisPropertyPanel);
                        tabbedPane.setSelectedComponent(axisPropertyPanel);
                    }
                } else {
                    // Any other shape keeps only the object tab and, if present, the label tab.
                    removeVariableTabs();
                }

                // Updated only for kind-4 events with a non-empty selection.
                previousShape = currentShape;
            }
        }

        return;

    }

    /**
     * Removes every type-specific tab but keeps the object tab at index 0 and the label tab, which
     * modelChanged manages separately.
     */
    private void removeVariableTabs() {
        if (tabbedPane.indexOfComponent(animationPanel) > 0) {
            tabbedPane.remove(animationPanel);
        }
        if (tabbedPane.indexOfComponent(linkPanel) > 0) {
            tabbedPane.remove(linkPanel);
        }
        if (tabbedPane.indexOfComponent(imagePanel) > 0) {
            tabbedPane.remove(imagePanel);
        }
        if (tabbedPane.indexOfComponent(samplingPanel) > 0) {
            tabbedPane.remove(samplingPanel);
        }
        if (tabbedPane.indexOfComponent(valuePanel) > 0) {
            tabbedPane.remove(valuePanel);
        }
        // The parameter tab is only added by buildTabs together with the value tab, and both are
        // removed here.
        if (tabbedPane.indexOfComponent(parameterPanel) > 0) {
            tabbedPane.remove(parameterPanel);
        }
        if (tabbedPane.indexOfComponent(translatePanel) > 0) {
            tabbedPane.remove(translatePanel);
        }
        if (tabbedPane.indexOfComponent(showHidePanel) > 0) {
            tabbedPane.remove(showHidePanel);
        }
        if (tabbedPane.indexOfComponent(seriesButtonPanel) > 0) {
            tabbedPane.remove(seriesButtonPanel);
        }
        if (tabbedPane.indexOfComponent(scrollPanel) > 0) {
            tabbedPane.remove(scrollPanel);
        }
        if (tabbedPane.indexOfComponent(axisPropertyPanel) > 0) {
            tabbedPane.remove(axisPropertyPanel);
        }
    }
}
