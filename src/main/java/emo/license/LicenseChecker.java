package emo.license;

/**
 * The licence check. Nothing here holds a licence: every check refuses.
 */
public class LicenseChecker {

    public static boolean check(int product, int feature, Object key) {
        // The arguments are not read; the answer is the same for any product, feature or key.
        return false;
    }

    public static boolean checkLicense(int product, int feature, Object key) {
        return false;
    }

    public static boolean isAvailable(int product, int feature, Object key) {
        return false;
    }
}
