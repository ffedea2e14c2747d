/*
 * Fills both axes with one resolution, once, at class load.
 */
package emo.system.display;

import java.awt.GraphicsEnvironment;
import java.awt.Toolkit;

/**
 * 屏幕信息：dpi[0] 为水平分辨率，dpi[1] 为垂直分辨率（每英寸点数）。
 */
public class DisplayInfo {

    public static int[] dpi = new int[2];

    static {
        // When headless, getScreenResolution throws HeadlessException, so 96 is used instead.
        int res = GraphicsEnvironment.isHeadless() ? 96 : Toolkit.getDefaultToolkit().getScreenResolution();
        dpi[0] = res;
        dpi[1] = res;
    }
}
