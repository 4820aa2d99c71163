/*
 * Holds a list of SysMessageResp objects behind a getter and setter, built either empty or from a
 * given list.
 */
package com.rentavo.jobtones.entity.unused;

import com.rentavo.jobtones.entity.BaseEntity;
import com.rentavo.jobtones.entity.response.SysMessageResp;

import java.util.List;

public class EmbeddedEntity extends BaseEntity {
    private List<SysMessageResp> sysmessage;

    public EmbeddedEntity() {
    }

    /**
     * Stores the caller's list reference as is, so later changes to that list show through
     * getSysmessage.
     */
    public EmbeddedEntity(List<SysMessageResp> sysmessage) {
        this.sysmessage = sysmessage;
    }

    public List<SysMessageResp> getSysmessage() {
        return sysmessage;
    }

    public void setSysmessage(List<SysMessageResp> sysmessage) {
        this.sysmessage = sysmessage;
    }
}
