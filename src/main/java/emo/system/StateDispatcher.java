/*
 * A singleton that routes status codes to application handlers and resolves per-mode dispatcher
 * objects and handlers from caches it fills lazily. It also batches UI refreshes through a
 * one-shot Swing timer. Callers OR request bits into pendingFlags through scheduleUpdateFlags, and
 * the first request starts a 5 ms timer. The timer's actionPerformed consumes the bits and updates
 * toolbars, command flags, the active component and the status panel. forceUpdate stops the timer
 * and runs the same pass at once. switchMode sets the mode fields, and the timer pass compares
 * them with previousMode to decide whether the toolbars must switch.
 */
package emo.system;

import emo.io.lz77.stream.CompressedBuffer;
import emo.ebeans.Theme;
import emo.ebeans.MenuSelectionController;
import emo.ebeans.BinaryHandle;
import emo.ebeans.data.Dispatcher;
import emo.ebeans.data.MenuPluginLoader;
import emo.ebeans.BaseDialog;
import emo.graphics.arrow.SelectionShape;
import emo.app.AppContext;
import emo.common.BarKey;
import emo.calc.settings.CalcSettings;
import emo.ss.view.panel.StatusPanel;
import emo.ss.model.cache.ModelCache;
import emo.system.actions.DispatchBase;
import emo.system.dispatch.NavigationService;
import emo.runtime.config.env.Environment;
import emo.text.edit.UndoSupport;

import java.awt.Component;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

import javax.swing.JComponent;
import javax.swing.Timer;

/**
 * Acts only as the timer's ActionListener; every other member is static and shares the static
 * state below.
 */
public class StateDispatcher implements ActionListener {
   /**
    * Created first during class initialization, so the constructor allocates handlers,
    * cachedObjects and updateTimer before any static method can use them.
    */
   private static final StateDispatcher INSTANCE = new StateDispatcher();
   /**
    * When non-null, currentHandler() returns this instead of the current frame's handler;
    * setActiveHandler sets and clears it.
    */
   public static ApplicationContext currentHandler;
   /**
    * Rows of 14 slots, one row per handler slot, read at slot + 14 so that row -1 (no mode) lands
    * on indices 0 to 13.
    */
   private static Dispatcher[] cachedObjects;
   /**
    * Mode last passed to switchMode, kept as -1 when no document is active; loadObject resolves
    * keys below 14 against it.
    */
   protected static int lastMode;
   /**
    * Mode that the last timer pass applied toolbars for; a mismatch with ControlSystem.mode makes
    * the next pass switch toolbars.
    */
   private static int previousMode;
   /**
    * Indices 0 to 2 hold the built-in mode handlers and indices from 3 hold plug-in handlers,
    * filled on first use by getHandler.
    */
   private static ApplicationContext[] handlers;
   /**
    * Request bits collected until the timer pass runs; the pass adds 16384 while running and keeps
    * only 4096 when it ends.
    */
   private static int pendingFlags;
   /**
    * True from the timer start until actionPerformed begins, so repeated requests start the timer
    * once.
    */
   private static boolean updatePending;
   /**
    * One byte per edit layer, packed and read by updateModeBits.
    */
   static int hookBits;
   /**
    * While set, flushDeferred stores codes in deferredCode instead of handling them; -1 means none
    * is stored.
    */
   static boolean deferredPending;
   static int deferredCode = -1;
   static boolean hasExtraHandler;
   protected static int handlerCount;
   /**
    * One checked state per built-in mode; switchMode copies the entry for the new mode to button
    * 82.
    */
   private static boolean[] modeFlags = new boolean[3];
   /**
    * Selection last reported through notifyStatusWithData, pushed to Environment by the next timer
    * pass when needsRefresh is set.
    */
   private static int[] selectionIds;
   private static SelectionShape selectionData;
   /**
    * Set by every selection change and by the constructor, so the first ready pass pushes the
    * selection.
    */
   private static boolean needsRefresh;
   /**
    * Holds 16 or -17 as last applied for the no-document state; switchMode resets it to 0 so the
    * next pass reapplies it.
    */
   private static int lastStatusFlags;
   /**
    * Window state from the last pass, used to detect changes between zero and non-zero states.
    */
   protected static int previousWindow;
   /**
    * Set when there is no current frame or it is iconified; the next pass with a visible frame
    * sends status 17 to the handler.
    */
   private static boolean awaitingIcon;
   /**
    * Lock-key bit mask from getLockKeyState: 1 caps, 2 num, 4 scroll.
    */
   protected static byte keyState;
   private static Timer updateTimer;
   public static int revision;
   public static boolean enabled;
   /** Set while the dispatcher is busy: keyboard commands wait. */
   public static boolean busy;
   public static int counter;

