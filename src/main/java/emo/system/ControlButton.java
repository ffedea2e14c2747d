/*
 * Binds a button to one action number and sends its clicks and programmatic runs to a dispatcher
 * chosen from the top five bits of the inherited flags plus a route. Both perform and
 * actionPerformed open an undo scope from the bar's editor handle when ControlSystem.mode is
 * non-zero. They then call dispatchTarget and dispatch, closing the scope in a finally block so it
 * ends even when dispatch throws. In mode 1, dispatchTarget first settles the active editor or the
 * checked action 510 before the dispatcher is looked up. setSelected adds side effects for actions
 * 288 and 321.
 */
package emo.system;

import emo.storage.lz77.edit.UndoScope;
import emo.ebeans.BinaryHandle;
import emo.ebeans.MenuItemButton;
import emo.ebeans.data.Dispatcher;
import emo.ebeans.data.MenuItemData;
import emo.ebeans.data.MenuPluginLoader;
import emo.graphics.EditorView;
import emo.graphics.arrow.ViewHolder;
import emo.app.AppContext;
import emo.common.BarKey;
import emo.ss.model.command.SheetCommands;
import emo.doc.control.DocumentHolder;
import emo.text.control.DocumentContext;

import java.awt.event.ActionEvent;

public class ControlButton extends BinaryHandle {

    /**
     * Action number sent with every dispatch from this button.
     */
    private int actionId;

    public ControlButton(int value, int flags, int state) {
        super(flags, state);
        this.actionId = value;
    }

    /**
     * Null when mode is 0 or there is no bar, in which case callers run the action without an undo
     * scope.
     */
    private UndoScope getEditorHandle() {
        if (ControlSystem.mode != 0) {
            BarKey bar = AppContext.getBar();
            if (bar != null) {
                return bar.getEditorHandle();
            }
        }
        return null;
    }

    @Override
    public void perform(int action, int itemId, int param4) {
        Object extra = null;
        // A non-zero param4 with itemId 1 dispatches item -1 with no menu data; otherwise the menu
        // data for itemId decides whether the item fires itself or is dispatched.
        if (param4 != 0 && itemId == 1) {
            itemId = -1;
        } else {
            extra = ControlSystem.menuProvider.getMenuData(itemId, 0);
        }
        UndoScope scope = getEditorHandle();
        if (scope != null) {
            scope.begin();
        }
        try {
            Dispatcher dp = dispatchTarget(0);
            if (extra instanceof MenuItemData) {
                MenuItemData item = (MenuItemData) extra;
                item.fire(dp, this, actionId);
            } else {
                dp.dispatch(actionId, itemId, null, 0, 0);
            }
        } finally {
            if (scope != null) {
                scope.end();
            }
        }
    }

    @Override
    public void actionPerformed(ActionEvent event) {
        UndoScope scope = getEditorHandle();
        if (scope != null) {
            scope.begin();
        }
        // Without a MenuItemButton source, as when activate passes null, the action goes out as
        // item -1, index 0 and event id 0 on route 0.
        Object obj = (event != null) ? event.getSource() : null;
        int itemId = -1;
        int itemIndex = 0;
        int eventId = 0;
        int route = 0;
        MenuItemButton btn = null;
        if (obj instanceof MenuItemButton) {
            btn = (MenuItemButton) obj;
            eventId = event.getID();
            itemIndex = btn.itemIndex;
            if (btn.itemModel != null) {
                itemId = btn.itemModel.getItemId();
                // plugin menu items carry their own dispatch route
                if (itemId >= 28672 && itemId < 32512) {
                    int lookupId = btn.itemModel.getLookupId();
                    if (lookupId > 0) {
                        obj = MenuPluginLoader.dispatchCall(75, lookupId & 0x1fff, null);
                        if (obj != null) {
                            // The route is the high 16 bits of the plugin's answer minus 0x4000
                            // plus 3, so 0x40020000 gives 5, which dispatchTarget shifts to 0x500.
                            route = (((Integer) obj).intValue() >> 0x10) - 0x4000 + 3;
                        }
                    }
                }
            }
        }
        try {
            Dispatcher dp = dispatchTarget(route);
            dp.dispatch(actionId, itemId, btn, itemIndex, eventId);
        } finally {
            if (scope != null) {
                scope.end();
            }
        }
    }

    @Override
    public void setSelected(boolean value) {
        int state = value ? 1 : 0;
        // Does nothing when the requested state already matches checked.
        if (state != checked) {
            switch (actionId) {
                case 288:
                    // Unselecting 288 also resets sheet commands and returns the active view to
                    // mode 0, as ButtonRegistry.dispatchCommand does.
                    if (!value) {
                        SheetCommands.reset();
                        if (ControlSystem.getActiveView() != null) {
                            ControlSystem.getActiveView().setMode(0);
                        }
                    }
                    super.setSelected(value);
                    return;
                case 321:
                    // 321 stores the state itself and mirrors it as a Boolean in field 8 without
                    // calling super.
                    checked = (char) state;
                    setProperty(8, -1, value ? Boolean.TRUE : Boolean.FALSE);
                    return;
                default:
                    super.setSelected(value);
                    break;
            }
        }
    }

    // Leaves any pending editor state before the action runs, then picks the dispatcher
    private Dispatcher dispatchTarget(int route) {
        // Only mode 1 does this cleanup; other modes go straight to the lookup.
        if (ControlSystem.mode == 1) {
            ViewHolder view = ControlSystem.getActiveView();
            EditorView editor;
            if (view != null && (editor = view.getEditor()) != null) {
                // In a read-only editor, any action outside the listed set first dispatches 529
                // through dispatcher 12.
                if (editor.isReadOnly()) {
                    switch (actionId) {
                        case 7:
                        case 66:
                        case 67:
                        case 68:
                        case 69:
                        case 70:
                        case 71:
                        case 72:
                        case 73:
                        case 85:
                        case 279:
                        case 294:
                        case 366:
                        case 367:
                        case 526:
                        case 527:
                        case 529:
                            break;
                        default:
                            Dispatcher d = StateDispatcher.loadObject(12);
                            d.dispatch(529, 0, null, 0, 0);
                            break;
                    }
                } else if (editor.isEditing()) {
                    switch (actionId) {
                        case 66: case 67: case 68: case 69: case 70:
                        case 71: case 72: case 73: case 74:
                            break;
                        default:
                            editor.setEditing(false);
                            DocumentContext doc = DocumentHolder.getDocument();
                            if (doc != null) {
                                doc.setActive(false);
                            }
                            break;
                    }
                }
            } else if (ButtonRegistry.isAvailable(510)) {
                switch (actionId) {
                    case 18:
                    case 19:
                    case 128:
                    case 510:
                    case 520:
                    case 521:
                    case 522:
                        break;
                    default:
                        ButtonRegistry.getButton(510).setSelected(false);
                        break;
                }
            }
        }
        // Bits 27 to 31 of flags pick the dispatcher and route fills bits 8 and up, so top bits 3
        // with route 5 give index 0x503.
        return StateDispatcher.loadObject(((flags >> 0x1b) & 31) | (route << 8));
    }

}
