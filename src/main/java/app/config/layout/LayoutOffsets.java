/*
 * Holds layout integers for dialogs, spinners, buttons, pickers and many named controls, grouped
 * by name prefix, with _2, _3 and later suffixes as separate constants. Every value is a literal,
 * so none moves when another in its group changes. They are implicitly public static final
 * compile-time constants, so referencing classes need recompiling after an edit.
 */
package app.config.layout;

public interface LayoutOffsets {
    /**
     * DIALOG_WIDTH and DIALOG_HEIGHT are also declared, with other values, in TableMetrics and
     * ToolbarMetrics. A class implementing two of these interfaces must qualify them, because an
     * unqualified reference is ambiguous and does not compile.
     */
    int DIALOG_WIDTH = 380;
    int DIALOG_HEIGHT = 110;

    int FOOTER_OFFSET = 6;
    int PAGE_NUMBER_SPACING = 12;
    int FOOTER_MARGIN = 18;

    int RIBBON_LEFT = 120;
    int RIBBON_TOP = 110;
    int RIBBON_WIDTH = 130;
    int RIBBON_BUTTON_HEIGHT = 40;

    int CONTEXT_LEFT = 130;
    int CONTEXT_PADDING = 6;
    int CONTEXT_TITLE_HEIGHT = 44;
    int CONTEXT_CONTENT_OFFSET = 54;

    int PANEL_LEFT = 268;
    int PANEL_TOP = 96;
    int PANEL_WIDTH = 130;
    int SUB_PANEL_LEFT = 138;
    int SUB_PANEL_TOP = 60;

    int SPINNER_LEFT = 72;
    int SPINNER_TOP = 44;
    /**
     * With SPINNER_TOP at 44, the offsets 64, 84 and 104 keep an even step of 20. Changing only
     * one of them breaks that step.
     */
    int SECOND_ROW_SPINNER_OFFSET = 64;
    int THIRD_ROW_SPINNER_OFFSET = 84;
    int FOURTH_ROW_SPINNER_OFFSET = 104;
    int LONG_TEXT_SPINNER_OFFSET = 150;
    int SPINNER_WIDTH = 130;
    int SECOND_SPINNER_WIDTH = 130;

    /**
     * BUTTON_WIDTH, _2 and _3 all hold 90, while SHORT_BUTTON_WIDTH, _2 and BUTTON_WIDTH_4 hold
     * 80. Each is independent, so keeping them matched means editing every one.
     */
    int BUTTON_LEFT = 84;
    int BUTTON_TOP = 104;
    int BUTTON_WIDTH = 90;
    int BUTTON_WIDTH_2 = 90;
    int BUTTON_WIDTH_3 = 90;
    int SHORT_BUTTON_WIDTH = 80;
    int SHORT_BUTTON_WIDTH_2 = 80;
    int SMALL_BUTTON_WIDTH = 70;
    int BUTTON_WIDTH_4 = 80;

    int COLOR_PICKER_TOP = 102;
    int COLOR_PICKER_LEFT = 208;
    int COLOR_PICKER_WIDTH = 294;
    int TRANSPARENCY_TOP = 92;

    int STATUS_SPINNER_LEFT = 186;
    int STATUS_SPINNER_TOP = 44;
    int STATUS_SPINNER_WIDTH = 70;
    int STATUS_SPINNER_HEIGHT = 40;

    int DEFAULT_FILE_NAME_LEFT = 270;
    int FILE_NAME_DATE_TOP = 570;

    int TITLE_TOP = 110;
    int TITLE_LEFT = 340;
    /**
     * RESET_BUTTON_LEFT is also declared, as 488, in ZoomMetrics. Implementing both interfaces
     * makes an unqualified reference ambiguous.
     */
    int RESET_BUTTON_LEFT = 420;
    int RESET_BUTTON_TOP = 340;
    int EXIT_BUTTON_TOP = 428;
    int EXIT_BUTTON_LEFT = 302;

    int TEXT_AREA_LEFT = 246;
    int TEXT_AREA_TOP = 90;
    int TEXT_AREA_WIDTH = 156;
    int TEXT_AREA_HEIGHT = 38;

    int CHANNEL_TOP = 76;
    int CHANNEL_LEFT = 302;
    int CHANNEL_WIDTH = 226;
    int CHANNEL_WIDTH_2 = 130;

    int CANVAS_LEFT = 118;
    int CANVAS_TOP = 44;
    int CANVAS_TOP_2 = 76;

    int RESIZE_BUTTON_LEFT = 302;
    int RESIZE_BUTTON_LEFT_2 = 308;
    int RESIZE_BUTTON_TOP = 100;

    int BACKGROUND_BUTTON_LEFT = 410;
    int BACKGROUND_BUTTON_TOP = 160;

    int ZOOM_LEFT = 368;
    int ZOOM_TOP = 78;

    int PHASE_ONE_BUTTON_LEFT = 414;
    int PHASE_ONE_BUTTON_TOP = 342;
    int PHASE_ONE_BUTTON_WIDTH = 496;

