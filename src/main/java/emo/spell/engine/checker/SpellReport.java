package emo.spell.engine.checker;

/**
 * The report that a spell checker fills for a word.
 */
public class SpellReport {
}