   // Keys below 14 resolve against the active mode; larger keys carry the mode in their high byte.
   public static Dispatcher loadObject(int key) {
      // index keeps the row-relative position; slot is the absolute position before the +14
      // offset.
      int index = key;
      int mode;
      int slot;
      if (key < 14) {
         // Without an active frame handler, the key falls back to row -1.
         mode = AppState.current != null && AppState.current.handler != null ? lastMode : -1;
         int row = mode;
         // Plug-in modes map to row 3 plus the plug-in index from the resource table; if that
         // cannot be resolved, the key uses row -1 as well.
         if (mode >= 3) {
            Object resolved = ResourceTable.resolveValue(null, mode, -1, null);
            if (resolved != null) {
               row = ((Integer)resolved).intValue() + 3;
            } else {
               mode = -1;
               row = -1;
            }
         }

         // Example: key 2 with lastMode 1 gives slot 16, read at cachedObjects[30].
         slot = key + row * 14;
      } else {
         // Only the low seven bits pick the index. The cast to short sign-extends bit 15, so a key
         // such as 0xFF05 gives index 5 and mode -1, slot -9, cache index 5.
         index = key & 127;
         mode = (short)key >> 8;
         slot = mode * 14 + index;
      }

      Dispatcher result = cachedObjects[slot + 14];
      if (result == null) {
         Object source = null;
         boolean skipCache = false;
         // Row -1 has its own class per index; indices 6 to 8 and any above 13 have none and
         // return null without caching.
         if (mode == -1) {
            switch (index) {
               case 0:
                  source = "";
                  break;
               case 1:
                  source = "";
                  break;
               case 2:
                  source = "";
                  break;
               case 3:
                  source = "";
                  break;
               case 4:
                  source = "";
                  break;
               case 5:
                  source = "";
                  break;
               case 9:
                  source = "";
                  break;
               case 10:
                  source = "";
                  break;
               case 11:
                  source = "";
                  break;
               case 12:
                  source = "";
                  break;
               case 13:
                  source = "";
                  break;
               default:
                  return null;
            }
         } else {
            // Turns a plug-in row number into the encoded id that getHandler decodes. The shift
            // applies after the addition, so mode 4 becomes (1 + 16384) << 16. Values already at
            // or above 16384 << 16 are left as they are.
            if (mode >= 3 && mode < 1073741824) {
               mode = mode - 3 + 16384 << 16;
            }

            ApplicationContext handler = null;
            // For a mode other than the active one, the handler comes from the first frame of that
            // mode that has one.
            if (mode != lastMode) {
               for(int i = 0; i < AppState.frames.length; ++i) {
                  DrawContext frame = AppState.frames[i];
                  if (frame != null && frame.mode == mode) {
                     handler = frame.handler;
                     if (handler != null) {
                        break;
                     }
                  }
               }
            } else {
               handler = currentHandler();
            }

            // With no frame handler, the mode's own handler is asked with bit 4098 and the index
            // in the high half.
            if (handler == null) {
               ApplicationContext fallback = getHandler(null, mode);
               if (fallback != null) {
                  source = fallback.getApplicationInfo(index << 16 | 4098, null);
               }

               // As a last resort the active handler answers. That answer belongs to another mode,
               // so it is not cached in this mode's slot.
               if (source == null && mode != lastMode) {
                  skipCache = true;
                  handler = currentHandler();
               }
            }

            if (source == null && handler != null) {
               source = handler.getApplicationInfo(index << 16, null);
            }
         }

         // A source is either a ready Dispatcher or a class name. For plug-in modes the plug-in
         // loader is tried first, and reflective creation follows; any exception leaves result
         // null.
         if (source instanceof Dispatcher) {
            result = (Dispatcher)source;
         } else if (source != null) {
            if (mode >= 3) {
               Object plugin = ResourceTable.resolveValue(null, mode, 3, null);
               if (plugin instanceof Integer) {
                  result = (Dispatcher)MenuPluginLoader.dispatchCall((Integer)plugin << 8 | 12, null, source);
               }
            }

            if (result == null) {
               try {
                  result = (Dispatcher)Class.forName((String)source).newInstance();
               } catch (Exception e) {
               }
            }
         }

         // Falls back to the default row for the same index: index + 0xFF00 decodes to mode -1 as
         // above.
         if (result == null && mode != -1) {
            result = loadObject(index + '\uff00');
         }

         if (!skipCache) {
            cachedObjects[slot + 14] = result;
         }
      }

      return result;
   }

   public static void updateNavigationState() {
      // Feature bit 8 enables history buttons: 18 for back and 19 for forward. Each receives -17
      // when the history allows the move and 16 otherwise, including when there is no history.
      if ((SystemSettings.features & 8) != 0) {
         UndoSupport history = ControlSystem.navigationService.getHistory();
         ButtonRegistry.setEnabled2(18, history != null && history.canGoBack() ? -17 : 16);
         ButtonRegistry.setEnabled2(19, history != null && history.canGoForward() ? -17 : 16);
      }
   }

   public static void updateMultiPageState() {
      boolean multiple = false;
      if (AppState.current != null) {
         DrawContext[] frames = AppState.getFrames(AppState.current.mode, true);
         int count = frames.length;

         // Frames with flag 17 are not counted. For example, three frames with one flagged count
         // as two, so button 686 gets -17.
         for(int i = count; i-- > 0;) {
            if (frames[i].hasFlag(17)) {
               --count;
            }
         }

         if (count > 1) {
            multiple = true;
         }
      }

      ButtonRegistry.setEnabled2(686, multiple ? -17 : 16);
      ButtonRegistry.setProperty(686, 0, -1, null);
   }

