/*
 * Owns the editor's interaction mode, kept as an IntPoint whose x picks the tool family and whose
 * y picks its form, and swaps the active EditTool to match. On a change, setMode deactivates the
 * old tool, builds a new state, and picks or lazily creates the select (x 1), point-edit (x 2) or
 * hover (x 3) tool. It then activates that tool and fires event 19. Mode 3 installs the editor's
 * key handler, and leaving mode 3 uninstalls it.
 */
package emo.sketchapp.editor;

import emo.doc.AngleUnit;
import emo.sketchapp.SketchPanel;
import emo.sketchapp.geoobj.SketchSelection;
import emo.sketchapp.pointtool.util.ToolMenuManager;
import emo.runtime.config.env.Environment;

public class ToolManager{
    //xpos、ypos表示模式
    private IntPoint state;
    private SketchController editor;
    
    //选择工具、节点编辑工具、文本 工具
    private EditTool currentTool;
    private SelectionTool selectTool;
    private HoverTool nodeTool;
    private PointEditTool textTool;
    
    private boolean busy;

	private AngleUnit pageSelection;
	private boolean disposed;
    public ToolManager(SketchController editor){
		this.editor = editor;
		initTools();
		disposed = false;
	}

    /*
        初始化工具 创建交互的状态并且设置默认的选择工具
    */
	private void initTools(){
		state = new IntPoint();
		state.setXPos(1);
		state.setYPos(0x10000);
		// This SelectionTool is not stored in selectTool, so the first switch into mode 1 creates
		// a second instance.
		currentTool = new SelectionTool(editor);
        // 初始化选择工具
		currentTool.setModifiers(0x10000);
	}
	public void setMode(int xPos, int yPos) {
		if (disposed) {
			return;
		}
		setMode(xPos, yPos, null);
		// Environment.reset runs even when the mode did not change.
		Environment.reset();
	}

    /*
        主要的函数，设置交互模式 
        xPos决定了交互类型  yPos决定了交互的具体形式
    */
	public void setMode(int xPos, int yPos, ObjectStore obj) {
		if (disposed) {
			return;
		}
		// A negative y gets a default for its family: 0x10000, 0x20000 or 0x30000 for x 1, 2 or 3.
		// Any other x keeps the negative y and lands in the default case.
		if (yPos < 0) {
			if (xPos == 2) {
				yPos = 0x20000;
			} else if (xPos == 1) {
				yPos = 0x10000;
			} else if (xPos == 3) {
				yPos = 0x30000;
			}
		}
		// An unchanged mode skips deactivation, event firing and the key-handler changes.
		if (state.getXPos() == xPos && state.getYPos() == yPos) {
			// 模式没有变化，无需设置。
		} else {
			busy = false;
			editor.setHoverElement(null);
            // 当前工具取消激活
			if (currentTool != null) {
				currentTool.deactivate();
			}
			if (state != null && state.getXPos() == 3) {
				editor.getKeyHandler().uninstall();
			}
			
			// A new IntPoint is built each time, so a reference taken earlier from getState keeps
			// the old mode.
			state = new IntPoint();
			editor.getHitResult().setMode(0);
			switch (xPos) {
			case 1:
				state.setXPos(1);
				state.setYPos(yPos);
				if (selectTool == null) {
					selectTool = new SelectionTool(editor);
				}
				currentTool = selectTool;
				currentTool.setModifiers(yPos);
				break;
			case 2:
				state.setXPos(2);
				state.setYPos(yPos);
				editor.getHitResult().setMode(1);
				
				if (textTool == null) {
					textTool = new PointEditTool(editor);
				}
				currentTool = textTool;
				// The page selection is looked up and registered once, then reused for every later
				// command created in mode 2.
				if (pageSelection == null) {
					pageSelection = editor.getDocument().getPaintStyle().getParent().findItem(editor.getDocument().getPaintStyle().getIndex());
					editor.getView();
					SketchPanel.registerPanel(pageSelection, editor.getView());
				}				
				currentTool.setPanel(ToolMenuManager.getInstance().createCommand(yPos, new SketchSelection(pageSelection), obj,true));
				break;
			case 3:
				state.setXPos(3);
				state.setYPos(yPos);
				if (nodeTool == null) {
					nodeTool = new HoverTool(editor);
				}
				nodeTool.clearState();
				currentTool = nodeTool;
				editor.getKeyHandler().install();
				break;
			// An unknown x falls back to select mode, with y forced to 0x10000 whatever was
			// passed.
			default: // 默认为选择模式
				state.setXPos(1);
				state.setYPos(0x10000);
				if (selectTool == null) {
					selectTool = new SelectionTool(editor);
				}
				currentTool = selectTool;
				currentTool.setModifiers(0x10000);
				break;
			}
            // 激活当前工具
			currentTool.activate();
			editor.fireEvent(this, 19);
		}
	}

	public IntPoint getState() {
		return state;
	}
	public EditTool getCurrentTool() {
		return currentTool;
	}
    /**
     * 节点编辑模式下更新节点编辑工具
     */
	public void updateNode(int type, boolean remove) {
        // 必须在节点编辑模式下回有效
		if (state.getXPos() != 3) {
			return;
		}
		if (nodeTool != null) {
			nodeTool.setHoverState(type, remove);
		}
	}
	public boolean isBusy() {
		return busy;
	}

	/**
	 * Node editing takes one element at a time.
	 */
	public boolean isMultiSelect() {
		return false;
	}

	public void setBusy(boolean newBusy) {
		busy = newBusy;
	}
	public void dispose() {
		// Once disposed, every setMode call returns at once. The page selection is unregistered
		// before the references are dropped.
		disposed = true;
		if (currentTool != null) {
			currentTool.deactivate();
			currentTool.dispose();
			currentTool = null;
		}
		if (textTool != null) {
			textTool.deactivate();
			textTool.dispose();
			textTool = null;
		}
		if (selectTool != null) {
			selectTool.deactivate();
			selectTool.dispose();
			selectTool = null;
		}
		if (nodeTool != null) {
			nodeTool.deactivate();
			nodeTool.dispose();
			nodeTool = null;
		}
		if (pageSelection != null) {
			editor.getView();
			SketchPanel.unregisterPanel(pageSelection);
			pageSelection = null;
		}
		state = null;
		editor = null;
	}
}
