package emo.sketchapp.menu;

/**
 * 工作表桥接接口。
 * <p>
 * 抽象宿主与页签组件之间的操作接口。
 * </p>
 *
 * @see SheetBridgeImpl
 */
public interface SheetBridge {

    /**
     * 枚举所有工作表名称。
     *
     * @return 当前工作表名称的数组
     */
    String[] listSheetNames();

    /**
     * 激活指定名称的工作表。
     *
     * @param name 工作表名称
     * @return 是否成功激活
     */
    boolean activateSheet(String name);

    /**
     * 为指定名称的工作表打开新视图。
     *
     * @param name 工作表名称
     * @return 是否成功打开
     */
    boolean openSheet(String name);

    /**
     * 关闭指定名称的工作表。
     *
     * @param name 工作表名称
     * @return 是否成功关闭
     */
    boolean closeSheet(String name);

    /**
     * 导出当前文档快照。
     *
     * @return 导出文件路径，或 null 表示导出失败
     */
    String exportSnapshot();

    /**
     * 执行文档打印操作。
     *
     * @param app 应用类型
     */
    void printSheet(int app);

    /**
     * 新建指定应用的文档。
     *
     * @param app 应用类型
     */
    void newSheet(int app);

    /**
     * 获取当前激活工作表的名称。
     *
     * @return 当前工作表名称，或 null 表示无激活文档
     */
    String currentSheetName();

    /**
     * 释放宿主侧引用。
     */
    void release();
}
