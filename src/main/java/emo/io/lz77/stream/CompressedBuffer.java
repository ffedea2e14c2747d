package emo.io.lz77.stream;

public class CompressedBuffer {
}
