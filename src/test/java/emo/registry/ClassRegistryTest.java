/*
 * Checks the registry's mapping between type ids and classes in both directions, its array
 * creation, the int hashes it gives classes with array depth folded into high bits, and the
 * fallbacks for unknown names, ids and classes.
 */
package emo.registry;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import emo.iX89.a87z;
import emo.macro.model.ListenerMacroComponent;
import emo.macro.model.MacroComponent;
import emo.ss.model.value.CellValueHolder;
import emo.ss.model.value.RichText;

public class ClassRegistryTest {

    @Test
    public void typeIdsLeadToTheirClassesAndBack() {
        assertEquals(2, ClassRegistry.findIdByClassName(MacroComponent.class.getName()));
        assertTrue(ClassRegistry.newInstanceByTypeId(2) instanceof MacroComponent);
        assertTrue(ClassRegistry.newInstanceByTypeId(4) instanceof ListenerMacroComponent);
        // Id 983040 gives an array of its class with the asked length of 3.
        Object[] array = ClassRegistry.newArrayByTypeId(983040, 3);
        assertTrue(array instanceof a87z[]);
        assertEquals(3, array.length);
    }

    @Test
    public void cellValuesHashToTheIdsTheExportersSwitchOn() {
        assertEquals(2752512, ClassRegistry.classHash(RichText.class));
        assertEquals(2883584, ClassRegistry.classHash(CellValueHolder.class));
        assertEquals(-1879048201, ClassRegistry.classHash(String.class));
        assertEquals(-1879048210, ClassRegistry.classHash(Double.class));
    }

    @Test
    public void arrayDepthIsFoldedIntoBits28To30() {
        // int[][] has depth 2, and 2 << 28 is 0x20000000, ORed onto the hash the base type gives.
        assertEquals(-1879048197 | 0x20000000, ClassRegistry.classHash(int[][].class));
        // a depth of 8 keeps nothing: 8 & 7 is 0
        assertEquals(-1879048197, ClassRegistry.classHash(int[][][][][][][][].class));
    }

    @Test
    public void unknownNamesAndIdsGiveTheFallbacks() {
        assertEquals(0, ClassRegistry.findIdByClassName("no.such.Type"));
        // An unknown id still makes an instance, of Y39m, while id 2 gives no array.
        assertTrue(ClassRegistry.newInstanceByTypeId(12345) instanceof Y39m);
        assertNull(ClassRegistry.newArrayByTypeId(2, 1));
        assertEquals(0, ClassRegistry.classHash(Object.class));
    }
}
