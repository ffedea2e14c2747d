package emo.text.model;

import javax.swing.text.SimpleAttributeSet;

/**
 * 简单属性集
 */
public class ESimpleAttributeSet extends SimpleAttributeSet {
}
