package com.solsaria.dash;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/** The tutorial played with keys by its prompts, from the menu to the end banner and back. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class TutorialTest {
	private final Play play = new Play();

	/** Presses keys with room between them, so that each gets a tick of its own. */
	private void keys(String... keys) {
		for (String key : keys) {
			play.step(key);
			play.step("wait:150");
		}
	}

	/** Waits for the next prompt, then reads it to its end and closes it. */
	private void nextPrompt() {
		for (int i = 0; i < 300 && AppTHQDash.mode() != AppTHQDash.TUTORIAL_PROMPT; i++) {
			play.step("wait:100");
		}
		assertEquals(AppTHQDash.TUTORIAL_PROMPT, AppTHQDash.mode());
		keys("DPAD_CENTER", "DPAD_CENTER");
		assertEquals(AppTHQDash.TUTORIAL, AppTHQDash.mode());
	}

	private int hostCell() {
		return AppTHQDash.currentScreen.getHost().getNode().getId();
	}

	@Test
	public void promptsLeadThroughOneGroupToTheEndBanner() throws Exception {
		play.start();
		keys("DPAD_DOWN", "DPAD_DOWN", "DPAD_CENTER");
		nextPrompt(); // 1: the group comes to the front of the line
		nextPrompt(); // 2: only DOWN walks
		keys("DPAD_LEFT", "DPAD_RIGHT", "DPAD_UP");
		assertEquals(27, hostCell());
		keys("DPAD_DOWN");
		assertEquals(51, hostCell());
		keys("DPAD_DOWN");
		nextPrompt(); // 3: to the podium
		keys("DPAD_DOWN", "DPAD_LEFT");
		nextPrompt(); // 4: seat the group
		keys("DPAD_LEFT");
		nextPrompt(); // 5: it sits down
		nextPrompt(); // 6: take the order
		keys("DPAD_RIGHT", "DPAD_UP", "DPAD_UP", "DPAD_LEFT");
		nextPrompt(); // 7: the first dish comes out
		nextPrompt(); // 8: pick it up
		keys("DPAD_UP", "DPAD_UP");
		nextPrompt(); // 9: serve it
		keys("DPAD_DOWN", "DPAD_LEFT");
		nextPrompt(); // 10: fetch and serve the second dish
		play.step("wait:2000");
		keys("DPAD_UP", "DPAD_UP", "DPAD_DOWN", "DPAD_LEFT");
		nextPrompt(); // 11: they eat
		nextPrompt(); // 12: take the payment
		keys("DPAD_LEFT");
		nextPrompt(); // 13: clear the table
		keys("DPAD_LEFT");
		nextPrompt(); // 14: the plates to the wash
		keys("DPAD_UP", "DPAD_RIGHT", "DPAD_UP");
		java.lang.reflect.Field banner = AppTHQDash.class.getDeclaredField("banner");
		banner.setAccessible(true);
		assertTrue(((String) banner.get(null)).endsWith(AppTHQDash.getMessage(122)));
		for (int i = 0; i < 100 && AppTHQDash.mode() != AppTHQDash.RESULTS; i++) {
			play.step("wait:100");
		}
		assertEquals(AppTHQDash.RESULTS, AppTHQDash.mode());
		play.step("tap:160,240");
		play.step("wait:300");
		assertEquals(AppTHQDash.MAIN_MENU, AppTHQDash.mode());
	}
}
