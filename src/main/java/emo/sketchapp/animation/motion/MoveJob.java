/*
 * A button object runs one of several jobs, chosen by its model's style id. start() marks it
 * running, lights up the toggle controller, records the start time and sets up the chosen job's
 * state. stop() advances the job by one step per call, and calls cancel() once that job's end
 * condition holds. cancel() marks it done, turns the controller off and clears the job's state.
 * The jobs list, distances, reverse flag and progress counter are shared by all three methods, and
 * what they hold depends on the style id, so all three rely on the model keeping the same style
 * between calls.
 */
package emo.sketchapp.animation.motion;

import emo.graphics.objects.DrawingObject;
import emo.web.browser.BrowserLauncher;
import emo.link.attr.HyperlinkAttribute;
import emo.sketchapp.SketchPanel;
import emo.sketchapp.anim.AnimationManager;
import emo.sketchapp.anim.ElementAnimator;
import emo.sketchapp.anim.PlayState;
import emo.sketchapp.editor.SketchController;
import emo.sketchapp.editor2.ButtonJobHolder;
import emo.sketchapp.editor2.StyledObject;
import emo.sketchapp.isketch.IButtonJob;
import emo.sketchapp.measure.FormulaUtil;
import emo.sketchapp.measure.GeometryUtil;
import emo.sketchapp.measure.SketchLayerUI;
import emo.sketchapp.measure.SketchObject;
import emo.sketchapp.edit.action.SelectionAction;
import emo.sketchapp.edit.action.ToggleVisibilityAction;
import emo.sketchapp.edit.action.GeometryRestoreAction;
import emo.sketchapp.geoobj.AnimationUtil;
import emo.sketchapp.geoobj.SketchUtils;
import emo.sketchapp.codes.PathConstants;
import emo.system.MessageBox;
import emo.common.data.ObjectName;

import java.awt.Rectangle;
import java.awt.geom.Point2D;
import java.util.ArrayList;
import java.util.List;

/**
 * 按钮触发的任务
 * 触发时执行
 * 
 */
public class MoveJob extends SketchObject implements ButtonJobHolder{
	
	// 状态: 0 默认, 1 执行中, 2 完成
	private byte state;
	// 任务...
	private ArrayList jobs;
	
	/**
	 * Per-pair step length for style 917506, one entry per child pair; built in start(), read in
	 * stop() and dropped in cancel().
	 */
	private double[] distances;
	
	/**
	 * The same cell is installed as the delegate; start() and cancel() call activate and
	 * deactivate on it to switch the button's highlight.
	 */
	ToggleTextCell controller;
	/** 是否逆转 */
	private boolean reverse;
	/** 开始时间 */
	private long startTime;
	/** 最后时间 */
	protected long lastTime;
	/** 当前进度 */
	private int progress;

	/**
	 * The controller is created here because start(), cancel(), runJobs() and setName() all
	 * dereference it.
	 */
	public MoveJob(StyledObject obj, SketchLayerUI canvas) {
		super(obj, canvas);
		obj.setFlipped(true);
		ToggleTextCell moveController = new ToggleTextCell(this, canvas);
		setController(moveController);
	}

	/**
	 * Keeps the delegate and the field pointing at the same cell, so highlight changes reach the
	 * drawn object.
	 */
	public void setController(ToggleTextCell controller){
		this.setDelegate(controller);
		this.controller = controller;
	}

	@Override
	public boolean isRunning() {
		return state == 1;
	}

	@Override
	public boolean isCancelled() {
		return state == 1;
	}
	
	@Override
	public boolean isDone() {
		// State 2 is set only by cancel().
		return state == 2;
	}

