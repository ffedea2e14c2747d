/*
 * Character scanners that walk a char array forward or backward and return the absolute position
 * where they stopped, plus searchers that record each match as a start/end span. MatcherState
 * holds the hitEnd flag that ends a scan. LastCharScanner, BoundedScanner and UnitScanner turn
 * start into an index relative to base, call the subclass's step for each char and add the delta
 * it returns, until hitEnd is set or the index leaves [lo, hi). Per-scan fields persist across
 * scan calls until reset, so reset belongs before each fresh scan. StringSearcher and
 * WordStartSearcher run their own loops and collect spans that getResults ends with a (-1, -1)
 * pair.
 */
package emo.macro.modules.x72V;

public class Matchers {
  public interface LengthedPattern extends Matcher {
    public int length();
  }
  
  /**
   * Holds the stop flag: a step or scan sets hitEnd to end the scan loop, and in this code only
   * reset clears it.
   */
  public abstract static class MatcherState implements Matcher {
    protected boolean hitEnd;
    
    @Override
    public final boolean isHitEnd() {
      return hitEnd;
    }
    
    @Override
    public void reset() {
      hitEnd = false;
    }
  }
  
  /**
   * Collects matches as flat (start, end) pairs in a growable int array; count is the next free
   * slot and stays even, since addSpan writes two values per call.
   */
  public abstract static class SpanRecorder extends MatcherState implements SpanResults {
    /**
     * Zero-length starting buffer shared by every instance; because count == length already holds
     * at 0, the first addSpan replaces it before writing, so it is never written to.
     */
    private static int[] EMPTY = new int[0];
    
    private int[] results = EMPTY;
    private int count;
    private boolean resultsValid;
    
    /**
     * Keeps the current array, so the next scan's spans overwrite earlier ones in place, and an
     * array returned by an earlier getResults changes with them.
     */
    @Override
    public void reset() {
      count = 0;
      resultsValid = false;
    }
    
    /**
     * Appends the (-1, -1) terminator at the current count the first time it is asked after reset
     * or setResults; later calls return the same array without adding another. The array is
     * returned as held, not copied.
     */
    @Override
    public int[] getResults() {
      if (!resultsValid) {
        finish();
        resultsValid = true;
      }
      return results;
    }
    
    /**
     * Replaces the buffer and clears resultsValid so the next getResults writes a terminator;
     * count keeps its value.
     */
    @Override
    public void setResults(int[] results) {
      this.results = results;
      resultsValid = false;
    }
    
    /**
     * Lengths grow 0, 2, 4, 8, so a grow happens exactly when count reaches length, and because
     * count and these lengths are both even the two writes below fit.
     */
    protected void addSpan(int start, int end) {
      if (count == results.length) {
        // grow by doubling; an empty array needs room for at least one span
        int[] newResults = new int[Math.max(2, results.length * 2)];
        System.arraycopy(results, 0, newResults, 0, results.length);
        results = newResults;
      }
      results[count++] = start;
      results[count++] = end;
    }
    
    // terminates the span list with a (-1, -1) pair
    protected void finish() {
      addSpan(-1, -1);
    }
    
    /**
     * Prints spans numbered from 1, one per line, stopping at the first -1 start; for results {3,
     * 5, -1, -1} it returns "1: [3, 5]\n". It reads up to the terminator, so it relies on
     * getResults having run.
     */
    public String describe() {
      StringBuffer sb = new StringBuffer();
      for (int i = 0; results[i] != -1; i += 2) {
        sb.append((i/2+1) + ": [" + results[i] + ", " + results[i+1] + "]\n");
      }
      return sb.toString();
    }
  }
  
  public interface SpanResults extends Matcher {
    public void setResults(int[] results);
    public int[] getResults();
  }
  
  /**
   * Forward loop where atEnd is true only at the last char before end, treating end as exclusive;
   * e.g. base 100, start 100, end 105 starts at relative index 0 and flags index 4. A step that
   * moves outside [lo, hi) ends the loop without setting hitEnd, and the caller gets base plus
   * that out-of-range index.
   */
  public abstract static class LastCharScanner extends MatcherState {
    @Override
    public final int scan(int base, char[] text, int lo, int hi, int start, int end) {
      int pos = start - base;
      int lastPos = end - base - 1;
      while (pos >= lo && pos < hi) {
        pos += step(text[pos], pos == lastPos);
        if (hitEnd) {
          break;
        }
      }
      return base + pos;
    }
    
