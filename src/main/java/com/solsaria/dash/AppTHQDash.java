package com.solsaria.dash;

import android.content.Context;
import android.content.SharedPreferences;

import java.io.DataInputStream;
import java.io.InputStream;
import java.util.Properties;

/**
 * The game: screens and menus, input, clocks, data, text drawing, the day's callbacks and the
 * sound manager that the timer ticks through Stopwatch.sound.
 */
public final class AppTHQDash implements Playable {
	/** Game key bits; directions double as Cell neighbour masks. */
	static final int KEY_UP = 1, KEY_LEFT = 2, KEY_DOWN = 4, KEY_RIGHT = 8, KEY_FIRE = 16, KEY_BACK = 32;
	/** Screen ids: menus below 10, play 10 to 12, options 20, text pages 30 and up. */
	static final int MAIN_MENU = 0, PLAY = 10, ENDLESS = 11, TUTORIAL = 12, OPTIONS = 20, HELP = 30,
			TUTORIAL_PROMPT = 31, HIGH_SCORES = 40, TRIAL_OVER = 67, RESULTS = 70;
	static final int TICK_MS = 33;

	static AppTHQDash instance;
	static DashCanvas gameCanvas;
	static GameSession currentScreen;
	static byte[] packedData;
	static lib.platform.core.Image[] sprites;
	static String[] trackNames;
	static final StringBuffer textBuffer = new StringBuffer();
	static final Object lock = new Object();
	static Object checkResult;
	/** Pointer x and y of the event handled this frame. */
	static int pointerX, pointerY;
	static int difficulty = -1;
	static int phase;
	static int playFrames;
	static int dayScore, endlessScore, dayGuests, dayServings;
	static boolean flagCB, flagV, selectionLocked;

	/** The UI clock runs while the app runs; the game clock counts it only while play goes on. */
	static final Stopwatch uiClock = new Stopwatch(null);
	static final Stopwatch gameClock = new Stopwatch(uiClock);
	private static int ticks;
	private static SchedulerTask timerTask;
	static com.solsaria.timer.Scheduler scheduler;

	private static int keysDown, keysPressed, frameKeys, inputMode = 4;
	private static final int[] pointerQueue = new int[48];
	private static int pointerCount, pointerKind;
	private static boolean pointerHeld;

	private static final int[] screenStack = new int[16];
	/** The item selected on each screen of the stack when the next one opened. */
	private static final int[] selections = new int[16];
	private static int stackSize;
	private static boolean returnKeepsSelection = true;
	static final ItemList2 menuList = new ItemList2();
	static ScrollController textPage;
	private static boolean choiceOffered;
	private static String titleText, bottomText;
	private static boolean bandsReady;
	private static boolean pausedShown;

	private static Font[] fonts;
	private static byte[] styleData;
	private static final int STYLE_SIZE = 9;
	private static Sprite[] spriteSet;
	private static Properties messages;
	private static int[][][] tables;
	private static char[] glyphBuffer = new char[64];
	private static int glyphCount;

	private static int day;
	private static final int[] counters = new int[6];
	private static final int[] totals = new int[6];
	private static int[] highScores = new int[10];
	private static String banner;
	private static int bannerMode, bannerStart = -1;
	private static int missionWanted, missionStep;
	private static String floatText;
	private static int floatX, floatY, floatStart = -1;
	private static Cell highlightCell;
	private static PaintCanvas frameCanvas;

	private static boolean musicOn = true, effectsOn = true;
	final AudioPlayer music = new AudioPlayer();
	private final AudioPlayer effects = new AudioPlayer();
	private int pendingMusic = -1, pendingEffect = -1;
	private boolean soundPaused;

	/** Creates the game, binds its canvas to the display and starts the timer. */
	public static void start(lib.platform.core.DisplayManager display) {
		synchronized (lock) {
			begin(display);
		}
	}

	private static void begin(lib.platform.core.DisplayManager display) {
		// An activity made again in the same process replaces the game, so the old timer stops.
		if (timerTask != null) {
			timerTask.cancel();
			scheduler.cancel();
		}
		instance = new AppTHQDash();
		keysDown = keysPressed = frameKeys = pointerCount = pointerKind = 0;
		pausedShown = false;
		inputMode = 4;
		loadData();
		SharedPreferences prefs = prefs();
		day = prefs.getInt("day", 0);
		musicOn = prefs.getBoolean("music", true);
		effectsOn = prefs.getBoolean("effects", true);
		for (int i = 0; i < highScores.length; i++) {
			highScores[i] = prefs.getInt("high" + i, 0);
		}
		Stopwatch.sound = instance;
		uiClock.start();
		endSession();
		stackSize = 0;
		setStackDepth(MAIN_MENU);
		gameCanvas = new DashCanvas();
		gameCanvas.bindTo(display);
		timerTask = new SchedulerTask();
		scheduler = new com.solsaria.timer.Scheduler();
		scheduler.schedule(timerTask, TICK_MS, TICK_MS);
	}

	private static SharedPreferences prefs() {
		return lib.platform.core.DisplayManager.context().getSharedPreferences("dash", Context.MODE_PRIVATE);
	}

	// ---------------------------------------------------------------- data

	private static InputStream resource(String name) {
		return AppTHQDash.class.getResourceAsStream("/" + name);
	}

	static void loadData() {
		try {
			DataInputStream in = new DataInputStream(resource("packed.bin"));
			packedData = new byte[in.readInt()];
			in.readFully(packedData);
			int offset = BitmapFont.loadFonts(0);
			int fontCount = readUnsignedByte(packedData, offset);
			fonts = new Font[fontCount];
			offset = Font.readFonts(fonts, fontCount, offset + 1);
			for (int i = 0; i < fontCount; i++, offset += 4) {
				if (fonts[i] == null) {
					fonts[i] = SystemFont.create(i, new lib.platform.core.Font(readUnsignedByte(packedData, offset)),
							(readUnsignedByte(packedData, offset + 1) << 16) | (readUnsignedByte(packedData, offset + 2) << 8)
									| readUnsignedByte(packedData, offset + 3));
				}
			}
			int styles = readUnsignedByte(packedData, offset);
			styleData = new byte[styles * STYLE_SIZE];
			System.arraycopy(packedData, offset + 1, styleData, 0, styleData.length);
			in.close();

			in = new DataInputStream(resource("sprites.bin"));
			int sheetCount = in.readShort();
			TemplateRef[] templates = new TemplateRef[sheetCount];
			sprites = new lib.platform.core.Image[sheetCount];
			for (int i = 0; i < sheetCount; i++) {
				templates[i] = TemplateRef.read(i, in);
				sprites[i] = PaintCanvas.loadImage("/sheet" + i + ".png");
			}
			SpriteFrame[] frames = new SpriteFrame[in.readShort()];
			for (int i = 0; i < frames.length; i++) {
				frames[i] = SpriteFrame.read(in, templates);
			}
			spriteSet = new Sprite[in.readShort()];
			for (int i = 0; i < spriteSet.length; i++) {
				spriteSet[i] = Sprite.readSprite(in, frames);
			}
			in.close();

			messages = new Properties();
			InputStream text = resource("messages.properties");
			messages.load(new java.io.InputStreamReader(text, "UTF-8"));
			text.close();

			tables = new int[16][][];
			java.io.BufferedReader lines = new java.io.BufferedReader(new java.io.InputStreamReader(resource("tables.txt"), "UTF-8"));
			java.util.ArrayList<int[]> rows = new java.util.ArrayList<int[]>();
			int table = -1;
			for (String line = lines.readLine(); ; line = lines.readLine()) {
				if (line == null || line.startsWith("table ")) {
					if (table >= 0) {
						tables[table] = rows.toArray(new int[rows.size()][]);
					}
					if (line == null) {
						break;
					}
					table = Integer.parseInt(line.substring(6).trim());
					rows.clear();
				} else if (line.trim().length() > 0 && !line.startsWith("#")) {
					rows.add(parseInts(line));
				}
			}
			lines.close();
			Level.tileData = tables[0][0];
			Level.sizeData = tables[1][0];
			Level.neighbourTable = tables[2];
			int[] times = tables[3][0];
			Level.timings = new long[times.length / 2];
			for (int i = 0; i < Level.timings.length; i++) {
				Level.timings[i] = packLong(times[i * 2], times[i * 2 + 1]);
			}
			trackNames = new String[25];
			for (int i = 0; i < trackNames.length; i++) {
				trackNames[i] = "au" + i;
			}
		} catch (java.io.IOException e) {
			throw new IllegalStateException("game data missing", e);
		}
	}

