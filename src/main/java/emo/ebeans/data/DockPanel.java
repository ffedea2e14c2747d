/*
 * Implements a dockable item bar that either sits in one of the host's dock areas (orientation 0
 * to 3) or floats in its own JWindow (orientation -1). Items, titles, sizes and positions come
 * from the ArrayMerger host; computeSizes, measure and layoutItems turn them into packed size
 * arrays and place them, adding a resize bar or popup when they overflow. Switching between docked
 * and floating goes through moveToLevel, which keeps the two forms as a linked pair of instances
 * through partner. Mouse drags fill static fields shared by all instances, so only one drag runs
 * at a time; a one-shot timer feeds them to updateDrag, and endDrag clears them.
 */
package emo.ebeans.data;

import emo.ebeans.Theme;
import emo.ebeans.GraphicsUtil;
import emo.ebeans.PopupItem;
import emo.ebeans.KeyboardState;
import emo.ebeans.MenuItemButton;
import emo.ebeans.Menu;
import emo.ebeans.FocusManager;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Robot;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.util.Vector;

import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.JWindow;
import javax.swing.SwingUtilities;
import javax.swing.Timer;

public class DockPanel extends TableLayoutPanel implements ActionListener {

	private int itemCount;
	protected int level;
	protected JWindow floatWindow;
	protected ArrayMerger host;
	private DockPanel partner;
	protected int panelId;
	private MenuItemButton closeButton;
	private ResizeBar resizeBar;
	/**
	 * Set by layoutItems; a nonzero value makes drawFrame stop the gradient 12 px short of the far
	 * end.
	 */
	private int overflowMode; // 0 无溢出, 1 存在溢出, 2 存在不拉伸
	private PopupItem moreButton;
	private LevelPanel levelPanel;
	private boolean hasItems;
	/**
	 * Grip coordinates recorded by paintBorder and hit-tested by updateResizeEdge.
	 */
	private int edgeStart, edgeEnd;
	/**
	 * 0 none, 1 docked grip, 2 set once a grip drag moves along the bar, 16 to 19 the left, top,
	 * right and bottom edges of a floating panel.
	 */
	private byte dragEdge;
	private Vector extraItems;
	/**
	 * Width or height saved when the overflow popup opens; while it equals the current length,
	 * layoutItems leaves the layout unchanged.
	 */
	private int lastSize;

	public DockPanel(int id, ArrayMerger merger, int layout, int level) {
		// Flag 0x10 turns off the overflow check in layoutItems, and 0x20 is the bit isPinned
		// reads; both come with the 0x70 set below.
		layoutFlags = 4;
		this.panelId = id;
		this.host = merger;
		this.orientation = layout;
		this.level = level;

		// 48 is the AWT mouse mask plus the mouse-motion mask, so processMouseEvent and
		// processMouseMotionEvent run with no listeners attached.
		enableEvents(48L);
		if (merger != null) {
			if (merger.testFlags(id, 0x10000) != 0) {
				layoutFlags |= 0x70;
			}
			merger.registerPanel(this, id, layout);
		}
		if (layout < 0 || isPinned()) {
			setLayout(this);
		}
	}

	public String getName() {
		// For example, panelId 5 gives ".T5".
		return ".T".concat(Integer.toString(panelId));
	}

	@Override
	public Dimension getPreferredSize() {
		return super.getPreferredSize();
	}

	/**
	 * The constructor registers the clone with the host under the same id; copying hasItems keeps
	 * hasMoreButton the same on both instances.
	 */
	protected DockPanel cloneAt(int layout) {
		DockPanel panel = new DockPanel(panelId, host, layout, level);
		panel.hasItems = hasItems;
		return panel;
	}

	private Insets cachedInsets;

	/**
	 * Returns one cached Insets that each call overwrites, so callers must not keep it. Floating:
	 * a 3 px border plus a 16 px title strip; horizontal: 7 px on the left for the grip; vertical:
	 * 7 px on top.
	 */
	public Insets getInsets() {
		Insets insets = cachedInsets;
		if (insets == null) {
			cachedInsets = insets = new Insets(0, 0, 0, 0);
		}
		if (orientation == -1) {
			insets.top = 3 + 16;
			insets.right = insets.left = insets.bottom = 3;
		} else if ((orientation & 1) == 0) {
			insets.top = 1;
			insets.bottom = 2;
			insets.left = 7;
			insets.right = 0;
		} else {
			insets.top = 7;
			insets.left = 1;
			insets.right = 2;
			insets.bottom = 0;
		}
		return insets;
	}

	public String getTitle() {
		return host.getString(panelId);
	}

	protected void paintBorder(Graphics g) {
		drawFrame(g);
		int w = getWidth();
		int h = getHeight();
		if (orientation < 0) {
			g.setColor(Theme.titleBackground);
			g.fillRect(3, 3, w - 6, 15);
			g.drawRect(0, 0, w - 1, h - 1);
			g.drawRect(1, 1, w - 3, h - 3);
			g.setColor(Theme.titleBorder);
			g.drawRect(2, 2, w - 5, h - 5);
			g.drawLine(3, 18, w - 3, 18);
			String title = getTitle();
			if (title != null) {
				g.setColor(Color.white);
				// The title room shrinks 15 px for each title button; at width 200 with both
				// buttons it is 200-10-15-15 = 160.
				int max = w - 10 - (canClose() ? 15 : 0);
				int rightPadding = hasMoreButton() ? 15 : 0;
				// len is computed but not passed on.
				char len = (char) GraphicsUtil.fitLength(title, Theme.titleFont, max - rightPadding, 32);
				GraphicsUtil.drawText(g, title, 5, 3 + (15 - GraphicsUtil.getTextHeight(Theme.titleFont, 0)) / 2, Theme.titleFont, 768);
			}
		} else {
			if ((orientation & 1) == 0) {
				// With h = 24, edgeEnd is 18, so updateResizeEdge finds the grip for x 2 to 6 and
				// y 2 to 21.
				GraphicsUtil.drawGrip(g, 3, 5, h - 5, 0);
				edgeStart = 3;
				edgeEnd = h - 6;
			} else {
				GraphicsUtil.drawGrip(g, 5, 3, w - 5, 1);
				edgeStart = w - 6;
				edgeEnd = 3;
			}
		}
	}

