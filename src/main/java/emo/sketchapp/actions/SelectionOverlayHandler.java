/*
 * Overrides ViewController's formatting setters so each one first applies to the active sketch
 * panel's selected elements through SketchActions. It then passes the call to the base
 * ViewController only when Environment.mode is positive. Every method follows the same pattern:
 * without a panel, or with a null or empty element list, the sketch step is skipped while the base
 * call still depends on the mode.
 */
package emo.sketchapp.actions;

import emo.ebeans.FontSpec;
import emo.runtime.config.env.Environment;
import emo.sketchapp.SketchPanel;
import emo.sketchapp.editor.SketchActions;
import emo.sketchapp.editor.SketchController;
import emo.system.dispatch.ViewController;

import java.awt.Color;

public class SelectionOverlayHandler extends ViewController {
	
	@Override
	public void setStyleBitZero(boolean z) {
		SketchPanel panel = SketchPanel.getActivePanel();
		if (panel != null) {
			SketchController controller = panel.getController();
			// The controller's element list is the selection; null or empty skips the sketch
			// update.
			java.util.List selections = controller.getElements();
			if (selections != null && selections.size() > 0) {
				SketchActions.setStyleBitZero(controller, selections, z);
			}
		}
		
		// With a mode of 0 or below, only sketch elements change and the base view is left as it
		// is.
		if (Environment.mode > 0) {
			super.setStyleBitZero(z);
		}
	}

	@Override
	public void setStyleBitOne(boolean z) {
		// Same sketch-then-base order as the first style bit, for style bit one.
		SketchPanel panel = SketchPanel.getActivePanel();
		if (panel != null) {
			SketchController controller = panel.getController();
			java.util.List selections = controller.getElements();
			if (selections != null && selections.size() > 0) {
				SketchActions.setStyleBitOne(controller, selections, z);
			}
		}
		
		if (Environment.mode > 0) {
			super.setStyleBitOne(z);
		}
	}

	@Override
	public void setColor(Color color, int colorType) {
		SketchPanel panel = SketchPanel.getActivePanel();
		if (panel != null) {
			SketchController controller = panel.getController();
			java.util.List selections = controller.getElements();
			if (selections != null && selections.size() > 0) {
				SketchActions.setColor(controller, selections, color, colorType);
			}
		}
		
		if (Environment.mode > 0) {
			super.setColor(color, colorType);
		}
	}

	@Override
	protected void setFontSize(FontSpec spec, float f) {
		SketchPanel panel = SketchPanel.getActivePanel();
		if (panel != null) {
			SketchController controller = panel.getController();
			java.util.List selections = controller.getElements();
			if (selections != null && selections.size() > 0) {
				SketchActions.setFontSize(controller, selections, spec, f);
			}
		}
		
		if (Environment.mode > 0) {
			super.setFontSize(spec, f);
		}
	}

	@Override
	public void setFontName(Object value) {
		SketchPanel panel = SketchPanel.getActivePanel();
		if (panel != null) {
			SketchController controller = panel.getController();
			java.util.List selections = controller.getElements();
			if (selections != null && selections.size() > 0) {
				SketchActions.setFontName(controller, selections, value);
			}
		}
		
		if (Environment.mode > 0) {
			super.setFontName(value);
		}
	}

	@Override
	public void setEdgeStyle(int positive, boolean z) {
		SketchPanel panel = SketchPanel.getActivePanel();
		if (panel != null) {
			SketchController controller = panel.getController();
			java.util.List selections = controller.getElements();
			if (selections != null && selections.size() > 0) {
				SketchActions.setEdgeStyle(controller, selections, positive, z);
			}
		}
		
		if (Environment.mode > 0) {
			super.setEdgeStyle(positive, z);
		}
	}

	@Override
	public void setIndentFlag(boolean z) {
		SketchPanel panel = SketchPanel.getActivePanel();
		if (panel != null) {
			SketchController controller = panel.getController();
			java.util.List selections = controller.getElements();
			if (selections != null && selections.size() > 0) {
				SketchActions.setIndentFlag(controller, selections, z);
			}
		}
		
		if (Environment.mode > 0) {
			super.setIndentFlag(z);
		}
	}

	@Override
	public void setDefaultColorMode(int type, Color color, int action) {
		SketchPanel panel = SketchPanel.getActivePanel();
		if (panel != null) {
			SketchController controller = panel.getController();
			java.util.List selections = controller.getElements();
			if (selections != null && selections.size() > 0) {
				SketchActions.setDefaultColorMode(controller, selections, type, color, action);
			}
		}
		
		if (Environment.mode > 0) {
			super.setDefaultColorMode(type, color, action);
		}
	}

}
