/*
 * Displays the items of one resource record as a grid of image or text cells, or as a list of
 * names, and lets the user select, open, insert, reorder, delete, relabel and drag them.
 * reloadData or setData pull a names array and a parallel items array out of the owner's cached
 * record (kind 2) or source record (kind 3). paint, getCellSize, getColumnCount,
 * computePreferredHeight, indexAt and the drag marker all share one geometry: a 20-pixel header,
 * then cells of getCellSize plus 4 pixels of spacing. viewMode packs the view type in its low byte
 * and a zoom level above bit 16, and zoomScale is derived from that level. Mouse handling sets
 * selectedIndex and pressedIndex, which the menu actions and the drag and drop methods then read.
 */
package emo.gallery;

import emo.assist.group.AssistantGroup;
import emo.gallery.dialog.AttributeDialog;
import emo.ebeans.GraphicsUtil;
import emo.ebeans.KeyHandler;
import emo.ebeans.MenuItemButton;
import emo.ebeans.FocusDispatcher;
import emo.ebeans.PopupItem;
import emo.ebeans.Theme;
import emo.app.AppContext;
import emo.model.ShapeDataTable;
import emo.formula.convert.EditHelper;
import emo.link.ClipBoard;
import emo.link.ClipItem;
import emo.ss.transfer.ItemImporter;
import emo.system.ControlSystem;
import emo.system.StateDispatcher;
import emo.system.DragHelper;
import emo.system.EventGuard;
import emo.system.DragHost;
import emo.system.MessageBox;
import emo.system.ClipRegion;
import emo.system.ComponentRegistry;
import emo.system.clip.ClipControl;
import emo.runtime.config.env.Environment;
import emo.draw.control.ContextLocator;
import emo.common.data.ObjectName;
import emo.draw.model.StyleAssistant;
import emo.text.control.DocumentContext;
import emo.text.font.FontUtil;
import emo.text.model.DocumentEditor;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Stroke;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.awt.dnd.DnDConstants;
import java.awt.dnd.DragGestureEvent;
import java.awt.dnd.DragSourceDragEvent;
import java.awt.dnd.DragSourceDropEvent;
import java.awt.dnd.DropTargetDragEvent;
import java.awt.dnd.DropTargetDropEvent;
import java.awt.dnd.DropTargetEvent;
import java.awt.event.ActionEvent;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.io.IOException;
import java.util.AbstractList;
import java.util.Hashtable;

import javax.swing.JComponent;
import javax.swing.Timer;

public class ResourceListPanel extends BasePanel implements DragHost {

    /**
     * Record given at construction: element 0 is an array whose first string goes to the base
     * panel, and element 1 is the resource id. It is cleared on dispose for kind 2.
     */
    private Object [] itemData;
    private String resourceId;
    /**
     * Objects shown per index, parallel to itemNames. paint draws only Image and String[] entries
     * and skips any other type, though the cell is still counted.
     */
    private Object [] items;
    private Object [] itemNames;
    /**
     * Index of the highlighted item, or -1 for none. The context menu enables delete and
     * properties only when it is not -1.
     */
    private int selectedIndex = -1;
    /**
     * Index under the last left-button press. It is the item a drag carries, and it is reset to -1
     * after each drag and on clearSelection.
     */
    private int pressedIndex = -1;
    /**
     * Position of the drop marker now drawn in XOR mode. -1,-1 means no marker is on screen, so
     * the next draw has nothing to erase first.
     */
    private int dropMarkerX = -1;
    private int dropMarkerY = -1;
    /**
     * For kind 2, slot 8 holds the names, slot 9 the text per item and slot 10 the items. After an
     * insert, the item count is read from the length of slot 7.
     */
    private Object [] cacheData;
    /**
     * For kind 3, slot 3 holds the names and slot 4 the items. Slots 5 and 6 hold each item's own
     * resource id and Integer index, which are passed to the owner when it is opened.
     */
    private Object [] sourceData;
    private int itemCount;

    /**
     * Created with this panel as both arguments, and disposed and nulled exactly once in dispose.
     */
    private ComponentRegistry transferHandler;

    // low byte: view type, high 16 bits: zoom level
    private int viewMode;
    /**
     * Scale derived from the zoom level in viewMode by applyZoomLevel. It multiplies cell sizes
     * and, in icon view, font sizes.
     */
    private float zoomScale;

    /**
     * Set by beginDrag. While it is true, the hover timer does not expand a collapsed panel.
     */
    private boolean dragStarted;

    /**
     * True only while the panel was expanded by the hover timer, so dragExit knows to collapse it
     * again.
     */
    private boolean dropPending;
    /**
     * The drag image and drag object are cached by queryContent type 7 for the current drag and
     * cleared in onDragEnd.
     */
    private Object dragImageCache;
    private Object dragContent;
    /**
     * Set when a drag ends with ACTION_NONE so the next mouse event, which belongs to that
     * gesture, is swallowed and does not change the selection.
     */
    private boolean consumeNextClick;

    /**
     * Label text by item index. It holds entries only for items whose stored label id is positive,
     * and is appended to kind 2 tooltips.
     */
    private Hashtable<Integer, String> labelMap = new Hashtable<Integer, String>();
    private StringBuffer documentBuffer;

    /**
     * changeZoom with a non-zero mode stores the argument plus the current level, which is still
     * zero, so any zoom bits already in the argument survive. For example, an argument of 0x20001
     * stays 0x20001 and applyZoomLevel(2) sets zoomScale to about 1.21. zoomScale has to be set
     * here because changeZoom only recomputes it for mode 0.
     */
    public ResourceListPanel(ResourceBrowser owner, Object [] itemData, int type, int mode, int viewMode, StringBuffer knowledgeBuf) {
        super(owner, (String)((Object [])itemData[0])[0], mode);
        this.itemData = itemData;
        this.resourceId = (String)this.itemData[1];
        this.kind = type;
        this.documentBuffer = knowledgeBuf;
        changeZoom(viewMode, 0);
        applyZoomLevel(this.viewMode >> 16);
        transferHandler = new ComponentRegistry(this, this);
    }

    /**
     * For kind 2, a null cache marks the panel failed and collapsed and returns before itemCount
     * is touched. Kinds other than 2 and 3 reuse whatever itemNames already holds.
     */
    @Override
    protected void reloadData()
    {
        if(this.kind == 2) {
            cacheData = owner.loadCache(resourceId);
            if ( cacheData==null ){
                loadFailed = true;
                collapsed = true;
                return;
            }
            itemNames = (Object[]) cacheData[8];
            items = (Object []) cacheData[10];
            buildLabels();
        }else if(this.kind == 3) {
            sourceData = owner.loadSource(resourceId);
            itemNames = (Object[]) sourceData[3];
            items = (Object []) sourceData[4];
        }
        itemCount = itemNames.length;
    }

    /**
     * The same slot layout as reloadData applies, but labelMap is cleared first so labels of
     * removed or shifted items vanish. scaleDirty forces the icon-view scaled images to be rebuilt
     * for the new items. The layout calls recompute contentHeight from the new count and let the
     * owner reposition its panels before the repaint.
     */
    public void setData(Object [] obj) {
        if(kind == 2) {
            cacheData = obj;
            itemNames = (Object[]) cacheData[8];
            items = (Object []) cacheData[10];
            labelMap.clear();
            buildLabels();
        }
        else if(kind == 3) {
            sourceData = obj;
            itemNames = (Object[]) sourceData[3];
            items = (Object []) sourceData[4];
        }

        itemCount = itemNames.length;

        scaleDirty = true;
        revalidate();
        doLayout();
        owner.doLayout();
        repaint();
    }

    /**
     * Asks the store for each index's label id against documentBuffer and keeps only ids above
     * zero. A zero or negative id leaves no entry, so the tooltip shows the bare name.
     */
    private void buildLabels()
    {
        int len = itemNames.length;
        for(int i=0; i<len; i++) {
            int lid = ResourceStore.getInstance().getLabelId(documentBuffer, i, 0);
            if(lid>0) labelMap.put(i, GraphicsUtil.getLabel(lid));
        }
    }

