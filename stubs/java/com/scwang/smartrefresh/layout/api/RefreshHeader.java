// Stand-in for SmartRefreshLayout 1.x (com.scwang.smartrefresh): what SmartRefreshLayout needs of
// a header, the view it shows at the top while refreshing.
package com.scwang.smartrefresh.layout.api;

import android.view.View;

public interface RefreshHeader {
	View getView();
}
