// Stand-in for SmartRefreshLayout 1.0 (com.scwang.smartrefresh.layout), which no registry serves:
// the refresh layout's interface, used here only as the type handed to the listener.
package com.scwang.smartrefresh.layout.api;

public interface RefreshLayout {
}