    /**
     * Per-index cache of images scaled to the current icon cell size, used only in view type 1 and
     * reallocated when null or when scaleDirty is set.
     */
    private Object [] scaledImages;
    private boolean scaleDirty;

    /**
     * The view type is the low byte of viewMode. Type 2 draws one name per row at y = 20 + i * (13
     * + 4), so index 3 is drawn at y 71. Every other type lays cells out left to right and wraps
     * at getColumnCount, with cell (col,row) drawn at x = col * (w + 4) and y = 20 + row * (h +
     * 4).
     */
    @Override
    public void paint(Graphics g) {
        super.paint(g);
        if(collapsed) return;

        int leftPad = 0;
        int topPad = 20;
        int type = (byte) viewMode;
        int col = 0;
        int row = 0;
        Dimension size = getCellSize();
        String fontName = Theme.FONT_NAME;

        switch(type) {
        case 2:
            // detail view: one name per line
            if(cacheData!=null || sourceData!=null) {
                Object s = null;
                Font textFont = new Font(fontName, Font.PLAIN, 12);
                for(int i=0; i<itemNames.length; i++) {
                    s = itemNames[i];
                    if(selectedIndex==i) {
                        g.setColor(Color.lightGray);
                        g.fillRect(leftPad, topPad + i * (size.height + 4), this.getParent().getWidth(), size.height);
                    }
                    GraphicsUtil.measureText(s, textFont, 0, 8192);
                    g.setColor(Color.black);
                    GraphicsUtil.drawText(g, s, 0, topPad + i * (size.height + 4), textFont, 0);
                }
            }
            break;
        default:
            int columns = getColumnCount();
            Font font = null;
            Image bufferImage = null;
            Object text = null;

            // The cache is sized to the current item count. scaleDirty is cleared here so later
            // paints reuse the scaled images.
            if(type == 1 && (scaledImages==null || scaleDirty)) {
                scaleDirty = false;
                scaledImages = new Object[items.length];
            }


            for(int i=0; i < items.length; i++) {
                text = items[i];

                // Wrapping happens before drawing. When no full column fits (columns is 0), every
                // item gets a row of its own.
                if(col >= columns) {
                    col = 0;
                    row ++;
                }

                if(text instanceof java.awt.Image) {
                    if(this.selectedIndex == i) {
                        g.setColor(Color.lightGray);
                        g.fillRect(leftPad + col * (size.width + 4),
                                topPad + row * (size.height + 4),
                                size.width + 4, size.height + 4);
                        g.setColor(Color.black);
                    }
                    bufferImage = (java.awt.Image)text;

                    // In icon view an image is rescaled whenever its width differs from the cell
                    // width, and the result is stored back, so a zoom change rescales on the next
                    // paint. Only the width is compared.
                    if(type==1) {
                        if(i < scaledImages.length) {
                            if(scaledImages[i]!=null) {
                                bufferImage = (java.awt.Image)scaledImages[i];
                            }
                            if(bufferImage.getWidth(this)!=size.width) {
                                bufferImage = bufferImage.getScaledInstance(size.width, size.height, Image.SCALE_SMOOTH);
                            }

                            scaledImages[i] = bufferImage;
                            g.drawImage((java.awt.Image)scaledImages[i], leftPad + col * (size.width + 4), topPad + row * (size.height + 4), this);
                        }
                    }
                    else {
                        g.drawImage((java.awt.Image)items[i], leftPad + col * (size.width + 4), topPad + row * (size.height + 4), this);
                    }
                }
                else if(text instanceof String[]) {
                    // Only the first character of the entry's first string is drawn by default, in
                    // the font the owner reports for that entry.
                    String s = ((String[])text)[0];
                    String fontName2 = owner.getFontName(text);
                    boolean symbol = FontUtil.isSymbolFont(fontName2);
                    char ch = s.charAt(0);
                    // symbol fonts keep their glyphs in the private use area
                    if(symbol && ch<256) {
                        // For example, 'A' (0x41) becomes 0xF041.
                        ch = (char)(ch+0xf000);
                    }
                    text = new char [] { ch };

                    // At scale 1 this is 48, the width getCellSize gives wide cells. A width equal
                    // to it therefore means a wide cell where more than one character fits.
                    int maxWidth = (int)(48 * zoomScale);

                    if(type == 1) font = new Font(fontName2, Font.PLAIN, (int)(16 * zoomScale));
                    else font = new Font(fontName2, Font.PLAIN, 16);

                    // In a wide cell, non-symbol names of up to 4 characters are drawn whole and
                    // longer ones are cut to 3. A name that still measures wider than maxWidth - 4
                    // pixels is cut to 3 as well, so "ABCDE" shows as "ABC".
                    if(!symbol && size.width == maxWidth) {
                        if (s.length() > 4) {
                            text = s.substring(0, 3);
                        }else{
                            text = s;
                        }
                        if((char) GraphicsUtil.measureText(text, font, 48, 8192) > maxWidth-4) {
                            text = s.substring(0, 3);
                        }
                    }

                    if(this.selectedIndex == i) {
                        g.setColor(Color.lightGray);
                        g.fillRect(leftPad + col * (size.width + 4),
                                topPad + row * (size.height + 4),
                                size.width + 4, size.height + 4);
                        g.setColor(Color.black);
                    }

                    g.setColor(Color.black);
                    int zoom_h = (int)(20 * zoomScale);
                    int zoom_w = (int)(20 * zoomScale);

                    // A cell height of 20 * zoomScale means a text-only cell. The text is centred
                    // with (cellWidth - textWidth) / 2, and square 20-wide cells get 2 extra
                    // pixels. For example, a 20-wide cell and 12-pixel text start 6 pixels into
                    // the cell.
                    if(size.height == zoom_h) {
                        char textWidth = (char) GraphicsUtil.measureText(text, font, 48, 8192);
                        if(size.width == zoom_w) {
                            GraphicsUtil.drawText(g,
                                    text,
                                    leftPad + col * (size.width + 4) + (size.width - textWidth)/2 + 2,
                                    topPad + row * (size.height + 4) + 4,
                                    font, 2048);
                        }
                        else {
                            GraphicsUtil.drawText(g,
                                                            text,
                                                            leftPad + col * (size.width + 4) + (size.width - textWidth)/2,
                                                            topPad + row * (size.height + 4) + 4,
                                                            font, 2048);
                        }
                    }
                    else {
                        // Taller cells are image-mode cells. There a string is centred across the
                        // cell plus its spacing and drawn 10 pixels down, while a single symbol
                        // character is drawn at a fixed 20-pixel offset.
                        if(text instanceof String) {
                            char textWidth = (char) GraphicsUtil.measureText(text, font, 48, 8192);
                            GraphicsUtil.drawText(g,
                                    text,
                                    leftPad + col * (size.width + 4) + (size.width + 4 - textWidth)/2,
                                    topPad + row * (size.height + 4) + 10,
                                    font, 2048);
                        }
                        else {
                            GraphicsUtil.drawText(g,
                                                                text,
                                                                leftPad + col * (size.width + 4) + 20,
                                                                topPad + row * (size.height + 4) + 10,
                                                                font, 2048);
                        }
                    }
                }

                col ++;
            }
            break;
        }
    }

    /**
     * Cell size for icon view. Cells start at 20x20, become 48x20 once any text entry's first
     * string has 4 or more characters, and become 48x35 for good once any image is seen. The
     * result is scaled by zoomScale and truncated, so image mode at scale 1.21 gives 58x42. Detail
     * view uses a fixed height of 13 with width 0. Other types, or a null item array, give null.
     */
    private Dimension getCellSize() {
        Dimension size = null;
        int type = (byte) viewMode;
        if(type == 1) {
            if(items!=null) {
                Font f = Theme.DEFAULT_FONT;
                float scale = zoomScale;
                int imgWidth = 20;
                int imgHeight = 20;
                Object item = null;
                int textLen = 0;
                Font font = null;
                boolean imgMode = false;
                int len = items.length;
                for(int i=0; i<len; i++) {
                    item = items[i];
                    if(item instanceof java.awt.Image) {
                        imgMode = true;
                    }
                    else {
                        // textLen starts at 1 on the first non-image entry, so only lengths above
                        // 1 raise it.
                        if(textLen==0) {
                            textLen = 1;
                            font = new Font(Theme.FONT_NAME, Font.PLAIN, (int)(scale * 16));
                        }
                        if(!imgMode && item instanceof String[]) {
                            item = ((String[])item)[0];
                            int col = item.toString().length();
                            if(col>textLen) textLen = col;
                        }
                    }
                    if(imgMode) {
                        imgWidth = 48;
                        imgHeight = 35;
                    }
                    else if(textLen >= 4) {
                        imgWidth = 48;
                        imgHeight = 20;
                    }
                }
                return new Dimension((int)(imgWidth * scale), (int)(imgHeight * scale));
            }
        }
        else if(type == 2){
            return new Dimension(0, 13);
        }
        return size;
    }

