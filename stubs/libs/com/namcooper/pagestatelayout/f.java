// Stand-in for the unserved library com.namcooper.pagestatelayout: the page-state tap listener.
// PageStateLayout calls v() when its error view is tapped and i() when its empty view is tapped.
package com.namcooper.pagestatelayout;

public interface f {
    void i();

    void n();

    void v();
}
