/*
 * Declares a word-checking contract alongside integer constants. checkWord takes a word, a flag
 * and a StringBuffer and returns an int. reportResult takes a word, an int code, a SpellReport and
 * a SpellListener. Both methods are abstract, so each implementing class supplies both bodies.
 */
package emo.spell.engine.checker;

public abstract interface SpellChecker
{
  public static final int CODE_30840 = 30840;
  
  public static final int CODE_24941 = 24941;
  
  public static final int CODE_25202 = 25202;
  
  public static final int CODE_29539 = 29539;
  
  public static final int CODE_25466 = 25466;
  
  public static final int CODE_25697 = 25697;
  
  public static final int CODE_25717 = 25717;
  
  public static final int CODE_26217 = 26217;
  
  public static final int CODE_26226 = 26226;
  
  public static final int CODE_26469 = 26469;
  
  public static final int CODE_26741 = 26741;
  
  public static final int CODE_26996 = 26996;
  
  public static final int CODE_25442 = 25442;
  
  public static final int CODE_25444 = 25444;
  
  /**
   * StatusCodes declares this name with the same value. A class implementing both interfaces must
   * qualify it, because the bare name is ambiguous.
   */
  public static final int CODE_28780 = 28780;
  
  public static final int CODE_28770 = 28770;
  
  public static final int CODE_28783 = 28783;
  
  public static final int CODE_29301 = 29301;
  
  public static final int CODE_29552 = 29552;
  
  public static final int CODE_29559 = 29559;
  
  public static final int CODE_97 = 97;
  
  public static final int CODE_65 = 65;
  
  public static final int CODE_99 = 99;
  
  public static final int CODE_67 = 67;
  
  public static final int CODE_101 = 101;
  
  public static final int CODE_105 = 105;
  
  public static final int CODE_0 = 0;
  
  public abstract int checkWord(String word, boolean flag, StringBuffer buffer);
  
  public abstract void reportResult(String word, int code, SpellReport report, SpellListener listener);
}
