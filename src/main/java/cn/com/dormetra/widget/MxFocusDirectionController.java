/*
 * Marker type that declares no methods; MxGridView implements it.
 */
package cn.com.dormetra.widget;

public interface MxFocusDirectionController {
}
