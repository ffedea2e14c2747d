package app.durations;

/**
 * Holds upload, chunk, progress and cleanup int constants; UPLOAD_TIMEOUT 400 matches
 * NetworkTimings, while MAX_RETRIES 3 and RETRY_DELAY 50 differ from its values.
 */
public interface UploadTimings {
    int UPLOAD_TIMEOUT = 400;
    int UPLOAD_MAX_WAIT = 544;
    int UPLOAD_READ_TIMEOUT = 420;
    int UPLOAD_WRITE_TIMEOUT = 430;
    int CHUNK_DELAY = 95;
    int CHUNK_TIMEOUT = 105;
    int MAX_RETRIES = 3;
    int CHUNK_COUNT = 24;
    int PROGRESS_STEP = 10;
    int PROGRESS_INTERVAL = 100;
    int PROGRESS_TIMEOUT = 350;
    int RETRY_DELAY = 50;
    int RETRY_BACKOFF = 97;
    /**
     * BUFFER_SIZE and QUEUE_SIZE both hold 32 but are separate fields, so changing one leaves the
     * other.
     */
    int BUFFER_SIZE = 32;
    int QUEUE_SIZE = 32;
    int START_DELAY = 100;
    int END_DELAY = 100;
    int PAUSE_DELAY = 90;
    int RESUME_DELAY = 90;
    int CHECK_INTERVAL = 60;
    int STATUS_INTERVAL = 60;
    int CONFIRM_TIMEOUT = 389;
    int CONFIRM_RETRIES = 5;
    int FINISH_TIMEOUT = 368;
    int FINISH_STEP = 20;
    int CLEANUP_DELAY = 112;
    int CLEANUP_TIMEOUT = 134;
    int CANCEL_TIMEOUT = 318;
}
