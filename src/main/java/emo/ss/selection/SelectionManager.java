/*
 * Keeps a multi-area selection as two parallel arrays, CellRange items and their screen
 * rectangles, plus an active index and a current column and row. Each mutator updates that state
 * and writes the affected areas into the single reused SelectionChangeEvent: usually the
 * previously active rectangle in slots 0–3 and the new one in slots 4–7, or -1 in slot 0 when only
 * one area matters. Only clearSelection notifies listeners itself; after any other mutator the
 * caller must invoke fireSelectionChanged for listeners to see the update.
 */
package emo.ss.selection;

import emo.common.CellRange;
import emo.ss.model.util.FontFactory;

import java.awt.Rectangle;
import java.util.Vector;

import javax.swing.event.EventListenerList;

public class SelectionManager
{
    /**
     * Reused for every change, and its bounds array is written in place through getBounds, so a
     * listener that keeps the event sees later mutations.
     */
    private SelectionChangeEvent changeEvent;
    
    private EventListenerList listenerList;
    
    /**
     * Set when an added, appended or replacing range matches isRange(0, 0, 65535, 255); cleared by
     * replaceItem when such a range is replaced, and by mergeAndClear.
     */
    private boolean fullSelection;
    
    private Vector tags;
    
    /**
     * Parallel to rectangles: entry i of each describes the same area, and every mutator grows,
     * shrinks or overwrites both together.
     */
    private CellRange[] selectionItems;
    
    private Rectangle[] rectangles;    
    
    /**
     * col
     */
    private int col;
    
    /**
     * row
     */
    private int row;
    
    /**
     * Index into both arrays, or -1 after construction and after mergeAndClear.
     */
    private int activeIndex;

    
	static Class eventListenerClass;
    
    /**
     * 构造函数
     */
	public SelectionManager()
	{
        // Starts empty with no active area and col/row at -1; the event uses this manager as its
        // source.
        selectionItems = new CellRange[0];
        rectangles = new Rectangle[0];
        col = -1;
        row = -1;
        activeIndex = -1;
        changeEvent = new SelectionChangeEvent(this);
        listenerList = new EventListenerList();
	}
    
	/**
     * @param crs 选择区域数组
     * @param rectangles1 选择区域的矩形数组
     */
    protected void appendItems(CellRange[] crs, Rectangle[] rectangles1, int active, int mode)
    {

        // crs and rectangles1 must be parallel and of equal length; the copy of rectangles1 throws
        // if it has fewer than crs.length entries.
        int n = rectangles.length;
        int n1 = crs.length;
        
        Rectangle[] bs = rectangles;
        rectangles = new Rectangle[n + n1];
        System.arraycopy(bs, 0, rectangles, 0, n);
        System.arraycopy(rectangles1, 0, rectangles, n, n1);
        
        
        CellRange[] crr = selectionItems;
        
        selectionItems = new CellRange[n + n1];

        
        System.arraycopy(crr, 0, selectionItems, 0, n);
        System.arraycopy(crs, 0, selectionItems, n, n1);

        int oldActive = activeIndex;
        

        // Example: with 3 existing areas and 2 appended, active 0 gives activeIndex 3, while an
        // out-of-range active such as -1 falls back to the last appended, 4.
        if(active >= 0 && active < n1)
            activeIndex = n + active;
        else
            activeIndex = n + n1 - 1;
        
        col = selectionItems[activeIndex].getStartColumn();
        row = selectionItems[activeIndex].getStartRow();
        

        boolean flg = false;
        // Any appended range matching the full-range check switches fullSelection on; appending
        // never switches it off.
        for (CellRange r : crs)
            if(r.isRange(0, 0, 65535, 255))
            {
                flg = true;
                break;
            }
        if(flg) setFullSelection(true);
        
        // Folds all appended rectangles into one x, y, width, height through FontFactory.union,
        // starting from a zeroed int[4], to form the second half of the event bounds.
        int[] t = new int[4];
        for (Rectangle rr : rectangles1)
            t = FontFactory.union(rr.x, rr.y, rr.width, rr.height,
                    t[0], t[1], t[2], t[3]);
        int[] bounds = changeEvent.getBounds();
        //已有选区时，前四个值为原激活选区的矩形，后四个值为新增选区的并集
        if(n > 0)
        {

        	// rectangles already holds the longer copy, but indices below n are unchanged, so
        	// oldActive still names the previously active rectangle.
        	Rectangle rectangle = rectangles[oldActive];
        	
            bounds[0] = rectangle.x;
            bounds[1] = rectangle.y;
            bounds[2] = rectangle.width;
            bounds[3] = rectangle.height;
            
        }

        bounds[4] = t[0];
        bounds[5] = t[1];
        bounds[6] = t[2];
        bounds[7] = t[3];
        
        // ADD is ORed in, so the stored mode is never exactly EXTEND and setSelection's merge
        // branch cannot run here; only its containment check can drop a half.
        changeEvent.setSelection(mode | SelectionChangeEvent.ADD, bounds,
                    itemsAsVector());

        
    }

