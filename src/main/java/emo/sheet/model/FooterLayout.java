package emo.sheet.model;

public class FooterLayout {
}
