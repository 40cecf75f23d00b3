/*
 * Settings screen with a language choice, three switches for remembering passenger and card data,
 * a close button and menu entries to other screens. The switches start from PersonalInfo's static
 * flags, and each toggle writes its flag as "true" or "false" to the "Check" preferences file.
 * Checking a language radio button applies and saves that language through Language and makes
 * later clicks on the same button show a notice. Confirming the notice finishes the screen with
 * result code 33. onCreate wires views, then listeners, then sets the initial radio, and that
 * order decides which listeners fire at start-up.
 */
package nordelia.nokair.nokscootdev.setting;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RadioGroup.OnCheckedChangeListener;
import android.widget.Switch;
import android.widget.TextView;

import nordelia.nokair.nokscootdev.R;
import nordelia.nokair.nokscootdev.booking.MyBookingActivity;
import nordelia.nokair.nokscootdev.manage.ManageBookingActivity;

public class MySetting extends Activity implements OnClickListener {

	private Context mContext;
	private TextView txtMenuBookFlight, txtMenuManageBooking, txtMenuSetting;
	private ImageView imvMenuBookFlight, imvMenuManageBooking, imvMenuSetting;
	private LinearLayout llMenuBookFlight, llMenuManageBooking, llMenuSetting;
	private RadioGroup group;
	private RadioButton radioEng, radioThai;
	private Button btnClose;
	/**
	 * Language code of the last checked radio button, "en" or "th". It stays "" until the group
	 * first reports a change.
	 */
	private String lang = "";
	private Switch swSavePassenger, swRememberCard, swCardNumber;

