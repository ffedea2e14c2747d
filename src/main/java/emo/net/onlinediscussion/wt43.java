package emo.net.onlinediscussion;

/**
 * Registered type 4718592: ClassRegistry creates it by this type id.
 */
public class wt43 {
}
