package com.elritia.live.radio.util;

import android.text.SpannableString;
import android.view.View;
import android.widget.AdapterView;

import com.elritia.live.radio.model.IconInfo;
import com.elritia.radio.Wradio;

/**
 * Inserts the face chosen in the grid at the edit box's cursor.
 */
final class EmojiItemClickListener implements AdapterView.OnItemClickListener {

	final ChatInputController controller;

	EmojiItemClickListener(ChatInputController controller) {
		this.controller = controller;
	}

	@Override
	public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// 获取光标所在位置
		int cursor = controller.msgEdit.getSelectionEnd();
		// The grid position indexes Wradio.faceIcons and is also passed to toFaceText, so both
		// must use the same order.
		String title = ((IconInfo) Wradio.faceIcons.get(position)).getInfo().getTitle();
		SpannableString face = ChatInputController.toFaceText(title, position);
		// 编辑框设置数据
		controller.msgEdit.getText().insert(cursor, face);
	}

}