	private static int[] parseInts(String line) {
		String[] parts = line.trim().split("[\\s,]+");
		int[] values = new int[parts.length];
		for (int i = 0; i < parts.length; i++) {
			values[i] = Integer.parseInt(parts[i]);
		}
		return values;
	}

	static int readUnsignedByte(byte[] data, int offset) {
		return data[offset] & 0xFF;
	}

	static byte decodeSigned(byte[] data, int offset) {
		return data[offset];
	}

	static short readHeaderI(byte[] data, int offset) {
		return (short) ((data[offset] << 8) | (data[offset + 1] & 0xFF));
	}

	static boolean readBoolean(byte[] data, int offset) {
		return data[offset] != 0;
	}

	/** Row `row`, column `column` of a data table; a missing cell reads 0. */
	static int tableLookup(int table, int row, int column) {
		int[][] rows = tables[table];
		if (row < 0 || row >= rows.length || column >= rows[row].length) {
			return 0;
		}
		return rows[row][column];
	}

	/** Like tableLookup, with rows past the end repeating the last row. */
	static int tableLookupClamped(int table, int row, int column) {
		return tableLookup(table, min(row, tables[table].length - 1), column);
	}

	static String getMessage(int id) {
		return messages.getProperty(Integer.toString(id), "");
	}

	static Sprite spriteAt(int id) {
		return spriteSet[id];
	}

	static Font getFont(int index) {
		return fonts[index];
	}

	private static int style(int style, int field) {
		return styleData[style * STYLE_SIZE + field];
	}

	static int getFontIndex(int style) {
		return style(style, 0);
	}

	static int getStyleFlags(int style) {
		return style(style, 1) & 0xFF;
	}

	static int getStyleAdvance(int style) {
		return style(style, 2);
	}

	static int getStyleLeading(int style) {
		return style(style, 3);
	}

	static int getStyleTrailing(int style) {
		return style(style, 4);
	}

	static int getStyleIndent(int style) {
		return style(style, 5);
	}

	static int getStyleHangingIndent(int style) {
		return style(style, 6);
	}

	static int getStyleSpacing(int style) {
		return style(style, 7);
	}

	static boolean hasRunBackground(int style) {
		return (style(style, 8) & 1) != 0;
	}

	static boolean hasRunOverlay(int style) {
		return (style(style, 8) & 2) != 0;
	}

	static boolean isLevelUnlocked(int level) {
		return level <= day + 2;
	}

	// ---------------------------------------------------------------- math and packing

	static int min(int a, int b) {
		return a < b ? a : b;
	}

	static int max(int a, int b) {
		return a > b ? a : b;
	}

	static int abs(int value) {
		return value < 0 ? -value : value;
	}

	static int clampNegative(int value) {
		return value < 0 ? 0 : value;
	}

	static int clamp(int value, int low, int high) {
		return value < low ? low : value > high ? high : value;
	}

	/** Positions are fixed point with 14 fraction bits: a walker's speed 17550 is about 1 px a tick. */
	static int toFixed(int value) {
		return value << 14;
	}

	static int fromFixed(int fixed) {
		return fixed >> 14;
	}

	/** 16.16 product: speed times a distance. */
	static int multiplyFixed(int speed, int delta) {
		return (int) (((long) speed * delta) >> 16);
	}

	/** 16.16 quotient. */
	static int divideFixed(int value, int divisor) {
		return divisor == 0 ? 0 : (int) (((long) value << 16) / divisor);
	}

	static long vectorLengthSq(int dx, int dy) {
		return (long) dx * dx + (long) dy * dy;
	}

	/** The direction of (x, y), y up, 512 to a turn: 0 along +x, 128 up, 256 along -x. */
	static int toAngle(int x, int y) {
		return (int) Math.round(Math.atan2(y, x) * 256 / Math.PI) & 511;
	}

	static long packLong(int high, int low) {
		return ((long) high << 32) | (low & 0xFFFFFFFFL);
	}

	static int unpackHigh(long packed) {
		return (int) (packed >> 32);
	}

	static int unpackLow(long packed) {
		return (int) packed;
	}

	static long encodeRange(int low, int high) {
		return packLong(low, high);
	}

	static long packRect(int x, int y, int width, int height) {
		return ((long) (x & 0xFFFF) << 48) | ((long) (y & 0xFFFF) << 32) | ((long) (width & 0xFFFF) << 16) | (height & 0xFFFF);
	}

	static int rectX(long rect) {
		return (short) (rect >> 48);
	}

	static int rectY(long rect) {
		return (short) (rect >> 32);
	}

	static int rectWidth(long rect) {
		return (int) ((rect >> 16) & 0xFFFF);
	}

	static int rectHeight(long rect) {
		return (int) (rect & 0xFFFF);
	}

	static long offsetRect(long rect, int x, int y) {
		return packRect(rectX(rect) + x, rectY(rect) + y, rectWidth(rect), rectHeight(rect));
	}

	private static boolean pointerIn(long clip, long rect) {
		return inside(clip, pointerX, pointerY) && inside(rect, pointerX, pointerY);
	}

	private static boolean inside(long rect, int x, int y) {
		int left = rectX(rect), top = rectY(rect);
		return x >= left && y >= top && x < left + rectWidth(rect) && y < top + rectHeight(rect);
	}

	/**
	 * Bit 1: the pointer is down, dragging or released over rect inside clip this frame (when
	 * hover is asked). Bit 2: it was released there and the item may fire, or the fire key was
	 * pressed on the selected item.
	 */
	static int hitTest(long clip, long rect, boolean hover, boolean unusedA, boolean unusedB, boolean mayFire,
			boolean keyFires, int unusedC, boolean unusedD) {
		int bits = 0;
		if (pointerKind != 0 && pointerIn(clip, rect)) {
			bits |= hover ? 1 : 0;
			bits |= mayFire && pointerKind == 4 ? 2 : 0;
		}
		if (keyFires && mayFire && (frameKeys & KEY_FIRE) != 0) {
			bits |= 2;
		}
		return bits;
	}

