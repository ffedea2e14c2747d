/*
 * Declares a holder tied to one StyledObject that keeps a named list of IButtonJob items, with
 * running, cancelled and done flags and operations to start, stop, cancel, run and clear them.
 */
package emo.sketchapp.editor2;

import emo.sketchapp.isketch.IButtonJob;

import java.util.ArrayList;

public interface ButtonJobHolder {
    StyledObject getModel();

    boolean isRunning();

    boolean isCancelled();

    boolean isDone();

    void start();

    void stop();

    void cancel();

    ArrayList<IButtonJob> getJobs();

    int getJobCount();

    String getName();

    void setName(String name);

    void runJobs();

    void clearJobs();
}
