/*
 * Holds a three-value play state for one controller: 0 stopped, 1 paused, 2 playing. Each
 * package-private transition sets the byte and the painter's animating flag, which is true only
 * for play. New instances start stopped.
 */
package emo.sketchapp.anim;

import emo.sketchapp.editor2.SketchController;

public class PlayState {
    private byte state;
    private SketchController owner;

    public PlayState(SketchController owner) {
        this.owner = owner;
    }

    public boolean isStopped() {
        return this.state == 0;
    }

    public boolean isPaused() {
        return this.state == 1;
    }

    public boolean isPlaying() {
        return this.state == 2;
    }

    void stop() {
        this.state = 0;
        this.owner.getPainter().setAnimating(false);
    }

    void pause() {
        this.state = 1;
        this.owner.getPainter().setAnimating(false);
    }

    void play() {
        this.state = 2;
        this.owner.getPainter().setAnimating(true);
    }

    public SketchController getOwner() {
        return this.owner;
    }
}
