/*
 * Adds a visibility flag and an integer type to FunctionExtensionEntity, which receives the name
 * and value through its own constructor.
 */
package com.rentavo.jobtones.entity.version2;

import com.rentavo.jobtones.entity.FunctionExtensionEntity;

/**
 * 功能实体类
 */
public class FunctionEntity extends FunctionExtensionEntity {
    //isShow:是否显示
    private boolean isShow;
    //type:类型
    private int type = -1;

    /**
     * Leaves isShow false and type at its initial -1; the four-argument constructor overwrites
     * both.
     */
    public FunctionEntity() {
    }

    //Constructor a function entity【构造一个功能实体】
    public FunctionEntity(String name, int value, boolean isShow, int type) {
        super(name, value);
        this.isShow = isShow;
        this.type = type;
    }

    public int getType() {
        return type;
    }

    public boolean isShow() {
        return isShow;
    }

    public void setIsShow(boolean isShow) {
        this.isShow = isShow;
    }

    public void setType(int type) {
        this.type = type;
    }
}
