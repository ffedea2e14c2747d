/*
 * The tokenizer methods return flat lists of kind and text pairs, and kind 3 marks a line break
 * with empty text. splitFormula instead returns an array of tokens. Empty or null input gives
 * null, or false from containsFunction.
 */
package emo.sketchapp.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;

import org.junit.Test;

public class FormulaTokenizerTest {

    @Test
    public void nameWithSubscriptAndPowerIsSplitIntoDrawnRuns() {
        // "0" plain, "1" after '_', "2" after '^'
        assertEquals(Arrays.asList("0", "x", "1", "1", "2", "2"), FormulaTokenizer.tokenizeSubscripts("x_1^2"));
    }

    @Test
    public void eachLineBreakGivesItsOwnRunAndTheNextLineIsSplitAgain() {
        // "a\nb_2" gives (0, a), then the break (3, ""), then the second line split again into (0,
        // b) and (1, 2).
        assertEquals(Arrays.asList("0", "a", "3", "", "0", "b", "1", "2"), FormulaTokenizer.tokenizeLines("a\nb_2", true));
    }

    @Test
    public void formulaIsSplitIntoNumbersOperatorsFunctionsAndVariables() {
        // Spaces are dropped, and a function name keeps its opening parenthesis as one token,
        // "sin(".
        assertArrayEquals(new String[]{"sin(", "x", ")", "+", "2"}, FormulaTokenizer.splitFormula("sin(x) + 2"));
        assertTrue(FormulaTokenizer.containsFunction("1+sqrt(x)"));
        assertFalse(FormulaTokenizer.containsFunction("x+1"));
    }

    @Test
    public void emptyTextGivesNothing() {
        assertNull(FormulaTokenizer.tokenizeSubscripts(""));
        assertNull(FormulaTokenizer.tokenizeLines(null, false));
        assertNull(FormulaTokenizer.splitFormula(""));
        assertFalse(FormulaTokenizer.containsFunction(null));
    }
}
