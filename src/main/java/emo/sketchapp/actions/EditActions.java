/*
 * Runs the sketch editor's edit commands for the active panel: cut, copy, paste, delete, select by
 * kind, moving the selection to children, building operation shapes and opening property dialogs.
 * tryHandle maps numeric command ids to helpers. Each mutation is wrapped in a SelectionAction or
 * CompoundEditAction and named on the document, so one command becomes one grouped edit.
 * extractProperties copies a shape's fields into an EditorState for a dialog, and applyProperties
 * writes the edited state back, chosen by layer index and style id. This object is passed to the
 * dialogs as their callback, so handleDialogResult receives the dialog type ids used when they
 * were created. State is shared through SketchPanel.getActivePanel, ControlSystem.getActiveView,
 * the controller's popup slot, and the static Environment and SelectionHolder.
 */
package emo.sketchapp.actions;

import com.evermoresw.plugins.ShapeContent;

import emo.draw.util.ColorResolver;
import emo.office.control.SelectionHolder;
import emo.fonts.ElementStyle;
import emo.ebeans.BaseDialog;
import emo.ebeans.MenuItemButton;
import emo.graphics.arrow.InteractionGuard;
import emo.graphics.arrow.ViewHolder;
import emo.graphics.objects.DrawingObject;
import emo.doc.AttrStore;
import emo.api.view.SelectionModel;
import emo.doc.undo.CompoundEditAction;
import emo.link.ClipBoard;
import emo.link.ClipItem;
import emo.link.clip.ClipboardLock;
import emo.link.attr.HyperlinkAttribute;
import emo.sketchapp.animation.PropertyDialog;
import emo.sketchapp.model.attribute.BorderSettings;
import emo.sketchapp.model.attribute.CanvasSettings;
import emo.sketchapp.model.attribute.DisplayState;
import emo.sketchapp.model.attribute.EditorState;
import emo.sketchapp.model.attribute.GridSettings;
import emo.sketchapp.model.attribute.ItemState;
import emo.sketchapp.model.attribute.LineInfo;
import emo.sketchapp.model.attribute.ProjectSettings;
import emo.sketchapp.model.attribute.ToolFlags;
import emo.sketchapp.model.attribute.ToolState;
import emo.sketchapp.model.attribute.TransformState;
import emo.sketchapp.model.attribute.AnimationEntry;
import emo.sketchapp.model.attribute.AnimationList;
import emo.sketchapp.model.attribute.ViewOptions;
import emo.sketchapp.dialog.ParamEditDialog;
import emo.sketchapp.dialog.ParamAttributes;
import emo.sketchapp.dialog.FormulaData;
import emo.sketchapp.dialog.FormulaInputDialog;
import emo.sketchapp.editor.IntPoint;
import emo.sketchapp.editor.SketchActions;
import emo.sketchapp.editor.ShapeBuilder;
import emo.sketchapp.editor.SketchController;
import emo.sketchapp.SketchPanel;
import emo.sketchapp.measure.FormulaUtil;
import emo.sketchapp.edit.action.WrapShapeAction;
import emo.sketchapp.edit.action.DuplicateShapeAction;
import emo.sketchapp.edit.action.SelectionAction;
import emo.sketchapp.geoobj.AnimationUtil;
import emo.sketchapp.geoobj.SketchUtils;
import emo.sketchapp.editor2.StyledObject;
import emo.system.ControlSystem;
import emo.system.ButtonRegistry;
import emo.system.actions.DispatchBase;
import emo.runtime.config.env.Environment;
import emo.common.data.ObjectName;
import emo.common.event.listener.FontChangeListener;
import emo.text.control.DocumentContext;
import emo.text.model.ArrayUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

/**
 * 草图编辑操作控制器，提供剪切、复制、删除、粘贴、组合等编辑命令。
 */
public class EditActions extends DispatchBase implements FontChangeListener {

    /**
     * Returns the active panel's view-state selection model, or null when no sketch panel is
     * active, so callers of the dispatch base must accept a null result.
     */
    @Override
    public SelectionModel getSelectionModel() {
        SketchPanel panel = SketchPanel.getActivePanel();
        return panel != null ? panel.getViewState().getSelectionModel() : null;
    }

    /**
     * 删除所有被选中的形状。
     */
    public static void deleteSelection() {
        // Deletion follows one of two paths. A non-zero selection mode on the active view means
        // the selection is inside drawing objects (text or embedded content), and mode 0 means
        // sketch elements are selected and are removed as an undoable group.
        SketchPanel panel = SketchPanel.getActivePanel();
        if (panel == null)
            return;

        SketchController controller = panel.getController();

        // Selection mode 0 is the sketch-element path handled by the else-if below; any other mode
        // works on the view's drawing objects instead of on controller elements.
        if (ControlSystem.getActiveView().getSelectionMode() != 0) {
            // When Environment.mode is 1, an active id is set and the SelectionHolder is editing,
            // the holder deletes its own selection and nothing else in this method runs.
            if ((Environment.mode == 1) &&
                    (Environment.activeId != -1) &&
                    SelectionHolder.getInstance().isEditing()) {
                SelectionHolder.getInstance().deleteSelected();
                return;
            }

            ViewHolder view = ControlSystem.getActiveView();
            if (view == null)
                return;

            int selType = view.getSelectionMode();
            // Mode 1 deletes text. The filtered selection is searched for a text context, and only
            // when one is found is its text deleted and the objects deselected; otherwise nothing
            // changes.
            if (selType == 1) {
                DrawingObject[] objects = InteractionGuard.filterSelection(view.getSelectedObjects());
                // The check on objects[0] skips arrays whose first slot is empty, as well as a
                // null result from the filter.
                if (objects != null && objects[0] != null) {
                    DocumentContext textCtx = ColorResolver.findTextContext(objects);
                    if (textCtx != null) {
                        textCtx.getHandler().deleteText(textCtx);
                        view.deselect(objects);
                    }
                }
            } else if (selType == 4) {
                // Mode 4 clears the content of the first selected object only; non-zero modes
                // other than 1 and 4 fall through and do nothing.
                view.getSelectedObjects()[0].getContent().clearContent();
            }
        } else if (ControlSystem.getActiveView().getSelectionMode() == 0) {
            // The outer compound first takes a view snapshot and then the selection action, so
            // both are grouped into one named edit.
            CompoundEditAction compound = new CompoundEditAction();
            List nodes = controller.getElements();
            compound.addEdit(panel.getEditorPane().getViewHolder().snapshot(false));
            // The SelectionAction is built from the current selection before anything is removed,
            // so it records what was selected. It is created even when nothing is selected, and
            // then ends up empty inside the compound.
            CompoundEditAction selAction = new SelectionAction(controller,
                    controller.toObjects(nodes), null);
            // With a null or empty element list, no removal happens, but the compound is still
            // ended and named below.
            if (nodes != null && nodes.size() > 0) {
                List objs = controller.toObjects(nodes);
                // The anchor node found for the selected objects is appended so that it is removed
                // together with them.
                StyledObject anchor = SketchUtils.findAnchorNode(objs);
                if (anchor != null)
                    objs.add(anchor);

                // The true flag makes collectNestedChildren expand the objects into their nested
                // children, so the removal covers whole subtrees and not only the top-level
                // shapes.
                List children = SketchUtils.collectNestedChildren(objs, new ArrayList(), true);
                selAction.addEdit(panel.getViewState().createRemoveEdit(children));

                // must delete it from all of cooperate objects.
                controller.getSnapHandler().removeStatesIn(children);
                // The move handler and drag state are also cleared of the removed shapes, so that
                // neither keeps a reference to a shape that is no longer in the view.
                controller.getMoveHandler().removeObjects(children);
                controller.getDragState().clearReferences(children);
                panel.getViewState().createRemoveEdit(children);

                // The controller is refreshed before the repaint so that the editor draws the
                // state without the removed shapes.
                controller.refresh();
                controller.repaintEditor();
            }
            // The inner selection action is ended before it is added, and the outer compound is
            // ended last, which keeps the nesting order of the group.
            selAction.end();
            compound.addEdit(selAction);
            compound.end();
            // The compound is named with a fixed label so that the group appears as a single entry
            // wherever document edits are listed.
            controller.getDocument().setNameFor(compound, "\u6e05\u9664");
        }
    }