    /**
     * Replaces the whole packed value. The scaled cache is dropped only when the value is exactly
     * 1, meaning icon view at zoom level 0. zoomScale is then recomputed from the upper bits.
     */
    public void setViewMode(int mode) {
        this.viewMode = mode;
        if(mode == 1) {
            scaledImages = null;
        }
        applyZoomLevel(this.viewMode >> 16);
        revalidate();
    }

    private boolean textOnly;
    /**
     * Returns true when no element is an Image, so an empty array gives true. The answer is also
     * stored in textOnly.
     */
    public boolean isTextOnly(Object [] array) {
        for(Object item : array) {
            if(item instanceof Image) {
                return (textOnly = false);
            }
        }
        return (textOnly = true);
    }

    /**
     * The owner is asked to lay out again only when the computed height actually changes. This
     * stops doLayout and owner.doLayout from calling each other endlessly.
     */
    @Override
    public void doLayout() {
        super.doLayout();
        if(collapsed) return;
        if(contentHeight != computePreferredHeight()) {
            contentHeight = computePreferredHeight();
            owner.doLayout();
        }
    }

    /**
     * Callers get the computed content height, not the component's bounds height. getVisibleArea
     * uses this value as well.
     */
    @Override
    public int getHeight() {
        return contentHeight;
    }

    /**
     * A non-zero EventGuard result drops the event before the base class sees it. In kind 2,
     * pressed captures the selection from before this event, and a double click or left release
     * acts on that earlier selection through actionIndex.
     */
    @Override
    public void processMouseEvent(MouseEvent ev)
    {
		if( EventGuard.check(null, 12) != 0 )
			return;

        super.processMouseEvent(ev);


        if (consumeNextClick){
        	ev.consume();
        	consumeNextClick = false;
        	return;
        }
        int id = ev.getID();
        if(!collapsed) {
            if(kind == 2) {
                int actionIndex = -1;
                int pressed = selectedIndex;
                contentHeight = computePreferredHeight();
                if(id == MouseEvent.MOUSE_PRESSED) {
                	if( EventGuard.check(null, 3) != 0 )
                		return;
                    int mask = ev.getButton();
                    Point pt = ev.getPoint();
                    selectedIndex = -1;
                    // The owner is synced before the hit test. The last argument is always true in
                    // this branch, since it runs only for kind 2.
                    owner.syncView(resourceId, documentBuffer, cacheData, this, kind==2);

                    int indexIn = indexAt(pt);
                    // Left and right presses both move the selection, so a context menu opened by
                    // the right button acts on the item under the pointer. Only a left press
                    // records a drag source.
                    if(mask==MouseEvent.BUTTON1 || mask==MouseEvent.BUTTON3) {
                        selectedIndex = indexIn;
                        if(GraphicsUtil.isLeftButton(ev)) {
                            pressedIndex = indexIn;
                        }
                    }

                    if(GraphicsUtil.isPopupTrigger(ev)) {
                        showContextMenu(pt);
                    }

                }
                else if(id == MouseEvent.MOUSE_CLICKED) {
                    owner.syncView(resourceId, documentBuffer, cacheData, this, kind==2);
                    if(ev.getClickCount() == 2 && GraphicsUtil.isLeftButton(ev) && selectedIndex!=-1) {
                        if(items[selectedIndex] instanceof java.awt.Image) actionIndex = pressed;
                    }
                }
                else if(id == MouseEvent.MOUSE_RELEASED) {
                    // Releasing the left button on an image opens it in the owner at once.
                    // Releasing it on a text entry instead queues the entry for insertion below.
                    if(selectedIndex!=-1 && GraphicsUtil.isLeftButton(ev)) {
                        Object item = items[selectedIndex];
                        if(item instanceof java.awt.Image) {
                            owner.openItem((String)itemNames[selectedIndex], items[selectedIndex], resourceId, selectedIndex, -1, true);
                            FocusDispatcher.dispatchToManager(this, 0x2b, null);
                        }
                        else if(item instanceof String[]) {
                            actionIndex = pressed;
                        }
                    }
                }
                else if(id == MouseEvent.MOUSE_EXITED) {
                    setTooltip(-1, null, 0, 0);
                    FocusDispatcher.dispatchToManager(this, 0x2b, null);
                }

                // Actions run only while an active view exists. A text entry is handed to the
                // object StateDispatcher loads for 3. For an image, that object gets the owner's
                // item object -2 when the clip control reports a current clip, and otherwise the
                // formula template is pasted at the caret.
                if(actionIndex>=0 && ControlSystem.getActiveView() != null) {

                    if(items!=null) {
                        Object item = items[actionIndex];
                        if(item instanceof String[]) {
                            owner.openItem((String)itemNames[selectedIndex], items[selectedIndex], resourceId, selectedIndex, -1, true);
                            owner.getItemObject(-1);
                            StateDispatcher.loadObject(3).handleItem(0x6e, 0, items[selectedIndex]);
                        }
                        else if(item instanceof Image) {
                            owner.openItem((String)itemNames[selectedIndex], items[selectedIndex], resourceId, selectedIndex, -1, true);
                            Object shapeBuf = owner.getItemObject(-2);
                            ClipControl clipFormatProvider = (ClipControl)(StateDispatcher.loadObject(13));
                            Object clip = clipFormatProvider.current();
                            if(clip != null) {
                                  StateDispatcher.loadObject(3).handleItem(0x6e, 0, shapeBuf);
                            }
                            else {
                                ResourceListPanel.pasteFormulaTemplate(-1);
                              }
                          }

                      }
                  }
              }
              else if(kind == 3) {
                  contentHeight = computePreferredHeight();
                  Point pt = ev.getPoint();
                  int actionIndex = -1;
                  int pressed = selectedIndex;
                  if(id == MouseEvent.MOUSE_PRESSED) {
                      owner.syncView(resourceId, null, cacheData, this, false);
                      selectedIndex = -1;
                      int indexIn = indexAt(pt);
                      if(indexIn!=-1) {
                          selectedIndex = indexIn;
                          if(GraphicsUtil.isLeftButton(ev)) {
                              pressedIndex = indexIn;
                          }
                      }
                  }
                  else if(id == MouseEvent.MOUSE_CLICKED && ev.getClickCount()==2 && GraphicsUtil.isLeftButton(ev)) {
                      if(selectedIndex!=-1) {
                          if(items[selectedIndex] instanceof java.awt.Image) actionIndex = pressed;
                      }
                  }
                  else if(id == MouseEvent.MOUSE_RELEASED) {
                      if(selectedIndex!= -1 && GraphicsUtil.isLeftButton(ev)) {
                          if(items[selectedIndex] instanceof java.awt.Image) {
                              owner.openItem(null, items[selectedIndex], (String)((Object[])sourceData[5])[selectedIndex],
                                      ((Integer)((Object [])sourceData[6])[selectedIndex]).intValue(), -1, true);
                              FocusDispatcher.dispatchToManager(this, 0x2b, null);
                          }
                          else if(items[selectedIndex] instanceof String[]) {
                              actionIndex = pressed;
                          }
                      }
                  }
                  else if(id == MouseEvent.MOUSE_EXITED) {
                      setTooltip(-1, null, 0, 0);
                  }

                  // Here actionIndex, the selection captured before this event, chooses the item
                  // that is acted on.
                  if(actionIndex>=0 && ControlSystem.getActiveView() != null) {
                      if(items!=null) {
                          Object item = items[actionIndex];
                          if(item instanceof String[]) {
                              StateDispatcher.loadObject(3).handleItem(0x6e, 0, items[actionIndex]);
                          }
                          else if(item instanceof Image) {
                              owner.openItem(null, items[actionIndex], (String)((Object[])sourceData[5])[actionIndex],
                                                          ((Integer)((Object [])sourceData[6])[actionIndex]).intValue(), -1, true);
                              Object shapeBuf = owner.getItemObject(-2);
                              ClipControl clipFormatProvider = (ClipControl)(StateDispatcher.loadObject(13));
                              Object clip = clipFormatProvider.current();
                              if(clip != null) {
                                 StateDispatcher.loadObject(3).handleItem(0x6e, 0, shapeBuf);
                              }
                              else {
                                  ResourceListPanel.pasteFormulaTemplate(-1);
                              }
                          }

                      }
                  }
                repaint();
            }
        }

        // The owner is laid out again after every event that passed the guard and the consume
        // check, because the handling above may change contentHeight.
        if(owner!=null) owner.doLayout();
    }

