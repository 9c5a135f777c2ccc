/*
 * Generic base for view-pager adapters; it declares nothing beyond PagerAdapter.
 */
package cn.com.dormetra.ui.adapter;

import android.support.v4.view.PagerAdapter;

public abstract class BasePagerAdapter<T> extends PagerAdapter {

}
