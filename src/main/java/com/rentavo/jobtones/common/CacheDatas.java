/*
 * Static wrapper over the shared JobTunesApplication.cache. Single objects are stored under string
 * keys. Lists are wrapped in a DataEntity on put and unwrapped on get, so both kinds share one key
 * space.
 */
package com.rentavo.jobtones.common;

import com.rentavo.jobtones.JobTunesApplication;
import com.rentavo.jobtones.entity.BaseEntity;
import com.rentavo.jobtones.entity.DataEntity;

import java.io.Serializable;
import java.util.List;

/**
 * 数据缓存
 */
public class CacheDatas {

    public static <T extends BaseEntity> T getObject(String key) {
        T obj = null;
        try {
            // The cast erases to BaseEntity, so a cache failure or a non-entity value gives null
            // here. A value of the wrong BaseEntity subtype only fails at the caller's assignment.
            obj = (T) JobTunesApplication.cache.getObject(key);
        } catch (Exception e) {
        }
        return obj;
    }

    public static void putObject(String key, Serializable data) {
        JobTunesApplication.cache.putObject(key, data);
    }

    public static <T extends BaseEntity> void putList(String key,
                                                     List<T> datas) {
        DataEntity data = new DataEntity(datas);
        CacheDatas.putObject(key, data);
    }

    public static void removeObject(String key) {
        JobTunesApplication.cache.remove(key);
    }

    public static <T extends BaseEntity> List<T> getList(String key) {
        DataEntity obj = CacheDatas.getObject(key);
        return obj == null ? null : obj.getDataList();
    }
}
