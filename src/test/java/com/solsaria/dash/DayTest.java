package com.solsaria.dash;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.KeyEvent;

import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/**
 * The jobs of a day of the first mode (Play), driven by keys through the real classes, and the
 * rules the day rests on. Waiting is sped up by running the game's own frame (the one the timer
 * runs every 33 ms) back to back on the test thread; keys are dispatched to the activity and
 * taken by the next frame, run under the game's lock so that nothing else moves in between.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class DayTest {
	private final Play play = new Play();
	private static PaintCanvas offscreen;

	/**
	 * Starts the app and takes the place of its timer: the timer's own refresh resets the shared
	 * frame stack outside the game's lock, so frames run here must not overlap it.
	 */
	static void start(Play play) {
		play.start();
		try {
			java.lang.reflect.Field field = AppTHQDash.class.getDeclaredField("timerTask");
			field.setAccessible(true);
			((java.util.TimerTask) field.get(null)).cancel();
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException(e);
		}
		play.step("wait:100");
		android.view.View view = AppTHQDash.gameCanvas;
		offscreen = new PaintCanvas();
		offscreen.setGraphics(new lib.platform.core.Graphics(Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888)));
	}

	/** One frame of the game, as the timer runs it every 33 ms, drawn off screen. */
	static void frame() {
		synchronized (AppTHQDash.lock) {
			AppTHQDash.runFrame(offscreen, AppTHQDash.gameCanvas.getWidth(), AppTHQDash.gameCanvas.getHeight());
		}
	}

	/** Runs frames until the condition holds; fails after max frames. */
	static void until(String what, int max, BooleanSupplier condition) {
		for (int i = 0; i < max; i++) {
			synchronized (AppTHQDash.lock) {
				if (condition.getAsBoolean()) {
					return;
				}
				frame();
			}
		}
		throw new AssertionError("not within " + max + " frames: " + what);
	}

	/** Each key pressed and released on the activity, then the frame that takes it. */
	static void press(Play play, String... keys) {
		for (String name : keys) {
			int key = KeyEvent.keyCodeFromString("KEYCODE_" + name);
			play.controller.get().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, key));
			play.controller.get().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, key));
			frame();
		}
	}

	private void press(String... keys) {
		press(play, keys);
	}

	private static int hostAt() {
		return AppTHQDash.currentScreen.getHost().getNode().getId();
	}

	/** What a group pays (table 14) for a dish served or, pooled, a person on leaving, by mood. */
	private static int pay(Squad group, boolean pooled) {
		int stage = group.getStage();
		int tier = stage <= 2 ? 0 : stage < 5 ? 1 : 2;
		return AppTHQDash.tableLookup(14, group.getStat(1) - 1, tier + (pooled ? 3 : 0));
	}

	private static String banner() {
		try {
			java.lang.reflect.Field field = AppTHQDash.class.getDeclaredField("banner");
			field.setAccessible(true);
			String text = (String) field.get(null);
			return text == null ? null : text.substring(1);
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException(e);
		}
	}

	private static int savedDay() {
		return RuntimeEnvironment.getApplication().getSharedPreferences("dash", Context.MODE_PRIVATE).getInt("day", 0);
	}

	private GameSession startDay() {
		start(play);
		assertEquals(AppTHQDash.MAIN_MENU, AppTHQDash.mode());
		press("DPAD_CENTER");
		assertEquals(AppTHQDash.PLAY, AppTHQDash.mode());
		assertTrue(AppTHQDash.isFlagZero());
		GameSession session = AppTHQDash.currentScreen;
		assertNotNull(session);
		assertTrue(session.isState(1));
		until("the first group comes in", 3, () -> session.getLine().hasSquads());
		return session;
	}

	/** Lets the day's clock run out and the people still in walk out; returns the end banner. */
	private String endOfDay(GameSession session) {
		until("the clock runs out and the room empties", 12000, () -> session.isState(2));
		assertTrue(session.getRemaining() <= 0);
		String shown = banner();
		until("the results screen", 200, () -> AppTHQDash.mode() == AppTHQDash.RESULTS);
		return shown;
	}

	@Test
	public void aGroupIsSeatedServedTwiceAndPaysAndItsTableIsCleared() {
		GameSession session = startDay();
		assertEquals(195 * 14, session.getGoal());
		assertEquals(200, session.scaleByStage(3));
		assertEquals(0, session.getCurrentScore());
		assertEquals(27, hostAt());

		// a group comes in at the entrance and walks down the line to its front door, then waits
		Spawner line = session.getLine();
		Squad group;
		synchronized (AppTHQDash.lock) {
			assertEquals(1, line.getSquadCount());
			group = line.getFront();
		}
		assertEquals(1, group.getSlotCount());
		Level level = session.getLevel();
		until("the group waits at the front of the line", 600,
				() -> group.isStopped() && group.getSlotItem(0) == level.getDoor(0));
		int patience = group.timer;
		until("patience runs", 10, () -> group.timer < patience);
		assertTrue(group.isStopped());

		// the host walks to the podium and seats the group at a free table
		press("DPAD_DOWN", "DPAD_DOWN", "DPAD_DOWN", "DPAD_LEFT");
		assertEquals(31, hostAt());
		AppTHQDash.instance.playPending();
		press("DPAD_LEFT");
		// seating starts its sound effect
		assertEquals(1, AppTHQDash.instance.countPending());
		ItemSlot table = group.getOwner();
		assertNotNull(table);
		assertTrue(table.isBusy());
		assertFalse(line.hasSquads() && line.getFront() == group);
		String side = table == session.getTable(0) ? "DPAD_LEFT" : "DPAD_RIGHT";
		assertEquals(table == session.getTable(0) ? 35 : 34, level.portalCell(table).getId());
		press("DPAD_RIGHT", "DPAD_UP", "DPAD_UP");
		assertEquals(51, hostAt());
		until("the group sits down", 600, () -> group.isReadyToStart());
		assertSame(group, table.getSquad());

		SquadSlot guest = group.getSlot(0);
		int courses = 0;
		while (!group.isFinishing()) {
			// order: the host takes it at the table and the kitchen gets it
			press(side);
			assertTrue(group.isSubmitting());
			int dish = guest.getRequest().getValue();
			assertTrue(dish >= 0 && dish < session.getCount(1));
			assertEquals(1, session.getKitchen().getValueCount());
			until("the kitchen makes the dish", 40, () -> session.getKitchen().hasItems());
			assertEquals(dish, session.getKitchen().getItem(0).getValue());

			// the host fetches it from the counter and brings it to the table
			press("DPAD_UP", "DPAD_UP");
			assertEquals(27, hostAt());
			assertFalse(session.getKitchen().hasItems());
			assertEquals(dish, session.getHost().getQueue().peek().getValue());
			press("DPAD_DOWN");
			int before = group.score, price = pay(group, false);
			press(side);
			assertTrue(session.getHost().isQueueEmpty());
			assertTrue(group.isRunning());
			assertTrue(guest.isAccepted());
			assertEquals(before + price * 150 / 100, group.score);
			courses++;
			until("the group eats", 300, () -> group.isStartedWithCombo() || group.isFinishing());
		}
		assertEquals(2, courses);

		// payment: what the dishes earned plus the pay a person for the mood it leaves in
		int before = session.getCurrentScore();
		int paid = group.score + group.getSlotCount() * pay(group, true);
		press(side);
		assertEquals(before + paid, session.getCurrentScore());
		assertTrue(paid > 0);
		assertNull(session.getObject(group.getId()));
		assertFalse(table.hasSquad());
		assertTrue(table.hasPendingAction());

		// clearing: the plates go from the table to the wash
		press(side);
		assertFalse(table.isBusy());
		assertTrue(session.getHost().getQueue().peek().isRunning());
		press("DPAD_UP", "DPAD_RIGHT", "DPAD_UP");
		assertEquals(49, hostAt());
		assertTrue(session.getHost().isQueueEmpty());
	}

	@Test
	public void aGroupLeftWaitingAtTheDoorWalksOutAndCostsPoints() {
		GameSession session = startDay();
		Spawner line = session.getLine();
		Squad group;
		synchronized (AppTHQDash.lock) {
			group = line.getFront();
			session.addScore(500);
		}
		until("the group waits at the door", 600, () -> group.isStopped() && group.getSlotItem(0) == session.getLevel().getDoor(0));
		// four mood steps of (patience * 14 + 112) ticks each, table 11
		int steps = 4 * (group.getStat(0) * 14 + 112);
		until("the group walks out", steps + 10, () -> session.getObject(group.getId()) == null);
		assertFalse(line.hasSquads() && line.getFront() == group);
		assertEquals(0, group.getStage());
		assertEquals(500 - 200 * group.getSlotCount(), session.getCurrentScore());
		assertEquals(group.getSlotCount(), AppTHQDash.guestsHandled());
		assertTrue(session.isState(1));
	}

	@Test
	public void aWonDayIsKeptAfterARestartAndTheNextDayCanBeLost() {
		GameSession session = startDay();
		synchronized (AppTHQDash.lock) {
			session.addScore(5000);
		}
		assertEquals(AppTHQDash.getMessage(119), endOfDay(session));
		assertTrue(session.isFinished());
		assertEquals(1, savedDay());

		// the app starts again: the next Play is day 2, with its own clock and target
		session = startDay();
		assertEquals(200 * 14, session.getGoal());
		assertEquals(300, session.scaleByStage(3));
		assertEquals(AppTHQDash.getMessage(120), endOfDay(session));
		assertFalse(session.isFinished());
		assertEquals(1, savedDay());
		press("BACK");
		assertEquals(AppTHQDash.MAIN_MENU, AppTHQDash.mode());
		assertNull(AppTHQDash.currentScreen);
	}

	// ---------------------------------------------------------------- rules

	/** A session of day 1 built outside any mode (its score is the second counter). */
	private static GameSession session() {
		AppTHQDash.loadData();
		GameSession session = new GameSession();
		session.startLevel(0);
		return session;
	}

	@Test
	public void scoreStopsAtZeroAndTheTargetCountsWhenReachedExactly() {
		synchronized (AppTHQDash.lock) {
			GameSession session = session();
			AppTHQDash.dayScore = AppTHQDash.endlessScore = 0;
			assertEquals(3, session.addScore(3));
			assertEquals(-3, session.addScore(-5));
			assertEquals(0, session.getCurrentScore());
			assertEquals(7, session.addScore(7));
			assertEquals(7, session.getCurrentScore());

			int target = session.scaleByStage(3);
			AppTHQDash.dayScore = target - 1;
			assertFalse(session.hasReachedTarget());
			AppTHQDash.dayScore = target;
			assertTrue(session.hasReachedTarget());
			assertEquals(256, session.getProgress());
			AppTHQDash.dayScore = target / 2;
			assertEquals(128, session.getProgress());
			AppTHQDash.dayScore = 0;
			session.dispose();
		}
	}

	@Test
	public void theLineRunIsTakenAfterTheFirstCellUpToTheLast() {
		synchronized (AppTHQDash.lock) {
			GameSession session = session();
			Level level = session.getLevel();
			CellPath run = level.collectRun(4, level.getDoor(5), level.getDoor(3));
			assertEquals(2, run.count);
			assertSame(level.getDoor(4), run.cells[0]);
			assertSame(level.getDoor(3), run.cells[1]);
			run = level.collectRun(4, null, level.getDoor(11));
			assertEquals(2, run.count);
			assertSame(level.getSpawnCell(), run.cells[0]);
			// the last cell before the first: the path is the last cell alone
			run = level.collectRun(4, level.getDoor(3), level.getDoor(5));
			assertEquals(1, run.count);
			assertSame(level.getDoor(5), run.cells[0]);
			session.dispose();
		}
	}

	@Test
	public void aLegPointsTheWayItGoesAndALegOfNoLengthArrivesAtOnce() {
		synchronized (AppTHQDash.lock) {
			GameSession session = session();
			Cell from = session.getLevel().getCellById(31), right = from.getNeighbor(AppTHQDash.KEY_RIGHT);
			assertTrue(right.getXPos() > from.getXPos() && right.getYPos() == from.getYPos());
			SquadSlot walker = new Squad(1, 1).getSlot(0);
			walker.attachNode(from, true);
			walker.start(new CellPath(right), 163840, 0);
			assertEquals(0, walker.getAngle());
			walker.attachNode(right, true);
			walker.start(new CellPath(from), 163840, 0);
			assertEquals(256, walker.getAngle());
			// a path to the cell it stands on
			walker.start(new CellPath(right), 163840, 0);
			assertTrue(walker.stepOnce());
			session.dispose();
		}
	}

	@Test
	public void aGroupThatLosesAGuestAfterACourseGoesBackToEatingOnce() {
		synchronized (AppTHQDash.lock) {
			GameSession session = session();
			Squad group = new Squad(1, 3);
			group.energy = 4;
			group.setState(2);
			group.comboCount = 1;
			group.setState(7);
			assertTrue(group.canContinue());
			group.completeAction();
			assertEquals(2, group.getSlotCount());
			assertEquals(2, group.getState());
			session.dispose();
		}
	}

	@Test
	public void packedRectsAndPairsRoundTripWithNegativeValues() {
		long rect = AppTHQDash.packRect(-5, -7, 300, 40);
		assertEquals(-5, AppTHQDash.rectX(rect));
		assertEquals(-7, AppTHQDash.rectY(rect));
		assertEquals(300, AppTHQDash.rectWidth(rect));
		assertEquals(40, AppTHQDash.rectHeight(rect));
		long moved = AppTHQDash.offsetRect(rect, 10, -3);
		assertEquals(5, AppTHQDash.rectX(moved));
		assertEquals(-10, AppTHQDash.rectY(moved));
		assertEquals(300, AppTHQDash.rectWidth(moved));
		long pair = AppTHQDash.packLong(-21, -28);
		assertEquals(-21, AppTHQDash.unpackHigh(pair));
		assertEquals(-28, AppTHQDash.unpackLow(pair));
	}
}
