/*
 * Builds one statistics record as a single string. The builder collects the fields, and build()
 * joins them with "||" after the fixed 101, then packs the string with the context into a
 * StatisticsEvents that StatisticsUploader sends. The record cannot change once built.
 */
package com.cs.bd.luckydog.core.statistics;

import android.content.Context;

public final class StatisticsEvents {
    /**
     * One 101 operation record of the SDK, its fields in the statistics SDK's slot order.
     */
    public static final class StatisticsBuilder {
        final Context context;
        public boolean isWeirdProduct;
        public int optionResults;
        public int funId;
        public String optionCode, sender, entrance, tabCategory, position, associatedObj, aId, remark;
        /**
         * version and did default to empty, so they print as nothing; public string fields left
         * unset print as "null".
         */
        private String version = "";
        private String did = "";

        public StatisticsBuilder(Context context, int funId, String optionCode) {
            this.context = context;
            this.funId = funId;
            this.optionCode = optionCode;
        }

        public StatisticsBuilder setVersion(String version) {
            this.version = version;
            return this;
        }

        public StatisticsBuilder setDid(String did) {
            this.did = did;
            return this;
        }

        public StatisticsEvents build() {
            // Joins fourteen slots in order; for example, funId 5, optionCode "open", did "d1" and
            // nothing else set give
            // 101||d1||5||open||0||null||null||null||null||null||null||null||||false.
            return new StatisticsEvents(context, "101||" + did + "||" + funId + "||" + optionCode + "||"
                    + optionResults + "||" + sender + "||" + entrance + "||" + tabCategory + "||" + position
                    + "||" + associatedObj + "||" + aId + "||" + remark + "||" + version + "||" + isWeirdProduct);
        }
    }

    final Context context;
    final String record;

    StatisticsEvents(Context context, String record) {
        this.context = context;
        this.record = record;
    }
}
