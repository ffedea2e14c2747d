/*
 * Draws a horizontal strip of tabs, one per path in an array read from a SheetBridge, after an
 * optional popup button and four navigation buttons. Clicks, navigation buttons and popup entries
 * do not change the selection themselves. They call the bridge's activateSheet, closeSheet or
 * newSheet, and the tab state changes when showSheetAt later delivers an add (0), remove (1) or
 * reload-and-select (2) action, queued onto the event thread through DeferredAction. doLayout
 * computes startX, where tabs begin. Painting, hit testing and scrolling all walk the same per-tab
 * advance from firstVisibleIndex, so that formula must stay identical in each of them. The
 * selected tab's close-icon rectangle is recorded while painting and read by the mouse handlers.
 */
package emo.sketchapp.menu;

import emo.ebeans.KeyHandler;
import emo.ebeans.GraphicsUtil;
import emo.ebeans.MenuItemButton;
import emo.ebeans.PopupItem;
import emo.ebeans.Theme;
import emo.common.BarKey;
import emo.text.font.FontFactory;
import emo.system.ControlSystem;
import emo.system.ImageLoader;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Font;
import java.awt.GradientPaint;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.Paint;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.Stroke;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.io.File;

import javax.swing.JComponent;
import javax.swing.SwingUtilities;

/**
 * File tab strip with an optional popup menu button and navigation buttons.
 */