	protected void drawFrame(Graphics g) {
		Graphics2D g2d = (Graphics2D) g;
		int w = getWidth();
		int h = getHeight();
		if (orientation < 0) {
			GraphicsUtil.fillGradient(g2d, 3, 19, w - 6 | 0x4000, h - 22, -1, Theme.gradientTop, Theme.gradientUpper, Theme.gradientLower, Theme.gradientBottom);
		} else {
			// The colours of the corner pixels below switch with the parity of the panel's y
			// position.
			int odd = getY() & 1;
			if (orientation == 3 || orientation == 1) {
				if (overflowMode != 0)
					h -= 12;
				GraphicsUtil.fillVerticalGradient(g2d, 0, 0, w - 1, h | 0x4000, -1, Theme.gradientTop, Theme.gradientUpper, Theme.gradientLower, Theme.gradientBottom);
				g.setColor(Theme.shadowColor);
				g.drawLine(w - 1, 2, w - 1, h - 1);
				g.setColor((odd == 0) ? Theme.cornerLight : Theme.cornerDark);
				g.drawLine(w - 2, 0, w - 2, 0);
				g.setColor(Theme.cornerEdge);
				g.drawLine(w - 3, 0, w - 2, 1);
			} else {
				if (overflowMode != 0)
					w -= 12;
				GraphicsUtil.fillGradient(g2d, 0, 0, w | 0x4000, h - 1, -1, Theme.gradientTop, Theme.gradientUpper, Theme.gradientLower, Theme.gradientBottom);
				g.setColor(Theme.shadowColor);
				g.drawLine(2, h - 1, w - 1, h - 1);
				g.setColor(((odd + h - 2) & 1) == 0 ? Theme.cornerLight : Theme.cornerDark);
				g.drawLine(0, h - 2, 0, h - 2);
				g.setColor(Theme.cornerEdge);
				g.drawLine(0, h - 3, 1, h - 2);
			}
			g.setColor((odd & 1) == 0 ? Theme.cornerLight : Theme.cornerDark);
			g.drawLine(0, 0, 1, 0);
			g.setColor((odd & 1) != 0 ? Theme.cornerLight : Theme.cornerDark);
			g.drawLine(0, 1, 0, 1);
			g.setColor(Theme.cornerDot);
			g.drawLine(2, 0, 2, 0);
			g.drawLine(0, 2, 0, 2);
		}
	}

	public void refresh() {
		// Old children are disposed only when there were some. moveToLevel returns at once if the
		// panel is already attached at its orientation.
		Component[] comps = components;
		if (comps != null) {
			Menu.disposeChildren(this);
		}
		components = collectComponents();
		moveToLevel(orientation);
		// A floating panel always repositions, since its window needs a pack and a location even
		// on the first refresh.
		if (comps != null || orientation < 0) {
			reposition();
		}
	}

	public void reposition() {
		if (orientation >= 0) {
			refreshLevel(orientation);
			repaint();
		} else if (floatWindow != null && isVisible()) {
			invalidate();
			floatWindow.pack();
			// Mode 1 uses the host's stored position, and placeWindow skips the move when x is
			// unchanged.
			placeWindow(null, 1);
			repaint();
		}
	}

	protected Component[] collectComponents() {
		Object[] result = host.getItems(panelId);
		this.hasItems = false;
		if (result != null) {
			int count = result.length;
			if (count > 0) {
				hasItems = true;
				int r = 0;
				// Compacts the array in place, keeping nulls and Components and dropping other
				// entries; [a, "x", null, b] becomes [a, null, b] with r = 3.
				for (int i = 0; i < count; i++) {
					Object obj = result[i];
					if (obj == null || obj instanceof Component) {
						result[r++] = obj;
					}
				}
				if (r > 0) {
					Component[] comps = new Component[r];
					System.arraycopy(result, 0, comps, 0, r);
					return comps;
				}
			} else if (host.getItemValue(panelId, -1, -1) != null) {
				hasItems = true;
			}
		}
		return new Component[0];
	}

	/**
	 * Requires partner to be set; moveToLevel sets it whenever it switches between docked and
	 * floating.
	 */
	protected void resetPlacement() {
		moveToLevel(level);
		host.updateState(panelId, 2);
		partner.partner = null;
		reset();
	}

