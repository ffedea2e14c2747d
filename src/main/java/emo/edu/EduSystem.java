/*
 * Supplies the education edition's menu resource, panels and button enablement. getRes keeps one
 * EduMenu, built on first use and reloaded from ControlSystem's menu provider and app mode on each
 * later call, and both get and getAccelerator go through it. setState reads the active view, the
 * active tool and the selection to decide which EduButton handles and ButtonRegistry ids are
 * enabled. Its result reflects that state only as it stands at the moment of the call.
 */
package emo.edu;

import emo.sheet.view.TextTool;
import emo.ebeans.BinaryHandle;
import emo.edu.menu.TabbedToolPanel;
import emo.graphics.ToolState;
import emo.graphics.arrow.ViewHolder;
import emo.license.LicenseChecker;
import emo.formula.convert.EditHelper;
import emo.sketchapp.menu.ZoomRegistry;
import emo.system.ControlSystem;
import emo.system.ButtonRegistry;
import emo.wp.editor.AppContext;
import emo.doc.core.FontQuery;
import emo.writer.model.TextEditor;
import emo.wp.model.CharUtil;
import emo.text.control.DocumentContext;
import emo.text.model.TextRange;
import emo.text.model.DocumentEditor;

/**
 * Customizes the behavior of the education edition.
 *
 */
public class EduSystem {

    public static final boolean USE_TOOLBAR = true;

    public static void initialize() {
    }

    /**
     * Returns the same instance as getRes, including the reload that call performs.
     */
    public static EduMenu getAccelerator() {
        return getRes();
    }

    private static EduMenu res;

    /**
     * Later calls reload the existing instance rather than build a new one, so it follows changes
     * to menuProvider and appMode.
     */
    public static EduMenu getRes() {
        if(res == null) {
            return res = new EduMenu(ControlSystem.menuProvider, ControlSystem.appMode);
        } else {
            res.load(ControlSystem.menuProvider, ControlSystem.appMode);
            return res;
        }
    }

    /**
     * Request code 28672 builds a tabbed tool panel, 28673 the zoom toolbar panel, and 28674 the
     * resolved items of menu 22530. An unknown code, or 28674 with no menu data, falls through to
     * null. args is not read.
     */
    public static Object get(int what, Object args) {
        switch(what) {
            case 28672:
                return new TabbedToolPanel(getRes(), ControlSystem.menuProvider, ControlSystem.appMode);

            case 28673:
                return ZoomRegistry.createToolbarPanel();

            case 28674:
                EduMenu res = getRes();
                Object mds = res.getMenuData(22530, 0);
                if(mds != null) {
                    return res.resolveItems(res.getItemValues(mds, 0), 1, true);
                }
        }

        return null;
    }

