/*
 * Stand-in for the presentation engine's PresentationUtil, which is not part of this program:
 * placeholders and notes text boxes are not found or made here.
 */
package emo.fc.presentation.util;

import emo.doc.AngleUnit;
import emo.graphics.objects.DrawingObject;
import emo.presentation.model.Presentation;
import emo.presentation.page.NotesPage;
import emo.presentation.page.Slide;

public class PresentationUtil {
    public static int toLanguageId(int language) {
        return language;
    }

    public static DrawingObject findPlaceholder(NotesPage notes, int type, boolean create) {
        return null;
    }

    public static boolean needsNotesPage(Slide slide, AngleUnit model) {
        return false;
    }

    /**
     * A plain text box object for a slide's notes.
     */
    public static DrawingObject createDrawingObject(Object shapeSource, Presentation presentation) {
        return new DrawingObject(presentation.getAuxModel(), 1, 1, null, null);
    }
}
