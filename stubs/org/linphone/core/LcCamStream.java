// Stand-in for liblinphone (org.linphone.core.LcCamStream), which no registry serves.
// It keeps only the no-argument constructor that LcCamDevice uses; there are no camera streams here.
package org.linphone.core;

public class LcCamStream {
}
