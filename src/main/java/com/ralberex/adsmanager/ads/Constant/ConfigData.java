/*
 * Holds public static final string constants: two encoded values and a debug log tag name.
 */
package com.ralberex.adsmanager.ads.Constant;

public class ConfigData {

    public static final String ENCODED_A = "aHR0cDovL2dsb3J5bXAzLmNvbS8=";
    public static final String ENCODED_B = "YXBpL2FwaS5waHA/cmVxPQ==";

    public static final String DEBUG_LOG = "DebugLog";
}
