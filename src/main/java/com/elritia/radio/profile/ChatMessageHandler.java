/*
 * Turns chat callbacks into changes on a RadioFragment. Chat and gift events are appended to its
 * itemList, and gifts of 9 or more are animated in giftView. Room info can trigger a channel
 * reload, and reward, win and network notices become toasts. List redraws are batched: below four
 * rows they happen at once; beyond that bufferingFlag allows one delayed message 3 at a time, and
 * whoever handles that message clears the flag. Work that touches views from the notice callbacks
 * is posted through runOnUiThread runnables.
 */
package com.elritia.radio.profile;

import android.graphics.Bitmap;
import android.util.SparseArray;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.elritia.live.radio.model.AccountInfo;
import com.elritia.live.radio.model.ChatEvent;
import com.elritia.live.radio.model.ChatInfo;
import com.elritia.live.radio.model.ProfileSummary;
import com.elritia.live.radio.util.AppConfig;
import com.elritia.live.radio.util.AppTools;
import com.elritia.live.radio.util.JsonUtils;
import com.elritia.live.radio.util.ResourceUtils;
import com.elritia.radio.R;
import com.elritia.radio.Wradio;

import org.json.JSONException;
import org.json.JSONObject;

final class ChatMessageHandler implements ChatListener {
	final RadioFragment host;
	/**
	 * Reused scratch buffer for reward toast text. It is emptied at the start of each type 3
	 * message.
	 */
	private StringBuffer messageBuffer;

	ChatMessageHandler(RadioFragment fragment) {
		host = fragment;
		messageBuffer = new StringBuffer();
	}

	public final void onClear() {
		host.robView.clear();
	}

