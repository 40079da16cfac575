package com.ixvaza.jhsy.kernel.network;

/**
 * Receives the result of a finished load.
 */
public interface LoadListener {
    void onLoadFinish(Object object);
}
