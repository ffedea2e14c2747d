/*
 * Pairs a text fragment with an integer offset as a ListInfo; the length is the text's length, so
 * a token ends at offset plus length.
 */
package emo.sketchapp.dialog;

import emo.sketchapp.dlg.ListInfo;

public class Token2 implements ListInfo
{
    private String text;
    private int offset;

    public Token2(String txt, int offset2)
    {
        text = txt;
        offset = offset2;
    }

    public String getText()
    {
        return text;
    }

    public int getOffset()
    {
        return offset;
    }

    public int getLength()
    {
        return text.length();
    }
}
