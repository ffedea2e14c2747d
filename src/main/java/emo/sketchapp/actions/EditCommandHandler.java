/*
 * Dispatches edit-menu commands for the active sketch panel and applies the results of the dialogs
 * those commands open. handle() runs the spell check and the showPinyinDialog flow itself and
 * passes every other command to the superclass. tryHandle() covers a fixed range of command codes
 * and follows one of two paths for each. It may build new objects through ShapeBuilder, record
 * them as one named undoable SelectionAction, make them the selection and repaint. Or it may open
 * a dialog with this handler and a request code, and handleDialogResult later picks its branch by
 * matching that request code. The ColorSettings loaded for code 190 and written back for request
 * 276 share the document paint-style slots 1–14 and 18 under key 20, so those two blocks must
 * change together.
 */
package emo.sketchapp.actions;

import emo.common.dialog.ChoiceDialog;
import emo.ebeans.BaseDialog;
import emo.ebeans.MenuItemButton;
import emo.graphics.arrow.ViewHolder;
import emo.graphics.objects.DrawingObject;
import emo.sketchapp.K01V.dialog.ParamOptionsDialog;
import emo.sketchapp.K01V.dialog.ColorSettings;
import emo.sketchapp.dialog.ParamEditDialog;
import emo.sketchapp.dialog.ParamAttributes;
import emo.sketchapp.dialog.FormulaData;
import emo.sketchapp.dialog.FormulaInputDialog;
import emo.sketchapp.editor.ShapeBuilder;
import emo.sketchapp.editor.SketchController;
import emo.sketchapp.SketchPanel;
import emo.sketchapp.edit.action.WrapShapeAction;
import emo.sketchapp.edit.action.SelectionAction;
import emo.sketchapp.geoobj.AnimationUtil;
import emo.sketchapp.geoobj.SketchUtils;
import emo.sketchapp.editor2.StyledObject;
import emo.sketchapp.editor2.EditContext;
import emo.sketchapp.isketch.ISketchElement;
import emo.sketchapp.util.SpellCheckSession;
import emo.system.ControlSystem;
import emo.system.MessageBox;
import emo.wp.format.CharRules;
import emo.wp.format.style.TextItem;
import emo.wp.format.style.TextFormatter;
import emo.wp.editor.AppContext;
import emo.wp.ui.font.ClipboardHelper;
import emo.common.event.listener.FontChangeListener;
import emo.text.control.DocumentContext;
import emo.text.model.FormulaNode;
import emo.text.model.DocumentEditor;
import emo.ui.spell.SpellCheckDialog;

import java.awt.Rectangle;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

/**
 * Its command methods look up the active panel on every call rather than keeping one, so they
 * always act on whichever sketch panel is current; the class declares no fields.
 */
public class EditCommandHandler extends CommandHandler implements FontChangeListener {

    /**
     * Handles only the two commands in its switch and hands anything else, with all its arguments,
     * to the superclass handler.
     */
    @Override
    public void handle(int command, int argument, MenuItemButton source, int group, int item) {
        // With no active sketch panel there is no controller to work on, so the command is dropped
        // without reaching the superclass either.
        SketchPanel panel = SketchPanel.getActivePanel();
        if (panel == null) {
            return;
        }
        SketchController controller = panel.getController();
        switch (command) {
            // Builds a spell-check session over this panel's controller and opens a modal
            // spell-check dialog on the main frame; the dialog keeps no reference here.
            case 162: {
                SpellCheckSession session = new SpellCheckSession(controller);
                new SpellCheckDialog(ControlSystem.getMainFrame(), true, session);
                break;
            }
            // Does not need the controller; it reads the text selection from the application
            // document context instead.
            case 166:
                showPinyinDialog();
                break;
            default:
                super.handle(command, argument, source, group, item);
                break;
        }
    }

