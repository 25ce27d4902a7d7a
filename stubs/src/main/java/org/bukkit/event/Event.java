package org.bukkit.event;

/** Stand-in of a Bukkit event; the cancellable ones use the cancelled flag. */
public abstract class Event {

	/**
	 * Every event carries this flag here, not only those that implement Bukkit's Cancellable.
	 */
	private boolean cancelled;

	public boolean isCancelled() {
		return cancelled;
	}

	public void setCancelled(boolean cancel) {
		cancelled = cancel;
	}
}
