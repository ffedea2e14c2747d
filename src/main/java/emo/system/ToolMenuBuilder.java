/*
 * Builds context popup menus whose entries depend on the current document, the selection and the
 * toolbar state, then shows them at a screen position. Each constructor stores its options or a
 * snapshot of Environment fields and registers the new object as the single current instance.
 * handleCommand or handleObjectCommand then primes ButtonRegistry state, resolves menu data
 * through the toolbar manager and, when enabled, plugins, and passes it to the inherited addItems
 * before showing. The static getMenuItems turns a negative kind code into concrete entries by
 * delegating to the current instance's buildItems, which fills the shared static items vector.
 * Hiding the popup clears the instance, so later getMenuItems calls return null.
 */
package emo.system;

import emo.draw.util.ColorResolver;
import emo.gallery.ExportHelper;
import emo.resource.core.ResourceUtil;
import emo.ebeans.PopupItem;
import emo.ebeans.MenuHelper;
import emo.ebeans.data.MenuPluginLoader;
import emo.ebeans.data.DockPanel;
import emo.ebeans.data.MenuItemData;
import emo.ebeans.MenuItemButton;
import emo.ebeans.Menu;
import emo.graphics.arrow.InteractionGuard;
import emo.graphics.arrow.CurveUtil;
import emo.graphics.arrow.ArrowBuilder;
import emo.graphics.arrow.ViewHolder;
import emo.graphics.objects.DrawingObject;
import emo.graphics.objects.ObjectUtil;
import emo.items.ItemCountSource;
import emo.calc.settings.CalcSettings;
import emo.formula.convert.EditHelper;
import emo.ss.model.SheetFlags;
import emo.ss.model.Sheet;
import emo.runtime.config.env.Environment;
import emo.wp.editor.AppContext;
import emo.context.core.ContextUtil;
import emo.common.Options;
import emo.text.control.DocumentContext;
import emo.document.core.CurrentDocument;
import emo.document.core.DocumentInfo;

import java.awt.Color;
import java.awt.Component;
import java.util.Vector;

/**
 * Popup item that carries per-menu option flags set by its constructors, plus static state shared
 * by every instance: the current instance, the item vector, menuKind and the colours. Because the
 * statics are shared, only the most recently constructed object is reachable through getMenuItems
 * and getInstance.
 */
public class ToolMenuBuilder extends PopupItem {
    public static final int KIND_ZERO = 0;
    public static final int KIND_ONE = 1;
    public static final int KIND_TWO = 2;
    public static final int KIND_THREE = 3;
    public static final int KIND_FOUR = 4;
    public static final int KIND_FIVE = 5;
    public static final int KIND_SIX = 6;
    public static final int KIND_SEVEN = 7;
    public static final int KIND_EIGHT = 8;
    public static final int KIND_NINE = 9;
    public static final int KIND_TEN = 10;
    public static final int KIND_ELEVEN = 11;
    public static final int KIND_THIRTEEN = 13;
    public static final int KIND_TWELVE = 12;
    public static final int KIND_FOURTEEN = 14;
    public static final int KIND_FIFTEEN = 15;
    public static final int CODE_NONE = -1;
    public static final int CODE_MINUS_TWO = -2;
    public static final int CODE_MINUS_THREE = -3;
    public static final int STATE_ZERO = 0;
    public static final int STATE_ONE = 1;
    public static final int STATE_TWO = 2;
    public static final int STATE_THREE = 3;
    public static final int STATE_FOUR = 4;
    /**
     * Current menu builder; set by every constructor through the no-argument one, and cleared by
     * beforeHide or when no menu data can be resolved.
     */
    static ToolMenuBuilder instance;
    /**
     * Shared output list for buildItems, created lazily on first use; null elements stand for
     * separators.
     */
    static Vector<Object> items;
    public static final int MAX_DIRECT_ITEMS = 4;
    public static final int FLAG_SIXTY_FOUR = 64;
    /**
     * When false, the -39 and -44 kinds offer their non-edit entries; case -47 forces it to true
     * on this instance, which changes later -39 builds.
     */
    private boolean allowEdit;
    /**
     * Bit set tested by kinds -39, -37 and -10; example bits are 1, 2, 4, 8, 16 and 128, each
     * selecting a different entry set.
     */
    private int displayFlags;
    /**
     * When true, kind -49 adds the secondary entries and sets range 391 from passiveMode.
     */
    private boolean showSecondary;
    private boolean passiveMode;
    private boolean isSpecial;
    private boolean showExtra;
    private boolean isLocked;
    /**
     * Snapshot of Environment.docType > 1 at construction; kind -45 stops adding entries when it
     * is set and the document is not locked.
     */
    private boolean isMultiSelect;
    /**
     * Snapshot taken at construction that is true when any of chart, formula or header info is
     * set, an object is selected, or noExtra was passed.
     */
    private boolean hasSelection;
    private boolean hasSheetOption;
    private boolean hasPending;
    private boolean hasChartOption;
    private boolean hasPivotOption;
    private boolean isFormulaMode;
    /**
     * Only ever true when the constructor's noExtra flag was set and docType was 1 at construction
     * time.
     */
    private boolean isReadOnlyDoc;
    private boolean isEditingMode;
    /**
     * Published to ButtonRegistry as the count for -5 when command 39 is handled.
     */
    public static int selectedIndex;
    public static Color blackColor = Color.black;
    public static Color whiteColor = Color.white;
    /**
     * Selects the range value for -7 in command 39: 0 when hidden, 1 otherwise.
     */
    public static boolean isHidden;
    public static int defaultState = 1;
    private static Color itemBackground = Color.black;
    private static Color itemForeground = Color.black;
    public static boolean showIcons = true;
    public static boolean showLabels = true;
    /**
     * High bits of a command id above 256, that is commandId >> 8; kind -38 reads them as an
     * enable mask.
     */
    private int commandFlags;
    /**
     * Static, so the value from the most recent (int) or (int, boolean) constructor applies to
     * every later build of kinds -26, -25, -24 and -23.
     */
    public static int menuKind;
    /**
     * Static companion of menuKind; when true, kind -25 disables its first entry.
     */
    private static boolean isDisabledKind;
    private int itemCount;
    /**
     * Negative values -2 and -3 pick the two-entry layout in kind -40; values 1 to 4 pick which of
     * four entries is selected.
     */
    private int selectionState;
    private boolean isEnabledState;
    /**
     * Holds the id exactly as passed to handleCommand, before any masking, or -1 when a plugin
     * supplied the menu; beforeHide compares it with 66.
     */
    private int commandId;

