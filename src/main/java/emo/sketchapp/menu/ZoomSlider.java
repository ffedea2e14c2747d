/*
 * Draws and drives a compact zoom control: a percentage label, zoom-out and zoom-in buttons around
 * a 100-pixel track, and a knob on that track. The track is split at its middle. The left 50
 * pixels span minZoom to defaultZoom and the right 50 span defaultZoom to maxZoom, and knobCenterX
 * and zoomForX convert between position and value. User input goes through setZoom, which updates
 * the label and calls ZoomListener.onZoomChanged. setZoomFromText and setZoomRange change the
 * value or range without that callback. Nothing responds to input until setZoomEnabled(true),
 * usually reached through refreshForMode.
 */
package emo.sketchapp.menu;

import emo.ebeans.Theme;
import emo.ebeans.GraphicsUtil;
import emo.ebeans.KeyHandler;
import emo.ebeans.MenuItemButton;
import emo.sketchapp.editor.SketchActions;
import emo.system.ControlSystem;
import emo.system.ImageLoader;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.Stroke;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;

import javax.swing.JComponent;

/**
 * 缩放滑块组件。
 * <p>
 * 完整的缩放控件面板，包含：
 * <ul>
 *   <li>缩放百分比标签（点击打开缩放对话框）</li>
 *   <li>缩小/放大按钮</li>
 *   <li>滑块轨道与可拖拽的旋钮</li>
 * </ul>
 * </p>
 * <p>
 * 滑块交互：
 * <ul>
 *   <li>点击或拖拽 → 旋钮位置映射为缩放百分比，回调触发</li>
 *   <li>鼠标悬停 → 提示文案（缩放比例）及旋钮激活态</li>
 * </ul>
 * </p>
 *
 * @see ZoomListener
 */
public class ZoomSlider extends JComponent implements MouseListener, ActionListener, MouseMotionListener {

    /**
     * Left edge of the 100-pixel track. doLayout sets it; painting, hit testing and both
     * coordinate conversions read it.
     */
    int sliderX = 0;
    int trackSize;

    MenuItemButton percentLabel;
    MenuItemButton zoomOutButton;
    MenuItemButton zoomInButton;

    Image knobImage;
    Image knobImageActive;	//	激活态的旋钮图片
    /**
     * The knob size is read from the image at start. AWT returns -1 while the image is not yet
     * loaded, and paintTrack re-reads it in that case.
     */
    int knobWidth;
    int knobHeight;

    /**
     * setZoomRange replaces defaultZoom, minZoom and maxZoom. defaultZoom is always the value at
     * the track's middle.
     */
    float defaultZoom = 100;	//	默认缩放比例
    float currentZoom = defaultZoom;
    float minZoom = 20;
    float maxZoom = 200;
    /**
     * Step used by the buttons only when the zoom is already a multiple of 10.
     */
    float zoomStep = 10;

    int labelWidth;

    ZoomListener listener;
    /**
     * knobBounds stays null until the first paintTrack. Until then presses are ignored and
     * repaintKnob repaints the whole component.
     */
    Rectangle knobBounds;	// 旋钮边界
    Rectangle spareBounds;
    Rectangle hoverBounds;
    boolean dragging;		// 是否处于拖拽状态。
    boolean hovered;	// 是否处于激活态。
    /**
     * Starts disabled: the child buttons are disabled and mouse and action handlers return early
     * until setZoomEnabled(true).
     */
    boolean enabled = false;

    /**
     * 构造并初始化滑块组件。
     *
     * @param listener 缩放变化回调
     */
    public ZoomSlider(ZoomListener listener) {
        this.listener = listener;
        initControls();
    }

