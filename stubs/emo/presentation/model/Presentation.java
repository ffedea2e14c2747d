/*
 * Stand-in for the presentation engine's Presentation, which is not part of this program: only the
 * members the UOF presentation export calls, returning plain values (no slides, no effects), with
 * an empty attribute model and an empty text as its context.
 */
package emo.presentation.model;

import emo.common.BarKey;
import emo.doc.AngleUnit;
import emo.editor.model.PresentationContext;
import emo.presentation.page.HandoutMaster;
import emo.presentation.page.Master;
import emo.presentation.page.NotesPage;
import emo.presentation.page.Slide;
import emo.presentation.page.TitleMaster;
import emo.sheet.data.CustomShowList;
import emo.show.media.SoundCatalog;
import emo.text.model.DocumentEditor;

/**
 * getAttributes returns the object itself, and the attribute model and text context are made once
 * per object and kept. Everything else gives a fixed value: 0, null or false, an empty slide
 * array, slide index -1, first slide number 1, and true for showing the title slide.
 */
public class Presentation implements SoundCatalog {
    private final AngleUnit auxModel = new AngleUnit();
    private final PresentationContext context = new Text();

    /** The presentation's text. */
    static class Text extends DocumentEditor implements PresentationContext {
    }

    public Presentation getAttributes() {
        return this;
    }

    public BarKey getVersion() {
        return null;
    }

    public AngleUnit getAuxModel() {
        return auxModel;
    }

    public Object getContext() {
        return context;
    }

    public CustomShowList getCustomShows() {
        return null;
    }

    public String[] getCustomSounds() {
        return null;
    }

    public String getDateTimeText() {
        return null;
    }

    public int getEndSlideNumber() {
        return 0;
    }

    public int getFirstSlideNumber() {
        return 1;
    }

    public String getFooterText() {
        return null;
    }

    public int getFormatIndex() {
        return 0;
    }

    public HandoutMaster getHandout() {
        return null;
    }

    public int getHeight() {
        return 0;
    }

    public int getLanguage() {
        return 0;
    }

    public int getLastViewType() {
        return 0;
    }

    public Master getMaster(int index) {
        return null;
    }

    public int getMasterCount() {
        return 0;
    }

    public NotesPage getNotesPage(int index) {
        return null;
    }

    public int getShowMode() {
        return 0;
    }

    public int getShowType() {
        return 0;
    }

    public Slide getSlideAt(int index) {
        return null;
    }

    public int getSlideIndex(int id) {
        return -1;
    }

    public Slide[] getSlides() {
        return new Slide[0];
    }

    public int getStartShowIndex() {
        return 0;
    }

    public int getStartSlideNumber() {
        return 0;
    }

    public TitleMaster getTitleMaster() {
        return null;
    }

    public int getWidth() {
        return 0;
    }

    public int getZoom() {
        return 0;
    }

    public boolean isAnimated() {
        return false;
    }

    public boolean isAutoUpdate() {
        return false;
    }

    public boolean isFitToWindow() {
        return false;
    }

    public boolean isLoop() {
        return false;
    }

    public boolean isManual() {
        return false;
    }

    public boolean isShowDateTime() {
        return false;
    }

    public boolean isShowFooter() {
        return false;
    }

    public boolean isShowNarration() {
        return false;
    }

    public boolean isShowNumber() {
        return false;
    }

    public boolean isShowTitleSlide() {
        return true;
    }
}
