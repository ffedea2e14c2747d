package emo.draw.util;

public class ColorResolver {
}
