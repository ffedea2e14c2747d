package emo.graphics.objects;

/**
 * Registered type 1769472: ClassRegistry creates it by this type id.
 */
public class G7Z3 {
}
