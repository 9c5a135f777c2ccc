/*
 * Builds the package-private CallIncomingModelImpl for a conference id, so callers only see the
 * interface.
 */
package cn.com.dormetra.ui.model;

public class CallIncomingModelFactory {
    public static CallIncomingModel create(String conferenceId) {
        return new CallIncomingModelImpl(conferenceId);
    }
}
