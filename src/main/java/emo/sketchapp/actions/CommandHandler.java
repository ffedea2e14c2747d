/*
 * Routes menu and toolbar command codes to a geometry sketch editor and to the text views that
 * share the application. tryHandle switches on the code and works on the active SketchPanel's
 * controller and its selection. Most edits are wrapped in a SelectionAction group, named through
 * SketchUtils.describeCommand and repainted. Three dialogs opened here (tags 277, 284 and 307)
 * report back through handleDialogResult, which finishes the edit. The remaining overrides apply
 * font, zoom, colour, border and pen settings to the selected elements through SketchActions, and
 * each does nothing when there is no active panel or the selection is empty.
 */
package emo.sketchapp.actions;

import emo.chart.model.ChartInfo;
import emo.draw.util.ColorResolver;
import emo.office.control.SelectionHolder;
import emo.gallery.ExportHelper;
import emo.common.MathConstants;
import emo.fonts.ElementStyle;
import emo.ebeans.Theme;
import emo.ebeans.FontSpec;
import emo.ebeans.PopupItem;
import emo.ebeans.BaseDialog;
import emo.ebeans.MenuItemButton;
import emo.graphics.Painter;
import emo.graphics.arrow.ViewHolder;
import emo.graphics.ViewDrawUtil;
import emo.graphics.objects.DrawingObject;
import emo.graphics.objects.SolidContentInterface;
import emo.graphics.paint.FillStyleUtil;
import emo.ui.color.ColorChooser;
import emo.ui.palette.PaletteTable;
import emo.ui.fill.FillEffectDialog;
import emo.doc.undo.CompoundEditAction;
import emo.doc.AngleUnit;
import emo.doc.AttrStore;
import app.formula.FormulaInput;
import emo.macro.codegen.MacroRecorder;
import emo.sketchapp.dialog.util.TextInputDialog;
import emo.sketchapp.animation.ArrowAttributeDialog;
import emo.sketchapp.model.attribute.Bounds;
import emo.sketchapp.dialog.ParamEditDialog;
import emo.sketchapp.dialog.ParamAttributes;
import emo.sketchapp.dialog.FormulaData;
import emo.sketchapp.dialog.FormulaInputDialog;
import emo.sketchapp.editor.SketchActions;
import emo.sketchapp.editor.ShapeBuilder;
import emo.sketchapp.editor.SketchController;
import emo.sketchapp.editor.PageView;
import emo.sketchapp.pointtool.util.ToolMenuManager;
import emo.sketchapp.anim.ElementAnimator;
import emo.sketchapp.SketchPanel;
import emo.sketchapp.measure.FormulaUtil;
import emo.sketchapp.edit.action.ToggleVisibilityAction;
import emo.sketchapp.edit.action.WrapShapeAction;
import emo.sketchapp.edit.action.DuplicateShapeAction;
import emo.sketchapp.edit.action.SelectionAction;
import emo.sketchapp.geoobj.AnimationUtil;
import emo.sketchapp.geoobj.SketchUtils;
import emo.sketchapp.editor2.StyledObject;
import emo.sketchapp.editor2.EditContext;
import app.uof.UofAttributeUtil;
import emo.ss.formula.StatusBar;
import emo.system.ControlSystem;
import emo.system.StateDispatcher;
import emo.system.MessageBox;
import emo.system.ButtonRegistry;
import emo.system.AppState;
import emo.system.DefaultStyles;
import emo.system.dispatch.CommandDispatcher;
import emo.system.dispatch.ViewController;
import emo.runtime.config.env.Environment;
import emo.wp.editor.AppContext;
import emo.richtext.model.RichTextContainer;
import emo.common.event.listener.FontChangeListener;
import emo.text.control.DocumentContext;
import emo.text.font.FontFlags;
import emo.text.model.DocumentEditor;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Rectangle;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JOptionPane;

/**
 * A CommandDispatcher subclass that also listens for font changes. Almost every method first looks
 * up SketchPanel.getActivePanel() and works on that panel's SketchController, so commands always
 * act on whichever sketch is active when they arrive.
 */
public class CommandHandler extends CommandDispatcher implements FontChangeListener
{
    /**
     * Handed to every FormulaInputDialog opened by command 28774. handleDialogResult casts the
     * dialog's result for tag 284 to FormulaData.
     */
    private FormulaData insertParams;
    /**
     * Reset to a fresh label, value 1.0 and unit type 0 each time command 28769 opens a
     * ParamEditDialog, then passed to that dialog. The dialog's result returns as ParamAttributes
     * under tag 277.
     */
    private ParamAttributes textStyle;
    
    /**
     * Both holders are created once per handler and reused by every dialog opened later, so they
     * must exist before tryHandle can run commands 28769 or 28774.
     */
    public CommandHandler()
    {
        this.insertParams = new FormulaData();
        this.textStyle = new ParamAttributes();
    }
    
    /**
     * Makes text larger by one step. It acts in two independent passes: the editable sketch
     * elements of the active panel, then the text inside the drawing objects of the active view.
     */
    @Override
    public void openGraphicDialog() {
    	
    	// The two passes do not exclude each other, so when both a sketch panel and an active view
    	// exist, both are enlarged by the same call.
    	SketchPanel panel = SketchPanel.getActivePanel();
        if (panel != null)
        {
    		SketchController controller = panel.getController();
    		// Only elements that SketchActions.filterEditable keeps are resized. With no editable
    		// element the loop and the event below are both skipped.
    		List elements = SketchActions.filterEditable(controller.getElements());
    		for(int i = 0; i < elements.size(); i++){
    			emo.sketchapp.editor2.SketchController element = (emo.sketchapp.editor2.SketchController)elements.get(i);
    			ElementStyle font = FormulaUtil.getShapeFont(element);
    			// The new size comes from ColorResolver.stepFontSize with true for upward. The
    			// font object is read, changed and written back, so the change reaches the element
    			// only through setShapeFont.
    			font.setFontSize(ColorResolver.stepFontSize(font.getFontSize(), true));
        		FormulaUtil.setShapeFont(element, font);
    		}
    		// The handler update, event 18 and repaint run only when at least one element was
    		// resized. An empty editable list leaves the document untouched.
    		if(elements.size() > 0){
    			// The document's handler is rebuilt from the model objects of the changed
    			// elements, with code 3, before the event fires. Listeners to event 18 therefore
    			// see the new handler.
    			controller.getDocument().setHandler(AnimationUtil.obtainFromList(controller.toObjects(elements), 3));
                controller.fireEvent(this, 18);
                controller.repaintEditor();
    		}
        }
        
    	 // Second pass, on the active view. It needs both a view and a non-null array of drawing
    	 // objects.
    	 ViewHolder viewHolder = ControlSystem.getActiveView();
    	    if (viewHolder != null && viewHolder.getDrawingObjects() != null) {
    	      DrawingObject[] objects = viewHolder.getDrawingObjects();
    	      if (objects != null) {
    	        // Without a text context found among the objects, nothing in this pass changes,
    	        // including the selection.
    	        DocumentContext context = ColorResolver.findTextContext(objects);
    	        if (context != null) {
    	          DocumentEditor editor = context.getDocument();
    	          // In view modes other than 1, each rich-text object's own editor resizes its
    	          // whole text range inside one beginEdit/endEdit. In mode 1, the handler of the
    	          // context found above changes the size directly.
    	          if (viewHolder.getPageView().getViewMode() != 1) {
    	            context.beginEdit();
    	            RichTextContainer richTextContainer = null;
    	            // Walks the objects from last to first. Objects whose content is not a
    	            // RichTextContainer, or whose container has no editor, are skipped.
    	            for (int i = objects.length - 1; i >= 0; i--) {
    	              Object layout = null;
    	              SolidContentInterface content = objects[i].getContent();
    	              if (content instanceof RichTextContainer) {
    	                richTextContainer = (RichTextContainer)content;
    	                DocumentContext objectContext = richTextContainer.getEditor();
    	                if (objectContext == null)
    	                  continue; 
    	                // The context is replaced by each object's editor in turn. After the loop
    	                // it holds the editor of the last object visited (the lowest index that
    	                // had one), or the found context when no object had an editor.
    	                context = objectContext;
    	                editor = context.getDocument();
    	                AppContext.changeRichTextSize(editor, richTextContainer.getRange().getStartOffset(editor), richTextContainer
    	                    .getRange().getEndOffset(editor), true);
    	              } 
    	            } 
    	            // The undo name and endEdit go to whichever context the loop left in place, as
    	            // explained above.
    	            context.setUndoName("增大字体");
    	            context.endEdit();
    	          } else {
    	            // In view mode 1, a single handler call resizes the text of the found context.
    	            // true selects the larger size.
    	            context.getHandler().changeFontSize(context, true);
    	            context.endEdit();
    	          } 
    	          // The objects are detached, selected again on the page view without the extra
    	          // flag, and a fresh draw state is built from them and applied. This redraws the
    	          // resized text in place.
    	          viewHolder.detachObjects(objects);
    	          viewHolder.getPageView().selectObjects(objects, false);
    	          viewHolder.applyState(
    	              ViewDrawUtil.buildDrawState(viewHolder.getPageView(), objects));
    	        } 
    	      } 
    	    } 
    }
    	    
	/**
	 * Mirror of openGraphicDialog that makes text one step smaller. The only differences are false
	 * passed to stepFontSize and changeRichTextSize, and the undo name "缩小字体".
	 */
	@Override
	public void closeDialog() {
		  // As in the enlarging pass, the sketch-panel pass and the active-view pass below run
		  // independently of each other.
		  SketchPanel panel = SketchPanel.getActivePanel();
	      if (panel != null)
	      {
	  		SketchController controller = panel.getController();
	  		List elements = SketchActions.filterEditable(controller.getElements());
	  		for(int i = 0; i < elements.size(); i++){
	  			emo.sketchapp.editor2.SketchController element = (emo.sketchapp.editor2.SketchController)elements.get(i);
	  			ElementStyle font = FormulaUtil.getShapeFont(element);
	  			// false asks stepFontSize for the next smaller size. Each editable element is
	  			// updated through getShapeFont/setShapeFont.
	  			font.setFontSize(ColorResolver.stepFontSize(font.getFontSize(), false));
	      		FormulaUtil.setShapeFont(element, font);
	  		}
	  		if(elements.size() > 0){
	  			controller.getDocument().setHandler(AnimationUtil.obtainFromList(controller.toObjects(elements), 3));
	            controller.fireEvent(this, 18);
	            controller.repaintEditor();
	  		}
	      }

		// Active-view pass. It has the same guards as openGraphicDialog: a view, drawing objects
		// and a text context are all required.
		ViewHolder viewHolder = ControlSystem.getActiveView();
	    if (viewHolder != null && viewHolder.getDrawingObjects() != null) {
	      DrawingObject[] objects = viewHolder.getDrawingObjects();
	      if (objects != null) {
	        DocumentContext context = ColorResolver.findTextContext(objects);
	        if (context != null) {
	          DocumentEditor editor = context.getDocument();
	          // Outside view mode 1, each rich-text object's own editor shrinks its text range
	          // inside one compound edit.
	          if (viewHolder.getPageView().getViewMode() != 1) {
	            context.beginEdit();
	            RichTextContainer richTextContainer = null;
	            for (int i = objects.length - 1; i >= 0; i--) {
	              Object layout = null;
	              SolidContentInterface content = objects[i].getContent();
	              if (content instanceof RichTextContainer) {
	                richTextContainer = (RichTextContainer)content;
	                DocumentContext objectContext = richTextContainer.getEditor();
	                if (objectContext == null)
	                  continue; 
	                context = objectContext;
	                editor = context.getDocument();
	                AppContext.changeRichTextSize(editor, richTextContainer.getRange().getStartOffset(editor), richTextContainer
	                    .getRange().getEndOffset(editor), false);
	              } 
	            } 
	            // Named on the context the loop last switched to, or on the found context when no
	            // object had an editor.
	            context.setUndoName("缩小字体");
	            context.endEdit();
	          } else {
	            // View mode 1 shrinks through the found context's handler.
	            context.getHandler().changeFontSize(context, false);
	            context.endEdit();
	          } 
	          // Detach, reselect and reapply the draw state so the smaller text is redrawn.
	          viewHolder.detachObjects(objects);
	          viewHolder.getPageView().selectObjects(objects, false);
	          viewHolder.applyState(
	              ViewDrawUtil.buildDrawState(viewHolder.getPageView(), objects));
	        } 
	      } 
	    } 

	}
	
