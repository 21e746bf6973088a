/*
 * Runs on the handler's thread and maps message codes to controller calls. Code 1 hides the
 * controls, msgHide hides the operation info and msgVolume dismisses the volume dialog. Code 2
 * refreshes progress and posts itself again for as long as the controls show and no drag is
 * active.
 */
package com.elritia.live.radio.control;

import android.os.Handler;
import android.os.Message;

final class ControlHandler extends Handler {
	final MediaController controller;

	ControlHandler(MediaController mediaController) {
        this.controller = mediaController;
    }

    @Override
    public final void handleMessage(Message msg) {
        long pos;
        switch (msg.what) {
        case 1: {
            this.controller.hide();
            break;
        }

        case MediaController.msgHide: {
            this.controller.hideOperationInfo();
            break;
        }

        case 2: {
            pos = MediaController.updateProgress(this.controller);
            // If the controls are dragging or hidden, the repeat chain ends here, and a new
            // message 2 must be sent to restart it.
            if (!this.controller.dragging && this.controller.showing) {
                // Fires on the next multiple of 1000 of the value updateProgress returns, e.g. 3400
                // gives a 600 ms delay.
                this.sendMessageDelayed(this.obtainMessage(2), 1000L - pos % 1000L);
                this.controller.updatePlayPauseImage();
                break;
            }
            break;
        }

        case MediaController.msgVolume: {
            MediaController.dismissVolumeDialog(this.controller);
            break;
        }
        }
    }
}