	/**
	 * Shared by all three switches; the view id picks which key and flag to update. Each toggle
	 * reopens the editor, writes one key and commits.
	 */
	private CompoundButton.OnCheckedChangeListener onChecked = new CompoundButton.OnCheckedChangeListener() {
		@Override
		public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
			// Points PersonalInfo's shared static editor at the "Check" file; the putInformation
			// and saveCommit calls below go through it.
			PersonalInfo.openSharedPreferences(MySetting.this, PersonalInfo.FIELDCHECKINFO);
			if (buttonView.getId() == R.id.swSavePassenger) {
				Log.i("", "SavePassenger " + isChecked);
				PersonalInfo.putInformation(PersonalInfo.KEY_CHECKINFOPASSENGER, String.valueOf(isChecked));
				PersonalInfo.setSaveInfoPassenger(isChecked);
			}
			if (buttonView.getId() == R.id.swRememberCard) {
				Log.i("", "RememberCard " + isChecked);
				PersonalInfo.putInformation(PersonalInfo.KEY_CHECKREMEMBERCARD, String.valueOf(isChecked));
				PersonalInfo.setSaveRememberCard(isChecked);
			}
			if (buttonView.getId() == R.id.swCardNumber) {
				Log.i("", "CardNumber " + isChecked);
				PersonalInfo.putInformation(PersonalInfo.KEY_CHECKREMEMBERCARDNUMBER, String.valueOf(isChecked));
				PersonalInfo.setSaveRememberCardNumber(isChecked);
			}
			PersonalInfo.saveCommit();
		}
	};

	/**
	 * Fires on every change of the checked radio, including the one checkLanguage makes in
	 * onCreate. So opening the screen re-applies and re-saves the stored language, or "en" when
	 * none is stored.
	 */
	private OnCheckedChangeListener listener = new OnCheckedChangeListener() {
		@Override
		public void onCheckedChanged(RadioGroup group, int checkedId) {
			final String message = getResources().getString(R.string.setting_dialog_changed_language);
			if (checkedId == R.id.radioSettingEng) {
				lang = "en";
				// The listener is attached when the button becomes checked and stays on it, so
				// clicks on that button then show the language notice.
				findViewById(R.id.radioSettingEng).setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						showAlertMessage(message);
					}
				});
			}
			if (checkedId == R.id.radioSettingThai) {
				lang = "th";
				findViewById(R.id.radioSettingThai).setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						showAlertMessage(message);
					}
				});
			}
			Log.i("", "Eng = " + radioEng.isChecked());
			Log.i("", "Thai = " + radioThai.isChecked());
			// Also runs when checkedId matches neither button; lang then keeps its previous value,
			// and when that is "" Language ignores the call.
			Language.changeLanguage(mContext, lang);
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_setting);
		mContext = this;
		// Must run first, because eventView and checkLanguage use the fields it fills.
		initView();
		eventView();
		// Runs after eventView, so the radio group listener is already attached and handles this
		// initial check.
		checkLanguage();
		Log.i("", "Check " + Language.checkLanguage(mContext));
	}

	private void NavigateToActivity(Class ActivityClass) {

		Intent intent = new Intent();
		intent.setClass(this, ActivityClass);
		startActivity(intent);
		// The entering screen slides in, and this screen then finishes so it leaves the back
		// stack.
		overridePendingTransition(R.anim.anim_slide_in, R.anim.anim);
		finish();
	}

	private void initView() {
		group = (RadioGroup) findViewById(R.id.radioGroupSetting);
		radioEng = (RadioButton) findViewById(R.id.radioSettingEng);
		radioThai = (RadioButton) findViewById(R.id.radioSettingThai);
		btnClose = (Button) findViewById(R.id.btnSettingClose);
		swSavePassenger = (Switch) findViewById(R.id.swSavePassenger);
		swRememberCard = (Switch) findViewById(R.id.swRememberCard);
		swCardNumber = (Switch) findViewById(R.id.swCardNumber);

		llMenuBookFlight = (LinearLayout) findViewById(R.id.llMenuBookFlight);
		llMenuManageBooking = (LinearLayout) findViewById(R.id.llMenuManageBooking);
		llMenuSetting = (LinearLayout)findViewById(R.id.llMenuSetting);
		imvMenuBookFlight = (ImageView) findViewById(R.id.imvMenuBookFlight);
		imvMenuManageBooking = (ImageView) findViewById(R.id.imvMenuManageBooking);
		imvMenuSetting = (ImageView)findViewById(R.id.imvMenuSetting);
		txtMenuBookFlight = (TextView) findViewById(R.id.txtMenuBookFlight);
		txtMenuManageBooking = (TextView) findViewById(R.id.txtMenuManageBooking);
		txtMenuSetting = (TextView)findViewById(R.id.txtMenuSetting);

	}

	private void eventView() {
		group.setOnCheckedChangeListener(listener);
		btnClose.setOnClickListener(this);
		// The switches take the stored flags before their listener is attached, so this start-up
		// state is not written back to preferences.
		if (PersonalInfo.isSaveInfoPassenger() == true)
			swSavePassenger.setChecked(true);
		if (PersonalInfo.isSaveRememberCard() == true)
			swRememberCard.setChecked(true);
		if (PersonalInfo.isSaveRememberCardNumber() == true)
			swCardNumber.setChecked(true);

		swSavePassenger.setOnCheckedChangeListener(onChecked);
		swRememberCard.setOnCheckedChangeListener(onChecked);
		swCardNumber.setOnCheckedChangeListener(onChecked);
		llMenuBookFlight.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				NavigateToActivity(MyBookingActivity.class);
			}
		});
		llMenuManageBooking.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				NavigateToActivity(ManageBookingActivity.class);
			}
		});

	}

	private void checkLanguage() {
		// Any stored value other than "th", including "", selects English.
		if (Language.checkLanguage(mContext).equalsIgnoreCase("th"))
			radioThai.setChecked(true);
		else
			radioEng.setChecked(true);
	}

	public void showAlertMessage(String content) {
		final Dialog dialog = new Dialog(this);
		dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
		dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		dialog.setContentView(R.layout.dialog_message);
		// Not cancelable, so OK is the only way out, and OK also closes the settings screen.
		dialog.setCancelable(false);

		TextView txtAlertTitle = (TextView) dialog.findViewById(R.id.txtAlertTitle);
		TextView txtAlertContent = (TextView) dialog.findViewById(R.id.txtAlertContent);

		txtAlertTitle.setVisibility(View.GONE);
		txtAlertContent.setText(content);

		final Button btnOK = (Button) dialog.findViewById(R.id.btnOK);
		btnOK.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent in = new Intent();
				// Result code 33 with an empty intent goes to whichever caller started this screen
				// for a result.
				setResult(33, in);

				dialog.dismiss();
				finish();
				overridePendingTransition(0, R.anim.anim_slide_out);
			}
		});

		dialog.show();
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.btnSettingClose) {
			finish();
			overridePendingTransition(0, R.anim.anim_slide_out);
		}
	}

	@Override
	public void onBackPressed() {
		finish();
		overridePendingTransition(0, R.anim.anim_slide_out);
	}

}
