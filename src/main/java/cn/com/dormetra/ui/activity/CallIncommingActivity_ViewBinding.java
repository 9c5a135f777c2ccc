/*
 * Binds the incoming-call screen's views into a CallIncommingActivity and sends taps on the
 * audio-answer, video-answer and hang-up buttons to the activity's single onClick method. The
 * constructor finds each view in the source hierarchy and stores it in the matching target field.
 * For the three buttons it also keeps its own reference so that unbind can detach their listeners
 * later. unbind works once: it clears the target's fields and the button listeners, then drops the
 * target so that a second call throws.
 */
package cn.com.dormetra.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.com.dormetra.phonecall.R;

public class CallIncommingActivity_ViewBinding<T extends CallIncommingActivity> implements Unbinder {
  /**
   * Set to null by unbind, which makes this field the marker that bindings were already cleared.
   */
  protected T target;

  /**
   * Held apart from the target's field so that unbind can still remove the listener after that
   * field is nulled.
   */
  private View viewAudioAnswer;

  private View viewVideoAnswer;

  private View viewHangup;

  @UiThread
  public CallIncommingActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // Throws if the id is missing or the view is not a TextView; the quoted text only names the
    // member in that error message.
    target.tv_call_from = Utils.findRequiredViewAsType(source, R.id.tv_caller, "field 'tv_call_from'", TextView.class);
    target.tv_call_from_tip = Utils.findRequiredViewAsType(source, R.id.tv_caller_tip, "field 'tv_call_from_tip'", TextView.class);
    view = Utils.findRequiredView(source, R.id.audio_answer_btn, "field 'm_audioAnswerBtn' and method 'onClick'");
    target.m_audioAnswerBtn = Utils.castView(view, R.id.audio_answer_btn, "field 'm_audioAnswerBtn'", ImageButton.class);
    viewAudioAnswer = view;
    // The debounced listener drops rapid repeat taps before forwarding to the shared onClick,
    // which must tell the three buttons apart by view id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.video_answer_btn, "field 'm_videoAnswerBtn' and method 'onClick'");
    target.m_videoAnswerBtn = Utils.castView(view, R.id.video_answer_btn, "field 'm_videoAnswerBtn'", ImageButton.class);
    viewVideoAnswer = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.hangup_btn, "field 'm_hangupBtn' and method 'onClick'");
    target.m_hangupBtn = Utils.castView(view, R.id.hangup_btn, "field 'm_hangupBtn'", ImageButton.class);
    viewHangup = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // The background and contact-head images are only stored; unbind clears them but has no
    // listeners to remove.
    target.callIncomingBg = Utils.findRequiredViewAsType(source, R.id.call_incoming_bg, "field 'callIncomingBg'", ImageView.class);
    target.contactHead = Utils.findRequiredViewAsType(source, R.id.incall_contact_head, "field 'contactHead'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind, or one after the target is gone, fails here before any field is touched.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tv_call_from = null;
    target.tv_call_from_tip = null;
    target.m_audioAnswerBtn = null;
    target.m_videoAnswerBtn = null;
    target.m_hangupBtn = null;
    target.callIncomingBg = null;
    target.contactHead = null;

    // Removing the listeners drops each button's reference to the anonymous listener, which
    // captures the activity.
    viewAudioAnswer.setOnClickListener(null);
    viewAudioAnswer = null;
    viewVideoAnswer.setOnClickListener(null);
    viewVideoAnswer = null;
    viewHangup.setOnClickListener(null);
    viewHangup = null;

    this.target = null;
  }
}
