/*
 * Keeps a fixed pool of 28 button handles with ids 16384 to 16411, built once in the static
 * initializer and looked up by subtracting 16384 from an id. Commands reach the handles in two
 * ways. perform reacts to a control id from the menu system. actionPerformed reacts to a chosen
 * popup item: it turns the item id and group into palette coordinates through computeSize, then
 * inserts a symbol, a formula template or a geometry drawing, opens a dialog, or dispatches a
 * command. Before the geometry insert, shouldAbortSave asks the user whether to stop because the
 * document holds objects that cannot be saved.
 */
package emo.edu;

import emo.doc.io.save.SaveState;
import emo.api.sheet.SelectionInfo;
import emo.graphics.DrawingView;
import emo.office.control.SelectionHolder;
import app.format.symbols.SymbolTable;
import emo.common.MathConstants;
import emo.ebeans.BinaryHandle;
import emo.ebeans.data.MenuItemData;
import emo.ebeans.MenuItemButton;
import emo.graphics.arrow.Arrows;
import emo.graphics.arrow.ViewHolder;
import emo.graphics.objects.DrawingObject;
import emo.formula.input.dialog.StyleDialog;
import app.formula.FormulaInput;
import emo.formula.convert.EditHelper;
import emo.sketchapp.geoobj.SketchUtils;
import emo.system.ControlSystem;
import emo.system.MessageBox;
import emo.system.dispatch.ToolbarController;
import emo.system.ErrorHandler;
import emo.runtime.config.env.Environment;
import emo.writer.media.image.ImageHost;
import emo.app.ui.ViewRefresher;
import emo.wp.editor.AppContext;
import emo.writer.model.TextEditor;
import emo.text.control.DocumentContext;

import java.awt.Dimension;
import java.awt.event.ActionEvent;

/**
 *
 */
public class EduButton extends BinaryHandle {
    /**
     * Slot i holds the handle whose id is i + 16384, so the array length fixes the valid id range
     * at 16384 to 16411.
     */
    static BinaryHandle[] buttons = new BinaryHandle[28];
    private int id;

    static {
        for(int i=0; i < 28; i++) {
            EduButton button = new EduButton();
            button.id = i + 16384;
            buttons[i] = button;
        }
        // Slot 27 is id 16411, the Latin boundary toggle that perform keeps in step with
        // EditHelper, so it starts out selected.
        buttons[27].setSelected(true);
    }

    /**
     * A negative mask has its sign bit set and is ANDed in to clear bits, while any other mask is
     * ORed in to set them; for example 0xfffffffd clears bit 1 on every handle and 0x2 sets it.
     */
    public static void applyStateMask(int mask) {
        for(int i=buttons.length; i-- > 0;) {
            BinaryHandle button = buttons[i];
            button.flags = mask < 0? (button.flags&mask): (button.flags|mask);
        }
    }

    /** 所有按钮实例的引用*/
    public static BinaryHandle[] getButtons() {
        // Returns the pool array itself, so writes into it replace the handles that getButton
        // hands out.
        return buttons;
    }

    public static BinaryHandle getButton(int id) {
        // An id outside 16384 to 16411 gives an index outside the array and throws
        // ArrayIndexOutOfBoundsException.
        return buttons[id - 16384];
    }

    /** 处理按钮命令的执行*/
    @Override
    public void perform(int control, int group, int item) {
        // Nothing happens unless the menu data for this group is a MenuItemData.
        Object menuData = EduSystem.getRes().getMenuData(group, 0);
        if(menuData instanceof MenuItemData) {
            char mnemonic = ((MenuItemData)menuData).mnemonic;
            // Formula template insert. It is refused with a message when no document is open, or
            // when product mode 1 with a set license is already in formula mode; otherwise the
            // template gets the size -1 by -1.
            if(control == 16408) {
                if(AppContext.getDocument() == null || (Environment.productMode == 1
                        && Environment.licenseId != -1 && SelectionHolder.getInstance().isFormulaMode())) {
                    MessageBox.show("示例学习套件", -2, -1,
                            "请先插入一个文本框，并且进入编辑状态，然后再插入数学公式，谢谢。");
                } else {
                    FormulaInput.insertFormulaTemplate(AppContext.getDocument(), new Dimension(-1, -1));
                }
            } else if(control == 16411) {
                // Both calls read the old boundary value, so after the toggle the button's
                // selected state equals the new value.
                getButton(16411).setSelected(!EditHelper.getLatinBoundary());
                EditHelper.setLatinBoundary(!EditHelper.getLatinBoundary());
            } else if(control == 16385) {
                new ToolbarController().openFormatDialog();
            }else if(control == 16384) {
            	new StyleDialog(ControlSystem.getFrame(), true,EditHelper.getStyleValues()).show();

            }
        }
    }

