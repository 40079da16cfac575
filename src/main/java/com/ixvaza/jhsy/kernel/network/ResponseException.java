package com.ixvaza.jhsy.kernel.network;

import com.ixvaza.jhsy.kernel.data.romte.BaseResult;

/**
 * A reply whose code is not 200; baseResult holds the whole reply.
 */
public class ResponseException extends RuntimeException {

    public BaseResult baseResult;

    public ResponseException(BaseResult baseResult) {
        super(baseResult.getMsg());
        this.baseResult = baseResult;
    }
}
