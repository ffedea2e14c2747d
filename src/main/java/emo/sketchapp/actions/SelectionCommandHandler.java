/*
 * Turns menu commands and dialog results into edits on the selection of the active sketch panel.
 * handle lets the base service act first, clears drag-state references to objects that an undo or
 * redo took out of the selection, and then applies application options. tryHandle builds new
 * shapes, toggles locks, labels and animation, and opens the translate, rotate, scale, property
 * and label dialogs. handleDialogResult takes those dialogs back by the ids 256, 257, 285, 286 and
 * 287 that tryHandle passed in with this handler. Most edits are wrapped in a SelectionAction that
 * holds the selection before and after and is registered with the document under a describeCommand
 * name, and the transform dialogs work on preview copies that the result either commits or
 * removes.
 */
package emo.sketchapp.actions;

import application.util.Dialogs;

import emo.about.Branding;
import emo.file.options.OptionsDialog;
import emo.ebeans.Theme;
import emo.ebeans.BaseDialog;
import emo.ebeans.MenuItemButton;
import emo.app.AppContext;
import emo.macro.codegen.EventNotifier;
import emo.sketchapp.CharObjectRegistry;
import emo.sketchapp.script.ScriptViewDialog;
import emo.sketchapp.animation.PropertyDialog;
import emo.sketchapp.model.attribute.EditorState;
import emo.sketchapp.transform.ScaleDialog;
import emo.sketchapp.transform.TransformState;
import emo.sketchapp.transform.RotateDialog;
import emo.sketchapp.transform.RotateOptions;
import emo.sketchapp.transform.TranslateDialog;
import emo.sketchapp.transform.RotateState;
import emo.sketchapp.dialog.LabelSettings;
import emo.sketchapp.dialog.LabelDialog;
import emo.sketchapp.editor.ObjectCursor;
import emo.sketchapp.editor.EditState;
import emo.sketchapp.editor.SketchActions;
import emo.sketchapp.editor.ShapeBuilder;
import emo.sketchapp.editor.SketchController;
import emo.sketchapp.pointtool.util.ToolMenuManager;
import emo.sketchapp.anim.ElementAnimator;
import emo.sketchapp.SketchPanel;
import emo.sketchapp.measure.StatusBar;
import emo.sketchapp.measure.FormulaUtil;
import emo.sketchapp.edit.action.ToggleVisibilityAction;
import emo.sketchapp.edit.action.WrapShapeAction;
import emo.sketchapp.edit.action.DuplicateShapeAction;
import emo.sketchapp.edit.action.SelectionAction;
import emo.sketchapp.geoobj.SketchUtils;
import emo.sketchapp.editor2.StyledObject;
import emo.sketchapp.editor2.ShapeController;
import emo.sketchapp.editor2.EditContext;
import emo.sketchapp.isketch.ISketchObj;
import emo.ss.model.ColorPalette;
import emo.system.ControlSystem;
import emo.system.ButtonRegistry;
import emo.system.dispatch.NavigationService;
import emo.system.ErrorHandler;
import emo.common.data.ObjectName;
import emo.common.event.listener.FontChangeListener;
import emo.text.edit.UndoSupport;

import java.awt.Rectangle;
import java.util.ArrayList;
import java.util.List;

/**
 * 选择命令处理器（SelectionCommandHandler）。
 * <p>
 * <b>功能：</b>处理绘图中选中对象的菜单命令（组合、锁定、再制、构造、标记与变换等）以及相关对话框的回调.
 * <p>
 *
 */
public class SelectionCommandHandler extends NavigationService implements FontChangeListener {

    /** The undo history of the active sketch, which undo (18) and redo (19) step through. */
    @Override
    public UndoSupport getHistory() {
        // With no active sketch panel there is no history and null is returned; otherwise the
        // document's tool listener serves as the undo history.
        SketchPanel panel = SketchPanel.getActivePanel();
        return panel != null ? panel.getController().getDocument().getToolListener() : null;
    }

    /**
     * 命令分发。
     * <p>
     * <b>功能：</b>根据命令ID路由到具体逻辑.
     * <p>
     */
    @Override
    public void handle(int id, int code, MenuItemButton comp, int index, int state)
    {
        // An undo or redo that takes objects off the page clears the marks that name them, as
        // 删除 does (EditActions.deleteSelection), so no later transform takes a removed point.
        SketchPanel active = id == 18 || id == 19 ? SketchPanel.getActivePanel() : null;
        // gone starts as the selection before the command. Once the base handler has run, it loses
        // every object that is still selected, so what is left is what the undo or redo took away.
        // For example, {A, B, C} before and {A, C} after leaves {B}. When no panel is active, or
        // the id is not 18 or 19, gone stays empty.
        List<ISketchObj> gone = new ArrayList<ISketchObj>();
        if (active != null && active.getController().getDocument().getSelection() != null) {
            gone.addAll(active.getController().getDocument().getSelection());
        }
        // The base service runs first for every id, so the cases below add to its handling rather
        // than replace it, and the after-selection is read only once it has finished.
        super.handle(id, code, comp, index, state);
        if (active != null && active.getController().getDocument().getSelection() != null) {
            gone.removeAll(active.getController().getDocument().getSelection());
        }
        if (active != null) {
            // clearReferences gets the list even when it is empty, for example after an undo that
            // only added objects to the selection or when the selection was null on the first
            // read.
            active.getController().getDragState().clearReferences(gone);
        }
        // Any non-zero state counts as on; only id 63 and the ids from 66 to 74 (73 excluded) use
        // this value below.
        boolean isToggle = (state != 0);
        switch (id) {
            case 63:
                // The on/off state is passed to ErrorHandler under the option key -10.
                ErrorHandler.setOption(-10, isToggle);
                break;
            case 61:
                // One index drives the brand option, the style, the colour palette stored in
                // AppContext under 0, 3, 2, and the notifier option together; the button state for
                // id 61 is updated last to match.
                Branding.applyOption(index);
                Theme.loadStyle(index);
                AppContext.put(0, 3, 2, ColorPalette.fromIndex(index));
                EventNotifier.applyOption(index);
                ButtonRegistry.updateState(id, index);
                break;
            case 66:
            case 67:
            case 68:
            case 69:
            case 70:
            case 71:
            case 72:
            case 74:
                // For indexes 41 and 43 the state argument is ignored and the current selected
                // flag is flipped, so a selected 41 becomes unselected whatever state says. Other
                // indexes take isToggle as given.
                if (index == 41 || index == 43) {
                    isToggle = !ControlSystem.commands.isSelected(index);
                }
                ControlSystem.commands.setSelected(index, isToggle);
                // The button is updated with the same value that was written to the command set,
                // which keeps the two in step.
                ButtonRegistry.updateState(id, index, isToggle);
                break;
            case 85:
                // The options dialog is built with the main frame as owner, and the instance is
                // not kept here.
                new OptionsDialog(ControlSystem.getMainFrame(), true);
                break;

            default:
                break;
        }
    }

