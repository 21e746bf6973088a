/*
 * Callbacks for chat events, notices and state strings. ChatMessageHandler implements each of them
 * for RadioFragment.
 */
package com.elritia.radio.profile;

import com.elritia.live.radio.model.ChatEvent;

public interface ChatListener {

	void onClear();

	/** 增加聊天事件 */
	void onMessage(int type, ChatEvent chatEvent);
	/**
	 * The implementation retags these events as type 10 before listing them.
	 */
	void onGiftMessage(ChatEvent chatEvent);

	/** 中奖提示*/
	void onWinNotice(String winStr);

	/** 移除旋转的菊花 */
	void onHideLoading();

	void onHzIdsReceived(String hzIds);

	/** 发送自定义栏目标志位 */
	void onActionReceived(String action);

	void onNetworkStateChanged(String type);



}
