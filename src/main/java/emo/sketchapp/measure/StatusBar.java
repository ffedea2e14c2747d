/*
 * Status panel holding one text label, placed at the left and preferred at 600 by 20, with an
 * inset frame drawn around it. updateStatus picks the label text. A supplied hint comes first.
 * Otherwise it builds a description from the controller's interaction state, its element list and
 * the active object. paint draws the children and then the sunken edges by hand.
 */
package emo.sketchapp.measure;

import emo.common.data.ObjectName;
import emo.ebeans.BasePanel;
import emo.ebeans.GraphicsUtil;
import emo.ebeans.TextLabel;
import emo.sketchapp.editor.SketchController;
import emo.sketchapp.editor2.SketchElement;
import emo.sketchapp.editor2.StyledObject;
import emo.sketchapp.geoobj.SketchUtils;
import emo.system.ControlSystem;
import emo.sheet.view.TextTool;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.event.MouseEvent;
import java.util.List;

import javax.swing.SwingConstants;

public class StatusBar extends BasePanel{
	private TextLabel valueField = new TextLabel();
	private int rowHeight = 20;
	private BasePanel panel = new BasePanel();
	
	/**
	 * Keeps the label's enabled state in step with the bar.
	 */
	@Override
	public void setEnabled(boolean enabled) {
		super.setEnabled(enabled);
		valueField.setEnabled(enabled);
	}
	
	public StatusBar() {
		setLayout(new BorderLayout());
		panel.setLayout(new BorderLayout());
		// The minimum width of 0 lets the layout shrink the label on a narrow bar while keeping
		// the 20-pixel height.
		configureField(valueField, 600, rowHeight, SwingConstants.CENTER);
		add(panel, "West");
		panel.add(valueField, "West");
	}

	private void configureField(TextLabel field, int w, int h, int horiAlign) {
		field.setPreferredSize(new Dimension(w, h));
		field.setMaximumSize(new Dimension(w, h));
		field.setMinimumSize(new Dimension(0, h));
		field.setHorizontalAlignment(horiAlign);
	}

	// 设定消息文字
	public void setStatus(String status) {
		valueField.setText(status);
	}

	// 处理状态
	public void handleMouse(MouseEvent e) {
		if (!ControlSystem.isLocked
				&& ControlSystem.getActiveTool() instanceof TextTool) {
			if (!isEnabled()) {
				return;
			}
		}
	}

	// 绘制边缘效果
	private void drawBevel(Graphics g, int x, int y, int w, int h) {
		g.setColor(Color.gray);
		g.drawLine(x, y, x + w + 1, y);
		g.drawLine(x, y + 1, x, y + h);
		g.setColor(Color.white);
		g.drawLine(x, y + h, x + w + 1, y + h);
		g.drawLine(x + w, y + 1, x + w, y + h);
	}

	// 绘制状态栏
	@Override
	public void paint(Graphics g) {
		GraphicsUtil.paintBackground(g, this, 2);
		paintChildren(g);
		GraphicsUtil.paintBackground(g, this, 2);
		paintChildren(g);
		if (valueField == null) {
			return;
		}
		// For a 600-pixel label, w becomes 599 and h becomes 19. This keeps the bevel's bottom
		// edge inside the 20-pixel row.
		int x = 0;
		int y = 0;
		int w = getWidth();
		w = valueField.getWidth() - 1;
		int h = rowHeight - 1;

		drawBevel(g, x, y, w, h);
		x = x + valueField.getWidth();
		// The second inset, from the label's right edge to two pixels short of the bar's right
		// edge, is drawn only when the bar is wider than 545 pixels.
		if (getWidth() > 272 * 2 + 1) {
			// 中间镶嵌条
			g.setColor(Color.gray);
			g.drawLine(x, y, getWidth() - 2, y);
			g.drawLine(x, y, x, y + h);
			g.setColor(Color.white);
			g.drawLine(getWidth() - 2, y + 1, getWidth() - 2, y + h);
			g.drawLine(x, y + h, getWidth() - 2, y + h);
		}
	}