	/** Bit 1 when the pointer went down on rect this frame. */
	static int pointerHits(long clip, long rect, boolean onDown, boolean onDrag, boolean onRelease, boolean unused) {
		boolean hit = pointerIn(clip, rect)
				&& (onDown && pointerKind == 1 || onDrag && pointerKind == 2 || onRelease && pointerKind == 4);
		return hit ? 1 : 0;
	}

	/** Returns the time now when the step may repeat (a fresh key or `interval` ms after the last). */
	static int keyRepeatTime(int last, int interval) {
		int now = uiTime();
		return (keysPressed & (KEY_UP | KEY_DOWN)) != 0 || frameKeys != 0 || now - last >= interval ? now : -1;
	}

	static int bitIndex(int mask) {
		return Integer.numberOfTrailingZeros(mask);
	}

	static boolean isDirectionMask(int mask) {
		return mask == KEY_UP || mask == KEY_LEFT || mask == KEY_DOWN || mask == KEY_RIGHT;
	}

	/** Removes and returns the first value, shifting the others down. */
	static int takeValue(int[] values, int count) {
		int value = values[0];
		System.arraycopy(values, 1, values, 0, count - 1);
		return value;
	}

	/** Whether bit `bit` of mask is set. */
	static boolean isBitSet(int mask, int bit) {
		return bit >= 0 && bit < 32 && ((mask >> bit) & 1) != 0;
	}

	// ---------------------------------------------------------------- time, random, counters

	static int uiTime() {
		uiClock.update();
		return uiClock.getElapsed();
	}

	/** Game ticks played. */
	static int getTicks() {
		return ticks;
	}

	/** Milliseconds of play; stands still while paused. */
	static int playTime() {
		uiClock.update();
		gameClock.update();
		return gameClock.getElapsed();
	}

	static int ticksSince(int since) {
		return ticks - since;
	}

	static boolean ticksPassed(int since, int duration) {
		return ticks - since >= duration;
	}

	static int randomBelow(int bound) {
		return bound <= 0 ? 0 : (Stopwatch.nextRandom() >>> 1) % bound;
	}

	/** Endless mode shortens the spawn delay as more groups have come. */
	static int adjustDelay(int delay) {
		return delay * 10 / (10 + min(counters[0] + counters[3], 20));
	}

	/** Guests of the groups handled so far this round. */
	static int guestsHandled() {
		return counters[0] + counters[3];
	}

	static int slotTimeout(SquadSlot slot, int state) {
		return tableLookup(11, slot.getItemKind(), 3 + state);
	}

	static int getTimerCell(int id) {
		return tableLookup(12, 0, id & 0xF);
	}

	// ---------------------------------------------------------------- input

	static void pressKey(int androidKey) {
		int key = mapKey(androidKey);
		synchronized (lock) {
			keysDown |= key;
			keysPressed |= key;
			inputMode = 4;
		}
	}

	static void releaseKey(int androidKey) {
		synchronized (lock) {
			keysDown &= ~mapKey(androidKey);
		}
	}

	private static int mapKey(int androidKey) {
		switch (androidKey) {
			case android.view.KeyEvent.KEYCODE_DPAD_UP:
			case android.view.KeyEvent.KEYCODE_2:
				return KEY_UP;
			case android.view.KeyEvent.KEYCODE_DPAD_DOWN:
			case android.view.KeyEvent.KEYCODE_8:
				return KEY_DOWN;
			case android.view.KeyEvent.KEYCODE_DPAD_LEFT:
			case android.view.KeyEvent.KEYCODE_4:
				return KEY_LEFT;
			case android.view.KeyEvent.KEYCODE_DPAD_RIGHT:
			case android.view.KeyEvent.KEYCODE_6:
				return KEY_RIGHT;
			case android.view.KeyEvent.KEYCODE_DPAD_CENTER:
			case android.view.KeyEvent.KEYCODE_ENTER:
			case android.view.KeyEvent.KEYCODE_5:
				return KEY_FIRE;
			case android.view.KeyEvent.KEYCODE_BACK:
			case android.view.KeyEvent.KEYCODE_MENU:
				return KEY_BACK;
		}
		return 0;
	}

	static void queueCommand(int x, int y, int kind) {
		synchronized (lock) {
			if (pointerCount + 3 <= pointerQueue.length) {
				pointerQueue[pointerCount++] = x;
				pointerQueue[pointerCount++] = y;
				pointerQueue[pointerCount++] = kind;
			}
			inputMode = 0;
		}
	}

	/** Takes this frame's keys and at most one pointer event. */
	private static void takeInput() {
		synchronized (lock) {
			frameKeys = keysPressed;
			keysPressed = 0;
			pointerKind = 0;
			if (pointerCount > 0) {
				pointerX = pointerQueue[0];
				pointerY = pointerQueue[1];
				pointerKind = pointerQueue[2];
				pointerCount -= 3;
				System.arraycopy(pointerQueue, 3, pointerQueue, 0, pointerCount);
				pointerHeld = pointerKind != 4;
			}
		}
	}

	static int consumePendingKey() {
		int key = frameKeys & (KEY_UP | KEY_LEFT | KEY_DOWN | KEY_RIGHT);
		key &= -key;
		frameKeys &= ~key;
		return key;
	}

	/** In the tutorial, only the key the current step waits for does anything. */
	static boolean isKeyAllowed(int key) {
		return (tableLookup(9, missionStep, 1) & key) != 0;
	}

	static int getFrameKeys(int player) {
		return frameKeys;
	}

	static void clearFrameKeys(int player) {
		frameKeys = 0;
	}

	/** 1 for up, 4 for down or fire, else 0. */
	static int getScrollKey(int player) {
		return (frameKeys & KEY_UP) != 0 ? 1 : (frameKeys & (KEY_DOWN | KEY_FIRE)) != 0 ? 4 : 0;
	}

	static int getDirectionDelta(int keys) {
		return (keys & KEY_UP) != 0 ? -1 : (keys & KEY_DOWN) != 0 ? 1 : 0;
	}

	static int getInputMode() {
		return inputMode;
	}

	/** The target screen of the selected item of the menu. */
	static int selectedTarget() {
		return menuList.getFlagsOf(menuList.getSelectedId());
	}

	static boolean isTouchDown() {
		return pointerKind == 1;
	}

	static boolean isTouchUp() {
		return pointerKind == 4;
	}

	static boolean isDragActive() {
		return pointerHeld;
	}

	static boolean isPointerMode() {
		return (inputMode & 4) == 0;
	}

	static boolean isPointerReleased() {
		return !pointerHeld;
	}

	// ---------------------------------------------------------------- modes

	static int mode() {
		return stackSize > 0 ? screenStack[stackSize - 1] : MAIN_MENU;
	}

	private static int playMode() {
		for (int i = stackSize; --i >= 0; ) {
			if (screenStack[i] >= PLAY && screenStack[i] <= TUTORIAL) {
				return screenStack[i];
			}
		}
		return -1;
	}

	static boolean isFlagZero() {
		return playMode() == PLAY;
	}