    /**
     * Acts on the active panel's selection for the sketch command ids and reports whether the id
     * was taken. It returns false when no panel is active, for ids it does not know, when the
     * label command finds nothing selected, or when a rotate, scale or reflect check fails. Every
     * case that ends with break refreshes the controller and returns true, so 28720 counts as
     * handled even though it does nothing.
     */
    @Override
    public boolean tryHandle(int id, int code, MenuItemButton comp,int index, int state)
    {
        SketchPanel panel = SketchPanel.getActivePanel();
        if(panel == null)
        {
            return false;
        }
        
        SketchController controller = panel.getController();
        EditContext ctx = controller.getDocument();
        switch (id) {
        case 76: // 显示状态行
            StatusBar s = controller.getPageInfo();
            if (s != null && null != s) {
                // The status line's visibility is flipped; nothing happens when the controller has
                // no page info.
                if (s.isVisible()) {
                    s.setVisible(false);
                } else {
                    s.setVisible(true);
                }
            }
            break;
        case 28684: // 组合
            // act, objlist and shape are declared in this case but stay in scope for the whole
            // switch, as do later locals such as selobjlist, nObjs, mctrls, isOpened and dialog.
            // Later cases reuse them and assign each one before reading it.
            SelectionAction act = null;
            List objlist = null;
            StyledObject obj = null;
            StyledObject shape = null;
            // Index 0 clears the current model. Indexes 1, 2 and 3 each pair a frame builder with
            // a style id: axis frame with 524292, default frame with 524290, and axis frame with
            // parameter with 524291. Any other index does nothing except fire the event below.
            if (index == 0) {
                ctx.clearCurrentModel();
            } else if (index == 1) {
                obj = ctx.getCurrentModel();
                if (obj == null)
                {
                    // With no current model, a new frame is built to fit the visible editor
                    // bounds. Its shapes become one undo entry whose before set is the current
                    // selection and whose after set is null.
                    Rectangle r = panel.getEditorPane().getVisibleBounds();
                    objlist = ShapeBuilder.createAxisFrame(ctx, null, r.width,
                            r.height);
                    act = new SelectionAction(controller,controller.toObjects(controller
                            .getElements()), null);
                    for (int i = 0, c = objlist.size(); i < c; i++) {
                        shape = (StyledObject) objlist.get(i);
                        // Only shapes that are not hidden get a WrapShapeAction, so hidden shapes
                        // from the builder are left out of the entry's edits.
                        if (shape.isHidden()) {
                            continue;
                        }
                        act.addEdit(new WrapShapeAction(
                                0,
                                panel.getViewState(), shape.getObjectId()));
                    }
                    // The action is handed to the document under the name describeCommand(0), and
                    // only after all its edits have been added.
                    controller.getDocument().setNameFor(act,
                            SketchUtils.describeCommand(0));
                } else {
                    // When the current model already has this style, a locked model only drops the
                    // model selection and an unlocked one is left alone. A model of any other
                    // style is switched to 524292 through setLineType.
                    if (obj.getStyleId() == 524292) {
                        if (obj.isLocked()) // 对象被锁
                        {
                            controller.getDocument().clearModelSelection();
                        }
                    } else {
                        SketchActions
                                .setLineType(obj, 524292, ctx);
                    }
                }
            } else if (index == 2) {
                obj = ctx.getCurrentModel();
                if (obj == null)
                {
                    Rectangle r = panel.getEditorPane().getVisibleBounds();
                    objlist = ShapeBuilder.createDefaultFrame(ctx, null, r.width,
                            r.height);
                    act = new SelectionAction(controller,controller.toObjects(controller
                            .getElements()), null);
                    for (int i = 0, c = objlist.size(); i < c; i++) {
                        shape = (StyledObject) objlist.get(i);
                        if (shape.isHidden()) {
                            continue;
                        }
                        act.addEdit(new WrapShapeAction(
                                0,
                                panel.getViewState(), shape.getObjectId()));
                    }
                    controller.getDocument().setNameFor(act,
                            SketchUtils.describeCommand(0));
                } else {
                    // Same rule as index 1, here with style 524290 and the default frame.
                    if (obj.getStyleId() == 524290) {
                        if (obj.isLocked()) // 对象被锁
                        {
                            controller.getDocument().clearModelSelection();
                        }
                    } else {
                        SketchActions
                                .setLineType(obj, 524290, ctx);
                    }
                }
            } else if (index == 3) {
                obj = ctx.getCurrentModel();
                if (obj == null)
                {
                    Rectangle r = panel.getEditorPane().getVisibleBounds();
                    objlist = ShapeBuilder.createAxisFrameWithParam(ctx, null, r.width,
                            r.height);
                    act = new SelectionAction(controller,controller.toObjects(controller
                            .getElements()), null);
                    for (int i = 0, c = objlist.size(); i < c; i++) {
                        shape = (StyledObject) objlist.get(i);
                        if (shape.isHidden()) {
                            continue;
                        }
                        act.addEdit(new WrapShapeAction(
                                0,
                                panel.getViewState(), shape.getObjectId()));
                    }
                    controller.getDocument().setNameFor(act,
                            SketchUtils.describeCommand(0));
                } else {
                    // Same rule again, with style 524291 and the frame built with a parameter.
                    if (obj.getStyleId() == 524291) {
                        if (obj.isLocked()) // 对象被锁
                        {
                            controller.getDocument().clearModelSelection();
                        }
                    } else {
                        SketchActions
                                .setLineType(obj, 524291, ctx);
                    }
                }
            }
            // Event 16 is fired for every index of this command, including 0 and any index that
            // matches no branch.
            controller.fireEvent(this, 16);
            break;
        case 28685: // 锁定对象
            // The before set is the selected objects, and only the unlocked ones go into mobjlist.
            // When all are locked, mobjlist stays null and that null is what
            // ToggleVisibilityAction receives.
            List selobjlist = controller.toObjects(controller.getElements());
            if (selobjlist != null && selobjlist.size() > 0) {
                List mobjlist = null;
                StyledObject lobj = null;
                for (int i = 0, c = selobjlist.size(); i < c; i++) {
                    lobj = (StyledObject) selobjlist.get(i);
                    if (!lobj.isLocked()) {
                        if (mobjlist == null) {
                            mobjlist = new ArrayList();
                        }
                        mobjlist.add(lobj);
                    }
                }
                act = new SelectionAction(controller,controller.toObjects(controller
                        .getElements()), null);
                act.addEdit(new ToggleVisibilityAction(mobjlist,
                        controller));
                controller.getDocument().setNameFor(act,
                        SketchUtils.describeCommand(3));
            }
            // The flag is applied with false to the selected controllers even when nothing is
            // selected and no undo entry was made; the unlock command below applies true to all
            // controllers.
            ShapeBuilder.toggleSelectionFlag(controller, controller
                    .getElements(), false, controller.getDocument());
            break;
        case 28686: // 解锁所有对象
            // Unlock-all scans every controller, not only the selection, and collects just the
            // shapes that the flag below brings back: the hidden ones, but the style-7 shapes.
            selobjlist = controller.toObjects(controller.getAllElements());
            // mobjlist is passed both as the after set and to ToggleVisibilityAction, and the
            // entry is named describeCommand(2). If no shape passes the test, both receive null.
            if (selobjlist != null && selobjlist.size() > 0) {
                List mobjlist = null;
                StyledObject lobj = null;
                for (int i = 0, c = selobjlist.size(); i < c; i++) {
                    lobj = (StyledObject) selobjlist.get(i);
                    if (lobj.isVisible() && lobj.getStyleId() != 7) {
                        if (mobjlist == null) {
                            mobjlist = new ArrayList();
                        }
                        mobjlist.add(lobj);
                    }
                }
                act = new SelectionAction(controller,controller.toObjects(controller
                        .getElements()), mobjlist);
                act.addEdit(new ToggleVisibilityAction(mobjlist,
                        panel.getController()));
                controller.getDocument().setNameFor(act,
                        SketchUtils.describeCommand(2));
            }
            // The flag is set to true on all controllers whether or not any shape was collected.
            ShapeBuilder.toggleSelectionFlag(controller,controller.getAllElements(), true,
                    controller.getDocument());
            break;
        case 28687: // 显示或隐藏标签
            selobjlist = controller.toObjects(controller.getElements());
            if (selobjlist != null && selobjlist.size() > 0) {
                // The selection serves as both the before and after set; each shape's snapshot
                // takes its label back on undo.
                act = new SelectionAction(controller,selobjlist, selobjlist);
                boolean hasDependent = false;
                for (int i = 0, c = selobjlist.size(); i < c; i++) {
                    shape = (StyledObject) selobjlist.get(i);
                    act.addEdit(new DuplicateShapeAction(ctx, shape));
                    // One shape whose label is not shown is enough to show them all (undo label 2)
                    // instead of hiding them (3).
                    if (shape.isShadowEnabled()) {
                        hasDependent = true;
                    }
                }
                // 显示或隐藏所选对象的标签
                ShapeBuilder.updateListLabels(selobjlist, controller, hasDependent);
                ctx.setNameFor(act,
                        SketchUtils.describeCommand(hasDependent ? 2 : 3));
            }
            break;
        case 28688: // 标签
            selobjlist = controller.toObjects(controller.getElements());
            // One selected shape opens the property dialog on its label tab; the label dialog
            // below, for several shapes, opens only when more are selected.
            if (selobjlist.size() <= 1) {
                // With no selected controllers the command is declined with false. Otherwise only
                // the first controller's model is edited.
                if (controller.getElements() == null || controller.getElements().size() <= 0) {
                    return false;
                }
                // 获取编辑属性对象
                StyledObject model = ((ShapeController) controller.getElements().get(0)).getModel();
                // extractProperties reads the model into an EditorState with a null second
                // argument. handleDialogResult, for dlgid 256, casts its source back to
                // EditorState and applies it to the first selected shape.
                EditorState val = EditActions.extractProperties(model, null);
                // 判断当前是否有模态对话框打开
                boolean isOpened = (controller.getPopup() instanceof PropertyDialog);
                if (!isOpened) {
                    PropertyDialog dialog = new PropertyDialog(
                            ControlSystem.getMainFrame(), val, false,
                            256, this, controller, false);
                    dialog.selectLabelTab(1);
                    // The dialog is stored as the controller's popup: the same slot the isOpened
                    // test reads, and the one handleDialogResult clears on cancel.
                    controller.setPopup(dialog);
                    dialog.show();
                }
                // The dialog is not modal and its OK applies to the selected shape, so the
                // selection is kept, not cleared as after the other commands.
                return true;
            }
            boolean isOpened = (controller.getPopup() instanceof LabelDialog);
            if (!isOpened) {
                // 显示命名对话框
                LabelSettings settings = new LabelSettings();
                // showAll starts as true. For each new label, handleDialogResult later sets the
                // shadow flag to the opposite of this value.
                settings.setShowAll(true);
                // The proposed text comes from the first selected shape only. handleDialogResult
                // later derives one name per selected controller from it with generateNames.
                settings.setLabelText(SketchActions.getLabel(
                		controller.getDocument().getPaintStyle(),
                        (StyledObject) selobjlist.get(0), false));
                // Id 257, with this handler as listener, matches the label branch of
                // handleDialogResult.
                BaseDialog dialog = new LabelDialog(
                        ControlSystem.getMainFrame(), settings, true,
                        257, this);
                controller.setPopup(dialog);
                dialog.show();
            }
            break;
        case 28689:
            // The pressed state of the 28689 command's own button decides whether the selected
            // objects' points are locked or freed, so the same id works as a toggle.
            boolean ispress = CharObjectRegistry.isActive(
            		28689);
            ShapeBuilder.lockPoints(controller.toObjects(controller
                    .getElements()), ispress);
            break;
        case 28690:
            controller.getEditor().getUi().refreshView();
            break;
        case 28691:
            ElementAnimator mh = controller.getMoveHandler();
            // One id both starts and stops motion: a running animator stops all of it, while an
            // idle one takes the current selection with true.
            if (mh.isRunning()) {
                mh.stopAll();
            } else {
                mh.refreshSelection(controller.getElements(), true);
            }
            break;
        case 28692:
            mh = controller.getMoveHandler();
            // The selected objects' motion turns back (pauseElements reverses their speed); this
            // is ignored unless the animator is running, so it never begins an animation.
            if (mh.isRunning()) {
                mh.pauseElements(controller.getElements());
            }
            break;
        case 28693:
            // createSelectionCommand may return null, and then no dialog opens; otherwise the
            // dialog lists the objects of the returned cursor.
            ObjectCursor ep = ToolMenuManager.getInstance()
                    .createSelectionCommand();
            if (ep != null) {
                BaseDialog dialog = new ScriptViewDialog(
                        ControlSystem.getMainFrame(), ToolMenuManager
                                .getInstance(), ep.getObjects());
                controller.setPopup(dialog);
                dialog.show();
            }
            break;
        case 28694: // 显示控制点
            // With no focus element the animator's panel is shown instead of the selection being
            // refreshed.
            if (controller.getFocusElement() == null) {
                controller.getMoveHandler().showPanel();
            } else {
                controller.getMoveHandler().refreshSelection(controller.getElements(), true);
            }
            break;
        case 28695:
            selobjlist = controller.toObjects(controller.getElements());
            // This is the construct pattern that this case shares with the cases up to 28709. The
            // builder gets the selected objects and returns the new ones. A non-empty result
            // becomes one undo entry, whose before set is the selection read again at that point
            // and whose after set is the new objects, and the new objects are then selected. A
            // null or empty result leaves the selection and the undo history as they were.
            List nObjs = ShapeBuilder.convertSelected(controller,
                    selobjlist);
            if (nObjs != null && nObjs.size() > 0) {
                act = new SelectionAction(controller,controller.toObjects(controller
                        .getElements()), nObjs);
                // Only shapes whose isRotated is false get a WrapShapeAction, but every new shape,
                // skipped or not, is selected by reselect below.
                for (int i = 0, c = nObjs.size(); i < c; i++) {
                    shape = (StyledObject) nObjs.get(i);
                    // 过滤隐藏对象
                    if (shape.isRotated()) {
                        continue;
                    }
                    act.addEdit(new WrapShapeAction(
                            0,
                            panel.getViewState(), shape.getObjectId()));
                }
                controller.getDocument().setNameFor(act,
                        SketchUtils.describeCommand(0));
                // reselect runs after setNameFor, so the before set taken when the action was made
                // still holds the old selection.
                SketchActions
                        .reselect(controller, controller
                                .toElements(nObjs));
            }
            break;
        case 28696:
            selobjlist = controller.toObjects(controller.getElements());
            // Same construct pattern, with buildPathGroups as the builder.
            nObjs = ShapeBuilder.buildPathGroups(controller, selobjlist);
            if (nObjs != null && nObjs.size() > 0) {
                act = new SelectionAction(controller,controller.toObjects(controller
                        .getElements()), nObjs);
                for (int i = 0, c = nObjs.size(); i < c; i++) {
                    shape = (StyledObject) nObjs.get(i);
                    // 过滤隐藏对象
                    if (shape.isRotated()) {
                        continue;
                    }
                    act.addEdit(new WrapShapeAction(
                            0,
                            panel.getViewState(), shape.getObjectId()));
                }
                controller.getDocument().setNameFor(act,
                        SketchUtils.describeCommand(0));
                SketchActions
                        .reselect(controller, controller
                                .toElements(nObjs));
            }
            break;
        case 28697:
            selobjlist = controller.toObjects(controller.getElements());
            // Same construct pattern, with buildPairConnectors as the builder.
            nObjs = ShapeBuilder.buildPairConnectors(controller, selobjlist);
            if (nObjs != null && nObjs.size() > 0) {
                act = new SelectionAction(controller,controller.toObjects(controller
                        .getElements()), nObjs);
                for (int i = 0, c = nObjs.size(); i < c; i++) {
                    shape = (StyledObject) nObjs.get(i);
                    // 过滤隐藏对象
                    if (shape.isRotated()) {
                        continue;
                    }
                    act.addEdit(new WrapShapeAction(
                            0,
                            panel.getViewState(), shape.getObjectId()));
                }
                controller.getDocument().setNameFor(act,
                        SketchUtils.describeCommand(0));
                SketchActions
                        .reselect(controller, controller
                                .toElements(nObjs));
            }
            break;
        case 28698:
            selobjlist = controller.toObjects(controller.getElements());
            // Same construct pattern, with buildCurvePoints as the builder.
            nObjs = ShapeBuilder.buildCurvePoints(controller, selobjlist);
            if (nObjs != null && nObjs.size() > 0) {
                shape = null;
                act = new SelectionAction(controller,controller.toObjects(controller
                        .getElements()), nObjs);
                for (int i = 0, c = nObjs.size(); i < c; i++) {
                    shape = (StyledObject) nObjs.get(i);
                    // 过滤隐藏对象
                    if (shape.isRotated()) {
                        continue;
                    }
                    act.addEdit(new WrapShapeAction(
                            0,
                            panel.getViewState(), shape.getObjectId()));
                }
                controller.getDocument().setNameFor(act,
                        SketchUtils.describeCommand(0));
                SketchActions
                        .reselect(controller, controller
                                .toElements(nObjs));
            }
            break;
        case 28699:
            // Index 0 selects buildClosedLoops and index 1 selects buildLoops131072. Any other
            // value, negative ones included, selects buildLoops196608; the rest of the case is the
            // construct pattern.
            if (index == 0) {
                nObjs = ShapeBuilder.buildClosedLoops(controller, controller
                        .toObjects(controller.getElements()));
            } else if (index == 1) {
                nObjs = ShapeBuilder.buildLoops131072(controller, controller
                        .toObjects(controller.getElements()));
            } else {
                nObjs = ShapeBuilder.buildLoops196608(controller,
                        controller.toObjects(controller.getElements()));
            }
            if (nObjs != null && nObjs.size() > 0) {
                shape = null;
                act = new SelectionAction(controller,controller.toObjects(controller
                        .getElements()), nObjs);
                for (int i = 0, c = nObjs.size(); i < c; i++) {
                    shape = (StyledObject) nObjs.get(i);
                    // 过滤隐藏对象
                    if (shape.isRotated()) {
                        continue;
                    }
                    act.addEdit(new WrapShapeAction(
                            0,
                            panel.getViewState(), shape.getObjectId()));
                }
                controller.getDocument().setNameFor(act,
                        SketchUtils.describeCommand(0));
                SketchActions
                        .reselect(controller, controller
                                .toElements(nObjs));
            }
            break;
        case 28700:
            selobjlist = controller.toObjects(controller.getElements());
            // combinePointsWithLines196609 here and combinePointsWithLines196610 in the next case
            // differ only in the builder; the rest repeats the construct pattern.
            nObjs = ShapeBuilder.combinePointsWithLines196609(controller, selobjlist);
            if (nObjs != null && nObjs.size() > 0) {
                act = new SelectionAction(controller,controller.toObjects(controller
                        .getElements()), nObjs);
                for (int i = 0, c = nObjs.size(); i < c; i++) {
                    shape = (StyledObject) nObjs.get(i);
                    // 过滤隐藏对象
                    if (shape.isRotated()) {
                        continue;
                    }
                    act.addEdit(new WrapShapeAction(
                            0,
                            panel.getViewState(), shape.getObjectId()));
                }
                controller.getDocument().setNameFor(act,
                        SketchUtils.describeCommand(0));
                SketchActions
                        .reselect(controller, controller
                                .toElements(nObjs));
            }
            break;
        case 28701:
            selobjlist = controller.toObjects(controller.getElements());
            nObjs = ShapeBuilder.combinePointsWithLines196610(controller, selobjlist);
            if (nObjs != null && nObjs.size() > 0) {
                act = new SelectionAction(controller,controller.toObjects(controller
                        .getElements()), nObjs);
                for (int i = 0, c = nObjs.size(); i < c; i++) {
                    shape = (StyledObject) nObjs.get(i);
                    // 过滤隐藏对象
                    if (shape.isRotated()) {
                        continue;
                    }
                    act.addEdit(new WrapShapeAction(
                            0,
                            panel.getViewState(), shape.getObjectId()));
                }
                controller.getDocument().setNameFor(act,
                        SketchUtils.describeCommand(0));
                SketchActions
                        .reselect(controller, controller
                                .toElements(nObjs));
            }
            break;
        case 28702:
            // Here the selection is read only inside the builder call, so no selobjlist is kept
            // for this case.
            nObjs = ShapeBuilder.buildCircleOrLine(controller, controller
                    .toObjects(controller.getElements()));
            if (nObjs != null && nObjs.size() > 0) {
                act = new SelectionAction(controller,controller.toObjects(controller
                        .getElements()), nObjs);
                for (int i = 0, c = nObjs.size(); i < c; i++) {
                    shape = (StyledObject) nObjs.get(i);
                    // 过滤隐藏对象
                    if (shape.isRotated()) {
                        continue;
                    }
                    act.addEdit(new WrapShapeAction(
                            0,
                            panel.getViewState(), shape.getObjectId()));
                }
                controller.getDocument().setNameFor(act,
                        SketchUtils.describeCommand(0));
                SketchActions
                        .reselect(controller, controller
                                .toElements(nObjs));
            }
            break;
        case 28703:
            selobjlist = controller.toObjects(controller.getElements());
            nObjs = ShapeBuilder.buildCompositeShapes(controller, selobjlist);
            if (nObjs != null && nObjs.size() > 0) {
                act = new SelectionAction(controller,controller.toObjects(controller
                        .getElements()), nObjs);
                for (int i = 0, c = nObjs.size(); i < c; i++) {
                    shape = (StyledObject) nObjs.get(i);
                    // 过滤隐藏对象
                    if (shape.isRotated()) {
                        continue;
                    }
                    act.addEdit(new WrapShapeAction(
                            0,
                            panel.getViewState(), shape.getObjectId()));
                }
                controller.getDocument().setNameFor(act,
                        SketchUtils.describeCommand(0));
                SketchActions
                        .reselect(controller, controller
                                .toElements(nObjs));
            }
            break;
        case 28704:
            selobjlist = controller.toObjects(controller.getElements());
            nObjs = ShapeBuilder.buildShape262147(controller, selobjlist);
            if (nObjs != null && nObjs.size() > 0) {
                act = new SelectionAction(controller,controller.toObjects(controller
                        .getElements()), nObjs);
                for (int i = 0, c = nObjs.size(); i < c; i++) {
                    shape = (StyledObject) nObjs.get(i);
                    // 过滤隐藏对象
                    if (shape.isRotated()) {
                        continue;
                    }
                    act.addEdit(new WrapShapeAction(
                            0,
                            panel.getViewState(), shape.getObjectId()));
                }
                controller.getDocument().setNameFor(act,
                        SketchUtils.describeCommand(0));
                SketchActions
                        .reselect(controller, controller
                                .toElements(nObjs));
            }
            break;
        case 28705:
            selobjlist = controller.toObjects(controller.getElements());
            nObjs = ShapeBuilder.buildSymbolCombos(controller, selobjlist);
            if (nObjs != null && nObjs.size() > 0) {
                act = new SelectionAction(controller,controller.toObjects(controller
                        .getElements()), nObjs);
                for (int i = 0, c = nObjs.size(); i < c; i++) {
                    shape = (StyledObject) nObjs.get(i);
                    // 过滤隐藏对象
                    if (shape.isRotated()) {
                        continue;
                    }
                    act.addEdit(new WrapShapeAction(
                            0,
                            panel.getViewState(), shape.getObjectId()));
                }
                controller.getDocument().setNameFor(act,
                        SketchUtils.describeCommand(0));
                SketchActions
                        .reselect(controller, controller
                                .toElements(nObjs));
            }
            break;
        case 28706:
            selobjlist = controller.toObjects(controller.getElements());
            nObjs = ShapeBuilder.buildShape720898(controller, selobjlist);
            if (nObjs != null && nObjs.size() > 0) {
                act = new SelectionAction(controller,controller.toObjects(controller
                        .getElements()), nObjs);
                for (int i = 0, c = nObjs.size(); i < c; i++) {
                    shape = (StyledObject) nObjs.get(i);
                    // 过滤隐藏对象
                    if (shape.isRotated()) {
                        continue;
                    }
                    act.addEdit(new WrapShapeAction(
                            0,
                            panel.getViewState(), shape.getObjectId()));
                }
                controller.getDocument().setNameFor(act,
                        SketchUtils.describeCommand(0));
                SketchActions
                        .reselect(controller, controller
                                .toElements(nObjs));
            }
            break;
        case 28707:
        case 28708:
            // selobjlist holds the selected controllers, not their models. It is converted for the
            // builder and for the before set, and it is used as it is by the fallback below.
            selobjlist = controller.getElements();
            // 28707 uses buildRoundShape and 28708 uses buildTypeGroups; everything after this
            // point is shared.
            if (id == 28707) {
                nObjs = ShapeBuilder.buildRoundShape(controller,
                        controller.toObjects(selobjlist));
            } else {
                nObjs = ShapeBuilder.buildTypeGroups(controller,
                        controller.toObjects(selobjlist));
            }
            if (nObjs != null && nObjs.size() > 0) {
                act = new SelectionAction(controller,controller.toObjects(selobjlist),
                        nObjs);
                for (int i = 0, c = nObjs.size(); i < c; i++) {
                    shape = (StyledObject) nObjs.get(i);
                    // 过滤隐藏对象
                    if (shape.isRotated()) {
                        continue;
                    }
                    act.addEdit(new WrapShapeAction(
                            0,
                            panel.getViewState(), shape.getObjectId()));
                }
                controller.getDocument().setNameFor(act,
                        SketchUtils.describeCommand(0));
                SketchActions
                        .reselect(controller, controller
                                .toElements(nObjs));
            } else {// 没有生成新对象时，对选中对象中的字块对象进入文本编辑
                int size = selobjlist == null ? 0 : selobjlist.size();
                // The selection is cleared once, just before the first child on layer 5 is found,
                // and each such child is then attached, so several can end up selected. For
                // example, two selected models with child layers [5, 2] and [5] clear the
                // selection once and attach two controllers. With no layer-5 child, the selection
                // is not touched.
                boolean isSetCursor = true;
                for (int i = 0; i < size; i++) {
                    StyledObject mod = ((ShapeController
                            ) selobjlist.get(i)).getModel();
                    List tmplist = mod.getChildren();
                    int tsize = tmplist == null ? 0 : tmplist.size();
                    for (int ii = 0; ii < tsize; ii++) {
                        StyledObject tmpmod = (StyledObject) tmplist.get(ii);
                        // 判断需要处理的是字块对象
                        if (tmpmod.getLayerIndex() == 5) {
                            if (isSetCursor) {
                                isSetCursor = false;
                                controller.clearSelection();
                            }
                            controller.attachControllerWithFlag(controller
                                    .wrapNode(tmpmod), false);
                        }
                    }
                }
            }
            break;
        case 28709:
            // The orthogonal frame is sized to the visible editor bounds, as the frames of 28684
            // are, and then follows the construct pattern.
            Rectangle rect = panel.getEditorPane().getVisibleBounds();
            selobjlist = controller.toObjects(controller.getElements());
            nObjs = ShapeBuilder.buildOrthogonalFrame(controller, selobjlist, rect.width,
                    rect.height);
            if (nObjs != null && nObjs.size() > 0) {
                act = new SelectionAction(controller,controller.toObjects(controller
                        .getElements()), nObjs);
                for (int i = 0, c = nObjs.size(); i < c; i++) {
                    shape = (StyledObject) nObjs.get(i);
                    // 过滤隐藏对象
                    if (shape.isRotated()) {
                        continue;
                    }
                    act.addEdit(new WrapShapeAction(
                            0,
                            panel.getViewState(), shape.getObjectId()));
                }
                controller.getDocument().setNameFor(act,
                        SketchUtils.describeCommand(0));
                SketchActions
                        .reselect(controller, controller
                                .toElements(nObjs));
            }
            break;
        case 28710:
            // Cases 28710 to 28715 hand the drag state and the selected controllers to
            // ShapeBuilder and make no undo entry here; only the refresh after the switch follows.
            ShapeBuilder.alignToCenter(controller.getDragState(),
                    controller.getElements(), controller);
            break;
        case 28711:
            ShapeBuilder.alignToMirror(controller.getDragState(), controller
                    .getElements(), controller);
            break;
        case 28712:
            ShapeBuilder.appendToSelection(controller.getDragState(), controller
                    .getElements(), controller);
            break;
        case 28713:
            ShapeBuilder.handleDrawSelection(controller.getDragState(), controller
                    .getElements(), controller);
            break;
        case 28714:
            ShapeBuilder.setConnectionPoints(controller.getDragState(), controller
                    .getElements(), controller);
            break;
        case 28715:
            ShapeBuilder.updateSelectionState(controller.getDragState(), controller
                    .getElements(), controller);
            break;
        case 28716: // 平移
            // An open translate dialog ends the case early, but through break, so the view is
            // still refreshed and true returned.
            isOpened = (controller.getPopup() instanceof TranslateDialog);
            if (isOpened) {
                break;
            }
            // The grid settings object is taken from the controller and changed in place, so its
            // flags are brought in line with the current drag state before the dialog reads them.
            RotateOptions info = controller.getGridSettings();
            info.setPage(controller.getDragState());
            // The selection state is moved only between 1 and -1 to match the page. With no
            // candidates, 1 becomes -1; with candidates, -1 becomes 1. Any other value, such as 0,
            // is kept.
            if (info.getPage().getCandidates() == null) {
                if (info.getSelectionState() == 1) {
                    info.setSelectionState(-1);
                }
            } else {
                if (info.getSelectionState() == -1) {
                    info.setSelectionState(1);
                }
            }
            shape = info.getPage()
                    .getLastShape();
            StyledObject dsh = info
                    .getPage().getDragShape();
            // The selected and hit indexes follow the same 1 and -1 rule, keyed to whether the
            // page has a last shape or a drag shape.
            if (shape == null && dsh == null) {
                if (info.getSelectedIndex() == 1) {
                    info.setSelectedIndex(-1);
                }
                if (info.getHitIndex() == 1) {
                    info.setHitIndex(-1);
                }
            } else {
                if (info.getSelectedIndex() == -1) {
                    info.setSelectedIndex(1);
                }
                if (info.getHitIndex() == -1) {
                    info.setHitIndex(1);
                }
            }
            // 标记的向量不完整时退回默认坐标方式
            if ((info.getPage().getAnchor() == null || info.getPage()
                    .getFocus() == null)
                    && info.getMode() == 2) {
                // Both anchor and focus are set to null here, not only the one that was missing.
                info.setMode(0);
                info.getPage().setAnchor(null);
                info.getPage().setFocus(null);
            }
            BaseDialog dialog = new TranslateDialog(
                    ControlSystem.getMainFrame(), info, false,
                    285, this, controller);
            // The dialog is built first. The preview copies are then made from the selected
            // objects with copyWithFlagA; the copies become the source objects and the selected
            // originals the targets.
            objlist = controller.toObjects(controller.getElements());
            List mctrls = ShapeBuilder.copyWithFlagA(panel
                    .getViewState(), objlist, info);
            // 设置参照点坐标
            info.setSourceObjects(mctrls);
            info.setTargetObjects(objlist);
            controller.setPopup(dialog);
            // Results come back as dlgid 285. State 0 commits the copies found in the view state,
            // and state 1 or 2 removes them.
            dialog.show();
            break;
        case 28717: // 旋转
            EditState estate = controller.getDragState();
            mctrls = controller.getElements();
            // Only when no primary mark exists is one sought with addAnchorPoints(controller, 0,
            // null). The self-reference check then applies only when exactly one controller is
            // selected and its model is that primary. A primary set beforehand skips both steps.
            if (estate.getPrimary() == null) {
                FormulaUtil.addAnchorPoints(controller, 0, null);
                if (mctrls != null && mctrls.size() == 1) {
                    if (estate.getPrimary() == ((ShapeController
                            ) mctrls.get(0)).getModel()) {
                        Dialogs.showMessageDialog("\u53ea\u6709\u9009\u62e9\u4e86\u6807\u8bb0\u7684\u4e2d\u5fc3\u3002\u4e2d\u5fc3\u4e0d\u80fd\u53c2\u7167\u81ea\u5df1\u65cb\u8f6c\u6216\u8005\u7f29\u653e\u3002");
                        // Returning false skips the refresh after the switch and opens no dialog.
                        return false;
                    }
                }
            }
            RotateState rtate = controller.getRulerSettings();
            rtate.setPage(estate);
            // The selection state is moved between 1 and -1 as in translate. The angle is taken
            // from the drag state's snap angle every time, even when a rotate dialog is already
            // open.
            if (rtate.getPage().getCandidates() == null
                    && rtate.getSelectionState() == 1) {
                rtate.setSelectionState(-1);
            } else if (rtate.getPage().getCandidates() != null
                    && rtate.getSelectionState() == -1) {
                rtate.setSelectionState(1);
            }
            rtate.setAngle(estate.getSnapAngle());
            isOpened = (controller.getPopup() instanceof RotateDialog);
            if (!isOpened) {
                dialog = new RotateDialog(ControlSystem.getMainFrame(),
                        rtate, false, 286, this,
                        controller);
                objlist = controller.toObjects(controller.getElements());
                // copyWithFlagB makes the preview copies from the view state, while
                // handleDialogResult for 286 reads the committed nodes from the document.
                mctrls = ShapeBuilder.copyWithFlagB(panel.getViewState(), objlist,
                        rtate);
                // 设置参照点坐标
                rtate.setSourceObjects(mctrls);
                rtate.setTargetObjects(objlist);
                controller.setPopup(dialog);
                dialog.show();
            }
            break;
        case 28718: // 缩放
            estate = controller.getDragState();
            mctrls = controller.getElements();
            // Same primary check as rotate; a failure shows the message and returns false without
            // a refresh.
            if (estate.getPrimary() == null) {
                FormulaUtil.addAnchorPoints(controller, 0,
                        null);
                if (mctrls != null && mctrls.size() == 1) {
                    if (estate.getPrimary() == ((ShapeController
                            ) mctrls.get(0)).getModel()) {
                        Dialogs.showMessageDialog("\u53ea\u6709\u9009\u62e9\u4e86\u6807\u8bb0\u7684\u4e2d\u5fc3\u3002\u4e2d\u5fc3\u4e0d\u80fd\u53c2\u7167\u81ea\u5df1\u65cb\u8f6c\u6216\u8005\u7f29\u653e\u3002");
                        return false;
                    }
                }
            }
            TransformState rotate = controller.getGuideSettings();
            rotate.setSelection(estate);
            // Mode -1 is forced when there is no source shape and the excluded list is absent or
            // not exactly three long. Otherwise -1 becomes 1 and any other mode is kept. For
            // example, a null source with two excluded gives -1, while three excluded with mode -1
            // gives 1.
            if (estate.getSourceShape() == null
                    && (estate.getExcluded() == null || (estate
                            .getExcluded().size() != 3))) {
                rotate.setMode(-1);
            } else {
                if (rotate.getMode() == -1) {
                    rotate.setMode(1);
                }
            }
            isOpened = (controller.getPopup() instanceof ScaleDialog);
            if (!isOpened) {
                ScaleDialog dilg = new ScaleDialog(
                        ControlSystem.getMainFrame(), rotate, false,
                        287, this, controller);
                objlist = controller.toObjects(controller.getElements());
                // Unlike translate and rotate, the scale copies are made against the document, not
                // the view state.
                mctrls = ShapeBuilder.copyWithFlagD(controller
                        .getDocument(), objlist, rotate);
                // 设置参照点坐标
                rotate.setShapes(mctrls);
                rotate.setOriginalShapes(objlist);
                // The scale dialog shows itself when it is made, so no show() follows here.
                controller.setPopup(dilg);
            }
            break;
        case 28719: // 反射
            estate = controller.getDragState();
            mctrls = controller.getElements();
            // Reflection needs a secondary mark, which is sought with addAnchorPoints(controller,
            // 1, null) when it is missing. If it is still missing, or it is the only selected
            // object, a message is shown and false is returned.
            if (estate.getSecondary() == null) {
                FormulaUtil.addAnchorPoints(controller, 1,
                        null);
                if (estate.getSecondary() == null) {
                    Dialogs.showMessageDialog("\u60a8\u5fc5\u987b\u5728\u53cd\u5c04\u5bf9\u8c61\u524d\u6784\u9020\u5e76\u6807\u8bb0\u4e00\u4e2a\u5bf9\u79f0\u8f74\uff08\u76f4\u7ebf\u3001\u5c04\u7ebf\u6216\u8005\u7ebf\u6bb5\uff09\u3002");
                    return false;
                }
                if (mctrls != null && mctrls.size() == 1) {
                    if (estate.getSecondary() == ((ShapeController
                            ) mctrls.get(0)).getModel()) {
                        Dialogs.showMessageDialog("\u53ea\u6709\u9009\u62e9\u4e86\u6807\u8bb0\u7684\u955c\u9762\u3002\u955c\u9762\u4e0d\u80fd\u901a\u8fc7\u81ea\u5df1\u53cd\u5c04\u81ea\u5df1\u3002");
                        return false;
                    }
                }
            }
            // 过滤选择对象，去除镜面对象
            List itemlist = new ArrayList();
            // The comparison is by identity against the secondary model, and every other selected
            // controller is kept in its original order.
            for (int i = 0; i < mctrls.size(); i++) {
                ShapeController c = (ShapeController) mctrls
                        .get(i);
                if (c.getModel() != estate.getSecondary()) {
                    itemlist.add(c);
                }
            }
            // copyWithFlagC makes the copies from the kept objects using the drag state. Unlike
            // the construct cases, shapes are left out of the undo edits here by isHidden.
            nObjs = ShapeBuilder.copyWithFlagC(panel.getViewState(), controller
                    .toObjects(itemlist), controller.getDragState());
            if (nObjs != null && nObjs.size() > 0) {
                act = new SelectionAction(controller,controller.toObjects(controller
                        .getElements()), nObjs);
                for (int i = 0, c = nObjs.size(); i < c; i++) {
                    shape = (StyledObject) nObjs.get(i);
                    // 过滤隐藏对象
                    if (shape.isHidden()) {
                        continue;
                    }
                    act.addEdit(new WrapShapeAction(
                            0,
                            panel.getViewState(), shape.getObjectId()));
                }
                controller.getDocument().setNameFor(act,
                        SketchUtils.describeCommand(0));
                SketchActions
                        .reselect(controller, controller
                                .toElements(nObjs));
            }
            // These three lines run whether or not copies were made. The selection is replaced by
            // the new objects, and the view is refreshed here and again after the switch.
            controller.clearSelection();
            controller.setElements(controller.toElements(nObjs),false);
            controller.refresh();
            break;
        case 28720:
            break;
        default:
            return false;
        }

        controller.refresh();
        return true;
    }

