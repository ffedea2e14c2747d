/*
 * Tracks window activation, saved focus owners and pointer hover for up to five registered frames,
 * and filters AWT input for the whole application. The first manager to call register becomes the
 * shared instance. It receives every focus, key, mouse, window, input method and wheel event
 * through eventDispatched, plus unconsumed key events aimed at its main frame through
 * postProcessKeyEvent. Frame state lives in static parallel arrays addressed through indexOfFrame,
 * and hover pairs, click identities and key history are static too, so all managers share one
 * record of input. Work that must wait until the current focus change settles is queued with
 * SwingUtilities.invokeLater and done by run, chosen through pending flags. Subclasses plug in
 * through handleMessage, queryPolicy, handleKeyAction and onMouse, whose versions here return
 * neutral results.
 */
package emo.ebeans;

import java.awt.AWTEvent;
import java.awt.Component;
import java.awt.Container;
import java.awt.Cursor;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.KeyEventPostProcessor;
import java.awt.KeyboardFocusManager;
import java.awt.MouseInfo;
import java.awt.Point;
import java.awt.Robot;
import java.awt.Toolkit;
import java.awt.Window;
import java.awt.event.AWTEventListener;
import java.awt.event.ComponentEvent;
import java.awt.event.FocusEvent;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.event.WindowEvent;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashSet;

import javax.swing.DesktopManager;
import javax.swing.JComponent;
import javax.swing.JDesktopPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.JWindow;
import javax.swing.SwingUtilities;

/**
 * <tt>FocusManager</tt> is used to manage window focus and activation.
 */
public class FocusManager implements AWTEventListener, KeyEventPostProcessor, Runnable {

  protected JDesktopPane desktop;
  /**
   * Negative while a frame is moved by keyboard, positive while it is resized, zero when no drag
   * runs; endDrag sets it back to zero.
   */
  protected int dragMode;
  /**
   * During a keyboard resize the first horizontal and first vertical arrow keys decide which edge
   * moves; zero until such a key arrives.
   */
  protected int firstHorizontalKey;
  protected int firstVerticalKey;
  /**
   * Pending bounds of the dragged frame, changed by handleFrameKey and passed to the desktop
   * manager after each arrow key.
   */
  protected int frameX;
  protected int frameY;
  protected int frameWidth;
  protected int frameHeight;
  protected JComponent dragFrame;
  /**
   * While non-null, endDrag clears it together with the menu selection.
   */
  protected Object pendingObject;
  protected Frame mainFrame;
  private boolean pendingFocusReturn;
  private boolean pendingFocusRestore;
  /**
   * Cursor applied when the wait cursor is cleared; dispatchToManager sets it with id -2 and reads
   * it with id -3.
   */
  protected Object defaultCursor;

  public static int flags;
  public static Component activeWindow;
  public static boolean waitCursor;
  /**
   * Bit 2 is the locked state read by isLocked, and bit 1 makes every key event be consumed; other
   * bits mark the pointer inside a component (0x10), a press in progress (0x20) and deferred work
   * for run (0x200, 0x800).
   */
  public static int stateFlags;
  public static long lastFocusTime;
  public static Component focusedComponent;
  /**
   * Summed x and y positions of focusedComponent and its ancestors up to and including its window,
   * so lastMouseX + pressOffsetX is the pointer position in the window's parent coordinates.
   */
  static int pressOffsetX;
  static int pressOffsetY;
  static int lastMouseX;
  static int lastMouseY;
  protected static Component activeComponent;

  private static long waitCursorTime;
  /**
   * Press and release matching: 1 after a press, 2 after a release that matched it, 0 after a
   * press or release was rejected; clickIdA, clickIdB and clickIdC hold identity hash codes of
   * press sources.
   */
  private static byte clickState;
  private static int clickIdA;
  private static int clickIdB;
  private static int clickIdC;
  /**
   * Counts key presses since the last release, so a value above one marks an auto-repeated key.
   */
  private static int keyGeneration;
  private static int lastEventKey;
  private static char lastKeyChar;
  /**
   * Low bytes of the key chars currently held, up to four of them, with the newest in the lowest
   * byte.
   */
  private static int keyHistory;
  /**
   * Position within the Alt key sequence checked on each key release.
   */
  private static byte macroState;
  private static int lastKeyCode;
  private static Robot robot;

  boolean keyConsumed;
  long escapeTime; // escape chars typed within 200ms after this time are dropped

  /**
   * Slots 0 to 4 hold registered frames and slot i + 5 holds the focus owner saved for frame i;
   * frameManagers[i] is that frame's manager.
   */
  static Component[] frameComponents = new Component[10];
  static FocusManager[] frameManagers = new FocusManager[5];
  /**
   * Weak references to at most three focusable components on the focus path of the last recorded
   * dialog, nearest to the focus owner first.
   */
  static Object[] savedFocusPath;
  /**
   * Component noted by recordFocusPath for a frame; setFrameFocus compares the next saved owner
   * with it.
   */
  private static Object lastFocusOwner;
  /**
   * One-shot focus target, taken and cleared by restoreFocus before any saved owner.
   */
  static Component pendingFocus;
  /**
   * First registered manager; it owns the global listeners and serves components that have no
   * frame.
   */
  public static FocusManager instance;

  static int pendingCount;
  /**
   * Four pairs of top window (even slot) and hovered component (odd slot), kept by updateTargets;
   * slot 0 starts out as the first registered frame.
   */
  private static Component[] eventTargets = new Component[8];
  /**
   * Only the manager stored here acts on a queued focus return, so an earlier queued request is
   * dropped once a newer one replaces it.
   */
  private static FocusManager pendingManager;

  /**
   * Gets message 11 when focus leaves for a window outside this application.
   */
  private Component parentOwner;
  protected static HashSet<EDialog> managedDialogs = new HashSet<EDialog>(0, 1);

  static Class unusedClass;

  protected FocusManager(JDesktopPane desktop) {
    this.desktop = desktop;
  }

  public void setDesktop(JDesktopPane desktop) {
    this.desktop = desktop;
  }

  /**
   * Returns the active window only when it is a showing modal dialog and the requester is neither
   * that dialog nor another modal dialog; the dialog is raised only for a non-null requester, so
   * passing null just asks whether one is blocking.
   */
  public static Object bringModalToFront(Object requester) {
    Window w = (Window) activeWindow;
    if (w instanceof Dialog && ((Dialog) w).isModal()) {
      if (requester != w && w.isShowing()) {
        if (!(requester instanceof Dialog) || !((Dialog) requester).isModal()) {
          if (requester != null) {
            w.toFront();
          }
          return w;
        }
      }
    }
    return null;
  }

  /**
   * Bit 2 of stateFlags is the locked state; elsewhere in this class it also blocks frame
   * activation and frame actions, keeps the wait cursor from being consumed as busy input, and
   * makes canFocus skip its policy check.
   */
  public static boolean isLocked() {
    if ((stateFlags & 2) != 0) {
      return true;
    }
    return false;
  }

  /**
   * Accesses key-suppressed mode.
   * @param e test for event processing
   * @return true if key event is suppressed.
   */
  public static boolean isKeySuppressed(KeyEvent e) {
    // A key press from a showing component, or any call once the 200 ms have run out, clears
    // suppressUntil and so ends suppression early; inside the window every other event, and a null
    // event, is reported as suppressed.
    if (suppressUntil > 0L) {
      if (System.currentTimeMillis() < suppressUntil) {
        if (e == null || e.getID() != KeyEvent.KEY_PRESSED || !((Component) e.getSource()).isShowing()) {
          return true;
        }
      }
      suppressUntil = 0L;
    }
    return false;
  }

  public static void suppressKeys() {
    // Opens the 200 ms window checked by isKeySuppressed.
    suppressUntil = System.currentTimeMillis() + 200L;
  }

  public static void clearActive(int mask) {
    // Only mask zero clears the press state; any other mask leaves it unchanged.
    if (mask == 0 && activeComponent != null) {
      activeComponent = null;
      stateFlags &= ~0x20;

      // In theme mode 1 the menu focus timer restarts once the press has ended.
      if (Theme.mode == 1) {
        MenuSelectionController.instance.restartFocusTimer();
      }
    }
  }

  public int queryPolicy(int id) {
    // Zero for every id; callers here read zero as no restriction.
    return 0;
  }

  public static int queryPolicy(Component c, int id) {
    FocusManager fm;
    // A null component asks the shared instance; otherwise the manager of the component's frame
    // answers, and zero is returned when there is none, for example inside a dialog.
    if (c == null) {
      fm = instance;
    } else {
      fm = findManager(c);
    }
    return fm == null ? 0 : fm.queryPolicy(id);
  }

  /**
   * A facility method to check focus policy.
   * @param c target component
   * @return false if the policy of the active manager does not allow the target
   */
  static boolean canFocus(Component c) {
    // The check is skipped while locked or before any manager exists. Policy 68 value 0 allows any
    // target, 1 allows only targets inside the component returned by message 1, and any other
    // value refuses; for example with policy 1 a component outside that container gives false.
    if ((stateFlags & 2) == 0 && instance != null) {
      int policy = instance.queryPolicy(68);
      if (policy != 0) {
        if (policy != 1 || !MenuSelectionController.isAncestorOrSelf(instance.handleMessage(1, null), c)) {
          return false;
        }
      }
    }

    return true;
  }

