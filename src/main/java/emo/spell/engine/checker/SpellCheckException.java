/*
 * A checked exception that carries only a message, which it passes to Exception.
 */
package emo.spell.engine.checker;

public class SpellCheckException
  extends Exception
{
  public SpellCheckException(String message)
  {
    super(message);
  }
}
