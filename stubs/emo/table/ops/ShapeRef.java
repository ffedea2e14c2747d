// Stand-in: a shape of a table view in the word processor engine, which is not part of this program.
package emo.table.ops;

import emo.api.table.CellContent;
import emo.graphics.objects.DrawingObject;
import emo.text.control.DocumentContext;

public class ShapeRef implements CellContent {

    public ShapeRef(DocumentContext view, int kind, DrawingObject shape) {
    }
}
