package org.fenlerio.snc.runs;

/**
 * Implementations are called through update once per run; update returns true to stop the runs.
 */
public interface RunCatch {
	
	public boolean cancle = false;
	
	public boolean update(boolean cancle);
}
