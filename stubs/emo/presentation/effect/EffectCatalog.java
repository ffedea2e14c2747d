/*
 * Stand-in for the presentation engine's EffectCatalog, which is not part of this program: the
 * list of entrance effects, empty here.
 */
package emo.presentation.effect;

public class EffectCatalog {
    public static final String[] ENTRANCE_EFFECTS = {};
}
