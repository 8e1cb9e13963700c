// Stand-in for RongCloud IMLib (io.rong.imlib): only the conversation types the app names.
package io.rong.imlib.model;

public class Conversation {

	public enum ConversationType {
		PRIVATE,
		SYSTEM
	}
}