    protected abstract int step(char c, boolean atEnd);
  }
  
  /**
   * Same loop as LastCharScanner except atEnd is flagged at end itself, or at end - 1 when
   * anchored is true.
   */
  public abstract static class BoundedScanner extends MatcherState {
    protected boolean anchored;
    
    public boolean isAnchored() {
      return anchored;
    }
    
    @Override
    public final int scan(int base, char[] text, int lo, int hi, int start, int end) {
      int pos = start - base;
      int lastPos = end - base;
      if (anchored) {
        lastPos--;
      }
      while (pos >= lo && pos < hi) {
        pos += step(text[pos], pos == lastPos);
        if (hitEnd) {
          break;
        }
      }
      return base + pos;
    }
    
    protected abstract int step(char c, boolean atEnd);
  }
  
  /**
   * Same loop, but atEnd is flagged at end itself; the subclasses below step backward, so end is
   * the position reached last.
   */
  public abstract static class UnitScanner extends MatcherState {
    @Override
    public final int scan(int base, char[] text, int lo, int hi, int start, int end) {
      int pos = start - base;
      int lastPos = end - base;
      while (pos >= lo && pos < hi) {
        pos += step(text[pos], pos == lastPos);
        if (hitEnd) {
          break;
        }
      }
      return base + pos;
    }
    
    protected abstract int step(char c, boolean atEnd);
  }
  
  /**
   * Pattern that never matches: scan returns -1 without reading the text or setting hitEnd, and
   * its length is 0.
   */
  public static class NullMatcher extends MatcherState implements LengthedPattern {
    @Override
    public int scan(int base, char[] text, int lo, int hi, int start, int end) {
      return -1;
    }
    
    @Override
    public int length() {
      return 0;
    }
  }
  
  /**
   * Zero-width match: stops at once at start without reading any text.
   */
  public static class EndMatcher extends MatcherState {
    @Override
    public int scan(int base, char[] text, int lo, int hi, int start, int end) {
      hitEnd = true;
      return start;
    }
  }
  
  /**
   * Forward search for one char; returning 0 leaves the index on the target, so scan returns its
   * absolute position, while every other char advances by one.
   */
  public static class CharMatcher extends LastCharScanner {
    char target;
    
    public CharMatcher(char target) {
      this.target = target;
    }
    
    @Override
    protected int step(char c, boolean atEnd) {
      if (c == target) {
        hitEnd = true;
        return 0;
      }
      else {
        return 1;
      }
    }
  }
  
  /**
   * Forward search for the first char found in chars; lastChar records which one stopped the scan
   * and keeps its old value if nothing matched.
   */
  public static class CharArrayCapture extends LastCharScanner {
    char[] chars;
    char lastChar;
    
    public CharArrayCapture(char[] chars) {
      this.chars = chars;
    }
    
    @Override
    protected int step(char c, boolean atEnd) {
      for (int i = 0; i < chars.length; i++) {
        if (c == chars[i]) {
          lastChar = chars[i];
          hitEnd = true;
          return 0;
        }
      }
      return 1;
    }
    
    public char getLastChar() {
      return lastChar;
    }
  }
  
  /**
   * Backward version of CharArrayCapture: walks left one char at a time and stops on the first
   * member of chars.
   */
  public static class CharArrayMatcher extends UnitScanner {
    char[] chars;
    char lastChar;
    
    public CharArrayMatcher(char[] chars) {
      this.chars = chars;
    }
    
    @Override
    protected int step(char c, boolean atEnd) {
      for (int i = 0; i < chars.length; i++) {
        if (c == chars[i]) {
          lastChar = chars[i];
          hitEnd = true;
          return 0;
        }
      }
      return -1;
    }
    
    public char getLastChar() {
      return lastChar;
    }
  }
  
