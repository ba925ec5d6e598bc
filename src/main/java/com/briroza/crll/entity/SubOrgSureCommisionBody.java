/*
 * Wraps a list of brokerage ids; the setter keeps the caller's list reference, not a copy.
 */
package com.briroza.crll.entity;

import java.util.List;

public class SubOrgSureCommisionBody {
    private List<String> brokerageIdList;

    public List<String> getBrokerageIdList() {
        return brokerageIdList;
    }

    public void setBrokerageIdList(List<String> brokerageIdList) {
        this.brokerageIdList = brokerageIdList;
    }
}
