// Stand-in for the spelling engine (dictionary lookup), which is not part of this program.
// With no dictionary it finds no misspelling.
package emo.spelling.checker;

public class SpellChecker {

    public void check(String text) {
    }

    public boolean hasMisspelling() {
        return false;
    }
}
