/*
 * Holds a single highlight flag; its only constructor takes that flag, so there is no no-argument
 * constructor and every instance starts with an explicit state.
 */
package com.rentavo.jobtones.entity.version2;

import com.rentavo.jobtones.entity.BaseEntity;

public class GestureDotEntity extends BaseEntity {
    private boolean isHighLight;

    public GestureDotEntity(boolean isHighLight) {
        this.isHighLight = isHighLight;
    }

    public boolean isHighLight() {
        return isHighLight;
    }

    public void setIsHighLight(boolean isHighLight) {
        this.isHighLight = isHighLight;
    }
}
