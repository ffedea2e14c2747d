/*
 * Declares a single int constant, SPACING, set to 25.
 */
package app.theme;

public interface ThemeSpacing {
	public static final int SPACING = 25;
}
