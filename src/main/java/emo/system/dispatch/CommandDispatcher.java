package emo.system.dispatch;

import emo.format.dialog.DialogKind;
import emo.format.dialog.DialogLauncher;
import emo.chart.model.ChartInfo;
import emo.draw.util.ColorResolver;
import emo.chart.util.ConfigFlags;
import emo.office.control.SelectionHolder;
import emo.gallery.ExportHelper;
import emo.gallery.TimerTask;
import emo.office.insert.ObjectDialog;
import emo.office.insert.TableDialog;
import emo.office.insert.ShapeDialog;
import emo.office.insert.ImageDialog;
import emo.formula.expr.DialogHelper;
import emo.undo.ObjectRef;
import emo.undo.ObjectFactory;
import emo.fonts.FontList;
import emo.insert.settings.ViewSettings;
import emo.insert.process.StandardProcessor;
import emo.insert.process.AlternateProcessor;
import emo.ebeans.BinaryHandle;
import emo.ebeans.FontSpec;
import emo.ebeans.PopupItem;
import emo.ebeans.data.Dispatcher;
import emo.ebeans.MenuItemButton;
import emo.eiobeans.com.MacroComponentContainer;
import emo.graphics.arrow.ViewCommands;
import emo.graphics.arrow.InteractionGuard;
import emo.graphics.arrow.ViewManager;
import emo.graphics.arrow.ViewHolder;
import emo.graphics.ViewDrawUtil;
import emo.graphics.objects.DrawingObject;
import emo.graphics.objects.ObjectBox;
import emo.graphics.objects.PenColorCodec;
import emo.graphics.paint.FillStyleUtil;
import emo.ui.color.ColorChooser;
import emo.ui.palette.PaletteTable;
import emo.ui.fill.FillEffectDialog;
import emo.doc.AngleUnit;
import emo.app.AppContext;
import emo.doc.AttrStore;
import emo.macro.codegen.handler.MacroCommandHandler;
import emo.net.onlinediscussion.OnlineSession;
import emo.net.onlinediscussion.DiscussionDialog;
import emo.net.onlinediscussion.DiscussionClient;
import emo.net.onlinediscussion.DiscussionView;
import emo.sketchapp.editor.SketchActions;
import emo.ss.sheet.views.SheetView;
import emo.system.ControlSystem;
import emo.system.StateDispatcher;
import emo.system.MessageBox;
import emo.system.ButtonRegistry;
import emo.system.AppState;
import emo.system.DefaultStyles;
import emo.system.ErrorHandler;
import emo.system.ApplicationContext;
import emo.runtime.config.env.Environment;
import emo.doc.layout.size.SizeHelper;
import emo.doc.layout.page.PageCommands;
import emo.richtext.model.RichTextContainer;
import emo.doc.control.TextFocus;
import emo.doc.layout.MeasureUtil;
import emo.text.control.DocumentContext;
import emo.document.core.CurrentDocument;
import emo.document.core.DocumentInfo;
import emo.slide.views.ViewProxy;

import java.awt.Color;

public class CommandDispatcher extends Dispatcher {

    protected static int cachedColorIndex = -1;

    protected String[] labels = FontList.getFontNames();

    public void movePage(final DocumentContext txc, final int operation) {
        float percent = SizeHelper.getZoomPercent(txc);
        switch (operation) {
            case 590:
                if (AppState.viewMode == 2 && ConfigFlags.pagedMode) {
                    PageCommands.turnPage(txc, false, 8);
                } else {
                    txc.getController().goToPage(txc, 0, percent);
                }
                return;
            case 591:
                if (AppState.viewMode == 2 && ConfigFlags.pagedMode) {
                    PageCommands.turnPage(txc, false, 0x1);
                } else {
                    int page = ViewSettings.getInstance().getCurrentPage();
                    txc.getController().goToPage(txc, page - 0x1, percent);
                }
                return;
            case 593:
                if (AppState.viewMode == 2 && ConfigFlags.pagedMode) {
                    PageCommands.turnPage(txc, true, 0x1);
                } else {
                    int page = ViewSettings.getInstance().getCurrentPage();
                    txc.getController().goToPage(txc, page + 0x1, percent);
                }
                return;
            case 592:
            default:
                return;
            case 594:
                if (AppState.viewMode == 2 && ConfigFlags.pagedMode) {
                    PageCommands.turnPage(txc, true, 8);
                } else {
                    int pageCount = MeasureUtil.getPageCount(txc);
                    txc.getController().goToPage(txc, pageCount - 0x1, percent);
                }
                return;
        }
    }

    protected void onFlagChanged(int state) {}

    public void applyValue(final Object value) {}

