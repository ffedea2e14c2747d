package emo.spelling.checker;

/**
 * 接受拼写检查的一方（文档、绘图等）。
 */
public interface SpellCheckClient {
}
