/*
 * Copies the sketch's chosen objects into a clip item, so that ClipPasteHandler can rebuild them
 * later. Each object is duplicated from the document's paint-style unit into the clip binder's
 * unit for the same sheet index. For each copy, a row of ints is written into the clip's root
 * table to record where that copy lives. Both createClip overloads size that table and hand off to
 * fillClip. fillClip does the copying, links the copies the way their originals are linked, and
 * marks the clip as a cut when the flag is 1.
 */
package emo.sketchapp.layout.clip;

import emo.doc.AngleUnit;
import emo.common.BarKey;
import emo.kernel.AttrOps;
import emo.link.ClipItem;
import emo.sketchapp.editor.SketchActions;
import emo.sketchapp.editor.SketchController;
import emo.sketchapp.isketch.ISketchObj;
import emo.sketchapp.geoobj.SketchUtils;
import emo.sketchapp.geoobj.SketchShape;
import emo.sketchapp.editor2.StyledObject;

import java.util.ArrayList;
import java.util.List;

public class ClipCopyHandler {
    private SketchController sketch;

    public ClipCopyHandler(SketchController inSketchController) {
        sketch = inSketchController;
    }

    /**
     * Returns null when the sketch has no elements. Flag 0 clips the visible descendants, and any
     * other flag clips the selection closure.
     */
    public List<ISketchObj> createClip(int inFlag, ClipItem inClipItem) {
        if (sketch.getElements() == null || sketch.getElements().size() == 0) {
            return null;
        }

        List pvAnchors = SketchLayoutUtil.collectObjects(sketch.toObjects(sketch.getElements()), inFlag);
        inClipItem.setRoots(new int[1][pvAnchors.size()][7]); // 7 is
                                                              // clipflag
                                                              // array
                                                              // size

        return fillClip(inClipItem, pvAnchors, inFlag);

    }

    /**
     * inAnchors must be non-null, because its size sets the number of table rows.
     */
    public List<ISketchObj> createClip(int inFlag, ClipItem inClipItem, List<ISketchObj> inAnchors) {

        inClipItem.setRoots(new int[1][inAnchors.size()][7]);

        return fillClip(inClipItem, inAnchors, inFlag);
    }

    @SuppressWarnings("unchecked")
    private List<ISketchObj> fillClip(ClipItem inClipItem, List<ISketchObj> inAnchors, int inFlag) {

        if (inAnchors == null) {
            return null;
        }

        SketchLayoutUtil.lockSpecialObjects(inAnchors);

        inClipItem.setSourceApplicationType(SketchActions.getAppId());
        BarKey pvKey = inClipItem.getDataBinder();

        AngleUnit pModel = sketch.getDocument().getPaintStyle();
        if (pModel == null) {
            return null;
        }
        int nSheetId = pModel.getIndex();

        inClipItem.setSourceBinderName(pModel.getBook().getName());

        AngleUnit clipModel = pvKey.getUnit(nSheetId);

        inClipItem.setSourceSheetID(sketch.getDocument().getPaintStyle().getSheet().getId());

        int i;
        int[][][] pvFlag = inClipItem.getRoots();
        int nNewGCSINdex;
        
        List pvCompellMap = new ArrayList<SketchShape>();
        
        // Both createClip overloads size the table from the anchor count, so row i always belongs
        // to anchor i.
        for (i = 0; i < pvFlag[0].length; ++i) {
            // The anchor's getCurveMode() is its index in the source unit. The returned index of
            // the copy is stored as the copy's own curve mode, so the copy can be found the same
            // way later.
            nNewGCSINdex = AttrOps.copyObject(pModel, 112,
                ((StyledObject) inAnchors.get(i)).getCurveMode(), clipModel,
                112, -1, 268435456);

            SketchShape inShape = (SketchShape) clipModel.getObject(112, nNewGCSINdex);
            inShape.setCurveMode(nNewGCSINdex);
            pvCompellMap.add(i, inShape);
            
            // ClipPasteHandler reads these slots: slot 1 is the marker it counts, slot 2 the sheet
            // index it passes to getUnit, slot 3 the object type and slot 4 the copy's index.
            pvFlag[0][i][0] = 1;

            pvFlag[0][i][1] = 5373952;
            pvFlag[0][i][2] = nSheetId;
            pvFlag[0][i][3] = 112;
            pvFlag[0][i][4] = nNewGCSINdex;
            
        }
        // pvCompellMap follows anchor order, so copyRelations pairs anchor i with copy i.
        SketchLayoutUtil.copyRelations(inAnchors, pvCompellMap);
        

        inClipItem.setRoots(pvFlag);

        inClipItem.setCut(inFlag == 1);
        inClipItem.setDelayFlag(true);

        // On a cut the caller gets the selection closure of the current elements. A plain copy
        // returns null.
        if (inFlag == 1) {
            return SketchUtils.collectSelectionClosure(sketch.toObjects(sketch.getElements()), null, true, true);
        } else {
            return null;
        }
    }

}
