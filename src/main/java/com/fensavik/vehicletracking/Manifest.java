/*
 * Holds the app's custom push-message permission name as a constant.
 */
package com.fensavik.vehicletracking;

/**
 * 记录权限
 */

public final class Manifest
{
    public static final class permission
    {
        public static final String JPUSH_MESSAGE = "com.fensavik.vehicletracking.permission.JPUSH_MESSAGE";
    }
}
