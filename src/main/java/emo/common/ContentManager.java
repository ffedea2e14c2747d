package emo.common;

import emo.doc.AngleUnit;
import emo.graphics.objects.DrawingObject;
import emo.link.ClipItem;

/**
 * Copies the contents of drawing objects (kind 26 of a unit, by content id) into a clip.
 */
public class ContentManager {

    /**
     * Each source's content goes into the clip's unit of the same id as the unit the contents
     * come from, under the content id of its copy.
     */
    public void copyContents(ClipItem clip, AngleUnit contents, DrawingObject[] sources, DrawingObject[] copies) {
        // The clip's unit is found by the index of the unit the contents come from, so both carry
        // the same id.
        AngleUnit target = clip.getDataBinder().getUnit(contents.getIndex());
        // The arrays are paired by position. Entries past the shorter array are left out.
        for (int i = 0; i < sources.length && i < copies.length; i++) {
            // A pair with either object missing, or a source without content, is passed over.
            if (sources[i] != null && copies[i] != null && sources[i].getContent() != null) {
                target.setObject(26, copies[i].getContentId(), sources[i].getContent());
            }
        }
    }
}