    /** 处理弹出按钮的选择*/
    public void actionPerformed(ActionEvent ae) {
        Object src = ae.getSource();
        if(src instanceof MenuItemButton) {
            MenuItemButton mi = (MenuItemButton)src;
            ae.getID();
            // The item's index becomes the group argument, and value stays -1 when the item has no
            // model; -1 matches no range in computeSize.
            int group = mi.itemIndex;
            int value = -1;
            if(mi.itemModel != null)
                value = mi.itemModel.getItemId();
            // The Dimension returned is the shared sizeCache, so the setSize below also changes
            // what the next computeSize call starts from.
            Dimension d = computeSize(this.id, value, group);
            if(this.id == 16408) {
                if(Environment.productMode == 1 && Environment.licenseId != -1 && SelectionHolder.getInstance().isFormulaMode()) {
                    MessageBox.show("示例学习套件", -2, -1,
                            "不支持插入新模板，请使用新的科技公式编辑器，谢谢。");
                } else {
                    d.setSize(-1, -1);
                    FormulaInput.insertFormulaTemplate(AppContext.getDocument(), d);
                }
            } else if(this.id >= 16386 && this.id <= 16391) {
                if(Environment.productMode == 1 && Environment.licenseId != -1 && SelectionHolder.getInstance().isFormulaMode()) {
                    SelectionHolder.getInstance().insertSymbol(
                        SymbolTable.SYMBOL_PALETTE[d.width][d.height]);
                } else {
                    FormulaInput.insertCharacter(AppContext.getDocument(),
                        SymbolTable.SYMBOL_PALETTE[d.width][d.height]);
                }
            } else if(this.id >= 16392 && this.id <= 16400) {
                if(Environment.productMode == 1 && Environment.licenseId != -1 && SelectionHolder.getInstance().isFormulaMode()) {
                    MessageBox.show("示例学习套件", -2, -1,
                            "不支持插入新模板，请使用新的科技公式编辑器，谢谢。");
                } else {
                    FormulaInput.insertFormulaTemplate(AppContext.getDocument(), d);
                }
            } else if(this.id == 16385) {
                new ToolbarController().openFormatDialog();
            } else if(this.id == 16384) {
            	new StyleDialog(ControlSystem.getFrame(), true,EditHelper.getStyleValues()).show();
        	} else if(this.id == 16411) {
                EditHelper.setLatinBoundary(!EditHelper.getLatinBoundary());
            } else if(this.id == 16406) {
                ViewHolder holder = null;
                DrawingObject o = null;
                int viewType = ControlSystem.appMode;
                if(viewType == 1) {
                    DocumentContext dc = AppContext.getDocument();
                    // The insert must be wrapped by beginEdit and endEdit. When the save
                    // prompt that follows aborts, the edit is closed before returning.
                    dc.beginEdit();
                    dc.ensureEditing();
                    holder = dc.getViewHolder();
                    if(shouldAbortSave(holder)) {
                        dc.endEdit();
                        return;
                    }
                    o = SketchUtils.createGeometryObject(holder, 0, 0, 1000, 750);
                    ((ImageHost)holder).insertPicture(dc, -1L, o,
                            -1.0F, -1.0F, 0, true, true);
                    dc.endEdit();
                    TextEditor textEditor = AppContext.getEditorFor(dc);
                    if(textEditor != null) {
                        textEditor.setMode(-3);
                    }
                    ViewRefresher.refresh(dc);
                    // The undo entry is recorded only after endEdit and the refresh have run.
                    dc.addUndoEntry("插入图片");
                } else if(viewType == 2) {
                    holder = ControlSystem.getActiveView();
                    if(shouldAbortSave(holder))
                        return;
                    SelectionInfo si = ((DrawingView)holder).getSelectionInfo();
                    int type = si.getShapeInfo().getType();
                    // A selection of shape type 4 gets no geometry object.
                    if(type == 4)
                        return;
                    // The selection size is divided by 1000, multiplied by MathConstants.unitScale
                    // and then truncated to int.
                    int width  = (int)(si.getWidth()/1000*MathConstants.unitScale);
                    int height = (int)(si.getHeight()/1000*MathConstants.unitScale);
                    // The object is inset by a sixth of each side. For example, a scaled 600 by
                    // 300 gives origin (100, 50) with size 400 by 200 for types 0, 1, 2, 3, 5 and
                    // 6, and size 200 by 100 for any other type.
                    switch(type) {
                        case 2:
                        case 5:
                        case 0:
                        case 3:
                        case 1:
                        case 6:
                            o = SketchUtils.createGeometryObject(holder, ((width)/6),
                                    (height)/6, 2*(width)/3, 2*(height)/3);
                            break;
                        default:
                            o = SketchUtils.createGeometryObject(holder, ((width)/6),
                                    (height)/6, (width)/3, (height)/3);
                    }
                    holder.addObject(o, true);
                    holder.setSelectedObjects(o);
                    String name = Arrows.getName(o);
                    // The undo entry pairs the view's name for the object with the name from
                    // Arrows.getName.
                    holder.addUndoEntry(holder.getObjectName(o), name);
                }
                // o is non-null only after one of the two branches above has set holder, so holder
                // is non-null here.
                if(o != null) {
                    o.setSelected(true);
                    holder.getToolState().setSelectedObject(o, true);
                }
            }
            // This switch runs after the if chain for every id. 16409 and 16410 match no branch
            // above, so for them only the command dispatch happens.
            switch(this.id) {
                case 16409:
                    ErrorHandler.dispatchCommand(513, true);
                    break;
                case 16410:
                    ErrorHandler.dispatchCommand(514, true);
                    break;
            }
        }
    }