    /**
     * 初始化子控件和事件监听。
     */
    public void initControls() {
        setLayout(null);

        knobImage = ImageLoader.getImage(5599);
        knobImageActive = ImageLoader.getImage(5601);

        knobWidth = knobImage.getWidth(this);
        knobHeight = knobImage.getHeight(this);

        percentLabel = MenuItemButton.obtainWithToolTip(new StringBuilder().append(((int) currentZoom)).append("%").toString(),
                null,
                "\u7f29\u653e\u7ea7\u522b\uff0c\u5355\u51fb\u53ef\u6253\u5f00\u89c6\u56fe\u7f29\u653e\u5bf9\u8bdd\u6846",
                0, 0x4000, 0x4000);
        add(percentLabel);
        percentLabel.setEnabled(enabled);
        percentLabel.addActionListener(this);

        if (percentLabel.getFont() != null) {// 改小字体
            Font f = percentLabel.getFont();
            Font f2 = new Font(f.getFontName(), Font.PLAIN, 12);

            percentLabel.setFont(f2);
            // Width is four thirds of the starting text "100%", leaving room for wider values. If
            // the font is null it stays 0, and doLayout's minimum width applies.
            labelWidth = ((GraphicsUtil.stringWidth(percentLabel.getText(), percentLabel.getFont(), 0, 0)) * 4) / 3;
        }

        zoomOutButton = MenuItemButton.obtainWithToolTip(null, ImageLoader.getIcon(5597),
                "\u7f29\u5c0f", 0, 0x4000, 0x4000);
        add(zoomOutButton);
        zoomOutButton.setEnabled(enabled);
        zoomOutButton.addActionListener(this);

        zoomInButton = MenuItemButton.obtainWithToolTip(null, ImageLoader.getIcon(5598),
                "\u653e\u5927", 0, 0x4000, 0x4000);
        add(zoomInButton);
        zoomInButton.setEnabled(enabled);
        zoomInButton.addActionListener(this);

        this.addMouseListener(this);
        this.addMouseMotionListener(this);
    }

    /**
     * 布局子控件（标签、按钮、轨道）。
     */
    @Override
    public void doLayout() {
        // The row is 80% of the height and centred vertically. For example, height 25 gives
        // trackSize 20, offset 2 and square buttons of side 20.
        trackSize = (int) (getHeight() * 0.8f);

        int pl, pt, pw, ph, offset;
        pl = 8;
        pt = 0;
        ph = pw = getHeight() < trackSize ? getHeight() : trackSize;
        offset = getHeight() < trackSize ? 0 : ((getHeight() - trackSize) / 2);
        pt = offset;
        pw = labelWidth;
        if (pw < ph + (int) (ph * 0.5)) //	保持最小宽度
            pw = ph + (int) (ph * 0.5);
        float btnMargin = 3f;
        // Centres label, buttons and track horizontally. With width 220, ph 20 and pw 30, pl = 8 +
        // 26/2 = 21. The label then sits at 26, zoom-out at 61, the track at 84 and zoom-in at
        // 187.
        pl += (int) (getWidth() - pl - 100 - 2 * ph - 2 * btnMargin - pw - 10) / 2;
        percentLabel.setBounds(pl + 5, pt, pw, ph);

        pl += pw + 10;
        zoomOutButton.setBounds(pl, pt, ph, ph);

        pl += ph + btnMargin;
        sliderX = pl;	// 记录位置
        pl += 100 + btnMargin;
        zoomInButton.setBounds(pl, pt, ph, ph);

        hoverBounds = new Rectangle(sliderX, getHeight() / 4, 100, getHeight() / 2);	// 缩放轨道的鼠标悬停响应区
    }
    // 计算旋钮中心的位置

    public float knobCenterX() {
        // A value outside the range, possible after setZoomRange narrows it, is drawn at the
        // middle.
        if (currentZoom > maxZoom || currentZoom < minZoom) {
            return sliderX + 50;
        }

        float x = sliderX;
        if (currentZoom == defaultZoom) {
            x = sliderX + 50;
        } else if (currentZoom > defaultZoom) {
            // Each half maps linearly onto 50 pixels. With range 20 to 200 and default 100, zoom
            // 150 lands at sliderX + 75 and zoom 60 at sliderX + 25.
            x = sliderX + 50 + ((currentZoom - defaultZoom) / (maxZoom - defaultZoom) * 100) / 2;
        } else {
            x = sliderX + ((currentZoom - minZoom) / (defaultZoom - minZoom) * 100) / 2;
        }
        return x;
    }

