package emo.doc;

/**
 * An object embedded in a document.
 */
public class DocumentObject {
}
