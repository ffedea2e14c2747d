package emo.text.view;

import emo.text.layout.HitResult;

/**
 * The caret box of a position in a view, relative to the view.
 */
public class HitRect extends HitResult {
}
