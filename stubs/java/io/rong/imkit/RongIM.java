// Stand-in for RongCloud IMKit (io.rong.imkit): the IM cloud is not rebuilt, so there are never
// unread messages. An observer being added is told a count of 0 at once; nothing is kept to remove.
package io.rong.imkit;

import io.rong.imkit.manager.IUnReadMessageObserver;
import io.rong.imlib.model.Conversation;

public class RongIM {

	private static final RongIM INSTANCE = new RongIM();

	public static RongIM getInstance() {
		return INSTANCE;
	}

	public void addUnReadMessageCountChangedObserver(IUnReadMessageObserver observer,
													 Conversation.ConversationType... types) {
		observer.onCountChanged(0);
	}

	public void removeUnReadMessageCountChangedObserver(IUnReadMessageObserver observer) {
	}
}
