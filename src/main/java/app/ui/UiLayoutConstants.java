package app.ui;

/**
 * Layout dimension and spacing values for UI components.
 */
public interface UiLayoutConstants {

    /** Wide gutter or layout padding */
    int WIDE_GUTTER = 14;

    /** Small spacing or separator width */
    int SEPARATOR_WIDTH = 2;

    /** Medium dimension for control elements */
    int CONTROL_SIZE = 6;

    /** Large spacing or major padding */
    int MAJOR_PADDING = 30;

    /** Medium-large component offset */
    int COMPONENT_OFFSET = 28;

    /** Small margin or adjustment value */
    int SMALL_MARGIN = 5;

    /** Large width dimension for panels */
    int PANEL_WIDTH = 310;

    /** Extra-large container or cell width */
    int CELL_WIDTH = 360;

    /** Standard large dimension for containers */
    int CONTAINER_SIZE = 100;

    /** Standard button or icon dimension */
    int ICON_SIZE = 32;

    /** Medium offset for component positioning */
    int POSITION_OFFSET = 26;

    /** Small spacing or line height adjustment */
    int LINE_SPACING = 8;

    /** Small-medium dimension for spacing units */
    int SPACING_UNIT = 12;

    /** Medium gap or spacing value */
    int GAP = 15;

    /** Standard dialog or window width */
    int DIALOG_WIDTH = 153;

    /** Standard dialog or window height */
    int DIALOG_HEIGHT = 110;

    /** Fine adjustment offset for positioning */
    int FINE_OFFSET = 5;

    /** Large width for major UI sections */
    int MAJOR_SECTION_WIDTH = 350;

    /** Medium-large height for content areas */
    int CONTENT_HEIGHT = 230;

    /** Extra-large dimension for containers */
    int CONTAINER_DIMENSION = 340;

    /** Large width for panels and frames */
    int WIDE_PANEL_WIDTH = 315;

    /** Standard margin for controls */
    int CONTROL_MARGIN = 90;

    /** Small internal padding */
    int INTERNAL_PADDING = 30;

    /** Medium-small internal spacing */
    int INTERNAL_SPACING = 70;

    /** Small internal adjustment */
    int INTERNAL_ADJUSTMENT = 20;

    /** Small margin or inset */
    int INSET = 12;

    /** Minimal adjustment value */
    int MINIMAL_ADJUSTMENT = 10;

    /** Large width dimension for text areas */
    int TEXT_AREA_WIDTH = 90;

    /** Medium-large content width */
    int CONTENT_WIDTH = 125;

    /** Medium-large content height */
    int MEDIUM_LARGE_CONTENT_HEIGHT = 125;

    /** Standard small height for controls */
    int CONTROL_HEIGHT = 80;

    /** Small component height */
    int SMALL_COMPONENT_HEIGHT = 55;

    /** Secondary standard height */
    int SECONDARY_HEIGHT = 50;

    /** Micro spacing for fine-grained layout */
    int MICRO_SPACING = 8;

    /** Large width for flexible containers */
    int FLEXIBLE_CONTAINER_WIDTH = 300;

    /** Medium-large dimension for text elements */
    int TEXT_ELEMENT_SIZE = 95;

    /** Large width for content panels */
    int CONTENT_PANEL_WIDTH = 280;

    /** Small component dimension */
    int SMALL_COMPONENT_SIZE = 42;

    /** Extra-small internal spacing */
    int EXTRA_SMALL_SPACING = 38;

    /** Minimal spacing increment */
    int SPACING_INCREMENT = 10;

    /** Large width for extended UI elements */
    int EXTENDED_ELEMENT_WIDTH = 350;

    /** Small-medium height for list items */
    int LIST_ITEM_HEIGHT = 36;

    /** Medium dimension for squares or icons */
    int ICON_DIMENSION = 66;

    /** Large height for content areas */
    int LARGE_AREA_HEIGHT = 90;

    /** Medium-small square dimension */
    int MEDIUM_SMALL_SQUARE_SIZE = 70;

    /** Standard cell or element size */
    int CELL_SIZE = 50;

    /** Large square dimension */
    int LARGE_SQUARE_SIZE = 80;

    /** Medium-large square or icon size */
    int MEDIUM_LARGE_ICON_SIZE = 75;

