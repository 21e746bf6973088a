/*
 * Payment screen that shows the signed-in account's phone number, with a submit button handled by
 * PayClickListener.
 */
package com.elritia.radio.profile;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.elritia.live.radio.model.AccountInfo;
import com.elritia.radio.R;

public class PayFromPhoneFragment extends Fragment {
	/**
	 * Static, so it holds the view from the most recent onCreateView and is reassigned on each
	 * call.
	 */
	public static TextView phoneEditText;
	private Button submitButton;
	private View rootView;

	public PayFromPhoneFragment() {
	}

	public void onActivityCreated(Bundle bundle) {
		super.onActivityCreated(bundle);
	}

	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.pay_from_phone, (ViewGroup)null);
		submitButton = (Button)this.rootView.findViewById(R.id.spfp_button);
		phoneEditText = (TextView)this.rootView.findViewById(R.id.pfp_edittext);
		// The number is shown with two leading spaces, so text read back from this view includes
		// that padding.
		phoneEditText.setText("  "+AccountInfo.current.isTel);
		submitButton.setOnClickListener(new PayClickListener(this));
		return this.rootView;
	}
}
