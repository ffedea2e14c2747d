package emo.gallery;

public class ResourceBrowser {
}