    /**
     * Registers this object as the current instance before any subclass constructor work, so every
     * other constructor chains here; it also flushes pending state updates and refreshes toolbar
     * items when a toolbar manager exists.
     */
    public ToolMenuBuilder() {
        instance = this;
        StateDispatcher.flushUpdate();
        if (ControlSystem.toolBarManager != null) {
            ControlSystem.toolBarManager.refreshItems();
        }

    }

    public ToolMenuBuilder(boolean isSpecial) {
        this();
        this.isSpecial = isSpecial;
    }

    /**
     * Delegates to the two-boolean constructor, so the Environment snapshot is taken first and
     * showExtra and allowEdit are set afterwards.
     */
    public ToolMenuBuilder(boolean first, boolean second, boolean showExtra, boolean allowEdit) {
        this(first, second);
        this.showExtra = showExtra;
        this.allowEdit = allowEdit;
    }

    /**
     * Copies the relevant Environment fields once; buildItems reads these snapshots, while many
     * other conditions there read Environment live at build time, so the two can disagree if the
     * environment changes in between.
     */
    public ToolMenuBuilder(boolean noExtra, boolean isSpecial) {
        this();
        // For documents other than type 1, isReadOnlyDoc is always false, whatever noExtra says.
        this.isReadOnlyDoc = Environment.docType == 1 ? noExtra : false;
        this.isSpecial = isSpecial;
        this.isMultiSelect = Environment.docType > 1;
        this.isLocked = Environment.readOnly;
        this.hasPending = Environment.pivotInfo != -1;
        // noExtra also counts as a selection, so passing true guarantees hasSelection.
        this.hasSelection = Environment.chartInfo != -1 || Environment.formulaInfo != -1 || Environment.objectSelected || noExtra || Environment.headerInfo != -1;
        this.hasSheetOption = Environment.sheetInfo != -1;
        this.hasChartOption = Environment.textInfo != -1;
        this.hasPivotOption = Environment.drawInfo != -1;
        this.isFormulaMode = Environment.modeFlags == 8192;
    }

    public ToolMenuBuilder(int itemCount, int selectionState, boolean isEnabledState, boolean isSpecial) {
        this();
        this.itemCount = itemCount;
        this.selectionState = selectionState;
        this.isEnabledState = isEnabledState;
        this.isSpecial = isSpecial;
    }

    /**
     * Note the inversion: allowEdit is the negation of the noEdit argument.
     */
    public ToolMenuBuilder(boolean noEdit, int displayFlags, boolean secondary, boolean passiveMode, boolean isSpecial) {
        this();
        this.allowEdit = !noEdit;
        this.displayFlags = displayFlags;
        this.showSecondary = secondary;
        this.passiveMode = passiveMode;
        this.isSpecial = isSpecial;
    }


    /**
     * Builds one entry per name, all bound to action -15; the entry at position selected gets flag
     * value 257, the others 1. Up to 12 names are listed directly. With more, only the first 11
     * are listed and a fixed overflow entry follows. Example: 15 names with selected 3 gives
     * entries 0 to 10, entry 3 flagged 257, then the overflow entry.
     */
    public ToolMenuBuilder(String[] names, int selected) {
        this();
        int length = names.length;
        int index;
        if (length <= 12) {
            for (index = 0; index < length; ++index) {
                this.add(MenuItemData.createMenuItem(names[index], ControlSystem.menuProvider.getAction(-15), index == selected ? 257 : 1, 3, 0));
            }
        } else {
            // The overflow entry takes position 11, so the first 11 names fill positions 0 to 10.
            index = 11;

            int index2;
            for (index2 = 0; index2 < index; ++index2) {
                this.add(MenuItemData.createMenuItem(names[index2], ControlSystem.menuProvider.getAction(-15), index2 == selected ? 257 : 1, 3, 0));
            }

            // Its flag is 0 only when selected equals 11, and 1 otherwise.
            this.add(MenuItemData.createMenuItem("其他工作表(O)...", ControlSystem.menuProvider.getAction(-15), index == selected ? 0 : 1, 3, 79));
        }

    }

    public ToolMenuBuilder(int menuKind) {
        this(menuKind, false);
    }

    /**
     * Writes the shared static menuKind and isDisabledKind rather than instance fields, so this
     * also affects builds made through any other instance.
     */
    public ToolMenuBuilder(int menuKind, boolean disabled) {
        this();
        ToolMenuBuilder.menuKind = menuKind;
        isDisabledKind = disabled;
    }

    /**
     * Shows the popup only when option 15 checks as 0; otherwise nothing is displayed and the
     * instance stays registered.
     */
    public void showPopupAt(Component component, int x, int y) {
        if (Options.check(null, 15) == 0) {
            super.showAt(component, x, y);
        }
    }