   protected static void switchMode(int mode) {
      // Flag 32 alone only defers BaseDialog work; scheduleUpdateFlags returns before starting the
      // timer.
      ButtonRegistry.setZoomPercent(294, 0.0F);
      if (AppState.current != null) {
         scheduleUpdateFlags(32);
         if (mode != 0) {
            resetOverlay();
         }

         ButtonRegistry.clearFlags(67110914);
         lastStatusFlags = 0;
      }

      lastMode = mode;
      // Mode -1 (no document) runs as mode 1 for the controls, but previousMode becomes -1 so the
      // next pass sees a mode change. Flags 71 request bits 1, 2, 4 and 64.
      if (mode == -1) {
         scheduleUpdateFlags(71);
         mode = 1;
         previousMode = -1;
      } else {
         scheduleUpdateFlags(64);
      }

      ControlSystem.mode = mode;
      applyModeSettings(mode);
      if (mode < 3) {
         ButtonRegistry.setChecked(82, modeFlags[mode]);
      }

      // Must follow the lastMode assignment, because loadObject resolves keys 0 and 1 against
      // lastMode.
      ControlSystem.primaryService = (DispatchBase)loadObject(0);
      ControlSystem.navigationService = (NavigationService)loadObject(1);
      updateNavigationState();
      // The second argument is 1 when hasExtraHandler is clear and 0 when it is set.
      ErrorHandler.updateMode(mode, !hasExtraHandler ? 1 : 0);
   }

   // Modes from 3 up are encoded ids whose upper half selects a plug-in slot.
   public static ApplicationContext getHandler(BarKey document, int mode) {
      int index = mode;
      // Example: mode (1 + 16384) << 16 gives slot 1 + 3 = 4. Ids whose upper half is below 16384
      // are first mapped through the resource table, and the method returns null if they still do
      // not decode.
      if (mode >= 3) {
         index = (mode >> 16) - 16384;
         if (index < 0) {
            mode = ResourceTable.resolveIndex(document, mode);
            index = (mode >> 16) - 16384;
            if (index < 0) {
               return null;
            }
         }

         index += 3;
      }

      ApplicationContext handler = handlers[index];
      if (handler == null) {
         // Plug-in handlers come from the resource table. Built-in ones are created by class name,
         // and a failure is logged and leaves the slot null, so the next call tries again.
         if (index >= 3) {
            handler = (ApplicationContext)ResourceTable.resolveValue(document, mode, 4, null);
         } else {
            String className;
            switch (mode) {
               case 1:
                  className = "";
                  break;
               case 2:
                  className = "";
                  break;
               case 3:
                  className = "";
                  break;
               default:
                  className = "";
            }

            try {
               handler = (ApplicationContext)Class.forName(className).newInstance();
            } catch (Throwable e) {
               ErrorLog.log(e);
            }
         }

         handlers[index] = handler;
      }

      return handler;
   }

   static DrawContext createSession(BarKey document, Object owner, Object context, int mode, int page) {
      ApplicationContext sessionHandler = null;
      // Mode 0 makes sure the status panel exists, kept hidden, and uses the document as both
      // owner and context.
      if (mode == 0) {
         ensureStatusPanel(false);
         owner = document;
         context = document;
      }

      try {
         if (mode >= 3) {
            mode = ResourceTable.resolveIndex(document, mode);
         }

         ApplicationContext handler = getHandler(document, mode);
         if (handler != null) {
            // The mode handler creates the session handler for the page from query 4096 with the
            // page in the high half. On any failure the session is still built, with a null
            // handler.
            sessionHandler = (ApplicationContext)handler.getApplicationInfo(4096 | page << 16, context);
         }
      } catch (Throwable e) {
         ErrorLog.log(e);
      }

      return new DrawContext(sessionHandler, document, owner, mode, page);
   }

   static void activateSession(DrawContext previous, DrawContext next) {
      // Saves button 353's state into the outgoing frame's flag 1, then restores the incoming
      // frame's value into the button and into option bit 2.
      if (previous != null) {
         previous.setFlag(1, ButtonRegistry.isAvailable(353));
      }

      boolean checked = next.hasFlag(1);
      ButtonRegistry.setChecked(353, checked);
      ControlSystem.setOptions(checked ? ControlSystem.getOptions() | 2 : ControlSystem.getOptions() & -3);
      clearSelection();
      Object[] state = next.state;
      onModeChanged(previous != null ? previous.mode : ControlSystem.mode, next.mode);
      DocumentUpdater.update(next.document, state);
      // Command flags follow the document's permissions: 2 when allowed and -3 when not.
      ButtonRegistry.setFlags(14, next.document.canEdit() ? 2 : -3);
      int modifyFlags = next.document.canModify() ? 2 : -3;
      ButtonRegistry.setFlags(21, modifyFlags);
      ButtonRegistry.setFlags(20, modifyFlags);
      ButtonRegistry.setFlags(555, modifyFlags);
      ButtonRegistry.setFlags(556, modifyFlags);
      ButtonRegistry.setFlags(45, modifyFlags);
      ButtonRegistry.setFlags(8, next.document.canSave() ? 2 : -3);
   }

