/*
 * Answers GET /app.html with JSON config whose addresses all start with this server's base URL.
 */
package com.rentavo.server;

import com.alibaba.fastjson.JSONObject;

/**
 * The config document MainActivity fetches first: it points the app's API base back at this
 * server.
 */
public class CoreModule implements JobServer.Module {

    @Override
    public void register(JobServer server) {
        server.route("GET", "/app.html", req -> {
            JSONObject android = new JSONObject();
            android.put("accessUrl", server.baseUrl());
            android.put("status", "1");
            android.put("desc", "android");
            JSONObject service = new JSONObject();
            service.put("android", android);
            JSONObject config = new JSONObject();
            config.put("service", service);
            config.put("appprotocol", server.baseUrl() + "/protocol.html");
            config.put("appaboutus", server.baseUrl() + "/about.html");
            config.put("invitation", server.baseUrl() + "/invite.html");
            config.put("invitepoint", server.baseUrl() + "/api/");
            return JobServer.Resp.json(config);
        });
    }
}