    /** Large width for menus or dropdowns */
    int MENU_WIDTH = 350;

    /** Medium height for content rows */
    int ROW_HEIGHT = 66;

    /** Small internal height */
    int SMALL_INTERNAL_HEIGHT = 36;

    /** Standard internal padding */
    int STANDARD_PADDING = 50;

    /** Large content width */
    int LARGE_CONTENT_WIDTH = 94;

    /** Small element height */
    int SMALL_ELEMENT_HEIGHT = 36;

    /** Large width for complex panels */
    int COMPLEX_PANEL_WIDTH = 240;

    /** Medium dimension for square elements */
    int SQUARE_ELEMENT_SIZE = 70;

    /** Large square or icon dimension */
    int LARGE_ICON_SIZE = 80;

    /** Medium square size */
    int MEDIUM_SQUARE_SIZE = 65;

    /** Large content dimension */
    int LARGE_CONTENT_SIZE = 88;

    /** Small row height */
    int SMALL_ROW_HEIGHT = 36;

    /** Medium-small height */
    int MEDIUM_SMALL_HEIGHT = 62;

    /** Standard medium height */
    int STANDARD_MEDIUM_HEIGHT = 56;

    /** Extra-large width dimension */
    int EXTRA_LARGE_WIDTH = 350;

    /** Medium-large height for panels */
    int PANEL_HEIGHT = 66;

    /** Standard square dimension */
    int STANDARD_SQUARE_SIZE = 65;

    /** Large width for frames */
    int FRAME_WIDTH = 240;

    /** Small uniform height/width */
    int SMALL_UNIFORM_SIZE = 36;

    /** Small internal element size */
    int SMALL_INTERNAL_SIZE = 36;

    /** Medium-large square size */
    int MEDIUM_LARGE_SQUARE_SIZE = 75;

    /** Large width for wide containers */
    int WIDE_CONTAINER_WIDTH = 350;

    /** Medium-large dimension */
    int MEDIUM_LARGE_DIMENSION = 200;

    /** Standard text field height */
    int TEXT_FIELD_HEIGHT = 60;

    /** Standard content height */
    int STANDARD_CONTENT_HEIGHT = 90;

    /** Small spacing value */
    int SMALL_SPACING = 20;

    /** Standard label height */
    int LABEL_HEIGHT = 60;

    /** Large total container width */
    int TOTAL_CONTAINER_WIDTH = 326;

    /** Large width for column area */
    int COLUMN_AREA_WIDTH = 300;

    /** Standard cell row size */
    int CELL_ROW_SIZE = 70;

    /** Small internal margin */
    int SMALL_INTERNAL_MARGIN = 50;

    /** Larger section width for side panels */
    int SIDE_PANEL_WIDTH = 120;

    /** Wide spacing for major sections */
    int MAJOR_SECTION_SPACING = 100;

    /** Large width for wide containers */
    int SECONDARY_WIDE_CONTAINER_WIDTH = 300;

    /** Medium-small spacing */
    int MEDIUM_SMALL_SPACING = 50;

    /** Large container height */
    int LARGE_CONTAINER_HEIGHT = 92;

    /** Small element height */
    int COMPACT_ELEMENT_HEIGHT = 36;

    /** Standard form field height */
    int FORM_FIELD_HEIGHT = 70;

    /** Large content width */
    int WIDE_CONTENT_WIDTH = 104;

    /** Small uniform height unit */
    int UNIFORM_HEIGHT_UNIT = 36;

    /** Medium-small width */
    int MEDIUM_SMALL_WIDTH = 64;

    /** Large width for front panels */
    int FRONT_PANEL_WIDTH = 75;

    /** Medium-large vertical spacing */
    int VERTICAL_SPACING = 50;

    /** Large section height */
    int SECTION_HEIGHT = 80;

    /** Large content component height */
    int CONTENT_COMPONENT_HEIGHT = 88;

    /** Medium-small dimension for secondary elements */
    int SECONDARY_ELEMENT_SIZE = 64;

    /** Large vertical content height */
    int VERTICAL_CONTENT_HEIGHT = 86;

    /** Standard element height unit */
    int ELEMENT_HEIGHT_UNIT = 36;

    /** Large square section */
    int LARGE_SQUARE_SECTION = 90;