   protected static void onModeChanged(int oldMode, int newMode) {
      if (oldMode != newMode) {
         // Leaving mode 0 clears the model cache.
         if (oldMode == 0) {
            ModelCache.clear();
         }

         ButtonRegistry.setChecked(288, false);
      }

   }

   private StateDispatcher() {
      int size = 4;
      // Feature bit 64 adds one slot per resource-table entry to the four fixed slots. The cache
      // array keeps 14 dispatchers for each slot.
      if ((SystemSettings.features & 64) != 0) {
         size = 4 + ResourceTable.loadTable();
      }

      handlers = new ApplicationContext[size];
      cachedObjects = new Dispatcher[14 * size];
      // A 5 ms one-shot timer with no coalescing; scheduleUpdateFlags restarts it for each batch.
      updateTimer = new Timer(5, this);
      updateTimer.setRepeats(false);
      updateTimer.setCoalesce(false);
      needsRefresh = true;
   }

   static ApplicationContext currentHandler() {
      if (currentHandler != null) {
         return currentHandler;
      } else {
         return AppState.current != null ? AppState.current.handler : null;
      }
   }

   public static void dispatchStatus(int status, Object data) {
      // Status codes carry the code in the high half and a kind in the low bits (4 overlay, 5
      // data, 6 post, 8 action). Bit 4096 goes to built-in handlers 0 to 2 only; others go to the
      // active handler.
      if ((status & 4096) != 0) {
         for(int i = 0; i < 3; ++i) {
            if (handlers[i] != null) {
               handlers[i].statusChanged(status, data);
            }
         }
      } else {
         ApplicationContext handler = currentHandler();
         if (handler != null) {
            handler.statusChanged(status, data);
         }

         // For status 39 without data, bit 4096 is rescheduled when a pending check succeeds or
         // when 4096 is the only pending request.
         if (status == 39) {
            if (data == null) {
               if (ControlSystem.checkPending((Object)null, 1) || pendingFlags == 4096) {
                  scheduleUpdateFlags(4096);
               }
            } else if (Theme.runMode == 1) {
               ControlSystem.checkPending((Object)null, 0);
            }
         }

      }
   }

   public static void notifyStatusWithData(int code, int[] ids, Object data) {
      ApplicationContext handler = currentHandler();
      if (handler != null) {
         // Selection is stored only when a handler is active to receive the notice.
         needsRefresh = true;
         selectionIds = ids;
         selectionData = (SelectionShape)data;
         handler.statusChanged(code << 16 | 5, data);
      }
   }

   public static void clearStatus() {
      postStatus(-1);
   }

   public static void clearSelection() {
      if (selectionIds != null) {
         selectionIds = null;
      }

      if (selectionData != null) {
         selectionData.dispose();
         selectionData = null;
      }

      needsRefresh = true;
   }

   public static void postStatus(int code) {
      // Posting is skipped while two active tasks are counted (AppState flag 128).
      if (getActiveCount() <= 1) {
         dispatchStatus(code << 16 | 6, null);
      }

   }

   public static void postStatusOverlay(int code) {
      // Codes above 382 are dropped.
      if (code <= 382) {
         dispatchStatus(code << 16 | 4, null);
      }

   }

   public static void postStatusAction(int code) {
      dispatchStatus(code << 16 | 8, null);
   }

   public static void postStatusDefault(int code) {
      postStatusAction(code);
   }

   public static void updateHandlerState() {
      if (currentHandler() != null) {
         DefaultStyles.apply(DefaultStyles.instance);
      }

   }

   public static void setActiveHandler(ApplicationContext handler, int count) {
      DrawContext current = AppState.current;
      if (current != null) {
         // A non-null handler with a count activates it: the old frame handler is told through
         // status 11 first. A count of 1 or less runs mode 0, and a higher count is passed on as
         // the mode number.
         if (count != 0 && handler != null) {
            if (current.handler != null) {
               current.handler.statusChanged(11, handler);
            }

            currentHandler = handler;
            current.activeHandler = handler;
            handlerCount = count;
            if (count <= 1) {
               switchMode(0);
               onModeChanged(current.mode, 0);
               DefaultStyles.select(0);
            } else {
               switchMode(count);
               onModeChanged(current.mode, count);
            }
         } else {
            // Clearing returns to the frame's own mode and tells its handler through status 11
            // with null after the switch.
            currentHandler = null;
            current.activeHandler = null;
            handlerCount = 0;
            switchMode(current.mode);
            onModeChanged(0, current.mode);
            if (current.handler != null) {
               current.handler.statusChanged(11, null);
            }
         }

         clearSelection();
         // Flags 5 request bit 4 (active component) and bit 1 (state refresh).
         scheduleUpdateFlags(5);
      }

   }

   public static void scheduleUpdate() {
      scheduleUpdateFlags(1);
   }

   public static void scheduleUpdateFlags(int flags) {
      // Bit 32 only sets BaseDialog deferral when it is the sole flag; for example 33 defers and
      // then also schedules 33.
      if ((flags & 32) != 0) {
         BaseDialog.setDeferred(true);
         if (flags == 32) {
            return;
         }
      } else if (flags == 128 && (pendingFlags & 16384) != 0) {
         AppState.refresh(null);
         return;
      }

      pendingFlags |= flags;
      if (!updatePending) {
         updatePending = true;
         updateTimer.start();
      }

   }

