/*
 * Writes a dom4j tree as XMLWriter does, except that text starting with the reference prefix is
 * replaced by the contents of the file it names, copied unescaped. Both text paths call
 * writeRefFile first and fall back to the escaping base writer only when it returns false.
 */
package org.dom4j.io;

import java.io.IOException;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

import org.dom4j.Element;
import org.dom4j.Node;

/**
 * 导出UOF用的XML写出器。内容为 "#RefFile@noEncode" 加文件路径的文字节点，
 * 写出时换成该临时文件中已写好的XML（按UTF-8读入，不再转义）。
 */
public class EXMLWriter extends XMLWriter {
    private static final String REF_FILE = "#RefFile";
    private static final String NO_ENCODE = "@noEncode";

    public EXMLWriter() throws UnsupportedEncodingException {
        super(new OutputFormat());
    }

    public EXMLWriter(OutputStream out, String encoding) throws UnsupportedEncodingException {
        super(out, createFormat(encoding));
    }

    private static OutputFormat createFormat(String encoding) {
        OutputFormat format = new OutputFormat();
        format.setEncoding(encoding);
        return format;
    }

    public OutputFormat getOutputFormat() {
        return super.getOutputFormat();
    }

    public void writeBeginElement(Element element) throws IOException {
        writeOpen(element);
    }

    public void writeEndElement(Element element) throws IOException {
        writeClose(element);
    }

    protected void writeString(String text) throws IOException {
        if (!writeRefFile(text)) {
            super.writeString(text);
        }
    }

    protected void writeNodeText(Node node) throws IOException {
        if (!writeRefFile(node.getText())) {
            super.writeNodeText(node);
        }
    }

    /**
     * 文字是临时文件引用时，把文件内容原样写出
     */
    private boolean writeRefFile(String text) throws IOException {
        if (text == null || !text.startsWith(REF_FILE)) {
            return false;
        }
        String path = text.substring(REF_FILE.length());
        if (path.startsWith(NO_ENCODE)) {
            path = path.substring(NO_ENCODE.length());
        }
        // A missing or unreadable file throws IOException out of the write.
        writer.write(new String(Files.readAllBytes(Paths.get(path)), StandardCharsets.UTF_8));
        // The copy bypasses the base text writers, so the last output node type is set to text
        // here.
        lastOutputNodeType = Node.TEXT_NODE;
        return true;
    }
}
