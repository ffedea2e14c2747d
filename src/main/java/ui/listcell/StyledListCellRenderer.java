/*
 * Renders list entries as preview icons of border line styles, which lets a list show each border
 * choice as a drawn sample. The renderer casts each value to a ListItem and copies its style,
 * scale and color into one shared BorderStyleIcon before returning itself. paintIcon picks a
 * drawing path from the style number: -1 draws a text label, 17 to 19 fill a pattern band, 20 and
 * up go to paintDoubleLine, and every other value draws one horizontal line per stroke. Stroke
 * data comes from StrokeStyles, which paintIcon fetches before any line is drawn.
 */
package ui.listcell;

import emo.ebeans.Theme;
import emo.ss.model.ColorPalette;
import emo.graphics.ColorUtil;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.geom.AffineTransform;
import java.awt.geom.Line2D;

import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.ListCellRenderer;
import javax.swing.border.Border;

/**
 * One label and one icon are reused for every row, so each call must reset icon, text and border,
 * or values from the previous row would stay.
 */
public class StyledListCellRenderer extends JLabel implements ListCellRenderer{
    
    private BorderStyleIcon styleIcon;
    private Border selectedBorder;
    private Border focusBorder;
    private Border plainBorder;
    
    /**
     * The three borders are built once here and only swapped per row.
     */
    public StyledListCellRenderer(){
        styleIcon = new BorderStyleIcon();
        selectedBorder = BorderUtil.createFocusBorder(1,0);
        focusBorder = BorderUtil.createSelectionBorder(1,1);
        plainBorder = BorderFactory.createEmptyBorder(1,1,1,1);
    }
    
    /**
     * The value must be a ListItem, or the cast throws ClassCastException. Focus takes priority
     * over selection, so a focused and selected cell gets the first border.
     */
    public Component getListCellRendererComponent(JList list,
        Object value,int index,boolean isSelected,boolean cellHasFocus){
        ListItem li = (ListItem)value;
        styleIcon.setStyle(li.getStyle());
        styleIcon.setScale(li.getScale());
        styleIcon.setColor(li.getColor());
        setIcon(styleIcon);
        setText("");
        if(cellHasFocus){
            setBorder(selectedBorder);
        }
        else if(isSelected){
            setBorder(focusBorder);
        }
        else{
            setBorder(plainBorder);
        }
        return this;
    }
    
    /**
     * Draws a horizontal border sample at least 10 pixels in from the left edge, ending 5 pixels
     * short of the right. With the default 117 by 22 size, the sample runs from x+10 to x+112.
     */
    static class BorderStyleIcon implements Icon{
        
        private Color color;
        private int width,height;
        
        /**
         * Style -1 means no border. Other values pick the drawing path in paintIcon and the stroke
         * set from StrokeStyles.
         */
        private int style;
        /**
         * Vertical offset base: each line sits at (height-fontHeight)/2 + y + offset. For height
         * 22 and fontHeight 6, that is y+8+offset.
         */
        private int fontHeight;
        private float scale;
        private StrokeSet strokeSet;
        private Line2D line;
        /**
         * A value of -1 pulls the right end in one pixel for 1-pixel strokes; it is 0 for wider
         * ones.
         */
        private int strokeInset;
        
        BorderStyleIcon(){
            this(Color.red,117,22);
        }
        
        BorderStyleIcon(Color color,int width,int height){
            this.color = color;
            this.width = width;
            this.height = height;
            line = new Line2D.Double();
        }
                
        void setStyle(int type){
            style = type;
        }
        
        void setScale(float scale){
            this.scale = scale;
        }
        
        void setColor(Color color){
            this.color = color;
        }
        
        public int getIconWidth(){
            return width;
        }
        public int getIconHeight(){
            return height;
        }
        
        private StrokeSet createStrokeSet(){
            return StrokeStyles.getStrokeSet(style,scale);
        }
        
        /**
         * Has the side effect of storing strokeSet, which paintIcon and paintDoubleLine read
         * afterwards, so this must run first on each paint.
         */
        private int computeFontHeight(){
            strokeSet = createStrokeSet();
            return strokeSet.getHeight();
        }
        
        public void paintIcon(Component component,
            Graphics g,int x,int y){
            Graphics2D g2 = (Graphics2D)g;
            if(style!=-1){
                fontHeight = computeFontHeight();
                // A null color is replaced in the field itself, so the fallback persists for later
                // paints until setColor is called again.
                if(color==null){
                    color = Theme.DEFAULT_COLOR;
                }
                g2.setColor(color);
                BasicStroke[] strokes = strokeSet.getStrokes();
                float[] levels = strokeSet.getOffsets();
                if(style>=20){
                    paintDoubleLine(g,x,y);
                }
                else if(style>=17 &&
                    style<=19){
                    // Fills a band fontHeight tall and width-15 wide (102 at the default width),
                    // centred vertically, with a pattern paint built from the style and color. The
                    // transform is saved and restored so the translate does not leak into later
                    // painting.
                    g2.setPaint(ColorUtil.createPatternPaint(style,color,false,
                        fontHeight));
                    AffineTransform at = g2.getTransform();
                    g2.translate(x+10,
                        (int)((height-fontHeight)/2f+y));
                    g2.fillRect(0,0,width-15,
                        fontHeight);
                    g2.setTransform(at);
                }
                else{
                    for(int i=0;i<strokes.length;i++){
                        g2.setStroke(strokes[i]);
                        // For 1-pixel strokes, styles 14 and 15 move up half a pixel. The
                        // subtraction writes into the offsets array obtained from the stroke set.
                        if(strokes[i].getLineWidth()==1){
                            if(style == 14 ||
                               style == 15){
                                levels[i] -= .5f;
                            }
                            strokeInset = -1;
                        }
                        else{
                            strokeInset = 0;
                        }
                        line.setLine(x+10f,
                          (height-fontHeight)/2f+y+levels[i],
                          x+width-5f+strokeInset,
                          (height-fontHeight)/2f+y+levels[i]);
                        g2.draw(line);
                    }
                }
            }
            else{
                g2.setFont(Theme.DEFAULT_FONT);
                g2.drawString("无边框",x+10f,
                    height/2f+3);
            }
        }
        
