/*
 * Answers screen questions from a lazily filled cache of the local screen devices, which reset()
 * drops so the next query reads them again. Points and components are mapped to an index into that
 * cached array, with 0 when nothing matches, and an index is turned into bounds or insets. An
 * index outside the array means the union of all screens for bounds and the component's own screen
 * for insets.
 */
package emo.ebeans;

import java.awt.Component;
import java.awt.GraphicsConfiguration;
import java.awt.GraphicsDevice;
import java.awt.GraphicsEnvironment;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.Toolkit;

/**
 * 屏幕信息的缓存：各屏幕的区域和边距，窗口失去焦点时清除
 */
public class KeyboardState {
	private static GraphicsDevice[] screens;

	private static GraphicsDevice[] getScreens() {
		// Filled on first use only, so screens added or removed afterwards are seen only after
		// reset().
		if (screens == null) {
			screens = GraphicsEnvironment.getLocalGraphicsEnvironment().getScreenDevices();
		}
		return screens;
	}

	/**
	 * 清除缓存的屏幕信息
	 */
	public static void reset() {
		screens = null;
	}

	/**
	 * 屏幕的个数
	 */
	public static int getScreenMode() {
		return getScreens().length;
	}

	/**
	 * 包含指定点的屏幕索引，不在任何屏幕内时为 0
	 */
	public static int getScreenIndex(int x, int y) {
		GraphicsDevice[] devs = getScreens();
		for (int i = 0; i < devs.length; i++) {
			// Screens are tried in device order, so a point on overlapping bounds gets the lower
			// index.
			if (devs[i].getDefaultConfiguration().getBounds().contains(x, y)) {
				return i;
			}
		}
		return 0;
	}

	public static int getScreenAt(int x, int y) {
		return getScreenIndex(x, y);
	}

	/**
	 * 组件所在屏幕的索引
	 */
	public static int getScreenOf(Component comp) {
		GraphicsConfiguration gc = comp != null ? comp.getGraphicsConfiguration() : null;
		if (gc != null) {
			GraphicsDevice[] devs = getScreens();
			for (int i = 0; i < devs.length; i++) {
				// Devices are compared by identity with the cached array; a component with no
				// configuration, or whose device is not in it, falls through to 0.
				if (devs[i] == gc.getDevice()) {
					return i;
				}
			}
		}
		return 0;
	}

	/**
	 * 屏幕的区域，索引不在屏幕范围内（如 -1）时为全部屏幕的区域
	 */
	public static Rectangle getScreenBounds(int index) {
		GraphicsDevice[] devs = getScreens();
		if (index >= 0 && index < devs.length) {
			return devs[index].getDefaultConfiguration().getBounds();
		}
		Rectangle all = new Rectangle();
		for (GraphicsDevice d : devs) {
			all = all.union(d.getDefaultConfiguration().getBounds());
		}
		return all;
	}

	public static Rectangle getScreenBoundsAt(int index) {
		return getScreenBounds(index);
	}

	/**
	 * 屏幕的边距（任务栏等），索引不在屏幕范围内时为组件所在屏幕的边距
	 */
	public static Insets getScreenInsets(int index, Component comp) {
		GraphicsDevice[] devs = getScreens();
		GraphicsConfiguration gc = null;
		if (index >= 0 && index < devs.length) {
			gc = devs[index].getDefaultConfiguration();
		} else if (comp != null) {
			gc = comp.getGraphicsConfiguration();
		}
		// Zero insets when the index is out of range and comp is null or has no configuration.
		if (gc == null) {
			return new Insets(0, 0, 0, 0);
		}
		return Toolkit.getDefaultToolkit().getScreenInsets(gc);
	}
}
