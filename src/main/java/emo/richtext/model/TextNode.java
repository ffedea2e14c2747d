package emo.richtext.model;

public class TextNode {
}
