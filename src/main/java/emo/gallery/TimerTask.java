package emo.gallery;

public class TimerTask {
}