    /**
     * Prepares button state for the command, resolves the menu data registered for it and shows
     * the popup, or clears the current instance when nothing resolves. Ids above 256 carry extra
     * flags in their high bits. Example: 806 gives commandFlags 3 and a menu id of 38. An id of
     * exactly 256 is not split.
     */
    public void handleCommand(int commandId, Component component, int x, int y) {
        // Stored before masking, so beforeHide sees the full value.
        this.commandId = commandId;
        this.extraFlags |= 8192;
        if (commandId > 256) {
            this.commandFlags = commandId >> 8;
            commandId &= 255;
        }

        int sheetFlags;
        DockPanel dock;
        // Each case updates ButtonRegistry entries that the resolved menu entries are expected to
        // read; cases not listed change nothing.
        switch (commandId) {
            case 10:
                ButtonRegistry.setActionEnabled(-14, ButtonRegistry.isActionEnabled(21));
                break;
            case 12:
                ButtonRegistry.setActionEnabled(73, false);
                break;
            case 13:
                // Mirrors the low six bits of the sheet flags into state flags 0 to 5 of item 577.
                // Example: flags 5 set states 0 and 2 and clear the others.
                ButtonRegistry.setProperty(577, 16, -1, Boolean.TRUE);
                sheetFlags = SheetFlags.getFlags();
                ButtonRegistry.setStateFlag(577, 0, (sheetFlags & 1) != 0);
                ButtonRegistry.setStateFlag(577, 1, (sheetFlags & 2) != 0);
                ButtonRegistry.setStateFlag(577, 2, (sheetFlags & 4) != 0);
                ButtonRegistry.setStateFlag(577, 3, (sheetFlags & 8) != 0);
                ButtonRegistry.setStateFlag(577, 4, (sheetFlags & 16) != 0);
                ButtonRegistry.setStateFlag(577, 5, (sheetFlags & 32) != 0);
                break;
            case 39:
                // Besides setting the style bit, publishes selectedIndex and isHidden for entries
                // -5 and -7.
                styleFlags |= 134217728;
                ButtonRegistry.setCount(-5, selectedIndex);
                ButtonRegistry.setRange(-7, isHidden ? 0 : 1);
                break;
            case 45:
                dock = ControlSystem.toolBarManager.getDock(41);
                // The range value is 1 only when dock 41 exists and is visible; a missing dock
                // counts as hidden.
                ButtonRegistry.setRange(66, dock != null && dock.isVisible() ? 1 : 0);
                break;
            case 68:
                // Inverted relative to the dock cases: visible at 43 gives 0.
                ButtonRegistry.setRange(66, ControlSystem.toolBarManager.isVisibleAt(43) ? 0 : 1);
                break;
            case 85:
                dock = ControlSystem.toolBarManager.getDock(51);
                ButtonRegistry.setRange(66, dock != null && dock.isVisible() ? 1 : 0);
                break;
            case 92:
                ButtonRegistry.setActionEnabled(-72, DefaultStyles.current.mode != 1);
        }

        // Looks up menu data under the masked id combined with bit 8192, so ids 13 and 13 + 256 *
        // n resolve to the same menu.
        Object[] menuData = MenuItemData.resolveValues(ControlSystem.toolBarManager.getItemValue(commandId | 8192, -1, 1), ControlSystem.menuProvider, 3);

        // With plugin bit 16 set, plugin entries for this command, queried with the id shifted
        // left by 8 and the low byte 14, are merged into the standard menu data.
        if ((Options.featureFlags & 16) != 0) {
            menuData = ToolBarManager.merge(menuData, MenuItemData.resolveValues(MenuPluginLoader.dispatchCall(commandId << 8 | 14, null, null), ControlSystem.menuProvider, 3));
        }

        if (menuData != null) {
            super.addItems(menuData);
            this.showPopupAt(component, x, y);
        } else {
            // No data means no popup; clearing instance makes getMenuItems return null from here
            // on.
            instance = null;
        }

    }


    /**
     * Lets a plugin choose the menu for a target object first, and falls back to handleCommand
     * when plugins are off or produce nothing usable. The plugin may return menu data, or an
     * Integer code: a non-negative code loads data through the toolbar manager with bit 8192
     * added, and a negative code means no plugin menu.
     */
    public void handleObjectCommand(Object target, Object value, int commandId, Component component, int x, int y) {
        if ((Options.featureFlags & 16) != 0) {
            Object pluginResult = MenuPluginLoader.dispatchCall(64, target, value);
            if (pluginResult == null) {
                // A null plugin answer falls back to the caller's value, which may itself be an
                // Integer code.
                pluginResult = value;
            }

            if (pluginResult instanceof Integer) {
                int resolvedCode = (Integer) pluginResult;
                pluginResult = null;
                if (resolvedCode >= 0) {
                    pluginResult = ControlSystem.toolBarManager.loadIcon(target, resolvedCode | 8192, 0);
                }
            }

            if (pluginResult != null) {
                // -1 marks a plugin-built menu, so beforeHide never treats it as command 66.
                this.commandId = -1;
                this.extraFlags |= 8192;
                Object[] menuData = MenuItemData.resolveValues(pluginResult, ControlSystem.menuProvider, 3);
                if (menuData != null) {
                    super.addItems(menuData);
                    this.showPopupAt(component, x, y);
                    return;
                }
            }
        }

        // A negative command id with no plugin menu ends the request and unregisters the instance.
        if (commandId >= 0) {
            this.handleCommand(commandId, component, x, y);
        } else {
            instance = null;
        }

    }


    /**
     * Returns false only when plugins are enabled and the plugin call 65 returns a non-null
     * result; in every other case it returns true.
     */
    public static boolean canExecute(int commandId, Object value) {
        return (Options.featureFlags & 16) != 0 && MenuPluginLoader.dispatchCall(65, commandId, value) != null ? false : true;
    }

    /**
     * Static entry point for building entries of a negative kind code; returns null when no
     * builder is registered, for example after the popup was hidden.
     */
    public static Object getMenuItems(int kind) {
        return instance != null ? instance.buildItems(kind) : null;
    }