  /**
   * Sets wait cursor for all components. Don't affect modal dialog.
   * @param flag true if wait cursor is used
   */
  public static void setWaitCursor(boolean flag) {
    FocusManager fm = FocusManager.instance;
    // Repeated calls with the same flag, and calls before any manager registers, do nothing.
    if (fm == null || waitCursor == flag) {
      return;
    }

    if (flag && (activeWindow instanceof Dialog) && ((Dialog) activeWindow).isModal() && ((Dialog) activeWindow).isShowing()) {
      return; // should not set wait cursor for frame in modal state
    }

    waitCursor = flag;
    Cursor cursor;
    if (flag) {
      // A value of 1 marks the busy state; a window gaining focus while busy increments it, so a
      // value above 1 at clearing time means windows changed meanwhile and all recorded hover
      // targets are refreshed.
      waitCursorTime = 1L;
      cursor = Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR);
    } else {
      if (waitCursorTime > 1L) {
        updateTargets(null, null, -1);
      }
      // The clearing time starts the 200 ms grace period read by isBusyEvent.
      waitCursorTime = System.currentTimeMillis();
      cursor = (Cursor) fm.defaultCursor;
    }

    // Message 54 lets the manager apply the cursor to its own components before the frame and its
    // owned windows are updated.
    fm.handleMessage(54, cursor);
    Frame mainFrame = fm.mainFrame;
    if (mainFrame != null) {
      mainFrame.setCursor(cursor);

      // update for Window's subclass
      Window[] wins = mainFrame.getOwnedWindows();
      int length = wins.length;
      while (length-- > 0) {
        Window w = wins[length];
        // Modal dialogs keep their own cursor; hidden windows are skipped, except that JWindows
        // are reset even when hidden so they do not show the wait cursor the next time they
        // appear.
        if (w != null && (!(w instanceof Dialog) || !((Dialog) w).isModal()) && (w.isShowing() || (!flag && w instanceof JWindow))) {
          w.setCursor(cursor);
        }
      }
    }
  }

  /**
   * Checks if this event should susppend processing in wait cursor state.
   * @param e the event
   * @return ture if this event should be ignored
   */
  public static boolean isBusyEvent(InputEvent e) {
    // Zero means neither busy nor in a grace period. For 200 ms after clearing, events still count
    // as busy, except in theme mode 0 where an event stamped after the clearing time passes; a
    // negative elapsed time ends the period. Example: cleared at 1000, an event at time 1100
    // stamped 1050 passes in mode 0 but is busy in other modes.
    if (waitCursorTime > 0L) {
      if (waitCursor) {
        return true;
      } else {
        long time = System.currentTimeMillis() - waitCursorTime;
        if (time < 200 && time >= 0) {
          if (Theme.mode == 0 && e != null && e.getWhen() > waitCursorTime) {
            return false;
          }
          return true;
        }
      }
      // Once the grace period is over the marker returns to zero, so later calls return false at
      // once.
      waitCursorTime = 0L;
    }
    return false;
  }

  /**
   * Queries if mouse event should be blocked for component, temporary window or modal dialog
   * @param c source component
   * @param e mouse event, null if not checked
   * @param mask 0 if a desktop pane above the component also ends the search
   * @return true if the event should be blocked
   */
  public static boolean shouldBlockMouse(Component c, MouseEvent e, int mask) {
    // A consumed event, or with no event the wait cursor, blocks at once; with no component,
    // policy 4 value 2 of the shared manager also blocks.
    if (e != null ? !e.isConsumed() : !waitCursor) {
      if (c != null || instance == null || instance.queryPolicy(4) != 2) {
        Component parent = c;
        // Walks up to the first frame: a registered frame with a manager decides through that
        // manager's policy 4 value 2, while an unregistered frame, a modal dialog, or with mask 0
        // a desktop pane above c ends the walk without blocking.
        while (parent != null) {
          if (parent instanceof Frame) { // modal in Frame state
            int index = indexOfFrame(parent);
            if (index >= 0) {
              FocusManager frameManager = frameManagers[index];
              if (frameManager != null) {
                return frameManager.queryPolicy(4) == 2;
              }
            }
            return false;
          } else if (mask == 0 && parent != c && parent instanceof JDesktopPane || (parent instanceof Dialog && ((Dialog) parent).isModal())) { // modal in desktop
            return false;
          }
          parent = parent.getParent();
        }
        return false;
      }
    }

    return true;
  }

  /**
   * Finds the manager of the frame containing the component; null inside a dialog.
   */
  public static FocusManager findManager(Component c) {
    // A JWindow or any other window that is neither frame nor dialog passes the search on to its
    // parent, and so does an unregistered frame.
    while (c != null) {
      if (c instanceof Window) {
        if (c instanceof Frame) {
          int index = indexOfFrame(c);
          if (index >= 0) {
            return frameManagers[index];
          }
        }
        if (c instanceof Dialog) {
          break;
        }
      }
      c = c.getParent();
    }
    return null;
  }

  /**
   * If frame does not have modal dialog, this request will take place immediately.
   */
  public final boolean requestFrameAction(int id) {
    // Refused when policy 55 is non-zero or while locked; during a keyboard drag the request is
    // accepted but onFrameAction is not run.
    if (queryPolicy(55) != 0 || (stateFlags & 2) != 0) {
      return false;
    }
    if (dragMode == 0) {
      onFrameAction(id);
    }

    return true;
  }

  /**
   * Does nothing here.
   */
  protected void onFrameAction(int id) {
  }

  public void endDrag(int id) {
    if (pendingObject != null) {
      pendingObject = null;
      MenuSelectionController.clearSelection();
    }

    // Escape passes the frame's own current bounds back to the desktop manager instead of frameX,
    // frameY, frameWidth and frameHeight before ending; enter ends with the bounds pushed last.
    // Message 42 reports the end.
    if (dragMode != 0) {
      JComponent frame = dragFrame;
      DesktopManager dm = desktop.getDesktopManager();
      if (id == KeyEvent.VK_ESCAPE) {
        if (dragMode < 0) {
          dm.dragFrame(frame, frame.getX(), frame.getY());
        } else {
          dm.resizeFrame(frame, frame.getX(), frame.getY(), frame.getWidth(), frame.getHeight());
        }
      }
      if (dragMode < 0) {
        dm.endDraggingFrame(frame);
      } else {
        dm.endResizingFrame(frame);
      }

      handleMessage(42, frame);
      dragFrame = null;
      dragMode = 0;
    }
  }

  /**
   * Moves or resizes the dragged frame with the arrow keys; escape or enter ends the drag.
   */
  protected boolean handleFrameKey(KeyEvent e, int keyCode) {
    // Returns true in every case, even when no drag is running.
    if (dragMode != 0) {
      DesktopManager dm = desktop.getDesktopManager();

      int modifiers = e.getModifiers();
      // Plain arrows step 10 pixels, with any modifier held the step is 1 pixel.
      int n = modifiers == 0 ? 10 : 1;

      if (keyCode == KeyEvent.VK_ESCAPE || keyCode == KeyEvent.VK_ENTER) {
        endDrag(keyCode);
      } else if (dragMode < 0) { // drag
        if (keyCode == KeyEvent.VK_UP) {
          frameY -= n;
        } else if (keyCode == KeyEvent.VK_DOWN) {
          frameY += n;
        } else if (keyCode == KeyEvent.VK_LEFT) {
          frameX -= n;
        } else {
          frameX += n;
        }
        dm.dragFrame(dragFrame, frameX, frameY);
      } else {
        Dimension size = Toolkit.getDefaultToolkit().getScreenSize();
        // The first vertical arrow of a resize fixes the moving edge: after a first down arrow the
        // bottom edge moves, after a first up arrow the top edge moves and frameY shifts. The
        // other arrow negates the step. Example: first key up, plain press: height grows by 10 and
        // frameY falls by 10; a following down arrow shrinks height by 10 and raises frameY by 10.
        if (keyCode == KeyEvent.VK_DOWN || keyCode == KeyEvent.VK_UP) {
          int key = firstVerticalKey;
          if (key == 0) {
            key = keyCode;
            firstVerticalKey = key;
          }
          if (key != keyCode) {
            n = -n;
          }

          int height = frameHeight + n;
          // Heights stay above 60 and below the screen height; a step outside that leaves the
          // bounds unchanged.
          if (height > 60 && height < size.height) {
            if (key != KeyEvent.VK_DOWN) {
              frameY -= n;
            }
            frameHeight = height;
          }
        } else {
          // Horizontal keys work the same way with right as the fixed-edge key; widths stay above
          // 150 and at most the screen width.
          int key = firstHorizontalKey;
          if (key == 0) {
            key = keyCode;
            firstHorizontalKey = key;
          }
          if (key != keyCode) {
            n = -n;
          }

          int width = frameWidth + n;
          if (width > 150 && width <= size.width) {
            if (key != KeyEvent.VK_RIGHT) {
              frameX -= n;
            }
            frameWidth = width;
          }
        }
        dm.resizeFrame(dragFrame, frameX, frameY, frameWidth, frameHeight);
      }
    }

    return true;
  }

  protected static Component findFocusOwner(Component c) {
    // Climbs to the enclosing window; a component outside any window gives null.
    while (c != null && (!(c instanceof Window))) {
      c = c.getParent();
    }

    if (c == null) {
      return null;
    }

    if (c instanceof Dialog) { // for dialog, get the latest focused component
      // The first saved entry that still exists and is showing wins, so when the saved focus owner
      // is gone its nearest focusable ancestor in the path is used.
      int length = savedFocusPath == null ? 0 : savedFocusPath.length;
      for (int i = 0; i < length; i++) {
        Component c1 = (Component) GraphicsUtil.dereference((WeakReference) savedFocusPath[i]);
        if (c1 != null && c1.isShowing()) {
          return c1;
        }
      }
      return null;
    }

    // find the correct status in managed frames
    for (int i = 0; i < 5; i++) {
      if (c == frameComponents[i]) {
        // Slot i + 5 holds the owner saved by setFrameFocus; without one the frame's own focus
        // owner is used.
        Component owner = frameComponents[i + 5];
        return owner == null ? ((Window) c).getFocusOwner() : owner;
      }
    }

    // Unregistered frames and windows that are neither frame nor dialog use their own focus owner.
    return ((Window) c).getFocusOwner();
  }

  static void restoreFocus(Frame frame, Object pendingObjects) {
    Component focusOwner;
    // Order of choice: pendingFocus (taken once and cleared), then the saved owner, then the
    // traversal policy default, then the frame itself; pendingObjects is never chosen.
    if ((focusOwner = pendingFocus) != null) {
      pendingFocus = null;
    } else {
      focusOwner = findFocusOwner(frame);
      if (focusOwner == null || focusOwner == frame || focusOwner == pendingObjects) {
        focusOwner = frame.getFocusTraversalPolicy().getDefaultComponent(frame);
        if (focusOwner == null || focusOwner == pendingObjects) {
          focusOwner = frame;
        }
      }
    }

    if (focusOwner != frame) {
      setFrameFocus(frame, focusOwner);
      focusOwner.requestFocusInWindow();
    } else { // avoid restore pending objects for current window
      // The saved owner slot is cleared, and message 43 or requestFocusInWindow lets the frame
      // itself take focus; a frame with no slot gets neither.
      int index = indexOfFrame(frame);
      if (index >= 0) {
        frameComponents[index + 5] = null;
        if (frameManagers[index] != null) {
          frameManagers[index].handleMessage(43, null);
        } else {
          frame.requestFocusInWindow();
        }
      }
    }

    // A non-null reply to message 34 queues run with pendingFocusRestore, which later sends
    // message 33 unless the menu controller handles a null key event.
    if (instance != null && instance.handleMessage(34, frame) != null) {
      instance.pendingFocusRestore = true;
      SwingUtilities.invokeLater(instance);
    }
  }

  /**
   * Records a window's focus path to internal focus path container, and
   * saves a reference to saved component if not null.
   * @param c source component
   * @return the parent window of the component, for a dialog its focus owner
   */
  static Component recordFocusPath(Component c) {
    // Both the one-shot target and the dialog path are reset on every call, so only the latest
    // window's record survives.
    pendingFocus = null;
    savedFocusPath = null;
    for (Component window = c; window != null; window = window.getParent()) {
      if (window instanceof Window) {
        if (window instanceof Frame) {
          // For a frame, c becomes lastFocusOwner, which setFrameFocus compares with the next
          // owner it saves.
          lastFocusOwner = c;
        } else if (window instanceof Dialog) { // save focus owner for dialog
          window = ((Dialog) window).getFocusOwner();
          if (window != null) {
            savedFocusPath = new Object[3];
            int length = 0;
            // The walk starts at the dialog's focus owner and keeps at most three focusable
            // components, skipping non-focusable containers; for example a field inside a
            // non-focusable panel inside a focusable pane gives field and pane.
            for (Component p = window; p != null && length < 3; p = p.getParent()) {
              if (p.isFocusable()) {
                savedFocusPath[length++] = GraphicsUtil.weakRef(p);
              }
            }
          }
        }
        // A frame or other window is returned itself, while for a dialog the return is its focus
        // owner, which may be null.
        return window;
      }
    }
    return null;
  }

  /**
   * Saves the focus owner of the managed frame containing the source.
   */
  public static void setFrameFocus(Component source, Component focusOwner) {
    // The walk stops at the first window, so owners inside dialogs and other non-frame windows are
    // never saved.
    while (source != null) {
      if (source instanceof Window) {
        if (!(source instanceof Frame)) {
          return;
        }
        // In theme mode 1 an unselected Menu is not saved as focus owner.
        if (Theme.mode == 1 && focusOwner instanceof Menu && !((Menu) focusOwner).isSelected()) {
          return;
        }
        int index = indexOfFrame(source);
        // indexOfFrame gives -6 when all five slots are taken, so nothing is stored; -5 to -1
        // encode the first free slot, which adding 5 turns into 0 to 4.
        if (index > -6) { // register if not yet
          if (index < 0) {
            index += 5;
            frameComponents[index] = source;
          }

          // A null owner cancels pendingFocus; an owner equal to the one recordFocusPath noted
          // makes the previously saved owner the pendingFocus, so restoreFocus returns there once.
          if (focusOwner == null) {
            pendingFocus = null;
          } else if (focusOwner == lastFocusOwner) {
            lastFocusOwner = null;
            pendingFocus = frameComponents[index + 5];
          }

          // The frame is never saved as its own owner, while a null owner clears the saved slot.
          if (source != focusOwner) {
            frameComponents[index + 5] = focusOwner;
          }
        }
        break;
      }
      source = source.getParent();
    }
  }

  public static void removeFrame(Component frame) {
    int index = indexOfFrame(frame);
    if (index >= 0) {
      // The shared instance's main frame stays registered.
      if (instance != null && instance.mainFrame == frame) {
        return;
      }
      Component[] comps = frameComponents;
      frameComponents[index + 5] = null;
      comps[index] = null;
      frameManagers[index] = null;
    }
  }

  protected static void reset() {
    // Removes the listeners installed by register, so the next register call sets up a new shared
    // instance.
    if (instance != null) {
      Toolkit.getDefaultToolkit().removeAWTEventListener(instance);
      KeyboardFocusManager.getCurrentKeyboardFocusManager().removeKeyEventPostProcessor(instance);
      instance = null;
    }

    MenuItemButton.poolSize = 0;
    MenuItemButton.itemPool = null;

    // Empties every frame slot, its saved owner and its manager.
    for (int i = 0; i < 5; i++) {
      if (frameComponents[i] != null) {
        Component[] comps = frameComponents;
        frameComponents[i + 5] = null;
        comps[i] = null;
        frameManagers[i] = null;
      }
    }
  }

  /**
   * Brings a managed frame to front and restores its saved focus owner.
   * @param container a frame will be active
   * @param transfer true if focus owner should be ready immediately
   */
  public static void activateFrame(Container container, boolean transfer) {
    if ((stateFlags & 2) != 0) { // do not active frame when modal dialog is activated
      return;
    }
    int index = indexOfFrame(container);
    if (index >= 0) {
      FocusManager fm = frameManagers[index];

      // A non-null reply to message 18 means the manager handled the activation itself.
      if (fm == null || fm.handleMessage(18, container) == null) {
        // Bit 2 of flags keeps the frame from being raised.
        if ((flags & 2) == 0) {
          ((Frame) container).toFront();
        }
        Component focusOwner = frameComponents[index + 5];
        // use active window if focus owner is not dedicated
        if (focusOwner == null) {
          focusOwner = container.getFocusTraversalPolicy().getDefaultComponent(container);
          if (focusOwner == null) {
            focusOwner = container;
          }
        }
        // A saved owner that is the frame itself, hidden or disabled cannot take focus; then, with
        // transfer set and no menu taking focus, a JWindow child of the frame that holds focus
        // gives it back to the frame and message 43 is sent.
        if (focusOwner == container || !focusOwner.isShowing() || !focusOwner.isEnabled()) {
          if (transfer && !MenuSelectionController.transferFocusToMenu()) {
            Component oppositeWindow = KeyboardFocusManager.getCurrentKeyboardFocusManager().getFocusOwner();
            if (oppositeWindow instanceof JWindow && oppositeWindow.getParent() == container) {
              container.requestFocus();
            }
            if (fm != null) {
              fm.handleMessage(43, null);
            }
          }
        } else if (!transfer || !MenuSelectionController.transferFocusToMenu()) {
          // Otherwise the owner gets focus unless it has it already, or transfer is set and the
          // menu took focus.
          if (!focusOwner.hasFocus()) {
            focusOwner.requestFocus();
          }
        }
      }
    }
  }

  private static int indexOfFrame(Component frame) {
    // Returns the slot of a registered frame, else the first free slot minus 5, or -6 when all
    // five are used. Example: slots 0 and 1 taken, unknown frame: result is 2 and -3 is returned,
    // which callers turn back into 2 by adding 5.
    int result = -1;
    for (int i = 0; i < 5; i++) {
      if (frame == frameComponents[i]) {
        return i;
      } else if (result < 0 && frameComponents[i] == null) {
        result = i;
      }
    }
    return result - 5;
  }

  public final void register(Frame frame) {
    // The first manager becomes the shared instance, installs itself as key post-processor and as
    // global listener for focus, key, mouse, motion, window, input method and wheel events, and
    // seeds the first hover pair with its frame.
    if (instance == null) {
      instance = this;
      eventTargets[0] = frame;
      KeyboardFocusManager.getCurrentKeyboardFocusManager().addKeyEventPostProcessor(this);
      Toolkit.getDefaultToolkit().addAWTEventListener(this, AWTEvent.FOCUS_EVENT_MASK | AWTEvent.KEY_EVENT_MASK
              | AWTEvent.MOUSE_EVENT_MASK | AWTEvent.MOUSE_MOTION_EVENT_MASK | AWTEvent.WINDOW_EVENT_MASK
              | AWTEvent.INPUT_METHOD_EVENT_MASK | AWTEvent.MOUSE_WHEEL_EVENT_MASK);
    }

    // A frame already held by this manager leaves everything unchanged; otherwise the slot is
    // taken or reassigned and mainFrame is set. With five other frames registered nothing past the
    // instance setup happens.
    int index = indexOfFrame(frame);
    if (index > -6) { // register if not yet
      if (index < 0) {
        index += 5;
        frameComponents[index] = frame;
      } else if (frameManagers[index] == this) {
        return;
      }
      frameManagers[index] = this;
      mainFrame = frame;
    }
  }

  public boolean postProcessKeyEvent(KeyEvent e) {
    // Runs unconsumed key events addressed to the main frame through eventDispatched and reports
    // whether they ended consumed; events from other sources are left to the keyboard focus
    // manager.
    if (e.getSource() == mainFrame) {
      if (!e.isConsumed()) {
        eventDispatched(e);
      }
      return e.isConsumed();
    }
    return false;
  }

  public void eventDispatched(AWTEvent event) {
    int id = event.getID();
    Component source = (Component) event.getSource();
    if (event instanceof MouseEvent) {
      MouseEvent e = (MouseEvent) event;
      Component component = null;

      if (id == MouseEvent.MOUSE_ENTERED) {
        // 0x1C00 selects the button 1 to 3 down bits of getModifiersEx, so state is non-zero while
        // any of those mouse buttons is held.
        int state = e.getModifiersEx() & 0x1C00;
        int newFlags = stateFlags;
        // Bit 0x100, set when focus moves between top windows, makes the first enter afterwards
        // drop the stale hover target of the new top window; otherwise the previous hovered
        // component loses its hover look.
        if ((newFlags & 0x100) != 0) {
          newFlags &= ~0x100;
          updateTargets(getTopWindow(source, false), null, -id);
        } else if (focusedComponent instanceof MenuItemButton) {
          ((MenuItemButton) focusedComponent).setStyleFlags(-3);
        } else if (focusedComponent instanceof OwnedPart) {
          ((OwnedPart) focusedComponent).setOwner(null, null);
        }

        if (source instanceof MenuItemButton) {
          ((MenuItemButton) source).styleFlags |= 0x42;
          // A hovered menu button is recorded as its window's hover target when flags bit 0x800 is
          // set, which happens while focus is outside the application, or when a button is held
          // while a dialog is active.
          if ((flags & 0x800) != 0 || state != 0 && activeWindow instanceof Dialog) {
            updateTargets(null, source, 0);
          }
        }

        component = source;

        // Entering with no button held, or after the pressed component has vanished, ends the
        // press state.
        if (activeComponent != null && (state == 0 || !activeComponent.isShowing())) {
          activeComponent = null;
          newFlags &= ~0x20;
        }

        stateFlags = newFlags | 0x10;
      } else if (id == MouseEvent.MOUSE_EXITED) {
        stateFlags &= ~0x10;
        if (source instanceof MenuItemButton) {
          ((MenuItemButton) source).setStyleFlags(-7);
        }
        focusedComponent = null;
      } else {
        // Click records store identity hash codes of the sources rather than references.
        int key = System.identityHashCode(source);
        if (id == MouseEvent.MOUSE_PRESSED) {
          flags &= ~0x1000; // clear request focus
          stateFlags |= 0x20;
          clearFocusTarget(null);

          // With stateFlags bit 0x40 a press first goes to the frame's manager as message 53, and
          // a non-null reply swallows it.
          if ((stateFlags & 0x40) != 0) {
            if (dispatchToManager(source, 53, source) != null) { // consume mouse event for active window
              e.consume();
              return;
            }
          }

          // component is only activated for click count == 1 or consistent
          // press and release
          if (clickState == 1) {
            // State 1 here means a second press came before any release: the new source becomes
            // both A and C, and the earlier A moves to B.
            if (clickIdA != 0) {
              clickIdB = clickIdA;
            }
            clickIdC = key;
            clickIdA = key;
          } else {
            // A double click on a source outside the current press chain sets flags 0x1000 and is
            // consumed, unless the source's parent is in the chain.
            if (e.getClickCount() == 2 && clickIdB != key && clickIdC != key) { // double click
              flags |= 0x1000;

              // self, parent are not in release chain
              int parentKey = System.identityHashCode(source.getParent());
              if (parentKey != clickIdB && parentKey != clickIdC) {
                clickState = 0;
                e.consume();
                return;
              }
            }
            // A fresh press puts the source in B and state 1; A survives only when the same source
            // is pressed again.
            clickIdB = key;
            if (clickIdA != key) {
              clickIdA = 0;
            }
            clickIdC = 0;
            clickState = 1;
          }

          activeComponent = source;
          MenuSelectionController.clearSelectionFor(source, 0);

          // raise JWindow
          if (Theme.mode == 1) {
            // In theme mode 1 pressing inside a showing JWindow raises it.
            Component parent = source;
            while (parent != null) {
              if (parent instanceof Window) {
                if (parent instanceof JWindow && parent.isShowing()) {
                  ((JWindow) parent).toFront();
                }
                break;
              }
              parent = parent.getParent();
            }
          }
        } else if (id == MouseEvent.MOUSE_RELEASED) {
          Component focusedComp = focusedComponent;
          // True for a release outside any menu button while menu path bit 0x80 is set and a
          // component is hovered.
          boolean isPressed = (MenuItemButton.pathFlags & 0x80) != 0 && !(source instanceof MenuItemButton) && focusedComp != null;

          // When the release lands away from the pressed component, a pressed modal dialog's hover
          // pair is refreshed if the release lies in another top window; within the same window a
          // hovered button in the active menu is styled, and with isPressed the menu controller
          // handles the release.
          if (isPressed || activeComponent != focusedComp) {
            Component activeWindow = getTopWindow(activeComponent, false);
            if (activeWindow != null) {
              if (activeWindow != getTopWindow(focusedComp, false)) { // target is other window
                if (activeWindow instanceof Dialog) {
                  updateTargets(activeWindow, null, -id);
                }
              } else if (isPressed || focusedComp instanceof MenuItemButton) {
                MenuItemButton button = isPressed ? null : (MenuItemButton) focusedComp;
                if (!waitCursor && canFocus(button) && (isPressed || MenuSelectionController.instance.isComponentInActiveMenu(button))) {
                  if (button != null) {
                    button.setStyleFlags(-65);
                  }
                  if (isPressed) {
                    MenuSelectionController.handleMouseRelease(null, e, false);
                  }
                }
              }
            }
          }

          clearActive(0);

          // click only if the release matches the recorded press
          if (clickState != 1) {
            // After a finished or rejected press, a release in state 0 or away from source A is
            // consumed and resets the state when it targets a menu button or frame content;
            // dialogs and other windows still receive it.
            if ((clickState == 0 || clickIdA != key)
                    && (source instanceof MenuItemButton || getTopWindow(source, false) instanceof Frame)) { // prevent from clicking for activated window
              e.consume();
              clickState = 0;
              return;
            }
            clickIdA = 0;
          } else if (key != clickIdB && key != clickIdC) {
            if (source instanceof MenuItemButton || getTopWindow(source, false) instanceof Frame) { // prevent from clicking for active window
              e.consume();
              return;
            }
          } else {
            clickState = 2;
          }
        } else if (id == MouseEvent.MOUSE_CLICKED) {
          // Clicks pass only after a matched release (state 2) or from source C while the press is
          // open; others are consumed and reset the state.
          if (clickState != 2 && (clickState == 0 || key != clickIdC)) {
            clickState = 0;
            e.consume();
            return;
          }
        } else if (id == MouseEvent.MOUSE_DRAGGED) {
          // Drags pass only from a recorded press source, and such a drag updates the pointer
          // record.
          if (key == clickIdB || key == clickIdC) {
            component = source;
          } else {
            e.consume();
            return;
          }
        } else if (id == MouseEvent.MOUSE_MOVED) {
          // Moves update the pointer record only over the hovered component; moves elsewhere pass
          // untouched.
          if (source == focusedComponent) {
            component = source;
          } else {
            return;
          }
        } else if (id == MouseEvent.MOUSE_WHEEL) {
          // A wheel turn ends menu selection and the focus target; disabled sources lose wheel
          // events.
          MenuSelectionController.clearSelectionFor(source, -1);
          clearFocusTarget(null);
          if (!source.isEnabled()) {
            e.consume();
            return;
          }
        }
      }

      if (component != null) {
        // When the source changes or bit 0x80 forces it, offsets are recomputed and the source
        // becomes focusedComponent; a drag from another component is instead shifted into the old
        // reference frame. Example: stored offsets (100, 50), drag source offsets (120, 60),
        // e.getX() 5 gives lastMouseX 25.
        int x = e.getX();
        int y = e.getY();
        int mask = (stateFlags & 0x80);
        if (component != focusedComponent || mask != 0) {
          int offx = 0;
          int offy = 0;
          while (component != null) {
            offx += component.getX();
            offy += component.getY();
            if (component instanceof Window) {
              break;
            }
            component = component.getParent();
          }

          if (id == MouseEvent.MOUSE_DRAGGED && mask == 0) {
            x += offx - pressOffsetX;
            y += offy - pressOffsetY;
          } else {
            stateFlags &= ~0x80;
            focusedComponent = source;
            pressOffsetX = offx;
            pressOffsetY = offy;
          }
        }

        lastMouseX = x;
        lastMouseY = y;
      }

      // onMouse sees the event before the busy check below can consume it.
      onMouse(id, e, source);

      // handle busy event if it is not consumed
      if (isBusyEvent(e)) {
        // Exits from a SkinHost return here; other exits pass, and while locked busy events are
        // not consumed.
        if (id == MouseEvent.MOUSE_EXITED && source instanceof SkinHost) {
          return;
        }
        if (id != MouseEvent.MOUSE_EXITED && (stateFlags & 2) == 0) {
          e.consume();
        }
      }
    } else if (event instanceof KeyEvent) {
      KeyEvent e = (KeyEvent) event;
      char keyChar = e.getKeyChar();
      int keyCode = e.getKeyCode();

      if (keyChar == KeyEvent.VK_ESCAPE && (System.currentTimeMillis() - escapeTime < 200)) {
        e.consume();
        return;
      }

      int modifiers = e.getModifiers();
      int h = keyHistory;

      if (id == KeyEvent.KEY_PRESSED) {
        // Alt pressed with a mouse button held sets 0x400, so its release is not taken as a lone
        // Alt press below.
        int state = e.getModifiersEx() & 0x1C00;
        if (keyCode == KeyEvent.VK_ALT || keyCode == KeyEvent.VK_F2 || keyCode == KeyEvent.VK_F3 || keyCode == KeyEvent.VK_F11) {
          if (keyCode == KeyEvent.VK_ALT && state != 0) {
            stateFlags |= 0x400;
          }
          clearFocusTarget(source);
        }
        lastEventKey = keyCode;
        // record event who is equivalent to VK_*
        if ((byte) h != (byte) keyChar) {
          if ((byte) h != 0) {
            h <<= 8;
          }
          keyHistory = h | (keyChar & 0xFF);
        }

        lastKeyChar = keyChar;

        MenuSelectionController.keyboardNavigationUsed = false;

        // Reset on each release, so a count above one means auto-repeat.
        keyGeneration++;

        switch (keyCode) {
          case KeyEvent.VK_SHIFT:
          case KeyEvent.VK_CONTROL:
            break;
          case KeyEvent.VK_ALT:
            if (MenuSelectionController.pathDepth > 0) {
              KeyHandler.clearPending(); // accept alt key to clear accumulated actions
            }
            break;
          case KeyEvent.VK_CAPS_LOCK:
          case KeyEvent.VK_NUM_LOCK:
          case KeyEvent.VK_SCROLL_LOCK:
            handleMessage(22, e);
            break;
          default:
            // With no mouse button held, any other key discards pending key handler actions.
            if (state == 0) {
              KeyHandler.clearPending(); // discard action by non-modifier key
            }
            break;
        }
      } else if (id == KeyEvent.KEY_RELEASED) {
        if (keyCode == KeyEvent.VK_ALT && (stateFlags & 0x400) != 0) {
          lastEventKey = -1;
          stateFlags &= ~0x400;
        }

        // Releasing a printable char without Ctrl or Alt that is not the newest removes its byte
        // from older positions; if it is not found, keyConsumed is set. Example: h 0x6162,
        // releasing 'a' matches at n 8 and leaves 0x62.
        int pressed = 1;
        if ((modifiers & (InputEvent.CTRL_MASK | InputEvent.ALT_MASK)) == 0
                && (byte) keyChar > ' ' && (byte) keyChar != (byte) h) {
          for (int n = 8; n < 32; n += 8) {
            if ((byte) keyChar == (byte) (h >> n)) {
              pressed = 0;
              keyHistory = (h & ((1 << n) - 1)) | (h >>> (n + 8)) << n;
              break;
            }
          }
          if (pressed != 0) {
            pressed = 0;
            keyConsumed = true;
          }
        }

        // Releasing the newest char clears the low byte, so 0x62 becomes 0.
        if (pressed != 0 && (byte) keyChar == (byte) h) { // ignore keyChar
          keyHistory = h & ~0xFF;
        }

        // lastEventKey survives only when the released key is the last one pressed, which is how a
        // lone Alt press is recognised below.
        if (keyCode != lastEventKey) {
          lastEventKey = -1;
        }

        keyGeneration = 0;

        // alt key sequence that leads to an optional debug hook
        byte state = 0;
        // Each Alt release moves macroState: Alt+9 from 0 gives 1, Alt+7 from 1 gives 2, Alt+9
        // from 2 gives 3, and the next Alt release in state 3 calls process(KeyEvent) on
        // test.MainProcess through reflection, ignoring any failure. Any other release resets the
        // state to 0.
        if ((modifiers & InputEvent.ALT_MASK) != 0) {
          switch (macroState) {
            case 1:
              if (keyCode == KeyEvent.VK_7) {
                state = 2;
              }
              break;
            case 3:
              try {
                Class.forName("test.MainProcess").getMethod("process", KeyEvent.class).
                        invoke(null, e);
              } catch (Exception ex) {
              }
              break;
            default:
              if (keyCode == KeyEvent.VK_9) {
                state = (byte) (macroState + 1);
              }
              break;
          }
        }
        macroState = state;

        // A release whose press was used for keyboard navigation is consumed; typed events
        // repeating the last char, or with AltGr, are swallowed the same way.
        if (MenuSelectionController.keyboardNavigationUsed) {
          MenuSelectionController.keyboardNavigationUsed = false;
          e.consume();
          return;
        }
      } else if (MenuSelectionController.keyboardNavigationUsed) {
        if (lastKeyChar == keyChar || (modifiers & InputEvent.ALT_GRAPH_MASK) != 0) {
          lastKeyChar = 0;
          e.consume();
          return;
        }
        MenuSelectionController.keyboardNavigationUsed = false;
      }

      if ((stateFlags & 1) != 0) { // consume while exiting
        e.consume();
        return;
      }

      // The menu controller sees the key first, given the reply to message 6.
      if (MenuSelectionController.dispatchKeyEvent(e, handleMessage(6, null))) {
        return;
      }

      boolean modalState = (stateFlags & 2) != 0;
      // Busy events are dropped unless locked; suppressed key events are dropped except the first
      // press of a key.
      if (isBusyEvent(e) && !modalState || isKeySuppressed(e) && (id != KeyEvent.KEY_PRESSED || keyGeneration > 1)) {
        e.consume();
        return;
      }

      FocusManager fm = null;
      Component retriever = null;

      // With a dialog active or while locked, the source's parents are searched: inside a dialog
      // retriever stays that dialog and a press state begun outside it ends; reaching a frame
      // while locked or under an active modal dialog consumes the event.
      if (modalState || activeWindow instanceof Dialog) {
        // check if source comes from activated window
        for (retriever = source; retriever != null; retriever = retriever.getParent()) {
          if (retriever instanceof Dialog) {
            if (activeComponent != null) {
              Component c = activeComponent;
              while (c != null && c != retriever) {
                c = c.getParent();
              }

              if (c == null) {
                activeComponent = null;
              }
            }
            break;
          } else if (retriever instanceof Frame && (modalState || ((Dialog) activeWindow).isModal())) {
            e.consume();
            return;
          }
        }
      }
      // With a mouse button held, keys other than escape and modifiers are consumed unless the
      // manager accepts message (keyCode << 16) | 0x3b; for VK_A (65) that is 0x41003B, whose low
      // 16 bits 0x3B take the normal handleMessage path in dispatchToManager.
      if (activeComponent != null) {
        if (!activeComponent.isShowing() || (e.getModifiersEx() & 0x1C00) == 0) {
          activeComponent = null;
        } else { // respect for any extended key
          if (keyCode != KeyEvent.VK_ESCAPE && keyCode != KeyEvent.VK_CONTROL && keyCode != KeyEvent.VK_META
                  && keyCode != KeyEvent.VK_SHIFT && keyCode != KeyEvent.VK_ALT
                  && dispatchToManager(source, (keyCode << 16) | 0x3b, null) == null) {
            e.consume();
            return;
          }
        }
      }

      if (retriever != null) { // the dialog containing the source
        // Inside a dialog with no current menu item, a BaseDialog processes presses, and in theme
        // mode 1 a plain typed escape too.
        if (MenuSelectionController.currentItem == null && (id == KeyEvent.KEY_PRESSED || (keyChar == KeyEvent.VK_ESCAPE && Theme.mode == 1 && id == KeyEvent.KEY_TYPED && modifiers == 0))
                && keyChar != KeyEvent.CHAR_UNDEFINED && retriever instanceof BaseDialog && ((BaseDialog) retriever).processKey(e, 0)) {
          e.consume();
          if (id == KeyEvent.KEY_PRESSED) {
            MenuSelectionController.keyboardNavigationUsed = true;
          }
          return;
        }
      } else {
        // Only sources outside dialogs are served by a frame manager.
        fm = findManager(source);
      }

      if (id == KeyEvent.KEY_PRESSED) {
        int key = -1;
        // Presses go in order to message 16410, message 55 (a reply equal to the event marks
        // navigation), F1 as message 13, then handleKeyAction, with system keys allowed outside
        // text fields, other popups and components carrying DisableSystemKey; result 1 consumes, 2
        // or more returns after marking navigation.
        if (fm != null && !modalState) {
          if (keyCode > 0 && keyCode != KeyEvent.VK_ALT && fm.handleMessage(16410, e) != null) { // consume event if it has effect
            MenuSelectionController.keyboardNavigationUsed = true;
            e.consume();
            return;
          }
          Object m = fm.handleMessage(55, e);
          if (m != null) {
            if (m == e) {
              MenuSelectionController.keyboardNavigationUsed = true;
            }
            return;
          }

          int param = GraphicsUtil.translateKey(keyCode, modifiers);
          if (param == KeyEvent.VK_F1) {
            handleMessage(13, null);
            e.consume();
            return;
          }

          if (keyCode > 0 && !MenuSelectionController.instance.isOtherPopupActive(null) && !(source instanceof JTextField) && !(source instanceof JTextArea) && (!(source instanceof JComponent) || ((JComponent) source).getClientProperty("DisableSystemKey") == null)) {
            key = fm.handleKeyAction(source, param, true);
            if (key >= 1) {
              MenuSelectionController.keyboardNavigationUsed = true;
              if (key == 1) {
                e.consume();
              }
              return;
            }
          } else {
            key = fm.handleKeyAction(source, param, false);
          }
          // F10 not used by handleKeyAction opens mnemonic handling.
          if (key != 1 && param == KeyEvent.VK_F10) {
            MenuSelectionController.handleMnemonic(fm, param, true);
            e.consume();
            return;
          }
        }
        // Alt-only presses not handled above become mnemonic lookups and return either way.
        if (modifiers == InputEvent.ALT_MASK && key < 0) {
          if (keyCode != KeyEvent.VK_F10 && keyCode > 0 && MenuSelectionController.handleMnemonic(fm, keyCode, true)) {
            MenuSelectionController.keyboardNavigationUsed = true;
            e.consume();
          }
          return;
        }
      }

      // A lone Alt release with no menu open is consumed; with no other modifiers and policy 7
      // zero, pending actions clear and window focus is scheduled after 50.
      if (keyCode == KeyEvent.VK_ALT && id == KeyEvent.KEY_RELEASED && keyCode == lastEventKey
              && fm != null && MenuSelectionController.pathDepth == 0) {
        e.consume();

        // consume alt if alt key is not used for composition sequence
        if ((modifiers & ~InputEvent.ALT_MASK) == 0 && fm.queryPolicy(7) == 0) {
          KeyHandler.clearPending(); // accept alt key to clear accumulated actions
          MenuSelectionController.scheduleWindowFocus(fm, 50);
        }
        return;
      }

      // Theme modes other than 0 remember the last plain key, so a typed char 255 after delete and
      // 'i' after escape are consumed.
      if (modifiers == 0) {
        if (id == KeyEvent.KEY_PRESSED) {
          if (keyCode == KeyEvent.VK_ESCAPE) {
            MenuSelectionController.keyboardNavigationUsed = true;
          }
          if (Theme.mode != 0) {
            lastKeyCode = keyCode;
          }
        } else if (Theme.mode != 0 && id == KeyEvent.KEY_TYPED && keyCode == 0) {
          if (lastKeyCode == KeyEvent.VK_DELETE) {
            if (keyChar == 255) {
              e.consume();
            }
          } else if (lastKeyCode == KeyEvent.VK_ESCAPE && keyChar == 'i') {
            e.consume();
          }
        }
      } else if (keyCode == KeyEvent.VK_F1 && (modifiers & (InputEvent.SHIFT_MASK + InputEvent.CTRL_MASK)) == (InputEvent.SHIFT_MASK + InputEvent.CTRL_MASK)) {
        if (id == KeyEvent.KEY_PRESSED) {
          KeyListener[] listeners = source.getKeyListeners();
          int i = listeners.length;
          while (i-- > 0) {
            listeners[i].keyPressed(e);
          }
        }
        e.consume();
      } else if (keyCode == KeyEvent.VK_TAB && (modifiers & InputEvent.CTRL_MASK) > 0
              && (source instanceof Dialog || (source = GraphicsUtil.findWindowTarget(source)) != null)) {
        if (!MenuSelectionController.instance.isComponentInActiveMenu(null)) {
          return;
        }
        MenuSelectionController.clearSelection();
        // BaseDialogs switch focus window forward, or backward with Shift; for the main frame
        // policy 7 or message 9 may take it, else message 10 gets this for forward and null for
        // backward.
        if (source instanceof BaseDialog) {
          if (id == KeyEvent.KEY_PRESSED) {
            ((BaseDialog) source).switchFocusWindow(null, (modifiers & InputEvent.SHIFT_MASK) == 0);
          }
          e.consume();
          return;
        }
        if (fm != null && source == fm.mainFrame) {
          if (id == KeyEvent.KEY_PRESSED && queryPolicy(7) != 0) {
            MenuSelectionController.keyboardNavigationUsed = true;
            e.consume();
            return;
          }
          if (fm.handleMessage(9, source) != null) {
            return;
          }
        }
        if (id == KeyEvent.KEY_PRESSED && fm != null) {
          fm.handleMessage(10, (modifiers & InputEvent.SHIFT_MASK) == 0 ? this : null);
        }
        e.consume();
        return;
      }
    } else if (event instanceof FocusEvent) {
      // Any focus event clears bits 0x200 and 0x800, so an already queued run finds those actions
      // gone.
      stateFlags &= ~0xA00;
      FocusEvent e = (FocusEvent) event;
      // Menu buttons with extraFlags bit 0x10000 repaint on each focus change.
      if (source instanceof MenuItemButton && (((MenuItemButton) source).extraFlags & 0x10000) != 0) {
        source.repaint();
      }

      if (e.getID() != FocusEvent.FOCUS_GAINED) {
        // flags 0x2000 is cleared once 100 ms have passed since lastFocusTime.
        if ((flags & 0x2000) != 0 && System.currentTimeMillis() - lastFocusTime > 100) {
          flags &= ~0x2000;
        }

        Component opposite = e.getOppositeComponent();
        MenuSelectionController.focusedWindowComponent = opposite;

        // In theme mode 1, when a showing modal dialog loses focus to a frame or dialog that owns
        // it, the dialog is raised and the source takes focus back; losses inside frames are
        // ignored.
        if (Theme.mode == 1 && opposite != null) {
          for (Component window = source; window != null; window = window.getParent()) {
            if (window instanceof Frame) {
              return;
            }
            if (window instanceof Dialog) {
              if (window.isShowing() && ((Dialog) window).isModal()) {
                Component parent = opposite;
                while (parent != null && !(parent instanceof Frame) && !(parent instanceof Dialog)) {
                  parent = parent.getParent();
                }

                if (window != parent && parent != null) {
                  Component owner = window;
                  while (owner != null && owner != parent) {
                    owner = owner.getParent();
                  }
                  if (owner == parent) { // parent of modal window becomes active
                    ((Window) window).toFront();
                    source.requestFocus();
                  }
                }
              }
              return;
            }
          }
        }
        return;
      }

      flags &= ~0x8000;
      MenuSelectionController.focusedWindowComponent = null;
      // A showing, enabled component other than the main frame: a dialog queues its focus
      // transfer, anything else is saved as its frame's owner unless message 17 replies.
      if (source != mainFrame && source.isShowing() && source.isEnabled()) {
        if (source instanceof Dialog) {
          stateFlags |= 0x800;
          SwingUtilities.invokeLater(this);
        } else if (handleMessage(17, source) == null) {
          setFrameFocus(source, source);
        }
      } else {
        // Focus on the main frame, or on a hidden or disabled component, may queue
        // activateFrame(mainFrame, true), but not within 1000 ms of lastFocusTime, not while
        // another frame, a dialog or another owner's window is active, and for the main frame not
        // with flags 0x2000 or when focus came from a frame.
        if (source != mainFrame) {
          if (System.currentTimeMillis() - lastFocusTime < 1000) {
            return;
          }
          Component lastFocused = activeWindow;
          if (lastFocused != mainFrame && ((lastFocused instanceof Dialog) || lastFocused instanceof Frame || (lastFocused != null && ((Window) lastFocused).getParent() != mainFrame))) {
            return;
          }

          for (Component source2 = source; source2 != null; source2 = source2.getParent()) {
            if (source2 instanceof Window) {
              if (!(source2 instanceof Frame) && !(source2 instanceof Dialog)) {
                source2 = source2.getParent();
              }
              if (source2 != mainFrame) {
                return;
              }
              break;
            }
          }
        } else {
          if ((flags & 0x2000) != 0) {
            return;
          }
          if (e.getOppositeComponent() instanceof Frame) {
            return;
          }
        }
        stateFlags |= 0x200;
        SwingUtilities.invokeLater(this);
      }
    } else if (event instanceof WindowEvent) {
      switch (id) {
        case WindowEvent.WINDOW_CLOSED:
          // The frame slot is freed and the window's hover pair removed, since mask -WINDOW_CLOSED
          // clears both slots.
          if (source instanceof Dialog || source instanceof Frame) {
            removeFrame(source);
            updateTargets(source, null, -id);
          }
          return;

        case WindowEvent.WINDOW_ICONIFIED:
          MenuSelectionController.clearSelection();
          return;

        case WindowEvent.WINDOW_DEICONIFIED:
          if (source instanceof Frame && indexOfFrame(source) >= 0) {
            // A deiconified registered frame gets a posted COMPONENT_RESIZED event and a repaint.
            Toolkit.getDefaultToolkit().getSystemEventQueue().postEvent(new ComponentEvent(source, ComponentEvent.COMPONENT_RESIZED));
            source.repaint();
          }
          return;

        case WindowEvent.WINDOW_GAINED_FOCUS:
        case WindowEvent.WINDOW_LOST_FOCUS:
          // While a modal dialog is active, another window gaining focus hands it to the dialog
          // and nothing else happens.
          if (id == WindowEvent.WINDOW_GAINED_FOCUS && bringModalToFront(source) != null) {
            return;
          }

          WindowEvent evt = (WindowEvent) event;
          Window opposite = evt.getOppositeWindow();
          // A null opposite window means focus crossed the application boundary: losing sets flags
          // 0x800, ends selection unless flags 0x400, resets keyboard state and tells parentOwner;
          // gaining clears 0x800. The source's frame manager, or a showing dialog's frame manager,
          // and this one get messages 48 and 57 with the source on gain, null on loss.
          if (opposite == null) {
            Component clientSource;
            if (id == WindowEvent.WINDOW_LOST_FOCUS) {
              flags |= 0x800;

              clientSource = null;
              if ((flags & 0x400) == 0) {
                MenuSelectionController.clearSelectionFor(null, 0);
              }
              KeyboardState.reset();
              if (parentOwner != null) {
                GraphicsUtil.sendMessage(parentOwner, null, 11);
              }
            } else {
              flags &= ~0x800;
              clientSource = source;
            }
            FocusManager fm2 = findManager(source);
            if (fm2 != null) {
              if (fm2 != this) {
                fm2.handleMessage(48, clientSource);
              }
              fm2.handleMessage(57, clientSource);
            } else if (source instanceof Dialog && source.isShowing()) {
              Component clientDialog = getTopWindow(source, true);
              fm2 = findManager(clientDialog);
              if (fm2 != null) {
                fm2.handleMessage(57, clientSource);
              }
            }

            handleMessage(48, clientSource);
          }

          Component top = getTopWindow(source, false); // active type (frame or modal dialog)
          // Losing focus inside the same top window (frame or modal dialog) is ignored; otherwise
          // 0x100 marks the change for the next mouse enter.
          if (top == getTopWindow(opposite, false)) {
            if (id == WindowEvent.WINDOW_LOST_FOCUS) {
              return;
            }
          } else {
            stateFlags |= 0x100;
            if (opposite != null) {
              Component topOpposite = getTopWindow(top, true);
              Component target = id == WindowEvent.WINDOW_LOST_FOCUS ? null : topOpposite;

              // When the frames behind source and opposite differ, or a gain comes from a hidden
              // window, the manager of the source's frame gets message 57 with that frame on gain
              // and null on loss.
              FocusManager lastManager = (topOpposite != getTopWindow(opposite, true)
                      || target != null && !opposite.isShowing()) ? findManager(topOpposite) : null;
              if (lastManager != null) {
                lastManager.handleMessage(57, target);
              }
            }
            // A loss records the hovered component for the top window, skipped for a hidden
            // dialog; a gain while busy bumps waitCursorTime, otherwise refreshes the modal
            // dialog's pair, or every pair for a frame.
            if (id == WindowEvent.WINDOW_LOST_FOCUS) {
              if (!(top instanceof Dialog) || top.isVisible()) {
                updateTargets(top, focusedComponent, id);
              }
              return;
            } else if (waitCursor) {
              if (waitCursorTime > 0L) {
                waitCursorTime++;
              }
            } else {
              updateTargets(top instanceof Frame ? null : top, null, -id);
            }
          }

          if (source instanceof Frame) { // activate the latest focus target
            // A frame gaining focus becomes the active window and its hover pair is rechecked
            // against the pointer; unless message 6 replies, a focus return is queued for its
            // manager, skipped after a popup, when the menu takes focus or while locked.
            activeWindow = source;
            MenuSelectionController.clearSelectionFor(source, 1);
            updateTargets(source, focusedComponent, -1);

            if (dispatchToManager(source, 6, null) == null) {
              if (!(opposite instanceof PopupWindow) && !MenuSelectionController.transferFocusToMenu() && (stateFlags & 2) == 0) {
                FocusManager fm2 = findManager(source);
                pendingManager = fm2;
                if (fm2 != null) {
                  fm2.pendingFocusReturn = true;
                  SwingUtilities.invokeLater(fm2);
                }
              }
              return;
            }
          } else if (source instanceof Dialog) {
            // A dialog that is not the top window may be held back by message 53 of its top's
            // manager; a top modal dialog clears the wait cursor.
            if (source != top) {
              if (dispatchToManager(top, 53, source) != null) {
                return;
              }
            } else if (waitCursor) {
              setWaitCursor(false);
            }

            activeWindow = source;
            MenuSelectionController.clearSelectionFor(source, 1);
            // A reply to message 6 makes the focus check run on the top window; otherwise it is
            // skipped in non-zero theme modes or while a focus owner exists.
            if (dispatchToManager(top, 6, null) != null) {
              source = top;
            } else if (Theme.mode != 0
                    || KeyboardFocusManager.getCurrentKeyboardFocusManager().getFocusOwner() != null) {
              return;
            }
          } else if (activeWindow != null && !activeWindow.isShowing()) { // use top parent instead (e.g. popup)
            Container parent = source.getParent();
            if (parent instanceof Frame) {
              activeWindow = parent;
            }
          }
          // Remaining cases end with a focus check on the source.
          MenuSelectionController.instance.scheduleFocusCheck(source);
          return;

        default:
          return;
      }
    }
  }

  /**
   * Notifies the manager of the focus owner (or of the given component) unless
   * a modal state is active.
   */
  public static void clearFocusTarget(Component source) {
    // A null source means the current keyboard focus owner.
    if (source == null) {
      source = KeyboardFocusManager.getCurrentKeyboardFocusManager().getFocusOwner();
    }

    // With flags 0x100 an ActionComponent revokes its focus; otherwise message 58 goes to the
    // source's manager unless locked or a dialog is active.
    if ((flags & 0x100) != 0 && source instanceof ActionComponent) { // check and revoke
      ((ActionComponent) source).revokeFocus();
    } else if (source != null && (stateFlags & 2) == 0 && !(activeWindow instanceof Dialog)) {
      dispatchToManager(source, 58, source);
    }
  }

  /**
   * End of the key suppression window in milliseconds; zero when no suppression is pending.
   */
  private static long suppressUntil;

  public final void run() {
    // One action per run, in priority order: a queued focus return (message 43, only by
    // pendingManager), a focus restore (message 33 unless the menu controller handles a null key
    // event), a dialog focus transfer (0x800), then main frame activation (0x200).
    if (pendingFocusReturn) {
      pendingFocusReturn = false;
      if (pendingManager == this) {
        pendingManager = null;
        handleMessage(43, mainFrame);
      }
    } else if (pendingFocusRestore) {
      pendingFocusRestore = false;
      if (!MenuSelectionController.dispatchKeyEvent(null, null)) {
        handleMessage(33, mainFrame);
      }
    } else if ((stateFlags & 0x800) != 0) {
      stateFlags &= ~0x800;
      if (activeWindow instanceof Dialog) {
        ((Dialog) activeWindow).transferFocus();
      }
    } // restore parent focus
    else if ((stateFlags & 0x200) != 0) {
      activateFrame(mainFrame, true);
    }
  }

  /**
   * Returns top window for component according to window type.
   * @param c input component.
   * @param find true to accept frames only, false to accept frames and modal dialogs.
   * @return the top level window.
   */
  public static Component getTopWindow(Component c, boolean find) {
    // With find false, frames and modal dialogs stop the climb while non-modal dialogs and other
    // windows pass to their parent; with find true only frames stop it. The result is null when
    // none is found.
    while (c != null) {
      if (c instanceof Window) {
        if (c instanceof Frame) {
          break;
        }
        if (!find && c instanceof Dialog && ((Dialog) c).isModal()) {
          break;
        }
      }
      c = c.getParent();
    }
    return c;
  }

  /**
   * Keeps pairs of top window and hovered component in eventTargets.
   * @param top The top level window; null with a negative mask updates all pairs.
   * @param focused The hovered component to record for its top window.
   * @param mask A negative mask updates or clears the recorded pair of the window;
   * otherwise the focused component is recorded.
   */
  private static void updateTargets(Component top, Component focused, int mask) {
    // The loop advances i once in its body and once in its header, so each pass reads one pair:
    // top at i, hovered component at i + 1.
    Component[] targets = eventTargets;
    if (mask < 0) {
      for (int i = 0; i < 8; i++) {
        // With a null top every recorded hovered component loses its hover look: buttons get style
        // -65 and parts point back to themselves; the slots are kept.
        if (top == null) {
          if (targets[i++] != null) {
            Component target = targets[i];
            if (target instanceof MenuItemButton) {
              ((MenuItemButton) target).setStyleFlags(-65);
            } else if (target instanceof OwnedPart) {
              ((OwnedPart) target).setOwner(null, target);
            }
          }
        } else if (top == targets[i++]) {
          if (mask == -WindowEvent.WINDOW_CLOSED) { // remove discarded path
            targets[i] = null;
            targets[i - 1] = null;
          } else {
            Component target = targets[i];
            if (target instanceof MenuItemButton) {
              MenuItemButton button = (MenuItemButton) target;
              // For masks other than mouse entered, a recorded button is checked against the
              // current pointer, through its screen position or, in non-zero theme modes when
              // hidden, its summed positions; outside its bounds it is handled like mouse entered.
              // Pointer query failures leave the mask unchanged.
              if (mask != -MouseEvent.MOUSE_ENTERED) {
                try {
                  Point p = MouseInfo.getPointerInfo().getLocation();
                  int x = p.x;
                  int y = p.y;

                  if (Theme.mode != 0 && !target.isShowing()) {
                    for (Component tmp = target; tmp != null; tmp = tmp.getParent()) {
                      x -= tmp.getX();
                      y -= tmp.getY();
                      if (tmp instanceof Window) {
                        break;
                      }
                    }
                  } else {
                    p = target.getLocationOnScreen();
                    x -= p.x;
                    y -= p.y;
                  }

                  if (x < 0 || y < 0 || x >= target.getWidth() || y >= target.getHeight()) {
                    mask = -MouseEvent.MOUSE_ENTERED;
                  }

                } catch (Exception ex) {
                }
              }

              // Entered clears the button's hover (style -3) and its slot; mask -1 keeps a button
              // still under the pointer; other masks give style -65.
              if (mask == -MouseEvent.MOUSE_ENTERED) {
                button.setStyleFlags(-3);
                targets[i] = null;
              } else if (mask != -1) {
                button.setStyleFlags(-65);
              }
            } else if (target instanceof OwnedPart) {
              OwnedPart part = (OwnedPart) target;
              // Parts: entered clears them; mask -1 clears them unless still focusedComponent;
              // other masks point them back to themselves.
              if (mask == -MouseEvent.MOUSE_ENTERED) {
                part.setOwner(null, null);
                targets[i] = null;
              } else if (mask == -1) {
                if (focusedComponent != target) {
                  part.setOwner(null, null);
                  targets[i] = null;
                }
              } else {
                part.setOwner(null, part);
              }
            }
          }
          // Only the first pair matching top is handled.
          return;
        }
      }
      return;
    }

    // record target
    if (mask == WindowEvent.WINDOW_LOST_FOCUS) {
      if (focused != null) {
        if (top instanceof Frame) {
          top = getTopWindow(focused, false);
        } else if (getTopWindow(focused, false) != top) {
          focused = null;
        }
      }
    } else {
      // Other calls derive top from focused, so a null focused gives a null top and nothing is
      // recorded.
      top = getTopWindow(focused, false);
    }

    if (top == null) {
      return;
    }

    // The recorded component gets hover style 64, or a part gets top as its owner.
    if (focused instanceof MenuItemButton) {
      ((MenuItemButton) focused).setStyleFlags(64);
    } else if (focused instanceof OwnedPart) {
      ((OwnedPart) focused).setOwner(null, top);
    }

    // An existing pair for top is updated in place; otherwise the first free pair takes a non-null
    // focused, and with all four pairs used nothing is recorded. Example: pairs at 0-1 and 2-3
    // used, 4 free: result is 5, top goes to 4 and focused to 5.
    int result = -1;
    for (int i = 0; i < 8; i++) {
      Component target = targets[i++];
      if (target == top) {
        targets[i] = focused; // null to unregister
        return;
      }
      if (result < 0 && target == null) {
        result = i;
      }
    }

    if (focused != null && result > 0) {
      targets[result] = focused;
      targets[result - 1] = top;
    }
  }

  public static void recenterPointer(Component disabled) {
    // Theme mode 1 does nothing. Without disabled, the pointer is nudged when its last recorded
    // position left focusedComponent's chain or sits over a visible child; with disabled, only
    // when bit 0x80 is set, flags bit 2 is clear and the pointer is still over disabled.
    if (Theme.mode == 1) {
      return;
    }
    Component focused = focusedComponent;
    if (focused == null) {
      return;
    }

    if (disabled != null) {
      if ((stateFlags & 0x80) == 0 || (flags & 0x2) != 0) {
        return;
      }
      focused = disabled;
    }

    // check if mouse inside window
    int mouseX = lastMouseX + pressOffsetX;
    int mouseY = lastMouseY + pressOffsetY;
    int outside = -1;

    Component parent = focused.getParent();
    if (parent != null) {
      ArrayList hierarchy = new ArrayList();
      hierarchy.add(focused);
      while (parent != null) {
        hierarchy.add(parent);
        if (parent instanceof Window) {
          outside = 1; // mouse inside defaultly
          for (int i = hierarchy.size(); i-- > 0;) { // get dimension
            Component c = (Component) hierarchy.get(i);
            mouseX = mouseX - c.getX();
            if (mouseX < 0 || mouseX >= c.getWidth()) {
              outside = 0;
              break;
            }
            mouseY = mouseY - c.getY();
            if (mouseY < 0 || mouseY >= c.getHeight()) {
              outside = 0;
              break;
            } else if (i == 0 && disabled == null && containsPoint(c, mouseX, mouseY)) {
              outside = 0;
            }
          }
          break;
        }
        parent = parent.getParent();
      }
      hierarchy.clear();
    }

    // recover now
    if (disabled == null && outside <= 0 || (disabled != null && outside > 0)) {
      try {
        // check if mouse moved
        Point p = MouseInfo.getPointerInfo().getLocation();
        mouseX = p.x;
        mouseY = p.y;

        // Moves only when no window was found or the pointer has not moved since recorded; x ^ 1
        // shifts one pixel (100 to 101, 101 to 100) and back, so the system generates motion
        // events. Any failure is ignored.
        if (outside < 0 || (mouseX == lastMouseX + pressOffsetX && mouseY == lastMouseY + pressOffsetY)) {
          Robot robot = getRobot();
          robot.mouseMove(mouseX ^ 1, mouseY);
          robot.mouseMove(mouseX, mouseY);
        }
      } catch (Throwable e) {
      }
    }
  }

  /**
   * Visible children are tested recursively, with the point shifted by the parent's position at
   * each level.
   */
  private static boolean containsPoint(Component parent, int x, int y) {
    if (parent instanceof Container) {
      Container container = (Container) parent;
      int count = container.getComponentCount();
      while (count-- > 0) {
        Component child = container.getComponent(count);
        if (child.isVisible()) {
          int cx = x - parent.getX();
          int cy = y - parent.getY();
          if (cx >= 0 && cy >= 0 && cx < parent.getWidth() && cy < parent.getHeight()
                  && (child.contains(cx, cy) || containsPoint(child, cx, cy))) {
            return true;
          }
        }
      }
      return false;
    }

    return false;
  }

  public static Robot getRobot() {
    // Created on first use; when creation fails null is returned and the next call tries again.
    if (robot == null) {
      try {
        robot = new Robot();
      } catch (Exception e) {
      }
    }

    return robot;
  }

  /**
   * Sends a message to the manager of the component's frame, or to the active
   * manager if the component is null. Id -3 queries the default cursor and
   * id -2 sets it.
   */
  public static Object dispatchToManager(Component c, int id, Object parm) {
    // Ids are compared by their low 16 bits, so an id whose low half is below -1 other than -3 and
    // -2 gives null, while packed ids such as (keyCode << 16) | 0x3b reach handleMessage.
    FocusManager fm = (c == null) ? instance : findManager(c);
    if (fm != null) {
      if ((short) id < -1) {
        switch (id) {
          case -3: // query cursor; returns the component if it is blocked
            // Without a default cursor, c is returned while locked, with menu path bit 0x80, or
            // with bit 0x100 when c is not the current menu item; otherwise null.
            return fm.defaultCursor != null ? fm.defaultCursor
                    : ((stateFlags & 2) != 0 || (MenuItemButton.pathFlags & 0x80) != 0 || ((MenuItemButton.pathFlags & 0x100) != 0 && c != MenuSelectionController.currentItem) ? c : null);

          case -2: // set default cursor, parm should be a Cursor or null
            fm.defaultCursor = parm;
            return fm.handleMessage(54, parm);
          default:
            return null;
        }
      }

      return fm.handleMessage(id, parm);
    }
    return null;
  }

  public Object handleMessage(int id, Object parm) {
    // Returns null for every id; callers here treat null as not handled.
    return null;
  }

  protected void onMouse(int id, MouseEvent e, Component source) {
  }

  /**
   * Handles a translated accelerator key.
   * @param target the event source
   * @param key the translated key code
   * @param metaDown true if system keys may be handled
   * @return -1 if not handled, 1 if the event should be consumed
   */
  protected int handleKeyAction(Component target, int key, boolean metaDown) {
    return -1;
  }

  /**
   * Handles a navigation key of a menu in keyboard menu mode, as a key action of its target.
   */
  void processMenuKey(KeyEvent e, int code) {
    // Menu navigation keys go to handleKeyAction with system keys not allowed.
    handleKeyAction(e.getComponent(), code, false);
  }

  protected void onDeactivate() {
  }

  public void setParentOwner(Component owner) {
    // Stored owner gets message 11 when focus leaves the application.
    parentOwner = owner;
  }

  protected void onReset() {
  }
}
