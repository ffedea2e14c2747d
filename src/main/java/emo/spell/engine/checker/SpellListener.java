package emo.spell.engine.checker;

/**
 * Told of the result that a spell checker reports for a word.
 */
public interface SpellListener {
}
