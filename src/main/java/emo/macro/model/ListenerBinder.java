/*
 * Adds do-nothing proxy listeners to components by reflection and keeps each one by component
 * identity (IdentityHashMap), under listener type name plus method name. unbind and unbindAll can
 * then pass that same proxy object to the component's remove method.
 */
package emo.macro.model;

import emo.system.ErrorLog;

import java.beans.EventSetDescriptor;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * Adds listeners to live components for macro handlers and removes them again.
 */
public class ListenerBinder {

	/** component -> (listener type + method name -> [event set, listener]) */
	private static final Map bindings = new IdentityHashMap();

	public static void bind(AbstractMacroDocument document, Object component, Object owner,
			EventSetDescriptor esd, String methodName) throws Exception {
		// Events are ignored: the proxy returns null, but equals compares by identity and hashCode
		// uses the identity hash, so the listener list can find the proxy again on removal.
		InvocationHandler handler = new InvocationHandler() {
			public Object invoke(Object proxy, Method method, Object[] args) {
				if (method.getName().equals("equals")) {
					return Boolean.valueOf(proxy == args[0]);
				}
				if (method.getName().equals("hashCode")) {
					return Integer.valueOf(System.identityHashCode(proxy));
				}
				return null;
			}
		};
		Object listener = Proxy.newProxyInstance(esd.getListenerType().getClassLoader(),
				new Class[] { esd.getListenerType() }, handler);
		esd.getAddListenerMethod().invoke(component, new Object[] { listener });
		Map map = (Map) bindings.get(component);
		if (map == null) {
			map = new HashMap();
			bindings.put(component, map);
		}
		// For example, ActionListener with actionPerformed is stored under
		// "java.awt.event.ActionListener.actionPerformed".
		map.put(esd.getListenerType().getName() + "." + methodName, new Object[] { esd, listener });
	}

	public static void unbind(Object component, EventSetDescriptor esd, String methodName) throws Exception {
		Map map = (Map) bindings.get(component);
		if (map == null) {
			return;
		}
		Object[] b = (Object[]) map.remove(esd.getListenerType().getName() + "." + methodName);
		if (b != null) {
			esd.getRemoveListenerMethod().invoke(component, new Object[] { b[1] });
		}
	}

	/**
	 * The whole map is taken out at once. Each removal has its own try, so a failure is logged and
	 * the remaining listeners are still removed.
	 */
	public static void unbindAll(Object component) {
		Map map = (Map) bindings.remove(component);
		if (map == null) {
			return;
		}
		for (Iterator it = map.values().iterator(); it.hasNext();) {
			Object[] b = (Object[]) it.next();
			try {
				((EventSetDescriptor) b[0]).getRemoveListenerMethod().invoke(component, new Object[] { b[1] });
			} catch (Exception e) {
				ErrorLog.log(e);
			}
		}
	}

}
