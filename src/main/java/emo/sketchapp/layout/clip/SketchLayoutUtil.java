/*
 * Static helpers shared by the clip copy and paste handlers. They attach and detach drawing
 * objects to a view holder, link copies the way their sources are linked, adjust flags and style
 * ids, and cascade new objects so they do not sit exactly on existing ones. The cascade search
 * finds the smallest step n such that no other object lies n steps of 10 units down the diagonal
 * from the new object. When the other objects form several diagonal runs in list order, the search
 * follows later runs. Drawing objects are placed by X and Y. StyledObject overloads run the same
 * search with getOpacity() and getRotation() as the two coordinates.
 */
package emo.sketchapp.layout.clip;

import emo.graphics.arrow.InteractionGuard;
import emo.graphics.arrow.CurveUtil;
import emo.graphics.arrow.ViewHolder;
import emo.graphics.ViewDrawUtil;
import emo.graphics.objects.DrawingObject;
import emo.graphics.objects.ISolidContentEvent;
import emo.graphics.objects.SolidContentInterface;
import emo.doc.action.Edit;
import emo.sketchapp.editor.SketchController;
import emo.sketchapp.isketch.ISketchObj;
import emo.sketchapp.clip.ShapeList;
import emo.sketchapp.clip.CopyController;
import emo.sketchapp.geoobj.AnimationUtil;
import emo.sketchapp.geoobj.SketchUtils;
import emo.sketchapp.editor2.StyledObject;
import emo.richtext.model.RichTextContainer;
import emo.common.data.ObjectName;

import java.util.ArrayList;
import java.util.List;
import java.util.ListIterator;

public class SketchLayoutUtil {

    /**
     * Turns on the batch flag for the whole attach and puts back the caller's value before
     * returning. The batch edit is built before the roots are detached, so it is made from their
     * state before detachment.
     */
    public static Edit attachObjects(ViewHolder inViewHolder, DrawingObject[] inRootList, boolean inRefreshFlag) {
        boolean pvOrigFlag = InteractionGuard.batchActive;
        InteractionGuard.batchActive = true;
        Edit outEdit = null;
        ShapeList _pTXDocument = ( ShapeList) inViewHolder.getShapeList();
        outEdit = _pTXDocument.createBatchEdit(inRootList, -1, 0, true, !inRefreshFlag);

        detachObjects(inRootList, inViewHolder);

        inViewHolder.setRedrawEnabled(false);
        for (int i = 0; i < inRootList.length; ++i) {
            // Each root is set closed, and its solid content, when that content fires events, gets
            // the view holder as a state-change listener.
            inRootList[i].setClosed(true);

            SolidContentInterface pvSolidContent = inRootList[i].getContent();
            if (inViewHolder != null && pvSolidContent != null) {
                if (pvSolidContent instanceof ISolidContentEvent) {
                    ((ISolidContentEvent)pvSolidContent).addStateChangeListener(inViewHolder);
                }
            }
        }
        // A single change event for all roots is fired once the loop ends, not one event per root.
        inViewHolder.fireChange(ViewDrawUtil.createEvent(inViewHolder.getEditor(),
            inRootList, true));
        InteractionGuard.batchActive = pvOrigFlag;
        return outEdit;
    }


    /**
     * For a group, only its direct children are handled and the group itself is left as is. For
     * other roots, only those with solid content are affected. Null input does nothing.
     */
    public static void detachObjects(DrawingObject[] inRootList, ViewHolder inViewHolder) {
        if (inRootList == null) {
            return;
        }
        for (int i = 0; i < inRootList.length; ++i) {
            if (inRootList[i].isGroup()) {
                DrawingObject[] pvTemps = inRootList[i].getChildren();
                for (int j = 0; j < pvTemps.length; ++j) {
                    if (CurveUtil.isSolidContent(pvTemps[j])) {
                        SolidContentInterface pvSolidContent = pvTemps[j].getContent();
                        // The content is cleared only after the RichTextContainer check, so
                        // unbindRichText below still sees the real object.
                        if (pvSolidContent instanceof RichTextContainer) {
                            pvTemps[j].unbindRichText();
                            ((RichTextContainer)pvSolidContent).dispose();
                        }
                        pvTemps[j].setSolidContent(null);
                        InteractionGuard.applyRemoval(pvTemps[j], inViewHolder.getEditor());
                    }
                }
                continue;
            }
            if (!CurveUtil.isSolidContent(inRootList[i])) {
                continue;
            }
            SolidContentInterface pvSolidContent = inRootList[i].getContent();
            if (pvSolidContent instanceof RichTextContainer) {
                inRootList[i].unbindRichText();
                ((RichTextContainer)pvSolidContent).dispose();
            }
            // Content is cleared before applyRemoval runs, in the same order as the group branch
            // above.
            inRootList[i].setSolidContent(null);
            InteractionGuard.applyRemoval(inRootList[i], inViewHolder.getEditor());
        }
    }


