/*
 * Handles the choice made in the user action dialog opened from a chat avatar. Each action targets
 * the sender of the ChatEvent it was built with, and the listener reaches the activity and the
 * radio control through ProfileTouchListener's adapter fragment.
 */
package com.elritia.live.radio.listitem;

import android.content.DialogInterface;
import android.content.Intent;

import com.elritia.live.radio.model.ChatEvent;
import com.elritia.radio.R;
import com.elritia.radio.WRGiftListActivity;
import com.elritia.radio.WRSomebodyInfoActivity;

final class ActionDialogListener
  implements DialogInterface.OnClickListener
{
  final ProfileTouchListener parent;
  private final ChatEvent chatEvent;

  ActionDialogListener(ProfileTouchListener parent, ChatEvent chatEvent)
  {
    this.parent = parent;
    this.chatEvent = chatEvent;
  }

  @Override
  public final void onClick(DialogInterface dialog, int which) {
    // Item 0 opens the sender's profile, items 1 and 2 start a whisper with the flag false or
    // true, and item 3 opens the gift list for that sender. Any other index does nothing, so the
    // dialog's item order must match these cases.
    switch (which) {
    case 0:
      Intent intent = new Intent();
      intent.putExtra("ui_id", this.chatEvent.message.user.id);
      intent.setClass(this.parent.adapter.fragment.getActivity(), WRSomebodyInfoActivity.class);
      this.parent.adapter.fragment.getActivity().startActivity(intent);
      // The slide animation is set right after startActivity, which is where
      // overridePendingTransition takes effect.
      this.parent.adapter.fragment.getActivity().overridePendingTransition(R.anim.slide_left_in, R.anim.slide_left_out);
      break;
    case 1:
      this.parent.adapter.fragment.radioControl.startWhisper(this.chatEvent, false);
      break;

    case 2:
      this.parent.adapter.fragment.radioControl.startWhisper(this.chatEvent, true);
      break;

    case 3:
      Intent i = new Intent(this.parent.adapter.fragment.getActivity(), WRGiftListActivity.class);

      i.putExtra("target_id", this.chatEvent.message.user.id);
      this.parent.adapter.fragment.getActivity().startActivity(i);
      this.parent.adapter.fragment.getActivity().overridePendingTransition(R.anim.slide_left_in, R.anim.slide_left_out);
    }
  }
}
