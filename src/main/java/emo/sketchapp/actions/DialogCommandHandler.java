/*
 * Opens modal-style formatting, list, font, link, size and section dialogs for the active view's
 * selection, and applies the values handed back to it. tryHandle maps command ids to the opener
 * methods. Each opener takes the active view from ControlSystem, filters its selection through
 * InteractionGuard, looks up a text context with ColorResolver, and builds a dialog with this
 * handler as its listener. handleDialogResult takes the returned data by type and option and
 * forwards it to the context's operations, or to SizeUtil in mode 2. It then rebuilds the view
 * state and updates SelectionTracker.
 */
package emo.sketchapp.actions;

import emo.dialogs.font.FontEffectDialog;
import emo.dialogs.font.FontPanelDialog;
import emo.dialogs.font.LinkDialog;
import emo.fonts.ElementStyle;
import emo.fonts.FontDialog;
import emo.dialogs.layout.ProcessorA;
import emo.office.processor.ProcessorB;
import emo.dialogs.list.ListDialog;
import ui.listcell.BorderAttribute2;
import ui.listcell.SectionBorderAttribute;
import emo.dialogs.page.SectionDialog;
import ui.listcell.ShadingAttribute2;
import emo.dialogs.size.TextStyleDialog;
import emo.draw.util.ColorResolver;
import emo.ebeans.MenuItemButton;
import emo.graphics.util.SizeUtil;
import emo.graphics.ViewDrawUtil;
import emo.graphics.arrow.InteractionGuard;
import emo.graphics.arrow.ViewHolder;
import emo.graphics.objects.DrawingObject;
import emo.print.area.PrintRange;
import emo.print.area.PrintUtil;
import emo.doc.attr.StyleUtil;
import emo.runtime.config.env.Environment;
import emo.ss.model.ColorPalette;
import emo.ss.model.action.ChartEditor;
import emo.ss.model.chart.ChartModel;
import emo.ss.print.setup.PageSetupDialog;
import emo.system.ControlSystem;
import emo.system.StateDispatcher;
import emo.system.dispatch.MacroController;
import emo.system.dispatch.ToolbarController;
import emo.system.dispatch.ViewController;
import emo.text.control.DocumentContext;
import emo.text.font.FontFlags;
import emo.wp.core.SelectionTracker;
import emo.wp.dialog.data.DialogData;
import emo.common.event.listener.FontChangeListener;
import emo.wp.dialog.page.SectionUtil;
import emo.wp.link.LinkManager;

import java.util.List;
import java.util.Vector;

public class DialogCommandHandler extends ToolbarController implements FontChangeListener {
	
	@Override
	public void openFormatDialog() {
		// Delegates with tab index 0, so no tab is preset and the last flag passed to FontDialog
		// is false.
		openFormatDialog(0);
	}

	@Override
	public void openFormatDialog(int tabIndex) {
		// Index 2 is mapped to tab 1 through a static setter before the dialog is built; index 1
		// is passed instead as the dialog's last constructor flag.
		if (tabIndex == 2) {
			FontDialog.setCurrentTab(1);
		}
		ViewHolder view = ControlSystem.getActiveView();
		if (null != view && view.getSelectedObjects() != null) {
			DrawingObject[] selects = InteractionGuard.filterSelection(view.getSelectedObjects());
			if (selects != null) {
				int mode = view.getSession().getMode();
				// Mode 2 takes SizeUtil's cell data with kind 10 and needs no text context; any
				// other mode needs one from the filtered selection.
				if (mode == 2) {
					new FontDialog(ControlSystem.getMainFrame(), true, SizeUtil.getCellData(), 10, this, tabIndex == 1);
				} else if ((mode == 1 || selects[0] != null) && ColorResolver.findTextContext(selects) != null) {
					// Mode kind 3 outside editing picks kind 16; every other case picks kind 5.
					if(view.getSession().getModeKind() == 3 && !view.getSession().isEditing()){
						new FontDialog(ControlSystem.getMainFrame(), true, DialogData.getCellData(view), 16, this,tabIndex == 1);
					}else{
						new FontDialog(ControlSystem.getMainFrame(), true, DialogData.getCellData(view), 5, this, tabIndex == 1);
					}
					// Writes the filtered selection back to the view once the dialog constructor
					// has returned.
					view.setSelectedObjects(selects);
				}
			}
		}
	}