    protected void applyText(final FontSpec spec) {}

    public void setOptionOne(final boolean on) {}

    public void setOptionTwo(final boolean on) {}

    public void setBorderVisible(final boolean on) {}

    public void setBorderWidth(final int value) {}

    public void setBorderStyle(final int id, final Color color) {}

    public void setLineColor(final Color color) {}

    public void setPageOverlay(final int variant, final boolean on) {}

    protected void setBoxVisible(final int id, final boolean on) {}

    protected void clearSelection() {}

    protected void redoAction() {}

    protected void setFillStyle(final int id) {}

    protected void setShadowColor(final Color color, final int id) {}

    protected void applyTextStyle(final FontSpec spec) {}

    public void openGraphicDialog() {}

    public void closeDialog() {}

    public void setHighlightColor(final Color color) {}

    public void setZoomEnabled(final boolean on) {}

    public void openMacroEditor() {
        ControlSystem.enableMacroMode(true);
        final DrawingObject[] objs = ControlSystem.getActiveView().getSelectedObjects();
        if (objs != null && objs.length == 0x1 && objs[0].getType() == 0x8) {
            ControlSystem.getMacroManager().openEditorFor(objs[0].getName(), (MacroComponentContainer) objs[0].getContent());
        } else {
            ControlSystem.getMacroManager().openEditor(null);
        }
        MacroCommandHandler.activate();
    }

    public void resetView() {}

    public void endEditing() {
        ControlSystem.stopEditing();
    }

    public void runActivePlayback() {
        ExportHelper.setMode(0x1);
        final TimerTask task = ExportHelper.getActiveTask();
        if (task == null) {
            ErrorHandler.report(0x1, true);
        } else {
            task.start();
        }
    }

    protected void startEditing(final int variant, final boolean on) {
        if (on) {
            ControlSystem.beginEditing(variant);
            ButtonRegistry.setChecked(341, true);
        } else {
            ControlSystem.stopEditing();
        }
        final ViewHolder holder = ControlSystem.getActiveView();
        if (holder instanceof SheetView && holder.getState().isTextEditing()) {
            final DocumentContext txc = ColorResolver.findTextContext(holder.getSelectedObjects());
            if (txc != null) {
                txc.getDocument().commit();
                ControlSystem.commitEditing();
                ControlSystem.stopEditing();
                ControlSystem.editingActive = false;
            }
        }
    }

    public void insertObject(final int id) {
        final SelectionHolder selHolder = SelectionHolder.getInstance();
        final ObjectRef[] refs = new ObjectRef[0x1];
        AngleUnit pu = ControlSystem.getAngleUnit();
        if (pu == null) {
            pu = AppContext.getInstance().getBar().getModel().getUnit();
        }
        if (id == 0x20) {
            new TableDialog(ControlSystem.getMainFrame());
        } else if (id == 0x21) {
            new ImageDialog(ControlSystem.getMainFrame(), true);
        } else if (id == 0x22) {
            new ImageDialog(ControlSystem.getMainFrame(), false);
        } else if (id == 0x23) {
            new ShapeDialog(ControlSystem.getMainFrame(), (byte) 0x5, (byte) 0x5);
        } else if (id == 0x24) {
            refs[0] = ObjectFactory.createObject(selHolder.getContainer().getDocument(), 0);
            if (refs[0] != null) {
                selHolder.insert(refs);
            }
        } else if (id == 0x25) {
            refs[0] = ObjectFactory.createFrame(selHolder.getContainer().getDocument());
            if (refs[0] != null) {
                selHolder.insert(refs);
            }
        } else if (id == 0x26) {
            refs[0] = ObjectFactory.createCaption(selHolder.getContainer().getDocument());
            if (refs[0] != null) {
                selHolder.insert(refs);
            }
        } else if (id == 0x27) {
            new ObjectDialog(ControlSystem.getMainFrame());
        } else if (id == 0x28) {
            refs[0] = ObjectFactory.createNote(selHolder.getContainer().getDocument());
            if (refs[0] != null) {
                selHolder.insert(refs);
            }
        } else if (id == 0x29) {
            refs[0] = ObjectFactory.createMark(selHolder.getContainer().getDocument());
            if (refs[0] != null) {
                selHolder.insert(refs);
            }
        } else if (id == 0x2B) {
            selHolder.applyUnit(pu, (short) 0x2);
        } else if (id == 0x2C) {
            selHolder.applyUnit(pu, (short) 0x3);
        } else if (id == 0x2D) {
            selHolder.applyUnit(pu, (short) 0x1);
        } else if (id == 0x2E) {
            selHolder.applyUnit(pu, (short)4);
        } else if (id == 0x2F) {
            selHolder.applyUnit(pu, (short) 0x5);
        } else if (id == 0x30) {
            refs[0] = ObjectFactory.createObject(selHolder.getContainer().getDocument(), 0x1);
            if (refs[0] != null) {
                selHolder.insert(refs);
            }
        }
    }