    /**
     * Each menu button carries an action code that actionPerformed routes to handleMenuAction.
     * Codes 4 and 5 need a selection. The view toggle offers code 11 (detail view) while in icon
     * view and code 13 (icon view) otherwise. Zoom codes 9, 10 and 12 are enabled only in icon
     * view. The popup is added as a child of this panel before it is shown.
     */
    private void showContextMenu(Point pt) {
        PopupItem m = new PopupItem(this, pt.x + 2, pt.y, 0, 0);

        MenuItemButton first = MenuItemButton.obtainForAction("删除(D)...", 'D', 4, this);
        first.setEnabled(this.selectedIndex != -1);
        m.add(first);
        MenuItemButton item = MenuItemButton.obtainForAction("属性(P)...", 'P', 5, this);
        item.setEnabled(this.selectedIndex != -1);
        m.add(item);
        m.addSeparator();
        int type = (byte) viewMode;
        if(type==1) m.add(MenuItemButton.obtainForAction("名称(T)", 'T', 11, this));
        else m.add(MenuItemButton.obtainForAction("图标(I)", 'I', 13, this));
        item = MenuItemButton.obtainForAction("放大显示(E)", 'E', 9, this);
        item.setEnabled(type == 1);
        m.add(item);
        item = MenuItemButton.obtainForAction("缩小显示(S)", 'S', 10, this);
        item.setEnabled(type == 1);
        m.add(item);
        item = MenuItemButton.obtainForAction("恢复大小(R)", 'R', 12, this);
        item.setEnabled(type == 1);
        m.add(item);

        add(m);
        m.showAt(null, 0, 0);
    }

    /**
     * Levels 1 to 14 multiply by 1.1 per step and negative levels by 0.9 per step, so level 3
     * gives 1.331 and level -2 gives 0.81. Levels above 14 leave the scale at 1, and negative
     * levels have no lower limit here.
     */
    private void applyZoomLevel(int level) {
        float scale = 1;
        if(level>0) {
            if(level<=14) {
                while(level-->0) {
                    scale = scale * 1.1f;
                }
            }
        }
        else if(level<0){
            while(level++<0) {
                scale = scale * 0.9f;
            }
        }
        zoomScale = scale;
    }

    // mode 0 keeps the current view type and changes the zoom level by factor (0 resets it)
    private void changeZoom(int mode, int factor) {
        // The scaled cache is dropped before any check, so even a refused zoom step forces
        // rescaling on the next paint.
        scaledImages = null;
        int y = viewMode >> 16;
        if(mode==0) {
            mode = (byte) viewMode;
            if (factor==0) {
                y = 0;
            }
            else {
                y += factor;
                // Steps that would leave the range -13 to 14 return before viewMode is stored, so
                // the level and scale stay unchanged.
                if(y<-13 || y>14) return;
            }
            applyZoomLevel(y);
        }
        // Negative levels survive the packing. Type 1 at level -2 gives 0xFFFE0001, whose low byte
        // reads back as 1 and whose arithmetic shift by 16 reads back as -2. For a non-zero mode,
        // the existing level is kept and zoomScale is not touched.
        viewMode = mode + (y << 16);
        if(owner!=null) {
            owner.setViewState(viewMode);
            AppContext.put(0, 3, 10, viewMode);
        }
    }

    /**
     * Detail view needs 20 + n * 17 pixels, so 5 names need 105. The grid rounds rows up and uses
     * at least one row even when empty: 7 items in 3 columns give 3 rows, and with 20-high cells
     * that is 20 + 3 * 24 = 92.
     */
    private int computePreferredHeight() {
        Dimension itemSize = getCellSize();
        int items = this.items.length;
        int rows = 0;
        int type = (byte) viewMode;
        if(type==2) {
            return 20 + (items * (itemSize.height + 4));
        }
        else {
            int remaining = 0;
            if(getColumnCount()!=0) {
                rows = items/getColumnCount();
                remaining = items % getColumnCount();
            }
            if(rows==0) rows = 1;
            else if(remaining>0) rows ++;

            return 20 + (rows * (itemSize.height + 4));
        }
    }

    /**
     * Counts whole cells of width plus spacing that fit inside the parent's inner width. A
     * 200-pixel parent with 48-wide cells gives 200 / 52 = 3. A parent must be present.
     */
    private int getColumnCount() {
        Insets insets = this.getParent().getInsets();
        Dimension itemSize = getCellSize();
        return (this.getParent().getWidth() - insets.left - insets.right)/(itemSize.width + 4);
    }

    /**
     * Points in the 20-pixel header hit nothing. In detail view the row is (y - 20) / 17, so y 55
     * gives row 2.
     */
    private int indexAt(Point pt) {
        if(pt.y > 20) {
            int items = this.items.length;
            Dimension itemSize = getCellSize();
            int col;
            int type = (byte) viewMode;
            if(type==2) {
                col = pt.y - 20;
                int idx = col / (itemSize.height + 4);
                if(idx >= items) return -1;
                return idx;
            }
            else {
                // The grid index is column + row * columns. With 48x35 cells and 3 columns, point
                // (110,70) gives column 2 and row 1, so index 5. Points past the last item or
                // right of the last whole column give -1.
                col = pt.x / (itemSize.width + 4);
                int index =  col + (((pt.y - 20) / (itemSize.height + 4)) * getColumnCount());

                if(index<items && col < getColumnCount()) return index;
                return -1;
            }
        }
        return -1;
    }

    /**
     * Tooltips follow only wheel events and moves with no modifier keys or buttons held, so moves
     * during a drag or with a button down leave the tooltip unchanged.
     */
    @Override
    public void processMouseMotionEvent(MouseEvent ev)
    {
		if( EventGuard.checkMotion() != 0 )
			return;

        super.processMouseMotionEvent(ev);

        Point pt = ev.getPoint();
        int id = ev.getID();
          if(kind==2 && !collapsed) {
              if(id==MouseEvent.MOUSE_WHEEL || (id==MouseEvent.MOUSE_MOVED && ev.getModifiers()==0)) {
                  updateTooltip(pt, 2);
              }
          }
          else if(kind==3 && !collapsed) {
              if(id==MouseEvent.MOUSE_WHEEL || (id==MouseEvent.MOUSE_MOVED && ev.getModifiers()==0)) {
                  updateTooltip(pt, 3);
              }
          }
    }

    /**
     * In kind 2, an item with a label shows as the name followed by the label in square brackets.
     * Indexes outside the name array clear the tooltip.
     */
    private void updateTooltip(Point pt, int type)
    {
        int idx = indexAt(pt);
        if(idx>=0 && idx < itemNames.length) {
            String tooltip = (String)itemNames[idx];
            if(type==2){
                if(labelMap.get(idx) != null){
                    tooltip = tooltip + '['+ labelMap.get(idx) +']';
                }
                setTooltip(idx, tooltip, pt.x, pt.y);

            }
            else setTooltip(idx, tooltip, pt.x, pt.y);
        }
        else {
            setTooltip(-1, null, 0, 0);
        }
    }

    /**
     * Index whose tooltip is showing. setTooltip compares against it, so moving within one cell
     * does not reset the tooltip.
     */
    private int hoverIndex;

