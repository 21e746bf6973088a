/*
 * Picking a row resolves a gift id, may ask for a quantity from twelve fixed amounts, confirms the
 * cost and then posts the gift on AppConfig.downloadExecutor. The reply is parsed as an int code.
 * -3 closes the screen, and other codes become toasts through showGiftResult. The balance arrives
 * asynchronously in onGiftInfo, which onResume triggers by re-registering with the GiftInfoLoader
 * instance and refreshing. The destroyed flag keeps late callbacks from touching views.
 */
package com.elritia.radio;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.elritia.live.radio.adapter.GiftListAdapter;
import com.elritia.live.radio.model.GiftItem;
import com.elritia.live.radio.model.UserGiftInfo;
import com.elritia.live.radio.net.HttpUtil;
import com.elritia.live.radio.util.AppConfig;
import com.elritia.live.radio.util.GiftInfoCallback;
import com.elritia.live.radio.util.GiftInfoLoader;
import com.umeng.analytics.MobclickAgent;

/**
 * Lists gifts for the user in the "target_id" extra and shows the wallet balance reported through
 * GiftInfoCallback.
 */
public class WRGiftListActivity extends Activity implements View.OnClickListener, AdapterView.OnItemClickListener, GiftInfoCallback
{
	TextView moneyText;
	/**
	 * Parallel to giftNames: the row picked in the quantity dialog indexes this array. For
	 * example, row 8 ("x520 ...") sends 520. Both arrays must keep the same length and order.
	 */
	int[] giftCounts =
	{ 1, 9, 13, 14, 20, 66, 88, 99, 520, 666, 888, 1314 };
	private GiftInfoLoader walletManager;
	private String[] giftNames =
	{ "x1 加油", "x9 长长久久", "x13 一生", "x14 一世", "x20 爱你", "x66 顺利", "x88 发发", "x99 爱你久久", "x520 我爱你", "x666 六六大顺", "x888 恭喜发财", "x1314 一生一世" };
	private ListView giftListView;
	private ImageView backButton = null;
	private ImageView coinsButton;
	String targetId;
	/**
	 * Starts true and is cleared only at the end of a normal onCreate. onGiftInfo therefore
	 * ignores callbacks after onDestroy and when onCreate took the restart branch.
	 */
	private boolean destroyed = true;
	
