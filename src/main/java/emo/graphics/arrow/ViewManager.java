package emo.graphics.arrow;

public class ViewManager {
}
