/*
 * On finger release over another user's avatar, opens the shared UserActionDialog with an
 * ActionDialogListener bound to this row's ChatEvent, so the chosen action targets that message's
 * sender; taps on the signed-in user's own avatar do nothing.
 */
package com.elritia.live.radio.listitem;

import android.view.MotionEvent;
import android.view.View;

import com.elritia.live.radio.model.AccountInfo;
import com.elritia.live.radio.model.ChatEvent;
import com.elritia.live.radio.views.UserActionDialog;

final class ProfileTouchListener
  implements View.OnTouchListener
{
  final MessageAdapter adapter;
  private final ChatEvent chatEvent;

  ProfileTouchListener(MessageAdapter adapter, ChatEvent chatEvent)
  {
    this.adapter = adapter;
    this.chatEvent = chatEvent;
  }

  @Override
  public final boolean onTouch(View v, MotionEvent event)
  {
    if (event.getAction() == MotionEvent.ACTION_UP) {
      // no actions on the signed-in user's own avatar
      if ((AccountInfo.isLoggedIn()) && (AccountInfo.current.id.equals(this.chatEvent.message.user.id)))
      {
        return true;
      }
      UserActionDialog.getInstance(this.adapter.fragment.getActivity()).show(new ActionDialogListener(this, this.chatEvent));
    }
    // Returning true for ACTION_DOWN keeps the gesture delivered here until ACTION_UP.
    return true;
  }
}
