// Stand-in: the fax device of the host system is not part of this program; sending does nothing.
package emo.system;

public class FaxService {

    public void send() {
    }
}
