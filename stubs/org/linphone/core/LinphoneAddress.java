// Stand-in for liblinphone (org.linphone.core.LinphoneAddress), which no registry serves.
// It keeps the address text and reads the display name from it ("name" <sip:user@host>).
package org.linphone.core;

public class LinphoneAddress {
    private final String address;

    LinphoneAddress(String address) {
        this.address = address;
    }

    /** Null when the address has no display name before its "<". */
    public String getDisplayName() {
        int lt = address.indexOf('<');
        String name = lt < 0 ? "" : address.substring(0, lt).trim().replace("\"", "");
        return name.isEmpty() ? null : name;
    }
}
