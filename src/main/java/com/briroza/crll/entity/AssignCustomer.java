package com.briroza.crll.entity;

/**
 * A broker of an organisation that a customer can be assigned to.
 */
public class AssignCustomer {
    /**
     * There is no constructor or setter, so these fields are only read and stay null unless the
     * response fills them.
     */
    private String brokerId;
    private String name;
    private String phone;

    public String getBrokerId() {
        return brokerId;
    }

    public String getName() {
        return name;
    }

    public String getPhone() {
        return phone;
    }
}
