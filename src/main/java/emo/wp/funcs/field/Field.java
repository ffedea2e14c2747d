package emo.wp.funcs.field;

/**
 * 文字处理中的域
 */
public class Field {
}
