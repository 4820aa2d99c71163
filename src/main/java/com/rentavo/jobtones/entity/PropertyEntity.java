/*
 * Holds application properties: plain strings such as api, name and website, plus three string
 * maps. getLogo and getLogoPage read their keys straight from the app map. getRegisterProtocol
 * parses the register entry of app as a JSON object with fastjson and reads its protocol field.
 * All three return null instead of throwing.
 */
package com.rentavo.jobtones.entity;

import com.alibaba.fastjson.JSON;

import java.util.HashMap;

public class PropertyEntity extends BaseEntity {

    private static final long serialVersionUID = 1837102490222683886L;

    private String api;
    private HashMap<String, String> app;
    private String company;
    private String description;
    private String name;
    private HashMap<String, String> service;
    private HashMap<String, String> version;
    private String website;

    public String getApi() {
        return api;
    }

    public HashMap<String, String> getApp() {
        return app;
    }

    public String getCompany() {
        return company;
    }

    public String getDescription() {
        return description;
    }

    /**
     * If app is null, the lookup throws and the empty catch turns that into a null result; a
     * missing logo key also yields null, and getLogoPage behaves the same for logoPage.
     */
    public String getLogo() {
        String result = null;
        try {
            result = app.get("logo");
        } catch (Exception e) {

        }
        return result;
    }

    public String getLogoPage() {
        String result = null;
        try {
            result = app.get("logoPage");
        } catch (Exception e) {

        }
        return result;
    }

    public String getName() {
        return name;
    }

    /**
     * With register set to {"protocol":"a"} this returns "a". A null app, a missing or malformed
     * register entry, or a JSON object without protocol ends either in a caught exception or in a
     * null, so the method returns null.
     */
    public String getRegisterProtocol() {
        String result = null;
        try {
            result = JSON.parseObject(app.get("register")).getString("protocol");
        } catch (Exception e) {

        }
        return result;
    }

    public HashMap<String, String> getService() {
        return service;
    }

    public HashMap<String, String> getVersion() {
        return version;
    }

    public String getWebsite() {
        return website;
    }

    public void setApi(String api) {
        this.api = api;
    }

    public void setApp(HashMap<String, String> app) {
        this.app = app;
    }

    public void setCompany(String company) {
        this.company = company;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setService(HashMap<String, String> service) {
        this.service = service;
    }

    public void setVersion(HashMap<String, String> version) {
        this.version = version;
    }

    public void setWebsite(String website) {
        this.website = website;
    }

}