	@Override
	public void onReset() {
		resetSelection();
	}

	@Override
	public void onDoubleClick() {
		ViewHolder view = ControlSystem.getActiveView();
		if (null != view && view.getSelectedObjects() != null) {
			DrawingObject[] selects = InteractionGuard.filterSelection(view.getSelectedObjects());
			// Only a single filtered object can open the chart editor; an empty, null or multiple
			// selection resets instead.
			if(selects != null && selects.length == 1){
				DrawingObject selected = selects[0];
				//双击对象如果是图表，弹出图表编辑器
				if (selected != null && selected.getType() == 79 && selected.getContent() instanceof ChartModel) {
					ChartEditor editor = new ChartEditor();
	        		editor.show(ControlSystem.getMainFrame(),selected);
				} else {
					resetSelection();
				}
			} else {
				resetSelection();
			}
		} else if (null != view) {
			// This branch runs when the view's selection is null; only
			// a locked single object resets.
			DrawingObject[] selects = InteractionGuard.filterSelection(view.getSelectedObjects());
			if (selects != null && selects.length == 1) {
				DrawingObject selected = selects[0];
				if(selected != null && selected.isLocked()) {
					resetSelection();
				}
			}
		}
	}

	public void openListDialog() {
		ViewHolder view = ControlSystem.getActiveView();
		if (null != view && view.getSelectedObjects() != null) {
			DrawingObject[] selects = InteractionGuard.filterSelection(view.getSelectedObjects());
			int mode = view.getSession().getMode();
			// Slot 2 of the built list is overwritten with 1 before the dialog sees it, so the
			// list must already hold at least three entries.
			List data = DialogData.buildData(view);
			data.set(2, 1);
			// Mode 1 opens the dialog even when filtering returned null; mode 0 needs a non-null
			// filtered selection, and other modes open nothing.
			if (mode == 1) {
				new ListDialog(ControlSystem.getMainFrame(), true, data, this);
			} else if (selects != null && mode == 0) {
				new ListDialog(ControlSystem.getMainFrame(), true, data, this);
			}
		}
	}

	public void openFontDialog() {
		ViewHolder view = ControlSystem.getActiveView();
		if (null != view && view.getSelectedObjects() != null) {
			DrawingObject[] selects = InteractionGuard.filterSelection(view.getSelectedObjects());
			if (selects != null && (view.getSession().getMode() == 1 || selects[0] != null)) {
				DocumentContext context = ColorResolver.findTextContext(selects);
				if (context != null) {
					// The context is prepared before its font spec is read for the dialog.
					FontFlags.prepare(context);
					new FontPanelDialog(ControlSystem.getMainFrame(), true, FontFlags.getFontSpec(context), this);
				}
			}
		}
	}

	public void openFontEffectDialog() {
		ViewHolder view = ControlSystem.getActiveView();
		if (null != view && view.getSelectedObjects() != null) {
			DrawingObject[] selects = InteractionGuard.filterSelection(view.getSelectedObjects());
			if (selects != null && (view.getSession().getMode() == 1 || selects[0] != null)) {
				DocumentContext context = ColorResolver.findTextContext(selects);
				if (context != null) {
					// Same order as the font dialog: effects are prepared first, then read.
					FontFlags.prepareEffects(context);
					new FontEffectDialog(ControlSystem.getMainFrame(), true, FontFlags.getEffects(context), this);
				}
			}
		}
	}