    /**
     * Only a change of hovered index reaches KeyHandler. Index -1 with a null text removes the
     * tooltip.
     */
    private void setTooltip(int index, String tooltip, int x, int y){
        if(hoverIndex!=index) {
            hoverIndex = index;
            KeyHandler.setTooltip(this, tooltip, -3, x, y);
        }
     }

    // expands a collapsed panel while something is dragged over it
    private Timer hoverTimer = new Timer(500, this);

    /**
     * A timer tick expands a collapsed panel during someone else's drag, sets dropPending so
     * dragExit can collapse it again, loads the data and stops the timer. While this panel's own
     * drag is running, the tick does nothing and the timer keeps running.
     */
    @Override
    public void actionPerformed(ActionEvent ev) {
        super.actionPerformed(ev);
        Object s = ev.getSource();
        if(s instanceof MenuItemButton) {
            handleMenuAction(((MenuItemButton)s).itemIndex);
        }
        else if(s instanceof Timer) {
            if(!dragStarted) {
                collapsed = false;
                dropPending = true;
                reloadData();
                doLayout();
                hoverTimer.stop();
            }
        }
    }

    /**
     * Codes 9 and 10 step the zoom level by one and 12 resets it to 0, all keeping the view type.
     * Codes 11 and 13 switch to view types 2 and 1 and keep the level.
     */
    private void handleMenuAction(int index) {
        switch(index) {
        case 4:
            deleteItem();
            break;
        case 5:
            editItemProperties();
            break;
        case 9:
            changeZoom(0, 1);
            break;
        case 10:
            changeZoom(0, -1);
            break;
        case 11:
            changeZoom(2, 0);
            break;
        case 12:
            changeZoom(0, 0);
            break;
        case 13:
            changeZoom(1, 0);
            break;
        }
    }

    /**
     * Deletion proceeds only when the confirmation returns 0. The owner returns the updated record
     * and the store drops the same index. Afterwards the item now at the old index is opened, or
     * the new last item when the last one was removed: with 5 items, deleting index 4 opens index
     * 3, while deleting index 1 opens the former index 2. If no items remain, nothing is opened.
     */
    private void deleteItem() {
        int action = MessageBox.show("q50741");
        if(action==0) {
            cacheData = owner.removeItem(resourceId, cacheData, selectedIndex);
            ResourceStore.getInstance().removeItem(new StringBuffer(resourceId), selectedIndex);
            StateDispatcher.loadObject(11).handleItem(0x169, 0, null);
            setData(cacheData);
            int imgs = items.length;
            if(selectedIndex==imgs && imgs!=0) {
                selectedIndex = imgs - 1;
                owner.openItem((String)itemNames[selectedIndex], items[selectedIndex], resourceId, selectedIndex, -1, true);
            }
            else if(selectedIndex<imgs) {
                owner.openItem((String)itemNames[selectedIndex], items[selectedIndex], resourceId, selectedIndex, -1, true);
            }
        }
    }

    /**
     * Reads kind 2 data (names in slot 8, texts in slot 9) for the current selection and fills the
     * dialog with the name, text and stored label id. A changed, non-negative label id is written
     * to the store.
     */
    private void editItemProperties() {
        int idx = selectedIndex;
        Object[] strs = (Object[]) cacheData[9];
        String s =(String) itemNames[idx];
        String oldText = (String) strs[idx];
        int oldIndex = ResourceStore.getInstance().getLabelId(documentBuffer, idx, 0);
        String text = null;
        AttributeDialog dialog = new AttributeDialog(ControlSystem.getFrame(), false, "素材属性", null, s, oldText, oldIndex);
        if(dialog.showDialog()) {
             String name = dialog.getName();
             boolean isChange = false;
             int index = dialog.getIndex();
             if (index != oldIndex && index >= 0) {
                 ResourceStore.getInstance().updateItemAttr(documentBuffer,
                   this.resourceId.toCharArray(), idx, 0, index, oldIndex);
                 isChange = true;
             }

            text = dialog.getText();
            // The record is copied shallowly and only the name and text arrays are cloned, so the
            // saved old record stays unchanged for saveCache. The new text array goes into both
            // slots 9 and 11. The display is replaced only when the owner reports the save
            // succeeded.
            if(!s.equals(name) || !oldText.equals(text)) {
                Object []temp = null;
                             temp = cacheData.clone();

                Object [] reNames = ((Object [])temp[8]).clone();
                reNames[idx] = name;
                temp[8] = reNames;
                strs = ((Object [])temp[9]).clone();
                strs[idx] = text;
                temp[9] = strs;
                temp[11] = strs;
                if(owner.saveCache(resourceId, cacheData, temp)) {
                       setData(temp);
                }


                // No second rebuild is needed here, because setData has already cleared and
                // rebuilt labelMap.
                isChange = false;
            }

            if (isChange){
                labelMap.clear();
                buildLabels();
            }
        }
    }

    @Override
    public void clearSelection() {
        super.clearSelection();

        selectedIndex = -1;
        pressedIndex = -1;
        repaint();
    }

    /**
     * Kind 2 also blanks the entries of the items and names arrays in place, relying on the names
     * array being at least as long as the items array. The transfer registry is disposed once and
     * nulled for every kind.
     */
    @Override
    public void dispose() {
        super.dispose();

        KeyHandler.setTooltip(this, null, -3, 0, 0);

        if(this.kind==2) {
            this.itemData = null;
            this.cacheData = null;
            if(items!=null) {
                for(int i=0; i<items.length; i++) {
                    items[i] = null;
                    itemNames[i] = null;
                }
            }
            this.items = null;
            this.itemNames = null;
            this.resourceId = null;
            this.sourceData = null;
        }

        if(transferHandler!=null) {
            transferHandler.dispose();
            transferHandler = null;
        }
    }

    /**
     * Makes this the owner's active panel and syncs the owner's view to this record. The last
     * argument is true only for kind 2.
     */
    public void onActivate() {
        editing = true;
        owner.setActive(this);
        owner.syncView(resourceId, documentBuffer, cacheData, this, kind==2);
    }

    public ResourceBrowser getOwner() {
        return owner;
    }

    public String getResourceId() {
        return resourceId;
    }

    public int getSelectedIndex() {
        return selectedIndex;
    }


