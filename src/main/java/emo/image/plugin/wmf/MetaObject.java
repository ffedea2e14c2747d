package emo.image.plugin.wmf;

/**
 * A graphics object of a metafile's object table (brush, clip region, ...).
 */
public class MetaObject {
}
