/*
 * Declares a listener class with no event handlers.
 */
package org.fenlerio.snc.check;

import org.bukkit.event.Listener;

public class Regen implements Listener{
}
