/*
 * Adds one typed payload, objValue, to the BaseResponse envelope returned by Client calls.
 */
package com.briroza.crll.network;

public class CRLLResponse<T> extends BaseResponse {

    public T getObjValue() {
        return objValue;
    }

    public void setObjValue(T objValue) {
        this.objValue = objValue;
    }

    private T objValue;

}
