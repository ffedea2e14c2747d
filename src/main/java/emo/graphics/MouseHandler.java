package emo.graphics;

public class MouseHandler {
}
