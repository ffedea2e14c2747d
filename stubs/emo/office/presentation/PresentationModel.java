package emo.office.presentation;

import emo.office.print.PrintContext;

/**
 * Stand-in for the presentation engine's model: no presentation engine is
 * here; it carries only the print context that printing reads.
 */
public class PresentationModel {

    private PrintContext printContext = new PrintContext();

    public PrintContext getPrintContext() {
        return printContext;
    }
}
