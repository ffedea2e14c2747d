package app.durations;

/**
 * Holds two ints; CACHE_CHECK_INTERVAL 35 is well under CACHE_LIFETIME 270.
 */
public interface CacheTimings {
    int CACHE_LIFETIME = 270;
    int CACHE_CHECK_INTERVAL = 35;
}
