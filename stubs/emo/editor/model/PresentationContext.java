/*
 * Stand-in for the presentation engine's text context, which is not part of this program: the
 * presentation's text as a FontSource.
 */
package emo.editor.model;

import emo.doc.model.FontSource;

public interface PresentationContext extends FontSource {
}
