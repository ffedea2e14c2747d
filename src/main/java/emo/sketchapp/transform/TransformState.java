/*
 * Holds the working parameters of one transform: scale, ratio, a mode, three change flags, the
 * selection and two parallel shape lists. Dialogs write values into it, and syncShapes pushes them
 * onto the working copies by passing this object to the layout step for each original and copy
 * pair. The change flags feed the derived dirty flag, which is recomputed only when refreshDirty
 * is called. reset restores the value defaults and the selection but leaves the flags untouched.
 */
package emo.sketchapp.transform;

import emo.sketchapp.editor.EditState;
import emo.sketchapp.editor.ShapeBuilder;
import emo.sketchapp.isketch.ISketchObj;
import emo.sketchapp.editor2.StyledObject;

import java.util.ArrayList;
import java.util.List;

public class TransformState
{
  private boolean dirty;
  private boolean rotated;
  private float scale = 1.0F;
  private boolean resized;
  private float ratio = 2.0F;
  private boolean moved;
  /**
   * -1 means no mode has been chosen yet; the scale dialog then picks one from the selection.
   */
  private int mode = -1;
  private EditState selection = new EditState();

  private List<ISketchObj> shapes;
  /**
   * Index-aligned with shapes: entry j of this list is the original behind working copy j.
   */
  private List<ISketchObj> originalShapes;
  private StyledObject activeShape;

  /**
   * True when any of the three flags is set, e.g. only moved set gives true; clearFlags alone does
   * not change dirty until this runs again.
   */
  public boolean refreshDirty()
  {
    if ((!this.rotated) && (!this.resized) && (!this.moved))
      this.dirty = false;
    else {
      this.dirty = true;
    }
    return this.dirty;
  }

  public void clearFlags()
  {
    this.rotated = false;
    this.resized = false;
    this.moved = false;
  }

  public boolean isRotated() {
    return this.rotated;
  }

  public void setRotated(boolean rotated) {
    this.rotated = rotated;
  }

  public float getScale() {
    return this.scale;
  }

  public void setScale(float scale) {
    this.scale = scale;
  }

  public boolean isResized() {
    return this.resized;
  }

  public void setResized(boolean resized) {
    this.resized = resized;
  }

  public float getRatio() {
    return this.ratio;
  }

  public void setRatio(float ratio) {
    this.ratio = ratio;
  }

  public boolean isMoved() {
    return this.moved;
  }

  public void setMoved(boolean moved) {
    this.moved = moved;
  }

  public EditState getSelection() {
    return this.selection;
  }

  public void setSelection(EditState selection) {
    this.selection = selection;
  }

  public List<ISketchObj> getOriginalShapes() {
    return this.originalShapes;
  }

  public void setOriginalShapes(List<ISketchObj> originalShapes) {
    this.originalShapes = originalShapes;
  }

  public List<Integer> getShapeIds() {
    // Builds a fresh list on each call, one id per working shape, each taken from that shape's
    // curve mode.
    ArrayList<Integer> ids = new ArrayList<Integer>();

    for (StyledObject shape : (List<StyledObject>) (List) this.shapes)
      ids.add(Integer.valueOf(shape.getCurveMode()));
    return ids;
  }

  public void setShapes(List<ISketchObj> shapes) {
    this.shapes = shapes;
  }

  // Copies the layout of each original shape onto its working copy and tracks the copy of the primary shape
  public void syncShapes() {
    boolean foundActive = false;
    if (this.originalShapes != null) {
      int count = this.originalShapes.size();
      // Reads shapes.get(j) for every index of the originals, so shapes must be at least as long;
      // pairs with a null on either side are skipped.
      for (int j = 0; count > j; j++)
        if ((this.shapes.get(j) != null) && (this.originalShapes.get(j) != null))
        {
          // The match is by identity with the selection's primary object.
          if (this.originalShapes.get(j) == getSelection().getPrimary())
          {
            foundActive = true;
            setActiveShape((StyledObject)this.shapes.get(j));
          }
          ShapeBuilder.applyLayoutParams((StyledObject)this.shapes.get(j), (StyledObject)this.originalShapes.get(j), this);
        }
      // With no match the active shape is cleared; when there are no originals it keeps its
      // previous value.
      if (!foundActive)
        setActiveShape(null);
    }
  }

  public void setActiveShape(StyledObject activeShape) {
    this.activeShape = activeShape;
  }

  public StyledObject getActiveShape() {
    return this.activeShape;
  }

  public void reset() {
    this.mode = -1;
    this.scale = 1.0F;
    this.ratio = 2.0F;
    this.selection = new EditState();
    this.shapes = null;
    this.originalShapes = null;
    this.activeShape = null;
  }

  public int getMode() {
    return this.mode;
  }

  public void setMode(int mode) {
    this.mode = mode;
  }
}