    /** Large vertical dimension */
    int LARGE_VERTICAL_DIMENSION = 90;

    /** Large content area height */
    int LARGE_CONTENT_AREA_HEIGHT = 70;

    /** Large content panel width */
    int LARGE_CONTENT_PANEL_WIDTH = 260;

    /** Large secondary width */
    int LARGE_SECONDARY_WIDTH = 200;

    /** Standard element height unit (recurring) */
    int RECURRING_ELEMENT_HEIGHT = 36;

    /** Large content height */
    int LARGE_CONTENT_HEIGHT = 88;

    /** Large vertical measurement */
    int LARGE_VERTICAL_MEASUREMENT = 90;

    /** Standard element height (recurring) */
    int STANDARD_ELEMENT_HEIGHT = 36;

    /** Large content component */
    int LARGE_CONTENT_COMPONENT = 88;

    /** Large secondary container */
    int LARGE_SECONDARY_CONTAINER = 145;

    /** Large third-column width */
    int THIRD_COLUMN_WIDTH = 165;

    /** Medium small offset */
    int MEDIUM_SMALL_OFFSET = 45;

    /** Large uniform container width */
    int UNIFORM_CONTAINER_WIDTH = 210;

    /** Large fourth-column */
    int FOURTH_COLUMN_WIDTH = 144;

    /** Fifth section width */
    int FIFTH_SECTION_WIDTH = 60;

    /** Repeated standard dimension (row baseline) */
    int ROW_BASELINE = 64;

    /** Repeated standard dimension */
    int STANDARD_DIMENSION = 64;

    /** Repeated standard dimension */
    int REPEATED_STANDARD_DIMENSION = 64;

    /** Medium-large column width */
    int MEDIUM_LARGE_COLUMN_WIDTH = 135;

    /** Large section width */
    int LARGE_SECTION_WIDTH = 166;

    /** Medium-small element width */
    int MEDIUM_SMALL_ELEMENT_WIDTH = 50;

    /** Large element width */
    int LARGE_ELEMENT_WIDTH = 120;

    /** Medium element height */
    int MEDIUM_ELEMENT_HEIGHT = 26;

    /** Large component width */
    int LARGE_COMPONENT_WIDTH = 40;

    /** Large width section */
    int LARGE_WIDTH_SECTION = 120;

    /** Large secondary container width */
    int LARGE_SECONDARY_CONTAINER_WIDTH = 366;

    /** Large column section */
    int LARGE_COLUMN_SECTION = 180;

    /** Large main panel width */
    int MAIN_PANEL_WIDTH = 400;

    /** Large container section width */
    int CONTAINER_SECTION_WIDTH = 190;

    /** Repeated large width dimension */
    int REPEATED_LARGE_WIDTH = 120;

    /** Alternating large dimension */
    int ALTERNATING_LARGE_DIMENSION = 400;

    /** Medium-small uniform dimension */
    int MEDIUM_SMALL_UNIFORM_DIMENSION = 62;

    /** Repeated medium height */
    int REPEATED_MEDIUM_HEIGHT = 36;

    /** Consistent row height */
    int CONSISTENT_ROW_HEIGHT = 80;

    /** Large section width */
    int SECTION_WIDTH = 130;

    /** Fifth-column element */
    int FIFTH_COLUMN_ELEMENT = 120;

    /** Large panel width for final section */
    int FINAL_SECTION_PANEL_WIDTH = 200;

    /** Large group container width */
    int GROUP_CONTAINER_WIDTH = 370;

    /** Large content column width */
    int CONTENT_COLUMN_WIDTH = 140;

    /** Repeated large offset */
    int REPEATED_LARGE_OFFSET = 120;

    /** Alternating large height/width */
    int ALTERNATING_LARGE_SIZE = 118;

    /** Medium-small element size */
    int MEDIUM_SMALL_ELEMENT_SIZE = 65;

    /** Large standard container */
    int STANDARD_CONTAINER_SIZE = 150;

    /** Small spacing adjust */
    int SPACING_ADJUSTMENT = 20;

    /** Standard small dimension */
    int STANDARD_SMALL_DIMENSION = 50;

    /** Large frame width */
    int LARGE_FRAME_WIDTH = 160;

    /** Medium-small uniform dimension */
    int MEDIUM_SMALL_UNIFORM_SIZE = 90;
}
