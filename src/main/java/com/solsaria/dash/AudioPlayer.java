package com.solsaria.dash;

import lib.platform.core.media.Control;
import lib.platform.core.media.Manager;
import lib.platform.core.media.Player;
import lib.platform.core.media.VolumeControl;

/**
 * Plays a track through a player and fades its volume in and out.
 */
class AudioPlayer {
	static private boolean enabled = true;
	
	protected Pane track;//Music file
	
	private Player player;//Music player
	
	/**
	 * 0 stopped, 1 fading in, 2 playing, 3 fading out to 0, 4 suspended until tick restarts it.
	 */
	private int state;
	
	private int volume;//Sound volume, can be up to 100
	
	private int fadeStartVolume;
	
	private int fadeStartTime; //time the fade started
	
	private int fadeDuration;//fading duration
	
	private int targetVolume;
	
	private static void configurePlayer(Player created, boolean loop) {
		created.setLoopCount(loop ? -1 : 1);
		try {
			created.realize();
			created.prefetch();
		} catch (Exception ex) {
			//ignored
		}
	}
	
	/**
	 * Restarts a suspended track when AppTHQDash allows its type again.
	 */
	public final void tick() {
		if (state == 4 && track != null) {
			int type = track.getType();
			// Type 1 needs sound effects on and type 0 needs music on. Any other type restarts at once.
			if ((type != 1 || AppTHQDash.isEffectsOn()) && (type != 0 || AppTHQDash.isMusicOn())) {
				startPlayback(0, targetVolume);
			}
		}
	}
	
	/**
	 * Starts fading towards a volume.
	 * @param fadeDuration fade duration time, 0 to change at once
	 * @param level the volume to reach, 0 stops
	 */
	public final void fadeTo(int fadeDuration, int level) {
		if (volume == level) {
			targetVolume = level;
			state = level == 0 ? 0 : 2;
		} else if (state == 4) {
			volume = level;
			targetVolume = level;
		} else if (fadeDuration != 0) {
			state = 1;
			fadeStartVolume = volume;
			targetVolume = level;
			fadeStartTime = AppTHQDash.uiTime();
			this.fadeDuration = fadeDuration;
		} else {
			state = 2;
			setVolume(level);
			targetVolume = level;
		}
	}

	public final void setTrack(Pane pane) {
		if (pane != null) {
			releasePlayer();
		}
		track = pane;
		loadPlayer();
	}
	
	/**
	 * Stops playback; a looping track that is still playing is kept as suspended.
	 * @param unused ignored
	 */
	public final void reset(boolean unused) {
		if (track != null) {
			// Keeps the track suspended only when its type is non-zero, it loops and no
			// stop or fade-out is already under way. stopWithFade(0) clears the state first, which
			// is why the state is set afterwards.
			int nextState = track.getType() == 0 || !track.isLooping() || state == 3 || state == 0 ? 0 : 4;
			stopWithFade(0);
			state = nextState;
		}
	}
	
	protected final boolean tryPlay(int level) {
		boolean playable = false;
		try {
			playable = tryPlayAt(level);
		} catch (Exception ex) {
			//ignored
		}
		return playable;
	}
	
	/**
	 * Mutes and stops the player.
	 */
	protected final void stopPlayer() {
		try {
			volume = 0;//muted
			pausePlayer();
		} catch (Exception ex) {
			//ignored
		}
	}
	
	/**
	 * Stops playback, fading out first if a duration is given.
	 * @param fadeDuration
	 */
	public final void stopWithFade(int fadeDuration) {
		if (state != 0) {
			if (state == 4) {
				state = 0;
			} else if (fadeDuration != 0) {
				state = 3;
				fadeStartVolume = volume;
				fadeStartTime = AppTHQDash.uiTime();
				this.fadeDuration = fadeDuration;
				targetVolume = 0;
			} else {
				state = 0;
				stopPlayer();
			}
			
		}
	}
	
