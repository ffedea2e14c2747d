package emo.graphics;

public interface DrawingHost {
}
