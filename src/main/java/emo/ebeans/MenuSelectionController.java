/*
 * Replaces Swing's menu selection manager with one shared instance that keeps the open menu path
 * in an array, plus a separate static depth counter, so entries past pathDepth are not live. Path
 * changes made by this class go through setSelectedPath, which diffs the old and new paths,
 * notifies leaving and entering elements, and then fires change listeners. Outside a menu path, a
 * "current item" receives keyboard navigation, mnemonic cycling and Tab traversal, and changeFocus
 * records and later restores the previous focus owner. Four single-shot Swing timers (mouse enter,
 * submenu, focus check, window focus) all call back into actionPerformed, which tells them apart
 * by event source. Most state is static, and the bits of MenuItemButton.pathFlags carry it between
 * these steps.
 */
package emo.ebeans;

import emo.ebeans.data.ArrayMerger;
import emo.ebeans.data.ComponentGroupPanel;
import emo.ebeans.data.DockPanel;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.KeyboardFocusManager;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.util.Vector;

import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JWindow;
import javax.swing.MenuElement;
import javax.swing.MenuSelectionManager;
import javax.swing.SwingUtilities;
import javax.swing.Timer;

/**
 * Being a MenuSelectionManager lets it stand wherever Swing expects one, and being its own
 * ActionListener lets every timer created here report back to actionPerformed.
 */
public class MenuSelectionController extends MenuSelectionManager implements ActionListener
{
    /**
     * Created during class initialization. Its constructor also sets the static emptyPath, which
     * keeps that value because the emptyPath declaration below has no initializer.
     */
    static MenuSelectionController instance =
        new MenuSelectionController();

