/*
 * Wraps one SelfEntity reference under the name self, settable through the constructor or setSelf.
 */
package com.rentavo.jobtones.entity.unused;

import com.rentavo.jobtones.entity.BaseEntity;
import com.rentavo.jobtones.entity.version2.SelfEntity;

public class LinksEntity extends BaseEntity {
    private SelfEntity self;

    /**
     * Leaves self null until setSelf is called.
     */
    public LinksEntity() {
    }

    public LinksEntity(SelfEntity self) {
        this.self = self;
    }

    public SelfEntity getSelf() {
        return self;
    }

    public void setSelf(SelfEntity self) {
        this.self = self;
    }
}