	public final boolean startPlayback(int duration, int level) {
		targetVolume = level;
		if (getPlayer() == null) {
			setTrack(track);
		}
		if (duration != 0) {
			state = 1;
			volume = fadeStartVolume = 0;
		} else {
			state = 2;
			volume = level;
		}
		boolean played = tryPlay(volume);
		// The fade clock starts after tryPlay, so time spent starting the player does not count.
		fadeStartTime = AppTHQDash.uiTime();
		fadeDuration = duration;
		return played;
	}
	
	/**
	 * Whether a track is playing or about to play.
	 * @param includeSuspended whether a suspended track counts
	 * @return true while busy
	 */
	public final boolean isBusy(boolean includeSuspended) {
		return (!includeSuspended && state == 4) ? false : 
			(track != null && (state == 4 || ((state != 0) && (track.isLooping()) || ((getPlayer() != null && isPlaying())))));
	}
	
	public final int getLevel() {
		// During a fade-out this reports 0 once half the fade duration has passed.
		return (state == 0) ? 0 : 
			((state == 3 && (AppTHQDash.uiTime() > fadeStartTime + (fadeDuration >> 1))) ? 0 : track.getLevel());
	}
	
	/**
	 * This method scales the volume, and limits it between 1 and 100
	 * @param level
	 * @return volume after calculation
	 */
	protected final int scaleVolume(int level) {
		return AppTHQDash.clamp(getMaxVolume() * level / 100, 1, 100);
	}

	public final Pane getTrack() {
		return track;
	}
	
	protected final void setVolume(int targetVolume) {
		volume = targetVolume;
		applyVolume(scaleVolume(targetVolume));
	}

	public final int getTargetVolume() {
		return targetVolume;
	}

	protected final boolean tryPlayAt(int level) {
		boolean started = false;
		try {
			player.setMediaTime(0L);
			setVolume(level);
			player.start();
			started = true;
		} catch (Exception ex) {
		}
		return started;
	}
	
	/**
	 * This method updates the audio volume and the fade state
	 */
	public final void update() {
		// Re-applies the current volume every update while sound of the track's type is on.
		if (AppTHQDash.isSoundOn(track.getType())) {
			setVolume(volume);
		}
		if (state != 4 && volume != targetVolume) {
			if (fadeDuration == 0) {
				setVolume(targetVolume);
			} else {
				// Linear fade. Starting at 0 with a target of 80, after 250 of 1000 elapsed the
				// volume is 20. min caps the elapsed time, so the fade ends exactly on the target.
				setVolume(fadeStartVolume + (targetVolume - fadeStartVolume) *
						AppTHQDash.min(AppTHQDash.uiTime() - fadeStartTime,
						fadeDuration) / fadeDuration);
			}
		}
		if (state == 1 && volume == targetVolume) {
			state = 2;
		}
		if (state == 3 && targetVolume == 0 && volume == 0) {
			state = 0;
			stopPlayer();
		}
	}
	
	protected final void applyVolume(int level) {
		if (player != null && player.getState() != Player.UNREALIZED) {
			Control control = player.getControl("VolumeControl");
			if (control != null) {
				((VolumeControl) control).setLevel(level);
			}
		}
	}

	protected final void loadPlayer() {
		try {
			// On failure the field keeps its previous value. startPlayback reloads through
			// setTrack when the player is null.
			Player created = Manager.createPlayer(AppTHQDash.trackNames[track.getIndex()]);
			configurePlayer(created, track.isLooping());
			player = created;
		} catch (Exception ex) {
		}
	}
	
	/**
	 * Closes the player and drops it
	 */
	protected final void releasePlayer() {
		if (player != null && player.getState() != Player.CLOSED) {
			player.close();
		}
		player = null;
	}

	/**
	 * The full volume level, always 100
	 * @return 100
	 */
	protected final int getMaxVolume() {
		if (track.getGroup() == 1) {
		}
		return 100;
	}

	protected final Object getPlayer() {
		return player;
	}
	
	protected final void pausePlayer() {
		try {
			player.stop();
		} catch (Exception ex) {
		}
	}

	protected final boolean isPlaying() {
		return player != null && player.getState() == Player.STARTED;
	}
}
