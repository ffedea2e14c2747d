/*
 * A checked exception holding only a message, which it passes to Exception; callers must catch or
 * declare it.
 */
package emo.spell.engine.checker;

public class SpellParseException
  extends Exception
{
  public SpellParseException(String message)
  {
    super(message);
  }
}
