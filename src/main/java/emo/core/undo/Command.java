package emo.core.undo;

public class Command {
}