	/**
	 * Sets the font size index on the document returned by AppContext.getDocument(). It does
	 * nothing when that document is null. tryHandle command 312 uses it when no view is active.
	 */
	public void applyFontSize(int size) {
		 
	        DocumentContext activeDocument = AppContext.getDocument();
	        // The size is handed straight to the handler as an index, with no range check here.
	        if (activeDocument != null)
	            activeDocument.getHandler().setFontSizeIndex(activeDocument, size);
	
	}

    /**
     * Returns true when the command was handled here and false when it was declined. It declines
     * when no panel is active, for codes 366, 28797, 28798, 28802–28804 and 28806, and for any
     * unlisted code. Cases that end with break reach the shared repaint at the bottom and return
     * true. Some cases return their own value.
     */
    @Override
    public boolean tryHandle(final int cmd, final int subType, final MenuItemButton source, int shapeType, final int ext) {
        // Every command needs an active sketch panel. Without one, even the codes that do not
        // touch the sketch are declined.
        final SketchPanel activePanel = SketchPanel.getActivePanel();
        if (activePanel == null) {
            return false;
        }
        final SketchController editor = activePanel.getController();
        switch (cmd) {
            // Font size level. shapeType 5 reapplies a level instead of setting a new one. Any
            // other shapeType is both applied and stored as the new default.
            case 312: {
                int fontSizeLevel;
                // For shapeType 5, level 0 is used when the registry property 312/8 is set, and
                // otherwise the stored default.
                if (shapeType == 5) {
                    if (ButtonRegistry.getProperty(312, 8) != null) {
                    	fontSizeLevel = 0;
                    }
                    else {
                    	fontSizeLevel = DefaultStyles.defaults.defaultValue;
                    }
                }
                else {
                	// For example, shapeType 3 gives level 3, which is also written to
                	// DefaultStyles.defaults.defaultValue for later shapeType 5 calls.
                	fontSizeLevel = shapeType;
                    DefaultStyles.defaults.defaultValue = fontSizeLevel;
                }
                // When views are active, the ViewController loaded from StateDispatcher slot 11
                // applies the level. Otherwise this handler's own applyFontSize does it.
                if (Environment.activeViews > 0) {
                    final ViewController dispatcher = (ViewController)StateDispatcher.loadObject(11);
                    dispatcher.applyFontSize(fontSizeLevel);
                }
                else {
                    applyFontSize(fontSizeLevel);
                }
                // Records whether a non-zero level is in force: Boolean.TRUE for any other level,
                // null for 0.
                ButtonRegistry.setProperty(312, 8, 5, (fontSizeLevel != 0) ? Boolean.TRUE : null);
                // The button range always shows the stored default, even when shapeType 5 has just
                // applied level 0.
                ButtonRegistry.setRange(312, DefaultStyles.defaults.defaultValue);
                return true;
            }
            // Fill colour for the view or the default style, and stroke colour for selected
            // layer-5 objects. The colour comes from a popup item, a palette index, no fill, a
            // colour chooser, a fill-effect dialog, option 51 or a chart colour slot, chosen by
            // source and shapeType.
            case 320: {
                final List selection = editor.getElements();
                Color colorHandle = null;
                final AttrStore colorContext = AppState.current.createAttrStore();
                // The starting style is the current selection index when views are active, and
                // otherwise the default colour. setFlag(..., false) here and setFlag(..., true)
                // further down bracket every change to the attribute store.
                int colorStyle = (Environment.activeViews > 0) ? Environment.selection.getCurrentIndex() : DefaultStyles.defaults.defaultColor;
                // Marks the entry colorStyle in the store before the changes. The closing call
                // with true follows the colour work, but the early returns for a cancelled chooser
                // or dialog leave before it.
                colorContext.setFlag(268435479, colorStyle, false);
                int currentValue = colorStyle;
                ChartInfo chartInfo = null;
                if(activePanel !=null) {
                	chartInfo = (ChartInfo)activePanel.getApplicationInfo(14, activePanel);
                }
                
                Object backup = null;
                // Only the low six bits select the option. For example, 69 (0x45) becomes 5, so
                // every value maps into 0–63.
                shapeType &= 0x3F;
                // A popup item reapplies the previous choice. It uses the cached chart slot when
                // there is one and chart info exists, and otherwise the item's property 9.
                if (source instanceof PopupItem) {
                    // cachedColorIndex is set only by the chart-slot branch below, so a popup
                    // reuses a chart colour only after one was picked from a non-popup source.
                    if (cachedColorIndex != -1 && chartInfo != null) {
                        currentValue = FillStyleUtil.applyStyleIndex(colorContext, 268435479, currentValue, cachedColorIndex);
                    }
                    else {
                        // Property 9 may hold a Color, null or another object. Only null or a
                        // Color is applied as a colour. A Boolean.TRUE stored here skips the
                        // colour step and is handled by the option-51 block below.
                        final Object tmp = backup = source.getProperty(9);
                        if (tmp == null || tmp instanceof Color) {
                            colorHandle = (Color)tmp;
                            currentValue = FillStyleUtil.setColor(colorContext, 268435479, -1, colorHandle);
                        }
                    }
                }
                else {
                    // Any choice made outside a popup clears the cached chart slot first, so a
                    // later popup falls back to property 9 unless a chart slot is picked again.
                    cachedColorIndex = -1;
                    // Values 0–39 index PaletteTable.colors directly. For example, shapeType 12
                    // applies PaletteTable.colors[12].
                    if (shapeType < 40) {
                        colorHandle = PaletteTable.colors[shapeType];
                        currentValue = FillStyleUtil.setColor(colorContext, 268435479, -1, colorHandle);
                    }
                    else if (shapeType == 40) {
                        // Option 40 stores no fill. colorHandle stays null, so selected objects
                        // later get colour flag 1 and a null stroke colour.
                        currentValue = FillStyleUtil.setNoFill(colorContext, 268435479, -1, false);
                    }
                    else if (shapeType == 41) {
                        // Before opening the chooser, a current style with no plain colour index
                        // is either read from the chart, for types 0–7 with chart info, or has its
                        // slot cleared. This gives the chooser a colour to start from.
                        if (currentValue != -1 && FillStyleUtil.getColorIndex(colorContext, 268435479, currentValue) == -1) {
                            final int palettePos = FillStyleUtil.getColorType(colorContext, 268435479, currentValue);
                            if (palettePos >= 0 && palettePos <= 7 && chartInfo != null) {
                                chartInfo.getColor(palettePos);
                            }
                            else {
                                currentValue = FillStyleUtil.clearSlot(colorContext, 268435479, currentValue);
                            }
                        }
                        // The chooser opens on the colour the current style resolves to. Its
                        // result is written to the store whether or not the user picked something.
                        colorHandle = ColorChooser.showDialog(ControlSystem.getMainFrame(), "颜色", FillStyleUtil.getColor(colorContext, 268435479, currentValue, chartInfo, 0, 1));
                        currentValue = FillStyleUtil.setColor(colorContext, 268435479, -1, colorHandle);
                        // A null result from the chooser ends the command here and returns true.
                        // Nothing is applied to the view or to the selection.
                        if (colorHandle == null) {
                            return true;
                        }
                    }
                    else if (shapeType == 42) {
                        // The dialog's last argument is 0 when views are active. Otherwise it is
                        // fillMode + 1 for fillMode 0–2, 2 for fillMode 3, and 4 for anything
                        // else. For example, fillMode 1 gives 2 and fillMode 7 gives 4.
                        final FillEffectDialog dlg = new FillEffectDialog(colorContext, "填充效果", currentValue, chartInfo, (Environment.activeViews > 0) ? 0 : ((ControlSystem.fillMode >= 0 && ControlSystem.fillMode <= 2) ? (ControlSystem.fillMode + 1) : ((ControlSystem.fillMode == 3) ? 2 : 4)));
                        currentValue = dlg.getResult();
                        // A dialog closed without confirmation ends the command and returns true,
                        // with no change applied.
                        if (!dlg.confirmed) {
                            int restoredStyle = colorStyle;
                            return true;
                        }
                        // The objects it colours take the colour of the fill.
                        colorHandle = FillStyleUtil.getColor(colorContext, 268435479, currentValue, chartInfo, 0, 1);
                    }
                    else if (shapeType == 51) {
                        // Option 51 sets no colour here. The Boolean.TRUE marker makes the block
                        // below build a dedicated attribute entry.
                        backup = Boolean.TRUE;
                    }
                    else if (chartInfo != null) {
                        // cachedColorIndex persists across calls. Popup items reuse it, and any
                        // non-popup source resets it to -1 first.
                        cachedColorIndex = shapeType - 43;
                        colorHandle = chartInfo.getColor(cachedColorIndex);
                        currentValue = FillStyleUtil.applyStyleIndex(colorContext, 268435479, -1, cachedColorIndex);
                    }
                    // For every choice except 51, the value published to the button and the
                    // application context is the colour itself, and may be null.
                    if (backup == null) {
                        backup = colorHandle;
                    }
                    // Publishes the choice so that a later popup reuse (property 9) finds it.
                    ButtonRegistry.setProperty(320, 9, 35, backup);
                    ButtonRegistry.putValue(320, "", (cachedColorIndex < 0) ? null : "");
                    // A Color is stored as its packed RGB Integer, and anything else (null or
                    // Boolean.TRUE) as it stands. When backup is a Color it is always colorHandle,
                    // so getRGB is called on that same colour.
                    emo.app.AppContext.put(0, 3, 12, (backup instanceof Color) ? Integer.valueOf(colorHandle.getRGB()) : backup);
                }
                // Reached by option 51 from a non-popup source, or by a popup whose property 9
                // held Boolean.TRUE. A three-attribute set is committed as a new entry and
                // replaces currentValue.
                if (backup == Boolean.TRUE) {
                    final int descriptor = colorContext.newAttrSet(3);
                    colorContext.setAttr(descriptor, -233, 1);
                    colorContext.setAttr(descriptor, -231, -1);
                    colorContext.setAttr(descriptor, -104, 1);
                    currentValue = colorContext.commitEntry(descriptor, 268435479, -1);
                }
                // Closes the bracket opened by setFlag(..., false) above, after every change to
                // the store.
                colorContext.setFlag(268435479, colorStyle, true);
                // With active views, the ViewController receives both the style value and the
                // colour. Otherwise the inherited setFillStyle receives only the value.
                if (Environment.activeViews > 0) {
                    final ViewController dispatcher = (ViewController)StateDispatcher.loadObject(11);
                    dispatcher.setFillStyle(currentValue, colorHandle);
                }
                else {
                    setFillStyle(currentValue);
                }
                // Selected elements are recoloured only when there is a selection, and only those
                // whose model is on layer 5.
                if (selection != null && selection.size() > 0) {
                    final int size = selection.size();
                    final CompoundEditAction group = new SelectionAction(editor, editor.toObjects(selection), editor.toObjects(selection));
                    // Flag values: 1 for no fill (40), 0 for option 51 or a missing colour, 2 for
                    // any real colour. For example, a palette pick gives 2 and a null popup colour
                    // gives 0.
                    int colorFlag = -1;
                    if (shapeType == 40) {
                        colorFlag = 1;
                    }
                    else if (shapeType == 51) {
                        colorFlag = 0;
                    }
                    else if (colorHandle == null) {
                        colorFlag = 0;
                    }
                    else {
                        colorFlag = 2;
                    }
                    for (int j = 0; j < size; ++j) {
                        final StyledObject so = ((emo.sketchapp.editor2.SketchController)selection.get(j)).getModel();
                        // Elements on other layers are not changed and get no undo record. Each
                        // changed one gets a DuplicateShapeAction added before its column count
                        // and stroke colour are set.
                        if (so.getLayerIndex() == 5) {
                            group.addEdit(new DuplicateShapeAction(editor.getDocument(), so));
                            so.setColumnCount(colorFlag);
                            so.setStrokeColor(colorHandle);
                        }
                    }
                    // The group is named with describeCommand(6) whether or not any layer-5 object
                    // was found, so an undo step can exist with no recorded edits.
                    editor.getDocument().setNameFor(group, SketchUtils.describeCommand(6));
                }
                editor.repaintEditor();
                return true;
            }
            // Switches the interaction manager to mode 1/65536, the same mode
            // ensureInteractionMode falls back to. The break leads to the shared repaint and a
            // true result.
            case 360: {
                editor.getInteractionManager().setMode(1, 65536);
                break;
            }
            // Declined, so whatever handles unclaimed commands receives 366.
            case 366: {
                return false;
            }
            // Border style. On a read-only page, the active view gets the code through sendCommand
            // and the sketch selection is left alone.
            case 367: {
                // ControlSystem.getActiveView() must not be null here, since its page view is read
                // before any sketch work.
                if (ControlSystem.getActiveView().getPageView().isReadOnly()) {
                    ControlSystem.getActiveView().sendCommand(shapeType);
                    return true;
                }
                final List selection = editor.getElements();
                // Only values below 64 are applied. Each selected element records a
                // DuplicateShapeAction before setBorderStyle, all in one group named
                // describeCommand(6).
                if (selection != null && selection.size() > 0 && shapeType < 64) {
                    final int size = selection.size();
                    final CompoundEditAction group = new SelectionAction(editor, editor.toObjects(selection), editor.toObjects(selection));
                    for (int j = 0; j < size; ++j) {
                        group.addEdit(new DuplicateShapeAction(editor.getDocument(), ((emo.sketchapp.editor2.SketchController)selection.get(j)).getModel()));
                        ((emo.sketchapp.editor2.SketchController)selection.get(j)).getModel().setBorderStyle(shapeType);
                    }
                    editor.getDocument().setNameFor(group, SketchUtils.describeCommand(6));
                    editor.repaintEditor();
                }
                final DrawingObject[] ado = editor.getEditor().getViewHolder().getDrawingObjects();
                // Returns true only when the view holder has no drawing objects (null or empty).
                // With drawing objects present, the command is reported as not handled even after
                // the sketch selection changed.
                return ado == null || ado.length <= 0;
            }
            // Writes shapeType as the start angle of every selected element, with the same
            // record-then-set pattern and the same return rule as 367. Unlike 367, no range is
            // checked.
            case 368: {
                final List selection2 = editor.getElements();
                if (selection2 != null && selection2.size() > 0) {
                    final int size2 = selection2.size();
                    final CompoundEditAction group = new SelectionAction(editor, editor.toObjects(selection2), editor.toObjects(selection2));
                    for (int j = 0; j < size2; ++j) {
                        // The DuplicateShapeAction is added before setStartAngle changes the
                        // model, for each selected element in turn.
                        group.addEdit(new DuplicateShapeAction(editor.getDocument(), ((emo.sketchapp.editor2.SketchController)selection2.get(j)).getModel()));
                        ((emo.sketchapp.editor2.SketchController)selection2.get(j)).getModel().setStartAngle(shapeType);
                    }
                    editor.getDocument().setNameFor(group, SketchUtils.describeCommand(6));
                    editor.repaintEditor();
                }
                final DrawingObject[] ado = editor.getEditor().getViewHolder().getDrawingObjects();
                return ado == null || ado.length <= 0;
            }
            // Handle mode. Values below 64 are written to every selected element. 64 opens
            // ArrowAttributeDialog. Larger values change nothing. The return rule is the same as
            // in 367.
            case 369: {
                final List selection2 = editor.getElements();
                if (selection2 != null && selection2.size() > 0) {
                    // Same pattern as 367: each element is recorded, then setHandleMode, with one
                    // group named describeCommand(6) and a repaint.
                    if (shapeType < 64) {
                        final int size2 = selection2.size();
                        final CompoundEditAction group = new SelectionAction(editor, editor.toObjects(selection2), editor.toObjects(selection2));
                        for (int j = 0; j < size2; ++j) {
                            group.addEdit(new DuplicateShapeAction(editor.getDocument(), ((emo.sketchapp.editor2.SketchController)selection2.get(j)).getModel()));
                            ((emo.sketchapp.editor2.SketchController)selection2.get(j)).getModel().setHandleMode(shapeType);
                        }
                        editor.getDocument().setNameFor(group, SketchUtils.describeCommand(6));
                        editor.repaintEditor();
                    }
                    else if (shapeType == 64) {
                        // The dialog is seeded from the selection. Several elements start from an
                        // empty Bounds, and a single element starts from its own settings.
                        Bounds prop;
                        if (selection2.size() > 1) {
                            prop = new Bounds();
                        }
                        else {
                            final StyledObject objs = ((emo.sketchapp.editor2.SketchController)selection2.get(0)).getModel();
                            final int pathType = objs.getHandleMode();
                            int a;
                            int b;
                            int c;
                            int d;
                            // A handle mode other than -1 is turned into four values through the
                            // FormulaUtil mappings. Mode -1 reads the element's own spacing and
                            // margins, which handleDialogResult writes for tag 307.
                            if (pathType != -1) {
                                a = FormulaUtil.mapNodeKindForward(pathType);
                                b = FormulaUtil.mapNodeKindReverse(pathType);
                                c = FormulaUtil.mapNodeCodeToStyle(pathType);
                                d = FormulaUtil.checkNodeKind(pathType);
                            }
                            else {
                                a = objs.getSpacingX();
                                b = objs.getSpacingY();
                                c = objs.getMarginTop();
                                d = objs.getMarginLeft();
                            }
                            prop = new Bounds(a, b, c, d);
                        }
                        // The selected model objects travel inside the Bounds, so
                        // handleDialogResult for tag 307 knows which objects to change without
                        // reading the selection again.
                        prop.setObjects(editor.toObjects(selection2));
                        // Tag 307 routes the dialog's result back to handleDialogResult. The
                        // dialog is stored as the controller's popup before it is shown.
                        final ArrowAttributeDialog dlg = new ArrowAttributeDialog(ControlSystem.getMainFrame(), prop, 307, this);
                        editor.setPopup(dlg);
                        dlg.show();
                    }
                }
                final DrawingObject[] ado = editor.getEditor().getViewHolder().getDrawingObjects();
                return ado == null || ado.length <= 0;
            }
            // Picks a view mode. shapeType 0 reuses the stored choice, and any other value becomes
            // the stored choice. Only modes 1 and 3 change enable flags and the view's mode index.
            case 526: {
                ensureInteractionMode(editor);
                final ViewHolder viewHolder = editor.getEditor().getViewHolder();
                ButtonRegistry.setChecked(527, false);
                ButtonRegistry.setChecked(360, false);
                // The registry keeps the choice zero-based. For example, shapeType 3 stores 2, and
                // a later shapeType 0 reads 2 and restores 3.
                if (shapeType == 0) {
                    shapeType = ButtonRegistry.getBits(cmd, -1) + 1;
                }
                else {
                    ButtonRegistry.setRange(cmd, shapeType - 1);
                }
                // -33 is ~0x20, so this passes every bit except bit 5 for buttons 366 and 367.
                // Modes 1 and 3 do exactly the same thing.
                if (shapeType == 1) {
                    ButtonRegistry.setEnabledFlags(366, -33);
                    ButtonRegistry.setEnabledFlags(367, -33);
                    viewHolder.setModeIndex(shapeType);
                }
                else if (shapeType == 3) {
                    ButtonRegistry.setEnabledFlags(366, -33);
                    ButtonRegistry.setEnabledFlags(367, -33);
                    viewHolder.setModeIndex(shapeType);
                }
                return true;
            }
            // Sets the view holder's enabled flag from ext (any non-zero ext enables it). When
            // button 527 is available, button 360 is unchecked.
            case 527: {
                ensureInteractionMode(editor);
                if (ButtonRegistry.isAvailable(527)) {
                    ButtonRegistry.setChecked(360, false);
                }
                // The flag follows ext directly, so the caller must pass 0 to disable.
                editor.getEditor().getViewHolder().setEnabledFlag(ext != 0);
                return true;
            }
            // The view holder's flag is set when ext is 0 and cleared otherwise, which is the
            // opposite of 527. A read-only page is refreshed at once.
            case 528: {
                ensureInteractionMode(editor);
                final ViewHolder viewHolder2 = editor.getEditor().getViewHolder();
                viewHolder2.setFlag(ext == 0);
                ButtonRegistry.setChecked(527, false);
                if (viewHolder2.getPageView().isReadOnly()) {
                    viewHolder2.refreshView();
                }
                return true;
            }
            // Only normalises the interaction mode and refreshes the view. It returns true without
            // the shared repaint.
            case 529: {
                ensureInteractionMode(editor);
                editor.getEditor().getViewHolder().refreshView();
                return true;
            }
            case 28745: {
                // flips the snap setting of the document's paint style
                final AngleUnit unit = editor.getDocument().getPaintStyle();
                SketchUtils.setSnapEnabled(unit, !SketchUtils.isSnapEnabled(unit));
                break;
            }
            // Shows a message that names a code location. Frame [2] of the stack taken here is the
            // method that called tryHandle, because frame 0 is getStackTrace and frame 1 is
            // tryHandle.
            case 28746:
                reportUnsupportedAction(Thread.currentThread().getStackTrace()[2]);
                break;
            case 28747:
                reportUnsupportedAction(Thread.currentThread().getStackTrace()[2]);
                break;
            // Interaction mode 2 with code 131072. Command 28773 with shapeType 4 sets the same
            // mode.
            case 28748:
                editor.getInteractionManager().setMode(2, 131072);
                break;
            // shapeType 0, 1 and 2 select mode 2 with codes 262144, 524288 and 1048576. Any other
            // value changes nothing but still repaints and returns true.
            case 28749:
                if (shapeType == 0) {
                    editor.getInteractionManager().setMode(2, 262144);
                    break;
                }
                if (shapeType == 1) {
                    editor.getInteractionManager().setMode(2, 524288);
                    break;
                }
                if (shapeType == 2) {
                    editor.getInteractionManager().setMode(2, 1048576);
                }
                break;
            // shapeType 0 selects mode 2/2097152. Every other value selects 2/4194304.
            case 28750:
                if (shapeType == 0) {
                    editor.getInteractionManager().setMode(2, 2097152);
                    break;
                }
                editor.getInteractionManager().setMode(2, 4194304);
                break;
            // All four branches make the same report, so shapeType has no effect on the outcome.
            case 28751:
                if (shapeType == 0) {
                    reportUnsupportedAction(Thread.currentThread().getStackTrace()[2]);
                    break;
                }
                if (shapeType == 1) {
                    reportUnsupportedAction(Thread.currentThread().getStackTrace()[2]);
                    break;
                }
                if (shapeType == 2) {
                    reportUnsupportedAction(Thread.currentThread().getStackTrace()[2]);
                    break;
                }
                reportUnsupportedAction(Thread.currentThread().getStackTrace()[2]);
                break;
            // These four helpers take frame [2] of their own stack, which is tryHandle. Their
            // messages therefore name this method and the line of the call, unlike the inline
            // reports above.
            case 28756:
                reportUnsupportedSetting(shapeType);
                break;
            case 28757:
                reportUnsupportedMode(shapeType);
                break;
            case 28758:
                reportUnsupportedView(shapeType);
                break;
            case 28759:
                reportUnsupportedState();
                break;
            // Stops the animator only if it is running. The selection is then refreshed in the
            // animator every time, with false as the flag.
            case 28763: {
                final ElementAnimator animator = editor.getMoveHandler();
                if (animator.isRunning()) {
                    animator.stopAll();
                }
                // Runs even when nothing was running, so the animator always gets the current
                // selection.
                animator.refreshSelection(editor.getElements(), false);
                break;
            }
            case 28764: {
                // 反向: the selected objects' motion turns back (pauseElements reverses their speed).
                final ElementAnimator animator = editor.getMoveHandler();
                if (animator.isRunning()) {
                    animator.pauseElements(editor.getElements());
                }
                break;
            }
            // Multiplies the speed of the selected elements by 0.5, and only while the animator
            // runs. 28766 uses 1.5 the same way.
            case 28765: {
                final ElementAnimator animator = editor.getMoveHandler();
                if (animator.isRunning()) {
                    animator.adjustSpeed(0.5, editor.getElements());
                }
                break;
            }
            // Speed factor 1.5 for the selection. A stopped animator ignores the command, which
            // still repaints and returns true.
            case 28766: {
                final ElementAnimator animator = editor.getMoveHandler();
                if (animator.isRunning()) {
                    animator.adjustSpeed(1.5, editor.getElements());
                }
                break;
            }
            // Needs an active text document. Without one a hint message is shown, and the command
            // still ends with the shared repaint and true.
            case 28768:
                if (AppContext.getDocument() == null) {
                    MessageBox.showTitledMessage("绘图助手", -2, -1,
                            "请先插入一个文本框，并且进入编辑状态，然后再插入数学公式，谢谢。");
                    break;
                }
                // Dimension(-1, -1) is passed as the template size.
                FormulaInput.insertFormulaTemplate(AppContext.getDocument(), new Dimension(-1, -1));
                // The keys typed next go into the formula through the page that edits the box, which
                // takes the focus back: the save prompt, once closed, leaves it with no window.
                activePanel.getEditorPane().requestFocus();
                break;
            // Opens the parameter dialog only when a ParamEditDialog is not already the
            // controller's popup, so repeating the command does not stack dialogs.
            case 28769:
                if (!(editor.getPopup() instanceof ParamEditDialog)) {
                    // Counts indexed items of kind 458752. A negative answer counts as 0.
                    final int count = editor.getDocument().getIndexAt(458752);
                    // Label is "t_" plus count + 1. For example, a count of 2 gives "t_3", and -1
                    // or 0 gives "t_1".
                    this.textStyle.setLabel(new StringBuilder("t_").append((count < 0 ? 0 : count) + 1).toString());
                    this.textStyle.setValue(1.0);
                    this.textStyle.setUnitType(0);
                    // Tag 277 makes handleDialogResult create the text shape from the label, value
                    // and unit type.
                    final BaseDialog dlg = new ParamEditDialog(editor.getParentFrame(), editor, this.textStyle, 277, this);
                    editor.setPopup(dlg);
                    dlg.show();
                }
                break;
            // Only repaints. The break adds the shared repaint, so the editor repaints twice.
            case 28770:
                editor.repaintEditor();
                break;
            case 28771: {
                final EditContext document = editor.getDocument();
                // With no coordinate system this builds one, its grid shown, and records it for
                // undo. With one the same command hides or shows its grid (the system's own
                // drawing, hidden as 隐藏对象 hides an object), so it works as a toggle.
                if (document.getCurrentModel() == null) {
                    final Rectangle rc = activePanel.getEditorPane().getPageBounds();
                    // The frame is sized to the page bounds. The new objects become the "after"
                    // side of the SelectionAction, with the current selection as the "before"
                    // side.
                    final List results = ShapeBuilder.createDefaultFrame(document, null, rc.width, rc.height);
                    final CompoundEditAction group = new SelectionAction(editor, editor.toObjects(editor.getElements()), results);
                    for (StyledObject shape : (List<StyledObject>) results) {
                        if (shape.isRotated()) {
                            continue;
                        }
                        // Each non-rotated result gets a WrapShapeAction for its curve mode
                        // against the view state. Rotated results are part of the group's
                        // after-list but get no wrap action.
                        group.addEdit(new WrapShapeAction(0, activePanel.getViewState(), shape.getCurveMode()));
                    }
                    editor.getDocument().setNameFor(group, SketchUtils.describeCommand(0));
                    // Leaving here skips the toggle below, so building a new frame never hides its
                    // grid in the same call.
                    break;
                }
                // visible is set to the negation of isDirty(), then event 16 fires so listeners
                // see the change before the repaint.
                document.getCurrentModel().setVisible(!document.getCurrentModel().isDirty());
                editor.fireEvent(this, 16);
                editor.repaintEditor();
                break;
            }
            // Chooses an interaction mode from shapeType 0–9. Other values change nothing.
            // ControlSystem.refreshAll runs in every case.
            case 28773:
                if (shapeType == 0) {
                    editor.getInteractionManager().setMode(1, 65536);
                    // For 0, the painter of the current tool, if there is one, is applied after
                    // switching to mode 1/65536.
                    final Painter painter = editor.getEditor().getTool().getPainter();
                    if (painter != null) {
                        painter.apply();
                    }
                }
                else if (shapeType == 1) {
                    editor.getInteractionManager().setMode(1, 131072);
                }
                else if (shapeType == 2) {
                    editor.getInteractionManager().setMode(1, 262144);
                }
                else if (shapeType == 3) {
                    editor.getInteractionManager().setMode(1, 1048576);
                }
                else if (shapeType == 4) {
                    editor.getInteractionManager().setMode(2, 131072);
                }
                else if (shapeType == 5) {
                    editor.getInteractionManager().setMode(2, 262144);
                }
                else if (shapeType == 6) {
                    editor.getInteractionManager().setMode(2, 524288);
                }
                else if (shapeType == 7) {
                    editor.getInteractionManager().setMode(2, 1048576);
                }
                else if (shapeType == 8) {
                    editor.getInteractionManager().setMode(2, 2097152);
                }
                else if (shapeType == 9) {
                    // For 9, after mode 1/524288, enterInsertMode(2, 128) runs. 128 has no style
                    // group and is 64 or above, so it folds to group 8, shape 0 and class id 2048,
                    // shows the text-box hint and sets the crosshair cursor.
                    editor.getInteractionManager().setMode(1, 524288);
                    this.enterInsertMode(2, 128);
                }
                // Runs after whichever branch was taken, including none.
                ControlSystem.refreshAll();
                break;
            // Either builds connectors for a selected function that has no graph yet, or opens the
            // formula dialog.
            case 28774: {
                boolean createDialog = false;
                final List selection3 = editor.toObjects(editor.getElements());
                if (selection3 != null && selection3.size() > 0) {
                    for (int k = 0; k < selection3.size(); ++k) {
                        // Each pass overwrites createDialog, so only the last selected object
                        // decides between building connectors and opening the formula dialog. A
                        // function whose graph is drawn already (as a function just made is) has
                        // none to build, so the dialog opens for a new one.
                        createDialog = (((StyledObject)selection3.get(k)).getStyleId() == 458768 || ((StyledObject)selection3.get(k)).getStyleId() == 458770)
                                && !isPlotted((StyledObject)selection3.get(k));
                    }
                }
                // The connectors are built from the page size and the whole selection list. They
                // are recorded like other constructions, under describeCommand(0).
                if (createDialog) {
                    final Rectangle tRect = activePanel.getEditorPane().getPageBounds();
                    final List results = ShapeBuilder.linkedConnectors(editor.getDocument(), selection3, tRect.width, tRect.height);
                    if (results != null && results.size() > 0) {
                        final CompoundEditAction group2 = new SelectionAction(editor, editor.toObjects(editor.getElements()), results);
                        for (StyledObject shape : (List<StyledObject>) results) {
                            if (shape.isRotated()) {
                                continue;
                            }
                            group2.addEdit(new WrapShapeAction(0, activePanel.getViewState(), shape.getCurveMode()));
                        }
                        editor.getDocument().setNameFor(group2, SketchUtils.describeCommand(0));
                    }
                    // After the refresh, each built object is wrapped in a controller and
                    // repainted. Those with handle index 0 are left out of the new selection.
                    editor.refresh();
                    final List elems2 = new ArrayList();
                    for (StyledObject shape : (List<StyledObject>) results) {
                        final emo.sketchapp.editor2.SketchController sel = editor.wrapNode(shape);
                        if (sel != null) {
                            sel.repaint();
                            if (sel.getHandleIndex() == 0) {
                                continue;
                            }
                            elems2.add(sel);
                        }
                    }
                    // The new selection replaces the old one without the extra flag. Attribute 20
                    // of the paint style is then set to 1.
                    editor.setElements(elems2, false);
                    SketchUtils.setIntAttr(editor.getDocument().getPaintStyle(), 20, 1, 0);
                    editor.repaintEditor();
                    break;
                }
                // When no connectors are built, the formula dialog opens unless one is already the
                // popup. Tag 284 brings its result to handleDialogResult.
                if (!(editor.getPopup() instanceof FormulaInputDialog)) {
                    final BaseDialog dlg2 = new FormulaInputDialog(ControlSystem.getMainFrame(), false, this.insertParams, 284, this, editor);
                    editor.setPopup(dlg2);
                    dlg2.show();
                }
                break;
            }
            case 28775: {
                // Pattern shared by most construction commands. A ShapeBuilder method turns the
                // selected model objects into new ones, and a SelectionAction records the old
                // selection against the results. Each non-rotated result adds a WrapShapeAction.
                // The group is named describeCommand(0) and the results are selected. An empty or
                // null result changes nothing.
                final List results2 = ShapeBuilder.convertSelected(editor, editor.toObjects(editor.getElements()));
                if (results2 != null && results2.size() > 0) {
                    // getElements() is read again here rather than kept. Nothing between the build
                    // and this line changes the selection.
                    final CompoundEditAction group3 = new SelectionAction(editor, editor.toObjects(editor.getElements()), results2);
                    // Rotated results stay in the after-list of the group but get no wrap action.
                    for (StyledObject shape : (List<StyledObject>) results2) {
                        if (shape.isRotated()) {
                            continue;
                        }
                        group3.addEdit(new WrapShapeAction(0, activePanel.getViewState(), shape.getCurveMode()));
                    }
                    editor.getDocument().setNameFor(group3, SketchUtils.describeCommand(0));
                    // The results replace the selection, so a follow-up command works on the new
                    // objects.
                    SketchActions.reselect(editor, editor.toElements(results2));
                }
                break;
            }
            case 28776: {
                // Same build-record-reselect pattern, with buildPathGroups as the builder.
                final List results2 = ShapeBuilder.buildPathGroups(editor, editor.toObjects(editor.getElements()));
                if (results2 != null && results2.size() > 0) {
                    final CompoundEditAction group3 = new SelectionAction(editor, editor.toObjects(editor.getElements()), results2);
                    for (StyledObject shape : (List<StyledObject>) results2) {
                        if (shape.isRotated()) {
                            continue;
                        }
                        group3.addEdit(new WrapShapeAction(0, activePanel.getViewState(), shape.getCurveMode()));
                    }
                    editor.getDocument().setNameFor(group3, SketchUtils.describeCommand(0));
                    SketchActions.reselect(editor, editor.toElements(results2));
                }
                break;
            }
            case 28777: {
                // Same pattern, built by buildPairConnectors from the selected objects.
                final List results2 = ShapeBuilder.buildPairConnectors(editor, editor.toObjects(editor.getElements()));
                if (results2 != null && results2.size() > 0) {
                    final CompoundEditAction group3 = new SelectionAction(editor, editor.toObjects(editor.getElements()), results2);
                    for (StyledObject shape : (List<StyledObject>) results2) {
                        if (shape.isRotated()) {
                            continue;
                        }
                        group3.addEdit(new WrapShapeAction(0, activePanel.getViewState(), shape.getCurveMode()));
                    }
                    editor.getDocument().setNameFor(group3, SketchUtils.describeCommand(0));
                    SketchActions.reselect(editor, editor.toElements(results2));
                }
                break;
            }
            // The builder depends on shapeType: 0 and 1 pick their own methods, and any other
            // value uses the third. Recording and reselection are the same for all three.
            case 28778: {
                List results2;
                if (shapeType == 0) {
                    results2 = ShapeBuilder.buildClosedLoops(editor, editor.toObjects(editor.getElements()));
                }
                else if (shapeType == 1) {
                    results2 = ShapeBuilder.buildLoops131072(editor, editor.toObjects(editor.getElements()));
                }
                else {
                    results2 = ShapeBuilder.buildLoops196608(editor, editor.toObjects(editor.getElements()));
                }
                if (results2 != null && results2.size() > 0) {
                    final CompoundEditAction group3 = new SelectionAction(editor, editor.toObjects(editor.getElements()), results2);
                    for (StyledObject shape : (List<StyledObject>) results2) {
                        if (shape.isRotated()) {
                            continue;
                        }
                        group3.addEdit(new WrapShapeAction(0, activePanel.getViewState(), shape.getCurveMode()));
                    }
                    editor.getDocument().setNameFor(group3, SketchUtils.describeCommand(0));
                    SketchActions.reselect(editor, editor.toElements(results2));
                }
                break;
            }
            case 28779: {
                // Same pattern with combinePointsWithLines196609. Command 28780 uses the 196610
                // variant.
                final List results2 = ShapeBuilder.combinePointsWithLines196609(editor, editor.toObjects(editor.getElements()));
                if (results2 != null && results2.size() > 0) {
                    final CompoundEditAction group3 = new SelectionAction(editor, editor.toObjects(editor.getElements()), results2);
                    for (StyledObject shape : (List<StyledObject>) results2) {
                        if (shape.isRotated()) {
                            continue;
                        }
                        group3.addEdit(new WrapShapeAction(0, activePanel.getViewState(), shape.getCurveMode()));
                    }
                    editor.getDocument().setNameFor(group3, SketchUtils.describeCommand(0));
                    SketchActions.reselect(editor, editor.toElements(results2));
                }
                break;
            }
            case 28780: {
                // Same pattern with combinePointsWithLines196610.
                final List results2 = ShapeBuilder.combinePointsWithLines196610(editor, editor.toObjects(editor.getElements()));
                if (results2 != null && results2.size() > 0) {
                    final CompoundEditAction group3 = new SelectionAction(editor, editor.toObjects(editor.getElements()), results2);
                    for (StyledObject shape : (List<StyledObject>) results2) {
                        if (shape.isRotated()) {
                            continue;
                        }
                        group3.addEdit(new WrapShapeAction(0, activePanel.getViewState(), shape.getCurveMode()));
                    }
                    editor.getDocument().setNameFor(group3, SketchUtils.describeCommand(0));
                    SketchActions.reselect(editor, editor.toElements(results2));
                }
                break;
            }
            case 28781: {
                // Like the shared pattern, except that a single rotated result is recorded as a
                // ToggleVisibilityAction. In that case the group gets describeCommand(2) instead
                // of describeCommand(0).
                final List results2 = ShapeBuilder.buildCircleOrLine(editor, editor.toObjects(editor.getElements()));
                if (results2 != null && results2.size() > 0) {
                    final CompoundEditAction group3 = new SelectionAction(editor, editor.toObjects(editor.getElements()), results2);
                    boolean completed = false;
                    // Non-rotated results always get a wrap action. A rotated result among several
                    // gets nothing, and the loop goes on.
                    for (StyledObject shape : (List<StyledObject>) results2) {
                        if (!shape.isRotated()) {
                            group3.addEdit(new WrapShapeAction(0, activePanel.getViewState(), shape.getCurveMode()));
                            continue;
                        }
                        // Only a single result takes the toggle path. For example, one rotated
                        // result gives a visibility toggle, while one rotated among three is
                        // simply skipped.
                        if (results2.size() == 1) {
                            group3.addEdit(new ToggleVisibilityAction(results2, editor));
                            editor.getDocument().setNameFor(group3, SketchUtils.describeCommand(2));
                            completed = true;
                            break;
                        }
                    }
                    // Without the toggle path the group falls back to describeCommand(0).
                    if (!completed) {
                        editor.getDocument().setNameFor(group3, SketchUtils.describeCommand(0));
                    }
                    SketchActions.reselect(editor, editor.toElements(results2));
                }
                break;
            }
            // The outer null check on the selection guards the whole construction. Otherwise this
            // is the shared pattern with buildCompositeShapes.
            case 28782: {
                if (editor.getElements() != null) {
                    StyledObject so2 = null;
                    final List results2 = ShapeBuilder.buildCompositeShapes(editor, editor.toObjects(editor.getElements()));
                    if (results2 != null && results2.size() > 0) {
                        final CompoundEditAction group3 = new SelectionAction(editor, editor.toObjects(editor.getElements()), results2);
                        for (StyledObject shape : (List<StyledObject>) results2) {
                            if (shape.isRotated()) {
                                continue;
                            }
                            group3.addEdit(new WrapShapeAction(0, activePanel.getViewState(), shape.getCurveMode()));
                        }
                        editor.getDocument().setNameFor(group3, SketchUtils.describeCommand(0));
                        SketchActions.reselect(editor, editor.toElements(results2));
                    }
                }
                break;
            }
            case 28783: {
                // Same pattern, built by buildSymbolCombos.
                final List results2 = ShapeBuilder.buildSymbolCombos(editor, editor.toObjects(editor.getElements()));
                if (results2 != null && results2.size() > 0) {
                    final CompoundEditAction group3 = new SelectionAction(editor, editor.toObjects(editor.getElements()), results2);
                    for (StyledObject shape : (List<StyledObject>) results2) {
                        if (shape.isRotated()) {
                            continue;
                        }
                        group3.addEdit(new WrapShapeAction(0, activePanel.getViewState(), shape.getCurveMode()));
                    }
                    editor.getDocument().setNameFor(group3, SketchUtils.describeCommand(0));
                    SketchActions.reselect(editor, editor.toElements(results2));
                }
                break;
            }
            // Two commands share this block: 28784 builds with buildRoundShape and 28785 with
            // buildTypeGroups. Both use one snapshot of the selected objects for the build and the
            // record.
            case 28784:
            case 28785: {
                final List selection3 = editor.toObjects(editor.getElements());
                List results2;
                // The snapshot taken above is the "before" side of the group, instead of a fresh
                // getElements() call.
                if (cmd == 28784) {
                    results2 = ShapeBuilder.buildRoundShape(editor, selection3);
                }
                else {
                    results2 = ShapeBuilder.buildTypeGroups(editor, selection3);
                }
                if (results2 != null && results2.size() > 0) {
                    final CompoundEditAction group3 = new SelectionAction(editor, selection3, results2);
                    for (StyledObject shape : (List<StyledObject>) results2) {
                        if (shape.isRotated()) {
                            continue;
                        }
                        group3.addEdit(new WrapShapeAction(0, activePanel.getViewState(), shape.getCurveMode()));
                    }
                    editor.getDocument().setNameFor(group3, SketchUtils.describeCommand(0));
                    SketchActions.reselect(editor, editor.toElements(results2));
                    break;
                }
                // When nothing is built, the layer-5 selected children of each selected object are
                // added to the selection instead. The editor is refreshed once, just before the
                // first one is added.
                boolean initializing = true;
                // A null selection gives a count of 0, and a null child list is skipped the same
                // way.
                for (int i2 = (selection3 == null) ? 0 : selection3.size(), j = 0; j < i2; ++j) {
                    final List list = ((StyledObject)selection3.get(j)).getSelectedChildren();
                    for (int k2 = (list == null) ? 0 : list.size(), l2 = 0; l2 < k2; ++l2) {
                        final StyledObject styledObject = (StyledObject)list.get(l2);
                        if (styledObject.getLayerIndex() == 5) {
                            if (initializing) {
                                initializing = false;
                                editor.refresh();
                            }
                            // Each qualifying child is wrapped in a controller and attached
                            // without the flag, adding to the current selection.
                            editor.attachControllerWithFlag(editor.wrapNode(styledObject), false);
                        }
                    }
                }
                break;
            }
            case 28786: {
                // Same pattern, with the page width and height passed to buildOrthogonalFrame so
                // the frame fits the page.
                final Rectangle rc = activePanel.getEditorPane().getPageBounds();
                final List results2 = ShapeBuilder.buildOrthogonalFrame(editor, editor.toObjects(editor.getElements()), rc.width, rc.height);
                if (results2 != null && results2.size() > 0) {
                    final CompoundEditAction group3 = new SelectionAction(editor, editor.toObjects(editor.getElements()), results2);
                    for (StyledObject shape : (List<StyledObject>) results2) {
                        if (shape.isRotated()) {
                            continue;
                        }
                        group3.addEdit(new WrapShapeAction(0, activePanel.getViewState(), shape.getCurveMode()));
                    }
                    editor.getDocument().setNameFor(group3, SketchUtils.describeCommand(0));
                    SketchActions.reselect(editor, editor.toElements(results2));
                }
                break;
            }
            case 28787: {
                // Same pattern, built by buildCurvePoints.
                final List results2 = ShapeBuilder.buildCurvePoints(editor, editor.toObjects(editor.getElements()));
                if (results2 != null && results2.size() > 0) {
                    final CompoundEditAction group3 = new SelectionAction(editor, editor.toObjects(editor.getElements()), results2);
                    for (StyledObject shape : (List<StyledObject>) results2) {
                        if (shape.isRotated()) {
                            continue;
                        }
                        group3.addEdit(new WrapShapeAction(0, activePanel.getViewState(), shape.getCurveMode()));
                    }
                    editor.getDocument().setNameFor(group3, SketchUtils.describeCommand(0));
                    SketchActions.reselect(editor, editor.toElements(results2));
                }
                break;
            }
            case 28788: {
                // Same pattern, built by createDoubleLines.
                final List results2 = ShapeBuilder.createDoubleLines(editor, editor.toObjects(editor.getElements()));
                if (results2 != null && results2.size() > 0) {
                    final CompoundEditAction group3 = new SelectionAction(editor, editor.toObjects(editor.getElements()), results2);
                    for (StyledObject shape : (List<StyledObject>) results2) {
                        if (shape.isRotated()) {
                            continue;
                        }
                        group3.addEdit(new WrapShapeAction(0, activePanel.getViewState(), shape.getCurveMode()));
                    }
                    editor.getDocument().setNameFor(group3, SketchUtils.describeCommand(0));
                    SketchActions.reselect(editor, editor.toElements(results2));
                }
                break;
            }
            case 28789: {
                // Same pattern, built by buildTripleArcs.
                final List results2 = ShapeBuilder.buildTripleArcs(editor, editor.toObjects(editor.getElements()));
                if (results2 != null && results2.size() > 0) {
                    final CompoundEditAction group3 = new SelectionAction(editor, editor.toObjects(editor.getElements()), results2);
                    for (StyledObject shape : (List<StyledObject>) results2) {
                        if (shape.isRotated()) {
                            continue;
                        }
                        group3.addEdit(new WrapShapeAction(0, activePanel.getViewState(), shape.getCurveMode()));
                    }
                    editor.getDocument().setNameFor(group3, SketchUtils.describeCommand(0));
                    SketchActions.reselect(editor, editor.toElements(results2));
                }
                break;
            }
            case 28790: {
                // Same pattern, built by createAngleBisectors.
                final List results2 = ShapeBuilder.createAngleBisectors(editor, editor.toObjects(editor.getElements()));
                if (results2 != null && results2.size() > 0) {
                    final CompoundEditAction group3 = new SelectionAction(editor, editor.toObjects(editor.getElements()), results2);
                    for (StyledObject shape : (List<StyledObject>) results2) {
                        if (shape.isRotated()) {
                            continue;
                        }
                        group3.addEdit(new WrapShapeAction(0, activePanel.getViewState(), shape.getCurveMode()));
                    }
                    editor.getDocument().setNameFor(group3, SketchUtils.describeCommand(0));
                    SketchActions.reselect(editor, editor.toElements(results2));
                }
                break;
            }
            case 28791: {
                // Same pattern, built by createCircleLines.
                final List results2 = ShapeBuilder.createCircleLines(editor, editor.toObjects(editor.getElements()));
                if (results2 != null && results2.size() > 0) {
                    final CompoundEditAction group3 = new SelectionAction(editor, editor.toObjects(editor.getElements()), results2);
                    for (StyledObject shape : (List<StyledObject>) results2) {
                        if (shape.isRotated()) {
                            continue;
                        }
                        group3.addEdit(new WrapShapeAction(0, activePanel.getViewState(), shape.getCurveMode()));
                    }
                    editor.getDocument().setNameFor(group3, SketchUtils.describeCommand(0));
                    SketchActions.reselect(editor, editor.toElements(results2));
                }
                break;
            }
            // Both codes run the same split. splitCurve takes the element controllers themselves,
            // not their model objects.
            case 28792:
            case 28793: {
                // Recording still converts the current selection to model objects for the "before"
                // side.
                final List results2 = ShapeBuilder.splitCurve(editor, editor.getElements());
                if (results2 != null && results2.size() > 0) {
                    final CompoundEditAction group3 = new SelectionAction(editor, editor.toObjects(editor.getElements()), results2);
                    for (StyledObject shape : (List<StyledObject>) results2) {
                        if (shape.isRotated()) {
                            continue;
                        }
                        group3.addEdit(new WrapShapeAction(0, activePanel.getViewState(), shape.getCurveMode()));
                    }
                    editor.getDocument().setNameFor(group3, SketchUtils.describeCommand(0));
                    SketchActions.reselect(editor, editor.toElements(results2));
                }
                break;
            }
            case 28794: {
                // Same pattern with buildArcChainAlt. 28795 uses buildArcChain.
                final List results2 = ShapeBuilder.buildArcChainAlt(editor, editor.toObjects(editor.getElements()));
                if (results2 != null && results2.size() > 0) {
                    final CompoundEditAction group3 = new SelectionAction(editor, editor.toObjects(editor.getElements()), results2);
                    for (StyledObject shape : (List<StyledObject>) results2) {
                        if (shape.isRotated()) {
                            continue;
                        }
                        group3.addEdit(new WrapShapeAction(0, activePanel.getViewState(), shape.getCurveMode()));
                    }
                    editor.getDocument().setNameFor(group3, SketchUtils.describeCommand(0));
                    SketchActions.reselect(editor, editor.toElements(results2));
                }
                break;
            }
            case 28795: {
                // Same pattern, built by buildArcChain.
                final List results2 = ShapeBuilder.buildArcChain(editor, editor.toObjects(editor.getElements()));
                if (results2 != null && results2.size() > 0) {
                    final CompoundEditAction group3 = new SelectionAction(editor, editor.toObjects(editor.getElements()), results2);
                    for (StyledObject shape : (List<StyledObject>) results2) {
                        if (shape.isRotated()) {
                            continue;
                        }
                        group3.addEdit(new WrapShapeAction(0, activePanel.getViewState(), shape.getCurveMode()));
                    }
                    editor.getDocument().setNameFor(group3, SketchUtils.describeCommand(0));
                    SketchActions.reselect(editor, editor.toElements(results2));
                }
                break;
            }
            case 28796: {
                // As in 28792, the controllers are passed to the builder and the model objects are
                // used only for the undo record.
                final List results2 = ShapeBuilder.buildCurveQuad(editor, editor.getElements());
                if (results2 != null && results2.size() > 0) {
                    final CompoundEditAction group3 = new SelectionAction(editor, editor.toObjects(editor.getElements()), results2);
                    for (StyledObject shape : (List<StyledObject>) results2) {
                        if (shape.isRotated()) {
                            continue;
                        }
                        group3.addEdit(new WrapShapeAction(0, activePanel.getViewState(), shape.getCurveMode()));
                    }
                    editor.getDocument().setNameFor(group3, SketchUtils.describeCommand(0));
                    SketchActions.reselect(editor, editor.toElements(results2));
                }
                break;
            }
            // Declined, like 28798 just below.
            case 28797: {
                return false;
            }
            case 28798: {
                return false;
            }
            // Builds triangle geometry from the snapshot of selected objects. After recording, it
            // selects the two style-65536 objects among the second object's children that link it
            // to the first and to the third.
            case 28799: {
                final List selection3 = editor.toObjects(editor.getElements());
                final List results2 = ShapeBuilder.buildTriangleGeometry(editor, selection3);
                if (results2 != null && results2.size() > 0) {
                    final CompoundEditAction group3 = new SelectionAction(editor, selection3, results2);
                    for (StyledObject shape : (List<StyledObject>) results2) {
                        if (shape.isRotated()) {
                            continue;
                        }
                        group3.addEdit(new WrapShapeAction(0, activePanel.getViewState(), shape.getCurveMode()));
                    }
                    editor.getDocument().setNameFor(group3, SketchUtils.describeCommand(0));
                    // The first three selected objects are read by position, so the selection must
                    // hold at least three when the builder returns results.
                    StyledObject a2 = (StyledObject)selection3.get(0);
                    final StyledObject b2 = (StyledObject)selection3.get(1);
                    final StyledObject c2 = (StyledObject)selection3.get(2);
                    StyledObject ab = null;
                    StyledObject bc = null;
                    // Only the children of the middle object (b2) are searched. A child whose own
                    // children contain a2 becomes ab, and one containing c2 becomes bc.
                    final List list2 = b2.getSelectedChildren();
                    for (int m2 = (list2 == null) ? 0 : list2.size(), n = 0; n < m2; ++n) {
                        final StyledObject d3 = (StyledObject)list2.get(n);
                        // A child that contains both a2 and c2 is taken as ab, because the a2 test
                        // comes first.
                        if (d3.getStyleId() == 65536) {
                            final List list3 = d3.getChildren();
                            if (list3 != null) {
                                if (list3.contains(a2)) {
                                    ab = d3;
                                }
                                else if (list3.contains(c2)) {
                                    bc = d3;
                                }
                            }
                            // The search stops as soon as both are found, so later matching
                            // children are ignored.
                            if (ab != null && bc != null) {
                                break;
                            }
                        }
                    }
                    // After the refresh, both found objects are attached to the selection without
                    // the flag.
                    editor.refresh();
                    editor.attachControllerWithFlag(editor.wrapNode(ab), false);
                    editor.attachControllerWithFlag(editor.wrapNode(bc), false);
                }
                break;
            }
            case 28800: {
                // Same pattern, built by buildShape262147.
                final List results2 = ShapeBuilder.buildShape262147(editor, editor.toObjects(editor.getElements()));
                if (results2 != null && results2.size() > 0) {
                    final CompoundEditAction group3 = new SelectionAction(editor, editor.toObjects(editor.getElements()), results2);
                    for (StyledObject shape : (List<StyledObject>) results2) {
                        if (shape.isRotated()) {
                            continue;
                        }
                        group3.addEdit(new WrapShapeAction(0, activePanel.getViewState(), shape.getCurveMode()));
                    }
                    editor.getDocument().setNameFor(group3, SketchUtils.describeCommand(0));
                    SketchActions.reselect(editor, editor.toElements(results2));
                }
                break;
            }
            case 28801: {
                // Same pattern, built by buildShape720898.
                final List results2 = ShapeBuilder.buildShape720898(editor, editor.toObjects(editor.getElements()));
                if (results2 != null && results2.size() > 0) {
                    final CompoundEditAction group3 = new SelectionAction(editor, editor.toObjects(editor.getElements()), results2);
                    for (StyledObject shape : (List<StyledObject>) results2) {
                        if (shape.isRotated()) {
                            continue;
                        }
                        group3.addEdit(new WrapShapeAction(0, activePanel.getViewState(), shape.getCurveMode()));
                    }
                    editor.getDocument().setNameFor(group3, SketchUtils.describeCommand(0));
                    SketchActions.reselect(editor, editor.toElements(results2));
                }
                break;
            }
            // Declined. 28803 and 28804 below are declined too.
            case 28802: {
                return false;
            }
            case 28803: {
                return false;
            }
            case 28804: {
                return false;
            }
            // Needs a selected column from ExportHelper. Without one a message is shown. Every
            // path returns false.
            case 28806: {
                if (!ExportHelper.hasSelection()) {
                    MessageBox.showTitledMessage("绘图助手", -2, -1, "请选择一个科教栏目");
                    return false;
                }
                // show() comes before getInputText(), so the text is read after the dialog has
                // been shown.
                final TextInputDialog inputDialog = new TextInputDialog(ControlSystem.getMainFrame());
                inputDialog.show();
                final String text = inputDialog.getInputText();
                // Null, empty or whitespace-only input is ignored. Anything else is copied to the
                // clipboard as typed, without trimming.
                if (text != null && !text.trim().equals("")) {
                    ToolMenuManager.getInstance().copyToClipboard(text);
                }
                // Returns false even after a successful copy, so the shared repaint is not
                // reached.
                return false;
            }
            // Unlisted codes leave the sketch's interaction mode normalised before being declined.
            default: {
                ensureInteractionMode(editor);
                return false;
            }
        }
        // Reached by every case that ends with break.
        editor.repaintEditor();
        return true;
    }
    
