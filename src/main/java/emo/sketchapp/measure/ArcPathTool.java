package emo.sketchapp.measure;

/**
 * 几何对象（点、线、圆、弧、多边形、轨迹）的视图，其轮廓数据保存在 PointState 中。
 */
public class ArcPathTool {

    private PointState state;

    /**
     * 取得轮廓数据，没有时新建。
     */
    public PointState ensureShape() {
        if (state == null) {
            state = new PointState();
        }
        return state;
    }

    public PointState getRenderer() {
        return state;
    }
}
