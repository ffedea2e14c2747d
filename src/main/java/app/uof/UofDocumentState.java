/*
 * Holds document-wide state as bare public fields with no methods or checks; until a caller
 * assigns them, references are null, numbers are 0 and booleans are false.
 */
package app.uof;

import emo.fc.sheet.SheetInfo;
import emo.util.IndexedMap;
import emo.wp.funcs.field.Field;

import java.util.Vector;

/**
 * 文档级状态数据容器
 */
public class UofDocumentState {
    public SheetInfo sheetInfo;
    public int level;
    public Vector<UOFField> fields;
    public Vector<Field> fieldList;
    public String path;
    public String author;
    public boolean dirty;
    public int styleId;
    public int startOffset;
    public IndexedMap contentInfo;
    public int type;
    public boolean locked;
    public long modifyTime;
    public long createTime;
}