    /**
     * Handles drops in order. Registry content of type 6 is imported as a list at the drop point,
     * and any exception is swallowed; this is the only path that returns true. Next, an inactive
     * owner is activated. Clipboard regions may then add a new item, and file lists from this
     * component either reorder items or bring them in from another record.
     */
    public boolean importDrop(DropTargetDropEvent dtde)
    {
        Transferable trans = dtde.getTransferable();
        Object obj = null;

        if ( (obj = ComponentRegistry.queryContent(6, null, null) ) != null )
        {
			try {
				dtde.acceptDrop(dtde.getDropAction());
				obj = ComponentRegistry.queryContent(6, null, dtde.getTransferable() );
				if ( obj instanceof java.util.AbstractList )
				{
					java.awt.Point pt = dtde.getLocation();
					ItemImporter.importList(this, (java.util.AbstractList)obj, pt.x, pt.y);
				}
				dtde.dropComplete(false);
			} catch (Exception e) { }

            return true;
        }
        if(!owner.isActive()) {
            owner.setActive(this);
            editing = true;
            owner.syncView(resourceId, documentBuffer, cacheData, this, this.kind==2);
        }
        DataFlavor [] flavours = trans.getTransferDataFlavors();
        int n =0;
        // Flavours are scanned only when the owner became active. Otherwise no clip flavour is
        // looked at and only the file-list check below can apply.
        if(owner.isActive()) {
            n = flavours.length;
        }
        for(int i=0; i<n; i++) {
            if(flavours[i].equals(ComponentRegistry.clipFlavor)) {
                try {
                    Object cdata = trans.getTransferData(ComponentRegistry.clipFlavor);
                    if(cdata instanceof ClipRegion) {
                        owner.setActive(this);
                        editing = true;
                        owner.syncView(resourceId, documentBuffer, cacheData, this, this.kind==2);
                        ClipRegion clipData = (ClipRegion)cdata;
                        // A restricted region is refused with the feature warning. When the export
                        // helper is ready, the last item is still moved to the drop point first.
                        if(clipData.isRestricted()) {
                            showFeatureWarning();
                            if(ExportHelper.isReady()) {
                                moveItems(dtde.getLocation(), itemCount - 1, false);
                            }
                            return false;
                        }

						ClipItem clip = clipData.getClipItem();
						int [][][] roots = clip.getRoots();
						for ( int k = 0; k < roots.length; k++ ) {
							int [][] root = roots[k];
							for(int j=0, m=root.length; j<m; j++) {
								int [] item  = root[j];
								// Entries whose second value is 0x1b0000, in roots of two or three
								// entries, refuse the drop. Entries whose second value is 0x420000
								// carry a root object, whose text decides whether a new item is
								// created.
								if (item[1] != 0x420000) {
									if(m==3 && item[1]==0x1b0000) {
										showFeatureWarning();
										return false;
									}
									if(m==2 && item[1]==0x1b0000) {
										showFeatureWarning();
										return false;
									}
								}
								else {
									ObjectName romProvider = (ObjectName) clip.getRootObject(item[2], item[0],  item[3], item[4]);
									String str = romProvider.getText();

									// a single control character is not taken as a new item
									if (str.length() != 1 || str.charAt(0 ) >= 0x20) {

										// The dialog supplies the new item's name, text and label
										// index. Cancelling it ends the drop without adding
										// anything.
										String formulaString = (String) trans
												.getTransferData(DataFlavor.stringFlavor);
										int len = formulaString.length();
										if (formulaString != null && len > 0) {
											if (len > 32) {
												formulaString.substring(0, 32);
											}


											AttributeDialog dialog = new AttributeDialog(ControlSystem.getFrame(), false, "新增素材", null, "素材 1", "", 0);
											if(dialog.showDialog() == false) {
												return false;
											}


											// The busy flag and clipboard use state are set around
											// copying the selection, so the captured clip can be
											// stored with the new item. Both are reset
											// afterwards.
											ExportHelper.setBusy(true);
											ClipBoard.setUseState( 1);
											ControlSystem.dispatcher.dispatch(0x15, 0, null, 0, 0);
											ClipItem clipItem = ClipBoard.getClip();
											// The bound data is the first style of a style
											// assistant, or the values of a group's first entry.
											// An empty group resets the busy flag and clipboard
											// state before giving up, so neither stays set.
											Object data = clipItem.getAssistant();
											if (data instanceof StyleAssistant) {
												Object style = ((StyleAssistant)data).getStyle(0);
												data = style;
											}
											else if(data instanceof AssistantGroup){
												if(((AssistantGroup) data).getEntry(0)==null){
													ExportHelper.setBusy(false);
													ClipBoard.setUseState(0);
													return false;
												}
												data = ((AssistantGroup)data).getEntry(0).getValues();
											}

											clipItem.getDataBinder().bind(new Object[]{data});
											Image img = captureSelectionImage();

											// The new item gets the dialog's name, text and label,
											// the captured image, and the clip item from the drag.
											// It is then moved from the last position to the drop
											// point. Only the first text-bearing root object is
											// used, because the method returns right after it.
											ExportHelper.addItem(0, dialog.getName(), img, dialog.getText(), clip, dialog.getIndex());
											ClipBoard.setUseState(0);
											ExportHelper.setBusy(false);
											moveItems(dtde.getLocation(), itemCount - 1, false);
										}
										return false;
									}
								}
							}
						}
						return false;
                    }

                }
                catch(Exception ex) {
                    ex.printStackTrace();
                }
            }
        }

        // File lists from this component hold the index array in element 0 and, in element 1, the
        // {resourceId, groupId, documentBuffer} array that createTransferable builds.
        if(dtde.isDataFlavorSupported(DataFlavor.javaFileListFlavor)) {
            try {
                dtde.acceptDrop(DnDConstants.ACTION_COPY_OR_MOVE);
                owner.setDragging(true);
                Point pt = dtde.getLocation();
                dropMarkerX = dropMarkerY = -1;
                AbstractList files  = (AbstractList)trans.getTransferData(DataFlavor.javaFileListFlavor);
                Object indexObject = files.get(0);
                // files dropped from outside the program are no index and data of a section
                if(!(indexObject instanceof int[])) {
                    dtde.dropComplete(false);
                    return false;
                }
                Object [] fileData = (Object [])files.get(1);

                int resourceType = ((Integer)fileData[1]).intValue();

                // same group: reorder, otherwise copy or move from the other group
                if(resourceType==groupId) {
                    // A drop from the same group with exactly one index is a reorder. It is placed
                    // after the item under the drop point.
                    if(indexObject instanceof int[]) {
                        int [] sourceIndex = (int [])indexObject;
                        if(sourceIndex.length==1) moveItems(pt, sourceIndex[0], true);
                    }
                }
                else {
                    {
                        owner.setActive(this);
                        editing = true;
                        owner.syncView(resourceId, documentBuffer, cacheData, this, this.kind==2);
                    }
                    dropPending = false;
                    dropMarkerX = dropMarkerY = -1;
                    int action = dtde.getDropAction();
                    boolean copyOperation = false;
                    // copyOperation is true only for ACTION_MOVE. In that case the store entry is
                    // inserted at the current item count before the owner inserts the items, and
                    // the flag is passed on to insertItems.
                    if(action == DnDConstants.ACTION_MOVE) copyOperation = true;

                    String resPath = (String)fileData[0];
                    StringBuffer resBuffer = (StringBuffer)fileData[2];
                    Object [] resData = owner.loadCache(resPath);
                    if(indexObject instanceof int[]) {
                        int primaryLines = ((Object[])cacheData[8]).length;
                        if(copyOperation) ResourceStore.getInstance().insertItem(resBuffer, ((int [])indexObject)[0], documentBuffer, resourceId.toCharArray(), primaryLines++, null);
                        owner.insertItems(resPath, resData, (int [])indexObject, resourceId, cacheData, true, copyOperation, resourceType);
                        // The count is read again from slot 7 after the owner's insert, so the
                        // last item, which is the one just added, is the one moved to the drop
                        // point.
                        itemCount = ((int[])cacheData[7]).length;
                        moveItems(pt, itemCount - 1, false);
                    }
                }
                dtde.dropComplete(false);
            }
            catch(Exception ex) {
                ex.printStackTrace();
            }
        }
        return false;
    }

    /**
     * Shows the warning message when the environment is not enabled. Otherwise the request goes to
     * the object StateDispatcher loads for 13.
     */
    private void showFeatureWarning() {
         if(!Environment.isEnabled()) {
             MessageBox.show("w10982");
         }
         else {
             StateDispatcher.loadObject(13).dispatch(0x232, 0, null, 0, 0);
        }
    }

    // order of all items after moving itemID behind moveIndex
    private int[] computeMoveOrder(int moveIndex, int itemID, boolean after) {
        // With 5 items, moving item 1 behind index 3 gives [0,2,3,1,4]. Moving item 4 behind index
        // 1 gives [0,1,4,2,3]. Equal indexes give the identity order. Slots after the affected
        // range are filled with their own positions.
        int[] movedOrder = new int[itemCount];
        int n = 0;
        if(itemID < moveIndex) {
            for(int i = 0; i < itemID; i++) {
                movedOrder[n++] = i;
            }

            for(int i = itemID + 1; i <= moveIndex; i++) {
                movedOrder[n++] = i;
            }
            if(n < movedOrder.length - 1
                || after) {
                movedOrder[n++] = itemID;
            }
        }
        else if(itemID > moveIndex){
            for(int i = 0; i <= moveIndex; i++) {
                movedOrder[n++] = i;
            }
            if(( n < movedOrder.length - 1
                  || after )
                && n < movedOrder.length) {
                movedOrder[n++] = itemID;
            }

            for(int i = moveIndex + 1; i < itemID; i++) {
                movedOrder[n++] = i;
            }
        }

        for(; n < itemCount; n++) {
            movedOrder[n] = n;
        }
        return movedOrder;
    }

