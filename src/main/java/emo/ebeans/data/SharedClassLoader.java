/*
 * Searches its own URLs first, then fallback loaders from the last entry to the first, and
 * rethrows the original ClassNotFoundException if all fail. A static registry maps owner keys to
 * loaders, and a fallback entry may be an owner key that findClass swaps for its loader once one
 * is registered, so loaders can name one another before all exist.
 */
package emo.ebeans.data;

import java.net.URL;
import java.net.URLClassLoader;
import java.util.Hashtable;

public class SharedClassLoader extends URLClassLoader {
	private Object            owner;
	private static Hashtable  loaderRegistry;
	private Object[]          fallbackLoaders;

	/**
	 * With a loader, registers it under owner, replacing any earlier one, and returns it; with
	 * null, returns the loader registered for owner, or null.
	 */
	public static ClassLoader associateLoader (Object owner, ClassLoader loader) {
		if (loader != null) {
			if (loaderRegistry == null) {
				loaderRegistry = new Hashtable();
			}
			loaderRegistry.put (owner, loader);
		} else
		if (loaderRegistry != null) {
			loader = (ClassLoader)loaderRegistry.get (owner);
		}
		return loader;
	}

	public SharedClassLoader (Object owner, URL[] urls, Object[] fallbackLoaders) {
		super (urls);
		this.owner = owner;
		this.fallbackLoaders = fallbackLoaders;
		// Hashtable rejects null keys, so only owned loaders are registered.
		if (owner != null) {
			associateLoader (owner, this);
		}
	}

	@Override
	public Class<?> findClass (String clsName) throws ClassNotFoundException {
		try {
			return super.findClass (clsName);
		} catch (ClassNotFoundException cnfe) {
			if (fallbackLoaders != null) {
				for (int i = fallbackLoaders.length; i-->0;) {
					Object loader = fallbackLoaders[i];
					// A non-loader entry is treated as an owner key and replaced in place by its
					// registered loader once one has been registered.
					if (!(loader instanceof ClassLoader) && loader != null) {
						loader = associateLoader (loader, null);
						if (loader != null) {
							fallbackLoaders[i] = loader;
						}
					}
					// Skipping this loader keeps loadClass from re-entering its own findClass;
					// keys with no loader yet are skipped and retried on the next miss.
					if (loader == this || !(loader instanceof ClassLoader)) {
						continue;
					}
					try {
						return ((ClassLoader)loader).loadClass (clsName);
					} catch (ClassNotFoundException e) {
					}
				}
			}
			throw cnfe;
		}
	}
}
