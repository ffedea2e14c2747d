/*
 * Event object that carries a list of integer ids and an int kind, and is what
 * ModelListener.modelChanged receives. Instances come from one static pool shared by all callers:
 * obtain takes the first pooled instance or creates one, and recycle puts an instance back. The
 * single-id, StyledObject and list overloads all build an id list, the latter two through
 * SketchUtils.toIdList, and then go through the list-based obtain.
 */
package emo.sketchapp.geoobj;

import emo.sketchapp.editor2.StyledObject;
import emo.sketchapp.isketch.ISketchObj;

import java.util.ArrayList;
import java.util.EventObject;
import java.util.List;

public class AnimationUtil extends EventObject
{
    /**
     * No upper limit: the pool grows by one with each distinct recycled instance.
     */
    private static ArrayList<AnimationUtil> pool;
    private int kind;
    private List<Integer> ids;
    private List<Integer> extraIds;

    static
    {
        pool = new ArrayList<AnimationUtil>(10);
    }

    public static final int TYPE_1 = 1;
    public static final int TYPE_2 = 2;
    public static final int TYPE_3 = 3;
    public static final int TYPE_4 = 4;
    public static final int TYPE_5 = 5;
    public static final int TYPE_6 = 6;
    public static final int TYPE_7 = 7;
    public static final int TYPE_8 = 8;
    public static final int TYPE_9 = 9;

    public AnimationUtil(List<Integer> ids, int kind)
    {
        // The id list also serves as the event source.
        super(ids);
        this.ids = ids;
        this.kind = kind;
    }

    public int getKind()
    {
        return kind;
    }
    
    public List<Integer> getExtraIds()
    {
        return extraIds;
    }

    public List<Integer> getIds()
    {
        return ids;
    }

    public static AnimationUtil obtain(int id, int kind)
    {
        // A single id is wrapped in a new one-element list.
        ArrayList<Integer> list = new ArrayList<Integer>();
        list.add(id);
        return obtain(list, kind);
    }

    public static AnimationUtil obtain(StyledObject so, int kind)
    {
        // The object is put into a list of ISketchObj so the shared list-to-id conversion can be
        // used.
        List<ISketchObj> soList = new ArrayList<ISketchObj>();
        soList.add(so);
        return obtain(SketchUtils.toIdList(soList), kind);
    }

    public static AnimationUtil obtainFromList(List soList, int kind)
    {
        return obtain(SketchUtils.toIdList(soList), kind);
    }

    /**
     * Reuses the first pooled instance when one exists and replaces only ids, kind and the source;
     * extraIds is left as it was.
     */
    public static AnimationUtil obtain(List<Integer> ids, int kind)
    {
        AnimationUtil anim = null;
        if (pool.size() > 0)
        {
            // The oldest recycled instance is reused first.
            anim = pool.remove(0);
            anim.ids = ids;
            // source is EventObject's protected field; it is reset so getSource() returns the new
            // ids.
            anim.source = ids;
            anim.kind = kind;

        }
        else
        {
            anim = new AnimationUtil(ids, kind);
        }
        return anim;
    }

    public static void recycle(AnimationUtil e)
    {
        // The contains check stops one instance from being pooled twice, which would let two
        // obtain calls hand out the same object.
        if (!pool.contains(e))
        {
            pool.add(e);
        }
    }

    public static void clearPool()
    {
        // After clearing, obtain creates new instances until something is recycled again.
        pool.clear();
    }

}
