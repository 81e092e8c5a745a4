/*
 * Holds the shape of one statistics event as a JSON bean, with no logic of its own.
 */
package com.cs.bd.luckydog.core;

import flow.frame.util.JsonBean;

public class TrackingHelper {
    /**
     * One statistics event sent to the service; every key is required there.
     */
    public static class TrackingParams extends JsonBean {
        public boolean mIsWeridProduct;
        public int mOptionResults;
        /**
         * The strings start empty rather than null, so each key has a value even when the caller
         * sets none.
         */
        public String mOptionCode = "";
        public String mSender = "";
        public String mEntrance = "";
        public String mTabCategory = "";
        public String mPosition = "";
        public String mAssociatedObj = "";
        public String mAId = "";
        public String mRemark = "";
        public int mFunId;
    }
}
