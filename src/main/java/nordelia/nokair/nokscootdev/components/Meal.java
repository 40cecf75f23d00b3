/*
 * Runs the meal add-on section of the booking screen. It reads each leg's meal products from
 * MyLoadingSell and builds one ProductMeal per leg, with the non-infant passengers and the
 * selectable options, in the shared list kept by Components. setAdapter must come before
 * setViewMeal, because setViewMeal wires the listeners and loads the data, and loading clicks a
 * tab, which reads adapter. Each tab click sets posDepartReturn, which decides which leg every
 * helper reads, and then rebuilds the passenger and option rows. Choosing a meal in the dialog
 * copies its codes onto the selected passengers and may enable the activity's next button.
 */
package nordelia.nokair.nokscootdev.components;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import nordelia.nokair.nokscootdev.R;
import nordelia.nokair.nokscootdev.adapter.AddOnOptionAdapter;
import nordelia.nokair.nokscootdev.booking.MyBookingActivity;
import nordelia.nokair.nokscootdev.loading.MyLoadingSell;
import nordelia.nokair.nokscootdev.treasury.ProductMeal;
import nordelia.nokair.nokscootdev.utility.Utility;

/**
 * Also acts as the click listener for the two leg tabs and the all-passenger button.
 */
public class Meal implements View.OnClickListener
{
	private final static String TAG = Meal.class.getSimpleName()+" ";
	/**
	 * Cast of the constructor's context; holds the flight info JSON, Passengers, btnNavNext and
	 * the totalMeal and mealSelectedComplete fields that this class writes.
	 */
	private MyBookingActivity activity;
	private AddOnOptionAdapter adapter;
	private AddOnOptionAdapter.ViewMeal mView;
	/**
	 * 0 for the departing leg and 1 for the return leg; it indexes the shared ProductMeal list and
	 * prefixes the image file names in setImageMeal.
	 */
	private int posDepartReturn;
	/**
	 * Scratch fields filled by getFlightInfo; each call overwrites them, so callers read them
	 * right after the call that fills them.
	 */
	private String DepartAirport,ArrivalAirport,DepartDate,ArrivalDate;

	/**
	 * The context must be a MyBookingActivity, or the cast throws ClassCastException; building a
	 * Meal also resets the activity's meal total to 0.
	 */
	public Meal(Context context)
	{
		activity = (MyBookingActivity) context;
		activity.totalMeal = 0;
	}

	public void setAdapter(AddOnOptionAdapter mAdapter)
	{
		adapter =  mAdapter;
	}
	
	public void setViewMeal(AddOnOptionAdapter.ViewMeal Meal)
	{
		mView = Meal;
		// Binding the holder starts the whole setup, so the adapter must already be set.
		views();
	}

	private void views()
	{
		//Set Click 
		mView.llDepartTabMeal.setOnClickListener(this);
		mView.llReturnTabMeal.setOnClickListener(this);
		mView.rlRadioAllPassen.setOnClickListener(this);
		mView.btnAllPassen.setOnClickListener(this);
		
		// Sets the return tab's visibility before manageDataProductMeal, which may hide it again
		// when that leg has no meal product.
		setViewHour();
		
		// Clicks the first leg that has meals, so the rows and labels are drawn at the end of this
		// step.
		manageDataProductMeal();
	}

	/**
	 * On a round trip it reads the return leg first and the depart leg last, so the shared airport
	 * and date fields end up holding the depart leg. The return tab is shown only on a round trip.
	 */
	public void setViewHour()
	{
		if (activity.RoundTrip)
		{
			JSONObject oFlightInfo = activity.ReturnFlightInfo;
			getFlightInfo(oFlightInfo);
			Utility.getDifferentHourMinute(activity, DepartDate, ArrivalDate, "MM/dd/yyyy HH:mm");

			
			oFlightInfo = activity.DepartFlightInfo;
			getFlightInfo(oFlightInfo);
			Utility.getDifferentHourMinute(activity, DepartDate, ArrivalDate, "MM/dd/yyyy HH:mm");
			
			mView.llReturnTabMeal.setVisibility(View.VISIBLE);
		} 
		else
		{
			JSONObject oFlightInfo = activity.DepartFlightInfo;
			getFlightInfo(oFlightInfo);
			Utility.getDifferentHourMinute(activity, DepartDate, ArrivalDate, "MM/dd/yyyy HH:mm");

			mView.llReturnTabMeal.setVisibility(View.GONE);
		}
	}

