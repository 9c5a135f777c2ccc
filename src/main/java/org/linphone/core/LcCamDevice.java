/*
 * Mutable record for one camera device, holding connection details and three video and three audio
 * stream slots.
 */
package org.linphone.core;

class LcCamDevice {
    /**
     * Fills every slot, so indexes 0 to 2 of v and a are non-null right after construction.
     */
    public LcCamDevice() {
        for (int i = 0; i < 3; ++i) {
            this.v[i] = new LcCamStream();
            this.a[i] = new LcCamStream();
        }

    }

    public String dURL;
    public int dType;
    public int LocalIp;
    public String protocl;
    public String usr;
    public String passwd;
    public String Endpoint;
    // video streams
    public LcCamStream[] v = new LcCamStream[3];
    // audio streams
    public LcCamStream[] a = new LcCamStream[3];
}