    /**
     * 添加一个新的选择区域
     * 
     * @param cr
     * @param rectangle 选区矩形
     * @param lp
     * @param rp
     * @param mode
     */
    protected void addItem(CellRange cr, Rectangle rectangle, int lp, int rp, int mode)
    {

        // lp and rp become col and row unchecked against cr; the three-argument overload passes
        // cr's start column and row.
        int n = rectangles.length;
        col = lp;
        row = rp;
        
        
        Rectangle[] bs = rectangles;
        rectangles = new Rectangle[n + 1];
        System.arraycopy(bs, 0, rectangles, 0, n);
        rectangles[n] = rectangle;

        
        
        CellRange[] crs = selectionItems;
        
        selectionItems = new CellRange[n + 1];
        System.arraycopy(crs, 0, selectionItems, 0, n);
        selectionItems[n] = cr;
        
        
        int oldActive = activeIndex;
        // The new area always goes last and becomes active.
        activeIndex = n;
        
        if(cr.isRange(0, 0, 65535, 255))
            setFullSelection(true);
        
        int[] bounds = changeEvent.getBounds();
        // With earlier areas, slots 0–3 report the previously active rectangle so both the old and
        // the new active areas appear in the event.
        if(n > 0)
        {

            Rectangle rectangle1 = rectangles[oldActive];
            
            bounds[0] = rectangle1.x;
            bounds[1] = rectangle1.y;
            bounds[2] = rectangle1.width;
            bounds[3] = rectangle1.height;
            

            
        }

        bounds[4] = rectangle.x;
        bounds[5] = rectangle.y;
        bounds[6] = rectangle.width;
        bounds[7] = rectangle.height;

        

        changeEvent.setSelection(mode | SelectionChangeEvent.ADD, bounds,
                    itemsAsVector());
    }
    

    protected void addItem(CellRange cr, Rectangle rectangle, int mode)
    {
        addItem(cr, rectangle, cr.getStartColumn(), cr.getStartRow(), mode);
    }
    
    /**
     * 替换当前激活的框选区域
     * 
     * @param cr
     * @param rectangle
     * @param mode
     */
    protected void replaceItem(CellRange cr, Rectangle rectangle, int mode)
    {
        int[] bounds = changeEvent.getBounds();
        
        // With nothing selected this is an add; slots 0–3 are then overwritten with the new
        // rectangle as well, so both halves equal it, and setSelection runs a second time below.
        if(rectangles.length == 0)
        {
            addItem(cr, rectangle, mode);
            
            bounds[0] = rectangle.x;
            bounds[1] = rectangle.y;
            bounds[2] = rectangle.width;
            bounds[3] = rectangle.height;
            
        }
        else
        {
            // Replacing with an equal range returns before any state or event change.
            if(selectionItems[activeIndex].sameRange(cr))
                return;
            
            
            Rectangle rectangle1 =rectangles[activeIndex];

            
            bounds[0] = rectangle1.x;
            bounds[1] = rectangle1.y;
            bounds[2] = rectangle1.width;
            bounds[3] = rectangle1.height;
            
    
            // Only the active entry changes; lengths and activeIndex stay the same, and arrays
            // already handed out by getRectangles or getItems see the new entry.
            rectangles[activeIndex] = rectangle;
           
                
            // The outgoing range is tested before the entry is overwritten below; doing it
            // afterwards would lose the case that switches fullSelection off.
            if(cr.isRange(0, 0, 65535, 255))
                setFullSelection(true);
          
            else if(selectionItems[activeIndex].isRange(0, 0, 65535, 255))
                setFullSelection(false);
                
            selectionItems[activeIndex] = cr;
        }

        
        bounds[4] = rectangle.x;
        bounds[5] = rectangle.y;
        bounds[6] = rectangle.width;
        bounds[7] = rectangle.height;

        changeEvent.setSelection(mode | SelectionChangeEvent.ADD, bounds,
                    itemsAsVector());
    }
    
