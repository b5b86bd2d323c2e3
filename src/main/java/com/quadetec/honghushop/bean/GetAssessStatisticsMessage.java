/*
 * Pairs a status code with one AssessStatisticsMessage holding review counts by rating band and
 * three store score values.
 */
package com.quadetec.honghushop.bean;

import com.quadetec.honghushop.base.BaseMessage;

/**
 * Review counts and store scores.
 */
public class GetAssessStatisticsMessage extends BaseMessage {

    private int code;
    private AssessStatisticsMessage data;

    public int getCode() {
        return code;
    }

    public AssessStatisticsMessage getData() {
        return data;
    }

    public static class AssessStatisticsMessage {

        /**
         * all, good, normal and bad are counts sent as text; parse each one before adding or
         * comparing, and guard against null when a key is absent.
         */
        private String all;
        private String good;
        private String normal;
        private String bad;
        /**
         * The scores are text too, so any display or rating widget must parse them first.
         */
        private String star_average;
        private String store_desccredit;
        private String store_deliverycredit;

        public String getAll() {
            return all;
        }

        public String getGood() {
            return good;
        }

        public String getNormal() {
            return normal;
        }

        public String getBad() {
            return bad;
        }

        public String getStar_average() {
            return star_average;
        }

        public String getStore_desccredit() {
            return store_desccredit;
        }

        public String getStore_deliverycredit() {
            return store_deliverycredit;
        }
    }
}
