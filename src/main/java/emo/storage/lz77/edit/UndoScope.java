package emo.storage.lz77.edit;

public class UndoScope {
}
