/*
 * Prepares a timer-driven move of a shape from the source controller's position toward the target
 * controller. start chooses which shape moves and records the start coordinates from the source
 * model's getOpacity and getRotation values. It then resets the step count and starts a Swing
 * Timer that calls actionPerformed on this object every 20 ms. interpolate gives the linear
 * position for a step out of a step total.
 */
package emo.sketchapp.editor;

import emo.sketchapp.geoobj.SketchUtils;
import emo.sketchapp.editor2.EditContext;
import emo.sketchapp.editor2.SketchController;
import emo.sketchapp.editor2.StyledObject;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.geom.Point2D;

import javax.swing.Timer;

/**
 * 由定时器驱动的对象移动
 */
public class MoveAnimator
        implements ActionListener
{
    private SketchController target;

    private EditContext document;

    private SketchController source;

    private Timer timer;

    /** 移动中的对象 */
    private StyledObject movingShape;

    /** 起始点X */
    private double startX;

    private double animX;

    /** 起始点Y */
    private double startY;

    private double animY;

    /** 当前步数 */
    private int step;

    /** 总帧数 */
    private static final int totalSteps = 50;

    /** 每帧时间(ms) */
    private static final int timerDelay = 20;

    public MoveAnimator(SketchController source, SketchController target,
                        EditContext document) {
        this.source = source;
        this.document = document;
        this.target = target;
        // The delay matches timerDelay, and this object is registered as the timer's listener.
        this.timer = new Timer(20, this);
    }

    public void start() {
        // A primitive-type target moves its own model, and a null model returns without starting
        // the timer. Any other target gets a new element created at the source position and marked
        // as a group.
        if (SketchUtils.isPrimitiveType(this.target.getModel().getStyleId())) {
            this.movingShape = this.target.getModel();
            if (this.movingShape == null) {
                return;
            }
        } else {
            this.movingShape = SketchActions.createElement(this.source.getModel().getOpacity(), this.source.getModel().getRotation(), this.target);
            this.movingShape.setGroup(true);
        }
        // The start point uses the same two source values that were passed to createElement.
        this.startX = this.source.getModel().getOpacity();
        this.startY = this.source.getModel().getRotation();
        this.step = 0;
        this.timer.start();
    }

    public void actionPerformed(ActionEvent e) {
    }

    /**
     * Example: from (0,0) to (100,50) at step 10 of 50 gives ratio 0.2 and returns (20,10). Step 0
     * returns from, and step equal to the step total returns to.
     */
    private Point2D interpolate(Point2D from, Point2D to, double curStep, double maxSteps) {
        double fx = from.getX();
        double fy = from.getY();
        double tx = to.getX();
        double ty = to.getY();
        double ratio = curStep / maxSteps;
        double ix = (tx - fx) * ratio + fx;
        double iy = (ty - fy) * ratio + fy;
        return new Point2D.Double(ix, iy);
    }

    /**
     * The timer is stopped and the reference is dropped, so this object holds no timer afterward.
     */
    private void stopTimer() {
        this.timer.stop();
        this.timer = null;
    }
}