    /**
     * Takes back a dialog's result by its id: state 1 or 2 closes any of them, and state 0
     * commits. Boolean true is returned on the close path and null everywhere else, including when
     * no panel is active.
     */
    public Object handleDialogResult(Object source, int dlgid, int state)
	 {// 取回绘图控制类
	     SketchPanel panel = SketchPanel.getActivePanel();
	     if(panel == null)
	     {
	    	 return null;
	     }
	     
         SketchController controller = panel.getController();
        SelectionAction selact = null;
        StyledObject obj = null;
        if (state == 1 || state == 2) {
            // 对话框取消时移除预览对象
            if (dlgid == 285 || dlgid == 286 || dlgid == 287) {
                List objcts = SketchUtils
                        .getSelectedNodes(panel.getViewState());
                for (int i = 0, c = objcts.size(); i < c; i++) {
                    obj = (StyledObject) objcts.get(i);
                    panel.getViewState().removeEdit(obj);
                    obj.getPaintStyle()
                            .removeFromPath(obj.getPathIndex(),
                                    obj.getObjectId(), null);
                    obj.release();
                }
                controller.refresh();
            }
            // The popup slot is cleared only on this path, for every dialog id, which lets the
            // isOpened tests in tryHandle open a new dialog later.
            controller.setPopup(null);
            return true;
        }
        // From here on, state is never 1 or 2, because that path has already returned.
        if (dlgid == 285) { // 平移对话框
            List objlist = SketchUtils
                    .getSelectedNodes(panel.getViewState());
            switch (state) {
            case 0:
                // State 0 keeps the preview copies. Each one is unfrozen, hidden ones included,
                // and the rest get a WrapShapeAction in one entry whose after set is the copies.
                // setElements sits outside the check, so it also runs for an empty list.
                if (objlist != null && objlist.size() > 0) {
                    selact = new SelectionAction(controller,controller.toObjects(controller
                            .getElements()), objlist);
                    for (int i = 0, c = objlist.size(); i < c; i++) {
                        obj = (StyledObject) objlist.get(i);
                        obj.setFrozen(false);
                        if (obj.isHidden()) {
                            continue;
                        }
                        selact.addEdit(new WrapShapeAction(
                                0,
                                panel.getViewState(), obj.getObjectId()));
                    }
                    controller.getDocument().setNameFor(selact,
                            SketchUtils.describeCommand(0));
                    SketchActions.reselect(controller, controller
                            .toElements(objlist));
                }
                controller.setElements(controller.toElements(objlist),false);
                break;
            case 1:
                for (int i = 0, c = objlist.size(); i < c; i++) {
                    obj = (StyledObject) objlist.get(i);
                    panel.getViewState().removeEdit(obj);
                    obj.getPaintStyle().removeFromPath(obj.getPathIndex(),
                            obj.getObjectId(), null);
                    obj.release();
                }
                break;
            }
            controller.refresh();
        } else if (dlgid == 286) { // 旋转对话框
            RotateState info = controller.getRulerSettings();
            // On state 0, the RotateState's centre object, when there is one, is removed and
            // released first, before the document's nodes are read below.
            if (state == 0 && info != null
                    && info.getCenterObject() != null) {
                obj = info.getCenterObject();
                panel.getViewState().removeEdit(obj);
                obj.getPaintStyle().removeFromPath(obj.getPathIndex(),
                        obj.getObjectId(), null);
                obj.release();
            }
            // Rotate and scale read the nodes from the document, while translate reads them from
            // the view state; the close path above reads the view state for all three.
            List objlist = SketchUtils
                    .getSelectedNodes(controller.getDocument());
            switch (state) {
            case 0:
                if (objlist != null && objlist.size() > 0) {
                    selact = new SelectionAction(controller,controller.toObjects(controller
                            .getElements()), objlist);
                    for (int i = 0, c = objlist.size(); i < c; i++) {
                        obj = (StyledObject) objlist.get(i);
                        obj.setFrozen(false);
                        if (obj.isHidden()) {
                            continue;
                        }
                        selact.addEdit(new WrapShapeAction(
                                0,
                                panel.getViewState(), obj.getObjectId()));
                    }
                    controller.getDocument().setNameFor(selact,
                            SketchUtils.describeCommand(0));
                    SketchActions.reselect(controller, controller
                            .toElements(objlist));
                }
                // Unlike translate, the selection is cleared before the copies are set as the new
                // selection.
                controller.clearSelection();
                controller.setElements(controller.toElements(objlist),false);
                break;
            case 1:
                for (int i = 0, c = objlist.size(); i < c; i++) {
                    obj = (StyledObject) objlist.get(i);
                    panel.getViewState().removeEdit(obj);
                    obj.getPaintStyle().removeFromPath(obj.getPathIndex(),
                            obj.getObjectId(), null);
                    obj.release();
                }
                break;
            }
            controller.refresh();
        } else if (dlgid == 287) { // 缩放对话框
            TransformState info = controller.getGuideSettings();
            // Scale does the same with the TransformState's active shape before reading the
            // document's nodes.
            if (state == 0 && info != null
                    && info.getActiveShape() != null) {
                obj = info.getActiveShape();
                panel.getViewState().removeEdit(obj);
                obj.getPaintStyle().removeFromPath(obj.getPathIndex(),
                        obj.getObjectId(), null);
                obj.release();
            }
            List objlist = SketchUtils
                    .getSelectedNodes(controller.getDocument());
            switch (state) {
            case 0:
                if (objlist != null && objlist.size() > 0) {
                    selact = new SelectionAction(controller,controller.toObjects(controller
                            .getElements()), objlist);
                    for (int i = 0, c = objlist.size(); i < c; i++) {
                        obj = (StyledObject) objlist.get(i);
                        obj.setFrozen(false);
                        if (obj.isHidden()) {
                            continue;
                        }
                        selact.addEdit(new WrapShapeAction(
                                0,
                                panel.getViewState(), obj.getObjectId()));
                    }
                    controller.getDocument().setNameFor(selact,
                            SketchUtils.describeCommand(0));
                    SketchActions.reselect(controller, controller
                            .toElements(objlist));
                }
                controller.clearSelection();
                controller.setElements(controller.toElements(objlist),false);
                break;
            default:
                for (int i = 0, c = objlist.size(); i < c; i++) {
                    obj = (StyledObject) objlist.get(i);
                    panel.getViewState().removeEdit(obj);
                    obj.getPaintStyle().removeFromPath(obj.getPathIndex(),
                            obj.getObjectId(), null);
                    obj.release();
                }
                break;
            }
            controller.refresh();
        } else if (dlgid == 257 && state == 0) { // 标签对话框
            LabelSettings data = (LabelSettings) source;
            List items = controller.getElements();
            int size = items.size();
            StyledObject object = null;
            ObjectName pdt = null;
            // generateNames turns the entered text into one name per selected controller, indexed
            // by the controller's position in getElements; a null entry leaves that shape
            // unchanged.
            String[] nams = SketchActions.generateNames(data
                    .getLabelText(), size);
            ShapeController ctrl = null;
            EditContext ctx = controller.getDocument();
            for (int i = 0; i < size; i++) {
                if (nams[i] == null) {
                    continue;
                }
                ctrl = (ShapeController) items.get(i);
                object = ctrl.getModel();
                pdt = object.getFillColorRef();
                // A shape that already has a name reference gets the new characters written into
                // that reference, which is then set back on the shape. A shape without one gets a
                // new text edit instead.
                if (pdt != null) {
                    pdt.setChars(nams[i].toCharArray());
                    object.setFillColorRef(pdt);
                } else {// 没有名称数据时创建标签
                    // Offsets and miter are chosen by kind, checked in this order: primitive gets
                    // 0.25, 0.25; anchor kind gets 0.5, 0.5 with miter 0.5; conic kind gets 0.5,
                    // 0.5 with miter 0.125; draw-point kind gets 0.25, 0.25. A type that matches
                    // none of them gets no text edit.
                    int type = object.getStyleId();
                    if (SketchUtils.isPrimitiveType(type)) {
                        ctx.createTextEdit(object, nams[i]
                                .toCharArray(), 0.25, 0.25, false);
                    } else if (SketchUtils.isAnchorKind(type)) {
                        ctx.createTextEdit(object, nams[i]
                                .toCharArray(), 0.5, 0.5, false);
                        object.setMiterValue(0.5f);
                    } else if (SketchUtils.isConicKind(type)) {
                        ctx.createTextEdit(object, nams[i]
                                .toCharArray(), 0.5, 0.5, false);
                        object.setMiterValue(0.125f);
                    } else if (SketchUtils.isDrawPointKind(type)) {
                        ctx.createTextEdit(object, nams[i]
                                .toCharArray(), 0.25, 0.25, false);
                    }
                    // The shadow flag is set for every shape without a name reference, even when
                    // no kind matched, and is the opposite of showAll; the dialog starts with
                    // showAll true, which gives false.
                    object.setShadowEnabled(!data
                            .isShowAll());
                }
            }
            controller.refresh();
        }

        // This is a separate if, not part of the chain above. dlgid 256 matches none of those
        // branches, so only this block acts on it.
        if (dlgid == 256 && state == 0) { // 属性对话框
            EditorState val = (EditorState) source;
            StyledObject shape = null;
            if (controller.getElements() != null
                    && controller.getElements().size() > 0) {
                // Only the first selected controller's model is edited. If nothing is selected,
                // shape stays null and is still passed on.
                shape = ((ShapeController) controller
                        .getElements().get(0))
                        .getModel();
            }
            selact = new SelectionAction(controller,controller.toObjects(controller
                    .getElements()), null);
            // The removed record and the DuplicateShapeAction are made from the shape before
            // applyProperties writes the dialog values into it, and the entry is named
            // describeCommand(6).
            selact.recordRemoved(shape);
            selact.addEdit(new DuplicateShapeAction(panel.getViewState(), shape));
            EditActions.applyProperties(shape, val);
            controller.getDocument().setNameFor(selact,
                    SketchUtils.describeCommand(6));
        }
        // The commit paths all return null; callers get true only from the close path.
        return null;
    }

}
