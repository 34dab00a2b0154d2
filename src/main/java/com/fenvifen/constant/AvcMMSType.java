/*
 * Holds multimedia-service type enums. MMS_CHLTYPE maps audio and video channels to fixed protocol
 * numbers.
 */
package com.fenvifen.constant;

/**
 * 功能：多媒体服务的类型定义
 */
public class AvcMMSType {
    /**通道类型*/
    public enum MMS_CHLTYPE {
        MMS_CHLTYPE_AUD(1),
        MMS_CHLTYPE_VID(2);

        /**
         * The protocol number, which differs from the ordinal: AUD has ordinal 0 but value 1, and
         * VID has ordinal 1 but value 2.
         */
        private final int value;

        MMS_CHLTYPE(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }
}
