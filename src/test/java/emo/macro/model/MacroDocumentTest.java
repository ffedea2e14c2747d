/*
 * Checks how an open MacroDocument keeps its code document and its module state in step. An added
 * method keeps its recorded offset when text is inserted before it. Insertions and deletions both
 * set the "changed" flag that the session keeps for the book's key. Renaming a component rewrites
 * the name prefix of its methods. A method removed and added again ends up in the code only once.
 */
package emo.macro.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Field;

import org.junit.Test;

import emo.app.AppContext;
import emo.common.BarKey;

public class MacroDocumentTest {

    @Test
    public void methodAddedToTheOpenDocumentFollowsEditsAndMarksTheModuleChanged() throws Exception {
        BarKey book = new BarKey("Book1", null);
        MacroDocument document = new MacroDocument("Button1", book, 0, null, null);
        document.createDocument();
        document.codeDocument.insertString(0, "// code\n", null);
        // The method text goes in after the 8 characters of "// code\n" that are already in the
        // open code.
        document.addMethod(Object.class.getMethod("toString"), "public void toString() {\n}\n");
        document.codeDocument.insertString(0, "// 0123456789\n", null);
        document.findEntry("Button1_toString");
        // 22 is the 8 characters of "// code\n" plus the 14 of "// 0123456789\n" inserted in
        // front, so the recorded offset moved with the text before it.
        assertEquals(22, document.getOffsetMap().get("Button1_toString"));
        // The flag is read by reflection with access checks turned off, from the state the session
        // holds for the same book key.
        Field changed = ModuleState.class.getDeclaredField("changed");
        changed.setAccessible(true);
        assertTrue(changed.getBoolean(AppContext.getSession().getModuleStates().get(book)));
    }

    @Test
    public void textDeletedFromTheOpenDocumentMarksTheModuleChanged() throws Exception {
        BarKey book = new BarKey("Book1", null);
        MacroDocument stored = new MacroDocument("Button1", book, 0, null, null);
        stored.text = "// code\n";
        // The stored document is the last constructor argument, and its text is what
        // createDocument puts in the open code, so there are characters to remove.
        MacroDocument document = new MacroDocument("Button1", book, 0, null, stored);
        document.createDocument();
        document.codeDocument.remove(0, 3);
        Field changed = ModuleState.class.getDeclaredField("changed");
        changed.setAccessible(true);
        assertTrue(changed.getBoolean(AppContext.getSession().getModuleStates().get(book)));
    }

    @Test
    public void renamingTheComponentRenamesItsMethodsInTheOpenCode() throws Exception {
        MacroDocument document = new MacroDocument("Button1", new BarKey("Book1", null), 0, null, null);
        document.createDocument();
        document.addMethod(Object.class.getMethod("toString"), "void Button1_toString() {\n}\n");
        javax.swing.JButton button = new javax.swing.JButton();
        button.setName("Button2");
        // The component's current name, "Button2", replaces the old name passed in, so "Button1_"
        // becomes "Button2_" in the method header.
        document.rename(button, "Button1");
        assertEquals("void Button2_toString() {\n}\n", document.codeDocument.getText(0, document.codeDocument.getLength()));
    }

    @Test
    public void aMethodRemovedAndAddedAgainIsInTheCodeOnce() throws Exception {
        MacroDocument document = new MacroDocument("Button1", new BarKey("Book1", null), 0, null, null);
        document.createDocument();
        document.addMethod(Object.class.getMethod("toString"), "void Button1_toString() {\n}\n");
        document.addMethod(Object.class.getMethod("hashCode"), "void Button1_hashCode() {\n}\n");
        document.removeMethod(null, Object.class.getMethod("toString"));
        document.addMethod(Object.class.getMethod("toString"), "void Button1_toString() {\n}\n");
        // After the removal, only the hashCode method is left, and the re-added toString method
        // goes after it.
        assertEquals("void Button1_hashCode() {\n}\nvoid Button1_toString() {\n}\n",
                document.codeDocument.getText(0, document.codeDocument.getLength()));
    }
}
