/*
 * Keeps one eagerly created frame that shows the shared toolbar control from ZoomRegistry, and can
 * end the program.
 */
package emo.sketchapp.menu;

import java.awt.BorderLayout;

import javax.swing.JFrame;

public class ZoomWindow extends JFrame {

    private ZoomBarHost toolbar;
    private static ZoomWindow zoomWindow = new ZoomWindow();

    public ZoomWindow() {
        setLayout(new BorderLayout());

    }

    /**
     * 获得小窗口的实例
     * @return 窗口实例
     */
    public static ZoomWindow getInstance() {
        return zoomWindow;
    }

    /**
     * 窗口的刷新工作
     */
    @Override
    public void doLayout() {
        super.doLayout();
        // The toolbar is added on the first layout only. The setBounds and validate calls inside
        // cannot repeat this, because toolbar is already set by then.
        if (toolbar == null) {//判断组件是否为空
            //获取工具栏对象
            toolbar = ZoomRegistry.getToolbar();
            //将面板添加到窗口中
            add(toolbar.getZoomControl(), BorderLayout.CENTER);
            //设置窗体的位置
            setBounds(300, 800, 800, 20 + this.getHeight());
            //容器重新布局
            validate();
            //重绘窗口
            repaint();
            //将窗口设置到最前面
            toFront();
        }
    }

    public static void closeWindow() {
        if (zoomWindow != null) {
            // After the frame is disposed, System.exit(0) ends the whole JVM, not only this
            // window.
            zoomWindow.dispose();
            //关闭虚拟机
            System.exit(0);
        }
    }

    /**
     * 取工具条对象
     */
    public ZoomBarHost getToolbar() {
        return toolbar;
    }
}