	@Override
	public void start() {
		// Without a model the state stays unchanged, so isRunning() keeps reporting false.
		if (model == null) {
			return;
		}

		state = 1;
		
		controller.activate();
		this.updateBounds();
		
		startTime = System.currentTimeMillis();
		progress = 0;
		
		// Style ids other than the four cases below only get the common setup above.
		switch (model.getStyleId()) {
		case 917504: {// 淡入淡出
			SketchPanel pane = SketchPanel.findPanel(model.getPaintStyle());
			if (pane == null) {
				cancel(); return;
			}
			pane.getController().refresh();
			
			// 目标对象与n个子对象为一对
			boolean children = true;
			DrawingObject target = null;
			int m = 0;

			// The hidden form fades the targets in stop(); the other form switches visibility at
			// once. Targets are the children, or, when there are none, a single drawing object
			// found by the margin-bottom index. Integer.MAX_VALUE there means no target, and m
			// becomes 0.
			if (model.isHidden()) {
				// n个目标子对象
				List list = model.getChildren();
				if (list == null || list.size() == 0) {
					m = model.getMarginBottom();
					if (m != Integer.MAX_VALUE) {
						children = false;
						target = (DrawingObject) model.getPaintStyle().getObject(49, m);
						if (target == null) {
							cancel();
							return;
						}
					} else {
						m = 0;
					}
				} else {
					m = list.size();
				}

				// Weight 0 forces forward and 1 forces reverse; any other weight toggles. With
				// weight 2 and an invisible first child, reverse becomes true; for a single
				// target, reverse is true whenever its type isn't 1.
				int mode = model.getWeight();
				if (mode == 0) {
					reverse = false;
				} else if (mode == 1) {
					reverse = true;
				} else if (children) {
					reverse = m > 0 && !((StyledObject)list.get(0)).isVisible();
				} else {
					reverse = (target.getType() != 1);
				}

				// 监视器画布
				if (children) {
					// Reverse starts from depth 255, forward from 0; stop() moves the depth by
					// progress from there.
					final int depth = reverse ? 255 : 0;
					for (int i = 0; i < m; i++) {
						emo.sketchapp.editor2.SketchController ct = canvas.getControllerFor((StyledObject) list.get(i));
						if (ct != null) {
							ct.setMode(depth);
						}
					}

					// In reverse, the visibility change waits until stop() takes progress to 255,
					// or until cancel() runs.
					if (reverse) {
						// 在stop()中执行过渡动画
					} else {
						FormulaUtil.toggleShowHidden(model, reverse);

						int size = (list == null ? 0 : list.size());
						if (size > 0) {
							// 恢复正常
							SketchController holder = pane.getController();
							
							// The undo edit is built before the children's visibility changes
							// below.
							SelectionAction obj = new SelectionAction(holder, null, null);
							obj.addEdit(new ToggleVisibilityAction(list, holder));
							
							holder.getDocument().setNameFor(obj, SketchUtils.describeCommand(2));
						}
						
						for (int i = 0; i < size; i++) {			// 显示
							StyledObject each = (StyledObject) list.get(i);
							// In this branch reverse is false, so each child is passed false.
							each.setVisible(reverse);
						}
						// record
						if (size > 0) {
							pane.getController().getDocument().setHandler(AnimationUtil.obtainFromList(list, 3));
						}
					}
				} else {
					FormulaUtil.toggleShowHidden(model, reverse);
					target.setVisible(reverse ? 1 : 0);
				}
			} else {
				// n个目标子对象
				List list = model.getChildren();
				int size;
				if (list == null || list.size() == 0) {
					m = model.getMarginBottom();
					if (m != Integer.MAX_VALUE) {
						children = false;
						size = m;
						target = (DrawingObject) model.getPaintStyle().getObject(49, size);
						if (target == null) {
							cancel();
							return;
						}
					} else {
						size = 0;
					}
				} else {
					size = list.size();
				}

				int mode = model.getWeight();
				if (mode == 0) {
					reverse = false;
				} else if (mode == 1) {
					reverse = true;
				} else if (children) {
					reverse = size > 0 && !((StyledObject)list.get(0)).isVisible();
				} else {
					reverse = (target.getType() != 1);
				}
				
				// Without the hidden flag, stop() cancels on its first call, so every change has
				// to happen here.
				FormulaUtil.toggleShowHidden(model, reverse);
				if (children) {
					if (size > 0) {
						// 恢复正常
						SketchController holder = pane.getController();
						
						SelectionAction obj = new SelectionAction(holder, null, null);
						obj.addEdit(new ToggleVisibilityAction(list, holder));
						
						holder.getDocument().setNameFor(obj, SketchUtils.describeCommand(2));
					}
		
					for (int i = 0; i < size; i++) {
						StyledObject each = (StyledObject) list.get(i);
						each.setVisible(reverse);
					}
				} else {
					target.setVisible(reverse ? 1 : 0);
				}
			}
		}	break;
		case 917505: {
			// multi object expand...
			SketchPanel container = SketchPanel.findPanel(model.getPaintStyle());
			if (container == null) {
				cancel(); return;
			}
			// Any old animation is removed before applying a new one, so each child ends up with
			// exactly one.
			ElementAnimator moveHandler = container.getController().getMoveHandler();
			List children = model.getChildren();
			int handleSize = (children == null ? 0 : children.size());
			if (handleSize != 0) {
				moveHandler.removeObjects(children);				// 移除旧的动画, 如果有
				moveHandler.applyToObjects(children);
			}

			if (jobs == null) {
				jobs = new ArrayList(handleSize);
			} else {
				jobs.clear();
			}
			for (int i = 0; i < handleSize; i++) {
				// This local controller is the child's editor controller, not the toggle field.
				emo.sketchapp.editor2.SketchController controller = canvas.getControllerFor((StyledObject) children.get(i));
				PlayState trans = moveHandler.findAnimation(controller);
				if (trans != null) {
					jobs.add(trans);
				}
			}
		}	break;
		case 917506: {
			// Children come in pairs of moving object and destination, with opacity and rotation
			// used as the x and y coordinates. An odd or zero count cancels the job.
			List children = model.getChildren();
			final int size = children == null ? 0 : children.size();
			if (size != 0 && size % 2 == 0) {
				
				// 检测动画是否可以执行
				boolean execute = false;
				for (int i = 0; i < size; i += 2) {
					StyledObject first = (StyledObject) children.get(i);
					StyledObject dest = (StyledObject) children.get(i + 1);
					
					float opacity = Math.abs(dest.getOpacity() - first.getOpacity());
					float rotation = Math.abs(dest.getRotation() - first.getRotation());
					
					// The job runs only if some pair differs by at least 1 in either coordinate.
					// For example, a single pair (0,0)→(0.5,0.5) shows the message and cancels.
					if (opacity >= 1 || rotation >= 1) {
						execute = true; break;				// 有一项 >= 1
					}
				}
				if (!execute) {
					MessageBox.show("示例软件", -2, -1, "现在没有什么对象要移动，因为当前按钮所控制的点都已经到达了目标。");
					cancel(); return;
				}
				
				if (jobs == null) {
					jobs = new ArrayList(size / 2);
				} else {
					jobs.clear();
				}
				// 事先计算移动的距离，优化计算每次移动下的距离
				distances = new double[size / 2];
				
				// The check above means at least one distance is at least 1, so maxDis is never
				// zero when it divides below.
				double maxDis = Double.MIN_VALUE;
				ArrayList result = new ArrayList();
				for (int i = 0, index = 0; i < size; i += 2) {
					StyledObject dest = (StyledObject) children.get(i + 1);
					// Each end point is taken now; stop() uses these fixed copies when the
					// transparency mode is nonzero.
					jobs.add(new Point2D.Double(dest.getOpacity(), dest.getRotation()));		// 变更为结束点
					
					StyledObject first = (StyledObject) children.get(i);
					result.add(first);
					
					final double distance = GeometryUtil.distance(first.getOpacity(), first.getRotation(), dest.getOpacity(), dest.getRotation());
					maxDis = Math.max(distance, maxDis);
					
					distances[index++] = distance;
				}
				
				final int len = distances.length;
				// 做点处理
				final int zOrder = model.getZOrder();
				// If zOrder is out of range, the raw distances stay, so each pair covers its whole
				// gap in one step.
				if (zOrder >= 0 && zOrder < PathConstants.sampleAngles.length) {
					for (int i = 0; i < len; i++) {
						// Each step is scaled by distance/maxDis, so all pairs arrive on the same
						// call. If the table entry is 50, the base step is 5: the longest pair
						// moves 5 per call, and a pair a fifth as long moves 1. Results below 0.01
						// get the full base step.
						final double percent = PathConstants.sampleAngles[zOrder] * 100.0 / 1000.0 * distances[i] / maxDis;
						if (percent < 0.01) {
							distances[i] = PathConstants.sampleAngles[zOrder] * 100.0 / 1000.0;
						} else {
							distances[i] = percent;
						}
					}
				}
				
				if (result.size() > 0) {
					SketchPanel pane = SketchPanel.findPanel(model.getPaintStyle());
					if (pane != null) {
						SketchController holder = pane.getController();
						
						SelectionAction action = new SelectionAction(holder, null, null);
						action.addEdit(new GeometryRestoreAction(children, holder));
						
						holder.getDocument().setNameFor(action, SketchUtils.describeCommand(7));
					}
				}
			} else {
				cancel();
				return;
			}
		}	break;
		case 917507: {
			SketchPanel container = SketchPanel.findPanel(model.getPaintStyle());
			if (container == null) {
				cancel(); return;
			}
			
			SketchController controller = container.getController();
			
			// Bit 1 refreshes the editor, bit 2 stops every running move animation, and bit 4
			// begins a canvas edit.
			int mode = model.getAnchorIndex();
			
			if ((mode & 1) != 0) {
				controller.refresh();
			}
			if ((mode & 2) != 0) {
				controller.getMoveHandler().stopAll();		// 停止现有的对象
			}
			if ((mode & 4) != 0) {
				canvas.beginEdit();						// 开始编辑
			}

			AnimationManager manager = controller.getSnapHandler();

			List children = model.getChildren();
			final int ls = children == null ? 0 : children.size();
			
			if (jobs == null) {
				jobs = new ArrayList(ls);
			} else {
				jobs.clear();
			}
			for (int i = 0; i < ls; i++) {
				StyledObject obj = (StyledObject) children.get(i);
				// An existing state in the manager is reused; a new one is created only when none
				// exists.
				ButtonJobHolder job = manager.findStateFor(obj);
				if (job == null) {
					job = manager.createState(controller, obj);
				}

				jobs.add(job);
			}
			
			// Revision 0 starts every nested job together; any other revision runs them one after
			// another, starting with the one at progress, which is 0 here.
			if (model.getRevision() == 0) {
				for (int i = 0, size = jobs.size(); i < size; i++) {
					ButtonJobHolder job = (ButtonJobHolder) jobs.get(i);
					if (!job.isCancelled()) {
						job.start();
					}
				}
			} else {
				// 只启动当前进度的任务
				if (progress < jobs.size() && !((ButtonJobHolder) jobs.get(progress)).isCancelled()) {
					((ButtonJobHolder) jobs.get(progress)).start();
				}
			}
		}	break;
		}
	}