	static boolean isFlagOne() {
		return playMode() == ENDLESS;
	}

	static boolean isFlagTwo() {
		return playMode() == TUTORIAL;
	}

	static boolean isMusicOn() {
		return musicOn;
	}

	static boolean isEffectsOn() {
		return effectsOn;
	}

	static boolean isSoundOn(int type) {
		return type == 0 ? musicOn : effectsOn;
	}

	/**
	 * This build is the trial: endless play stops after 4200 ticks and shows screen 67. Nothing
	 * unlocks it.
	 */
	static boolean isDisabled() {
		return TRIAL;
	}

	private static final boolean TRIAL = true;

	/** A chosen difficulty for the next group is only honoured in the tutorial's first phase. */
	static boolean isCheatEnabled() {
		return isFlagTwo() && phase == 0;
	}

	static boolean isSpecialMode() {
		return isFlagTwo() && phase >= 28;
	}

	// ---------------------------------------------------------------- screens

	static void setStackDepth(int screen) {
		if (screen < 0 || stackSize == screenStack.length) {
			return;
		}
		if (stackSize > 0) {
			selections[stackSize - 1] = menuList.getSelectedId();
		}
		screenStack[stackSize++] = screen;
		openScreen(screen, false);
	}

	private static boolean isPlayScreen(int screen) {
		return screen >= PLAY && screen <= TUTORIAL;
	}

	private static void back() {
		if (stackSize <= 1) {
			return;
		}
		int closing = mode();
		stackSize--;
		if (closing == RESULTS || closing == TRIAL_OVER) {
			while (stackSize > 1 && isPlayScreen(mode())) {
				stackSize--;
			}
		}
		if (playMode() < 0) {
			endSession();
		}
		openScreen(mode(), false);
		if (returnKeepsSelection && selections[stackSize - 1] >= 0) {
			menuList.select(selections[stackSize - 1]);
		}
		returnKeepsSelection = true;
	}

	private static void endSession() {
		if (currentScreen != null) {
			currentScreen.dispose();
			currentScreen = null;
		}
	}

	private static void openScreen(int screen, boolean keepSelection) {
		bandsReady = false;
		textPage = null;
		if (keepSelection) {
			menuList.remember();
		} else {
			menuList.clear();
		}
		menuList.setArea(Config.bodyRect, 0, 0);
		switch (screen) {
			case MAIN_MENU:
				instance.queueMusic(0);
				addItems(new int[] { 1, PLAY, 2, ENDLESS, 3, TUTORIAL, 4, OPTIONS, 5, HELP, 6, HIGH_SCORES });
				break;
			case OPTIONS:
				menuList.add(0, 1, OPTIONS, getMessage(7) + ": " + getMessage(musicOn ? 9 : 10));
				menuList.add(1, 1, OPTIONS, getMessage(8) + ": " + getMessage(effectsOn ? 9 : 10));
				break;
			case RESULTS:
				menuList.add(0, 2, screen, getMessage(129) + " " + currentScreen.getCurrentScore());
				if (!isFlagOne()) {
					break;
				}
			case HIGH_SCORES:
				int first = menuList.getSize();
				int marked = screen == RESULTS && currentScreen.hasTarget() ? currentScreen.getTarget() : -1;
				for (int i = 0; i < highScores.length; i++) {
					menuList.add(first + i, 2, screen, (i + 1) + ".  " + highScores[i] + (i == marked ? "  <" : ""));
				}
				break;
			case HELP:
			case TUTORIAL_PROMPT:
			case TRIAL_OVER:
				textPage = new ScrollController(screen == TUTORIAL_PROMPT ? 2 : isPointerMode() ? 1 : 0);
				textPage.setArea(Config.textAreaRect, Config.pageBottomBarCenterRect,
						packRect(Config.pageBottomBarCenterX, Config.textAreaY - 40, Config.pageBottomBarCenterW, 36), 0);
				textPage.setText(getMessage(screen == TRIAL_OVER ? 20 : screen == HELP ? 21 : 40 + missionStep));
				break;
			case PLAY:
			case ENDLESS:
			case TUTORIAL:
				if (currentScreen == null) {
					startSession(screen);
				}
				break;
		}
		if (keepSelection) {
			menuList.select(menuList.getSelectedId() < 0 ? 0 : menuList.getSelectedId());
		}
	}

	private static void addItems(int[] labelsAndTargets) {
		for (int i = 0; i < labelsAndTargets.length; i += 2) {
			menuList.add(i / 2, 0, labelsAndTargets[i + 1], getMessage(labelsAndTargets[i]));
		}
	}

	private static void startSession(int screen) {
		ticks = 0;
		phase = 0;
		missionStep = 0;
		banner = null;
		bannerStart = -1;
		gameClock.reset();
		gameClock.start();
		currentScreen = new GameSession();
		currentScreen.startLevel(screen == PLAY ? day : 0);
		currentScreen.setState(1);
		if (screen == TUTORIAL) {
			nextMission();
		}
		instance.queueMusic(1);
	}

	/** Remembers the selection of the menu the game returns to. */
	static void keepMenuSelection() {
		returnKeepsSelection = true;
	}

	/** The menu the game returns to starts again from its first item. */
	static void resetMenuSelection() {
		returnKeepsSelection = false;
	}

	static Object getActiveMenu() {
		return textPage == null && !isPlayScreen(mode()) ? menuList : null;
	}

	static void applyActiveMenu() {
		openScreen(mode(), true);
	}

	static Object currentScreenObj() {
		return currentScreen != null ? currentScreen : textPage;
	}

	static void applyCurrentScreen() {
		if (textPage != null) {
			openScreen(mode(), true);
		}
		bandsReady = false;
	}

	/** A pending check from before a resize is drawn again on the new size. */
	static void runCheck() {
		bandsReady = false;
	}

	/** Ends the frame's input: what was not used by now is dropped. */
	static void finishFrame() {
		frameKeys = 0;
		pointerKind = 0;
	}

	static void releaseResources() {
		bandsReady = false;
	}

	static void updateSizes() {
		if (gameCanvas != null && gameCanvas.getWidth() > 0) {
			Config.computeLayout(gameCanvas.getWidth(), gameCanvas.getHeight());
		}
		bandsReady = false;
	}

	/** The tutorial's prompt was read to its end: play goes on. */
	static void onTextFinished() {
		if (mode() == TUTORIAL_PROMPT) {
			instance.queueEffect(0);
		}
	}

	static void goBack() {
		back();
	}

	void layoutMenu() {
		menuList.setArea(Config.bodyRect, 0, 0);
	}

	void resetBands() {
		bandsReady = false;
	}

	static boolean isBandReady() {
		return bandsReady;
	}

	/** Works out the title and bottom words for the current screen. */
	static void prepareBands() {
		int screen = mode();
		titleText = getMessage(screen == MAIN_MENU ? 12 : screen == OPTIONS ? 4 : screen == HELP ? 5
				: screen == HIGH_SCORES ? 6 : screen == RESULTS ? 17 : screen == PLAY ? 1 : screen == ENDLESS || screen == TRIAL_OVER ? 2 : 3);
		bottomText = stackSize > 1 ? getMessage(11) : "";
		bandsReady = true;
	}

	static void setChoiceOffered(boolean offersChoice) {
		choiceOffered = offersChoice;
	}

