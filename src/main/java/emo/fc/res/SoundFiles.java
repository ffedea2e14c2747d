/*
 * Gives a predefined sound's file name by its number used as an array index.
 */
package emo.fc.res;

/**
 * 预定义声音的资源文件名，下标即声音号；0 和 1 不是文件（无声音、停止前一声音）
 */
public class SoundFiles {
    /**
     * Sound numbers 0 to 19; 0 and 1 give null, and any other number n gives "sound" + n + ".wav",
     * so sound 5 is "sound5.wav".
     */
    public static final String[] NAMES = {
        null, null, "sound2.wav", "sound3.wav", "sound4.wav", "sound5.wav", "sound6.wav",
        "sound7.wav", "sound8.wav", "sound9.wav", "sound10.wav", "sound11.wav", "sound12.wav",
        "sound13.wav", "sound14.wav", "sound15.wav", "sound16.wav", "sound17.wav", "sound18.wav",
        "sound19.wav"
    };
}