    /**
     * Builds a fresh Vector each call, so the list the event holds is unaffected by later array
     * replacement or in-place overwrites.
     */
    private Vector itemsAsVector()
    {
        Vector v = new Vector();
        for(int i = 0, end = selectionItems.length; i<end; i++)
        	v.add(selectionItems[i]);

        return v;
    }

    /**
     * 选择指定点所在的的区域
     * @param lp
     * @param rp
     */
    protected void selectAtPoint(int lp, int rp, boolean fire)
    {

        // Fast path: a point inside the active area only moves the current cell, and slot 0 is set
        // to -1 so the event reports just the active rectangle.
        int n = selectionItems.length;
        if (activeIndex >= 0 && activeIndex < n && selectionItems[activeIndex].contains(lp, rp))
        {
            row = rp;
            col = lp;

            int[] bounds = changeEvent.getBounds();
            bounds[0] = -1;
            
            Rectangle rectangle = rectangles[activeIndex];

            bounds[4] = rectangle.x;
            bounds[5] = rectangle.y;
            bounds[6] = rectangle.width;
            bounds[7] = rectangle.height;
            
            // With fire false the shared bounds array is still rewritten, but the event's mode and
            // items keep their old values.
            if(fire)
            changeEvent.setSelection(SelectionChangeEvent.SET, bounds, null);
            

            return;
        }

        int[] bounds = changeEvent.getBounds();

        // Otherwise the first area in array order containing the point wins; if none contains it,
        // nothing changes at all.
        for( int i = 0; i<n; i++ )
        {
            if (!selectionItems[i].contains(lp, rp))
            {
                continue;
            }

            row = rp;
            col = lp;
            // Switching areas reports the old active rectangle in slots 0–3 and the newly active
            // one in slots 4–7.
            if (i != activeIndex)
            {

            	 Rectangle rectangle = rectangles[activeIndex];
                
                 bounds[0] = rectangle.x;
                 bounds[1] = rectangle.y;
                 bounds[2] = rectangle.width;
                 bounds[3] = rectangle.height;
            	 
            	 Rectangle rectangle1 = rectangles[i];

                 
                 bounds[4] = rectangle1.x;
                 bounds[5] = rectangle1.y;
                 bounds[6] = rectangle1.width;
                 bounds[7] = rectangle1.height;
                 
                activeIndex = i;
            }
            else
            {
                
                bounds[0] = -1;
                
                Rectangle rectangle = rectangles[activeIndex];

                bounds[4] = rectangle.x;
                bounds[5] = rectangle.y;
                bounds[6] = rectangle.width;
                bounds[7] = rectangle.height;
            }
            
            if(fire)
            changeEvent.setSelection(SelectionChangeEvent.SET, bounds, null);
            
            break;
        }
    }
        
    /**
     * 激活指定索引的选择区域
     * 
     * @param idx  
     * @param col  
     * @param row  
     */
    void selectIndex(int  idx, int col, int row, Rectangle rectangle, boolean fire)
    {
        int n = selectionItems.length;
        // Does nothing unless idx is in range and its area contains (col, row); the parameters
        // shadow the fields, hence this.row and this.col.
        if(idx >= 0 && idx < n && selectionItems[idx].contains(col, row) == true)
        {
            this.row = row;
            this.col = col;

            int[] bounds = changeEvent.getBounds();
                
            if(idx != activeIndex)
            {
            	 Rectangle rectangle2 = rectangles[activeIndex];
                
                 bounds[0] = rectangle2.x;
                 bounds[1] = rectangle2.y;
                 bounds[2] = rectangle2.width;
                 bounds[3] = rectangle2.height;
            	 
            	 Rectangle rectangle3 = rectangles[idx];

                 
                 bounds[4] = rectangle3.x;
                 bounds[5] = rectangle3.y;
                 bounds[6] = rectangle3.width;
                 bounds[7] = rectangle3.height;
                 
                 activeIndex = idx;
            } else {
                
                
                // Re-selecting the active area reports the caller's rectangle, not the stored one,
                // and does not save it into rectangles.
                bounds[0] = -1;
                
               
                
                bounds[4] = rectangle.x;
                bounds[5] = rectangle.y;
                bounds[6] = rectangle.width;
                bounds[7] = rectangle.height;
            }
           
            if(fire)
            changeEvent.setSelection(SelectionChangeEvent.SET, bounds, null);
        }
        
    }
    