    // 根据当前的X位置获取到缩放比例
    public float zoomForX(float x) {
        float left, mid, right;
        float zoom = defaultZoom;
        left = sliderX;
        mid = sliderX + 50;
        right = sliderX + 100;
        // Inverts knobCenterX with clamping. Positions past either end give maxZoom or minZoom,
        // and anything within half a pixel of the middle snaps to defaultZoom. Results can be
        // fractional: sliderX + 1 gives 21.6 for range 20 to 200.
        if (x > right) {
            zoom = maxZoom;
        } else if (x < left) {
            zoom = minZoom;
        } else if (x >= mid - 0.5 && x <= mid + 0.5) {
            zoom = defaultZoom;	// 控制吸附
        } else if (x == mid) {
            zoom = defaultZoom;
        } else if (x > mid) {
            zoom = defaultZoom + ((x - mid) / 50 * (maxZoom - defaultZoom));
        } else {
            zoom = minZoom + ((x - left) / 50 * (defaultZoom - minZoom));
        }
        return zoom;
    }

    // 设置缩放比例
    public void setZoom(float zoom) {
        // Equal values and values outside the range are dropped without a callback, so zoom-in at
        // 200 asks for 210 and nothing happens. The label and the listener get the value truncated
        // to an int, while currentZoom keeps the fraction.
        if (currentZoom == zoom || zoom < minZoom || zoom > maxZoom) {
            return;
        }
        currentZoom = zoom;
        percentLabel.setText(new StringBuilder().append(((int) zoom))
                .append("%")
                .toString());
        if (listener != null) {
            listener.onZoomChanged((int) currentZoom);
        }

        repaintKnob();
    }
    // 获取缩放比例

    public float getZoom() {
        return currentZoom;
    }

    // 重绘旋钮的区域
    public void repaintKnob() {
        // After the first paint, only the track strip is repainted. The strip is widened by one
        // knob width so that a knob at either end is covered.
        if (knobBounds == null) {
            repaint();
        } else {
            repaint(new Rectangle(sliderX - knobWidth / 2, (getHeight() - knobHeight) / 2, 100 + knobWidth, knobHeight));
        }
    }

    // 绘图
    @Override
    public void paint(Graphics g) {
        // Order matters: background, then children, then track and knob, so the knob is drawn over
        // the children.
        GraphicsUtil.fillRoundBar((Graphics2D) g, 1, 1, getWidth() - 1, getHeight() - 1, (getHeight() - 1) / 2,
                Theme.barFillTop, Theme.barFillBottom, Theme.barBorder, Theme.barInnerBorder);
        // 分隔条
        Graphics2D g2 = (Graphics2D) g;
        Stroke sOld = g2.getStroke();
        g2.setStroke(new BasicStroke(1, BasicStroke.CAP_ROUND, BasicStroke.JOIN_ROUND));
        g2.drawLine(1, 0, 1, getHeight());
        g2.setStroke(sOld);

        paintChildren(g);

        paintTrack(g);
    }

    /**
     * 绘制缩放轨道和旋钮。
     * <p>
     * 包括轨道线、中心刻度、旋钮位置，以及激活态的旋钮图片。
     * </p>
     *
     * @param g 图形绘制上下文
     */
    public void paintTrack(Graphics g) {
        Graphics2D g2d = (Graphics2D) g;
        Stroke bs = g2d.getStroke();
        RenderingHints rh = g2d.getRenderingHints();
        Color color = g2d.getColor();

        g2d.setStroke(new BasicStroke(1.5f, BasicStroke.CAP_ROUND, BasicStroke.JOIN_ROUND));
        g2d.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);

        int x = sliderX;
        int y = getHeight() / 2;

        g2d.setPaint(Theme.trackShadow);
        g2d.drawLine(x, y - 1, x + 100, y - 1);

        Color cWhite = Color.white;
        g2d.setPaint(cWhite);
        g2d.drawLine(x, y, x + 100, y);
        // 中心的竖线
        x += 50;

        g2d.setPaint(Theme.trackShadow);
        g2d.drawLine(x - 1, y - 3, x - 1, y + 3);
        g2d.setPaint(cWhite);
        g2d.drawLine(x, y - 3, x, y + 3);

        // knobBounds is rebuilt on every paint, so mousePressed and mouseMoved hit-test against
        // the knob position last drawn.
        int knobX = (int) knobCenterX();
        // 旋钮
        if (knobBounds == null) {
            knobBounds = new Rectangle();
        }
        if (knobWidth < 0) {
            knobWidth = knobImage.getWidth(this);
        }
        if (knobHeight < 0) {
            knobHeight = knobImage.getHeight(this);
        }
        knobBounds.setBounds(knobX - knobWidth / 2, y - knobHeight / 2, knobWidth, knobHeight);
        // A disabled slider draws the track without a knob.
        if (enabled) {
            if (hovered || dragging) {
                Image img = knobImageActive != null ? knobImageActive : knobImage;
                g2d.drawImage(img, knobX - knobWidth / 2, y - knobHeight / 2, knobWidth, knobHeight, this);
            } else {
                g2d.drawImage(knobImage, knobX - knobWidth / 2, y - knobHeight / 2, knobWidth, knobHeight, this);
            }
        }

