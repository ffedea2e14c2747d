/*
 * A TextNode subclass that adds nothing and inherits its flag checks.
 */
package emo.richtext.node;

import emo.richtext.model.TextNode;

public class TextObjectNode extends TextNode {
}
