/*
 * Keeps one static last-in-first-out stack of int positions shared by every caller; pop returns
 * the most recently pushed value, or 0 when the stack is empty.
 */
package com.dortenix.fileshidden.common;

import java.util.ArrayList;
import java.util.List;

public class PositionStack implements Constants {
	private static List<Integer> positionList = new ArrayList<Integer>();

	public static void push(int position) {
		positionList.add(position);
	}

	public static int pop() {
		int position = 0;
		if (positionList.size() > 0) {
			position = positionList.get(positionList.size() - 1);
			positionList.remove(positionList.size() - 1);
		}
		return position;
	}
	
	public static void clearStack() {
		positionList.clear();
	}

}
