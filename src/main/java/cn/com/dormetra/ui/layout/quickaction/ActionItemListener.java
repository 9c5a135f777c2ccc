/*
 * Empty callback interface that ActionItemLayout stores through setActionItemListener.
 */
package cn.com.dormetra.ui.layout.quickaction;

public interface ActionItemListener {
}