	/**
	 * 0 selects the depart leg and any other value the return leg; both cases write into
	 * tvElapsedTimeDepart, so that one label shows the elapsed time of whichever leg is open.
	 */
	public void getHour(int DepartReturn)
	{
		if (DepartReturn == 0)
		{
			JSONObject oFlightInfo = activity.DepartFlightInfo;
			getFlightInfo(oFlightInfo);
			String HOUR = Utility.getDifferentHourMinute(activity, DepartDate, ArrivalDate, "MM/dd/yyyy HH:mm");
			mView.tvElapsedTimeDepart.setText(HOUR);
		} 
		else
		{
			JSONObject oFlightInfo = activity.ReturnFlightInfo;
			getFlightInfo(oFlightInfo);
			String HOUR = Utility.getDifferentHourMinute(activity, DepartDate, ArrivalDate, "MM/dd/yyyy HH:mm");
			mView.tvElapsedTimeDepart.setText(HOUR);
		}
	}

	/**
	 * Reads the keys in this order. A missing key throws, the exception is only printed, and the
	 * fields not yet reached keep the values of the previous call.
	 */
	private void getFlightInfo(JSONObject oFlightInfo) 
	{
		try
		{
			ArrivalAirport = oFlightInfo.getString("ArrivalAirport");
			DepartDate = oFlightInfo.getString("DepartureDate");
			ArrivalDate = oFlightInfo.getString("ArrivalDate");
			DepartAirport = oFlightInfo.getString("DepartureAirport");
		} catch (JSONException e)
		{
			e.printStackTrace();
		}
	}

	/**
	 * Uses the adapter's tab flag to pick the leg; an empty flight object leaves the labels
	 * unchanged. Times are cut from the "MM/dd/yyyy HH:mm" form down to "HH:mm".
	 */
	private void setFromToTime()
	{
		if (adapter.isTabDepartReturn())
		{
			if (activity.DepartFlightInfo.length() > 0)
			{
				getFlightInfo(activity.DepartFlightInfo);
				mView.tvFromMeal.setText(getAirPortCityName(DepartAirport));
				mView.tvToMeal.setText(getAirPortCityName(ArrivalAirport));
				mView.timeFromMeal.setText(getStringFormatDate(DepartDate));
				mView.timeToMeal.setText(getStringFormatDate(ArrivalDate));
			}
		} 
		else
		{
			if (activity.ReturnFlightInfo.length() > 0)
			{
				getFlightInfo(activity.ReturnFlightInfo);
				mView.tvFromMeal.setText(getAirPortCityName(DepartAirport));
				mView.tvToMeal.setText(getAirPortCityName(ArrivalAirport));
				mView.timeFromMeal.setText(getStringFormatDate(DepartDate));
				mView.timeToMeal.setText(getStringFormatDate(ArrivalDate));
			}
		}

	}

	/**
	 * Styles the open tab as active and the other as inactive, then rebuilds the passenger rows,
	 * the option rows and the route labels for the leg that posDepartReturn selects.
	 */
	@SuppressLint("NewApi")
	private void setTabDepartReturn() 
	{
		if (adapter.isTabDepartReturn())
		{
			setBackground(mView.llDepartTabMeal,R.drawable.but_booking_tab_oneway);
			setBackground(mView.llReturnTabMeal,R.drawable.but_booking_tab_return_inactive);
			
			mView.tvDepartMeal.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_booking_plane_go, 0, 0, 0);
			mView.tvReturnMeal.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_booking_plane_back_inactive, 0, 0, 0);
			