  /**
   * Forward scan over non-word chars: stops on the first char for which charClass.isNonWordChar is
   * false, which covers word chars and any char in neither class, and remembers it in lastChar.
   */
  public static class NotWordCharCapture extends LastCharScanner {
    CharClass charClass;
    
    public NotWordCharCapture(CharClass charClass) {
      this.charClass = charClass;
    }
    
    @Override
    protected int step(char c, boolean atEnd) {
      if (!charClass.isNonWordChar(c)) {
        hitEnd = true;
        lastChar = c;
        return 0;
      }
      else {
        return 1;
      }
    }
    
    private char lastChar;
    public char getLastChar() {
      return lastChar;
    }
  }
  
  /**
   * Backward scan that stops on the first non-word char and remembers it; the opposite test to
   * ExcludedCharCapture.
   */
  public static class SetStopper extends UnitScanner {
    CharClass charClass;
    
    public SetStopper(CharClass charClass) {
      this.charClass = charClass;
    }
    
    @Override
    protected int step(char c, boolean atEnd) {
      if (charClass.isNonWordChar(c)) {
        hitEnd = true;
        lastChar = c;
        return 0;
      }
      else {
        return -1;
      }
    }
    
    private char lastChar;
    public char getLastChar() {
      return lastChar;
    }
  }
  
  /**
   * Forward twin of SetStopper.
   */
  public static class SetStopperForward extends LastCharScanner {
    CharClass charClass;
    
    public SetStopperForward(CharClass charClass) {
      this.charClass = charClass;
    }
    
    @Override
    protected int step(char c, boolean atEnd) {
      if (charClass.isNonWordChar(c)) {
        hitEnd = true;
        lastChar = c;
        return 0;
      }
      else {
        return 1;
      }
    }
    
    private char lastChar;
    public char getLastChar() {
      return lastChar;
    }
  }
  
  /**
   * Backward search for a single target char.
   */
  public static class CharLookaheadMatcher extends UnitScanner {
    char target;
    
    public CharLookaheadMatcher(char target) {
      this.target = target;
    }
    
    @Override
    protected int step(char c, boolean atEnd) {
      if (c == target) {
        hitEnd = true;
        return 0;
      }
      else {
        return -1;
      }
    }
  }
  
  /**
   * Backward twin of NotWordCharCapture.
   */
  public static class ExcludedCharCapture extends UnitScanner {
    CharClass charClass;
    
    public ExcludedCharCapture(CharClass charClass) {
      this.charClass = charClass;
    }
    
    @Override
    protected int step(char c, boolean atEnd) {
      if (!charClass.isNonWordChar(c)) {
        hitEnd = true;
        lastChar = c;
        return 0;
      }
      else {
        return -1;
      }
    }
    
    private char lastChar;
    public char getLastChar() {
      return lastChar;
    }
  }
  
  /**
   * Forward substring search: index counts pattern chars matched so far, and the scan ends on the
   * match's first char. The pattern must be non-empty, since step reads pattern[0].
   */
  public static final class ForwardStringMatcher extends LastCharScanner implements LengthedPattern {
    char[] pattern;
    int index;
    boolean caseSensitive;
    
    public ForwardStringMatcher(String pattern, boolean caseSensitive) {
      this.caseSensitive = caseSensitive;
      // The pattern is lowercased once here and each text char in step, so both sides are compared
      // in lower case.
      if (!caseSensitive) {
        pattern = pattern.toLowerCase();
      }
      this.pattern = pattern.toCharArray();
    }
    
    @Override
    public int length() {
      return pattern.length;
    }
    
    @Override
    public void reset() {
      super.reset();
      index = 0;
    }
    
    @Override
    protected int step(char c, boolean atEnd) {
      if (!caseSensitive) {
        c = Character.toLowerCase(c);
      }
      if (c == pattern[index]) {
        index++;
        if (index == pattern.length) {
          hitEnd = true;
          // Full match: the index sits on the last pattern char, so stepping 1 - index lands on
          // the first; e.g. "abc" matched at 5..7 gives index 3, step -2, and scan returns 5.
          return 1 - index;
        }
        else {
          return 1;
        }
      }
      else if (index == 0) {
        return 1;
      }
      else {
        // Partial match failed: move back to one past where this attempt began; e.g. "ab" matched
        // at 5..6 with a mismatch at 7 gives dist -1, so the next attempt starts at 6. With index
        // 1 dist is 0 and the same char is retried as a possible first char.
        int dist = 1 - index;
        index = 0;
        return dist;
      }
    }
  }
  
