package emo.graphics;

public interface DocumentView {
}
