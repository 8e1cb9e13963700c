// Stand-in for RongCloud IMKit (io.rong.imkit): told the number of unread messages.
package io.rong.imkit.manager;

public interface IUnReadMessageObserver {
	void onCountChanged(int count);
}