	public void openLinkDialog() {
		ViewHolder view = ControlSystem.getActiveView();
		if (null != view && view.getSelectedObjects() != null) {
			DrawingObject[] selects = InteractionGuard.filterSelection(view.getSelectedObjects());
			if (selects != null && (view.getSession().getMode() == 1 || selects[0] != null)) {
				DocumentContext context = ColorResolver.findTextContext(selects);
				if (context != null) {
					// When the link manager refuses the context, no dialog opens and the text is
					// not refreshed.
					if (!LinkManager.getInstance().canLink(context)) {
						return;
					}
					new LinkDialog(ControlSystem.getMainFrame(),true ,LinkManager.getInstance().getLinkData(context),this);
					// Refreshes the text after the link dialog constructor returns.
					context.refreshText();
				}
			}
		}
	}

	public void resetLayoutMode() {
		ViewHolder view = ControlSystem.getActiveView();
		if (null != view && view.getSelectedObjects() != null) {
			DrawingObject[] selects = InteractionGuard.filterSelection(view.getSelectedObjects());
			if (selects != null) {
				// Mode 1 sets ProcessorA with (-1, 5); every other mode sets ProcessorB with (-1,
				// 0).
				if (view.getSession().getMode() == 1) {
					ProcessorA.setMode(-1, 5);
				} else {
					ProcessorB.setMode(-1, 0);
				}
			}
			// Runs whenever the view's selection is non-null, even if filtering returned null.
			view.getSession().clearSelection(selects, false);
		}
	}

	public void showPropertiesDialog() {
		ViewHolder view = ControlSystem.getActiveView();
		if (view == null) {
			return;
		}
		// The text context is looked up before the mode check but is only used in mode 1.
		DocumentContext context = ColorResolver.findTextContext(InteractionGuard.filterSelection(view.getSelectedObjects()));
		if (view.getSession().getMode() == 1) {
			if(context==null){
				return;
			}
			PrintRange range = PrintUtil.getPrintArea(context.getSheetId(),context.getSheet());
			// With no print range, or a page past the range's last page, kind 3 with page data is
			// shown. For example, max page 3 and page 5 take this branch, while page 2 takes the
			// bordered kind 4.
			if(range==null || context.getPage()>range.getMaxPage() ){
				new SectionDialog(ControlSystem.getMainFrame(), true, 3, DialogData.buildPageData(context), this);
			}else{
				BorderAttribute2 border = StyleUtil.getBorder(context);
				ShadingAttribute2 shAttr = StyleUtil.getShading(context);	
				String pageNumberString = "";
		        boolean hasPageHeader = ControlSystem.settings.isEnabled(37);
		        long section = context.getSheetId();
		        SectionBorderAttribute sectionBorder = SectionUtil.fillSection(new SectionBorderAttribute(), context.getSheet(), section);
		        // Five slots in order: empty page-number text, header flag as palette value 1 or
		        // 0, border, section border, shading. The Vector grows past its initial capacity
		        // of 4 when index 4 is added.
		        Vector data = new Vector(4);
		        data.add(0, pageNumberString); 
		        data.add(1, ColorPalette.valueOf(hasPageHeader ? 1 : 0));
		        data.add(2, border);					
		        data.add(3, sectionBorder);
		        data.add(4, shAttr);
		        // A new MacroController is the listener here, so this dialog's result does not
		        // come back to this handler.
		        SectionDialog dialog = new SectionDialog(ControlSystem.getMainFrame(), true, 4, data, new MacroController());
			}
		} else {
			// Outside mode 1, the spreadsheet page setup dialog is shown without any text context.
			PageSetupDialog setup = new PageSetupDialog();
			setup.show(ControlSystem.getMainFrame());
		}
	}