	/** Called when the activity is first created. */
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		if (AppConfig.isRunning)
		{
			setContentView(R.layout.gift_list);
			// Null if the extra is absent. It is passed unchanged to the send request as the
			// receiver.
			targetId = getIntent().getStringExtra("target_id");
			giftListView = (ListView) this.findViewById(R.id.lv_gift);
			giftListView.setOnItemClickListener(this);
			GiftListAdapter adapter = new GiftListAdapter(this);
			giftListView.setAdapter(adapter);
			backButton = (ImageView) this.findViewById(R.id.iv_back);
			backButton.setOnClickListener(this);
			coinsButton = (ImageView) this.findViewById(R.id.iv_coins);
			coinsButton.setOnClickListener(this);
			walletManager = GiftInfoLoader.getInstance();
			walletManager.setCallback(this);
			moneyText = (TextView) findViewById(R.id.tv_money);
			destroyed = false;
		} else
		{
			// App state is not initialized: restart from the launcher activity
			Context context = getBaseContext();
			Intent LaunchIntent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
			LaunchIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(LaunchIntent);
			finish();
		}
	}
	
	@Override
	public void onBackPressed()
	{
		super.onBackPressed();
		overridePendingTransition(R.anim.slide_right_in, R.anim.slide_right_out);
	}
	
	@Override
	public void onClick(View v)
	{
		if (v == backButton)
		{
			finish();
			overridePendingTransition(R.anim.slide_right_in, R.anim.slide_right_out);
		} else if (coinsButton == v)
		{
			startActivity(new Intent(this, WRBuyConisActivity.class));
			overridePendingTransition(R.anim.slide_left_in, R.anim.slide_left_out);
		}
	}
	
	@Override
	protected void onResume()
	{
		MobclickAgent.onResume(this);
		// Refreshing on every resume updates the balance after returning from the coin purchase
		// screen. The loader has one callback slot, which that screen takes over.
		walletManager.setCallback(this);
		walletManager.refreshAsync();
		super.onResume();
	}
	
	@Override
	protected void onPause()
	{
		MobclickAgent.onPause(this);
		super.onPause();
	}
	
	@Override
	protected void onDestroy()
	{
		super.onDestroy();
		// Set after super.onDestroy, so any balance callback that arrives later is dropped by
		// onGiftInfo.
		destroyed = true;
	}
	
	@Override
	public void onItemClick(AdapterView parent, View view, final int position, long id)
	{
		// The first nine entries are fixed gifts, the rest come from the loaded gift list
		final String giftId;
		// Ids for the fixed rows do not follow row order (row 0 is "9", row 2 is "3"). This table
		// is the only link between those rows and their gifts.
		switch (position)
		{
			case 0:
				giftId = "9";
				break;
			case 1:
				giftId = "10";
				break;
			case 2:
				giftId = "3";
				break;
			case 3:
				giftId = "4";
				break;
			case 4:
				giftId = "5";
				break;
			case 5:
				giftId = "11";
				break;
			case 6:
				giftId = "6";
				break;
			case 7:
				giftId = "12";
				break;
			case 8:
				giftId = "8";
				break;
			default:
				// Rows from 9 on read Wradio.giftItems at the same position, so that list needs an
				// entry at each such index.
				giftId = ((GiftItem) Wradio.giftItems.get(position)).getId();
				break;
		}
		// Ids 9 and 10 skip the quantity picker and call confirmGift with count index 0, which
		// means a count of 1.
		if ("9".equals(giftId) || "10".equals(giftId))
		{
			confirmGift(0, giftId, position);
		} else
		{
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setItems(giftNames, new DialogInterface.OnClickListener()
			{
				
				@Override
				public void onClick(DialogInterface dialog, int which)
				{
					// which is the row picked in giftNames, and confirmGift uses it to index
					// giftCounts.
					confirmGift(which, giftId, position);
				}
				
			});
			builder.setNegativeButton("取消", new DialogInterface.OnClickListener()
			{
				
				@Override
				public void onClick(DialogInterface dialog, int which)
				{
					dialog.dismiss();
				}
				
			});
			builder.create().show();
		}
	}
	
	private void confirmGift(final int countIndex, final String giftId, final int position)
	{
		final String giftName;
		// Unit price used when no branch below overrides it, as for id 3.
		int unitPrice = 100;
		if ("9".equals(giftId))
		{
			giftName = "花瓣";
		} else if ("10".equals(giftId))
		{
			giftName = "联通定制";
		} else if ("3".equals(giftId))
		{
			giftName = "红玫瑰";
		} else if ("4".equals(giftId))
		{
			giftName = "蓝玫瑰";
			unitPrice = 500;
		} else if ("8".equals(giftId))
		{
			giftName = "金麦克";
			unitPrice = 30000;
		} else if ("5".equals(giftId))
		{
			giftName = "花束";
			unitPrice = 1000;
		} else if ("6".equals(giftId))
		{
			giftName = "大花篮";
			unitPrice = 7000;
		} else if ("11".equals(giftId))
		{
			giftName = "喉糖";
			unitPrice = 3000;
		} else if ("12".equals(giftId))
		{
			giftName = "拉菲";
			unitPrice = 10000;
		} else
		{
			try
			{
				// A missing or non-numeric price leaves the default of 100 instead of failing.
				unitPrice = Integer.parseInt(((GiftItem) Wradio.giftItems.get(position)).getPrice());
			} catch (Exception e)
			{
				
			}
			giftName = ((GiftItem) Wradio.giftItems.get(position)).getName();
		}
		// Ids 9 and 10 are sent without a cost dialog, so their unit price is never used.
		if ("9".equals(giftId) || "10".equals(giftId))
		{
			sendGiftInBackground(giftId, targetId, giftCounts[countIndex] + "");
		} else
		{
			// Cost is count times unit price. For example, id 4 (500 each) with x520 shows 260000.
			String message = "是否赠送" + giftName + ",数量" + giftCounts[countIndex] + "个?(花费" + giftCounts[countIndex] * unitPrice + "贝壳)";
			new AlertDialog.Builder(this).setTitle("提示").setMessage(message).setPositiveButton("是", new DialogInterface.OnClickListener()
			{
				public void onClick(DialogInterface dialog, int whichButton)
				{
					sendGiftInBackground(giftId, targetId, giftCounts[countIndex] + "");
				}
				
			}).setNegativeButton("否", new DialogInterface.OnClickListener()
			{
				public void onClick(DialogInterface dialog, int whichButton)
				{
					dialog.dismiss();
				}
			}).show();
		}
	}
	
	/**
	 * Static, so it can toast for any context, but it must run on the UI thread. Codes outside the
	 * cases leave toastStr null and show nothing.
	 */
	public static void showGiftResult(Context context, int result)
	{
		String toastStr = null;
		switch (result)
		{
			case 0:
				toastStr = "用户不存在!";
				break;
			case 1:
				toastStr = "礼物数量不足!";
				break;
			case 2:
				toastStr = "参数验证错误";
				break;
			case 3:
				toastStr = "贝壳数量不够，请充值！";
				break;
			case -1:
			case -2:
				toastStr = "该礼物暂未开放!";
				break;
			case -3:
				toastStr = "赠送礼品成功!";
				break;
			default:
				toastStr = null;
		}
		if (toastStr != null)
		{
			Toast.makeText(context, toastStr, Toast.LENGTH_SHORT).show();
		}
	}
	
	private void handleGiftResult(final int result)
	{
		// -3 means the gift was sent successfully
		if (result == -3)
		{
			finish();
		} else
		{
			// Success closes the screen without a toast. Every other code is posted to the UI
			// thread for showGiftResult.
			runOnUiThread(new Runnable()
			{
				@Override
				public void run()
				{
					showGiftResult(WRGiftListActivity.this, result);
				}
			});
		}
	}
	
	public static String sendGift(String giftId, String reciverId, String giftCount)
	{
		// Blocks on the network. GiftRequestParams takes receiver, count and id in that order,
		// which differs from this method's parameter order.
		return HttpUtil.postWithParams("http://service.example/wradio2014_send_user_gift.do", new GiftRequestParams(reciverId, giftCount, giftId));
	}
	
	final void sendGiftInBackground(final String giftId, final String reciverId, final String giftCount)
	{
		AppConfig.downloadExecutor.execute(new Runnable()
		{
			@Override
			public void run()
			{
				// Runs off the UI thread. A null or non-numeric reply makes parseInt throw; the
				// exception is swallowed and the user sees no message.
				final String resultStr = sendGift(giftId, reciverId, giftCount);
				try
				{
					int result = Integer.parseInt(resultStr);
					handleGiftResult(result);
				} catch (Exception e)
				{
					
				}
			}
		});
	}
	
	@Override
	public final void onGiftInfo(final UserGiftInfo walletStatus)
	{
		if (!destroyed)
		{
			runOnUiThread(new Runnable()
			{
				@Override
				public void run()
				{
					// The money string is shown as returned, wrapped in a #ff6c86 font tag and
					// followed by the unit. For example, "12" renders as a colored 12 then 元.
					String totalMoney = walletStatus.getMoney();
					StringBuilder sb = new StringBuilder();
					sb.append("<font color=\"#ff6c86\">");
					sb.append(totalMoney);
					sb.append("</font>");
					sb.append("元");
					moneyText.setText(Html.fromHtml(sb.toString()));
				}
			});
		}
	}
}
