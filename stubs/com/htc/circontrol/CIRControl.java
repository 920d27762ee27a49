// Stand-in for HTC's IR SDK CIRControl (a device SDK, not served by a public registry): it passes
// each command to the device's IR emitter through ConsumerIrManager.
package com.htc.circontrol;

import android.content.Context;
import android.hardware.ConsumerIrManager;
import android.os.Handler;

import com.htc.htcircontrol.HtcIrData;

public class CIRControl {
    private final Context context;

    public CIRControl(Context context, Handler handler) {
        this.context = context;
    }

    public void start() {
    }

    public void transmitIRCmd(HtcIrData data, boolean dropPrevious) {
        ConsumerIrManager ir = (ConsumerIrManager) context.getSystemService(Context.CONSUMER_IR_SERVICE);
        for (int i = 0; i < data.getRepeatCount(); i++) {
            ir.transmit(data.getFrequency(), data.getFrame());
        }
    }
}
