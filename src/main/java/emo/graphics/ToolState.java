package emo.graphics;

public class ToolState {
}