    public int getCol()
    {
        return col;
    }
    
    public int getRow()
    {
        return row;
    }
    
    public int getActiveIndex()
    {
    	return activeIndex;
    }
    
    /**
     * 在选择区域中切换
     * 
     * @param mode false时在当前区域的角点间切换
     * @param value active值增量
     */
    public void moveSelection(boolean mode, int value)
    {
        int r2 = 0, r1;
        
        int n;
        if(selectionItems == null || (n = selectionItems.length) < 1)
            return;
        
        // mode false cycles the current cell within the active range; mode true, or no active
        // area, moves the active index by value instead.
        if(!mode && activeIndex != -1 )
        {
            r1 = selectionItems[activeIndex].getColumnCount();     
            
            r2 = selectionItems[activeIndex].getRowCount();
                
            // A single-cell range has nowhere to move, so nothing changes and the event is left as
            // it was.
            if(r1 == 1 && r2 == 1)
                return;
                
            // A single-column range toggles row between its start and end rows: with rows 3–8, row
            // 3 goes to 8 and any other row goes to 3.
            if(r1 == 1 && r2 != 1)
            {
                int lp = selectionItems[activeIndex].getStartRow();
                int rp = selectionItems[activeIndex].getEndRow();
                    
                if(row == lp)
                    row = rp;
                else
                    row = lp;
            }
            else if(r1 != 1 && r2 == 1)
            {
                int lp = selectionItems[activeIndex].getStartColumn();
                int rp = selectionItems[activeIndex].getEndColumn();
                    
                if(col == lp)
                    col = rp;
                else
                    col = lp;
            }
            else 
            {
                int left = selectionItems[activeIndex].getStartColumn();
                int right = selectionItems[activeIndex].getEndColumn();
                
                int top = selectionItems[activeIndex].getStartRow();
                int bottom = selectionItems[activeIndex].getEndRow();

                // Corners are visited start/start, start/end, end/end, end/start: with columns 2–4
                // and rows 5–7, (2,5) goes to (2,7), (4,7), (4,5), then back to (2,5); a cell on
                // no corner snaps to (2,5).
                if(col == left && row == top)
                {
                    row = bottom;
                }
                else if(col == left && row == bottom)
                {
                    col = right;
                }
                else if(col == right && row == bottom)
                {
                    row = top;
                }
                else if(col == right && row == top)
                {
                    col = left;
                }
                else
                {
                    col = left;
                    row = top;
                }
            }
            
            int[] bounds = changeEvent.getBounds();
            bounds[0] = -1;
            
            Rectangle rectangle = rectangles[activeIndex];

        
            bounds[4] = rectangle.x;
            bounds[5] = rectangle.y;
            bounds[6] = rectangle.width;
            bounds[7] = rectangle.height;
            

            
            changeEvent.setSelection(SelectionChangeEvent.SET, bounds, null);
        }
        else
        {
            int oldActive = activeIndex;
            // Adding n before the modulo wraps backward steps: with 3 areas, active 0 and value -1
            // give (0 - 1 + 3) % 3 = 2, and value 1 from 2 gives 0.
            activeIndex = (activeIndex + value + n) % n;

            // The current cell resets to the new area's start column and row.
            row = selectionItems[activeIndex].getStartRow();
            col = selectionItems[activeIndex].getStartColumn();
            
            
            int[] bounds = changeEvent.getBounds();
            bounds[0] = -1;
            
            Rectangle rectangle = rectangles[activeIndex];
            Rectangle rectangle1 = rectangles[oldActive];

            // Slots 4–7 get the FontFactory.union result of the new and old active rectangles, and
            // with slot 0 cleared that is the only half reported.
            int[] bs = FontFactory.union(rectangle.x, rectangle.y, rectangle.width, rectangle.height,
                    rectangle1.x, rectangle1.y, rectangle1.width, rectangle1.height);
            
            bounds[4] = bs[0];
            bounds[5] = bs[1];
            bounds[6] = bs[2];
            bounds[7] = bs[3];

            changeEvent.setSelection(SelectionChangeEvent.SET, bounds, null);

        }
    }
    
