package emo.Ez83.u4G9;

/**
 * Registered type 1572864: ClassRegistry creates it by this type id.
 */
public class G5k3 {
}