    /**
     * inCreatedRoots must be non-empty, because its last entry is the shape whose free offset is
     * measured.
     */
    public static void distributeObjects(CopyController inCopyController, DrawingObject[] inCreatedRoots) {
        int i;
        int j;

        final float MARGIN = 10.0f;

        ViewHolder pvViewHolder =  inCopyController.getHost().getViewHolder();
        DrawingObject pvLastShape = inCreatedRoots[inCreatedRoots.length - 1];
        DrawingObject[] pvHost = pvViewHolder.getDocument().getSelectedObjects();
        int nFreeOffset = 0;

        if (pvHost != null) {
            // Created roots are removed from the selection by identity, so the new objects never
            // count as occupying a cascade slot. If nothing remains, pvHost becomes null and the
            // offset stays 0.
            ArrayList<DrawingObject> list = new ArrayList<DrawingObject>();
            for (i = 0; i < pvHost.length; i++) {
                boolean bFound = false;
                for (j = 0; j < inCreatedRoots.length; j++) {
                    if (inCreatedRoots[j] == pvHost[i]) {
                        bFound = true;
                    }
                }
                if (!bFound) {
                    list.add(pvHost[i]);
                }
            }

            if (list.size() > 0) {
                pvHost = (DrawingObject[]) list.toArray(new DrawingObject[0]);
            } else {
                pvHost = null;
            }
            list.clear();
        }

        if (pvHost != null) {
            nFreeOffset = findFreeOffset(pvLastShape, pvHost, MARGIN);
            // A negative result is clamped to 0, so margins are never negative.
            if (nFreeOffset < 0) {
                nFreeOffset = 0;
            }
        }

        for (int nIndex = 0; nIndex < inCreatedRoots.length; ++nIndex) {
            DrawingObject pSketchObj = inCreatedRoots[nIndex];
            pSketchObj.setOwnerView(pvViewHolder);
            pSketchObj.setModel(pvViewHolder.getPageModel());
            // Every created root gets the same margins. For example, offset 2 gives 20 units on
            // all four sides.
            pSketchObj.setMargins(MARGIN * nFreeOffset, MARGIN * nFreeOffset, MARGIN * nFreeOffset, MARGIN * nFreeOffset, 0);
        }
    }

    /**
     * Does what distributeObjects does, for StyledObject lists. The offset is added to each root's
     * opacity and rotation values instead of being set as margins. The list must be non-empty.
     */
    public static void distributeSketchObjects(SketchController inSketchController, List inCreatedRoots) {
        int i;
        int j;

        final float MARGIN = 10.0f;

        ViewHolder pvViewHolder = inSketchController.getEditor().getViewHolder();
        StyledObject pvLastShape = (StyledObject) inCreatedRoots.get(inCreatedRoots.size() - 1);
        List pvHost = inSketchController.getDocument().getSelection();
        int nFreeOffset = 0;

        if (pvHost != null) {
            ArrayList<StyledObject> list = new ArrayList<StyledObject>();
            for (i = 0; i < pvHost.size(); i++) {
                boolean bFound = false;
                for (j = 0; j < inCreatedRoots.size(); j++) {
                    // The matching is by identity. The selection list returned by the document is
                    // emptied and refilled with the entries that are left.
                    if (inCreatedRoots.get(j) == pvHost.get(i)) {
                        bFound = true;
                    }
                }
                if (!bFound) {
                    list.add((StyledObject)pvHost.get(i));
                }
            }

            if (list.size() > 0) {
                pvHost.clear();
                pvHost.addAll(list);
            } else {
                pvHost = null;
            }
            list.clear();
        }

        if (pvHost != null) {
            nFreeOffset = findFreeOffset(pvLastShape, pvHost, MARGIN);
            if (nFreeOffset < 0) {
                nFreeOffset = 0;
            }
        }

        for (int nIndex = 0; nIndex < inCreatedRoots.size(); ++nIndex) {
            ((StyledObject) inCreatedRoots.get(nIndex)).setPaintStyle(pvViewHolder.getPageModel());
            ((StyledObject) inCreatedRoots.get(nIndex)).setOpacity(((StyledObject) inCreatedRoots.get(nIndex)).getOpacity() + MARGIN * nFreeOffset);
            ((StyledObject) inCreatedRoots.get(nIndex)).setRotation(((StyledObject) inCreatedRoots.get(nIndex)).getRotation() + MARGIN * nFreeOffset);
        }
    }

