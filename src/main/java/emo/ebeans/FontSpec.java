package emo.ebeans;

public class FontSpec {
}