    int LIGHT_TENSION_LEFT = 80;
    int LIGHT_TENSION_TOP = 90;
    int LIGHT_TENSION_WIDTH = 90;
    int LIGHT_TENSION_WIDTH_2 = 80;

    int SHIFTING_LEFT = 80;
    int SHIFTING_TOP = 80;
    int SHIFTING_WIDTH = 92;
    int SHIFTING_WIDTH_2 = 190;

    int RUBBER_BALL_LEFT = 284;
    int RUBBER_BALL_TOP = 92;
    int RUBBER_BALL_WIDTH = 176;
    int RUBBER_BALL_WIDTH_2 = 560;

    /**
     * COLOR_LINE_LEFT and _3 share 330 with FRAME_CONTROL_LEFT to _4, and COLOR_LINE_LEFT_2 shares
     * 418 with FRAME_CONTROL_LEFT_5 and _6. None of these refers to another.
     */
    int COLOR_LINE_LEFT = 330;
    int COLOR_LINE_LEFT_2 = 418;
    int COLOR_LINE_LEFT_3 = 330;
    int COLOR_LINE_LEFT_4 = 442;

    /**
     * INCREASE_TOP to _4 run 44, 64, 84 and 104, the same 20-step sequence as SPINNER_TOP and its
     * row offsets.
     */
    int INCREASE_LEFT = 292;
    int INCREASE_TOP = 44;
    int INCREASE_TOP_2 = 64;
    int INCREASE_TOP_3 = 84;
    int INCREASE_TOP_4 = 104;

    int PHASE_TWO_LEFT = 30;
    int PHASE_TWO_TOP = 36;
    int PHASE_TWO_BUTTON_LEFT = 514;
    int PHASE_TWO_BUTTON_TOP = 84;

    int SPACING_LEFT = 44;
    int SPACING_WIDTH = 70;
    int SPACING_WIDTH_2 = 40;
    int SPACING_WIDTH_3 = 260;
    int SPACING_TOP = 110;
    int SPACING_WIDTH_4 = 246;

    int TABLE_LEFT = 80;
    int TABLE_TOP = 88;
    int TABLE_WIDTH = 196;
    int TABLE_WIDTH_2 = 272;
    int TABLE_WIDTH_3 = 292;
    int TABLE_WIDTH_4 = 240;

    int SIDES_LEFT = 130;
    int SIDES_LEFT_2 = 118;
    int SIDES_TOP = 44;
    int FUSION_TOP = 76;

    int FUSION_LEFT = 350;
    int FUSION_LEFT_2 = 404;
    int FUSION_LEFT_3 = 324;
    int FUSION_LEFT_4 = 486;

    int MASKS_TOP = 104;
    int MASKS_TOP_2 = 84;
    int MASKS_WIDTH = 90;
    int MASKS_WIDTH_2 = 110;

    int TEST_WIDTH = 90;
    int TEST_WIDTH_2 = 90;
    int TEST_WIDTH_3 = 80;

    int BALL_WIDTH = 70;
    int BALL_LEFT = 102;
    int BALL_LEFT_2 = 314;
    int BALL_LEFT_3 = 102;

    int BLENDED_WIDTH = 196;

    int TUBE_WIDTH = 208;

    int IMAGE_WIDTH = 110;
    int IMAGE_WIDTH_2 = 122;
    int IMAGE_WIDTH_3 = 176;