    /**
     * Steps n = 0, 1, 2 and so on, looking for an object within 1 unit of (x + 10n, y + 10n), and
     * returns the first n with no match. For example, a shape at (100,100) with objects at
     * (100,100) and (110,110) matches at n = 0 and n = 1, so the result is 2. Steps are 10 apart
     * and the tolerance is under 1, so one object cannot match two steps and the loop ends.
     */
    private static int findFreeOffset(DrawingObject inConfinedShape, DrawingObject[] inTrackedObjects, float inDistance) {
        float fX = inConfinedShape.getX();
        float fY = inConfinedShape.getY();
        boolean bFound = false;
        int nFoundIndex = -1;
        int nResult = -1;
        int i;
        for (int nIndex = 0; ; nIndex++) {
            bFound = false;
            for (i = 0; i < inTrackedObjects.length; i++) {
                if (Math.abs(inTrackedObjects[i].getX() - fX - inDistance * nIndex)
                    < 1 &&
                    Math.abs(inTrackedObjects[i].getY() - fY - inDistance * nIndex)
                    < 1) {
                    bFound = true;
                    // nFoundIndex keeps the list index of the object matched at the last occupied
                    // step. It stays -1 when step 0 is already free.
                    nFoundIndex = i;
                    break;
                }
            }
            if (!bFound) {
                nResult = nIndex;
                break;
            }
        }

        // If the object right after the last match lies above and to the left of it, a new
        // diagonal run starts there. The rest of the list is searched with findNextOffset, and its
        // result replaces this one when it is not negative.
        if (nFoundIndex < (inTrackedObjects.length - 1)) {
            if (nFoundIndex >= 0) {
                float fLastX = inTrackedObjects[nFoundIndex].getX();
                float fLastY = inTrackedObjects[nFoundIndex].getY();
                float fNewX = inTrackedObjects[nFoundIndex + 1].getX();
                float fNewY = inTrackedObjects[nFoundIndex + 1].getY();
                if (fNewX < fLastX && fNewY < fLastY) {
                    DrawingObject[] pvNewObjects = new DrawingObject[inTrackedObjects.length - nFoundIndex - 1];
                    System.arraycopy(inTrackedObjects, nFoundIndex + 1, pvNewObjects, 0, pvNewObjects.length);
                    int nFreeOffset = findNextOffset(inConfinedShape, pvNewObjects, inDistance);
                    if (nFreeOffset >= 0) {
                        nResult = nFreeOffset;
                    }
                }
            }
        }

        return nResult;

    }

    /**
     * Same search as the DrawingObject overload, using getOpacity() as x and getRotation() as y.
     */
    private static int findFreeOffset(StyledObject inConfinedObject, List inTrackedObjects, float inDistance) {
        float fX = inConfinedObject.getOpacity();
        float fY = inConfinedObject.getRotation();
        boolean bFound = false;
        int nFoundIndex = -1;
        int nResult = -1;
        int i;
        for (int nIndex = 0; ; nIndex++) {
            bFound = false;
            for (i = 0; i < inTrackedObjects.size(); i++) {
                if (Math.abs(((StyledObject) inTrackedObjects.get(i)).getOpacity() - fX - inDistance * nIndex)
                    < 1 &&
                    Math.abs(((StyledObject) inTrackedObjects.get(i)).getRotation() - fY - inDistance * nIndex)
                    < 1) {
                    bFound = true;
                    nFoundIndex = i;
                    break;
                }
            }
            if (!bFound) {
                nResult = nIndex;
                break;
            }
        }

        if (nFoundIndex < (inTrackedObjects.size() - 1)) {
            if (nFoundIndex >= 0) {
                float fLastX = ((StyledObject) inTrackedObjects.get(nFoundIndex)).getOpacity();
                float fLastY = ((StyledObject) inTrackedObjects.get(nFoundIndex)).getRotation();
                float fNewX = ((StyledObject) inTrackedObjects.get(nFoundIndex + 1)).getOpacity();
                float fNewY = ((StyledObject) inTrackedObjects.get(nFoundIndex + 1)).getRotation();
                if (fNewX < fLastX && fNewY < fLastY) {
                    // Copies the entries after nFoundIndex into a new list, to match the array
                    // slice in the DrawingObject overload.
                    List pvNewObjects = new ArrayList<DrawingObject>(inTrackedObjects.size() - nFoundIndex - 1);
                    for (i = 0; i < inTrackedObjects.size() - nFoundIndex - 1; ++i) {
                        pvNewObjects.add((StyledObject) inTrackedObjects.get(nFoundIndex + 1 + i));
                    }
                    int nFreeOffset = findNextOffset(inConfinedObject, pvNewObjects, inDistance);
                    if (nFreeOffset >= 0) {
                        nResult = nFreeOffset;
                    }
                }
            }
        }

        return nResult;

    }

