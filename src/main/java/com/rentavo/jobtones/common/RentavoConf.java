/*
 * Holds fixed time limits for extra work and for leave requests.
 */
package com.rentavo.jobtones.common;

public class RentavoConf {

    public static class WorkExtraTimelimit {
        private static float ratio = 0.5F;
        /**
         * 2 * 1000 evaluates to 2000.0f, the value getLimit returns.
         */
        private static float limit = 2 * 1000;


        public static float getLimit() {
            return limit;
        }
    }


    public static class AskForLeaveTimelimit {
        private static float ratio = 0.1F;
        private static float limit = 2 * 1000;

        public static float getLimit() {
            return limit;
        }
    }
}