	/**
	 * The visible form is chosen as follows: a docked panel that moves to another level moves
	 * itself; one that leaves for floating is collapsed and flagged hidden (bit 1) but stays in
	 * its dock area as the partner; a floating window is shrunk to 0x0. Then the docked or
	 * floating instance that should show is found or cloned, given the components and shown. While
	 * a drag is running, the host's drag panel is switched to that instance.
	 */
	public synchronized void moveToLevel(int targetLevel) {
		int curLevel = this.orientation;
		Container parent = getParent();
		if (targetLevel == curLevel && parent != null) {
			return;
		}
		DockPanel actual;
		if (curLevel >= 0) {
			if (targetLevel < 0) {
				if (parent != null) {
					layoutFlags |= 1;
					setSize(0, 0);
					revalidate();
				}
			} else if (parent != null) {
				parent.remove(this);
				parent.repaint();
			}
		} else if (floatWindow != null) {
			layoutFlags |= 1;
			floatWindow.setSize(0, 0);
		}
		if (targetLevel >= 0) {
			// A floating panel that owns a window docks through its partner; any other panel docks
			// itself.
			actual = curLevel >= 0 || floatWindow == null ? this : partner;
			if (actual == null) {
				actual = cloneAt(targetLevel);
				actual.partner = this;
				partner = actual;
			}
			if (actual != this) {
				actual.layoutFlags &= ~1;
				actual.level = targetLevel;
				actual.components = components;
			}
			actual.orientation = targetLevel;
			level = targetLevel;
			if (dragTarget != null) {
				// During a drag the host is told which instance now carries it.
				dragTarget = host.setDragPanel(actual);
			}
			JComponent expand = host.getDockArea(targetLevel);
			expand.add(actual);
			expand.revalidate();
			expand.validate();
		} else {
			if (partner == null) {
				actual = this;
				if (parent != null) {
					actual = cloneAt(targetLevel);
					partner = actual;
					actual.partner = this;
				}
				// createWindow puts the receiver into the window's content pane, since its
				// floatWindow is still null.
				actual.floatWindow = actual.createWindow((Frame) getOwnerWindow());
			} else {
				actual = partner;
			}
			if (parent != null) {
				actual.level = level;
				actual.components = components;
				if (dragTarget != null) {
					// During a drag, level is restored to the value saved when the drag began,
					// because the line-282 assignments may have changed it in the meantime.
					level = actual.level = savedLevel;
					if (host != null) {
						dragTarget = host.setDragPanel(actual);
					}
				}
			}
			actual.layoutFlags &= ~1;
			actual.orientation = targetLevel;
			// Shrinking to 1x1 before pack makes the window take its preferred size from scratch.
			actual.floatWindow.setSize(1, 1);
			actual.floatWindow.pack();
			actual.placeWindow(dragPoint, 0);

			// While the host is loading and no drag runs, bit 2 is set instead of showing the
			// window.
			if (dragTarget == null && host != null && host.isLoading()) {
				actual.layoutFlags |= 2;
			} else {
				actual.setVisible(true);
			}
			if (parent != null) {
				parent.validate();
			}
		}
	}

	/**
	 * When desktopType is 1 the name is set on the panel; otherwise the window is named, depending
	 * on whether this is a ComponentGroupPanel.
	 */
	private JWindow createWindow(Frame owner) {
		JWindow win = new JWindow(owner);
		if (Theme.desktopType == 1) {
			setName("###overrideRedirect###");
		} else {
			win.setName(this instanceof ComponentGroupPanel ? ".A06" : ".A05");
		}
		if (floatWindow == null) {
			win.getContentPane().add(this);
		}
		return win;
	}

	public void onWindowStateChanged(Frame f, boolean isShowing) {
	}

	protected boolean canClose() {
		if (host != null) {
			if (!host.canClose(panelId))
				return false;
		}
		return true;
	}

	protected boolean hasMoreButton() {
		if (hasItems && host != null && host.hasMoreButton(panelId))
			return true;
		return false;
	}

	public boolean isPinned() {
		if ((layoutFlags & 0x20) != 0)
			return true;
		return false;
	}

	protected Window getOwnerWindow() {
		// Uses the window that holds dock area 0, then falls back to FocusManager request 3.
		Window win = SwingUtilities.getWindowAncestor(host.getDockArea(0));
		if (win != null)
			return win;
		return (Window) FocusManager.dispatchToManager(null, 3, null);
	}

	protected void processMouseEvent(MouseEvent e) {
		if (FocusManager.queryPolicy(this, 4) == 2)
			return;
		int id = e.getID();
		// 0x1C00 covers the button 1, 2 and 3 down masks, so the hovered edge only changes when no
		// button is held, and an edge grabbed during a drag stays set.
		if (id == MouseEvent.MOUSE_ENTERED && (e.getModifiersEx() & 0x1C00) == 0) {
			updateResizeEdge(e);
		} else if (id == MouseEvent.MOUSE_EXITED && (e.getModifiersEx() & 0x1C00) == 0) {
			dragEdge = 0;
		}
		// While a drag runs, only the release matters; it ends the drag on the shared dragTarget,
		// which may be the partner instance.
		if (dragTarget != null) {
			if (id == MouseEvent.MOUSE_RELEASED) {
				FocusManager.dispatchToManager(this, 54, null);
				dragTarget.endDrag(e);
			}
			return;
		}
		if (id == MouseEvent.MOUSE_PRESSED) {
			if (GraphicsUtil.isRightButton(e)) {
				FocusManager.dispatchToManager(this, 7, e);
				super.processMouseEvent(e);
				return;
			}
			// A locked host or flag 0x200000 blocks drags of a docked panel: with pressPoint null,
			// processMouseMotionEvent ignores the drag.
			boolean forbid = host != null && (host.isLocked() || (host.testFlags(panelId, 0x200000) != 0));
			if (forbid && orientation >= 0) {
				pressPoint = null;
				return;
			}
			int x = pressX = e.getX();
			int y = pressY = e.getY();
			Point p = new Point(x, y);
			// The press offset is also kept as a fraction; a press at x = 30 in a width of 120
			// gives 0.25, which placeWindow uses to keep the pointer at the same spot on the
			// window.
			ratioX = (float) x / getWidth();
			ratioY = (float) y / getHeight();
			pressPoint = p;
			// p is the same object as pressPoint, so pressPoint ends up in screen coordinates.
			SwingUtilities.convertPointToScreen(p, this);
			// A double-click off the edges switches modes: a docked panel floats (state -3),
			// except host.fixedId; a floating one docks at level (state 2) unless blocked. The old
			// instance is then unlinked and reset.
			if (host != null && e.getClickCount() == 2 && dragEdge == 0) {
				int tool = 0;
				if (orientation >= 0) {
					if (panelId != host.fixedId) {
						moveToLevel(-1);
						tool = -3;
					}
				} else if (!forbid) {
					moveToLevel(level);
					tool = 2;
				}
				if (tool != 0) {
					host.updateState(panelId, tool);
					partner.partner = null;
					reset();
					FocusManager.clearActive(0);
				}
			}
			FocusManager.instance.setParentOwner(this);
		} else if (id == MouseEvent.MOUSE_RELEASED) {
			FocusManager.instance.setParentOwner(null);
		}
		super.processMouseEvent(e);
	}