    /**
     * Returns true when cmd is a command handled here, after repainting the editor, and false for
     * unknown ids so that other dispatchers can handle them. It also returns false when no panel
     * is active, and for command 28683 when nothing is selected, in both cases without a repaint.
     */
    @Override
    public boolean tryHandle(int cmd, int menuId, MenuItemButton button, int arg, int extra) {
        SketchPanel panel = SketchPanel.getActivePanel();
        if (panel == null)
            return false;

        SketchController controller = panel.getController();

        switch (cmd) {
            // Command 37 is accepted with no action, so it still triggers the repaint and returns
            // true.
            case 37:
                break;
            case 28682:
                editObjectProperties(controller);
                break;
            case 22:
                // Passing -1 makes pasteClip take clip index 0.
                pasteClip(-1);
                break;
            case 38:
            case 28805:
                deleteSelection();
                break;
            case 40: {
                // The interaction state packs two values: the x position holds the tool kind, and
                // the y position holds a bit mask that is used when the kind is 2.
                IntPoint toolState = controller.getInteractionManager().getState();
                int kind = toolState.getXPos();
                if (kind == 2) {
                    int mask = toolState.getYPos();
                    int kindIndex = -1;
                    // Each single-bit mask from 131072 (bit 17) to 2097152 (bit 21) maps to a kind
                    // index from 0 to 4; for example, 524288 gives index 2. Any other mask,
                    // including a mix of bits, selects nothing, and the case still breaks.
                    switch (mask) {
                        case 131072:
                            kindIndex = 0;
                            break;
                        case 262144:
                            kindIndex = 1;
                            break;
                        case 524288:
                            kindIndex = 2;
                            break;
                        case 1048576:
                            kindIndex = 3;
                            break;
                        case 2097152:
                            kindIndex = 4;
                            break;
                        default:
                            break;
                    }
                    if (kindIndex != -1) {
                        controller.selectByType(kindIndex);
                    }
                    break;
                }
                // Tool kind 1 with modifiers 524288 selects every kind by passing -1. Any other
                // tool state falls through to clearing the selection.
                if (kind == 1 && controller.getInteractionManager().getCurrentTool().getModifiers() == 524288) {
                    controller.selectByType(-1);
                    break;
                }
                controller.clearElements();
                break;
            }
            case 20:
                cutSelection();
                break;
            // Command 339 pastes the clip at index arg, and command 338 pastes every clip on the
            // clipboard.
            case 339:
                pasteClip(arg);
                break;
            case 338:
                pasteAllClips();
                break;
            case 21: {
                // Copy runs unless arg is 3, in which case the command is consumed without
                // copying.
                if (arg != 3)
                    copySelection();
                else
                    doNothing();
                break;
            }
            case 28680:
                SketchActions.combineSelection(null, controller);
                break;
            // Replaces the selection with the children gathered from the selected objects. When
            // nothing is gathered, the current selection is kept unchanged.
            case 28672: {
                List list = controller.getElements();
                List arr = new ArrayList();
                SketchUtils.gatherChildren(controller.toObjects(list), arr);
                if (arr.size() > 0) {
                    controller.refresh();
                    controller.setElements(controller.toElements(arr), false);
                }
                break;
            }
            // Works like 28672 but gathers sub-items instead of children, again keeping the
            // selection when the result is empty.
            case 28673: {
                List list2 = controller.getElements();
                List arr2 = new ArrayList();
                SketchUtils.gatherSubItems(controller.toObjects(list2), arr2);
                if (arr2.size() > 0) {
                    controller.refresh();
                    controller.setElements(controller.toElements(arr2), false);
                }
                break;
            }
            case 28674: {
                // Builds operation shape type 0 from the current selection with no parameters. The
                // wrap action is added, and the group named, only when the resulting shape is not
                // rotated.
                StyledObject wrapped = ShapeBuilder.createOperationShape(panel.getViewState(), controller, 0, null);
                CompoundEditAction ac = new SelectionAction(controller, controller.toObjects(controller.getElements()), null);
                if (!wrapped.isRotated()) {
                    WrapShapeAction wAction = new WrapShapeAction(0, panel.getViewState(), wrapped.getCurveMode());
                    ac.addEdit(wAction);
                    controller.getDocument().setNameFor(ac, SketchUtils.describeCommand(0));
                }
                break;
            }
            case 28679:
            case 28678:
            case 28677:
            case 28676: {
                // Each of the four commands picks a shape type and a dialog type: 28676 keeps the
                // defaults (2, 268), 28677 gives (3, 270), 28678 gives (4, 271) and 28679 gives
                // (5, 273). The dialog type is the event id that handleDialogResult later receives
                // for that dialog.
                EditorState param = new EditorState();
                int ptype = 2;
                int dtype = 268;
                switch (cmd) {
                    case 28679:
                        ptype = 5;
                        dtype = 273;
                        break;
                    case 28678:
                        ptype = 4;
                        dtype = 271;
                        break;
                    case 28677:
                        // With more than one element selected, the fill-state index is reset to 0
                        // before the shape is built.
                        if (controller.getElements().size() > 1) {
                            param.getFillState().setIndex(0);
                        }
                        ptype = 3;
                        dtype = 270;
                        break;
                }
                StyledObject mplex = ShapeBuilder.createOperationShape(panel.getViewState(), controller, ptype, param);
                // The preview shape stays frozen while the dialog is open; the confirm branches in
                // handleDialogResult unfreeze it, and the cancel path releases it.
                mplex.setFrozen(true);
                panel.getViewState().setHandler(AnimationUtil.obtain(mplex, 1));
                // The new shape's current values are copied into the same EditorState, so the
                // dialog opens showing them.
                extractProperties(mplex, param);
                controller.refresh();
                controller.attachControllerWithFlag(controller.wrapNode(mplex), false);
                // The preview shape is stored in the state, and handleDialogResult retrieves it
                // through getClipboardShape when the dialog confirms.
                param.setClipboardShape(mplex);
                controller.repaintEditor();
                PropertyDialog popup = new PropertyDialog(ControlSystem.getMainFrame(), param, true, dtype, this, controller, false);
                popup.show();
                break;
            }
            case 28675: {
                List sel = controller.getElements();
                EditorState param3 = new EditorState();
                // Returns early, still repainting, when the selection is empty or its first entry
                // is null.
                if (sel == null || sel.size() <= 0 || sel.get(0) == null)
                    break;

                // An animation list is built only when the fresh state has no entries yet. Each
                // entry describes one root shape of the selection, and its values become the
                // defaults the dialog shows.
                AnimationList info = param3.getAnimations();
                emo.sketchapp.editor2.SketchController node2 = null;
                List rootsx = new ArrayList();
                if (info.getAnimationInfos() == null) {
                    Vector newInfo = new Vector();
                    int i;
                    // Each selected node whose model is a selectable root is kept. A node of style
                    // 1 is first replaced by copies until its model's index reaches 0. contains()
                    // keeps each root model only once, even if several selected nodes lead to the
                    // same root.
                    for (i = 0; i < sel.size(); i++) {
                        node2 = (emo.sketchapp.editor2.SketchController) sel.get(i);
                        if (emo.sketchapp.anim.SketchUtils.isSelectableRoot(node2.getModel())) {
                            StyledObject shape = node2.getModel();
                            if (shape.getStyleId() == 1) {
                                // 向上查找到第0层的节点。
                                while (node2.getModel().getIndex() != 0)
                                    node2 = node2.copy();
                            }
                            if (!rootsx.contains(node2.getModel()))
                                rootsx.add(node2.getModel());
                        }
                    }

                    for (i = 0; i < rootsx.size(); i++) {
                        StyledObject sharp = (StyledObject) rootsx.get(i);
                        int type = sharp.getStyleId();
                        // The title is the kind description, "# " and the shape's count. For roots
                        // whose style is not 458752, the type and caption come from the first
                        // child instead, so the entry records the child's type.
                        String titel = SketchUtils.describeKind(type) + "# " + sharp.getCount();
                        String cap = null;
                        if (type != 458752) {
                            type = ((StyledObject) sharp.getChildren().get(0)).getStyleId();
                            cap = SketchUtils.describeKind(type) + "# " + ((StyledObject) sharp.getChildren().get(0)).getCount();
                        }

                        AnimationEntry tabel = new AnimationEntry(-1, type, titel, cap);
                        // Origin kinds get direction 1 and every other kind gets direction 2. The
                        // remaining defaults are not reversed, one repetition and speed 0.33.
                        if (SketchUtils.isOriginKind(type)) {
                            tabel.setDirection(1);
                        } else
                            tabel.setDirection(2);

                        tabel.setReversed(false);
                        tabel.setRepeatCount(1);
                        tabel.setSpeed(0.33f);
                        newInfo.add(tabel);
                    }
                    info.setAnimationInfos(newInfo);
                    param3.setAnimations(info);
                }
                // Operation shape type 1 is built with the prepared animation list, then follows
                // the same freeze, preview and attach steps as the commands above.
                StyledObject model3 = ShapeBuilder.createOperationShape(panel.getViewState(), controller, 1, param3);
                model3.setFrozen(true);
                panel.getViewState().setHandler(AnimationUtil.obtain(model3, 1));

                extractProperties(model3, param3);
                controller.refresh();
                controller.attachControllerWithFlag(controller.wrapNode(model3), false);
                param3.setClipboardShape(model3);
                controller.repaintEditor();
                // Dialog type 263 is the event id whose confirm branch in handleDialogResult
                // unfreezes and applies this shape.
                PropertyDialog popup = new PropertyDialog(ControlSystem.getMainFrame(), param3, true, 263, this, controller, true);
                popup.show();
                break;
            }
            case 28683: {
                // Without a selection the command reports not handled, and no repaint happens.
                if (controller.getElements() == null || controller.getElements().size() <= 0)
                    return false;

                emo.sketchapp.editor2.SketchController node = (emo.sketchapp.editor2.SketchController) controller.getElements().get(0);
                // Mode 0 opens the dialog without storing a pending shape, so event 256 falls back
                // to the first selected element.
                showPropertyDialog(node.getModel(), controller, 0);
                break;
            }
            default:
                return false;
        }

        controller.repaintEditor();
        return true;
    }


