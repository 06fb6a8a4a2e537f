/*
 * Compile-time debug switch; being false, code guarded by DEBUG stays inactive.
 */
package com.jd.vehicelmanager;

public final class VehicelConfig {
    public final static boolean DEBUG = false;
}
