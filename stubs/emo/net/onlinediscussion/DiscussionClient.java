// Stand-in: the client of the online discussion service (a network service that is not part of this source).
package emo.net.onlinediscussion;

public class DiscussionClient {
    private static final DiscussionClient instance = new DiscussionClient();

    public static DiscussionClient getInstance() {
        return instance;
    }

    /** Opens the discussion: there is no service to connect to here. */
    public void open(Object discussion) {
    }

    public static void close() {
    }
}
