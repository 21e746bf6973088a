/*
 * Clickable chat user name, drawn without an underline. A click opens the shared action dialog for
 * that message's author, and UserNameSpanClickListener acts on the chosen item.
 */
package com.elritia.live.radio.views;

import android.graphics.Color;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import com.elritia.live.radio.model.AccountInfo;
import com.elritia.live.radio.model.ChatEvent;
import com.elritia.radio.profile.RadioFragment;

public final class UserNameSpan extends ClickableSpan 
{ 
  ChatEvent item; 
  RadioFragment context; 
  private int linkColor = Color.parseColor("#A1DDDE"); 
  
  public UserNameSpan(RadioFragment context, ChatEvent item)
  {
	this.item = item;
	this.context = context;
  }
  // 点击事件回调
  public final void onClick(View view)
  { 
	// Guests get the dialog for anyone, but a logged-in user gets none for their own messages.
	if (!AccountInfo.isLoggedIn() || !AccountInfo.current.id.equals(item.message.user.id)) {
	  UserActionDialog dialog = UserActionDialog.getInstance(context.getActivity());
	  dialog.show(new UserNameSpanClickListener(this));
	}
  } 

  // 改变画笔属性
  public final void updateDrawState(TextPaint ds)
  { 
	if (linkColor == -1)
	  ds.setColor(ds.linkColor); 
	else
	  ds.setColor(linkColor); 
	// 去除超链接的下划线
	ds.setUnderlineText(false); 
  }
}
