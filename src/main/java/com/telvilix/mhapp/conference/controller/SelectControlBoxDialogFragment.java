/*
 * Builds a dialog fragment whose content is inflated from the portrait control-box selection
 * layout.
 */
package com.telvilix.mhapp.conference.controller;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.com.dormetra.phonecall.R;

public class SelectControlBoxDialogFragment extends DialogFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.conf_select_control_box_portrait,
                container);

        return v;
    }
    /**
     * Declares no methods, so implementers get no callbacks from it.
     */
    public interface ISelectControlBoxEventListener{

    }
}