	// ---------------------------------------------------------------- frame

	/** One timer tick: input, the current screen's logic, then drawing. */
	static void runFrame(PaintCanvas canvas, int width, int height) {
		synchronized (lock) {
			takeInput();
			frameCanvas = canvas;
			canvas.reset();
			if (engine.core.host.Config.paused) {
				if (!pausedShown) {
					pausedShown = true;
					gameClock.pause();
					instance.stop();
				}
				if (frameKeys != 0 || pointerKind == 4) {
					engine.core.host.Config.paused = false;
					pausedShown = false;
					gameClock.start();
					instance.start();
				}
				frameKeys = 0;
				pointerKind = 0;
			}
			if ((frameKeys & KEY_BACK) != 0) {
				frameKeys = 0;
				back();
			}
			int screen = mode();
			canvas.fillRect(0x101838);
			if (isPlayScreen(screen)) {
				drawPlay(canvas);
			} else {
				if (screen == OPTIONS && (frameKeys & KEY_FIRE) != 0) {
					toggleOption(menuList.getSelectedId());
				}
				drawBands(canvas);
				if (screen == TUTORIAL_PROMPT && textPage.isAtEnd() && !textPage.canScrollDown() && (frameKeys & KEY_FIRE) != 0) {
					back();
				} else if (screen == RESULTS && (isTouchUp() || (frameKeys & KEY_FIRE) != 0)) {
					back();
				} else if (textPage != null) {
					textPage.restoreSavedState();
					textPage.paint(canvas, 0, 0);
				} else {
					menuList.moveSelection();
					if ((frameKeys & KEY_FIRE) != 0 && screen != OPTIONS && menuList.getTypeOf(menuList.getSelectedId()) == 0) {
						frameKeys = 0;
						setStackDepth(selectedTarget());
					} else {
						menuList.paint(canvas, 0, 0);
					}
				}
			}
			if (engine.core.host.Config.paused) {
				canvas.fillRect(0, Config.screenH / 2 - 20, Config.screenW, 40, 0x000000);
				drawString(canvas, 1, getMessage(13), Config.screenW / 2, Config.screenH / 2, 1 | 2);
			}
			finishFrame();
		}
	}

	private static void toggleOption(int item) {
		if (item == 0) {
			musicOn = !musicOn;
			instance.queueMusic(0);
		} else {
			effectsOn = !effectsOn;
		}
		prefs().edit().putBoolean("music", musicOn).putBoolean("effects", effectsOn).apply();
		openScreen(OPTIONS, true);
	}

	private static void drawBands(PaintCanvas canvas) {
		canvas.openRect(Config.topBarRect);
		canvas.fillRect(0x28407A);
		canvas.drawText(1, titleText, 1 | 2);
		canvas.releaseClip();
		canvas.openRect(Config.bottomBarRect);
		canvas.fillRect(0x28407A);
		canvas.drawText(0, choiceOffered && textPage == null ? getMessage(14) + "    " + bottomText : bottomText, 1 | 2);
		canvas.releaseClip();
	}

	int measureItem(int id, int type, int flags, Object payload, boolean selected) {
		return Config.listRowH;
	}

	void drawItem(PaintCanvas canvas, int id, int type, int flags, Object payload, boolean selected) {
		canvas.fillRect(selected ? 0xF0A030 : type == 2 ? 0x1C2A50 : 0x30508C);
		canvas.fillRect(0, canvas.getOriginHeight() - 2, canvas.getOriginWidth(), 2, 0x101838);
		canvas.drawText(selected ? 2 : 0, (String) payload, 1 | 2);
	}

	void drawScrollUp(PaintCanvas canvas, boolean pressed, boolean disabled) {
		drawArrow(canvas, pressed, disabled, getMessage(15));
	}

	void drawScrollDown(PaintCanvas canvas, boolean pressed, boolean disabled) {
		drawArrow(canvas, pressed, disabled, getMessage(16));
	}

	private static void drawArrow(PaintCanvas canvas, boolean pressed, boolean disabled, String word) {
		if (!disabled) {
			canvas.fillRect(pressed ? 0xF0A030 : 0x30508C);
			canvas.drawText(0, word, 1 | 2);
		}
	}

	void drawBackground(PaintCanvas canvas, int x, int y, int width, int height, int style) {
		canvas.fillRect(x, y, width, height, 0x1C2A50);
	}

	void drawOverlay(PaintCanvas canvas, int x, int y, int width, int height, int style) {
		canvas.fillRect(x, y, width, 2, 0xF0A030);
		canvas.fillRect(x, y + height - 2, width, 2, 0xF0A030);
	}

	// ---------------------------------------------------------------- text

	/** Draws one line in a style; the anchor uses the bits of PaintCanvas.drawText. */
	static int drawString(PaintCanvas canvas, int style, String text, int x, int y, int anchor) {
		if (text == null) {
			return 0;
		}
		int flags = (anchor & (1 | 8)) != 0 ? anchor : anchor | 4;
		Font font = getFont(getFontIndex(style));
		if ((anchor & 2) != 0) {
			y -= font.getHeight() / 2;
		} else if ((anchor & 32) != 0) {
			y -= font.getHeight();
		}
		return renderRun(canvas, getFontIndex(style), -1, style, text, 0, text.length(), x, y + font.getBaseline(),
				(flags & ~(2 | 32)) | 64, -1);
	}

	static void drawGlyph(PaintCanvas canvas, char ch, LayoutState state, boolean doDraw, Font font, int style,
			boolean unusedA, boolean unusedB, int overrideWidth) {
		if (!TextLayout.isTextChar(ch)) {
			font.drawChar(canvas, ch, state, doDraw, true, overrideWidth);
		}
	}

	static void ensureGlyphRoom(int length, int extra) {
		if (glyphBuffer.length < length + extra && length + extra < 0x10000) {
			glyphBuffer = new char[length + extra];
		}
	}

	static void resetGlyphs() {
		glyphCount = 0;
	}

	/** Keeps the drawable characters of text[start, end) in glyphBuffer. */
	private static void collectGlyphs(String text, int start, int end) {
		resetGlyphs();
		ensureGlyphRoom(end - start, 0);
		for (int i = start; i < end && i < text.length(); i++) {
			char ch = text.charAt(i);
			if (!TextLayout.isTextChar(ch)) {
				glyphBuffer[glyphCount++] = ch == '\uf009' ? ' ' : ch;
			}
		}
	}

	private static int glyphWidth(Font font) {
		int width = 0;
		for (int i = 0; i < glyphCount; i++) {
			width += font.getAdvance(glyphBuffer[i]);
		}
		return width;
	}

	/**
	 * Draws count characters of text from start at x, y (a baseline with flag 64); flag 1 centres
	 * and 8 right-aligns on x. Returns the width drawn.
	 */
	static int renderRun(PaintCanvas canvas, int fontIndex, int runStyle, int style, String text, int start, int count,
			int x, int y, int flags, int lineWidth) {
		Font font = getFont(fontIndex);
		collectGlyphs(text, start, start + count);
		int width = glyphWidth(font);
		if ((flags & 1) != 0) {
			x -= width / 2;
		} else if ((flags & 8) != 0) {
			x -= width;
		}
		LayoutState state = new LayoutState();
		state.reset(0, x, y);
		for (int i = 0; i < glyphCount; i++) {
			state.baseline = y;
			font.drawChar(canvas, glyphBuffer[i], state, true, true, 0);
		}
		return width;
	}

