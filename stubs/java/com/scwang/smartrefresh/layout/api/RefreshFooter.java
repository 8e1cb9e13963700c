// Stand-in for SmartRefreshLayout 1.x (com.scwang.smartrefresh): what SmartRefreshLayout needs of
// a footer, the view it shows at the bottom while loading more and when the data has ended.
package com.scwang.smartrefresh.layout.api;

import android.view.View;

public interface RefreshFooter {
	int STATE_LOADING = 1;
	int STATE_FINISHED = 2;
	int STATE_NO_MORE_DATA = 3;

	View getView();

	/** Shows the state (one of the STATE_ values). */
	void onStateChanged(int state);

	/** How long, in ms, the footer stays shown after a load has finished. */
	int getFinishDuration();
}
