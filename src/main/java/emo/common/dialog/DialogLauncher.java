package emo.common.dialog;

import emo.api.core.CalcHelper;

/**
 * The calculation helper a sheet controller hands out, made for one kind of application.
 */
public class DialogLauncher extends CalcHelper {

    /**
     * The application kind this helper was made for. It is fixed when the helper is built.
     */
    private final int appType;

    public DialogLauncher(int appType) {
        this.appType = appType;
    }
}
