package org.fenlerio.snc.runs;

/**
 * Implementations are called through update once per run.
 */
public interface RunCatch {
	
	public boolean cancle = false;
	
	public void update(boolean cancle);
}
