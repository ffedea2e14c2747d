package emo.sketchapp.editor;

import emo.ebeans.Menu;
import emo.graphics.HitResult;
import emo.graphics.PointerEvent;
import emo.richtext.model.RichTextContainer;
import emo.sketchapp.editor2.SketchTextHandler;
import emo.system.ToolMenuBuilder;
import emo.text.control.DocumentContext;

import java.awt.event.MouseEvent;

/**
 * Routes the keys and the text editing of a sketch to the text of its model; while installed
 * (the text mode of the tool manager) the handles of the edited text are shown when enabled.
 */
public class KeyRouter implements SketchTextHandler {

	private SketchController controller;
	private boolean installed;
	private boolean handlesEnabled = true;
	private boolean editable = true;
	private int mode;

	public KeyRouter(SketchController controller) {
		this.controller = controller;
	}

	public DocumentContext getDocument() {
		// The context is looked up again on each call, so every method works on the one for the
		// document's current paint style.
		return RichTextContainer.getContext(controller.getDocument().getPaintStyle(), 26);
	}

	public void setMode(int mode) {
		this.mode = mode;
	}

	public void install() {
		installed = true;
		// Install and uninstall both repaint, so the handles appear or vanish at once.
		refreshState();
	}

	public void uninstall() {
		installed = false;
		refreshState();
	}

	public void refreshState() {
		controller.repaintEditor();
	}

	public void setHandlesEnabled(boolean enabled) {
		handlesEnabled = enabled;
	}

	public void clearHandles() {
		// An empty selection at 0 leaves no handles to show.
		getDocument().select(0, 0);
		controller.repaintEditor();
	}

	/**
	 * A press in text mode puts the caret at the start of the text.
	 */
	public void handleEvent(MouseEvent e) {
		// A press does nothing unless the router is installed, the text is editable and handles
		// are enabled.
		if (installed && editable && handlesEnabled) {
			setCaretPosition(0);
		}
	}

	/**
	 * The context menu of the object under the pointer: a drawing object's menu comes from the
	 * view holder; a sketch object or the page shows the sketch's popup (3).
	 */
	public void showPopup(MouseEvent e) {
		PageView view = controller.getEditor();
		// With no mouse handler nothing counts as hit, and the sketch popup is shown instead.
		HitResult hit = view.getMouseHandler() != null ? view.getMouseHandler().hitTest(e.getPoint()) : null;
		if (hit != null) {
			// The mode last set by setMode goes into the event for the drawing object's menu.
			view.getViewHolder().showContextMenu(new PointerEvent(hit.getNode(), mode), e.getPoint(), false, false);
		} else {
			// Any view mode other than 0 is passed to the builder as true.
			new ToolMenuBuilder(view.getViewMode() != 0, false).handleCommand(3, view, e.getX(), e.getY());
		}
	}

	public void setCaretPosition(int textPosition) {
		getDocument().select(textPosition, textPosition);
	}

	public void clearTextSelection() {
		long start = getDocument().getStart();
		// Collapses the selection to its start, leaving the caret there.
		getDocument().select(start, start);
	}

	public boolean handleKey(Menu menu, int key) {
		// No key is handled here; false leaves the key to the caller.
		return false;
	}

	public void setTextEditable(boolean editable) {
		this.editable = editable;
	}

	public void cut() {
	}

	public void paste() {
	}

	public void selectAll() {
		// Selects from offset 0 to the length the document reports for 0.
		getDocument().select(0, getDocument().getDocument().getLength(0));
	}

	public void undoTyping() {
	}

	public void dispose() {
		// After dispose, every method that reaches the controller throws NullPointerException.
		controller = null;
	}
}
