/*
 * Wraps shading data given at construction. The getter returns that same object, so changes to it
 * reach the wrapped data.
 */
package application.workbooks.workbook.style.border;

import emo.document.style.ShadingData;

public class ShadingAttribute {

    private ShadingData mShading;

    public ShadingAttribute(ShadingData shading) {
        this.mShading = shading;
    }

    public ShadingData getMShadingAttribute() {
        return mShading;
    }
}