    /**
     * Button 16407 is disabled here, and no later step in this method enables it again.
     */
    public static void setState() {
        BinaryHandle button = EduButton.getButton(16407);
        button.setEnabled(false);
        // mathmode marks an editing context where the formula buttons apply. in marks a selection
        // start or end that EditHelper.isContentAt reports as lying on content.
        boolean mathmode = false;
        boolean in = false;

        if(ControlSystem.getActiveView() != null) {
            ViewHolder viewHolder = ControlSystem.getActiveView();
            if(viewHolder != null) {
                ToolState state = viewHolder.getToolState();
                // First check: an active tool with id 7 or 1 counts as math mode, and when its
                // target is a document context the two selection ends decide in.
                if(state.isToolActive()) {
                    int tool = state.getCurrentTool().getId();
                    if(tool == 7 || tool == 1) {
                        mathmode = true;
                        if(state.getTarget() instanceof DocumentContext) {
                            DocumentContext dc = (DocumentContext)state.getTarget();
                            DocumentEditor editor = dc.getDocument();
                            long start = dc.getSelectionRange().getStart();
                            long end   = dc.getSelectionRange().getEnd();
                            in = EditHelper.isContentAt(editor, start)||EditHelper.isContentAt(editor, end);
                        }
                    }
                }
            }

            // Otherwise the view type decides. A text editor view counts when the selection is
            // valid and both ends pass FontQuery.isInRange, and in is computed there either way. A
            // text tool in mode 1 on a drawing view always counts.
            if(!mathmode) {
                int viewType = ControlSystem.getViewType();
                if(viewType == 1 && ControlSystem.getActiveView() instanceof TextEditor) {
                    DocumentContext dc = ((TextEditor)ControlSystem.getActiveView()).getDocument();
                    TextRange range = dc.getSelectionRange();
                    long start = range.getStart();
                    long end   = range.getEnd();
                    boolean edging = range.isValid() && FontQuery.isInRange(dc, start, 0L) && FontQuery.isInRange(dc, end, 0L);
                    if(edging) {
                        mathmode = true;
                    }
                    DocumentEditor editor = dc.getDocument();
                    in = EditHelper.isContentAt(editor, start)||EditHelper.isContentAt(editor, end);
                } else if(viewType == 2 && ControlSystem.getActiveTool() instanceof TextTool) {
                    TextTool textTool = (TextTool)ControlSystem.getActiveTool();
                    if(textTool.getMode() == 1) {
                        mathmode = true;
                        DocumentContext dc = textTool.getDocument();
                        long start = dc.getSelectionRange().getStart();
                        long end   = dc.getSelectionRange().getEnd();
                        DocumentEditor editor = dc.getDocument();
                        in = EditHelper.isContentAt(editor, start)||EditHelper.isContentAt(editor, end);
                    }
                }
            }
        }

        // Ids 16384 to 16400 and 16411 follow mathmode together. 16408 needs mathmode with neither
        // selection end on content.
        for(int i=16384; i <= 16400; i++) {
            EduButton.getButton(i).setEnabled(mathmode);
        }

        EduButton.getButton(16411).setEnabled(mathmode);

        button = EduButton.getButton(16408);
        button.setEnabled(mathmode && !in);

        // 16406, the geometry insert, starts enabled whenever a view is active, and the checks
        // below can turn it off; view types other than 1 and 2 leave it enabled.
        DocumentContext dc = null;
        boolean enabled = ControlSystem.getActiveView() != null;
        if(enabled) {
            int viewType = ControlSystem.getViewType();
            if(viewType == 1 && ControlSystem.getActiveTool() instanceof TextEditor) {
                dc = ((TextEditor)ControlSystem.getActiveTool()).getDocument();
                ViewHolder vh = dc.getViewHolder();
                // In a text editor it is off while its view holder has an active tool, when the
                // character type at the selection start is 3 or 4, when either end fails
                // FontQuery.isInRange, when either end is on content, or when the document state
                // is 5.
                if(vh != null && vh.getToolState().isToolActive()) {
                    enabled = false;
                } else {
                    long start = dc.getSelectionRange().getStart();
                    long end   = dc.getSelectionRange().getEnd();
                    DocumentEditor editor = dc.getDocument();
                    int ctype = CharUtil.getCharType(dc.getSelectionRange().getStart());
                    boolean mode =
                            ctype == 3
                                    || ctype == 4
                                    || !FontQuery.isInRange(dc, start, 0L)
                                    || !FontQuery.isInRange(dc, end, 0L);
                    if(mode) {
                        enabled = false;
                    } else if(EditHelper.isContentAt(editor, start) || EditHelper.isContentAt(editor, end)) {
                        enabled = false;
                    } else if(dc.getState() == 5) {
                        enabled = false;
                    }
                }
            } else if(viewType == 2 && ControlSystem.getActiveTool() instanceof TextTool) {
                TextTool tt = (TextTool)ControlSystem.getActiveTool();
                // On a drawing view, a text tool in mode 4 disables it.
                if(tt.getMode() == 4) {
                    enabled= false;
                }
            }
        }
        button = EduButton.getButton(16406);
        button.setEnabled(enabled);

        // 插入数学符号命令的可用性
        dc = AppContext.getDocument();
        // When the current document's selection start is on content, twelve registry ids get 65536
        // if the active tool is a text editor, and 8 otherwise.
        if(dc != null && EditHelper.isContentAt(dc.getDocument(), dc.getSelectionRange().getStart())) {
            int editType = ControlSystem.getActiveTool() instanceof TextEditor
                ? 65536 : 8;
            ButtonRegistry.setEnabledFlags(124, editType);
            ButtonRegistry.setEnabledFlags(125, editType);
            ButtonRegistry.setEnabledFlags(655, editType);
            ButtonRegistry.setEnabledFlags(127, editType);
            ButtonRegistry.setEnabledFlags(128, editType);
            ButtonRegistry.setEnabledFlags(667, editType);
            ButtonRegistry.setEnabledFlags(130, editType);
            ButtonRegistry.setEnabledFlags(131, editType);
            ButtonRegistry.setEnabledFlags(132, editType);
            ButtonRegistry.setEnabledFlags(133, editType);
            ButtonRegistry.setEnabledFlags(692, editType);
            ButtonRegistry.setEnabledFlags(571, editType);
        }

        // 插入工具栏命令的可用性
        boolean edit = ControlSystem.getViewType() == 2
                && ControlSystem.getActiveTool() instanceof TextTool;
        // 16409 and 16410 dispatch commands 513 and 514 in EduButton.actionPerformed, and are
        // enabled only for a text tool on a drawing view.
        button = EduButton.getButton(16409);
        button.setEnabled(edit);
        button = EduButton.getButton(16410);
        button.setEnabled(edit);

        // Runs after the content block, so id 124 is set a second time here. The two masks are
        // complements: 0xfffffffd has every bit except bit 1, and 0x2 has only bit 1.
        if(LicenseChecker.check(1, 0, null)) {
            ButtonRegistry.setEnabledFlags(124, 0xfffffffd);
        } else {
            ButtonRegistry.setEnabledFlags(124, 0x00000002);
        }
        // Id 73 receives 0x2 on every call, whatever the state.
        ButtonRegistry.setFlags(73, 0x00000002);
    }

}
