/*
 * Carries one selection change: a mode built from the bit flags SET, ADD, EXTEND and CLEAR, the
 * current item list, and an eight-slot bounds array holding two rectangles as x, y, width, height,
 * where -1 in slot 0 or slot 4 marks that half absent. One instance is reused, and setSelection
 * overwrites all three fields on each call. Before storing, it may tidy the two rectangles by
 * merging them or dropping one half.
 */
package emo.ss.selection;

import emo.ss.model.util.FontFactory;

import java.util.EventObject;
import java.util.Vector;

public class SelectionChangeEvent extends EventObject
{
    /**
     * Slots 0–3 and 4–7 are the two rectangles; this reference is never null, since a null
     * argument to setSelection never replaces it.
     */
    private int[] bounds;
    
    private Vector items;
    
    private int mode;
    
    public static final int SET = 1;
    
    public static final int ADD = 2;
    
    public static final int EXTEND = 4;
    
    public static final int CLEAR = 8;
    
    
    public SelectionChangeEvent (Object source)
    {
        super(source);
        
        bounds = new int[8];
    }
    
    /**
     * @param mode 
     * @param bnds int[8]
     * @param items 
     */
    public void setSelection(int mode, int[] bnds, Vector items)
    {
        // A non-null bnds is adopted by reference, not copied; SelectionManager passes back the
        // array it got from getBounds, so both sides keep writing one array.
        if(this.bounds != null && bnds != null)
        {
            bounds = bnds;
            if(bounds[0] != -1 && bounds[4] != -1)
            {
                
                // This tests the mode of this call; overlapping halves in an EXTEND merge into
                // slot 0 and slot 4 is dropped.
                if (mode == EXTEND && FontFactory.intersects(bounds[0], bounds[1], bounds[2], bounds[3],
                        bounds[4], bounds[5], bounds[6], bounds[7]))
                {
                    
                    int[] bs = FontFactory.union(bounds[0], bounds[1], bounds[2], bounds[3],
                            bounds[4], bounds[5], bounds[6], bounds[7]);
                    bounds[4] = -1;
                    bounds[0] = bs[0];
                    bounds[1] = bs[1];
                    bounds[2] = bs[2];
                    bounds[3] = bs[3];
                }
                
                else if(items != null && items.size() > 1)
                {
                    // With more than one item, the first half is dropped if isInside holds for it
                    // against the second, else the reverse test may drop the second half, so at
                    // most one half is cleared; one-item selections keep both.
                    if(FontFactory.isInside(bounds[0], bounds[1], bounds[2], bounds[3],
                            bounds[4], bounds[5], bounds[6], bounds[7]))
                        bounds[0] = -1;
                    else if(FontFactory.isInside(bounds[4], bounds[5], bounds[6], bounds[7], 
                            bounds[0], bounds[1], bounds[2], bounds[3]))
                        bounds[4] = -1;
                }
            }
        }else{
            // A null bnds, as clearSelection passes, keeps the old array and only marks both
            // halves absent.
            bounds[0] = -1;
            bounds[4] = -1;
        }
        this.mode = mode;
        this.items = items;
    }
    
    public int getMode()
    {
        return mode;
    }
    
    public int[] getBounds()
    {
        return bounds;
    }
    
    public Vector getItems()
    {
        return items;
    }
}
