package app.config;

/**
 * Limits and capacity values used for configuration and storage.
 */
public interface ConfigLimits {

    /** Maximum length for keyboard input fields */
    int MAX_INPUT_LENGTH = 20;

    /** Maximum number of recent scripts to remember */
    int MAX_RECENT_SCRIPTS = 330;

    /** Expected capacity of attribute maps */
    int ATTRIBUTE_MAP_CAPACITY = 303;

    /** Default/maximum ID length in characters */
    int MAX_ID_LENGTH = 70;

    /** Maximum capacity for ID counters */
    int MAX_ID_COUNTER = 352;

    /** Maximum attempts before giving up */
    int MAX_ATTEMPTS = 58;

    /** Minimum password length */
    int MIN_PASSWORD_LENGTH = 30;
}
