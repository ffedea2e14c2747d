package emo.api.sheet;

/**
 * The view state of a sheet (its slide show settings) as the sheet controller hands it out.
 */
public class FormatState {
}