    @SuppressWarnings("unchecked")
    public static void lockSpecialObjects(List<ISketchObj> inRootList) {
        boolean bFound = false;
        ListIterator<ISketchObj> pvSketchObj = inRootList.listIterator();
        StyledObject pSketchObj;
        while (pvSketchObj.hasNext()) {
            pSketchObj = (StyledObject) pvSketchObj.next();
            if (pSketchObj.getStyleId() == 7 ||
                pSketchObj.getStyleId() == 6) {
                bFound = true;
                break;
            }
        }

        if (bFound) {
            pvSketchObj = inRootList.listIterator();
            while (pvSketchObj.hasNext()) {
                pSketchObj = (StyledObject) pvSketchObj.next();
                if (!pSketchObj.isClosed() && pSketchObj.getStyleId() != 0) {
                    pSketchObj.setCollapsed(true);
                }
            }
        }
    }

    @SuppressWarnings("unchecked")
    public static void refreshFlags(List<ISketchObj> inRootList) {
        ListIterator<ISketchObj> pvSketchObj = inRootList.listIterator();
        StyledObject pSketchObj;
        while (pvSketchObj.hasNext()) {
            pSketchObj = (StyledObject) pvSketchObj.next();
            if (pSketchObj.isCollapsed()) {
                pSketchObj.setVisible(true);
            }
        }
    }

    @SuppressWarnings("unchecked")
    public static Edit relayoutObjects(SketchController inSketchController, List inRootList) {
        Edit outEdit = null;
        outEdit = inSketchController.getDocument().createEditForList(inRootList, true);
        inSketchController.getDocument().setHandler(
            AnimationUtil.obtainFromList(inRootList, -1));
        return outEdit;
    }

