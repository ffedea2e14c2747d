/*
 * Routes menu commands, keyed by the bar code, to document actions: opening, an object dialog,
 * closing the current document, fax, mail, and moving between the desktop's open documents.
 * Closing goes through a password prompt when the document's attribute at (0, 1, 11) has a nonzero
 * second element and the document is protected or carries flag 17. The batch path collects the
 * open contexts and the flagged entries of every bar, lists them in one multi-select dialog, and
 * then closes the chosen documents or clears the chosen entries' flag and refreshes.
 */
package emo.system.dispatch;

import emo.file.options.PasswordDialog;
import emo.widgets.select.MultiSelectDialog;
import emo.widgets.select.SingleSelectDialog;
import emo.widgets.select.ObjectDialog;
import emo.ebeans.data.Dispatcher;
import emo.ebeans.MenuItemButton;
import emo.app.AppContext;
import emo.common.BarKey;
import emo.ss.model.AttributeStore;
import emo.system.ControlSystem;
import emo.system.DrawContext;
import emo.system.DocumentUpdater;
import emo.system.AppState;

import java.util.ArrayList;
import java.util.Vector;

/**
 * 应用程序命令
 */
public class AppCommands extends Dispatcher {

    /**
     * 处理菜单项选择
     */
    @Override
    public void handle(int bar, int id, MenuItemButton button, int all, int now) {
        // Editing on the current bar is locked before any command runs, whatever the bar code; a
        // null bar skips the lock.
        BarKey key = AppContext.getBar();
        if (key != null) {
            key.setEditLocked(true);
        }
        switch (bar) {
            case 273:
                ControlSystem.openDocument();
                break;
            case 274:
                // When the active frame is iconified, this command only restores it and the object
                // dialog is not opened.
                if (ControlSystem.getActiveFrame() != null &&
                        ControlSystem.getActiveFrame().isIcon()) {
                    AppState.restoreIcon(-1, false);
                    break;
                }
                new ObjectDialog(ControlSystem.getMainFrame(), true);
                break;
            case 275: {
                // The password check applies only when appMode is 0; in any other mode the
                // document is closed directly.
                if (ControlSystem.appMode == 0) {
                    //文档加密
                    AttributeStore store =
                            AppState.current.getDocument().getAttributes();
                    int[] obj = (int[]) store.getAttribute(
                            0, 1,
                            11);
                    // The prompt is needed only when the attribute exists, its second element is
                    // nonzero, and the store is protected or the current state has flag 17; if any
                    // of these fails, control falls through to closing.
                    if (obj != null && obj[1] != 0) {
                        if (store.isProtected() || AppState.current.hasFlag(17)) {
                            AttributeStore s =
                                    AppContext.getBar().getAttributes();
                            PasswordDialog dialog =
                                    new PasswordDialog(ControlSystem.getMainFrame(), s, "密码保护");

                            // Cancelling the dialog breaks out of the switch, so the document
                            // stays open.
                            if (!dialog.isConfirmed()) {
                                break;
                            }
                        }
                    }
                }
                AppState.closeDocument(null, true);// 关闭当前文档
            }
            break;
            case 276:
                collectAndApply();
                break;
            case 277:
                ControlSystem.getInstance().getFaxService().send();
                break;
            case 278: {
                ControlSystem.getInstance().getMailService().compose();
            }
            break;
            case 686:
                // Passes true, which lets the user pick among the open documents, when the desktop
                // has no linked value; otherwise the last document is activated.
                this.switchDocument(AppState.getLinked(ControlSystem.getDesktop()) == null);
                break;
            case 687:
                // The linked setting is turned on only when now is 1; any other value turns it
                // off.
                AppState.setLinked(ControlSystem.getDesktop(), now == 1);
                break;
            case 688:
                AppState.activateFirst(ControlSystem.getDesktop());
                break;
            case 689:
                AppState.activateLast(ControlSystem.getDesktop());
                break;
            default:
                break;
        }
    }

    /**
     * 切换文档
     */
    public void switchDocument(boolean next) {
        if (!next) {
            AppState.activateLast(ControlSystem.getDesktop());
        } else {
            final DrawContext[] docs =
                    AppState.getContexts(ControlSystem.getDesktop(), true);
            // There is nothing to switch to when there are no contexts or only one.
            if (docs == null) {
                return;
            }
            if (docs.length < 2) {
                return;
            }
            // Two documents toggle directly; three or more open a chooser that lists every
            // document except the current one.
            if (docs.length != 2) {
                Vector show = new Vector(docs.length);
                Vector ids = new Vector(docs.length);
                int k = docs.length;

                // Walks from the last context to the first and keeps titles and contexts in two
                // parallel vectors, so the dialog index maps straight to a context. Example: docs
                // A, B, C, D with B current give show D, C, A, and choosing index 1 switches to C.
                while (--k >= 0) {
                    if (docs[k] == AppState.current) {
                        continue;
                    }
                    show.add(docs[k].getTitle());
                    ids.add(docs[k]);
                }

                String[] strs = new String[show.size()];
                // 转化成数组
                show.toArray(strs);

                int n = new SingleSelectDialog(ControlSystem.getMainFrame(), strs).getSelectedIndex();
                // A negative index means nothing was chosen, so the current document stays active.
                if (n >= 0) {
                    AppState.switchContext(AppState.current,
                            (DrawContext) ids.get(n), true);
                }
                show.removeAllElements();
                ids.removeAllElements();
            } else {
                // With exactly two documents, whichever one is not current becomes active.
                DrawContext c =
                        (AppState.current == docs[0]) ? docs[1] : docs[0];
                AppState.switchContext(AppState.current,
                        c, true);
            }
        }
    }