    /**
     * Resets the interaction mode to 1/65536 when the current state is mode 2 with any code, or
     * mode 1 with code 524288 or 1048576.
     */
    private void ensureInteractionMode(final SketchController editor) {
        final int levelCode = editor.getInteractionManager().getState().getXPos();
        final int stateCode = editor.getInteractionManager().getState().getYPos();
        // For example, state (2, 131072) and state (1, 524288) are reset, while (1, 131072) is
        // kept.
        if (levelCode == 2 || (levelCode == 1 && (stateCode == 524288 || stateCode == 1048576))) {
            editor.getInteractionManager().setMode(1, 65536);
        }
    }
    
    private void reportUnsupportedAction(final StackTraceElement ste) {
        JOptionPane.showMessageDialog(null, new StringBuilder(String.valueOf(ste.getClassName())).append(".").
        		append(ste.getMethodName()).append("()").append(", ").append(ste.getLineNumber()).toString());
    }
    
    /**
     * Ignores val and reports frame [2] of its own stack, which is its caller, in the same
     * "Class.method(), line" form.
     */
    private void reportUnsupportedFeature(final int val) {
        final StackTraceElement ste = Thread.currentThread().getStackTrace()[2];
        JOptionPane.showMessageDialog(null, new StringBuilder(String.valueOf(ste.getClassName())).append(".").
        		append(ste.getMethodName()).append("()").append(", ").append(ste.getLineNumber()).toString());
    }
    