    /** 将选区的控制映射为一个Dimension的值
     *
     * 根据group和value确定
     * */
    public static Dimension computeSize(int id, int value, int group) {
        // A single Dimension is created on first use and then reused, so every call returns the
        // same object and overwrites what earlier callers received.
        if(sizeCache == null) {
            sizeCache = new Dimension();
        }
        // For symbol ids, the item id range picks the palette index 0 to 7 for width, and height
        // is the group. The ranges are tested in order, so overlapping ids such as 16589 to 16591
        // land in the first range.
        if(id >= 16386 && id <= 16391) {
            if(16562 <= value && value <= 16591) {
                sizeCache.width = 0;
                sizeCache.height = group;
            } else if(16589 <= value && value <= 16615) {
                sizeCache.width = 1;
                sizeCache.height = group-30;
            } else if(16461 <= value && value <= 16482) {
                sizeCache.width = 2;
                sizeCache.height = group;
            } else if(16483 <= value && value <= 16503) {
                sizeCache.width = 3;
                sizeCache.height = group;
            } else if(16534 <= value && value <= 16561) {
                sizeCache.width = 4;
                sizeCache.height = group;
            } else if(16524 <= value && value <= 16533) {
                sizeCache.width = 5;
                sizeCache.height = group;
            } else if(16504 <= value && value <= 16523) {
                sizeCache.width = 6;
                sizeCache.height = group;
            } else if(16613 <= value && value <= 16639) {
                sizeCache.width = 7;
                sizeCache.height = group;
            }
        } else if(id >= 16392 && id <= 16400) {
            if(16694 <= value && value <= 16733) {
                sizeCache.width = 0;
            } else if(16739 <= value && value <= 16760) {
                sizeCache.width = 1;
            } else if(16637 <= value && value <= 16664) {
                sizeCache.width = 2;
            } else if(16665 <= value && value <= 16693) {
                sizeCache.width = 3;
            } else if(16779 <= value && value <= 16811) {
                sizeCache.width = 4;
            } else if(16812 <= value && value <= 16839) {
                sizeCache.width = 5;
            } else if(16837 <= value && value <= 16859) {
                sizeCache.width = 6;
            } else if(16761 <= value && value <= 16778) {
                sizeCache.width = 7;
            } else if(16734 <= value && value <= 16738) {
                sizeCache.width = 8;
            }
            sizeCache.height = group;
        }
        // When no range matches, as with value -1 or any other id, the previous width (and, for
        // symbol ids, the previous height) comes back unchanged.
        return sizeCache;
    }

    private static Dimension sizeCache;

    /**
     * Returns false at once when the layout's save state is saveable. Otherwise the user is asked.
     * Only a reply of 2 returns true, which makes callers stop; any other reply marks unsaved
     * objects as ignored and lets the insert go on.
     */
    public static boolean shouldAbortSave(ViewHolder holder) {
        SaveState save = holder.getDocument().getLayout().getSaveState();
        if(save.isSaveable())
            return false;
        if(MessageBox.show(
                "", -3, -2,
                "该文件中包含无法保存的对象，您是否要保存为科技文档(课件演示)文件类型？") != 2) {
            save.setIgnoreUnsaved(true);
            return false;
        }
        return true;
    }

}
