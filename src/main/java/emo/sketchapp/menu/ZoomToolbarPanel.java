/*
 * Lays out the shared toolbar control on the left and the shared zoom slider in the centre of one
 * 25-pixel row. Both come from ZoomRegistry's lazily created instances.
 */
package emo.sketchapp.menu;

import emo.system.ControlSystem;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Frame;

import javax.swing.JComponent;
import javax.swing.JPanel;

/**
 * ZoomBar 工具栏面板。
 * <p>
 * BorderLayout 布局，左侧显示工具栏组件，中间显示缩放滑块。
 * </p>
 */
public class ZoomToolbarPanel extends JPanel {

    ZoomSlider slider;
    JComponent leftControl;

    public ZoomToolbarPanel() {
        setLayout(new BorderLayout());

        // Without a main frame, the preferred width falls back to 10000.
        int frameW = 10000;
        Frame frame = ControlSystem.getMainFrame();
        if (frame != null) {
            frameW = frame.getBounds().width;
        }

        setPreferredSize(new Dimension(frameW, 25));

        // Both components are shared instances, so building a second panel takes them from the
        // first, because Swing gives a component one parent.
        leftControl = ZoomRegistry.getToolbar().getZoomControl();
        add(leftControl, BorderLayout.WEST);

        slider = ZoomRegistry.getSlider();
        add(slider, BorderLayout.CENTER);
    }

    @Override
    public void doLayout() {
        int frameW = 10000;
        Frame frame = ControlSystem.getMainFrame();
        if (frame != null) {
            frameW = frame.getBounds().width;
        }
        // Each layout gives the slider a fixed 220 pixels and the left control the rest of the
        // frame width. These are set before super.doLayout so that BorderLayout uses them.
        leftControl.setPreferredSize(new Dimension(frameW - 220, 25));
        slider.setPreferredSize(new Dimension(220, 25));
        super.doLayout();
    }
}