    /**
     * Same report as reportUnsupportedFeature. val plays no part.
     */
    private void reportUnsupportedOption(final int val) {
        final StackTraceElement ste = Thread.currentThread().getStackTrace()[2];
        JOptionPane.showMessageDialog(null, new StringBuilder(String.valueOf(ste.getClassName())).append(".").
        		append(ste.getMethodName()).append("()").append(", ").append(ste.getLineNumber()).toString());
    }
    
    /**
     * Code 37380 sets interaction mode 2/2097152 on the active panel's controller. Any other code
     * reports the caller's location.
     */
    private void applyFlagOrReport(final int val) {
        if (val == 37380) {
            SketchPanel.getActivePanel().getController().getInteractionManager().setMode(2, 2097152);
        }
        else {
            final StackTraceElement ste = Thread.currentThread().getStackTrace()[2];
            JOptionPane.showMessageDialog(null, new StringBuilder(String.valueOf(ste.getClassName())).append(".").
            		append(ste.getMethodName()).append("()").append(", ").append(ste.getLineNumber()).toString());
        }
    }
    
    /**
     * Same caller-location report. index plays no part.
     */
    private void reportUnsupportedCommand(final int index) {
        final StackTraceElement ste = Thread.currentThread().getStackTrace()[2];
        JOptionPane.showMessageDialog(null, new StringBuilder(String.valueOf(ste.getClassName())).append(".").
        		append(ste.getMethodName()).append("()").append(", ").append(ste.getLineNumber()).toString());
    }
    
