/*
 * Radio button that serves as its own icon: getIcon returns this, and paintIcon draws the selector
 * from lines in theme colours. A foreground or background that is not set falls back to theme
 * colours. A mnemonic hint is attached through GraphicsUtil and kept as a weak reference; it is
 * refreshed when the mnemonic changes or the button is shown, and detached when the button is
 * hidden. The nested UI, shared by all buttons, lays out icon and text through GraphicsUtil, then
 * paints them with a focus border. dispose releases the owner, the UI and the listener entries.
 */
package emo.ebeans;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.lang.ref.WeakReference;

import javax.swing.AbstractButton;
import javax.swing.ButtonModel;
import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.plaf.ComponentUI;
import javax.swing.text.View;

public class SkinRadioButton extends javax.swing.JRadioButton implements SkinHost, OwnedPart, javax.swing.Icon
{

	protected ComponentOwner owner;
	/**
	 * Reference returned by GraphicsUtil.attachHint; null when no hint is attached.
	 */
	private WeakReference hintRef;
	/**
	 * Returned by isFocusable; the constructor sets it true, and only setFocusAllowed changes it.
	 */
	private boolean focusable;

	public SkinRadioButton() {
        this( "", false, ( char ) 0 );
    }

	public SkinRadioButton(String caption, boolean s, char accelerator) {
		super( caption, s );
		enableInputMethods( false );
		setFont( Theme.currentFont );
		setOpaque( false );
		// A zero accelerator leaves the mnemonic unset.
		if ( accelerator != 0 )
		{
			super.setMnemonic( accelerator );
		}
		focusable = true;
	}

	public String getName() {
		return ".B03";
	}

    public void updateUI( ) {
        setUI( SkinRadioButtonUi.createUi( ) );
    }

    public void setMnemonic(char accelerator) {
		super.setMnemonic( accelerator );
		// An attached hint is rebuilt for the new mnemonic; with no hint, nothing happens.
		refreshHint( hintRef );
	}

	public void setMnemonic(int accelerator) {
		super.setMnemonic( accelerator );
		refreshHint( hintRef );
	}

	private void refreshHint(Object paramR) {
		if ( paramR != null )
			attachHint( paramR );
	}

	public void attachHint(Object paramR) {
		// refreshHint passes the stored reference back in, so paramR may be a new hint target or
		// the previous reference. Null detaches the hint and forgets it.
		if ( paramR == null )
		{
			detachHint( );
			hintRef = null;
			return;
		}
		hintRef = GraphicsUtil.attachHint( paramR, this, getMnemonic( ) );

	}

	public void detachHint() {
		GraphicsUtil.detachHint( this, hintRef );
	}

	public void setVisible(boolean b) {
		// Hiding detaches the hint but keeps hintRef, so the next show restores it.
		super.setVisible( b );
		if ( b )
			refreshHint( hintRef );
		else
			detachHint( );

	}

	public void setOwner(ComponentOwner a, Object hint) {
		// A null owner leaves both owner and hint unchanged; otherwise a non-null hint is attached
		// before the owner is stored.
		if ( a == null )
			return;
		refreshHint( hint );
		owner = a;

	}

	public ComponentOwner getOwner() {
		return owner;
	}

	public boolean canTakeInput() {
		return true;
	}

	public void placeIn(Container p, int x, int y) {
		GraphicsUtil.addComponent( this, p, x, y, 0, 20 );
	}

	public void addTo(Container p, int x, int y) {
		placeIn(p, x, y);
	}

	public boolean isFocusable() {
		return focusable;
	}

	public void setFocusAllowed(boolean b) {
		this.focusable = b;
	}

	/**
	 * Public, so callers can fire the button's action listeners directly.
	 */
	public void fireActionPerformed(ActionEvent event) {
		super.fireActionPerformed( event );
	}


    static class SkinRadioButtonUi extends javax.swing.plaf.basic.BasicRadioButtonUI
   {
        /**
         * One UI instance serves every button. The static rectangles are scratch space refilled on
         * each paint, which is why paint is synchronized.
         */
        private static SkinRadioButtonUi sharedUi = new SkinRadioButtonUi( );
        private static Rectangle iconRect = new Rectangle( );
        private static Rectangle textRect = new Rectangle( );

