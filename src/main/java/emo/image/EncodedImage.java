package emo.image;

public class EncodedImage {
}