   public static void flushUpdate() {
      if (updatePending) {
         forceUpdate();
      }

   }

   public void actionPerformed(ActionEvent event) {
      updatePending = false;
      int flags = pendingFlags;
      // Bit 4096 is handled first. If the pending check succeeds and window flag 2 is set, a
      // dialog main window is brought to front; otherwise the bit is kept and the timer restarted.
      // The pass returns early if nothing else was requested.
      if ((flags & 4096) != 0) {
         flags &= -4097;
         if (ControlSystem.checkPending((Object)null, -1)) {
            if ((SystemSettings.windowFlags & 2) != 0) {
               if (SystemSettings.mainWindow instanceof BaseDialog) {
                  ((BaseDialog)SystemSettings.mainWindow).toFront();
               } else {
                  flags |= 4096;
                  scheduleUpdateFlags(0);
               }
            }

            pendingFlags = flags;
         }

         if ((flags & -4097) == 0) {
            return;
         }
      }

      // Bit 512 applies a pending document update. If no bits other than 512 and 4096 remain, only
      // 4096 is kept and the pass ends.
      if ((flags & 512) != 0) {
         DrawContext pending = AppState.getPending();
         if (pending != null) {
            DocumentUpdater.update(pending.document, pending.state);
         }

         if ((flags & -4609) == 0) {
            pendingFlags = flags & 4096;
            return;
         }
      }

      // Bit 16384 marks the pass as running until the final mask clears it.
      pendingFlags = flags | 16384;
      boolean switchTools = false;
      boolean modeChanged = false;
      int mode = ControlSystem.mode;
      if (previousMode != mode) {
         modeChanged = true;
         switchTools = true;
      }

      DrawContext current = AppState.current;
      BarKey document = current != null ? current.document : null;
      // Bit 8 lets the tool bar manager prepare the mode; a true result means it already switched,
      // so switchMode is skipped.
      if ((pendingFlags & 8) != 0 && current != null && ControlSystem.toolBarManager.prepare(document, mode, switchTools)) {
         switchTools = false;
      }

      if (modeChanged) {
         if (switchTools) {
            ControlSystem.toolBarManager.switchMode(mode);
         }

         ControlSystem.toolBarManager.update(-2);
         // Update -1 is skipped on the first switch from no document, which switchMode(-1) leaves
         // as previousMode -1 with mode 1.
         if (switchTools && (previousMode != -1 || mode != 1)) {
            ControlSystem.toolBarManager.update(-1);
         }

         previousMode = mode;
         ControlSystem.toolBarManager.update(-3);
      }

      boolean forceRefresh = false;
      if ((pendingFlags & 64) != 0) {
         forceRefresh = true;
      }

      ApplicationContext handler = currentHandler();
      if ((pendingFlags & 2) != 0) {
         // previousMode was already set to the current mode above, so the document is not updated
         // when the current mode is 0.
         if (document != null && previousMode != 0) {
            DocumentUpdater.update(document, current.state);
         }

         ViewSync.sync(document, 2);
         boolean iconified = false;
         // iconified stays false when there is no frame, so button 274 gets range 0 in that case.
         if (current != null && !(iconified = current.isIcon())) {
            if (awaitingIcon) {
               awaitingIcon = false;
               if (handler != null) {
                  handler.statusChanged(17, current);
               }
            }
         } else {
            if (current == null) {
               ButtonRegistry.updateFlagsByMask(2097152, -67108865);
               resetOverlay();
               ButtonRegistry.setRange(151, 1);
            }

            awaitingIcon = true;
         }

         // Button 276 gets 2 unless a busy frame has pending items or an entry's flags have bit 4
         // set without bit 1. For example, 4 or 6 block it and 5 does not.
         int saveFlags = 2;
         DrawContext[] frames = AppState.frames;
         int frameIndex = frames.length;
         while (frameIndex-- > 0) {
            if (frames[frameIndex].busy && frames[frameIndex].getPendingCount() != 0) {
               saveFlags = -3;
               break;
            }
         }

         if (saveFlags > 0) {
            Vector documents = AppContext.getAll();
            int documentIndex = documents.size();

            while(documentIndex-- > 0) {
               BarKey entryOwner = (BarKey)documents.get(documentIndex);
               Object[][] entries = entryOwner.getEntries();
               if (entries != null) {
                  int entryCount = entries.length;

                  for(int i = 0; i < entryCount; ++i) {
                     Object[] entry = entries[i];
                     int[] entryFlags = (int[])entry[1];
                     if ((entryFlags[1] & 5) == 4) {
                        saveFlags = -3;
                        break;
                     }
                  }
               }

               if (saveFlags < 0) {
                  break;
               }
            }
         }

         ButtonRegistry.setFlags(276, saveFlags);
         ButtonRegistry.setRange(274, iconified ? 1 : 0);
         AppState.refresh(null);
      } else if ((pendingFlags & 128) != 0) {
         AppState.refresh(null);
      }

      // Reads the local flags, not pendingFlags. The handler's component is shown only when
      // runMode is 0.
      if ((flags & 8192) != 0 && handler != null) {
         Object component = handler.getApplicationInfo(17, null);
         if (component != null && Theme.runMode == 0) {
            SystemSettings.showComponent((Component)component);
         }
      }

      if ((pendingFlags & 4) != 0) {
         JComponent activeComponent;
         if (handler != null) {
            activeComponent = (JComponent)handler.getApplicationInfo(1, null);
         } else {
            activeComponent = ControlSystem.getDefaultComponent();
         }

         ControlSystem.setActiveComponent(activeComponent);
      }

      boolean noDocument = false;
      if (current == null) {
         noDocument = true;
      }

      // 16 means no document and -17 means one is open. The value is reapplied on change, and a
      // forced refresh reapplies only the value 16.
      int statusFlags = noDocument ? 16 : -17;
      if (statusFlags != lastStatusFlags || forceRefresh && statusFlags > 0) {
         lastStatusFlags = statusFlags;
         ButtonRegistry.updateFlagsForChars("", statusFlags);
      }

      // The iconified state takes priority over the bit-1 refresh; the two branches are exclusive.
      if (awaitingIcon) {
         DefaultStyles.instance.modified = false;
         ButtonRegistry.setProperty(299, 8, 3, Boolean.FALSE);
         if (handler != null) {
            handler.statusChanged(17, null);
            handler.statusChanged(33, forceRefresh ? this : null);
            ButtonRegistry.updateFlagsByMask(4096, 8);
         } else {
            ApplicationContext modeHandler = getHandler(null, mode);
            if (modeHandler != null) {
               modeHandler.statusChanged(4099, null);
            }

            ButtonRegistry.setFlagsByMask(4096, 8);
         }

         if ((SystemSettings.features & 32) != 0) {
            MenuPluginLoader.dispatchCall(15, null, null);
         }
      } else if ((pendingFlags & 1) != 0) {
         DefaultStyles styles = DefaultStyles.instance;
         // Tasks are started or stopped to match the style request only while at most one task is
         // active.
         if (current != null && getActiveCount() <= 1) {
            if (styles.taskRequested) {
               if (!hasActiveTask()) {
                  AppState.startTask(null, 0);
               }
            } else if (hasActiveTask()) {
               AppState.stopTask();
            }
         }

         if (current != null && current.handler != null && current.ready) {
            updateVisibility(AppState.editMode == 0 ? 0 : -1);
            CompressedBuffer buffer = document.getBuffer();
            if (buffer != null) {
               ButtonRegistry.setFlags(176, !buffer.locked && buffer.size() != 0 ? 16 : -17);
            }

            ButtonRegistry.setFlags(7, !CompressedBuffer.ready ? -17 : 16);
            int windowState = document.getWindowState();
            // Window state 0 gives mask ~(1 << 26) and other states give 1 << 26. Moving between
            // two non-zero states skips the mask update unless forced, and moving to or from -1
            // also updates character flags.
            if (windowState != previousWindow || forceRefresh && windowState != 0) {
               int mask = windowState == 0 ? -67108865 : 67108864;
               boolean updateMask;
               if (windowState != 0 && previousWindow != 0 && !forceRefresh) {
                  updateMask = false;
               } else {
                  updateMask = true;
               }

               if (updateMask) {
                  ButtonRegistry.updateFlagsByMask(2097152, mask);
               }

               if (windowState == -1 || previousWindow == -1) {
                  ButtonRegistry.updateFlagsForChars("", mask);
               }

               ButtonRegistry.setFlags(464, ~mask);
               previousWindow = windowState;
            }

            if (needsRefresh || forceRefresh) {
               needsRefresh = false;
               Environment.setSelection(selectionIds, selectionData);
            }

            // handler is non-null here, since currentHandler() falls back to current.handler,
            // which was just checked.
            handler.statusChanged(33, forceRefresh ? this : null);
            DefaultStyles.refresh(styles);
            if ((SystemSettings.features & 32) != 0) {
               MenuPluginLoader.dispatchCall(15, null, null);
            }
         }
      }

      updateMultiPageState();
      // Keeps only bit 4096, dropping 16384 and all requests handled in this pass.
      pendingFlags &= 4096;
      BinaryHandle.update(ButtonRegistry.commandStates);
   }