	public void openSizeDialog() {
		// Expects an active view; its selection is filtered before the revision check.
		DrawingObject[] selects = InteractionGuard.filterSelection(ControlSystem.getActiveView().getSelectedObjects());
		// Opens only for revisions 65536 or 16384 and when the selection has a text context.
		if (selects != null && (StateDispatcher.getRevision() == 65536 || StateDispatcher.getRevision() == 16384)) {
			DocumentContext context = ColorResolver.findTextContext(selects);
			if (context == null) {
				return;
			}
			// One-element Vector holding the context's index, passed with the context's selection
			// range.
			Vector data = new Vector(1);
			data.add(0, DialogData.getIndex(context));
			new TextStyleDialog(ControlSystem.getMainFrame(), true, data, this, context.getSelectionRange());
		}
	}

	@Override
	public boolean tryHandle(int id, int category, MenuItemButton button, int option, int id2) {
		// Each listed id returns true even when its opener finds nothing to do; unknown ids return
		// false so another handler may take them.
		switch (id) {
        case 139:
            openListDialog();
            return true;

        case 140:
            resetLayoutMode();
            return true;

        case 141:
            showPropertiesDialog();
            return true;

        case 143:
            openFontDialog();
            return true;

        case 144:
            openFontEffectDialog();
            return true;

        case 161:
            openSizeDialog();
            return true;

        case 326:
            // Only when Environment.mode is positive is the ViewController in dispatcher slot 11
            // told to enable fill, and only when option is 0. The id counts as handled either way.
            if (Environment.mode > 0) {
            	ViewController adapter = (ViewController) StateDispatcher.loadObject(11);
                adapter.setFillEnabled(option == 0);
            }
            return true;

        case 583:
            openLinkDialog();
            return true;

        }
        return false;
	}

	/**
	 * Returns null on every path; its effect is on the text context or SizeUtil and on the view
	 * state.
	 */
	public Object handleDialogResult(Object data, int type, int option) {
		Object result = null;
		ViewHolder view = ControlSystem.getActiveView();
		// Expects an active view; a null filtered selection skips everything, including the state
		// refresh.
		DrawingObject[] selects = InteractionGuard.filterSelection(view.getSelectedObjects());
		if (selects != null) {
			DocumentContext context = ColorResolver.findTextContext(selects);
			int mode = view.getSession().getMode();
			// A missing context is allowed only for mode 2 with type 1, because that path writes
			// SizeUtil cell data and never touches the context.
			if (context == null && (mode != 2 || type != 1)) {
				return null;
			}
			// Option 0 applies the value for the listed types; option 4 resets only types 45 and
			// 79. Any other option changes nothing but still refreshes the state below.
			if (option == 0) {
				if (type == 1) {
					if (mode == 2) {
						SizeUtil.setCellData((ElementStyle) data);
					} else {
						context.getOperations().applyProperty(context, view, data);
					}
				} else if (type == 2) {
					context.getOperations().applyValue(context, view, data);
				} else if (type == 10) {
					// Type 10 data must be a Vector whose first element is an Integer, or the
					// casts throw.
					context.getOperations().setIndex(((Integer) ((Vector) data).elementAt(0)).intValue(), context, view);
				} else if (type == 3) {
					context.getOperations().setPanel(context, data);
				} else if (type == 4) {
					context.getOperations().setFrame(context, data);
				} else if (type == 18) {
					// Type 18 data must be an Integer; the colour index is applied with the first
					// filtered object.
					context.getOperations().setColorIndex(context, (Integer) data, selects[0]);
				} else if (type == 44) {
					context.getOperations().applyFontEffect(context, data);
				} else if (type == 45) {
					context.getOperations().applyFontSize(context, data);
				} else if (type == 79) {
					context.getOperations().applyLinkValue(context, data);
				}
			} else if (option == 4) {
				if (type == 45) {
					context.getOperations().applyFontSizeReset(context, data);
				} else if (type == 79) {
					context.getOperations().applyLinkReset(context, data);
				}
			}
			// The view state is rebuilt from the session and selection, and the tracker is
			// updated, after any option.
			view.setState(ViewDrawUtil.buildState(view.getSession(), selects));
			SelectionTracker.getInstance().update(selects);
		}
		return null;
	}
	
}
