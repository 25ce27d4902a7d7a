/*
 * Each update adds one to AntiCheat.ticksExist and returns true, asking the caller to stop, once
 * cancle has been called.
 */
package org.fenlerio.snc.runs;

import org.fenlerio.snc.AntiCheat;

public class TickExist implements RunCatch{

	boolean cancelled = false;
	@Override
	public boolean update(boolean cancle) {
		cancle = cancelled;
		AntiCheat.ticksExist++;
		return cancle;
	}
	
	public void cancle()  {
		cancelled = true;
	}
}