    /**
     * 汇总已打开的文档和表单
     */
    private void collectAndApply() {
        // Gathers the entries of every bar whose flag word has bit value 4 set and bit value 1
        // clear. The owning bar's name is recorded beside each entry so its label can carry that
        // name.
        final DrawContext[] docs =
                AppState.getContexts(null, -1, false);
        Vector cols = AppContext.getAll();
        ArrayList vecobj = new ArrayList();
        ArrayList vecdoc = new ArrayList();
        for (int i = 0; i < cols.size(); i++) {
            BarKey drObj = (BarKey) cols.get(i);
            Object[][] objects = drObj.getEntries();
            if (objects != null) {
                for (int j = 0; j < objects.length; j++) {
                    // Masking with 5 keeps bits 1 and 4, and only the result 4 qualifies. Example:
                    // flag 6 gives 4 and is included; flag 5 gives 5 and is skipped.
                    if ((((int[]) objects[j][1])[1] & 5) == 4) {
                        vecobj.add(objects[j]);
                        vecdoc.add(drObj.getName());
                    }
                }
            }
        }
        // A null bar makes the document labels use display names, and makes a chosen entry refresh
        // every bar rather than one.
        applySelection(null, docs,
                vecobj.toArray(), vecdoc.toArray());
    }

    /**
     * 列出已经打开的文档和表单
     */
    private String[] buildLabels(BarKey bar,
                                 DrawContext[] docs, Object[] objects, Object[] doclist) {
        // Labels are laid out documents first, then entries, so label k below docs.length is
        // docs[k] and higher ones map to objects[k - docs.length]. Example: 3 documents and 2
        // entries give 5 labels, and label 4 is objects[1].
        String[] strs = new String[0];
        if (docs != null && docs.length > 0) {
            int k = docs.length;
            strs = new String[k];
            while (--k >= 0) {
                if (bar == null) {
                    strs[k] =
                            docs[k].getDisplayName(null, false);
                } else {
                    // When a bar is given, the document label comes from properties slot 2 instead
                    // of the display name.
                    strs[k] = (String) docs[k].properties[2];
                }
            }
        }

        if (objects != null && objects.length > 0) {
            // 增加表单
            String[] xs = strs;
            int k = xs.length;
            strs = new String[k + objects.length];
            if (k > 0) {
                System.arraycopy(xs, 0, strs, 0, k);
            }

            for (k = objects.length; --k >= 0; ) {
                // Only Object[] entries get a label; any other element leaves its slot null.
                if (objects[k] instanceof Object[]) {
                    if (doclist != null) {
                        // When owner names are supplied, each entry label reads owner name, " - ",
                        // then the title held in slot 2.
                        strs[xs.length + k] = (String) doclist[k] +
                                " - " + (String) ((Object[]) objects[k])[2];
                    } else {
                        strs[xs.length + k] =
                                (String) ((Object[]) objects[k])[2];
                    }
                }
            }
        }
        return strs;
    }

    /**
     * 应用选定项目的选择结果
     */
    public void applySelection(BarKey bar, DrawContext[] docs,
                               Object[] objects, Object[] doclist) {
        String[] strs = buildLabels(bar, docs, objects, doclist);
        if (strs == null || strs.length == 0) {
            return;
        }
        MultiSelectDialog dialog =
                new MultiSelectDialog(ControlSystem.getMainFrame(), strs);
        int[] i = dialog.getSelectedIndices();
        if (i == null) {
            return;
        }
        // initial is the number of document labels, the boundary between closing a document and
        // clearing an entry.
        int initial = docs == null ? 0 : docs.length;
        for (int j = 0; j < i.length; j++) {
            if (i[j] < initial) {
                // 文档加密
                DrawContext c = docs[i[j]];
                // Only contexts with menuState 0 go through the password check; all others are
                // closed at once.
                if (c.menuState == 0) {
                    AttributeStore store = c.getDocument().getAttributes();
                    int[] obj1 = (int[]) store.getAttribute(0, 1, 11);
                    if (obj1 != null && obj1[1] != 0 && (c.hasFlag(17) || store.isProtected())) {
                        PasswordDialog dialog1 =
                                new PasswordDialog(ControlSystem.getMainFrame(),
                                        c.getDocument()
                                                .getAttributes(),
                                        "密码保护");
                        // An unconfirmed password leaves that document open while the loop goes on
                        // with the other selections.
                        if (dialog1.isConfirmed()) {
                            AppState.closeDocument(docs[i[j]], false);
                        }
                    } else {
                        AppState.closeDocument(docs[i[j]], false);
                    }
                } else {
                    AppState.closeDocument(docs[i[j]], false);
                }
            } else {
                if (objects != null && i[j] < strs.length
                        && objects[i[j] - initial] instanceof Object[]) {

                    // 清除标记位 4
                    ((int[]) ((Object[]) objects[i[j] - initial])[1])[1] &= ~4;
                    // With no bar given, the entry could belong to any bar, so every bar is
                    // refreshed.
                    if (bar == null) {
                        Vector vs = AppContext.getAll();
                        for (int klen = vs.size(); --klen >= 0; ) {
                            DocumentUpdater.refresh(
                                    (BarKey) vs.get(klen));
                        }
                    } else {
                        DocumentUpdater.refresh(bar);
                    }
                }
            }
        }
    }
}
