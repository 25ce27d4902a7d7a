/*
 * Wraps an ArrayList and calls its Caller before each add, and before each remove of an element
 * that is present, so the owner can attach side effects such as timed removal. Elements are stored
 * as Object; only contains is typed by T.
 */
package org.fenlerio.snc;

import java.util.ArrayList;

public class TempList<T> {

	public ArrayList<Object> originalList = new ArrayList<>();
	public Caller<T> caller;

	public TempList(Caller<T> caller) {
		this.caller = caller;
	}

	public void add(Object object) {
		this.caller.add(object);
		originalList.add(object);
	}

	public void remove(Object object) {
		if (!originalList.contains(object)) {
			return;
		}
		this.caller.remove(object);
		originalList.remove(object);
	}

	public boolean contains(T t) {
		return originalList.contains(t);
	}
	
	public Caller<T> getCaller(){
		return caller;
	}

}