    /**
     * A drop point outside the items targets the last item. The selection moves to the slot after
     * the target, clamped to the last item: with 5 items, dropping on index 1 selects 2, and
     * dropping on 4 selects 4. The owner reorders cacheData as both source and target before the
     * display is rebuilt.
     */
    private void moveItems(Point p, int itemID, boolean after) {
        int moveIndex = indexAt(p);
        if(moveIndex < 0) {
            moveIndex = itemCount - 1;
        }

        if(moveIndex + 1 > itemCount - 1) {
            selectedIndex = moveIndex;
        }
        else {
            selectedIndex = moveIndex + 1;
        }

        int [] movedOrder = computeMoveOrder(moveIndex, itemID, after);

        owner.moveItemsTo(resourceId, cacheData, movedOrder, resourceId, cacheData, true);
        setData(cacheData);
    }

    public boolean canImport(Transferable transferable) {
        return false;
    }

    /**
     * Only a collapsed panel that is not the drag's source starts the hover timer, so hovering
     * over it for half a second expands it.
     */
    public void dragEnter(DropTargetDragEvent dtde) {
        if(collapsed && !dragStarted) {
            hoverTimer.start();
        }

        repaint();
    }

    /**
     * A panel expanded only for this hover collapses back to its 20-pixel header. For an expanded
     * panel, the marker is erased by drawing the same line again in XOR mode, which restores the
     * pixels under it. The line is vertical in the grid and horizontal in detail view.
     */
    public void dragExit(DropTargetEvent dte) {
        if(collapsed) {
            hoverTimer.stop();
        }
        if(dropPending) {
            collapsed = true;
            dropPending = false;
            contentHeight = 20;
            doLayout();
            owner.doLayout();
        }

        if(!collapsed) {
             Graphics g = this.getGraphics();
             Dimension d = getCellSize();
              int type = (byte) viewMode;
              if(type != 2) {
                 if((dropMarkerX!=-1||dropMarkerY!=-1) && g!=null) {
                    // The marker is erased only when one is recorded and a Graphics could be
                    // obtained. The recorded position is then reset so nothing is erased twice.
                    try {
                          // XOR mode erases the previously drawn marker
                          Graphics2D g2d = (Graphics2D)g;
                          Stroke stroke = g2d.getStroke();
                          g2d.setStroke(new BasicStroke(2));
                          g2d.setXORMode(getBackground());
                          if(dropMarkerX != -1 || dropMarkerY != -1) {
                              g2d.drawLine(dropMarkerX, dropMarkerY, dropMarkerX, dropMarkerY + d.height);
                          }
                          dropMarkerX = dropMarkerY = -1;
                          g2d.setStroke(stroke);
                      }
                     finally {
                         g.dispose();
                     }
                 }
              }
              else {
                int width = this.getWidth();
                if((dropMarkerX!=-1||dropMarkerY!=-1) && g!=null) {
                  try {
                    Graphics2D g2d = (Graphics2D)g;
                    Stroke stroke = g2d.getStroke();
                    g2d.setStroke(new BasicStroke(2));
                    g.setXORMode(getBackground());
                    g.drawLine(dropMarkerX, dropMarkerY, dropMarkerX + width, dropMarkerY);

                    dropMarkerX = dropMarkerY = -1;
                    g2d.setStroke(stroke);
                  }
                  finally {
                    g.dispose();
                  }
                }
              }
              setTooltip(-1, null, 0, 0);
              repaint();
         }
    }

    /**
     * The marker is redrawn only when the target position changes. The old line is XORed away,
     * then the new one is drawn. A point off the items targets the last item.
     */
    public void dragOver(DropTargetDragEvent dtde) {
        Point pt = dtde.getLocation();
        Graphics g = this.getGraphics();
        int moveIndex = indexAt(pt);

        if(moveIndex==-1) {
            if(items!=null) moveIndex = items.length - 1;
        }
        Dimension d = getCellSize();
        int type = (byte) viewMode;
        if(type != 2) {
            int columns = getColumnCount();
            if(columns>0) {
                // In the grid, the marker sits at the right edge of the target cell. With 3
                // columns and 48x35 cells, index 4 is row 1, column 1, giving x = 2 * 52 = 104 and
                // y = 39 + 22 = 61. Nothing is drawn when no column fits.
                int row = moveIndex/columns;
                int col = moveIndex%columns;
                col ++;
                int x = col * (d.width + 4);
                int y = (row * (d.height + 4)) + 20 + 2;
                if((x!=dropMarkerX||y!=dropMarkerY) && g!=null) {
                    try {
                        Graphics2D g2d = (Graphics2D)g;
                        Stroke stroke = g2d.getStroke();
                        g2d.setStroke(new BasicStroke(2));
                        g.setXORMode(getBackground());
                        if(dropMarkerX != -1 || dropMarkerY != -1) {
                            g.drawLine(dropMarkerX, dropMarkerY, dropMarkerX, dropMarkerY + d.height);
                        }
                        dropMarkerX = x;
                        dropMarkerY = y;
                        g.drawLine(x, y, x, y + d.height);

                        g2d.setStroke(stroke);
                    }
                    finally {
                        g.dispose();
                    }
                }
            }
        }
        else {
            int x = 0;
            // In detail view the line runs below the target row, so index 2 gives y = 2 * 17 + 20
            // + 13 + 2 = 69.
            int y = (moveIndex * (d.height + 4)) + 20 + d.height + 2;
            int width = this.getWidth();
            if((x!=dropMarkerX||y!=dropMarkerY) && g!=null) {
                      try {
                            Graphics2D g2d = (Graphics2D)g;
                            Stroke stroke = g2d.getStroke();
                            g2d.setStroke(new BasicStroke(2));
                            g.setXORMode(getBackground());
                            if(dropMarkerX != -1 || dropMarkerY != -1) {
                               g.drawLine(dropMarkerX, dropMarkerY, dropMarkerX + width, dropMarkerY);
                            }
                            dropMarkerX = x;
                            dropMarkerY = y;
                            g.drawLine(x, y, x + width, y);

                            g2d.setStroke(stroke);
                  }
                 finally {
                      g.dispose();
                 }
            }
        }
    }

    public DataFlavor[] getDataFlavors() {
        return new DataFlavor [] { DataFlavor.javaFileListFlavor };
    }

    /**
     * Any failure reading the flavour yields null instead of an exception.
     */
    public Object getTransferData(Transferable transferable, DataFlavor flavor) {
        try {
            return transferable.getTransferData(flavor);
        }
        catch(Exception ex) {
            return null;
        }
    }

    /**
     * Kind 2 sends the pressed index together with its record id, group and buffer, which is the
     * shape importDrop expects. Kind 3 sends index -1 with no data, which canTransfer in kind 2
     * panels refuses.
     */
    public Transferable createTransferable(DragGestureEvent dge) {
        if(kind==2) {
            Object [] fileData = new Object [] { resourceId, groupId, documentBuffer };
            int [] index = new int[] { pressedIndex };
             return DragHelper.INSTANCE.makeTransferable(index, fileData);
       }
       else if(kind==3) {
           return DragHelper.INSTANCE.makeTransferable(new int[]{ -1 }, null);
       }
       return null;
   }

    /**
     * A collapsed panel drops its pressed index so nothing is dragged out of it. A valid pressed
     * item is opened in the owner, and only then is true returned.
     */
    public boolean beginDrag() {
        if(collapsed) pressedIndex = -1;
        dragStarted = true;
        if(kind==2 && pressedIndex!= -1 && pressedIndex< itemNames.length) {
            owner.openItem((String)itemNames[pressedIndex], items[pressedIndex], resourceId, pressedIndex, -1, false);
            return true;
        }
        else if(kind==3 && pressedIndex!= -1 && pressedIndex < items.length) {
            owner.openItem(null, items[pressedIndex], (String)((Object[])sourceData[5])[pressedIndex], ((Integer)((Object [])sourceData[6])[pressedIndex]).intValue(), -1, false);
            return true;
        }
        return false;
    }

    @Override
    protected void clearPressed() {
        pressedIndex = -1;
    }

    public int getDefaultAction() {
        return 5;
    }