    /**
     * Used by 28756. It reports tryHandle and the line of the call, and ignores val.
     */
    private void reportUnsupportedSetting(final int val) {
        final StackTraceElement ste = Thread.currentThread().getStackTrace()[2];
        JOptionPane.showMessageDialog(null, new StringBuilder(String.valueOf(ste.getClassName())).append(".").
        		append(ste.getMethodName()).append("()").append(", ").append(ste.getLineNumber()).toString());
    }
    
    /**
     * Used by 28757, with the same report. val is ignored.
     */
    private void reportUnsupportedMode(final int val) {
        final StackTraceElement ste = Thread.currentThread().getStackTrace()[2];
        JOptionPane.showMessageDialog(null, new StringBuilder(String.valueOf(ste.getClassName())).append(".").
        		append(ste.getMethodName()).append("()").append(", ").append(ste.getLineNumber()).toString());
    }
    
    /**
     * Used by 28758, with the same report. val is ignored.
     */
    private void reportUnsupportedView(final int val) {
        final StackTraceElement ste = Thread.currentThread().getStackTrace()[2];
        JOptionPane.showMessageDialog(null, new StringBuilder(String.valueOf(ste.getClassName())).append(".").
        		append(ste.getMethodName()).append("()").append(", ").append(ste.getLineNumber()).toString());
    }
    