	/**
	 * The part of a line not yet revealed: nothing of it shows but a cursor block where the reveal
	 * stands. Returns the width it would take.
	 */
	static int renderRunFrom(PaintCanvas canvas, int fontIndex, int runStyle, int style, String text, int lineStart,
			int revealAt, int count, int x, int y, int flags, int lineWidth) {
		Font font = getFont(fontIndex);
		collectGlyphs(text, revealAt < 0 ? lineStart : revealAt, lineStart + count);
		if (revealAt >= 0 && glyphCount > 0 && (uiTime() / 250 & 1) == 0) {
			canvas.fillRect(x, y - font.getBaseline(), font.getAdvance(glyphBuffer[0]) + 1, font.getHeight(), 0xF0A030);
		}
		return glyphWidth(font);
	}

	static void formatNumber(int value) {
		textBuffer.setLength(0);
		textBuffer.append(value > 0 ? "+" : "").append(value);
	}

	static void showFloatText(int x, int y, String text) {
		floatText = text;
		floatX = x;
		floatY = y;
		floatStart = ticks;
	}

	static void setTitle(String text, int mode, int style) {
		banner = (char) (0xF100 + style) + text;
		bannerMode = mode;
		bannerStart = ticks;
	}

	static boolean isBannerIdle() {
		return banner == null || ticks - bannerStart > 60;
	}

	static void resetBanner() {
		if (bannerMode == 0 && isBannerIdle()) {
			banner = null;
		}
	}

	static void showTooSlowBanner() {
		setTitle(getMessage(123), 0, 21);
	}

	static void showRoundFinishedBanner() {
		setTitle(getMessage(124), 0, 21);
	}

	static void refreshDisplay() {
		bandsReady = false;
	}

	// ---------------------------------------------------------------- the day

	private static void drawPlay(PaintCanvas canvas) {
		GameSession session = currentScreen;
		if (!engine.core.host.Config.paused) {
			ticks++;
			session.update();
			// The day ends when the last group leaves after closing; with nobody in, at closing.
			if (isFlagZero() && session.isState(1) && session.getRemaining() <= 0 && isEmpty(session)) {
				session.endGame();
			}
		}
		if (!isPlayScreen(mode())) {
			return;
		}
		session.setOrigin(-max(0, Config.screenW - ROOM_W) / 2, -Config.topBarH);
		drawRoom(canvas);
		session.drawCells();
		session.drawTables();
		session.clearHighlight();
		canvas.openRect(Config.topBarRect);
		canvas.fillRect(0x28407A);
		String left = getMessage(isFlagOne() ? 128 : 129) + " " + session.getCurrentScore();
		drawString(canvas, 0, left, 8, Config.topBarH / 2, 2);
		String right = isFlagOne() ? getMessage(130) + " " + session.getLivesLeft()
				: getMessage(131) + " " + max(0, session.getRemaining() / (1000 / TICK_MS));
		drawString(canvas, 0, right, Config.screenW - 8, Config.topBarH / 2, 2 | 8);
		if (isFlagZero() && session.isState(1)) {
			drawString(canvas, 0, getMessage(134) + " " + (day + 1) + "  " + getMessage(135) + " " + session.scaleByStage(3), Config.screenW / 2, Config.topBarH / 2, 1 | 2);
		}
		if (isFlagZero()) {
			canvas.fillRect(0, Config.topBarH - 4, Config.screenW * session.getProgress() >> 8, 4, 0x40C040);
		}
		canvas.releaseClip();
		if (floatStart >= 0 && ticks - floatStart < 40) {
			drawString(canvas, 2, floatText, Cell.toLocalX(floatX), Cell.toLocalY(floatY) - (ticks - floatStart), 1);
		}
		if (banner != null) {
			canvas.openRect(Config.bannerRect);
			canvas.fillRect(0x000000);
			canvas.drawLayoutText(8, 8, Config.bannerW - 16, Config.bannerH - 16, banner.length(), banner, 0);
			canvas.releaseClip();
		}
	}

	static void updateMission(int id) {
		if (isFlagTwo() && id == missionWanted) {
			nextMission();
		}
	}

	private static void nextMission() {
		missionStep++;
		missionWanted = tableLookup(9, missionStep, 0);
		phase = tableLookup(9, missionStep, 2);
		if (missionWanted > 0) {
			setStackDepth(TUTORIAL_PROMPT);
		} else {
			// A step that awaits nothing is the end: the round closes with its banner.
			currentScreen.endGame();
		}
	}

	static void addToCounter(int counter, int amount) {
		counters[counter] += amount;
	}

	static void accumulateCounters() {
		for (int i = 0; i < counters.length; i++) {
			totals[i] += counters[i];
			counters[i] = 0;
		}
	}

	static void clearMarkedCell() {
		highlightCell = null;
	}

	static void clearCounters() {
		for (int i = 0; i < counters.length; i++) {
			counters[i] = 0;
		}
	}

	/** Counts the frames of play that animations step by. */
	static void countPlayFrame() {
		playFrames++;
	}

	/** Banks the day's earnings. */
	static void bankEarnings(int amount) {
		prefs().edit().putInt("earned", prefs().getInt("earned", 0) + amount).apply();
	}

	/** A won day moves the player on to the next one. */
	static void nextDay() {
		day++;
	}

	static void saveDay() {
		prefs().edit().putInt("day", day).apply();
	}

	static int getPhase() {
		return phase;
	}

	/** Puts a score into the table; returns its place, or -1 when it does not get in. */
	static int insertHighScore(int table, int score) {
		int place = -1;
		for (int i = 0; i < highScores.length; i++) {
			if (score > highScores[i]) {
				place = i;
				System.arraycopy(highScores, i, highScores, i + 1, highScores.length - i - 1);
				highScores[i] = score;
				break;
			}
		}
		SharedPreferences.Editor editor = prefs().edit();
		for (int i = 0; i < highScores.length; i++) {
			editor.putInt("high" + i, highScores[i]);
		}
		editor.apply();
		return place;
	}

	static void onSeated(int kind) {
		instance.queueEffect(2);
	}

	static void onPaid(int seats) {
		instance.queueEffect(3);
	}

	static void onWalkOut(int kind) {
		instance.queueEffect(4);
	}

	static void setPanel(int panel) {
		bandsReady = false;
	}

	static void onStalled() {
		instance.queueEffect(5);
	}

	static void onPickup() {
		instance.queueEffect(6);
	}

	/** The dish served was the one ordered. */
	static void onRightDish() {
		if (highlightCell != null) {
			showFloatText(highlightCell.getXPos(), highlightCell.getYPos() - 30, getMessage(136));
		}
	}

	/** The dish served was not the one ordered. */
	static void onWrongDish() {
		if (highlightCell != null) {
			showFloatText(highlightCell.getXPos(), highlightCell.getYPos() - 30, getMessage(137));
		}
		instance.queueEffect(7);
	}

	static void clearPress() {
		currentScreen.clearPress();
	}