    /**
     * Kind 2 accepts any transferable except file lists whose first index is -1, which is what
     * kind 3 panels send. A list that cannot be read is reported and still accepted. Kind 3
     * accepts nothing.
     */
    public boolean canTransfer(Point pt, Transferable transferable) {
        if(kind == 2) {
            if(transferable.isDataFlavorSupported(DataFlavor.javaFileListFlavor)) {
                AbstractList files = null;
                try {
                    files  = (AbstractList)transferable.getTransferData(DataFlavor.javaFileListFlavor);
                }
                catch(UnsupportedFlavorException ex) {
                    ex.printStackTrace();
                }
                catch(IOException ex) {
                    ex.printStackTrace();
                }
                if(files!=null) {
                    Object firstItem = files.get(0);
                    if(firstItem instanceof int[] && ((int [])firstItem)[0]==-1) {
                        return false;
                    }
                }
            }
            return true;
        }
        else if(kind == 3) {
            return false;
        }
        return false;
    }

    public boolean canDrop(DropTargetDropEvent dte) {
        return true;
    }

    public boolean allowsDrop() {
        return true;
    }

    public Insets getMargins() {
        return null;
    }
    public void hoverAt(Point pt) {
    }

    public Rectangle getVisibleArea() {
        return new Rectangle(0, 0, this.getWidth(), this.getHeight());
    }

    public void onDragStopped() {
    }

    public void onDragFinished() {
    }

    public void onScroll(int scrollDir) {
    }

    public JComponent asComponent() {
        return this;
    }

    public boolean canDropOn(final DragHost source, final DragHost target) {
        return false;
    }

    /**
     * Re-enables dragging in the owner. A move that the owner did not receive as a drop is
     * cancelled. An aborted drag arms consumeNextClick. The pressed index, the marker, the cached
     * drag data and the shared drag content are all cleared so the next drag starts fresh.
     */
    public void onDragEnd(DragSourceDropEvent ev) {
        owner.setDragEnabled(true);
        boolean isDropping = owner.isDropping();
        int action = ev.getDropAction();
        if(action == DnDConstants.ACTION_MOVE && !isDropping) {
            owner.cancelDrag();
        }
        if(action == DnDConstants.ACTION_NONE) {
            consumeNextClick = true;
        }
        if(isDropping) owner.setDragging(false);
        pressedIndex = -1;
        dropMarkerX = dropMarkerY = -1;
        repaint();

        dragImageCache = null;
        dragContent = null;
        ControlSystem.setDragContent(null);
        KeyHandler.setTooltip(this, null, -3, 0, 0);
        DragHelper.INSTANCE.makeTransferable(null, null);
    }

    public void onDragMotion(DragSourceDragEvent ev) {

    }

    /**
     * Only the low byte of type is compared. Type 7 returns the content of the pressed item: a
     * text entry is returned as is. For an image, the owner's object is fetched once per drag, as
     * -1 for kind 2 or -2 for kind 3. When arg1 is non-null, an image resolved by clip control 13
     * is cached and returned instead, falling back to placeholder -1.
     */
    public Object queryContent(int type, Object arg1, Object arg2) {
        switch((byte) type) {
        case 2:
            return this;
        case 3:
            return null;
        case 7:
            if(kind==2) {
                if(items[pressedIndex] instanceof String[]) {
                    return items[pressedIndex];
                }
                else if(items[pressedIndex] instanceof Image) {
                    Object cdata = dragContent;
                    if(cdata==null) {
                        // Dragging in the owner is disabled while the object is fetched; onDragEnd
                        // turns it back on.
                        owner.setDragEnabled(false);
                        dragContent = cdata = owner.getItemObject(-1);
                    }
                    if(cdata!=null && arg1 != null) {
                        Object cimg = dragImageCache;
                        if(cimg == null) {
                            dragImageCache = ((ClipControl)(StateDispatcher.loadObject(13))).resolve(cdata);
                            if(dragImageCache!=null) return dragImageCache;
                            return ExportHelper.getPlaceholder(-1);
                         }
                        return cimg;
                       }
                       return cdata;
                }
            }
            else if(kind==3) {
                if(items[pressedIndex] instanceof String[]) {
                         return items[pressedIndex];
                     }
                     else if(items[pressedIndex] instanceof Image) {
                        Object cdata = dragContent;
                        if(cdata == null) {
                            dragContent = cdata = owner.getItemObject(-2);
                            // When kind 3 cannot supply an object, the owner rebuilds the record
                            // for the pressed index and the display is replaced.
                            if(dragContent==null) setData(owner.rebuildCache(pressedIndex));
                        }
                       if(cdata!=null && arg1 != null) {
                        Object cimg = dragImageCache;
                        if(cimg != null) return cimg;
                        dragImageCache = ((ClipControl)(StateDispatcher.loadObject(13))).resolve(cdata);
                        if(dragImageCache!=null)
                            return dragImageCache;
                        else
                            return ExportHelper.getPlaceholder(-1);
                       }
                       return cdata;
                }
            }
                return this;
        case 14:
            return this;
        }
        return null;
    }

   // paints the selected range of the focused document into an image
   private Image captureSelectionImage() {
       // Without a focused document control, or when either caret box is unknown, a blank 1x1
       // image is returned.
       Image img = null;
       int width = 1;
       int height = 1;
       Graphics g = null;

       JComponent c = ComponentRegistry.getFocusedComponent();
       if (c instanceof DocumentContext) {
           DocumentContext control = (DocumentContext) c;
           long s = control.getStart();
           long e = control.getEnd();
           Rectangle BoundBegin = control.getBounds(s, false);
           Rectangle BoundEnd = control.getBounds(e, true);
           if (BoundBegin != null && BoundEnd != null) {
               // For example, a start box at x 30, y 10 (2x16) and an end box at x 12, y 42 (2x16)
               // give bx 12, right edge 32, width 20 and height 58 - 10 = 48.
               int bx = Math.min(BoundBegin.x, BoundEnd.x);
               int by = BoundBegin.y;
               int ecx = Math.max(BoundBegin.x + BoundBegin.width, BoundEnd.x + BoundEnd.width);
               int ecy = BoundEnd.y + BoundEnd.height;
               width = ecx - bx;
               height = ecy - by;
               // The image covers the selection from the start caret box to the end caret box, from
               // the left of both to the right of both (on a later line the end box may lie left).
               // Paint suppression is restored after painting.
               img = new BufferedImage(width, height, BufferedImage.TYPE_3BYTE_BGR);
               g = img.getGraphics();
               g.setColor(Color.white);
               g.fillRect(0, 0, width, height);
               // The translation moves the selection's top-left corner to the image origin, so
               // painting the whole control fills the image with just that area.
               g.translate(-bx, -by);
               boolean painting = control.isSuppressed();
               control.setSuppressed(true);
               control.paint(g);
               control.setSuppressed(painting);
               return img;
           }
           return new BufferedImage(width, height, BufferedImage.TYPE_3BYTE_BGR);
       }
       return new BufferedImage(width, height, BufferedImage.TYPE_3BYTE_BGR);
   }

   /**
    * Attaches the first style assistant of placeholder -1 to its shape, then applies it at the
    * given offset of the current document, where -1 means the selection start. With no current
    * context, it returns after the attach.
    */
   public static void pasteFormulaTemplate(long at) {
		ShapeDataTable itemShape = (ShapeDataTable)ExportHelper.getPlaceholder(-1);
		Object[] values = itemShape.getValues();
	    StyleAssistant asst0 = null;
	    if(values!=null){
	    	asst0 =(StyleAssistant)values[0];
	        asst0.attach(itemShape);
	    }

    	DocumentContext control = ContextLocator.currentContext();
    	if(control == null) return;

    	control.beginEdit();

    	long dot = at;
        if(at==-1)dot=control.getStart();

        DocumentEditor bookOwner = control.getDocument();
        // The paragraph index is taken before the styles are applied, so the formula bar then
        // shows the formula text of that paragraph. The static strict mode flag is set from
        // whether content already exists at that offset.
        int paragraphIndex=bookOwner.getElementIndex(dot, true);
        EditHelper.strictMode = EditHelper.isContentAt(bookOwner, dot);

        bookOwner.applyStyles(dot, asst0);

        // endEdit closes the edit opened by beginEdit before the formula bar and status text are
        // updated.
        control.endEdit();
        control.getFormulaBar().setText(bookOwner.getFormulaText(paragraphIndex));
        control.setStatus("公式模板");
    }
}
