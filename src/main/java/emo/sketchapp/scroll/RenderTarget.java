package emo.sketchapp.scroll;

public class RenderTarget {
}