	static void clearFloatText() {
		floatStart = -1;
	}

	static void markCell(Cell cell) {
		highlightCell = cell;
	}

	static void markCell(Cell cell, int radius) {
		highlightCell = cell;
	}

	/** Ids of cells the day draws by name (tables.txt). */
	private static final int PODIUM = 42, WALKWAY = 6;
	/** Width the restaurant is laid out for; a wider screen centres it. */
	private static final int ROOM_W = 320;
	private static final int[] DISH_COLOURS = { 0xE03030, 0x30B040, 0xF0D020, 0x9050E0, 0xF08020, 0x30C0E0 };
	private static final int[] LOOK_COLOURS = { 0x3A7BD5, 0x8E5AC8, 0x20A080, 0xD08030, 0x50B0E0, 0xC060A0, 0x90A030, 0x707CA0 };
	/** Mood colours by Squad.getStage() (0 leaving ... 5 delighted). */
	private static final int[] MOOD_COLOURS = { 0xE02020, 0xF05020, 0xF09020, 0xE8D020, 0x90D040, 0x30C040 };
	private static final long[] SEATS = { Level.offsetA, Level.offsetB, Level.offsetC, Level.offsetD };

	private static void fillCell(int x, int y, int w, int h, int color) {
		frameCanvas.fillRect(Cell.toLocalX(x) - w / 2, Cell.toLocalY(y) - h / 2, w, h, color);
	}

	/** A filled rectangle centred on a screen point. */
	private static void fillAt(int x, int y, int w, int h, int color) {
		frameCanvas.fillRect(x - w / 2, y - h / 2, w, h, color);
	}

	/** A filled circle centred on a screen point. */
	private static void disc(int x, int y, int size, int color) {
		int kept = frameCanvas.getRenderer().getColor();
		frameCanvas.setColor(color);
		frameCanvas.drawArc(x - size / 2, y - size / 2, size, size);
		frameCanvas.setColor(kept);
	}

	private static void dish(int x, int y, int value) {
		disc(x, y, 12, 0xF0F0F0);
		disc(x, y, 8, DISH_COLOURS[value % DISH_COLOURS.length]);
	}

	/** Width and height a cell is drawn with (Level.getSize), or the default given. */
	private static int cellW(Cell cell, int otherwise) {
		long size = currentScreen.getLevel().getSize(cell);
		return size == 0 ? otherwise : unpackHigh(size);
	}

	private static int cellH(Cell cell, int otherwise) {
		long size = currentScreen.getLevel().getSize(cell);
		return size == 0 ? otherwise : unpackLow(size);
	}

	/** A customer standing at a screen point. */
	private static void customer(int x, int y, SquadSlot slot) {
		int bob = slot.isSubmitted() && (ticks / 4 & 1) == 0 ? -2 : 0;
		fillAt(x, y + 4 + bob, 12, 16, LOOK_COLOURS[slot.getValue() % LOOK_COLOURS.length]);
		disc(x, y - 8 + bob, 10, 0xF0C8A0);
	}

	/** A patience bar: the mood colour, as long as the time left before the mood drops. */
	private static void patience(int x, int y, Squad squad) {
		int mood = min(max(squad.getStage(), 0), MOOD_COLOURS.length - 1);
		fillAt(x, y, 34, 6, 0x000000);
		frameCanvas.fillRect(x - 16, y - 2, 32 * max(0, squad.getTimerProgress()) >> 8, 4, MOOD_COLOURS[mood]);
	}

	/** The room under everything else: wall, kitchen, floor and the line's lane. */
	private static void drawRoom(PaintCanvas canvas) {
		int left = Cell.toLocalX(0), top = Cell.toLocalY(0);
		canvas.fillRect(0, top, Config.screenW, Config.screenH - top, 0x5A4030);
		canvas.fillRect(left + 46, top + 34, ROOM_W - 46, Config.screenH - top - 34, 0x8A6A48);
		canvas.fillRect(left, top, 46, Config.screenH - top, 0x505868);
		canvas.fillRect(left + 46, top, ROOM_W - 46, 34, 0x404040);
	}

	/** Nobody is in the restaurant: no group waits, walks to a table or sits. */
	private static boolean isEmpty(GameSession session) {
		for (int i = session.getTableCount(); --i >= 0; ) {
			ItemSlot table = session.getTable(i);
			if (table.hasSquad() || table.state == 1) {
				return false;
			}
		}
		return !session.getLine().hasSquads();
	}

	/** Floor cells: a tile, lit under the host. */
	static void drawFloor(Cell cell) {
		fillCell(cell.getXPos(), cell.getYPos(), 36, 36, cell == highlightCell ? 0xB89868 : 0x9C7C58);
	}

	/** The kitchen counter; the number of orders being cooked shows on it. */
	static void drawCounter(Cell cell) {
		if (cell.getKind() != 3) {
			return;
		}
		int w = cellW(cell, 150), h = cellH(cell, 26);
		fillCell(cell.getXPos(), cell.getYPos(), w, h, 0xC8C8D0);
		fillCell(cell.getXPos(), cell.getYPos() + h / 2 - 2, w, 4, 0x808088);
		int cooking = currentScreen.getKitchen().getValueCount();
		drawString(frameCanvas, 0, cooking > 0 ? "cook " + cooking : "", cell.getScreenX(), cell.getScreenY(), 1 | 2);
	}

	/** The wash, where the host drops dirty plates. */
	static void drawWash(Cell cell) {
		int w = cellW(cell, 30), h = cellH(cell, 26);
		fillCell(cell.getXPos(), cell.getYPos(), w, h, 0x6080A0);
		fillCell(cell.getXPos(), cell.getYPos(), w - 8, h - 8, 0x90C0E0);
	}

	/** The entrance. */
	static void drawEntrance(Cell cell) {
		fillCell(cell.getXPos(), cell.getYPos(), cellW(cell, 40), cellH(cell, 18), 0x303030);
	}

	/** Plants. */
	static void drawPlants(Cell cell) {
		int w = cellW(cell, 14);
		fillCell(cell.getXPos(), cell.getYPos() + w / 2, w / 2, w / 2, 0x805030);
		disc(cell.getScreenX(), cell.getScreenY(), w + 4, 0x308030);
	}

	/** A table with its four chairs: plain when free, with plates when it waits to be cleared. */
	static void drawTable(ItemSlot slot, Cell cell) {
		int x = cell.getScreenX(), y = cell.getScreenY();
		for (int i = 0; i < SEATS.length; i++) {
			fillAt(x + unpackHigh(SEATS[i]), y + unpackLow(SEATS[i]), 10, 12, 0x5A3A20);
		}
		fillAt(x, y + 14, 26, 46, slot.isLocked() ? 0xE0C090 : slot.isFinished() || slot.isCancelled() ? 0x8A5030 : 0xB07A48);
		if (slot.hasPendingAction() || slot.isFinished()) {
			disc(x - 4, y + 8, 10, 0xD0D0D0);
			disc(x + 4, y + 20, 10, 0xD0D0D0);
			disc(x - 2, y + 30, 8, 0xA0A0A0);
		}
	}

