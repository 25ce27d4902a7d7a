package org.fenlerio.snc.runs;

import org.bukkit.entity.Player;
import org.fenlerio.snc.check.ScaffoldWalk;

public class CanclePlace implements RunCatch {

	int ticks;
	Player player;
	
	public CanclePlace(Player p)
	{
		player = p;
	}
	
	@Override
	public boolean update(boolean cancle) {
		// The 21st call removes one queued entry for this player and stops the runs.
		ticks++;
		if(ticks > 20)
		{
			cancle = true;
			if(ScaffoldWalk.canclePlace.contains(player.getName()))
				ScaffoldWalk.canclePlace.remove(player.getName());
			ticks = 0;
		}
		return cancle;
			
	}

}
