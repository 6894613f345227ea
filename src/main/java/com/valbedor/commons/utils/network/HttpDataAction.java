package com.valbedor.commons.utils.network;

public interface HttpDataAction {

    /**
     * Key under which RequestUtils and HttpReceiver store a request body that is not JSON.
     */
    public String DEFAULT_DATA_NAME = "data";
}
