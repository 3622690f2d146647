/*
 * Holds a domino's two face numbers and its turned and flipped flags as plain mutable fields.
 * Deck's list constructor reads only the two numbers to build each view, so the flags travel with
 * the value but are not applied there.
 */
package com.valneto.mexicantrain;

import java.io.Serializable;

/**
 * A lightweight, serializable holder for a domino's values and orientation.
 *
 */
public class DominoValue implements Serializable {
	/**
	 * A fixed ID lets stored instances still deserialize after edits, as long as the fields stay
	 * compatible.
	 */
	private static final long serialVersionUID = 6826068486371508939L;
	
	private int value1;
	private int value2;
	/**
	 * Both flags stay false when the two-argument constructor is used.
	 */
	private boolean isTurned = false;
	private boolean isFlipped = false;

	public DominoValue (int value1, int value2) {
		this.value1 = value1;
		this.value2 = value2;
	}
	
	public DominoValue (int value1, int value2, boolean isTurned, boolean isFlipped) {
		this.value1 = value1;
		this.value2 = value2;
		this.isTurned = isTurned;
		this.isFlipped = isFlipped;
	}
	
	public int getValue1() {
		return value1;
	}
	
	public void setValue1(int value) {
		this.value1 = value;
	}
	
	public int getValue2() {
		return value2;
	}
	
	public void setValue2(int value) {
		this.value2 = value;
	}
	
	public boolean isTurned() {
		return isTurned;
	}
	
	public void setTurned(boolean isTurned) {
		this.isTurned = isTurned;
	}
	
	public boolean isFlipped() {
		return isFlipped;
	}
	
	public void setFlipped(boolean isFlipped) {
		this.isFlipped = isFlipped;
	}
}