	protected void processMouseMotionEvent(MouseEvent e) {
		FocusManager fw = FocusManager.findManager(this);
		if (fw != null && fw.queryPolicy(4) == 2)
			return;
		if (e.getID() == MouseEvent.MOUSE_DRAGGED && GraphicsUtil.isLeftButton(e)) {
			if (pressPoint == null)
				return;
			// Later drag events only update dragPoint and start a one-shot 20 ms timer. Events
			// arriving while it runs just move dragPoint, so updateDrag works with the latest
			// point.
			if (dragTarget != null) {
				dragPoint.move(e.getX(), e.getY());
				SwingUtilities.convertPointToScreen(dragPoint, (Component) e.getSource());
				int dx, dy;
				if (dragMode == 1) {
					if (host.canExchange(dragLevel, panelId)) {
						dx = dragPoint.x - pressPoint.x;
						dy = dragPoint.y - pressPoint.y;
						// The XOR swap makes dx run along a vertical bar. For example dx = 2, dy =
						// 10 becomes dx = 10, which passes 8 and switches to mode 2.
						if ((dragLevel & 1) != 0) {
							dx = dx ^ dy;
							dy = dx ^ dy;
							dx = dx ^ dy;
						}
						if (dx > 8 || dx < -8) {
							dragEdge = 2;
							dragMode = 2;
							GraphicsUtil.setDragCursor(dragTarget, getCursor(), 3);
						} else if (dy > 3 || dy < -3) {
							// Moving more than 3 px across the bar before 8 px along it sets mode
							// -1, and updateDrag then looks for a new level or floats the panel.
							dragMode = -1;
						}
					} else {
						dragMode = -1;
					}
				}
				if (dragTimer == null) {
					dragTimer = new Timer(20, this);
					dragTimer.setRepeats(false);
				}
				if (!dragTimer.isRunning()) {
					dragTimer.start();
				}
				return;
			}
			Point p = e.getPoint();
			SwingUtilities.convertPointToScreen(p, this);
			// The first drag event sets up the shared state: mode from the hovered edge, starting
			// bounds, level and orientation, then asks the host for the drag panel.
			dragMode = dragEdge;
			if (dragMode == 1) {
				dragBounds = getBounds();
			} else if (orientation < 0 && floatWindow != null) {
				dragBounds = floatWindow.getBounds();
			}
			savedLevel = level;
			dragLevel = orientation;
			dragPoint = p;
			if (host != null) {
				dragTarget = host.setDragPanel(this);
				if (dragTarget != null) {
					GraphicsUtil.setDragCursor(this, getCursor(), 3);
				}
			} else {
				dragTarget = this;
			}
		} else if (e.getID() == MouseEvent.MOUSE_MOVED) {
			updateResizeEdge(e);
		}
	}

	private void updateResizeEdge(MouseEvent e) {
		int p = 0, x = e.getX(), y = e.getY();
		if (orientation >= 0) {
			// Docked: bit 1 only when the pointer is over the grip and the host allows dragging.
			if (x >= 2 && x - edgeStart < 4 && y >= 2 && y - edgeEnd < 4) {
				if (host == null || (!host.isLocked() && host.testFlags(panelId, 0x200000) == 0)) {
					p = 1;
				}
			}
		} else if (host != null) {
			int ex = getWidth() - x;
			int ey = getHeight() - y;
			// Floating: left and right edges are the outer 3 px, not counting the top and bottom 3
			// px rows. At width 100, x = 98 gives ex = 2 and so 18.
			if (y > 3 && ey > 3 && ((x < 3 && x >= 0) || (ex > 0 && ex <= 3))) {
				p = x < 3 ? 16 : 18;
			} else if ((y < 3 && y >= 0) || (ey > 0 && ey <= 3)) {
				p = y < 3 ? 17 : 19;
			}
		}
		dragEdge = (byte) p;
	}

