/*
 * Ties a player to the listener that flagged them and reads or raises two counters kept on the
 * plugin instance. `warns` holds one total per UUID, shared by all checks. `mdl` holds counts per
 * check, keyed by the listener's simple class name in lowercase and then by UUID. Getters return 0
 * for missing entries, and adders create an entry at 0 before adding. A `Warn` stores no count of
 * its own, so a new one per detection still adds to the same stored totals.
 */
package org.fenlerio.snc.warn;

import static org.fenlerio.snc.AntiCheat.ac;

import java.util.HashMap;
import java.util.UUID;

import org.bukkit.entity.Player;
import org.bukkit.event.Listener;

public class Warn {

	Listener listener;
	Player p;
	
	public Warn(Player p, Listener listener)
	{
		this.p = p;
		this.listener = listener;
	}
	
	public Listener getListener()
	{
		return listener;
	}
	
	public int getMdlWarns()
	{
		// The key for a `Glide` listener is "glide".
		if(ac().mdl.containsKey(listener.getClass().getSimpleName().toLowerCase()) && ac().mdl.get(listener.getClass().getSimpleName().toLowerCase()).containsKey(p.getUniqueId()))
			return ac().mdl.get(listener.getClass().getSimpleName().toLowerCase()).get(p.getUniqueId());
		return 0;
	}
	
	public int getWarns()
	{
		if(ac().warns.containsKey(p.getUniqueId()))
			return ac().warns.get(p.getUniqueId());
		return 0;
	}
	
	public void addWarn()
	{
		addWarn(1);
	}
	
	public void addMdlWarn(int add)
	{
		// Creates the inner map for this check if it is absent, then the player's zero entry.
		if(!ac().mdl.containsKey(listener.getClass().getSimpleName().toLowerCase()) || (!ac().mdl.get(listener.getClass().getSimpleName().toLowerCase()).containsKey(p.getUniqueId())))
		{
			if(!ac().mdl.containsKey(listener.getClass().getSimpleName().toLowerCase()))
				ac().mdl.put(listener.getClass().getSimpleName().toLowerCase(), new HashMap<UUID, Integer>());
			ac().mdl.get(listener.getClass().getSimpleName().toLowerCase()).put(p.getUniqueId(), 0);
		}
		
		int warns = ac().mdl.get(listener.getClass().getSimpleName().toLowerCase()).get(p.getUniqueId());
		
		warns += add;
		ac().mdl.get(listener.getClass().getSimpleName().toLowerCase()).put(p.getUniqueId(), warns);
	}
	
	public void addMdlWarn()
	{
		addMdlWarn(1);
	}
	
	public void addWarn(int add)
	{
		if(!ac().warns.containsKey(p.getUniqueId()))
				ac().warns.put(p.getUniqueId(), 0);
		
		// For example, a stored 2 with add 1 becomes 3.
		int i = ac().warns.get(p.getUniqueId());
		i+=add;
		ac().warns.put(p.getUniqueId(), i);
	}
}
