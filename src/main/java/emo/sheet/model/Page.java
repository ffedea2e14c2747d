package emo.sheet.model;

public class Page {
}
