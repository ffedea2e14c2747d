// Stand-in: the network-neighbourhood link service of the native Windows bridge (see ENativeMethods).
package emo.enative;

public class Neighborhood {
}
