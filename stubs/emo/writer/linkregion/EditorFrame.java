// Stand-in: the word processor's editor window, whose document engine is not part of this
// program. It is a plain frame that keeps the horizontal mode and the link region data handed to it.
package emo.writer.linkregion;

import javax.swing.JFrame;

public class EditorFrame extends JFrame
{
    public int horizontalMode;

    public DataStore dataStore = new DataStore();

    public void setHorizontalMode(int mode)
    {
        horizontalMode = mode;
    }

    public static class DataStore
    {
        public Object linkRegion;

        public void applyLinkRegion(Object data, int type, int flags)
        {
            linkRegion = data;
        }
    }
}
