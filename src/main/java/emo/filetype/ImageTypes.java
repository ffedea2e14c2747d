package emo.filetype;

/**
 * The kinds of picture files that are inserted as pictures though no image reader takes them:
 * 1 Windows metafile, 2 enhanced metafile, 3 scalable vector graphics; 0 for any other file.
 */
public class ImageTypes {

    public static byte detectType(String fileName) {
        // Lower-casing first lets upper-case extensions such as .WMF match as well.
        String name = fileName.toLowerCase();
        if (name.endsWith(".wmf")) {
            return 1;
        }
        if (name.endsWith(".emf")) {
            return 2;
        }
        if (name.endsWith(".svg")) {
            return 3;
        }
        // Names without an extension also give 0.
        return 0;
    }
}