    /**
     * 粘贴剪贴板中的所有剪贴片。
     */
    public void pasteAllClips() {
        // Clips are pasted from the last index down to 0, so clip 0 is pasted last; with three
        // clips the order is 2, 1, 0.
        for (int i = ClipBoard.getClipAmount() - 1; i >= 0; i--) {
            pasteClip(i);
        }
    }


    @Override
    protected void onPageChanged(int pageIndex) {
        // Forwards the new page index to the active panel's selection model, and does nothing when
        // no panel is active.
        SketchPanel panel = SketchPanel.getActivePanel();
        if (panel == null)
            return;
        panel.getViewState().getSelectionModel().setCurrentPage(pageIndex);
    }

    @Override
    protected void onPageSelected(int pageIndex) {
        // Forwards the selected page index to the active panel's selection model, with the same
        // no-panel guard.
        SketchPanel panel = SketchPanel.getActivePanel();
        if (panel == null)
            return;
        panel.getViewState().getSelectionModel().setSelectedPage(pageIndex);
    }

    private void cutSelection() {
        SketchPanel panel = SketchPanel.getActivePanel();
        if (panel == null)
            return;

        // A new clip item is filled by the text tool in cut mode (1). The returned list names the
        // elements that are removed from the document below.
        ClipItem item = ClipBoard.createClipItem();
        List list = panel.getController().getTextTool().createClip(1, item);
        ViewHolder viewxx = ControlSystem.getActiveView();

        // The selection action is built from the cut list before removal, so it records what was
        // selected.
        CompoundEditAction ca = new SelectionAction(panel.getController(), list, null);
        if (viewxx != null) {
            // When the active page view has a document context, the cut goes to text and the
            // method returns early: either the SelectionHolder cuts, under the same Environment
            // condition as in deleteSelection, or the context's handler cuts the text. The clip
            // item is then not added.
            if (viewxx.getPageView().getDocumentContext() != null) {
                if ((Environment.mode == 1)
                        && (Environment.activeId != -1)
                        && SelectionHolder.getInstance().isEditing()) {
                    SelectionHolder.getInstance().cutSelected();
                    return;
                }

                DocumentContext textCtx = (DocumentContext) viewxx.getPageView().getDocumentContext();
                textCtx.getHandler().cutText(textCtx);
                return;
            } else {
                DrawingObject[] objects = viewxx.getSelectedObjects();

                if (objects != null) {
                    // A single selected object whose embedded content has a type above 10000 and
                    // is being edited receives command 20 directly, and no sketch cut takes place.
                    if (objects.length == 1 &&
                            objects[0].getContent() != null &&
                            objects[0].getContent().getContentType() > 10000 &&
                            objects[0].getContent().isEditing()) {
                        ((ShapeContent) objects[0].getContent()).doAction(20);
                        return;
                    }

                    // The copier writes the selected drawing objects into the same clip item in
                    // cut mode, and its edit joins the selection action.
                    ca.addEdit(panel.getEditorPane().getHandler().getCopier().copySelection(1, item));
                }
            }
        }

        // The clip is marked as not pasteable as a link, added to the clipboard, and the clipboard
        // busy flag is cleared.
        item.setCanPasteLink(false);
        ClipBoard.addClip(item);
        ClipboardLock.setBusy(false);

        // The cut elements are removed from the document and the move handler, and the animation
        // handler is reset from the removed list.
        if (list != null) {
            // remove selected objects.
            ca.addEdit(panel.getController().getDocument().createRemoveEdit(list));
            panel.getController().getMoveHandler().removeObjects(list);
            panel.getController().getDocument().createRemoveEdit(list);
            panel.getController().getDocument().setHandler(AnimationUtil.obtainFromList(list, -1));
        }
        // The view snapshot is added last and the group is then ended, so it follows the removal
        // edits.
        ca.addEdit(viewxx.snapshot(true));
        ca.end();

        // The cut group is named with a fixed label.
        panel.getController().getDocument().setNameFor(ca, "\u526a\u5207");
        // Enables buttons 22 and 24 now that the clipboard holds a clip; 22 is also the paste
        // command id in tryHandle. The busy flag is cleared a second time here.
        ButtonRegistry.setEnabled2(22, true);
        ButtonRegistry.setEnabled2(24, true);
        ClipboardLock.setBusy(false);
    }

    /**
     * 复制选中的对象到剪贴板。
     */
    private void copySelection() {
        // Under the same Environment and SelectionHolder condition used by delete and cut, the
        // holder handles the command and returns before any clip is created.
        if ((Environment.mode == 1)
                && (Environment.activeId != -1)
                && SelectionHolder.getInstance().isEditing()) {
            SelectionHolder.getInstance().cutSelected();
            return;
        }

        SketchPanel panel = SketchPanel.getActivePanel();
        ClipItem item = ClipBoard.createClipItem();
        // The text tool fills the clip in copy mode (0) only when the controller has an element
        // list.
        if (panel.getController().getElements() != null) {
            panel.getController().getTextTool().createClip(0, item);
        }

        ViewHolder viewx = ControlSystem.getActiveView();
        if (viewx != null) {
            DrawingObject[] objects = viewx.getSelectedObjects();
            // A single embedded content with a type above 10000 that is being edited receives
            // command 21 directly and ends the copy.
            if (objects != null &&
                    objects.length == 1 &&
                    objects[0].getContent() != null &&
                    objects[0].getContent().getContentType() > 10000 &&
                    objects[0].getContent().isEditing()) {
                ((ShapeContent) objects[0].getContent()).doAction(21);
                return;
            }

            // Selected drawing objects are copied into the same clip item in copy mode, before the
            // text-context check below.
            panel.getEditorPane().getHandler().getCopier().copySelection(0, item);

            if (viewx.getPageView().getDocumentContext() != null) {
                // With an active id the text path goes to cutSelected. Otherwise it calls
                // copyText on the context, and the clip is not added.
                if ((Environment.activeId != -1)) {
                    SelectionHolder.getInstance().cutSelected();
                    return;
                }

                DocumentContext textCtx = (DocumentContext) viewx.getPageView().getDocumentContext();
                textCtx.getHandler().copyText(textCtx);
                return;
            }
        }
        // The item's roots are set from its own roots before the clip is added. A null active view
        // skips straight to here.
        item.setRoots(item.getRoots());
        ClipBoard.addClip(item);
        // Enables button 22 so that the paste command becomes available.
        ButtonRegistry.setEnabled2(22, true);
    }


