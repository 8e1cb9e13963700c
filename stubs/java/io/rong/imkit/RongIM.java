// Stand-in for RongCloud IMKit (io.rong.imkit): the IM cloud is not rebuilt, so there are never
// unread messages. An observer being added is told a count of 0 at once.
package io.rong.imkit;

import io.rong.imkit.manager.IUnReadMessageObserver;
import io.rong.imlib.model.Conversation;

import java.util.ArrayList;
import java.util.List;

public class RongIM {

	private static final RongIM INSTANCE = new RongIM();

	private final List<IUnReadMessageObserver> observers = new ArrayList<>();

	public static RongIM getInstance() {
		return INSTANCE;
	}

	public void addUnReadMessageCountChangedObserver(IUnReadMessageObserver observer,
													 Conversation.ConversationType... types) {
		if (observer == null) {
			return;
		}
		observers.add(observer);
		observer.onCountChanged(0);
	}

	public void removeUnReadMessageCountChangedObserver(IUnReadMessageObserver observer) {
		observers.remove(observer);
	}
}
