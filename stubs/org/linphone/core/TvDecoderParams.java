// Stand-in for liblinphone (org.linphone.core.TvDecoderParams), which no registry serves.
// There are no decoders here: a transaction of decoder window changes has nothing to hold.
package org.linphone.core;

public class TvDecoderParams {

    public static void beginTransaction() {
    }

    public static void endTransaction() {
    }
}
