package emo.r3d3.o71g;

/**
 * Registered type 4587520: ClassRegistry creates it by this type id.
 */
public class t96V {
}
