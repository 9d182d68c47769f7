/*
 * Wraps a server list for the listener; getList exposes the live list, which callers fill.
 */
package com.talrivex.speedTest.bean;

import java.util.ArrayList;
import java.util.List;

public class STServerList extends StateBean {

    private List list = new ArrayList();

    public STServerList() {
    }

    public List getList() {
        return list;
    }

}
