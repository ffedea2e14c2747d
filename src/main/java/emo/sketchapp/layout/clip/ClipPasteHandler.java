/*
 * Rebuilds sketch objects in the current document from a clip item or a gallery tool. Both sources
 * provide a root table of int rows and a lookup from sheet index to the unit holding the stored
 * copies. For each row carrying the marker, buildPastedObjects copies the stored object into the
 * current paint-style unit. It then re-links the copies, fixes their flags and types, and offsets
 * them away from the selection. It returns one SelectionAction holding these edits, or null when
 * nothing can be pasted.
 */
package emo.sketchapp.layout.clip;

import emo.graphics.objects.DrawingObject;
import emo.doc.undo.CompoundEditAction;
import emo.doc.AngleUnit;
import emo.kernel.AttrOps;
import emo.link.ClipItem;
import emo.model.ShapeDataTable;
import emo.sketchapp.editor.SketchActions;
import emo.sketchapp.editor.SketchController;
import emo.sketchapp.edit.action.SelectionAction;
import emo.sketchapp.editor2.StyledObject;

import java.util.ArrayList;
import java.util.List;
import java.util.function.IntFunction;

public class ClipPasteHandler {
    private SketchController sketch;

    public ClipPasteHandler(SketchController inSketchController) {
        sketch = inSketchController;
    }

    public CompoundEditAction pasteFromClip(ClipItem inClipItem) {
        // Only clips produced by this app are pasted, and only when the object type is the app id
        // or -1. Anything else returns null.
        if (inClipItem.getSourceApplicationType() == SketchActions.getAppId()) {
            int nType = inClipItem.getSourceObjectType();
            if (nType != SketchActions.getAppId() && nType != -1) {
                return null;
            }
            return buildPastedObjects(inClipItem.getRoots(), inClipItem.getDataBinder()::getUnit);
        }
        return null;
    }

    /**
     * Rebuilds the objects that a tool of the gallery keeps: the roots of the clip it was saved
     * from, whose copies stand in that clip's units.
     */
    public CompoundEditAction pasteFromClip(ShapeDataTable inTool) {
        return buildPastedObjects((int[][][]) inTool.getData(), inTool::getModel);
    }

    private CompoundEditAction buildPastedObjects(int[][][] pvFlag, IntFunction<AngleUnit> pvKey) {
        AngleUnit pCurrentModel = sketch.getDocument().getPaintStyle();
        if (pvFlag == null) {
            return null;
        }
        // Only the first plane is read, which matches the single-plane table the copy side writes.
        int[][] pvTmp = pvFlag[0];
        int nCount = 0;
        int i;
        // This first pass counts marked rows, so a table with none returns null before any action
        // is created.
        for (i = 0; i < pvTmp.length; ++i) {
            if (pvTmp[i][1] == 5373952) {
                ++nCount;
            }
        }
        if (nCount == 0) {
            return null;
        }
        List pvSource = new ArrayList<StyledObject>(nCount);
        List pvTarget = new ArrayList<StyledObject>(nCount);
        List pvOldGroups = sketch.toObjects(sketch.getElements());
        // The action starts from the elements that exist before the paste and collects every edit
        // made below.
        SelectionAction outEdit = new SelectionAction(sketch, pvOldGroups, null);
        for (i = 0; i < pvTmp.length; ++i) {
            int[] pvFlag1 = pvTmp[i];
            if (pvFlag1 == null) {
                continue;
            }

            if (pvFlag1[1] != 5373952) {
                continue;
            }

            int nSheetId = pvFlag1[2];
            int nModelType = pvFlag1[3];
            int nIndex = pvFlag1[4];

            AngleUnit pModel = null;

            // Clips resolve the sheet index through the binder's getUnit and gallery tools through
            // getModel, keyed by the value the copy side stored in slot 2.
            pModel = pvKey.apply(nSheetId);

            pvSource.add((StyledObject) pModel.getObject(nModelType, nIndex));
            // The copy goes into the current paint-style unit as type 112. As on the copy side,
            // its curve mode is then set to its new index.
            int nNewIndex = AttrOps.copyObject(pModel, nModelType, nIndex, pCurrentModel,
                112, -1, 536870912);
            StyledObject pvShape = (StyledObject) pCurrentModel.getObject(
                112, nNewIndex);
            pvShape.setCurveMode(nNewIndex);

            // Attribute 107 on the copy's paint style is set from getOffsetX() unless that value
            // is -1.
            if (pvShape.getOffsetX() != -1) {
                pvShape.getPaintStyle().setAttribute(107, pvShape.getOffsetX(), null);
            }

            // Integer.MAX_VALUE means no linked object. Otherwise the type-49 object at that index
            // is added through the view holder, its add edit joins the action, and the copy's
            // margin-bottom is reset to that object's index.
            int nGarbageIndex = pvShape.getMarginBottom();
            if (nGarbageIndex != Integer.MAX_VALUE) {
                DrawingObject pOldGarbage = (DrawingObject) pCurrentModel.getObject(49,
                    nGarbageIndex);
                if (pOldGarbage != null) {
                    outEdit.addEdit(sketch.getEditor().getViewHolder().createAddEdit(pOldGarbage));
                    pvShape.setMarginBottom(pOldGarbage.getIndex());
                }
            }

            // Sources and targets are appended together, so rows that are skipped never break the
            // index pairing that copyRelations relies on.
            pvTarget.add(pvShape);

        }

        // pvTarget is non-empty at this point because nCount > 0 and every counted row reaches the
        // append above. distributeSketchObjects reads the last entry, so it depends on this.
        SketchLayoutUtil.copyRelations(pvSource, pvTarget);
        SketchLayoutUtil.markContentObjects(pvTarget);
        SketchLayoutUtil.updateGroupTypes(pvTarget);
        SketchLayoutUtil.distributeSketchObjects(sketch, pvTarget);
        // refreshFlags makes every collapsed copy visible again.
        SketchLayoutUtil.refreshFlags(pvTarget);
        outEdit.addEdit(SketchLayoutUtil.relayoutObjects(sketch, pvTarget));

        // The action is closed only after all edits, including the relayout edit, have been added.
        outEdit.recordRemoved(pvTarget);
        outEdit.end();

        return outEdit;

    }
}
