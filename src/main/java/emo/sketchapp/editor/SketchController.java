/*
 * Connects a sketch panel, its page view and an edit context: every mouse and key event is handed
 * straight to the current tool of the ToolManager, while this object keeps the list of selected
 * elements in step with each model's selection flag. Selection changes are announced to
 * SketchListeners through pooled ToolEvents that carry an int kind code (2 to 7). A Swing timer
 * with this object as its listener raises the animation progress in steps of 0.05 and repaints.
 * Tools, cursors and settings objects are created on first use. initOverlay must run before
 * getOverlay returns anything but null. After dispose() the listeners and most helpers are null,
 * and fireEvent returns at once.
 */
package emo.sketchapp.editor;

import emo.ui.dialog.ParentDialog;
import emo.gallery.ExportHelper;
import emo.doc.undo.CompoundEditAction;
import emo.model.ShapeDataTable;
import emo.ebeans.BaseDialog;
import emo.ebeans.Menu;
import emo.graphics.CursorUtils;
import emo.doc.AngleUnit;
import emo.sketchapp.SketchPanel;
import emo.sketchapp.anim.AnimationManager;
import emo.sketchapp.anim.ElementAnimator;
import emo.sketchapp.codes.PathConstants;
import emo.sketchapp.dialog.FormulaData;
import emo.sketchapp.dialog.MotionControlDialog;
import emo.sketchapp.dialog.ParamAttributes;
import emo.sketchapp.K01V.dialog.ColorSettings;
import emo.sketchapp.transform.RotateOptions;
import emo.sketchapp.transform.RotateState;
import emo.sketchapp.transform.TransformState;
import emo.sketchapp.edit.action.SelectionAction;
import emo.sketchapp.editor2.EditContext;
import emo.sketchapp.editor2.ElementHolder;
import emo.sketchapp.editor2.SketchListener;
import emo.sketchapp.undo.ShapeRecorder;
import emo.sketchapp.editor2.SketchTextHandler;
import emo.sketchapp.editor2.StyledObject;
import emo.sketchapp.geoobj.AnimationUtil;
import emo.sketchapp.geoobj.SketchSelection;
import emo.sketchapp.geoobj.SketchShape;
import emo.sketchapp.geoobj.SketchUtils;
import emo.sketchapp.layout.clip.ClipCopyHandler;
import emo.sketchapp.layout.clip.ClipPasteHandler;
import emo.sketchapp.isketch.ISketchElement;
import emo.sketchapp.isketch.ISketchObj;
import emo.sketchapp.measure.SelectionTool;
import emo.sketchapp.measure.StatusBar;
import emo.sketchapp.pointtool.util.ShapeUtils;
import emo.system.ButtonRegistry;
import emo.system.ControlSystem;
import emo.system.ImageLoader;
import emo.text.control.DocumentContext;

import java.awt.Component;
import java.awt.Cursor;
import java.awt.Frame;
import java.awt.Image;
import java.awt.Point;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

import javax.swing.JFrame;
import javax.swing.Timer;
import javax.swing.event.EventListenerList;

/**
 * One object serves as key, mouse, mouse-motion and timer listener; the timer made in
 * startAnimation calls back into actionPerformed.
 */