    int PREFERENCE_TOP = 44;
    int ZIP_BUTTON_WIDTH = 70;
    int ZIP_BUTTON_LEFT = 96;
    int ZIP_BUTTON_TOP = 40;
    int LIBRARY_LEFT = 290;
    int LIBRARY_CONTROL_WIDTH = 136;
    int LIBRARY_CONTROL_LEFT = 80;
    int LIBRARY_WIDTH = 226;
    int LIBRARY_WIDTH_2 = 88;
    int LIBRARY_WIDTH_3 = 272;
    int LIBRARY_WIDTH_4 = 322;
    /**
     * GRAB_CONTROL_LEFT to _4 step by 26 (232, 258, 284, 310). Moving one means revising the later
     * ones to keep the step.
     */
    int GRAB_CONTROL_LEFT = 232;
    int GRAB_CONTROL_LEFT_2 = 258;
    int GRAB_CONTROL_LEFT_3 = 284;
    int GRAB_CONTROL_LEFT_4 = 310;
    int PLUGINS_TOP = 100;
    int PLUGINS_TOP_2 = 108;
    int PLUGINS_TOP_3 = 160;
    int PLUGINS_WIDTH = 336;
    int GRABBER_TOP = 100;
    int GRABBER_WIDTH = 430;
    int GRABBER_WIDTH_2 = 160;
    int GRABBER_WIDTH_3 = 292;
    int BARCODE_TOP = 100;
    int BARCODE_TOP_2 = 80;
    int BARCODE_TOP_3 = 50;
    int BARCODE_TOP_4 = 70;
    int BARCODE_WIDTH = 60;
    int BARCODE_WIDTH_2 = 65;
    int BARCODE_WIDTH_3 = 65;
    int BARCODE_CONTROL_WIDTH = 16;
    int SHADOW_CONTROL_WIDTH = 16;
    int SHADOW_CONTROL_LEFT = 108;
    int SHADOW_CONTROL_WIDTH_2 = 233;
    int SHADOW_CONTROL_TOP = 44;
    int SHADOW_CONTROL_TOP_2 = 58;
    int SHADOW_WIDTH = 136;
    int SHADOW_WIDTH_2 = 87;
    int SHADOW_WIDTH_3 = 590;
    int SHADOW_WIDTH_4 = 413;
    /**
     * SHADOW_WIDTH_5 and _7 both hold 360, and _6 and _8 both hold 448, as independent pairs.
     */
    int SHADOW_WIDTH_5 = 360;
    int SHADOW_WIDTH_6 = 448;
    int SHADOW_WIDTH_7 = 360;
    int SHADOW_WIDTH_8 = 448;
    int SHADOW_WIDTH_9 = 434;
    int SHADOW_WIDTH_10 = 387;
    int SHADOW_WIDTH_11 = 516;
    int SHADOW_TOP = 80;
    /**
     * COLORIZE_TOP_2 to _5 all hold 90, and _10 and _11 both hold 284, each as its own literal.
     */
    int COLORIZE_TOP = 80;
    int COLORIZE_TOP_2 = 90;
    int COLORIZE_TOP_3 = 90;
    int COLORIZE_TOP_4 = 90;
    int COLORIZE_TOP_5 = 90;
    int COLORIZE_TOP_6 = 80;
    int COLORIZE_TOP_7 = 80;
    int COLORIZE_TOP_8 = 92;
    int COLORIZE_TOP_9 = 92;
    int COLORIZE_TOP_10 = 284;
    int COLORIZE_TOP_11 = 284;
    int COLORIZE_TOP_12 = 130;
    int COLORIZE_TOP_13 = 44;
    int SCROLL_TOP = 92;
    int SCROLL_TOP_2 = 176;
    int SCROLL_TOP_3 = 176;
    int SCROLL_TOP_4 = 182;
    int SCROLL_TOP_5 = 182;
    int SCROLL_TOP_6 = 70;
    /**
     * The PAPER_SIZE group repeats values in consecutive pairs: TOP_2 and _3 at 260, WIDTH_2 and
     * _3 at 292, _7 and _8 at 194, and _9 and _10 at 300. Editing one member of a pair leaves its
     * partner unchanged.
     */
    int PAPER_SIZE_TOP = 40;
    int PAPER_SIZE_TOP_2 = 260;
    int PAPER_SIZE_TOP_3 = 260;
    int PAPER_SIZE_WIDTH = 110;
    int PAPER_SIZE_WIDTH_2 = 292;
    int PAPER_SIZE_WIDTH_3 = 292;
    int PAPER_SIZE_WIDTH_4 = 90;
    int PAPER_SIZE_WIDTH_5 = 90;
    int PAPER_SIZE_WIDTH_6 = 252;
    int PAPER_SIZE_WIDTH_7 = 194;
    int PAPER_SIZE_WIDTH_8 = 194;
    int PAPER_SIZE_WIDTH_9 = 300;
    int PAPER_SIZE_WIDTH_10 = 300;
    /**
     * RESIZE_PERCENTAGE_WIDTH and _2 share 60, and _3 and _4 share 560, the same value as
     * RUBBER_BALL_WIDTH_2.
     */
    int RESIZE_PERCENTAGE_WIDTH = 60;
    int RESIZE_PERCENTAGE_WIDTH_2 = 60;
    int RESIZE_PERCENTAGE_CONTROL_LEFT = 200;
    int RESIZE_PERCENTAGE_WIDTH_3 = 560;
    int RESIZE_PERCENTAGE_WIDTH_4 = 560;
    int FRAME_CONTROL_LEFT = 330;
    int FRAME_CONTROL_LEFT_2 = 330;
    int FRAME_CONTROL_LEFT_3 = 330;
    int FRAME_CONTROL_LEFT_4 = 330;
    int FRAME_CONTROL_LEFT_5 = 418;
    int FRAME_CONTROL_LEFT_6 = 418;
    /**
     * FRAME_WIDTH_2 and _3 hold 404, equal to FUSION_LEFT_2, and FILMSTRIP_LEFT_2 and _3 hold 486,
     * equal to FUSION_LEFT_4. The matches are literal values, not references.
     */
    int FRAME_WIDTH = 300;
    int FRAME_WIDTH_2 = 404;
    int FRAME_WIDTH_3 = 404;
    int FILMSTRIP_LEFT = 274;
    int FILMSTRIP_LEFT_2 = 486;
    int FILMSTRIP_LEFT_3 = 486;
}