    /**
     * 从剪贴板中粘贴第cIdx个剪贴片。如果cIdx为-1，取第一个剪贴片。
     *
     * @param cIdx int
     */
    private void pasteClip(int cIdx) {
        // Index -1 stands for the first clip, so both -1 and 0 paste clip 0.
        int clipIdx = cIdx;
        if (clipIdx == -1)
            clipIdx = 0;

        SketchPanel panel = SketchPanel.getActivePanel();
        ClipItem clip = ClipBoard.getClipItem(clipIdx);
        SketchController controller = panel.getController();

        // The selection action records the selection before pasting, and the paste edits are added
        // to it.
        CompoundEditAction ca = new SelectionAction(controller, controller.toObjects(controller.getElements()), null);
        // The grid tool's paste returns an edit group, or null when it has nothing to add. Only a
        // non-null result is recorded, after which the animation handler is reset from the
        // document's new selection.
        CompoundEditAction pasteResult = panel.getController().getGridTool().pasteFromClip(clip);
        if (pasteResult != null) {
            ca.addEdit(pasteResult);
            panel.getController().getDocument().setHandler(AnimationUtil.obtainFromList(panel.getController().getDocument().getSelection(), -1));
        }

        // The selector's tool listener is set to the document before paste is called. The selector
        // then adds its own edits to ca for this clip index.
        panel.getEditorPane().getHandler().getSelector().setToolListener(panel.getController().getDocument());
        panel.getEditorPane().getHandler().getSelector().paste(clip, ca, clipIdx);
        // The group is named only when at least one edit was recorded, so a paste that changes
        // nothing leaves no named entry.
        if (!ca.isEmpty())
            panel.getController().getDocument().setNameFor(ca, "\u7c98\u8d34");
        // The view layout is updated after the paste.
        panel.getController().getEditor().getViewHolder().updateLayout();
    }


    /**
     * 空操作。
     */
    private void doNothing() {
    }


    /**
     * 显示指定形状的属性对话框。
     *
     * @param shape StyledObject
     */
    public void showPropertyDialog(StyledObject shape, SketchController controller, int mode) {
        // Opens the property dialog (type 256) for the shape, unless the controller's popup is
        // already a PropertyDialog, so only one is open at a time. Mode 1 stores the shape as
        // pending, and event 256 then edits that shape instead of the first selected element. The
        // dialog is registered as the popup after show().
        SketchPanel panel = SketchPanel.getActivePanel();
        if (panel == null)
            return;

        SketchController node = panel.getController();
        EditorState param = extractProperties(shape, null);

        if (!(node.getPopup() instanceof PropertyDialog)) {
            if (mode == 1)
                param.setPendingShape(shape);
            BaseDialog popup = new PropertyDialog(ControlSystem.getMainFrame(),
                    param, false, 256, this, controller, false, mode);
            popup.show();
            node.setPopup(popup);
        }
    }