    /**
     * Used by 28759. It takes no argument and reports its caller.
     */
    private void reportUnsupportedState() {
        final StackTraceElement ste = Thread.currentThread().getStackTrace()[2];
        JOptionPane.showMessageDialog(null, new StringBuilder(String.valueOf(ste.getClassName())).append(".").
        		append(ste.getMethodName()).append("()").append(", ").append(ste.getLineNumber()).toString());
    }
    
    /**
     * Completes the dialogs opened by tryHandle. tag picks the dialog (277 parameter, 284 formula,
     * 307 arrow attributes) and status 0 applies the result. Returns Boolean false with no panel,
     * true for status 1 or 2, and null otherwise.
     */
    public Object handleDialogResult(final Object result,  final int tag, final int status) {
        final SketchPanel activePanel = SketchPanel.getActivePanel();
        // The false here is autoboxed to Boolean, unlike the null returned by every applied
        // result.
        if (activePanel == null) {
            return false;
        }
        final SketchController view = activePanel.getController();
        // Status 1 or 2 ends the dialog without applying it. For the formula dialog, the editable
        // nodes left in the view state are first removed from it and from their paths, then
        // released.
        if (status == 2 || status == 1) {
            // Each node's removal from its path uses its path index and curve mode, with null as
            // the last argument.
            if (tag == 284) {
                final List paths = SketchUtils.getEditableNodes(activePanel.getViewState());
                if (paths != null) {
                    for (StyledObject path : (List<StyledObject>) paths) {
                        activePanel.getViewState().removeEdit(path);
                        path.getPaintStyle().removeFromPath(path.getPathIndex(), path.getCurveMode(), null);
                        path.release();
                    }
                }
            }
            // The popup is cleared only on this path. An applied result leaves the popup reference
            // set.
            view.setPopup(null);
            return true;
        }
        // Parameter dialog confirmed: a text shape is made from the label, value and unit type,
        // recorded against the old selection and selected.
        if (tag == 277 && status == 0) {
            final ParamAttributes params = (ParamAttributes)result;
            // The created list serves as the "after" side of the record, as the wrap source, and
            // as the new selection.
            final List created = ShapeBuilder.createTextShape(view, params.getLabel(), params.getValue(), params.getUnitType());
            final SelectionAction group = new SelectionAction(view, view.toObjects(view.getElements()), created);
            for (StyledObject shape : (List<StyledObject>) created) {
                if (shape.isRotated()) {
                    continue;
                }
                group.addEdit(new WrapShapeAction(0, activePanel.getViewState(), shape.getCurveMode()));
            }
            view.getDocument().setNameFor(group, SketchUtils.describeCommand(0));
            // setElements receives the controllers for the created shapes, without the flag.
            view.setElements(view.toElements(created), false);
            return null;
        }
        // Formula dialog confirmed. The selected index picks the builder: 1 uses subtitle, title
        // and precision, 2 uses title and precision with no label, and any other index builds a
        // labelled text from title and precision.
        if (tag == 284 && status == 0) {
            final FormulaData plot = (FormulaData)result;
            StyledObject formula = null;
            // For example, index 0 or 3 falls to the default builder.
            switch (plot.getSelectedIndex()) {
                case 1: {
                    formula = ShapeBuilder.createLabeledText(view, plot.getSubtitle(), plot.getTitle(), plot.getPrecision());
                    break;
                }
                case 2: {
                    formula = ShapeBuilder.createSimpleText(view, plot.getTitle(), plot.getPrecision());
                    break;
                }
                default: {
                    formula = ShapeBuilder.createTextWithLabel(view, plot.getTitle(), plot.getPrecision());
                    break;
                }
            }
            // A null or rotated formula skips all recording and falls through to the final null,
            // so nothing is selected or repainted.
            if (formula != null && !formula.isRotated()) {
                // The group starts with no "after" list. The formula is then passed to
                // recordRemoved.
                final SelectionAction group2 = new SelectionAction(view, view.toObjects(view.getElements()), null);
                group2.recordRemoved(formula);
                view.attachControllerWithFlag(view.wrapNode(formula), false);
                final Rectangle tRect = activePanel.getEditorPane().getPageBounds();
                final ArrayList elems = new ArrayList();
                elems.add(formula);
                // Connectors are built for the formula alone, using the page size. Non-rotated
                // ones are wrapped before the formula itself.
                for (StyledObject shape : (List<StyledObject>) ShapeBuilder.linkedConnectors(view.getDocument(), elems, tRect.width, tRect.height)) {
                    if (shape.isRotated()) {
                        continue;
                    }
                    group2.addEdit(new WrapShapeAction(0, activePanel.getViewState(), shape.getCurveMode()));
                }
                // The formula's own wrap action is added after its connectors.
                group2.addEdit(new WrapShapeAction(0, activePanel.getViewState(), formula.getCurveMode()));
                // Objects carried by the dialog data are unpinned and wrapped against the
                // document, not against the view state as the others are.
                if (plot.getObjects() != null) {
                    for (StyledObject shape : (List<StyledObject>) (List) plot.getObjects()) {
                        shape.setPinned(false);
                        // setPinned(false) runs before the wrap action is made, for every object
                        // in the list.
                        group2.addEdit(new WrapShapeAction(0, view.getDocument(), shape.getCurveMode()));
                    }
                }
                view.getDocument().setNameFor(group2, SketchUtils.describeCommand(0));
                view.setElements(view.toElements(elems), false);
                SketchUtils.setIntAttr(view.getDocument().getPaintStyle(), 20, 1, 0);
                view.repaintEditor();
                return null;
            }
        }
        else if (tag == 307 && status == 0) {
            // Arrow-attribute dialog confirmed: the Bounds values go back into the objects stored
            // in it by command 369.
            final Bounds prop = (Bounds)result;
            // The same object list is both the "before" and the "after" side. Each object records
            // a DuplicateShapeAction before it is changed.
            final SelectionAction group3 = new SelectionAction(view, prop.getObjects(), prop.getObjects());
            for (StyledObject shape : (List<StyledObject>) (List) prop.getObjects()) {
                group3.addEdit(new DuplicateShapeAction(view.getDocument(), shape));
                shape.setSpacingX(prop.getLeft());
                shape.setSpacingY(prop.getTop());
                shape.setMarginTop(prop.getWidth());
                shape.setMarginLeft(prop.getHeight());
                // getLeft, getTop, getWidth and getHeight go to spacingX, spacingY, marginTop and
                // marginLeft. Handle mode -1 then makes the next 369/64 call read these fields
                // back instead of a preset.
                shape.setHandleMode(-1);
            }
            view.getDocument().setNameFor(group3, SketchUtils.describeCommand(6));
            view.repaintEditor();
            return null;
        }
        return null;
    }
    
