package emo.sheet.model;

public class NamedLayout {
}
