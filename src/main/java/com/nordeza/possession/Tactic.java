package com.nordeza.possession;

import java.util.Locale;

/**
 * A behaviour the possessed player is put through. {@link Tactics} finds where
 * each one leads.
 */
public enum Tactic {
	/** Toward the nearest deep water. */
	DROWN,
	/** To the edge of a long drop. */
	PLUNGE,
	/** Toward the nearest monster. */
	FEED,
	/** Toward the nearest lava. */
	BURN,

	/** Somewhere else, preferably under cover. */
	SEEK,
	/** Up a column of open air. */
	SKYFALL,
	/** Held where the player stands. */
	GRIP;

	/** The tactics that head for something in the terrain. */
	public static final Tactic[] SCENERY = {DROWN, PLUNGE, FEED, BURN};

	/** Translation key of the message for this tactic. */
	public String messageKey() {
		// Locale.ROOT keeps the key independent of the default locale; BURN gives
		// message.nordeza.tactic.burn.
		return "message.nordeza.tactic." + name().toLowerCase(Locale.ROOT);
	}
}
