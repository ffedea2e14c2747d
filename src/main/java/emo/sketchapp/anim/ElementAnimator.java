/*
 * Animates sketch elements on a 20 ms Swing timer. Each tick steps either an element's horizontal
 * scale (style id 1) or its line width (style id 458752) between a minimum and maximum held by the
 * element's painter. applyAnimations sets up each painter, wraps it in a PlayState kept in a
 * packed growable array, and starts the timer. On every tick, actionPerformed advances each
 * playing entry; finished entries leave the array, and once runningCount reaches zero the timer
 * stops. A MotionControlDialog drives the animator through handleDialogResult commands and is told
 * of changes through the same method, while editor ToolEvents trigger cleanup of deleted elements.
 */
package emo.sketchapp.anim;

import emo.doc.AngleUnit;
import emo.ebeans.BaseDialog;
import emo.sketchapp.dialog.MotionControlDialog;
import emo.sketchapp.K01V.options.CurveSettings;
import emo.sketchapp.geoobj.AnimationUtil;
import emo.sketchapp.edit.action.SelectionAction;
import emo.sketchapp.edit.action.SetShapeValueAction;
import emo.sketchapp.editor.SketchController;
import emo.sketchapp.editor.ToolEvent;
import emo.sketchapp.editor2.ElementView;
import emo.sketchapp.editor2.SketchListener;
import emo.sketchapp.editor2.StyledObject;
import emo.sketchapp.isketch.ISketchElement;
import emo.sketchapp.isketch.ISketchObj;
import emo.system.ControlSystem;
import emo.common.event.listener.FontChangeListener;

import java.awt.Rectangle;
import java.awt.event.KeyListener;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.awt.geom.Point2D;

/**
 * Acts as the timer's ActionListener, the dialog's result callback and an editor listener at once,
 * so all three paths reach the same animation array.
 */
