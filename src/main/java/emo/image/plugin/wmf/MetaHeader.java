/*
 * Reads the WMF header fields in order, then estimates the picture size by scanning the records
 * that follow. The scan keeps the largest window extent it finds and then seeks back. The stream
 * is left at the first record for later reading.
 */
package emo.image.plugin.wmf;

import java.awt.Rectangle;
import java.io.IOException;

/**
 * WMF文件头信息，基本信息，文件版本，宽高等等
 */
public class MetaHeader implements MetaReader {

    protected int boundsLeft,boundsTop,
            boundsWidth,boundsHeight;

    private int defaultUnits =9;

    private int fileType,fileVersion,
            fileSize;

    private int objectCount;

    /**
     * The stride, X scale and Y scale are all fixed at 1 for this header.
     */
    public int getStride(){ return 1;}

    public int getDefaultUnits() {
        return defaultUnits;
    }

    /**
     * Get metafile type
     */
    public int getFileType() {
        return fileType;
    }

    public int getFileVersion() {
        return fileVersion;
    }

    /**
     * Get metafile size
     */
    public int getFileSize() {
        return fileSize;
    }

    public int getObjectCount() {
        return objectCount;
    }

    /**
     * Get metafile bounding rectangle.
     */
    public Rectangle getBounds() {
        return new Rectangle(boundsLeft,boundsTop,boundsWidth,boundsHeight);
    }

    /**
     * Get metafile frame rectangle.
     */
    public Rectangle getFrame() {
        return this.getBounds();
    }

    public double getScaleX() {
        return 1;
    }

    public double getScaleY() {
        return 1;
    }

    public boolean readHeader(MetaInput mi){
        try {
            fileType=mi.readWord();
            // The header fields are read in file order, and the skips step over bytes that are not
            // kept.
            mi.skip(2);
            fileVersion=mi.readWord();
            fileSize=mi.readDword();
            objectCount=mi.readWord();
            mi.skip(6);
            // Bounds set before this call, for example through the protected fields, skip the
            // record scan.
            if(boundsWidth>0||boundsHeight>0){
                return true;
            }
            // Fallback size, used when no window extent record is found.
            boundsWidth=400;
            boundsHeight=300;
            int headerPos=mi.position();
            boolean first=true;
            // The length is stored in words, so shifting left by one gives bytes. A record of 5
            // words is 10 bytes.
            int recLen=mi.readDword()<<1;
            int recFunc=mi.readWord();
            // The scan stops at a zero function word or at a length shorter than the 6-byte record
            // header.
            while (recFunc!=0&&recLen>=6){
                // 窗口范围记录
                if(recFunc==524){
                    // Height comes before width. The first extent record replaces the 400x300
                    // fallback, and later ones only enlarge it.
                    boundsHeight=Math.max(first?0:boundsHeight, Math.abs(mi.readSignedWord()));
                    boundsWidth=Math.max(first?0:boundsWidth,Math.abs(mi.readSignedWord()));
                    first=false;
                    // the two words just read belong to this record
                    recLen-=4;
                }
                // The 6 header bytes are already consumed. For a 10-byte extent record this skips
                // 10-4-6 = 0 bytes.
                mi.skip(recLen-6);
                recLen=mi.readDword()<<1;
                recFunc=mi.readWord();
            }
            // Rewinds to the first record so that playback starts there.
            mi.seek(headerPos);
            return true;
        }catch (IOException e){
            // On a read error the bounds may already hold partial values.
            return false;
        }
    }

}
