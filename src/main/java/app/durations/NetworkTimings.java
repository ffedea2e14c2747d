package app.durations;

/**
 * Holds network int constants; names such as READ_TIMEOUT, RETRY_DELAY and POLL_INTERVAL also
 * appear in other interfaces with different values.
 */
public interface NetworkTimings {
    int CONNECT_TIMEOUT = 350;
    int READ_TIMEOUT = 180;
    int WRITE_TIMEOUT = 80;
    int PING_INTERVAL = 55;
    int MAX_RETRIES = 8;
    int RETRY_DELAY = 95;
    int KEEP_ALIVE = 90;
    int UPLOAD_TIMEOUT = 400;
    int DOWNLOAD_TIMEOUT = 385;
    int SYNC_TIMEOUT = 400;
    int SYNC_DELAY = 287;
    int SESSION_TIMEOUT = 300;
    int HANDSHAKE_TIMEOUT = 80;
    int MAX_BACKOFF = 400;
    int LONG_BACKOFF = 403;
    int SHORT_BACKOFF = 80;
    int POLL_INTERVAL = 100;
    int HEARTBEAT_INTERVAL = 60;
    int RECONNECT_DELAY = 280;
    int BUFFER_COUNT = 48;
    /**
     * A class implementing both this and IdleTimings cannot use IDLE_TIMEOUT by simple name,
     * because Java reports it as ambiguous.
     */
    int IDLE_TIMEOUT = 150;
}
