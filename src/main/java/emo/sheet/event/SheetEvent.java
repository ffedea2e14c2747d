package emo.sheet.event;

public class SheetEvent {
}
