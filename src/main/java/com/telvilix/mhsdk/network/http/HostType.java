/*
 * Enumerates four API host kinds; CommonRequest defaults to PGM.
 */
package com.telvilix.mhsdk.network.http;

/**
 * 不同类型的Request，API集群不同。
 */
public enum HostType {
    SECURITY, CAS, PGM, SECURITY_AP
}
