/*
 * Holds app-level settings as plain string properties, plus a nested service block that groups
 * three per-platform entries, each with the same accessUrl, desc and status strings. Nothing is
 * computed or validated: every getter returns exactly what the matching setter last stored, and
 * every field stays null until it is set. The nested types are static, so each can be built on its
 * own and then attached through setService or the ServiceBean setters, in any order.
 */
package com.rentavo.jobtones.entity.response;

import com.rentavo.jobtones.entity.BaseEntity;

/**
 * Extends BaseEntity, as each nested type here does, so whatever BaseEntity provides applies to
 * the root and to every level of the service tree.
 */
public class ApiBaseResp extends BaseEntity {

    private String appaboutus;

    private String applogo;

    private String appprotocol;

    /**
     * Kept as a String rather than a numeric type, so whatever value arrives is stored verbatim
     * with no parsing.
     */
    private String down;

    private String filename;

    private String invitation;

    private String invitepoint;

    private String logopage;

    /**
     * Root of the per-platform tree; when it is null, a chain such as getService().getAndroid()
     * throws a NullPointerException, so callers need a null check at each level.
     */
    private ServiceBean service;

    public String getAppaboutus() {
        return appaboutus;
    }

    public String getApplogo() {
        return applogo;
    }

    public String getAppprotocol() {
        return appprotocol;
    }

    public String getDown() {
        return down;
    }

    public String getFilename() {
        return filename;
    }

    public String getInvitation() {
        return invitation;
    }

    public String getInvitepoint() {
        return invitepoint;
    }

    public String getLogopage() {
        return logopage;
    }

    public ServiceBean getService() {
        return service;
    }

    public void setAppaboutus(String appaboutus) {
        this.appaboutus = appaboutus;
    }

    public void setApplogo(String applogo) {
        this.applogo = applogo;
    }

    public void setAppprotocol(String appprotocol) {
        this.appprotocol = appprotocol;
    }

    public void setDown(String down) {
        this.down = down;
    }

    public void setFilename(String filename) {
        this.filename = filename;
    }

    public void setInvitation(String invitation) {
        this.invitation = invitation;
    }

    public void setInvitepoint(String invitepoint) {
        this.invitepoint = invitepoint;
    }

    public void setLogopage(String logopage) {
        this.logopage = logopage;
    }

    public void setService(ServiceBean service) {
        this.service = service;
    }

    /**
     * Carries one optional entry per platform; any of the three may be null on its own, since
     * nothing here fills them in.
     */
    public static class ServiceBean extends BaseEntity {

        private AndroidBean android;

        private IosBean ios;

        private WphoneBean wphone;

        public AndroidBean getAndroid() {
            return android;
        }

        public IosBean getIos() {
            return ios;
        }

        public WphoneBean getWphone() {
            return wphone;
        }

        public void setAndroid(AndroidBean android) {
            this.android = android;
        }

        public void setIos(IosBean ios) {
            this.ios = ios;
        }

        public void setWphone(WphoneBean wphone) {
            this.wphone = wphone;
        }

        /**
         * The three platform classes have identical fields and accessors but are separate types.
         * One cannot be passed where another is expected, and a change to one shape has to be
         * copied to the other two by hand.
         */
        public static class WphoneBean extends BaseEntity {

            private String accessUrl;

            private String desc;

            /**
             * Held as free text with no check against a fixed set of values, so any value set here
             * is returned unchanged by getStatus.
             */
            private String status;

            public String getAccessUrl() {
                return accessUrl;
            }

            public String getDesc() {
                return desc;
            }

            public String getStatus() {
                return status;
            }

            public void setAccessUrl(String accessUrl) {
                this.accessUrl = accessUrl;
            }

            public void setDesc(String desc) {
                this.desc = desc;
            }

            public void setStatus(String status) {
                this.status = status;
            }
        }

        public static class AndroidBean extends BaseEntity {

            private String accessUrl;

            private String desc;

            private String status;

            public String getAccessUrl() {
                return accessUrl;
            }

            public String getDesc() {
                return desc;
            }

            public String getStatus() {
                return status;
            }

            public void setAccessUrl(String accessUrl) {
                this.accessUrl = accessUrl;
            }

            public void setDesc(String desc) {
                this.desc = desc;
            }

            public void setStatus(String status) {
                this.status = status;
            }
        }

        public static class IosBean extends BaseEntity {

            private String accessUrl;

            private String desc;

            private String status;

            public String getAccessUrl() {
                return accessUrl;
            }

            public String getDesc() {
                return desc;
            }

            public String getStatus() {
                return status;
            }

            public void setAccessUrl(String accessUrl) {
                this.accessUrl = accessUrl;
            }

            public void setDesc(String desc) {
                this.desc = desc;
            }

            public void setStatus(String status) {
                this.status = status;
            }
        }
    }
}
