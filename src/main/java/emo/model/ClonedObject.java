package emo.model;

/**
 * 对象复制到另一单元后得到的副本。
 */
public interface ClonedObject {
}
