/*
 * Holds per-element working state as bare public fields with no methods, so callers read and write
 * them directly. The implicit constructor does no setup, so every Vector, IntPairList, array and
 * Attributes field is null until a caller assigns it.
 */
package app.uof;

import emo.fc.util.IntPairList;
import emo.text.model.Attributes;

import java.util.Vector;

/**
 * 元素状态数据容器
 * 持有当前元素相关的临时状态
 */
public class UofElementState {
    public boolean marked;
    public int level;
    public String text;
    public int[] indexes;
    public int index;
    public int count;
    public int type;
    public int width;
    public int height;
    public String name;
    public Attributes runInfo;
    public IntPairList startRef;
    public IntPairList endRef;
    public IntPairList endPointRef;
    public Vector<String> stringValues;
    public Vector<Boolean> boolValues;
    public Vector<Long> longValues;
    public Vector<int[]> intArrays;
    public Vector<UOFField> fields;
    public boolean visible;
    public int styleId;
    /**
     * styleContext and cellInfo are both UofStyleContext, whose constructor creates its own
     * vectors, yet each field here starts null until an instance is assigned.
     */
    public UofStyleContext styleContext;
    public boolean enabled;
    public boolean dirty;
    public String currentSectionName;
    public int lastWidth;
    public int lastBracketType;
    public int sentenceCount;
    public String currentId;
    public boolean flag;
    public int extra;
    public IntPairList blockTracker;
    public Vector<int[]> pendingBlocks;
    public boolean hasFlag;
    public Vector<Long> elementIds;
    public IntPairList bodyRanges;
    public IntPairList altIntSet;
    public Vector<Boolean> boolFlags;
    public Vector<String> names;
    public int count2;
    public UofStyleContext cellInfo;
    public Attributes attributes;
}