	public void stop() {
		if (model == null) {
			return;
		}

		// Each call reasserts the running state, since some cases call cancel() before returning.
		state = 1;
		
		SketchPanel container = SketchPanel.findPanel(model.getPaintStyle());
		if (container == null) {
			cancel(); return;
		}
		
		switch (model.getStyleId()) {
		case 917504: {
			List children = model.getChildren();
			boolean childs = true;
			if (children == null || children.size() == 0) {
				if (model.getMarginBottom() != Integer.MAX_VALUE) {
					childs = false;
				}
			}
			
			// Only the hidden form with child targets fades; every other form is finished at this
			// point.
			if (!model.isHidden() || !childs) {
				cancel(); return;
			}
			
			// The fade moves fast where the depth is high and slowly where it is low. Forward goes
			// 0→100 in steps of 10, then by 30s to 280, reaching 255 on the 16th call. Reverse
			// goes by 30s to 180, then by 10s to 260, on the 14th call.
			if (reverse) {
				if (progress > 155) {
					progress += 10;
				} else {
					progress += 30;
				}
			} else {
				if (progress < 100) {
					progress += 10;
				} else {
					progress += 30;
				}
			}
			if (progress < 255) {
				children = model.getChildren();
				
				int size = (children == null ? 0 : children.size());
				int depth = reverse ? 255 - progress : progress;
				for (int i = 0; i < size; i++) {
					StyledObject each = (StyledObject) children.get(i);
					emo.sketchapp.editor2.SketchController ct = canvas.getControllerFor(each);
					if (ct != null) {
						ct.setMode(depth);
					}
				}
			} else {
				// Past 255, reverse applies the visibility change that start() put off, passing
				// true to each child.
				if (reverse) {
					FormulaUtil.toggleShowHidden(model, reverse);

					children = model.getChildren();
					int size = children == null ? 0 : children.size();
					
					if (size > 0) {
						// 恢复正常
						SketchController holder = container.getController();
						
						SelectionAction arg0 = new SelectionAction(holder, null, null);
						arg0.addEdit(new ToggleVisibilityAction(children, holder));
						
						holder.getDocument().setNameFor(arg0, SketchUtils.describeCommand(3));
					}
					
					for (int i = 0; i < size; i++) {			// 显示
						StyledObject each = (StyledObject) children.get(i);
						each.setVisible(reverse);
					}
				}
				cancel();
			}
			container.getController().repaintEditor();
		}	break;
		case 917505: {
			// The job ends only when every play state has stopped; an empty list ends it at once.
			int size = jobs == null ? 0 : jobs.size();
			boolean complete = true;
			for (int i = 0; i < size; i++) {
				PlayState trans = (PlayState) jobs.get(i);
				if (!trans.isStopped()) {
					// 如果有一个动画未完成, 则按钮不允许释放
					complete = false;
					break;
				}
			}
			if (complete) {
				cancel();
			}
		}	break;
		case 917506: {
			// progress here only counts calls.
			progress ++;
			
			List children = model.getChildren();
			final int size = jobs == null ? 0 : jobs.size();
			// This local int shadows the field, which is why the object is reached through
			// this.model.
			final int model = this.model.getZOrder();
			int num = 0;
			Point2D temp = new Point2D.Double();
			for (int i = 0; i < size; i++) {
				StyledObject first = (StyledObject) children.get(i * 2);
				StyledObject end = (StyledObject) children.get(i * 2 + 1);
				float opacity, rotate;
				// A nonzero mode uses the end points fixed in start(). Mode zero reads the
				// destination's current values, so a destination that moves is followed.
				if (this.model.getTransparencyMode() != 0) {
					Point2D custom = (Point2D) jobs.get(i);
					opacity = (float) custom.getX();
					rotate = (float) custom.getY();
				} else {
					opacity = end.getOpacity();
					rotate = end.getRotation();
				}
				
				float x = opacity;
				float y = rotate;
					
				// An object of style id 1 is held to the shape of its first child. The target is
				// projected onto that shape with findHandle, and the object's position along it is
				// stored through setScaleX, not as coordinates.
				if (first.getStyleId() == 1) {
					if (temp == null) {
						temp = new Point2D.Double();
					}
					StyledObject parent = (StyledObject) first.getChildren().get(0);
					emo.sketchapp.editor2.SketchController holder = canvas.getControllerFor(parent);
					// 获取源形状关键点
					holder.findHandle(opacity, rotate, temp);
					
					x = (float) temp.getX();
					y = (float) temp.getY();
					// 计算弧度
					double radians = GeometryUtil.paramOfPoint(temp, holder);
					
					// zOrder 3 jumps straight to the target and counts the pair as arrived.
					if (model == 3) {
						first.setScaleX(radians);
						num++;
					} else {
						double distance = distances[i];
						if (GeometryUtil.distance(first.getOpacity(), first.getRotation(), x, y) > distance) {
							// 新点方向
							double angle = GeometryUtil.angleOf(first.getOpacity(), first.getRotation(), x, y);
							// When angleOf gives 0 but the target has the smaller opacity, PI is
							// added so the step points toward the target.
							if (angle == 0 && first.getOpacity() > x) {
								angle += Math.PI;						// 修正方向符号
							}
							// 移动指定distance
							holder.findHandle((float) (first.getOpacity() + distance * Math.cos(angle)), 
											(float) (first.getRotation() + distance * Math.sin(angle)), temp);
							radians = GeometryUtil.paramOfPoint(temp, holder);
							first.setScaleX(radians);
						} else {
							first.setScaleX(radians);
							// Arrival counts if the end is also style 1 and lies within one step,
							// or if the end is among the parent's selected children or children.
							if (end.getStyleId() == 1) {
								if (GeometryUtil.distance(first.getOpacity(), first.getRotation(), opacity, rotate) <= distance) {
									first.setGroup(true);
									num++;
								}
							} else {							
								end = (StyledObject) children.get(i * 2 + 1);
								boolean is = false;
								// 检查结束点是否在选择集或子结点中
								List list = parent.getSelectedChildren();
								if (list != null) {
									int len = list.size();
									for (int j = 0; j < len; j++) {
										if (list.get(j) == end) {
											is = true; j = len;	
										}
									}
								}
								list = parent.getChildren();
								if (list != null) {
									int len = list.size();
									for (int j = 0; j < len; j++) {
										if (list.get(j) == end) {
											is = true; j = len;	
										}
									}
								}
								if (is) {
									num++;
								}
							}
						}
					}
				} else if (model == 3) {
					// 直接移动
					first.setOpacity(opacity);
					first.setRotation(rotate);
					first.setGroup(true);
					
					num++;
				} else {
					// A free object moves one step along the line to the target, or snaps onto it
					// once within a step. From (0,0) to (3,4) with step 1, it moves to (0.6,0.8),
					// reaches (2.4,3.2) after four calls, and snaps and counts as arrived on the
					// fifth.
					double distance = distances[i];
					if (GeometryUtil.distance(first.getOpacity(), first.getRotation(), x, y) > distance) {
						// 新点方向
						double angle = GeometryUtil.angleOf(first.getOpacity(), first.getRotation(), x, y);
						// 移动指定distance
						first.setOpacity((float) (first.getOpacity() + distance * Math.cos(angle)));
						first.setRotation((float) (first.getRotation() + distance * Math.sin(angle)));
						
						first.setGroup(true);
					} else {
						first.setOpacity(opacity);
						first.setRotation(rotate);
						first.setGroup(true);
						
						num++;
					}
				}
				
				// A handler is recorded and the editor repainted for each pair on every call.
				container.getController().getDocument().setHandler(AnimationUtil.obtain(first, 3));
				
				container.getController().repaintEditor();
			}

			// num is counted fresh on each call, so the job ends only when every pair arrives on
			// the same call.
			if (num == size) {
				cancel();
			}
		}	break;
		case 917507: {
			if(model.getRevision() == 0) {
				int size = jobs == null ? 0 : jobs.size();
				if(size == 0) {
					cancel();
					return;
				}
				// Depth 0 waits for the last job and 1 for the first; any other depth ends the job
				// after the tolerance in seconds. The division truncates, so a tolerance of 3 ends
				// at 4000 ms, not 3999.
				final int order = model.getDepth();
				
				if(order == 0) {
					// 最后一个任务完成便结束
					ButtonJobHolder job = (ButtonJobHolder) jobs.get(size - 1);
					if(job.isDone()) {
						cancel();
					}
				} else if(order == 1) {
					// 一次任务完成便结束
					ButtonJobHolder job = (ButtonJobHolder) jobs.get(0);
					if(job.isDone()) {
						cancel();
					}
				} else {
					// 超过规定时间便结束
					long end = System.currentTimeMillis();
					if((end - startTime) / 1000 > model.getTolerance()) {
						cancel();
					}
				}
			} else {
				// 检查任务剩余的时间
				if (jobs == null || progress >= jobs.size()) {
					// The sequence ends once progress has passed the last job.
					cancel();
				} else {
					// The cast requires each nested job to be a MoveJob, because its lastTime is
					// read here.
					ButtonJobHolder job = (ButtonJobHolder) jobs.get(progress);
					// 只有完成时才关注时间
					if(job.isDone() && (System.currentTimeMillis() - ((MoveJob)job).lastTime) / 1000 > model.getTolerance()) {
						// 当前已耗尽时间
						progress ++;
						// The next job starts only after the current one is done and its tolerance
						// has passed since its lastTime.
						if (progress < jobs.size()) {
							((ButtonJobHolder) jobs.get(progress)).start();
						}
					}
				}
			}
		}	break;
		case 917508: {
			// This is a one-shot job: it opens the hyperlink found in the user data, if there is
			// one, then ends.
			Object obj = model.getUserData();
			if (obj instanceof HyperlinkAttribute) {
				// 开始浏览网址
				BrowserLauncher.launch(null, (HyperlinkAttribute) obj);
			}
			cancel();			// 无状态任务
		}	break;
		case 917509: {
			// This case needs at least one child, and that child's position sets the view.
			StyledObject dest = (StyledObject) model.getChildren().get(0);
			
			final double ox = dest.getOpacity();
			final double oy = dest.getRotation();

			Rectangle bounds = canvas.getVisibleBounds2();
			double x = bounds.getX();
			double y = bounds.getY();

			double ax, ay;
			// Step count 0 puts the child at the view origin. Otherwise the child is centred: with
			// ox 500 and a width of 400, ax is -(500-200), which is -300.
			if (model.getStepCount() == 0) {
				ax = -(int) ox;
				ay = -(int) oy;
			} else {
				ax = (int) ((ox - bounds.getWidth() / 2));
				ay = (int) ((oy - bounds.getHeight() / 2));
				
				ax = -ax;
				ay = -ay;
			}
			
			SketchUtils.setOrigin(model.getPaintStyle(), new Point2D.Double(ax, ay));
			canvas.refreshView();
			// 确定编辑过程中的改变
			canvas.endEdit();
			
			cancel();
			
			container.getController().repaintEditor();
		}	break;
		}
	}

