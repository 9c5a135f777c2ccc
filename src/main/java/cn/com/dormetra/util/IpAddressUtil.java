/*
 * Holds only an enum of outcome codes: success, or a failure tied to the IP, mask, gateway or
 * something else.
 */
package cn.com.dormetra.util;

/**
 * IP 地址相关操作的辅助类
 *
 */
public class IpAddressUtil {

    public enum ValidateResult {
        SUCCESS, FAILURE_IP, FAILURE_MASK, FAILURE_GATEWAY, FAILURE_OTHER
    }

}
