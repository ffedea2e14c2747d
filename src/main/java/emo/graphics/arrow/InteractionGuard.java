package emo.graphics.arrow;

public class InteractionGuard {
}