	public void cancel() {
		if (model == null) {
			return;
		}

		// The state is set before the panel lookup, so the job counts as done even when no panel
		// is found.
		state = 2;
		
		controller.deactivate();
		this.updateBounds();
		
		SketchPanel container = SketchPanel.findPanel(model.getPaintStyle());
		if (container == null) {
			return;
		}
		switch (model.getStyleId()) {
		case 917504: {
			List list = model.getChildren();
			int size = list == null ? 0 : list.size();

			boolean hidden = model.isHidden();
			for (int i = 0; i < size; i++) {
				StyledObject obj = (StyledObject) list.get(i);
				emo.sketchapp.editor2.SketchController ct = canvas.getControllerFor(obj);
				// Children of the hidden form are given mode -1, which clears the depth the fade
				// set on them.
				if (hidden && ct != null) {
					ct.setMode(-1);
				}
			}
			
			if (model.isStrikethrough()) {
				
				if (!reverse) {
					for (int i = 0; i < size; i++) {			// 显示
						StyledObject each = (StyledObject) list.get(i);
						emo.sketchapp.editor2.SketchController ct = canvas.getControllerFor(each);
						if (ct != null) {
							container.getController().attachControllerWithFlag(ct, true);
						}
					}
				} else {
					// An interrupted reverse fade still applies its visibility change here, so it
					// ends the same way a complete fade does in stop().
					if (reverse && progress < 255) {
						// If the reverse is not complete, the display style must be changed here
						FormulaUtil.toggleShowHidden(model, reverse);

						size = (list == null ? 0 : list.size());
						if (size > 0) {
							// 恢复正常
							SketchController holder = container.getController();
							
							SelectionAction arg0 = new SelectionAction(holder, null, null);
							arg0.addEdit(new ToggleVisibilityAction(list, holder));
							
							holder.getDocument().setNameFor(arg0, SketchUtils.describeCommand(3));
						}
						
						for (int i = 0; i < size; i++) {			// 显示
							StyledObject each = (StyledObject) list.get(i);
							each.setVisible(reverse);
						}
					}
				}

				container.getController().repaintEditor();
			}
			
			// Listeners get event 20 whenever this style finishes, on either path.
			container.getController().fireEvent(this, 20);
		}	break;
		case 917505: {
			SketchController controller = container.getController();
			ElementAnimator moveHandler = controller.getMoveHandler();
			List children = model.getChildren();
			int size = children == null ? 0 : children.size();
			if (size != 0) {
				moveHandler.removeObjects(children);
			}
			
			if (jobs != null) {
				jobs.clear();
			}
		}	break;
		case 917506: {
			if (jobs != null) {
				jobs.clear();
			}
			if (distances != null) {
				distances = null;
			}
		}	break;
		case 917507: {
			int size = jobs == null ? 0 : jobs.size();
			for (int i = 0; i < size; i++) {
				((ButtonJobHolder) jobs.get(i)).cancel();
			}
			if (jobs != null) {
				jobs.clear();
			}
		}	break;
		}
	}
	/** 更新选择区域 */
	public void updateBounds() {
		// 重绘选择区
		Rectangle bounds = FormulaUtil.getSelectionRect(this, canvas.getZoom(), canvas.getScroll(), canvas.getOrigin());
		// The selection rectangle is worked out from the canvas zoom, scroll and origin, so the
		// highlight redraws wherever the view is.
		canvas.repaintRegion(bounds.x, bounds.y, bounds.width, bounds.height);
	}
	
