/*
 * Holds a single name text, read through its only getter.
 */
package com.obleto.east.entity;

public class HomePullModel {

	private String name;

	public String getName() {
		return name;
	}
}
