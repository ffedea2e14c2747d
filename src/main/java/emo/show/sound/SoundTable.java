/*
 * Publishes the predefined sound names as one constant taken from the shared resource list.
 */
package emo.show.sound;

import emo.fc.res.SoundFiles;

/**
 * 预定义声音表，其后的声音号是自定义声音
 */
public class SoundTable {
    public static final String[] PREDEFINED = SoundFiles.NAMES;
}