    /**
     * Finds the first object that is not above or left of the shape and whose x and y distances
     * are both close to whole multiples of the step. It then counts diagonal steps from that
     * multiple onward, scanning only from that object forward. It returns -1 when no object is
     * aligned, and callers then keep their own result.
     */
    private static int findNextOffset(DrawingObject inConfinedShape, DrawingObject[] inTrackedObjects, float inDistance) {
        float fX = inConfinedShape.getX();
        float fY = inConfinedShape.getY();
        boolean bFound = false;
        int nFoundIndex = 0;
        int nResult = -1;
        int nNextOffset = 0;
        int i;
        for (i = 0; i < inTrackedObjects.length; i++) {
            float fNewX = inTrackedObjects[i].getX();
            float fNewY = inTrackedObjects[i].getY();
            if (fNewX >= fX && fNewY >= fY) {
                // The 0.005 absorbs float error just below a whole number, and a fractional part
                // under 0.1 counts as aligned. For example, a distance of 30 gives 3.005, so the
                // step is 3.
                float newOffsetX = (fNewX - fX) / inDistance + 0.005f;
                float newOffsetY = (fNewY - fY) / inDistance + 0.005f;
                if ((newOffsetX - (int) newOffsetX) < 0.1 && (newOffsetY - (int) newOffsetY) < 0.1) {
                    bFound = true;
                    nFoundIndex = i;
                    nNextOffset = (int) newOffsetX;
                    break;
                }
            }
        }

        if (!bFound) {
            return nResult;
        }

        int nLastIndex = -1;
        // Searching starts at the aligned object's step. For example, a shape at (100,100) with
        // objects at (130,130) and (140,140) matches steps 3 and 4 and returns 5.
        for (int nIndex = nNextOffset; ; nIndex++) {
            bFound = false;
            for (i = nFoundIndex; i < inTrackedObjects.length; i++) {
                if (Math.abs(inTrackedObjects[i].getX() - fX - inDistance * nIndex)
                    < 1 &&
                    Math.abs(inTrackedObjects[i].getY() - fY - inDistance * nIndex)
                    < 1) {
                    bFound = true;
                    nLastIndex = i;
                    break;
                }
            }
            if (!bFound) {
                nResult = nIndex;
                break;
            }
        }

        // A later jump up and to the left starts another run. Each recursive call receives only
        // the entries after nLastIndex, so the list shrinks on every call.
        if (nLastIndex < (inTrackedObjects.length - 1)) {
            if (nLastIndex >= 0) {
                float fLastX = inTrackedObjects[nLastIndex].getX();
                float fLastY = inTrackedObjects[nLastIndex].getY();
                float fNewX = inTrackedObjects[nLastIndex + 1].getX();
                float fNewY = inTrackedObjects[nLastIndex + 1].getY();
                if (fNewX < fLastX && fNewY < fLastY) {
                    DrawingObject[] pvNewObjects = new DrawingObject[inTrackedObjects.length - nLastIndex - 1];
                    System.arraycopy(inTrackedObjects, nLastIndex + 1, pvNewObjects, 0, pvNewObjects.length);
                    int nFreeOffset = findNextOffset(inConfinedShape, pvNewObjects, inDistance);
                    if (nFreeOffset >= 0) {
                        nResult = nFreeOffset;
                    }
                }
            }
        }

        return nResult;

    }

    /**
     * Same as the DrawingObject overload, using getOpacity() as x and getRotation() as y.
     */
    private static int findNextOffset(StyledObject inConfinedObject, List inTrackedObjects, float inDistance) {
        float fX = inConfinedObject.getOpacity();
        float fY = inConfinedObject.getRotation();
        boolean bFound = false;
        int nFoundIndex = 0;
        int nResult = -1;
        int nNextOffset = 0;
        int i;
        for (i = 0; i < inTrackedObjects.size(); i++) {
            float fNewX = ((StyledObject) inTrackedObjects.get(i)).getOpacity();
            float fNewY = ((StyledObject) inTrackedObjects.get(i)).getRotation();
            if (fNewX >= fX && fNewY >= fY) {
                float newOffsetX = (fNewX - fX) / inDistance + 0.005f;
                float newOffsetY = (fNewY - fY) / inDistance + 0.005f;
                if ((newOffsetX - (int) newOffsetX) < 0.1 && (newOffsetY - (int) newOffsetY) < 0.1) {
                    bFound = true;
                    nFoundIndex = i;
                    nNextOffset = (int) newOffsetX;
                    break;
                }
            }
        }

        if (!bFound) {
            return nResult;
        }

        int nLastIndex = -1;
        for (int nIndex = nNextOffset; ; nIndex++) {
            bFound = false;
            for (i = nFoundIndex; i < inTrackedObjects.size(); i++) {
                if (Math.abs(((StyledObject) inTrackedObjects.get(i)).getOpacity() - fX - inDistance * nIndex)
                    < 1 &&
                    Math.abs(((StyledObject) inTrackedObjects.get(i)).getRotation() - fY - inDistance * nIndex)
                    < 1) {
                    bFound = true;
                    nLastIndex = i;
                    break;
                }
            }
            if (!bFound) {
                nResult = nIndex;
                break;
            }
        }

        if (nLastIndex < (inTrackedObjects.size() - 1)) {
            if (nLastIndex >= 0) {
                float fLastX = ((StyledObject) inTrackedObjects.get(nLastIndex)).getOpacity();
                float fLastY = ((StyledObject) inTrackedObjects.get(nLastIndex)).getRotation();
                float fNewX = ((StyledObject) inTrackedObjects.get(nLastIndex + 1)).getOpacity();
                float fNewY = ((StyledObject) inTrackedObjects.get(nLastIndex + 1)).getRotation();
                if (fNewX < fLastX && fNewY < fLastY) {
                    List pvNewObjects = new ArrayList<DrawingObject>(inTrackedObjects.size() - nLastIndex - 1);
                    // subList is copied into a new list, so the recursive call works on its own
                    // list.
                    pvNewObjects.addAll(inTrackedObjects.subList(nLastIndex + 1, inTrackedObjects.size()));
                    int nFreeOffset = findNextOffset(inConfinedObject, pvNewObjects, inDistance);
                    if (nFreeOffset >= 0) {
                        nResult = nFreeOffset;
                    }
                }
            }
        }

        return nResult;

    }

