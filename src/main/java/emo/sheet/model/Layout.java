package emo.sheet.model;

public class Layout {
}
