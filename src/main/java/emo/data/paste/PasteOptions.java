package emo.data.paste;

/**
 * 粘贴的选项，随粘贴操作一起传递。
 */
public class PasteOptions {
}
