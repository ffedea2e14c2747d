/*
 * A package-private one-method test on a word, so code outside this package cannot name it.
 */
package emo.spell.engine.checker;

interface WordFilter
{
  public abstract boolean accepts(String word);
}
