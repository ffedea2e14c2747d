/*
 * Bridges the sheet interface onto the host's static state. Each sheet is a BarKey from
 * AppContext.getAll(), looked up by name and then activated, given a new view, closed with all its
 * views, printed or exported. Every mutating call first checks isRefused() and returns false, null
 * or nothing while it holds. The listing and current-name queries skip that check.
 */
package emo.sketchapp.menu;

import emo.common.BarKey;
import emo.app.AppContext;
import emo.sketchapp.SketchPanel;
import emo.system.AppState;
import emo.system.ControlSystem;
import emo.system.DocumentUpdater;
import emo.system.DrawContext;

import java.util.Vector;

/**
 * 工作表桥接实现。
 *
 * @see SheetBridge
 */
public class SheetBridgeImpl implements SheetBridge {

    /**
     * Returns true when AppState.lockState is non-zero, or when an active SketchPanel exists and
     * its interaction state's getXPos() equals 3. With no active panel, only the lock counts.
     */
    private static boolean isRefused() {
        if (AppState.lockState != 0) {
            return true;
        }
        SketchPanel engine = SketchPanel.getActivePanel();
        return engine != null && engine.getEditorPane().getController().getInteractionManager().getState().getXPos() == 3;
    }

    /**
     * Returns true even when no view is found. It returns false only when refused, when the name
     * is unknown, or when a host document is set and the chosen view's sheetNumber is non-zero.
     */
    public boolean activateSheet(String name) {
        if (isRefused()) {
            return false;
        }

        BarKey barKey = findSheet(name);
        if (barKey != null) {
            Object view = findSheetView(barKey);
            if (view instanceof DrawContext) {
                DrawContext draw = (DrawContext) view;
                if (AppState.hostDocument != null) {
                    if (draw.sheetNumber != 0) {
                        return false;
                    }
                }
                // A hidden view is made visible before activation, so activating a sheet restores
                // its hidden window.
                if (draw.hidden) {
                    AppState.setHidden(draw, false);
                }
                draw.activate(true);
            } else if (view != null) {
                DocumentUpdater.showView(barKey, view);
            }
            return true;
        }
        return false;
    }

    public boolean openSheet(String name) {
        if (isRefused()) {
            return false;
        }

        BarKey barKey = findSheet(name);
        if (barKey != null) {
            // 打开工作表的新视图
            ControlSystem.openView(barKey, true, false);
            return true;
        }
        return false;
    }

    /**
     * Returns true once the sheet is found, even if it has no views and the loop closes nothing.
     */
    public boolean closeSheet(String name) {
        if (isRefused()) {
            return false;
        }

        BarKey barKey = findSheet(name);
        if (barKey != null) {
            // 关闭工作表的所有视图
            DrawContext[] aView = AppState.getViews(barKey, -1, null);
            for (int i = 0; i < aView.length; i++) {
                AppState.closeDocument(aView[i], true);
            }
            return true;
        }
        return false;
    }

    public String exportSnapshot() {
        if (isRefused()) {
            return null;
        }

        return ZoomRegistry.exportSnapshotFile();
    }

    /**
     * Names keep the order of AppContext.getAll(), and duplicates are kept. findSheet then always
     * picks the first of equal names.
     */
    public String[] listSheetNames() {
        Vector vKey = AppContext.getAll();
        String[] nameList = new String[vKey.size()];
        for (int i = 0; i < vKey.size(); i++) {
            nameList[i] = ((BarKey) vKey.get(i)).getName();
        }
        return nameList;
    }

    /**
     * 根据工作表名称查找对应的 BarKey。
     */
    private BarKey findSheet(String name) {
        // name must not be null when any sheet exists, because name.equals is called on it.
        Vector vKey = AppContext.getAll();
        if (vKey == null) {
            return null;
        }
        for (int i = 0; i < vKey.size(); i++) {
            if (name.equals(((BarKey) vKey.get(i)).getName())) {
                return (BarKey) vKey.get(i);
            }
        }
        return null;
    }

    public String currentSheetName() {
        if (AppContext.getBar() == null) {
            return null;
        }
        return AppContext.getBar().getName();
    }

    /**
     * 释放宿主侧引用。
     */
    public void release() {
    }

    /**
     * 根据 BarKey 查找对应的视图对象。
     * <p>
     * 优先查找非隐藏的视图，其次查找状态不为 0 的视图，
     * 若都没有则取 BarKey 所属对象的视图。
     * </p>
     */
    private Object findSheetView(BarKey barKey) {
        // 查找该 BarKey 的所有视图
        DrawContext[] aView = AppState.getViews(barKey, -1, null);
        // Two separate passes let any visible view win over a hidden one, even when a hidden view
        // comes earlier in the array.
        Object targetView = null;

        // 优先找非隐藏的视图
        for (int i = 0; i < aView.length; i++) {
            if (!aView[i].hidden) {
                targetView = aView[i];
                break;
            }
        }

        // 其次找状态不为 0 的视图
        if (targetView == null) {
            for (int i = 0; i < aView.length; i++) {
                if (aView[i].getState() != 0) {
                    targetView = aView[i];
                    break;
                }
            }
        }

        // 若都没有，取所属对象的视图
        if (targetView == null && barKey.getOwner() != null) {
            // Reached only when there are no views or every view is hidden with state 0. The
            // result may still be null.
            targetView = SketchPanel.findPanel(barKey.getOwner());
        }

        return targetView;
    }

    /**
     * 执行文档打印。
     *
     * @param app 应用类型
     */
    public void printSheet(int app) {
        if (isRefused()) {
            return;
        }
        ControlSystem.printService.print(false, app);
    }

    /**
     * 新建指定应用的文档。
     *
     * @param app 应用类型
     */
    public void newSheet(int app) {
        if (isRefused()) {
            return;
        }
        // Only a plug-in's application (3 and up, the sketch) is here to open, as in launchAction.
        if (app >= 3) {
            ControlSystem.newDocument(app);
        }
    }
}