			mView.tvDepartMeal.setTextColor(activity.getResources().getColor(R.color.font_black));
			mView.tvSectionAMeal.setTextColor(activity.getResources().getColor(R.color.font_black));
			mView.tvReturnMeal.setTextColor(activity.getResources().getColor(R.color.font_white));
			mView.tvSectionA2Meal.setTextColor(activity.getResources().getColor(R.color.font_white));
		} 
		else
		{
			setBackground(mView.llDepartTabMeal,R.drawable.but_booking_tab_oneway_inactive);
			setBackground(mView.llReturnTabMeal,R.drawable.but_booking_tab_return);
			
			mView.tvReturnMeal.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_booking_plane_back, 0, 0, 0);
			mView.tvDepartMeal.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_booking_plane_go_inactive, 0, 0, 0);
			
			mView.tvDepartMeal.setTextColor(activity.getResources().getColor(R.color.font_white));
			mView.tvSectionAMeal.setTextColor(activity.getResources().getColor(R.color.font_white));
			mView.tvReturnMeal.setTextColor(activity.getResources().getColor(R.color.font_black));
			mView.tvSectionA2Meal.setTextColor(activity.getResources().getColor(R.color.font_black));
		}
		
		addViewPassenger();
		addViewOption();
		setFromToTime();
	}

	/**
	 * One pass per leg array from MyLoadingSell; a null array means that leg offers no meals and
	 * ends up with an empty option list. The leg's ProductMeal is added before its tab is clicked
	 * in the same pass, because the click reads getPassengerInfo at that index.
	 */
	private void manageDataProductMeal()
	{
		JSONArray aProductMeal = null;
		String tabShow = "";
		// loop DEPART-RETURN
		for (int i = 0; i < MyLoadingSell.getProductMEAL().length; i++)
		{
			aProductMeal = MyLoadingSell.getProductMEAL()[i];

			// set data passenger and option can get one by one;
			ArrayList<ProductMeal.Passenger> mDataPassenger = new ArrayList<ProductMeal.Passenger>();
			ArrayList<ProductMeal.Option> mDataOption = new ArrayList<ProductMeal.Option>();
			
			// With one passenger or none, the all-passenger control is hidden.
			if (activity.Passengers.length() <= 1) 
			{
				mView.rlRadioAllPassen.setVisibility(View.GONE);
			}
			
			addPassenger(i,mDataPassenger);

			try
			{
				if (aProductMeal != null)
				{
					mView.tvIncludedMeal.setVisibility(View.VISIBLE);
					mView.tvIncludedMeal.setText(activity.getResources().getString(R.string.mybooking_add_on_option_included));

					// A selection finished earlier keeps the completed icon when the section is
					// rebuilt.
					if (activity.mealSelectedComplete)
					{
						Components.setBitmap(activity, mView.imtAir, R.drawable.but_booking_addon_option_air);
					}
					
					// The catch sits outside this loop, so a malformed option stops every option
					// after it on the same leg.
					for (int op = 0; op < aProductMeal.length(); op++)
					{
						addOption(aProductMeal.getJSONObject(op), mDataOption);
					}
				} 
				else
				{
					//Add on disable
					addOption(null, mDataOption);
				}

			} catch (JSONException e)
			{
				e.printStackTrace();
			}

			// Entries are added only while the shared list is short. For example, with two legs
			// the first load adds two entries, and a later load sees size 2 and adds nothing, so
			// entries are not duplicated.
			if (getProductMealInfo().size() != MyLoadingSell.getProductMEAL().length)
			{
				ProductMeal productMeal = new ProductMeal();
				productMeal.setPassenger(mDataPassenger);
				productMeal.setOption(mDataOption);
				getProductMealInfo().add(productMeal);
			}
			
			// Legs without meals have their tab hidden. The return tab is clicked only when the
			// depart leg had no product, so when both legs have meals the depart tab opens.
			if (MyLoadingSell.getProductMEAL()[i] == null)
			{
				// Hide the tab that has no meal product
				if (i == 0)
				{
					mView.llDepartTabMeal.setVisibility(View.GONE);
				} 
				else if (i == 1)
				{
					mView.llReturnTabMeal.setVisibility(View.GONE);
				} 
			} 
			else
			{
				// first
				if (i == 0)
				{
					tabShow = "DEPART";
					mView.llDepartTabMeal.performClick();
				} 
				else if (i == 1 && tabShow.equalsIgnoreCase("DEPART") == false)
				{
					mView.llReturnTabMeal.performClick();
				}
			}
		}
	}
	
	/**
	 * Infants are skipped. Each other passenger starts unselected, with option code -1 and empty
	 * codes. PaxSSRRequests keeps the index in activity.Passengers, not the index in this list;
	 * for example, with an infant at index 1, the next adult gets "2". A JSONException drops only
	 * that passenger.
	 */
	private void addPassenger(int positionTab,ArrayList<ProductMeal.Passenger> mDataPassenger)
	{
		if (activity.Passengers.length() > 0)
		{
			for (int i = 0; i < activity.Passengers.length(); i++)
			{
				try
				{
					if (getPassenger(i, "Type").equalsIgnoreCase("INFANT") == false)
					{
						ProductMeal.Passenger mPassenger = new ProductMeal().new Passenger();
						addFlightInfo(positionTab, mPassenger);
						mPassenger.setFirstName(getPassenger(i, "FirstName"));
						mPassenger.setLastName(getPassenger(i, "LastName"));
						mPassenger.setType(getPassenger(i, "Type"));
						mPassenger.setTitle(getPassenger(i, "Title"));
						mPassenger.setPassenger(false);
						mPassenger.setOptionCode(-1);
						mPassenger.setSSRCode("");
						mPassenger.setGroupCode("");
						mPassenger.setProductCode("");
						mPassenger.setSSRFee("");
						mPassenger.setNote("");

						mPassenger.setPaxSSRRequests(String.valueOf(i));
						mPassenger.setSSRType(String.valueOf(Utility.getPassengerTypeCode(getPassenger(i, "Type"))));

						mDataPassenger.add(mPassenger);
					}
				} catch (JSONException e)
				{
					e.printStackTrace();
				}
			}

		}
	}
	
	/**
	 * 0 takes the depart flight info and 1 the return; any other value leaves the passenger's
	 * flight fields unset.
	 */
	private void addFlightInfo(int posDepart,ProductMeal.Passenger mPassenger) throws JSONException
	{
		if (posDepart == 0)
		{
			if (activity.DepartFlightInfo != null)
			{
				JSONArray aDepartTravelInfos = activity.DepartFlightInfo.optJSONArray("TravelInfos");
				setPassengerFlightInfo(mPassenger, aDepartTravelInfos);
			}
		}

		if (posDepart == 1)
		{
			if (activity.ReturnFlightInfo != null)
			{
				JSONArray aReturnTravelInfos = activity.ReturnFlightInfo.optJSONArray("TravelInfos");		
				setPassengerFlightInfo(mPassenger, aReturnTravelInfos);
			}
		}
	}

	/**
	 * Every field comes from the first TravelInfos entry only.
	 */
	private void setPassengerFlightInfo(ProductMeal.Passenger mPassenger, JSONArray aTravelInfos) throws JSONException {
		mPassenger.setArrivalStation(getStringOfTravel(aTravelInfos, "ArrivalAirportCode"));
		mPassenger.setDepartureStation(getStringOfTravel(aTravelInfos, "DepartureAirportCode"));
		mPassenger.setBoardDate(getStringOfTravel(aTravelInfos, "DepartureDate"));
		mPassenger.setCarrier(getStringOfTravel(aTravelInfos, "CarrierCode"));
		mPassenger.setFlightNo(getStringOfTravel(aTravelInfos, "FlightNumberNumeric"));
	}
	
	/**
	 * With a null object, Choice stays empty, so nothing is added; options whose Choice is "false"
	 * or empty are also dropped. Any missing key throws before the option is added.
	 */
	private void addOption(JSONObject object,ArrayList<ProductMeal.Option> mDataOption) throws JSONException
	{
		ProductMeal.Option mOption = new ProductMeal().new Option();
		String Default = "";
		String Choice = "";
		String SSRCode = "";
		String GroupCode = "";
		String ProductCode = "";
		String SSRFee = "";
		String Note = "";
		JSONArray aProperties = null;

		if (object != null)
		{
			Default = object.getString("Default");
			Choice = object.getString("Choice");

			SSRCode = object.getString("SSRCode");
			GroupCode = object.getString("GroupCode");
			ProductCode = object.getString("ProductCode");
			SSRFee = object.getString("SSRFee");
			Note = object.getString("Note");

			aProperties = object.getJSONArray("Properties");
		}

		// Add only options that can be chosen
		if (!Choice.equalsIgnoreCase("false") && !Choice.equalsIgnoreCase(""))
		{
			mOption.setOption(false);
			mOption.setDefault(Default);
			mOption.setChoice(Choice);

			mOption.setSSRCode(SSRCode);
			mOption.setGroupCode(GroupCode);
			mOption.setProductCode(ProductCode);
			mOption.setSSRFee(SSRFee);
			mOption.setNote(Note);

			mOption.setProperties(aProperties);

			mDataOption.add(mOption);
		}

	}

	/**
	 * Clears and rebuilds one row per passenger of the current leg; the no-option message shows
	 * when the leg has no options.
	 */
	private void  addViewPassenger()
	{
		mView.listPassenger.removeAllViews();
		
		if (getOptionInfo().size() > 0)
		{
			mView.tvNoOption.setVisibility(View.GONE);
		} 
		else
		{
			mView.tvNoOption.setVisibility(View.VISIBLE);
		}
		
		for (int i = 0; i < getPassengerInfo().size(); i++)
		{
			listPassenger(i);
		}
	}

	/**
	 * The row first shows the please-select prompt in dark gray. Once the passenger has an SSR
	 * code, it shows in orange the meal name looked up by the resource key "MEAL_" plus that code.
	 */
	private void listPassenger(int i)
	{
		ProductMeal.Passenger mPassenger = getPassengerInfo().get(i);
		// Load Layout Passenger
		View vPassenger = layoutInflaterPassenger(mView.listPassenger);
		RelativeLayout layoutPassenger = (RelativeLayout) vPassenger.findViewById(R.id.rlAllPassenger);
		RadioButton radioPassenger = (RadioButton) vPassenger.findViewById(R.id.radioPassenger);
		TextView tvNameMeal = (TextView) vPassenger.findViewById(R.id.tvPassengerSelect);
		
		radioPassenger.setText(mPassenger.getFirstName() + " " + mPassenger.getLastName());
		radioPassenger.setChecked(mPassenger.isPassenger());

		View.OnClickListener listener = onClickPassenger(radioPassenger, i);
		layoutPassenger.setOnClickListener(listener);

		//Get Name Of Meal
		String message = activity.getResources().getString(R.string.mybooking_meal_please_b);
		int colorDarkGray =activity.getResources().getColor(R.color.font_dark_gray);
		
		tvNameMeal.setTextColor(colorDarkGray);
		tvNameMeal.setText(message);
		
		if (mPassenger.getSSRCode().equalsIgnoreCase("") == false)
		{
			int colorOrange = activity.getResources().getColor(R.color.font_orange);
			tvNameMeal.setTextColor(colorOrange);
			tvNameMeal.setText(""+ getNameMeal("MEAL_"+mPassenger.getSSRCode()));
		}
		mView.listPassenger.addView(vPassenger);
	}

	/**
	 * Makes the tapped passenger the only selected one. Other rows are found by child index, which
	 * relies on the rows being added in list order. Then every option radio is cleared and only
	 * the row whose index equals the tapped passenger's isOption() value is checked again; a
	 * negative value matches no row. Finally the current tab's all-passenger flag is cleared.
	 */
	private View.OnClickListener onClickPassenger(final RadioButton radioButton, final int i)
	{
		final View.OnClickListener listener = new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				ProductMeal.Passenger passenDefault = getPassengerInfo().get(i);

				for (int ip = 0; ip < getPassengerInfo().size(); ip++)
				{
					ProductMeal.Passenger mPassenger = getPassengerInfo().get(ip);
					if (ip == i)
					{
						mPassenger.setPassenger(true);
						radioButton.setChecked(mPassenger.isPassenger());
					} 
					else
					{
						mPassenger.setPassenger(false);
						View vPassenger = mView.listPassenger.getChildAt(ip);
						RadioButton radioPassenger = (RadioButton) vPassenger.findViewById(radioButton.getId());
						radioPassenger.setChecked(mPassenger.isPassenger());
					}
				}

				// Reset Option Meal
				for (int op = 0; op < getOptionInfo().size(); op++)
				{
					View vOption = mView.listHotMealOption.getChildAt(op);
					RadioButton radioOption = (RadioButton) vOption.findViewById(R.id.radioOption);
					radioOption.setChecked(false);
					if (passenDefault.isOption() == op)
					{
						if (radioButton.isChecked())
						{
							radioOption.setChecked(true);
						} 
						else
						{
							radioOption.setChecked(false);
						}
					}
				}

				if (adapter.isTabDepartReturn())
				{
					setAllPassengerDepart(false);
					mView.radioAllPassenger.setChecked(isAllPassengerDepart());
				} 
				else
				{
					setAllPassengerReturn(false);
					mView.radioAllPassenger.setChecked(isAllPassengerReturn());
				}
			}
		};
		return listener;
	}

	/**
	 * Clears and rebuilds one row per option of the current leg, in list order, so child index
	 * equals option index.
	 */
	private void addViewOption()
	{
		mView.listHotMealOption.removeAllViews();
		
		if (getOptionInfo().size() > 0)
		{
			mView.tvHotMealTitle.setVisibility(View.GONE);
		} 
		else
		{
			mView.tvHotMealTitle.setVisibility(View.GONE);
		}

		for (int i = 0; i < getOptionInfo().size(); i++)
		{
			listHotMealOption(i);
		}
	}

	/**
	 * The row is shown checked when any selected passenger's isOption() value equals this option's
	 * index, so a rebuild restores earlier choices.
	 */
	private void listHotMealOption(int i)
	{
		ProductMeal.Option option = getOptionInfo().get(i);
		
		// Load Layout Option
		View vOption = layoutInflaterOption(mView.listHotMealOption);
		RelativeLayout layoutOption = (RelativeLayout) vOption.findViewById(R.id.rlAboardOption);

		// Components
		RadioButton radioOption = (RadioButton) vOption.findViewById(R.id.radioOption);
		TextView tvPrice = (TextView)vOption.findViewById(R.id.tvOptionPrice);
		tvPrice.setText("");
		setPriceOption(option, tvPrice);
		radioOption.setText("" + getNameMeal("MEAL_"+option.getSSRCode()));
		View.OnClickListener listener = onClickOption(radioOption, i);
		layoutOption.setOnClickListener(listener);
		
		//Reset for Reset Option Meal
		for (int ip = 0; ip < getPassengerInfo().size(); ip++)
		{
			ProductMeal.Passenger aPassenger = getPassengerInfo().get(ip);
			if (aPassenger.isPassenger())
			{
				if (aPassenger.isOption() == i)
				{
					radioOption.setChecked(true);
				}
			}
		}

		mView.listHotMealOption.addView(vOption);
	}
	
	/**
	 * The literal text "null" in the fee is shown as an empty price.
	 */
	private void setPriceOption(ProductMeal.Option option, TextView tvPrice)
	{
		if (!option.getSSRFee().equalsIgnoreCase("null"))
		{
			tvPrice.setText(option.getSSRFee());
		}
		else
		{
			tvPrice.setText("");
		}
	}
	
	/**
	 * Tapping an option row opens the detail dialog; the choice is made only through its Select
	 * button.
	 */
	private View.OnClickListener onClickOption(final RadioButton radioButton, final int i)
	{
		final View.OnClickListener listener = new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				DialogMeal(radioButton, i).show();
			}
		};
		return listener;
	}
	 
	/**
	 * requestFeature has to come before setContentView, because Android rejects a window feature
	 * requested after content is set.
	 */
	private Dialog DialogMeal(final RadioButton radioButton, final int i)
	{
		final Dialog dialog = new Dialog(activity);
		dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
		dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		dialog.setContentView(R.layout.dialog_meal);
		dialog.setCancelable(true);
		
		final ProductMeal.Option mOption = getOptionInfo().get(i);
		
		TextView txtMeal = (TextView) dialog.findViewById(R.id.txtMeal);
		txtMeal.setText(getNameMeal("MEAL_"+mOption.getSSRCode()));
		ImageView imgMeal = (ImageView) dialog.findViewById(R.id.imgDialogMeal);
		ProductMeal.Option aMeal = getOptionInfo().get(i);
		setImageMeal(imgMeal,aMeal.getSSRCode(),i);
		
		Button btnSelect = (Button) dialog.findViewById(R.id.btnDialogSelectMeal);
		btnSelect.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				ProductMeal.Option oOption = getOptionInfo().get(i);
				
				// True when the option's radio was unchecked at the moment Select was pressed.
				boolean checker = false; //default for !radioButton.isChecked() when dialog load
				if(!radioButton.isChecked())
				{
					checker = true;
				}
				
				// Deselect all other options so only one meal stays selected
				for (int op = 0; op < getOptionInfo().size(); op++)
				{
					if(op != i)
					{
						ProductMeal.Option mChoose = getOptionInfo().get(op);
						mChoose.setOption(false);
					
						View listOption = mView.listHotMealOption.getChildAt(op);
						// Each option row reuses the same layout, so the tapped radio's id finds
						// the radio in the other rows.
						RadioButton radioOption = (RadioButton) listOption.findViewById(radioButton.getId());
						radioOption.setChecked(mChoose.isOption());
					}
				}
				
				// Select the chosen option
				if(getProductMealInfo().get(posDepartReturn).getOption() == null)
				{
					oOption.setOption(checker);
					radioButton.setChecked(oOption.isOption());
				} else 
				{
					oOption.setOption(true);
					radioButton.setChecked(oOption.isOption());
				}
				
				// Only passengers marked selected receive the meal's codes. Option code i lets
				// later row rebuilds find this choice again.
				for (int ip = 0; ip < getPassengerInfo().size(); ip++)
				{
					ProductMeal.Passenger mPassenger = getPassengerInfo().get(ip);
					View vPassenger = mView.listPassenger.getChildAt(ip);
					TextView tvNameMeal = (TextView) vPassenger.findViewById(R.id.tvPassengerSelect);
					if (mPassenger.isPassenger())
					{
						int colorOrange = activity.getResources().getColor(R.color.font_orange);
						tvNameMeal.setTextColor(colorOrange);
						tvNameMeal.setText(""+ getNameMeal("MEAL_"+oOption.getSSRCode()));
						
						mPassenger.setSSRCode(oOption.getSSRCode());
						mPassenger.setGroupCode(oOption.getGroupCode());
						mPassenger.setProductCode(oOption.getProductCode());
						mPassenger.setSSRFee(oOption.getSSRFee());
						
						mPassenger.setOptionCode(i);
					}
				}
				
				checkIfMealAllSelected();
					
				//dismiss
				dialog.dismiss();
			}
		});
		
		return dialog;
	}
	
	/**
	 * Counts passengers with a non-empty SSR code on leg 0, and on leg 1 too for a round trip. The
	 * target is the current leg's passenger count for each leg whose product is not null. For
	 * example, a round trip with 2 passengers and meals on both legs needs 4, but 2 if the return
	 * has none. The product array must have at least two entries, and the check never disables the
	 * button again.
	 */
	private void checkIfMealAllSelected()
	{
		int numberOfSelectedMeal = 0;
		int calTime = 0;
		
		// Round trip has two legs
		if (activity.RoundTrip)
			calTime = 2;
		else
			calTime = 1;
			
		for (int i = 0; i < calTime; i++)
		{
			for (int j = 0; j < getProductMealInfo().get(i).getPassenger().size(); j++)
			{
				if (getProductMealInfo().get(i).getPassenger().get(j).getSSRCode().isEmpty() == false)
					numberOfSelectedMeal++;
			}
		}

		// Total number of meal: there are 2 arrays in Array Meal
		int numberMeal = 0;
		if(MyLoadingSell.getProductMEAL()[0] != null)
			numberMeal = getPassengerInfo().size();
		
		if(MyLoadingSell.getProductMEAL()[1] != null)
			numberMeal += getPassengerInfo().size();
		
		if (numberMeal == numberOfSelectedMeal)
		{
			Components.setBitmap(activity, mView.imtAir, R.drawable.but_booking_addon_option_air);
			activity.btnNavNext.setEnabled(true);
			activity.btnNavNext.setTextColor(activity.getResources().getColor(R.color.font_green));
			activity.mealSelectedComplete = true;
		}
	}
	
	/**
	 * Looks in the app's files directory for "<leg>_<option index>_<code>.JPEG", for example
	 * "1_2_ABC.JPEG" for leg 1, option 2 and code ABC. The name must match exactly, case included;
	 * if no such file exists, the layout's default image stays.
	 */
	private void setImageMeal(ImageView v, String mealCode, int i)
	{
		File directory = new File(activity.getFilesDir().getPath());
		String[] files = directory.list();
		if (files == null)
			return;
		int index = Arrays.asList(files).indexOf(posDepartReturn+"_"+i+"_"+mealCode +".JPEG");
		if (index < 0)
			return;
		Bitmap bitmap = BitmapFactory.decodeFile(directory.getPath()+"/"+files[index]);
		v.setImageBitmap(bitmap);
	}

	/**
	 * A tab click sets posDepartReturn and the adapter flag before setTabDepartReturn, because the
	 * rebuild reads both; the all-passenger radio shows the flag stored for that leg.
	 */
	@Override
	public void onClick(View v)
	{
		if (v.getId() == R.id.llDepartTab_Meal)
		{
			posDepartReturn = 0;
			adapter.setTabDepartReturn(true);
			mView.radioAllPassenger.setChecked(isAllPassengerDepart());
			setTabDepartReturn();
			getHour(posDepartReturn);
		}

		if (v.getId() == R.id.llReturnTab_Meal)
		{
			posDepartReturn = 1;
			adapter.setTabDepartReturn(false);
			mView.radioAllPassenger.setChecked(isAllPassengerReturn());
			setTabDepartReturn();
			getHour(posDepartReturn);
		}
		
		if (v.getId() == R.id.btnAllPassenger)
		{
			allPassenger();
		}
	}

	/**
	 * Sets the current tab's all-passenger flag, then shows it on the radio as read back from
	 * Components. While the radio is checked, each passenger gets the codes of the checked option
	 * row, if there is one, and is marked selected; otherwise every passenger is unselected.
	 */
	private void allPassenger()
	{
		// Default
		boolean checker = true;
		
		if (adapter.isTabDepartReturn())
		{
			setAllPassengerDepart(checker);
			mView.radioAllPassenger.setChecked(isAllPassengerDepart());
		} 
		else
		{
			setAllPassengerReturn(checker);
			mView.radioAllPassenger.setChecked(isAllPassengerReturn());
		}

		// Reset Passenger
		for (int ip = 0; ip < getPassengerInfo().size(); ip++)
		{
			ProductMeal.Passenger mPassenger = getPassengerInfo().get(ip);
			View vPassenger = mView.listPassenger.getChildAt(ip);
			RadioButton radioPassenger = (RadioButton) vPassenger.findViewById(R.id.radioPassenger);
			TextView tvNameMeal = (TextView) vPassenger.findViewById(R.id.tvPassengerSelect);
			if (mView.radioAllPassenger.isChecked())
			{
				//Meal
				if(mView.listHotMealOption.getChildCount() > 0)
				{
					for (int op = 0; op < mView.listHotMealOption.getChildCount(); op++)
					{
						ProductMeal.Option optionDefault = getOptionInfo().get(op);
						View vOption = mView.listHotMealOption.getChildAt(op);
						RadioButton radioOption = (RadioButton) vOption.findViewById(R.id.radioOption);
						if(radioOption.isChecked())
						{
							mPassenger.setSSRCode(optionDefault.getSSRCode());
							mPassenger.setGroupCode(optionDefault.getGroupCode());
							mPassenger.setProductCode(optionDefault.getProductCode());
							mPassenger.setSSRFee(optionDefault.getSSRFee());
							mPassenger.setOptionCode(op);
							if(optionDefault.getSSRCode().equalsIgnoreCase("") == false)
							{
								int colorOrange = activity.getResources().getColor(R.color.font_orange);
								tvNameMeal.setTextColor(colorOrange);
								tvNameMeal.setText(""+ getNameMeal("MEAL_"+optionDefault.getSSRCode()));
							}
						}
					}
				}
				mPassenger.setPassenger(true);
				radioPassenger.setChecked(mPassenger.isPassenger());
			} 
			else
			{
				mPassenger.setPassenger(false);
				radioPassenger.setChecked(mPassenger.isPassenger());
			}
		}

		checkIfMealAllSelected();
	}

	/**
	 * getNameMeal.
	 * 
	 * @param code
	 *            the code.
	 * @return the {@link String} Name of meal.
	 */
	private String getNameMeal(String code)
	{
		return Utility.getResourceValue(activity, code);
	}

	private View layoutInflaterPassenger(ViewGroup viewGroup)
	{
		return LayoutInflater.from(activity).inflate(R.layout.row_addon_passenger_meal, viewGroup, false);
	}

	private View layoutInflaterOption(ViewGroup viewGroup)
	{
		return LayoutInflater.from(activity).inflate(R.layout.row_addon_option, viewGroup, false);
	}
	
	/**
	 * Throws JSONException when the index or key is missing, which the callers catch per
	 * passenger.
	 */
	private String getPassenger(int i,String att) throws JSONException
	{	
		return activity.Passengers.getJSONObject(i).getString(att);
	}
	
	/**
	 * Shared per-leg list: index 0 is the depart leg and 1 the return, in the order
	 * manageDataProductMeal adds them.
	 */
	private ArrayList<ProductMeal> getProductMealInfo()
	{
		return Components.getProductMealInfo();
	}

	/**
	 * Reads the leg chosen by posDepartReturn; it throws when that leg has no entry yet.
	 */
	private ArrayList<ProductMeal.Passenger> getPassengerInfo()
	{
		return getProductMealInfo().get(posDepartReturn).getPassenger();
	}
	
	//Get Option by Meal
	private ArrayList<ProductMeal.Option> getOptionInfo()
	{
		return getProductMealInfo().get(posDepartReturn).getOption();
	}

	private void setBackground(View layoutOfTab, int imageTab)
	{
		Components.setBackground(activity,layoutOfTab,imageTab);
	}

	private String getAirPortCityName(String code)
	{
		return Utility.getAirPortName(activity, code);
	}

	private String getStringFormatDate(String dateStr) 
	{
		return Utility.StringformatDate(dateStr, "MM/dd/yyyy HH:mm", "HH:mm");
	}

	/**
	 * The per-leg all-passenger flags live in Components rather than in this object.
	 */
	public boolean isAllPassengerDepart()
	{
		return Components.isAllPassengerDepartMeal();
	}

	/**
	 * 
	 * @param allPassengerDepart
	 *            the allPassengerDepart.
	 */
	public void setAllPassengerDepart(boolean allPassengerDepart)
	{
		Components.setAllPassengerDepartMeal(allPassengerDepart);
	}
	

	/**
	 * Uses the first travel segment only and throws JSONException when the array is empty or the
	 * key is missing.
	 */
	private String getStringOfTravel(JSONArray TravelInfos,String att) throws JSONException
	{
		return TravelInfos.getJSONObject(0).getString(att);
	}

	public boolean isAllPassengerReturn()
	{
		return Components.isAllPassengerReturnMeal();
	}

	/**
	 * 
	 * @param allPassengerReturn
	 *            the allPassengerReturn.
	 */
	public void setAllPassengerReturn(boolean allPassengerReturn)
	{
		Components.setAllPassengerReturnMeal(allPassengerReturn);
	}

}