    /**
     * 对话框事件处理方法。
     *
     * @param evtObj  Object
     * @param eventId int
     * @param phase   int
     * @return Object
     */
    @Override
    public Object handleDialogResult(Object evtObj, int eventId, int phase) {
        // Event 43 is ignored and returns null before the active panel is looked up.
        if (eventId == 43) {
            return null;
        }

        SketchPanel panel = SketchPanel.getActivePanel();
        if (panel == null)
            return null;

        EditorState param = null;
        SketchController controller = panel.getController();
        // Phases 1 and 2 skip this block and go to the release code below. Any other phase, in
        // practice 0, applies the dialog's values and returns null from inside the block.
        if (phase != 2 && phase != 1) {
            // Event 277 comes from the parameter dialog. Before the shape changes, the first
            // selected shape is recorded and duplicated into a group named by command description
            // 10, and then the label, value and unit are written to it.
            if (eventId == 277) {
                ParamAttributes info = (ParamAttributes) evtObj;
                StyledObject formula = ((emo.sketchapp.editor2.SketchController) controller.getElements().get(0)).getModel();
                SelectionAction selAction = new SelectionAction(controller, controller.toObjects(controller.getElements()), null);
                selAction.recordRemoved(formula);
                selAction.addEdit(new DuplicateShapeAction(controller.getDocument(), formula));
                controller.getDocument().setNameFor(selAction, SketchUtils.describeCommand(10));
                ObjectName nodeName = formula.getFillColorRef();
                nodeName.setChars(info.getLabel().toCharArray());
                formula.setStrokeColorRef(nodeName);
                formula.setWrapping(true);
                double value = info.getValue();
                int unitType = info.getUnitType();
                // Unit type 1 converts the value with angleToRadiansRaw, unit type 2 converts it
                // from display length into document units, and any other unit stores the value
                // unchanged as the line width.
                if (unitType == 1) {
                    value = FormulaUtil.angleToRadiansRaw(value, controller.getDocument().getPaintStyle());
                } else if (unitType == 2) {
                    value = SketchUtils.toDocumentUnits((float) FormulaUtil.fromDisplayLength(value, controller.getDocument().getPaintStyle()));
                }
                formula.setLineWidth(value);
                // The unit type is kept in the line join, and editObjectProperties reads it back
                // from there the next time the dialog opens.
                formula.setLineJoin(info.getUnitType());
                controller.getDocument().setHandler(AnimationUtil.obtain(formula, 3));
            } else if (eventId != 281 && eventId != 283) {
                if (eventId == 288 && phase == 0) {
                    FormulaData data = (FormulaData) evtObj;
                    StyledObject point = data.getHost();
                    // With a non-empty selection, the host is replaced by the first selected
                    // model. Dependent objects are unpinned and each gets a wrap action under
                    // command description 0, and then the point is recorded in a separate
                    // duplicate group under description 10.
                    if (controller.getElements() != null && controller.getElements().size() > 0) {
                        point = ((emo.sketchapp.editor2.SketchController) controller.getElements().get(0)).getModel();
                        SelectionAction selAction = new SelectionAction(controller, controller.toObjects(controller.getElements()), null);
                        if (data.getObjects() != null) {
                            for (StyledObject dependent : (List<StyledObject>) (List) data.getObjects()) {
                                dependent.setPinned(false);
                                selAction.addEdit(new WrapShapeAction(0, controller.getDocument(), dependent.getCurveMode()));
                            }
                            selAction.recordRemoved(data.getObjects());
                            controller.getDocument().setNameFor(selAction, SketchUtils.describeCommand(0));
                        }
                        SelectionAction dupAction = new SelectionAction(controller, controller.toObjects(controller.getElements()), null);
                        dupAction.recordRemoved(point);
                        dupAction.addEdit(new DuplicateShapeAction(controller.getDocument(), point, point.isPinned()));
                        controller.getDocument().setNameFor(dupAction, SketchUtils.describeCommand(10));
                    }
                    // The dialog's level becomes the point's width value, and the subtitle and
                    // title are stored as font name and text after expandBracketIndices resolves
                    // them against the point.
                    point.setWidthValue(data.getLevel());
                    point.setGroup(true);
                    point.setFontName(ShapeBuilder.expandBracketIndices(data.getSubtitle(), point, true));
                    point.setText(ShapeBuilder.expandBracketIndices(data.getTitle(), point, true));
                    SketchUtils.setRefreshFlags(controller.getDocument().getPaintStyle(), 1);
                    controller.getDocument().setHandler(AnimationUtil.obtain(point, 3));
                    controller.repaintEditor();
                } else {
                    param = (EditorState) evtObj;
                }
            } else {
                FormulaData data = (FormulaData) evtObj;
                StyledObject formula = data.getHost();
                // This selection action starts with no recorded selection. It records the formula
                // as added and its dependents as removed, but only when the dialog supplies
                // dependent objects.
                SelectionAction selAction = new SelectionAction(controller, null, null);
                if (data.getObjects() != null) {
                    for (StyledObject dependent : (List<StyledObject>) (List) data.getObjects()) {
                        dependent.setPinned(false);
                        selAction.addEdit(new WrapShapeAction(0, controller.getDocument(), dependent.getCurveMode()));
                    }
                    selAction.recordAdded(formula);
                    selAction.recordRemoved(data.getObjects());
                    controller.getDocument().setNameFor(selAction, SketchUtils.describeCommand(0));
                }
                SelectionAction dupAction = new SelectionAction(controller, controller.toObjects(controller.getElements()), null);
                dupAction.recordRemoved(formula);
                dupAction.addEdit(new DuplicateShapeAction(controller.getDocument(), formula, formula.isPinned()));
                controller.getDocument().setNameFor(dupAction, SketchUtils.describeCommand(10));
                formula.setGroup(true);
                String expression = ShapeBuilder.expandBracketIndices(data.getTitle(), formula, true);
                SketchUtils.setRefreshFlags(controller.getDocument().getPaintStyle(), 1);
                formula.setText(expression);
                // The subtitle is expanded and stored only when it is non-null and not empty; the
                // refresh flags are set before each text change.
                if (data.getSubtitle() != null && !data.getSubtitle().equals("")) {
                    String subExpression = ShapeBuilder.expandBracketIndices(data.getSubtitle(), formula, true);
                    SketchUtils.setRefreshFlags(controller.getDocument().getPaintStyle(), 1);
                    formula.setFontName(subExpression);
                }
                // The precision is stored as the font size, which is where editObjectProperties
                // reads it from when the dialog reopens.
                formula.setFontSize(data.getPrecision());
                controller.getDocument().setHandler(AnimationUtil.obtain(formula, 3));
            }

            // Confirming dialog 263 or 268 unfreezes the preview shape, applies the properties
            // with keepAnchorMode set, creates its edit, and then records it in a wrap group named
            // by command description 0.
            if (eventId == 263 && phase == 0) {
                StyledObject newShape = param.getClipboardShape();
                newShape.setFrozen(false);
                applyProperties(newShape, param, true);
                controller.getDocument().createEdit(newShape, true);

                SelectionAction selAction = new SelectionAction(controller, controller.toObjects(controller.getElements()), null);
                selAction.recordRemoved(newShape);
                selAction.addEdit(new WrapShapeAction(0, panel.getViewState(), newShape.getCurveMode()));
                controller.getDocument().setNameFor(selAction, SketchUtils.describeCommand(0));
            } else if (eventId == 268 && phase == 0) {
                StyledObject newShape = param.getClipboardShape();
                newShape.setFrozen(false);
                applyProperties(newShape, param, true);
                controller.getDocument().createEdit(newShape, true);

                SelectionAction selAction = new SelectionAction(controller, controller.toObjects(controller.getElements()), null);
                selAction.recordRemoved(newShape);
                selAction.addEdit(new WrapShapeAction(0, panel.getViewState(), newShape.getCurveMode()));
                controller.getDocument().setNameFor(selAction, SketchUtils.describeCommand(0));
            } else if (eventId != 269 && (eventId != 270 || phase != 0)) {
                if (eventId == 271 && phase == 0) {
                    // Dialog 271 creates the edit before applying properties, which is the reverse
                    // of the 263 branch. When the shape is not wrapping afterwards, its stroke
                    // name is set from the shadow state's homepage.
                    StyledObject newxShape = param.getClipboardShape();
                    newxShape.setFrozen(false);
                    controller.getDocument().createEdit(newxShape, true);
                    applyProperties(newxShape, param, true);

                    if (!newxShape.isWrapping()) {
                        ObjectName nodeName = newxShape.getStrokeColorRef();
                        nodeName.setChars(param.getShadowState().getHomepage().toCharArray());
                        newxShape.setStrokeColorRef(nodeName);
                        newxShape.setWrapping(false);
                    }

                    SelectionAction selAction = new SelectionAction(controller, controller.toObjects(controller.getElements()), null);
                    selAction.recordRemoved(newxShape);
                    selAction.addEdit(new WrapShapeAction(0, panel.getViewState(), newxShape.getCurveMode()));
                    controller.getDocument().setNameFor(selAction, SketchUtils.describeCommand(0));
                } else if (eventId == 273 && phase == 0) {
                    // Dialog 273 follows the 271 order of steps, without the homepage step.
                    StyledObject newxShape = param.getClipboardShape();
                    newxShape.setFrozen(false);
                    controller.getDocument().createEdit(newxShape, true);
                    applyProperties(newxShape, param, true);

                    SelectionAction selAction = new SelectionAction(controller, controller.toObjects(controller.getElements()), null);
                    selAction.recordRemoved(newxShape);
                    selAction.addEdit(new WrapShapeAction(0, panel.getViewState(), newxShape.getCurveMode()));
                    controller.getDocument().setNameFor(selAction, SketchUtils.describeCommand(0));
                } else if (eventId == 256 && phase == 0) {
                    // Event 256 edits the pending shape stored by showPropertyDialog, or else the
                    // first selected element. The shape is recorded as removed only when it is
                    // dirty, and then a duplicate action keyed by the lock state is added.
                    StyledObject newShape = param.getPendingShape();
                    if (newShape == null && controller.getElements() != null && controller.getElements().size() > 0) {
                        emo.sketchapp.editor2.SketchController ctrl = (emo.sketchapp.editor2.SketchController) controller.getElements().get(0);
                        newShape = ctrl.getModel();
                    }

                    SelectionAction selAction = new SelectionAction(controller, controller.toObjects(controller.getElements()), null);
                    if (newShape.isDirty())
                        selAction.recordRemoved(newShape);

                    DuplicateShapeAction dupAc = new DuplicateShapeAction(panel.getViewState(), newShape, param.getLockState().isSelected());
                    selAction.addEdit(dupAc);

                    // Measurement kinds are applied with keepAnchorMode true. Every other kind
                    // goes through the two-argument overload, which empties the stroke name when
                    // the lock state has no name.
                    if (newShape != null && SketchUtils.isMeasurementKind(newShape.getStyleId()))
                        applyProperties(newShape, param, true);
                    else applyProperties(newShape, param);

                    // The property change is named with command description 6.
                    controller.getDocument().setNameFor(selAction, SketchUtils.describeCommand(6));
                }
            } else {
                // This branch serves event 269 and event 270 in phase 0 and mirrors the 263 steps.
                StyledObject newShape = param.getClipboardShape();
                newShape.setFrozen(false);
                applyProperties(newShape, param, true);
                controller.getDocument().createEdit(newShape, true);

                SelectionAction selAction = new SelectionAction(controller, controller.toObjects(controller.getElements()), null);
                selAction.recordRemoved(newShape);
                selAction.addEdit(new WrapShapeAction(0, panel.getViewState(), newShape.getCurveMode()));
                controller.getDocument().setNameFor(selAction, SketchUtils.describeCommand(0));
            }

            // free created temporary data.
            if (param != null)
                param.reset();

            return null;
        }

        // In phases 1 and 2, every operation-shape dialog type releases the nodes SketchUtils
        // finds selected in the view state. Each is taken out of the selection, its edit removed,
        // its indices detached from its paint style, and then released. This discards the frozen
        // preview built in tryHandle.
        if (eventId == 263 ||
                eventId == 268 ||
                eventId == 269 ||
                eventId == 270 ||
                eventId == 271 ||
                eventId == 273) {
            List shapes = SketchUtils.getSelectedNodes(panel.getViewState());
            controller.removeAllFromSelection(controller.toElements(shapes));

            for (int i = 0; i < shapes.size(); i++) {
                StyledObject sharp = (StyledObject) shapes.get(i);
                panel.getViewState().removeEdit(sharp);
                sharp.getPaintStyle().detach(sharp.getAnchorIndex(), sharp.getIndexList(), null);
                sharp.release();
            }
        }

        // Formula and point dialogs release the view state's editable nodes the same way. A null
        // list is skipped.
        if (eventId == 281 ||
                eventId == 283 ||
                eventId == 288) {
            List formulas = SketchUtils.getEditableNodes(panel.getViewState());

            if (formulas != null) {
                for (int i = 0; i < formulas.size(); i++) {
                    StyledObject sharp = (StyledObject) formulas.get(i);
                    panel.getViewState().removeEdit(sharp);
                    sharp.getPaintStyle().detach(sharp.getAnchorIndex(), sharp.getIndexList(), null);
                    sharp.release();
                }
            }
        }
        // Clearing the popup lets the next dialog open, since editObjectProperties and
        // showPropertyDialog check the popup's type before creating one. TRUE is returned only on
        // this path.
        controller.setPopup(null);
        controller.repaintEditor();
        return Boolean.TRUE;
    }


    /**
     * 将EditorState中的属性应用到图形对象中。
     *
     * @param shape  StyledObject
     * @param param1 EditorState
     * @return StyledObject
     */
    public static StyledObject applyProperties(StyledObject shape, EditorState param1) {
        // Delegates with keepAnchorMode false, so a lock state without a name empties the shape's
        // stroke name.
        return applyProperties(shape, param1, false);
    }


