/*
 * Hosts one sketch document view. initLayout registers the panel in a static table keyed by its
 * AngleUnit, builds a PageView inside a ScrollPane, and takes the controller and edit context from
 * the page view; findPanel and getActivePanel find the panel later through that table or the
 * active context. As an ApplicationContext it answers numbered information requests and status
 * events, each code carrying the request in its low 16 bits and an optional sub-key or argument in
 * its high 16 bits. unselected resets popups, selection and global cursor state, and dispose
 * releases the parts in order and removes the registration.
 */
package emo.sketchapp;

import emo.ebeans.BaseDialog;
import emo.graphics.ViewLayer;
import emo.graphics.arrow.ViewHolder;
import emo.graphics.objects.DrawingObject;
import emo.doc.AngleUnit;
import emo.link.ClipBoard;
import emo.sketchapp.dialog.MotionControlDialog;
import emo.sketchapp.editor.PageView;
import emo.sketchapp.editor.SketchActions;
import emo.sketchapp.editor.SketchController;
import emo.sketchapp.editor2.EditContext;
import emo.sketchapp.measure.StatusBar;
import emo.sketchapp.scroll.ScrollPane;
import emo.system.ApplicationContext;
import emo.system.ButtonRegistry;
import emo.system.ControlSystem;
import emo.system.DefaultStyles;
import emo.system.StateDispatcher;
import emo.runtime.config.env.Environment;
import emo.text.control.DocumentContext;

import java.awt.BorderLayout;
import java.awt.Color;
import java.util.Hashtable;
import java.util.List;

import javax.swing.JComponent;
import javax.swing.JPanel;

public class SketchPanel extends JPanel implements ApplicationContext {
    /**
     * Maps each document unit to the first panel registered for it; created on first registration
     * and shared by every panel.
     */
    private static Hashtable<AngleUnit, SketchPanel> sheetPanels;
    private SketchController controller;
    private EditContext viewState;
    private PageView editorPane;
    private StatusBar statusInfo;
    /**
     * Holds the ScrollPane that wraps editorPane; setToolBar may replace it and dispose clears it.
     */
    ScrollPane toolBar;

    public SketchPanel(AngleUnit angleUnit) {
        ClipBoard.init();
        initLayout(angleUnit);
        setBackground(Color.WHITE);
    }

    protected void initLayout(AngleUnit angleUnit) {
        // Registration comes before the view is built, so findPanel already resolves this unit
        // during construction; if a panel is already registered for the unit, that one stays.
        SketchPanel.registerPanel(angleUnit, this);
        setLayout(new BorderLayout());
        editorPane = new PageView(this, angleUnit.getPageData());
        toolBar = new ScrollPane(editorPane, 22, 32);
        // The scroll pane wraps the page view, and the page view is then given that scroll pane as
        // its page model, so each refers to the other.
        editorPane.setPageModel(toolBar);
        add(toolBar, "Center");
        // Controller and document are taken from the finished page view, and initOverlay runs only
        // after both are stored.
        controller = editorPane.getController();
        viewState = controller.getDocument();
        controller.initOverlay();
        statusInfo = new StatusBar();
    }

    public SketchController getController() {
        return controller;
    }

    public PageView getEditorPane() {
        return editorPane;
    }

    public EditContext getViewState() {
        return viewState;
    }

    public static void registerPanel(AngleUnit angleUnit, SketchPanel sketchPanel) {
        if (sheetPanels == null) {
            sheetPanels = new Hashtable<>();
        }

        // An existing entry is kept, so a second panel for the same unit is not stored and
        // findPanel keeps returning the first.
        if (sheetPanels.get(angleUnit) == null) {
            ((Hashtable) sheetPanels).put(angleUnit, sketchPanel);
        }

    }

    public static void unregisterPanel(AngleUnit angleUnit) {
        if (sheetPanels != null) {
            sheetPanels.remove(angleUnit);
        }

    }

    public static SketchPanel findPanel(AngleUnit angleUnit) {
        // A unit with a parent is looked up by that parent, so a child unit finds the panel
        // registered for its parent; null is returned before any registration.
        angleUnit = angleUnit.getParent() == null ? angleUnit : angleUnit.getParent();
        return sheetPanels != null ? (SketchPanel) sheetPanels.get(angleUnit) : null;
    }

    /**
     * Uses the active context directly when it is a SketchPanel; otherwise request 18 on it is
     * taken as a ViewHolder whose page view component may be one, and any step that yields nothing
     * ends in null.
     */
    public static SketchPanel getActivePanel() {
        ApplicationContext applicationContext = ControlSystem.getActiveContext();
        if (applicationContext instanceof SketchPanel) {
            return (SketchPanel) applicationContext;
        } else {
            if (applicationContext != null) {
                Object viewHolder = applicationContext.getApplicationInfo(18, null);
                if (viewHolder != null) {
                    ViewLayer viewLayer = ((ViewHolder) viewHolder).getPageView();
                    if (viewLayer.hasComponent()) {
                        JComponent jComponent = viewLayer.getComponent();
                        if (jComponent instanceof SketchPanel) {
                            return (SketchPanel) jComponent;
                        }
                    }
                }
            }
        }

        return null;
    }

