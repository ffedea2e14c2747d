package emo.sketchapp.menu;

/**
 * ZoomBar 缩放监听者接口。
 * <p>
 * 当 {@link ZoomSlider} 缩放值变化时，通过此接口通知监听者。
 * </p>
 */
public interface ZoomListener {

    /**
     * Receives the value truncated to an int.
     */
    void onZoomChanged(int zoomPercent);

    void onZoomDialog();

    void onRangeChanged();

    void release();
}
