// Stand-in for HTC's IR SDK HtcIrData (a device SDK, not served by a public registry): one IR
// command, its repeat count, carrier frequency and on/off pattern.
package com.htc.htcircontrol;

public class HtcIrData {
    private final int repeatCount;
    private final int frequency;
    private final int[] frame;

    public HtcIrData(int repeatCount, int frequency, int[] frame) {
        this.repeatCount = repeatCount;
        this.frequency = frequency;
        this.frame = frame;
    }

    public int getRepeatCount() {
        return repeatCount;
    }

    public int getFrequency() {
        return frequency;
    }

    public int[] getFrame() {
        return frame;
    }
}
