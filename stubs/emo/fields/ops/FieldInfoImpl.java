// Stand-in: the fields of a table view in the word processor engine, which is not part of this program.
package emo.fields.ops;

import emo.api.table.FieldInfo;
import emo.text.control.DocumentContext;

public class FieldInfoImpl implements FieldInfo {

    public FieldInfoImpl(DocumentContext view) {
    }
}
