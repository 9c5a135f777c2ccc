/*
 * A lazily created singleton that returns a new member view model on every createViewModel call,
 * never a shared one.
 */
package cn.com.dormetra.model;

import android.support.annotation.NonNull;

public class MHMemberViewModelFactory {
    private static MHMemberViewModelFactory instance;

    private MHMemberViewModelFactory() {}

    public static synchronized MHMemberViewModelFactory getInstance() {
        if (instance == null) instance = new MHMemberViewModelFactory();
        return instance;
    }

    @NonNull
    public MHIMemberViewModel createViewModel() {
        return new MHMemberViewModelImpl();
    }
}