public class RecentFilesBar extends JComponent
    implements MouseListener, ActionListener, MouseMotionListener, ZoomBarHost {

    /**
     * Paths shown as tabs, in tab order; null means there are no tabs and only the add tab is
     * painted. It is replaced by a new array in setItems, addItem and removeItem rather than
     * changed in place.
     */
    private String[] recentFiles;
    /**
     * Position in recentFiles of the highlighted tab; it changes only through setSelectedIndex,
     * called from selectItem, or is reset to 0 when removeItem drops the last entry.
     */
    private int selectedIndex = 0;
    /**
     * First tab painted; tabs before it are scrolled out of view and the left arrow stands for
     * them.
     */
    private int firstVisibleIndex = 0;
    /**
     * X where the first tab begins, set by doLayout to 8 plus the space taken by the popup and
     * navigation buttons.
     */
    private int startX = 0;
    /**
     * Recomputed by doLayout as 80% of the component height; 17 only applies before the first
     * layout.
     */
    private int tabHeight = 17;
    /**
     * Hit rectangle of the selected tab's close icon, written by paintItem and cleared when the
     * selected tab is off screen.
     */
    private Rectangle buttonBounds;
    /**
     * Hover and press state of the close icon only, not of the tabs.
     */
    private boolean hovered, pressed;
    /**
     * Chooses between the gradient fill and the flat fill in paintItem.
     */
    private boolean useGradient = false;
    /**
     * Read by initComponents during construction to decide whether the popup button is created.
     */
    private boolean showMoreButton = false;
    /**
     * Read by initComponents during construction to decide whether the four navigation buttons are
     * created.
     */
    private boolean showNavButtons = true;
    private SheetBridge model;
    private MenuItemButton[] navButtons;
    private PopupItem moreButton;
    private Image menuIcon, closeIcon;
    /**
     * Tab widths are measured with this font, so changing it shifts every tab's position and hit
     * area.
     */
    private Font labelFont = FontFactory.createFont(Theme.FONT_NAME, Font.PLAIN, 13);
    /**
     * Display names longer than this are cut to this many characters plus "...".
     */
    private int maxLabelLength = 8;
    /**
     * Built lazily by getMoreMenuItems and reused each time the popup is opened.
     */
    private MenuItemButton[] moreMenuItems;

    /**
     * Builds a bar without the popup button and with the navigation buttons.
     */
    public RecentFilesBar(SheetBridge bridge) {
        this(bridge, false, true);
    }

    /**
     * The list is read from the bridge before initComponents runs, and the flags must be set
     * before it because initComponents reads them.
     */
    public RecentFilesBar(SheetBridge bridge, boolean showMore, boolean showNav) {
        // A null layout keeps the bounds that doLayout gives the child buttons.
        setLayout(null);
        model = bridge;
        setItems(bridge.listSheetNames());
        showMoreButton = showMore;
        showNavButtons = showNav;
        initComponents();
    }

    /**
     * Creates the child buttons chosen by the flags and routes their actions to actionPerformed.
     * The array order of navButtons (0 to 3) is what actionPerformed maps to first, previous, next
     * and last.
     */
    private void initComponents() {
        menuIcon = ImageLoader.getImage(2143);
        closeIcon = ImageLoader.getImage(52);
        if (showMoreButton) {
            moreButton = new PopupItem(ImageLoader.getIcon(5591), "", 1);
            moreButton.setToolTipText("更多文件");
            moreButton.setActionListener(this);
            add(moreButton);
        }
        if (showNavButtons) {
            navButtons = new MenuItemButton[4];
            for (int i = 0; i < navButtons.length; i++) {
                navButtons[i] = MenuItemButton.obtainWithToolTip(null,
                    ControlSystem.imageManager.getIcon(iconIdForIndex(i)), null, 0, 16384, 16384);
                add(navButtons[i]);
                navButtons[i].addActionListener(this);
            }
        }
        addMouseListener(this);
        addMouseMotionListener(this);
    }

    /**
     * Maps a navigation button position to its icon id; any other position gets the same id as
     * position 1.
     */
    private int iconIdForIndex(int idx) {
        switch (idx) {
            case 0: return 5592;
            case 1: return 5593;
            case 2: return 5594;
            case 3: return 5595;
            default: return 5593;
        }
    }

    /**
     * Selects the tab whose path equals the bridge's current sheet name. It returns without change
     * when the bridge, the name or the list is null, or when no path matches.
     */
    private void syncSelectionWithModel() {
        if (model == null) return;
        String current = model.currentSheetName();
        if (current == null) return;
        if (recentFiles == null) return;
        for (int i = 0; i < recentFiles.length; i++) {
            if (current.equals(recentFiles[i])) {
                selectItem(i);
                return;
            }
        }
    }

    /**
     * Positions the buttons and derives tabHeight and startX. Example: height 20 gives tabHeight
     * 16, buttonSize 16 and buttonY 2. With both button kinds, the popup sits at x 3 and the
     * navigation buttons at 22, 38, 54 and 70, so startX is 8 + 19 + 64 = 91.
     */
    @Override
    public void doLayout() {
        super.doLayout();
        Rectangle bounds = getBounds();
        // A negative y is replaced by 1, keeping the bar's top edge inside its parent.
        if (bounds.y < 0) {
            setBounds(bounds.x, 1, bounds.width, bounds.height);
        }
        tabHeight = (int) (getHeight() * 0.8F);
        int x = 3;
        // For any non-negative height, tabHeight is not greater than the height, so buttons are
        // tabHeight square and centred vertically.
        int buttonSize = getHeight() < tabHeight ? getHeight() : tabHeight;
        int buttonY = getHeight() < tabHeight ? 0 : (getHeight() - tabHeight) / 2;
        startX = 8;
        if (moreButton != null) {
            int btnSize = buttonSize;
            moreButton.setBounds(x, buttonY, btnSize, btnSize);
            x += btnSize + 3;
            startX += btnSize + 3;
        }
        if (navButtons != null) {
            for (int i = 0; i < navButtons.length; i++) {
                navButtons[i].setBounds(x, buttonY, buttonSize, buttonSize);
                x += buttonSize;
            }
            startX += buttonSize * navButtons.length;
        }
        // Re-syncs after layout so the selection and the scroll position are checked against the
        // new width.
        syncSelectionWithModel();
    }

    @Override
    public void paint(Graphics g) {
        // Fills the button area left of startX - 2 and the tab area right of it with separate
        // gradients, then draws a border line between them.
        int left = startX - 2;
        GraphicsUtil.paintGradient((Graphics2D) g, 0, 1, left, getHeight() - 1,
            (getHeight() - 1) / 2, Theme.TAB_TOP_START, Theme.TAB_TOP_END, Theme.TAB_BOTTOM_START,
            Theme.BUTTON_AREA_BOTTOM_END);
        GraphicsUtil.paintGradient((Graphics2D) g, left, 1, getWidth() - left, getHeight() - 1,
            (getHeight() - 1) / 2, Theme.TAB_TOP_START, Theme.TAB_TOP_END, Theme.TAB_BOTTOM_START,
            Theme.TAB_BOTTOM_END);
        // 绘制分隔线
        Graphics2D g2 = (Graphics2D) g;
        // Stroke and paint are restored before paintChildren so the buttons paint with the
        // settings they were given.
        Stroke oldStroke = g2.getStroke();
        Paint oldPaint = g2.getPaint();
        g2.setStroke(new BasicStroke(1.0f, 1, 1));
        g2.setPaint(Theme.BORDER_COLOR);
        g2.drawLine(left, 0, left, getHeight());
        g2.setPaint(oldPaint);
        g2.setStroke(oldStroke);
        // Tabs are painted after the children, so they lie above any child that overlaps the tab
        // area.
        paintChildren(g);
        paintItems(g);
    }

    /**
     * Makes two passes. The first walks forward from firstVisibleIndex, adding advances until x
     * reaches the width, to find lastVisible. The second walks back, painting unselected tabs
     * right to left so each left tab covers its right neighbour's slant. The selected tab is
     * painted last.
     */
    private void paintItems(Graphics g) {
        // With no paths, only the add tab is drawn at startX, and only if its icon loaded.
        if (recentFiles == null || recentFiles.length <= 0) {
            if (menuIcon != null) {
                paintItem(g, -1, startX, null, false, true);
            }
            return;
        }
        int x = startX;
        int lastVisible = 0;
        for (int i = firstVisibleIndex; i < recentFiles.length && x < getWidth(); i++) {
            String name = getDisplayName(recentFiles[i]);
            // Advance per tab is getItemWidth + 13. A text width of 40 gives an item width of 48
            // and an advance of 61. The drawn tab spans width + 22, so neighbours overlap by 9
            // pixels.
            x += getItemWidth(name) + 11 + 2 + 0;
            lastVisible = i;
        }
        int selectedX = x;
        // The add tab is drawn, with index recentFiles.length, only when the last path fits on
        // screen.
        if (lastVisible == recentFiles.length - 1) {
            paintItem(g, recentFiles.length, x, null, false, true);
        }
        // the selected tab is painted last so it overlaps its neighbours
        for (int i = lastVisible; i >= firstVisibleIndex; i--) {
            String name = getDisplayName(recentFiles[i]);
            // Subtracting the same advance moves x back to each tab's left edge; after the loop x
            // equals startX again.
            x -= getItemWidth(name) + 11 + 2 + 0;
            if (selectedIndex == i) {
                selectedX = x;
            } else {
                paintItem(g, i, x, name, false, false);
            }
        }
        paintLeftArrow(g);
        // When the selection is outside the visible range, buttonBounds is cleared so the mouse
        // handlers do not hit a stale close icon.
        if (selectedIndex <= lastVisible && selectedIndex >= firstVisibleIndex) {
            paintItem(g, selectedIndex, selectedX, getDisplayName(recentFiles[selectedIndex]), true, false);
        } else {
            buttonBounds = null;
        }
    }

    /**
     * Draws a 9-pixel triangle at startX when tabs are scrolled off to the left. It is filled with
     * the selection colour when the hidden tab just before the first visible one is selected.
     */
    private void paintLeftArrow(Graphics g) {
        if (!(g instanceof Graphics2D)) return;
        if (firstVisibleIndex <= 0) return;
        int prevIdx = firstVisibleIndex - 1;
        boolean isSelected = selectedIndex == prevIdx;
        Color fillColor = isSelected ? Theme.SELECTED_FILL : Theme.NORMAL_FILL;
        Graphics2D g2 = (Graphics2D) g;
        Color oldColor = g2.getColor();
        int x1 = startX, y1 = 1;
        int x2 = startX, y2 = tabHeight;
        int x3 = startX + 9, y3 = 1;
        int[] xPoints = {x1, x2, x3};
        int[] yPoints = {y1, y2, y3};
        RenderingHints oldHints = g2.getRenderingHints();
        g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
        Stroke oldStroke = g2.getStroke();
        g2.setStroke(new BasicStroke(2.0f, 1, 1));
        g2.setColor(Theme.BORDER_COLOR);
        g2.drawLine(x2, y2, x3, y3);
        g2.setColor(fillColor);
        g2.fillPolygon(xPoints, yPoints, xPoints.length);
        g2.setStroke(oldStroke);
        g2.setRenderingHints(oldHints);
        g2.setColor(oldColor);
    }

    /**
     * Draws one tab as a trapezoid that is wider at the top. Example: x 91, item width 48 and
     * tabHeight 16 give the points (91,1), (100,17), (152,17) and (161,1). Index is -1 or
     * recentFiles.length for the add tab.
     */
    private void paintItem(Graphics g, int index, int x, String label, boolean isSelected, boolean isAddNewBtn) {
        if (!(g instanceof Graphics2D)) return;
        Graphics2D g2 = (Graphics2D) g;
        Color oldColor = g2.getColor();
        int[] xPoints = new int[4];
        int[] yPoints = new int[4];
        xPoints[0] = x;
        yPoints[0] = 1;
        xPoints[1] = x + 9;
        yPoints[1] = yPoints[0] + tabHeight;
        // The add tab has a fixed 16-pixel interior instead of a label width.
        xPoints[2] = xPoints[1] + (isAddNewBtn ? 16 : getItemWidth(label)) + 4;
        yPoints[2] = yPoints[1];
        xPoints[3] = xPoints[2] + 9;
        yPoints[3] = yPoints[0];
        RenderingHints oldHints = g2.getRenderingHints();
        g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
        Stroke oldStroke = g2.getStroke();
        g2.setStroke(new BasicStroke(2.0f, 1, 1));
        g2.setColor(Theme.BORDER_COLOR);
        g2.drawPolygon(xPoints, yPoints, xPoints.length);
        if (useGradient) {
            fillGradientTab(g2, xPoints, yPoints,
                isSelected ? Theme.SELECTED_TOP_START : Theme.TAB_TOP_START,
                isSelected ? Theme.SELECTED_TOP_END : Theme.TAB_TOP_END,
                isSelected ? Theme.SELECTED_BOTTOM_START : Theme.TAB_BOTTOM_START,
                isSelected ? Theme.SELECTED_BOTTOM_END : Theme.TAB_BOTTOM_END);
        } else {
            g2.setColor(isSelected ? Theme.SELECTED_FILL : Theme.NORMAL_FILL);
            g2.fillPolygon(xPoints, yPoints, xPoints.length);
        }
        if (isAddNewBtn && menuIcon != null) {
            g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_OFF);
            // The add icon is placed 11 pixels in and bottom-aligned to tabHeight.
            g2.drawImage(menuIcon, x + 11, tabHeight - menuIcon.getHeight(this),
                menuIcon.getWidth(this), menuIcon.getHeight(this), this);
        } else {
            g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_OFF);
            g2.setColor(Color.BLACK);
            // The baseline sits at tabHeight minus the font's descent minus 1, so descenders end
            // above the tab's bottom edge.
            int fontHeight = GraphicsUtil.getDescent(labelFont, 0);
            int textX = getTextX(label, x, index);
            GraphicsUtil.drawString(g, label, textX, tabHeight - fontHeight - 1, labelFont, 0);
            // Only the selected tab gets a close icon. It starts at textX plus the text width plus
            // 2, because getItemWidth's 8 pixels of padding are subtracted back out.
            if (selectedIndex == index && closeIcon != null) {
                int iconX = textX + getItemWidth(label) - 8 + 2;
                int iconY = 1 + (tabHeight - closeIcon.getHeight(this)) / 2;
                int w = closeIcon.getWidth(this);
                int h = closeIcon.getHeight(this);
                // The stored rectangle extends 1 pixel up and left of the icon, so the hover frame
                // surrounds it.
                setButtonBounds(iconX - 1, iconY - 1, w + 1, h + 1);
                if (hovered) {
                    g2.setColor(Theme.HOVER_FILL);
                    g2.fillRect(buttonBounds.x, buttonBounds.y, buttonBounds.width, buttonBounds.height);
                    g2.setStroke(oldStroke);
                    g2.setColor(Theme.BORDER_COLOR);
                    g2.drawRect(buttonBounds.x, buttonBounds.y, buttonBounds.width, buttonBounds.height);
                }
                // While pressed, the icon shifts 1 pixel right and down.
                g2.drawImage(closeIcon, pressed ? iconX + 1 : iconX, pressed ? iconY + 1 : iconY, w, h, this);
            }
        }
        g2.setStroke(oldStroke);
        g2.setRenderingHints(oldHints);
        g2.setColor(oldColor);
    }

    /**
     * Splits the trapezoid at mid-height into a top and a bottom quad, each with its own vertical
     * gradient; the split points on the slanted sides are found by halving. With tabHeight 16, the
     * top gradient runs over y 1 to 8 and the bottom over y 9 to 16.
     */
    private void fillGradientTab(Graphics2D g2, int[] xPoints, int[] yPoints,
            Color topStart, Color topEnd, Color bottomStart, Color bottomEnd) {
        int startX = xPoints[0];
        int startY = yPoints[0];
        int totalHeight = yPoints[1] - yPoints[0];
        int halfHeight = totalHeight / 2;
        int midX1 = xPoints[0] + (xPoints[1] - xPoints[0]) / 2;
        int midY1 = startY + totalHeight / 2;
        int midX2 = xPoints[2] + (xPoints[3] - xPoints[2]) / 2;
        int midY2 = yPoints[3] + totalHeight / 2;
        int[] topXPoints = {xPoints[0], midX1, midX2, xPoints[3]};
        int[] topYPoints = {yPoints[0], midY1, midY2, yPoints[3]};
        int[] bottomXPoints = {midX1, xPoints[1], xPoints[2], midX2};
        int[] bottomYPoints = {midY1, yPoints[1], yPoints[2], midY2};
        Paint oldPaint = g2.getPaint();
        GradientPaint topPaint = new GradientPaint(startX, startY, topStart,
            startX, startY + halfHeight - 1, topEnd);
        g2.setPaint(topPaint);
        g2.fillPolygon(topXPoints, topYPoints, topXPoints.length);
        int bottomStartY = startY + halfHeight;
        GradientPaint bottomPaint = new GradientPaint(startX, bottomStartY, bottomStart,
            startX, bottomStartY + (totalHeight - halfHeight) - 1, bottomEnd);
        g2.setPaint(bottomPaint);
        g2.fillPolygon(bottomXPoints, bottomYPoints, bottomXPoints.length);
        g2.setPaint(oldPaint);
    }

    /**
     * Returns the label's pixel width plus 8 pixels of padding, or 0 for null.
     */
    private int getItemWidth(String text) {
        if (text != null) {
            return GraphicsUtil.stringWidth(text, labelFont, 0, 0) + 8;
        }
        return 0;
    }

    /**
     * Example: "/docs/report-final.xls" becomes "report-final", which is 12 characters, so it is
     * cut to "report-f...".
     */
    private String getDisplayName(String fullPath) {
        if (fullPath == null) return null;
        String name = stripPathAndExtension(fullPath);
        if (name.length() > maxLabelLength) {
            name = name.substring(0, maxLabelLength) + "...";
        }
        return name;
    }

    /**
     * Selected tabs start their text 11 pixels in and others 15, matching the selected tab's
     * different look.
     */
    private int getTextX(String text, int tabX, int index) {
        return tabX + 11 + (selectedIndex == index ? 0 : 4);
    }

    @Override
    public void mouseClicked(MouseEvent e) {
        hideTooltip();
    }

    /**
     * Checks are tried in order: the action area after the last tab, the left arrow, another tab,
     * then the close icon. Every press is consumed while a list exists.
     */
    @Override
    public void mousePressed(MouseEvent e) {
        hideTooltip();
        Point p = e.getPoint();
        // A press in the area right after the last tab, while getSelectedItem returns a value, is
        // consumed and goes no further.
        if (isOverActionArea(p)) {
            e.consume();
            return;
        }
        if (recentFiles != null) {
            int mx = p.x;
            // The first 9 pixels are the left arrow and open the hidden tab before the first
            // visible one. When that first visible tab is selected, only the leftmost 4 pixels
            // count as the arrow.
            if (mx >= startX && mx < startX + 9) {
                if (getFirstVisibleIndex() > 0 && (getFirstVisibleIndex() != getSelectedIndex() || mx < startX + 4)) {
                    openItem(getFirstVisibleIndex() - 1);
                    e.consume();
                    return;
                }
            }
            int idx = indexAt(p);
            // Clicking another tab only asks the bridge to activate it; the highlight moves when
            // the bridge's state is synced back.
            if (idx >= 0 && idx < recentFiles.length && idx != getSelectedIndex()) {
                openItem(idx);
                e.consume();
                return;
            }
            // A press on the selected tab arms the close icon if it lands inside the icon; the
            // close itself happens on release.
            if (buttonBounds != null) {
                pressed = buttonBounds.contains(e.getPoint());
                repaint(buttonBounds.x - 1, buttonBounds.y - 1, buttonBounds.width + 2, buttonBounds.height + 2);
            } else {
                pressed = false;
            }
            e.consume();
        }
    }

    /**
     * The close fires only if the release is still inside the icon that was pressed, and it closes
     * the tab indexAt finds under the release point.
     */
    @Override
    public void mouseReleased(MouseEvent e) {
        hideTooltip();
        if (pressed) {
            pressed = false;
            if (buttonBounds != null) {
                hovered = buttonBounds.contains(e.getPoint());
                if (hovered) {
                    closeItem(indexAt(e.getPoint()));
                    hovered = false;
                }
                if (recentFiles == null) return;
                repaint(buttonBounds.x - 1, buttonBounds.y - 1, buttonBounds.width + 2, buttonBounds.height + 2);
            } else {
                hovered = false;
            }
        }
    }

    @Override
    public void mouseEntered(MouseEvent e) {
    }

    @Override
    public void mouseExited(MouseEvent e) {
        hideTooltip();
    }

    @Override
    public void mouseDragged(MouseEvent e) {
        hideTooltip();
    }

    /**
     * Tracks hover over the close icon and shows the full path as a tip everywhere else.
     */
    @Override
    public void mouseMoved(MouseEvent e) {
        if (buttonBounds != null) {
            hovered = buttonBounds.contains(e.getPoint());
            repaint(buttonBounds.x - 1, buttonBounds.y - 1, buttonBounds.width + 2, buttonBounds.height + 2);
        } else {
            hovered = false;
        }
        if (!hovered) {
            showTooltipAt(e);
        } else {
            hideTooltip();
        }
    }

    private void showTooltipAt(MouseEvent e) {
        int idx = indexAt(e.getPoint());
        if (recentFiles != null && idx >= 0 && idx < recentFiles.length) {
            hideTooltip();
            // Any earlier tip is cleared before a tip with the full path is requested for the tab
            // under the pointer.
            KeyHandler.instance.showTip(this, recentFiles[idx], 500, e.getX(), e.getY());
        }
    }

    private void hideTooltip() {
        // Calls showTip with a null owner and null text to clear the current tip.
        KeyHandler.instance.showTip(null, null, 0, 0, 0);
    }

    private String[] getItems() {
        return recentFiles;
    }

    private void setItems(String[] items) {
        recentFiles = items;
        repaint();
    }

    private int getSelectedIndex() {
        return selectedIndex;
    }

    /**
     * Ignores out-of-range indexes and a null list, leaving the old selection.
     */
    private void setSelectedIndex(int idx) {
        if (recentFiles != null && idx >= 0 && idx < recentFiles.length && selectedIndex != idx) {
            selectedIndex = idx;
        }
    }

    private int getFirstVisibleIndex() {
        return firstVisibleIndex;
    }

    /**
     * Out-of-range values and a null list leave the current value unchanged.
     */
    private void setFirstVisibleIndex(int firstIndex) {
        int i = firstIndex;
        if (recentFiles != null && i >= 0 && i < recentFiles.length) {
            firstVisibleIndex = i;
        }
    }

    /**
     * Builds the new-item entries once from the parallel NewItemConstants arrays, which share one
     * index. Returns null while newItemCommands is null.
     */
    private MenuItemButton[] getMoreMenuItems() {
        if (moreMenuItems == null && NewItemConstants.newItemCommands != null) {
            moreMenuItems = new MenuItemButton[NewItemConstants.newItemCommands.length];
            MenuItemButton btn;
            for (int i = 0; i < NewItemConstants.newItemCommands.length; i++) {
                btn = MenuItemButton.obtainForAction(NewItemConstants.newItemLabels[i],
                    NewItemConstants.menuMnemonics[i], NewItemConstants.newItemCommands[i], this);
                btn.setIcon(ImageLoader.getIcon(NewItemConstants.menuItemIds[i]));
                moreMenuItems[i] = btn;
            }
        }
        return moreMenuItems;
    }

    /**
     * Handles three kinds of source. The popup button rebuilds its menu. A navigation button opens
     * the first, previous, next or last tab. A menu entry either creates a new sheet or opens a
     * path. Nothing happens while disabled.
     */
    @Override
    public void actionPerformed(ActionEvent e) {
        if (!enabled) return;
        Object src = e.getSource();
        if (moreButton != null && src == moreButton) {
            // The menu is rebuilt each time so it shows the current list, with the selected path
            // checked.
            moreButton.removeAll();
            if (NewItemConstants.newItemCommands != null) {
                for (int i = 0; i < getMoreMenuItems().length; i++) {
                    moreButton.add(getMoreMenuItems()[i]);
                }
                moreButton.addSeparator();
            }
            if (recentFiles == null) return;
            MenuItemButton btn;
            int idx = 0;
            for (int i = 0; i < recentFiles.length; i++) {
                btn = MenuItemButton.createButton(
                    GraphicsUtil.formatLabel(recentFiles[i], null, 0.0F, '\0'),
                    null, (char) 1, i == getSelectedIndex());
                // itemIndex is the path's position, without the 8192 bit, so selecting it takes
                // the open branch below.
                btn.itemIndex = idx;
                btn.setEnabled(true);
                btn.addActionListener(this);
                moreButton.add(btn);
                idx++;
            }
        } else {
            if (navButtons != null) {
                for (int i = 0; i < navButtons.length; i++) {
                    if (navButtons[i] == src) {
                        if (i == 0) {
                            openItem(0);
                        } else if (i == 1) {
                            // Previous and next pass the selection minus or plus 1; openItem
                            // ignores out-of-range values, so nothing happens at either end.
                            openItem(getSelectedIndex() - 1);
                        } else if (i == 2) {
                            openItem(getSelectedIndex() + 1);
                        } else if (recentFiles != null) {
                            openItem(recentFiles.length - 1);
                        }
                        return;
                    }
                }
            }
            if (src != null && src instanceof MenuItemButton) {
                MenuItemButton btn = (MenuItemButton) src;
                // flagged items carry an index into the command id table in their low byte
                if ((btn.itemIndex & 8192) != 0) {
                    int id;
                    // The byte cast keeps the low 8 bits; itemIndex 8192 + 3 gives 3 and
                    // newItemIds[3]. Values from 128 to 255 turn negative and fall back to
                    // newItemIds[1].
                    byte idx = (byte) btn.itemIndex;
                    if (idx >= 0 && idx < NewItemConstants.newItemIds.length) {
                        id = NewItemConstants.newItemIds[idx];
                    } else {
                        id = NewItemConstants.newItemIds[1];
                    }
                    if (model != null) {
                        model.newSheet(id);
                    }
                } else if (btn.itemIndex >= 0) {
                    // Opening is queued on the event thread instead of running inside the menu's
                    // action.
                    SwingUtilities.invokeLater(new DeferredAction(btn.itemIndex));
                }
            }
        }
    }

    /**
     * Returns a tab's left edge by summing advances from firstVisibleIndex; any index at or before
     * it gives startX.
     */
    private int getItemX(int index) {
        if (recentFiles == null) return startX;
        int x = startX;
        for (int i = firstVisibleIndex; i < index; i++) {
            String name = getDisplayName(recentFiles[i]);
            x += getItemWidth(name) + 11 + 2 + 0;
        }
        return x;
    }

    /**
     * Finds the smallest first index for which the tabs from there to index still fit. 38 pixels
     * are reserved after the last path and 9 after others. Example: width 300 and startX 91 leave
     * 200; with advances of 61, the remainder goes 139, 78, 17, then -44, so the first index
     * becomes index - 2.
     */
    private void scrollIntoView(int index) {
        if (recentFiles == null || index >= recentFiles.length) return;
        int remainingWidth = getWidth() - startX - (index == recentFiles.length - 1 ? 38 : 9);
        int firstIdx = index;
        for (int i = index; i >= 0; i--) {
            String name = getDisplayName(recentFiles[i]);
            remainingWidth -= getItemWidth(name) + 11 + 2 + 0;
            if (remainingWidth < 0) break;
            firstIdx = i;
        }
        setFirstVisibleIndex(firstIdx);
    }

    /**
     * Detaches this bar from its buttons and mouse events, calls release on the bridge and drops
     * it, clears the list, fonts and icons, and removes all children.
     */
    public void dispose() {
        recentFiles = null;
        if (moreButton != null) {
            moreButton.removeActionListener(this);
            moreButton = null;
        }
        if (navButtons != null) {
            for (int i = 0; i < navButtons.length; i++) {
                navButtons[i].removeActionListener(this);
            }
            navButtons = null;
        }
        if (model != null) {
            model.release();
            model = null;
        }
        removeMouseListener(this);
        removeMouseMotionListener(this);
        labelFont = null;
        menuIcon = null;
        closeIcon = null;
        buttonBounds = null;
        removeAll();
        repaint();
    }

    private void setButtonBounds(int x, int y, int w, int h) {
        if (buttonBounds == null) {
            buttonBounds = new Rectangle();
        }
        buttonBounds.setBounds(x, y, w, h);
    }

    /**
     * Follows the painted geometry: a 9-pixel left slant, then the item width plus 4. The 9-pixel
     * right slant, which overlaps the next tab, counts for this tab only when the next tab is not
     * the selected one, since the selected tab is painted on top. Returns -1 past the last tab or
     * when the list is null.
     */
    private int indexAt(Point p) {
        if (recentFiles == null) return -1;
        int x = p.x;
        int curX = startX;
        String name;
        for (int i = firstVisibleIndex; i < recentFiles.length && curX < getWidth(); i++) {
            name = getDisplayName(recentFiles[i]);
            curX += 9;
            if (curX > x) return i;
            curX += getItemWidth(name) + 4;
            if (curX > x) return i;
            curX += 0;
            if (curX > x) return i;
            if (selectedIndex != i + 1 && curX - 0 + 9 > x) return i;
        }
        return -1;
    }

    /**
     * The action area runs from 9 to 38 pixels past the end of the last tab, clipped to the width,
     * and starts at startX when there is no list. It counts only while getSelectedItem is
     * non-null.
     */
    private boolean isOverActionArea(Point p) {
        int lastItemEndX = getItemX(recentFiles == null ? 1 : recentFiles.length);
        int areaStart = lastItemEndX + 9;
        int areaEnd = lastItemEndX + 38;
        if (areaStart < getWidth()) {
            int mx = p.x;
            int minX = (recentFiles == null) ? startX : areaStart;
            int maxX = (areaEnd > getWidth()) ? getWidth() : areaEnd;
            if (mx >= minX && mx <= maxX) {
                return getSelectedItem() != null;
            }
        }
        return false;
    }

    private void closeItem(int index) {
        if (!enabled) return;
        // The close button hands the path to the model's closeSheet; the list itself changes only
        // when a later remove action arrives.
        if (model != null && recentFiles != null && index >= 0 && index < recentFiles.length) {
            model.closeSheet(recentFiles[index]);
        }
    }

    /**
     * Asks the bridge to activate the path; it does nothing while disabled or for an out-of-range
     * index.
     */
    private void openItem(int index) {
        if (!enabled) return;
        if (model != null && recentFiles != null && index >= 0 && index < recentFiles.length) {
            model.activateSheet(recentFiles[index]);
        }
    }

    /**
     * Sets the selection, then scrolls left if the tab lies before firstVisibleIndex. If the tab's
     * right end (left edge + 11 + width + 11) passes the width, it scrolls so that the tab ends
     * inside the strip.
     */
    private void selectItem(int index) {
        if (recentFiles != null && index >= 0 && index < recentFiles.length) {
            setSelectedIndex(index);
            if (firstVisibleIndex < 0 || firstVisibleIndex >= recentFiles.length) {
                setFirstVisibleIndex(0);
            }
            if (index < firstVisibleIndex) {
                setFirstVisibleIndex(index);
                repaint();
                return;
            }
            String name = getDisplayName(recentFiles[index]);
            int selectedEndX = getItemX(index) + 11 + getItemWidth(name) + 11;
            if (selectedEndX > getWidth()) {
                scrollIntoView(index);
            }
            repaint();
        }
    }

    /**
     * Rebuilds the array without the entry; removing the only entry sets the list to null and
     * resets both indexes. Otherwise the selection is re-synced with the bridge.
     */
    private void removeItem(int index) {
        if (recentFiles != null && index >= 0 && index < recentFiles.length) {
            int len = recentFiles.length;
            if (len == 1) {
                recentFiles = null;
                selectedIndex = 0;
                firstVisibleIndex = 0;
            } else {
                String[] newFiles = new String[len - 1];
                if (index == 0) {
                    System.arraycopy(recentFiles, index + 1, newFiles, 0, len - 1);
                } else if (index == len - 1) {
                    System.arraycopy(recentFiles, 0, newFiles, 0, len - 1);
                } else {
                    System.arraycopy(recentFiles, 0, newFiles, 0, index);
                    System.arraycopy(recentFiles, index + 1, newFiles, index, len - index - 1);
                }
                recentFiles = newFiles;
                syncSelectionWithModel();
            }
            repaint();
        }
    }

    /**
     * Returns the bridge's exportSnapshot, or null when there is no bridge or the bar is disabled.
     */
    private String getSelectedItem() {
        if (model == null) return null;
        if (!enabled) return null;
        return model.exportSnapshot();
    }

    /**
     * Appends at the end; handleAction checks for duplicates before calling.
     */
    private void addItem(String path) {
        if (path == null) return;
        if (recentFiles == null) {
            recentFiles = new String[] {path};
            repaint();
            return;
        }
        int len = recentFiles.length;
        String[] newFiles = new String[len + 1];
        System.arraycopy(recentFiles, 0, newFiles, 0, len);
        newFiles[len] = path;
        recentFiles = newFiles;
        syncSelectionWithModel();
        repaint();
    }

    public boolean isNavButtonsVisible() {
        return showNavButtons;
    }

    public void setNavButtonsVisible(boolean visible) {
        showNavButtons = visible;
    }

    public boolean isShowMoreButton() {
        return showMoreButton;
    }

    public void setShowMoreButton(boolean visible) {
        showMoreButton = visible;
    }

    /**
     * Cuts after the last '/' or platform separator, then at the last dot, so "a/b.c.txt" becomes
     * "b.c".
     */
    private String stripPathAndExtension(String fullPath) {
        if (fullPath != null) {
            String name = fullPath;
            int slashPos = -1;
            slashPos = Math.max(fullPath.lastIndexOf("/"), fullPath.lastIndexOf(File.separator));
            if (slashPos > -1) {
                name = fullPath.substring(slashPos + 1, fullPath.length());
            }
            int dotPos = name.lastIndexOf('.');
            return dotPos == -1 ? name : name.substring(0, dotPos);
        }
        return null;
    }

    public SheetBridge getModel() {
        return model;
    }

    public void setModel(SheetBridge bridge) {
        model = bridge;
    }

    /**
     * Public entry for list changes; the action is queued on the event thread and applied by
     * handleAction.
     */
    public void showSheetAt(BarKey key, int actionType) {
        SwingUtilities.invokeLater(new DeferredAction(key, actionType));
    }

    /**
     * Action 0 adds the path if absent and shows the zoom slider. Action 1 removes it and hides
     * the slider once the list is empty. Action 2 reloads the whole list from the bridge and
     * selects the path. Other values are ignored.
     */
    private void handleAction(BarKey key, int actionType) {
        if (key == null) return;
        if (actionType == 0) {
            if (indexOfItem(key.getPath()) == -1) {
                addItem(key.getPath());
            }
            if (recentFiles != null && ZoomRegistry.getSlider() != null) {
                ZoomRegistry.getSlider().setVisible(true);
            }
        } else if (actionType == 1) {
            int idx = indexOfItem(key.getPath());
            if (idx > -1) {
                removeItem(idx);
            }
            if (recentFiles == null && ZoomRegistry.getSlider() != null) {
                ZoomRegistry.getSlider().setVisible(false);
            }
        } else if (actionType == 2) {
            setItems(model.listSheetNames());
            int idx = indexOfItem(key.getPath());
            if (idx > -1) {
                selectItem(idx);
            }
        }
    }

    /**
     * Returns the first entry exactly equal to the path, or -1.
     */
    private int indexOfItem(String path) {
        int result = -1;
        if (recentFiles == null) return -1;
        for (int i = 0; i < recentFiles.length; i++) {
            if (path.equals(recentFiles[i])) {
                result = i;
                break;
            }
        }
        return result;
    }

    @Override
    public JComponent getZoomControl() {
        return this;
    }

    /**
     * Checked by actionPerformed, openItem, closeItem and getSelectedItem; setEnabledState also
     * passes it on to the child buttons.
     */
    boolean enabled = true;

    @Override
    public void setEnabledState(boolean state) {
        // Child buttons are touched only when the state actually changes.
        if (enabled != state) {
            enabled = state;
            if (moreButton != null) {
                moreButton.setEnabled(state);
            }
            if (navButtons != null) {
                for (int i = 0; i < navButtons.length; i++) {
                    navButtons[i].setEnabled(state);
                }
            }
        }
    }

    @Override
    public boolean isActive() {
        return enabled;
    }

    /**
     * Runnable queued on the event thread. Kind 0 replays a showSheetAt action and kind 1 opens
     * the tab at itemIndex; the constructor used sets the kind.
     */
    private class DeferredAction implements Runnable {

        public DeferredAction(BarKey key, int actionType) {
            this.action = key;
            this.actionType = actionType;
            this.kind = 0;
        }

        public DeferredAction(int itemIdx) {
            this.itemIndex = itemIdx;
            this.kind = 1;
        }

        BarKey action;
        int actionType;
        int itemIndex;
        byte kind;

        @Override
        public void run() {
            if (kind == 0) {
                handleAction(action, actionType);
            } else if (kind == 1) {
                openItem(itemIndex);
            }
        }
    }
}
