package cn.com.dormetra;

/**
 * The app's handler of SIP layer events, set up at start after the screen hooks of
 * org.linphone.Config. Nothing in the app posts an event for it yet, so, like
 * EventHandlerApp.init(), init has nothing to set up.
 */
public class LinphoneEventHandler {

    /**
     * Keeps no state, so calling it more than once does nothing.
     */
    public static void init() {
    }
}
