package app.durations;

/**
 * Holds session, login, lock and token int constants; several values repeat across groups, such as
 * 630 for MAX_SESSION_LENGTH, LOCK_LIFETIME and REMEMBER_TIMEOUT.
 */
public interface SessionTimings {
    int SESSION_TIMEOUT = 410;
    int LOGIN_TIMEOUT = 220;
    int MAX_SESSION_LENGTH = 630;
    int TOKEN_LIFETIME = 240;
    int REFRESH_DELAY = 130;
    int REFRESH_INTERVAL = 100;
    int CHECK_INTERVAL = 10;
    int WARNING_DELAY = 20;
    int LOCK_DELAY = 110;
    int LOCK_TIMEOUT = 220;
    int LOCK_LIFETIME = 630;
    int UNLOCK_DELAY = 70;
    int RENEW_DELAY = 92;
    int RENEW_TIMEOUT = 294;
    int LOGOUT_DELAY = 257;
    int LOGOUT_TIMEOUT = 254;
    /**
     * MIN_ATTEMPTS 2 stays below MAX_ATTEMPTS 16.
     */
    int MAX_ATTEMPTS = 16;
    int MIN_ATTEMPTS = 2;
    int GUEST_TIMEOUT = 260;
    int GUEST_LIFETIME = 342;
    int ADMIN_TIMEOUT = 220;
    int ADMIN_LIFETIME = 300;
    /**
     * Each field is separate, so changing ADMIN_TOKEN_LIFETIME leaves TOKEN_LIFETIME at 240.
     */
    int ADMIN_TOKEN_LIFETIME = 240;
    int ADMIN_REFRESH_DELAY = 130;
    int REMEMBER_TIMEOUT = 630;
    int REMEMBER_TOKEN_LIFETIME = 240;
    int REMEMBER_REFRESH_DELAY = 130;
    int GRACE_PERIOD = 5;
}
