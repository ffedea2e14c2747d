package emo.graphics;

public interface ObjectList {
}
