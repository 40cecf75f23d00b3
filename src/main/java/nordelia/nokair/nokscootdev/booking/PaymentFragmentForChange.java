/*
 * Runs the payment step of changing an existing booking. It draws one card per flight leg with
 * each passenger's newly chosen seats, baggage and meals, then lists the change fees and the
 * remaining fare difference. It collects contact and card details and passes them to a
 * MyLoadingSummitBookingForChange submitter once the user accepts the terms. onCreateView builds
 * shared pricing, then initView fills fields from the first passenger, then saved preferences,
 * then activity.dataPayment, so later sources overwrite earlier ones. The activity's pager value
 * selects an editable form (6) or a read-back summary (7), and a zero balance due forces 7.
 * Validation counts failures in checkDataSummit, and only a count of zero lets the submission go
 * ahead.
 */
package nordelia.nokair.nokscootdev.booking;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.app.Fragment;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.util.Patterns;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import nordelia.nokair.nokscootdev.R;
import nordelia.nokair.nokscootdev.components.ComponentsForChange;
import nordelia.nokair.nokscootdev.components.CreditCard;
import nordelia.nokair.nokscootdev.components.ManagementPricingForChange;
import nordelia.nokair.nokscootdev.database.DatabaseAdapter;
import nordelia.nokair.nokscootdev.loading.MyLoadingSummitBookingForChange;
import nordelia.nokair.nokscootdev.setting.PersonalInfo;
import nordelia.nokair.nokscootdev.treasury.ItemPricing;
import nordelia.nokair.nokscootdev.treasury.ItemReserveSeat;
import nordelia.nokair.nokscootdev.utility.Utility;
import nordelia.nokair.nokscootdev.webservice.NokScootApplication;

@SuppressLint("SetTextI18n")
public class PaymentFragmentForChange extends Fragment implements View.OnClickListener {
    private static final String TAG = PaymentFragment.class.getSimpleName();

    /**
     * Host activity, cast in onCreateView. It holds the booking state this fragment reads and
     * writes: the passenger JSON array, passenger counts, pager, dataPayment, contactMap, the
     * flight info objects and the processing fee values.
     */
    private MyBookingManagement activity;
    private LinearLayout llAddOnPassengerList, llShowLoad, rlPaymentAddOnOption;
    private RelativeLayout rlAddonSummary;
    private TextView txtTicketPrice, txtTicCountNum, txtTicDepart, txtTicDepartKg,
            txtTicReturn, txtTicReturnKg, txtTicCountPassen, txtPaymentCurrencyConfirm;
    private EditText editCardDate, editCardCVV, editCardNumFirst, editCardNumSecond, editCardNumThird, editCardNumFourth, editCardName, editContactName, editContactLastName, editContactMobile, editContactEmail;
    private LinearLayout listMealDepart, listMealReturn;
    private Button btnProceedPayment, btnHaveVoucher;
    public int positionMonth = 0;
    public int positionYear = 0;
    /**
     * True while no expiry dialog is open. dialogExpire clears it when the dialog is shown, and
     * the dialog's dismiss listener sets it back, so repeated taps on the expiry field open only
     * one dialog.
     */
    private boolean checkDoubleClick = true;
    private double totalAllAddOnPayment[] = new double[2];
    /**
     * Failure count for the current submit attempt. Each set* validator adds one for every missing
     * or invalid group of fields. Callers set it to zero before validating and again after showing
     * the alert, so counts never carry over between attempts.
     */
    private int checkDataSummit = 0;
    private DatabaseAdapter dbAdapter;
    private NokScootApplication nokApp;
    /**
     * Receives contact, card number, holder, CVV, expiry, fee, tax, card code and amount through
     * its setters. loadingSubmitChangeBooking then performs the submission with those values.
     */
    private MyLoadingSummitBookingForChange lSumitBooking;
    private ToggleButton radioTicAddBook;
    private RadioButton radioCardVisa, radioCardMaster, radioMR, radioMrs, radioMs;
    /**
     * Passenger-type labels filled by genre(): index 0 adult, 1 child, 2 infant. FlightPayment
     * joins index 0 or 1 with a running number to title rows, for example the adult label followed
     * by 2 for the second adult.
     */
    private String genre[] = new String[3];
    /**
     * contacTitle holds MR, MRS or MS. It is set by the title radios, by the first passenger's
     * prefill and by saved preferences, and it is sent in contactMap and saved back to
     * preferences. message is the alert text shown when validation fails.
     */
    private String contacTitle = "", message = "";
    private int indexInfant = 0;
    private DecimalFormat CurrencyFormat = new DecimalFormat("#,###,##0.00");
    private boolean hasMeal = false;
    private int addOnCount = 0;
    private LinearLayout llPersernalSummary, llPersernalinfo;
    private String strDepartAirport, strDepartTime, strArrivalAirport, strArrivalTime, showDate;
    /**
     * Name and amount pairs collected by detailExtra. addView replaces the list with an empty one
     * before it builds any rows.
     */
    private List<HashMap<String, String>> extraInfantFee = new ArrayList<>();
    /**
     * Running total of change fees and add-on price increases shown on this screen. FlightPayment
     * rows and detailChangeBooking add to it, and the fare-difference row shows the balance due
     * minus this total.
     */
    private float priceDifference = 0;

    public static PaymentFragmentForChange newInstance() {
        return new PaymentFragmentForChange();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_mybooking_payment, container, false);
        // The cast requires the fragment to be hosted by MyBookingManagement. Every later step
        // reads or writes fields on that activity.
        activity = (MyBookingManagement) getActivity();

        // The submitter is created before initView, because creditCard and the validators write
        // into it.
        lSumitBooking = new MyLoadingSummitBookingForChange(activity);

        // With nothing left to pay, the screen switches to summary mode (pager 7). This happens
        // before initView, which reads pager to choose the layout and decide whether to restore
        // stored payment data.
        if (MyChangeBooking.getBalanceDue() == 0) {
            activity.pager = 7;
        }

        // Fills the static pricing lists that addView walks through getDataPricing. initView
        // clears them again once the flight cards exist.
        ManagementPricingForChange.generatePricingInfo();

        // Must run before initView, because the FlightPayment rows built inside it read the labels
        // stored in genre.
        genre();
        initView(rootView);
        // Resets the running total after initView. The fare-difference row in detailChangeBooking
        // has already been computed from the value gathered while the cards were laid out.
        priceDifference = 0;

        activity.fragmentOnScreenTag = MyBookingConstance.FRAGMENT_TAG_PAYMENT;

        message = this.getResources().getString(R.string.mybooking_payment_plasecompleteallfields);
        activity.dimissDialog();
        nokApp = (NokScootApplication) activity.getApplication();

        // The editable step (pager 6) passes the payment title with the pick-a-seat and next
        // labels. Every other pager value passes the confirmation title, the cancel label and null
        // for the third label.
        if (activity.pager == 6) {
            activity.setHead(getString(R.string.manage_booking_payment), getString(R.string.manage_booking_pick_a_seat), getString(R.string.book_flight_next), "WHITE", "");

        } else {
            activity.setHead(getString(R.string.term_confirmation), getString(R.string.manage_booking_list_delete_confirm_cancel), null, "WHITE", "");
        }

