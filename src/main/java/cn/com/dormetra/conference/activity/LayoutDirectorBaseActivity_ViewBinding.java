/*
 * Binds the SurfaceView with id defaultPreviewWindow into the target activity's field when
 * constructed and clears that field on unbind. The stored target doubles as a state flag: unbind
 * nulls it, so a second unbind call is rejected.
 */
package cn.com.dormetra.conference.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.SurfaceView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.telvilix.mhapp.R;

public class LayoutDirectorBaseActivity_ViewBinding<T extends LayoutDirectorBaseActivity> implements Unbinder {
  protected T target;

  @UiThread
  public LayoutDirectorBaseActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.defaultPreviewWindow = Utils.findRequiredViewAsType(source, R.id.defaultPreviewWindow, "field 'defaultPreviewWindow'", SurfaceView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A null target means unbind already ran, so the second call throws instead of silently doing
    // nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.defaultPreviewWindow = null;

    this.target = null;
  }
}