    /**
     * Appends entries for one kind code to the shared items vector, using the flags captured by
     * the constructors and live Environment, ButtonRegistry and ControlSystem state. Unknown kinds
     * add nothing. The result is the single entry itself when exactly one is present, which
     * removes it from the vector, or otherwise the vector object itself. Kinds -43 and -26 return
     * their own objects directly.
     */
    private Object buildItems(int kind) {
        long listStart;

        if (items == null) {
            items = new Vector();
        }

        MenuItemButton button1;
        int hasAny;
        MenuItemButton button2;
        MenuItemButton button3;
        MenuItemButton button4;
        MenuItemButton button5;
        // Only written inside case -45, where it holds 1 when extra object information applies,
        // and 0 otherwise.
        int hasInfo = 0;

        switch (kind) {
            case -51:
                listStart = EditHelper.findListItemStart(AppContext.getDocument());
                // -1 means no list item start; a positive start also adds the third entry, while a
                // start of 0 gives only the first two.
                if (listStart != -1L) {
                    addItem(-1);
                    button1 = createButton(1344);
                    items.add(button1);
                    button2 = createButton(1350);
                    items.add(button2);
                    if (listStart > 0L) {
                        button3 = createButton(1351);
                        items.add(button3);
                    }
                }
                break;
            case -50:
                // Skipped only for type-1 documents that have special info; every other document
                // type gets all three entries.
                if (Environment.docType != 1 || Environment.specialInfo == -1) {
                    addItem(23);
                    addItem(24);
                    addItem(25);
                }
                break;
            case -49:
                if (this.showSecondary) {
                    // Range 391 is 0 in passive mode and 1 otherwise.
                    ButtonRegistry.setRange(391, passiveMode ? 0 : 1);
                    if (CalcSettings.isEnabled()) {
                        addItem(914);
                    } else {
                        addItem(-1);
                        addItem(143);
                        addItem(618);
                        addItem(-1);
                    }
                } else {
                    addItem(143);
                }
                break;

            case -48:
                // Type-1 documents with special info get no entries for this kind.
                if (Environment.docType == 1 && Environment.specialInfo != -1) {
                    break;
                }
                if (Environment.selectionInfo.hasTextSelection()) {
                    addItem(147);
                    addItem(-1);
                }
                if (ButtonRegistry.isActionEnabled(151)) {
                    addItem(206);
                }
                // Entry 915 needs normal control mode, an editable type-1 document with draw info,
                // no owned active view and no read-only flag from construction.
                if (ControlSystem.controlMode == 0 && Environment.docType == 1 && !Environment.readOnly && Environment.drawInfo != -1
                        && (ControlSystem.getActiveView() == null || !ControlSystem.getActiveView().getDocumentOwner().isPresent()) && !isReadOnlyDoc) {
                    addItem(915);
                }
                break;
            case -47:
                // These assignments persist on the instance, so a later -39 build from the same
                // builder takes the allowEdit branch with displayFlags 0.
                allowEdit = true;
                displayFlags = 0;
                if (Environment.docType == 1 && Environment.specialInfo != -1) {
                    break;
                }
                if (isSpecial && !isMultiSelect) {
                    addItem(916);
                } else {
                    addItem(170);
                }

                break;
            case -45:
                // An editable current document gets entry 1088 framed by separators.
                if (AppContext.getDocument() != null && ResourceUtil.isEditable(AppContext.getDocument())) {
                    addItem(-1);
                    addItem(1088);
                    addItem(-1);
                }

                // While editing only 618 is offered; the not-editing entries below apply only when
                // isReadOnlyDoc is false.
                if (Environment.selectionInfo.isEditing()) {
                    addItem(618);
                    addItem(-1);
                } else if (!isReadOnlyDoc) {
                    if (Environment.cellInfo != -1 && ControlSystem.controlMode == 0) {
                        button1 = createButton(1176);
                        items.add(button1);
                        if (!Environment.selectionInfo.canEdit()) {
                            button1.setEnabled(false);
                        }
                    }

                    if (Environment.drawInfo != -1 && Environment.docType == 1 && ButtonRegistry.isActionEnabled(125)) {
                        addItem(1291);
                        addItem(-1);
                    }

                    addItem(1083);
                    addItem(-1);
                }
                // Locked documents stop here; multi-select documents also stop, before any of the
                // option-specific entries.
                if (!isLocked) {
                    if (isMultiSelect) {
                        break;
                    }
                    // hasAny works as a 0/1 flag: 1 when chart, pivot or sheet options were
                    // captured or the mode flags equal 524288.
                    hasAny = hasChartOption || hasPivotOption || Environment.modeFlags == 524288 || hasSheetOption ? 1 : 0;
                    if (Environment.cellInfo != -1 && ControlSystem.controlMode == 0) {
                        button1 = this.createButton(922);
                        items.add(button1);
                        // The same disable rule, no edit right or style mode 1 with defaults,
                        // applies to 922, 1177, 923 and 1132; 923 is also disabled on protected
                        // selections, and 1132 on empty or spilled ranges or a sheet that already
                        // has data.
                        if (!Environment.selectionInfo.canEdit() || DefaultStyles.current.mode == 1 && DefaultStyles.isDefault) {
                            button1.setEnabled(false);
                        }

                        button2 = this.createButton(1177);
                        items.add(button2);
                        if (!Environment.selectionInfo.canEdit() || DefaultStyles.current.mode == 1 && DefaultStyles.isDefault) {
                            button2.setEnabled(false);
                        }

                        addItem(491);
                        button3 = this.createButton(923);
                        items.add(button3);
                        if (Environment.selectionInfo.isProtected() || !Environment.selectionInfo.canEdit() || DefaultStyles.current.mode == 1 && DefaultStyles.isDefault) {
                            button3.setEnabled(false);
                        }

                        DocumentInfo docInfo = CurrentDocument.get();
                        button4 = this.createButton(1132);
                        items.add(button4);
                        if (!Environment.selectionInfo.canEdit() || Environment.selectionInfo.isEmptyRange() || Environment.selectionInfo.hasSpill() || docInfo != null
                                && ((Sheet) docInfo.sheetRef.get()).hasData() || DefaultStyles.current.mode == 1 && DefaultStyles.isDefault) {
                            button4.setEnabled(false);
                        }
                    } else if (hasPending || hasSelection || hasAny != 0) {
                        // The pivot info packs a low byte and the remaining high bits. Example:
                        // 261 gives low 5 and high 1.
                        int low = Environment.pivotInfo & 255;
                        int high = Environment.pivotInfo >> 8;
                        if (hasSelection || hasAny != 0) {
                            hasInfo = 0;
                            // With hasAny set, hasInfo is 1; with only a read-only document it is
                            // 1 when any one of the nine listed info fields is set.
                            if (this.isReadOnlyDoc || hasAny != 0) {
                                hasInfo = hasAny != 0 ? 1 : (Environment.cellInfo != -1 || Environment.imageInfo != -1 || Environment.tableInfo != -1 || Environment.fieldInfo != -1 || Environment.noteInfo != -1 || Environment.linkInfo != -1 || Environment.mergeInfo != -1 || Environment.rangeInfo != -1 || Environment.frameInfo != -1 ? 1 : 0);
                            }

                            // A plain selection without extra info, not inline and without a
                            // frame, gets 924, and range 564 is set from isReadOnlyDoc.
                            if (hasSelection && hasInfo == 0 && !Environment.selectionInfo.isInline() && Environment.frameInfo == -1) {
                                ButtonRegistry.setRange(564, isReadOnlyDoc ? 1 : 0);
                                addItem(924);
                            } else if (hasAny != 0) {
                                addItem(-1);
                                DockPanel dock;
                                // Pivot options or mode 524288 show the dock-9 toggle; otherwise
                                // chart options show the dock-13 toggle, and sheet options add
                                // 1082 when action 151 is enabled.
                                if (!hasPivotOption && Environment.modeFlags != 524288) {
                                    if (hasChartOption) {
                                        dock = ControlSystem.toolBarManager.getDock(13);
                                        ButtonRegistry.setItemSpec(-3, 13, dock != null && dock.isVisible() ? 1 : 0);
                                        addItem(634);
                                        addItem(936);
                                    } else if (hasSheetOption && ButtonRegistry.isActionEnabled(151)) {
                                        addItem(1082);
                                    }
                                } else {
                                    dock = ControlSystem.toolBarManager.getDock(9);
                                    ButtonRegistry.setItemSpec(-3, 9, dock != null && dock.isVisible() ? 1 : 0);
                                    addItem(937);
                                    if (Environment.modeFlags == 524288) {
                                        addItem(931);
                                    }
                                }

                                addItem(-1);
                            }
                        } else if (high != 0 && high != 20) {
                            if (high == 1) {
                                button1 = createButton(926);
                                button2 = createButton(927);
                                button3 = createButton(928);
                                button4 = createButton(929);
                                button1.setSelected(false);
                                button2.setSelected(false);
                                button3.setSelected(false);
                                // Low values 0 to 2 select 926, 3 to 5 select 927, 6 to 8 select
                                // 928, and anything higher selects 929. Example: low 5 selects
                                // 927.
                                if (low < 3 && low >= 0) {
                                    button1.setSelected(true);
                                } else if (low < 6) {
                                    button2.setSelected(true);
                                } else if (low < 9) {
                                    button3.setSelected(true);
                                } else {
                                    button4.setSelected(true);
                                }

                                items.add(button1);
                                items.add(button2);
                                items.add(button3);
                                addItem(-1);
                                // 929 sits after a separator, apart from the three range entries.
                                items.add(button4);
                            } else {
                                DrawingObject[] objects;
                                if (ControlSystem.getActiveView() != null && (objects = ControlSystem.getActiveView().getObjects()) != null) {
                                    // 930 is offered only when the filtered objects of the active
                                    // view pass the interaction check.
                                    objects = InteractionGuard.filter(objects);
                                    if (InteractionGuard.check(objects)) {
                                        button1 = this.createButton(930);
                                        items.add(button1);
                                    }
                                }
                            }
                        } else {
                            addItem(544);
                            // 925 is added only for selections that can print, with item 552 spec
                            // 2 set to 0 when the visible flag is on and 1 otherwise.
                            if (Environment.selectionInfo.hasPrint()) {
                                ButtonRegistry.setItemSpec(552, 2, Environment.selectionInfo.isVisibleFlag() ? 0 : 1);
                                addItem(925);
                            }
                        }
                    } else if (Environment.rulerInfo != -1 && ControlSystem.controlMode == 2) {
                        addItem(932);
                    } else if (this.isFormulaMode) {
                        // Formula mode reads the first object of the active view; item 552 spec 3
                        // becomes 1 only when that object has type 14.
                        ButtonRegistry.setItemSpec(552, 3, ControlSystem.getActiveView().getObjects()[0].getType() == 14 ? 1 : 0);
                        addItem(933);
                    } else if (Environment.curveInfo != -1) {
                        button1 = this.createButton(934);
                        // 934 is added even for closed curves, only disabled.
                        if (CurveUtil.isClosed(ControlSystem.getActiveView().getObjects())) {
                            button1.setEnabled(false);
                        }

                        items.add(button1);
                    } else if (Environment.specialInfo != -1) {
                        addItem(920);
                        addItem(921);
                    }
                }
                break;
            case -44:
                if (!ButtonRegistry.isAvailable(356)) {
                    // Needs action 356 to be unavailable, an export selection, allowEdit false and
                    // an open context; action 562 then follows the export setting.
                    if (ExportHelper.hasSelection() && !this.allowEdit) {
                        if (AppContext.isOpen()) {
                            ButtonRegistry.setActionEnabled(562, Environment.isExportEnabled());
                            addItem(935);
                        }
                    }
                }
                break;
            case -43:
                ButtonRegistry.setItemSpec(-3, 9, ControlSystem.toolBarManager.isVisibleAt(9) ? 1 : 0);
                // Returns a short array of one entry code and a separator instead of filling the
                // vector.
                return new short[]{937, -1};
            case -42:
                if (ControlSystem.controlMode == 1 && Environment.outlineInfo != -1) {
                    addItem(213);
                    addItem(-1);
                }

                // The arrow path applies only in mode 524288, outside editing and group selection,
                // with an active view, and either control mode other than 1 and 3 or toolbar 35
                // hidden.
                if (Environment.modeFlags == 524288 && (ControlSystem.controlMode != 1 && ControlSystem.controlMode != 3 || !ControlSystem.toolBarManager.isVisibleAt(35)) && !Environment.selectionInfo.isEditing() && !Environment.selectionInfo.isGroupSelected() && ControlSystem.getActiveView() != null) {
                    ViewHolder viewHolder = ControlSystem.getActiveView();
                    DocumentContext docContext;
                    // When the active view has a document owner, the text context of its partner 2
                    // supplies the view, unless that view has no objects, in which case the active
                    // view is used again.
                    if (viewHolder != null && viewHolder.getDocumentOwner().isPresent()) {
                        docContext = ColorResolver.findTextContext(viewHolder.getPartner(2));
                        if (docContext != null) {
                            viewHolder = docContext.getViewHolder();
                            if (viewHolder.getObjects() == null) {
                                viewHolder = ControlSystem.getActiveView();
                            }
                        }
                    }

                    ArrowBuilder arrowBuilder = new ArrowBuilder();
                    arrowBuilder.setItems(InteractionGuard.filter(viewHolder.getObjects()));
                    // A single arrow on exactly one object offers 938 and 939 only when arranging
                    // is allowed, and then skips the general entries below either way.
                    if (arrowBuilder.isSingle() && viewHolder.getObjects().length == 1) {
                        if (Environment.selectionInfo.canArrange()) {
                            addItem(938);
                            addItem(939);
                        }
                        break;
                    }
                }
                // General case: both entries, except for read-only documents and type-1 documents
                // that have special info.
                if (!isReadOnlyDoc && (Environment.docType != 1 || Environment.specialInfo == -1) && !isReadOnlyDoc) {
                    addItem(938);
                    addItem(939);
                }
                break;
            case -41:
                // Non-negative states offer 941; negative states offer 942, disabled when
                // isEnabledState is false.
                if (selectionState >= 0) {
                    addItem(941);
                } else {
                    button1 = createButton(942);
                    if (!isEnabledState) {
                        button1.setEnabled(false);
                    }

                    items.add(button1);
                }

                // 925 is added when more than two items exist or the state is -3, with item 552
                // spec 2 set to 0 when enabled and 1 otherwise.
                if (itemCount > 2 || selectionState == -3) {
                    ButtonRegistry.setItemSpec(552, 2, isEnabledState ? 0 : 1);
                    addItem(925);
                    break;
                }

                break;

            case -40:
                // States 1 to 4 select one of four entries, for example state 2 selects 944; 0
                // selects none.
                if (selectionState >= 0) {
                    button1 = createButton(943);
                    button2 = createButton(944);
                    button3 = createButton(945);
                    button4 = createButton(946);
                    button1.setSelected(false);
                    button2.setSelected(false);
                    button3.setSelected(false);
                    button4.setSelected(false);
                    if (selectionState == 1) {
                        button1.setSelected(true);
                    } else if (selectionState == 2) {
                        button2.setSelected(true);
                    } else if (selectionState == 3) {
                        button3.setSelected(true);
                    } else if (selectionState == 4) {
                        button4.setSelected(true);
                    }

                    items.add(button1);
                    items.add(button2);
                    items.add(button3);
                    items.add(button4);
                } else {
                    button1 = createButton(947);
                    button2 = createButton(948);
                    // Only -2 and -3 set a selection here; any other negative state leaves both
                    // entries as created.
                    if (selectionState == -2) {
                        button1.setSelected(true);
                        button2.setSelected(false);
                    } else if (selectionState == -3) {
                        button2.setSelected(true);
                        button1.setSelected(false);
                    }

                    items.add(button1);
                    items.add(button2);
                }
                break;

            case -39:
                // Without edit rights, bit 8 picks 953 with bit 1, 954 and 956 with bit 4, or else
                // 954 and 955; without bit 8, bit 4 picks 959 with bit 1, or otherwise 954 unless
                // bit 2 is set, plus 960 unless style mode is 1 or the flags equal exactly 6.
                if (!this.allowEdit) {
                    if ((this.displayFlags & 8) > 0) {
                        if ((this.displayFlags & 1) > 0) {
                            addItem(953);
                        } else if ((this.displayFlags & 4) > 0) {
                            addItem(954);
                            addItem(956);
                        } else {
                            addItem(954);
                            addItem(955);
                        }
                    } else if ((this.displayFlags & 4) > 0) {
                        if ((this.displayFlags & 1) > 0) {
                            addItem(959);
                        } else {
                            if ((this.displayFlags & 2) < 1) {
                                addItem(954);
                            }

                            if (DefaultStyles.current.mode != 1 && displayFlags != 6) {
                                addItem(960);
                            }
                        }
                    } else if ((this.displayFlags & 64) <= 0) {
                        hasAny = displayFlags;
                    }
                } else if (!DefaultStyles.current.hidden) {
                    addItem(961);
                    if (StateDispatcher.isSpecialMode()) {
                        addItem(962);
                    }
                }

                break;

            case -38:
                // Bits of commandFlags enable groups: 2 enables 980 and 989, 4 enables 981 and
                // 982, 16 enables 983 and 984, 64 enables 985, 128 enables 986, 256 enables 987
                // and 988. Example: flags 6 leave only 980, 981, 982 and 989 enabled.
                hasAny = commandFlags;

                addItem(979);
                button1 = this.createButton(980);
                items.add(button1);
                button2 = this.createButton(981);
                items.add(button2);
                button3 = this.createButton(982);
                items.add(button3);
                if ((hasAny & 4) == 0) {
                    button2.setEnabled(false);
                    button3.setEnabled(false);
                }

                addItem(-1);
                button4 = this.createButton(983);
                button5 = this.createButton(984);
                if ((hasAny & 16) == 0) {
                    button4.setEnabled(false);
                    button5.setEnabled(false);
                }

                items.add(button4);
                items.add(button5);
                // button5 is reused as a holder; each entry is added to the vector before the
                // variable is reassigned.
                button5 = createButton(985);
                if ((hasAny & 64) == 0) {
                    button5.setEnabled(false);
                }

                items.add(button5);
                button5 = createButton(986);
                if ((hasAny & 128) == 0) {
                    button5.setEnabled(false);
                }

                items.add(button5);
                addItem(-1);
                button5 = createButton(987);
                MenuItemButton button6 = createButton(988);
                if ((hasAny & 256) == 0) {
                    button5.setEnabled(false);
                    button6.setEnabled(false);
                }

                items.add(button5);
                items.add(button6);

                button5 = createButton(989);
                if ((hasAny & 2) == 0) {
                    // 980 was already added, but disabling it here still applies because the
                    // vector holds the same object.
                    button1.setEnabled(false);
                    button5.setEnabled(false);
                }

                // 989 also needs action 33 enabled.
                if (!ButtonRegistry.isActionEnabled(33)) {
                    button5.setEnabled(false);
                }

                items.add(button5);
                break;

            case -37:
                // Applies to type-1 documents with merge info, or whenever display bit 16 is set.
                if (Environment.mergeInfo != -1 && Environment.docType == 1 || (displayFlags & 16) > 0) {
                    // A separator leads only when this kind starts an empty list.
                    if (items.size() == 0) {
                        addItem(-1);
                    }

                    if (!Environment.readOnly) {
                        addItem(501);
                        addItem(502);
                        addItem(997);
                    }

                    if (Environment.mergeInfo != -1 && ControlSystem.controlMode == 0 && !Environment.readOnly && Environment.docType == 1
                            && (ControlSystem.getActiveView() == null || !ControlSystem.getActiveView().getDocumentOwner().isPresent())) {
                        addItem(915);
                    } else if (ControlSystem.controlMode == 0 && Environment.mergeInfo == -1 && (displayFlags & 16) > 0 && DefaultStyles.current.mode != 1) {
                        addItem(960);
                    }
                }

                break;
            case -36:
                if (ControlSystem.controlMode == 1 || ControlSystem.controlMode == 3) {
                    // In control modes 1 and 3, the header pair appears for read-only documents
                    // with header info, or for type-1 documents in mode 1048576.
                    if (isReadOnlyDoc && Environment.headerInfo != -1 || Environment.modeFlags == 1048576 && Environment.docType == 1) {
                        addItem(-1);
                        addItem(998);
                        addItem(999);
                    }
                }
                break;
            case -34:
                if (ControlSystem.controlMode == 1 || ControlSystem.controlMode == 3) {
                    addItem(524);
                    addItem(525);
                    // With formula info, actions 349 and 350 are disabled before the entries read
                    // them.
                    if (Environment.formulaInfo != -1) {
                        ButtonRegistry.setActionEnabled(349, false);
                        ButtonRegistry.setActionEnabled(350, false);
                    }
                }
                break;
            case -33:
                if (hasSelection) {
                    addItem(173);
                    if (isReadOnlyDoc) {
                        addItem(174);
                    }
                }
                break;
            case -32:
                if (!isLocked && isMultiSelect) {
                }
                break;
            case -31:
                if (Environment.docType == 1) {
                    addItem(501);
                    addItem(502);
                    addItem(997);
                }

                break;
            case -30:
                if (hasSelection) {
                    addItem(182);
                    // isEditingMode is never assigned in this class, so the extra trio depends on
                    // its default of false.
                    if (isEditingMode && (ControlSystem.controlMode == 1 || ControlSystem.controlMode == 3)) {
                        addItem(-1);
                        addItem(1006);
                        addItem(1007);
                        addItem(1008);
                    }
                }
                break;
            case -29:
                // Needs control mode 2 and must not be a type-1 document with special info.
                if ((Environment.docType != 1 || Environment.specialInfo == -1) && ControlSystem.controlMode == 2) {
                    addItem(339);
                    addItem(337);
                }
                break;
            case -28:
                if (Environment.docType == 1) {
                    addItem(1009);
                    if (ControlSystem.controlMode == 2) {
                        addItem(1010);
                    }
                }
                break;
            case -27:
                if (Environment.docType == 1) {
                    addItem(1011);
                    if (ControlSystem.controlMode == 2) {
                        addItem(1012);
                    }
                }
                break;

            case -26:
                // Returns the single entry directly instead of adding it to items; paste is
                // allowed only when not in style mode 1 with defaults and the document can paste.
                if (menuKind == 8 || menuKind == 9) {
                    MenuItemButton item = createButton(1032);
                    item.setEnabled((DefaultStyles.current.mode != 1 || !DefaultStyles.isDefault) && CurrentDocument.canPaste());
                    return item;
                }
                break;

            case -25:
                if (menuKind == 10 || menuKind == 11) {
                    MenuItemButton item = createButton(923);
                    items.add(item);
                    if (isDisabledKind || DefaultStyles.current.mode == 1 && DefaultStyles.isDefault) {
                        item.setEnabled(false);
                    }

                    DocumentInfo docInfo = CurrentDocument.get();
                    MenuItemButton item2 = createButton(1132);
                    items.add(item2);
                    // 1132 is disabled when there is no current document, its index is negative,
                    // the range is empty, its sheet already has data, or style mode 1 with
                    // defaults applies.
                    if (docInfo == null || docInfo.getIndex() < 0 || Environment.selectionInfo.isEmptyRange() || docInfo != null && ((Sheet) docInfo.sheetRef.get()).hasData() || DefaultStyles.current.mode == 1 && DefaultStyles.isDefault) {
                        item2.setEnabled(false);
                    }
                }
                break;
            case -24: {
                MenuItemButton item;
                // Editing is blocked only when style mode is 1 and the defaults flag is set.
                boolean canEdit = (DefaultStyles.current.mode != 1 || !DefaultStyles.isDefault);
                // Each kind maps to one entry code; kinds 0 and 14 share 1035, and kinds 5 and 12
                // share 1040. Other kinds add nothing.
                if (menuKind == 10) {
                    item = createButton(1033);
                    items.add(item);
                    item.setEnabled(canEdit);
                } else if (menuKind == 11) {
                    item = createButton(1034);
                    items.add(item);
                    item.setEnabled(canEdit);
                } else if (menuKind == 14) {
                    item = createButton(1035);
                    items.add(item);
                    item.setEnabled(canEdit);
                } else if (menuKind == 0) {
                    item = createButton(1035);
                    items.add(item);
                    item.setEnabled(canEdit);
                } else if (menuKind == 1) {
                    item = createButton(1036);
                    items.add(item);
                    item.setEnabled(canEdit);
                } else if (menuKind == 2) {
                    item = createButton(1037);
                    items.add(item);
                    item.setEnabled(canEdit);
                } else if (menuKind == 3) {
                    item = createButton(1038);
                    items.add(item);
                    item.setEnabled(canEdit);
                } else if (menuKind == 4) {
                    item = createButton(1039);
                    items.add(item);
                    item.setEnabled(canEdit);
                } else if (menuKind == 5) {
                    item = createButton(1040);
                    items.add(item);
                    item.setEnabled(canEdit);
                } else if (menuKind == 12) {
                    item = createButton(1040);
                    items.add(item);
                    item.setEnabled(canEdit);
                } else if (menuKind == 15) {
                    item = createButton(1041);
                    items.add(item);
                    item.setEnabled(canEdit);
                } else if (menuKind == 6) {
                    item = createButton(1042);
                    items.add(item);
                    item.setEnabled(canEdit);
                } else if (menuKind == 7) {
                    item = createButton(1043);
                    items.add(item);
                    item.setEnabled(canEdit);
                } else if (menuKind == 8) {
                    item = createButton(1044);
                    items.add(item);
                    item.setEnabled(canEdit);
                } else if (menuKind == 9) {
                    item = createButton(1045);
                    items.add(item);
                    item.setEnabled(canEdit);
                } else if (menuKind == 13) {
                    item = createButton(1046);
                    items.add(item);
                    item.setEnabled(canEdit);
                }
                break;
            }
            case -23:
                // Every menu kind except 10 gets a separator followed by 1047.
                if (menuKind != 10) {
                    addItem(-1);
                    addItem(1047);
                }
                break;
            case -19:
                if (!isLocked && isMultiSelect) {
                }
                break;
            case -18:
                // Added when any of pivot, text or chart info is set, or the document is
                // read-only.
                if (Environment.pivotInfo != -1 || Environment.textInfo != -1 || Environment.chartInfo != -1 || Environment.readOnly) {
                    addItem(552);
                }
                break;
            case -17:
                addItem(109);
                // 108 joins 109 only when the default style kind is 42.
                if (DefaultStyles.kind == 42) {
                    addItem(108);
                }
                break;
            case -16:
                if (Environment.docType == 1) {
                    addItem(1009);
                }
                break;

            case -15:
                // Applies only when exactly one object is selected; a count taken from its data
                // adds that many entries after a separator, but counts above 8 still add only the
                // first eight codes.
                DrawingObject[] objects = ControlSystem.getActiveView().getObjects();
                if (objects != null && objects.length <= 1 && objects.length != 0) {
                    DrawingObject drawingObject = objects[0];
                    if (drawingObject.getData() instanceof ItemCountSource) {
                        int count = ((ItemCountSource) drawingObject.getData()).count();
                        if (count > 0) {
                            addItem(-1);
                        }

                        for (int i = 0; i < count; ++i) {
                            switch (i) {
                                case 0:
                                    addItem(1109);
                                    break;
                                case 1:
                                    addItem(1110);
                                    break;
                                case 2:
                                    addItem(1111);
                                    break;
                                case 3:
                                    addItem(1112);
                                    break;
                                case 4:
                                    addItem(1113);
                                    break;
                                case 5:
                                    addItem(1114);
                                    break;
                                case 6:
                                    addItem(1115);
                                    break;
                                case 7:
                                    addItem(1116);
                            }
                        }
                    }
                }
                break;
            case -14:
                // Needs control mode 1, a type-1 document that is not read-only, and chart info or
                // a selected object; only the first filtered object is examined, and a hidden
                // first object adds nothing.
                if (ControlSystem.controlMode == 1 && !isReadOnlyDoc && Environment.docType == 1 && (Environment.chartInfo != -1 || Environment.objectSelected)) {
                    ViewHolder viewBox = ControlSystem.getActiveView();
                    if (viewBox != null) {
                        DrawingObject[] objectsInView = viewBox.getObjects();
                        if (objectsInView != null) {
                            objectsInView = InteractionGuard.filter(objectsInView);
                            if (objectsInView != null && objectsInView[0] != null && !objectsInView[0].isHiddenObj()) {
                                // Kind 0 adds three entries, kind 1 the first two of them, kind 2
                                // only 1162; other kinds add none before the check entry.
                                switch (ObjectUtil.kind(objectsInView[0])) {
                                    case 0:
                                        addItem(1164);
                                        addItem(1163);
                                        addItem(1162);
                                        break;
                                    case 1:
                                        addItem(1164);
                                        addItem(1163);
                                        break;
                                    case 2:
                                        addItem(1162);
                                }

                                if (ObjectUtil.isCheck(objectsInView[0])) {
                                    addItem(1165);
                                }
                            }
                        }
                    }
                }
                break;
            case -12:
                // 1230 leads only for a document whose context state is non-zero; 1183 and 1222
                // are always added.
                if (ContextUtil.getState(AppContext.getDocument()) != 0) {
                    addItem(1230);
                }
                addItem(1183);
                addItem(1222);
                break;
            case -10:
                // The entry group appears only when display bit 128 is set.
                if ((this.displayFlags & 128) > 0) {
                    addItem(133);
                    addItem(1290);
                    addItem(13);
                    addItem(14);
                    addItem(10);
                }
                break;
            case -9: {
                boolean canEdit = (DefaultStyles.current.mode != 1 || !DefaultStyles.isDefault);
                MenuItemButton item = this.createButton(922);
                items.add(item);
                item.setEnabled(canEdit);
                item = this.createButton(1177);
                items.add(item);
                item.setEnabled(canEdit);
                break;
            }
            case -8:
                DocumentInfo docInfo = CurrentDocument.get();
                // 1306 appears only for a current document with a non-negative index, enabled
                // exactly when its options report ok.
                if (docInfo != null && docInfo.getIndex() >= 0) {
                    MenuItemButton button = this.createButton(1306);
                    items.add(button);
                    if (!docInfo.getOptions().isOk()) {
                        button.setEnabled(false);
                    } else {
                        button.setEnabled(true);
                    }
                }
                break;
        }

        // Note that buildItems never clears the shared vector; the only removal is this
        // single-entry case, which hands out that one entry instead of a one-element list.
        if (items.size() == 1) {
            return items.remove(0);
        } else {
            return items;
        }
    }

