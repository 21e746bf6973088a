/*
 * Submit handler on the phone payment screen. Numbers that fail AppTools.isChinaMobileNumber get a
 * notice dialog whose button leads to BuyVipClickListener; other numbers start a SubscribeTask for
 * the fragment.
 */
package com.elritia.radio.profile;

import android.app.AlertDialog;
import android.view.View;

import com.elritia.live.radio.model.AccountInfo;
import com.elritia.live.radio.util.AppTools;

final class PayClickListener implements View.OnClickListener {
	final PayFromPhoneFragment outer;

	PayClickListener(PayFromPhoneFragment fragment) {
		outer = fragment;
	}

	public final void onClick(View view) {
		if(!AppTools.isChinaMobileNumber(AccountInfo.current.isTel)) {
			(new AlertDialog.Builder(this.outer.getActivity())).setTitle("温馨提示").setMessage("非联通号码只能通过网很方式支付").setPositiveButton("确定", new BuyVipClickListener(this)).show();
		} else {
			(new SubscribeTask(this.outer)).execute(new String[0]);
		}

	}
}
