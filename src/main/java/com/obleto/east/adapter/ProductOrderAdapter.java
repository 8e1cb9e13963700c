package com.obleto.east.adapter;

/**
 * Holds the notice interface that order lists and the bank card screen implement.
 */
public class ProductOrderAdapter {

	/**
	 * upData reloads the list; payResult reports the outcome of an action on one entry
	 * (0 means done).
	 */
	public interface OnNotice {
		void upData();

		void payResult(String str, int state);
	}
}
