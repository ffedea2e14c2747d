/*
 * A color button that adds a "no fill" entry to the inherited color popup. Clicks on the button
 * itself either apply the current color or build and show the popup. Events from popup items
 * either clear the fill (item index 53) or go to the superclass. The popup is kept in popupMenu so
 * that resetPopup and releaseResources can later detach this button from its items and empty it.
 * The color, noColor and automatic fields are inherited and shared with the superclass.
 */
package emo.sketchapp.K01V.dialog;

import emo.ebeans.ColorButton;
import emo.ebeans.ColorPopup;
import emo.ebeans.MenuItemButton;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.event.ActionEvent;

public class FillColorButton extends ColorButton {

    /**
     * Last popup shown: null until the first open, and null again after release.
     */
    ColorPopup popupMenu;

    protected char mnemonic;
    protected String iconText;
    protected String iconName;
    private String toolTip;
    private String label;

    public FillColorButton(int i, boolean z) {
        super(i);

        this.allowAutomatic = z;

        this.initLabels();
    }

    /**
     * The label set here also decides whether the popup gets the no-fill item at all.
     */
    private void initLabels() {
        this.label = "无填充颜色";
        this.toolTip = "无填充颜色";
        setMoreColors("其他填充颜色(M)...", "其他填充颜色", 'M');
    }

    @Override
    protected String getNoColorLabel() {
        return this.label;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        Object source = e.getSource();
        if (source != this) {
            // item 53 is the "no fill color" entry added to the popup below
            if (((MenuItemButton) source).itemIndex == 53) {
                // With allowAutomatic on, setFillColor(null) would turn automatic on, so it is
                // forced back off here. The no-fill choice always ends with noColor set and
                // colorIndex -1.
                setFillColor(null);
                this.automatic = false;
                this.noColor = true;
                this.color = null;
                this.colorIndex = -1;

                repaint();

                // Listeners get an ACTION_PERFORMED (1001) event from the button, not the menu
                // item's own event.
                notifyListeners(new ActionEvent(this, 1001, ""));
            } else {
                super.actionPerformed(e);
            }
            return;
        }
        // An event with id 0 applies the current color directly. Any other id from the button
        // opens the popup.
        if (e.getID() == 0)
            applyCurrentColor(this);
        else {
            MenuItemButton timeToolTipItem = null;

            if (this.moreColorsText != null) {
                timeToolTipItem = MenuItemButton.obtainWithToolTip(this.moreColorsText, null, this.moreColorsName, this.moreColorsMnemonic | 0x2900, 16384, 288);
                timeToolTipItem.addActionListener(this);
            }

            if (this.iconName != null) {
                MenuItemButton.obtainWithToolTip(this.iconName, null, this.iconText, this.mnemonic | 0x2700, 16384, 288).addActionListener(this);
            }

            MenuItemButton menuLink = timeToolTipItem;
            Color shownColor = null;
            // A color is passed for display only when it is a custom one outside the palette
            // (colorIndex below zero) and neither automatic nor no-color is set.
            if (this.colorIndex < 0 && !this.automatic && !this.noColor)
                shownColor = this.color;
            int z = this.label != null ? 1 : 0;
            // The no-fill label sets bit 8 (256). With a palette, the low byte is 255 when no
            // palette index is chosen and 1 otherwise. Example: label set, palette present,
            // colorIndex -1 gives 256 | 255 = 511.
            popupMenu = ColorPopup.showPopup(this, null, null, null, this, shownColor, menuLink,
                    z << 8 | (this.palette != null ? (this.colorIndex < 0 ? 255 : 1) : 0));
            if (this.label != null)
                this.popupMenu.addItem(this.label, this.toolTip, null, this, !this.automatic && isNoFill(), 0, 53);
        }
    }

    public boolean isNoFill() {
        return this.color == null;
    }

    @Override
    public void setFillColor(Color c) {
        // A null color means automatic when allowAutomatic is set, and no color otherwise. A
        // non-null color clears both.
        this.automatic = (c == null && this.allowAutomatic);
        this.color = c;
        this.noColor = (c == null);
    }

    @Override
    public void releaseResources() {
        setModel(null);
        super.releaseResources();
        if (this.popupMenu != null) {
            removePopupItems();
            this.popupMenu = null;
        }
        setUI(null);
        this.label = null;
        this.toolTip = null;
    }

    @Override
    protected void resetPopup(int popupIndex) {
        // Only popup index 0 is tied to popupMenu, so other indexes go straight to the superclass.
        if (popupIndex == 0 && this.popupMenu != null)
            removePopupItems();
        super.resetPopup(popupIndex);
    }

    private void removePopupItems() {
        // Walks backwards so removal keeps indexes valid. Every popup child must be a
        // MenuItemButton or the cast fails. Each child loses its icon and this listener, so the
        // discarded popup holds no link back to the button.
        for (int i = this.popupMenu.getComponentCount() - 1; i >= 0; i--) {
            MenuItemButton item = (MenuItemButton) this.popupMenu.getComponent(i);
            item.setIcon(null);
            item.removeActionListener(this);
        }
        this.popupMenu.removeAll();
        // The parent container is cleaned the same way, but only its MenuItemButton children are
        // touched before it is emptied.
        Container mainPanel = this.popupMenu.getParent();
        if (mainPanel != null) {
            for (int i = mainPanel.getComponentCount() - 1; i >= 0; i--) {
                Component comp = mainPanel.getComponent(i);
                if (comp instanceof MenuItemButton) {
                    MenuItemButton item = (MenuItemButton) comp;
                    item.removeActionListener(this);
                    item.setIcon(null);
                }
            }
            mainPanel.removeAll();
        }
    }
}
