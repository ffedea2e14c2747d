package emo.system.dispatch;

import emo.ebeans.data.Dispatcher;

/**
 * The module of the spreadsheet (StateDispatcher.loadObject(2)).
 */
public abstract class AppModule extends Dispatcher {

    /** Opens the sheet's zoom dialog. */
    public abstract void showZoomDialog();
}