  /**
   * Backward substring search: compares the pattern from its last char down to its first while the
   * index walks left, stopping on the match's lowest position.
   */
  public static class BackwardStringMatcher extends UnitScanner implements LengthedPattern {
    char[] pattern;
    int index;
    boolean caseSensitive;
    
    public BackwardStringMatcher(String pattern, boolean caseSensitive) {
      this.caseSensitive = caseSensitive;
      if (!caseSensitive) {
        pattern = pattern.toLowerCase();
      }
      this.pattern = pattern.toCharArray();
      // lastIndex is fixed here and reset copies it into index; since index starts at 0, reset
      // must run before the first scan.
      lastIndex = this.pattern.length - 1;
    }
    
    @Override
    public int length() {
      return pattern.length;
    }
    
    @Override
    public void reset() {
      super.reset();
      index = lastIndex;
    }
    
    int lastIndex;
    @Override
    protected int step(char c, boolean atEnd) {
      if (!caseSensitive) {
        c = Character.toLowerCase(c);
      }
      if (c == pattern[index]) {
        index--;
        if (index == -1) {
          hitEnd = true;
          // All chars matched and the index already sits on the match's first char, so stepping 0
          // stops there.
          return 0;
        }
        else {
          return -1;
        }
      }
      else if (index == lastIndex) {
        return -1;
      }
      else {
        // The failed attempt began lastIndex - index chars to the right, and dist is that count
        // minus one, placing the next attempt one left of that beginning. E.g. "abc" from 2 with
        // "c", "b" matched at 2 and 1 and a mismatch at 0: index 0, dist 1, next attempt at 1.
        // When index is lastIndex - 1, dist is 0 and the char is retried as the last pattern char.
        int dist = pattern.length - 2 - index;
        index = lastIndex;
        return dist;
      }
    }
  }
  
  /**
   * Forward search for the pattern as a whole word: it must be preceded by a char that is not a
   * word char, or by nothing since reset, and followed by a char that is not a word char, or end
   * on the last char before end. prevWordChar describes the char just before the index;
   * pendingMatch means the full pattern matched and the following char is still to be checked.
   */
  public static final class WordStartStringMatcher extends LastCharScanner implements LengthedPattern {
    char[] pattern;
    int index;
    boolean caseSensitive;
    CharClass charClass;
    boolean prevWordChar;
    boolean firstIsWord;
    boolean pendingMatch;
    
    
    public WordStartStringMatcher(CharClass charClass, String pattern, boolean caseSensitive) {
      this.charClass = charClass;
      this.caseSensitive = caseSensitive;
      if (!caseSensitive) {
        pattern = pattern.toLowerCase();
      }
      this.pattern = pattern.toCharArray();
      // firstIsWord restores prevWordChar after a retry moves to one past the attempt's start,
      // because the char before that position is the pattern's first char; this also needs a
      // non-empty pattern.
      firstIsWord = charClass.isWordChar(this.pattern[0]);
    }
    
    @Override
    public int length() {
      return pattern.length;
    }
    
    @Override
    public void reset() {
      super.reset();
      prevWordChar = false;
      pendingMatch = false;
      index = 0;
    }
    
