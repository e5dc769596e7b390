// Stand-in for the gminibird MVP base (com.gminibird.mvp.base, not published anywhere): a presenter that
// keeps the view it was attached to.
package com.gminibird.mvp.base;

public class LwBasePresent<V> {
    private V v;

    public void attachV(V view) {
        v = view;
    }

    public V getV() {
        return v;
    }
}
