/*
 * Writes embedded or linked resources and drawing objects into a UOF object set. writeResource
 * reads bytes from a file or the classpath, then writes them as Base64 or writes only the path.
 * Drawing objects pass through ImageWriter.writeGraphic, and their ids go into objectIds.
 * prepareSheet must be called before writeObjects. reset clears the per-export state.
 */
package app.uof;

import emo.graphics.objects.DrawingObject;
import emo.ss.model.Sheet;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.util.Base64;
import java.util.Hashtable;

import org.dom4j.Element;

/**
 * 导出图片、声音等资源及绘图对象：资源写在对象集中(uof:其他对象)，绘图对象写成图形元素。
 */
public class FillWriter extends ImageWriter {
    /**
     * 对象序号到写出的图形标识符
     */
    public Hashtable<Integer, String> objectIds = new Hashtable<Integer, String>();

    private Element objects;
    private Element currentElement;
    private Sheet sheet;
    private int resourceCount;

    /**
     * @param owner 使用它的导出器
     * @param objects 对象集元素
     * @param relations 用户数据元素，可以为null
     */
    public FillWriter(Object owner, Element objects, Element relations) {
        this.objects = objects;
    }

    /**
     * 把资源写入对象集，返回其标识符；读不到资源时返回null。
     * data不为null时直接写入它，否则读path(文件或类路径上的资源)。link为true时只写路径。
     */
    public String writeResource(byte[] data, String path, boolean link) {
        try {
            // In link mode nothing is read and only the path is written. Given data is used as is,
            // and path then only supplies the type.
            if (data == null && !link) {
                data = read(path);
                if (data == null) {
                    return null;
                }
            }
            // Ids run res1, res2 and so on. The counter goes up only after the read succeeds, so a
            // missing resource uses up no id.
            String id = "res" + (++resourceCount);
            Element other = XmlElementHelper.addElement(objects, "其他对象", "u0036", "标识符 内嵌 公共类型 私有类型");
            XmlElementHelper.setAttribute(other, "u0036", "标识符", id);
            XmlElementHelper.setAttribute(other, "u0036", "内嵌", link ? "false" : "true");
            // The type is the lower-cased extension. For example, "img/a.PNG" gives "png", while
            // "a." or a path with no dot adds no type attribute.
            String type = typeOf(path);
            if (type != null) {
                XmlElementHelper.setAttribute(other, "u0036", "公共类型", type);
            }
            if (link) {
                XmlElementHelper.setText(XmlElementHelper.addElement(other, "路径", "u0038"), path);
            } else {
                XmlElementHelper.setText(XmlElementHelper.addElement(other, "数据", "u0037"),
                        Base64.getEncoder().encodeToString(data));
            }
            return id;
        } catch (IOException e) {
            return null;
        }
    }

    private static byte[] read(String path) throws IOException {
        if (path == null) {
            return null;
        }
        File f = new File(path);
        // A file on disk is preferred to a classpath resource that has the same path.
        if (f.isFile()) {
            return Files.readAllBytes(f.toPath());
        }
        InputStream in = FillWriter.class.getResourceAsStream(path);
        if (in == null) {
            return null;
        }
        // finally closes the stream whether or not the read succeeds.
        try {
            return in.readAllBytes();
        } finally {
            in.close();
        }
    }

    private static String typeOf(String path) {
        if (path == null) {
            return null;
        }
        int dot = path.lastIndexOf('.');
        return dot < 0 || dot == path.length() - 1 ? null : path.substring(dot + 1).toLowerCase();
    }

    /**
     * 最近写出的图形元素
     */
    public Element getCurrentElement() {
        return currentElement;
    }

    public void restoreElement(int mode, Element element) {
        currentElement = element;
    }

    /**
     * 把对象的图形写入对象集，在parent下写引用它的锚点
     */
    public void writeObject(DrawingObject obj, int mode, Element parent) {
        if (obj == null) {
            return;
        }
        // writeGraphic appends the graphic under objects and the anchor under parent. It also
        // records the id in ImageWriter's static shapeNames.
        String id = writeGraphic(obj, objects, parent);
        objectIds.put(obj.getId(), id);
        // The graphic was appended last, so the last child of objects is that graphic. With no
        // object set, the graphic sits inside the anchor and currentElement becomes null.
        currentElement = objects == null ? null : objects.elements().get(objects.elements().size() - 1);
    }

    /**
     * 设定其浮动对象将由writeObjects写出的工作表
     */
    public void prepareSheet(Sheet sheet) {
        this.sheet = sheet;
    }

    /**
     * 写出工作表的浮动绘图对象(模型中属性组49的对象)
     */
    public void writeObjects(int mode, Element parent) {
        // Without a prepared sheet, or without a model, nothing is written.
        if (sheet == null || sheet.getModel() == null) {
            return;
        }
        Object[] items = sheet.getModel().getObjects(49);
        if (items == null) {
            return;
        }
        for (int i = 0; i < items.length; i++) {
            if (items[i] instanceof DrawingObject) {
                writeObject((DrawingObject) items[i], mode, parent);
            }
        }
    }

    /**
     * Only this writer's state is cleared. ImageWriter's static counter and shapeNames map are
     * left as they are.
     */
    public void reset() {
        objectIds.clear();
        currentElement = null;
        resourceCount = 0;
        sheet = null;
    }
}