    @SuppressWarnings("unchecked")
    public static void copyRelations(List<ISketchObj> inSourceList, List<ISketchObj> inTargetList) {
        if (inSourceList != null && inSourceList.size() >= 1 && inTargetList != null && inTargetList.size() >= 1 &&
            inSourceList.size() == inTargetList.size()) {
            int i;
            int j;
            int k;
            List pvTempList;
            int nCount = inSourceList.size();
            for (i = 0; i < nCount; ++i) {
                StyledObject pvTemp1 = (StyledObject) inSourceList.get(i);
                pvTempList = pvTemp1.getChildren();
                if (pvTempList != null) {
                    for (j = 0; j < pvTempList.size(); ++j) {
                        for (k = 0; k < nCount; ++k) {
                            // Matching uses equals against every source, so the cost grows with
                            // the list size squared times the number of children.
                            if (((StyledObject) pvTempList.get(j)).equals(inSourceList.get(k))) {
                                SketchUtils.reparentNode((StyledObject) inTargetList.get(k),
                                    (StyledObject) inTargetList.get(i));
                            }
                        }
                    }
                }
                pvTempList = pvTemp1.getAllChildren();
                if (pvTempList != null) {
                    for (j = 0; j < pvTempList.size(); ++j) {
                        for (k = 0; k < nCount; ++k) {
                            if (((StyledObject) pvTempList.get(j)).equals(inSourceList.get(k))) {
                                SketchUtils.adoptNode((StyledObject) inTargetList.get(k),
                                    (StyledObject) inTargetList.get(i));
                            }
                        }
                    }
                }
            }

            // The refresh text flag is read from the first source's paint style and set on the
            // first target's paint style. That happens once per call, not once per object.
            SketchUtils.setRefreshFlags(((StyledObject) inTargetList.get(0)).getPaintStyle(), SketchUtils
                .getRefreshTextFlag(((StyledObject) inSourceList.get(0)).getPaintStyle()));
        }
    }

    @SuppressWarnings("unchecked")
    public static void markContentObjects(List<ISketchObj> inRootList) {
        ListIterator<ISketchObj> pvSketchObj = inRootList.listIterator();
        StyledObject pSketchObj;
        ObjectName pvStyleRef;
        while (pvSketchObj.hasNext()) {
            pSketchObj = (StyledObject) pvSketchObj.next();
            pvStyleRef = pSketchObj.getFillColorRef();
            if (!pSketchObj.isWrapping() && pvStyleRef != null) {
                pSketchObj.setWrapping(true);
            }
        }
    }

    @SuppressWarnings("unchecked")
    public static List<ISketchObj> collectObjects(List<ISketchObj> inRootList, int inFlag) {
        // Flag 0 selects the visible descendants. Any other value selects the selection closure,
        // called with false as its last argument, whereas ClipCopyHandler's cut path passes true.
        return inFlag == 0 ? SketchUtils.collectVisibleDescendants(inRootList, null, true)
            : SketchUtils.collectSelectionClosure(inRootList, null, true, false);
    }

    @SuppressWarnings("unchecked")
    public static void updateGroupTypes(List<ISketchObj> inCreatedRoots) {
        ListIterator<ISketchObj> pvSketchObj = inCreatedRoots.listIterator();
        StyledObject pSketchObj;
        while (pvSketchObj.hasNext()) {
            pSketchObj = (StyledObject) pvSketchObj.next();
            if (pSketchObj.getChildren() == null && SketchUtils.isPrimitiveType(pSketchObj.getStyleId()) &&
                pSketchObj.getIndex() == 0) {
                pSketchObj.setStyleId(0);
            } else if (SketchUtils.isIntersectionKind(pSketchObj.getStyleId()) && pSketchObj.getChildren() != null &&
                pSketchObj.getChildren().size() == 1 && pSketchObj.getIndex() == 0) {
                pSketchObj.setStyleId(1);
            }
        }
    }
}