        //	复位
        g2d.setPaint(color);
        g2d.setStroke(bs);
        g2d.setRenderingHints(rh);
    }
//================================ 事件 ================================

    // 鼠标点击触发
    public void mouseClicked(MouseEvent e) {
    }

    public void mousePressed(MouseEvent e) {
        clearTip();
        if (!enabled) {
            return;
        }
        e.getPoint();
        if (knobBounds != null) {
            // Pressing the knob starts a drag; pressing elsewhere along the track jumps straight
            // to that position.
            if (knobBounds.contains(e.getX(), e.getY())) {
                dragging = true;
            } else if (e.getX() >= sliderX && e.getX() <= sliderX + 100) {
                float zoom = zoomForX(e.getX());
                setZoom(zoom);
            }
        }
    }

    public void mouseReleased(MouseEvent e) {
        clearTip();
        if (!enabled) {
            return;
        }
        e.getPoint();
        // A drag ends with one more conversion at the release point. Releasing left of the track
        // gives minZoom, and right of it gives maxZoom.
        if (dragging) {
            float zoom = zoomForX(e.getX());
            setZoom(zoom);
            dragging = false;
        }
    }

    public void mouseEntered(MouseEvent e) {
    }

    public void mouseExited(MouseEvent e) {
    }

    public void mouseDragged(MouseEvent e) {
        clearTip();
        if (!enabled) {
            return;
        }
        e.getPoint();
        if (dragging) {
            // Each drag event calls setZoom, so the listener fires on every change, not only on
            // release.
            setZoom(zoomForX(e.getX()));
        }
    }

    // 鼠标移动的时候绘制旋钮的激活态
    public void mouseMoved(MouseEvent e) {
        // The tip follows hoverBounds, the middle half of the height over the track, while the
        // active knob image follows knobBounds.
        updateHoverTip(e);
        if (knobBounds != null && knobBounds.contains(e.getX(), e.getY())) {
            setHovered(true);
        } else {
            setHovered(false);
        }
    }

    // 重绘激活态
    public void setHovered(boolean hovered) {
        // Repaints only when the state flips, so moves that stay inside or outside the knob cause
        // no repaint.
        if (this.hovered != hovered) {
            this.hovered = hovered;
            repaintKnob();
        }
    }

    private void updateHoverTip(MouseEvent e) {
        if (e != null && hoverBounds != null && hoverBounds.contains(e.getX(), e.getY())) {
            clearTip();
            KeyHandler.instance.showTip(this, "\u7f29\u653e\u6bd4\u4f8b", 500, e.getX(), e.getY());
        } else {
            clearTip();
        }
    }

    private void clearTip() {
        KeyHandler.instance.showTip(null, null, 0, 0, 0);
    }
    // 按钮点击或者弹出窗口。

    public void actionPerformed(ActionEvent e) {
        clearTip();
        if (!enabled) {
            return;
        }

        if (e.getSource() == zoomOutButton) {
            float zoom = getZoom();
            float zoomNext;
            // A value not on the grid of 10 first snaps down to it. For example, 137.5 goes to
            // 130, and 130 then goes to 120.
            if (zoom % 10 != 0) {
                zoomNext = ((int) (zoom / 10)) * 10;
            } else {	// 整十才减少 10(zoomStep)
                zoomNext = zoom - zoomStep;
            }
            setZoom(zoomNext);

        } else if (e.getSource() == zoomInButton) {
            float zoom = getZoom();

            float zoomNext;
            if (zoom % 10 != 0) {
                // Snaps upward the same way: 137.5 goes to 140, and 140 then goes to 150.
                zoomNext = (((int) (zoom / 10)) + 1) * 10;
            } else {
                zoomNext = zoom + zoomStep;
            }
            setZoom(zoomNext);

        } else if (e.getSource() == percentLabel) {
            // 如果控制者存在，则执行此方法。
            if (listener != null) {
                listener.onZoomDialog();
            }
        }
    }

    /**
     * 切换缩放控件的总体启用状态。
     */
    public void setZoomEnabled(boolean enabled) {
        if (this.enabled != enabled) {
            this.enabled = enabled;
            percentLabel.setEnabled(enabled);
            zoomInButton.setEnabled(enabled);
            zoomOutButton.setEnabled(enabled);
            repaintKnob();
        }
    }

    /**
     * 查询缩放控件总体启用状态。
     */
    public boolean isZoomEnabled() {
        return this.enabled;
    }

    /**
     * 根据当前应用类型刷新启用状态和提示文案，并触发范围更新。
     */
    public void refreshForMode() {
        // Disabled only when activeAppType is the sketch app id while getAppType() returns
        // another; every other combination enables it. The range is then refreshed through the
        // listener.
        int appType = ControlSystem.getAppType();
        if (appType != SketchActions.getAppId()
                && ControlSystem.activeAppType == SketchActions.getAppId()) {
            setZoomEnabled(false);
        } else if (!isZoomEnabled()) {
            setZoomEnabled(true);
        }

        if (percentLabel != null) {
            if (appType == SketchActions.getAppId()) {
                percentLabel.setToolTipText("\u7f29\u653e\u7ea7\u522b");
            } else {
                percentLabel.setToolTipText("\u7f29\u653e\u7ea7\u522b\uff0c\u5355\u51fb\u53ef\u6253\u5f00\u89c6\u56fe\u7f29\u653e\u5bf9\u8bdd\u6846");
            }
        }

        notifyZoomChanged();
    }

    /**
     * 仅刷新 ZoomBar 的取值范围（不改变可用性）。
     */
    public void setZoomRange(int min, int max, int def) {
        // currentZoom is not clamped here. A value now outside the range stays, is drawn at the
        // middle, and later setZoom calls must fall inside the new range.
        boolean changed = false;
        if (this.minZoom != min) {
            this.minZoom = min;
            changed = true;
        }
        if (this.maxZoom != max) {
            this.maxZoom = max;
            changed = true;
        }
        if (this.defaultZoom != def) {
            this.defaultZoom = def;
            changed = true;
        }
        if (changed) {
            repaintKnob();
        }
    }

    /**
     * 触发范围更新回调。
     */
    public void notifyZoomChanged() {
        if (listener != null) {
            listener.onRangeChanged();
        }
    }

    /**
     * 外部用当前缩放百分比更新滑块值（不回调 onZoomChanged）。
     * @param zoomText 字符串形式百分比（如 "50%"）
     */
    public void setZoomFromText(String zoomText) {
        // refreshForMode runs first, so the range may change before the parsed value is clamped to
        // it.
        refreshForMode();
        if (zoomText == null || zoomText.length() <= 0) {
            return;
        }
        int j = zoomText.indexOf("%");
        // Rejects text without '%' or starting with it. A prefix that is not an integer makes
        // Integer.parseInt throw NumberFormatException.
        if (j <= 0) {
            return;
        }
        String zoomStr = zoomText.substring(0, j);
        int zoom = Integer.parseInt(zoomStr);

        // The label shows the parsed number even when currentZoom is clamped. For example, "500%"
        // with maximum 200 shows 500% with the knob at the right end.
        percentLabel.setText(new StringBuilder().append(zoom).append("%").toString());

        if (currentZoom != zoom) {
            if (zoom > maxZoom) {
                currentZoom = maxZoom;
            } else if (zoom < minZoom) {
                currentZoom = minZoom;
            } else {
                currentZoom = zoom;
            }
            repaintKnob();
        }
    }

    /**
     * Detaches the listener, buttons and images. Call it last: setZoom and setZoomEnabled
     * afterwards would use the now null controls.
     */
    public void release() {
        if (listener != null) {
            listener.release();
            listener = null;
        }
        if (percentLabel != null) {
            percentLabel.removeActionListener(this);
            percentLabel = null;
        }
        if (zoomInButton != null) {
            zoomInButton.removeActionListener(this);
            zoomInButton = null;
        }
        if (zoomOutButton != null) {
            zoomOutButton.removeActionListener(this);
            zoomOutButton = null;
        }
        knobImage = null;
        knobImageActive = null;
        knobBounds = null;
        hoverBounds = null;
        removeMouseListener(this);
        removeMouseMotionListener(this);
        removeAll();
    }
}