	/**
	 * The elements depend on the style: PlayState, Point2D or nested job holders. The list is null
	 * before the first start() and after release().
	 */
	public ArrayList<IButtonJob> getJobs() {
		return jobs;
	}
	
	public int getJobCount() {
		// Returns the model's style id, the value that picks the job kind.
		return this.getModel().getStyleId();
	}

	@Override
	public void release() {
		super.release();

		// After release(), start(), cancel(), setName(), runJobs() and clearJobs() have no
		// controller left to call.
		jobs = null;
		controller = null;
	}

	@Override
	public String getName() {
		if (this.getModel() == null) {
			return null;
		}
		// The name is the text of the model's stroke color reference.
		return this.getModel().getStrokeColorRef().getText();
	}

	@Override
	public void setName(String value) {
		if (this.getModel() == null) {
			return;
		}
		StyledObject style = this.getModel();
		ObjectName name = style.getStrokeColorRef();
		// value must not be null. The existing ObjectName is overwritten and set back, and the
		// button's highlight is then switched on.
		name.setChars(value.toCharArray());
		style.setStrokeColorRef(name);
		
		controller.setActive(true);
	}

	@Override
	public void runJobs() {
		// Only the highlight changes here; state and jobs stay the same.
		controller.activate();
		this.updateBounds();
	}

	@Override
	public void clearJobs() {
		// Only the highlight changes here, unlike cancel(), which also ends the job.
		controller.deactivate();
		this.updateBounds();
	}

	public void setChanged(boolean changed) {
		setDirty(changed);
	}

	public float[] getDashPattern() {
		return null;
	}

	public int getHandleIndex() {
		return 0;
	}
}
