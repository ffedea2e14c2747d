/*
 * Collects fixed integer limits: a person count, a general step count and step counts per category
 * that range from 3 (MAX_SHD_TAB_STEPS) to 31 (MAX_CHART_STEPS).
 */
package app;

public interface GeneralLimits {

    int MAX_PERSON_COUNT = 74;
    int MAX_STEP_COUNT = 22;
    int MAX_TEXT_BOX_STEPS = 20;
    int MAX_PAPER_SIZE_STEPS = 10;
    int MAX_UNIT_TEST_STEPS = 20;
    int MAX_PICTURE_PROPERTY_STEPS = 20;
    int MAX_SAVE_FORMAT_STEPS = 20;
    int MAX_PERSON_EXPERIMENT_STEPS = 20;
    int MAX_OTHER_SETTINGS_STEPS = 20;
    int MAX_DA_VINCI_STEPS = 20;
    int MAX_CURIE_STEPS = 20;
    int MAX_SHAPE_STEPS = 23;
    int MAX_SHAPE_END_STEPS = 22;
    int MAX_TEXT_STYLE_STEPS = 9;
    int MAX_CHART_STEPS = 31;
    int MAX_TC_TAB_STEPS = 14;
    int MAX_TOC_TAB_STEPS = 15;
    int MAX_TOA_TAB_STEPS = 16;
    int MAX_INDEX_TAB_STEPS = 12;
    int MAX_BM_TAB_STEPS = 12;
    int MAX_HM_TAB_STEPS = 18;
    int MAX_IM_TAB_STEPS = 8;
    int MAX_GM_TAB_STEPS = 8;
    int MAX_SW_TAB_STEPS = 6;
    int MAX_DROP_TAB_STEPS = 7;
    int MAX_SHD_TAB_STEPS = 3;
    int MAX_CHAR_TAB_STEPS = 5;

    /**
     * Both counts are zero. They are compile-time constants, so referencing classes keep the old
     * value until they are recompiled.
     */
    int EXTRA_COUNT = 0;
    int TEST_COUNT = 0;
}