	/**
	 * The group at a table: its customers in their seats, what each waits for over the table
	 * (an order is a pad, a wanted dish its colour, the bill a $), dishes being eaten and the
	 * patience bar.
	 */
	static boolean drawGroupAtTable(ItemSlot slot, Cell cell, boolean covered) {
		Squad squad = slot.getSquad();
		if (squad == null) {
			return covered;
		}
		int x = cell.getScreenX(), y = cell.getScreenY();
		for (int i = 0; i < squad.getSlotCount(); i++) {
			SquadSlot seat = squad.getSlot(i);
			if (seat.isKind(1)) {
				continue;
			}
			int sx = x + unpackHigh(SEATS[i]), sy = y + unpackLow(SEATS[i]);
			customer(sx, sy - 4, seat);
			int tableX = x + (sx < x ? -6 : 6);
			Focus request = seat.getRequest();
			if (squad.isSubmitting() && seat.isUnanswered() && request != null && request.isActive()) {
				disc(sx, sy - 22, 14, 0xFFFFFF);
				disc(sx, sy - 22, 9, DISH_COLOURS[request.getValue() % DISH_COLOURS.length]);
			} else if (seat.getPendingResult() != null && (squad.isSubmitting() || squad.isRunning())) {
				dish(tableX, sy + 2, seat.getPendingResult().getValue());
			}
		}
		if (squad.isReadyToStart() || squad.isStartedWithCombo()) {
			fillAt(x, y - 24, 14, 16, 0xFFFFFF);
			fillAt(x, y - 26, 8, 2, 0x404040);
			fillAt(x, y - 22, 8, 2, 0x404040);
		} else if (squad.isFinishing()) {
			disc(x, y - 24, 16, 0xFFE040);
			drawString(frameCanvas, 0, "$", x, y - 24, 1 | 2);
		}
		patience(x, y - 38, squad);
		return true;
	}

	/** The podium, marked while the front group can be seated, and the mark under the host. */
	static void drawPodium() {
		GameSession session = currentScreen;
		Spawner line = session.getLine();
		Cell podium = session.getLevel().getCellById(PODIUM);
		if (line.hasSquads() && line.getFront().isStopped() && session.hasFreeTable()) {
			line.setHighlight(podium);
		}
		if (podium != null) {
			int w = cellW(podium, 24), h = cellH(podium, 30);
			fillCell(podium.getXPos(), podium.getYPos(), w + 6, h + 6, line.getHighlight() == podium && (ticks / 8 & 1) == 0 ? 0xF0A030 : 0x5A4030);
			fillCell(podium.getXPos(), podium.getYPos(), w, h, 0x402818);
		}
		if (line.hasSquads() && line.getFront().isStopped()) {
			Cell front = session.getLevel().getDoor(0);
			patience(front.getScreenX(), front.getScreenY() - 18, line.getFront());
		}
		if (highlightCell != null) {
			fillCell(highlightCell.getXPos(), highlightCell.getYPos() + 18, 36, 3, 0xF0A030);
		}
	}

	/** A customer walking or in line. */
	static void drawCustomer(SquadSlot slot, int x, int y) {
		customer(x, y, slot);
	}

	/** The host, facing the way of the last step, with the plates carried held over the head. */
	static void drawHost(AutoPlayer player, int x, int y) {
		fillAt(x, y + 4, 16, 20, 0xF0F0F0);
		fillAt(x, y + 8, 16, 4, 0xD02020);
		disc(x, y - 10, 12, 0xF0C8A0);
		fillAt(x + (player.getAngle() == 256 ? -4 : 4), y - 11, 2, 2, 0x000000);
		ObjectStack carried = player.getQueue();
		for (int i = 0; i < player.capacity; i++) {
			int px = x - (player.capacity - 1) * 6 + i * 12, py = y - 24;
			Focus item = i < carried.size() ? carried.getAt(i) : null;
			if (item == null) {
				disc(px, py, 6, 0x606060);
			} else if (item.isActive()) {
				dish(px, py, item.getValue());
			} else {
				disc(px, py, 12, 0xA0A0A0);
				disc(px, py, 6, 0x707070);
			}
		}
	}

	/** The front group of the line: its patience (only the front group's runs out). */
	static void drawFrontGroup(Squad squad) {
		patience(squad.getSlot(0).getX(), squad.getSlot(0).getY() - 18, squad);
	}

	/** A dish place on the counter: the dish the kitchen put there, if any. */
	static void drawDishPlace(ActionQueue queue, Cell cell) {
		Focus item = queue.getItem(cell.getArg(0));
		if (item != null) {
			dish(cell.getScreenX(), cell.getScreenY(), item.getValue());
		} else {
			disc(cell.getScreenX(), cell.getScreenY(), 12, 0xB0B0B8);
		}
	}

	/** The wash's contents: nothing to draw beyond the wash. */
	static void drawWashContents(NullAction action, Cell cell) {
		fillCell(cell.getXPos(), cell.getYPos(), 8, 8, 0x90C0E0);
	}

	static void drawEffect(int effect, PaintCanvas canvas, int x, int y, int pivotX, int pivotY, int frame) {
		canvas.setColor(tableLookup(13, effect, 0));
		canvas.drawArc(x - pivotX, y - pivotY, pivotX * 2, pivotY * 2);
	}

	// ---------------------------------------------------------------- sound (Playable)

	private void queueMusic(int track) {
		if (!music.isBusy(false) || music.getTrack().getIndex() != track) {
			pendingMusic = track;
		}
	}

	private void queueEffect(int track) {
		if (effectsOn) {
			pendingEffect = 10 + track;
		}
	}

	/** True when the music must stop: it has been turned off. */
	public boolean tick() {
		music.tick();
		effects.tick();
		return !musicOn && music.isBusy(false);
	}

	public void stopPlayer() {
		music.reset(true);
	}

	/** How many tracks wait to be started. */
	public int countPending() {
		return (pendingMusic >= 0 ? 1 : 0) + (pendingEffect >= 0 ? 1 : 0);
	}

	/** Whether a player is busy and so needs its volume and fade updated. */
	public boolean isBusy() {
		return music.getTrack() != null && music.isBusy(true) || effects.getTrack() != null && effects.isBusy(false);
	}

	public void playPending() {
		if (soundPaused) {
			return;
		}
		if (pendingMusic >= 0 && musicOn) {
			music.setTrack(new Pane(pendingMusic, 0, 0, 80, true));
			music.startPlayback(1000, 80);
		}
		pendingMusic = -1;
		if (pendingEffect >= 0) {
			effects.setTrack(new Pane(pendingEffect, 1, 1, 100, false));
			effects.startPlayback(0, 100);
			pendingEffect = -1;
		}
	}

	public void update() {
		if (music.getTrack() != null) {
			music.update();
		}
		if (effects.getTrack() != null) {
			effects.update();
		}
	}

	public void stop() {
		soundPaused = true;
		music.stopWithFade(0);
		effects.stopWithFade(0);
	}

	public void start() {
		soundPaused = false;
		restart();
	}

	public boolean isPaused() {
		return soundPaused;
	}

	public boolean isFinished() {
		return !music.isBusy(true) && !effects.isBusy(true);
	}

	public void restart() {
		if (music.getTrack() != null) {
			pendingMusic = music.getTrack().getIndex();
		}
	}

	public int getProgress() {
		return music.getLevel();
	}
}