	/**
	 * type 1 lists a chat event, type 2 reacts to updated room info and type 3 builds a reward
	 * toast. Any other type does nothing.
	 */
	public final void onMessage(int type, ChatEvent chatEvent) {
		int amount;
		if(type == 1) {
			// Events that arrive before the adapter exists are dropped, not queued.
			if(host.listAdapter != null) {
				host.itemList.add(chatEvent);
				// Type 5 events are gifts whose amount is parsed from the body. A non-numeric
				// amount or a missing body ends in the catch below with only a log entry, and the
				// event stays listed.
				if(chatEvent.type == 5) {
					String category;
					try {
						category = chatEvent.info.body.category;
						amount = Integer.valueOf(chatEvent.info.body.amount).intValue();
						if(amount >= 9) {

							int level;
							boolean showGift;
							// Amounts of 99 and above use level 1, and 9 to 98 use level 4. For
							// example, amount 20 gives level 4 and amount 150 gives level 1.
							if(amount >= 99) {
								level = 1;
							} else if(amount >= 9) {
								level = 4;
							} else {
								level = 0;
							}

							// Categories 9 and 10 still get a level and an index but are never
							// passed to giftView.
							if(!"9".equals(category) && !"10".equals(category)) {
								showGift = true;
							} else {
								showGift = false;
							}

							// Known categories map to fixed gift slots, their positions in
							// Wradio.giftIcons (Wradio.rewardTexts order). Any other category uses
							// its position in Wradio.giftIcons, or stays 0 when nothing matches.
							int giftIndex = 0;
							if("3".equals(category)) {
								giftIndex = 2;
							} else if("4".equals(category)) {
								giftIndex = 3;
							} else if("8".equals(category)) {
								giftIndex = 8;
							} else if("5".equals(category)) {
								giftIndex = 4;
							} else if("6".equals(category)) {
								giftIndex = 6;
							} else if("11".equals(category)) {
								giftIndex = 5;
							} else if("12".equals(category)) {
								giftIndex = 7;
							} else {
								for(int i = 0; i < Wradio.giftIcons.size(); ++i) {
									if(category.equals(Wradio.giftIcons.get(i).getTab().getTypeId())) {
										giftIndex = i;
										break;
									}
								}
							}

							if(showGift) {
								host.giftView.addGift(giftIndex, level, chatEvent, amount);
							}
						}
					} catch(Exception e) {
						AppConfig.logObject(e);
					}
				}

				// size is taken after the add and before trimming. At 151 rows the oldest row is
				// dropped and the cached row views are cleared, because every position shifts by
				// one.
				int size = host.itemList.size();
				if(size > 150) {
					host.itemList.remove(0);
					host.cacheHelper.viewCache.clear();
				}

				// While the screen is hidden nothing is redrawn; needsRefresh records that the
				// list is stale.
				if(!host.visibleFlag) host.needsRefresh = true;
				if(host.visibleFlag) {
					// Beyond three rows, only the first event in a window posts message 3 after
					// 1000 ms. Later events ride on that flush until bufferingFlag is cleared.
					if(size < 4) {
						host.listAdapter.notifyDataSetChanged();
					} else if(!host.bufferingFlag) {
						host.bufferingFlag = true;
						host.delayHandler.sendEmptyMessageDelayed(3, 1000L);
					}
				}

				try {
					// hostLevelProgress is shared string state. Values at or below 1 show as 1,
					// and 37.8 truncates to 37. A parse failure only prints to stderr.
					double gold = Double.parseDouble(AppConfig.hostLevelProgress);
					int progress = (int)(gold <= 1.0D?1.0D:gold);
					host.topHolder.levelBar.setProgress(progress);
				} catch(Exception e) {
					System.err.println(e.toString());
				}

				try {
					if(AppTools.hasLength(chatEvent.info.body.flowerName)) {
						// flowerIndex is one-based: 3 shows flowerNames.get(2) and loads
						// zb/zb_3.png. The icon is widened to dimen_20 even when no bitmap loads.
						// Any exception here, such as an index outside flowerNames, is swallowed.
						int flowerIndex = Integer.parseInt(chatEvent.info.body.flowerIndex);
						host.topHolder.zbNameText.setText((CharSequence)Wradio.flowerNames.get(flowerIndex - 1));
						String prefix = "zb/zb_";
						Bitmap bitmap = ResourceUtils.loadAssetBitmap(host.activity, prefix + flowerIndex + ".png");
						LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams)host.topHolder.zbLevelIcon.getLayoutParams();
						layoutParams.width = (int)host.getResources().getDimension(R.dimen.dimen_20);
						host.topHolder.zbLevelIcon.setLayoutParams(layoutParams);
						if(bitmap != null) {
							host.topHolder.zbLevelIcon.setImageBitmap(bitmap);
						}
					}
				} catch(Exception e) {
					;
				}
			}
		} else if(type == 2) {
			// Reloads when ChatInfo names a non-empty channel other than currentProgram's,
			// adopting that id first, or when no program is loaded yet. Nothing happens while
			// ChatInfo.instance is null.
			host.topHolder.refreshInfo();
			ChatInfo chatInfo = ChatInfo.instance;
			if(chatInfo != null) {
				if(AppTools.hasLength(chatInfo.getChannelId()) && host.currentProgram != null
						&& !chatInfo.getChannelId().equals(host.currentProgram.getId())) {
					host.currentProgram.setId(chatInfo.getChannelId());
					host.loadChannel(false);
					AppConfig.logObject("\u8282\u76ee\u8fdb\u884c\u4e86\u66f4\u6362");
				} else if(host.currentProgram == null) {
					host.loadChannel(false);
					AppConfig.logObject("\u8282\u76ee\u8fdb\u884c\u4e86\u66f4\u63622");
				}
			}
		} else if(type == 3 && host.visibleFlag) {
			// Reward notices are handled only while visible. The plain text built first serves
			// bodies without json; when json is present it is discarded for the per-multiplier
			// breakdown.
			this.messageBuffer.delete(0, this.messageBuffer.length());
			String json = chatEvent.info.body.json;
			if(AccountInfo.isLoggedIn() && AccountInfo.current.id.equals(chatEvent.info.body.userId)) {
				this.messageBuffer.append("\u3010\u4f60\u4e2d\u5f97");
				this.messageBuffer.append(chatEvent.info.body.category).append("\u500d\u8fd4\u5956\u52b1,\u83b7\u5f97");
				this.messageBuffer.append(chatEvent.info.body.amount).append("\u8d1d\u58f3!\u3011");
			} else {
				this.messageBuffer.append("\u3010" + chatEvent.info.body.nickname);
				this.messageBuffer.append(" ");
				this.messageBuffer.append("\u4e2d\u5f97").append(chatEvent.info.body.category).append("\u500d\u5956\u52b1,\u83b7\u5f97");
				this.messageBuffer.append(chatEvent.info.body.amount).append("\u8d1d\u58f3!\u3011");
			}

			SparseArray<String> rewards = new SparseArray<String>();
			// Each of the seven multiplier keys is read as a string, and a count of "0" is left
			// out. For example, "2":"1" with all other counts "0" lists only the 2x entry before
			// the total. A JSON parse failure leaves the buffer empty or partly built, and that
			// text is still toasted.
			if(json != null) {
				this.messageBuffer.delete(0, this.messageBuffer.length());

				try {
					JSONObject jsonObject = new JSONObject(json);
					//你送礼时共获得2倍x1,5倍x1,10倍x1,20倍x0,50倍x0,100倍x0,500倍x0,共获得18贝壳！
					rewards.put(2, JsonUtils.getJsonString(jsonObject, "2"));
					rewards.put(5, JsonUtils.getJsonString(jsonObject, "5"));
					rewards.put(10, JsonUtils.getJsonString(jsonObject, "10"));
					rewards.put(20, JsonUtils.getJsonString(jsonObject, "20"));
					rewards.put(50, JsonUtils.getJsonString(jsonObject, "50"));
					rewards.put(100, JsonUtils.getJsonString(jsonObject, "100"));
					rewards.put(500, JsonUtils.getJsonString(jsonObject, "500"));
					String sumGold = JsonUtils.getJsonString(jsonObject, "total");
					if (AccountInfo.isLoggedIn() && AccountInfo.current.id.equals(chatEvent.info.body.userId)) {
						this.messageBuffer.append("【你送礼时共获得");
					} else {
						this.messageBuffer.append("【" + chatEvent.info.body.nickname + "送礼时共获得");
					}
					messageBuffer.append(rewards.get(2).equals("0")?"":"2倍x" + rewards.get(2) + ",");
					messageBuffer.append(rewards.get(5).equals("0")?"":"5倍x" + rewards.get(5) + ",");
					messageBuffer.append(rewards.get(10).equals("0")?"":"10倍x" + rewards.get(10) + ",");
					messageBuffer.append(rewards.get(20).equals("0")?"":"20倍x" + rewards.get(20) + ",");
					messageBuffer.append(rewards.get(50).equals("0")?"":"50倍x" + rewards.get(50) + ",");
					messageBuffer.append(rewards.get(100).equals("0")?"":"100倍x" + rewards.get(100) + ",");
					messageBuffer.append(rewards.get(500).equals("0")?"":"500倍x" + rewards.get(500) + ",");
					messageBuffer.append("共获得" + sumGold + "贝壳！】");


				} catch(JSONException e) {
					;
				}
			}

			// The text is built even when not resumed, but only shown while resumed.
			if(host.resumed) {
				Toast.makeText(host.getActivity(), this.messageBuffer.toString(), Toast.LENGTH_LONG).show();
			}
		}

	}

	/**
	 * Gift events follow the same listing and throttling as type 1 but are always retagged as type
	 * 10. Unlike type 5 chat events, every category, including 9 and 10, is animated once the
	 * amount reaches 9.
	 */
	public final void onGiftMessage(ChatEvent chatEvent) {
		if(host.listAdapter != null) {
			chatEvent.type = 10;
			host.itemList.add(chatEvent);

			int amount;
			int giftIndex;
			String category;
			try {
				category = chatEvent.info.body.category;
				amount = Integer.valueOf(chatEvent.info.body.amount).intValue();

				if(amount >= 9) {
					int level;
					if(amount >= 99) {
						level = 1;
					} else if(amount >= 9) {
						level = 4;
					} else {
						level = 0;
					}

					if("3".equals(category)) {
						giftIndex = 2;
					} else if("4".equals(category)) {
						giftIndex = 3;
					} else if("8".equals(category)) {
						giftIndex = 8;
					} else if("5".equals(category)) {
						giftIndex = 4;
					} else if("6".equals(category)) {
						giftIndex = 6;
					} else if("11".equals(category)) {
						giftIndex = 5;
					} else if("12".equals(category)) {
						giftIndex = 7;
					} else {
						giftIndex = 0;
						for(int i = 0; i < Wradio.giftIcons.size(); ++i) {
							if(category.equals(Wradio.giftIcons.get(i).getTab().getTypeId())) {
								giftIndex = i;
								break;
							}
						}
					}

					System.out.println("======_type=======" + giftIndex);

					host.giftView.addGift(giftIndex, level, chatEvent, amount);
				}
			} catch(Exception e) {
				AppConfig.logObject(e);
			}

			int size = host.itemList.size();
			if(size > 150) {
				host.itemList.remove(0);
				host.cacheHelper.viewCache.clear();
			}

			if(!host.visibleFlag) host.needsRefresh = true;
			if(host.visibleFlag) {
				if(size < 4) {
					host.listAdapter.notifyDataSetChanged();
				} else if(!host.bufferingFlag) {
					host.bufferingFlag = true;
					host.delayHandler.sendEmptyMessageDelayed(3, 1000L);
				}
			}

		}
	}

	/**
	 * ProfileSummary serves only as a holder here: the game name goes in intro and the reward
	 * amount in avatar. A missing key throws JSONException, which drops the notice, and the toast
	 * is posted to the UI thread.
	 */
	public final void onWinNotice(String winStr) {
		if(host.resumed && AppTools.hasLength(winStr)) {
			try {
				JSONObject jsonObject = new JSONObject(winStr);
				ProfileSummary profile = new ProfileSummary();
				profile.setName(jsonObject.getString("ui_nickname"));
				profile.setIntro(jsonObject.getString("game_name"));
				profile.setAvatar(jsonObject.getString("reward_gold"));
				String text = "恭喜 "+profile.getName() + " 玩<<" + profile.getIntro()+">>得到了 " + profile.getAvatar() +" 贝壳";
				host.activity.runOnUiThread(new ToastRunnable(this, text));

			} catch (JSONException e) {
				;
			}
		}
	}

	public final void onHideLoading() {
		host.getActivity().runOnUiThread(new HideLoadingRunnable(this));
	}

	/**
	 * hz_ids is stored split on underscores. An empty value keeps the previous ids, and a missing
	 * key or bad JSON is ignored.
	 */
	public final void onHzIdsReceived(String hzIds) {
		try {
			if(AppTools.hasLength(hzIds)) {
				JSONObject jsonObject = new JSONObject(hzIds);
				String ids = jsonObject.getString("hz_ids");
				if(AppTools.hasLength(ids)) {
					AccountInfo.current.hzIds = ids.split("_");
				}
			}
		} catch(JSONException e) {
			;
		}

	}

	/**
	 * flag becomes 1 only when action is "1" and AppConfig.lastChannelId is "1". Every non-empty
	 * action updates custom and is then forwarded to sourceHolder as "0" or "1".
	 */
	public final void onActionReceived(String action) {
		byte flag = 0;
		try {
			if(AppTools.hasLength(action)) {
				JSONObject jsonObject = new JSONObject(action);
				String actionValue = jsonObject.getString("action");
				if(AppTools.hasLength(actionValue)) {
					if(actionValue.equals("1")) {
						AccountInfo.current.custom = "1";
						if(AppConfig.lastChannelId.equals("1")) {
							flag = 1;
						}
					} else {
						AccountInfo.current.custom = "0";
					}

					RadioFragment.sourceHolder.accept(String.valueOf(flag));
				}
			}
		} catch(JSONException e) {
			;
		}
	}

	@Override
	public void onNetworkStateChanged(String state) {
		host.getActivity().runOnUiThread(new NetworkStateRunnable(this, state));
	}


}
