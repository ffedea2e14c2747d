package emo.t8K8.u4G9;

/**
 * Registered type 17: ClassRegistry creates it by this type id.
 */
public class iW95 {

	/** Registered type 18. */
	public static class Ns27 {
	}
}