    /**
     * Returns true for every code it claims, including codes whose action did nothing; for
     * unclaimed codes it may reset the interaction mode and then returns false so the caller can
     * try other handlers.
     */
    @Override
    public boolean tryHandle(int command, int argument, MenuItemButton source, int group, int item) {
        // No active panel means nothing is claimed, so the caller still sees false.
        SketchPanel panel = SketchPanel.getActivePanel();
        if (panel == null) {
            return false;
        }
        SketchController controller = panel.getController();
        switch (command) {
            // Copies the stored paint-style values into the controller's ColorSettings before
            // opening the options dialog, so the dialog starts from the document's current values;
            // request 276 in handleDialogResult writes them back to the same slots.
            case 190: {
                ColorSettings options = controller.getTextSettings();
                // Each getIntDefault call reads one numbered slot under key 20 of the document
                // paint style; slots 1 to 5 are plain integers.
                options.setStepCount(SketchUtils.getIntDefault(controller.getDocument().getPaintStyle(), 20, 1));
                options.setStrokeWidth(SketchUtils.getIntDefault(controller.getDocument().getPaintStyle(), 20, 2));
                options.setDashLength(SketchUtils.getIntDefault(controller.getDocument().getPaintStyle(), 20, 3));
                options.setSmoothLevel(SketchUtils.getIntDefault(controller.getDocument().getPaintStyle(), 20, 4));
                options.setInnerShadowSize(SketchUtils.getIntDefault(controller.getDocument().getPaintStyle(), 20, 5));
                // Slot 6 holds a flag stored as an integer, and only the value 1 turns the overlay
                // on; request 276 writes 1 or 0 back.
                options.setOverlayEnabled(SketchUtils.getIntDefault(controller.getDocument().getPaintStyle(), 20, 6) == 1);
                // Slots 7 to 14 hold colours; the write-back stores getRGB values into the same
                // slots, and slot 13 may hold Integer.MIN_VALUE when no background colour is set.
                options.setPointColor(SketchUtils.getColorDefault(controller.getDocument().getPaintStyle(), 20, 7));
                options.setLineColor(SketchUtils.getColorDefault(controller.getDocument().getPaintStyle(), 20, 8));
                options.setCircleColor(SketchUtils.getColorDefault(controller.getDocument().getPaintStyle(), 20, 9));
                options.setInnerColor(SketchUtils.getColorDefault(controller.getDocument().getPaintStyle(), 20, 10));
                options.setTraceColor(SketchUtils.getColorDefault(controller.getDocument().getPaintStyle(), 20, 11));
                options.setDrawColor(SketchUtils.getColorDefault(controller.getDocument().getPaintStyle(), 20, 12));
                options.setBackgroundColor(SketchUtils.getColorDefault(controller.getDocument().getPaintStyle(), 20, 13));
                options.setSelectedContrastColor(SketchUtils.getColorDefault(controller.getDocument().getPaintStyle(), 20, 14));
                // Slot 18 packs the shadow and grid flags into one number: 0 neither, 1 shadow
                // only, 2 grid only, 3 both. For example a stored 3 turns both on, and saving with
                // both on writes 3 back.
                int displayMode = SketchUtils.getIntDefault(controller.getDocument().getPaintStyle(), 20, 18);
                if (displayMode == 1) {
                    options.setShadowEnabled(true);
                    options.setGridEnabled(false);
                } else if (displayMode == 2) {
                    options.setShadowEnabled(false);
                    options.setGridEnabled(true);
                } else if (displayMode == 3) {
                    options.setShadowEnabled(true);
                    options.setGridEnabled(true);
                } else if (displayMode == 0) {
                    options.setShadowEnabled(false);
                    options.setGridEnabled(false);
                }
                // Request code 276 tells handleDialogResult to copy the edited options back into
                // the paint style.
                new ParamOptionsDialog(controller.getParentFrame(), options, 276, this).show();
                return true;
            }
            // Builds new objects from the current selection and, when any come back, records them
            // as one undoable step and makes them the new selection; a null or empty result leaves
            // the selection alone but the command is still claimed.
            case 28721: {
                // The builder gets the selected elements turned into their model objects, not the
                // element wrappers.
                List result = ShapeBuilder.createAnchorShapes(controller, controller.toObjects(controller.getElements()));
                if (result != null && result.size() > 0) {
                    // The action is built before the selection is cleared, so it is given the
                    // objects that were selected before the command together with the new ones.
                    SelectionAction action = new SelectionAction(controller, controller.toObjects(controller.getElements()), result);
                    Iterator it = result.iterator();
                    while (it.hasNext()) {
                        StyledObject node = (StyledObject) it.next();
                        // Rotated results stay part of the new selection but get no
                        // WrapShapeAction edit.
                        if (node.isRotated()) {
                            continue;
                        }
                        action.addEdit(new WrapShapeAction(0, panel.getViewState(), node.getCurveMode()));
                    }
                    // Every action in this class is named with describeCommand(0), so all of them
                    // show the same undo name.
                    controller.getDocument().setNameFor(action, SketchUtils.describeCommand(0));
                    // The old selection must be cleared before setElements, otherwise the old and
                    // new objects would stay selected together.
                    controller.removeAllFromSelection(controller.getElements());
                    controller.setElements(controller.toElements(result), false);
                    controller.repaintEditor();
                }
                return true;
            }
            // Same flow as the list-building commands, but the builder returns a single object; a
            // null or rotated result records nothing and keeps the selection.
            case 28722: {
                StyledObject node = ShapeBuilder.createConnectedPair(controller, controller.toObjects(controller.getElements()));
                if (node != null && !node.isRotated()) {
                    // Passes null as the new-object list and records the single node through
                    // recordRemoved instead.
                    SelectionAction action = new SelectionAction(controller, controller.toObjects(controller.getElements()), null);
                    action.recordRemoved(node);
                    action.addEdit(new WrapShapeAction(0, panel.getViewState(), node.getCurveMode()));
                    controller.getDocument().setNameFor(action, SketchUtils.describeCommand(0));
                    controller.removeAllFromSelection(controller.getElements());
                    // Instead of replacing the selection, wraps the new node in a sketch element
                    // and attaches it without the flag; recordRemoved is then called a second time
                    // with the same node after the attach.
                    controller.attachControllerWithFlag(controller.wrapNode(node), false);
                    action.recordRemoved(node);
                    controller.repaintEditor();
                }
                return true;
            }
            // Same list-based flow as code 28721, with the segment builder.
            case 28723: {
                List result = ShapeBuilder.createSegmentShapes(controller, controller.toObjects(controller.getElements()));
                if (result != null && result.size() > 0) {
                    SelectionAction action = new SelectionAction(controller, controller.toObjects(controller.getElements()), result);
                    Iterator it = result.iterator();
                    while (it.hasNext()) {
                        StyledObject node = (StyledObject) it.next();
                        if (node.isRotated()) {
                            continue;
                        }
                        action.addEdit(new WrapShapeAction(0, panel.getViewState(), node.getCurveMode()));
                    }
                    controller.getDocument().setNameFor(action, SketchUtils.describeCommand(0));
                    controller.removeAllFromSelection(controller.getElements());
                    controller.setElements(controller.toElements(result), false);
                    controller.repaintEditor();
                }
                return true;
            }
            // Same single-object flow as code 28722, with the angle builder.
            case 28724: {
                StyledObject node = ShapeBuilder.createAngleShape(controller, controller.toObjects(controller.getElements()));
                if (node != null && !node.isRotated()) {
                    SelectionAction action = new SelectionAction(controller, controller.toObjects(controller.getElements()), null);
                    action.recordRemoved(node);
                    action.addEdit(new WrapShapeAction(0, panel.getViewState(), node.getCurveMode()));
                    controller.getDocument().setNameFor(action, SketchUtils.describeCommand(0));
                    controller.removeAllFromSelection(controller.getElements());
                    controller.attachControllerWithFlag(controller.wrapNode(node), false);
                    action.recordRemoved(node);
                    controller.repaintEditor();
                }
                return true;
            }
            // Same list-based flow as code 28721, with the split builder.
            case 28725: {
                List result = ShapeBuilder.createSplitShapes(controller, controller.toObjects(controller.getElements()));
                if (result != null && result.size() > 0) {
                    SelectionAction action = new SelectionAction(controller, controller.toObjects(controller.getElements()), result);
                    Iterator it = result.iterator();
                    while (it.hasNext()) {
                        StyledObject node = (StyledObject) it.next();
                        if (node.isRotated()) {
                            continue;
                        }
                        action.addEdit(new WrapShapeAction(0, panel.getViewState(), node.getCurveMode()));
                    }
                    controller.getDocument().setNameFor(action, SketchUtils.describeCommand(0));
                    controller.removeAllFromSelection(controller.getElements());
                    controller.setElements(controller.toElements(result), false);
                    controller.repaintEditor();
                }
                return true;
            }
            // Same list-based flow as code 28721, with the poly-frame builder.
            case 28726: {
                List result = ShapeBuilder.createPolyFrame(controller, controller.toObjects(controller.getElements()));
                if (result != null && result.size() > 0) {
                    SelectionAction action = new SelectionAction(controller, controller.toObjects(controller.getElements()), result);
                    Iterator it = result.iterator();
                    while (it.hasNext()) {
                        StyledObject node = (StyledObject) it.next();
                        if (node.isRotated()) {
                            continue;
                        }
                        action.addEdit(new WrapShapeAction(0, panel.getViewState(), node.getCurveMode()));
                    }
                    controller.getDocument().setNameFor(action, SketchUtils.describeCommand(0));
                    controller.removeAllFromSelection(controller.getElements());
                    controller.setElements(controller.toElements(result), false);
                    controller.repaintEditor();
                }
                return true;
            }
            // Same list-based flow as code 28721, with the alternate poly-frame builder.
            case 28727: {
                List result = ShapeBuilder.createPolyFrameAlt(controller, controller.toObjects(controller.getElements()));
                if (result != null && result.size() > 0) {
                    SelectionAction action = new SelectionAction(controller, controller.toObjects(controller.getElements()), result);
                    Iterator it = result.iterator();
                    while (it.hasNext()) {
                        StyledObject node = (StyledObject) it.next();
                        if (node.isRotated()) {
                            continue;
                        }
                        action.addEdit(new WrapShapeAction(0, panel.getViewState(), node.getCurveMode()));
                    }
                    controller.getDocument().setNameFor(action, SketchUtils.describeCommand(0));
                    controller.removeAllFromSelection(controller.getElements());
                    controller.setElements(controller.toElements(result), false);
                    controller.repaintEditor();
                }
                return true;
            }
            // Same list-based flow as code 28721, except the builder takes the element list itself
            // rather than its model objects.
            case 28728: {
                List result = ShapeBuilder.createMeasureShapes(controller, controller.getElements());
                if (result != null && result.size() > 0) {
                    SelectionAction action = new SelectionAction(controller, controller.toObjects(controller.getElements()), result);
                    Iterator it = result.iterator();
                    while (it.hasNext()) {
                        StyledObject node = (StyledObject) it.next();
                        if (node.isRotated()) {
                            continue;
                        }
                        action.addEdit(new WrapShapeAction(0, panel.getViewState(), node.getCurveMode()));
                    }
                    controller.getDocument().setNameFor(action, SketchUtils.describeCommand(0));
                    controller.removeAllFromSelection(controller.getElements());
                    controller.setElements(controller.toElements(result), false);
                    controller.repaintEditor();
                }
                return true;
            }
            // Same single-object flow as code 28722, with the group-bounds builder fed the raw
            // element list.
            case 28729: {
                StyledObject node = ShapeBuilder.createGroupBounds(controller, controller.getElements());
                if (node != null && !node.isRotated()) {
                    SelectionAction action = new SelectionAction(controller, controller.toObjects(controller.getElements()), null);
                    action.recordRemoved(node);
                    action.addEdit(new WrapShapeAction(0, panel.getViewState(), node.getCurveMode()));
                    controller.getDocument().setNameFor(action, SketchUtils.describeCommand(0));
                    controller.removeAllFromSelection(controller.getElements());
                    controller.attachControllerWithFlag(controller.wrapNode(node), false);
                    action.recordRemoved(node);
                    controller.repaintEditor();
                }
                return true;
            }
            // Opens a non-modal formula dialog unless one is already the controller's popup, so
            // repeating the command never stacks two; the answer comes back under request code
            // 280.
            case 28730:
                // The instanceof test also covers a null popup, which fails it and lets the dialog
                // open.
                if (!(controller.getPopup() instanceof FormulaInputDialog)) {
                    // The dialog is stored as the controller's popup before it is shown;
                    // handleDialogResult clears that popup when the dialog is cancelled or closed.
                    BaseDialog dlg = new FormulaInputDialog(controller.getParentFrame(), false, controller.getColorSettings(), 280, this, controller);
                    controller.setPopup(dlg);
                    dlg.show();
                }
                return true;
            // The menu group picks the style code passed to the centring builder: group 0 uses
            // 458757, group 1 uses 458758, and every other group uses 458759.
            case 28731: {
                List result;
                // Unlike the other builders, the selection is replaced and repainted before the
                // result is checked, so the undo action is built from the already updated
                // selection.
                if (group == 0) {
                    result = ShapeBuilder.createCenteredShapes(controller, controller.getElements(), 458757);
                    controller.removeAllFromSelection(controller.getElements());
                    controller.setElements(controller.toElements(result), false);
                    controller.repaintEditor();
                } else if (group == 1) {
                    result = ShapeBuilder.createCenteredShapes(controller, controller.getElements(), 458758);
                    controller.removeAllFromSelection(controller.getElements());
                    controller.setElements(controller.toElements(result), false);
                    controller.repaintEditor();
                } else {
                    result = ShapeBuilder.createCenteredShapes(controller, controller.getElements(), 458759);
                    controller.removeAllFromSelection(controller.getElements());
                    controller.setElements(controller.toElements(result), false);
                    controller.repaintEditor();
                }
                // Only the undo action is recorded here; the selection change already happened in
                // the branch above.
                if (result != null && result.size() > 0) {
                    SelectionAction action = new SelectionAction(controller, controller.toObjects(controller.getElements()), result);
                    Iterator it = result.iterator();
                    while (it.hasNext()) {
                        StyledObject node = (StyledObject) it.next();
                        if (node.isRotated()) {
                            continue;
                        }
                        action.addEdit(new WrapShapeAction(0, panel.getViewState(), node.getCurveMode()));
                    }
                    controller.getDocument().setNameFor(action, SketchUtils.describeCommand(0));
                }
                return true;
            }
            // Builds from the raw element list; the builder returns null unless its input suits
            // it, and then the command ends with no change.
            case 28732: {
                List result = ShapeBuilder.createPairShape(controller, controller.getElements());
                // Anything but two points builds nothing.
                if (result == null) {
                    return true;
                }
                // Every non-null, non-rotated object in the list gets an edit and is attached as a
                // sketch element one by one, rather than through setElements.
                SelectionAction action = new SelectionAction(controller, controller.toObjects(controller.getElements()), null);
                // The whole result list goes to recordRemoved both before the loop and again after
                // the selection is cleared.
                action.recordRemoved(result);
                Iterator it = result.iterator();
                while (it.hasNext()) {
                    StyledObject node = (StyledObject) it.next();
                    // Null entries in the result are skipped here, so the list may contain gaps.
                    if (node != null && !node.isRotated()) {
                        action.addEdit(new WrapShapeAction(0, panel.getViewState(), node.getCurveMode()));
                        controller.attachControllerWithFlag(controller.wrapNode(node), false);
                    }
                }
                controller.getDocument().setNameFor(action, SketchUtils.describeCommand(0));
                // Clears the selection after attaching the new elements, so the attached elements
                // do not end up in the selection.
                controller.removeAllFromSelection(controller.getElements());
                action.recordRemoved(result);
                controller.repaintEditor();
                return true;
            }
            // Same list-based flow as code 28721, with the text builder fed the raw element list.
            case 28733: {
                List result = ShapeBuilder.createTextShapes(controller, controller.getElements());
                if (result != null && result.size() > 0) {
                    SelectionAction action = new SelectionAction(controller, controller.toObjects(controller.getElements()), result);
                    Iterator it = result.iterator();
                    while (it.hasNext()) {
                        StyledObject node = (StyledObject) it.next();
                        if (node.isRotated()) {
                            continue;
                        }
                        action.addEdit(new WrapShapeAction(0, panel.getViewState(), node.getCurveMode()));
                    }
                    controller.getDocument().setNameFor(action, SketchUtils.describeCommand(0));
                    controller.removeAllFromSelection(controller.getElements());
                    controller.setElements(controller.toElements(result), false);
                    controller.repaintEditor();
                }
                return true;
            }
            // Same list-based flow as code 28721, with the marker-label builder.
            case 28734: {
                List result = ShapeBuilder.createMarkerLabels(controller, controller.getElements());
                if (result != null && result.size() > 0) {
                    SelectionAction action = new SelectionAction(controller, controller.toObjects(controller.getElements()), result);
                    Iterator it = result.iterator();
                    while (it.hasNext()) {
                        StyledObject node = (StyledObject) it.next();
                        if (node.isRotated()) {
                            continue;
                        }
                        action.addEdit(new WrapShapeAction(0, panel.getViewState(), node.getCurveMode()));
                    }
                    controller.getDocument().setNameFor(action, SketchUtils.describeCommand(0));
                    controller.removeAllFromSelection(controller.getElements());
                    controller.setElements(controller.toElements(result), false);
                    controller.repaintEditor();
                }
                return true;
            }
            // Only acts when the document has no current model; otherwise the command is claimed
            // and nothing happens.
            case 28735: {
                EditContext doc = controller.getDocument();
                if (doc.getCurrentModel() == null) {
                    // The default frame is sized from the editor pane's visible width and height,
                    // so the same command gives a different frame in a smaller window.
                    Rectangle vr = panel.getEditorPane().getVisibleBounds();
                    // The selection is not replaced here; the new objects are only recorded as one
                    // undoable step and repainted.
                    List result = ShapeBuilder.createDefaultFrame(doc, null, vr.width, vr.height);
                    if (result != null && result.size() > 0) {
                        SelectionAction action = new SelectionAction(controller, controller.toObjects(controller.getElements()), result);
                        Iterator it = result.iterator();
                        while (it.hasNext()) {
                            StyledObject node = (StyledObject) it.next();
                            if (node.isRotated()) {
                                continue;
                            }
                            action.addEdit(new WrapShapeAction(0, panel.getViewState(), node.getCurveMode()));
                        }
                        controller.getDocument().setNameFor(action, SketchUtils.describeCommand(0));
                        controller.repaintEditor();
                    }
                    // Fires event 16 from this handler whenever the document had no current model,
                    // even if the builder returned nothing.
                    controller.fireEvent(this, 16);
                }
                return true;
            }
            case 28736: {
                // Takes the first selected view; with nothing selected nothing changes.
                if (controller.getElements() == null || controller.getElements().isEmpty()) {
                    return true;
                }
                // Only the first element is examined; any other selected elements are ignored.
                ISketchElement subcon = controller.getElements().get(0);

                if (subcon != null) {
                    StyledObject node = subcon.getModel();
                    // Walks down the model tree by level. A node at level 6, 7 or 8 is replaced by
                    // its first selected child, and a node at level 524288 or 524289 is replaced
                    // the same way. For example a level-8 node whose first selected child is at
                    // level 524288 goes down two steps in one pass.
                    int docType = node.getLevel();
                    // If the child list is null or its first entry is null, the current node and
                    // level are kept and the next test runs on them.
                    if (docType == 8 || docType == 6 || docType == 7) {
                        List list = node.getSelectedChildren();
                        if (list != null && list.get(0) != null) {
                            node = (StyledObject) list.get(0);
                            docType = node.getLevel();
                        }
                    }
                    // Tests the level reached by the previous step, so this descent can follow the
                    // first one.
                    if (docType == 524288 || docType == 524289) {
                        List list = node.getSelectedChildren();
                        if (list != null && list.get(0) != null) {
                            node = (StyledObject) list.get(0);
                            docType = node.getLevel();
                        }
                    }
                    // Only a node that ends at level 524290, 524291 or 524292 becomes a document
                    // model; any other level leaves the document unchanged.
                    if (docType == 524290 || docType == 524291 || docType == 524292) {
                        // Adds the node as a model, then refreshes the controller so the view
                        // picks up the change.
                        controller.getDocument().addModel(node);
                        controller.refresh();

                        // Any exception thrown while reading the first child and grandchild is
                        // caught and ignored, so a node without children does not break the
                        // command.
                        try {
                            StyledObject line = (StyledObject) node.getChildren().get(0);
                            StyledObject line1 = (StyledObject) line.getChildren().get(0);
                        } catch (Exception ex) {
                        }
                    }
                }
                return true;
            }
            // Exactly two selected elements that both qualify build a timer shape directly; any
            // other selection falls through to the formula dialog under request code 288.
            case 28737: {
                List list = controller.getElements();
                // A selection of one, three or more elements, or none, skips straight to the
                // dialog.
                if (list != null && list.size() == 2) {
                    int inx1 = ((ISketchElement) list.get(0)).getModel().getLayerIndex();
                    int inx2 = ((ISketchElement) list.get(1)).getModel().getLayerIndex();
                    int innerType1 = ((ISketchElement) list.get(0)).getModel().getStyleId();
                    int outterType2 = ((ISketchElement) list.get(1)).getModel().getStyleId();
                    // Both elements must be on layer 7, and neither may have style id 458768,
                    // 458770, 458771, 458761 or 458757. For example two layer-7 elements with
                    // style 458768 and some other id fail, because the first is excluded.
                    if (inx1 == 7 && innerType1 != 458768 && innerType1 != 458770 && innerType1 != 458771 && innerType1 != 458761 && innerType1 != 458757
                            && inx2 == 7 && outterType2 != 458768 && outterType2 != 458770 && outterType2 != 458771 && outterType2 != 458761
                            && outterType2 != 458757) {
                        // The builder is called with fixed arguments 0, 1.0 and 0.0 and reads the
                        // selection through the controller rather than receiving it.
                        List tobj1 = ShapeBuilder.createTimerShapeNum(controller.getDocument(), controller, 0, 1.0, 0.0);
                        if (tobj1 != null && tobj1.size() > 0) {
                            SelectionAction action = new SelectionAction(controller, controller.toObjects(controller.getElements()), tobj1);
                            Iterator it = tobj1.iterator();
                            while (it.hasNext()) {
                                StyledObject tobj = (StyledObject) it.next();
                                if (tobj.isRotated()) {
                                    continue;
                                }
                                action.addEdit(new WrapShapeAction(0, panel.getViewState(), tobj.getCurveMode()));
                            }
                            controller.getDocument().setNameFor(action, SketchUtils.describeCommand(0));
                        }
                        // Repaints and claims the command even when the builder returned nothing,
                        // so the dialog is not opened in that case.
                        controller.repaintEditor();
                        return true;
                    }
                }
                // At most one formula dialog is open at a time; if one is already the popup, the
                // command is claimed with no further effect.
                if (!(controller.getPopup() instanceof FormulaInputDialog)) {
                    FormulaData options = controller.getColorSettings();
                    StyledObject currentNode = controller.getDocument().getCurrentModel();
                    // The current model's style id presets the dialog level: 524290 or 524291 set
                    // level 0, 524292 sets level 1, and any other id keeps the level the options
                    // already hold.
                    if (currentNode != null) {
                        int curId = currentNode.getStyleId();
                        if (curId == 524290 || curId == 524291) {
                            options.setLevel(0);
                        } else if (curId == 524292) {
                            options.setLevel(1);
                        }
                    }
                    // Request code 288 sends the result to the timer-shape branch of
                    // handleDialogResult.
                    BaseDialog dlg = new FormulaInputDialog(controller.getParentFrame(), false, options, 288, this, controller);
                    controller.setPopup(dlg);
                    dlg.show();
                }
                return true;
            }
            // Fills the controller's zoom-settings object with defaults and opens the parameter
            // dialog once; its result comes back under request code 277.
            case 28738:

                if (!(controller.getPopup() instanceof ParamEditDialog)) {
                    ParamAttributes options = controller.getZoomSettings();
                    // Reads an index for style 458752 from the document to number the suggested
                    // label.
                    int index = controller.getDocument().getIndexAt(458752);
                    // A negative index is treated as 0, so the first label is never below t_1.
                    if (index < 0) {
                        index = 0;
                    }

                    // The label shown is the index plus one: an index of -1 or 0 gives "t_1" and
                    // an index of 2 gives "t_3".
                    options.setLabel("t_" + String.valueOf(index + 1));
                    options.setValue(1.0d);
                    options.setUnitType(0);
                    // The defaults set above are written into the shared settings object, so they
                    // replace whatever the last use of the dialog left there.
                    BaseDialog dlg = new ParamEditDialog(controller.getParentFrame(), controller, options, 277, this);
                    controller.setPopup(dlg);
                    dlg.show();
                }
                return true;
            // Opens the formula dialog once, with request code 282, which handleDialogResult uses
            // to build a single text object.
            case 28739:

                if (!(controller.getPopup() instanceof FormulaInputDialog)) {
                    BaseDialog dlg = new FormulaInputDialog(controller.getParentFrame(), false, controller.getColorSettings(), 282, this, controller);
                    controller.setPopup(dlg);
                    dlg.show();
                }
                return true;
            // With no selection, or with any selected element whose style id is neither 458768 nor
            // 458770, the formula dialog opens under request code 284. Only when every selected
            // element has one of those two ids are connectors built straight from the selection.
            case 28740:
                List<ISketchElement> paramElems = controller.getElements();
                // A null or empty selection opens the dialog at once; the loop below needs at
                // least one element to test.
                if (paramElems == null || paramElems.size() <= 0) {
                    if (!(controller.getPopup() instanceof FormulaInputDialog)) {
                        BaseDialog dlg = new FormulaInputDialog(controller.getParentFrame(), false, controller.getColorSettings(), 284, this, controller);
                        controller.setPopup(dlg);
                        dlg.show();
                    }
                    return true;
                }

                int nCount = paramElems.size();
                boolean isNotAll = false;
                int innerType;
                // Stops at the first element that fails the test. For example, with three elements
                // where the second has another style id, isNotAll becomes true at k = 1 and the
                // third element is never read.
                for (int k = 0; k < nCount; k++) {
                    ISketchElement subcon = paramElems.get(k);
                    innerType = subcon.getModel().getStyleId();
                    if (innerType != 458768 && innerType != 458770) {
                        isNotAll = true;
                        break;
                    }
                }

                if (isNotAll) {
                    if (!(controller.getPopup() instanceof FormulaInputDialog)) {
                        BaseDialog dlg = new FormulaInputDialog(controller.getParentFrame(), false, controller.getColorSettings(), 284, this, controller);
                        controller.setPopup(dlg);
                        dlg.show();
                    }
                } else {
                    // The visible width and height of the editor pane are passed to the connector
                    // builder together with the selected model objects.
                    Rectangle vr = panel.getEditorPane().getVisibleBounds();
                    List result = ShapeBuilder.linkedConnectors(controller.getDocument(), controller.toObjects(controller.getElements()), vr.width, vr.height);
                    if (result != null && result.size() > 0) {
                        SelectionAction action = new SelectionAction(controller, controller.toObjects(controller.getElements()), result);

                        Iterator it = result.iterator();
                        while (it.hasNext()) {
                            StyledObject tobj = (StyledObject) it.next();
                            if (tobj.isRotated()) {
                                continue;
                            }
                            action.addEdit(new WrapShapeAction(0, panel.getViewState(), tobj.getCurveMode()));
                        }
                        controller.getDocument().setNameFor(action, SketchUtils.describeCommand(0));

                        // Refreshes the controller after recording the action and before wrapping
                        // the new nodes, so each one can be wrapped as a sketch element.
                        controller.refresh();
                        List<ISketchElement> temp = new ArrayList<ISketchElement>();
                        Iterator it2 = result.iterator();
                        while (it2.hasNext()) {
                            StyledObject node = (StyledObject) it2.next();
                            // A node that gives no sketch element is left out of the new
                            // selection.
                            ISketchElement con = controller.wrapNode(node);
                            if (con != null) {
                                con.redraw();
                                // Elements whose handle index is 0 are still redrawn but are not
                                // added to the new selection.
                                if (con.getHandleIndex() == 0) {

                                    continue;
                                }
                                temp.add(con);
                            }
                        }
                        // The filtered list replaces the selection without the flag; the old
                        // selection is not cleared first in this branch.
                        controller.setElements(temp, false);
                        // Resets paint-style slot 1 under key 20 to 0 after connectors are built;
                        // request 284 does the same.
                        SketchUtils.setIntAttr(controller.getDocument().getPaintStyle(), 20, 1, 0);
                        controller.repaintEditor();
                    }
                }
                return true;
            // Codes 28741 to 28744 are claimed with no action, so they never reach the fallback
            // below that may reset the interaction mode.
            case 28741:
                return true;
            case 28742:
                return true;
            case 28743:
                return true;
            case 28744:
                return true;
            // Any unlisted code breaks out of the switch to the fallback below.
            default:
                break;
        }

        // The interaction manager's state x value selects the fallback. A value of 2 resets the
        // mode, and a value of 1 resets it only when the state y value is 524288. For example x =
        // 1 and y = 0 leaves the mode unchanged.
        int bMode = controller.getInteractionManager().getState().getXPos();
        if (bMode == 2 || bMode == 1 && controller.getInteractionManager().getState().getYPos() == 524288) {
            controller.getInteractionManager().setMode(1, 65536);
        }
        // False tells the caller this handler did not take the command.
        return false;
    }

