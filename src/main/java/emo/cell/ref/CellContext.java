/*
 * Keeps the mask switch and lazily builds one options source and one factory, both bound to this
 * context. The mask is recomputed from the active bank on each getMask call, so it follows bank
 * changes.
 */
package emo.cell.ref;

import emo.cellapi.ref.CellSettings;
import emo.cellapi.ref.CellOptionsSource;
import emo.cellapi.ref.CellFactory;
import emo.system.ControlSystem;

public class CellContext implements CellSettings {

    private boolean useMask;

    private int mask;

    private CellFactory factory;

    private CellOptionsSource options;

    public void setUseMask(boolean useMask) {
        this.useMask = useMask;
    }

    public int getMask() {
		if (!useMask) {
			// A negative active bank counts as bank 1, giving 2; active bank 2 gives 1 << 2 = 4.
			// With useMask set, 7 covers all three bits.
			mask = 1 << (ControlSystem.activeBank < 0 ? 1 : ControlSystem.activeBank);
		} else {
			mask = 7;
		}
        return mask;
    }

    public CellOptionsSource getOptions() {
        if (options == null) {
            options = new CellOptions(this);
        }
        return options;
    }

    public CellFactory getFactory() {
        if (factory == null) {
            factory = new RefFactory(this);
        }
        return factory;
    }
}
