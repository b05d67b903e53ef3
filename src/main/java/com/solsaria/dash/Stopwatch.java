/*
 * Stopwatches measure running time, leaving out paused spans, on the system clock or, when given a
 * parent, on the parent's elapsed time. State 0 is reset, 1 is running and 2 is paused, and
 * elapsed changes only through update while running.
 */
package com.solsaria.dash;

import com.solsaria.timer.Clock;
import java.util.Random;

final class Stopwatch
	{
	private int elapsed;
	private long startTime;
	private long lastTime;
	private long accumulated;
	private int state = 0;
	private Stopwatch parent;

	public Stopwatch(Stopwatch timer)
	{
		parent = timer;
	}

	static Playable sound;

	static final long systemTime()
	{
		return Clock.now();
	}

	static Random random = new Random();

	static final int nextRandom()
	{
		return random.nextInt();
	}

	private final long currentTime()
	{
		return parent == null ? systemTime() : parent.getElapsed();
	}

	final int getElapsed()
	{
		return elapsed;
	}

	final void start()
	{
		long out = currentTime();

		switch (state)
		{
			case 0:

				lastTime = out;

				break;

			case 2:

				// Adds the paused span. For example, start at 100, pause at 150 and restart at 170
				// give accumulated 20, and update at 200 gives 200 - 100 - 20 = 80.
				accumulated += out - startTime;

				break;
		}

		state = 1;

		update();
	}

	final void pause()
	{
		// Only a running stopwatch pauses, so a second pause keeps the first one's start.
		if (state != 1)
		{
			return;
		}

		update();

		startTime = currentTime();
		state = 2;
	}

	final void reset()
	{
		elapsed = 0;
		startTime = 0;
		lastTime = 0;
		accumulated = 0;
		state = 0;
	}

	final void update()
	{
		if (state != 1)
		{
			return;
		}

		elapsed = (int) (currentTime() - lastTime - accumulated);
	}
}