    public void onPaperSizeChanged(final int id) {
    }

    public String getPunctuationMark(final int variant) {
        String str = "";
        switch (variant) {
            case 1: {
                str = "\ufe50";
                break;
            }
            case 2: {
                str = "\u3002";
                break;
            }
            case 3: {
                str = "\u3001";
                break;
            }
            case 4: {
                str = "\ufe54";
                break;
            }
            case 5: {
                str = "\ufe55";
                break;
            }
            case 6: {
                str = "\ufe56";
                break;
            }
            case 7: {
                str = "\ufe57";
                break;
            }
            case 8: {
                str = "\u2026";
                break;
            }
            case 9: {
                str = "\u2018\u2019";
                break;
            }
            case 10: {
                str = "\u201c\u201d";
                break;
            }
            case 11: {
                str = "\ufe59\ufe5a";
                break;
            }
            case 12: {
                str = "\u300a\u300b";
                break;
            }
            case 13: {
                str = "\ufe5b\ufe5c";
                break;
            }
            case 14: {
                str = "\u3016\u3017";
                break;
            }
            case 15: {
                str = "\u3010\u3011";
                break;
            }
            case 16: {
                str = "#";
                break;
            }
            case 17: {
                str = "~";
                break;
            }
            case 18: {
                str = "\u00b7";
                break;
            }
            case 19: {
                str = "\u203b";
                break;
            }
            case 20: {
                str = "\u25cb";
                break;
            }
            case 21: {
                str = "\u25ce";
                break;
            }
            case 22: {
                str = "\u25a1";
                break;
            }
            case 23: {
                str = "\u25a0";
                break;
            }
            case 24: {
                str = "\uff0b";
                break;
            }
            case 25: {
                str = "\u2015";
                break;
            }
            case 26: {
                str = "\u00d7";
                break;
            }
            case 27: {
                str = "\u00f7";
                break;
            }
            case 28: {
                str = "\u2116";
                break;
            }
            case 29: {
                str = "$";
                break;
            }
            case 30: {
                str = "\uffe5";
                break;
            }
            case 31: {
                str = "\u00a7";
                break;
            }
            case 32: {
                str = "\u2030";
                break;
            }
            case 33: {
                str = "\u2014";
                break;
            }
            case 34: {
                str = "\u338f";
                break;
            }
            case 35: {
                str = "\u339c";
                break;
            }
            case 36: {
                str = "\u339d";
                break;
            }
            case 37: {
                str = "\u33a1";
                break;
            }
            case 38: {
                str = "\u00a5";
                break;
            }
        }
        return str;
    }

    public void onCursorMoved() {
    }

    public void onSelectionChanged() {
    }

    public void onDocumentClosed() {
    }

    public void onPrintStart() {
    }

    public void onViewRefresh() {
    }

    public void onSaveStart() {
    }

    public void onUndoChanged() {
    }

    public void onRedoChanged() {
    }

    public void setPenStyle(final int n, final boolean b) {
    }

    public void setLineWidth(final int n, final boolean b) {
    }

    public void showFontDialog() {
        new DialogLauncher(ControlSystem.appType).show(DialogKind.FONT);
    }

    public void showParagraphDialog() {
        new DialogLauncher(ControlSystem.appType).show(DialogKind.PARAGRAPH);
    }