	// 根据当前活动绘图对象更新状态栏
	public void updateStatus(SketchController owner, StyledObject activeObject, String hintText) {
		// A non-null hint overrides every computed description.
		if (hintText != null) {
			setStatus(hintText);
			return;
		}
		// Only state 1 builds a selection description; state 2 and every other value show the
		// ready text.
		int flowAt = owner.getInteractionManager().getState().getXPos();
		// 选取图素
		List list = owner.getElements();
		if (flowAt == 2) {
			setStatus("就绪");
		}
		else if (flowAt == 1) {
			if (activeObject == null) {
				// 没有活动对象
				if (list == null || list.size() <= 0) {
					// 当前没有选取图素
					setStatus("就绪");
				} else {
					// 当前有选中图素
					String status; // 当前状态
					// 选中对象的个数
					int n = list.size();
					if (n == 1) {
						// 称呼对象名
						StyledObject selected = ((SketchElement) list.get(0)).getModel();
						if (selected.getLayerIndex() == 7) {
							status = "当前被选中的:" + SketchUtils.describeKind(selected.getStyleId());
						} else {
							ObjectName desc = selected.getFillColorRef();
							// With no fill-colour reference the method returns without calling
							// setStatus, so the previous text stays on screen.
							if (desc == null) {
								return;
							}
							// 添加说明
							String s = desc.getText();
							// Null or empty text becomes an empty string, so the concatenation
							// never appends the word null.
							if (s == null || s.length() == 0) {
								s = "";
							}
							status = "当前被选中的:" + SketchUtils.describeKind(selected.getStyleId()) + s;
						}
					} else {
						// 包含多个对象
						StyledObject t;
						// 选中的对象是否都在一层
						boolean inSameLayer = true;
						// 获取第一个对象的层号
						t = ((SketchElement) list.get(0)).getModel();
						int layerIndex = t.getLayerIndex();
						// 检查所有选取的对象都在一个层中
						for (int i = 1; i < n; ++i) {
							if (((SketchElement) list.get(i)).getModel().getLayerIndex() != layerIndex) {
								// 图素层号不相同
								inSameLayer = false; // 不在一个层中
								break;
							}
						}
						// 当前选中的对象规模
						if (inSameLayer) {
							if (layerIndex == 7) {
								int styleId = t.getStyleId();
								// 选中的对象是否同类
								boolean allText = true;
								for (int i = 1; i < n; ++i) {
									if (styleId != ((SketchElement) list.get(i)).getModel().getStyleId()) {
										allText = false; // 不是同类
										break;
									}
								}
								// 不是同类，采用通用的说明
								if (!allText) {
									status = "当前被选中的:" + n + "文本对象";
								} else {
									status = "当前被选中的:" + n + SketchUtils.describeKind(t.getStyleId()); // 描述称呼
								}
							} else {
								// On any other shared layer only element 0's kind is named, even
								// when the styles differ.
								status = "当前被选中的:" + n
										+ SketchUtils.describeKind(((SketchElement) list.get(0)).getModel().getStyleId()); // 描述称呼
							}
						} else {
							status = "当前被选中的:" + n + "对象"; // 描述称呼
						}
					}
					setStatus(status); // 设置状态栏文字
				}
			} else { // 有活动对象
				if (activeObject.getLayerIndex() == 7) {
					// The leading verb phrase depends on whether the active object is closed.
					String ss = activeObject.isClosed() ? "拖拽或取消选择" : "拖拽或选择";
					String s = SketchUtils.describeKind(activeObject.getStyleId());
					String statusText = ss + s;
					setStatus(statusText);
				} else {
					// 使用特定的图元说明
					ObjectName desc = activeObject.getFillColorRef();
					// With no reference nothing is set, leaving the earlier text shown.
					if (desc != null) {
						// 添加说明
						String s = desc.getText();
						if (s == null || s.length() == 0) {
							s = "";
						}
						String ss = activeObject.isClosed() ? "拖拽或取消选择" : "拖拽或选择";
						s = ss + SketchUtils.describeKind(activeObject.getStyleId()) + s;
						// 当前点中对象的名称
						setStatus(s);
					}
				}
			}
		} else {
			setStatus("就绪");
		}
	}

}