        public static ComponentUI createUi() {
            return sharedUi;
        }

        @Override
		synchronized public void paint(Graphics g, JComponent c) {
            AbstractButton b = ( AbstractButton ) c;

            ButtonModel model = b.getModel( );

            Font f = c.getFont( );
            Icon altIcon = b.getIcon( );
            Icon icon;

            // A state variant is chosen in this order: disabled (selected or not), pressed and
            // armed with selected as fallback, selected with rollover, then rollover. A missing
            // variant keeps the base icon. For a SkinRadioButton, getIcon returns the button
            // itself, so this branch always runs.
            if (altIcon != null) {
               icon = null;

                if ( ! model.isEnabled( ) )
                {
                    if ( model.isSelected( ) )
                        icon = b.getDisabledSelectedIcon( );
                    else
                        icon = b.getDisabledIcon( );
                }
                else if ( ( model.isPressed( ) ) && ( model.isArmed( ) ) )
                {
                    icon = b.getPressedIcon( );
                    if ( icon == null )
                        icon = b.getSelectedIcon( );
                }
                else if ( model.isSelected( ) ) {
                    if ( ( b.isRolloverEnabled( ) ) && ( model.isRollover( ) ) ) {
                        icon = b.getRolloverSelectedIcon( );
                        if (icon == null)
                            icon = b.getSelectedIcon( );
                    } else {
                        icon = b.getSelectedIcon( );
                    }
                }
                else if ( ( b.isRolloverEnabled( ) ) && ( model.isRollover( ) ) ) {
                    icon = b.getRolloverIcon( );
                }
                if ( icon != null )
                    altIcon = icon;
            }
            else
            {
                altIcon = this.icon;
            }

            // Here layoutText fills iconRect and textRect, and its result only gates text drawing;
            // getPreferredSize passes null rectangles and reads the result as a Dimension.
            Object text = GraphicsUtil.layoutText(c, f, b.getText(), altIcon,
                    b.getVerticalAlignment(), b.getHorizontalAlignment(),
                    b.getVerticalTextPosition(), b.getHorizontalTextPosition(),
                    0, null, iconRect, textRect,
                    b.getIconTextGap());

            if (c.isOpaque()) {
               g.setColor( b.getBackground( ) );
               g.fillRect(0, 0, c.getWidth(), c.getHeight());
            }


             altIcon.paintIcon( c, g, iconRect.x, iconRect.y );
            if ( text != null )
            {
                View v = ( View ) c.getClientProperty( "html" );
                if ( v != null )
                {
                    v.paint( g, textRect );
                }
                else
                {
                    if ( c.isEnabled( ) )
                       g.setColor( c.getForeground( ) );
                    int accIdx = 0;
                    // The mnemonic goes in the upper 16 bits of drawText's last argument, only
                    // when a mnemonic index is displayed; mnemonic 'A' (65) gives 0x410000.
                    if ( b.getDisplayedMnemonicIndex( ) >= 0 )
                        accIdx = model.getMnemonic() << 16;
                    GraphicsUtil.drawText( g, null, textRect.x, textRect.y, b, accIdx );
                }

            }

            // The focus border surrounds the text only, starting 2 pixels left of and above it; a
            // 40 by 12 text box gives a 43 by 16 border.
            if ( b.hasFocus( ) && b.isFocusPainted( ) &&
                 textRect.width > 0 && textRect.height > 0) {
                SkinBorders.focusBorder.paintBorder(null, g, textRect.x - 2, textRect.y - 2,
                        textRect.width + 3, textRect.height + 4);
            }

        }

        @Override
        public Dimension getPreferredSize(JComponent c) {
            AbstractButton b = ( AbstractButton ) c;
            Icon icon = b.getIcon( );
            if ( icon == null )
                icon = this.icon;
            Object obj = GraphicsUtil.layoutText(c, b.getFont( ), b.getText( ),
                                icon, b.getVerticalAlignment( ),
                                b.getHorizontalAlignment( ),
                                b.getVerticalTextPosition( ),
                                b.getHorizontalTextPosition( ),
                                0, null, null, null,
                                b.getIconTextGap( ) );


                return ( Dimension ) obj;

        }
    }