    /**
     * Only indexes below pathDepth are live; higher slots are null or left over. setSelectedPath
     * reuses this array while the path does not grow, and replaces it with a copy when the path
     * gets longer.
     */
    protected MenuElement[] selectedPath;
    /**
     * Static count of live entries in the single instance's selectedPath; zero means no menu path
     * is open.
     */
    public static int pathDepth;
    /**
     * Path parked by setSelectedPath when a clear happens while bit 0x20 of pathFlags is set;
     * clearSavedPath releases it on the next path change.
     */
    protected static MenuElement[] savedPath;

/**
 * Shared zero-length array returned by getSelectedPath when nothing is selected; nothing writes
 * into it.
 */
static MenuElement[] emptyPath;

/**
 * 200 ms single-shot timer that postpones MOUSE_ENTERED on items outside the innermost open
 * levels.
 */
private static Timer mouseTimer;
/**
 * Deferred enter event replayed on its source when mouseTimer fires; any later mouse event on the
 * same item replays it first.
 */
protected static MouseEvent pendingMouseEvent;

/**
 * Shared by scheduleSubmenu and scheduleSubmenuTimer, so its initial delay is whatever was last
 * set (500 ms when scheduleSubmenu creates it).
 */
private static Timer submenuTimer;
/**
 * Menu whose selection moves when submenuTimer fires; setSelectedPath drops it on every path
 * change.
 */
private static Menu pendingMenu;

/**
 * Single-shot timer for delayed focus checks; actionPerformed sets it to null when it fires, so
 * the next request creates a new one.
 */
private Timer focusTimer;
/**
 * Window or component that actionPerformed examines when focusTimer fires; only the latest request
 * counts.
 */
private Object focusCandidate;

/**
 * Set to true by keyboard handling in this class and never reset here.
 */
public static boolean keyboardNavigationUsed;

/**
 * Component refocused within a BaseDialog when the focus timer finds that dialog without a usable
 * focus owner.
 */
public static Component focusedWindowComponent;

/**
 * Key code of the last mnemonic lookup; pressing the same key again reuses mnemonicMatches instead
 * of searching again.
 */
private static int lastMnemonic;
/**
 * Items collected for the current mnemonic cycle, or null when no cycle is running.
 */
private static Vector mnemonicMatches;
/**
 * Position in mnemonicMatches of the item now current; -1 before the first step or after a cancel.
 */
private static int mnemonicIndex;

/**
 * Item that has keyboard navigation while no menu path is open; bit 0x100 of pathFlags is set
 * while it is non-null.
 */
static MenuItemButton currentItem;
/**
 * Item whose popup is appended to the path when submenuTimer fires, provided it is still the last
 * path element.
 */
static MenuItemButton pendingSubmenu;

/**
 * Timer started by scheduleWindowFocus; actionPerformed sets it to null when it fires.
 */
private static Timer windowFocusTimer;
private static FocusManager windowFocusSource;

/**
 * Focus owner recorded by changeFocus when an item takes the focus, and given the focus back when
 * the item lets go.
 */
static Component lastFocusOwner;

// the constructor
protected MenuSelectionController()
{
    // The two share one empty array. Any later non-empty path is longer than depth 0 and so gets a
    // fresh copy, which means this array is never written into.
    emptyPath = selectedPath = new MenuElement[0];
}

/**
 * A static method hides rather than overrides MenuSelectionManager.defaultManager, so only calls
 * made through this class name reach the shared instance.
 */
public static MenuSelectionManager defaultManager()
{
    return instance;
}

public static MenuSelectionController getInstance()
{
    return instance;
}

/**
 * Bit 0x200 stops changeFocus from restoring the old focus owner; setSelectedPath clears it when a
 * non-empty path is set, and setCurrentItem clears it when an item becomes current.
 */
public static void markSuppressed()
{
    MenuItemButton.pathFlags |= 0x200;
}

/**
 * Checks whether comp is the root (the first path element, or currentItem when no path is open) or
 * one of the root's parents; when it is not, sets bit 0x400.
 */
public static void dismissIfOutside(Object comp)
{
    // With pathDepth 0 the root is currentItem, which may be null; then the instanceof test below
    // fails and nothing happens.
    MenuElement root = (pathDepth > 0) ? instance.selectedPath[0] : (MenuElement)currentItem;
    if ( root instanceof MenuItemButton ) {
        for( Component c = (Component)root; c != null; c = c.getParent() )
            if ( comp == c ) return;
        // With 0x400 set, changeFocus does not call restoreFocus on a recorded Frame; it activates
        // the frame instead. Recording a new focus owner clears the bit again.
        MenuItemButton.pathFlags |= 0x400;
    }
}

// Sets the item that should receive keyboard events,
// or gives the focus back to its former owner.
static void changeFocus( MenuItemButton item, int enforce, boolean request )
{
    // Read once, so clearing bit 0x400 below changes the shared flags but not the later tests in
    // this call.
    int pathFlags = MenuItemButton.pathFlags;
    if ( request ) {

        // The extraFlags bit 0x400 is moved up 16 places into the code, so the code is 0x2e, or
        // 0x400002e when that bit is set.
        FocusManager.dispatchToManager( item, (item.extraFlags & 0x400) << 16 | 0x2e, item );

        // The current item gets keyboard events through the root pane of its JFrame, so here the
        // root pane receives the focus instead of the item; other frame types get no request.
        if ( item == currentItem )
        {
            FocusManager manager = FocusManager.findManager( item );
            if ( manager != null && manager.mainFrame instanceof JFrame ) {
                JComponent pane = ((JFrame)manager.mainFrame).getRootPane();
                if ( pane != null ) {
                    pane.enableInputMethods( false );
                    // Remember the focus owner so it can be restored later.
                    if ( (pathFlags & 2) == 0 && enforce > 0 ) {
                        // Bit 2 of pathFlags blocks recording, which keeps the owner recorded by
                        // an earlier item while setCurrentItem moves between items; enforce must
                        // be positive.
                        MenuItemButton.pathFlags &= ~0x400;
                        lastFocusOwner = FocusManager.recordFocusPath( pane );
                    }

                    pane.requestFocus();
                }
            }
        }
        else
        {
            // Same recording rule as in the current-item branch, but here the item itself then
            // receives the focus.
            if ( (pathFlags & 2) == 0 && enforce > 0 ) {
                MenuItemButton.pathFlags &= ~0x400;
                lastFocusOwner = FocusManager.recordFocusPath( item );
            }
            instance.requestFocusSafely( item );
        }

    }
    else
    {
        // setCurrentItem passes -1, which skips this cleanup of a hidden focus owner.
        if ( enforce >= 0 )
        {
            // Clean up a focus owner that is no longer showing.
            Component config = FocusManager.focusedComponent;
            // A hidden focused item loses style bit 2, and the manager gets code 60 with it.
            if ( config != null && !config.isShowing() ) {
                if ( config instanceof MenuItemButton )
                    ((MenuItemButton)config).setStyleFlags( -3 );
                FocusManager.dispatchToManager( null, 60, config );
            }
        }

        // Mask 0x180 joins bit 0x80 (a path is live) and bit 0x100 (an item is current), so code
        // 46 goes out only when neither is active.
        if ( (pathFlags & 0x180) == 0 )
            FocusManager.dispatchToManager(
            (item != null && item.isShowing()) ? item : FocusManager.activeWindow,
            46, null );

        // Restore previous focus owner
        Component focusTarget = lastFocusOwner;
        // Bits 0x200 (markSuppressed) and 0x800 (set by clearSelectionFor during an outside click)
        // each suppress the restore; lastFocusOwner is still cleared at the end.
        if ( focusTarget != null && (pathFlags & 0xa00) == 0 ) {
            // Returning here keeps lastFocusOwner, so a later call can still restore it.
            if ( (pathFlags & 2) != 0 )
                return;
            if ( (FocusManager.flags & 0x800) != 0 ) {
                lastFocusOwner = null;
                return;
            }
            // A Frame that still has the focus gets its inner owner back unless 0x400 is set;
            // otherwise the frame itself is activated.
            if ( focusTarget instanceof Frame ) {
                Frame frame = (Frame)focusTarget;
                if ( frame.isFocused() && (pathFlags & 0x400) == 0 )
                    FocusManager.restoreFocus( frame, item );
                else {
                    FocusManager.setFrameFocus( frame, null );
                    FocusManager.activateFrame( frame, true );
                }
            }
            else if ( focusTarget instanceof JWindow ) {
                // The focus check is deferred through focusTimer when the owner is not a JFrame,
                // or when the JFrame's focus owner is not its root pane; otherwise the owner frame
                // is activated directly.
                Container owner = focusTarget.getParent();
                if ( item != null && (!(owner instanceof JFrame) ||
                    FocusManager.findFocusOwner( owner ) != ((JFrame)owner).getRootPane()) )
                    instance.scheduleFocusCheck( focusTarget );
                else {
                    FocusManager.setFrameFocus( owner, null );
                    FocusManager.activateFrame( owner, true );
                }
            }
            else {
                // If the recorded component is no longer showing, the focus owner found from item
                // is used instead.
                if ( !focusTarget.isShowing() )
                    focusTarget = FocusManager.findFocusOwner( item );
                if ( focusTarget instanceof JComponent ) {
                    FocusManager.setFrameFocus( focusTarget, focusTarget );
                    instance.requestFocusSafely( (JComponent)focusTarget );
                } else if ( focusTarget != null )
                    focusTarget.requestFocus();
            }
        }
        // Reached after every restore attempt except the two early returns above.
        lastFocusOwner = null;
    }
}

/**
 * Reuses the pending timer if there is one, so a 500 ms delay set by requestDelayedFocus is cut to
 * 10 ms, and the countdown starts again.
 */
public void scheduleFocusCheck(Object focusCandidate )
{
    Timer currentTimer = focusTimer;
    if ( currentTimer != null ) {
        currentTimer.stop();
        currentTimer.setInitialDelay( 10 );
    }
    else {
        focusTimer = currentTimer = new Timer( 10, this );
        currentTimer.setRepeats( false );
    }
    // Overwrites any earlier candidate, so only the latest one is checked when the timer fires.
    this.focusCandidate = focusCandidate;
    currentTimer.start();
}


// True if another popup root than owner is open.
public boolean isOtherPopupActive( Object owner )
{
    // handleMnemonic passes null, so any open path whose root is a ComponentGroupPanel or a Menu
    // counts as another popup.
    int depth = pathDepth;
    if ( depth > 0 ) {
        MenuElement root = selectedPath[0];
        // Roots of other types, for example a plain popup container, never count.
        if ( root != owner && (root instanceof ComponentGroupPanel || root instanceof Menu) )
            return true;
    }
    return false;
}

// true if comp is ancestry itself or one of its ancestors;
// menu containers are followed to their components.
public static boolean isAncestorOrSelf(Object comp, Component ancestry )
{
    // Note the argument order: comp is the possible ancestor, and the walk goes upward from
    // ancestry. For an item in a popup the chain is item, popup, the popup's menu component, then
    // that component's parents.
    while ( ancestry != null ) {
        if ( ancestry == comp )
            return true;
        // Jumping from a MenuContainer to its menu component joins a popup's contents to the
        // component that opened it.
        if ( ancestry instanceof MenuContainer )
            ancestry = ((MenuContainer)ancestry).getMenuComponent();
        else
            ancestry = ancestry.getParent();
    }
    return false;
}

/**
 * Decides whether a component belongs to the menu that is active now. A null component stands for
 * "no specific component".
 */
public boolean isComponentInActiveMenu( Component component )
{
    // Hidden components, and any component while FocusManager.flags has 0x800, are never part of
    // the active menu.
    if ( component != null &&
        (!component.isShowing() || (FocusManager.flags & 0x800) != 0) )
        return false;

    // With no open path, only siblings of the current item count (same parent); a null component
    // counts only when there is no current item.
    if ( pathDepth == 0 )
    {
        if ( currentItem != null &&
            (component == null || currentItem.getParent() != component.getParent()) )
            return false;
        return true;
    }

    // Under a MenuContainer root, the component must lie beneath that container's menu component.
    MenuElement root = selectedPath[0];
    if ( root instanceof MenuContainer )
        return isAncestorOrSelf( ((MenuContainer)root).getMenuComponent(), component );
    // Roots that are neither MenuContainer nor Menu accept every component.
    if ( !(root instanceof Menu) )
        return true;

    Menu menu = (Menu)root;
    // A Menu with extraFlags 0x400 is its own basis; otherwise its parent is the basis.
    Container basis = (menu.extraFlags & 0x400) != 0 ? menu : menu.getParent();

    if ( !isAncestorOrSelf( basis, component ) )
        return false;

    // When the basis is the parent, the innermost Menu on the path has the last word; with no Menu
    // on the path the answer is true.
    if ( basis != menu )
    {
        // Look at the innermost menu of the path.
        int j = pathDepth;
        MenuElement item;
        // The loop decrements j before indexing, so j ends on the innermost Menu's index.
        do {
            if ( j-- <= 0 )
                return true;
        } while ( !((item = selectedPath[j]) instanceof Menu) );
        // Only a Menu with style bit 0x80000 that is not the component itself narrows the answer
        // further.
        if ( item != component && (((MenuItemButton)item).styleFlags & 0x80000) != 0 ) {
            // As the last path element, such a Menu rejects components only while it is a FontSpec
            // with an open editor; deeper in the path it needs the component to lie beneath it.
            if ( j == pathDepth - 1 ) {
                if ( item instanceof FontSpec && ((FontSpec)item).editorComponent != null )
                    return false;
                return true;
            }
            return isAncestorOrSelf( item, component );
        }
        return true;
    }

    return true;
}

protected MenuElement getLastElement() {
    return pathDepth > 0 ? selectedPath[ pathDepth - 1 ] : null;
}

protected MenuElement getRootElement() {
    return pathDepth > 0 ? selectedPath[ 0 ] : null;
}

protected MenuElement getFirstPopupElement() {
    int j;
    MenuElement items[] = selectedPath;
    // The loop body is empty; j stops at the first MenuContainer or at pathDepth.
    for( j = 0; j < pathDepth && !(items[j] instanceof MenuContainer); j++ );
    return (j < pathDepth) ? items[j] : null;
}

/**
 * Checks by identity from the innermost element outward; j ends at -1 when item is not found.
 */
protected boolean containsElement( Object item )
{
    int j = pathDepth;
    // The loop body is empty; the test does the search.
    for ( ; j-- > 0 && item != selectedPath[j];);
    return j >= 0;
}

// Activates the last element of the path, or clears the
// selection if it cannot be activated.
protected void activateCurrentElement()
{
    // An enabled Menu opens through moveSelection(2); any other enabled item is clicked, with
    // style bit 0x10 passed as the flag. A disabled or non-item element clears the whole path.
    int j = pathDepth;
    if ( j > 0 ) {
        MenuElement item = selectedPath[ j - 1 ];
        if ( item instanceof MenuItemButton && ((MenuItemButton)item).isEnabled() ) {
            if ( item instanceof Menu )
                ((Menu)item).moveSelection( 2 );
            else
                ((MenuItemButton)item).handleClick( (((MenuItemButton)item).styleFlags & 0x10) != 0);
        }
        else
            clearSelection();
    }
}

// Drops the last level of the path; clears the selection
// when too little would remain.
protected void retreatPath(boolean keepRoot)
{
    // Drops one level. Example: [m0, p0, m1, p1] ends in a popup, so one entry goes, giving [m0,
    // p0, m1]. [m0, p0, item] ends in an item, so the item and its popup go, leaving length 1,
    // which clears the path.
    int j = pathDepth;
    if ( j > 0 ) {
        // A popup container is dropped alone; an item is dropped with the popup that holds it.
        j -= (selectedPath[j - 1] instanceof MenuContainer) ? 1 : 2;
        // keepRoot raises the minimum that must remain from 2 to 3 entries; anything shorter
        // clears the selection.
        if ( j > (keepRoot ? 2 : 1) ) {
            MenuElement term[] = new MenuElement[j];
            System.arraycopy( selectedPath, 0, term, 0, j );
            setSelectedPath( term );
        }
        else
            clearSelection();
    }
}

// Expands a submenu with its popup component.
protected void pushMenu( Menu menu )
{
    // Appends the menu and its popup together, so the popup becomes the innermost element.
    int j = pathDepth;
    MenuElement term[] = new MenuElement[ j + 2 ];
    System.arraycopy( selectedPath, 0, term, 0, j );
    term[j++] = menu;
    term[j] = menu.getPopupMenu();
    setSelectedPath( term );
}

// Appends one element to the path.
protected void pushElement( MenuElement item )
{
    // A null item leaves the path unchanged and fires no change event.
    if ( item != null ) {
        int j = pathDepth;
        MenuElement term[] = new MenuElement[ j + 1 ];
        System.arraycopy( selectedPath, 0, term, 0, j );
        term[j++] = item;
        setSelectedPath( term );
    }
}

// Requests focus on a component, making it focusable
// for the duration of the request.
protected void requestFocusSafely( JComponent component )
{
    // The focusable state is put back right after the request, so a component that was not
    // focusable before ends up not focusable again.
    boolean setting = component.isFocusable();
    if ( !setting )
        component.setFocusable( true );
    requestComponentFocus( component );
    if ( !setting )
        component.setFocusable( false );
}

// internal use for shared code.
protected static void requestComponentFocus( Component component )
{
    // Items always use requestFocus. Other components inside a Dialog use requestFocusInWindow,
    // which does not change the focused window.
    if ( !(component instanceof MenuItemButton) ) {
        // Inside a dialog, only request focus within the window.
        for( Component p = component; p != null; p = p.getParent() )
            if ( p instanceof Dialog ) {
                // The search stops at the first Dialog ancestor.
                component.requestFocusInWindow();
                return;
            }
    }
    component.requestFocus();
}

// Moves focus to the component that belongs to the active menu path.
protected static boolean transferFocusToMenu()
{
    // No menu
    if ( pathDepth <= 0 )
        return false;

    // Gives the focus to the component that belongs to the open path. Scans from the innermost
    // element to the root: a MenuContainer root gets the focus through its client or menu
    // component, and a FontSpec with an editor gives the focus to the editor. Otherwise the Menu
    // at index 0, or else at index 1, receives the focus. Returns false when no path is open, when
    // no Menu is found, or when that Menu has no window.
    MenuElement items[] = instance.selectedPath;
    int len, j = len = pathDepth;
    while( j-- > 0 )
    {
        MenuElement item = items[j];
        // Reached only at the root, and it reports success even when there is no client or
        // component to focus.
        if ( j == 0 && item instanceof MenuContainer )
        {
            // A holder's client is asked only when its focus requests are enabled.
            if ( item instanceof MenuComponentHolder ) {
                JComponent client = ((MenuComponentHolder)item).getClientComponent();
                if ( client != null && client.isRequestFocusEnabled() )
                    client.requestFocus();
                return true;
            }
            Component client = ((MenuContainer)item).getMenuComponent();
            if ( client != null )
                client.requestFocus();
            return true;
        }
        // Non-FontSpec elements are skipped so the scan keeps moving outward.
        if ( !(item instanceof FontSpec) )
            continue;
        FontSpec spec = ((FontSpec)item);
        if ( spec.editorComponent != null ) {
            requestComponentFocus( spec.editorComponent );
            return true;
        }
        // The innermost FontSpec without an editor ends the scan, and control falls through to the
        // Menu handling.
        break;
    }

    MenuElement item = items[0];
    // The first path entry can be something other than a Menu, so the second entry is tried.
    if ( !(item instanceof Menu) && len > 1 )
        item = items[1];
    if ( item instanceof Menu ) {

        // Find parent frame.
        Window window = SwingUtilities.getWindowAncestor( (Component)item );
        if ( window == null )
            return false;

        // With Theme.systemStyle 1, a frame window is only brought to the front.
        if ( Theme.systemStyle == 1 ) {
            if ( window instanceof Frame )
                window.toFront();
        }
        else if ( !(window instanceof BaseDialog) && !(window instanceof Frame) ) {
            // If the owner is a frame and the focus owner is hidden,
            // activate the frame.
            Window root = (Window)window.getParent();
            // The Window cast assumes that the parent of such a popup window is a Window.
            if ( root instanceof Frame ) {
                Component current = KeyboardFocusManager.getCurrentKeyboardFocusManager().getFocusOwner();
                if ( current != null && !current.isShowing() )
                    FocusManager.activateFrame( root, false );
            }
        }

        // The Menu component gets the focus through the dialog-aware helper.
        requestComponentFocus( (Component)item );
        return true;
    }

    return false;
}

// Sets the array of elements that are currently "selected."
// The array, path, of MenuElements represents the current
// selection path of the menu hierarchy.
@Override
public void setSelectedPath( MenuElement[] subpath )
{
    // Cleared so that a submenu timer still pending cannot move a selection in the path that is
    // about to change.
    pendingMenu = null;
    // Locks the array that is current on entry; the array may be replaced further down while the
    // lock is held.
    synchronized ( selectedPath )
    {
        // A parked path is released first, so its elements are deselected before the new path
        // takes effect.
        if ( savedPath != null )
            clearSavedPath();

        // Compares the paths by identity. Example: old [a, b, c] at depth 3 and new [a, b, d] give
        // a common prefix i = 2, so only c leaves and only d enters.
        MenuElement[] oldPath = selectedPath;
        int j0 = pathDepth;
        int i = 0;
        int len = (subpath != null) ? subpath.length : 0;

        // i counts the leading entries that are identical in both paths.
        for( int k = 0; k < len && k < j0 && oldPath[k] == subpath[k]; k++ )
            i++;
        // True only when both paths have exactly i entries, that is, when they are identical; a
        // shorter prefix of the old path still goes on.
        if ( j0 <= i && i >= len )
            return; // No change to selection.

        // A non-empty path sets bit 0x80, ends any mnemonic cycle and clears bit 0x200; clearing a
        // live path drops pending keys and clears bit 0x80.
        if ( len > 0 ) {
            MenuItemButton.pathFlags |= 0x80;
            cycleMnemonic( -2 );
            MenuItemButton.pathFlags &= ~0x200;
        }
        else
        if ( j0 > 0 ) {
            KeyHandler.clearPending();
            MenuItemButton.pathFlags &= ~0x80;
        }

        // Bit 0x20 (set by cancelMenuMode) turns the clear into parking: the old array becomes
        // savedPath and pathDepth drops to 0 at once.
        if ( len == 0 && (MenuItemButton.pathFlags & 0x20) != 0 ) {
            // Park the old path in savedPath instead of clearing it.
            MenuItemButton.pathFlags &= ~0x20;
            savedPath = oldPath;
            oldPath = emptyPath;
            pathDepth = 0;
            int j = j0;
            // Walks from the innermost entry outward. Containers are hidden and kept, but get no
            // notification here; clearSavedPath notifies them later.
            while( j-- > 0 ) {
                MenuElement item = savedPath[j];
                if ( item instanceof MenuContainer ) {
                    ((MenuContainer)item).setVisible( false );
                    continue;
                }
                // Menus other than the innermost entry stay in savedPath, marked with style bit
                // 0x8000; every other non-container entry is removed from it.
                if ( item instanceof Menu && j < j0 - 1 )
                    ((Menu)item).styleFlags |= 0x8000;
                else
                    savedPath[j] = null;

                notifySelectionChanged( item, false );
                // For a one-element path that is not a container, nothing stays parked.
                if ( j0 == 1 )
                    savedPath = null;
            }
        } else {
            // Only entries past the common prefix leave, innermost first, and pathDepth goes down
            // before each notification so listeners see the shorter depth.
            int j = j0;
            while( j-- > i ) {
                pathDepth--;
                notifySelectionChanged( oldPath[j], false );
                oldPath[j] = null;
            }
        }

        // A longer path gets a fresh copy of the caller's array, so later writes never touch it. A
        // path that does not grow reuses the old array, whose slots from i onward are null by now.
        if ( len > j0 )
            selectedPath = oldPath = subpath.clone();

        // New entries are added one at a time, and pathDepth counts each one only after its
        // notification has returned.
        for( int j = i; j < len; j++ )
        {
            MenuElement item = subpath[j];
            if ( item != null )
            {
                notifySelectionChanged( item, true );

                // If any of the menu elements changed the selected
                // path, give up.
                if ( j != pathDepth ) {
                    notifySelectionChanged( item, false );
                    return;
                }
                oldPath[j] = item;
                pathDepth++;
            }
        }
    }
    // Runs outside the lock, and only when the path really changed and no listener took over.
    fireStateChanged();
}

/**
 * Besides calling the element's own callback, sets style bit 8 on a selected item and passes -9
 * (that is, ~8) for a deselected one. A different focused item gets 64 on selection; on
 * deselection it gets -65 only when no item is current, no path is live (bit 0x80) and it lies in
 * the active menu.
 */
private static void notifySelectionChanged( MenuElement item, boolean enable )
{
    item.menuSelectionChanged( enable );
    if ( item instanceof MenuItemButton ) {
        ((MenuItemButton)item).setStyleFlags( enable ? 8 : -9 );
        Component focus = FocusManager.focusedComponent;
        // Skipped when the focused component is the item being notified.
        if ( focus != item && focus instanceof MenuItemButton ) {
            if ( enable )
                ((MenuItemButton)focus).setStyleFlags( 64 );
            else
            if ( currentItem == null && (MenuItemButton.pathFlags & 0x80) == 0 &&
                instance.isComponentInActiveMenu( focus ) )
                ((MenuItemButton)focus).setStyleFlags( -65 );
        }
    }
}


/**
 * Finishes a parked path: Menus lose style bit 0x8000 without a notification, since they were
 * notified when parked. The containers that remain get their deselection notification only now.
 */
protected static void clearSavedPath()
{
    MenuElement[] saving = savedPath;
    if ( saving != null ) {
        savedPath = null;
        int j = saving.length;
        // Walks from the end so inner entries are handled before outer ones.
        for(; j-- > 0; ) {
            MenuElement item = saving[j];
            if ( item != null ) {
                saving[j] = null;
                if ( item instanceof Menu )
                    ((Menu)item).styleFlags &= ~0x8000;
                else
                    notifySelectionChanged( item, false );
            }
        }
    }
}

/**
 * Returns a copy of the current selection path, or an empty
 * array if nothing is selected.
 */
@Override
public MenuElement[] getSelectedPath()
{
    // Returns a new array trimmed to pathDepth, so callers cannot write into the live path; when
    // nothing is selected, the shared empty array comes back.
    int j = pathDepth;
    if ( j > 0 ) {
        MenuElement path[] = new MenuElement[ j ];
        System.arraycopy( selectedPath, 0, path, 0, j );
        return path;
    }
    return emptyPath;
}

/**
 * Clears the current selection path.
 */
@Override
public void clearSelectedPath()
{
    // A null path has length 0, so setSelectedPath removes every element, or parks them when bit
    // 0x20 is set.
    setSelectedPath( null );
}

/**
 * Static shortcut used throughout this class.
 */
public static void clearSelection()
{
    instance.setSelectedPath( null );
}

/**
 * Decides whether an event on comp closes the open path or the current item. The sign of ops
 * chooses the rule: negative keeps the path only for a JScrollPane inside the innermost element;
 * positive keeps it when comp is the path root or one of its ancestors; zero keeps it when comp
 * lies under the root's component or inside another menu element.
 */
public static void clearSelectionFor( Component comp, int ops )
{
    if ( pathDepth > 0 ) {
        // Any comp other than such a JScrollPane clears the path.
        if ( ops < 0 ) {
            if ( comp instanceof JScrollPane ) {
                MenuElement item = instance.getLastElement();
                for( Component p = comp; p != null; p = p.getParent() )
                    if ( p == item ) return;
            }
        }
        else
        if ( ops > 0 ) {
            // The outside-click case: bit 0x800 is set before clearing so that changeFocus does
            // not restore the old focus owner, and it is cleared again at the end.
            if ( isAncestorOrSelf( comp, (Component)instance.selectedPath[0] ) )
                return;
            // Set only after the ancestor check has failed.
            MenuItemButton.pathFlags |= 0x800;
        }
        else
        if ( comp != null ) {
            // With ops zero and a null comp, nothing here returns early, so the path is cleared.
            Object item = instance.getRootElement();
            // For a PopupItem root, the component it refers to decides the exceptions below.
            if ( item instanceof PopupItem ) {
                Component r = ((PopupItem)item).getMenuComponent();
                int currentState = (r instanceof MnemonicButton) ?
                    ((MnemonicButton)r).buttonState : 0;
                // The low byte of buttonState, read as a signed byte, equal to 64 makes the walk
                // below compare against the referenced component instead of the PopupItem.
                if ( (byte)currentState == 64 ) {
                    item = r;
                }
                else {
                    // The path stays when buttonState has both bit 0x10000000 and bit 0x80, or
                    // when comp is the referenced component and the item has extraFlags 0x20000.
                    if ( (currentState & 0x10000000) != 0 && (currentState & 0x80) != 0 )
                        return;
                    if ( r == comp && (((PopupItem)item).extraFlags & 0x20000) != 0 )
                        return;
                }
            }
            else
            if ( item instanceof MenuContainer ) {
                // For a MenuContainer root, ancestors are compared against its menu component.
                item = ((MenuContainer)item).getMenuComponent();
            }

            // Reaching the root component keeps the path. The first ancestor that is a menu
            // element also keeps it, unless that ancestor is comp itself: a MenuItemButton whose
            // container is not on the path.
            for( Component p = comp; p != null; p = p.getParent() ) {
                if ( p == item )
                    return;
                if ( p instanceof MenuElement ) {
                    // Only comp itself can take this exception; any MenuElement ancestor above it
                    // keeps the path.
                    if ( p == comp && comp instanceof MenuItemButton &&
                        !instance.containsElement( ((MenuItemButton)comp).getMenuContainer() ) )
                        break;
                    return;
                }
            }
        }

        // The current item is dropped as well, which lets changeFocus hand the focus back.
        clearSelection();
        setCurrentItem( null, 0 );
        MenuItemButton.pathFlags &= ~0x800;
    }
    else
    if ( currentItem != null ) {
        // Without a path, a positive ops keeps the current item when comp is that item or one of
        // its ancestors; every other case drops it.
        if ( ops > 0 ) {
            if ( isAncestorOrSelf( comp, currentItem ) )
                return;
            MenuItemButton.pathFlags |= 0x800;
        }
        // Bit 0x800 is cleared after setCurrentItem, so it affected that focus restore only.
        setCurrentItem( null, 0 );
        MenuItemButton.pathFlags &= ~0x800;
    }
}

/**
 * Bit 0x20 is the one setSelectedPath tests; with it set, the path is parked in savedPath rather
 * than thrown away. Nothing happens when no path is open.
 */
public static void cancelMenuMode()
{
    if ( pathDepth > 0 ) {
        // This is the bit that setSelectedPath tests and then clears.
        Menu.pathFlags |= 0x20;
        instance.setSelectedPath( null );
    }
}

/**
 * Replaces the whole path, so deeper levels are deselected and the menu with its popup become the
 * only entries.
 */
public static void selectMenu( Menu menu )
{
    instance.setSelectedPath( new MenuElement[] { menu, menu.getPopupMenu() } );
}

// Intentionally empty.
@Override
public void processMouseEvent( MouseEvent e ) {}

// mouse event interface
static void
handleMouseRelease( MenuItemButton mi, MouseEvent e, boolean draggedContext )
{
    // A release can also count as part of a drag: this happens on an activation click in a path
    // deeper than 2 when the last element has extraFlags 0x8000000, or when a Menu root with
    // extraFlags 0x400 has path[2] as its last element.
    if ( !draggedContext && pathDepth > 2 && GraphicsUtil.isActivationClick( e ) ) {
        MenuElement item = instance.getLastElement();
        if ( item instanceof MenuItemButton && (((MenuItemButton)item).extraFlags & 0x8000000) != 0 )
            draggedContext = true;
        else {
            MenuElement item0 = instance.selectedPath[0];
            if ( item0 instanceof Menu && (((Menu)item0).extraFlags & 0x400) != 0 &&
                item == instance.selectedPath[2] ) draggedContext = true;
        }
    }

    // Without that promotion, a release does nothing here.
    if ( draggedContext )
    {
        // The focused component becomes the target by default, when it is an item.
        MenuItemButton m = (FocusManager.focusedComponent instanceof MenuItemButton) ?
            (MenuItemButton)FocusManager.focusedComponent : null;
        int x = e.getX();
        int y = e.getY();
        // Whether the release happened inside mi.
        boolean inside = mi != null && (x >= 0 && x < mi.getWidth() && y >= 0 && y < mi.getHeight());
        // With no path open, an item with extraFlags 0x8000000 fires and selects itself only on a
        // release inside its bounds; a release outside does nothing.
        if ( mi != null && pathDepth == 0 && (mi.extraFlags & 0x8000000) != 0 ) {
            if ( inside ) {
                mi.fireAction( null, 1, 3 );
                navigateFocus( null, null, mi, 0, MouseEvent.MOUSE_RELEASED );
            }
            return;
        }

        // An outside release targets no item when it ends on the focused item or on the last path
        // element (which clears the path); otherwise it falls back to the last element, but only
        // when the focused item does not sit in a MenuContainer.
        if ( !inside && !(mi instanceof FontSpec) ) {
            MenuElement item;
            // Short-circuit: when mi is the focused item, item is never assigned and is not used
            // afterwards.
            if ( mi != null && mi == m || (item = instance.getLastElement()) == mi )
                m = null;
            else
            if ( m == null || !(m.getMenuContainer() instanceof MenuContainer) ) {
                // When even the last element is no item, mi receives property 112.
                m = (item instanceof MenuItemButton) ? (MenuItemButton)item : null;
                if ( m == null && mi != null )
                    mi.applyProperty( 112, mi );
            }
        }
        else
            m = mi;
        // final check of selected menu item
        if ( m != null ) {
            // A disabled target is ignored, and the path stays open.
            if ( m.isEnabled() ) {
                // Releases outside are reported as the position (-1, -1).
                if ( !inside ) {
                    y = -1;
                    x = -1;
                }
                // A click with count 0 and modifiers -1 is sent first; a non-zero result asks the
                // manager (code 63), and a null answer cancels the marking.
                int highlighted = m.processClick( x, y, 0, -1 );
                if ( highlighted != 0 ) {
                    // While marked, style bit 0x10000000 stays set for the real click.
                    if ( FocusManager.dispatchToManager( m, 63, m ) == null )
                        highlighted = 0;
                    else
                        m.styleFlags |= 0x10000000;
                }
                // The finally block clears the marking bit even when processClick throws.
                try {
                    // Masking with 3 keeps only the SHIFT_MASK and CTRL_MASK bits.
                    m.processClick( x, y, e.getClickCount(), e.getModifiers() & 3 );
                }
                finally {
                    // Runs only when the bit was set above.
                    if ( highlighted != 0 )
                        m.setStyleFlags( ~0x10000000 );
                }
            }
        }
        else
            clearSelection();
    }
}


/**
 * Handles mouse events of a menu item. Entering an item outside
 * the open menu levels is delayed by a timer.
 */
protected static boolean dispatchMouse( MenuItemButton comp, MouseEvent e )
{
    // Each call stops the pending timer, so a deferred enter is dropped unless this event queues
    // it again or replays it.
    if ( mouseTimer == null ) {
        mouseTimer = new Timer( 200, instance );
        mouseTimer.setRepeats( false );
    }
    else
        mouseTimer.stop();

    // Enter events may be deferred; presses can clear the path and dispatch an action; other
    // events are mostly checked against the manager's policy.
    int eventId = e.getID();
    if ( eventId == MouseEvent.MOUSE_ENTERED ) {
        // eventId is reused for the path depth here.
        if ( !comp.isStandaloneItem() && (eventId = pathDepth) > 0 ) {
            // Example at depth 3, [m0, p0, item]: an item in p0 matches path[1] and takes effect
            // at once. At depth 4, [m0, p0, m1, p1], an item in p0 matches neither p1 nor m1 and
            // waits 200 ms.
            Container childContainer = comp.getMenuContainer();
            // Coming back into the innermost open container cancels a pending submenu move.
            if ( pendingMenu != null && childContainer == instance.selectedPath[eventId - 1] )
                pendingMenu = null;
            // The item takes effect at once when its container is the last element, or (when depth
            // exceeds 1) the element before it; every other enter waits for mouseTimer.
            if ( childContainer != instance.selectedPath[eventId - 1] &&
                (eventId == 1 || childContainer != instance.selectedPath[eventId - 2]) ) {
                mouseTimer.start();
                pendingMouseEvent = e;
                return true;
            }
        }
    }
    else {
        // For an enabled item, a non-zero policy answer (3 for presses, 51 for other events) ends
        // the handling here; exit events skip the check.
        if ( eventId != MouseEvent.MOUSE_EXITED && comp.isEnabled() &&
            FocusManager.queryPolicy( comp, eventId == MouseEvent.MOUSE_PRESSED ? 3 : 51 ) != 0 )
            return true;
        // An exit cancels the deferred enter. Any other event on the same item replays the enter
        // first so the order stays enter-then-event.
        if ( pendingMouseEvent != null ) {
            // The exit is reported handled and goes no further.
            if ( eventId == MouseEvent.MOUSE_EXITED ) {
                pendingMouseEvent = null;
                return true;
            }
            // Events from other items do not replay it; it is dropped below.
            if ( pendingMouseEvent.getSource() == comp )
                comp.processMouseEventInternal( pendingMouseEvent );
        }
    }
    // Every path past this point drops the deferred event.
    pendingMouseEvent = null;

    // Only presses go on.
    if ( eventId != MouseEvent.MOUSE_PRESSED )
        return false;

    int flags = comp.extraFlags;
    // An item must have at least one action listener when extraFlags 0x1000 is set, since index 0
    // is read; that listener gets a null event.
    if ( comp.isEnabled() ) {
        // Bit 0x10000 additionally asks for the focus.
        if ( (flags & 0x1000) != 0 )
            comp.getActionListeners()[0].actionPerformed( null );
        if ( (flags & 0x10000) != 0 )
            comp.requestFocus();
    }

    // Only activation clicks on items whose container is not a menu element (that is, outside an
    // open menu) clear the path and dispatch, and they always return true.
    if ( GraphicsUtil.isActivationClick( e ) && !(comp.getMenuContainer() instanceof MenuElement) ) {

        // The path is cleared before the dispatch.
        clearSelection();

        // An item hidden by the clear gets no action.
        if ( !comp.isShowing() )
            return true;

        ActionListener dispatcher = null;
        // A PopupItem in menuState 32525 uses its own listener; otherwise extraFlags 0x1000
        // selects the first action listener.
        if ( comp instanceof PopupItem && comp.menuState == 32525 ) {
            dispatcher = ((PopupItem)comp).actionListener;
        }
        else
        if ( (flags & 0x1000) != 0 )
            dispatcher = comp.getActionListeners()[0];

        // The event id packs y above an 8-bit x, shifted past a low 0x7f. Example: x = 20, y = 3
        // gives ((3 << 8) | 20) << 16 | 0x7f = 0x0314007F.
        if ( dispatcher != null ) {
            // The click position is packed into the event id.
            dispatcher.actionPerformed( new ActionEvent( comp,
                ((e.getY() << 8) | (e.getX() & 0xff)) << 16 | 0x7f, null ));
            return true;
        }

        // Without extraFlags 0x100000, the first JComponent ancestor with a "." client property
        // handles the click; it is called only if it is an ActionListener, and the event's source
        // is the MouseEvent.
        if ( (flags & 0x100000) == 0 ) {
            boolean requires = true;
            // The search stops at the first such ancestor even when the property is not an
            // ActionListener.
            for( Component c = comp.getParent(); c != null; c = c.getParent()) {
                if ( c instanceof JComponent ) {
                    Object clickHandler = ((JComponent)c).getClientProperty( "." );
                    // A property of any other type still ends the search, so the manager gets no
                    // code 7.
                    if ( clickHandler != null ) {
                        if ( clickHandler instanceof ActionListener )
                            ((ActionListener)clickHandler).actionPerformed( new ActionEvent( e, 0, null ));
                        requires = false;
                        break;
                    }
                }
            }
            // no action listener found in the parents
            if ( requires )
                FocusManager.dispatchToManager( comp, 7, e );
            return true;
        }
        return true;
    }

    return false;
}

protected boolean processKeyPress( KeyEvent e )
{
    // F1 without modifiers goes to the manager as code 13; other keys without Ctrl (mask 2) are
    // tried as mnemonics in the innermost popup container.
    int key = e.getKeyCode();

    // Only plain F1; with any modifier it falls to the mnemonic check.
    if ( key == KeyEvent.VK_F1 && e.getModifiers() == 0 ) {
        FocusManager.dispatchToManager( null, 13, null );
        return true;
    }

    // Mnemonic matching in the innermost popup container.
    if ( key > 0 && (e.getModifiers() & 2) == 0 ) {
        // Numeric keypad codes are mapped to digit-row codes: VK_NUMPAD5 (101) minus 48 gives 53,
        // which is VK_5.
        if ( key >= KeyEvent.VK_NUMPAD0 && key <= KeyEvent.VK_NUMPAD9 )
            key -= 48;
        else {
            // Other keys count only with a printable ASCII character, above space and up to 0x7f.
            char ch = e.getKeyChar();
            if ( ch <= ' ' || ch > '\u007f' )
                return false;
        }
        // Walks inward from the end to the innermost MenuContainer; with none on the path the key
        // is not handled.
        MenuElement list[] = selectedPath;
        int j = pathDepth;
        do {
            if ( j-- <= 0 )
                return false;
        } while ( !(list[j] instanceof MenuContainer) );
        // The last path element is passed as the starting point of the search.
        return ((MenuContainer)list[j]).findMnemonicMatch( key, list[ pathDepth - 1 ] );
    }

    return false;
}

public void actionPerformed( ActionEvent event )
{
    // The source tells which timer fired; each branch uses and clears its own pending state.
    Object source = event.getSource();
    // Replays the deferred enter on its own item.
    if ( source == mouseTimer ) {
        if ( pendingMouseEvent != null ) {
            ((MenuItemButton)pendingMouseEvent.getSource()).processMouseEventInternal( pendingMouseEvent );
            pendingMouseEvent = null;
        }
    }
    else if ( source == submenuTimer ) {
        // A pending submenu has priority: its popup is pushed only if it is still the last element
        // and a Menu; exceptions from the push are discarded.
        if ( pendingSubmenu != null ) {
            // A path changed since the schedule fails this test, so nothing is pushed.
            if ( pathDepth > 0 && getLastElement() == pendingSubmenu && pendingSubmenu instanceof Menu ) {
                try {
                    pushElement( ((Menu)pendingSubmenu).getPopupMenu() );
                }
                catch( Exception ignored ) {
                }
            }
            // Cleared even when nothing was pushed; this tick then ends without looking at
            // pendingMenu.
            pendingSubmenu = null;
            return;
        }
        // pendingMenu is not cleared here; setSelectedPath or scheduleSubmenuTimer clears it.
        MenuItemButton menu = pendingMenu;
        if ( menu != null && pathDepth > 2 )
            menu.moveSelection( -1 );
    }
    else if ( source == focusTimer ) {
        // The timer is released first, so scheduleFocusCheck or requestDelayedFocus creates a
        // fresh one next time.
        Container container = (Container)focusCandidate;
        focusTimer = null;
        focusCandidate = null;
        // A Frame with no open path that the manager accepts (code 6) is simply activated.
        if ( container instanceof Frame && pathDepth == 0 &&
            FocusManager.dispatchToManager( container, 6, null ) != null ) {
            FocusManager.activateFrame( container, true );
            return;
        }
        // The live focus owner decides whether anything needs fixing.
        Component focusOwner = KeyboardFocusManager.getCurrentKeyboardFocusManager().getFocusOwner();
        // Acts only when the focus owner is unusable: the container itself, none, a JWindow,
        // disabled or hidden, or, with no path, a Menu outside a BaseDialog.
        if ( container != null && (container == focusOwner || focusOwner == null ||
            focusOwner instanceof JWindow || !focusOwner.isEnabled() || !focusOwner.isShowing() ||
            pathDepth == 0 && focusOwner instanceof Menu && !(container instanceof BaseDialog)) ) {
            // A dialog only refocuses focusedWindowComponent, and only if that lies inside it.
            if ( container instanceof BaseDialog ) {
                for( Component c = focusedWindowComponent; c != null; c = c.getParent() ) {
                    if ( c == container ) {
                        focusedWindowComponent.requestFocusInWindow();
                        return;
                    }
                }
                return;
            }
            // Other windows give the focus to the menu path, or else activate the frame (the
            // container, or its parent).
            if ( !transferFocusToMenu() )
                FocusManager.activateFrame( container instanceof Frame ? container : container.getParent(), true );
        }
    }
    else if ( source == windowFocusTimer ) {
        // Released so that scheduleWindowFocus creates a new timer next time.
        windowFocusTimer = null;
        Component focusOwner = KeyboardFocusManager.getCurrentKeyboardFocusManager().getFocusOwner();
        // Traversal starts only when the focus owner belongs to the same manager that asked for
        // it.
        if ( focusOwner != null && windowFocusSource != null ) {
            if ( windowFocusSource == FocusManager.findManager( focusOwner ) )
                moveFocus( windowFocusSource, null, 0 );
            return;
        }
    }
}

/**
 * Replaces the candidate even while a timer is pending, without restarting that timer's 500 ms
 * countdown; restartFocusTimer does that.
 */
public void requestDelayedFocus( Component component )
{
    focusCandidate = component;
    // A null candidate starts no timer, and it makes a pending tick do nothing.
    if ( component != null && focusTimer == null ) {
        Timer timer = focusTimer = new Timer( 500, this );
        timer.setRepeats( false );
        timer.start();
    }
}

void restartFocusTimer()
{
    // Restarts the pending delay, if any.
    if ( focusTimer != null )
        focusTimer.restart();
}

// Routes a key event to the active menu path, the current item
// or, as a last resort, to the key target of the given dialog.
public static boolean dispatchKeyEvent( KeyEvent e, Object context )
{
    // Sends a key event to the open menu path, then to the current item, then to a dialog's key
    // target. The path takes keys unless stateFlags bit 2 is set and Alt (mask 8) is held. A null
    // e is a probe: the result tells whether the path would take keys, without processing any
    // event.
    if ( pathDepth > 0 &&
        ((FocusManager.stateFlags & 2) == 0 || e == null || (e.getModifiers() & 8) == 0) ) {

        // Scans from the innermost element; non-FontSpec elements are skipped, and the first
        // FontSpec decides.
        MenuElement path[] = instance.selectedPath;
        int level = pathDepth;
        while( level-- > 0 ) {

            // Each step decrements level before indexing.
            MenuElement root = path[level];
            // A holder counts only as the sole path element. Its client takes keys only if it is a
            // ComboChooser or KeyHandlerComponent and retargeting succeeds.
            if ( pathDepth == 1 && root instanceof MenuComponentHolder )
            {
                JComponent composite = ((MenuComponentHolder)root).getClientComponent();
                // Short-circuit order: a client of another type returns false before the event is
                // touched.
                if ( !(composite instanceof ComboChooser) && !(composite instanceof KeyHandlerComponent) ||
                    e != null && (e = retargetKeyEvent( e, composite )) == null )
                    return false;

                if ( e == null )
                    return true;
                if ( composite instanceof KeyHandlerComponent )
                    ((KeyHandlerComponent)composite).processKeyEvent( e );
                else
                    ((ComboChooser)composite).processKeyEvent( e );
                return true;
            }
            // Non-FontSpec elements do not stop the scan.
            if ( !(root instanceof FontSpec) )
                continue;

            FontSpec container = (FontSpec)root;
            FontSpec.Editor editor = container.editorComponent;
            // An open editor receives the key; false means the editor refused it.
            if ( editor != null ) {
                if ( e != null && !forwardKeyEvent( e, editor ) )
                    return false;
                return true;
            }
            // Tab leaves a menu with this flag.
            if ( e != null && (container.extraFlags & 0x10000) != 0 && e.getKeyChar() == '\t' ) {
                clearSelection();
                return false;
            }
            break;
        }

        // A Menu at index 0, or else at index 1, receives the keys that the scan did not take.
        MenuElement menu = path[0];
        if ( !(menu instanceof Menu) && pathDepth > 1 )
            menu = path[1];

        if ( menu instanceof Menu )
        {
            if ( e == null )
                return true;

            Menu menu0 = (Menu)menu;
            int code = e.getKeyCode();
            // Alt passes without retargeting, so it is neither consumed nor copied; other keys
            // must retarget to the Menu.
            if ( code == KeyEvent.VK_ALT || (e = retargetKeyEvent( e, menu0 )) != null )
            {
                int modifiers = e.getModifiers();
                // In menuState -499, only listed presses reach the manager, and every event is
                // swallowed.
                if ( menu0.menuState == -499 ) {
                    if ( e.getID() == KeyEvent.KEY_PRESSED ) {
                        // Key code plus modifiers shifted by 8: 10 Enter, 27 Escape, 37 to 40
                        // arrows without modifiers; 549 to 552 are the arrows with Ctrl, for
                        // example 37 | 2 << 8 = 549.
                        switch( code | modifiers << 8 ) {
                        case 10:
                        case 27:
                        case 37:
                        case 38:
                        case 39:
                        case 40:
                        case 549:
                        case 550:
                        case 551:
                        case 552:
                            {
                                FocusManager manager = FocusManager.findManager( menu0 );
                                if ( manager != null ) {
                                    manager.processMenuKey( e, code );
                                    e.consume();
                                    keyboardNavigationUsed = true;
                                }
                                break;
                            }
                        default:
                            break;
                        }
                    }
                    return true;
                }
                // Ctrl+Tab (mask 2, Shift allowed) leaves the path and makes the Menu the current
                // item, so Tab traversal continues from it.
                if ( code == KeyEvent.VK_TAB && (modifiers & 2) != 0 &&
                    e.getID() == KeyEvent.KEY_PRESSED ) {
                    // A Menu with extraFlags 0x400 blocks this unless menuState is 3853.
                    if ( (menu0.extraFlags & 0x400) != 0 && menu0.menuState != 3853 )
                        return true;

                    // Without a manager the event is swallowed and the path stays open.
                    FocusManager manager = FocusManager.findManager( menu0 );
                    if ( manager != null ) {
                        clearSelection();
                        setCurrentItem( menu0, 0 );
                        handleNavigationKey( manager, KeyEvent.VK_TAB, modifiers );
                    }
                    return true;
                }
                // All other keys go to the Menu itself.
                menu0.processKeyEvent( e );

                if ( code == KeyEvent.VK_ALT && e.getID() == KeyEvent.KEY_PRESSED )
                    keyboardNavigationUsed = true;

                return true;
            }
        }
    }

    // With a current item and no path, every event is consumed; only presses (and the two
    // conversions below) reach handleNavigationKey.
    if ( e != null && currentItem != null ) {
        e.consume();
        int eventId = e.getID();
        int code = e.getKeyCode();
        int modifiers = e.getModifiers();

        // Only without Alt (mask 8).
        if ( code == KeyEvent.VK_CONTEXT_MENU && (modifiers & 8) == 0 )
        {
            // The context menu key acts as Shift+F10 when released.
            if ( eventId != KeyEvent.KEY_RELEASED )
                return true;
            code = KeyEvent.VK_F10;
            modifiers = 1;
        }
        else
        if ( eventId == KeyEvent.KEY_PRESSED )
            keyboardNavigationUsed = true;
        else {
            // Releases and typed events are dropped, except a typed Escape character under
            // Theme.systemStyle 1, which is handled as an Escape press.
            if ( eventId != KeyEvent.KEY_TYPED || Theme.systemStyle != 1 || e.getKeyChar() != '\u001b' )
                return true;
            code = KeyEvent.VK_ESCAPE;
            modifiers = 0;
        }

        // The manager is found from the event's source.
        handleNavigationKey( FocusManager.findManager( (Component)e.getSource() ),
            code, modifiers );
        return true;
    }

    // Forward the key event to the dialog's key target if the focus
    // owner is not inside the dialog.
    if ( context != null && (FocusManager.stateFlags & 2) == 0 )
    {
        // The loop body is empty; owner ends as context when the focus is inside the dialog, and
        // as null otherwise.
        Component owner;
        // Walks up from the focus owner.
        for( owner = KeyboardFocusManager.getCurrentKeyboardFocusManager().getFocusOwner();
            owner != null && owner != context; owner = owner.getParent() ) {
        }
        // The key target is found by a fixed layout: the first child of the first child of the
        // content pane must be a RootMenuPane. Any failure along that path, such as a wrong type
        // or a missing child, is discarded and gives false.
        try {
            // Forwarding happens only when the focus owner lies outside the dialog.
            if ( owner == null
                && forwardKeyEvent( e, ((RootMenuPane)((Container)((BaseDialog)context).getContentPane().
                getComponent(0)).getComponent(0)).keyTarget )) {
                return true;
            }
        }
        catch( Exception ignored ) {
        }
    }
    return false;
}

// helper
private static boolean forwardKeyEvent( KeyEvent e, Object focus )
{
    // Only a KeyHandlerComponent can receive a forwarded key.
    KeyEvent result;
    // Other targets return false.
    if ( focus instanceof KeyHandlerComponent )
    {
        if ( (result = retargetKeyEvent( e, (KeyHandlerComponent)focus )) != null ) {
            ((KeyHandlerComponent)focus).processKeyEvent( result );
            return true;
        }
    }
    return false;
}

// Consumes the event and returns it retargeted to comp, or null
// if keys are suppressed or comp already owns the focus.
private static KeyEvent retargetKeyEvent( KeyEvent e, Component comp )
{
    // A Menu accepts keys even while it owns the focus; other components that own it are left to
    // normal dispatch.
    if ( FocusManager.isKeySuppressed( null ) ||
        (comp.hasFocus() && !(comp instanceof Menu)) )
        return null;
    // The original is consumed before any copy is made, so nothing else processes it.
    e.consume();

    int id;
    // An Escape press counts as keyboard navigation.
    if ( (id = e.getID()) == KeyEvent.KEY_PRESSED &&
        e.getKeyCode() == KeyEvent.VK_ESCAPE )
        keyboardNavigationUsed = true;

    // Keeps the event when comp is already its source; otherwise makes a copy with the same id,
    // time, modifiers, code and character.
    return (comp == e.getSource()) ? e :
        new KeyEvent( comp, id, e.getWhen(),
        e.getModifiers(), e.getKeyCode(), e.getKeyChar() );
}

/**
 * Acts only in paths deeper than 2, and never for the root.
 */
protected static void scheduleSubmenu( Menu submenu )
{
    MenuElement branches[] = instance.selectedPath;
    // Does nothing for shallower paths or when submenu is the root.
    if ( pathDepth > 2 && submenu != branches[ 0 ] ) {
        // A Menu with style bit 0x80000 moves at once only when it is the last element and not a
        // FontSpec with an open editor; it never uses the timer.
        if ( (submenu.styleFlags & 0x80000) != 0 ) {
            if ( submenu == branches[ pathDepth - 1 ] &&
                (!(submenu instanceof FontSpec) || ((FontSpec)submenu).editorComponent == null) ) {
                submenu.moveSelection( -1 );
                return;
            }
            return;
        }

        // The innermost element moves at once; any other Menu waits for the timer.
        if ( submenu == branches[ pathDepth - 1 ] ) {
            submenu.moveSelection( -1 );
            return;
        }

        // A pending tick is cancelled; a new timer starts at 500 ms, while an existing one keeps
        // its last initial delay.
        if ( submenuTimer != null )
            submenuTimer.stop();
        else {
            submenuTimer = new Timer( 500, instance );
            submenuTimer.setRepeats( false );
        }

        // The tick calls moveSelection(-1) only if the path is still deeper than 2.
        pendingMenu = submenu;
        submenuTimer.start();
    }
}

/**
 * Distance from the innermost end: the last element gives 1, the one before gives 2. Example:
 * depth 4 with item at index 1 gives 3. An item not on the path gives Byte.MAX_VALUE (127).
 */
protected static int getDepthOf( Object item )
{
    int j, depth;
    // The loop body is only the break; j is -1 after a miss.
    for( j = depth = pathDepth; j-- > 0; )
        if ( item == instance.selectedPath[j] ) break;
    // Uses depth, since j has been decremented past the match.
    return (j >= 0) ? (depth - j) : Byte.MAX_VALUE;
}

/**
 * Any pending tick is cancelled; a positive delay starts a new countdown, zero or less only stops
 * it.
 */
static void scheduleSubmenuTimer( int delay, int requestId )
{
    Timer timerObj = submenuTimer;
    if ( timerObj != null ) {
        timerObj.stop();
        // The new delay applies only to this countdown; a later scheduleSubmenu keeps it.
        if ( delay > 0 ) {
            timerObj.setInitialDelay( delay );
            timerObj.start();
        }
    }
    else if ( delay > 0 ) {
        timerObj = submenuTimer = new Timer( delay, instance );
        timerObj.setRepeats( false );
        timerObj.start();
    }
    // requestId 0 clears pendingSubmenu, so the tick acts on pendingMenu; any other id clears
    // pendingMenu, so the tick acts on pendingSubmenu.
    if ( requestId == 0 )
        pendingSubmenu = null;
    else
        pendingMenu = null;
}

/**
 * Moves the highlight (style bit 2) or the selection among items inside one container, depending
 * on the event id.
 */
static void navigateFocus( Container cont, MenuItemButton gen,
    MenuItemButton mi, int ctrl, int event )
{
    // Gaining focus highlights the highlighted item, or the first item if none is highlighted;
    // losing focus removes the first highlight.
    if ( event == FocusEvent.FOCUS_GAINED ) {
        MenuItemButton tar = findItem( cont, null, -1 );
        if ( tar != null )
            tar.setStyleFlags( 2 );
        return;
    }

    // Only the first highlighted item found is cleared.
    if ( event == FocusEvent.FOCUS_LOST ) {
        MenuItemButton tar = findItem( cont, null, 0 );
        if ( tar != null )
            tar.setStyleFlags( -3 );
        return;
    }

    // The container comes from gen, or else mi; the calls below assume that one of these is given.
    if ( cont == null ) {
        if ( gen != null )
            cont = gen.getParent();
        else if ( mi != null )
            cont = mi.getParent();
    }

    // A press only gives the focus to the container.
    if ( event == MouseEvent.MOUSE_PRESSED ) {
        cont.requestFocus();
        return;
    }

    // Keyboard and other non-release events move the highlight; a release, or ctrl -128, moves the
    // selection.
    if ( ctrl != -128 && event != MouseEvent.MOUSE_RELEASED ) {
        // The highlighted item other than mi becomes gen, or mi itself when only mi is
        // highlighted.
        if ( gen == null )
            gen = findItem( cont, mi, 0 );

        // Normal navigation
        if ( mi == null && event == KeyEvent.KEY_PRESSED ) {
            // Without a highlight, only ctrl 0 (first) and 5 (last) can go ahead; other directions
            // start from the first item.
            MenuItemButton start = gen;
            // A container without items ends the call here.
            if ( start == null && ctrl != 5 && ctrl != 0 &&
                (start = findItem( cont, null, -1 )) == null )
                return;
            // ctrl is passed as the findNextItem key code.
            mi = findNextItem( cont, start, ctrl, 0 );
        }

        // The highlight moves only when the item changes; moving to null just clears it.
        if ( gen != mi ) {
            if ( gen != null )
                gen.setStyleFlags( -3 );
            if ( mi != null )
                mi.setStyleFlags( 2 );
        }
        return;
    }

    // Move the selection.
    MenuItemButton selected = findItem( cont, null, 1 );
    // Without a target, the highlighted item, or else the first item, is selected.
    if ( mi == null )
        mi = findItem( cont, null, -1 );
    // The previously selected item is deselected first, so at most one stays selected.
    if ( selected != null && selected != mi )
        selected.setSelected( false );
    if ( mi != null ) {
        // ctrl -128 fires the item before selecting it.
        if ( ctrl == -128 )
            mi.fireAction( null, 1, 3 );
        mi.setSelected( true );
    }
}

/**
 * Looks only at direct children. A positive drt finds the first selected item. Otherwise it finds
 * the first item with style bit 2 other than mi; mi is the answer only when no other item has the
 * bit. A negative drt falls back to the first item.
 */
private static MenuItemButton findItem( Container cont, Object mi,
    int drt )
{
    int count = cont.getComponentCount();
    MenuItemButton current = null;
    // A highlighted mi found later overrides the first-item fallback.
    for( int j = 0; j < count; j++ ) {
        Component child = cont.getComponent( j );
        if ( child instanceof MenuItemButton ) {
            MenuItemButton m = (MenuItemButton)child;
            // Selection, not highlight, decides for a positive drt.
            if ( drt > 0 ) {
                if ( m.isSelected() )
                    return m;
            }
            else if ( (m.styleFlags & 2) != 0 ) {
                // A highlighted item other than mi ends the search at once.
                if ( mi != m )
                    return m;
                // mi is kept as a candidate, and a later highlighted item still wins.
                current = m;
            }
            // Return the first element if no candidate is focused yet.
            else if ( drt < 0 && current == null )
                current = m;
        }
    }
    return current;
}

/**
 * Picks the item to move to, in reading order. Showing items of cont, and of JPanel children
 * without the focus (one level deep), are sorted into rows. keyCode 0 gives the first item and 5
 * the last; ±1 and ±2 step through the order; ±3 move between rows; ±4 jump past a group of items.
 * A non-zero pmodifiers swaps the axes.
 */
static MenuItemButton findNextItem( Container cont, Component mi,
    int keyCode, int pmodifiers )
{
    // This first pass only sizes the arrays; the sorting pass skips some of the counted items, so
    // found can be less than count.
    int componentCount = cont.getComponentCount();
    // Count the eligible components, including those in nested panels.
    int count = 0;
    // One level deep only; panels that own the focus are treated as plain children.
    for( int j = 0; j < componentCount; j++ ) {
        Component child = cont.getComponent( j );
        if ( child.isShowing() ) {
            if ( child instanceof MenuItemButton )
                count++;
            else if ( child instanceof JPanel && !child.hasFocus() ) {
                Container container = (Container)child;
                int childJ = container.getComponentCount();
                while( childJ-- > 0 ) {
                    Component inner = container.getComponent( childJ );
                    if ( inner.isShowing() && inner instanceof MenuItemButton )
                        count++;
                }
            }
        }
    }

    // Items sorted in reading order.
    MenuItemButton vec[] = new MenuItemButton[count];
    // For each item: bottom edge, top edge and right edge.
    int r[] = new int[count * 3];
    // Number of entries filled so far in vec and r.
    int found = 0;

    // Sort components
    for( int j = 0; j < componentCount; j++ )
    {
        // Second pass: the same children, now placed in order.
        Component child = cont.getComponent( j );
        if ( child.isShowing() ) {
            Container container = null;
            int depth = 1;
            // A JPanel is looked into; any other child is its own single entry.
            if ( child instanceof JPanel && !child.hasFocus() ) {
                container = (Container)child;
                depth = container.getComponentCount();
            }

            // Walks each child of a looked-into panel; for a plain child, one step.
            for( int l = 0; l < depth; l++ ) {
                if ( container != null )
                    child = container.getComponent( l );
                // Items with any of extraFlags 0x401000 are left out.
                if ( child instanceof MenuItemButton &&
                    (((MenuItemButton)child).extraFlags & 0x401000) == 0 ) {

                    int width = child.getWidth();
                    int height = child.getHeight();
                    // Items of zero size are left out.
                    if ( width > 0 && height > 0 ) {
                        int x = child.getX();
                        int y = child.getY();
                        // Panel children are shifted by the panel's position into cont's
                        // coordinates.
                        if ( container != null ) {
                            x += container.getX();
                            y += container.getY();
                        }
                        // Transposed layout.
                        if ( pmodifiers != 0 ) {
                            // Swapping makes columns act as rows for the sort and for the row
                            // moves.
                            int swap = x;
                            x = y;
                            y = swap;
                            swap = width;
                            width = height;
                            height = swap;
                        }

                        // Sort keys for this item.
                        int bottom = height + y;
                        int right = width + x;
                        // Insertion point for this item.
                        int i = found;
                        // The item goes after the last stored entry that it starts below, or that
                        // it overlaps vertically while lying to its right. Example: A at (0,0) and
                        // B at (10,0), both 10 by 10: B overlaps A and x 10 >= A's right edge 10,
                        // so B follows A. C at (0,10) starts at B's bottom, so C follows B.
                        while( i-- > 0 ) {
                            int u = i * 3;
                            // Scans from the end; the first entry that passes decides.
                            if ( y >= r[u] || bottom > r[u + 1] && x >= r[u + 2] )
                                break;
                        }
                        // i is now the slot just after the matching entry, or 0.
                        i++;
                        int u = i * 3;
                        // Later entries move up one slot to make room.
                        if ( found > i ) {
                            System.arraycopy( r, u, r, u + 3, found * 3 - u );
                            System.arraycopy( vec, i, vec, i + 1, found - i );
                        }

                        // Stored triple: bottom, top, right.
                        vec[i] = (MenuItemButton)child;
                        r[u] = bottom;
                        r[u + 1] = y;
                        r[u + 2] = right;
                        found++;
                    }
                }
            }
        }
    }

    // A container without eligible items gives null.
    if ( found == 0 )
        return null;

    // index is the starting point of the circular walk at the end.
    int index = -1;
    // 0 starts past the end and steps forward, giving the first item; 5 starts at 0 and steps
    // backward, giving the last.
    if ( keyCode == 0 )
        index = found;
    else if ( keyCode == 5 )
        index = 0;
    else {
        // ±2 behave like ±1.
        if ( keyCode == -2 )
            keyCode = -1;
        else if ( keyCode == 2 )
            keyCode = 1;
        // The anchor is mi, or else the last path element.
        Object item0 = (mi != null) ? mi : instance.getLastElement();
        // A container anchor has no position, so only the direction matters below.
        if ( !(item0 instanceof MenuContainer) ) {
            // Look up the highlighted item.
            for( int j = 0; j < found; j++ ) {
                if ( vec[j] == item0 ) {
                    index = j;
                    break;
                }
            }
            // An anchor that is not among the sorted items gives null.
            if ( index < 0 )
                return null;
            // Group of the current item; later also marks a wrap to the last row.
            int group = 0;
            // Group jumps apply only to items with both extraFlags 0x8000000 and 0x4000000, and
            // never to ±1.
            if ( item0 instanceof MenuItemButton && keyCode != -1 && keyCode != 1 ) {
                MenuItemButton item = (MenuItemButton)item0;
                // Only items with both extraFlags bits take part in groups.
                if ( (item.extraFlags & 0x8000000) != 0 && (item.extraFlags & 0x4000000) != 0 ) {
                    // The group packs step, size and first index.
                    int current = item.itemIndex;
                    // group keeps the packed menuState of the current item.
                    group = item.menuState;
                    int step = group >> 16;
                    int size = (char)group >> 8;
                    int first = group & 0xff;
                    // menuState packs step (bits 16 and up), size (bits 8 to 15) and first index
                    // (low byte). Example 0x00010403: step 1, size 4, first 3, so the group covers
                    // indexes 3 to 6.
                    if ( step > 0 && current >= first && current < first + size ) {
                        // With step 2, size 4, first 0 and current 2, keyCode 3 gives 4, which is
                        // at least 4, so 3 is subtracted, giving 1. The last member does not move
                        // by 3.
                        if ( current != first + size - 1 && keyCode == 3 ) {
                            int n = current + step;
                            if ( n >= first + size )
                                n -= size - 1;
                            return findGroupItem( vec, item, n << 16 | 1 );
                        }
                        // Moving back wraps by adding size - 1; the first member does not move by
                        // -3.
                        if ( current != first && keyCode == -3 ) {
                            int n = current - step;
                            if ( n < first )
                                n += size - 1;
                            return findGroupItem( vec, item, n << 16 | 1 );
                        }
                        // keyCode 4 returns the item right after the group's last member. A group
                        // at the end continues with a plain forward step when it also starts the
                        // list, and otherwise wraps to the first item.
                        if ( keyCode == 4 ) {
                            MenuItemButton itemp = null;
                            int j = found;
                            // itemp is the item just after the position being scanned.
                            while( j-- > 0 ) {
                                MenuItemButton candidate = vec[j];
                                // The first match from the end is the group's last member.
                                if ( candidate.menuState == group ) {
                                    if ( itemp != null )
                                        return itemp;
                                    // A group that starts the list falls back to a single forward
                                    // step.
                                    if ( vec[0].menuState == group ) {
                                        keyCode = 1;
                                        break;
                                    }
                                    keyCode = 0;
                                    index = found;
                                    break;
                                }
                                itemp = candidate;
                            }
                        }
                        else if ( keyCode == -4 ) {
                            // keyCode -4 goes to the item before the group's first member, widened
                            // to its own group's first member. A group at the start takes a plain
                            // back step when it also ends the list; otherwise the walk below
                            // handles it.
                            MenuItemButton previous = null;
                            for( int j = 0; j < found; j++ ) {
                                MenuItemButton candidate = vec[j];
                                // The first match from the front is the group's first member.
                                if ( candidate.menuState == group ) {
                                    if ( previous != null )
                                        return findGroupItem( vec, previous, 0 );
                                    // A group that also ends the list falls back to a plain step
                                    // back.
                                    if ( vec[found - 1].menuState == group )
                                        keyCode = -1;
                                    break;
                                }
                                previous = candidate;
                            }
                        }
                    }
                }
            }

            // Row moves split the sorted items into rows and keep the column, clamped to the
            // length of the target row.
            if ( keyCode == -3 || keyCode == 3 ) {
                // Split the items into rows; r is reused for the row lengths.
                int rows = 0;
                int h = 0;
                int height = 1;
                // A new row starts when an item's vertical center, (bottom + top) / 2, lies below
                // the bottom of the current row's first item. Row lengths overwrite r from the
                // front, behind the entries still to be read.
                for( int j = 1; j < found; j++ ) {
                    // h points to the sort keys of the current row's first item.
                    if ( r[j * 3] + r[j * 3 + 1] > r[h] * 2 )
                    {
                        r[rows++] = height;
                        h = j * 3;
                        height = 1;
                    }
                    else
                        height++;
                }

                // A single row gives no vertical move.
                if ( rows == 0 )
                    return null;

                // Stores the last row's length.
                r[rows++] = height;

                // Row and column of the current item.
                int row = 0;
                // index becomes the column within the row. Example: rows of 3 and 2 with index 4
                // give row 1, column 1.
                for( int j = 0; j < rows && index >= r[j]; index -= r[j], j++ )
                    row++;

                // Moving down wraps from the last row to the first.
                if ( keyCode == 3 ) {
                    if ( ++row >= rows )
                        row = 0;
                }
                else if ( --row < 0 ) {
                    row = rows - 1;
                    group = 1;
                }

                // Moving up from the first row wraps to the last and marks the wrap in group.
                int offset = 0;
                for( int j = 0; j < row; j++ )
                    offset += r[j];
                int rowSize = r[row];
                // Column clamped to the row. Example: from row 0, column 2, moving down into a row
                // of 2 lands on that row's column 1, which is vec[4].
                MenuItemButton target = vec[offset + ((rowSize <= index) ? rowSize - 1 : index)];

                // An upward move without wrap, from an ungrouped item, lands on the last member of
                // the target's group.
                if ( group == 0 && keyCode == -3 )
                    return findGroupItem( vec, target, 5 );
                return target;
            }
        }
        else if ( keyCode < 0 ) {
            // From a container anchor, backward moves other than -4 become "last item", walking
            // back from 0.
            if ( keyCode != -4 )
                keyCode = 5;
            index = 0;
        }
        else {
            // Forward moves from a container anchor become "first item".
            keyCode = 0;
            index = found;
        }
    }

    // Circular access
    int pass = 0;
    // Circular walk: forward for 1, 0 and 4, backward otherwise, wrapping at both ends.
    int j = index;
    MenuItemButton target;
    do {
        // One step per round.
        j += (keyCode != 1 && keyCode != 0 && keyCode != 4) ? -1 : 1;
        // pass counts returns to the start; it also ends the skipping below.
        if ( j == index && pass++ > 0 )
            return null;
        if ( j < 0 )
            j = found - 1;
        else if ( j >= found )
            j = 0;
        // The walk came back to where it started.
        if ( j == index ) // Only 1 item is active
            return null;

        target = vec[j];

        // -4 takes the first step's item, widened to its group's first member.
        if ( keyCode == -4 )
            return findGroupItem( vec, target, 0 );
    } while ( keyCode != 1 && keyCode != -1 && keyCode != 4 && pass <= 0 &&
        ((short)target.menuState == 32525 || (target.extraFlags & 0x1000000) != 0) );

    return target;
}

/**
 * Resolves a member of item's group from the packed menuState: indexof 0 gives the first member, 5
 * the last, and any other value carries the wanted index in its high 16 bits. Example: 0x00010403
 * gives first 3 and last 3 + 4 - 1 = 6. Falls back to item when it is not grouped or no member
 * matches.
 */
private static MenuItemButton findGroupItem( MenuItemButton vec[], MenuItemButton item,
    int indexof )
{
    // Both extraFlags bits must be set.
    if ( (item.extraFlags & 0x8000000) != 0 &&
        (item.extraFlags & 0x4000000) != 0 ) {

        // Membership means the same packed menuState.
        int membership = item.menuState;
        if ( membership != 0 ) {
            // Starts from the group's first index.
            int j = membership & 0xff;
            // indexof 0 keeps the first index.
            if ( indexof != 0 ) {
                if ( indexof == 5 )
                    j += ((char)membership >> 8) - 1;
                else
                    j = indexof >> 16;
            }
            // Searches every sorted item, not only neighbours.
            for( MenuItemButton candidate : vec ) {
                if ( candidate.itemIndex == j && candidate.menuState == membership )
                    return candidate;
            }
            return item;
        }
    }
    return item;
}

/**
 * Sets the current item of keyboard navigation outside a menu path.
 */
static void setCurrentItem( MenuItemButton item, int policy )
{
    // A negative policy acts as 0 and clears bit 2, so the focus owner can be recorded anew.
    if ( policy < 0 ) {
        policy = 0;
        MenuItemButton.pathFlags &= ~2;
    }

    // Setting the same item again does nothing.
    MenuItemButton old = currentItem;
    if ( old != item ) {

        // The old item loses style bits 0x40100. Policy 1 turns into 2 when an item was already
        // current, so changeFocus keeps the owner recorded first instead of recording the old
        // item.
        if ( old != null ) {
            // Removes both bits from the outgoing item.
            old.setStyleFlags( ~0x40100 );
            // Policy 1 counts as 2 only when an item was already current.
            if ( policy == 1 )
                policy = 2;
        }

        // Stored before changeFocus, which tests item == currentItem to send the focus to the root
        // pane.
        currentItem = item;

        // Bit 2 is held only during the focus change below.
        if ( (policy & 2) != 0 )
            MenuItemButton.pathFlags |= 2;
        // Bit 0x100 marks an item as current and stops changeFocus from sending code 46.
        if ( item != null ) {
            MenuItemButton.pathFlags |= 0x100;
            MenuItemButton.pathFlags &= ~0x200;
            // Policy bit 0x40000 carries over to the item together with style bit 0x100.
            item.setStyleFlags( policy & 0x40000 | 0x100 );

            // The item takes the focus, recording the previous owner unless bit 2 is set.
            changeFocus( item, 1, true );
        }
        else {
            // Clearing drops the mnemonic list and hands the focus back, using the old item as
            // reference.
            MenuItemButton.pathFlags &= ~0x100;
            mnemonicMatches = null;
            // enforce -1 skips the hidden-owner cleanup in changeFocus.
            changeFocus( old, -1, false );
        }

        // Clears bit 2 only if this call set it.
        if ( (policy & 2) != 0 )
            MenuItemButton.pathFlags &= ~2;

        // The focused item gets 64 while an item is current, and -65 otherwise.
        if ( (FocusManager.focusedComponent instanceof MenuItemButton) ) {
            ((MenuItemButton)FocusManager.focusedComponent).setStyleFlags( item == null ? -65 : 64 );
        }
    }
}

/**
 * A pending tick is rescheduled with the new delay; the latest manager replaces any earlier one.
 */
static void scheduleWindowFocus( FocusManager manager, int delay )
{
    if ( windowFocusTimer != null ) {
        windowFocusTimer.stop();
        windowFocusTimer.setInitialDelay( delay );
    }
    else {
        windowFocusTimer = new Timer( delay, instance );
        windowFocusTimer.setRepeats( false );
    }
    // Only the last manager counts when the timer fires.
    windowFocusSource = manager;
    windowFocusTimer.start();
}

// Moves the current item to the next focusable container.
static void moveFocus( FocusManager manager, Component from, int direction )
{
    // Moves the current item to the next focusable container.
    if ( manager == null ) {
        manager = FocusManager.findManager( from );
        if ( manager == null )
            return;
    }

    // Message 5 supplies the traversal helper; with none, nothing happens.
    ArrayMerger cfga = (ArrayMerger)manager.handleMessage( 5, null );

    // start remembers the first container found, so a full circle ends the loop.
    Container start = null;
    // Each round moves one container further.
    while ( cfga != null ) {
        // An item with extraFlags 0x800000 asks with 0 for direction 1 and with -2 for any other
        // direction.
        Container context = cfga.findNextContainer( from,
            from instanceof MenuItemButton && (((MenuItemButton)from).extraFlags & 0x800000) != 0 ?
            ((direction == 1) ? 0 : -2) : direction );
        // Stop when nothing is left or the traversal came around.
        if ( context == null || start == context )
            return;

        // A returned item becomes current directly; direction 0 uses policy 0, any other direction
        // uses policy 2.
        if ( context instanceof MenuItemButton ) {
            setCurrentItem( (MenuItemButton)context, (direction == 0) ? 0 : 2 );
            return;
        }

        // Set once, on the first container.
        if ( start == null )
            start = context;
        // keyCode 0 picks the first item in reading order.
        MenuItemButton m = findNextItem( context, null, 0, 0 );

        if ( m != null ) {
            setCurrentItem( m, (direction == 0) ? 0 : 2 );
            return;
        }

        // Without a starting component, only the first container is tried.
        if ( from == null )
            return;
        // An empty container becomes the new starting point.
        from = context;
    }
}

// Handles Alt, F10 and mnemonic keys outside a menu path.
static boolean handleMnemonic( FocusManager manager, int keyCode, boolean altDown )
{
    // Handles Alt, F10 and mnemonic keys outside a menu path. Other keys are mnemonics: they need
    // an active window and no other popup root open.
    if ( keyCode != KeyEvent.VK_ALT && keyCode != KeyEvent.VK_F10 )
    {
        // The cast assumes the active window is a Window.
        Window window = (Window)FocusManager.activeWindow;
        // A ComponentGroupPanel or Menu root on the path blocks mnemonics here.
        if ( window != null && !instance.isOtherPopupActive( null ) )
        {
            // The same key again skips the search and steps through the stored matches.
            if ( mnemonicMatches == null || lastMnemonic != keyCode )
            {
                // In a BaseDialog the vector is null, so the first match is activated at once;
                // other windows collect their matches instead.
                Vector vector = (window instanceof BaseDialog) ? null : new Vector( 1 );

                // In collection mode this search never returns true.
                if ( findMnemonicMatch( window, keyCode, vector ) )
                    return true;
                // Frames also search their owned windows.
                if ( window instanceof Frame )
                {
                    Window cwindows[] = window.getOwnedWindows();
                    for( Window owned : cwindows )
                        if ( findMnemonicMatch( owned, keyCode, vector ) )
                            return true;
                }

                // Nothing collected means the key was not handled.
                int count = (vector != null) ? vector.size() : 0;
                if ( count == 0 )
                    return false;

                // A non-zero answer to policy 71 blocks the cycle.
                if ( manager != null && manager.queryPolicy( 71 ) != 0 )
                    return false;

                // Bit 2 keeps the focus owner recorded before the cycle while it moves between
                // matches.
                if ( count > 1 && currentItem != null )
                    MenuItemButton.pathFlags |= 2;

                // Ends any earlier cycle, with its current item, before the new list is stored.
                cycleMnemonic( -2 );
                mnemonicMatches = vector;
            }

            // Remembered for the same-key test above.
            lastMnemonic = keyCode;
            // A single match is activated at once; several matches move to the one after the
            // current item.
            if ( mnemonicMatches.size() == 1 )
                cycleMnemonic( 1 );
            else
            {
                // -1 when no item is current, so the first step lands on the first match.
                mnemonicIndex = (currentItem != null) ? mnemonicMatches.indexOf( currentItem ) : -1;
                cycleMnemonic( 0 );
                // This clears bit 2 of pathFlags and keeps all other bits.
                MenuItemButton.pathFlags &= ~2;
            }

            return true;
        }
        return false;
    }

    // Alt or F10 ends a running cycle, or else closes an open path.
    if ( currentItem != null )
    {
        cycleMnemonic( -2 );
        return true;
    }
    // Reached only when no item is current.
    if ( pathDepth > 0 )
    {
        clearSelection();
        return true;
    }

    // Otherwise F10, or Alt when altDown is false, makes the first item of the first container
    // current, unless policy 71 forbids it.
    if ( manager != null && (keyCode != KeyEvent.VK_ALT || !altDown) &&
        manager.queryPolicy( 71 ) == 0 )
    {
        moveFocus( manager, (Component)null, 0 );
        return true;
    }

    return false;
}

// extras: 1 activates, 0 moves to the next match, -1 and -2 cancel.
static void cycleMnemonic( int extras )
{
    // currentItem is read before any of the steps below change it.
    MenuItemButton targ = currentItem;
    Vector mnMatches = mnemonicMatches;
    if ( mnMatches != null ) {

        int size = mnMatches.size();
        int position = mnemonicIndex;

        // Activation: the current item, or else the match at mnemonicIndex (the first one when the
        // index is -1), is refreshed after the cycle ends.
        if ( extras == 1 )
        {
            // The current item has priority over the match list.
            if ( targ == null && position < size )
                targ = (MenuItemButton)mnMatches.get( (position >= 0) ? position : 0 );
            // Ending first clears the current item and hands the focus back before the refresh.
            cycleMnemonic( -2 );
            targ.refresh();
            return;
        }

        // Stepping wraps at the end: size 3 at position 2 gives 3, which becomes 0. Negative
        // extras aim at -1.
        int next = (extras < 0) ? -1 : position + 1;
        if ( next >= size )
            next = 0;

        // Nothing changes when the step lands on the same position.
        if ( next != position ) {
            if ( (FocusManager.focusedComponent instanceof MenuItemButton) )
                ((MenuItemButton)FocusManager.focusedComponent).setStyleFlags( 64 );

            mnemonicIndex = next;
            // -2 also clears the current item; -1 leaves it; 0 makes the new match current with
            // policy 1.
            if ( extras == -2 )
                setCurrentItem( null, 0 );
            else if ( extras != -1 )
                setCurrentItem( (next >= 0 && next < size) ? (MenuItemButton)mnMatches.get( next ) : null, 1 );
        }
    }
    else if ( extras == 1 && targ != null )
    {
        setCurrentItem( null, 0 );
        if ( targ.isEnabled() )
            targ.refresh();
    }

    // Any negative value resets the index and discards the list; -2 also clears a current item
    // that was not reached above.
    if ( extras < 0 )
    {
        mnemonicIndex = -1;
        if ( mnMatches != null )
        {
            mnMatches.clear();
            mnemonicMatches = null;
        }

        if ( extras == -2 && currentItem != null )
            setCurrentItem( null, 0 );
    }
}

// Activates the item with the mnemonic, or collects the candidates
// into savedMatches when it is given.
private static boolean
findMnemonicMatch( Component comp, int mnemonicKey, Vector savedMatches )
{
    // Activation mode, with a null list, refreshes the first showing, enabled item with the key.
    // In collection mode, matches are gathered only among direct children of a DockPanel, and
    // other containers are searched depth-first.
    if ( savedMatches == null && comp instanceof MenuItemButton )
    {
        if ( comp.isShowing() && comp.isEnabled() &&
            ((MenuItemButton)comp).getMnemonic() == mnemonicKey ) {
            cycleMnemonic( -2 );
            ((MenuItemButton)comp).refresh();
            return true;
        }
    }
    else
    if ( comp instanceof Container )
    {
        Container container = (Container)comp;
        int j = container.getComponentCount();
        if ( j > 0 ) {
            // A DockPanel's children are checked directly; the search does not go into them.
            if ( container instanceof DockPanel )
            {
                for ( int zi = 0; zi < j; zi++ )
                {
                    Component child = container.getComponent( zi );
                    if ( child instanceof MenuItemButton && child.isShowing() && child.isEnabled()
                            && ((MenuItemButton)child).getMnemonic() == mnemonicKey )
                    {
                        // Activation mode stops at the first match.
                        if ( savedMatches == null ) {
                            cycleMnemonic( -2 );
                            ((MenuItemButton)child).refresh();
                            return true;
                        }
                        // Matches from a ComponentGroupPanel go ahead of earlier entries and keep
                        // their own order. Example: [x, y] with g1 then g2 gives [g1, x, y], then
                        // [g1, g2, x, y].
                        if ( container instanceof ComponentGroupPanel ) {
                            // Insert after the leading entries of this group.
                            int lastPtr = 0, mLen = savedMatches.size();
                            // The loop body is empty; lastPtr stops after this container's leading
                            // entries.
                            for( ; lastPtr < mLen &&
                                ((Component)savedMatches.get( lastPtr )).getParent() == container; lastPtr++ ) {
                            }
                            // With nothing after them, the match is appended below.
                            if ( lastPtr < mLen ) {
                                savedMatches.insertElementAt( child, lastPtr );
                                continue;
                            }
                        }
                        savedMatches.add( child );
                    }
                }
                return false;
            }
            // Depth-first in child order; the first activation ends the search.
            for ( int zi = 0; zi < j; zi++ )
                if ( findMnemonicMatch( container.getComponent( zi ), mnemonicKey, savedMatches ) ) return true;
            return false;
        }
    }

    return false;
}

/**
 * Key handling for the current item, which must be non-null. Modifiers follow InputEvent masks: 1
 * is Shift, 2 is Ctrl, 8 is Alt.
 */
static void handleNavigationKey( FocusManager manager, int keyId, int modifiers )
{
    MenuItemButton item = currentItem;
    // Style bit 0x200 makes Up and Down step within the item's line, so Left and Right instead
    // fall through to the code after the switch.
    boolean keyUpDown = (item.styleFlags & 0x200) != 0;

    switch ( keyId ) {
    case KeyEvent.VK_BACK_SPACE:
        item.navigate( -4 );
        return;

    // Plain Tab steps forward and Shift+Tab back within the item's line; with Ctrl, the focus
    // moves to the next or previous container.
    case KeyEvent.VK_TAB:
        if ( modifiers == 0 )
            item.navigate( 4 );
        else if ( modifiers == 1 )
            item.navigate( -4 );
        else if ( modifiers == 2 )
            moveFocus( manager, item, 1 );
        else if ( modifiers == 3 )
            moveFocus( manager, item, -1 );
        return;

    // Enter activates the current item.
    case KeyEvent.VK_ENTER:
        cycleMnemonic( 1 );
        return;

    case KeyEvent.VK_ALT:
    case KeyEvent.VK_ESCAPE:
        cycleMnemonic( -2 );
        return;

    case KeyEvent.VK_END:
        item.navigate( 5 );
        return;

    case KeyEvent.VK_HOME:
        item.navigate( 0 );
        return;

    case KeyEvent.VK_LEFT:
        if ( keyUpDown )
            break;
        item.navigate( -2 );
        return;

    case KeyEvent.VK_UP:
        if ( keyUpDown ) {
            item.navigate( -1 );
            return;
        }
        break;

    case KeyEvent.VK_RIGHT:
        if ( keyUpDown )
            break;
        item.navigate( 2 );
        return;

    case KeyEvent.VK_DOWN:
        if ( keyUpDown ) {
            item.navigate( 1 );
            return;
        }
        break;

    // Plain F10 ends the cycle; Shift+F10 sends the manager (message 7) a synthesized release at
    // (0, 0) with click count 1.
    case KeyEvent.VK_F10:
        if ( modifiers == 0 )
            cycleMnemonic( -2 );
        else if ( modifiers == 1 && manager != null )
            manager.handleMessage( 7, new MouseEvent( item, MouseEvent.MOUSE_RELEASED, 0L, 0, 0, 0, 1, false ) );
        return;

    // Keys with no modifiers other than Shift or Alt (~9 masks out both) are tried as mnemonics.
    default:
        // Try the key as a mnemonic.
        if ( (modifiers & ~9) == 0 && keyId != KeyEvent.VK_F10 && keyId > 0 )
            handleMnemonic( manager, keyId, false );
        return;
    }

    // Arrow keys across the item's direction open a menu or move between rows.
    if ( item instanceof Menu && item.isEnabled() )
    {
        // Crossing keys open an enabled Menu, with bit 2 of pathFlags held for the call; on other
        // items Up and Down move between rows, and crossing Left or Right does nothing.
        MenuItemButton.pathFlags |= 2;
        item.moveSelection( 2 );
        MenuItemButton.pathFlags &= ~2;
    }
    else
    if ( keyId == KeyEvent.VK_UP )
        item.navigate( -3 );
    else
    if ( keyId == KeyEvent.VK_DOWN )
        item.navigate( 3 );
}

}