    @Override
    protected int step(char c, boolean atEnd) {
      if (!caseSensitive) {
        c = Character.toLowerCase(c);
      }
      if (pendingMatch) {
        if (charClass.isWordChar(c)) {
          pendingMatch = false;
          prevWordChar = firstIsWord;
          index = 0;
          // The following char continues a word: reject and retry one past the attempt's start;
          // e.g. "ab" matched at 3..4 with a word char at 5 steps -1 to 4.
          return 1 - pattern.length;
        }
        else {
          hitEnd = true;
          // The following char ends the word: step back the pattern length onto its first char, so
          // "ab" at 3..4 checked at 5 returns 3.
          return -pattern.length;
        }
      }
      else if (index == 0) {
        // A first-char match counts only where the preceding char is not a word char; otherwise
        // this char just becomes the new preceding char.
        if (c == pattern[0] && !prevWordChar) {
          index++;
          if (pattern.length == 1) {
            // No char follows inside the range, so the match is accepted without the trailing
            // check.
            if (atEnd) {
              hitEnd = true;
              return 0;
            }
            pendingMatch = true;
            return 1;
          }
          else {
            return 1;
          }
        }
        else {
          prevWordChar = charClass.isWordChar(c);
          return 1;
        }
      }
      else if (c == pattern[index]) {
        index++;
        if (index == pattern.length) {
          if (atEnd) {
            hitEnd = true;
            // Full match on the last char: step back onto the first pattern char.
            return 1 - pattern.length;
          }
          else {
            pendingMatch = true;
            return 1;
          }
        }
        else {
          return 1;
        }
      }
      else {
        // Same retry rule as ForwardStringMatcher; prevWordChar becomes firstIsWord because the
        // retry's preceding char is the attempt's first char.
        int dist = 1 - index;
        index = 0;
        prevWordChar = firstIsWord;
        return dist;
      }
    }
  }
  
  /**
   * Backward mirror of WordStartStringMatcher: prevWordChar describes the char just right of the
   * index, checked before the pattern's last char matches, and pendingMatch checks the char just
   * left of the first once all chars match.
   */
  public static final class BackwardWordStartMatcher extends UnitScanner implements LengthedPattern {
    char[] pattern;
    int index;
    boolean caseSensitive;
    CharClass charClass;
    boolean prevWordChar;
    boolean lastFirstWord;
    boolean pendingMatch;
    
    
    public BackwardWordStartMatcher(CharClass charClass, String pattern, boolean caseSensitive) {
      this.charClass = charClass;
      this.caseSensitive = caseSensitive;
      if (!caseSensitive) {
        pattern = pattern.toLowerCase();
      }
      this.pattern = pattern.toCharArray();
      lastIndex = this.pattern.length - 1;
      // lastFirstWord plays firstIsWord's role for the pattern's last char; as in
      // BackwardStringMatcher, reset must run first to set index.
      lastFirstWord = charClass.isWordChar(this.pattern[lastIndex]);
    }
    
    @Override
    public int length() {
      return pattern.length;
    }
    
    @Override
    public void reset() {
      super.reset();
      prevWordChar = false;
      pendingMatch = false;
      index = lastIndex;
    }
    
    int lastIndex;
    @Override
    protected int step(char c, boolean atEnd) {
      if (!caseSensitive) {
        c = Character.toLowerCase(c);
      }
      if (pendingMatch) {
        if (charClass.isWordChar(c)) {
          pendingMatch = false;
          prevWordChar = lastFirstWord;
          index = lastIndex;
          // Left neighbour continues a word: the index is one left of the attempt's first char, so
          // stepping lastIndex moves to one left of its last char; e.g. "ab" matched at 4..5 and
          // rejected at 3 moves to 4, whose right neighbour is the pattern's last char.
          return lastIndex;
        }
        else {
          hitEnd = true;
          // Left neighbour ends the word: step right onto the match's first char, which scan
          // returns.
          return 1;
        }
      }
      else if (index == lastIndex) {
        if (c == pattern[lastIndex] && !prevWordChar) {
          index--;
          if (pattern.length == 1) {
            if (atEnd) {
              hitEnd = true;
              return 0;
            }
            pendingMatch = true;
            return -1;
          }
          else {
            return -1;
          }
        }
        else {
          prevWordChar = charClass.isWordChar(c);
          return -1;
        }
      }
      else if (c == pattern[index]) {
        index--;
        if (index == -1) {
          if (atEnd) {
            hitEnd = true;
            return 0;
          }
          else {
            pendingMatch = true;
            return -1;
          }
        }
        else {
          return -1;
        }
      }
      else {
        // Same retry rule as BackwardStringMatcher, with prevWordChar set from the attempt's
        // starting char.
        int dist = pattern.length - 2 - index;
        index = lastIndex;
        prevWordChar = lastFirstWord;
        return dist;
      }
    }
  }
  