   public static boolean hasActiveTask() {
      return AppState.activeTask != null;
   }

   public static int getActiveCount() {
      // 0 without a task, 1 with one, 2 when AppState flag 128 is also set.
      return AppState.activeTask == null ? 0 : ((AppState.flags & 128) == 0 ? 1 : 2);
   }

   public static void flushDeferred(int code) {
      // A non-negative code is stored while deferral is on. A negative code ends deferral and
      // replays the stored code, if there is one.
      if (code >= 0) {
         if (deferredPending) {
            deferredCode = code;
            return;
         }
      } else {
         deferredPending = false;
         code = deferredCode;
         if (code < 0) {
            return;
         }
      }

      // Posted only in mode 1 or when bits 4 to 7 of the code equal 1, as for code 0x15.
      if (ControlSystem.mode == 1 || (code & 240) == 16) {
         postStatusDefault(code);
      }

      DefaultStyles.handleCode(code);
      deferredCode = -1;
   }

   static int updateModeBits(int storeIndex, int readIndex, int value) {
      // Equal indices reset every layer. Otherwise the store index's byte is replaced by a
      // positive value, plus 16 if a restore is pending, and the result is shifted down by the
      // read index's byte. Example: storing 3 at layer 1 gives 0x300, and reading layer 1 returns
      // 3.
      if (storeIndex == readIndex) {
         hookBits = 0;
         return 0;
      } else {
         int bits = hookBits;
         if (storeIndex >= 0) {
            int shift = storeIndex * 8;
            bits = bits & ~(255 << shift);
            if (value > 0) {
               bits |= value << shift;
            }

            if (AppState.restorePending) {
               bits |= 16 << shift;
            }

            hookBits = bits;
         }

         int result = bits;
         if (readIndex >= 0) {
            result = bits >> readIndex * 8;
         }

         return result;
      }
   }