	public void paintIcon(Component c, Graphics g, int x, int y) {
		// Drawing is shifted 2 pixels down within the 16-pixel height. The 9 by 9 well at (2,2) is
		// filled only when enabled, so a disabled button shows its background there.
		y += 2;
		g.translate( x, y );
		boolean enabled = isEnabled( );
		if ( enabled ) {
			g.setColor( Theme.windowBackground );
			g.fillRect( 2, 2, 9, 9 );
		}

		Color back = getBackground( );
		// The dot is three rows from x 4 to 8 at y 5, 6 and 7, each mirrored into a column by
		// drawCross, which gives a plus shape with a filled centre.
		if ( isSelected( ) )  {
			g.setColor( enabled ? Theme.controlForeground : Theme.controlShadow );
			drawCross( g, 4, 5, 8, 5 );
			drawCross( g, 4, 6, 8, 6 );
			drawCross( g, 4, 7, 8, 7 );
		}
		// Outline: black on the inner top and left, shadow on the outer top and left, highlight on
		// the outer bottom and right, and the background colour on the inner bottom and right.
		g.setColor( Color.black );
		drawCross( g, 4, 1, 8, 1 );
		g.drawLine( 2, 2, 3, 2 );
		g.drawLine( 9, 2, 10, 2 );
		g.drawLine( 2, 3, 2, 3 );
		g.drawLine( 2, 9, 2, 9 );
		g.setColor( Theme.controlShadow );
		drawCross( g, 4, 0, 8, 0 );
		drawCross( g, 2, 1, 3, 1 );
		drawCross( g, 9, 1, 10, 1 );
		g.setColor( Theme.controlHighlight );
		drawCross( g, 4, 12, 8, 12 );
		drawCross( g, 2, 11, 3, 11 );
		drawCross( g, 9, 11, 10, 11 );
		g.setColor( back );
		drawCross( g, 4, 11, 8, 11 );
		g.drawLine( 2, 10, 3, 10 );
		g.drawLine( 9, 10, 10, 10 );
		g.drawLine( 10, 3, 10, 3 );
		g.drawLine( 10, 9, 10, 9 );

		g.translate( -x, -y );
	}

	// draws the line and its mirror across the diagonal
	static void drawCross(Graphics g,int x1, int y1, int x2, int y2) {
		// Swapping x and y mirrors across x = y, so (4,1)-(8,1) also draws (1,4)-(1,8).
		g.drawLine( x1, y1, x2, y2 );
		g.drawLine( y1, x1, y2, x2 );
	}

	/**
	 * 16 covers paintIcon's 2-pixel shift; the width of 13 reaches the highlight column at x 12.
	 */
	public int getIconHeight() {
		return 16;
	}

	public int getIconWidth() {
		return 12 + 1;
	}

	public void dispose() {

        // owner is cleared before its dispose runs, so a call back into this dispose finds null
        // and stops.
        ComponentOwner oo = owner;
        if (oo != null) {
            owner = null;
            oo.dispose();
        }

        // The UI is detached from this button only and the field is nulled; the shared UI instance
        // stays in use for other buttons.
        if (ui != null) {
            ui.uninstallUI(this);
            ui = null;
        }

		hintRef = null;
		Object [] listeners = listenerList.getListenerList( );
		int k = listeners.length;
		while ( k-- > 0 )
			listeners[ k] = null;
  	}

	@Override
	public javax.swing.Icon getIcon() {
		return this;
	}
    public Color getForeground() {
    	// Explicitly set colours win; otherwise the theme control colours are returned on each
    	// call, so theme changes show without resetting the button.
    	if (isForegroundSet()) return super.getForeground();
    	return Theme.controlForeground;
	}
	public Color getBackground() {
    	if (isBackgroundSet()) return super.getBackground();
    	return Theme.controlBackground;
	}
}
