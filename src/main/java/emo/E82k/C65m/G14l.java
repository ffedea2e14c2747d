package emo.E82k.C65m;

/**
 * Registered type 3346432: ClassRegistry creates it by this type id.
 */
public class G14l {
}
