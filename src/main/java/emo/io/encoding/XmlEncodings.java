/*
 * Names UTF-8 as the default character encoding for XML files.
 */
package emo.io.encoding;

/**
 * XML文件的编码
 */
public class XmlEncodings {
    public static final String DEFAULT = "UTF-8";
}
