/*
 * Pairs an integer error code, meant to be one of the nested Type constants, with optional
 * free-form text, and renders both through toString. The constructor is private, so no other Java
 * class can create one with new, while both public fields stay writable afterwards.
 */
package com.ellaza.navi;

/**
 * 计算路线返回结果的错误类
 *
 */
public class RouterErrorInfo {
    
    /**
     * Codes run from 0 (None) to 18 without gaps; nothing here checks that errCode holds one of
     * them.
     */
    public class Type{
        public static final int None = 0;
        public static final int OriDestTooNear = 1;
        public static final int SetOriFailed = 2;
        public static final int SetDestFailed = 3;
        public static final int ComputeFailed = 4;
        public static final int MissingSubfiles = 5;
        public static final int NotEnoughMemory = 6;
        public static final int NetworkError = 7;
        public static final int oriNoData = 8;
        public static final int destNoData = 9;
        public static final int waypointNoData = 10;
        public static final int oriAuthError = 11;
        public static final int destAuthError = 12;
        public static final int waypointAuthError = 13;
        public static final int illegalCall = 14;
        public static final int oriGuidMismatch = 15;
        public static final int destGuidMismatch = 16;
        public static final int waypointGuidMismatch = 17;
        public static final int baseDataInvalidOrMissing = 18;
    }
    
    /**
     * 错误类型.
     */
    public int errCode = 0;
    /**
     *其它信息.
     */
    public String additionalMessage = null;

    
    /**
     * Stores both values as given; additionalMessage may be null, and toString then prints "null".
     */
    private RouterErrorInfo(int errCode,String additionalMessage){
        this.errCode = errCode;
        this.additionalMessage = additionalMessage;
    }
    
    @Override
    public String toString() {
        final StringBuilder builder = new StringBuilder();
        builder.append("RouterErrorInfo [errCode=");
        builder.append(errCode);
        builder.append(", additionalMessage=");
        builder.append(additionalMessage);
        builder.append("]");
        return builder.toString();
    }
}
