/*
 * Declares an empty interface with no methods.
 */
package cn.com.dormetra.model;

public interface MHIConferenceHandlerMode {
}