    /**
     * 
     * @return 框选区域数组
     */
    public Rectangle[] getRectangles()
    {
        // Returns the live array, not a copy; replaceItem writes into it, while adding, appending
        // or merging swaps in a new array, leaving a held reference stale.
        return rectangles;
    }
    
    /**
     * 合并所有框选区域后清空选择
     */
    protected void mergeAndClear()
    {
        
        setFullSelection(false);
        
        
        int n = rectangles.length;
        // With no areas, returns after clearing fullSelection, without touching the event.
        if(n == 0)
        	return;
        
        // java.awt.Rectangle.union gives the smallest rectangle containing both: (0,0,10,10) and
        // (20,5,5,10) become (0,0,25,15).
        for(int i = 1; i<n; i++)
            rectangles[0] = rectangles[0].union(rectangles[i]);
        
        int[] bounds = changeEvent.getBounds();
        bounds[0] = rectangles[0].x;
        bounds[1] = rectangles[0].y;
        bounds[2] = rectangles[0].width;
        bounds[3] = rectangles[0].height;
        
        
        bounds[4] = -1;
        
        // The event is set before the arrays are dropped; slot 4 is -1, so setSelection skips both
        // of its checks and reports only the merged rectangle.
        changeEvent.setSelection(SelectionChangeEvent.EXTEND, bounds, null);
        rectangles = new Rectangle[0];
        selectionItems = new CellRange[0]; 
        
        // Afterwards the selection state matches a fresh manager; tags, listeners and the event
        // object are kept.
        col = -1;
        row = -1;
        activeIndex = -1;
    }
    
    public void clearSelection()
    {
    	// Leaves the arrays, active index and current cell untouched: it only sets the event to
    	// CLEAR with both halves absent and items null, then notifies listeners.
    	changeEvent.setSelection(SelectionChangeEvent.CLEAR, null, null);
    	fireSelectionChanged();
    }
    
    /**
     * @param listener
     */
    public void addSelectionListener(SelectionListener listener)
    {
    	// Null is ignored; EventListenerList keeps duplicates, so adding the same listener twice
    	// registers it twice.
    	if (listener != null)
    	{
    		listenerList.add(SelectionListener.class, listener);
    	}
    }
    
    /**
     * @param listener
     */
    public void removeSelectionListener(SelectionListener listener)
    {
    	if (listener != null)
    	{
    		listenerList.remove(SelectionListener.class, listener);
    	}
    }  
    
    /**
     * 发送选择区域改变事件
     */
    protected void fireSelectionChanged()
    {
        Object[] listeners = listenerList.getListenerList();
        // getListenerList returns class/listener pairs in insertion order; walking from the end
        // notifies the most recently added listener first, each getting the same shared event.
        for (int i  = listeners.length - 2; i >= 0; i -= 2)
        {
            if (listeners[i] == SelectionListener.class)
            {
                ((SelectionListener) listeners[i + 1]).selectionChanged(changeEvent);
            }
        }
    }
    
    /**
     * ==true为全选状态
     * 
     * @return boolean
     */
    public boolean isFullSelection()
    {
        return fullSelection;
    }
    
    /**
     * @param flg
     */
    private void setFullSelection(boolean flg)
    {
        fullSelection = flg;
    }
    
    /**
     * @param vector
     */
    public void setTags(Vector vector)
    {
        // Stores the caller's Vector by reference, so dispose later empties that same Vector.
        tags = vector;
    }
    
    public Vector getTags()
    {
        return tags;
    }
    
    
    /**
     * 拿到所有的选择区域
     * @return
     */
    public CellRange[] getItems(){
    	// Returns the live array, like getRectangles, matching it index for index.
    	return selectionItems;
    }
    
    public void dispose()
    {
        // Afterwards listenerList, selectionItems and rectangles are null, so listener
        // registration, firing and every selection mutator dereference null; the manager must not
        // be used again.
        if (listenerList != null)
        {
            // Guaranteed to return a non-null array
            Object[] listeners = listenerList.getListenerList();
            // Process the listeners last to first, removing each one
                for (int i  = listeners.length - 2; i >= 0; i -= 2)
                {
                    if (listeners[i] == SelectionListener.class)
                    {
                        listenerList.remove(SelectionListener.class, (SelectionListener) listeners[i + 1]);
                        listeners[i + 1] = null;
                    }
                }
                listenerList = null;
        }
        
        selectionItems = null;
        rectangles = null;
        
        if(tags != null)
        {
        	tags.removeAllElements();
        	tags = null;
        }
    }
}
