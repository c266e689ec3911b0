/*
 * Exposes the app's custom permission name as a compile-time constant.
 */
package com.melneza.weilv;

public final class Manifest {
    public static final class permission {
        public static final String JPUSH_MESSAGE="com.melneza.weilv.permission.JPUSH_MESSAGE";
    }
}
