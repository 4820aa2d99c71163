package com.rentavo.server;

import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicLong;

/**
 * The server's in-memory data: named tables of JSON records keyed by id. Records carry the
 * property names the app's entities read.
 */
public class Db {

    private final Map<String, Map<String, JSONObject>> tables = new LinkedHashMap<>();
    // Shared by every server in the JVM, so the URLs of files stay unique when tests restart the server.
    private static final AtomicLong ids = new AtomicLong(1000);

    public synchronized Map<String, JSONObject> table(String name) {
        return tables.computeIfAbsent(name, k -> new LinkedHashMap<>());
    }

    public String nextId() {
        return String.valueOf(ids.incrementAndGet());
    }

    public synchronized JSONObject get(String table, String id) {
        return id == null ? null : table(table).get(id);
    }

    /** Stores the record under its "id_" (a new one when absent) and returns it. */
    public synchronized JSONObject put(String table, JSONObject record) {
        String id = record.getString("id_");
        if (id == null) {
            id = nextId();
            record.put("id_", id);
            record.put("id", id);
        }
        table(table).put(id, record);
        return record;
    }

    public synchronized List<JSONObject> find(String table, String key, Object value) {
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject o : table(table).values()) {
            if (value == null ? o.get(key) == null : value.toString().equals(String.valueOf(o.get(key)))) {
                out.add(o);
            }
        }
        return out;
    }

    public synchronized JSONObject first(String table, String key, Object value) {
        List<JSONObject> all = find(table, key, value);
        return all.isEmpty() ? null : all.get(0);
    }
}
