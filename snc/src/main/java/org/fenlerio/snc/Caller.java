/*
 * Callback interface that TempList calls before it adds or removes an element.
 */
package org.fenlerio.snc;

public interface Caller<T> {
	boolean cancle = false;
	void add(Object object);
	void remove(Object object);
}
