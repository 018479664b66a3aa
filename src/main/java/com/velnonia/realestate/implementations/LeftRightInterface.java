/*
 * Callbacks for paging right or left, one per arrow.
 */
package com.velnonia.realestate.implementations;

public interface LeftRightInterface {
	void onRightClick();
	void onLeftClick();
}