  /**
   * Backward scan to the left edge of the run ending at start: leading non-word chars are skipped
   * unless wordOnly, then a run of word chars, or of chars in neither class, is crossed, and when
   * a char of another kind appears the scan steps one right, back onto the run. inWord and
   * inNonWord record which run is being crossed; a word run reaching end stops on end itself.
   */
  public static class WordBoundaryMatcher extends UnitScanner {
    CharClass charClass;
    boolean inWord;
    boolean inNonWord;
    boolean multiline;
    boolean wordOnly;
    boolean atLineStart;
    
    public WordBoundaryMatcher(CharClass charClass, boolean multiline, boolean wordOnly) {
      this.charClass = charClass;
      this.multiline = multiline;
      this.wordOnly = wordOnly;
    }
    
    @Override
    public void reset() {
      super.reset();
      inWord = false;
      inNonWord = false;
      atLineStart = true;
    }
    
    @Override
    protected int step(char c, boolean atEnd) {
      if (multiline) {
        // In multiline mode a newline ends the scan: on it if it is the first char examined,
        // otherwise one right of it, so the scan does not cross a line break.
        if (c == '\n') {
          hitEnd = true;
          return atLineStart ? 0 : 1;
        }
        atLineStart = false;
      }
      if (inWord) {
        if (charClass.isWordChar(c)) {
          if (atEnd) {
            hitEnd = true;
            return 0;
          }
          return -1;
        }
        hitEnd = true;
        return 1;
      }
      else if (inNonWord) {
        if (!charClass.isWordChar(c) && !charClass.isNonWordChar(c) && !atEnd) {
          return -1;
        }
        hitEnd = true;
        return 1;
      }
      else {
        // With wordOnly set, a leading non-word char stops the scan one right of it instead of
        // being skipped.
        if (charClass.isNonWordChar(c)) {
          if (wordOnly) {
            hitEnd = true;
            return 1;
          }
          return -1;
        }
        else if (charClass.isWordChar(c)) {
          inWord = true;
          if (atEnd) {
            hitEnd = true;
            return 0;
          }
          return -1;
        }
        inNonWord = true;
        return -1;
      }
    }
  }
  
  /**
   * Forward scan to the start of the next run: crosses the rest of the current run of word chars
   * or neither-class chars and any non-word chars after it, stopping on the first char of a
   * different kind; with wordOnly a non-word char stops it on the spot. sawBoundary records that a
   * non-word char was crossed, after which any char that is not a non-word char stops the scan.
   */
  public static class WordEdgeMatcher extends LastCharScanner {
    CharClass charClass;
    boolean sawBoundary;
    boolean inWord;
    boolean inNonWord;
    boolean atLineStart;
    boolean multiline;
    boolean wordOnly;
    
    public WordEdgeMatcher(CharClass charClass, boolean multiline, boolean wordOnly) {
      this.charClass = charClass;
      this.multiline = multiline;
      this.wordOnly = wordOnly;
    }
    
    @Override
    public void reset() {
      super.reset();
      sawBoundary = false;
      inWord = false;
      inNonWord = false;
      atLineStart = true;
    }
    
    @Override
    protected int step(char c, boolean atEnd) {
      if (multiline) {
        // In multiline mode a newline ends the scan: it steps past the newline when that is the
        // first char examined, otherwise it stops on it.
        if (c == '\n') {
          hitEnd = true;
          return atLineStart ? 1 : 0;
        }
        atLineStart = false;
      }
      if (charClass.isNonWordChar(c)) {
        if (wordOnly) {
          hitEnd = true;
          return 0;
        }
        sawBoundary = true;
        return 1;
      }
      if (sawBoundary) {
        hitEnd = true;
        return 0;
      }
      if (inWord) {
        if (charClass.isWordChar(c)) {
          return 1;
        }
        hitEnd = true;
        return 0;
      }
      else if (inNonWord) {
        if (charClass.isWordChar(c)) {
          hitEnd = true;
          return 0;
        }
        return 1;
      }
      else {
        if (charClass.isWordChar(c)) {
          inWord = true;
          return 1;
        }
        inNonWord = true;
        return 1;
      }
    }
  }
  