    /**
     * 将EditorState中的属性应用到图形对象中。
     *
     * @param shape          StyledObject
     * @param param1         EditorState
     * @param keepAnchorMode boolean
     * @return StyledObject
     */
    public static StyledObject applyProperties(StyledObject shape, EditorState param1, boolean keepAnchorMode) {
        // A null shape falls back to the state's pending shape, the one stored by
        // showPropertyDialog in mode 1.
        if (shape == null)
            shape = param1.getPendingShape();
        // When the shape's dirty flag differs from the dialog's closed flag, its visibility is set
        // from the closed flag and it is dropped from the active panel's selection.
        if (shape.isDirty() != param1.getLineInfo().isClosed()) {
            shape.setVisible(param1.getLineInfo().isClosed());
            SketchPanel panel = SketchPanel.getActivePanel();
            if (panel != null)
                panel.getController().removeAllFromSelection(panel.getController().wrapNode(shape));
        }

        // The editable flag maps to the flipped flag, which is the reverse of the copy made in
        // extractProperties.
        shape.setFlipped(param1.getLineInfo().isEditable());

        // A named lock state is written into the stroke name, and wrapping is set, when the shape
        // already wraps or the name differs. Otherwise only style 917508 rewrites the stroke name,
        // using the shadow state's homepage.
        ItemState param = param1.getLockState();
        if (param.getName() != null) {
            ObjectName nodeName = shape.getStrokeColorRef();
            if (shape.isWrapping() || !param.getName().equals(nodeName.getText())) {
                nodeName.setChars(param.getName().toCharArray());
                shape.setStrokeColorRef(nodeName);
                shape.setWrapping(true);
            } else {
                if (shape.getStyleId() == 917508) {
                    nodeName.setChars(param1.getShadowState().getHomepage().toCharArray());
                    shape.setStrokeColorRef(nodeName);
                }
            }

            // When an icon is set, it is loaded and resolved against the shape's attribute store,
            // and the result becomes the stroke name's style.
            ElementStyle srcSymbol = param.getIcon();
            if (srcSymbol != null) // apply symbol name.
            {
                ArrayUtil.ensureLoaded(srcSymbol);
                nodeName.setStyle(ArrayUtil.resolveStyle(srcSymbol, shape.getPaintStyle().getStyleSheet().getAttrStore()));
            }
        } else if (!keepAnchorMode) {
            ObjectName nodeName = shape.getStrokeColorRef();
            if (nodeName != null) {
                nodeName.setChars(new char[0]);
                shape.setStrokeColorRef(nodeName);
            }
        }

        // The shadow flag is the inverse of the visible flag, matching extractProperties, which
        // sets visible to the inverse of isShadowEnabled.
        shape.setShadowEnabled(!param.isVisible());
        shape.setPressed(param.isPressed());
        shape.setReady(param.isReady());

        int ly = shape.getLayerIndex();
        int ven = shape.getStyleId();
        // Layer 10 takes the canvas settings: offsets become spacing, max width becomes
        // orientation, and the initialized and dirty flags become aligned and resizable.
        if (ly == 10) {
            CanvasSettings param4 = param1.getClipState();
            shape.setSpacing(param4.getOffsetX());
            shape.setLetterSpacing(param4.getOffsetY());
            shape.setOrientation(param4.getMaxWidth());
            shape.setAligned(param4.isInitialized());
            shape.setResizable(param4.isDirty());
        }

        // Layer 6 takes its orientation from the hit state's max height and is aligned only when
        // the hit mode is 0, the inverse of extractProperties mapping aligned to mode 0.
        if (ly == 6) {
            ToolState hitProps = param1.getHitState();

            shape.setOrientation(hitProps.getMaxHeight());

            shape.setAligned(hitProps.getMode() == 0);
        }

        // Layers 7 and 17 take the transform state: rotation becomes the font size and the handle
        // index becomes the handle mode.
        if (ly == 7 || ly == 17) {
            TransformState attribs = param1.getTransformState();
            shape.setFontSize(attribs.getRotation());
            // A measurement kind set to handle index 2 that has no fill name gets a text edit with
            // a label from SketchActions, offset 0.25 by 0.25.
            if (SketchUtils.isMeasurementKind(ven) && attribs.getHandleIndex() == 2 && shape.getFillColorRef() == null) {
                SketchPanel panel = SketchPanel.getActivePanel();
                if (panel != null) {
                    String text = SketchActions.getLabel(panel.getController().getDocument().getPaintStyle(), shape, true);
                    panel.getController().getDocument().createTextEdit(shape, text.toCharArray(), 0.25, 0.25, false);
                }
            }
            shape.setHandleMode(attribs.getHandleIndex());
            float lineWidth = attribs.getScale();
            // The line join chooses the unit conversion, just as in event 277. Join 1 converts
            // with angleToRadiansRaw, join 2 converts from display length into document units, and
            // other joins keep the raw scale.
            if (shape.getLineJoin() == 1) {
                lineWidth = (float) FormulaUtil.angleToRadiansRaw(lineWidth, shape.getPaintStyle());
            } else if (shape.getLineJoin() == 2) {
                lineWidth = SketchUtils.toDocumentUnits((float) FormulaUtil.fromDisplayLength(lineWidth, shape.getPaintStyle()));
            }
            shape.setLineWidth(lineWidth);
        }

        // Style 458752 takes the group state: reset becomes aligned, and spacing, width, height,
        // radius and angle become skew, shear x, shear y, corner radius and pivot x.
        if (ven == 458752) {
            BorderSettings param3 = param1.getGroupState();
            shape.setAligned(param3.isReset());
            shape.setSkewAngle(param3.getSpacing());
            shape.setShearX(param3.getWidth());
            shape.setShearY(param3.getHeight());
            shape.setCornerRadius(param3.getRadius());
            shape.setPivotX(param3.getAngle());
        }

        // Style 917505 pairs child i with animation entry i, so the list needs at least as many
        // entries as the shape has children. Direction and the reversed flag apply to every child.
        if (ven == 917505) {
            AnimationList info = param1.getAnimations();
            List children = shape.getChildren();
            List info2 = info.getAnimationInfos();
            for (int i = 0; i < children.size(); i++) {
                int type = ((StyledObject) children.get(i)).getStyleId();
                ((StyledObject) children.get(i)).setBlendMode(((AnimationEntry) info2.get(i)).getDirection());
                ((StyledObject) children.get(i)).setClosed(((AnimationEntry) info2.get(i)).isReversed());
                // Children not of style 458752 take the repeat count and the speed cast to int, so
                // a speed of 0.33 is stored as group id 0. Children of style 458752 take the start
                // and end values, the continuous flag and the two scales as insets.
                if (type != 458752) {
                    ((StyledObject) children.get(i)).setPriority(((AnimationEntry) info2.get(i)).getRepeatCount());
                    ((StyledObject) children.get(i)).setGroupId((int) ((AnimationEntry) info2.get(i)).getSpeed());
                } else {
                    ((StyledObject) children.get(i)).setTopInset(((AnimationEntry) info2.get(i)).getStartValue());
                    ((StyledObject) children.get(i)).setBottomInset(((AnimationEntry) info2.get(i)).getEndValue());
                    ((StyledObject) children.get(i)).setExpanded(((AnimationEntry) info2.get(i)).isContinuous());
                    ((StyledObject) children.get(i)).setLeftInset(((AnimationEntry) info2.get(i)).getScaleX());
                    ((StyledObject) children.get(i)).setRightInset(((AnimationEntry) info2.get(i)).getScaleY());
                }
            }
        }

        // Style 917506 takes the display state's scale and offset as revision and z order.
        if (ven == 917506) {
            DisplayState param2 = param1.getTextState();
            shape.setRevision(param2.getScale());
            shape.setZOrder(param2.getOffset());
        }

        // Style 917504 takes the tool flags' count, locked and modified values as weight, hidden
        // and strikethrough.
        if (ven == 917504) {
            ToolFlags param5 = param1.getToolFlags();
            shape.setWeight(param5.getCount());
            shape.setHidden(param5.isLocked());
            shape.setStrikethrough(param5.isModified());

            // 按显示状态更新名称的前缀。
            ObjectName nodeName = shape.getStrokeColorRef();
            if (nodeName != null) {
                String content = nodeName.getText();
                if (content != null && content.length() > 0) {
                    // The count decides which of the two fixed name prefixes is shown. Count 0
                    // swaps the first prefix for the second and count 1 swaps the second for the
                    // first, keeping the rest of the name. Count 2 follows the first child's
                    // visibility, giving the first prefix when the child is hidden and the second
                    // when it is visible. A name with neither prefix is left as it is.
                    int op = param5.getCount();
                    if (op == 0 && content.startsWith("\u9690\u85cf")) {
                        int opIdx = content.indexOf("\u9690\u85cf");
                        String cx = content.substring(opIdx + "\u9690\u85cf".length());
                        content = "\u663e\u793a" + cx;
                        nodeName.setChars(content.toCharArray());
                        shape.setStrokeColorRef(nodeName);
                    } else if (op == 1 && content.startsWith("\u663e\u793a")) {
                        int opIdx = content.indexOf("\u663e\u793a");
                        String cx = content.substring(opIdx + "\u663e\u793a".length());
                        content = "\u9690\u85cf" + cx;
                        nodeName.setChars(content.toCharArray());
                        shape.setStrokeColorRef(nodeName);
                    } else if (op == 2) {
                        List childs = shape.getChildren();
                        if (childs != null && childs.size() > 0) {
                            boolean b = ((StyledObject) childs.get(0)).isVisible();
                            if (!b && content.startsWith("\u663e\u793a")) {
                                int opIdx = content.indexOf("\u663e\u793a");
                                String cx = content.substring(opIdx + "\u663e\u793a".length());
                                content = "\u9690\u85cf" + cx;
                                nodeName.setChars(content.toCharArray());
                                shape.setStrokeColorRef(nodeName);
                            } else if (b && content.startsWith("\u9690\u85cf")) {
                                int opIdx = content.indexOf("\u9690\u85cf");
                                String cx = content.substring(opIdx + "\u9690\u85cf".length());
                                content = "\u663e\u793a" + cx;
                                nodeName.setChars(content.toCharArray());
                                shape.setStrokeColorRef(nodeName);
                            }
                        }
                    }
                }
            }
        }

        // Style 917507 takes the fill state's index as its gap value and packs three flags into
        // the anchor index.
        if (ven == 917507) {
            ViewOptions param6 = param1.getFillState();
            shape.setGapValue(param6.getIndex());

            int mx = shape.getAnchorIndex();
            // Bit 1 is preview, bit 2 is smooth and bit 4 is animated, and the other bits are
            // kept. For example, anchor 5 with preview off, smooth on and animated on gives 5 & ~1
            // = 4, then 4 | 2 = 6, then 6 | 4 = 6.
            int mode = (param6.isPreview()) ? mx | 1 : mx & ~1;
            mode = (param6.isSmooth()) ? mode | 2 : mode & ~2;
            mode = (param6.isAnimated()) ? mode | 4 : mode & ~4;

            shape.setAnchorIndex(mode);
            shape.setDepth(param6.getDepth());
            shape.setTolerance(param6.getFrameRate());
        }

        // Style 917509 takes the border state's index as its step count.
        if (ven == 917509) {
            shape.setStepCount(param1.getBorderState().getIndex());
        }

        // Style 917508 writes the homepage into slot 0 of its hyperlink attribute, only when the
        // user data is a HyperlinkAttribute.
        if (ven == 917508) {
            ProjectSettings param7 = param1.getShadowState();

            Object info = shape.getUserData();
            if (info instanceof HyperlinkAttribute) {
                ((HyperlinkAttribute) info).setValue(0, param7.getHomepage());
                shape.setUserData(info);
            }
        }


        // The two grid styles hold mirrored values. The shape takes one set of grid settings, and
        // the first child of its first selected child that is not the shape itself takes the other
        // set. Setting j to the size ends the loop after that one child.
        if (ven == 524288 || ven == 524289) {
            GridSettings attr = param1.getMaskState();
            if (ven == 524288) {
                shape.setTemplate(attr.isEnabled());
                shape.setVersion(attr.getGridSize());
                shape.setResizable(attr.isSnapping());
                shape.setWeightValue(attr.getRatio());
                shape.setGapValue(attr.getOffset());

                List childs45 = ((StyledObject) shape.getSelectedChildren().get(0)).getChildren();
                for (int j = 0; j < childs45.size(); j++) {
                    StyledObject shxape = (StyledObject) childs45.get(j);
                    if (shxape != shape) {
                        j = childs45.size();

                        shxape.setTemplate(attr.isEnabled());
                        shxape.setVersion(attr.getGridStyle());
                        shxape.setResizable(attr.isLocked());
                        shxape.setWeightValue(attr.getRatio());
                        shxape.setGapValue(attr.getOffset());
                    }
                }
            } else if (ven == 524289) {
                shape.setTemplate(attr.isEnabled());
                shape.setVersion(attr.getGridStyle());
                shape.setResizable(attr.isLocked());
                shape.setWeightValue(attr.getRatio());
                shape.setGapValue(attr.getOffset());

                List childs45 = ((StyledObject) shape.getSelectedChildren().get(0)).getChildren();
                for (int j = 0; j < childs45.size(); j++) {
                    StyledObject shxape = (StyledObject) childs45.get(j);
                    if (shxape != shape) {
                        j = childs45.size();

                        shxape.setTemplate(attr.isEnabled());
                        shxape.setVersion(attr.getGridSize());
                        shxape.setResizable(attr.isSnapping());
                        shxape.setWeightValue(attr.getRatio());
                        shxape.setGapValue(attr.getOffset());
                    }
                }
            }
        }

        // After all updates, the active panel's handler is set for the shape with type 3, so its
        // area is refreshed.
        SketchPanel panel = SketchPanel.getActivePanel();
        // 图形属性修改完毕后，刷新它的区域。
        if (panel != null)
            panel.getController().getDocument().setHandler(AnimationUtil.obtain(shape, 3));
        return shape;
    }


