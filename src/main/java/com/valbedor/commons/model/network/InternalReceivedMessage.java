/*
 * Holds an internal message as three string-keyed maps: headers, data and request parameters. Each
 * map starts empty, so the add methods work on a fresh instance. A setter replaces a whole map,
 * and later adds write into the map that was passed in.
 */
package com.valbedor.commons.model.network;

import java.util.HashMap;
import java.util.Map;

/**
 * Message passed between internal systems as JSON: its headers, data and request parameters.
 */
public class InternalReceivedMessage {

    private Map<String, Object> headerMap = new HashMap<String, Object>();
    private Map<String, Object> dataMap = new HashMap<String, Object>();
    private Map<String, Object> parameterMap = new HashMap<String, Object>();

    public Map<String, Object> getHeaderMap() {
        return headerMap;
    }

    public void setHeaderMap(Map<String, Object> headerMap) {
        this.headerMap = headerMap;
    }

    public Map<String, Object> getDataMap() {
        return dataMap;
    }

    public void setDataMap(Map<String, Object> dataMap) {
        this.dataMap = dataMap;
    }

    public Map<String, Object> getParameterMap() {
        return parameterMap;
    }

    public void setParameterMap(Map<String, Object> parameterMap) {
        this.parameterMap = parameterMap;
    }

    public void addHeader(String name, Object value) {
        // put overwrites any value already stored under the same name; if setHeaderMap was given
        // null, this throws NullPointerException, and the same holds for the other two maps.
        headerMap.put(name, value);
    }

    public void addData(String name, Object value) {
        dataMap.put(name, value);
    }

    public void addParameter(String name, Object value) {
        parameterMap.put(name, value);
    }
}
