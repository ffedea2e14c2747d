package emo.sketchapp.actions;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import emo.ebeans.MenuItemButton;
import emo.ebeans.data.Dispatcher;
import emo.system.ControlSystem;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Test;

/**
 * The toolbar's action buttons (-14, 555, 556): the option names the action, which the program's
 * dispatcher runs; a button with no action named (option 0) is consumed and runs nothing.
 */
public class ToolbarCommandHandlerTest {

	/**
	 * JUnit makes a new instance for each test, so this captures the shared static dispatcher
	 * before the test swaps it. restore() then puts back the one every other test sees.
	 */
	private final Dispatcher saved = ControlSystem.dispatcher;

	@After
	public void restore() {
		ControlSystem.dispatcher = saved;
	}

	@Test
	public void actionButtonRunsTheActionItNames() {
		final List<Integer> run = new ArrayList<Integer>();
		ControlSystem.dispatcher = new Dispatcher() {
			public void handle(int command, int drawArg1, MenuItemButton handler, int arg0, int arg1) {
				run.add(command);
			}
		};
		ToolbarCommandHandler handler = new ToolbarCommandHandler();
		// Option 0 names no action. The button is consumed (true), but nothing reaches the
		// dispatcher, so run stays empty.
		assertTrue(handler.tryHandle(555, 0, null, 0, 0));
		// The option 28675 reaches the dispatcher as the command itself.
		handler.dispatch(556, 0, null, 28675, 0);
		assertEquals(Arrays.asList(28675), run);
	}
}