    /**
     * Adds the fixed auto entry only for code 1025, using itemBackground and button -18 with
     * blackColor; every other code adds nothing.
     */
    static void paintItem(Menu menu, int fontSize) {
        switch (fontSize) {
            case 1025:
                MenuHelper.addButton(menu, 24, "自动", "自动", itemBackground, ButtonRegistry.getButton(-18), blackColor);
                return;
            default:
                return;
        }
    }


    /**
     * The colour is static, so it applies to every menu painted afterwards through paintItem.
     */
    public static void setItemBackground(Color itemBackground) {
        ToolMenuBuilder.itemBackground = itemBackground;
    }

    public static void setItemForeground(Color itemForeground) {
        ToolMenuBuilder.itemForeground = itemForeground;
    }


    /**
     * Runs as the popup hides; for command 66 it reactivates the active view, and in every case it
     * unregisters the instance so getMenuItems returns null.
     */
    @Override
    protected void beforeHide() {
        if (this.commandId == 66 && ControlSystem.getActiveView() != null) {
            ControlSystem.getActiveView().setActive(true);
        }

        instance = null;
    }


    // -1 adds a separator (null entry)
    private static void addItem(int kind) {
        // createButton can also return null when the provider yields something other than a
        // MenuItemButton, and that entry then looks like a separator in the list.
        items.add(kind == -1 ? null : createButton(kind));
    }

    public static MenuItemButton createButton(int kind) {
        // The second argument 3 matches the value passed to resolveValues in the command handlers;
        // results of any other type become null.
        Object obj = ControlSystem.menuProvider.createMenuComponent(kind, 3);
        return obj instanceof MenuItemButton ? (MenuItemButton) obj : null;
    }

    /**
     * Returns the most recently constructed builder, or null once it was hidden or its command
     * resolved no menu.
     */
    public static ToolMenuBuilder getInstance() {
        return instance;
    }
}