        return rootView;
    }

    /**
     * Counts adults plus children. Infants are not included.
     */
    private int numPassenger() {
        return activity.Adult + activity.Child;
    }

    private void initView(View view) {
        txtTicketPrice = (TextView) view.findViewById(R.id.txtTickerPrice);
        txtPaymentCurrencyConfirm = (TextView) view.findViewById(R.id.txtPaymentCurrencyConfirm);
        txtTicCountNum = (TextView) view.findViewById(R.id.txtCountNumber);
        txtTicDepart = (TextView) view.findViewById(R.id.txtTickerDepart);
        txtTicReturn = (TextView) view.findViewById(R.id.txtTickerReturn);
        txtTicDepartKg = (TextView) view.findViewById(R.id.txtTickerDepartKg);
        txtTicReturnKg = (TextView) view.findViewById(R.id.txtTickerReturnKg);
        txtTicCountPassen = (TextView) view.findViewById(R.id.txtTickerCountPassen);
        editCardDate = (EditText) view.findViewById(R.id.editCardDate);
        radioTicAddBook = (ToggleButton) view.findViewById(R.id.radioTickerAddBooking);
        listMealDepart = (LinearLayout) view.findViewById(R.id.llListDepart);
        listMealReturn = (LinearLayout) view.findViewById(R.id.llListReturn);
        btnProceedPayment = (Button) view.findViewById(R.id.btnProceedPayment);
        btnHaveVoucher = (Button) view.findViewById(R.id.btnHaveVoucher);
        editContactName = (EditText) view.findViewById(R.id.editContactName);
        editContactLastName = (EditText) view.findViewById(R.id.editContactLastName);
        editContactMobile = (EditText) view.findViewById(R.id.editContactMobile);
        editContactEmail = (EditText) view.findViewById(R.id.editContactEmail);
        editCardNumFirst = (EditText) view.findViewById(R.id.editCardNumberFirst);
        editCardNumSecond = (EditText) view.findViewById(R.id.editCardNumberSecond);
        editCardNumThird = (EditText) view.findViewById(R.id.editCardNumberThird);
        editCardNumFourth = (EditText) view.findViewById(R.id.editCardNumberFourth);
        editCardCVV = (EditText) view.findViewById(R.id.editCardCVV);
        editCardName = (EditText) view.findViewById(R.id.editFullName);
        llPersernalSummary = (LinearLayout) view.findViewById(R.id.llPersernalSummary);
        llPersernalinfo = (LinearLayout) view.findViewById(R.id.llPersernalinfo);
        radioCardVisa = (RadioButton) view.findViewById(R.id.radioCardVisa);
        radioCardMaster = (RadioButton) view.findViewById(R.id.radioCardMaster);
        rlAddonSummary = (RelativeLayout) view.findViewById(R.id.rlAddonSummary);
        rlPaymentAddOnOption = (LinearLayout) view.findViewById(R.id.rlPaymentAddOnOption);
            llShowLoad = (LinearLayout) view.findViewById(R.id.llShowLoad);
            llAddOnPassengerList = (LinearLayout) view.findViewById(R.id.llAddOnPassengerList);

        // Runs first and fills the contact name and title from the first passenger.
        // setEverSharedPreferences may then overwrite them with saved values.
        checkedUseFirst(view);
        // Can also check a saved card-type radio. creditCard reads that radio below to pick the
        // initial processing fee.
        setEverSharedPreferences();

        LinearLayout rlPaymentFlight = (LinearLayout) view.findViewById(R.id.rlPaymentFlight);
        // Builds the flight cards, extras rows and change-fee rows. It must run before the clear
        // on the next line, because it reads the pricing lists through getDataPricing.
        addView(rlPaymentFlight);
        // Empties the shared pricing list once the cards are drawn. onDestroy clears it again
        // together with the rest of ManagementPricingForChange.
        ManagementPricingForChange.getPricingInfos().clear();

        // Pager 6 starts a fresh form. It drops any stored payment data and zeroes the activity's
        // processing fee and its tax; creditCard then refills both from whichever card radio is
        // checked.
        if (activity.pager == 6) {
            activity.dataPayment.clear();
            llPersernalSummary.setVisibility(View.GONE);
            llPersernalinfo.setVisibility(View.VISIBLE);
            activity.processFee = Float.parseFloat("0");
            activity.processFeeVat = Float.parseFloat("0");
            creditCard(view);
        } else  if (activity.pager == 7) {
            llPersernalSummary.setVisibility(View.VISIBLE);
            llPersernalinfo.setVisibility(View.GONE);
            setTexttoEdittext();
            creditCard(view);
        }
        // Attaches the click handler to the expiry field and the proceed button, and fills the
        // passenger count views.
        setEventView(view);

        // Auto-advance for the card number. When a block reaches four characters, focus moves to
        // the next block. The fourth block has no such watcher, so focus stays on it.
        editCardNumFirst.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (editCardNumFirst.getText().toString().length() == 4) {
                    editCardNumSecond.requestFocus();
                }
            }
        });

        editCardNumSecond.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (editCardNumSecond.getText().toString().length() == 4) {
                    editCardNumThird.requestFocus();
                }
            }
        });

        editCardNumThird.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (editCardNumThird.getText().toString().length() == 4) {
                    editCardNumFourth.requestFocus();
                }
            }
        });

        // Hides the soft keyboard when the form opens, using each listed field's window token.
        closeKeyboard(editCardName);
        closeKeyboard(editCardNumFirst);
        closeKeyboard(editContactLastName);
        closeKeyboard(editContactMobile);
        closeKeyboard(editContactEmail);
        // The add-on summary block is hidden on this screen.
        rlAddonSummary.setVisibility(View.GONE);
    }


    /**
     * Copies the whole form into activity.dataPayment after clearing it. The keys match the ones
     * setTexttoEdittext reads back in summary mode. The card type is stored as V or M, or as an
     * empty string when neither radio is checked. Because the map is cleared first, a
     * radioGroupCard entry written by the card-type listener is dropped, and the contact title is
     * not stored.
     */
    public void memorizeTextFromEdittext(){
        activity.dataPayment.clear();
        String cardType = "";
        if (radioCardVisa.isChecked()) {
            cardType = "V";
        } else if (radioCardMaster.isChecked()) {
            cardType = "M";
        }
        activity.dataPayment.put("editCardType",cardType);
        activity.dataPayment.put("editCardName",editCardName.getText().toString().trim());
        activity.dataPayment.put("editCardNumFirst",editCardNumFirst.getText().toString().trim());
        activity.dataPayment.put("editCardNumSecond",editCardNumSecond.getText().toString().trim());
        activity.dataPayment.put("editCardNumThird",editCardNumThird.getText().toString().trim());
        activity.dataPayment.put("editCardNumFourth",editCardNumFourth.getText().toString().trim());
        activity.dataPayment.put("editCardDate",editCardDate.getText().toString().trim());
        activity.dataPayment.put("editCardCVV",editCardCVV.getText().toString().trim());
        activity.dataPayment.put("editContactFName",editContactName.getText().toString().trim());
        activity.dataPayment.put("editContactLName",editContactLastName.getText().toString().trim());
        activity.dataPayment.put("editContactMobile",editContactMobile.getText().toString().trim());
        activity.dataPayment.put("editContactEmail",editContactEmail.getText().toString().trim());
    }

    /**
     * Keeps activity.dataPayment in step with typing. On each change the field's key is removed,
     * and it is put back with the trimmed text after the edit completes. Every call adds a new set
     * of watchers, so calling this more than once makes each edit update the map several times
     * with the same value.
     */
    public void getTextfromEdittext(){
        editCardName.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                activity.dataPayment.remove("editCardName");
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                activity.dataPayment.put("editCardName",editCardName.getText().toString().trim());
            }
        });
        editCardNumFirst.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                activity.dataPayment.remove("editCardNumFirst");
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                activity.dataPayment.put("editCardNumFirst",editCardNumFirst.getText().toString().trim());
            }
        });
        editCardNumSecond.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                activity.dataPayment.remove("editCardNumSecond");
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                activity.dataPayment.put("editCardNumSecond",editCardNumSecond.getText().toString().trim());
            }
        });
        editCardNumThird.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                activity.dataPayment.remove("editCardNumThird");
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                activity.dataPayment.put("editCardNumThird",editCardNumThird.getText().toString().trim());
            }
        });
        editCardNumFourth.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                activity.dataPayment.remove("editCardNumFourth");
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                activity.dataPayment.put("editCardNumFourth",editCardNumFourth.getText().toString().trim());
            }
        });
        editCardNumFourth.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                activity.dataPayment.remove("editCardNumFourth");
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                activity.dataPayment.put("editCardNumFourth",editCardNumFourth.getText().toString().trim());
            }
        });
        editCardDate.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                activity.dataPayment.remove("editCardDate");
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                activity.dataPayment.put("editCardDate",editCardDate.getText().toString().trim());
            }
        });
        editCardCVV.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                activity.dataPayment.remove("editCardCVV");
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                activity.dataPayment.put("editCardCVV",editCardCVV.getText().toString().trim());
            }
        });
        editContactMobile.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                activity.dataPayment.remove("editContactMobile");
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                activity.dataPayment.put("editContactMobile",editContactMobile.getText().toString().trim());
            }
        });
        editContactEmail.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                activity.dataPayment.remove("editContactEmail");
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                activity.dataPayment.put("editContactEmail",editContactEmail.getText().toString().trim());
            }
        });
    }


    /**
     * Restores the form from activity.dataPayment in summary mode. All lookups share one try
     * block. If editCardType is missing, equalsIgnoreCase runs on null, and the catch then skips
     * every field after it. A missing text key passes null to setText, which the field shows as
     * empty.
     */
    public void setTexttoEdittext(){
       HashMap<String,String> dataPayment = activity.dataPayment;
        try {
            if (dataPayment!= null) {
                if (activity.dataPayment.get("editCardType").equalsIgnoreCase("V")) {
                    radioCardVisa.setChecked(true);
                } else if(activity.dataPayment.get("editCardType").equalsIgnoreCase("M")){
                    radioCardMaster.setChecked(true);
                }
                editCardName.setText(activity.dataPayment.get("editCardName"));
                editCardNumFirst.setText(activity.dataPayment.get("editCardNumFirst"));
                editCardNumSecond.setText(activity.dataPayment.get("editCardNumSecond"));
                editCardNumThird.setText(activity.dataPayment.get("editCardNumThird"));
                editCardNumFourth.setText(activity.dataPayment.get("editCardNumFourth"));
                if (activity.dataPayment.get("editCardDate") != null) {
                    editCardDate.setText(activity.dataPayment.get("editCardDate"));
                }
                editCardCVV.setText(activity.dataPayment.get("editCardCVV"));
                editContactName.setText(activity.dataPayment.get("editContactFName"));
                editContactLastName.setText(activity.dataPayment.get("editContactLName"));
                editContactMobile.setText(activity.dataPayment.get("editContactMobile"));
                editContactEmail.setText(activity.dataPayment.get("editContactEmail"));

                // Applied last, so a radioGroupCard value recorded when the user switched card
                // type overrides the editCardType entry read above.
                if (activity.dataPayment.get("radioGroupCard") != null) {
                    if (activity.dataPayment.get("radioGroupCard").equalsIgnoreCase("CardMaster")) {
                        radioCardVisa.setChecked(false);
                        radioCardMaster.setChecked(true);
                    } else if (activity.dataPayment.get("radioGroupCard").equalsIgnoreCase("CardVisa")) {
                        radioCardVisa.setChecked(true);
                        radioCardMaster.setChecked(false);
                    }
                }
           }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Fills fields from values saved by the save* methods, each group only when its PersonalInfo
     * flag is on. Contact details and title come from InfoPassenger and the cardholder name from
     * RememberCard. The card type, the four number blocks and the expiry come from
     * RememberCardType and CardNumber, and both are governed by the card-number flag.
     */
    public void setEverSharedPreferences(){
        if(PersonalInfo.isSaveInfoPassenger()){
            String name = PersonalInfo.readInformation(getActivity(),"InfoPassenger","firstName");
            String lastName = PersonalInfo.readInformation(getActivity(),"InfoPassenger","lastName");
            String mobile = PersonalInfo.readInformation(getActivity(),"InfoPassenger","mobile");
            String email = PersonalInfo.readInformation(getActivity(),"InfoPassenger","email");
            String title = PersonalInfo.readInformation(getActivity(),"InfoPassenger","title");

            editContactName.setText(""+name);
            editContactLastName.setText(""+lastName);
            editContactEmail.setText(""+email);
            editContactMobile.setText(""+mobile);

            // Exact, case-insensitive matches, so at most one title applies. Checking the radio
            // also runs changeListener, which was attached in checkedUseFirst, and it sets the
            // same contacTitle.
            if(title.equalsIgnoreCase("MR")){
                contacTitle =  "MR";
                radioMR.setChecked(true);
            }
            if(title.equalsIgnoreCase("MRS")){
                contacTitle =  "MRS";
                radioMrs.setChecked(true);
            }
            if(title.equalsIgnoreCase("MS")){
                contacTitle =  "MS";
                radioMs.setChecked(true);
            }
        }
        if (PersonalInfo.isSaveRememberCard()){
            String nameCard = PersonalInfo.readInformation(getActivity(),"RememberCard","cardName");
            editCardName.setText(""+nameCard);
        }
        if(PersonalInfo.isSaveRememberCardNumber()){
            String cardType = PersonalInfo.readInformation(getActivity(),"RememberCardType","cardType");
            String numFirst = PersonalInfo.readInformation(getActivity(),"CardNumber","numFirst");
            String numSecond = PersonalInfo.readInformation(getActivity(),"CardNumber","numSecond");
            String numThird = PersonalInfo.readInformation(getActivity(),"CardNumber","numThird");
            String numFourth = PersonalInfo.readInformation(getActivity(),"CardNumber","numFourth");
            String expire = PersonalInfo.readInformation(getActivity(),"CardNumber","expire");
            Log.e("CardChecked","V");
            // The saved card type is selected before creditCard runs, so creditCard picks the fee
            // for this type. These checks come before the card-type listener is attached, so they
            // do not write radioGroupCard.
            if(cardType.equalsIgnoreCase("V")){
                Log.e("CardChecked",cardType);
                radioCardVisa.setChecked(true);
            }else if(cardType.equalsIgnoreCase("M")){
                radioCardMaster.setChecked(true);
                Log.e("CardChecked","m");
            }
            editCardNumFirst.setText(""+numFirst);
            editCardNumSecond.setText(""+numSecond);
            editCardNumThird.setText(""+numThird);
            editCardNumFourth.setText(""+numFourth);
            editCardDate.setText(""+expire);

        }
    }

    /**
     * Passing 0 as the flags asks the input method manager to hide the keyboard without
     * conditions, using the window the given field belongs to.
     */
    public void closeKeyboard(EditText edit) {
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(edit.getWindowToken(), 0);
    }

    private void setHashMapContact() {
        // Resets the alert text at the start of each check, so an email error from an earlier
        // attempt does not remain.
        message = this.getResources().getString(R.string.mybooking_payment_plasecompleteallfields);
        Log.e("contact", editContactName.getText().toString());
        Log.e("contact", editContactLastName.getText().toString());
        Log.e("contact", editContactMobile.getText().toString());
        Log.e("contact", editContactEmail.getText().toString());
        // matches("") is true only for an empty string, and only the mobile number is trimmed
        // before this test. Any empty field adds one failure, and nothing is written to
        // contactMap.
        if (editContactName.getText().toString().matches("") || editContactLastName.getText().toString().matches("") || editContactMobile.getText().toString().trim().matches("") || editContactEmail.getText().toString().matches("")) {
            checkDataSummit += 1;
        } else {
            Log.e("check contact empty", "not empty");

            String mobilePhone = "";
            // A number that starts with 0 has that digit replaced by 66. For example, 0123456789
            // becomes 66123456789. Any other number is passed on unchanged after trimming.
            if (editContactMobile.getText().toString().trim().substring(0, 1).equalsIgnoreCase("0")) {
                mobilePhone = "66" + editContactMobile.getText().toString().trim().substring(1);
            } else {
                mobilePhone = editContactMobile.getText().toString().trim();
            }

            // contactMap and the submitter receive the contact only when the trimmed address
            // matches Android's Patterns.EMAIL_ADDRESS. Otherwise one failure is counted and the
            // alert switches to the email message.
            if (isValidEmail(editContactEmail.getText().toString().trim())) {
                activity.contactMap.put("firstName", editContactName.getText().toString().trim());
                activity.contactMap.put("lastName", editContactLastName.getText().toString().trim());
                activity.contactMap.put("mobile", mobilePhone);
                activity.contactMap.put("language", "en-SG");
                activity.contactMap.put("email", editContactEmail.getText().toString().trim());
                activity.contactMap.put("Title", contacTitle);
                lSumitBooking.setContact(activity.contactMap);
            } else {
                Log.e("check email valid", "not valid");
                checkDataSummit += 1;
                message = this.getResources().getString(R.string.mybooking_payment_masseger);
            }
        }
    }

    //email validate
    private boolean isValidEmail(CharSequence target) {
        // A null value returns false before it reaches the matcher.
        if (target == null) {
            return false;
        } else {
            return Patterns.EMAIL_ADDRESS.matcher(target).matches();
        }
    }

    /**
     * Counts one failure if any of the four number blocks or the cardholder name is empty.
     * Otherwise it joins the trimmed blocks in order, so 1111, 2222, 3333 and 4444 become
     * 1111222233334444. The holder name is passed as typed, without trimming.
     */
    private void setNumCreditCard() {
        if (editCardNumFirst.getText().toString().matches("") || editCardNumSecond.getText().toString().matches("") || editCardNumThird.getText().toString().matches("") || editCardNumFourth.getText().toString().matches("") || editCardName.getText().toString().matches("")) {
            checkDataSummit += 1;
        } else {
            String numberFirst = editCardNumFirst.getText().toString().trim();
            String numberSecond = editCardNumSecond.getText().toString().trim();
            String numberThird = editCardNumThird.getText().toString().trim();
            String numberFourth = editCardNumFourth.getText().toString().trim();
            Log.i("", "NumCreditCard entered");
            lSumitBooking.setCreditCardNumber(numberFirst + numberSecond + numberThird + numberFourth);
            lSumitBooking.setCardHolder(editCardName.getText().toString());
        }
    }

    /**
     * Logs the field state. An empty CVV counts one failure; otherwise the trimmed value goes to
     * the submitter.
     */
    private void setCVV() {
        Log.e("in cvv routine", "?????");
        if (editCardCVV.getText().toString().isEmpty()) {
            Log.e("in cvv routine", "empty");
        }
        Log.e("cvv", "length " + editCardCVV.getText().toString().length());
        if (editCardCVV.getText().toString().matches("")) {
            checkDataSummit += 1;
        } else {
            Log.i("", "CVV entered");
            lSumitBooking.setCvv(editCardCVV.getText().toString().trim());
        }
    }

    /**
     * An empty expiry counts one failure. Otherwise the first two characters are taken as the
     * month and everything from index 5 onward as the year, so text laid out like 08 / 27 becomes
     * 0827. This needs the field to hold at least five characters, as the expiry dialog writes it.
     */
    private void setExpire() {
        Log.e("", "Card Expire " + editCardDate.getText().toString());
        if (editCardDate.getText().toString().matches("")) {
            checkDataSummit += 1;
        } else {
            String date = editCardDate.getText().toString().trim();
            String expireMount = "";
            String expireYear = "";
            expireMount = date.substring(0, 2);
            expireYear = date.substring(5);
            String sumExpire = expireMount + expireYear;
            Log.i("", "Card Expire " + sumExpire);
            lSumitBooking.setCreditCardExpire(sumExpire);

        }
    }

    /**
     * Looks up the processing fee for the checked card type in the CreditCard JSON list. An entry
     * whose Code contains VX serves radioCardVisa, and one containing MX serves radioCardMaster.
     * The matching entry's Tax, Fee and Code go to the submitter, and Fee and Tax also go to the
     * activity's processFee and processFeeVat. If several entries match, the last one wins. With
     * no radio checked, nothing is set.
     */
    public void creditCard(View view) {
        RadioGroup group = (RadioGroup) view.findViewById(R.id.radioGroupCard);

        if (radioCardVisa.isChecked()) {
            try {
                JSONArray creditCard = CreditCard.getCreditCard();

                for (int i = 0; i < creditCard.length(); i++) {
                    String codeDefault = creditCard.getJSONObject(i).getString("Code");
                    if (codeDefault.contains("VX") && radioCardVisa.isChecked()) {
                        String amount = creditCard.getJSONObject(i).getString("Amount");
                        String fax = creditCard.getJSONObject(i).getString("Tax");
                        String fee = creditCard.getJSONObject(i).getString("Fee");

                        lSumitBooking.setFax(Float.parseFloat(fax));
                        lSumitBooking.setFee(Float.parseFloat(fee));
                        lSumitBooking.setCode(codeDefault);

                        activity.processFee = Float.parseFloat(fee);
                        activity.processFeeVat = Float.parseFloat(fax);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (radioCardMaster.isChecked()) {
            try {
                JSONArray creditCard = CreditCard.getCreditCard();
                for (int i = 0; i < creditCard.length(); i++) {
                    String codeDefault = creditCard.getJSONObject(i).getString("Code");
                    if (codeDefault.contains("MX") && radioCardMaster.isChecked()) {
                        String amount = creditCard.getJSONObject(i).getString("Amount");
                        String fax = creditCard.getJSONObject(i).getString("Tax");
                        String fee = creditCard.getJSONObject(i).getString("Fee");

                        lSumitBooking.setFax(Float.parseFloat(fax));
                        lSumitBooking.setFee(Float.parseFloat(fee));
                        lSumitBooking.setCode(codeDefault);

                        activity.processFee = Float.parseFloat(fee);
                        activity.processFeeVat = Float.parseFloat(fax);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // Later card-type changes repeat the lookup for the newly checked id and record the choice
        // in dataPayment under radioGroupCard, which setTexttoEdittext applies last. Unlike the
        // initial lookup above, they update only the submitter, not the activity's processFee or
        // processFeeVat. A parse error is printed, and values set earlier stay in place.
        group.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                try {
                    JSONArray creditCard = CreditCard.getCreditCard();

                    for (int i = 0; i < creditCard.length(); i++) {
                        String code = creditCard.getJSONObject(i).getString("Code");

                        if (code.contains("MX") && checkedId == R.id.radioCardMaster) {
                            String amount = creditCard.getJSONObject(i).getString("Amount");
                            String fax = creditCard.getJSONObject(i).getString("Tax");
                            String fee = creditCard.getJSONObject(i).getString("Fee");

                            lSumitBooking.setFax(Float.parseFloat(fax));
                            lSumitBooking.setFee(Float.parseFloat(fee));
                            lSumitBooking.setCode(code);
                            activity.dataPayment.remove("radioGroupCard");
                            activity.dataPayment.put("radioGroupCard", "CardMaster");
                        }

                        if (code.contains("VX") && checkedId == R.id.radioCardVisa) {
                            String amount = creditCard.getJSONObject(i).getString("Amount");
                            String fax = creditCard.getJSONObject(i).getString("Tax");
                            String fee = creditCard.getJSONObject(i).getString("Fee");

                            lSumitBooking.setFax(Float.parseFloat(fax));
                            lSumitBooking.setFee(Float.parseFloat(fee));
                            lSumitBooking.setCode(code);
                            activity.dataPayment.remove("radioGroupCard");
                            activity.dataPayment.put("radioGroupCard", "CardVisa");
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Binds the three title radios and fills the contact name and title from the first entry of
     * activity.Passengers. The use-first toggle is hidden, so its listener runs only if code
     * changes the toggle's state. When checked it repeats the prefill, and when unchecked it
     * clears both name fields.
     */
    private void checkedUseFirst(View view) {
        ToggleButton radioUseFirst = (ToggleButton) view.findViewById(R.id.toggleContactUseFirst);
        final EditText edtFirstName = (EditText) view.findViewById(R.id.editContactName);
        final EditText edtLastName = (EditText) view.findViewById(R.id.editContactLastName);
        radioMR = (RadioButton) view.findViewById(R.id.radioContactMr);
        radioMrs = (RadioButton) view.findViewById(R.id.radioContactMrs);
        radioMs = (RadioButton) view.findViewById(R.id.radioContactMs);

        radioUseFirst.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    String strFirstName = null;
                    String strLastName = null;
                    String contac = null;

                    try {

                        strFirstName = activity.Passengers.getJSONObject(0).getString("FirstName");
                        strLastName = activity.Passengers.getJSONObject(0).getString("LastName");
                        contac = activity.Passengers.getJSONObject(0).getString("Title");

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    if (contac != null) {
                        if (contac.contains("MR")) {
                            radioMR.setChecked(true);
                            contacTitle = "MR";
                        }
                        if (contac.contains("MRS")) {
                            radioMrs.setChecked(true);
                            contacTitle = "MRS";
                        }
                        if (contac.contains("MS")) {
                            radioMs.setChecked(true);
                            contacTitle = "MS";
                        }
                    }
                    // Fill in the first passenger's name
                    edtFirstName.setText(strFirstName);
                    edtLastName.setText(strLastName);
                } else {
                    //if unchecked
                    edtFirstName.setText("");
                    edtLastName.setText("");
                }
            }
        });
        radioUseFirst.setVisibility(View.GONE);

        // The listeners are attached before the prefill below, so checking a radio there also runs
        // changeListener.
        radioMR.setOnCheckedChangeListener(changeListener);
        radioMrs.setOnCheckedChangeListener(changeListener);
        radioMs.setOnCheckedChangeListener(changeListener);

        String strFirstName = null;
        String strLastName = null;
        String contac = null;

        // If reading the first passenger fails, the names and title stay null. setText(null) then
        // leaves both fields empty and no title radio is checked.
        try {

            strFirstName = activity.Passengers.getJSONObject(0).getString("FirstName");
            strLastName = activity.Passengers.getJSONObject(0).getString("LastName");
            contac = activity.Passengers.getJSONObject(0).getString("Title");

        } catch (JSONException e) {
            e.printStackTrace();
        }

        // The contains tests run one after another. A title of MRS first checks MR and then MRS,
        // leaving contacTitle as MRS. MS satisfies only the last test, and so does MSTR, which
        // gives MS.
        if (contac != null) {
            if (contac.contains("MR")) {
                radioMR.setChecked(true);
                contacTitle = "MR";
            }
            if (contac.contains("MRS")) {
                radioMrs.setChecked(true);
                contacTitle = "MRS";
            }
            if (contac.contains("MS")) {
                radioMs.setChecked(true);
                contacTitle = "MS";
            }
        }
        edtFirstName.setText(strFirstName);
        edtLastName.setText(strLastName);
    }

    private void setEventView(View view) {
        editCardDate.setOnClickListener(this);
        setPassengerName(view);
        btnProceedPayment.setOnClickListener(this);
    }

    /**
     * Copies whichever title radio became checked into contacTitle; unchecking events are ignored.
     * setChecked(true) on a button that is already checked does not fire the listener again, so
     * the call inside does not loop.
     */
    CompoundButton.OnCheckedChangeListener changeListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            if (buttonView.getId() == R.id.radioContactMr && isChecked) {
                buttonView.setChecked(true);
                contacTitle = "MR";
            }
            if (buttonView.getId() == R.id.radioContactMrs && isChecked) {
                buttonView.setChecked(true);
                contacTitle = "MRS";
            }
            if (buttonView.getId() == R.id.radioContactMs && isChecked) {
                buttonView.setChecked(true);
                contacTitle = "MS";
            }
        }
    };

    /**
     * Builds the flight summary into rlPaymentFlight: a FlightPayment card per leg, the headline
     * total, extras rows and, last, the change-fee rows. Each card is created only after
     * strDepartAirport, strDepartTime, strArrivalAirport, strArrivalTime and showDate have been
     * set, because the FlightPayment constructor reads these outer fields.
     */
    private void addView(LinearLayout rlPaymentFlight) {

        String sDepart = "" + getResources().getString(R.string.mybooking_depart);
        String sReturn = "" + getResources().getString(R.string.mybooking_return);
        String[] strTitle = new String[]{sDepart, sReturn};
        extraInfantFee = new ArrayList<>();

        // Round trip: one card for each entry in the pricing list. Entry 0 uses the departure
        // flight when the depart tab is shown. Every other entry uses the return flight, and so
        // does entry 0 when the depart tab is hidden; the card keeps the title at the same index.
        if (activity.isRoundTrip) {
            for (int i = 0; i < getDataPricing().size(); i++) {
                View vFlightDepart = inflaterViewFlight(rlPaymentFlight);
                rlPaymentFlight.addView(vFlightDepart);

                if (i == 0 && activity.isShowDepartTab()) {
                    Log.e("xxxxxx", "at 1");
                    // A changed date takes precedence over the booked date. Either one is
                    // converted from MM/dd/yyyy to dd MMMM yyyy for display.
                    if (activity.newDepartDate == null){
                        showDate = Utility.StringformatDate(activity.DepartDate, "MM/dd/yyyy", "dd MMMM yyyy");
                    } else {
                        showDate = Utility.StringformatDate(activity.newDepartDate,"MM/dd/yyyy","dd MMMM yyyy");
                    }

                    try {
                        // With no flight info, the card keeps its layout defaults and no
                        // FlightPayment is built for it. A JSON error is logged and handled the
                        // same way.
                        if (activity.DepartFlightInfo != null) {
                            JSONArray flightInfo = activity.DepartFlightInfo.getJSONArray("TravelInfos");
                            strDepartAirport = flightInfo.getJSONObject(0).getString("DepartureAirportCode");
                            // In an ISO-style timestamp such as yyyy-MM-ddTHH:mm:ss, characters 11
                            // to 15 are the HH:mm part shown as the time.
                            strDepartTime = flightInfo.getJSONObject(0).getString("DepartureDate").substring(11,16);
                            strArrivalAirport = flightInfo.getJSONObject(0).getString("ArrivalAirportCode");
                            strArrivalTime = flightInfo.getJSONObject(0).getString("ArrivalDate").substring(11,16);

                            Log.e("xxxxxx", "at 1 new");
                            new FlightPayment(vFlightDepart, i, strTitle[i]);
                        }

                    } catch (JSONException e1) {
                        Log.e("xxxxxx", "error at 1 new " + e1.toString());
                    }
                } else {
                    Log.e("xxxxxx", "at 2");
                    if (activity.newReturnDate == null){
                        showDate = Utility.StringformatDate(activity.ReturnDate, "MM/dd/yyyy","dd MMMM yyyy");
                    }else {
                        showDate = Utility.StringformatDate(activity.newReturnDate, "MM/dd/yyyy", "dd MMMM yyyy");
                    }

                    try {
                        if (activity.ReturnFlightInfo != null) {
                            vFlightDepart.findViewById(R.id.imgYellowLine).setVisibility(View.VISIBLE);
                            JSONArray flightInfo = activity.ReturnFlightInfo.getJSONArray("TravelInfos");
                            strDepartAirport = flightInfo.getJSONObject(0).getString("DepartureAirportCode");
                            strDepartTime = flightInfo.getJSONObject(0).getString("DepartureDate").substring(11,16);
                            strArrivalAirport = flightInfo.getJSONObject(0).getString("ArrivalAirportCode");
                            strArrivalTime = flightInfo.getJSONObject(0).getString("ArrivalDate").substring(11,16);

                            Log.e("xxxxxx", "at 2 new");
                            new FlightPayment(vFlightDepart, i, strTitle[i]);
                        }

                    } catch (JSONException e1) {
                        Log.e("xxxxxx", "error at 2 new " + e1.toString());
                    }
                }

                // In summary mode the headline shows the balance due exactly as stored. A negative
                // balance therefore appears as is here, while the one-way branch below shows 0 for
                // it.
                if (activity.pager == 7) {
                    float fBalanceDue = MyChangeBooking.getBalanceDue();
                    txtTicketPrice.setText(Utility.formatFloat(fBalanceDue));
                    txtPaymentCurrencyConfirm.setText(ComponentsForChange.getCurrencyCode());
                }

                detailPrice(rlPaymentFlight, 0);

                // When there is exactly one extras entry, this first loop lists it with index 0 on
                // every pass. When there are two, the second loop lists entry i for each pricing
                // index, so it expects as many extras entries as pricing entries.
                if (ManagementPricingForChange.getExtrasPricingInfos().size() == 1){
                    detailExtra(rlPaymentFlight, 0);
                }
            }

            for (int i = 0; i < getDataPricing().size(); i++) {
                detailPrice(rlPaymentFlight, i);

                if (ManagementPricingForChange.getExtrasPricingInfos().size() == 2){
                    detailExtra(rlPaymentFlight, i);
                }
            }

        } else {
            // One way: a single departure card, built even when DepartFlightInfo is missing or
            // fails to parse. In that case the airport and time fields keep their current values,
            // which are null on first use.
            View vFlightDepart = inflaterViewFlight(rlPaymentFlight);
            rlPaymentFlight.addView(vFlightDepart);

            if (activity.newDepartDate == null){
                showDate = Utility.StringformatDate(activity.DepartDate, "MM/dd/yyyy", "dd MMMM yyyy");
            }else {
                showDate = Utility.StringformatDate(activity.newDepartDate,"MM/dd/yyyy","dd MMMM yyyy");
            }

            try {
                if (activity.DepartFlightInfo != null) {
                    JSONArray flightInfo = activity.DepartFlightInfo.getJSONArray("TravelInfos");
                    strDepartAirport = flightInfo.getJSONObject(0).getString("DepartureAirportCode");
                    strDepartTime = flightInfo.getJSONObject(0).getString("DepartureDate").substring(11,16);
                    strArrivalAirport = flightInfo.getJSONObject(0).getString("ArrivalAirportCode");
                    strArrivalTime = flightInfo.getJSONObject(0).getString("ArrivalDate").substring(11,16);
                }
            } catch (JSONException e) {

            }

            new FlightPayment(vFlightDepart,0, strTitle[0]);

            if (activity.pager == 7) {
                float fBalanceDue = MyChangeBooking.getBalanceDue();
                float num = 0;

                // The total is the balance due plus calculateProcessFee when the balance is
                // positive, and 0 otherwise. Because the fee is zero, a balance of 1250.5 displays
                // as 1250.5 formatted, and a balance of -300 displays as 0.
                if (fBalanceDue > 0){
                    num = fBalanceDue + calculateProcessFee();
                }

                txtTicketPrice.setText(Utility.formatFloat(num));
                txtPaymentCurrencyConfirm.setText(ComponentsForChange.getCurrencyCode());
            }
        }

        // The change-fee rows come last because they read priceDifference. The FlightPayment cards
        // above have already added their seat, baggage and meal prices to it.
        detailChangeBooking(rlPaymentFlight);
    }

    /**
     * Inflates the flight card without attaching it, so the caller adds it to the container
     * itself.
     */
    private View inflaterViewFlight(ViewGroup rlPaymentFlight) {
        return LayoutInflater.from(getActivity()).inflate(R.layout.row_payment_ticket_flight, rlPaymentFlight, false);
    }

    /**
     * Fills the three passenger-type labels from resources and sets indexInfant to 1.
     */
    private void genre() {
        Log.e("passenger", activity.Adult + " " + activity.Child + " " + activity.Infant);

        genre[0] = String.valueOf(getResources().getString(R.string.mybooking_payment_adult_pass_label));
        genre[1] = String.valueOf(getResources().getString(R.string.mybooking_payment_child_pass_label));
        genre[2] = String.valueOf(getResources().getString(R.string.mybooking_payment_infant_pass_label));

        indexInfant = 1;
    }

    /**
     * Shows the passenger count (adults plus children, infants excluded) only when the first
     * passenger's first and last names can be read. A null Passengers array or a JSON error leaves
     * the count views unchanged.
     */
    private void setPassengerName(View view) {
        String firstName = null;
        String lastName = null;

        if (activity.Passengers != null) {
            try {
                firstName = activity.Passengers.getJSONObject(0).getString("FirstName");
                lastName = activity.Passengers.getJSONObject(0).getString("LastName");
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        if (firstName != null && lastName != null) {
            int Count = activity.Adult + activity.Child;
            Log.i("", "Count " + Count);
            txtTicCountNum.setText(String.valueOf(Count));
            txtTicCountPassen.setText(String.valueOf(Count));
        }
    }

    private String getAirPortName(String airport) {
        return Utility.getAirPortName(activity, airport);
    }

    /**
     * Two lookups: airport code to city code, then city code to city name.
     */
    private String getAirPortCityNameFromAirportCode(String airport) {
        return Utility.getAirPortCityName(activity, Utility.getAirPortCityCode(activity, airport));
    }

    /**
     * Static pricing list from ManagementPricingForChange. The outer index is the flight leg,
     * which detail labels 0 depart and 1 return. The inner index is the passenger type in adult,
     * child, infant order.
     */
    private List<List<ItemPricing>> getDataPricing() {
        return ManagementPricingForChange.getPricingInfos();
    }

    private void detailPrice(LinearLayout detail, int rootIndex) {
    }

    /**
     * Adds the fare rows for one passenger type on one leg. When indexPassen is within the leg's
     * list, a header row shows the type label, the leg name and paxCount x fare, followed by one
     * row for each of the first index tax and fee entries, each also multiplied by paxCount. An
     * index beyond the list adds a plain infant row with no price. A JSON error ends the method
     * after the rows already added.
     */
    private void detail(LinearLayout detailLinearLayout, int index, int indexPassen, int rootIndex) {
        try {
            if (indexPassen <= getDataPricing().get(rootIndex).size() - 1) {
                View viewDetailDefault = LayoutInflater.from(getActivity()).inflate(R.layout.row_payment_ticket_flight_detail, detailLinearLayout, false);
                TextView txtDetailDefault = (TextView) viewDetailDefault.findViewById(R.id.txtListDetail);
                TextView txtPriceDefault = (TextView) viewDetailDefault.findViewById(R.id.txtListPrice);
                TextView txtMassageDefault = (TextView) viewDetailDefault.findViewById(R.id.txtShowMassage);
                LinearLayout llDetail = (LinearLayout) viewDetailDefault.findViewById(R.id.llHead);

                txtMassageDefault.setVisibility(View.GONE);
                // Example: paxCount 2 and FareAmount 1500 print as 2x followed by 1500 formatted
                // by Utility.formatDouble.
                double priceDefault = Double.parseDouble(getDataPricing().get(rootIndex).get(indexPassen).getFareAmount());
                int paxCount = Integer.valueOf(getDataPricing().get(rootIndex).get(indexPassen).getPaxCount());
                //load name
                if (indexPassen == 0) {
                    txtDetailDefault.setText("" + getResources().getString(R.string.mybooking_payment_adult_info));
                } else if (indexPassen == 1) {
                    txtDetailDefault.setText("" + getResources().getString(R.string.mybooking_payment_child_info));
                } else {
                    txtDetailDefault.setText("" + getResources().getString(R.string.mybooking_payment_infant_info));
                }
                //load depeart return
                if (rootIndex == 0) {
                    txtDetailDefault.setText(txtDetailDefault.getText().toString() + " " + getResources().getString(R.string.mybooking_depart));
                    // The depart header hides its llHead block; the return header keeps it
                    // visible.
                    llDetail.setVisibility(View.INVISIBLE);
                } else {
                    txtDetailDefault.setText(txtDetailDefault.getText().toString() + " " + getResources().getString(R.string.mybooking_return));
                }
                //load price
                txtPriceDefault.setText(paxCount + "x" + Utility.formatDouble(priceDefault));
                detailLinearLayout.addView(viewDetailDefault);
                // index must not exceed the number of TaxesAndFees entries. Otherwise
                // getJSONObject throws, and the catch ends the loop after the rows already added.
                for (int i = 0; i < index; i++) {
                    View viewDetail = LayoutInflater.from(getActivity()).inflate(R.layout.row_payment_ticket_flight_detail_others, detailLinearLayout, false);
                    TextView txtDetail = (TextView) viewDetail.findViewById(R.id.txtListDetail);
                    TextView txtPrice = (TextView) viewDetail.findViewById(R.id.txtListPrice);
                    TextView txtMassage = (TextView) viewDetail.findViewById(R.id.txtShowMassage);

                    txtMassage.setVisibility(View.GONE);
                    String name = getDataPricing().get(rootIndex).get(indexPassen).getTaxesAndFees().getJSONObject(i).getString("Code");
                    String price = getDataPricing().get(rootIndex).get(indexPassen).getTaxesAndFees().getJSONObject(i).getString("Amount");
                    txtDetail.setText(Utility.getResourceValue(activity, name));
                    txtPrice.setText(paxCount + "x" + Utility.formatDouble(Double.valueOf(price)));
                    detailLinearLayout.addView(viewDetail);
                }
            } else {
                View viewDetailDefault = LayoutInflater.from(getActivity()).inflate(R.layout.row_payment_ticket_flight_detail, detailLinearLayout, false);
                TextView txtDetailInfant = (TextView) viewDetailDefault.findViewById(R.id.txtListDetail);
                TextView txtPriceInfant = (TextView) viewDetailDefault.findViewById(R.id.txtListPrice);
                TextView txtMassageInfant = (TextView) viewDetailDefault.findViewById(R.id.txtShowMassage);
                txtMassageInfant.setVisibility(View.GONE);
                txtDetailInfant.setText("" + getResources().getString(R.string.mybooking_payment_infant_info));
                detailLinearLayout.addView(viewDetailDefault);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns zero in every case, so the one-way total and the processing fee row get nothing
     * added from it.
     */
    private Float calculateProcessFee() {
        float processFee = 0;
        return processFee;
    }

    /**
     * Adds a processing fee row. The amount is calculateProcessFee doubled for a round trip, one
     * fee per leg. With the fee at zero, both cases show 0 formatted.
     */
    private void detailProcessFee(LinearLayout detail) {
        Log.e("ProcessFEE", ">>>>>");

        View viewDetailDefault = LayoutInflater.from(getActivity()).inflate(R.layout.row_payment_ticket_flight_process_fee, detail, false);
        TextView txtDetailInfant = (TextView) viewDetailDefault.findViewById(R.id.txtListDetail);
        TextView txtPriceInfant = (TextView) viewDetailDefault.findViewById(R.id.txtListPrice);
        TextView txtMassageInfant = (TextView) viewDetailDefault.findViewById(R.id.txtShowMassage);
        txtMassageInfant.setVisibility(View.GONE);
        txtDetailInfant.setText("" + getResources().getString(R.string.mybooking_processing_fee));

        Float processFeeNet;

        if (activity.isRoundTrip) {
            processFeeNet = calculateProcessFee() *2;
        } else {
            processFeeNet = calculateProcessFee();
        }

        txtPriceInfant.setText(Utility.formatFloat(processFeeNet));
        detail.addView(viewDetailDefault);
    }

    /**
     * Adds the change-fee breakdown: a bold Change Fee heading, name-change and flight-change rows
     * shown as count x unit price, and a fare-difference row. Each fee's count times amount is
     * added to priceDifference, which already holds the add-on prices summed by FlightPayment. All
     * rows are built first and attached only when relevant: the heading if any change was made,
     * each fee row if its count is positive, and the fare row if the difference is above zero.
     */
    private void detailChangeBooking(LinearLayout detail) {
        Log.e("ProcessFEE", ">>>>>");

        // Head
        View viewDetailHeader = LayoutInflater.from(getActivity()).inflate(R.layout.row_payment_ticket_flight_process_fee, detail, false);
        TextView txtDetailInfantHead = (TextView) viewDetailHeader.findViewById(R.id.txtListDetail);
        TextView txtPriceInfantHead = (TextView) viewDetailHeader.findViewById(R.id.txtListPrice);
        TextView txtMassageInfantHead = (TextView) viewDetailHeader.findViewById(R.id.txtShowMassage);
        txtMassageInfantHead.setVisibility(View.GONE);
        txtDetailInfantHead.setText("Change Fee");
        txtDetailInfantHead.setTypeface(null, Typeface.BOLD);
        txtPriceInfantHead.setVisibility(View.GONE);

        // Change Flight
        View viewChangeFlight = LayoutInflater.from(getActivity()).inflate(R.layout.row_payment_ticket_flight_process_fee, detail, false);
        TextView txtMassageInfantFlight = (TextView) viewChangeFlight.findViewById(R.id.txtShowMassage);
        txtMassageInfantFlight.setVisibility(View.GONE);

        float scale = getResources().getDisplayMetrics().density;
        // Converts 15dp to pixels, rounding to the nearest pixel. At density 2.0, 15 * 2.0 + 0.5 =
        // 30.5, which truncates to 30; at 1.5, 22.5 + 0.5 gives 23.
        int dpAsPixels = (int) (15*scale + 0.5f);

        ((TextView) viewChangeFlight.findViewById(R.id.txtListDetail)).setText(getResources().getString(R.string.mybooking_payment_change_flight));
        ((TextView) viewChangeFlight.findViewById(R.id.txtListDetail)).setTypeface(null, Typeface.NORMAL);
        ((TextView) viewChangeFlight.findViewById(R.id.txtListDetail)).setPadding(dpAsPixels, 0, 0, 0);
        ((TextView) viewChangeFlight.findViewById(R.id.txtListPrice)).setText(MyChangeBooking.changeFlightNumber+"x"+Utility.formatFloat(MyChangeBooking.changeFlightAmount));
        // Example: 2 flight changes at 500 each add 1000 to priceDifference.
        priceDifference += MyChangeBooking.changeFlightAmount * MyChangeBooking.changeFlightNumber;

        // Change Name
        View viewChangeName = LayoutInflater.from(getActivity()).inflate(R.layout.row_payment_ticket_flight_process_fee, detail, false);
        TextView txtDetailInfant = (TextView) viewChangeName.findViewById(R.id.txtListDetail);
        TextView txtPriceInfant = (TextView) viewChangeName.findViewById(R.id.txtListPrice);
        TextView txtMassageInfant = (TextView) viewChangeName.findViewById(R.id.txtShowMassage);
        txtMassageInfant.setVisibility(View.GONE);
        txtDetailInfant.setText(""+getResources().getString(R.string.mybooking_payment_change_name));
        txtDetailInfant.setTypeface(null, Typeface.NORMAL);
        txtDetailInfant.setPadding(dpAsPixels, 0, 0, 0);
        txtPriceInfant.setText(MyChangeBooking.changeNameNumber+"x"+Utility.formatFloat(MyChangeBooking.changeNameAmount));
        // Example: 1 name change at 300 adds 300, so with the flight changes above the fees come
        // to 1300.
        priceDifference += MyChangeBooking.changeNameAmount * MyChangeBooking.changeNameNumber;

        // Fare difference
        View viewChangeFlightDiffernet = LayoutInflater.from(getActivity()).inflate(R.layout.row_payment_ticket_flight_process_fee, detail, false);
        TextView txtDetail = (TextView) viewChangeFlightDiffernet.findViewById(R.id.txtListDetail);
        TextView txtPrice = (TextView) viewChangeFlightDiffernet.findViewById(R.id.txtListPrice);
        viewChangeFlightDiffernet.findViewById(R.id.txtShowMassage).setVisibility(View.GONE);
        txtDetail.setText(""+getResources().getString(R.string.mybooking_payment_change_flight_fare_diff));
        txtDetail.setTypeface(null, Typeface.NORMAL);
        txtDetail.setPadding(dpAsPixels, 0, 0, 0);
        // With 1300 of fees and add-ons and a balance due of 1500, this row shows 200 and is
        // attached below. With a balance of 1300 the difference is 0, and the row is left out.
        txtPrice.setText(Utility.formatFloat(MyChangeBooking.getBalanceDue() - priceDifference));

        if ((MyChangeBooking.changeNameNumber > 0) || (MyChangeBooking.changeFlightNumber > 0)) {
            detail.addView(viewDetailHeader);
        }

        if (MyChangeBooking.changeNameNumber > 0) {
            detail.addView(viewChangeName);
        }

        if (MyChangeBooking.changeFlightNumber > 0) {
            detail.addView(viewChangeFlight);
        }

        if ((MyChangeBooking.getBalanceDue() - priceDifference) > 0) {
            detail.addView(viewChangeFlightDiffernet);
        }
    }

    /**
     * Adds an extras heading and one row for extras entry index. The entry's NAME is shown through
     * the resource lookup, and its AMOUNT is multiplied by the activity's infant count, for
     * example 2x followed by the formatted amount.
     */
    private void detailExtra(LinearLayout detail, int index) {

        View viewDetailDefault = LayoutInflater.from(getActivity()).inflate(R.layout.row_payment_ticket_flight_detail, detail, false);
        TextView txtDetailInfant = (TextView) viewDetailDefault.findViewById(R.id.txtListDetail);
        TextView txtPriceInfant = (TextView) viewDetailDefault.findViewById(R.id.txtListPrice);
        TextView txtMassageInfant = (TextView) viewDetailDefault.findViewById(R.id.txtShowMassage);
        txtMassageInfant.setVisibility(View.GONE);
        txtDetailInfant.setText(""+getResources().getString(R.string.mybooking_payment_extra));
        txtPriceInfant.setText("");
        detail.addView(viewDetailDefault);

        View viewDetail = LayoutInflater.from(getActivity()).inflate(R.layout.row_payment_ticket_flight_detail_others, detail, false);
        TextView txtDetail = (TextView) viewDetail.findViewById(R.id.txtListDetail);
        TextView txtPrice = (TextView) viewDetail.findViewById(R.id.txtListPrice);

        TextView txtMassage = (TextView) viewDetail.findViewById(R.id.txtShowMassage);
        txtMassage.setVisibility(View.GONE);
        String name = ManagementPricingForChange.getExtrasPricingInfos().get(index).get("NAME");
        String price = ManagementPricingForChange.getExtrasPricingInfos().get(index).get("AMOUNT");

        // add Infant Fee
        HashMap<String, String> map = new HashMap<String, String>();
        // A NAME longer than two characters that starts with TZ loses that prefix, so TZABC
        // becomes ABC, while a NAME of exactly TZ stays as it is. The cleaned pair is appended to
        // extraInfantFee.
        if (name.length()>2){
            if (name.substring(0,2).equalsIgnoreCase("TZ")){
                name = name.substring(2, name.length());
            }
        }
        map.put("NAME", name);
        map.put("AMOUNT", price);
        extraInfantFee.add(map);

        txtDetail.setText(Utility.getResourceValue(activity, name));
        txtPrice.setText(activity.Infant+"x"+Utility.formatDouble(Double.valueOf(price)));
        detail.addView(viewDetail);
    }

    @Override
    public void onClick(View v) {
        // Tapping the expiry field opens the month and year picker instead of the keyboard.
        if (v.getId() == R.id.editCardDate) {
            dialogExpire();
        }
        // booking
        if (v.getId() == R.id.btnProceedPayment) {

                checkDataSummit = 0;

                // Validation runs only when money is owed. With a balance of zero or less, the
                // counter stays at 0 and the terms dialog opens without checking the form.
                if(MyChangeBooking.getBalanceDue()>0){
                    setHashMapContact();
                    setNumCreditCard();
                    setCVV();
                    setExpire();
                }

                if (checkDataSummit <= 0) {
                    // Preferences are saved as soon as validation passes, before the user accepts
                    // or backs out of the terms dialog.
                    savePersonalInformation();
                    // Full-screen dialog with no title bar. It shows the two terms pages bundled
                    // in the app's assets and has Back and Accept actions.
                    final Dialog dialog = new Dialog(activity, android.R.style.Theme_Black_NoTitleBar);
                    dialog.setContentView(R.layout.dialog_term);

                    WebView webView1 = (WebView) dialog.findViewById(R.id.webViewTerm);
                    // Setting a plain WebViewClient keeps link navigation inside this WebView
                    // rather than handing it to another app. Wide viewport with overview mode
                    // scales each page to fit the screen width.
                    webView1.setWebViewClient(new WebViewClient());
                    webView1.getSettings().setUseWideViewPort(true);
                    webView1.getSettings().setLoadWithOverviewMode(true);
                    webView1.loadUrl("file:///android_asset/nokscoot_condition_1.htm");

                    WebView webView2 = (WebView) dialog.findViewById(R.id.webViewTerm2);
                    webView2.setWebViewClient(new WebViewClient());
                    webView2.getSettings().setUseWideViewPort(true);
                    webView2.getSettings().setLoadWithOverviewMode(true);
                    webView2.loadUrl("file:///android_asset/nokscoot_condition_2.htm");

                    dialog.findViewById(R.id.txtBack).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            dialog.dismiss();
                        }
                    });

                    dialog.findViewById(R.id.txtAccept).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // Accept sends the balance due when it is positive and 0 otherwise,
                            // and both trip types take the same steps. The submission is started
                            // before the dialog is dismissed.
                            float fBalanceDue = MyChangeBooking.getBalanceDue();
                            float fAmount = 0;

                            if (activity.isRoundTrip) {
                                if(fBalanceDue >0) {
                                    fAmount = fBalanceDue;
                                }

                                lSumitBooking.setAmount(fAmount);
                                lSumitBooking.loadingSubmitChangeBooking();
                            } else {
                                if(fBalanceDue >0) {
                                    fAmount = fBalanceDue;
                                }

                                lSumitBooking.setAmount(fAmount);
                                lSumitBooking.loadingSubmitChangeBooking();
                            }

                            dialog.dismiss();
                        }
                    });

                    dialog.show();

                } else {
                    // Shows the current message, which is the email text if the address was
                    // invalid and the generic text otherwise, then resets the counter for the next
                    // attempt.
                    activity.showAlertMessage(message, false, "");
                    checkDataSummit = 0;
                    Log.i("", "Information Incomplete");
                }
            }

    }
    /**
     * Public check that also requires one card-type radio to be checked and validates whatever the
     * balance due. On success it asks the activity to show its save-information dialog instead of
     * the terms dialog; on failure it shows the same alert as onClick.
     */
    public void checkCreditCardData(){
        checkDataSummit = 0;
        if (!radioCardMaster.isChecked()&&!radioCardVisa.isChecked()){
        checkDataSummit+=1;
        }

        setHashMapContact();
        setNumCreditCard();
        setCVV();
        setExpire();
        if (checkDataSummit <= 0) {
        activity.DialogSaveInfo();
             } else {
        activity.showAlertMessage(message, false, "");
        checkDataSummit = 0;
        Log.i("", "Information Incomplete");
        }
    }
    /**
     * Runs the four saves. Each writes only when its own PersonalInfo flag is set. The card type
     * and the card number share the card-number flag, matching how setEverSharedPreferences reads
     * them back.
     */
    public void savePersonalInformation(){


            Log.e("cardchecked", "wwwww");
            saveInformation();
            saveRememberCard();
            saveRememberCardType();
            saveRememberNumberCard();
    }
    private void saveInformation(){
        if(PersonalInfo.isSaveInfoPassenger()){
            String firstName = editContactName.getText().toString().trim();
            String lastName = editContactLastName.getText().toString().trim();
            String mobile = editContactMobile.getText().toString().trim();
            String email = editContactEmail.getText().toString().trim();

            // Each save here follows the same sequence: openSharedPreferences with a file name,
            // putInformation for each key, then saveCommit. The file and key names match the ones
            // setEverSharedPreferences reads.
            PersonalInfo.openSharedPreferences(getActivity(),"InfoPassenger");
            PersonalInfo.putInformation("firstName",firstName);
            PersonalInfo.putInformation("lastName",lastName);
            PersonalInfo.putInformation("mobile",mobile);
            PersonalInfo.putInformation("email",email);
            PersonalInfo.putInformation("title",contacTitle);
            PersonalInfo.saveCommit();
        }
    }

    private void saveRememberCard(){
        Log.e("cardchecked","bef");
        // Only the trimmed cardholder name is kept under RememberCard.
        if (PersonalInfo.isSaveRememberCard()){
            Log.e("cardchecked", "aft");
            String cardName = editCardName.getText().toString().trim();
            PersonalInfo.openSharedPreferences(getActivity(),"RememberCard");
            PersonalInfo.putInformation("cardName",cardName);
            PersonalInfo.saveCommit();
        }
    }

    private void saveRememberCardType(){
        if(PersonalInfo.isSaveRememberCardNumber()){
            // An empty string is stored when no card radio is checked, and
            // setEverSharedPreferences then checks neither radio on the next visit.
            String cardType = "";
            if (radioCardVisa.isChecked()) {
                cardType = "V";
            } else if (radioCardMaster.isChecked()) {
                cardType = "M";
            }
            Log.e("cardchecked", cardType);
            PersonalInfo.openSharedPreferences(getActivity(),"RememberCardType");
            PersonalInfo.putInformation("cardType",cardType);
            PersonalInfo.saveCommit();
        }
    }

    private void saveRememberNumberCard(){
        // Stores the four trimmed number blocks and the expiry text exactly as the field shows it.
        // The CVV is not among the saved values.
        if (PersonalInfo.isSaveRememberCardNumber()){
            String numberFirst = editCardNumFirst.getText().toString().trim();
            String numberSecond = editCardNumSecond.getText().toString().trim();
            String numberThird = editCardNumThird.getText().toString().trim();
            String numberFourth = editCardNumFourth.getText().toString().trim();
            String date = editCardDate.getText().toString().trim();
            PersonalInfo.openSharedPreferences(getActivity(),"CardNumber");
            PersonalInfo.putInformation("numFirst",numberFirst);
            PersonalInfo.putInformation("numSecond",numberSecond);
            PersonalInfo.putInformation("numThird",numberThird);
            PersonalInfo.putInformation("numFourth",numberFourth);
            PersonalInfo.putInformation("expire",date);
            PersonalInfo.saveCommit();
        }
    }



    /**
     * Turns a key such as MEAL_ followed by an SSR code into display text through
     * Utility.getResourceValue.
     */
    private String getNameMeal(String name) {
        return Utility.getResourceValue(activity, name);
    }

    /**
     * Opens the expiry picker once. The flag blocks further opens until the picker is dismissed,
     * and on dismissal its month and year text is written into editCardDate, which setExpire later
     * splits. The fragment itself is passed to the dialog.
     */
    private void dialogExpire() {
        if (checkDoubleClick) {
            Log.e("PAYMENTEXPIRE", "EXPIRE");
            final DialogPaymentExpireForChange expire = new DialogPaymentExpireForChange(getActivity(), this);
            expire.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    checkDoubleClick = true;
                    editCardDate.setText(expire.getMonthYear());
                }
            });
            expire.show();
            checkDoubleClick = false;
        }
    }

    @Override
    public void onDestroy() {
        // Clears the static pricing data and resets ManagementPricingForChange, so the next
        // payment screen starts from a freshly generated set. It also zeroes both add-on totals.
        super.onDestroy();
        getDataPricing().clear();
        ManagementPricingForChange.reset();
        totalAllAddOnPayment[0]=0;
        totalAllAddOnPayment[1]=0;

    }

    /**
     * Adds an add-on row for each passenger to llAddOnPassengerList. Passengers are matched to
     * baggage and meal entries by case-insensitive first and last name. Leg 0 of each product list
     * is treated as depart and any later leg as return. Baggage codes lose their first two
     * characters and gain a + prefix, so a code such as BX20 shows +20. A row is added only when a
     * depart route was found, and addOnCount counts the rows added.
     */
    private void showLlAddOnPassengerList() {
        String departBag = "";
        String returnBag = "";
        String departMeal = "";
        String returnMeal = "";
        String departRoute = "";
        String returnRoute = "";

        for (int k = 0; k < activity.Passengers.length(); k++) {
            try {
                View viewAddOnassengerrList = LayoutInflater.from(getActivity()).inflate(R.layout.row_payment_ticket_addon_passenger_list, llAddOnPassengerList, false);
                String fName = activity.Passengers.getJSONObject(k).getString("FirstName");
                String lName = activity.Passengers.getJSONObject(k).getString("LastName");
                String passengerName = fName + " " + lName;
                String typeAge = activity.Passengers.getJSONObject(k).getString("Type");

                // Baggage Module
                for (int l = 0; l < ComponentsForChange.getProductBaggInfo().size(); l++) {
                    for (int m = 0; m < ComponentsForChange.getProductBaggInfo().get(l).getPassenger().size(); m++) {
                        // The route text is taken from every entry of the leg, not only the
                        // matching passenger's, so it ends up holding the last entry's stations.
                        if (l == 0) {
                            departRoute = getAirPortCityNameFromAirportCode(ComponentsForChange.getProductBaggInfo().get(l).getPassenger().get(m).getDepartureStation()) + "-" + getAirPortCityNameFromAirportCode(ComponentsForChange.getProductBaggInfo().get(l).getPassenger().get(m).getArrivalStation());
                        } else {
                            if (activity.ReturnFlightInfo != null) {
                                returnRoute = getAirPortCityNameFromAirportCode(ComponentsForChange.getProductBaggInfo().get(l).getPassenger().get(m).getDepartureStation()) + "-" + getAirPortCityNameFromAirportCode(ComponentsForChange.getProductBaggInfo().get(l).getPassenger().get(m).getArrivalStation());
                            } else {
                                returnRoute = "";
                            }
                        }

                        if (fName.equalsIgnoreCase(ComponentsForChange.getProductBaggInfo().get(l).getPassenger().get(m).getFirstName()) && lName.equalsIgnoreCase(ComponentsForChange.getProductBaggInfo().get(l).getPassenger().get(m).getLastName())) {
                            if (l == 0) {
                                departBag = "+" + ComponentsForChange.getProductBaggInfo().get(l).getPassenger().get(m).getSSRCode().substring(2, ComponentsForChange.getProductBaggInfo().get(l).getPassenger().get(m).getSSRCode().length());
                            } else {
                                // Return baggage: a non-empty code shows as + and the rest of the
                                // code. Otherwise an empty return route gives an empty label, and
                                // a known route gives NO.
                                if ((activity.ReturnFlightInfo != null) && (ComponentsForChange.getProductBaggInfo().get(l).getPassenger().get(m).getSSRCode().length() > 0)) {
                                    returnBag = "+" + ComponentsForChange.getProductBaggInfo().get(l).getPassenger().get(m).getSSRCode().substring(2, ComponentsForChange.getProductBaggInfo().get(l).getPassenger().get(m).getSSRCode().length());
                                } else if (returnRoute.toString().isEmpty()) {
                                    returnBag = "";
                                } else {
                                    returnBag = "NO";
                                }
                            }
                        }
                    }
                }

                // Meal Moddule
                for (int l = 0; l < ComponentsForChange.getProductMealInfo().size(); l++) {
                    for (int m = 0; m < ComponentsForChange.getProductMealInfo().get(l).getPassenger().size(); m++) {

                        if (fName.equalsIgnoreCase(ComponentsForChange.getProductMealInfo().get(l).getPassenger().get(m).getFirstName()) && lName.equalsIgnoreCase(ComponentsForChange.getProductMealInfo().get(l).getPassenger().get(m).getLastName())) {
                            // A matched depart meal adds a line with the meal name under the
                            // depart route. A return meal does the same only when return flight
                            // info exists and its code is not empty.
                            if (l == 0) {
                                departMeal = getNameMeal("MEAL_" + ComponentsForChange.getProductMealInfo().get(l).getPassenger().get(m).getSSRCode());

                                LinearLayout llListDepart = (LinearLayout) viewAddOnassengerrList.findViewById(R.id.llListDepart);
                                ((TextView) viewAddOnassengerrList.findViewById(R.id.txtTicOptionDepart)).setText(departRoute);
                                View viewAddMealDepart = LayoutInflater.from(getActivity()).inflate(R.layout.row_payment_ticket_addon_option_detail, llListDepart, false);
                                ((TextView) viewAddMealDepart.findViewById(R.id.nameMeal)).setText(departMeal);
                                llListDepart.addView(viewAddMealDepart);
                            } else {
                                if ((activity.ReturnFlightInfo != null) && (ComponentsForChange.getProductMealInfo().get(l).getPassenger().get(m).getSSRCode().length() > 0)) {
                                    returnMeal = getNameMeal("MEAL_" + ComponentsForChange.getProductMealInfo().get(l).getPassenger().get(m).getSSRCode());

                                    LinearLayout llListReturn = (LinearLayout) viewAddOnassengerrList.findViewById(R.id.llListReturn);
                                    ((TextView) viewAddOnassengerrList.findViewById(R.id.txtTicOptionReturn)).setText(returnRoute);
                                    View viewAddMealReturn = LayoutInflater.from(getActivity()).inflate(R.layout.row_payment_ticket_addon_option_detail, llListReturn, false);
                                    ((TextView) viewAddMealReturn.findViewById(R.id.nameMeal)).setText(returnMeal);
                                    llListReturn.addView(viewAddMealReturn);
                                } else {
                                    returnMeal = "";
                                }
                            }
                        }
                    }
                }

                Log.e(passengerName, "BAG>" + departBag + "-" + returnBag + " MEAL>" + departMeal + "-" + returnMeal);

                ((TextView) viewAddOnassengerrList.findViewById(R.id.txtTickerPassenName)).setText(passengerName);
                if (typeAge.equalsIgnoreCase("ADULT")) {
                    ((TextView) viewAddOnassengerrList.findViewById(R.id.txtPassengerCategory)).setText(getString(R.string.mybooking_passenger_adult));
                } else if (typeAge.equalsIgnoreCase("CHILD")) {
                    ((TextView) viewAddOnassengerrList.findViewById(R.id.txtPassengerCategory)).setText(getString(R.string.mybooking_passenger_child));
                } else {
                    ((TextView) viewAddOnassengerrList.findViewById(R.id.txtPassengerCategory)).setText(getString(R.string.mybooking_passenger_infant));
                }

                ((TextView) viewAddOnassengerrList.findViewById(R.id.txtTickerDepartKg)).setText(departBag);
                ((TextView) viewAddOnassengerrList.findViewById(R.id.txtTickerReturnKg)).setText(returnBag);

                ((TextView) viewAddOnassengerrList.findViewById(R.id.txtTickerDepart)).setText(departRoute);
                ((TextView) viewAddOnassengerrList.findViewById(R.id.txtTickerReturn)).setText(returnRoute);

                if (!departRoute.toString().isEmpty()) {
                    llAddOnPassengerList.addView(viewAddOnassengerrList);
                    addOnCount = addOnCount + 1;

                    // With no depart meal, the whole option block is hidden. With a depart meal
                    // but no return meal, only the return option label is hidden.
                    if (departMeal.toString().isEmpty()) {
                        viewAddOnassengerrList.findViewById(R.id.rlPaymentAddOnOption).setVisibility(View.GONE);
                    } else if (returnMeal.toString().isEmpty()) {
                        viewAddOnassengerrList.findViewById(R.id.txtTicOptionReturn).setVisibility(View.GONE);
                    }
                }
            } catch (JSONException e) {
                Log.e("show addon erroe", e.toString());
            }
        }
    }

    /**
     * Builds the same add-on row as showLlAddOnPassengerList for one passenger given by type and
     * name, and adds it to v under the same depart-route rule. Any exception is logged, and if it
     * happens before the addView the row is not added.
     */
    private void showLlAddOnPassengerDetail(LinearLayout v, String tAge, String fName, String lName, int numberOrder, int flightLeg) {

        String departBag = "";
        String returnBag = "";
        String departMeal = "";
        String returnMeal = "";
        String departRoute = "";
        String returnRoute = "";

        View viewAddOnassengerrList = LayoutInflater.from(getActivity()).inflate(R.layout.row_payment_ticket_addon_passenger_list, v, false);
        try {
            String passengerName = fName + " " + lName;
            String typeAge = tAge;

            // Baggage Module
            for (int l = 0; l < ComponentsForChange.getProductBaggInfo().size(); l++) {
                for (int m = 0; m < ComponentsForChange.getProductBaggInfo().get(l).getPassenger().size(); m++) {
                    if (l == 0) {
                        departRoute = getAirPortCityNameFromAirportCode(ComponentsForChange.getProductBaggInfo().get(l).getPassenger().get(m).getDepartureStation()) + "-" + getAirPortCityNameFromAirportCode(ComponentsForChange.getProductBaggInfo().get(l).getPassenger().get(m).getArrivalStation());
                    } else {
                        if (activity.ReturnFlightInfo != null) {
                            returnRoute = getAirPortCityNameFromAirportCode(ComponentsForChange.getProductBaggInfo().get(l).getPassenger().get(m).getDepartureStation()) + "-" + getAirPortCityNameFromAirportCode(ComponentsForChange.getProductBaggInfo().get(l).getPassenger().get(m).getArrivalStation());
                        } else {
                            returnRoute = "";
                        }
                    }

                    if (fName.equalsIgnoreCase(ComponentsForChange.getProductBaggInfo().get(l).getPassenger().get(m).getFirstName()) && lName.equalsIgnoreCase(ComponentsForChange.getProductBaggInfo().get(l).getPassenger().get(m).getLastName())) {
                        if (l == 0) {
                            departBag = "+" + ComponentsForChange.getProductBaggInfo().get(l).getPassenger().get(m).getSSRCode().substring(2, ComponentsForChange.getProductBaggInfo().get(l).getPassenger().get(m).getSSRCode().length());
                        } else {
                            if ((activity.ReturnFlightInfo != null) && (ComponentsForChange.getProductBaggInfo().get(l).getPassenger().get(m).getSSRCode().length() > 0)) {
                                returnBag = "+" + ComponentsForChange.getProductBaggInfo().get(l).getPassenger().get(m).getSSRCode().substring(2, ComponentsForChange.getProductBaggInfo().get(l).getPassenger().get(m).getSSRCode().length());
                            } else if (returnRoute.toString().isEmpty()) {
                                returnBag = "";
                            } else {
                                returnBag = "NO";
                            }
                        }
                    }
                }
            }

            // Meal Moddule
            for (int l = 0; l < ComponentsForChange.getProductMealInfo().size(); l++) {
                for (int m = 0; m < ComponentsForChange.getProductMealInfo().get(l).getPassenger().size(); m++) {

                    if (fName.equalsIgnoreCase(ComponentsForChange.getProductMealInfo().get(l).getPassenger().get(m).getFirstName()) && lName.equalsIgnoreCase(ComponentsForChange.getProductMealInfo().get(l).getPassenger().get(m).getLastName())) {
                        if (l == 0) {
                            departMeal = getNameMeal("MEAL_" + ComponentsForChange.getProductMealInfo().get(l).getPassenger().get(m).getSSRCode());

                            LinearLayout llListDepart = (LinearLayout) viewAddOnassengerrList.findViewById(R.id.llListDepart);
                            ((TextView) viewAddOnassengerrList.findViewById(R.id.txtTicOptionDepart)).setText(departRoute);
                            View viewAddMealDepart = LayoutInflater.from(getActivity()).inflate(R.layout.row_payment_ticket_addon_option_detail, llListDepart, false);
                            ((TextView) viewAddMealDepart.findViewById(R.id.nameMeal)).setText(departMeal);
                            llListDepart.addView(viewAddMealDepart);
                        } else {
                            if ((activity.ReturnFlightInfo != null) && (ComponentsForChange.getProductMealInfo().get(l).getPassenger().get(m).getSSRCode().length() > 0)) {
                                returnMeal = getNameMeal("MEAL_" + ComponentsForChange.getProductMealInfo().get(l).getPassenger().get(m).getSSRCode());

                                LinearLayout llListReturn = (LinearLayout) viewAddOnassengerrList.findViewById(R.id.llListReturn);
                                ((TextView) viewAddOnassengerrList.findViewById(R.id.txtTicOptionReturn)).setText(returnRoute);
                                View viewAddMealReturn = LayoutInflater.from(getActivity()).inflate(R.layout.row_payment_ticket_addon_option_detail, llListReturn, false);
                                ((TextView) viewAddMealReturn.findViewById(R.id.nameMeal)).setText(returnMeal);
                                llListReturn.addView(viewAddMealReturn);
                            } else {
                                returnMeal = "";
                            }
                        }
                    }
                }
            }

            Log.e(passengerName, "BAG>" + departBag + "-" + returnBag + " MEAL>" + departMeal + "-" + returnMeal);

            ((TextView) viewAddOnassengerrList.findViewById(R.id.txtTickerPassenName)).setText(passengerName);
            if (typeAge.equalsIgnoreCase("ADULT")) {
                ((TextView) viewAddOnassengerrList.findViewById(R.id.txtPassengerCategory)).setText(getString(R.string.mybooking_passenger_adult));
            } else if (typeAge.equalsIgnoreCase("CHILD")) {
                ((TextView) viewAddOnassengerrList.findViewById(R.id.txtPassengerCategory)).setText(getString(R.string.mybooking_passenger_child));
            } else {
                ((TextView) viewAddOnassengerrList.findViewById(R.id.txtPassengerCategory)).setText(getString(R.string.mybooking_passenger_infant));
            }

            ((TextView) viewAddOnassengerrList.findViewById(R.id.txtTickerDepartKg)).setText(departBag);
            ((TextView) viewAddOnassengerrList.findViewById(R.id.txtTickerReturnKg)).setText(returnBag);

            ((TextView) viewAddOnassengerrList.findViewById(R.id.txtTickerDepart)).setText(departRoute);
            ((TextView) viewAddOnassengerrList.findViewById(R.id.txtTickerReturn)).setText(returnRoute);

            if (!departRoute.toString().isEmpty()) {
                v.addView(viewAddOnassengerrList);
                if (departMeal.toString().isEmpty()) {
                    viewAddOnassengerrList.findViewById(R.id.rlPaymentAddOnOption).setVisibility(View.GONE);
                } else if (returnMeal.toString().isEmpty()) {
                    viewAddOnassengerrList.findViewById(R.id.txtTicOptionReturn).setVisibility(View.GONE);
                }
            }
        } catch (Exception e) {
            Log.e("show addon erroe", e.toString());
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * Dialog that stretches to the full window width and uses the dialog_bg drawable as its
     * background. The window settings are applied in onCreate, once the dialog's window exists.
     */
    public class CustomDialog extends Dialog {
        public CustomDialog(Context context) {
            super(context);
        }

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            WindowManager.LayoutParams params = getWindow().getAttributes();
            params.width = WindowManager.LayoutParams.MATCH_PARENT;
            getWindow().setAttributes(params);
            getWindow().setBackgroundDrawableResource(R.drawable.dialog_bg);
        }
    }

    /**
     * Reads the stored SSR rows for this booking, flight number and passenger number. It returns
     * the text after the first two characters of the last code starting with BX, or NON when no
     * such row exists. Each call opens and closes its own DatabaseAdapter.
     */
    private String getBaggageInfo(int paxNo, String flightNumber) {
        dbAdapter = new DatabaseAdapter(activity);
        dbAdapter.open();
        ArrayList<HashMap<String, String>> dataList = dbAdapter.getDataQuery("BookingSSRs", "BookingNumber = '" + activity.getbookingNumber() + "' AND FlightNumber = '" + flightNumber + "' AND PaxNo = " + paxNo, null);

        String returnValue = "NON";
        for (int i = 0; i < dataList.size(); i++) {
            String bagg = dataList.get(i).get("Code");
            if (bagg.substring(0, 2).equalsIgnoreCase("BX")) {
                returnValue = bagg.substring(2, bagg.length());
            }
        }

        dbAdapter.close();
        return returnValue;
    }

    /**
     * Same query as getBaggageInfo. It returns the display name of the last code that is neither
     * INFT nor BX-prefixed, looked up as MEAL_ plus the code, or NON when there is none.
     */
    private String getMealInfo(int paxNo, String flightNumber) {
        dbAdapter = new DatabaseAdapter(activity);
        dbAdapter.open();
        ArrayList<HashMap<String, String>> dataList = dbAdapter.getDataQuery("BookingSSRs", "BookingNumber = '" + activity.getbookingNumber() + "' AND FlightNumber = '" + flightNumber + "' AND PaxNo = " + paxNo, null);

        String returnValue = "NON";
        for (int i = 0; i < dataList.size(); i++) {
            String meal = dataList.get(i).get("Code");
            if (!meal.equalsIgnoreCase("INFT") & !meal.substring(0, 2).equalsIgnoreCase("BX")) {
                returnValue = getNameMeal("MEAL_" + meal);
            }
        }

        dbAdapter.close();
        return returnValue;
    }

    /**
     * One flight card. The constructor fills the header, then the passenger rows, then the add-on
     * box, in that order, because the later steps use views found in initView. It reads the outer
     * airport, time and showDate fields during construction, so each card reflects the values
     * addView set just before creating it.
     */
    public class FlightPayment {
        private TextView txtTicFlightPrice, txtAddonPrice;
        private int rootIndex = 0;
        private double allTotal = 0;
        private double priceInfant = 0;
        private String strTicFlight;

        public FlightPayment(View v, int rootIndex, String strFlight) {
            this.rootIndex = rootIndex;
            this.strTicFlight = strFlight;
            initView(v);
            genrePassenger(v, strFlight);
            viewAddOn(v);

        }

        /**
         * Fills the header: the leg title, airport names looked up through Utility, and HH:mm
         * times. A lookup failure is logged, and the header fields after it keep their layout
         * text. txtTickerFlightPrice receives showDate.
         */
        private void initView(View v) {
            TextView txtTicFlight = (TextView) v.findViewById(R.id.txtTickerFlight);
            txtTicFlight.setText(strTicFlight);
            try {
                ((TextView) v.findViewById(R.id.txtTickerDepartAiport)).setText(getAirPortName(strDepartAirport));
                ((TextView) v.findViewById(R.id.txtTickerDepartTime)).setText(strDepartTime);
                ((TextView) v.findViewById(R.id.txtTickerArriveAiport)).setText(getAirPortName(strArrivalAirport));
                ((TextView) v.findViewById(R.id.txtTickerArriveTime)).setText(strArrivalTime);
            }catch (Exception e){
                Log.e("initview error",e.toString());
            }
            txtTicFlightPrice = (TextView) v.findViewById(R.id.txtTickerFlightPrice);
            if(showDate == null){
                Log.e("datefordisplay","get text "+txtTicFlightPrice.getText().toString());
            }else
            {
                Log.e("datefordisplay",showDate);
            }
            txtTicFlightPrice.setText(showDate);
            txtAddonPrice = (TextView) v.findViewById(R.id.txtAdd_on_Price);
        }

        /**
         * Adds a passenger section to the card with one row per adult or child. Infants appear
         * only as a line under the adult whose PaxNo they are linked to. Each row shows the seat,
         * baggage and meal that differ from what was already confirmed, counts them in noofSSR to
         * decide whether the add-on summary is shown, and adds their prices to priceDifference. An
         * exception for one passenger is logged and skips the rest of that passenger's work; other
         * passengers still continue.
         */
        private void genrePassenger(View v, String strFlight) {
            String paxForShow = "";
            int adultNumber = 0;
            int childNumber = 0;

            LinearLayout llGenre = (LinearLayout) v.findViewById(R.id.flightDetail);
            View viewGenre = LayoutInflater.from(getActivity()).inflate(R.layout.row_payment_ticket_filght_genre_passen, llGenre, false);
            LinearLayout detailPassenger = (LinearLayout) viewGenre.findViewById(R.id.llFlightDetailPassen);

            String paxStart = "";
            for (int j = 0; j < activity.Passengers.length(); j++) {
                try {
                    JSONObject passengerInfo = activity.Passengers.getJSONObject(j);
                    int noofSSR = 0;

                    if (!passengerInfo.getString("Type").equalsIgnoreCase("INFANT")) {

                        View viewName = LayoutInflater.from(getActivity()).inflate(R.layout.row_procedd_payment_passenger, detailPassenger, false);

                        LinearLayout llAddOnSummary = (LinearLayout) viewName.findViewById(R.id.llAddOnSummary);
                        llAddOnSummary.setVisibility(View.GONE);

                        // Only the first row hides its divider line.
                        if (j == 0) {
                            viewName.findViewById(R.id.lineSummary).setVisibility(View.INVISIBLE);
                        } else {
                            viewName.findViewById(R.id.lineSummary).setVisibility(View.VISIBLE);
                        }

                        TextView txtPType = (TextView) viewName.findViewById(R.id.txtPassengerType);
                        TextView txtPName = (TextView) viewName.findViewById(R.id.txtPassengerName);
                        TextView txtINFName = (TextView) viewName.findViewById(R.id.txtInfantName);
                        txtINFName.setVisibility(View.GONE);
                        TextView txtBaggage = (TextView) viewName.findViewById(R.id.txtBaggage);
                        TextView txtBaggagePrice = (TextView) viewName.findViewById(R.id.txtBagPrice);
                        txtBaggage.setVisibility(View.GONE);
                        txtBaggagePrice.setVisibility(View.GONE);
                        TextView txtSeat = (TextView) viewName.findViewById(R.id.txtSeat);
                        txtSeat.setVisibility(View.GONE);
                        TextView txtSeatPrice = (TextView) viewName.findViewById(R.id.txtSeatPrice);
                        txtSeatPrice.setVisibility(View.GONE);
                        TextView txtMeal = (TextView) viewName.findViewById(R.id.txtMeal);
                        txtMeal.setVisibility(View.GONE);
                        TextView txtMealPrice = (TextView) viewName.findViewById(R.id.txtMealPrice);
                        txtMealPrice.setVisibility(View.GONE);

                        Log.e("seattrack","Pax "+passengerInfo.getString("PaxNo"));

                        if (passengerInfo.getString("Type").equalsIgnoreCase("ADULT")) {
                            adultNumber++;
                            txtPType.setText(genre[0] + " " + adultNumber);
                            // paxStart records the first passenger's PaxNo, but only when that
                            // passenger is an adult; the depart seat match below depends on it.
                            // paxForShow holds the PaxNo of the adult or child currently being
                            // processed.
                            paxForShow = passengerInfo.getString("PaxNo");
                            if(j == 0){
                                paxStart = paxForShow;
                            }
                            String title = passengerInfo.getString("Title");
                            txtPName.setText(title + " " + passengerInfo.getString("FirstName") + " " + passengerInfo.getString("LastName"));
                            detailPassenger.addView(viewName);

                            // Example: an adult with PaxNo 2 is looked up with PaxNo '92' in
                            // BookingPassengers. The adapter is opened and closed around this
                            // single query.
                            dbAdapter = new DatabaseAdapter(activity);
                            dbAdapter.open();

                            // The infant travelling with this adult is stored under PaxNo "9" + adult PaxNo
                            ArrayList<HashMap<String, String>> infantRecord = dbAdapter.getDataQuery("BookingPassengers", "BookingNumber='" + activity.getbookingNumber() + "'" + " and " + "PaxNo" + "='9" + paxForShow + "'", null);
                            dbAdapter.close();

                            // A linked infant is shown with the master label for title MSTR and
                            // the miss label for any other title. It counts as one add-on item, so
                            // the summary block opens.
                            if (infantRecord.size() > 0) {
                                String infantTitle = "";
                                if (infantRecord.get(0).get("Title").equalsIgnoreCase("MSTR")) {
                                    infantTitle = activity.getString(R.string.mybooking_passenger_master);
                                } else {
                                    infantTitle = activity.getString(R.string.mybooking_passenger_miss);
                                }

                                txtINFName.setText(infantTitle + " " + infantRecord.get(0).get("FirstName") + " " + infantRecord.get(0).get("LastName"));
                                txtINFName.setVisibility(View.VISIBLE);
                                noofSSR++;
                            }

                        } else if (passengerInfo.getString("Type").equalsIgnoreCase("CHILD")) {
                            childNumber++;
                            paxForShow = passengerInfo.getString("PaxNo");

                            String title = "";
                            if (passengerInfo.getString("Title").equalsIgnoreCase("MSTR")) {
                                title = getResources().getString(R.string.mybooking_passenger_master);
                            } else {
                                title = getResources().getString(R.string.mybooking_passenger_miss);
                            }

                            txtPType.setText(genre[1] + " " + childNumber);
                            txtPName.setText(title + " " + passengerInfo.getString("FirstName") + " " + passengerInfo.getString("LastName"));
                            detailPassenger.addView(viewName);
                        }

                        if (!passengerInfo.getString("Type").equalsIgnoreCase("INFANT")) {
                            Log.e("baggadata", "size " + ComponentsForChange.getProductBaggInfo().size());
                            // Baggage entries are indexed by j, the position in
                            // activity.Passengers, so both lists must hold the passengers in the
                            // same order.
                            if (ComponentsForChange.getProductBaggInfo().size() > 0) {
                                if (((ComponentsForChange.getProductBaggInfo().get(0).getPassenger().get(j).getSSRCode().length() > 0) && strFlight.equalsIgnoreCase(getResources().getString(R.string.mybooking_depart)))) {
                                    String departBag = ComponentsForChange.getProductBaggInfo().get(0).getPassenger().get(j).getSSRCode().substring(2, ComponentsForChange.getProductBaggInfo().get(0).getPassenger().get(j).getSSRCode().length());

                                    // Baggage that matches the confirmed code is hidden. Otherwise
                                    // the row shows the weight and the fee difference, new Amount
                                    // minus previous fee. For example, a new fee of 600 over a
                                    // previous 400 shows + and 200 formatted, and equal fees show
                                    // 0.00.
                                    if(ComponentsForChange.getProductBaggInfo().get(0).getPassenger().get(j).getSSRCode().equalsIgnoreCase(ComponentsForChange.getProductBaggInfo().get(0).getPassenger().get(j).getPreviousConfirmedSSRCode())){
                                        txtBaggage.setVisibility(View.GONE);
                                        txtBaggagePrice.setVisibility(View.GONE);
                                    } else {
                                    txtBaggage.setText(departBag + " " + "Kg");
                                    JSONObject baggagePrioceJSON = new JSONObject(ComponentsForChange.getProductBaggInfo().get(0).getPassenger().get(j).getSSRFee());
                                    float bagFee = Float.parseFloat(baggagePrioceJSON.getString("Amount")) - Float.parseFloat(ComponentsForChange.getProductBaggInfo().get(0).getPassenger().get(j).getpreviousSSRFee());

                                    if (bagFee == 0){
                                        txtBaggagePrice.setText("0.00");
                                    } else {
                                        txtBaggagePrice.setText("+" + Utility.formatFloat(bagFee));
                                    }

                                    txtBaggage.setVisibility(View.VISIBLE);
                                    txtBaggagePrice.setVisibility(View.VISIBLE);
                                    noofSSR++;
                                    }
                                } else if ((ComponentsForChange.getProductBaggInfo().get(1).getPassenger().get(j).getSSRCode().length() > 0) && (strFlight.equalsIgnoreCase(getResources().getString(R.string.mybooking_return)) || !activity.isShowDepartTab())) {
                                    String returnBag = ComponentsForChange.getProductBaggInfo().get(1).getPassenger().get(j).getSSRCode().substring(2, ComponentsForChange.getProductBaggInfo().get(1).getPassenger().get(j).getSSRCode().length());

                                    if (ComponentsForChange.getProductBaggInfo().get(1).getPassenger().get(j).getSSRFee().length() > 0) {
                                        JSONObject baggagePriceObject = new JSONObject(ComponentsForChange.getProductBaggInfo().get(1).getPassenger().get(j).getSSRFee());
                                        float bagFee = Float.parseFloat(baggagePriceObject.getString("Amount")) - Float.parseFloat(ComponentsForChange.getProductBaggInfo().get(1).getPassenger().get(j).getpreviousSSRFee());
                                        txtBaggagePrice.setText("+" + Utility.formatFloat(bagFee));
                                        txtBaggage.setVisibility(View.VISIBLE);
                                        txtBaggagePrice.setVisibility(View.VISIBLE);
                                        txtBaggage.setText(returnBag + " " + "Kg");
                                        txtBaggage.setVisibility(View.VISIBLE);
                                        noofSSR++;
                                    }
                                }
                            }

                            String fName = passengerInfo.getString("FirstName");
                            String lName = passengerInfo.getString("LastName");

                            // Meal Moddule
                            for (int l = 0; l < ComponentsForChange.getProductMealInfo().size(); l++) {
                                for (int m = 0; m < ComponentsForChange.getProductMealInfo().get(l).getPassenger().size(); m++) {

                                    if (fName.equalsIgnoreCase(ComponentsForChange.getProductMealInfo().get(l).getPassenger().get(m).getFirstName()) && lName.equalsIgnoreCase(ComponentsForChange.getProductMealInfo().get(l).getPassenger().get(m).getLastName())) {
                                        if (l == 0) {
                                            if (strFlight.equalsIgnoreCase(getResources().getString(R.string.mybooking_depart))) {
                                                if ((ComponentsForChange.getProductMealInfo().get(l).getPassenger().get(m).getSSRCode().length() > 0)) {
                                                    Log.e("CHECKMEALPAYMENT", "depart "+ComponentsForChange.getProductMealInfo().get(l).getPassenger().get(m).getSSRCode()+" "+ComponentsForChange.getProductMealInfo().get(l).getPassenger().get(m).getPreviousConfirmedSSRCode());
                                                    // A meal is listed only when its code differs from
                                                    // the confirmed one and no meal was confirmed
                                                    // before, which means a newly added meal. A changed
                                                    // meal that replaces a confirmed one stays hidden.
                                                    if(!ComponentsForChange.getProductMealInfo().get(l).getPassenger().get(m).getSSRCode().equalsIgnoreCase(ComponentsForChange.getProductMealInfo().get(l).getPassenger().get(m).getPreviousConfirmedSSRCode())
                                                            && ComponentsForChange.getProductMealInfo().get(l).getPassenger().get(m).getPreviousConfirmedSSRCode().trim().equalsIgnoreCase("")) {
                                                        String departMeal = getNameMeal("MEAL_" + ComponentsForChange.getProductMealInfo().get(l).getPassenger().get(m).getSSRCode());
                                                        txtMeal.setText(departMeal);
                                                        txtMeal.setVisibility(View.VISIBLE);
                                                        JSONObject feeObject;
                                                        try {
                                                            // An unparsable fee falls back to an empty object.
                                                            // getString("Amount") on that object then throws
                                                            // JSONException, which the outer catch takes.
                                                            feeObject = new JSONObject(ComponentsForChange.getProductMealInfo().get(l).getPassenger().get(m).getSSRFee());
                                                        } catch (Exception e) {
                                                            feeObject = new JSONObject();
                                                        }

                                                        if (Float.parseFloat(feeObject.getString("Amount")) == Float.parseFloat("0")) {
                                                            txtMealPrice.setText("0.00");
                                                        } else {
                                                            txtMealPrice.setText("+" + Utility.formatFloat(Float.parseFloat(feeObject.getString("Amount"))));
                                                        }

                                                        txtMealPrice.setVisibility(View.VISIBLE);
                                                        noofSSR++;
                                                    } else {
                                                        txtMeal.setVisibility(View.GONE);
                                                        txtMealPrice.setVisibility(View.GONE);
                                                    }
                                                }
                                            }
                                        } else if (strFlight.equalsIgnoreCase(getResources().getString(R.string.mybooking_return)) || !activity.isShowDepartTab()) {
                                            if ((ComponentsForChange.getProductMealInfo().get(l).getPassenger().get(m).getSSRCode().length() > 0)) {
                                                Log.e("CHECKMEALPAYMENT", "return "+ComponentsForChange.getProductMealInfo().get(l).getPassenger().get(m).getFirstName()+" "+ComponentsForChange.getProductMealInfo().get(l).getPassenger().get(m).getSSRCode()+" previous>"+ComponentsForChange.getProductMealInfo().get(l).getPassenger().get(m).getPreviousSSRCode()+" conf>"+ComponentsForChange.getProductMealInfo().get(l).getPassenger().get(m).getPreviousConfirmedSSRCode());
                                                if(!ComponentsForChange.getProductMealInfo().get(l).getPassenger().get(m).getSSRCode().equalsIgnoreCase(ComponentsForChange.getProductMealInfo().get(l).getPassenger().get(m).getPreviousConfirmedSSRCode())
                                                        && ComponentsForChange.getProductMealInfo().get(l).getPassenger().get(m).getPreviousConfirmedSSRCode().trim().equalsIgnoreCase("")) {
                                                String returnMeal = getNameMeal("MEAL_" + ComponentsForChange.getProductMealInfo().get(l).getPassenger().get(m).getSSRCode());
                                                txtMeal.setText(returnMeal);
                                                txtMeal.setVisibility(View.VISIBLE);
                                                JSONObject feeObject;
                                                try {
                                                    feeObject = new JSONObject(ComponentsForChange.getProductMealInfo().get(l).getPassenger().get(m).getSSRFee());
                                                } catch (Exception e) {
                                                    feeObject = new JSONObject();
                                                }

                                                if (Float.parseFloat(feeObject.getString("Amount")) == Float.parseFloat("0")) {
                                                    txtMealPrice.setText("0.00");
                                                } else {
                                                    txtMealPrice.setText("+" + Utility.formatFloat(Float.parseFloat(feeObject.getString("Amount"))));
                                                }

                                                txtMealPrice.setVisibility(View.VISIBLE);
                                                noofSSR++;
                                                } else {
                                                    txtMeal.setVisibility(View.GONE);
                                                    txtMealPrice.setVisibility(View.GONE);
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }

                        // Seat lists are kept per leg: index 0 is matched only on depart cards,
                        // and index 1 only on return cards.
                        for (int z = 0; z < ComponentsForChange.getSeatDepartReturnInfo().size(); z++) {
                            List<ItemReserveSeat> info = ComponentsForChange.getSeatDepartReturnInfo().get(z);
                            for (int seat = 0; seat < info.size(); seat++) {
                                ItemReserveSeat temp = info.get(seat);

                                if ((strFlight.equalsIgnoreCase(getResources().getString(R.string.mybooking_depart))) && z == 0) {
                                    Log.e("seattrack","passenger "+temp.Passenger);
                                    Log.e("seattrack","passenger get "+temp.getPassenger());

                                    // Example: with paxStart 1, a passenger with PaxNo 3 matches
                                    // seat passenger number 2. With paxStart 0 the two numbers
                                    // must be equal, and any other paxStart matches nothing.
                                    int showPax = Integer.parseInt(paxForShow);
                                    int thisPax = Integer.parseInt(temp.getPassengerNumber());

                                    // Seat passenger numbers are offset by one when the booking's PaxNo starts at 1
                                    if ( ( (showPax == thisPax) && paxStart.equalsIgnoreCase("0") ) || ((showPax == (thisPax+1)) && paxStart.equalsIgnoreCase("1"))) {
                                        if (temp.getSeatNumber().length() > 0) {
                                            Log.e("seattrack",temp.getSeatNumber()+"<>"+temp.getPreviousSeatNumber());
                                            // A seat equal to the previous one is hidden and not
                                            // counted. A new seat shows its price, or 0.00 when it
                                            // is free.
                                            if (temp.getSeatNumber().equalsIgnoreCase(temp.getPreviousSeatNumber())) {
                                                txtSeat.setVisibility(View.GONE);
                                                txtSeatPrice.setVisibility(View.GONE);
                                            } else {
                                                txtSeat.setText(temp.getSeatNumber());
                                                txtSeat.setVisibility(View.VISIBLE);
                                                txtSeatPrice.setVisibility(View.VISIBLE);

                                                if (Float.parseFloat(temp.getSeatPrice()) == Float.parseFloat("0")) {
                                                    txtSeatPrice.setText("0.00");
                                                } else {
                                                    txtSeatPrice.setText("+" + Utility.formatFloat(Float.parseFloat(temp.getSeatPrice())));
                                                }

                                                noofSSR++;
                                            }
                                        }
                                    }
                                } else if ((strFlight.equalsIgnoreCase(getResources().getString(R.string.mybooking_return))) && z == 1) {
                                    // Return seats compare PaxNo strings directly, without the
                                    // offset rule used for depart seats.
                                    if ((paxForShow.equalsIgnoreCase(temp.getPassengerNumber())) && temp.getSeatNumber().length() > 0) {
                                        if (temp.getSeatNumber().equalsIgnoreCase(temp.getPreviousSeatNumber())) {
                                            txtSeat.setVisibility(View.GONE);
                                            txtSeatPrice.setVisibility(View.GONE);
                                            // The unchanged return seat's price text is set to
                                            // 0.00, so the sum below skips it.
                                            txtSeatPrice.setText("0.00");
                                        } else {
                                            txtSeat.setText(temp.getSeatNumber());
                                            txtSeat.setVisibility(View.VISIBLE);
                                            txtSeatPrice.setVisibility(View.VISIBLE);

                                            if (Float.parseFloat(temp.getSeatPrice()) == Float.parseFloat("0")) {
                                                txtSeatPrice.setText("0.00");
                                            } else {
                                                txtSeatPrice.setText("+" + Utility.formatFloat(Float.parseFloat(temp.getSeatPrice())));
                                            }

                                            noofSSR++;
                                        }
                                    }
                                }
                            }
                        }

                        // The add-on summary block is shown when at least one item, infant,
                        // baggage, meal or seat, was listed for this passenger.
                        if (noofSSR > 0){
                            llAddOnSummary.setVisibility(View.VISIBLE);
                        } else {
                            llAddOnSummary.setVisibility(View.GONE);
                        }

                        // Summary Price Difference
                        if((txtSeatPrice.getText() != null) && !(txtSeatPrice.getText().toString().equalsIgnoreCase("0.00"))) {
                            // The prices are read back from the view texts. Commas are removed and
                            // a leading + parses as positive, so +1,200.00 adds 1200, and texts
                            // equal to 0.00 are skipped. The texts are read whether or not their
                            // views are visible.
                            priceDifference += Float.parseFloat(txtSeatPrice.getText().toString().replace(",", ""));
                        }

                        if((txtBaggagePrice.getText() != null) && !(txtBaggagePrice.getText().toString().equalsIgnoreCase("0.00"))) {
                            priceDifference += Float.parseFloat(txtBaggagePrice.getText().toString().replace(",", ""));
                        }

                        if((txtMealPrice.getText() != null) && !(txtMealPrice.getText().toString().equalsIgnoreCase("0.00"))) {
                            priceDifference += Float.parseFloat(txtMealPrice.getText().toString().replace(",", ""));
                        }
                    }
                } catch (Exception e) {
                    Log.e("errorlistname",e.toString());
                }
            }

            // The section is attached once every passenger has been processed, including any whose
            // processing threw.
            llGenre.addView(viewGenre);
        }

        /**
         * Fills the add-on area with a single no-items message row, hides its label and price, and
         * sets the add-on price to $ 0.
         */
        private void viewAddOn(View v) {
            LinearLayout rlAddOn = (LinearLayout) v.findViewById(R.id.llFlightAdd_on);
            View viewDetail = LayoutInflater.from(getActivity()).inflate(R.layout.row_payment_ticket_flight_detail, rlAddOn, false);
            TextView txtDetail = (TextView) viewDetail.findViewById(R.id.txtListDetail);
            TextView txtPrice = (TextView) viewDetail.findViewById(R.id.txtListPrice);
            TextView txtMassage = (TextView) viewDetail.findViewById(R.id.txtShowMassage);
            txtMassage.setVisibility(View.VISIBLE);
            txtDetail.setVisibility(View.INVISIBLE);
            txtPrice.setVisibility(View.INVISIBLE);
            txtMassage.setText("" + getResources().getString(R.string.mybooking_payment_noitems));
            txtAddonPrice.setText("$ 0");
            rlAddOn.addView(viewDetail);
        }
    }
}