    /**
     * 提取StyledObject中的属性到EditorState中去，以便在属性对话框中可以编辑。
     *
     * @param shape StyledObject
     * @return EditorState
     */
    public static EditorState extractProperties(StyledObject shape, EditorState parm) {
        // A null shape returns parm unchanged, which may itself be null; otherwise a missing state
        // is created here, so callers can pass null.
        if (shape != null) {
            if (parm == null)
                parm = new EditorState();

            int lx = shape.getLayerIndex();
            int ven = shape.getStyleId();

            LineInfo param0 = parm.getLineInfo();
            param0.setClosed(shape.isDirty());
            param0.setEditable(shape.isFlipped());

            ItemState param = parm.getLockState();
            // The lock-state name comes from the fill name. With no fill name it is null, which
            // applyProperties treats as no name.
            if (shape.getFillColorRef() != null)
                param.setName(shape.getFillColorRef().getText());
            else param.setName(null);
            param.setVisible(!shape.isShadowEnabled());
            param.setPressed(shape.isPressed());
            param.setReady(shape.isReady());
            // The icon is looked up in the shape's attribute store by the stroke name's id, and
            // only when the shape has a stroke name.
            ObjectName nodeName = shape.getStrokeColorRef();
            if (nodeName != null) {
                AttrStore store = shape.getPaintStyle().getStyleSheet().getAttrStore();
                param.setIcon(ArrayUtil.getAttrByIndex(nodeName.getId(), store));
            }

            if (lx == 10) {
                CanvasSettings param4 = parm.getClipState();
                param4.setOffsetX(shape.getSpacing());
                param4.setOffsetY(shape.getLetterSpacing());
                param4.setMaxWidth(shape.getOrientation());
                param4.setInitialized(shape.isAligned());
                param4.setDirty(shape.isResizable());
            }

            if (lx == 6) {
                ToolState hitProps = parm.getHitState();
                hitProps.setMaxHeight(shape.getOrientation());
                hitProps.setMode(shape.isAligned() ? 0 : 1);
            }

            // Layers 7, 8 and 17 fill the transform state: font size becomes rotation, the handle
            // mode becomes the handle index, the line join becomes the snap index and the radius
            // becomes the scale.
            if (lx == 7 || lx == 8 || lx == 17) {

                TransformState attribs = parm.getTransformState();
                attribs.setRotation(shape.getFontSize());

                attribs.setHandleIndex(shape.getHandleMode());
                attribs.setSnapIndex(shape.getLineJoin());
                attribs.setScale(shape.getRadius());
            }

            if (ven == 458752) {
                BorderSettings param3 = parm.getGroupState();
                param3.setReset(shape.isAligned());
                param3.setSpacing(shape.getSkewAngle());
                param3.setWidth(shape.getShearX());
                param3.setHeight(shape.getShearY());
                // The corner radius is narrowed to float for the group state.
                param3.setRadius((float) shape.getCornerRadius());
                param3.setAngle(shape.getPivotX());
            }

            if (ven == 917505) {
                AnimationList param6 = parm.getAnimations();
                List childs = shape.getChildren();

                // The existing animation vector is cleared and reused, or a new one is created, so
                // the state never keeps entries from an earlier shape.
                Vector info = param6.getAnimationInfos();
                if (info == null)
                    info = new Vector();
                else info.removeAllElements();
                // Entries are added in child order, which applyProperties relies on when it
                // matches entry i to child i. For children not of style 458752, the type and the
                // second text come from the child's first own child.
                for (int i = 0; i < childs.size(); i++) {
                    int type = ((StyledObject) childs.get(i)).getStyleId();
                    String cap = SketchUtils.describeKind(type) + "# " + ((StyledObject) childs.get(i)).getCount();
                    String titel = null; // 第二列在列表要用的文本。
                    if (type != 458752) {
                        type = ((StyledObject) ((StyledObject) childs.get(i)).getChildren().get(0)).getStyleId();
                        titel = SketchUtils.describeKind(type) + "# " + ((StyledObject) ((StyledObject) childs.get(i)).getChildren().get(0)).getCount();
                    }

                    AnimationEntry tabel = new AnimationEntry(-1, type, cap, titel);
                    tabel.setDirection(((StyledObject) childs.get(i)).getBlendMode());
                    tabel.setReversed(((StyledObject) childs.get(i)).isClosed());
                    if (type != 458752) {
                        tabel.setRepeatCount(((StyledObject) childs.get(i)).getPriority());
                        // The stored integer group id is read back as the speed, so a speed
                        // written as 0.33 comes back as 0.
                        tabel.setSpeed(((StyledObject) childs.get(i)).getGroupId());
                    } else {
                        tabel.setStartValue(((StyledObject) childs.get(i)).getTopInset());
                        tabel.setEndValue(((StyledObject) childs.get(i)).getBottomInset());
                        tabel.setContinuous(((StyledObject) childs.get(i)).isExpanded());
                        tabel.setScaleX(((StyledObject) childs.get(i)).getLeftInset());
                        tabel.setScaleY(((StyledObject) childs.get(i)).getRightInset());
                    }
                    info.add(tabel);
                }
                param6.setAnimationInfos(info);
            }

            if (ven == 917506) {
                DisplayState param2 = parm.getTextState();
                param2.setScale(shape.getRevision());
                param2.setOffset(shape.getZOrder());
            }

            if (ven == 917504) {
                ToolFlags param5 = parm.getToolFlags();
                param5.setCount(shape.getWeight());
                param5.setLocked(shape.isHidden());
                param5.setModified(shape.isStrikethrough());
            }

            if (ven == 917507) {
                ViewOptions param6 = parm.getFillState();
                param6.setIndex((int) shape.getGapValue());
                // The three anchor bits 1, 2 and 4 are decoded into the preview, smooth and
                // animated flags, the reverse of the packing in applyProperties.
                param6.setPreview((shape.getAnchorIndex() & 1) != 0);
                param6.setSmooth((shape.getAnchorIndex() & 2) != 0);
                param6.setAnimated((shape.getAnchorIndex() & 4) != 0);
                param6.setDepth(shape.getDepth());
                param6.setFrameRate(shape.getTolerance());
            }

            if (ven == 917509) {
                parm.getBorderState().setIndex(shape.getStepCount());
            }

            if (ven == 917508) {
                ProjectSettings param7 = parm.getShadowState();

                String url = null;
                Object info = shape.getUserData();
                // The homepage stays null unless the user data is a HyperlinkAttribute.
                if (info != null && (info instanceof HyperlinkAttribute))
                    url = ((HyperlinkAttribute) info).getValue();
                param7.setHomepage(url);
            }

            // Grid settings are read only for a shape at index 0. The shape supplies one set, and
            // its first other sibling under the first selected child supplies the mirrored set,
            // overwriting the enabled flag, ratio and offset.
            if (shape.getIndex() == 0 && (ven == 524288 || ven == 524289)) {
                GridSettings attr = parm.getMaskState();
                if (ven == 524288) {
                    attr.setEnabled(shape.isTemplate());
                    attr.setGridSize(shape.getVersion());
                    attr.setSnapping(shape.isResizable());
                    attr.setRatio(shape.getWeightValue());
                    attr.setOffset(shape.getGapValue());


                    List shapes45 = ((StyledObject) shape.getSelectedChildren().get(0)).getChildren();
                    for (int i = 0; i < shapes45.size(); i++) {
                        StyledObject shxape = (StyledObject) shapes45.get(i);
                        if (shxape != shape) {
                            i = shapes45.size();

                            attr.setGridStyle(shxape.getVersion());
                            attr.setLocked(shxape.isResizable());
                            attr.setEnabled(shxape.isTemplate());
                            attr.setRatio(shxape.getWeightValue());
                            attr.setOffset(shxape.getGapValue());
                        }
                    }
                } else if (ven == 524289) {
                    attr.setEnabled(shape.isTemplate());
                    attr.setGridStyle(shape.getVersion());
                    attr.setLocked(shape.isResizable());
                    attr.setRatio(shape.getWeightValue());
                    attr.setOffset(shape.getGapValue());


                    List shapes45 = ((StyledObject) shape.getSelectedChildren().get(0)).getChildren();
                    for (int i = 0; i < shapes45.size(); i++) {
                        StyledObject shxape = (StyledObject) shapes45.get(i);
                        if (shxape != shape) {
                            i = shapes45.size();

                            attr.setGridSize(shxape.getVersion());
                            attr.setSnapping(shxape.isResizable());
                            attr.setEnabled(shxape.isTemplate());
                            attr.setRatio(shxape.getWeightValue());
                            attr.setOffset(shxape.getGapValue());
                        }
                    }
                }
            }
        }
        return parm;
    }