    /**
     * Sets the editor's zoom from a percentage string. Values without a trailing '%' are ignored.
     */
    @Override
    protected void applyTextStyle(final FontSpec style) {
        PageView editorPane = null;
        final SketchPanel activePanel = SketchPanel.getActivePanel();
        if (activePanel != null) {
            editorPane = activePanel.getEditorPane();
            if (editorPane != null) {
                final String ch;
                // The text before the first '%' is parsed. For example, "150%" gives 150 and "
                // 75.5 %" gives 75.5. A non-numeric prefix makes Float.parseFloat throw
                // NumberFormatException, which is not caught here.
                if ((ch = (String)style.getValue()).indexOf("%") >= 0 && ch.endsWith("%")) {
                    final String str = ch.substring(0, ch.indexOf("%")).trim();
                    final float zoom = Float.parseFloat(str);
                    // The conversion truncates, so 75.5 becomes 75. The registry entry for 294
                    // receives the fraction 0.75.
                    final int value = new Float(zoom).intValue();
                    editorPane.setZoomPercent(value);
                    ButtonRegistry.setZoomPercent(294, value / 100.0f);
                }
            }
        }
    }
    
    /**
     * Passes the flag to the active view before touching the sketch. The active view must
     * therefore exist even when no sketch panel is active.
     */
    @Override
    public void onFlagChanged(final int flag) {
        // Runs before the panel check, so the view is updated even when there is no sketch.
        ControlSystem.getActiveView().updateFlag(flag);
        final SketchPanel activePanel = SketchPanel.getActivePanel();
        if (activePanel == null) {
            return;
        }
        final SketchController controller = activePanel.getController();
        controller.setAttributes(ShapeBuilder.collectStyles(controller, controller.getElements()));
    }
    
