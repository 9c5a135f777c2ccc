/*
 * Supplies an icon bitmap and a display name for a session.
 */
package org.linphone;

import android.graphics.Bitmap;

public interface CallInfoParser {
    Bitmap getSessionIcon();
    String getSessionName();
}
