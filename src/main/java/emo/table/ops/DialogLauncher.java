package emo.table.ops;

import emo.api.view.SelectionModel;

/**
 * The selection model a table controller hands out, made for one kind of application.
 */
public class DialogLauncher extends SelectionModel {

    private final int appType;

    /**
     * The application type is stored as given; its range is not checked here.
     */
    public DialogLauncher(int appType) {
        this.appType = appType;
    }
}
