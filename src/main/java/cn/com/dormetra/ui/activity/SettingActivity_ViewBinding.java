package cn.com.dormetra.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.com.dormetra.phonecall.R;

/**
 * Binds the settings' value views and click handlers to their layout ids and clears the views on
 * unbind.
 */
public class SettingActivity_ViewBinding<T extends SettingActivity> implements Unbinder {
    protected T target;

    @UiThread
    public SettingActivity_ViewBinding(final T target, View source) {
        this.target = target;
        target.text_view_nack = Utils.findRequiredViewAsType(source, R.id.text_view_nack, "field 'text_view_nack'", TextView.class);
        target.text_view_conf_detail_grid_type = Utils.findRequiredViewAsType(source, R.id.text_view_conf_detail_grid_type, "field 'text_view_conf_detail_grid_type'", TextView.class);
        target.tvEchoCancellation = Utils.findRequiredViewAsType(source, R.id.text_view_echo_cancellation, "field 'tvEchoCancellation'", TextView.class);
        target.text_view_enableVaddtx = Utils.findRequiredViewAsType(source, R.id.text_view_enableVaddtx, "field 'text_view_enableVaddtx'", TextView.class);
        target.text_view_enableVaddtx_level = Utils.findRequiredViewAsType(source, R.id.text_view_enableVaddtx_level, "field 'text_view_enableVaddtx_level'", TextView.class);
        Utils.findRequiredView(source, R.id.btn_logout, "method 'onClickLogout'").setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) { target.onClickLogout(v); }
        });
        Utils.findRequiredView(source, R.id.layout_echo_cancellation, "method 'onClickEchoCancellation'").setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) { target.onClickEchoCancellation(v); }
        });
        Utils.findRequiredView(source, R.id.layout_conf_detail_grid_type, "method 'onClickConfDetailGridType'").setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) { target.onClickConfDetailGridType(v); }
        });
        Utils.findRequiredView(source, R.id.layout_enableVaddtx, "method 'onClickEnableVaddtx'").setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) { target.onClickEnableVaddtx(v); }
        });
        Utils.findRequiredView(source, R.id.layout_enableVaddtx_level, "method 'layout_enableVaddtx_level'").setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) { target.layout_enableVaddtx_level(v); }
        });
        Utils.findRequiredView(source, R.id.layout_nack, "method 'onClickNack'").setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) { target.onClickNack(v); }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        target.text_view_nack = null;
        target.text_view_conf_detail_grid_type = null;
        target.tvEchoCancellation = null;
        target.text_view_enableVaddtx = null;
        target.text_view_enableVaddtx_level = null;
        this.target = null;
    }
}
