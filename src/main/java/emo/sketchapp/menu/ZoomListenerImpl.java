/*
 * Turns slider events into host actions. A new percentage is stored in ButtonRegistry and then
 * fired through the menu action resolved from the menu provider. A click on the label opens the
 * zoom dialog of the active application. A range refresh sets the slider's minimum, maximum and
 * default from the application type and the text layout.
 */
package emo.sketchapp.menu;

import emo.sheet.view.TextTool;
import emo.writer.dialog.ZoomDialog;
import emo.ebeans.FontSpec;
import emo.ebeans.data.ActionItem;
import emo.system.ButtonRegistry;
import emo.system.ControlSystem;
import emo.system.StateDispatcher;
import emo.system.dispatch.AppModule;

import java.awt.event.ActionEvent;

// 缩放监听者：控制视图的缩放。
public class ZoomListenerImpl implements ZoomListener {

    /**
     * The percentage is stored as a factor before the action fires, e.g. 150 becomes 1.5f. If the
     * resolved item is not a FontSpec, nothing fires.
     */
    public void onZoomChanged(int zoom) {
        ButtonRegistry.setZoomPercent(294, zoom / 100f);
        // 调用缩放命令
        Object fObj = ActionItem.resolveValue(ControlSystem.menuProvider.getMenuData(399, 0),
                ControlSystem.menuProvider, 1, 0);

        if (fObj != null && fObj instanceof FontSpec) {
            FontSpec fSpec = (FontSpec) fObj;	//	取按钮对象

            ActionEvent actionEvent = new ActionEvent(fSpec, 294, "");

            fSpec.getAction().actionPerformed(actionEvent);
        }
    }

    public void release() {
    }

    // 弹出缩放对话框
    public void onZoomDialog() {

        // Application types other than 1 and 2 get no dialog.
        int appType = ControlSystem.activeAppType;
        if (appType == 1) {
            AppModule sh = (AppModule) StateDispatcher.loadObject(2);
            sh.showZoomDialog();
        } else if (appType == 2) {
            new ZoomDialog(ControlSystem.getMainFrame(), true);	//	弹出缩放对话框
        }
    }

    public void onRangeChanged() {
        ZoomSlider slider = ZoomRegistry.getSlider();
        if (slider == null) {
            return;
        }

        int appType = ControlSystem.activeAppType;
        if (appType == 1) {
            // Ranges are only set here. ZoomSlider.setZoomRange does not move the current zoom
            // into the new range.
            slider.setZoomRange(10, 500, 100);
        } else if (appType == 2) {
            // Without a TextTool, and for any layout type not listed, the range 20 to 200 with
            // default 100 applies.
            if (ControlSystem.getActiveTool() instanceof TextTool) {
                // 根据不同的版式调整缩放范围
                switch (((TextTool) ControlSystem.getActiveTool()).getLayoutType()) {
                    case 0:
                    case 6:
                        slider.setZoomRange(20, 100, 50);
                        break;
                    case 1:
                        slider.setZoomRange(20, 100, 50);
                        break;
                    case 2:
                    case 5:
                    case 7:
                    case 8:
                    case 9:
                        slider.setZoomRange(20, 200, 100);
                        break;
                    case 3:
                        slider.setZoomRange(20, 200, 100);
                        break;
                    case 4:
                        slider.setZoomRange(30, 100, 50);
                        break;
                    default:
                        slider.setZoomRange(20, 200, 100);
                        break;
                }
            } else {
                slider.setZoomRange(20, 200, 100);
            }
        } else {
            slider.setZoomRange(20, 200, 100);
        }
    }
}
