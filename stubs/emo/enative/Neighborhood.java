// Stand-in: the network-neighbourhood link service of the native Windows bridge (see ENativeMethods).
package emo.enative;

public class Neighborhood {

    /** Whether the native link library is loaded: it is not here. */
    public boolean isLoad() {
        return false;
    }

    public void createLink(String target, String linkPath, String description) {
    }
}
