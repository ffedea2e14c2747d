package emo.graphics;

public class PointerEvent {
}
