// Stand-in for SmartRefreshLayout 1.x (com.scwang.smartrefresh): the type the refresh listeners
// are handed. The app only receives it and calls nothing on it; SmartRefreshLayout implements it.
package com.scwang.smartrefresh.layout.api;

public interface RefreshLayout {
}
