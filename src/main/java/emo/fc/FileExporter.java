package emo.fc;

import java.io.File;

/**
 * Writes a document's content to a file of another format.
 */
public interface FileExporter {

    /**
     * Writes the model to the file in the named encoding.
     */
    boolean export(Object model, File file, String encoding);

    void onStart();

    void onFinish();

    void dispose();
}
