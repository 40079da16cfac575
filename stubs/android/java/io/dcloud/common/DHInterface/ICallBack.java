// Stand-in for the DCloud uni-app mini-program SDK (a host program that can't be had here):
// the callback through which the host answers a request with a code and a result.
package io.dcloud.common.DHInterface;

public interface ICallBack {
    Object onCallBack(int code, Object result);
}
