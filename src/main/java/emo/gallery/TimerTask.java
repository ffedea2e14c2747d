package emo.gallery;

/**
 * The gallery's playback task: once started it runs until stopped.
 */
public class TimerTask {
    private boolean running;

    public void start() {
        // Only sets the flag; nothing in this class clears it.
        running = true;
    }
}
