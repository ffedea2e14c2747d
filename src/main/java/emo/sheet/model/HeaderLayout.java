package emo.sheet.model;

public class HeaderLayout {
}
