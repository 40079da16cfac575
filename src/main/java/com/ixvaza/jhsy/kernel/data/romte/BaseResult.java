package com.ixvaza.jhsy.kernel.data.romte;

/**
 * Code and msg of the server's reply {"code":..,"msg":..,"data":..} (RepositoryUtils reads data).
 */
public class BaseResult {

    private int code;
    private String msg;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }
}