    /**
     * Whether the function has its graph: a 655360 or 655361 object among those that depend on it.
     */
    private static boolean isPlotted(final StyledObject function) {
        // A null list counts as having no graph, and the loop stops at the first dependent whose
        // style is 655360 or 655361.
        final List dependents = function.getSelectedChildren();
        for (int i = 0; dependents != null && i < dependents.size(); ++i) {
            final int style = ((StyledObject)dependents.get(i)).getStyleId();
            if (style == 655360 || style == 655361) {
                return true;
            }
        }
        return false;
    }
    
    /**
     * Enters an insert mode for a 12-bit class code. Bits 8–11 give the style group and bits 0–7
     * the shape. Mode 0 clears the state to -1. Mode 2 may show a hint and always updates the
     * cursor.
     */
    public void enterInsertMode(final int modeType, final int style) {
        // Bits above 11 are dropped. For example, 0x1203 becomes 0x203, which is group 2, shape 3.
        int classifyID = style & 0xFFF;
        int styleType = classifyID >> 8;
        int shapeType = classifyID & 0xFF;
        // codes of 64 and above without a style group are folded into group 8 or 9
        if (styleType == 0 && shapeType >= 64) {
            shapeType &= 0x3F;
            // Codes from 128 up go to group 8, and 64–127 to group 9. For example, 128 gives shape
            // 0 and class id 2048, and 70 gives shape 6, group 9 and class id 2310.
            styleType = ((classifyID >= 128) ? 8 : 9);
            classifyID = (styleType << 8) + shapeType;
        }
        // The class code is stored only when modeType is non-zero. Environment.modified is set in
        // both cases.
        Environment.setCurrentState((modeType != 0) ? classifyID : -1, modeType);
        Environment.modified = true;
        // Only mode 2 shows a hint or changes the cursor. The hint appears only for group 8, where
        // shape 2 gets its own message.
        if (modeType == 2) {
            if (styleType == 8) {
                String msg = "单击并拖动可插入一个文本框。";
                if (shapeType == 2) {
                    msg = "单击并拖动可插入一个公文域";
                }
                StatusBar.shared.showHint(msg);
            }
            // The cursor update always passes 1 as its mode, so group 8 reaches the tool setup in
            // updateCursorState.
            updateCursorState(1, styleType, shapeType);
        }
    }
    
    /**
     * Always sends status 23. Only mode 1 with group 8 goes on to set the control mode and tool
     * state, with macro recording suspended around the change.
     */
    public void updateCursorState(final int modeType, final int styleType, final int shapeType) {
        // Sent before any check, so callers with other modes or groups still trigger status 23.
        StateDispatcher.dispatchStatus(23, null);
        if (modeType == 1 && styleType == 8) {
            ControlSystem.setMode(1);
            // While a macro is being recorded, shapes 0 and 1 are written to the macro and
            // recording is paused. This keeps the tool setup below out of the macro.
            final boolean needRecord = ControlSystem.isMacroRecording();
            if (needRecord && (shapeType == 0 || shapeType == 1)) {
                MacroRecorder.record(shapeType);
                ControlSystem.setMacroActive(false);
            }
            if (shapeType == 0) {
                
                // Shape 0 sets tool state {7, -1, -1} and shape 1 sets {7, -1, 1}. Both use
                // predefined cursor 1, Cursor.CROSSHAIR_CURSOR. Other shapes change neither.
                ControlSystem.setToolState(new int[] { 7, -1, -1 });
                ControlSystem.getActiveView().getPageView().setCursor(Cursor.getPredefinedCursor(1));
            }
            else if (shapeType == 1) {
                
                ControlSystem.setToolState(new int[] { 7, -1, 1 });
                ControlSystem.getActiveView().getPageView().setCursor(Cursor.getPredefinedCursor(1));
            }
            // Recording is turned back on whenever it was active at the start, including for
            // shapes that were not recorded above.
            if (needRecord) {
                ControlSystem.setMacroActive(true);
            }
        }
    }
    
    /**
     * In view mode 2, the paper size goes to SelectionHolder as flags, together with the first
     * colour theme. In other modes it goes to the handler of the active text document, if there is
     * one.
     */
    @Override
    public void onPaperSizeChanged(final int val) {
        // Requires an active view, since its page view's mode is read before anything else.
        if (ControlSystem.getActiveView().getPageView().getViewMode() == 2) {
            SelectionHolder.getInstance().onPaperSizeChanged(FontFlags.toFlags(val, false), Theme.colorThemes[0]);
            return;
        }
        // With no active document the call has no effect.
        final DocumentContext context = ColorResolver.findActiveDocument();
        if (context != null) {
            context.getHandler().setPaperSize(context, val);
        }
    }
    
    /**
     * Applies a font name to every selected sketch element. An empty or null selection leaves
     * everything unchanged.
     */
    @Override
    public void applyValue(final Object value) {
        final SketchPanel activePanel = SketchPanel.getActivePanel();
        if (activePanel != null) {
            final SketchController editor = activePanel.getController();
            List shapes = null;
            shapes = editor.getElements();
            if (shapes != null && shapes.size() > 0) {
                SketchActions.setFontName(editor, shapes, value);
            }
        }
    }
    
    /**
     * Applies a typed font size to the selection. Text that does not parse, or a size outside
     * 1–1638, shows a message and resets the field to the default text.
     */
    @Override
    protected void applyText(final FontSpec style) {
        final SketchPanel activePanel = SketchPanel.getActivePanel();
        if (activePanel != null) {
            final SketchController editor = activePanel.getController();
            final List shapes = editor.getElements();
            if (shapes != null && shapes.size() > 0) {
                // The text is normalised before parsing. -1.0 is the parser's fallback for failed
                // input.
                final String ch = MathConstants.normalize((String)style.getValue());
                try {
                    float size;
                    // A literal "-1" equals the fallback, so it gets the unparsable message w10611
                    // rather than the range message. For example, "abc" and "-1" both give w10611.
                    if ((size = UofAttributeUtil.parseFloatOr(ch, -1.0f)) == -1.0f) {
                        MessageBox.showMessage("w10611");
                        style.setValue(DefaultStyles.resolveDefault(DefaultStyles.defaults.defaultText));
                        return;
                    }
                    // Bounds are inclusive. For example, 1 and 1638 apply, while 0.5 and 2000 give
                    // w10347. Any exception raised while applying is swallowed by the empty catch
                    // below.
                    if (size < 1.0f || size > 1638.0f) {
                        MessageBox.showMessage("w10347");
                        style.setValue(DefaultStyles.resolveDefault(DefaultStyles.defaults.defaultText));
                        return;
                    }
                    SketchActions.setFontSize(editor, shapes, style, size);
                }
                catch (Exception e) {}
            }
        }
    }
    
    /**
     * Sets the line colour of the selection through setDefaultColorMode, with mode -1 and kind 4.
     */
    @Override
    public void setLineColor(final Color color) {
        final SketchPanel activePanel = SketchPanel.getActivePanel();
        if (activePanel != null) {
            final SketchController editor = activePanel.getController();
            final List shapes = editor.getElements();
            if (shapes != null && shapes.size() > 0) {
                // Mode -1 goes with the colour here. setBorderWidth instead passes a width-based
                // mode and no colour.
                SketchActions.setDefaultColorMode(editor, shapes, -1, color, 4);
            }
        }
    }
    
    /**
     * Sets the border width of the selection. The value is shifted down by 2 and passed as the
     * mode, with kind 2 and no colour. For example, 5 becomes 3.
     */
    @Override
    public void setBorderWidth(final int val) {
        final SketchPanel activePanel = SketchPanel.getActivePanel();
        if (activePanel != null) {
            final SketchController editor = activePanel.getController();
            final List shapes = editor.getElements();
            if (shapes != null && shapes.size() > 0) {
                // val - 2 can be negative for small values. It is passed on unchecked.
                SketchActions.setDefaultColorMode(editor, shapes, val - 2, null, 2);
            }
        }
    }
    
    /**
     * Passes the visible flag to SketchActions.setIndentFlag for every selected element.
     */
    @Override
    public void setBorderVisible(final boolean visible) {
        final SketchPanel activePanel = SketchPanel.getActivePanel();
        if (activePanel != null) {
            final SketchController editor = activePanel.getController();
            final List shapes = editor.getElements();
            if (shapes != null && shapes.size() > 0) {
                SketchActions.setIndentFlag(editor, shapes, visible);
            }
        }
    }
    
    /**
     * Passes both colour mode and colour with kind 3. This is the same helper used for line colour
     * (kind 4) and border width (kind 2).
     */
    @Override
    public void setBorderStyle(final int colorMode, final Color color) {
        final SketchPanel activePanel = SketchPanel.getActivePanel();
        if (activePanel != null) {
            final SketchController editor = activePanel.getController();
            final List shapes = editor.getElements();
            if (shapes != null && shapes.size() > 0) {
                SketchActions.setDefaultColorMode(editor, shapes, colorMode, color, 3);
            }
        }
    }
    
    /**
     * Sets or clears style bit zero on the selection. setOptionTwo below does the same for bit
     * one.
     */
    @Override
    public void setOptionOne(final boolean enabled) {
        final SketchPanel activePanel = SketchPanel.getActivePanel();
        if (activePanel != null) {
            final SketchController editor = activePanel.getController();
            final List shapes = editor.getElements();
            if (shapes != null && shapes.size() > 0) {
                SketchActions.setStyleBitZero(editor, shapes, enabled);
            }
        }
    }
    
    /**
     * Sets or clears style bit one on the selected elements.
     */
    @Override
    public void setOptionTwo(final boolean b) {
        final SketchPanel activePanel = SketchPanel.getActivePanel();
        if (activePanel != null) {
            final SketchController editor = activePanel.getController();
            final List shapes = editor.getElements();
            if (shapes != null && shapes.size() > 0) {
                SketchActions.setStyleBitOne(editor, shapes, b);
            }
        }
    }
    
    /**
     * Applies the colour and colour type to the selected elements through SketchActions.setColor.
     */
    @Override
    protected void setShadowColor(final Color color, final int colorType) {
        final SketchPanel activePanel = SketchPanel.getActivePanel();
        if (activePanel != null) {
            final SketchController editor = activePanel.getController();
            final List shapes = editor.getElements();
            if (shapes != null && shapes.size() > 0) {
                SketchActions.setColor(editor, shapes, color, colorType);
            }
        }
    }
    
    /**
     * Applies the pen style, and whether it is a custom style, to the edges of the selected
     * elements.
     */
    @Override
    public void setPenStyle(final int penStyle, final boolean isCustomStyle) {
        final SketchPanel activePanel = SketchPanel.getActivePanel();
        if (activePanel != null) {
            final SketchController view = activePanel.getController();
            final List elements = view.getElements();
            if (elements != null && elements.size() > 0) {
                SketchActions.setEdgeStyle(view, elements, penStyle, isCustomStyle);
            }
        }
    }
}