public class SketchController implements KeyListener,
		MouseListener, MouseMotionListener, ElementHolder, ActionListener {

	/**
	 * 视图监听控制器
	 */
	private SketchPanel view;

	/**
	 * 编辑器控制器
	 */
	private PageView editor;

	/**
	 * 绘图板数据类的实例
	 */
	private EditContext document;

	/**
	 * 交互模块
	 */
	private ToolManager interactionManager;

	/**
	 * 键盘监听处理类
	 */
	private KeyRouter keyHandler;
	/**
	 * getRecorder and createSnapshot both return this same instance.
	 */
	private ShapeRecorder recorder = new ShapeRecorder();

	/**
	 * 选中的元素集合
	 */
	private List<ISketchElement> selection;

	/**
	 * 焦点元素
	 */
	private emo.sketchapp.editor2.SketchController focusElement;

	/**
	 * 覆盖层
	 */
	private DocumentDropHandler overlay;
	
	/**
	 * 文字工具
	 */
	private ClipCopyHandler textTool;
	
	/**
	 * 表格工具
	 */
	private ClipPasteHandler gridTool;

	/**
	 * 吸附模块
	 */
	private AnimationManager snapHandler;

	/**
	 * 移动元素处理类
	 */
	private ElementAnimator moveHandler;

	/**
	 * 判断类，负责判断点返回选择单元
	 */
	private SelectionTool hitResult = SelectionTool.create(-1, null);

	/**
	 * 悬浮元素集合
	 */
	private List<ISketchElement> hoverElements;

	/**
	 * 动画使用
	 */
	private boolean animating;

	/**
	 * 动画帧控制
	 */
	private Timer animTimer;

	/**
	 * 动画进度
	 */
	private float animProgress;

	/**
	 * 编辑操作状态处理
	 */
	private EditState dragState;

	/**
	 * 事件监听器
	 */
	private EventListenerList listeners;

	/**
	 * 对象池
	 */
	private ArrayList<ToolEvent> eventPool = new ArrayList<>(10);

	/**
	 * 临时记录工具栏索引
	 */
	private int lastButtonId = -1;

	/**
	 * 扩展属性列表
	 */
	private Hashtable<Integer, Object> attributes;

	/**
	 * 模态框控制类
	 */
	private ParentDialog dialog;

	/**
	 * 浮动面板，效果设定面板/盒子
	 */
	private BaseDialog popup = null;

	/**
	 * 动画效果设定面板
	 */
	private MotionControlDialog floatingPanel = null;

	/**
	 * 鼠标指针热点位置
	 */
	private Point cursorHotspot;

	/**
	 * 变量用于标识控制器是否已经被释放掉
	 */
	private boolean disposed = false;

	/**
	 * 表格显示设定参数
	 */
	private RotateOptions gridSettings;

	/**
	 * 标尺显示设定参数
	 */
	private RotateState rulerSettings;

	/**
	 * 参考线参数
	 */
	private TransformState guideSettings;

	/**
	 * 视图显示比例设定参数
	 */
	private ParamAttributes zoomSettings;

	/**
	 * 调色板颜色
	 */
	private FormulaData colorSettings;

	/**
	 * 文字演示颜色
	 */
	private ColorSettings textSettings;

	/**
	 * 鼠标指针类型列表
	 */
	private Cursor resizeCursor;
	/**
	 * These cursors, like resizeCursor above, stay null until setCursorType first needs them, and
	 * stay null again if loading fails.
	 */
	private Cursor moveCursor;
	private Cursor rotateCursor;
	private Cursor penCursor;
	private Cursor eraseCursor;

	/**
	 * 构造函数，传递父组件
	 */
	public SketchController(SketchPanel panel, AngleUnit sheet, PageView editor) {
		super();
		this.editor = editor;
		this.view = panel;

		// 创建绘图板数据
		document = new SketchSelection(sheet);

		// 创建交互模块
		interactionManager = new ToolManager(this);

		// 创建键盘监听类
		keyHandler = new KeyRouter(this);

		// 创建吸附模块
		snapHandler = new AnimationManager(this);

		// 创建移动元素处理类
		moveHandler = new ElementAnimator(this);

		// 首先获得所有选择控件
		List params = document.getSelection();
		
		// 默认不显示节点
		SketchUtils.setLabelVisible(sheet, false);

		// Clears the closed flag on each model the document already reports as selected, so the
		// controller starts with none of them marked. Every entry must be a StyledObject or the
		// cast fails.
		if (params != null && params.size() > 0) {
			int count = params.size();
			StyledObject node;
			for (int i = 0; i < count; i++) {
				node = (StyledObject) params.get(i);
				if (node.isClosed())
				{
					node.setClosed(false);
				}
			}
		}
	}

	// 创建覆盖层
	public void initOverlay() {
		// getOverlay returns null until this has run, and again after dispose.
		overlay = new DocumentDropHandler(editor);
 
	}

	// 获得覆盖层对象
	public DocumentDropHandler getOverlay() {
		return overlay;
	}

	/**
	 * 扩展系统颜色、线型下拉菜单的对象：草图控制器本身。
	 */
	public SketchController getMenuHelper() {
		return this;
	}

	/**
	 * 草图不向这些下拉菜单添加项目。
	 */
	public void extendMenu(Menu menu, int id) {
	}

	public ShapeRecorder getRecorder() {
		return recorder;
	}

	/**
	 * The recorder that holds the values taken before the elements changed, for their undo edit.
	 */
	public ShapeRecorder createSnapshot(ArrayList elements) {
		// Hands back the shared recorder from getRecorder; the list passed in is not read here.
		return recorder;
	}

	// 获得键盘监听类
	public SketchTextHandler getKeyHandler() {
		return keyHandler;
	}

	/**
	 * 将元素加入选中集合
	 */
	public void setElements(List<ISketchElement> params, boolean isLast) {
		// In interaction state 3 the existing selection is dropped first, through refresh, which
		// also fires kind 3, before the new elements are added.
		if (interactionManager.getState().getXPos() == 3) {
			// 先清除已有的选中项
			List list = getElements();
			if (list != null && list.size() > 0) {
				refresh();
			}
		}

		// A null or empty list returns here, after any clearing above, so no kind 7 event is sent.
		if (params == null || params.size() == 0) {
			return;
		}
		// 初始化选择单元集合
		if (selection == null) {
			selection = new ArrayList<ISketchElement>();
		}
		int count = params.size();
		emo.sketchapp.editor2.SketchController parent;
		StyledObject node;
		for (int i = 0; i < count; i++) {
			// Every entry must be an editor2 SketchController.
			parent = (emo.sketchapp.editor2.SketchController) params.get(i);
			// An element already in the selection is skipped, so calling this twice with the same
			// list adds nothing the second time.
			if (selection.indexOf(parent) != -1) {
				// 已经选中，直接跳过
				continue;
			}
			node = parent.getModel();
			// Only models that are not visible, are flipped and are not frozen join the selection,
			// but the applyToModels call below still receives every element of params, including
			// the skipped ones.
			if (!node.isVisible() && node.isFlipped() && !node.isFrozen()
					&& !selection.contains(parent)) {
				selection.add(parent);
			}
		}

		// 设置选中项的模型
		document.applyToModels(toObjects(params), true);

		// 发送通知事件
		fireEvent(this, 7);
	}

	/**
	 * 清除选择单元
	 */
	public void clearSelection() {
		// Unlike deselectAll, this fires no event, and it puts a new list in place of the old one,
		// so a list taken earlier from getElements keeps its old contents.
		int count = selection != null ? selection.size() : 0;
		emo.sketchapp.editor2.SketchController parent;
		for (int i = 0; i < count; i++) {
			parent = (emo.sketchapp.editor2.SketchController) selection
					.get(i);
			parent.getModel().setClosed(false);

		}
		selection = new ArrayList<ISketchElement>();
	}

	// 设置编辑器
	public void setEditor(PageView editor1) {
		this.editor = editor1;
	}

	public PageView getEditor() {
		return editor;
	}

	// 设置绘图板数据
	public void setDocument(EditContext document1) {
		this.document = document1;
	}

	// 获得绘图板数据类实例
	public EditContext getDocument() {
		return document;
	}

	/**
	 * Walks up the parent chain from the view and returns the first JFrame. The result is null
	 * when the view sits in no JFrame or is null, as it is after dispose.
	 */
	public JFrame getFrame() {
		Component panel = view;
		while (panel != null) {
			if (panel instanceof JFrame) {
				return (JFrame) panel;
			}
			panel = panel.getParent();
		}
		return null;
	}

	// 获得视图
	public SketchPanel getView() {
		return view;
	}

	// 返回移动元素处理类
	public ElementAnimator getMoveHandler() {
		return moveHandler;
	}

	public ElementHolder getContext() {
		return this;
	}

	// 返回交互模块
	public ToolManager getInteractionManager() {
		return interactionManager;
	}

	// 返回吸附模块
	public AnimationManager getSnapHandler() {
		return snapHandler;
	}

	/**
	 * 获得文字工具
	 */
	public ClipCopyHandler getTextTool() {
		// Made on the first call and reused after that; dispose drops it, so a later call builds a
		// new one.
		if (textTool == null) {
			textTool = new ClipCopyHandler(this);
		}
		return textTool;
	}

	public ClipPasteHandler getGridTool() {
		if (gridTool == null) {
			gridTool = new ClipPasteHandler(this);
		}
		return gridTool;
	}

	/**
	 * 在画板上做出图库中的工具所保存的对象（双击或拖入它的图片时），可撤销，如同粘贴
	 */
	public void insertTool(ShapeDataTable tool) {
		// The current selection is captured in the SelectionAction before the paste, so that the
		// compound edit can hold it. If the paste yields no edit, the method returns and nothing
		// is named, laid out or repainted.
		CompoundEditAction ca = new SelectionAction(this, toObjects(getElements()), null);
		CompoundEditAction pasted = getGridTool().pasteFromClip(tool);
		if (pasted == null) {
			return;
		}
		ca.addEdit(pasted);
		document.setHandler(AnimationUtil.obtainFromList(document.getSelection(), -1));
		// Gives the compound edit its display name, so it appears in the history as a single step.
		document.setNameFor(ca, "\u7c98\u8d34");
		editor.getViewHolder().updateLayout();
		repaintEditor();
	}

	/**
	 * 添加监听
	 */
	public void addListener(SketchListener l) {
		// The list is created on the first registration, which is why fireEvent must allow for it
		// being null.
		if (listeners == null) {
			listeners = new EventListenerList();
		}
		// 查看监听器集合中是否已经包含l监听器
		int count = listeners.getListenerCount();
		// Adding the same listener twice is ignored.
		for (int i = 0; i < count; i++) {
			// 如果包含，直接返回
			if (l.equals(listeners.getListeners(SketchListener.class)[i])) {
				return;
			}
		}
		listeners.add(SketchListener.class, l);
	}

	/**
	 * 移除监听
	 */
	public void removeListener(SketchListener l) {
		listeners.remove(SketchListener.class, l);
	}

	/**
	 * 发送事件
	 */
	public void fireEvent(Object source, int kind) {
		// After dispose() this returns before touching listeners, which dispose() has set to null.
		// Before the first addListener() call listeners is also null, and it returns then as well.
		if (disposed || listeners == null)
			return;
		// 生成事件
		ToolEvent event = null;
		// 获得监听器集合
		Object[] list = listeners.getListenerList();
		// 遍历监听器集合
		for (int i = list.length - 2; i >= 0; i -= 2) {
			// EventListenerList keeps class and listener in alternating slots, so the loop steps
			// by two from the end and the newest listener is told first.
			if (list[i] == SketchListener.class) {
				SketchListener l = (SketchListener) list[i + 1];
				// 判断是否相符
				if (l.accept(kind)) {
					// 如果事件为空，需要新建事件
					if (event == null) {
						// At most one event object is used per call, and only once some listener
						// accepts the kind; a call that no listener accepts takes nothing from the
						// pool.
						if (eventPool != null && eventPool.size() > 0) {
							event = eventPool.remove(0);
							event.setSource(source);
							event.setKind(kind);
						} else {
							event = new ToolEvent(source, kind);
						}
					}
					// 发送消息
					l.onChange(event);
				}
			}
		}
		// After delivery the event is put back into the pool with its source cleared. Listeners
		// must not keep the event beyond onChange, because a later call reuses the same object.
		if (event != null) {
			if (eventPool == null) {
				eventPool = new ArrayList<ToolEvent>();
			}
			if (!eventPool.contains(event)) {
				event.setSource(null);
				eventPool.add(event);
			}
		}
	}

	/**
	 * 鼠标点击事件处理
	 */
	public void mouseClicked(MouseEvent e) {
		// 当前交互模块
		interactionManager.getCurrentTool().mouseClicked(e);
		if (e.isConsumed()) {
			// 事件已被消耗
		}
	}

	/**
	 * 鼠标进入事件
	 */
	@Override
	public void mouseEntered(MouseEvent e) {
		// 当前交互模块
		interactionManager.getCurrentTool().mouseEntered(e);
		if (e.isConsumed()) {
			// 事件已被消耗
		}

	}

	/**
	 * 鼠标离开事件
	 */
	@Override
	public void mouseExited(MouseEvent e) {
		// 当前交互模块
		interactionManager.getCurrentTool().mouseExited(e);
		if (e.isConsumed()) {
			// 事件已被消耗
		}
	}

	/**
	 * 鼠标按下事件
	 */
	@Override
	public void mousePressed(MouseEvent e) {
		// When the first global mode is 19 and the export helper has a current item, the press
		// first switches the interaction mode, and then the press goes to the tool.
		int params = ControlSystem.getModes()[0];
		if (params == 19) {
			// 获取当前工具面板的返回值
			Object obj = ExportHelper.getItem(-1);
			if (obj != null) {
			
				int value = ShapeUtils.modeOf(obj);
				if (value == 4) {
					IntPoint param = interactionManager.getState();
					int data = ExportHelper.getCurrentIndex();
					// Example: lastButtonId is -1 and the current index is 5. The state is first
					// reset to (-1, -1), then set to (2, 33554432), and lastButtonId becomes 5. A
					// later press with index 5 while the state is still (2, 33554432) changes
					// nothing.
					if (lastButtonId != data || param.getXPos() != 2
							|| param.getYPos() != 33554432) {
						if (lastButtonId != ExportHelper.getCurrentIndex()) {
							// 重置交互状态
							interactionManager.setMode(-1, -1);
						}
						interactionManager.setMode(2, 33554432);
						lastButtonId = ExportHelper.getCurrentIndex();
					}
				} else {
					interactionManager.setMode(1, 65536);
				}
			}
		}
		// The tool is fetched only after any mode change above, so the press reaches the newly
		// chosen tool.
		interactionManager.getCurrentTool().mousePressed(e);
		if (e.isConsumed()) {
			// 事件已被消耗
		}
	}

	/**
	 * 鼠标松开事件
	 */
	@Override
	public void mouseReleased(MouseEvent e) {
		// 当前交互模块
		interactionManager.getCurrentTool().mouseReleased(e);
		if (e.isConsumed()) {
			// 事件已被消耗
		}
	}

	/**
	 * 鼠标拖动事件
	 */
	@Override
	public void mouseDragged(MouseEvent e) {
		// 当前交互模块
		interactionManager.getCurrentTool().mouseDragged(e);
		if (e.isConsumed()) {
			// 事件已被消耗
		}
	}

	/**
	 * 鼠标悬停事件
	 */
	@Override
	public void mouseMoved(MouseEvent e) {
		// 当前交互模块
		interactionManager.getCurrentTool().mouseMoved(e);
		if (e.isConsumed()) {
			// 事件已被消耗
		}
	}

	/**
	 * 键盘事件处理
	 */
	public void keyPressed(KeyEvent e) {
		// Key events go to the current tool in the same way as mouse events.
		interactionManager.getCurrentTool().keyPressed(e);
		if (e.isConsumed()) {
			// 事件已被消耗
		}
	}

	public void keyReleased(KeyEvent e) {
		interactionManager.getCurrentTool().keyReleased(e);
		if (e.isConsumed()) {
			// 事件已被消耗
		}
	}

	public void keyTyped(KeyEvent e) {
		interactionManager.getCurrentTool().keyTyped(e);
		if (e.isConsumed()) {
			// 事件已被消耗
		}
	}

	/**
	 * 选中所有元素
	 */
	public void clearElements() {
		//检测是否有正在编辑的文字模块
		if (editor.getViewHolder().getEditor().isEditing() )
		{
			// While text is being edited, one undo step is run on the document context's history
			// and the method returns without touching the selection.
			DocumentContext r = (DocumentContext)editor.getDocumentContext();
			r.getHistory().undo(r);
			return;
		}
		
		//首先取消所有选择状态
		deselectAll(false);
		//记录原属性
		boolean val = ButtonRegistry.isAvailable( 341 );
		// Flag 341 is forced to true only for the selectAll call and is then set back to the value
		// read just before.
		ButtonRegistry.setChecked( 341, true );
		
		editor.getViewHolder().selectAll();
		//恢复属性
		ButtonRegistry.setChecked( 341, val );
		
		//获取模型层
		List params = document.getSelection();

		if (params != null) {
			if (selection == null) {
				selection = new ArrayList<ISketchElement>();
			}
			int count = params.size();

			StyledObject param;
			emo.sketchapp.editor2.SketchController element;
			for (int i = 0; i < count; i++) {
				param = (StyledObject) params.get(i);
				// 如果当前图元可见，不需要处理
				if (!param.isVisible() && !param.isFrozen()) {
					element = wrapNode(param);
					if (!selection.contains(element)) {
						selection.add(element);
					}
					document.applyToModel(param, true);
				}
			}
			// 触发事件
			fireEvent(this, 2);
		}
	}

	/**
	 * 根据绘图类型，编辑选择状态
	 */
	public void selectByType(int index) {
		// 取消所有选择状态
		deselectAll(false);
		// 获得模型层选中项集合
		List params = document.getSelection();
		if (params != null) {
			if (selection == null) {
				selection = new ArrayList<ISketchElement>();
			}
			// 遍历集合
			int count = params.size();
			StyledObject param;
			for (int i = 0; i < count; i++) {
				param = (StyledObject) params.get(i);
				// 如果当前图元可见，不需要处理
				if (!param.isVisible() && !param.isFrozen()) {
					// 添加到选中项中，并修改状态
					int mode = param.getLayerIndex();
					// Example: index 3 selects models whose layer index is 3; index -1 selects
					// only those with layer index 7.
					if (mode == index || (index == -1 && mode == 7)) {
						// 将模型层节点转换成选择单元
						emo.sketchapp.editor2.SketchController element = wrapNode(param);
						// 如果不包含进来，添加进去
						if (!selection.contains(element)) {
							selection.add(element);
						}
						document.applyToModel(param, true);
					}
				}
			}
			// 触发事件
			fireEvent(this, 7);
		}
	}

	/**
	 * 取消所有选择状态并发送事件
	 */
	public void refresh() {
		deselectAll(true);
	}

	/**
	 * 取消所有选择状态
	 */
	public void deselectAll(boolean repaint) {
		// The page is refreshed with flag 341 forced on even when the selection is already empty.
		if (editor.getViewHolder() != null) {
			boolean s = ButtonRegistry.isAvailable(341);
			ButtonRegistry.setChecked( 341, true );
			// 首先刷新当前的页
			editor.getViewHolder().refreshView();
			//恢复属性
			ButtonRegistry.setChecked( 341, s );
		}
		// With nothing selected there is nothing to unmark, so no event is fired even when repaint
		// is true.
		if (selection == null || selection.size() == 0) {
			return;
		}
		int count = selection.size();
		for (int i = 0; i < count; i++) {
			if (((emo.sketchapp.editor2.SketchController) selection.get(i)).getModel() != null) {
				((emo.sketchapp.editor2.SketchController) selection.get(i)).getModel().setClosed(false);
			}
		}
		// 清除内存中的数据
		selection.clear();
		// 发送事件
		if (repaint) {
			// Only refresh passes true here, so kind 3 is fired for refresh but not for the
			// internal calls that pass false.
			fireEvent(this, 3);
		}
	}

	/**
	 * 获得被选中的元素集合
	 */
	public List<ISketchElement> getElements() {
		return selection;
	}

	/**
	 * 将选择单元集合更新为图形集合并返回
	 */
	public List<ISketchObj> toObjects(List<ISketchElement> nodes) {
		// Returns null for null input. Otherwise it returns a new list of the models in the same
		// order, and each entry must be an editor2 SketchController.
		if (nodes != null) {
			int count = nodes.size();
			List<ISketchObj> list = new ArrayList<ISketchObj>(count);
			emo.sketchapp.editor2.SketchController element;
			for (int i = 0; i < count; i++) {
				element = (emo.sketchapp.editor2.SketchController) nodes
						.get(i);
				list.add(element.getModel());
			}
			return list;
		}
		return null;
	}

	/**
	 * 将传入的模型层集合转换为选择单元并返回
	 */
	public List<ISketchElement> toElements(List<ISketchObj> nodes) {
		if (nodes != null) {
			int count = nodes.size();
			List<ISketchElement> list = new ArrayList<ISketchElement>(count);
			emo.sketchapp.editor2.SketchController element;
			for (int i = 0; i < count; i++) {
				element = wrapNode((StyledObject) nodes.get(i));
				// Models that wrapNode cannot map are dropped, so the result can be shorter than
				// the input.
				if (element != null) {
					list.add(element);
				}
			}
			return list;
		}
		return null;
	}

	// 从选中集合中移除元素
	public void removeAllFromSelection(emo.sketchapp.editor2.SketchController param1) {
		if (selection == null) {
			return;
		}
		// The model's flag is cleared even if the element was not in the selection, and kind 4 is
		// fired either way.
		param1.getModel().setClosed(false);
		selection.remove(param1);
		// 发送事件
		fireEvent(this, 4);
	}

	/**
	 * 从选中集合中移除多个元素
	 */
	public void removeAllFromSelection(List<ISketchElement> params) {
		if (selection == null) {
			return;
		}
		int count = params.size();
		// Walks params from the end, clearing each model's flag and removing it from the
		// selection, then fires kind 5 once. params must not be null.
		for (int i = count - 1; i >= 0; i--) {
			((emo.sketchapp.editor2.SketchController) params.get(i)).getModel().setClosed(false);
			selection.remove(params.get(i));
		}
		// 发送事件
		fireEvent(this, 5);
	}

	/**
	 * 将元素加入选中集合
	 */
	public void attachController(emo.sketchapp.editor2.SketchController param) {
		attachControllerWithFlag(param, true);
	}

	/**
	 * 将元素加入选中集合
	 */
	public void attachControllerWithFlag(emo.sketchapp.editor2.SketchController param, boolean state) {
		if (param == null) {
			return;
		}
		// 忙碌状态下，只向悬浮元素集合中添加元素
		if (interactionManager.isBusy()) {
			setHoverElement(param);
			// 交给模型应用数据
			document.applyToModel(param.getModel(), false);
			return;
		}

		// The same state-3 rule as setElements: the old selection is cleared through refresh
		// before the new element goes in.
		if (interactionManager.getState().getXPos() == 3) {
			// 先清除已有的选中项
			List list = getElements();
			if (list != null && list.size() > 0) {
				refresh();
			}
		}

		// 初始化选中集合
		if (selection == null) {
			selection = new ArrayList<ISketchElement>();
		}
		// With state true, an element already selected returns before any model update or event.
		// With state false it is applied again and kind 6 fires again, and the contains check
		// keeps it from being added twice.
		if (state) {
			// 查看是否已经选中过，不重复选中
			int index = selection.indexOf(param);
			if (index != -1) {
				return;
			}
		}
		// 保存到集合中
		if (!selection.contains(param)) {
			selection.add(param);
		}

		// 交给模型应用数据
		document.applyToModel(param.getModel(), true);
		// 发送事件
		fireEvent(this, 6);
	}

	/**
	 * 转化成数组返回
	 */
	public Object[] toArray() {
		// Slot 0 holds the selection as an array and slot 1 the page model. Each selected element
		// must be a SketchShape, or toArray fails with ArrayStoreException.
		Object[] objs = new Object[2];
		SketchShape[] elements = selection == null ? new SketchShape[0]
				: new SketchShape[selection.size()];
		objs[0] = selection == null ? elements : selection.toArray(elements);
		objs[1] = editor.getViewHolder().getPageModel();
		return objs;
	}

	// 设置焦点元素
	public void setFocusElement(emo.sketchapp.editor2.SketchController param) {
		this.focusElement = param;
	}

	// 获取焦点
	public emo.sketchapp.editor2.SketchController getFocusElement() {
		return focusElement;
	}

	// 获得命中结果
	public SelectionTool getHitResult() {
		return hitResult;
	}

	/**
	 * 设置当前鼠标样式
	 */
	public void setCursorType(int type) {
		// One shared hotspot point is reused, and it is set to (17, 5) for every custom cursor.
		if (cursorHotspot == null) {
			cursorHotspot = new Point();
		}
		Cursor cs;
		Toolkit kit;
		switch (type) {
		case 0:
			cs = Cursor.getPredefinedCursor(Cursor.HAND_CURSOR);
			if (cs != null) {
				editor.setCursor(cs);
			}
			break;
		case 1:
			cs = Cursor.getPredefinedCursor(Cursor.MOVE_CURSOR);
			if (cs != null) {
				editor.setCursor(cs);
			}
			break;
		case 2:
			// Each custom cursor is built once and cached. A failed load is swallowed and leaves
			// the field null, so the editor cursor stays as it was and the next call tries the
			// load again.
			if (resizeCursor == null) {
				try {
					Image img = ImageLoader.loadImage(5585, false);
					cursorHotspot.setLocation(17, 5);
					kit = Toolkit.getDefaultToolkit();
					resizeCursor = kit.createCustomCursor(img, cursorHotspot,
							"");
				} catch (Exception e) {
				}
			}
			if (resizeCursor != null) {
				editor.setCursor(resizeCursor);
			}

			break;
		case 3:
			if (rotateCursor == null) {
				try {
					Image img = ImageLoader.loadImage(5583, false);
					cursorHotspot.setLocation(17, 5);
					kit = Toolkit.getDefaultToolkit();
					rotateCursor = kit.createCustomCursor(img, cursorHotspot,
							"");
				} catch (Exception e) {
				}
			}
			if (rotateCursor != null) {
				editor.setCursor(rotateCursor);
			}
			break;
		case 4:
			if (moveCursor == null) {
				try {
					Image img = ImageLoader.loadImage(5584, false);
					cursorHotspot.setLocation(17, 5);
					kit = Toolkit.getDefaultToolkit();
					moveCursor = kit.createCustomCursor(img, cursorHotspot, "");
				} catch (Exception e) {
				}
			}
			if (moveCursor != null) {
				editor.setCursor(moveCursor);
			}

			break;
		case 5:
			cs = CursorUtils.loadCursor();
			if (cs != null) {
				editor.setCursor(cs);
			}
			break;
		case 6:
			if (penCursor == null) {
				try {
					Image img = ImageLoader.loadImage(1680, false);
					cursorHotspot.setLocation(17, 5);
					kit = Toolkit.getDefaultToolkit();
					penCursor = kit.createCustomCursor(img, cursorHotspot, "");
				} catch (Exception e) {
				}
			}
			if (penCursor != null) {
				editor.setCursor(penCursor);
			}

			break;
		case 7:
			if (eraseCursor == null) {
				try {
					Image img = ImageLoader.loadImage(1681, false);
					cursorHotspot.setLocation(17, 5);
					kit = Toolkit.getDefaultToolkit();
					eraseCursor = kit.createCustomCursor(img, cursorHotspot, "");
				} catch (Exception e) {
				}
			}
			if (eraseCursor != null) {
				editor.setCursor(eraseCursor);
			}

			break;
		case 8:
			// Type 8 gives the same predefined move cursor as type 1.
			cs = Cursor.getPredefinedCursor(Cursor.MOVE_CURSOR);
			if (cs != null) {
				editor.setCursor(cs);
			}
			break;
		default:
			// Any type outside 0 to 8, including a negative one, falls back to the default cursor.
			if (Cursor.getDefaultCursor() != null) {
				editor.setCursor(Cursor.getDefaultCursor());
			}
			break;
		}
	}

	/**
	 * 刷新视图界面
	 */
	public void repaintEditor() {
		editor.repaint();
	}

	/**
	 * 将图形模型层封装成UI
	 */
	public emo.sketchapp.editor2.SketchController wrapNode(StyledObject node) {
		// A null model gives null without asking the editor UI.
		if (node != null) {
			return editor.getUi().getControllerFor(node);
		}
		return null;
	}

	/**
	 * 返回图形UI集合
	 */
	public List<ISketchElement> getAllElements() {
		return editor.getUi().getElements();
	}

	/**
	 * 返回子项
	 */
	public emo.sketchapp.editor2.SketchController[] getChildElements(emo.sketchapp.editor2.SketchController element) {
		if (element != null) {
			List children = element.getModel().getChildren();
			// An empty or missing child list gives null, not an empty array, and entries may be
			// null where wrapNode finds no controller.
			if (children == null || children.size() <= 0) {
				return null;
			}
			int count = children.size();
			emo.sketchapp.editor2.SketchController[] result = new emo.sketchapp.editor2.SketchController[count];
			for (int i = 0; i < count; i++) {
				result[i] = wrapNode((StyledObject) children.get(i));
			}
			return result;
		}
		return null;
	}

	/**
	 * 返回关联项
	 */
	public emo.sketchapp.editor2.SketchController[] getRelatedElements(emo.sketchapp.editor2.SketchController element) {
		if (element != null) {
			List related = element.getModel().getSelectedChildren();
			// Unlike getChildElements, an empty list here gives a zero-length array; only a null
			// list gives null.
			if (related == null) {
				return null;
			}
			int count = related.size();
			emo.sketchapp.editor2.SketchController[] result = new emo.sketchapp.editor2.SketchController[count];
			for (int i = 0; i < count; i++) {
				result[i] = wrapNode((StyledObject) related.get(i));
			}
			return result;
		}
		return null;
	}

	// 判断页面是否在动画播放中
	public boolean isAnimating() {
		return animating;
	}

	// 设置动画播放状态
	public void setAnimating(boolean status) {
		this.animating = status;
	}

	// 开始动画
	public void startAnimation(int type, List list) {
		// The timer is made once, firing every 40 ms with this object as its listener. Each start
		// resets progress to 0 and restarts the timer, even if an animation is still running.
		if (animTimer == null) {
			// Swing类：定时器
			animTimer = new Timer(40, this);
		}
		editor.setAnimation(type, list);
		animating = true;
		animProgress = 0;
		// 开始动画
		animTimer.restart();
	}

	/**
	 * 定时器处理函数，通知视图刷新
	 */
	public void actionPerformed(ActionEvent e) {
		// Progress grows by 0.05 per tick, so it reaches 1 after about 20 ticks, roughly 0.8 s,
		// and the tick after that stops the timer and repaints one last time.
		if (animating) {
			if (animProgress < 1) {
				animProgress += 0.05;
				editor.repaint();
			} else {
				animTimer.stop();
				animating = false;
				editor.repaint();
			}
		} else {
			// If animating was set to false from outside through setAnimating, the next tick stops
			// the timer and repaints.
			animTimer.stop();
			animating = false;
			editor.repaint();
		}
	}

	// 获得动画播放进度
	public float getAnimProgress() {
		return animProgress;
	}

	// 专门用于改变动画节点进度的函数
	public void setAnimProgress(float tick) {
		this.animProgress = tick;
	}

	/**
	 * 获得编辑状态处理类
	 */
	public EditState getDragState() {
		// Made on demand, so after setDragState(null) the next call returns a fresh EditState.
		if (dragState == null) {
			dragState = new EditState();
		}
		return dragState;
	}

	/**
	 * 设置编辑状态处理类，清除时 param参数可设置为null
	 */
	public void setDragState(EditState editState) {
		this.dragState = editState;
	}

	/**
	 * 获得悬浮状态下的控件集合
	 */
	public List<ISketchElement> getHoverElements() {
		return hoverElements;
	}

	/**
	 * 添加到悬浮元素集合中，传入null时清空集合
	 */
	public void setHoverElement(emo.sketchapp.editor2.SketchController element) {
		// Passing null clears the list and drops it, so getHoverElements then returns null.
		if (element == null) {
			if (hoverElements != null) {
				hoverElements.clear();
				hoverElements = null;
			}
			return;
		}
		if (hoverElements == null) {
			hoverElements = new ArrayList<ISketchElement>();
		}
		// Example: the list holds A with layer 1 and B with layer 1 arrives, so the list becomes
		// [B, A]. If it holds C with layer 0 instead, it becomes [B]. Any element whose layer is
		// not 1 replaces the whole list. A layer-1 element whose first entry has a layer other
		// than 0 or 1 changes nothing.
		int mode = element.getModel().getLayerIndex();
		if (hoverElements.size() > 0) {
			// 如果集合中包含相同的项，直接跳过
			if (hoverElements.contains(element)) {
				return;
			}
			if (mode == 1) {
				// 获得集合中的元素
				emo.sketchapp.editor2.SketchController p = (emo.sketchapp.editor2.SketchController) hoverElements.get(0);
				if (p.getModel().getLayerIndex() == 1) {
					// 交换位置
					hoverElements.set(0, element);
					hoverElements.add(p);
				} else if (p.getModel().getLayerIndex() == 0) {
					hoverElements.clear();
					hoverElements.add(element);
				}
			} else {
				hoverElements.clear();
				hoverElements.add(element);
			}
		} else {
			hoverElements.add(element);
		}
	}

	/**
	 * 重置移动元素处理类和吸附模块处理类
	 */
	public void refreshHandlers() {
		// 吸附模块存在，重置
		if (getSnapHandler() != null) {
			// Both handlers are told to stop. After dispose the snap handler is null and is
			// skipped.
			getSnapHandler().stopAll();
		}
		if (getMoveHandler() != null) {
			getMoveHandler().stopAll();
		}
	}

	/**
	 * 返回当前图形工具在工具栏中的索引
	 */
	public static int findToolIndex(int type) {
		// Returns the position of the first matching code plus 10, so a type found at position 2
		// gives 12; a type not in the list gives -1.
		int[] list = PathConstants.codeList;
		int count = list.length;
		for (int i = 0; i < count; i++) {
			if (list[i] == type) {
				return i + 10;
			}
		}
		return -1;
	}

	/**
	 * 获得扩展属性列表
	 */
	public Hashtable<Integer, Object> getAttributes() {
		return attributes;
	}

	// 设置扩展属性列表
	public void setAttributes(Hashtable<Integer, Object> attributes) {
		this.attributes = attributes;
	}

	/**
	 * 获得模态框控制类
	 */
	public ParentDialog getDialog() {
		return dialog;
	}

	// 设置模态框控制类对象
	public void setDialog(ParentDialog dialog) {
		this.dialog = dialog;
	}

	// 获得父级窗体对象
	public Frame getParentFrame() {

		// The owner frame of an open dialog takes precedence over the application's main frame.
		if (dialog != null) {
			return dialog.getOwnerFrame();
		}
		return ControlSystem
				.getMainFrame();

	}

	/**
	 * 返回视图的状态信息
	 */
	public StatusBar getPageInfo() {
		return view.getStatusInfo();
	}

	
	/**
	 * 返回弹出盒子
	 */
	public BaseDialog getPopup() {
		return popup;
	}

	/**
	 * 设置弹出盒子
	 */
	public void setPopup(BaseDialog popup) {
		this.popup = popup;
	}

	/**
	 * 返回动画效果设置面板
	 */
	public MotionControlDialog getFloatingPanel() {
		return floatingPanel;
	}

	// 设置动画效果设置面板
	public void setFloatingPanel(MotionControlDialog d) {
		this.floatingPanel = d;
	}

	/**
	 * 释放掉此控制器以及内部所有数据、引用
	 */
	public void dispose() {
		// The popup is closed by clicking its OK button, so its confirm handling runs as part of
		// dispose.
		if (popup != null) {
			// 点击确定按钮关闭弹出盒子
			popup.okButton.doClick();
			popup = null;
		}
		
		if ( floatingPanel!=null)
		{
			floatingPanel.close();
			floatingPanel = null;
		}

		// 所有引用变量，全部设置为null

		selection = null;
		// Each helper that has its own dispose or release is called before its reference is
		// dropped.
		if (overlay != null) {
			overlay.release();
			overlay = null;
		}
		if (keyHandler != null) {
			keyHandler.dispose();
			keyHandler = null;
		}
		if (interactionManager != null) {
			interactionManager.dispose();
			interactionManager = null;
		}
		if (snapHandler != null) {
			snapHandler.dispose();
			snapHandler = null;
		}
		// With document, editor and view null, the mouse and key handlers and most other methods
		// must not be called after dispose.
		document = null;
		editor = null;
		view = null;

		focusElement = null;

		textTool = null;
		gridTool = null;
		eventPool = null;

		listeners = null;

		if (hoverElements != null) {
			hoverElements.clear();
			hoverElements = null;
		}

		if (animTimer != null) {
			animTimer.stop();
			animTimer = null;
		}

		dragState = null;
		if (attributes != null) {
			attributes.clear();
			attributes = null;
		}

		if (dialog != null) {
			dialog = null;
		}

		// 设置disposed为true
		disposed = true;

		gridSettings = null;
		rulerSettings = null;
		guideSettings = null;
		zoomSettings = null;
		colorSettings = null;
		textSettings = null;

		resizeCursor = null;
		moveCursor = null;
		rotateCursor = null;
		penCursor = null;
		eraseCursor = null;
	}

	/**
	 * 返回表格的显示参数
	 */
	public RotateOptions getGridSettings() {
		// These settings getters create their object on the first call. Since dispose nulls the
		// fields, a call made after it builds a new object.
		if (gridSettings == null) {
			gridSettings = new RotateOptions();
		}
		return gridSettings;
	}

	/**
	 * 返回标尺的显示参数
	 */
	public RotateState getRulerSettings() {
		if (rulerSettings == null) {
			rulerSettings = new RotateState();
		}
		return rulerSettings;
	}

	/**
	 * 返回参考线参数
	 */
	public TransformState getGuideSettings() {
		if (guideSettings == null) {
			guideSettings = new TransformState();
		}
		return guideSettings;
	}

	/**
	 * 返回视图显示比例设定参数
	 */
	public ParamAttributes getZoomSettings() {
		if (zoomSettings == null) {
			zoomSettings = new ParamAttributes();
		}
		return zoomSettings;
	}

	/**
	 * 返回调色板颜色
	 */
	public FormulaData getColorSettings() {
		if (colorSettings == null) {
			colorSettings = new FormulaData();
		}
		return colorSettings;
	}

	/**
	 * 返回文字演示颜色
	 */
	public ColorSettings getTextSettings() {
		if (textSettings == null) {
			textSettings = new ColorSettings();
		}
		return textSettings;
	}

}
