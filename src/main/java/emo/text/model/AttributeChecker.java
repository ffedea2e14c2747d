/*
 * Static presence checks: one scans a code array one entry at a time, the other asks a set for a
 * non-null value. Null input gives false in both.
 */
package emo.text.model;

import emo.doc.model.FontSource;

/**
 * 查询属性是否存在
 */
public class AttributeChecker {
    /**
     * 属性码列表中是否有code
     */
    public static boolean hasAttribute(short[] ids, int code) {
        if (ids == null) {
            return false;
        }
        for (int i = 0; i < ids.length; i++) {
            if (ids[i] == code) {
                return true;
            }
        }
        return false;
    }

    /**
     * 属性集中code是否有值
     */
    public static boolean hasResolvedAttribute(Attributes attrs, int code, FontSource source) {
        // source is never read; the set's own lookup decides, and it falls back to the parent set.
        return attrs != null && attrs.getAttribute(code) != null;
    }
}