public class ElementAnimator
      implements java.awt.event.ActionListener, FontChangeListener, SketchListener {
   
   /**
    * The open motion dialog, or null; it is reset only when the dialog reports command 2, not by
    * hidePanel.
    */
   private FontChangeListener panel;
   private SketchController editor;
   
   /**
    * Only the first animationCount slots hold entries, with no gaps; addAnimation and
    * removeAnimation keep that packing, and the rest of the slots are null.
    */
   private PlayState[] animations;
   private int animationCount;
   
   private ElementMouseHandler mouseHandler;
   
   /**
    * Number of entries started from the stopped state and not yet finished. Paused entries still
    * count, so the timer keeps ticking while paused; it stops when this reaches zero.
    */
   private int runningCount;
   /**
    * Set when an animation starts or finishes; callers clear it first and, if it was set
    * afterwards, push fresh state to the dialog with command 303.
    */
   private boolean dirty;
   
   private javax.swing.Timer timer;
   
   /**
    * Opacity and rotation change of the last playing model processed in the latest tick;
    * refreshDocument relays out only when both are nonzero.
    */
   private float lastDeltaX, lastDeltaY;
   
   /**
    * Lets a close report arriving after dispose skip the editor, which is null by then.
    */
   private boolean disposed = false;

   /**
    * Scratch list reused for top-level elements; callers clear it after each use.
    */
   private java.util.List<ISketchElement> selectedElements = new java.util.ArrayList<ISketchElement>();
   
   /**
    * Returned by every getState call; its enabled flag means the animations are paused.
    */
   private CurveSettings animationState = new CurveSettings();
   
   /**
    * Divisor that turns a speed into a per-tick step over the painter's range, and also the upper
    * clamp for speeds.
    */
   private int maxDuration = 5000;

   /**
    * Starts with room for ten animations and registers itself with the controller so onChange sees
    * edits.
    */
   public ElementAnimator(SketchController controller) {
      this.editor = controller;
      this.animations = new PlayState[10];
      this.animationCount = 0;
      
      this.mouseHandler = new ElementMouseHandler(this.editor);
      
      this.editor.addListener(this);
   }
   
   /**
    * 279 is the target id used for every exchange with this dialog; the dialog gets the shared
    * state and this animator as its callback.
    */
   public BaseDialog showPanel() {
      this.panel = new MotionControlDialog(ControlSystem.getMainFrame(), getState(), 279, this);
      this.editor.getInteractionManager().setMode(1, 65536);
      this.editor.setFloatingPanel((MotionControlDialog)this.panel);
      ((MotionControlDialog)this.panel).show();
      this.editor.fireEvent(this, 14);
      return (BaseDialog)this.panel;
   }
   
   /**
    * Closes the dialog and detaches it from the editor, but leaves panel set until the dialog
    * reports its close.
    */
   public void hidePanel() {
      if (this.panel != null) {
         ((MotionControlDialog)this.panel).close();
         this.editor.setFloatingPanel(null);
      }
   }
   
   /**
    * Null lists are ignored; otherwise the dialog is opened first when asked, and the elements are
    * animated with mode 1.
    */
   public void refreshSelection(java.util.List<ISketchElement> elements, boolean show) {
      if (elements == null) {
         return;
      }
      if (!isPanelOpen() && show) {
         showPanel();
      }
      applyAnimations(elements, getState(), 1);
   }
   
   public boolean isPanelOpen() {
      return this.panel != null;
   }
   
   /**
    * Mode 0 makes the setup read each element's speed, direction and related settings from its
    * model.
    */
   public void applyToObjects(java.util.List<ISketchObj> objects) {
      applyAnimations(this.editor.toElements(objects), getState(), 0);
   }
   
   /**
    * Builds a SelectionAction over all editor elements, with one SetShapeValueAction per given
    * element carrying its current scale. It then starts one PlayState per element whose style id
    * is 1 (scale) or 458752 (line width); other styles are skipped. An element that already has a
    * stopped or paused entry is restarted without re-initialising its painter. Only a start from
    * the stopped state sets dirty, and only then does the dialog receive the refreshed settings.
    */
   private void applyAnimations(java.util.List elements, CurveSettings settings, int mode) {
      if (elements == null) {
         return;
      }
      // Cleared here so that only starts made by this call decide whether the dialog is refreshed.
      this.dirty = false;
      Rectangle bounds = this.editor.getEditor().getVisibleBounds();
      
      int i = elements.size();
      java.util.List objects = this.editor.toObjects(this.editor.getElements());
      SelectionAction selectionAction = new SelectionAction(this.editor, objects, objects);
      for (int j = 0; j < i; j++) {
         ElementView view = (ElementView)elements.get(j);
         SetShapeValueAction valueAction = new SetShapeValueAction(view.getModel(), view.getModel().getScaleX(), this.editor);
         selectionAction.addEdit(valueAction);
      }
      this.editor.getDocument().setNameFor(selectionAction, emo.sketchapp.geoobj.SketchUtils.describeCommand(7));
      
      for (int j = 0; j < i; j++) {
         ElementView view = (ElementView)elements.get(j);
         if (view.getModel().getStyleId() == 1) {
            // findAnimation compares owners by reference, so the lookup must use the view reached
            // once the model's index is 0, the same walk used when entries are removed or
            // reversed.
            while (view.getModel().getIndex() != 0) {
               view = view.copy();
            }
               PlayState animation = findAnimation(view);
               // A new entry gets its range from the visible bounds and its speed from the mode
               // before it is stored and started.
               if (animation == null) {
                  view.getPainter().setAnimating(true);
                  initAnimation(view, settings, mode, bounds);
                  PlayState newAnimation = new PlayState((emo.sketchapp.editor2.SketchController)view);
                  addAnimation(newAnimation);
                  startAnimation(newAnimation);
               }
               else if (!animation.isPlaying()) {
                  startAnimation(animation);
               }
            
         }
         else if (view.getModel().getStyleId() == 458752) {
            PlayState animation = findAnimation(view);
            if (animation == null) {
               view.getPainter().setAnimating(true);
               initRestore(view, settings, mode);
               PlayState newAnimation = new PlayState((emo.sketchapp.editor2.SketchController)view);
               addAnimation(newAnimation);
               startAnimation(newAnimation);
            }
            else if (!animation.isPlaying()) {
               startAnimation(animation);
            }
         }
      } 
      if (this.dirty) {
         this.dirty = false;
         if (this.panel != null) {
            // Settings is null only when the dialog command carried no CurveSettings; the dialog's
            // own model then receives the array and count.
            if (settings == null) {
               settings = ((MotionControlDialog)this.panel).getModel();
            }
            settings.setSegments(this.animations);
            settings.setSampleCount(this.animationCount);
            this.panel.handleDialogResult(settings, 279, 303);
         }
      }
      // Fired on every non-null call, even when nothing started.
      this.editor.fireEvent(this, 8);
   }
   
   /**
    * Each matching entry has its painter restored, is stopped and is dropped. With no animations
    * or an empty list, everything is stopped instead, provided a timer exists.
    */
   private void removeAnimations(java.util.List<ISketchElement> elements) {
      this.dirty = false;
      if (this.animationCount <= 0 || elements == null || elements.size() == 0) {
         if (this.timer != null) {
            stopAll();
         }
      } else {
         int i = elements.size();
         for (int j = 0; j < i; j++) {
            ElementView view = (ElementView)elements.get(j);
            while (view.getModel().getIndex() != 0) {
               view = view.copy();
            }
            
            PlayState animation = findAnimation(view);
            if (animation != null) {
               view.getPainter().restore();
               finishAnimation(animation);
               removeAnimation(animation);
            }
         }
         // The timer is stopped once the last entry is gone, which also clears the paused flag.
         if (this.animationCount <= 0)
            stopTimer();
      }
      if (this.dirty) {
         this.dirty = false;
         if (this.panel != null) {
            this.panel.handleDialogResult(getState(), 279, 303);
         }
      }
      this.editor.fireEvent(this, 9);
   }
   
   public void removeObjects(java.util.List<ISketchObj> objects) {
      removeElements(this.editor.toElements(objects));
   }
   
   public void removeElements(java.util.List<ISketchElement> elements) {
      removeAnimations(elements);
   }
   
   /**
    * Always reads slot 0 because removeAnimation shifts the remaining entries left; the loop runs
    * for the count captured before any removal.
    */
   public void stopAll() {
      this.dirty = false;
      if (this.animationCount > 0) {
         int i = this.animationCount;
         for (int j = 0; j < i; j++) {
            PlayState animation = this.animations[0];
            if (animation != null) {
               animation.getOwner().getPainter().restore();
               finishAnimation(animation);
               removeAnimation(animation);
            }
         }
      }
      // Runs even with no animations, dropping the timer and clearing the paused flag.
      stopTimer();
      if (this.dirty) {
         this.dirty = false;
         if (this.panel != null) {
            this.panel.handleDialogResult(getState(), 279, 303);
         }
      }
      this.editor.fireEvent(this, 9);
   }
   
   /**
    * Unpausing clears the flag and replays every paused entry; pausing sets it and passes every
    * playing entry to resumeAnimation, which pauses it. Paused entries keep their share of
    * runningCount, so the timer keeps firing and actionPerformed skips them. The dialog hears 300
    * on unpause and 299 on pause.
    */
   public void setPaused(boolean paused) {
      if (!paused) {
         this.animationState.setEnabled(false);
         for (int i = 0; i < this.animationCount; i++) {
            if (this.animations[i].isPaused()) {
               startAnimation(this.animations[i]);
            }
         }
         if (this.panel != null) {
            this.panel.handleDialogResult(getState(), 279, 300);
         }
         this.editor.fireEvent(this, 11);
      }
      else {
         this.animationState.setEnabled(true);
         for (int i = 0; i < this.animationCount; i++) {
            if (this.animations[i].isPlaying()) {
               resumeAnimation(this.animations[i]);
            }
         }
         if (this.panel != null) {
            this.panel.handleDialogResult(getState(), 279, 299);
         }
         this.editor.fireEvent(this, 10);
      }
   }
   
   /**
    * Despite its name, this reverses (反向) the motion of the given animated elements: the
    * painter's halt turns the sign of its speed.
    */
   public void pauseElements(java.util.List<ISketchElement> elements) {
      if (elements == null || elements.size() == 0) {
         return;
      }
      if (this.animationCount <= 0 || elements.size() == 0) {
         return;
      }
      int i = elements.size();
      for (int j = 0; j < i; j++) {
         ElementView view = (ElementView)elements.get(j);
         while (view.getModel().getIndex() != 0) {
            view = view.copy();
         }
         
         PlayState animation = findAnimation(view);
         if (animation != null) {
            view.getPainter().halt();
         }
      }
   }
   
   private void pauseAll() {
      for (int i = 0; i < this.runningCount; i++) {
         this.animations[i].getOwner().getPainter().halt();
      }
   }
   
   /**
    * Does nothing unless the timer is running, and a null list also does nothing. The factor only
    * picks the direction: above 1 adds 30 to each speed's magnitude, otherwise 30 is subtracted.
    * clampSpeed then keeps the magnitude in 1..5000 and the sign is restored. Example: speed -20
    * with factor 1.5 becomes -50; speed 20 with factor 0.5 gives -10, clamped to 1.
    */
   public void adjustSpeed(double factor, java.util.List<ISketchElement> elements) {
      if (this.timer == null || !this.timer.isRunning()) {
         return;
      }
      if (elements != null) {
         float f1 = factor > 1.0D ? 30 : -30;
         // An empty list applies the change to every playing entry.
         if (elements.size() <= 0) {
            int i = this.animationCount;
            for (int j = 0; j < i; j++) {
               PlayState animation = this.animations[j];
               if (animation != null && animation.isPlaying()) {
                  double d = animation.getOwner().getPainter().getSpeed();
                  int k = d < 0.0D ? -1 : 1;
                  d = clampSpeed((float)(Math.abs(d) + f1));
                  animation.getOwner().getPainter().setSpeed(k * d);
               } 
            }
         } else {
            // A non-empty list is narrowed to its top-level elements first.
            this.selectedElements = SketchUtils.collectTopLevelElements(elements, this.selectedElements);
            int i = this.selectedElements.size();
            for (int k = 0; k < i; k++) {
               ElementView view = (ElementView)this.selectedElements.get(k);
               while (view.getModel().getIndex() != 0) {
                  view = view.copy();
               }
               if (view == null) {
                  continue;
               }
               PlayState animation = findAnimation(view);
               if (animation != null && animation.isPlaying()) {
                  double d = view.getPainter().getSpeed();
                  int m = d < 0.0D ? -1 : 1;
                  d = clampSpeed((float)(Math.abs(d) + f1));
                  view.getPainter().setSpeed(m * d);
               } 
            } 
            this.selectedElements.clear();
         } 
         if (this.panel != null) {
            this.panel.handleDialogResult(getState(), 279, 298);
         }
         refreshDocument();
      } 
   }
   
   /**
    * Repaints on every call; the relayout of all animated owners runs only when the last tick
    * changed both opacity and rotation.
    */
   private void refreshDocument() {
      this.editor.repaintEditor();
      if (this.lastDeltaX != 0.0D && this.lastDeltaY != 0.0D) {
         SketchUtils.relayoutElements(this.editor,
               SketchUtils.collectOwnerElements(this.animations, this.animationCount),
               this.lastDeltaX, this.lastDeltaY, false);
      }
   }
   
   public boolean isRunning() {
      return this.timer == null ? false : this.timer.isRunning();
   }
   
   /**
    * Reads the paused flag kept in the shared settings.
    */
   public boolean isPaused() {
      return this.animationState.isEnabled();
   }
   
   /**
    * Called by the timer every 20 ms, and each playing entry advances one step. Scale models move
    * by computeNewPosition when shouldStep allows; line-width models move by computeBounded when
    * shouldStepWidth allows. An entry that crosses its stop value, or whose leaf type resolves to
    * 0, is stopped and removed during the loop. The timer is dropped once no entry is running.
    */
   public void actionPerformed(java.awt.event.ActionEvent event) {
      // Reset each tick so refreshDocument sees only this tick's changes.
      this.lastDeltaX = 0.0F;
      this.lastDeltaY = 0.0F;
      if (event != null) {
         for (int i = 0; i < this.animationCount; i++) {
            if (this.animations[i].isPlaying()) {
               ElementView view = this.animations[i].getOwner();
               StyledObject model = view.getModel();
               float f1 = model.getOpacity();
               float f2 = model.getRotation();
               // The painter's range, as set by initAnimation or initRestore.
               double d1 = view.getPainter().getMaxValue();
               double d2 = view.getPainter().getMinValue();
               int j = model.getStyleId();
               if (j == 1) {
                  if (shouldStep(view)) {
                     double d3 = model.getScaleX();
                     int k = SketchUtils.resolveLeafType(model);
                     // the condition is evaluated but has no effect
                     if (!emo.sketchapp.geoobj.SketchUtils.isOriginKind(k) && (k == 65536 || k == 196608 || k == 131072 || k == 524288
                           || k == 524289 || k == 131073) && !(d3 >= d1)) {
                     }
                     
                     if (k != 0) {
                        d3 = computeNewPosition(view, d3, d1, d2, k);
                        int m = view.getPainter().getLoopMode();
                        // Loop mode 0 stops when the value rises past the stop value and mode 1
                        // when it falls below it, both snapping to the stop value. Mode 3 stops as
                        // soon as a stop value exists and keeps its random value.
                        if (view.getPainter().hasStopValue() && (
                              m == 0 && d3 > view.getPainter().getStopValue() || m ==
                                    1 && d3 < view.getPainter().getStopValue() || m == 3)) {
                           d3 = m != 3 ? view.getPainter().getStopValue() : d3;
                           finishAnimation(this.animations[i]);
                           removeAnimation(this.animations[i]);
                        } 
                        // Written even when the entry has just been finished, so the stop value
                        // lands on the model.
                        model.setScaleX(d3);
                     }
                     else {
                        // A leaf type of 0 ends the animation without changing the scale.
                        finishAnimation(this.animations[i]);
                        removeAnimation(this.animations[i]);
                     }
                     
                     if (view.getPainter().isNotifying()) {
                     		this.editor.getDocument().setHandler(AnimationUtil.obtain(model, 3));
                     }
                  }
               }
               else if (j == 458752 &&
               		shouldStepWidth(view)) {
                  double d3 = 0.0D;
                  d3 = computeBounded(view, d1, d2);
                  
                  int k = view.getPainter().getLoopMode();
                  // Unlike scale, line width has no loop-mode-3 stop case; its random mode runs
                  // until ended.
                  if (view.getPainter().hasStopValue() && (
                        k == 0 && d3 > view.getPainter().getStopValue() || k ==
                              1 && d3 < view.getPainter().getStopValue())) {
                     d3 = view.getPainter().getStopValue();
                     finishAnimation(this.animations[i]);
                     removeAnimation(this.animations[i]);
                  }
                  
                  model.setLineWidth(d3);
                  if (view.getPainter().isNotifying()) {
                     this.editor.getDocument().setHandler(AnimationUtil.obtain(model, 3));
                  }
               } 
               // Overwritten for each playing entry, so only the last one processed counts.
               this.lastDeltaX = model.getOpacity() - f1;
               this.lastDeltaY = model.getRotation() - f2;
            } 
         } 
      }
      // Any entry finished this tick has set dirty, so the dialog is refreshed with 303.
      if (this.dirty) {
         this.dirty = false;
         if (this.panel != null) {
            this.panel.handleDialogResult(getState(), 279, 303);
         }
      }
      // The timer stops only after all running entries have finished; paused ones keep it alive.
      if (this.timer != null &&
            this.timer.isRunning() && this.runningCount == 0) {
         stopTimer();
      }
      refreshDocument();
   }
   
   /**
    * Linear search by reference over the live entries; returns null when the view has none.
    */
   public PlayState findAnimation(ElementView view) {
      for (int i = 0; i < this.animationCount; i++) {
         if (this.animations[i].getOwner() == view)
            return this.animations[i];
      } 
      return null;
   }
   
   /**
    * Grows by ten slots when full. Example: the eleventh entry turns a 10-slot array into 20
    * slots.
    */
   private void addAnimation(PlayState animation) {
      if (this.animationCount == this.animations.length) {
         PlayState[] grown = new PlayState[this.animations.length + 10];
         System.arraycopy(this.animations, 0, grown, 0, this.animations.length);
         this.animations = grown;
      }
      
      this.animations[this.animationCount++] = animation;
   }
   
   /**
    * Shifts later entries left to keep the array packed, then nulls the freed tail slot. It
    * shrinks only past 20 slots and below half use, to the larger of half the length and the count
    * plus 10. Example: 40 slots holding 19 entries shrink to max(20, 29) = 29.
    */
   private void removeAnimation(PlayState animation) {
      for (int i = 0; i < this.animationCount; i++) {
         if (this.animations[i] == animation) {
            if (i < this.animationCount)
               System.arraycopy(this.animations, i + 1, this.animations, i, this.animations.length - i - 1); 
            this.animations[--this.animationCount] = null;
            break;
         } 
      } 
      if (this.animationCount < this.animations.length / 2 && this.animations.length > 20) {
         PlayState[] shrunk = new PlayState[Math.max(this.animations.length / 2, this.animationCount + 10)];
         System.arraycopy(this.animations, 0, shrunk, 0, this.animationCount);
         this.animations = shrunk;
      } 
   }
   
   /**
    * Only a start from the stopped state counts toward runningCount and sets dirty; resuming a
    * paused entry does neither. The timer is created lazily with a 20 ms delay and started
    * whenever anything is running.
    */
   private void startAnimation(PlayState animation) {
      if (animation.isStopped()) {
         animation.play();
         this.runningCount++;
         this.dirty = true;
      }
      else if (animation.isPaused()) {
         animation.play();
      } 
      if (this.runningCount != 0) {
         if (this.timer == null) {
            this.timer = new javax.swing.Timer(20, this);
         }
         if (!this.timer.isRunning()) {
            this.timer.start();
         }
      } 
   }
   
   /**
    * Also clears the paused flag, so isPaused returns false afterwards. The timer is discarded and
    * rebuilt by the next start.
    */
   private void stopTimer() {
      if (this.animationState.isEnabled()) {
         this.animationState.setEnabled(false);
      }
      if (this.timer != null) {
         this.timer.stop();
         this.timer = null;
      } 
   }
   
   /**
    * An already stopped entry does not lower runningCount a second time.
    */
   private void finishAnimation(PlayState animation) {
      if (!animation.isStopped()) {
         animation.stop();
         this.runningCount--;
         this.dirty = true;
      } 
   }
   
   /**
    * Pauses a playing entry; entries in other states are left unchanged.
    */
   private void resumeAnimation(PlayState animation) {
      if (animation.isPlaying()) {
         animation.pause();
      }
   }
   
   /**
    * All three input roles are served by the same handler built from the controller.
    */
   public MouseListener getMouseListener() {
      return this.mouseHandler;
   }
   
   public MouseMotionListener getMouseMotionListener() {
      return this.mouseHandler;
   }
   
   public KeyListener getKeyListener() {
      return this.mouseHandler;
   }
   
   /**
    * Acts only on target 279 and returns null for everything except command 304, which reports
    * whether the timer runs. Commands 296 to 301 do nothing without a CurveSettings value; 295
    * still animates when settings is null.
    */
   public Object handleDialogResult(Object value, int target, int command) {
      if (target == 279) {
         CurveSettings settings = null;
         if (value instanceof CurveSettings)
            settings = (CurveSettings)value; 
         switch (command) {
        // Dialog closed: the reference is dropped, and after dispose the editor is not touched
        // because it is gone.
        case 2:
            this.panel = null;
            if (!this.disposed) {
               this.editor.setFloatingPanel(null);
               this.editor.fireEvent(this, 15);
            } 
            break;
        // If the shared flag shows a pause, everything resumes first; then the top-level editor
        // elements are animated in mode 1.
        case 295:
            if (settings != null &&
                  settings.isEnabled())
               setPaused(false); 
            this.selectedElements = SketchUtils.collectTopLevelElements(
                  this.editor.getElements(), this.selectedElements);
            applyAnimations(this.selectedElements, settings, 1);
            this.selectedElements.clear();
            break;
        // Stops the top-level editor elements, or all entries when the editor has none.
        case 296:
            if (settings != null) {
               java.util.List elements = this.editor.getElements();
               if (elements != null && elements.size() != 0) {
                  this.selectedElements = SketchUtils.collectTopLevelElements(elements,
                        this.selectedElements);
                  removeElements(this.selectedElements);
                  this.selectedElements.clear();
                  break;
               } 
               stopAll();
            } 
            break;
        case 297:
            if (settings != null) {
               java.util.List elements = this.editor.getElements();
               if (elements != null && elements.size() != 0) {
                  this.selectedElements = SketchUtils.collectTopLevelElements(elements,
                        this.selectedElements);
                  pauseElements(this.selectedElements);
                  this.selectedElements.clear();
                  break;
               } 
               // With nothing selected every motion is reversed; pauseAll only reaches the first
               // runningCount slots, which are not necessarily the running ones.
               pauseAll();
            } 
            break;
        // Items come in pairs of a view and a Double; the new speed is the number times 5, keeping
        // the old sign. Example: 4.0 on a speed of -10 gives -20. Views without a playing entry
        // are skipped.
        case 298:
            if (settings != null) {
               java.util.List items = settings.getItems();
               int j = items == null ? 0 : items.size();
               for (int k = 0; k < j; k += 2) {
                  ElementView view = (ElementView)items.get(k);
                  double d = ((Double)items.get(k + 1)).doubleValue() * 5.0D;
                  PlayState animation = findAnimation(view);
                  if (animation != null &&
                        animation.isPlaying()) {
                     double speed = view.getPainter().getSpeed();
                     view.getPainter().setSpeed(speed < 0.0D ? -d : d);
                  } 
               } 
            } 
            break;
        // Both commands set the pause state straight from the settings' enabled flag.
        case 299:
        case 300:
            if (settings != null) {
               setPaused(settings.isEnabled());
            }
            break;
        // Even items are controllers, attached with flag false after the context is refreshed; odd
        // items are not read.
        case 301:
            if (settings != null) {
               java.util.List items = settings.getItems();
               if (items != null && items.size() > 0) {
                  this.editor.getContext().refresh();
                  for (int i = 0; i < items.size(); i += 2) {
                     this.editor.attachControllerWithFlag(
                           (emo.sketchapp.editor2.SketchController)items.get(i),
                           false);
                  } 
               } 
            } 
            break;
        case 304:
            return Boolean.valueOf(isRunning());
        default:
            return null;
         }
         
      }
      return null;
   }
   
   /**
    * Walks the entries backwards and collects owners whose model is no longer the object the
    * document's paint style table holds at its path index and curve mode. It then removes them all
    * in one call.
    */
   private void removeStaleElements() {
      AngleUnit shapeTable = this.editor.getDocument().getPaintStyle();
      java.util.List stale = new java.util.ArrayList();
      for (int i = this.animationCount - 1; i >= 0; i--) {
         StyledObject model = this.animations[i]
               .getOwner().getModel();
         if (shapeTable.getObject(model.getPathIndex(),
               model.getCurveMode()) != model) {
            stale.add(this.animations[i].getOwner());
         }
      } 
      if (stale.size() > 0) {
         removeElements(stale);
      }
   }

   /**
    * Kinds 2 to 7 and 17 are the ones onChange handles.
    */
   public boolean accept(int kind) {
      return kind == 3 || kind == 2 || kind == 4 || kind == 5 || kind == 6 ||
            kind == 7 || kind == 17;
   }
   
   /**
    * Kinds 2 to 7 only ask the dialog to refresh with 302. Kind 17 removes the animations of the
    * objects in the event's list source. If that list is missing or the removal throws, entries
    * are checked against the document instead.
    */
   public void onChange(ToolEvent event) {
      if (event == null) {
         return;
      }
      int i = event.getKind();
      if (i == 3 || i == 2 || i == 4 || i == 5 || i == 6 || i == 7) {
         if (this.panel != null) {
            this.panel.handleDialogResult(getState(), 279, 302);
         }
      } else if (i == 17) {
         Object source = event.getSource();
         if (source != null && source instanceof java.util.List) {
            try {
               removeObjects((java.util.List)source);
               if (this.panel != null) {
                  this.panel.handleDialogResult(getState(), 279, 302);
               }
            } catch (Exception e) {
               removeStaleElements();
            } 
         } else {
            removeStaleElements();
         } 
      } 
   }
   
   /**
    * Adds one tick's step, speed × (max − min) / 5000, then applies the loop mode. Example: a
    * range of 0 to 100 at speed 20 moves 0.4 per tick, which is 20 units a second at 50 ticks,
    * crossing the range in 5 s. Modes 0 and 1 wrap past max to min and past min to max, and mark a
    * one-shot animation finished.
    */
   private double computeNewPosition(ElementView view,
                                     double value, double max, double min,
                                     int kind) {
      double d = value + scaledDelta((float)view.getPainter().getSpeed(), view);
      switch (view.getPainter().getLoopMode()) {
           case 0:
           case 1:
          if (d > max || d < min) {
              if (view.getPainter().isOnce())
                 view.getPainter().setFinished(true); 
              d = d > max ? min :
                    d < min ? max : d;
           } 
          break;
          // Mode 3 jumps to a random value below max, raised to min if lower; a one-shot animation
          // is marked finished and keeps its value instead.
          case 3:
          if (view.getPainter().isOnce()) {
              view.getPainter().setFinished(true);
           }
           else {
              d = Math.random() * max;
              d = d > max ? max : d < min ? min : d;
           } 
          break;
         default:
           // Any other loop mode (2, two-way) turns back at the boundary: the value is clamped and
           // the painter halted, which reverses the speed's sign.
           if (d > max || d < min)
              view.getPainter().halt(); 
           d = d > max ? max : d < min ? min : d;
      } 
      return d;
   }
   
   /**
    * The range comes from the anchor point SketchUtils computes for the model's first child within
    * the visible bounds; the smaller coordinate is the minimum and the larger the maximum. A null
    * anchor keeps the old range, and the model must have at least one child. Mode 0 takes speed
    * and direction from the model. Any other mode uses speed 20, negated with direction 1 for
    * origin kinds and kept with direction 2 otherwise.
    */
   private void initAnimation(ElementView view,
                              CurveSettings settings, int mode,
                              Rectangle bounds) {
      StyledObject model = view.getModel();
      Point2D anchor = SketchUtils.computeAnchorPoint(bounds, this.editor.wrapNode(
            (StyledObject)model.getChildren().get(0)));
      if (anchor != null) {
         view.getPainter().setMinValue(Math.min(anchor.getX(), anchor.getY()));
         view.getPainter().setMaxValue(Math.max(anchor.getX(), anchor.getY()));
      }
      float f;
      if (mode == 0) {
         f = defaultSpeed(model);
         int direction = model.getBlendMode();
         view.getPainter().setDirection(direction);
         if (direction == 1)
            f = -f;
      } else {
         f = 20.0F;
         if (emo.sketchapp.geoobj.SketchUtils.isOriginKind(SketchUtils.resolveLeafType(model))) {
            view.getPainter().setDirection(1);
            f = -f;
         } else {
            view.getPainter().setDirection(2);
         } 
      } 
      view.getPainter().setSpeed(f);
      
      view.getPainter().setFinished(false);
      view.getPainter().setFirstStep(true);
      // The signed start speed is kept as the base, and elapsed is reset so throttled stepping
      // starts fresh.
      view.getPainter().setBaseSpeed(f);
      view.getPainter().setElapsed(0.0F);
      
      // Repeating elements remember their current scale as the initial value.
      if (isRepeating(view)) {
         view.getPainter().setInitialValue(model.getScaleX());
         view.getPainter().setHasInitialValue(true);
      }
      else {
         view.getPainter().setHasInitialValue(false);
      } 
   }
   
   /**
    * Priority 0 gives 50, 2 gives 10, 4 uses the group id and any other gives 20; a result at or
    * below zero falls back to 20. Example: priority 4 with group id 0 gives 20.
    */
   private float defaultSpeed(StyledObject model) {
      float f;
      switch (model.getPriority()) {
         case 0:
        f = 50.0F;
        break;
         case 2:
        f = 10.0F;
        break;
         case 4:
        f = model.getGroupId();
        break;
         default:
        f = 20.0F;
      } 
      return (f <= 0.0F) ? 20.0F : f;
   }

   /**
    * Range covered by one unit of speed in one tick; zero when min equals max, which freezes the
    * value.
    */
   private float unitDelta(ElementView view) {
      float f1 = (float)view.getPainter().getMinValue();
      float f2 = (float)view.getPainter().getMaxValue();
      return (f2 - f1) / this.maxDuration;
   }
   
   private float scaledDelta(float value, ElementView view) {
      return value * unitDelta(view);
   }
   
   private float clampByStart(float value, ElementView view) {
      return (value < (float)view.getPainter().getMinValue()) ? unitDelta(view) : value;
   }
   
   /**
    * Keeps speeds within 1 to maxDuration. Example: 0.5 becomes 1 and 6000 becomes 5000.
    */
   private float clampSpeed(float value) {
      return (value <= 1.0F) ? 1.0F : (
            (value > this.maxDuration) ? this.maxDuration : value);
   }

   
   /**
    * Line-width counterpart of initAnimation. Speed, base speed, stepping flag and range all come
    * from model fields: one set for mode 0 and another for other modes. Mode 0 negates the speed
    * for direction 1, while other modes force direction 0. The range is not taken from the visible
    * bounds.
    */
   private void initRestore(ElementView view,
                            CurveSettings settings,
                            int mode) {
      StyledObject model = view.getModel();
      float f;
      if (mode == 0) {
         f = model.getLeftInset();
         int direction = model.getBlendMode();
         view.getPainter().setDirection(direction);
         if (direction == 1)
            f = -f; 
         view.getPainter().setBaseSpeed(model.getRightInset());
         view.getPainter().setStepped(model.isExpanded());
         view.getPainter().setMinValue(model.getTopInset());
         view.getPainter().setMaxValue(model.getBottomInset());
      } else {
         f = model.getShearX();
         view.getPainter().setDirection(0);
         view.getPainter().setBaseSpeed(model.getShearY());
         view.getPainter().setStepped(model.isAligned());
         view.getPainter().setMinValue(model.getSkewAngle());
         view.getPainter().setMaxValue(model.getPivotX());
      } 
      view.getPainter().setSpeed(f);
      view.getPainter().setFinished(false);
      view.getPainter().setFirstStep(true);
      view.getPainter().setElapsed(0.0F);
      // Repeating elements remember their current line width.
      if (isRepeating(view)) {
         view.getPainter().setInitialValue(model.getLineWidth());
         view.getPainter().setHasInitialValue(true);
      }
      else {
         view.getPainter().setHasInitialValue(false);
      } 
   }
   
   /**
    * Continuous painters add speed / (period × 1000) × 20 on each tick, spreading a per-second
    * speed over 20 ms ticks; others add the whole speed on each gated step. Example: speed 5 and
    * period 1 add 0.1 per tick.
    */
   private double computeBounded(ElementView view,
                                 double max, double min) {
      StyledObject model = view.getModel();
      float f = view.getPainter().getPeriod();
      double d = view.getPainter().getSpeed();
      if (view.getPainter().isContinuous()) {
         d = model.getLineWidth() + d / (f * 1000.0F) * 20.0D;
      } else {
         d = model.getLineWidth() + d;
      } 
      switch (view.getPainter().getLoopMode()) {
     // Mode 0 grows: past max it wraps to min, and below min it is raised to min. Mode 1 shrinks:
     // below min it wraps to max, and above max it is cut to max. Either mode marks a one-shot
     // animation finished when it wraps.
     case 0:
        if (view.getPainter().isOnce() && d > max) {
           view.getPainter().setFinished(true);
        }
        d = (d > max) ? min : ((d < min) ? min : d);
        break;
     case 1:
        if (view.getPainter().isOnce() && d < min) {
           view.getPainter().setFinished(true);
        }
        d = (d > max) ? max : ((d < min) ? max : d);
        break;
     case 3:
        if (view.getPainter().isOnce()) {
           view.getPainter().setFinished(true);
        }
        // Mode 3 picks a uniform value in [min, max).
        d = Math.random() * (max - min) + min;
        d = (d > max) ? max : ((d < min) ? min : d);
        break;
        
     // Other modes clamp and halt at either bound, as in computeNewPosition.
     default:
        if (d > max || d < min) {
           view.getPainter().halt();
        }
        d = (d > max) ? max : ((d < min) ? min : d);
      } 
      return d;
   }

   /**
    * Continuous painters step on every tick, and the first call after setup always steps.
    */
   private boolean shouldStepWidth(ElementView view) {
      boolean step = view.getPainter().isContinuous();
      if (view.getPainter().isFirstStep()) {
         view.getPainter().setFirstStep(false);
         return true;
      }
      if (!step) {
         float f = view.getPainter().getElapsed();
         // The step fires once elapsed + 20 reaches the period (seconds) × 1000. Example: period
         // 0.1 fires every fifth tick (80 + 20 = 100); a period that is no multiple of 20 ms fires
         // on the first tick past it.
         step = ((f + 20.0F) >= view.getPainter().getPeriod() * 1000.0F);
         if (step) {
            view.getPainter().setElapsed(0.0F);
         }
         else {
            view.getPainter().setElapsed(f + 20.0F);
         } 
      } 
      return step;
   }
   
   /**
    * Only loop mode 3 is throttled, and its first step after setup runs at once; every other mode
    * steps on each tick.
    */
   private boolean shouldStep(ElementView view) {
      if (view.getPainter().getLoopMode() == 3) {
         if (view.getPainter().isFirstStep()) {
            view.getPainter().setFirstStep(false);
            return true;
         }
         float f = view.getPainter().getElapsed();
         // The threshold is 1000 × 20 / period ms, the period being the speed the motion started
         // with. Example: medium speed 20 steps once a second, speed 4 once every 5000 ms.
         boolean step = ((f + 20.0F) >= 1.0D / (view.getPainter().getPeriod() / 20.0F) * 1000.0D);
         if (step) {
            view.getPainter().setElapsed(0.0F);
         }
         else {
            view.getPainter().setElapsed(f + 20.0F);
         } 
         return step;
      } 
      return true;
   }
   
   /**
    * Only direction 0 or 1 can repeat, and only when the model is masked.
    */
   private boolean isRepeating(ElementView view) {
      StyledObject model = view.getModel();
      int direction = model.getBlendMode();
      boolean repeating = false;
      if (direction == 0 || direction == 1) {
         repeating = model.isMasked();
      }
      return repeating;
   }

   /**
    * Refreshes the single shared settings object with the context, the entry array and the live
    * count before returning it, so every caller gets the same instance.
    */
   public CurveSettings getState() {
      this.animationState.setStyle(this.editor.getContext());
      this.animationState.setSegments(this.animations);
      this.animationState.setSampleCount(this.animationCount);
      return this.animationState;
   }
   
   /**
    * Stops the timer and drops every reference. The animator must not be used afterwards, since
    * most methods dereference editor or animations. Painters of running entries are not restored.
    */
   public void dispose() {
      if (this.timer != null) {
         this.timer.stop();
         this.timer = null;
      }
      if (this.selectedElements != null) {
         this.selectedElements.clear();
         this.selectedElements = null;
      }
      this.panel = null;
      this.mouseHandler = null;
      this.animations = null;
      this.editor = null;
      this.animationState = null;
      this.disposed = true;
   }
}
