package emo.ss.util;

public class SpanInfo {
}