    /**
     * 为选中的第一个形状弹出相应的编辑对话框。
     *
     * @return 有选中形状时返回true
     */
    public boolean editObjectProperties(SketchController controller) {
        // Opens the editor that matches the style of the first selected shape: 458752 opens the
        // parameter dialog (event 277), 458767 the calculation dialog (281), 458768 and 458770 the
        // function dialog (283), and 5 the point dialog (288). It returns true whenever something
        // is selected, even when the style matches none of these or a dialog of that type is
        // already the popup.
        if (controller.getElements() != null && controller.getElements().size() > 0) {

            emo.sketchapp.editor2.SketchController ctrl = (emo.sketchapp.editor2.SketchController) controller.getElements().get(0);
            StyledObject formula = ctrl.getModel();

            int vp = formula.getStyleId();
            if (vp == 458752) {
                if (!(controller.getPopup() instanceof ParamEditDialog)) {
                    ParamAttributes info = new ParamAttributes();
                    // For kind 458752, the label comes from the stroke name, the value from the
                    // line width (where event 277 writes it back, and where the new parameter
                    // keeps it) and the unit from the polynomial degree.
                    info.setLabel(formula.getStrokeColorRef().getText());
                    info.setValue(formula.getLineWidth());
                    info.setUnitType(formula.getLineJoin());

                    BaseDialog dialog = new ParamEditDialog(
                            controller.getParentFrame(), controller, info, 277, this);
                    if (dialog != null) {
                        controller.setPopup(dialog);
                        dialog.setTitle("\u7f16\u8f91\u53c2\u6570");
                        dialog.show();
                    }
                }
            } else if (vp == 458767) {
                // The calculation dialog is seeded with the host shape and its font size as
                // precision; the 281 branch of handleDialogResult writes the results back.
                if (!(controller.getPopup() instanceof FormulaInputDialog)) {
                    FormulaData fdf = new FormulaData();
                    fdf.setHost(formula);
                    fdf.setPrecision(formula.getFontSize());

                    BaseDialog dialog = new FormulaInputDialog(
                            controller.getParentFrame(), false, fdf, 281, this, controller);
                    dialog.setTitle("\u7f16\u8f91\u8ba1\u7b97");
                    controller.setPopup(dialog);
                    dialog.show();
                }
            } else if (vp == 458768 || vp == 458770) {
                // The function dialog is also seeded with the width value as level, which the 283
                // branch does not write back.
                if (!(controller.getPopup() instanceof FormulaInputDialog)) {
                    FormulaData fdf = new FormulaData();
                    fdf.setHost(formula);
                    fdf.setLevel(formula.getWidthValue());
                    fdf.setPrecision(formula.getFontSize());

                    BaseDialog dialog = new FormulaInputDialog(
                            controller.getParentFrame(), false, fdf,
                            283, this, controller);
                    dialog.setTitle("\u7f16\u8f91\u51fd\u6570");
                    controller.setPopup(dialog);
                    dialog.show();
                }
            } else if (vp == 5) {
                // The point dialog is seeded with the width value as level and no precision; the
                // 288 branch stores the level back into the width value.
                if (!(controller.getPopup() instanceof FormulaInputDialog)) {
                    FormulaData fdf = new FormulaData();
                    fdf.setLevel(formula.getWidthValue());
                    fdf.setHost(formula);

                    BaseDialog dialog = new FormulaInputDialog(
                            controller.getParentFrame(), false, fdf,
                            288, this, controller);
                    dialog.setTitle("\u7f16\u8f91\u70b9");
                    controller.setPopup(dialog);
                    dialog.show();
                }
            }
            return true;
        }

        return false;
    }

}
