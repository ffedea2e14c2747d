package emo.text.layout;

public class FloatPoint {
}