	public Cursor getCursor() {
		int edge = dragEdge;
		// During a drag, dragMode chooses the cursor unless it is -1.
		if (dragTarget != null && dragMode != -1) {
			edge = dragMode;
		}
		if (edge > 0) {
			int id = Cursor.MOVE_CURSOR;
			// Odd codes (17 and 19) get the vertical resize cursor and even ones (16 and 18) the
			// horizontal one; mode 2 uses dragLevel's parity, so a vertical bar gets N_RESIZE.
			if (edge >= 2) {
				if (edge == 2)
					edge = dragLevel;
				id = (edge & 1) != 0 ? Cursor.N_RESIZE_CURSOR : Cursor.E_RESIZE_CURSOR;
			}
			return Cursor.getPredefinedCursor(id);
		}
		// Otherwise the cursor of the nearest Window ancestor is used; a floating panel starts the
		// search from its window's parent.
		Component c = floatWindow != null ? floatWindow : this;
		while ((c = c.getParent()) != null) {
			if (c instanceof Window) {
				return c.getCursor();
			}
		}
		return Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR);
	}

	/**
	 * A non-null value means a drag is running; this instance receives timer updates and the
	 * release.
	 */
	private static DockPanel dragTarget;
	private static Point pressPoint;
	private static Point dragPoint;
	/**
	 * One-shot 20 ms timer that groups drag events into one updateDrag call.
	 */
	private static Timer dragTimer;
	private static int pressX, pressY;
	private static float ratioX, ratioY;
	private static int savedLevel, dragLevel;
	private static byte dragMode;
	private static Rectangle dragBounds;
	/**
	 * Cached result of computeSizeOptions used by findSize; cleared by endDrag.
	 */
	private static int[] sizeTable;

	private void endDrag(MouseEvent e) {
		dragTarget = null;
		pressPoint = null;
		if (dragTimer != null) {
			dragTimer.stop();
			dragTimer = null;
		}
		dragMode = 0;
		if (e.getSource() == this) {
			updateResizeEdge(e);
		}
		// The partner is the form left behind when the drag switched modes, so it is reset here.
		if (partner != null) {
			partner.reset();
			partner = null;
		}
		dragBounds = null;
		sizeTable = null;
		if (host == null)
			return;
		GraphicsUtil.setDragCursor(this, null, 11);
		host.setDragPanel(null);
		if (orientation < 0 && floatWindow != null) {
			level = savedLevel;
			// Packs y into the high 16 bits and x into the low 16 unsigned bits; x = 300, y = 200
			// gives 200*65536+300 = 13107500.
			host.setPosition(panelId, (floatWindow.getY() << 16) + (char) floatWindow.getX());
		}
		host.updateState(panelId, orientation >= 0 ? 2 : -3);
		if (Theme.desktopType == 1)
			return;
		try {
			// Robot construction or use can throw, for example in headless mode, and that is
			// ignored.
			Robot rbt = new Robot();
			rbt.mouseMove(dragPoint.x + 1, dragPoint.y);
		} catch (Exception ign) {
		}
	}

	public void refreshLevel(int targetLevel) {
		// Values of 4 and up pick slot targetLevel % 4 and also repaint it; reset passes
		// orientation | 4, so orientation 2 becomes 6, slot 2, with a repaint.
		int slot = targetLevel % 4;
		JComponent expand = host.getDockArea(slot);
		revalidate();
		expand.validate();
		if (targetLevel >= 4) {
			expand.repaint();
		}
	}

	private boolean tryMoveToLevel(int targetLevel, int flags) {
		// Odd, vertical levels are refused while host option 0x2000 is set.
		if ((targetLevel & 1) != 0) {
			if (host.testOption(panelId, 0x2000) != 0)
				return false;
		}
		int newLevel = host.findDropLevel(targetLevel, dragPoint, panelId, level, flags);
		if (newLevel != -1) {
			refreshLevel(newLevel);
			moveToLevel(newLevel);
			return true;
		}
		return false;
	}

	/**
	 * sizeTable entries pack height in the high 16 bits and width in the low 16, ending at the
	 * first 0. The scan keeps the last entry smaller than the request and returns the next one
	 * only if its overshoot is no larger than that shortfall. With widths 100, 150, 200: a request
	 * of 160 gives 150 (overshoot 40 > 10), and 180 gives 200 (20 <= 30). A non-positive request
	 * returns 0, and updateDrag then skips the resize.
	 */
	private int findSize(int horDelta, int verDelta) {
		if ((horDelta + verDelta) <= 0)
			return 0;
		int[] table = sizeTable;
		if (table == null) {
			table = sizeTable = computeSizeOptions();
		}
		if (table.length == 0)
			return 0;
		int p = 0;
		int dis = 0;
		for (int i = 0, n = table.length; i < n; i++) {
			int v = table[i];
			if (v == 0)
				break;
			if (horDelta > 0) {
				v = horDelta - (short) v;
			} else {
				v = verDelta - (v >> 16);
			}
			if (v > 0) {
				p = i;
				dis = v;
				continue;
			}
			if (-v <= dis)
				return table[i];
			break;
		}
		return table[p];
	}

	private void updateDrag() {
		// Modes 16 to 19 resize the floating window to the nearest size option; left and top drags
		// move the origin so the opposite edge stays put.
		if (dragMode > 2) {
			int horLoc = dragBounds.x;
			int verLoc = dragBounds.y;
			int horSize = dragBounds.width;
			int verSize = dragBounds.height;
			int si;
			switch (dragMode) {
			case 17:
				si = findSize(0, verLoc + verSize - dragPoint.y);
				// With y = 100, height 80 and a chosen height of 90, verLoc becomes 100+80-90 =
				// 90, keeping the bottom at 180.
				verLoc += verSize - (si >> 16);
				break;
			case 18:
				si = findSize(dragPoint.x - horLoc + 1, 0);
				break;
			case 19:
				si = findSize(0, dragPoint.y - verLoc + 1);
				break;
			default:
				si = findSize(horLoc + horSize - dragPoint.x, 0);
				horLoc += horSize - (short) si;
			}
			if (si > 0 && host.getFloatSize(panelId) != (short) si) {
				host.setFloatSize(panelId, (short) si);
				floatWindow.setBounds(horLoc, verLoc, (short) si, si >> 16);
				revalidate();
				floatWindow.pack();
			}
			return;
		} else if (dragMode > 0) {
			// Modes 1 and 2 move the panel along its bar by the pointer offset from the press
			// point.
			if ((dragLevel & 1) == 0) {
				host.dragInLevel(dragLevel, panelId, dragBounds.x, dragBounds.width, dragPoint.x - pressPoint.x);
			} else {
				host.dragInLevel(dragLevel, panelId, dragBounds.y, dragBounds.height, dragPoint.y - pressPoint.y);
			}
			refreshLevel(orientation);
			return;
		} else {
			// Modes 0 and -1 try to drop the panel: first its own level, then the others, with
			// flags 0, then again with flags 5 and 3. If none fits, a docked panel floats and a
			// floating one just follows the pointer.
			if (host != null && !host.isLocked() && host.testFlags(panelId, 0x200000) == 0) {
				int curLevel = level;
				if (tryMoveToLevel(curLevel, 0)) {
					return;
				}
				for (int i = 0; i < 4; i++) {
					if (i != curLevel && tryMoveToLevel(i, 0))
						return;
				}
				if (tryMoveToLevel(curLevel, 5)) {
					return;
				}
				for (int i = 0; i < 4; i++) {
					if (i != curLevel && tryMoveToLevel(i, 3)) {
						return;
					}
				}
			}
			if (orientation != -1) {
				host.releaseLevel(orientation, -1);
				moveToLevel(-1);
			} else if (floatWindow != null) {
				placeWindow(dragPoint, 0);
			}
		}
	}

	/**
	 * Horizontal offset: on a horizontal level the absolute press x; vertical offset: on a
	 * vertical level the absolute press y. Otherwise the press fraction is scaled by the measured
	 * length, so 0.25 of 80 gives 20.
	 */
	public int getDragPosition(int mode) {
		mode &= 1;
		float t;
		if (mode == 0) {
			if ((dragLevel & 1) == 0) {
				return (short) pressX;
			}
			t = ratioX;
		} else {
			if (dragLevel == 1 || dragLevel == 3) {
				return pressY;
			}
			t = ratioY;
		}
		return (int) (t * (short) measure(mode, null, true));
	}

	protected int getOrPickPosition() {
		if (host == null)
			return 0;
		int pos = host.getPosition(panelId);
		// 0 means no stored position, so a random one is chosen that fits the preferred size
		// (width low, height high) on screen with 43 px extra kept clear at the bottom, and it is
		// stored.
		if (pos == 0) {
			int size = computePreferredSize(null, getStoredSize());
			int screen = floatWindow != null ? emo.ebeans.KeyboardState.getScreenOf(floatWindow.getParent()) : 0;
			Rectangle b = emo.ebeans.KeyboardState.getScreenBounds(screen);
			Insets in = emo.ebeans.KeyboardState.getScreenInsets(screen, floatWindow);
			int x = (int) (Math.random() * (b.width - (char) size - in.left - in.right));
			if (x < 0)
				x = 0;
			int y = (int) (Math.random() * (b.height - (size >> 16) - in.top - in.bottom - 43));
			if (y < 0)
				y = 0;
			pos = (char) (b.x + in.left + x) + ((b.y + in.top + y) << 16);
			host.setPosition(panelId, pos);
		}
		return pos;
	}

	private void placeWindow(Point loc, int i) {
		int x, y;
		// While dragging, the window is placed so the pointer keeps its press fraction; otherwise
		// the stored position is used.
		if (i == 0 && dragTarget != null) {
			x = loc.x - (int) (getWidth() * ratioX);
			y = loc.y - (int) (getHeight() * ratioY);
		} else {
			int pos = getOrPickPosition();
			x = (short) pos;
			y = pos >> 16;
		}
		int screen = emo.ebeans.KeyboardState.getScreenMode();
		Rectangle b = emo.ebeans.KeyboardState.getScreenBounds(screen);
		Insets in = emo.ebeans.KeyboardState.getScreenInsets(screen, floatWindow);
		// At least 20 px stay on screen at the right edge.
		int xMax = b.x + b.width - in.right - 20;
		if (x > xMax) {
			x = xMax;
		} else {
			if (screen > 1) {
				b = emo.ebeans.KeyboardState.getScreenBounds(-1);
				in = emo.ebeans.KeyboardState.getScreenInsets(-1, floatWindow);
			}
			int xMin = b.x + in.left;
			if (x < xMin) {
				// The window may hang off the left edge, but 80 px stay visible: width 200 with
				// xMin 0 allows x down to -120.
				int ext = 80 - floatWindow.getWidth();
				if (ext > 0)
					ext = 0;
				int xMin0 = xMin + ext;
				if (x < xMin0)
					x = xMin0;
			}
		}
		// With more than one screen, the vertical limits come from the screen under the window's
		// horizontal center.
		if (screen > 1) {
			int target = emo.ebeans.KeyboardState.getScreenAt(x + (floatWindow.getWidth() / 2), 0);
			b = emo.ebeans.KeyboardState.getScreenBounds(target);
			in = emo.ebeans.KeyboardState.getScreenInsets(target, floatWindow);
		}
		if (y < in.top) {
			y = in.top;
		} else {
			int yMax = b.y + b.height - in.bottom - 20;
			if (y > yMax)
				y = yMax;
		}
		// In mode 1 nothing moves when x already matches.
		if (i != 0 && x == floatWindow.getX()) {
			return;
		} else {
			floatWindow.setLocation(x, y);
		}
	}

	protected Icon getIcon(int id) {
		if (host != null)
			return host.icons.getIcon(id);
		// Without a host, the icon id goes into the high 16 bits of a FocusManager request.
		return (Icon) FocusManager.dispatchToManager(null, 0x34 | id << 16, null);
	}

	public void layoutContainer(Container parent) {
		super.layoutContainer(parent);
		// Only floating panels have title buttons; the more button sits just left of the close
		// button. At width 150 with close, it is at x = 117 and close at 132.
		if (orientation == -1) {
			if (hasMoreButton()) {
				PopupItem btn = moreButton;
				if (btn == null) {
					moreButton = btn = new PopupItem("\u66f4\u591a\u6309\u94ae", 0, 50331656, 0);
					btn.setActionListener(this);
				}
				if (btn.getParent() != this) {
					add(btn);
				}
				btn.setBounds(getWidth() - 3 - (canClose() ? 15 * 2 : 15), 3, 15, 15);
				btn.setForeground(Color.white);
			}
			if (canClose()) {
				addCloseButton();
			}
		}
	}

	private void addCloseButton() {
		MenuItemButton btn = closeButton;
		if (btn == null) {
			closeButton = btn = MenuItemButton.obtainWithToolTip(null, getIcon(49), "\u5173\u95ed", 0, 16384, 50331776);
			btn.addActionListener(this);
		}
		if (btn.getParent() != this) {
			add(btn);
		}
		btn.setBounds(getWidth() - 18, 3, 15, 15);
	}

	protected int getStoredSize() {
		if (host == null)
			return 0;
		return orientation == -1 ? host.getFloatSize(panelId) : host.getLevelSize(orientation);
	}

	/**
	 * Bit 1 is set by moveToLevel on the form it hides.
	 */
	public boolean isHidden() {
		if ((layoutFlags & 1) != 0)
			return true;
		return false;
	}

	public int getLevel() {
		return orientation < 0 ? 0 : orientation;
	}

	public int getId() {
		return this.panelId;
	}

	/**
	 * Layout of the result: [0] count from the high word of measureSlots, [1] main-axis insets,
	 * [2] cross-axis insets, [3] and [4] 14 px reserved for the end bar, [5] end index, entries
	 * from [6] packed cross<<16 | main. A nonzero [4] makes layoutItems report mode 2.
	 */
	public int[] computeSizes(int flags) {
		int count = getSlotCount();
		boolean y = (flags & 1) != 0;
		Insets in = getInsets();
		int[] ms = new int[(short) count + 6];
		long info = measureSlots(count, ms, 6, 0, y);
		char size = (char) (info >> 32);
		ms[y ? 1 : 2] = in.top + in.bottom;
		ms[y ? 2 : 1] = in.left + in.right;
		ms[0] = size;
		if (hasMoreButton() || panelId != 0) {
			ms[4] = 3 + 11;
			ms[3] = 3 + 11;
		} else if (size > 1) {
			ms[3] = 3 + 11;
		}
		ms[5] = (short) count + 6;
		return ms;
	}

	/**
	 * With sizes null, returns only the main-axis length: insets plus the first non-null slot, or
	 * all slots when pair is set, plus 3 or 14 for the end bar. With sizes, it returns (cross +
	 * sizes[2])<<16 | main, where cross is at least 22. For example sizes[1] = 8, pair, id 0, no
	 * more button, and entries 24<<16|30 and 24<<16|40 give main 8+3+70 = 81 and cross 24.
	 */
	public int measure(int flags, int[] sizes, boolean pair) {
		int y = flags & 1;
		if (sizes == null) {
			Insets in = getInsets();
			int size = y == 0 ? in.left + in.right : in.top + in.bottom;
			int count = getSlotCount();
			boolean last = hasMoreButton() || panelId != 0;
			if (!pair) {
				if ((short) count > 1)
					last = true;
				for (int i = 0, n = (short) count; i < n; i++) {
					Component slot = getSlot(i, count);
					if (slot != null) {
						int p = measureComponent(slot, (flags & 1) != 0);
						size += (short) p;
						break;
					}
				}
			} else {
				long info = measureSlots(count, null, 0, 0, (flags & 1) != 0);
				size += (int) info;
			}
			return size + ((last) ? 3 + 11 : 3);
		} else {
			int size = sizes[1];
			size += pair ? ((hasMoreButton() || panelId != 0) ? 3 + 11 : 3) : sizes[3];
			int another = 22;
			int cross = size;
			for (int i = 6, n = sizes.length; i < n; i++) {
				int r = sizes[i];
				int a = r >> 16;
				int b = (short) r;
				if (b == 0)
					continue;
				size += b;
				another = Math.max(another, a);
				if (pair)
					continue;
				break;
			}
			// If no entry added length, 22 px is added.
			if (cross == size)
				size += 22;
			return (another + sizes[2] << 16) + size;
		}
	}

	public void layoutItems(int[] sizes) {
		if ((layoutFlags & 1) != 0)
			return;
		int layout = orientation & 1;
		if (lastSize != 0 && (lastSize == (layout == 0 ? getWidth() : getHeight()))) {
			return;
		}
		int another = 0;
		int count = sizes[5];
		itemCount = count - 6;
		int expand = 0;
		for (int i = 6; i < count; i++) {
			int r = sizes[i];
			another = Math.max(another, r >> 16);
			int b = (short) r;
			// Entries of main size 4, except the last, count as expandable for allocateBounds.
			if (b == 4 && i != count - 1)
				expand++;
		}
		allocateBounds(expand, true);
		Insets in = getInsets();
		int pSize = 0;
		int tx = in.left;
		int ty = in.top;
		if (layout == 0) {
			pSize = getHeight();
			pSize -= sizes[2] + another;
			// Items are centered across the bar: height 24, sizes[2] 3 and tallest item 18 leave
			// 3, so ty moves down 1.
			ty += pSize >> 1;
		} else {
			pSize = getWidth();
			pSize -= sizes[2] + another;
			tx += pSize >> 1;
		}
		int sc = getSlotCount();
		cellIndex = 0;
		int hi = 0;
		for (int i = 0, n = (short) sc, si = 6; i < n; i++, si++) {
			int size = si < count ? sizes[si] : 0;
			Component c = getSlot(i, sc);
			if (c != null && (short) size > 0)
				hi++;
			// placeComponent returns the next position packed as y<<16 | x.
			int r = placeComponent(c, tx, ty, size, another, layout != 0);
			tx = (short) r;
			ty = r >> 16;
		}
		int tf = 0;
		if ((layoutFlags & 0x10) == 0) {
			// Fewer placed items than sizes[0] means overflow; flag 0x10 turns the check off.
			if (hi != sizes[0]) {
				// 存在溢出
				tf = 1;
			} else if (sizes[4] != 0) {
				// 存在不拉伸
				tf = 2;
			}
		}
		overflowMode = tf;
		if (tf > 0) {
			ResizeBar bar = resizeBar;
			if (bar == null) {
				resizeBar = bar = new ResizeBar();
				bar.setActionListener(this);
				add(bar);
			}
			bar.overflowMode = tf;
		}
		if (resizeBar != null) {
			int width = 3 + 11;
			if (layout != 0) {
				ty = getHeight() - width;
				width = getWidth();
			} else {
				tx = getWidth() - width;
				width = getHeight();
			}
			// When tf is 0, a size of 0 hides an existing bar.
			placeComponent(resizeBar, tx, ty, (tf > 0) ? (width << 16) + 3 + 11 : 0, another, layout != 0);
		}
	}

	public void setVisible(boolean b) {
		boolean i = isVisible();
		if (i != b)
			super.setVisible(b);
		if (floatWindow != null && b != floatWindow.isVisible()) {
			// A window shown for the first time is repositioned before it appears.
			if (b && !i) {
				reposition();
			}
			floatWindow.setVisible(b);
			if (b) {
				floatWindow.setFocusTraversalPolicy(GraphicsUtil.getFocusPolicy(0));
			}
		}
	}

	protected void closeItem() {
		if (host != null) {
			host.setPanelVisible(panelId, false);
		} else {
			reset();
		}
	}

	public void actionPerformed(ActionEvent e) {
		Object s = e.getSource();
		if (s == closeButton) {
			closeItem();
		} else if (s == resizeBar || s == moreButton) {
			Menu qa = (Menu) s;
			// ID 0 marks the popup closing: the frozen length is cleared, the LevelPanel released,
			// and the popup contents reset and removed.
			if (e.getID() == 0) {
				lastSize = 0;
				if (levelPanel != null) {
					levelPanel.release();
					levelPanel = null;
				}
				Component c = qa.getPopupComponent(0);
				if (c instanceof TableLayoutPanel) {
					((TableLayoutPanel) c).reset();
				}
				qa.removeAll();
			} else if (orientation >= 0) {
				// Opening from a docked bar freezes its length and shows all components plus a
				// LevelPanel, disabled when there is no more button.
				lastSize = (orientation & 1) == 0 ? getWidth() : getHeight();
				LevelPanel m = levelPanel = new LevelPanel(this);
				if (!hasMoreButton()) {
					m.setEnabled(false);
				}
				TableLayoutPanel container = new TableLayoutPanel(components, itemCount);
				container.setExtraComponents(new Component[] { null, m });
				qa.add(container);
			} else {
				qa.add(levelPanel = new LevelPanel(this));
			}
		} else if (s == dragTimer && dragTarget != null) {
			dragTarget.updateDrag();
		}
	}

	@Override
	public void reset() {
		Container parent = getParent();
		if (parent == null)
			return;
		parent.remove(this);
		if (host != null) {
			host.registerPanel(null, panelId, orientation);
		}
		if (floatWindow != null) {
			floatWindow.dispose();
			floatWindow = null;
		}
		super.reset();
		// refreshLevel still uses host, so host is cleared only after it.
		if (orientation >= 0) {
			refreshLevel(orientation | 4);
		}
		closeButton = null;
		resizeBar = null;
		moreButton = null;
		host = null;
	}

	public void setCursor(Cursor cursor) {
		// Any cursor change on any instance clears the shared drag target.
		if (dragTarget != null) {
			dragTarget = null;
		}
		super.setCursor(cursor);
	}

}
