package emo.graphics;

public class TargetView {
}
