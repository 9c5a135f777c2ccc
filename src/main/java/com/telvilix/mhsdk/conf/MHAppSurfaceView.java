package com.telvilix.mhsdk.conf;

import android.content.Context;
import android.util.AttributeSet;
import android.view.SurfaceView;

import com.telvilix.mhsdk.util.MxLog;

import org.linphone.LinphoneManager;
import org.linphone.core.LinphoneCore;

/**
 * The phone's video window. One holder (a stream) owns it at a time: a remote stream binds its
 * decoder label to it, the local preview attaches to it; the holder it replaces is told.
 */
public class MHAppSurfaceView extends SurfaceView implements MHStreamDescription.DecoderView {

    public interface Holder {
        void onHolderChanged(MHAppSurfaceView surfaceView, Holder holder);
    }

    private Holder holder;
    /**
     * -1 while no remote decoder label is bound; only a label of 0 or more is unbound on release.
     */
    private int label = -1;

    public MHAppSurfaceView(Context context) {
        super(context);
    }

    public MHAppSurfaceView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MHAppSurfaceView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    private void setHolder(Holder newHolder) {
        Holder oldHolder = holder;
        holder = newHolder;
        // The replaced holder learns who took over; the first holder, or a re-bind of the same
        // one, notifies nobody.
        if (oldHolder != null && oldHolder != newHolder) {
            oldHolder.onHolderChanged(this, newHolder);
        }
    }

    /**
     * Shows the decoder of the given label and member here.
     */
    void bindHolder(Holder newHolder, int label, int memberId) {
        MxLog.debugObjects(this, newHolder, label, memberId);
        setHolder(newHolder);
        this.label = label;
        LinphoneCore lc = LinphoneManager.getLc();
        if (lc != null) {
            // Without a core only the holder and label are kept; no decoder is bound to this view.
            lc.setRemoteWindowId(label, this, memberId);
        }
    }

    /**
     * Gives the view up when the holder still owns it; the decoder of its label is unset.
     */
    void releaseHolder(Holder oldHolder, boolean notify) {
        MxLog.debugObjects(this, oldHolder, notify);
        // A holder that was already replaced must not unbind the label its successor set.
        if (holder != oldHolder) {
            return;
        }
        LinphoneCore lc = LinphoneManager.getLc();
        if (lc != null && label >= 0) {
            lc.setRemoteWindowId(label, null, 0L);
        }
        label = -1;
        holder = null;
        if (notify) {
            oldHolder.onHolderChanged(this, null);
        }
    }

    /**
     * The local preview takes the view.
     */
    void attachHolder(Holder newHolder) {
        MxLog.debugObjects(this, newHolder);
        setHolder(newHolder);
    }

    /**
     * Unlike releaseHolder, this touches no label or decoder binding, as attachHolder sets none.
     */
    void detachHolder(Holder oldHolder, boolean notify) {
        MxLog.debugObjects(this, oldHolder, notify);
        if (holder != oldHolder) {
            return;
        }
        holder = null;
        if (notify) {
            oldHolder.onHolderChanged(this, null);
        }
    }

    @Override
    public String toString() {
        return "ASV@" + Integer.toHexString(hashCode());
    }
}