   public static void setEditMode(int mode) {
      AppState.editMode = mode;
      int layer = ButtonRegistry.isAvailable(84) ? 1 : 0;
      // Entering edit mode saves the handler state into the current layer's byte. Leaving reads it
      // back, returns its low two bits and triggers a restore when bit 16 was saved.
      if (mode != 0) {
         MenuSelectionController.clearSelection();
         updateModeBits(layer, 2 | layer, ErrorHandler.exchangeState(-1));
      } else {
         int bits = updateModeBits(-1, layer, 0);
         ErrorHandler.exchangeState(bits & 3);
         if ((bits & 16) != 0) {
            AppState.restorePending = true;
            AppState.restore();
         }
      }

      SystemSettings.properties.put(61, mode == 0 ? null : Boolean.TRUE);
      updateVisibility(mode != 0 ? -1 : 0);
      ButtonRegistry.setChecked(13, mode != 0);
      ControlSystem.toolBarManager.selectTab(mode != 0 ? 2 : -3);
   }

   public static void applyViewOption(boolean enable) {
      applyOptionBits(enable, 0);
      scheduleUpdateFlags(1);
   }

   protected static void applyOptionBits(boolean enable, int updateMode) {
      // Enabling adds bit 1 << 30 and then masks it off buttons 17, 279 and 280. A negative
      // updateMode queues bit 256, a positive one runs a pass now, and zero updates nothing.
      if (enable) {
         ButtonRegistry.addFlags(1073741824);
         ButtonRegistry.setFlags(17, -1073741825);
         ButtonRegistry.setFlags(279, -1073741825);
         ButtonRegistry.setFlags(280, -1073741825);
      } else {
         ButtonRegistry.clearFlags(-1073741825);
      }

      if (updateMode < 0) {
         scheduleUpdateFlags(256);
      } else if (updateMode > 0) {
         forceUpdate();
      }

   }

   public static void forceUpdate() {
      // Stopping the timer first keeps the queued tick from running a second pass; actionPerformed
      // uses its event argument nowhere.
      updateTimer.stop();
      INSTANCE.actionPerformed(null);
   }

   public static void enableFlag(int id) {
      ButtonRegistry.setFlags(id, 8);
   }

   public static void disableFlag(int id) {
      ButtonRegistry.setFlags(id, -9);
   }

   public static boolean isEnabled(int id) {
      // Id 2 is accepted in every state; other ids need one of the mask bits in
      // Environment.stateMask.
      if (id != 2 && (Environment.stateMask & 1049605) == 0) {
         return false;
      } else {
         return true;
      }
   }

   public static int getBoolProperty(BarKey document) {
      Object value = document.getData(600010, 1, 1);
      // Returns 1 only for a stored Boolean TRUE and 0 for anything else, including a missing
      // value.
      return value instanceof Boolean && (Boolean)value ? 1 : 0;
   }

   private static void resetOverlay() {
      if (ControlSystem.overlay != null) {
         ControlSystem.overlay.setTarget(null);
      }

   }

   protected static boolean isSpecialMode() {
      DrawContext current = AppState.current;
      DefaultStyles styles = DefaultStyles.instance;
      // True only in mode 0 with no override handler, idle styles at level 0, button 123 enabled
      // and a non-null answer to the frame handler's query 13.
      if (current != null && current.mode == 0 && currentHandler == null && !styles.busy && styles.level == 0 && ButtonRegistry.isEnabled3(123) && current.handler.getApplicationInfo(13, null) != null) {
         return true;
      } else {
         return false;
      }
   }

   public static int getRevision() {
      return revision;
   }

   protected static void applyModeSettings(int mode) {
      if (mode == 1 || mode == 3) {
         ButtonRegistry.setRange(105, 1);
      }

      if (mode != 0) {
         ButtonRegistry.setRange(141, 1);
      } else {
         ButtonRegistry.setRange(141, 0);
      }

      if (mode == 2) {
         ButtonRegistry.setRange(114, 0);
      } else {
         ButtonRegistry.setRange(319, mode == 0 ? DefaultStyles.defaultRange : DefaultStyles.alternateRange);
      }

      // Built-in modes set their own bit (1, 2 or 4) and plug-in modes bit 2048.
      ButtonRegistry.setFlagsByMask(mode < 3 ? 1 << mode : 2048, Integer.MIN_VALUE);
      if (currentHandler != null) {
         ButtonRegistry.addFlagsForChars("", Integer.MIN_VALUE);
         if (handlerCount > 1) {
            ButtonRegistry.addFlagsForChars("", Integer.MIN_VALUE);
         }
      }

   }