  /**
   * Backward scan across chars in charSet, stopping on the first char not in it.
   */
  public static class SetCheckMatcher extends UnitScanner {
    CharSet charSet;
    
    public SetCheckMatcher(CharSet charSet) {
      this.charSet = charSet;
    }
    
    @Override
    protected int step(char c, boolean atEnd) {
      if (!charSet.contains(c)) {
        hitEnd = true;
        return 0;
      }
      return -1;
    }
  }
  
  /**
   * Forward twin of SetCheckMatcher.
   */
  public static class SetSpanMatcher extends LastCharScanner {
    CharSet charSet;
    
    public SetSpanMatcher(CharSet charSet) {
      this.charSet = charSet;
    }
    
    @Override
    protected int step(char c, boolean atEnd) {
      if (!charSet.contains(c)) {
        hitEnd = true;
        return 0;
      }
      return 1;
    }
  }
  
  /**
   * Counts display columns from start up to hi with tab stops every tabWidth; it ignores lo and
   * end, never sets hitEnd, and column carries over between calls until reset. setTabWidth must
   * give a positive width before text with a tab is scanned, because the tab formula divides by
   * it.
   */
  public static final class ColumnCounter extends MatcherState {
    int column;
    int tabWidth;
    
    public int getColumn() {
      return column;
    }
    
    public void setTabWidth(int tabWidth) {
      this.tabWidth = tabWidth;
    }
    
    @Override
    public void reset() {
      super.reset();
      column = 0;
    }
    
    @Override
    public int scan(int base, char[] text, int lo, int hi, int start, int end) {
      int pos = start - base;
      while (pos < hi) {
        if (text[pos] == '\t') {
          // Next tab stop strictly after column: with tabWidth 4, column 5 gives 9 / 4 * 4 = 8,
          // and column 4 also gives 8.
          column = ((column + tabWidth) / tabWidth) * tabWidth;
        }
        else {
          column++;
        }
        pos++;
      }
      return base + pos;
    }
  }
  
  /**
   * Advances from start until the column reaches limit or a newline appears, counting tabs like
   * ColumnCounter, and returns that position with hitEnd set; running off hi returns base + hi
   * without hitEnd. limit and tabWidth start at 0, so both setters are needed before use.
   */
  public static final class ColumnLimitMatcher extends MatcherState {
    int limit;
    int column;
    int tabWidth;
    Slot spare;
    
    public void setLimit(int limit) {
      this.limit = limit;
    }
    
    public void setTabWidth(int tabWidth) {
      this.tabWidth = tabWidth;
    }
    
    @Override
    public void reset() {
      super.reset();
      column = 0;
    }
    
    @Override
    public int scan(int base, char[] text, int lo, int hi, int start, int end) {
      int pos = start - base;
      while (pos < hi) {
        // The limit is tested before each char is counted, so the scan stops on the first char
        // that would start at or past it; e.g. limit 3 over "abcd" stops at index 3, and a tab
        // jumping from column 2 to 4 stops the scan one char later.
        if (column >= limit) {
          hitEnd = true;
          return base + pos;
        }
        switch (text[pos]) {
        case '\t':
          column = ((column + tabWidth) / tabWidth) * tabWidth;
          break;
        // Stops on the newline itself without counting it.
        case '\n':
          hitEnd = true;
          return base + pos;
        default:
          column++;
          break;
        }
        pos++;
      }
      return base + pos;
    }
  }
  
  /**
   * Searcher with no matches: scan returns -1 and records nothing, so getResults yields only the
   * terminator.
   */
  public static final class NeverMatchSearcher extends SpanRecorder {
    @Override
    public int scan(int base, char[] text, int lo, int hi, int start, int end) {
      return -1;
    }
  }
  
  /**
   * Records every non-overlapping occurrence of the pattern going forward; unlike
   * ForwardStringMatcher it does not stop at a match, and index carries a partial match across
   * scan calls.
   */
  public static final class StringSearcher extends SpanRecorder {
    char[] pattern;
    int index;
    boolean caseSensitive;
    
    public StringSearcher(String pattern, boolean caseSensitive) {
      this.caseSensitive = caseSensitive;
      if (!caseSensitive) {
        pattern = pattern.toLowerCase();
      }
      this.pattern = pattern.toCharArray();
    }
    
