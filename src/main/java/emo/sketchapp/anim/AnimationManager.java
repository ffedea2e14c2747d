/*
 * Keeps a list of per-node animation holders and drives them from one repeating Swing timer.
 * createState wraps a node through the editor and stores the holder. startState starts a holder
 * and creates or restarts the 100 ms timer. Each tick, actionPerformed walks the list and stops
 * the timer once no holder still needs ticks. Registered as a listener in the constructor, it
 * handles only event kind 17, cancelling holders of layer-14 children. dispose nulls the list, and
 * only stopAll checks for that.
 */
package emo.sketchapp.anim;

import emo.sketchapp.editor.ToolEvent;
import emo.sketchapp.editor2.ButtonJobHolder;
import emo.sketchapp.editor2.SketchController;
import emo.sketchapp.editor2.SketchListener;
import emo.sketchapp.editor2.StyledObject;
import emo.sketchapp.isketch.IButtonJob;
import emo.sketchapp.isketch.ISketchObj;
import emo.sketchapp.animation.motion.MoveJob;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.Timer;

public class AnimationManager implements ActionListener, SketchListener {
    /**
     * Created by the first startState call, reused afterwards, and set back to null by dispose.
     */
    private Timer ticker;
    private List<IButtonJob> states = new ArrayList();

    public AnimationManager(emo.sketchapp.editor.SketchController editor) {
        editor.addListener(this);
    }

    /**
     * Linear scan comparing models by identity (==), returning the first match or null. Each entry
     * is cast to MoveJob to read its model, so every stored holder must also be a MoveJob.
     */
    public ButtonJobHolder findStateFor(StyledObject node) {
        int count = this.states.size();

        for(int i = 0; i < count; ++i) {
            if (((MoveJob)this.states.get(i)).getModel() == node) {
                return (ButtonJobHolder)this.states.get(i);
            }
        }

        return null;
    }

    /**
     * A null wrapper stores nothing and returns null. Duplicates are not checked, so two calls for
     * one node store two holders and findStateFor returns the first.
     */
    public ButtonJobHolder createState(emo.sketchapp.editor.SketchController editor, StyledObject node) {
        SketchController controller = editor.wrapNode(node);
        if (controller == null) {
            return null;
        } else {
            ButtonJobHolder holder = (ButtonJobHolder)controller;
            ((List)this.states).add((Object)holder);
            return holder;
        }
    }

    public boolean removeStateFor(StyledObject node) {
        ButtonJobHolder holder = this.findStateFor(node);
        if (holder == null) {
            return false;
        } else {
            // Holders reporting isCancelled are passed to stopState, which cancels them before
            // they leave the list.
            if (holder.isCancelled()) {
                this.stopState(holder);
            }

            this.states.remove(holder);
            return true;
        }
    }

    /**
     * Only layer-14 objects carry holders: a layer-14 object is removed directly, otherwise its
     * layer-14 selected children are.
     */
    public void removeStatesIn(List<ISketchObj> objects) {
        if (objects == null) {
            return;
        }

        for(int i = 0; i < objects.size(); ++i) {
            StyledObject obj = (StyledObject)objects.get(i);
            if (obj.getLayerIndex() != 14) {
                List children = obj.getSelectedChildren();
                int childCount = children == null ? 0 : children.size();

                for(int j = 0; j < childCount; ++j) {
                    if (((StyledObject)children.get(j)).getLayerIndex() == 14) {
                        this.removeStateFor((StyledObject)children.get(j));
                    }
                }
            } else {
                this.removeStateFor(obj);
            }
        }

    }

    public void startState(ButtonJobHolder holder) {
        if (holder == null) {
            return;
        }

        holder.start();
        if (this.ticker == null) {
            // Swing fires this on the event thread, about ten ticks per second.
            this.ticker = new Timer(100, this);
            this.ticker.setRepeats(true);
        }

        if (!this.ticker.isRunning()) {
            this.ticker.start();
        }

    }

    public void stopState(ButtonJobHolder holder) {
        if (holder == null) {
            return;
        }

        holder.cancel();
    }

    public void actionPerformed(ActionEvent event) {
        int count = this.states.size();
        int active = 0;

        // Counts holders that report isCancelled and are still not done after stop. With an empty
        // list or no such holder the count stays 0 and the timer stops itself; the next startState
        // restarts it.
        for(int i = count - 1; i >= 0; --i) {
            ButtonJobHolder holder = (ButtonJobHolder)this.states.get(i);
            if (holder.isCancelled()) {
                holder.stop();
                if (!holder.isDone()) {
                    ++active;
                }
            }
        }

        if (active == 0) {
            this.ticker.stop();
        }

    }

    /**
     * Same kind that onChange acts on.
     */
    public boolean accept(int kind) {
        return kind == 17;
    }

    public void onChange(ToolEvent event) {
        if (event == null) {
            return;
        }

        if (event.getKind() == 17) {
            Object source = event.getSource();
            if (source == null || !(source instanceof List)) {
                return;
            }

            // Unlike removeStatesIn, top-level objects are not checked and holders stay in the
            // list. Any exception, such as a non-StyledObject element, ends the walk silently.
            try {
                List objects = (List)source;

                for(int i = 0; i < objects.size(); ++i) {
                    List children = ((StyledObject)objects.get(i)).getSelectedChildren();
                    int childCount = children == null ? 0 : children.size();

                    for(int j = 0; j < childCount; ++j) {
                        StyledObject child = (StyledObject)children.get(j);
                        if (child.getLayerIndex() == 14) {
                            // findStateFor may return null, which stopState ignores.
                            this.stopState(this.findStateFor(child));
                        }
                    }
                }
            } catch (Exception e) {
            }
        }

    }

    public void dispose() {
        for(int i = this.states.size() - 1; i >= 0; --i) {
            ButtonJobHolder holder = (ButtonJobHolder)this.states.get(i);
            if (holder.isCancelled()) {
                holder.cancel();
            }
        }

        this.states.clear();
        this.states = null;
        if (this.ticker != null) {
            if (this.ticker.isRunning()) {
                this.ticker.stop();
            }

            this.ticker = null;
        }

    }

    /**
     * Keeps the list and timer object, so a later startState can resume ticking.
     */
    public void stopAll() {
        if (this.states != null && this.states.size() > 0) {
            int count = this.states.size();

            for(int i = 0; i < count; ++i) {
                ButtonJobHolder holder = (ButtonJobHolder)this.states.get(i);
                if (holder.isCancelled()) {
                    this.stopState(holder);
                }
            }
        }

        if (this.ticker != null) {
            this.ticker.stop();
        }

    }
}