   protected static void applyPageOptions(Object page, int value) {
      if (page != null) {
         // AppState flag 1024 queues the option update on the timer instead of applying none.
         int updateMode = (AppState.flags & 1024) != 0 ? -1 : 0;
         applyOptionBits(value > 0, updateMode);
         if (value > 0) {
            ButtonRegistry.setFlags(17, 1073741824);
            if (updateMode == 0) {
               ButtonRegistry.setFlags(274, -1073741825);
            }
         }
      } else {
         ButtonRegistry.updateFlagsForChars("", value);
      }

   }

   public static void setStatusCode(int code) {
      // Codes 0 to 380 give button 151 -17 and others 16. A negative code shows as 1, and code 6
      // falls back to 1 when the selection is locked or holds neither text nor objects.
      ButtonRegistry.setFlags(151, code >= 0 && code < 381 ? -17 : 16);
      if (code < 0) {
         code = 1;
      }

      if (code != 6 || selectionData == null || (selectionData.hasText() || selectionData.hasObjects()) && !selectionData.isLocked()) {
         ButtonRegistry.setRange(151, code);
      } else {
         ButtonRegistry.setRange(151, 1);
      }

   }

   protected static int getLockKeyState() {
      // In runMode 1 the toolkit is not queried and the state is 0. The key codes are the AWT
      // caps, num and scroll lock codes.
      if (Theme.runMode == 1) {
         return 0;
      } else {
         Toolkit toolkit = Toolkit.getDefaultToolkit();
         int state = toolkit.getLockingKeyState(20) ? 1 : 0;
         if (toolkit.getLockingKeyState(144)) {
            state += 2;
         }

         if (toolkit.getLockingKeyState(145)) {
            state += 4;
         }

         return state;
      }
   }

   protected static void updateKeyState(int state, Component component) {
      Component target = component;
      if (component == null) {
         target = ControlSystem.keyStatusTarget;
      }

      if (target instanceof KeyStatusBar) {
         // A negative state means read the keys now. An explicit component forces the update even
         // when the state has not changed.
         if (state < 0) {
            state = getLockKeyState();
         }

         if (state != keyState || component != null) {
            keyState = (byte)state;
            ((KeyStatusBar)target).setLockState(state);
         }
      }

   }

   public static boolean ensureStatusPanel(boolean visible) {
      // Returns false when it had to create the panel, with the requested visibility already set,
      // and true when the panel already existed.
      if (ControlSystem.statusPanel == null) {
         ControlSystem.statusPanel = new StatusPanel();
         ControlSystem.statusPanel.setVisible(visible);
         ControlSystem.contentPane.add(ControlSystem.statusPanel, 2);
         if (visible) {
            ControlSystem.contentPane.revalidate();
         }

         return false;
      } else {
         return true;
      }
   }

   protected static int getLayoutOffset(int mode) {
      int offset = 0;
      // Each hidden side or status panel with its button available subtracts 24; for example both
      // give -48.
      if (ButtonRegistry.isAvailable(76) && (ControlSystem.sidePanel == null || !ControlSystem.sidePanel.isVisible())) {
         offset = -24;
      }

      if (mode == 0 && ButtonRegistry.isAvailable(75) && !isPanelVisible()) {
         offset -= 24;
      }

      return offset;
   }

   public static void updateVisibility(int request) {
      int panelMode = CalcSettings.getPanelMode();
      boolean visible;
      // Request 0 follows the panel setting: 1 shows the panel and 2 shows it only in single view.
      // Request 1 shows it and other values hide it.
      if (request == 0) {
         if (panelMode == 1 || panelMode == 2 && isSingleView()) {
            visible = true;
         } else {
            visible = false;
         }
      } else if (request == 1) {
         visible = true;
      } else {
         visible = false;
      }

      // ensureStatusPanel sets visibility itself when it creates the panel, so setVisible runs
      // only for an existing one.
      if (visible != isPanelVisible() && ensureStatusPanel(visible)) {
         ControlSystem.statusPanel.setVisible(visible);
      }

   }

   protected static boolean isSingleView() {
      DrawContext current = AppState.current;
      // True with an override handler counting at most one, or when the frame is in mode 0.
      if (current != null && (currentHandler != null && handlerCount <= 1 || current.mode == 0)) {
         return true;
      } else {
         return false;
      }
   }

   public static void setVisibleFlag(int value) {
      ButtonRegistry.setCheckedValue(75, value);
      CalcSettings.setPanelMode(value);
      updateVisibility(0);
   }

   public static boolean isPanelVisible() {
      Component panel = ControlSystem.statusPanel;
      if (panel != null && panel.isVisible()) {
         return true;
      } else {
         return false;
      }
   }

   public static void setModeFlag(int mode, boolean value) {
      // A negative mode means the current control mode.
      if (mode < 0) {
         mode = ControlSystem.mode;
      }

      // A plug-in's mode (3 and up) has no flag, as switchMode reads one only below 3.
      if (mode < 3) {
         modeFlags[mode] = value;
      }
   }
}
