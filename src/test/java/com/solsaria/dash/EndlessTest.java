package com.solsaria.dash;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/**
 * The second mode: endless play from the menu, five walk-outs end it, the score goes into the
 * high scores and stays there, and the trial stops the round at 4200 ticks. Frames and keys are
 * driven as in DayTest.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class EndlessTest {
	private final Play play = new Play();

	private GameSession startEndless() {
		DayTest.start(play);
		DayTest.press(play, "DPAD_DOWN", "DPAD_CENTER");
		assertEquals(AppTHQDash.ENDLESS, AppTHQDash.mode());
		assertTrue(AppTHQDash.isFlagOne());
		GameSession session = AppTHQDash.currentScreen;
		assertNotNull(session);
		assertEquals(5, session.getLivesLeft());
		return session;
	}

	private static Object field(Object owner, Class<?> type, String name) {
		try {
			java.lang.reflect.Field field = type.getDeclaredField(name);
			field.setAccessible(true);
			return field.get(owner);
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException(e);
		}
	}

	@Test
	public void fiveWalkOutsEndTheGameAndItsScoreStaysInTheHighScores() {
		GameSession session = startEndless();
		Spawner line = session.getLine();
		int score;
		synchronized (AppTHQDash.lock) {
			score = session.addScore(1500);
		}
		for (int lives = 4; lives >= 0; lives--) {
			// a group (brought in by the spawner's own spawn when the line is empty) reaches the door
			DayTest.until("a group waits at the door", 600, () -> {
				if (!line.hasSquads()) {
					line.spawn();
				}
				Squad front = line.getFront();
				return front.isStopped() && front.getSlotItem(0) == session.getLevel().getDoor(0);
			});
			synchronized (AppTHQDash.lock) {
				Squad group = line.getFront();
				// its patience runs out: the mood drops to 0 and it walks out
				score -= group.isKind(0) ? 200 * group.getSlotCount() : 0;
				group.advanceStage(-group.getStage());
				assertNull(session.getObject(group.getId()));
				assertEquals(lives, session.getLivesLeft());
				assertEquals(score, session.getCurrentScore());
			}
		}
		assertTrue(score > 0);
		assertTrue(session.isState(2));
		assertEquals(AppTHQDash.getMessage(121), ((String) field(null, AppTHQDash.class, "banner")).substring(1));
		assertEquals(0, session.getTarget());
		android.content.SharedPreferences prefs = RuntimeEnvironment.getApplication().getSharedPreferences("dash", Context.MODE_PRIVATE);
		assertEquals(score, prefs.getInt("high0", 0));
		assertEquals(0, prefs.getInt("high1", -1));
		// the trial's page follows the game over
		DayTest.until("the trial page", 200, () -> AppTHQDash.mode() == AppTHQDash.TRIAL_OVER);

		// the app starts again: the high-score list shows the score first
		DayTest.start(play);
		DayTest.press(play, "DPAD_UP", "DPAD_CENTER");
		assertEquals(AppTHQDash.HIGH_SCORES, AppTHQDash.mode());
		Object first = field(AppTHQDash.menuList, ItemList2.class, "head");
		assertEquals("1.  " + score, ((Node) first).payload);
	}

	@Test
	public void theTrialStopsTheEndlessRoundAt4200Ticks() {
		assertTrue(AppTHQDash.isDisabled());
		GameSession session = startEndless();
		assertEquals(4200, session.getGoal());
		DayTest.until("the round stops", 4300, () -> AppTHQDash.mode() != AppTHQDash.ENDLESS);
		assertEquals(AppTHQDash.TRIAL_OVER, AppTHQDash.mode());
		assertEquals(4200, session.getTickCount());
		assertTrue(session.getLivesLeft() > 0);
		assertNotNull(AppTHQDash.textPage);
		AppTHQDash.gameCanvas.refresh();
		assertEquals(AppTHQDash.getMessage(2), field(null, AppTHQDash.class, "titleText"));
		assertTrue(AppTHQDash.isDisabled());
		DayTest.press(play, "BACK");
		assertEquals(AppTHQDash.MAIN_MENU, AppTHQDash.mode());
		assertNull(AppTHQDash.currentScreen);
	}
}
