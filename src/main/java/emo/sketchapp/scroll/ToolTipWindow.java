/*
 * Shows a small borderless window with a title line and a body line for a ScrollBarUI, kept inside
 * the screen. The constructor builds a black-bordered panel with null layout and two labels at
 * fixed bounds. setTexts changes the text, setPosition moves and sizes the window, and
 * refreshBackground reapplies the theme color.
 */
package emo.sketchapp.scroll;

import emo.ebeans.TextLabel;
import emo.ebeans.Theme;

import java.awt.Color;
import java.awt.Font;

import javax.swing.BorderFactory;
import javax.swing.JPanel;
import javax.swing.JWindow;

public class ToolTipWindow extends JWindow {

	private static final long serialVersionUID = 1L;
	/**
	 * One font for every instance: the first family in the theme's font chain, plain, 12 points.
	 */
	private static Font tipFont = new Font (Theme.fontChain[0], Font.PLAIN,12);
    private JPanel panel = new JPanel();
    private TextLabel  titleLabel = new TextLabel();
    private TextLabel bodyLabel = new TextLabel();
    private ScrollBarUI  owner;
    
    public ToolTipWindow(ScrollBarUI owner){
        titleLabel.setFont(tipFont);
        bodyLabel.setFont(tipFont);
        panel.setLayout(null);
        panel.setBorder(BorderFactory.createLineBorder(Color.black));
        panel.setOpaque(false);
        getContentPane().setBackground(Theme.infoBackground);
        getContentPane().add(panel);
        titleLabel.setBounds(2, 1, 170, 13);
        bodyLabel.setBounds(2, 14, 170, 15);
        panel.add(titleLabel);
        panel.add(bodyLabel);
        this.owner = owner;
    }
    
    /**
     * The window goes 180 pixels left of x; if that runs off the left edge, it moves 30 pixels
     * right of the owner's scroll bar instead. Example: x 100 gives -80, so the bar's screen x
     * plus 30 is used. y is kept between 10 and 40 above the bottom edge.
     */
    public void setPosition(int x, int y){
        int ww = this.getToolkit().getScreenSize().width;
        int hh = this.getToolkit().getScreenSize().height;
        x-=180;
        if(x<0) {
            x=owner.getScrollBar().getLocationOnScreen().x+30;
        }else if(x+180>ww) {
            x = ww-180;
        }
        if(y<10) {
            y=10;
        }else if(y+40>hh) {
            y=hh-40;
        }
        this.setBounds(x, y, 170, 30);
    }
    
    public void setTexts(String title,String body){
        titleLabel.setText(title);
        bodyLabel.setText(body);
    }
    
    public void refreshBackground(){
        this.getContentPane().setBackground(Theme.infoBackground);
    }

}