    @Override
    public void handle(final int command, final int kind, final MenuItemButton ctrl, final int key, final int state) {
        if (StateDispatcher.loadObject(11).tryHandle(command, kind, ctrl, key, state)) {
            return;
        }
        Color color = null;
        switch (command) {
            default: {
                break;
            }
            case 462:
            case 463:
            case 464: {
                switch (key) {
                    case 0: {
                        final FontSpec spec = (FontSpec) ctrl;
                        Object sel = spec.getSelectedValue();
                        boolean create = false;
                        final Object val = ButtonRegistry.getProperty(command, 6);
                        if (val instanceof String[]) {
                            final String[] onls = (String[]) val;
                            for (int count = (onls == null) ? 0x0 : onls.length, k = 0x0; k < count; ++k) {
                                if (sel == onls[k]) {
                                    create = true;
                                    break;
                                }
                            }
                            if (create) {
                                final BinaryHandle b = ButtonRegistry.getButton(-2147483186);
                                DiscussionClient.getInstance().open(b.lookup(sel));
                            } else {
                                sel = ButtonRegistry.getProperty(command, 7);
                            }
                            ButtonRegistry.setProperty(command, 7, 0x0, sel);
                            if (sel == null || sel.equals(OnlineSession.getDefaultName())) {
                                ButtonRegistry.setEnabledFlags(463, 0x2);
                                return;
                            }
                            if (ButtonRegistry.isAvailable(463)) {
                                ButtonRegistry.setEnabledFlags(463, -3);
                                return;
                            }
                            return;
                        } else {
                            return;
                        }
                    }
                    case 1: {
                        DiscussionView.showCreate(ControlSystem.getMainFrame());
                        return;
                    }
                    case 2: {
                        final OnlineSession os = OnlineSession.getInstance();
                        os.setSelected((String) ButtonRegistry.getNamedValue(462, "selected"));
                        DiscussionView.setState(0x0);
                        return;
                    }
                    case 4: {
                        DiscussionView.showManage(ControlSystem.getMainFrame());
                        return;
                    }
                    case 5: {
                        DiscussionDialog.create(ControlSystem.getMainFrame(), false).setVisible(true);
                        return;
                    }
                    default: {
                        if (ButtonRegistry.isAvailable(463)) {
                            if (MessageBox.confirm("w20226") == 0) {
                                OnlineSession.getInstance().leave();
                            }
                        } else if (MessageBox.confirm("w20227") == 0) {
                            DiscussionClient.close();
                        }
                        return;
                    }
                }
            }
            case 345:
            case 344: {
                final int va = key & 0x3F;
                Environment.modeChanged = true;
                if (state == 0) {
                    this.endEditing();
                    Environment.resetMode();
                    return;
                }
                Environment.setMode(0x900 + va);
                this.startEditing(va, true);
                return;
            }
            case 507: {
                final DocumentContext txc = TextFocus.getCurrent();
                int mark = key;
                if (key == 30) {
                    mark = ButtonRegistry.getBits(command, -1);
                } else {
                    ButtonRegistry.setRange(command, key);
                }
                txc.getController().applyMark(txc, mark);
                return;
            }
            case 567: {
                this.showParagraphDialog();
                return;
            }
            case 677:
            case 668: {
                ViewCommands.group(ControlSystem.getActiveView());
                return;
            }
            case 669: {
                ViewCommands.ungroup(ControlSystem.getActiveView());
                return;
            }
            case 670: {
                ViewCommands.regroup(ControlSystem.getActiveView());
                return;
            }
            case 671: {
                ViewCommands.arrange(ControlSystem.getActiveView(), key - 0x1);
                return;
            }
            case 672: {
                final ViewHolder view = ControlSystem.getActiveView();
                ViewCommands.setTextMode(view, state == 0x1);
                if (view.getSelectionMode() == 0x0) {
                    final DrawingObject[] objs = view.getSelectedObjects();
                    if (objs != null && objs.length > 0 && objs[0].getContent() instanceof RichTextContainer) {
                        final DocumentContext txc = ((RichTextContainer) objs[0].getContent()).getEditor();
                        txc.getController().moveCaret(txc, 0xC);
                        return;
                    }
                }
                return;
            }
            case 673: {
                ViewCommands.align(ControlSystem.getActiveView(), 0x1);
                return;
            }
            case 674: {
                ViewCommands.align(ControlSystem.getActiveView(), 0x2);
                return;
            }
            case 675: {
                ViewCommands.align(ControlSystem.getActiveView(), 0x3);
                return;
            }
            case 676: {
                ViewCommands.align(ControlSystem.getActiveView(), 0x4);
                return;
            }
            case 356: {
                final ViewHolder view = ControlSystem.getActiveView();
                final boolean enable = !view.getState().isLocked();
                if (enable && ButtonRegistry.isAvailable(353)) {
                    ((ViewController) StateDispatcher.loadObject(11)).handle(353, 539, null, 0x0, 0x0);
                }
                if (enable && ViewManager.isActive()) {
                    ViewManager.toggle();
                    ButtonRegistry.setChecked(525, false);
                    view.invalidateArea(ViewDrawUtil.computeBounds(view.getState(), view.getObjects(0x0), false, 0x1));
                }
                view.getState().setLocked(enable);
                return;
            }
            case 524: {
                ViewHolder view = ControlSystem.getActiveView();
                if (view instanceof ViewProxy) {
                    view = ((ViewProxy) view).getTarget();
                }
                if (view != null) {
                    ViewManager.exit(view);
                    if (view.getSelectionMode() == 0x0) {
                        final DrawingObject[] objs = view.getSelectedObjects();
                        if (objs != null && objs.length > 0 && objs[0].getContent() instanceof RichTextContainer) {
                            final DocumentContext txc = ((RichTextContainer) objs[0].getContent()).getEditor();
                            txc.getController().moveCaret(txc, 0xC);
                        }
                    }
                    return;
                }
                return;
            }
            case 523: {
                ViewHolder view = ControlSystem.getActiveView();
                if (view instanceof ViewProxy) {
                    view = ((ViewProxy) view).getTarget();
                }
                if (view != null) {
                    ViewManager.enter(view);
                    return;
                }
                return;
            }
            case 525: {
                ViewManager.toggle();
                ViewHolder view = ControlSystem.getActiveView();
                if (view instanceof ViewProxy) {
                    view = ((ViewProxy) view).getTarget();
                }
                if (view != null) {
                    final ObjectBox box = view.getObjectBox();
                    if (ViewManager.isActive()) {
                        final boolean back = ViewManager.isActive();
                        if (view.getState().getPending() != null || view.getState().isLocked()) {
                            view.getState().clearPending();
                            view.getState().setLocked(false);
                        }
                        if (ViewManager.contains(box)) {
                            view.deselect(view.getSelectedObjects());
                        }
                        ViewManager.restore(back);
                    }
                    view.invalidateArea(ViewDrawUtil.computeBounds(view.getState(), new DrawingObject[] { box }, false, 0x1));
                    return;
                }
                return;
            }
            case 289: {
                ControlSystem.getActiveView().repaintAll();
                return;
            }
            case 589: {
                ControlSystem.getActiveView().updateLayout();
                return;
            }
            case 359: {
                ViewHolder view = ControlSystem.getActiveView();
                view.select(InteractionGuard.filter(view.getSelectedObjects()));
                return;
            }
            case 363: {
                this.runActivePlayback();
                return;
            }
            case 318: {
                if (Environment.activeLevel > 0x0) {
                    ((ViewController) StateDispatcher.loadObject(11)).redoAction();
                    return;
                }
                this.redoAction();
                return;
            }
            case 317: {
                if (Environment.activeLevel > 0x0) {
                    ((ViewController) StateDispatcher.loadObject(11)).clearSelection();
                    return;
                }
                this.clearSelection();
                return;
            }
            case 288: {
                if (state != 0) {
                    Environment.setMode(2560);
                    Environment.modeChanged = true;
                } else {
                    Environment.setMode(-1);
                    if (ControlSystem.appType == 2 && Environment.activeLevel == 0x0 && StateDispatcher.counter == 0x2) {
                        ButtonRegistry.setEnabledFlags(288, 1);
                    }
                }
                this.onFlagChanged(state);
                return;
            }
            case 290: {
                this.showFontDialog();
                return;
            }
            case 294: {
                ButtonRegistry.setZoomPercent(command, 0.0f);
                this.applyTextStyle((FontSpec) ctrl);
                if (ControlSystem.appType != 0x2 && ControlSystem.appType != SketchActions.getAppId()) {
                    ButtonRegistry.setZoomPercent(command, DefaultStyles.current.zoom);
                }
                return;
            }
            case 295: {
                if (ControlSystem.getActiveView().getState().getMode() == 0x2) {
                    ((ViewController) StateDispatcher.loadObject(11)).applyFontSpec((FontSpec) ctrl);
                    return;
                }
                return;
            }
            case 297: {
                Object value = ctrl;
                if (!(ctrl instanceof FontSpec)) {
                    value = ctrl.itemModel != null ? ctrl.itemModel.getSubString('\u0002') : null;
                    if (value == null) {
                        value = ctrl.getText();
                    }
                }
                if (Environment.activeLevel <= 0x0 && ControlSystem.appType != SketchActions.getAppId()) {
                    this.applyValue(value);
                    return;
                }
                ((ViewController) StateDispatcher.loadObject(11)).setFontName(value);
                return;
            }
            case 298: {
                if (Environment.activeLevel <= 0x0 && ControlSystem.appType != SketchActions.getAppId()) {
                    this.applyText((FontSpec) ctrl);
                    return;
                } else {
                    ((ViewController) StateDispatcher.loadObject(11)).applyText((FontSpec) ctrl);
                    return;
                }
            }
            case 299: {
                if (key == 41) {
                    color = ColorChooser.showDialog(ControlSystem.getMainFrame(), "\u989c\u8272", DefaultStyles.lineColor);
                    if (color != null) {
                        if (Environment.activeLevel <= 0x0 && ControlSystem.appType != SketchActions.getAppId()) {
                            DefaultStyles.lineColor = color;
                            DefaultStyles.borderColor = color;
                            this.setLineColor(color);
                        } else {
                            ((ViewController) StateDispatcher.loadObject(11)).setDefaultColorMode(0xFFFFFFFF, color, 0x4);
                        }
                    }
                    return;
                }
                if (key >= 40) {
                    final int idx = key & 0x3F;
                    if (idx == 40) {
                        color = null;
                    } else {
                        color = PaletteTable.colors[idx];
                    }
                    DefaultStyles.lineColor = color;
                    DefaultStyles.borderColor = color;
                    if (Environment.activeLevel <= 0x0 && ControlSystem.appType != SketchActions.getAppId()) {
                        this.setLineColor(color);
                    } else {
                        ((ViewController) StateDispatcher.loadObject(11)).setDefaultColorMode(0xFFFFFFFF, color, 0x4);
                    }
                    return;
                }
                if (key > 3) {
                    if (key == 18) {
                        ((ToolbarController) StateDispatcher.loadObject(4)).showPanel(0x1);
                        return;
                    }
                    final int value = key - 2;
                    if (Environment.activeLevel <= 0x0 && ControlSystem.appType != SketchActions.getAppId()) {
                        DefaultStyles.lineWidth = value;
                        DefaultStyles.borderWidth = value;
                        this.setBorderWidth(value);
                    } else {
                        ((ViewController) StateDispatcher.loadObject(11)).setDefaultColorMode(value, null, 0x2);
                    }
                    return;
                }
                if (key == 3) {
                    // toggles the border: hide it when shown, otherwise show it with the default width and color
                    final boolean shown = DefaultStyles.current.borderShown;
                    if (!shown) {
                        if (DefaultStyles.borderWidth == 0x0) {
                            DefaultStyles.borderWidth = 2;
                            DefaultStyles.borderColor = null;
                        }
                        final Color c2 = DefaultStyles.borderColor;
                        if (Environment.activeLevel <= 0x0 && ControlSystem.appType != SketchActions.getAppId()) {
                            this.setBorderStyle(DefaultStyles.borderWidth, c2);
                        } else {
                            ((ViewController) StateDispatcher.loadObject(11)).setDefaultColorMode(DefaultStyles.borderWidth, c2, 0x3);
                        }
                    } else if (Environment.activeLevel <= 0x0 && ControlSystem.appType != SketchActions.getAppId()) {
                        this.setBorderVisible(false);
                    } else {
                        ((ViewController) StateDispatcher.loadObject(11)).setIndentFlag(false);
                    }
                    ButtonRegistry.setProperty(299, 8, 0x3, shown ? Boolean.FALSE : Boolean.TRUE);
                    DefaultStyles.current.borderShown = !shown;
                    return;
                }
                final boolean on = state != 0;
                if (Environment.activeLevel > 0x0 || ControlSystem.appType == SketchActions.getAppId()) {
                    if (key == 1) {
                        ((ViewController) StateDispatcher.loadObject(11)).setStyleBitZero(on);
                    } else if (key == 2) {
                        ((ViewController) StateDispatcher.loadObject(11)).setStyleBitOne(on);
                    }
                } else if (key == 1) {
                    this.setOptionOne(on);
                } else if (key == 2) {
                    this.setOptionTwo(on);
                }
                return;
            }
            case 300:
            case 301: {
                if (Environment.activeLevel <= 0x0) {
                    final DocumentInfo docInfo = CurrentDocument.get();
                    if (docInfo != null && docInfo.getIndex() >= 0x0 && state == 0x0) {
                        ButtonRegistry.setCount(300, key);
                        ButtonRegistry.setCount(301, key);
                        return;
                    }
                    this.setPageOverlay(key, state != 0x0);
                    return;
                } else if (state == 0x0) {
                    ButtonRegistry.setCount(300, key);
                    ButtonRegistry.setCount(301, key);
                    return;
                } else {
                    ((ViewController) StateDispatcher.loadObject(11)).setOverlay(key, true);
                    return;
                }
            }
            case 310:
            case 311:
            case 313:
            case 314: {
                this.setBoxVisible(key, state != 0x0);
                return;
            }
            case 315: {
                if (ControlSystem.appType == 0x1 || ControlSystem.appType == 0x3) {
                    AlternateProcessor.process(key, ControlSystem.appType);
                    return;
                }
                StandardProcessor.process(key, ControlSystem.appType);
                return;
            }
            case 320: {
                final AttrStore attr = AppState.current.getAttrStore();
                int saveIdx;
                int fetchIdx = saveIdx = ((Environment.activeLevel > 0x0) ? Environment.fillSource.getFillIndex() : DefaultStyles.current.fillIndex);
                attr.setFlag(268435479, saveIdx, false);
                Object info = null;
                Color c4 = null;
                ApplicationContext pai = null;
                ChartInfo graphColorInfo = null;
                if (ControlSystem.appType == 0x2) {
                    pai = ControlSystem.getActiveContext();
                }
                if (pai != null) {
                    graphColorInfo = (ChartInfo) pai.getApplicationInfo(0xE, pai);
                }
                if (ctrl instanceof PopupItem) {
                    if (CommandDispatcher.cachedColorIndex == -1 || graphColorInfo == null) {
                        info = ctrl.getProperty(9);
                        if (info == null || info instanceof Color) {
                            c4 = (Color) info;
                            fetchIdx = FillStyleUtil.setColor(attr, 268435479, -1, c4);
                        }
                    } else {
                        fetchIdx = FillStyleUtil.setSchemeColor(attr, 268435479, fetchIdx, CommandDispatcher.cachedColorIndex);
                    }
                } else {
                    CommandDispatcher.cachedColorIndex = -1;
                    final int idx = key & 0x3F;
                    if (idx < 40) {
                        c4 = PaletteTable.colors[idx];
                        fetchIdx = FillStyleUtil.setColor(attr, 268435479, -1, c4);
                    } else if (idx == 40) {
                        fetchIdx = FillStyleUtil.setNoFill(attr, 268435479, -1, false);
                    } else if (idx == 41) {
                        if (fetchIdx != -1) {
                            if (FillStyleUtil.getPattern(attr, 268435479, fetchIdx) == -1) {
                                final int colorType = FillStyleUtil.getColorType(attr, 268435479, fetchIdx);
                                if (colorType >= 0x0 && colorType <= 0x7 && graphColorInfo != null) {
                                    graphColorInfo.getColor(colorType);
                                } else {
                                    fetchIdx = FillStyleUtil.resetColor(attr, 268435479, fetchIdx);
                                }
                            }
                        }
                        c4 = ColorChooser.showDialog(ControlSystem.getMainFrame(), "\u989c\u8272", FillStyleUtil.getColor(attr, 268435479, fetchIdx, graphColorInfo, 0x0, 0x1));
                        if (c4 == null) {
                            attr.setFlag(268435479, saveIdx, true);
                            return;
                        }
                        fetchIdx = FillStyleUtil.setColor(attr, 268435479, -1, c4);
                    } else if (idx == 42) {
                        int flag;
                        if (Environment.activeLevel > 0x0) {
                            flag = 0x0;
                        } else if (ControlSystem.appType >= 0x0 && ControlSystem.appType <= 0x2) {
                            flag = ControlSystem.appType + 0x1;
                        } else if (ControlSystem.appType == 0x3) {
                            flag = 0x2;
                        } else {
                            flag = 0x4;
                        }
                        final FillEffectDialog dialog = new FillEffectDialog(attr, "\u586b\u5145\u6548\u679c", fetchIdx, graphColorInfo, flag);
                        fetchIdx = dialog.getResult();
                        if (!dialog.accepted) {
                            attr.setFlag(268435479, saveIdx, true);
                            return;
                        }
                    } else if (idx == 51) {
                        info = Boolean.TRUE;
                    } else if (graphColorInfo != null) {
                        CommandDispatcher.cachedColorIndex = idx - 43;
                        c4 = graphColorInfo.getColor(CommandDispatcher.cachedColorIndex);
                        fetchIdx = FillStyleUtil.setSchemeColor(attr, 268435479, -1, CommandDispatcher.cachedColorIndex);
                    }
                    if (info == null) {
                        info = c4;
                    }
                    ButtonRegistry.setProperty(320, 9, 35, info);
                    ButtonRegistry.putValue(320, "", (CommandDispatcher.cachedColorIndex < 0) ? null : "");
                    AppContext.put(0x0, 0x3, 0xC, (info instanceof Color) ? Integer.valueOf(c4.getRGB()) : info);
                }
                if (info == Boolean.TRUE) {
                    final int turn = attr.newAttrSet(0x3);
                    attr.setAttr(turn, -233, 0x1);
                    attr.setAttr(turn, -231, -1);
                    attr.setAttr(turn, -104, 0x1);
                    fetchIdx = attr.commitEntry(turn, 268435479, -1);
                }
                attr.setFlag(268435479, saveIdx, true);
                if (Environment.activeLevel > 0x0) {
                    ((ViewController) StateDispatcher.loadObject(11)).applyFill(fetchIdx, c4);
                } else {
                    this.setFillStyle(fetchIdx);
                }
                return;
            }
            case 322: {
                int index = DefaultStyles.shadowIndex;
                if (ctrl instanceof PopupItem) {
                    color = (Color) ctrl.getProperty(9);
                    if (index != -1 && ControlSystem.appType == 0x2) {
                        final ApplicationContext pai = ControlSystem.getActiveContext();
                        final Color userColor = (Color) pai.getApplicationInfo(0xE | index << 16, this);
                        if (color != null || userColor != null) {
                            if (color == null || userColor == null || !color.equals(userColor)) {
                                index = -1;
                            }
                        }
                    }
                } else {
                    index = -1;
                    final int idx = key & 0x3F;
                    if (idx < 40) {
                        color = PaletteTable.colors[idx];
                    } else if (idx == 40) {
                        if (ControlSystem.appType == 0x2) {
                            index = 0x1;
                        } else {
                            color = null;
                        }
                    } else if (idx == 41) {
                        color = ColorChooser.showDialog(ControlSystem.getMainFrame(), "\u989c\u8272", DefaultStyles.current.shadowColor);
                        if (color == null) {
                            return;
                        }
                    } else {
                        index = idx - 43;
                    }
                    if (index != -1 && ControlSystem.appType == 0x2) {
                        final ApplicationContext pai = ControlSystem.getActiveContext();
                        color = (Color) pai.getApplicationInfo(0xE | index << 16, this);
                    }
                    ButtonRegistry.setProperty(command, 9, 36, color);
                    ButtonRegistry.putValue(command, "", (index < 0) ? null : "");
                    AppContext.put(0x0, 0x3, 0xD, (color == null) ? 0x0 : color.getRGB());
                }
                DefaultStyles.shadowIndex = index;
                DefaultStyles.current.shadowColor = color;
                if (Environment.activeLevel <= 0x0 && ControlSystem.appType != SketchActions.getAppId()) {
                    this.setShadowColor(color, index);
                } else {
                    ((ViewController) StateDispatcher.loadObject(11)).setColor(color, index);
                }
                return;
            }
            case 545:
            case 546: {
                DialogHelper.apply(ControlSystem.getActiveView(), command, key, state != 0x0);
                return;
            }
            case 511: {
                this.insertObject(key);
                return;
            }
            case 510: {
                if (state == 0x1) {
                    ControlSystem.actionState.setFlag(37, true);
                }
                if (key == 0x1) {
                    ((MacroController) StateDispatcher.loadObject(6)).start();
                    if (state != 0x0) {
                        ControlSystem.actionState.setFlag(37, true);
                    }
                } else if (key == 0x2) {
                    ((MacroController) StateDispatcher.loadObject(6)).stop();
                }
                return;
            }
            case 342: {
                this.openMacroEditor();
                return;
            }
            case 343: {
                this.resetView();
                return;
            }
            case 341: {
                this.setZoomEnabled(state != 0x0);
                return;
            }
            case 513:
            case 514:
            case 515:
            case 517:
            case 518:
            case 519: {
                if (Environment.activeLevel <= 0x0 && ControlSystem.appType != SketchActions.getAppId()) {
                    this.setPenStyle(key, state != 0x0);
                } else {
                    ((ViewController) StateDispatcher.loadObject(11)).setEdgeStyle(key, state != 0x0);
                }
                return;
            }
            case 516: {
                if (Environment.activeLevel > 0x0) {
                    ((ViewController) StateDispatcher.loadObject(11)).setLineWidth(key, state != 0x0);
                } else {
                    this.setLineWidth(key, state != 0x0);
                }
                return;
            }
            case 547: {
                final ViewHolder view = ControlSystem.getActiveView();
                DialogHelper.update(view, DialogHelper.query(view));
                return;
            }
            case 590:
            case 591:
            case 592:
            case 593:
            case 594: {
                this.movePage(TextFocus.getCurrent(), command);
                break;
            }
            case 223: {
                final DocumentContext txc = TextFocus.getCurrent();
                if (key != 0) {
                    txc.getController().stepPage(txc, key == 0x1);
                }
                return;
            }
            case 325: {
                if (kind == 471) {
                    this.openGraphicDialog();
                } else {
                    this.closeDialog();
                }
                return;
            }
            case 358:
            case 357: {
                final int v = key & 0xFFF;
                final ViewHolder view = ControlSystem.getActiveView();
                view.setPenColor(PenColorCodec.encode(v >> 8, v & 0xFF));
                Environment.setPenColor(v);
                return;
            }
            case 316: {
                return;
            }
        }
        StateDispatcher.loadObject(11).handle(command, kind, ctrl, key, state);
    }

    @Override
    public void handleItem(final int command, final int detail, final Object ctrl) {
        if (command == 361) {
            this.endEditing();
        } else if (command == 297) {
            this.applyValue(ctrl);
        }
    }
}
