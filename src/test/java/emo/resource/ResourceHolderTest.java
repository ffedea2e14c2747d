/*
 * Checks that the holder builds each resource on its first get and then hands back the same one,
 * that peek returns null until a get builds it, and that dispose drops the resources so the next
 * get builds new ones.
 */
package emo.resource;

import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import org.junit.Test;

import emo.text.control.DocumentContext;

public class ResourceHolderTest {

    @Test
    public void resourcesAreMadeOnceAndReleasedOnDispose() {
        ResourceHolder holder = new ResourceHolder(new DocumentContext());
        assertNull(holder.peekNavigator());
        Navigator navigator = holder.getNavigator();
        Store store = holder.getStore();
        assertSame(navigator, holder.getNavigator());
        assertSame(store, holder.getStore());
        assertSame(holder.getLifecycle(), holder.getLifecycle());

        holder.dispose();
        assertNull(holder.peekNavigator());
        // after dispose a getter builds a fresh resource
        assertNotSame(store, holder.getStore());
    }
}