    /**
     * Receives each dialog result, routed by the request code given when the dialog was opened and
     * by the result code. Codes 1 and 2 mean close or cancel, and 0 means apply. The return value
     * is Boolean false with no active panel, Boolean true for codes 1 and 2, and null otherwise.
     */
    public Object handleDialogResult(Object param, int requestCode, int resultCode) {
        SketchPanel panel = SketchPanel.getActivePanel();
        // Returns a boxed false rather than null when no panel is active, so callers can tell this
        // case apart from a normal return.
        if (panel == null) {
            return false;
        }
        SketchController controller = panel.getController();
        // Either result code 1 or 2 takes this cleanup path, whatever the request code.
        if (resultCode == 2 || resultCode == 1) {
            // Only the four formula-dialog request codes discard the nodes those dialogs were
            // editing; the others only clear the popup.
            if (requestCode == 280 || requestCode == 288 || requestCode == 282 || requestCode == 284) {
                // Each editable node is removed from the view state's edits, its style is detached
                // by its path index and curve mode, and it is released, in that order.
                List list = SketchUtils.getEditableNodes(panel.getViewState());
                if (list != null) {
                    for (Iterator it = list.iterator(); it.hasNext();) {
                        StyledObject obj = (StyledObject) it.next();
                        panel.getViewState().removeEdit(obj);
                        obj.getPaintStyle().detachStyle(obj.getPathIndex(), obj.getCurveMode(), null);
                        obj.release();
                    }
                }
            }
            // Clears the popup so the next command that checks it can open a new dialog; the
            // result-code-0 branches below leave the popup as it is.
            controller.setPopup(null);
            return true;
        } else if (requestCode == 277 && resultCode == 0) {
            ParamAttributes options = (ParamAttributes) param;
            // Unlike the command builders, the old selection is not cleared before setElements
            // here.
            List result = ShapeBuilder.createTextShape(controller, options.getLabel(), options.getValue(), options.getUnitType());
            if (result != null && result.size() > 0) {
                SelectionAction action = new SelectionAction(controller, controller.toObjects(controller.getElements()), result);
                Iterator it = result.iterator();
                while (it.hasNext()) {
                    StyledObject node = (StyledObject) it.next();
                    if (node.isRotated()) {
                        continue;
                    }
                    action.addEdit(new WrapShapeAction(0, panel.getViewState(), node.getCurveMode()));
                }
                controller.getDocument().setNameFor(action, SketchUtils.describeCommand(0));
                controller.setElements(controller.toElements(result), false);
                controller.repaintEditor();
                // When the builder returns nothing, no early return is taken and the method
                // reaches the final null return anyway.
                return null;
            }
        } else if (requestCode == 280 && resultCode == 0) {
            FormulaData options = (FormulaData) param;
            // Only the dialog's title string is used for this request code.
            List result = ShapeBuilder.createTitleText(controller, options.getTitle());
            if (result != null && result.size() > 0) {
                SelectionAction action = new SelectionAction(controller, controller.toObjects(controller.getElements()), result);
                Iterator it = result.iterator();
                while (it.hasNext()) {
                    StyledObject node = (StyledObject) it.next();
                    if (node.isRotated()) {
                        continue;
                    }
                    action.addEdit(new WrapShapeAction(0, panel.getViewState(), node.getCurveMode()));
                }
                // Each pending object is unpinned and gets an edit that wraps the document instead
                // of the view state, unlike the edits for the new objects.
                if (options.getObjects() != null) {
                    Iterator pendingIt = options.getObjects().iterator();
                    while (pendingIt.hasNext()) {
                        StyledObject pending = (StyledObject) pendingIt.next();
                        // Pending objects get these edits only when the title builder returns
                        // something; otherwise they stay pinned.
                        pending.setPinned(false);
                        action.addEdit(new WrapShapeAction(0, controller.getDocument(), pending.getCurveMode()));
                    }
                }
                controller.getDocument().setNameFor(action, SketchUtils.describeCommand(0));
                controller.setElements(controller.toElements(result), false);
                controller.repaintEditor();
                return null;
            }
        } else if (requestCode == 282 && resultCode == 0) {
            FormulaData options = (FormulaData) param;
            StyledObject node;
            switch (options.getSelectedIndex()) {
                case 1:
                    node = ShapeBuilder.createLabeledText(controller, options.getSubtitle(), options.getTitle(), options.getPrecision());
                    break;
                case 2:
                    node = ShapeBuilder.createSimpleText(controller, options.getTitle(), options.getPrecision());
                    break;
                default:
                    node = ShapeBuilder.createTextWithLabel(controller, options.getTitle(), options.getPrecision());
                    break;
            }
            // A null or rotated node records nothing, and the pending objects then stay pinned.
            if (node != null && !node.isRotated()) {
                SelectionAction action = new SelectionAction(controller, controller.toObjects(controller.getElements()), null);
                // The new node and the unpinned pending objects together become the new selection
                // and the list given to recordRemoved.
                List result = new ArrayList();
                result.add(node);
                action.addEdit(new WrapShapeAction(0, panel.getViewState(), node.getCurveMode()));
                if (options.getObjects() != null) {
                    Iterator pendingIt = options.getObjects().iterator();
                    while (pendingIt.hasNext()) {
                        StyledObject pending = (StyledObject) pendingIt.next();
                        result.add(pending);
                        pending.setPinned(false);
                        action.addEdit(new WrapShapeAction(0, controller.getDocument(), pending.getCurveMode()));
                    }
                }
                // The list is given to recordRemoved before the action is named and before the
                // selection changes.
                action.recordRemoved(result);
                controller.getDocument().setNameFor(action, SketchUtils.describeCommand(0));
                controller.setElements(controller.toElements(result), false);
                controller.repaintEditor();
            }
        } else if (requestCode == 284 && resultCode == 0) {
            FormulaData options = (FormulaData) param;
            StyledObject node;
            switch (options.getSelectedIndex()) {
                case 1:
                    node = ShapeBuilder.createLabeledText(controller, options.getSubtitle(), options.getTitle(), options.getPrecision());
                    break;
                case 2:
                    node = ShapeBuilder.createSimpleText(controller, options.getTitle(), options.getPrecision());
                    break;
                default:
                    node = ShapeBuilder.createTextWithLabel(controller, options.getTitle(), options.getPrecision());
                    break;
            }
            if (node != null && !node.isRotated()) {
                SelectionAction action = new SelectionAction(controller, controller.toObjects(controller.getElements()), null);
                // The node is given to recordRemoved and attached as a sketch element before
                // connectors are built, so the connector builder sees it already attached.
                action.recordRemoved(node);
                // Attaching here does not clear the old selection; only the connector branch below
                // replaces it.
                controller.attachControllerWithFlag(controller.wrapNode(node), false);
                Rectangle vr = panel.getEditorPane().getVisibleBounds();
                List result = new ArrayList();
                result.add(node);
                // The connector builder gets a one-element list holding the new node and the
                // editor pane's visible size.
                List connectors = ShapeBuilder.linkedConnectors(controller.getDocument(), result, vr.width, vr.height);
                action.addEdit(new WrapShapeAction(0, panel.getViewState(), node.getCurveMode()));
                if (options.getObjects() != null) {
                    Iterator pendingIt = options.getObjects().iterator();
                    while (pendingIt.hasNext()) {
                        StyledObject pending = (StyledObject) pendingIt.next();
                        pending.setPinned(false);
                        action.addEdit(new WrapShapeAction(0, controller.getDocument(), pending.getCurveMode()));
                    }
                }
                // The action is named and the selection replaced only when connectors are built;
                // otherwise the edits are added but the action gets no name and the selection is
                // kept.
                if (connectors != null && connectors.size() > 0) {
                    Iterator it = connectors.iterator();
                    while (it.hasNext()) {
                        StyledObject connector = (StyledObject) it.next();
                        // text labels stay part of the new selection
                        if (connector.getLayerIndex() == 10) {
                            result.add(connector);
                        }
                        // Connectors are added to the selection before this test, so a rotated
                        // connector on layer 10 is still selected but gets no edit.
                        if (connector.isRotated()) {
                            continue;
                        }
                        action.addEdit(new WrapShapeAction(0, panel.getViewState(), connector.getCurveMode()));
                    }
                    controller.getDocument().setNameFor(action, SketchUtils.describeCommand(0));
                    controller.setElements(controller.toElements(result), false);
                    action.recordRemoved(result);
                }
                // Resets paint-style slot 1 to 0 whether or not connectors were built, matching
                // the reset in code 28740.
                SketchUtils.setIntAttr(controller.getDocument().getPaintStyle(), 20, 1, 0);
                controller.repaintEditor();
            }
        } else if (requestCode == 288 && resultCode == 0) {
            FormulaData options = (FormulaData) param;
            int type = options.getLevel();
            String name = options.getSubtitle();
            String expression = options.getTitle();
            List result = ShapeBuilder.createTimerShape(controller.getDocument(), controller, type, name, expression);
            if (result != null && result.size() > 0) {
                SelectionAction action = new SelectionAction(controller, controller.toObjects(controller.getElements()), result);
                // Here the pending objects get their edits before the new objects, the reverse of
                // the order used in requests 280 and 282.
                if (options.getObjects() != null) {
                    Iterator pendingIt = options.getObjects().iterator();
                    while (pendingIt.hasNext()) {
                        StyledObject pending = (StyledObject) pendingIt.next();
                        pending.setPinned(false);
                        action.addEdit(new WrapShapeAction(0, controller.getDocument(), pending.getCurveMode()));
                    }
                }
                Iterator it = result.iterator();
                while (it.hasNext()) {
                    StyledObject node = (StyledObject) it.next();
                    if (node.isRotated()) {
                        continue;
                    }
                    action.addEdit(new WrapShapeAction(0, panel.getViewState(), node.getCurveMode()));
                }
                controller.getDocument().setNameFor(action, SketchUtils.describeCommand(0));
            }
            // The timer path repaints even when nothing was built, and it never changes the
            // selection.
            controller.repaintEditor();
        } else if (requestCode == 276 && resultCode == 0) {
            ColorSettings option = (ColorSettings) param;
            SketchUtils.setIntAttr(controller.getDocument().getPaintStyle(), 20, 1, option.getStepCount());
            SketchUtils.setIntAttr(controller.getDocument().getPaintStyle(), 20, 2, option.getStrokeWidth());
            SketchUtils.setIntAttr(controller.getDocument().getPaintStyle(), 20, 3, option.getDashLength());
            SketchUtils.setIntAttr(controller.getDocument().getPaintStyle(), 20, 4, option.getSmoothLevel());
            SketchUtils.setIntAttr(controller.getDocument().getPaintStyle(), 20, 5, option.getInnerShadowSize());
            // The overlay flag is stored as 1 or 0; the reading side treats only 1 as on.
            SketchUtils.setIntAttr(controller.getDocument().getPaintStyle(), 20, 6, option.getOverlayEnabled() ? 1 : 0);
            // Colours are stored as their getRGB int values, the form the reading side loads back
            // through getColorDefault.
            SketchUtils.setIntAttr(controller.getDocument().getPaintStyle(), 20, 7, option.getPointColor().getRGB());
            SketchUtils.setIntAttr(controller.getDocument().getPaintStyle(), 20, 8, option.getLineColor().getRGB());
            SketchUtils.setIntAttr(controller.getDocument().getPaintStyle(), 20, 9, option.getCircleColor().getRGB());
            SketchUtils.setIntAttr(controller.getDocument().getPaintStyle(), 20, 10, option.getInnerColor().getRGB());
            SketchUtils.setIntAttr(controller.getDocument().getPaintStyle(), 20, 11, option.getTraceColor().getRGB());
            SketchUtils.setIntAttr(controller.getDocument().getPaintStyle(), 20, 12, option.getDrawColor().getRGB());
            // A missing background colour is stored as Integer.MIN_VALUE in slot 13 rather than as
            // a colour value.
            if (option.getBackgroundColor() == null) {
                SketchUtils.setIntAttr(controller.getDocument().getPaintStyle(), 20, 13, Integer.MIN_VALUE);
            } else {
                SketchUtils.setIntAttr(controller.getDocument().getPaintStyle(), 20, 13, option.getBackgroundColor().getRGB());
            }
            SketchUtils.setIntAttr(controller.getDocument().getPaintStyle(), 20, 14, option.getSelectedContrastColor().getRGB());

            // Packs the two flags into slot 18 as the reading side unpacks them: both on gives 3,
            // shadow only 1, grid only 2, neither 0.
            if (option.getShadowEnabled() && option.getGridEnabled()) {
                SketchUtils.setIntAttr(controller.getDocument().getPaintStyle(), 20, 18, 3);
            } else if (option.getShadowEnabled() && !option.getGridEnabled()) {
                SketchUtils.setIntAttr(controller.getDocument().getPaintStyle(), 20, 18, 1);
            } else if (!option.getShadowEnabled() && option.getGridEnabled()) {
                SketchUtils.setIntAttr(controller.getDocument().getPaintStyle(), 20, 18, 2);
            } else {
                SketchUtils.setIntAttr(controller.getDocument().getPaintStyle(), 20, 18, 0);
            }

            // When group three is active, only selected objects of a measurement kind, on layer
            // 10, or with style id 458752 are handed to the animation helper with argument 3.
            if (option.isGroupThreeActive()) {
                ArrayList osels = controller.getDocument().getSelection();
                if (osels != null) {
                    ArrayList handlers = new ArrayList();
                    int len = osels.size();
                    for (int i = 0; i < len; i++) {
                        StyledObject node = (StyledObject) osels.get(i);
                        // An object is kept if any one of the three tests matches.
                        if (SketchUtils.isMeasurementKind(node.getStyleId()) || node.getLayerIndex() == 10 || node.getStyleId() == 458752) {
                            handlers.add(node);
                        }
                    }

                    if (handlers.size() > 0) {
                        // No handler is set and no repaint happens when no selected object
                        // qualifies.
                        controller.getDocument().setHandler(AnimationUtil.obtainFromList(handlers, 3));
                        controller.repaintEditor();
                    }
                }
            }
            // When group two is active, the whole selection is passed with argument 8. This runs
            // after group three, so when both are active the handler set here is the one left on
            // the document.
            if (option.isGroupTwoActive()) {
                ArrayList osels = controller.getDocument().getSelection();
                if (osels != null) {
                    // Repaints even when the selection is null, though the handler is then not
                    // set.
                    controller.getDocument().setHandler(AnimationUtil.obtainFromList(osels, 8));
                }
                controller.repaintEditor();
            }

            return null;
        } else if (requestCode == 25 && resultCode == 0) {
            applyPinyin((List) param);
            return null;
        }
        // Unmatched pairs of request code and result code are ignored.
        return null;
    }

