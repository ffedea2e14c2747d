package emo.ss.view.panel;

public class StatusPanel {
}