    public Object getApplicationInfo(int applicationData, Object object) {
        // The low 16 bits pick the request and the high 16 bits a sub-key, so (399 << 16) | 8
        // gives request 8 with sub-key 399, which returns the zoom list.
        short method = (short) applicationData;
        Object[] infoArray;
        switch (method) {
            case 0:
                // Request 0 names the handler class for each slot; slots 7, 8, 10 and those above
                // 13 yield null.
                switch (applicationData >> 16) {
                    case 0:
                        return "emo.sketchapp.actions.EditActions";
                    case 1:
                        return "emo.sketchapp.actions.SelectionCommandHandler";
                    case 2:
                        return "emo.sketchapp.actions.EditCommandHandler";
                    case 3:
                        return "emo.sketchapp.actions.InsertCommandHandler";
                    case 4:
                        return "emo.sketchapp.actions.DialogCommandHandler";
                    case 5:
                        return "emo.sketchapp.actions.EmptyPanelAdapter";
                    case 6:
                        return "emo.system.dispatch.MacroController";
                    case 9:
                        return "emo.system.dispatch.AppCommands";
                    case 11:
                        return "emo.sketchapp.actions.SelectionOverlayHandler";
                    case 12:
                        return "emo.sketchapp.actions.CommandHandler";
                    case 13:
                        return "emo.sketchapp.actions.ToolbarCommandHandler";
                    default:
                        return null;
                }
            case 1:
                return this.getStatusInfo();
            case 4:
                return null;
            case 5:
                return null;
            case 6:
                return null;
            case 7:
                return null;
            case 8:
                switch (applicationData >> 16) {
                    case 399:
                        return new String[]{"200%", "150%", "100%", "75%", "66%", "50%", "33%", "25%"};
                    default:
                        return null;
                }
            case 9:
                return null;
            case 10:
                return null;
            case 15:
                // dispose reads this same value as the key for unregistering the panel.
                return this.viewState.getPaintStyle();
            case 16:
                return null;
            case 17:
                return this;
            case 18:
                // getActivePanel uses request 18 to reach a panel through another context; it
                // yields null once dispose has cleared the page view.
                return this.editorPane == null ? null : this.editorPane.getViewHolder();
            case 19:
                return null;
            case 20:
                return null;
            case 21:
                // Reads the array returned for request 14: sub-key 464 gives slot 4, and 468 or
                // 565 give slot 1; when request 14 gives null, so does this.
                infoArray = (Object[]) this.getApplicationInfo(14, null);
                if (infoArray != null) {
                    switch (applicationData >> 16) {
                        case 464:
                            return infoArray[4];
                        case 468:
                        case 565:
                            return infoArray[1];
                        default:
                            return null;
                    }
                }

                return null;
            case 22:
                return null;
            case 23:
                return null;
            case 24:
                return this;
            case 30:
                return null;
            case 4096:
                return this;
        }

        return null;
    }

