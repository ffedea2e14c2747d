package emo.macro.util;

import java.awt.Component;

/**
 * Reflection helpers for macro components.
 */
public class ReflectionUtil {

	/** Calls the public method of that name taking args (null for none) on target. */
	public static Object invoke(Object target, String methodName, Object[] args) throws Exception {
		// Each parameter type is the runtime class of its argument, so a null element throws, and
		// getMethod matches only methods declared with exactly those classes.
		Class[] types = new Class[args == null ? 0 : args.length];
		for (int i = 0; i < types.length; i++) {
			types[i] = args[i].getClass();
		}
		return target.getClass().getMethod(methodName, types).invoke(target, args);
	}

	/** The AWT component itself, or the one a bean holds through getComponent. */
	public static Component resolve(Object target) {
		if (target instanceof Component) {
			return (Component) target;
		}
		try {
			// Any failure gives null, including a missing method or a result that is not a
			// Component.
			return (Component) invoke(target, "getComponent", null);
		} catch (Exception e) {
			return null;
		}
	}

}
