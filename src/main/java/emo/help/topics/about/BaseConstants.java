package emo.help.topics.about;

// Constants shared by the About resources
public interface BaseConstants {
}