    public void statusChanged(int argument, Object situation) {
        // Only the low 16 bits pick the event; listed codes that return at once take no action.
        switch ((short) argument) {
            case 0:
                return;
            case 1:
                return;
            case 2:
                return;
            case 3:
                return;
            case 4:
                // Publishes the view's selection to Environment only when its selection key
                // differs from the one already published; an empty selection publishes null for
                // both ids and key.
                if (Environment.selectionKey != this.editorPane.getViewHolder().getSelectionKey()) {
                    DrawingObject[] drawingObjects = this.editorPane.getViewHolder().getSelectedObjects();
                    if (drawingObjects != null && drawingObjects.length > 0) {
                        int[] objectIds = new int[drawingObjects.length];
                        for (int index = 0; index < objectIds.length; index++) {
                            objectIds[index] = drawingObjects[index].getId();
                        }

                        Environment.setSelection(objectIds, this.editorPane.getViewHolder().getSelectionKey());
                    } else {
                        Environment.setSelection(null, null);
                    }
                }

                // Afterwards, any elements held by the controller are removed from its selection.
                List elements = this.controller.getElements();
                if (elements != null && elements.size() > 0) {
                    this.controller.removeAllFromSelection(elements);
                }
                return;
            case 5:
                // The new mode travels in the high 16 bits, so (2 << 16) | 5 sets mode 2 before
                // the handler state is refreshed.
                this.controller.getKeyHandler().setMode(argument >> 16);
                this.controller.getKeyHandler().refreshState();
                return;
            case 6:
                return;
            case 7:
                return;
            case 8:
                return;
            case 11:
                return;
            case 14:
                Environment.current.attachModel(this.editorPane.getViewHolder());
                return;
            case 15:
                return;
            case 16:
                return;
            case 17:
                // A null situation disables the handles and hides the floating panel. Any other
                // value clears bit 3 (value 8) in ButtonRegistry through the mask -9, re-enables
                // and refreshes the handles and shows the panel again.
                if (situation == null) {
                    this.controller.getKeyHandler().setHandlesEnabled(false);
                    MotionControlDialog popup = this.controller.getFloatingPanel();
                    if (popup != null) {
                        popup.setVisible(false);
                    }
                } else {
                    ButtonRegistry.clearFlags(-9);
                    this.controller.getKeyHandler().setHandlesEnabled(true);
                    this.controller.getKeyHandler().refreshState();
                    MotionControlDialog popup = this.controller.getFloatingPanel();
                    if (popup != null) {
                        popup.setVisible(true);
                    }
                }
                return;
            case 18:
                this.controller.getKeyHandler().setHandlesEnabled(false);
                return;
            case 19:
                return;
            case 20:
                return;
            case 21:
                return;
            case 23:
                return;
            case 24:
                return;
            case 26:
                return;
            case 27:
                return;
            case 28:
                return;
            case 29:
                // The floating panel is shown only while the main frame is not iconified; then the
                // editor size is reported, the view is attached to Environment again and
                // navigation state is refreshed.
                DefaultStyles.applyStyleFlags(64);
                MotionControlDialog popup = this.controller.getFloatingPanel();
                if (popup != null && !ControlSystem.getMainFrame().isIcon()) {
                    popup.setVisible(true);
                }

                SketchActions.reportSize(this.getEditorPane());
                Environment.current.attachModel(this.editorPane.getViewHolder());
                StateDispatcher.updateNavigationState();
                return;
            case 30:
                if (this.controller.getInteractionManager().getState().getXPos() != 3) {
                    this.editorPane.requestFocus();
                }
                return;
            case 31:
                // Handles are disabled and the status text cleared first, because once closeSheet
                // has run the controller field is null.
                this.controller.getKeyHandler().setHandlesEnabled(false);
                this.getStatusInfo().updateStatus(this.controller, null, "");
                this.closeSheet(false);
                return;
            case 32:
                return;
            case 33:
                this.controller.getKeyHandler().clearHandles();
                return;
            case 34:
                return;
            case 36:
                return;
            case 37:
                this.controller.getKeyHandler().setHandlesEnabled(true);
                return;
            case 39:
                return;
            case 40:
                return;
            case 41:
                // Refreshes only when the page view has a component that is a DocumentContext.
                if (this.editorPane != null && this.editorPane.hasComponent()) {
                    JComponent loadingMenu = this.editorPane.getComponent();
                    if (loadingMenu instanceof DocumentContext) {
                        ((DocumentContext) loadingMenu).refreshView();
                    }
                }
                return;
            default:
                return;
        }
    }

    /**
     * Modes 1, 2 and 4 are cleared, mode 3 drops the selection and finishes the edit in progress,
     * and other modes are left as they are; the method returns true on every path that completes.
     */
    public boolean unselected() {
        if (this.editorPane != null) {
            int mode = this.editorPane.getMode();
            if (mode != 2 && mode != 4 && mode != 1) {
                if (mode == 3) {
                    this.editorPane.getViewHolder().deselectAll();
                    this.editorPane.getViewHolder().finishEdit();
                }
            } else {
                this.editorPane.clearMode();
            }
        }

        this.controller.refreshHandlers();
        BaseDialog dialog = this.controller.getPopup();
        if (dialog != null) {
            // The popup's default button is clicked before hiding, so its action runs as if
            // confirmed; the controller then forgets the popup.
            if (dialog.defaultButton != null) {
                dialog.defaultButton.doClick();
            }

            dialog.setVisible(false);
            this.controller.setPopup(null);
        }

        // The floating panel is hidden and detached from the controller, then the global
        // selection, current item and cursor mode are reset.
        MotionControlDialog floatingPanel = this.controller.getFloatingPanel();
        if (floatingPanel != null) {
            floatingPanel.setVisible(false);
            this.controller.setFloatingPanel(null);
        }

        Environment.clearSelection();
        ControlSystem.clearCurrent();
        ControlSystem.setCursorMode(0);
        return true;
    }

    /**
     * The flag is ignored; closing disposes the panel.
     */
    public void closeSheet(boolean flag) {
        this.dispose();
    }

    public StatusBar getStatusInfo() {
        return this.statusInfo;
    }

    public void dispose() {
        // The unit is read first because viewState is released and nulled below, and
        // unregisterPanel needs it as the key. After this, any method using controller, editorPane
        // or viewState fails, including a second dispose.
        AngleUnit angleUnit = this.viewState.getPaintStyle();
        this.controller.dispose();
        this.controller = null;
        this.editorPane.dispose();
        this.editorPane = null;
        this.viewState.release();
        this.viewState = null;
        this.removeAll();
        unregisterPanel(angleUnit);
        if (this.toolBar != null) {
            this.toolBar.clearComponents();
            this.toolBar = null;
        }
    }

    public ScrollPane getToolBar() {
        return this.toolBar;
    }

    public void setToolBar(ScrollPane scrollPane) {
        this.toolBar = scrollPane;
    }
}
