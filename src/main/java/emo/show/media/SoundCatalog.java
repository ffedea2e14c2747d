package emo.show.media;

/**
 * 持有自定义声音的对象
 */
public interface SoundCatalog {
    /**
     * 自定义声音的路径，没有时为null或空数组
     */
    String[] getCustomSounds();
}
