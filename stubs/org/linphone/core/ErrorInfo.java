// Stand-in for liblinphone (org.linphone.core.ErrorInfo), which no registry serves.
// There is no SIP peer here, so no call ever gets a SIP error: code 0, no details.
package org.linphone.core;

public class ErrorInfo {

    public int getProtocolCode() {
        return 0;
    }

    public String getDetails() {
        return null;
    }
}