    @Override
    public void reset() {
      super.reset();
      index = 0;
    }
    
    @Override
    public int scan(int base, char[] text, int lo, int hi, int start, int end) {
      int pos = start - base;
      while (pos >= lo && pos < hi) {
        char c = text[pos];
        if (!caseSensitive) {
          c = Character.toLowerCase(c);
        }
        if (c == pattern[index]) {
          index++;
          if (index == pattern.length) {
            // e is the absolute position just after the match, so spans are end-exclusive; e.g.
            // "ab" ending at relative 6 with base 100 records [105, 107).
            int e = base+pos+1;
            addSpan(e - index, e);
            // Clearing index before pos++ resumes after the match, so "aa" in "aaa" yields only
            // [0, 2).
            index = 0;
          }
          pos++;
        }
        else {
          // Same retry as ForwardStringMatcher: back to one past the failed attempt's start.
          pos += 1 - index;
          index = 0;
        }
      }
      return base + pos;
    }
  }
  
  /**
   * Whole-word version of StringSearcher with the boundary rules of WordStartStringMatcher,
   * recording each accepted match instead of stopping.
   */
  public static final class WordStartSearcher extends SpanRecorder {
    char[] pattern;
    int index;
    boolean caseSensitive;
    CharClass charClass;
    boolean prevWordChar;
    boolean firstIsWord;
    boolean pendingMatch;
    
    public WordStartSearcher(CharClass charClass, String pattern, boolean caseSensitive) {
      this.charClass = charClass;
      this.caseSensitive = caseSensitive;
      if (!caseSensitive) {
        pattern = pattern.toLowerCase();
      }
      this.pattern = pattern.toCharArray();
      firstIsWord = charClass.isWordChar(this.pattern[0]);
    }
    
    @Override
    public void reset() {
      super.reset();
      prevWordChar = false;
      pendingMatch = false;
      index = 0;
    }
    
    @Override
    public int scan(int base, char[] text, int lo, int hi, int start, int end) {
      int pos = start - base;
      // lastPos is the last char before end, where a match is accepted without checking a
      // following char.
      int lastPos = end - base - 1;
      while (pos >= lo && pos < hi) {
        char c = text[pos];
        if (!caseSensitive) {
          c = Character.toLowerCase(c);
        }
        if (pendingMatch) {
          if (charClass.isWordChar(c)) {
            prevWordChar = firstIsWord;
            // Following char is a word char: reject and resume one past the attempt's start; pos
            // was start + length, so subtracting length - 1 lands on start + 1.
            pos -= pattern.length - 1;
          }
          else {
            // abs is the following char's absolute position, which is the match's exclusive end;
            // that char, not a word char, is then skipped and becomes the new preceding char.
            int abs = base+pos;
            addSpan(abs - pattern.length, abs);
            prevWordChar = false;
            pos += 1;
          }
          pendingMatch = false;
          index = 0;
        }
        else if (index == 0) {
          if (c == pattern[0] && !prevWordChar) {
            index++;
            if (pattern.length == 1) {
              // A one-char pattern on the last char is recorded at once and becomes the preceding
              // char.
              if (pos == lastPos) {
                int abs = base+pos; 
                addSpan(abs, abs+1);
                index = 0;
                prevWordChar = charClass.isWordChar(c);
              }
              else {
                pendingMatch = true;
              }
            }
            pos++;
          }
          else {
            prevWordChar = charClass.isWordChar(c);
            pos++;
          }
        }
        else if (c == pattern[index]) {
          index++;
          if (index == pattern.length) {
            if (pos == lastPos) {
              int abs = base+pos+1; 
              addSpan(abs - index, abs);
              index = 0;
              prevWordChar = charClass.isWordChar(c);
            }
            else {
              pendingMatch = true;
            }
          }
          pos++;
        }
        else {
          // Retry as in WordStartSearcher's matcher twin; the char before the new position is the
          // attempt's first char.
          pos += 1 - index;
          index = 0;
          prevWordChar = firstIsWord;
        }
      }
      return base + pos;
    }
  }
  
}
