/*
 * Empty interface that declares no methods, so implementing it adds only a type.
 */
package cn.com.dormetra.others;

public interface MicStatusChanged {

}
