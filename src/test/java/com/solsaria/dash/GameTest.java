/*
 * Drives the app through Play the way a user would, with key names, taps, drags, waits, pauses and
 * resizes, then checks AppTHQDash's static mode, lists and pages, and pixels read back from the
 * game canvas. Most tests build a fresh activity with play.start() first; the text-layout test
 * only loads data, and the sprite test reads bytes directly. Because the app keeps its state in
 * static fields, assertions read it straight after the steps that should change it, and the waits
 * give the main looper time to run frames.
 */
package com.solsaria.dash;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowMediaPlayer;

/** The jobs of the menus, text pages, music and the app's lifecycle, driven as a user does. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class GameTest {
	private final Play play = new Play();

	/**
	 * Renders the canvas view into a new ARGB bitmap through View.draw and masks off the alpha
	 * byte, so colours compare as 0xRRGGBB.
	 */
	private int pixel(int x, int y) {
		android.view.View view = play.canvas();
		Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
		view.draw(new Canvas(bitmap));
		return bitmap.getPixel(x, y) & 0xFFFFFF;
	}

	/**
	 * Y of the vertical middle of a list row, counted from the body's top; e.g. with a row height
	 * of 40, item 1 lands 60 below bodyY.
	 */
	private int rowY(int item) {
		return Config.bodyY + item * Config.listRowH + Config.listRowH / 2;
	}

	@Test
	public void startShowsTheMenuWithTheFirstItemChosen() {
		play.start();
		assertEquals(AppTHQDash.MAIN_MENU, AppTHQDash.mode());
		// Both rows are sampled just inside the body's left edge, where the row background shows,
		// so the differing colours tell the chosen row from an unchosen one.
		assertEquals(0xF0A030, pixel(Config.bodyX + 2, rowY(0)));
		assertEquals(0x30508C, pixel(Config.bodyX + 2, rowY(1)));
		// the item's word is drawn in its middle
		boolean word = false;
		// Scans 40 pixels across the centre of the second row; any pixel off the row's background
		// colour counts as the drawn word.
		for (int x = Config.screenW / 2 - 20; x < Config.screenW / 2 + 20; x++) {
			word |= pixel(x, rowY(1)) != 0x30508C;
		}
		assertTrue(word);
	}

	@Test
	public void keysMoveWrapOpenAndGoBack() {
		play.start();
		// UP from the first item wraps round to id 5.
		play.step("DPAD_UP");
		assertEquals(5, AppTHQDash.menuList.getSelectedId());
		play.step("DPAD_DOWN");
		play.step("DPAD_DOWN");
		play.step("DPAD_DOWN");
		play.step("DPAD_DOWN");
		// The four DOWNs bring the selection to the item that opens OPTIONS, and BACK must return
		// with that item, id 3, still selected.
		play.step("DPAD_CENTER");
		assertEquals(AppTHQDash.OPTIONS, AppTHQDash.mode());
		play.step("BACK");
		assertEquals(AppTHQDash.MAIN_MENU, AppTHQDash.mode());
		assertEquals(3, AppTHQDash.menuList.getSelectedId());
	}

	@Test
	public void tapOpensAndDragScrollsThenSpringsBack() {
		play.start();
		// The wait lets the tap's frame run before the mode is read.
		play.step("tap:" + Config.screenW / 2 + "," + rowY(5));
		play.step("wait:300");
		assertEquals(AppTHQDash.HIGH_SCORES, AppTHQDash.mode());
		ItemList2 list = AppTHQDash.menuList;
		// The list must be taller than its view, or there is no scroll range to test.
		assertTrue(list.getExtent() > list.getViewSize());
		// A 300-pixel upward drag goes past the end of the list; after the wait the offset must
		// rest at its maximum, extent minus view size, so any overshoot has sprung back.
		play.step("drag:160,400,160,100");
		play.step("wait:1500");
		assertEquals(list.getExtent() - list.getViewSize(), list.getScrollOffset());
	}

	@Test
	public void helpPagesDownAndUpByKeysAndArrows() {
		play.start();
		for (String step : new String[] { "DPAD_DOWN", "DPAD_DOWN", "DPAD_DOWN", "DPAD_DOWN", "DPAD_CENTER", "wait:200" }) {
			play.step(step);
		}
		ScrollController page = AppTHQDash.textPage;
		// A freshly opened page sits at the top, so it can't scroll up until DOWN moves it.
		assertFalse(page.canScrollUp());
		play.step("DPAD_DOWN");
		assertTrue(page.canScrollUp());
		play.step("DPAD_UP");
		assertFalse(page.canScrollUp());
		// A touch just below and right of the bottom bar's centre must page down again, as DOWN
		// did.
		play.step("tap:" + (Config.pageBottomBarCenterX + 20) + "," + (Config.pageBottomBarCenterY + 20));
		play.step("wait:300");
		assertTrue(page.canScrollUp());
	}

	@Test
	public void helpOpenedByTouchScrollsUnderADrag() {
		play.start();
		play.step("tap:" + Config.screenW / 2 + "," + rowY(4));
		play.step("wait:300");
		ScrollController page = AppTHQDash.textPage;
		// The 200-pixel upward drag must move the page off offset 0.
		play.step("drag:160,350,160,150");
		play.step("wait:1000");
		assertTrue(page.getScrollOffset() > 0);
	}

	@Test
	public void aLineAsWideAsTheTextAreaLessItsMarginsStaysWhole() {
		// Loads the data that TextLayout and the style leading read, without starting the
		// activity.
		AppTHQDash.loadData();
		String text = "Seat the guests";
		// A width equal to the line's own width plus style 7's leading must keep one line, while
		// one pixel less must wrap into two, pinning the break at the exact boundary.
		int width = new TextLayout(1000, Integer.MAX_VALUE, text).getLineWidth(0) + AppTHQDash.getStyleLeading(7);
		assertEquals(1, new TextLayout(width, Integer.MAX_VALUE, text).getLineCount());
		assertEquals(2, new TextLayout(width - 1, Integer.MAX_VALUE, text).getLineCount());
	}

	@Test
	public void aFreshListSelectsItsFirstItemThatCanBeChosen() {
		play.start();
		ItemList2 list = new ItemList2();
		// Only the second item may be chosen, so the new list's selection must skip to id 1.
		list.add(0, 3, 0, null);
		list.add(1, 0, 0, null);
		assertEquals(1, list.getSelectedId());
	}

	@Test
	public void aSpriteWithoutPiecesOrWithAPieceOrFrameMissingIsNotLoaded() {
		// pivot, width, cycle, effect and piece count; then pieces: frame index, x, y, layer, mirrored
		byte[] none = new byte[12], badIndex = { 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 1, 0, 5, 0, 0, 0, 0, 0, 0 };
		// An all-zero buffer gives a sprite with no pieces.
		assertFalse(Sprite.readSprite(new DataInputStream(new ByteArrayInputStream(none)), new SpriteFrame[1]).isLoaded());
		assertFalse(Sprite.readSprite(new DataInputStream(new ByteArrayInputStream(badIndex)), new SpriteFrame[1]).isLoaded());
		// After this change the piece refers into the one-slot frame array, but the slot holds
		// null, so a missing frame alone must still keep the sprite unloaded.
		badIndex[13] = 0;
		assertFalse(Sprite.readSprite(new DataInputStream(new ByteArrayInputStream(badIndex)), new SpriteFrame[1]).isLoaded());
	}

	@Test
	public void aTutorialPromptAppearsAFewLettersAtATimeAndCentreCompletesIt() {
		play.start();
		for (String step : new String[] { "DPAD_DOWN", "DPAD_DOWN", "DPAD_CENTER", "wait:150" }) {
			play.step(step);
		}
		assertEquals(AppTHQDash.TUTORIAL_PROMPT, AppTHQDash.mode());
		// 150 ms after the tutorial opens, its prompt is still revealing letters; CENTER must then
		// complete it at once.
		assertFalse(AppTHQDash.textPage.isAtEnd());
		play.step("DPAD_CENTER");
		assertTrue(AppTHQDash.textPage.isAtEnd());
	}

	@Test
	public void musicPlaysAndTheOptionTurnsItOffAndOnWithAFade() {
		List<ShadowMediaPlayer> players = new ArrayList<>();
		// Collects the shadow of every MediaPlayer the app creates, so the first and the most
		// recently created ones can be checked.
		ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));
		play.start();
		assertEquals(ShadowMediaPlayer.State.STARTED, players.get(0).getState());
		// After OPTIONS opens, the second CENTER acts on its first item and must stop the music.
		for (String step : new String[] { "DPAD_DOWN", "DPAD_DOWN", "DPAD_DOWN", "DPAD_CENTER", "DPAD_CENTER", "wait:200" }) {
			play.step(step);
		}
		assertFalse(AppTHQDash.instance.music.isPlaying());
		play.step("DPAD_CENTER");
		// Turning music on again creates a new player, so the last one collected is checked; its
		// left volume must rise over 900 ms, showing a fade-in.
		ShadowMediaPlayer again = players.get(players.size() - 1);
		assertEquals(ShadowMediaPlayer.State.STARTED, again.getState());
		float early = again.getLeftVolume();
		play.step("wait:900");
		assertTrue(again.getLeftVolume() > early);
	}

	@Test
	public void aNewSizeLaysTheMenuOutAgain() {
		play.start();
		play.step("size:480,320");
		play.step("wait:300");
		assertEquals(480, Config.screenW);
		// After relayout at 480 wide, the chosen row's colour must show at both ends of the wider
		// body.
		assertEquals(0xF0A030, pixel(Config.bodyX + 2, rowY(0)));
		assertEquals(0xF0A030, pixel(Config.bodyX + Config.bodyW - 3, rowY(0)));
	}

	@Test
	public void leavingMidDayStopsItsClockUntilAKeyAndANewSizeRedrawsTheDay() {
		play.start();
		play.step("DPAD_CENTER");
		play.step("wait:500");
		play.step("pause");
		play.step("wait:200");
		// While the app is left for 1.5 s, the day's remaining time and playTime must both stay
		// frozen, even after resume.
		int remaining = AppTHQDash.currentScreen.getRemaining();
		int time = AppTHQDash.playTime();
		assertFalse(AppTHQDash.instance.music.isPlaying());
		play.step("wait:1500");
		play.step("resume");
		play.step("wait:500");
		assertEquals(remaining, AppTHQDash.currentScreen.getRemaining());
		assertEquals(time, AppTHQDash.playTime());
		// Only a key after resuming restarts the clock, so remaining then drops.
		play.step("DPAD_UP");
		play.step("wait:500");
		assertTrue(AppTHQDash.currentScreen.getRemaining() < remaining);
		play.step("size:480,320");
		play.step("wait:300");
		assertEquals(480, Config.screenW);
		// A pixel near the new top-right corner must show the day's colour, proving the day redrew
		// at the new width.
		assertEquals(0x28407A, pixel(470, 2));
	}

	@Test
	public void closingTheAppMidDayStopsItsTimerAndTheNextStartStopsTheClockWhenLeft() {
		play.start();
		play.step("DPAD_CENTER");
		play.step("pause");
		play.step("wait:200");
		// Destroying the paused activity must stop the ticks; the count read after a short wait
		// must not move.
		play.controller.stop().destroy();
		play.step("wait:100");
		int ticks = AppTHQDash.getTicks();
		play.step("wait:300");
		assertEquals(ticks, AppTHQDash.getTicks());
		// A second start in the same process must again freeze playTime while paused.
		play.start();
		play.step("DPAD_CENTER");
		play.step("pause");
		play.step("wait:200");
		int time = AppTHQDash.playTime();
		play.step("wait:300");
		assertEquals(time, AppTHQDash.playTime());
		play.controller.stop().destroy();
	}
}
