/*
 * Listens for the mouse through MouseAdapter's do-nothing defaults and for keys through three
 * empty KeyListener methods, holding the sketch controller it was built with.
 */
package emo.sketchapp.anim;

import emo.sketchapp.editor.SketchController;

import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseAdapter;

/**
 * 动画播放时编辑器的鼠标和键盘监听器。
 */
public class ElementMouseHandler extends MouseAdapter implements KeyListener {

    private SketchController editor;

    public ElementMouseHandler(SketchController editor) {
        this.editor = editor;
    }

    public void keyPressed(KeyEvent e) {
    }

    public void keyReleased(KeyEvent e) {
    }

    public void keyTyped(KeyEvent e) {
    }
}
