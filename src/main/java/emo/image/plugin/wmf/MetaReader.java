package emo.image.plugin.wmf;

/**
 * Reads the header of a metafile.
 */
public interface MetaReader {

    /**
     * Answers whether the header was taken.
     */
    boolean readHeader(MetaInput mi);
}
