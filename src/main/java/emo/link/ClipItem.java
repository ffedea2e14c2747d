package emo.link;

import java.util.HashMap;

import emo.common.BarKey;
import emo.richtext.node.TextObjectNode;
import emo.sheet.transfer.ClipAssistant;

/**
 * One item on the clipboard: the data put in it by flavor, the book that binds its copied units,
 * the roots of the copied objects, and where it was copied from.
 */
public class ClipItem {

    public static final int TEXT_DATAFLAVOR = 0;
    public static final int IMAGE_DATAFLAVOR = 1;
    public static final int BMP_DATAFLAVOR = 2;

    private final HashMap<Integer, Object> data = new HashMap<Integer, Object>();
    /**
     * Each item starts with its own empty binder; dispose does not reset it.
     */
    private BarKey dataBinder = new BarKey(null, null);
    private ClipAssistant assistant;
    /**
     * Held as given, not copied; getRoots returns the same array.
     */
    private int[][][] roots;
    private TextObjectNode[] textObjectNodes;
    private int sourceApplicationType;
    /** The kind of the copied object; -1 when the clip names none (nothing here sets one). */
    private int sourceObjectType = -1;
    private int sourceSheetID;
    private String sourceBinderName;
    private boolean cut;
    private boolean delayFlag;
    private boolean canPasteLink;

    public void setData(int flavor, Object value) {
        // One value per flavor; setting a flavor again replaces its value.
        data.put(flavor, value);
    }

    public Object getData(int flavor) {
        return data.get(flavor);
    }

    public BarKey getDataBinder() {
        return dataBinder;
    }

    public ClipAssistant getAssistant() {
        return assistant;
    }

    public void setAssistant(ClipAssistant assistant) {
        this.assistant = assistant;
    }

    public int[][][] getRoots() {
        return roots;
    }

    public void setRoots(int[][][] roots) {
        this.roots = roots;
    }

    /**
     * The object a root points at: the object of the given type and index in the bound unit.
     */
    public Object getRootObject(int unit, int root, int type, int index) {
        // root is not read: unit picks the unit in the binder, and type and index pick the object
        // there.
        return dataBinder.getAngleUnit(unit).getObject(type, index);
    }

    public TextObjectNode[] getTextObjectNodes() {
        return textObjectNodes;
    }

    public void setTextObjectNodes(TextObjectNode[] nodes) {
        this.textObjectNodes = nodes;
    }

    public int getSourceApplicationType() {
        return sourceApplicationType;
    }

    public void setSourceApplicationType(int type) {
        this.sourceApplicationType = type;
    }

    public int getSourceObjectType() {
        return sourceObjectType;
    }

    public void setSourceSheetID(int id) {
        this.sourceSheetID = id;
    }

    public void setSourceBinderName(String name) {
        this.sourceBinderName = name;
    }

    public void setCut(boolean cut) {
        this.cut = cut;
    }

    public void setDelayFlag(boolean delay) {
        this.delayFlag = delay;
    }

    public void setCanPasteLink(boolean can) {
        this.canPasteLink = can;
    }

    public void dispose() {
        // The binder, the source fields and the flags are kept.
        data.clear();
        roots = null;
        textObjectNodes = null;
        assistant = null;
    }
}