        /**
         * Styles 20 and 21 draw two lines with a filled band between them in three tones of the
         * color. Other styles from 22 up draw each stroke in one of two tones. The caller's color
         * is restored at the end.
         */
        private void paintDoubleLine(Graphics g,int x,int y){
            Color oColor = g.getColor();
            Graphics2D g2 = (Graphics2D)g;
            BasicStroke[] strokes = strokeSet.getStrokes();
            float[] levels = strokeSet.getOffsets();
            
            if(style!=20 &&
               style!=21){
                Color base = color;
                Color origin = color;
                // Black is swapped for ColorPalette.SOFT_BLACK before a second shade is derived
                // from it.
                if(base.equals(Color.BLACK)){
                    base = ColorPalette.SOFT_BLACK;
                }
                Color nbase = ColorUtil.lighten(base,33);
                // When lighten yields null, a darker shade is used instead, so nbase is always a
                // second tone.
                if(nbase==null){
                    nbase = ColorUtil.darken(base,33);
                }
                // keep the brighter color in base
                if((base.getRed()+
                    base.getGreen()+
                    base.getBlue())<
                    (nbase.getRed()+
                    nbase.getGreen()+
                    nbase.getBlue())){
                    Color temp = base;
                    base = nbase;
                    nbase = temp;
                }
                // Style 22 draws the first stroke in the brighter tone and later strokes in the
                // darker one. Other styles reverse that.
                for(int i=0;i<strokes.length;i++){
                    if(style==22){
                        g.setColor(i==0?base:nbase);
                    }
                    else{
                        g.setColor(i==0?nbase:base);
                    }
                    g2.setStroke(strokes[i]);
                    if(strokes[i].getLineWidth()==1){
                        strokeInset = -1;
                    }
                    else{
                        strokeInset = 0;
                    }
                    line.setLine(x+10f,
                      (height-fontHeight)/2f+y+levels[i],
                      x+width-5f+strokeInset,
                      (height-fontHeight)/2f+y+levels[i]);
                    g2.draw(line);
                }
            }
            else{
                Color base = color;
                Color origin = color;
                Color oline = color;
                // Builds a darker and a lighter variant. If either comes back null, both are
                // rebuilt in the other direction from the shade that did succeed.
                Color nbase = ColorUtil.darken(base,22);
                Color lbase = ColorUtil.lighten(base,22);
                if(nbase==null){
                    nbase = ColorUtil.lighten(base,22);
                    lbase = ColorUtil.lighten(nbase,22);
                }
                if(lbase==null){
                    nbase = ColorUtil.darken(nbase,22);
                    lbase = ColorUtil.darken(nbase,22);
                }
                // sort so that base is the brightest and lbase the darkest
                if((base.getRed()+
                    base.getGreen()+
                    base.getBlue())<
                    (nbase.getRed()+
                    nbase.getGreen()+
                    nbase.getBlue())){
                    Color temp = base;
                    base = nbase;
                    nbase = temp;
                }
                if((base.getRed()+
                    base.getGreen()+
                    base.getBlue())<
                    (lbase.getRed()+
                    lbase.getGreen()+
                    lbase.getBlue())){
                    Color temp = base;
                    base = lbase;
                    lbase = temp;
                }
                if((nbase.getRed()+
                    nbase.getGreen()+
                    nbase.getBlue())<
                    (lbase.getRed()+
                    lbase.getGreen()+
                    lbase.getBlue())){
                    Color temp = nbase;
                    nbase = lbase;
                    lbase = temp;
                }
                // Style 20 puts the brightest tone on top and the darkest below; style 21 reverses
                // them. The middle tone always fills the band.
                g.setColor(style == 20 ?
                     base:lbase);
                //first line
                g2.setStroke(strokes[0]);
                line.setLine(x+10f,
                  (height-fontHeight)/2f+y+levels[0],
                  x+width-5f+strokeInset,
                  (height-fontHeight)/2f+y+levels[0]);
                g2.draw(line);
                //fill between the lines
                g.setColor(nbase);
                // The band starts one pixel below the first line and is (int)(levels[1]-levels[0])
                // tall. For offsets 0 and 3, it covers 3 rows starting one row under the top line.
                g2.fillRect(x+10,
                  (int)((height-fontHeight)/2f+y+1+levels[0]),
                  width-(strokes[0].getLineWidth()==1?
                  14:15)+strokeInset,
                  (int)(levels[1]-levels[0]));
                //second line
                g.setColor(style == 20 ?
                     lbase:base);
                g2.setStroke(strokes[1]);
                line.setLine(x+10f,
                  (height-fontHeight)/2f+y+levels[1],
                  x+width-5f+strokeInset,
                  (height-fontHeight)/2f+y+levels[1]);
                g2.draw(line);
            }
            g.setColor(oColor);
        }
    }
}