    /**
     * 显示拼音对话框
     */
    private void showPinyinDialog() {
        // Returns silently when no object is being edited in place but drawing objects exist.
        ViewHolder view = ControlSystem.getActiveView();
        // Gets the drawing objects from the active view; the check below returns only when the
        // view is not being edited and that array is non-null.
        DrawingObject eshape[] = view.getDrawingObjects();
        if (!view.getSession().isEditing() && eshape != null) {
            return;
        }
        // Everything from here works on the current text document and its selection offsets, not
        // on the sketch controller.
        DocumentContext r = AppContext.getDocument();
        DocumentEditor editor = r.getDocument();
        long start = r.getStart();
        long end = r.getEnd();
        // An empty selection shows message w10340 and returns before any text is read.
        if (start == end) {
            MessageBox.showMessage("w10340");
            return;
        }
        // A selection made only of whitespace trims to empty and takes the same exit.
        String text = editor.textOf(start, end - start).trim();

        if (text.isEmpty()) {
            MessageBox.showMessage("w10340");
            return;
        }

        // Looks for at least one character that CharRules does not count as plain; if every
        // character is plain, the dialog is not opened.
        boolean isUp = false;
        for (int i = 0; i < (end - start); i++) {
            FormulaNode ptr = editor.getNodeAt(start + i);
            // Reads one character at a time together with the node at the same offset, so
            // CharRules can judge each character in its context.
            char ch = editor.textOf(start + i, 1L).charAt(0);
            // Stops at the first character that is not plain. For example, if only the third
            // character is not plain, the loop ends at i = 2.
            if (!CharRules.isPlainChar(editor, ch, ptr)) {
                isUp = true;
                break;
            }
        }

        // A selection made only of plain characters shows the same message as an empty one.
        if (!isUp) {
            MessageBox.showMessage("w10340");
            return;
        }


        // Tool 6 of the document editor is cast to a TextFormatter, which creates the range for
        // the selection.
        TextFormatter formatter = (TextFormatter) (editor.getTool(6));
        // The dialog data uses fixed slots: index 0 holds the formatter's range for the selection
        // and index 1 holds the selected text.
        Vector data = new Vector();
        data.add(0, formatter.createRange(start, end));
        data.add(1, ClipboardHelper.getSelectionText(r));
        // The modal choice dialog is given this handler and sends its answer back through request
        // code 25.
        new ChoiceDialog(ControlSystem.getMainFrame(), true, data, this);
    }

    /**
     * 应用拼音
     */
    private Object applyPinyin(List param) {
        // Returns null without changes when no text document is active.
        DocumentContext r = AppContext.getDocument();
        if (r == null) {
            return null;
        }
        // Opens the edit and prepares it before formatting, so the change is grouped into one edit
        // ended by endEdit.
        r.beginEdit();
        r.prepareEdit();
        TextFormatter formatter = (TextFormatter) (r.getDocument().getTool(6));
        // Only the first element of the dialog's list is used, applied over the document's current
        // start and end, which may differ from the selection the dialog was opened on.
        formatter.applyTo((TextItem) param.get(0), r.getStart(), r.getEnd());
        r.endEdit();
        // The undo name is set after the edit ends, so it labels the edit just closed.
        r.setUndoName("拼音");
        return null;
    }
}
