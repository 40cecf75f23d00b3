/*
 * Runs the payment step of a booking: it draws a per-leg fare breakdown, fills and validates
 * contact and card fields, and passes them to a MyLoadingSummitBooking loader for submission.
 * onCreateView generates shared pricing through ManagementPricing. initView then prefills the form
 * from the first passenger, saved PersonalInfo preferences and, in summary mode, the host's
 * dataPayment map, and builds flight cards with the inner FlightPayment class. Passengers, dates,
 * flight info, fees and maps live on MyBookingActivity, and add-on data lives in the static
 * Components holder. Proceeding runs four validators that count failures; with none, preferences
 * are saved, and accepting the terms computes the amount and submits.
 */
package nordelia.nokair.nokscootdev.booking;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.app.Fragment;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.util.Patterns;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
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
import nordelia.nokair.nokscootdev.components.Components;
import nordelia.nokair.nokscootdev.components.CreditCard;
import nordelia.nokair.nokscootdev.components.ManagementPricing;
import nordelia.nokair.nokscootdev.loading.MyLoadingSummitBooking;
import nordelia.nokair.nokscootdev.loading.MyLoadingUpdatePassenger;
import nordelia.nokair.nokscootdev.setting.PersonalInfo;
import nordelia.nokair.nokscootdev.treasury.ItemPricing;
import nordelia.nokair.nokscootdev.treasury.ItemReserveSeat;
import nordelia.nokair.nokscootdev.utility.Utility;
import nordelia.nokair.nokscootdev.webservice.NokScootApplication;

/**
 * The lint suppression covers the many setText calls that build labels by joining resource strings
 * with numbers and literals such as " kg", "x" and " - ".
 */
@SuppressLint("SetTextI18n")
public class PaymentFragment extends Fragment implements View.OnClickListener {

    private static final String TAG = PaymentFragment.class.getSimpleName();
    public int positionMonth = 0;
    public int positionYear = 0;
    private MyBookingActivity activity;
    private NokScootApplication nokApp;
    private TextView txtTicPrice, txtTicCountNum, txtTicCountPassen, txtTicDepart, txtTicReturn, txtTicDepartKg, txtTicReturnKg;
    private TextView txtPaymentCurrencyConfirm;
    private ToggleButton radioTicAddBook;
    private LinearLayout llPersernalSummary, llPersernalinfo, llAddOnPassengerList;
    private RadioButton radioCardVisa, radioCardMaster, radioMR, radioMrs, radioMs;
    private LinearLayout listMealDepart, listMealReturn;
    private Button btnProceedPayment, btnHaveVoucher;

    private EditText editContactName, editContactLastName, editContactMobile, editContactEmail;
    private EditText editCardNumFirst, editCardNumSecond, editCardNumThird, editCardNumFourth;
    private EditText editCardCVV, editCardName;
    private EditText editCardDate;

    private String strDepartTime, strArrivalTime;
    private String strDepartAirport, strArrivalAirport;
    /**
     * Guards dialogExpire. It is false while an expiry dialog is showing, so a second tap opens no
     * second dialog, and the dialog's dismiss listener sets it back to true.
     */
    private boolean checkDoubleClick = true;
    private int totalDepartReturn;
    /**
     * Formatted date of the leg being drawn. addView sets it just before constructing each
     * FlightPayment, which copies it into that card, so afterwards it holds the last leg's date.
     */
    private String showDate;
    /**
     * Two add-on totals, one slot per leg; onDestroy resets both slots to zero.
     */
    private double[] totalAllAddOnPayment = new double[2];
    /**
     * Count of validation groups that failed in the current check. Each validator adds at most
     * one, and a value of zero or less lets the form proceed. onClick and checkCreditCardData
     * reset it to zero before validating and again after showing the failure alert.
     */
    private int checkDataSummit = 0;
    /**
     * Group labels by index: 0 adult, 1 child, 2 infant. genre() fills a slot only when that
     * category's count is above zero, so an absent category leaves null in its slot.
     * FlightPayment.genrePassenger reads genre[i] for its group index i.
     */
    private String genre[] = new String[3];
    private MyLoadingSummitBooking lSumitBooking;
    /**
     * Title sent with the contact as "Title" and saved as "title". It is set to MR, MRS or MS by
     * the title radios, the first-passenger prefill or the saved preferences, and stays empty
     * until one of them runs.
     */
    private String contacTitle = "";
    private RelativeLayout rlAddonSummary;
    private LinearLayout llShowLoad;
    private LinearLayout rlPaymentAddOnOption;
    /**
     * Alert text shown when validation fails. setHashMapContact resets it to the generic
     * incomplete-fields string on each run and replaces it only when the email is invalid.
     */
    private String message = "";
    /**
     * Is 1 when the booking has infants and 0 otherwise. genrePassenger adds it to the number of
     * fare entries, so one extra group view is drawn when infants are present.
     */
    private int indexInfant = 0;
    private DecimalFormat CurrencyFormat = new DecimalFormat("#,###,##0.00");

    /**
     * Written by listMealDepart and listMealReturn. Whichever runs last decides the value, and
     * setLoad hides the meal sections and add-on options when it ends false.
     */
    private boolean hasMeal = false;

    /**
     * Creates the fragment with no arguments; every input comes from the hosting MyBookingActivity
     * and static holders when the view is created.
     */
    public static PaymentFragment newInstance() {
        PaymentFragment fragment = new PaymentFragment();
        return fragment;
    }

    /**
     * Number of passenger rows showLlAddOnPassengerList has attached; it only grows.
     */
    private int addOnCount = 0;

    /**
     * Order matters here. The cast needs a MyBookingActivity host. The loader must exist before
     * initView, whose creditCard and fee code write into it. Pricing must be generated and genre()
     * must fill the labels before initView draws the fare breakdown and the FlightPayment cards,
     * which read both.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_mybooking_payment, container, false);
        activity = (MyBookingActivity) getActivity();
        // The loader collects contact, card number, holder, CVV, expiry, fee, tax, code and amount
        // through its setters, and the request starts only when loadingSummitBooking is called on
        // terms acceptance.
        lSumitBooking = new MyLoadingSummitBooking(activity);

        // generate the data to calculate pricing
        ManagementPricing.generatePricingInfo();

        genre();
        initView(rootView);
        // Records this fragment as the host's active one, using the payment tag constant.
        activity.ActiveFragment = MyBookingConstance.FRAGMENT_TAG_PAYMENT;
        message = getResources().getString(R.string.mybooking_payment_plasecompleteallfields);
        activity.dimissDialog();
        nokApp = (NokScootApplication) activity.getApplication();

        return rootView;
    }

    /**
     * Counts adults plus children; infants are not included, e.g. 2 adults, 1 child and 1 infant
     * give 3.
     */
    private int numPassenger() {
        int TotalPassenger = 0;

        TotalPassenger = activity.Adult + activity.Child;

        return TotalPassenger;
    }

    /**
     * Binds widgets, fills the form and builds the price breakdown. Prefill runs in layers:
     * checkedUseFirst writes the first passenger's names and title, setEverSharedPreferences may
     * overwrite them with saved values, and in summary mode setTexttoEdittext overwrites again
     * from dataPayment, so the last source wins.
     */
    private void initView(View view) {
        txtTicPrice = (TextView) view.findViewById(R.id.txtTickerPrice);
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

        // checkedUseFirst also binds radioMR, radioMrs and radioMs, which setEverSharedPreferences
        // on the next line checks, so the two calls must keep this order.
        checkedUseFirst(view);
        setEverSharedPreferences();

        LinearLayout rlPaymentFlight = (LinearLayout) view.findViewById(R.id.rlPaymentFlight);

        // add the details of flight pricing, fee, addons , etc...
        addView(rlPaymentFlight);

        // addView above has already drawn the fare rows, so the shared pricing list is emptied
        // right after use; onDestroy clears it again and resets ManagementPricing.
        ManagementPricing.getPricingInfos().clear();
        // Mode 6 shows the editable contact and card form and mode 7 shows the summary panel and
        // restores earlier input; both reload the selected card's fees through creditCard. Any
        // other value skips both branches and leaves the panels as inflated.
        if (activity.pager == 6) {
            activity.enableMenu();
            activity.dataPayment.clear();
            llPersernalSummary.setVisibility(View.GONE);
            llPersernalinfo.setVisibility(View.VISIBLE);

            // The host's fees are zeroed before creditCard, so when no card radio is checked no
            // earlier card's fee remains. addView has already run, so the processing-fee row it
            // drew used the values held before this reset.
            activity.processFee = Float.parseFloat("0");
            activity.processFeeVat = Float.parseFloat("0");

            creditCard(view);
        } else if (activity.pager == 7) {
            activity.disableMenu();
            llPersernalSummary.setVisibility(View.VISIBLE);
            llPersernalinfo.setVisibility(View.GONE);

            // Fields are restored before creditCard, so the restored card radio decides which
            // card's fee and tax are loaded.
            setTexttoEdittext();
            creditCard(view);
        }

        setEventView(view);

        // move focus to the next card number field once four digits are entered
        editCardNumFirst.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Runs after every edit, but focus moves only when the group holds exactly four
                // characters; deleting back to three keeps focus in this field.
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
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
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
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (editCardNumThird.getText().toString().length() == 4) {
                    editCardNumFourth.requestFocus();
                }
            }
        });

        // Hides any soft keyboard opened for these fields when the form first appears.
        closeKeyboard(editCardName);
        closeKeyboard(editCardNumFirst);
        closeKeyboard(editContactLastName);
        closeKeyboard(editContactMobile);
        closeKeyboard(editContactEmail);

        // The add-on summary block starts hidden, and setLoad also only ever sets it to GONE.
        rlAddonSummary.setVisibility(View.GONE);
    }


    /**
     * Snapshots the form into the host's dataPayment map under the keys setTexttoEdittext reads
     * back. The map is cleared first, so any radioGroupCard entry written by the card listener is
     * dropped, and only editCardType remains to restore the card choice: V for Visa, M for
     * MasterCard, and empty when neither radio is checked.
     */
    public void memorizeTextFromEdittext() {
        String cardType = "";
        activity.dataPayment.clear();

        if (radioCardVisa.isChecked()) {
            cardType = "V";
        } else if (radioCardMaster.isChecked()) {
            cardType = "M";
        }

        activity.dataPayment.put("editCardType", cardType);
        activity.dataPayment.put("editCardName", editCardName.getText().toString().trim());
        activity.dataPayment.put("editCardNumFirst", editCardNumFirst.getText().toString().trim());
        activity.dataPayment.put("editCardNumSecond", editCardNumSecond.getText().toString().trim());
        activity.dataPayment.put("editCardNumThird", editCardNumThird.getText().toString().trim());
        activity.dataPayment.put("editCardNumFourth", editCardNumFourth.getText().toString().trim());
        activity.dataPayment.put("editCardDate", editCardDate.getText().toString().trim());
        activity.dataPayment.put("editCardCVV", editCardCVV.getText().toString().trim());
        activity.dataPayment.put("editContactFName", editContactName.getText().toString().trim());
        activity.dataPayment.put("editContactLName", editContactLastName.getText().toString().trim());
        activity.dataPayment.put("editContactMobile", editContactMobile.getText().toString().trim());
        activity.dataPayment.put("editContactEmail", editContactEmail.getText().toString().trim());

    }

    /**
     * Keeps dataPayment in step with typing. Each watcher removes its key while the text changes
     * and puts the trimmed text back after the change, so the map ends with the current value.
     * Each call registers a further set of watchers, because addTextChangedListener adds and does
     * not replace.
     */
    public void getTextfromEdittext() {
        // ================ get Text from Edit text For Card information and
        // Contact person information ============================
        editCardName.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                activity.dataPayment.remove("editCardName");
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                activity.dataPayment.put("editCardName", editCardName.getText().toString().trim());
            }
        });

        editCardNumFirst.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                activity.dataPayment.remove("editCardNumFirst");
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                activity.dataPayment.put("editCardNumFirst", editCardNumFirst.getText().toString().trim());
            }
        });
        editCardNumSecond.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                activity.dataPayment.remove("editCardNumSecond");
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                activity.dataPayment.put("editCardNumSecond", editCardNumSecond.getText().toString().trim());
            }
        });
        editCardNumThird.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                activity.dataPayment.remove("editCardNumThird");
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                activity.dataPayment.put("editCardNumThird", editCardNumThird.getText().toString().trim());
            }
        });
        editCardNumFourth.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                activity.dataPayment.remove("editCardNumFourth");
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                activity.dataPayment.put("editCardNumFourth", editCardNumFourth.getText().toString().trim());
            }
        });
        editCardNumFourth.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                activity.dataPayment.remove("editCardNumFourth");
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                activity.dataPayment.put("editCardNumFourth", editCardNumFourth.getText().toString().trim());
            }
        });
        editCardDate.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                activity.dataPayment.remove("editCardDate");
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                activity.dataPayment.put("editCardDate", editCardDate.getText().toString().trim());
            }
        });
        editCardCVV.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                activity.dataPayment.remove("editCardCVV");
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                activity.dataPayment.put("editCardCVV", editCardCVV.getText().toString().trim());
            }
        });
        editContactMobile.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                activity.dataPayment.remove("editContactMobile");
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                activity.dataPayment.put("editContactMobile", editContactMobile.getText().toString().trim());
            }
        });
        editContactEmail.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                activity.dataPayment.remove("editContactEmail");
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                activity.dataPayment.put("editContactEmail", editContactEmail.getText().toString().trim());
            }
        });
    }

    /**
     * Restores the form from dataPayment. The whole body sits in one try: if editCardType is
     * absent, get returns null and equalsIgnoreCase throws. The catch then ends the method before
     * any field is restored, so the form keeps its earlier prefill.
     */
    public void setTexttoEdittext() {
        HashMap<String, String> dataPayment = activity.dataPayment;
        try {
            if (dataPayment != null) {
                if (activity.dataPayment.get("editCardType").equalsIgnoreCase("V")) {
                    radioCardVisa.setChecked(true);

                } else if (activity.dataPayment.get("editCardType").equalsIgnoreCase("M")) {
                    radioCardMaster.setChecked(true);
                }

                editCardName.setText(activity.dataPayment.get("editCardName"));
                editCardNumFirst.setText(activity.dataPayment.get("editCardNumFirst"));
                editCardNumSecond.setText(activity.dataPayment.get("editCardNumSecond"));
                editCardNumThird.setText(activity.dataPayment.get("editCardNumThird"));
                editCardNumFourth.setText(activity.dataPayment.get("editCardNumFourth"));
                // The date is set only when the key exists, so a missing entry keeps whatever
                // setEverSharedPreferences put in the field.
                if (activity.dataPayment.get("editCardDate") != null) {
                    editCardDate.setText(activity.dataPayment.get("editCardDate"));
                }

                editCardCVV.setText(activity.dataPayment.get("editCardCVV"));
                editContactName.setText(activity.dataPayment.get("editContactFName"));
                editContactLastName.setText(activity.dataPayment.get("editContactLName"));
                editContactMobile.setText(activity.dataPayment.get("editContactMobile"));
                editContactEmail.setText(activity.dataPayment.get("editContactEmail"));

                // radioGroupCard, written by the card radio listener, takes precedence over
                // editCardType because it is applied last and sets both radios explicitly.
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

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Prefills from three saved groups, each behind its own PersonalInfo flag: contact details and
     * title, the cardholder name, and the card type with the number groups and expiry. Group and
     * key names match those the save methods below write.
     */
    public void setEverSharedPreferences() {
        if (PersonalInfo.isSaveInfoPassenger()) {
            String name = PersonalInfo.readInformation(getActivity(), "InfoPassenger",
                    "firstName");
            String lastName = PersonalInfo.readInformation(getActivity(), "InfoPassenger",
                    "lastName");
            String mobile = PersonalInfo.readInformation(getActivity(), "InfoPassenger",
                    "mobile");
            String email = PersonalInfo.readInformation(getActivity(), "InfoPassenger", "email");
            String title = PersonalInfo.readInformation(getActivity(), "InfoPassenger", "title");

            editContactName.setText("" + name);
            editContactLastName.setText("" + lastName);
            editContactEmail.setText("" + email);
            editContactMobile.setText("" + mobile);

            // Title matching here is exact and ignores case, so at most one of these three
            // branches applies and the matching radio is checked through changeListener as well.
            if (title.equalsIgnoreCase("MR")) {
                contacTitle = "MR";
                radioMR.setChecked(true);
            }

            if (title.equalsIgnoreCase("MRS")) {
                contacTitle = "MRS";
                radioMrs.setChecked(true);
            }

            if (title.equalsIgnoreCase("MS")) {
                contacTitle = "MS";
                radioMs.setChecked(true);
            }
        }

        if (PersonalInfo.isSaveRememberCard()) {
            String nameCard = PersonalInfo.readInformation(getActivity(), "RememberCard",
                    "cardName");
            editCardName.setText("" + nameCard);
        }

        // The card type and the number groups share one flag, mirroring saveRememberCardType and
        // saveRememberNumberCard, which both test isSaveRememberCardNumber.
        if (PersonalInfo.isSaveRememberCardNumber()) {
            String cardType = PersonalInfo.readInformation(getActivity(), "RememberCardType",
                    "cardType");
            String numFirst = PersonalInfo.readInformation(getActivity(), "CardNumber", "numFirst");
            String numSecond = PersonalInfo.readInformation(getActivity(), "CardNumber",
                    "numSecond");
            String numThird = PersonalInfo.readInformation(getActivity(), "CardNumber", "numThird");
            String numFourth = PersonalInfo.readInformation(getActivity(), "CardNumber",
                    "numFourth");
            String expire = PersonalInfo.readInformation(getActivity(), "CardNumber", "expire");

            Log.e("CardChecked", "V");
            if (cardType.equalsIgnoreCase("V")) {
                Log.e("CardChecked", cardType);
                radioCardVisa.setChecked(true);
            } else if (cardType.equalsIgnoreCase("M")) {
                radioCardMaster.setChecked(true);
                Log.e("CardChecked", "m");
            }

            editCardNumFirst.setText("" + numFirst);
            editCardNumSecond.setText("" + numSecond);
            editCardNumThird.setText("" + numThird);
            editCardNumFourth.setText("" + numFourth);
            editCardDate.setText("" + expire);
        }
    }

    /**
     * Asks the input method manager to hide the soft keyboard attached to the field's window; flag
     * 0 adds no extra conditions to the hide request.
     */
    public void closeKeyboard(EditText edit) {
        InputMethodManager imm = (InputMethodManager) activity
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(edit.getWindowToken(), 0);
    }

    /**
     * Validates the contact fields and, when all pass, writes them to the host's contactMap and
     * hands that map to the loader. Empty fields or an invalid email add one to checkDataSummit.
     * It runs first among the validators, so the message it picks is the one shown even when later
     * card checks also fail.
     */
    private void setHashMapContact() {
        message = getResources().getString(R.string.mybooking_payment_plasecompleteallfields);
        // matches("") is true only for an empty string. Only the mobile is trimmed before the
        // test, so a mobile made only of spaces counts as empty.
        if (!editContactName.getText().toString().matches("")
                && !editContactLastName.getText().toString().matches("")
                && !editContactMobile.getText().toString().trim().matches("")
                && !editContactEmail.getText().toString().matches("")) {
            Log.e("check contact empty", "not empty");
            String mobilePhone;
            // a leading 0 is replaced by the country code 66
            if (editContactMobile
                    .getText()
                    .toString()
                    .trim()
                    .substring(0, 1)
                    .equalsIgnoreCase("0")) {
                // Example: "0123456" becomes "66123456", while "66123" is sent unchanged. The
                // trimmed mobile is known to be non-empty here, so substring(0, 1) cannot throw.
                mobilePhone = "66"
                        + editContactMobile.getText().toString().trim()
                        .substring(1);
            } else {
                mobilePhone = editContactMobile.getText().toString().trim();
            }

            // Contact data reaches contactMap and the loader only when the email also passes;
            // otherwise nothing from this call is stored and only the counter and message change.
            if (isValidEmail(editContactEmail.getText().toString().trim()) == true) {
                activity.contactMap.put("firstName", editContactName.getText().toString().trim());
                activity.contactMap.put("lastName", editContactLastName.getText().toString().trim());
                activity.contactMap.put("mobile", mobilePhone);
                // The language tag is a fixed value. The title comes from contacTitle, which is
                // still empty when no title source has run.
                activity.contactMap.put("language", "en-SG");
                activity.contactMap.put("email", editContactEmail.getText().toString().trim());
                activity.contactMap.put("Title", contacTitle);

                lSumitBooking.setContact(activity.contactMap);

            } else {
                Log.e("check email valid", "not valid");
                checkDataSummit++;
                message = getResources().getString(R.string.mybooking_payment_masseger);
            }

        } else {
            checkDataSummit++;
        }
    }

    private boolean isValidEmail(CharSequence target) {
        if (target == null) {
            return false;
        } else {
            return Patterns.EMAIL_ADDRESS.matcher(target).matches();
        }
    }

    /**
     * All four number groups and the holder name must be non-empty; their lengths and digits are
     * not checked here. The trimmed groups are joined with no separator, e.g. "1111", "2222",
     * "3333" and "4444" become "1111222233334444".
     */
    private void setNumCreditCard() {
        if (!editCardNumFirst.getText().toString().matches("")
                && !editCardNumSecond.getText().toString().matches("")
                && !editCardNumThird.getText().toString().matches("")
                && !editCardNumFourth.getText().toString().matches("")
                && !editCardName.getText().toString().matches("")
                ) {
            String numberFirst = editCardNumFirst.getText().toString().trim();
            String numberSecond = editCardNumSecond.getText().toString().trim();
            String numberThird = editCardNumThird.getText().toString().trim();
            String numberFourth = editCardNumFourth.getText().toString().trim();
            lSumitBooking.setCreditCardNumber(numberFirst + numberSecond + numberThird + numberFourth);

            lSumitBooking.setCreditCardHolderName(editCardName.getText().toString().trim());

        } else {
            checkDataSummit++;
        }
    }

    /**
     * The CVV only has to be non-empty, and it goes to the loader as typed minus surrounding
     * spaces; the two log calls only trace the check.
     */
    private void setCVV() {
        Log.e("in cvv routine", "?????");
        if (editCardCVV.getText().toString().isEmpty()) {
            Log.e("in cvv routine", "empty");
        }
        if (!editCardCVV.getText().toString().matches("")) {
            lSumitBooking.setCvv(editCardCVV.getText().toString().trim());

        } else {
            checkDataSummit++;
        }
    }

    /**
     * Builds the loader's expiry from the field text. Characters 0 and 1 are the month, and
     * everything from index 5 on is the year, so the three characters between them are dropped:
     * "12 / 34" gives "1234". Text of one to four characters makes a substring call throw
     * StringIndexOutOfBoundsException, and this method does not catch it.
     */
    private void setExpire() {
        if (!editCardDate.getText().toString().matches("")) {
            String date = editCardDate.getText().toString().trim();
            String expireMount = date.substring(0, 2);
            String expireYear = date.substring(5);
            String sumExpire = expireMount + expireYear;

            lSumitBooking.setCreditCardExpire(sumExpire);

        } else {
            checkDataSummit++;
        }
    }

    /**
     * Loads the processing fee and tax for the checked card from the static CreditCard table. It
     * pushes them to the loader and, in this first pass, to activity.processFee and processFeeVat.
     * Visa picks entries whose Code contains "VX" and MasterCard "MX"; if several match, the last
     * one wins. With neither radio checked, nothing is set. It then installs a group listener for
     * later changes.
     */
    public void creditCard(View view) {
        String codeDefault = "";
        // get check radio Card
        RadioGroup group = (RadioGroup) view.findViewById(R.id.radioGroupCard);
        if (radioCardVisa.isChecked()) {
            try {
                JSONArray creditCard = CreditCard.getCreditCard();
                for (int i = 0; i < creditCard.length(); i++) {
                    codeDefault = creditCard.getJSONObject(i).getString("Code");
                    if (codeDefault.contains("VX")) {
                        if (radioCardVisa.isChecked()) {
                            creditCard.getJSONObject(i).getString("Amount");
                            String fax = creditCard.getJSONObject(i).getString("Tax");
                            String fee = creditCard.getJSONObject(i).getString("Fee");
                            // Tax and fee arrive as JSON strings and are parsed to float; the
                            // loader receives the tax through setFax and the fee through setFee.
                            lSumitBooking.setFax(Float.parseFloat(fax));
                            lSumitBooking.setFee(Float.parseFloat(fee));
                            lSumitBooking.setCode(codeDefault);

                            activity.processFee = Float.parseFloat(fee);
                            activity.processFeeVat = Float.parseFloat(fax);
                        }

                    }

                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else if (radioCardMaster.isChecked()) {
            try {
                JSONArray creditCard = CreditCard.getCreditCard();
                for (int i = 0; i < creditCard.length(); i++) {
                    codeDefault = creditCard.getJSONObject(i).getString("Code");
                    if (codeDefault.contains("MX")) {
                        if (radioCardMaster.isChecked()) {
                            creditCard.getJSONObject(i).getString("Amount");
                            String fax = creditCard.getJSONObject(i).getString("Tax");
                            String fee = creditCard.getJSONObject(i).getString("Fee");
                            lSumitBooking.setFax(Float.parseFloat(fax));
                            lSumitBooking.setFee(Float.parseFloat(fee));

                            lSumitBooking.setCode(codeDefault);

                            activity.processFee = Float.parseFloat(fee);
                            activity.processFeeVat = Float.parseFloat(fax);
                        }
                    }

                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        // Later radio changes update the loader's fee, tax and code, and record the choice as
        // radioGroupCard for setTexttoEdittext. This listener does not touch activity.processFee
        // or processFeeVat, and the processing-fee row that addView drew is not redrawn.
        group.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(RadioGroup group,
                                         int checkedId) {
                try {
                    JSONArray creditCard = CreditCard.getCreditCard();
                    for (int i = 0; i < creditCard.length(); i++) {
                        String code = creditCard.getJSONObject(i).getString("Code");
                        // Both code checks run for every table entry, but only the one whose card
                        // matches checkedId applies its values.
                        if (code.contains("MX")) {
                            if (checkedId == R.id.radioCardMaster) {
                                creditCard.getJSONObject(i).getString("Amount");
                                String fax = creditCard.getJSONObject(i).getString("Tax");
                                String fee = creditCard.getJSONObject(i).getString("Fee");
                                lSumitBooking.setFax(Float.parseFloat(fax));
                                lSumitBooking.setFee(Float.parseFloat(fee));

                                lSumitBooking.setCode(code);

                                activity.dataPayment.remove("radioGroupCard");
                                activity.dataPayment.put("radioGroupCard", "CardMaster");
                            }

                        }

                        // =====================Visa==========================================================
                        if (code.contains("VX")) {
                            if (checkedId == R.id.radioCardVisa) {
                                creditCard.getJSONObject(i).getString("Amount");
                                String fax = creditCard.getJSONObject(i).getString("Tax");
                                String fee = creditCard.getJSONObject(i).getString("Fee");
                                lSumitBooking.setFax(Float.parseFloat(fax));
                                lSumitBooking.setFee(Float.parseFloat(fee));

                                lSumitBooking.setCode(code);

                                activity.dataPayment.remove("radioGroupCard");
                                activity.dataPayment.put("radioGroupCard", "CardVisa");
                            }

                        }

                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        });
    }

    /**
     * Binds the title radios and prefills the contact names and title from the first passenger.
     * The use-first toggle gets a listener that repeats the same prefill when checked and clears
     * both names when unchecked, but the toggle is hidden right after. If Passengers has no entry
     * 0 or lacks a key, the catch leaves the later values null, and a null title skips the radio
     * step.
     */
    private void checkedUseFirst(View view) {
        ToggleButton radioUseFirst = (ToggleButton) view.findViewById(R.id.toggleContactUseFirst);
        final EditText edtFirstName = (EditText) view.findViewById(R.id.editContactName);
        final EditText edtLastName = (EditText) view.findViewById(R.id.editContactLastName);
        radioMR = (RadioButton) view.findViewById(R.id.radioContactMr);
        radioMrs = (RadioButton) view.findViewById(R.id.radioContactMrs);
        radioMs = (RadioButton) view.findViewById(R.id.radioContactMs);
        radioUseFirst.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView,
                                         boolean isChecked) {
                if (isChecked) {
                    String strFirstName = null, strLastName = null, contac = null;
                    try {
                        strFirstName = activity.Passengers.getJSONObject(0).getString("FirstName");
                        strLastName = activity.Passengers.getJSONObject(0).getString("LastName");
                        contac = activity.Passengers.getJSONObject(0).getString("Title");

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    if (contac != null) {
                        // Same title mapping as the prefill below, applied when the toggle is
                        // switched on.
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
                } else {
                    edtFirstName.setText("");
                    edtLastName.setText("");
                }
            }
        });
        // The toggle is hidden, so its listener runs only if the button's state is changed in
        // code.
        radioUseFirst.setVisibility(View.GONE);
        // All three title radios share one listener, which sets contacTitle from whichever radio
        // becomes checked.
        radioMR.setOnCheckedChangeListener(changeListener);
        radioMrs.setOnCheckedChangeListener(changeListener);
        radioMs.setOnCheckedChangeListener(changeListener);

        String strFirstName = null, strLastName = null, contac = null;
        try {
            strFirstName = activity.Passengers.getJSONObject(0).getString("FirstName");
            strLastName = activity.Passengers.getJSONObject(0).getString("LastName");
            contac = activity.Passengers.getJSONObject(0).getString("Title");

        } catch (JSONException e) {
            e.printStackTrace();
        }
        if (contac != null) {
            // contains is used, and the checks run in order. A title "MRS" contains "MR", so the
            // first branch sets MR and the second replaces it with MRS; "MS" matches only the
            // third branch.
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

    /**
     * Maps the title radio that becomes checked to contacTitle. An unchecked event changes
     * nothing, so the title stays at the latest checked button. Each branch compares the view id
     * with one radio id.
     */
    CompoundButton.OnCheckedChangeListener changeListener = new CompoundButton.OnCheckedChangeListener() {

        @Override
        public void onCheckedChanged(CompoundButton buttonView,
                                     boolean isChecked) {
            if (buttonView.getId() == R.id.radioContactMr) {
                if (isChecked) {
                    buttonView.setChecked(true);
                    contacTitle = "MR";
                }
            }

            if (buttonView.getId() == R.id.radioContactMrs) {
                if (isChecked) {
                    buttonView.setChecked(true);
                    contacTitle = "MRS";
                }
            }

            if (buttonView.getId() == R.id.radioContactMs) {
                if (isChecked) {
                    buttonView.setChecked(true);
                    contacTitle = "MS";
                }
            }

        }
    };

    /**
     * Routes clicks on the expiry field and the proceed button to onClick, and sets the passenger
     * count labels.
     */
    private void setEventView(View view) {
        editCardDate.setOnClickListener(this);
        // ---------- Set Passenger Name -----------
        setPassengerName(view);
        btnProceedPayment.setOnClickListener(this);
    }

    /**
     * Draws one FlightPayment card per leg, then each leg's fare rows and optional extras, and
     * last the processing-fee row. Before each card it sets showDate and the airport and time
     * fields from that leg's first TravelInfos entry, because the FlightPayment constructor reads
     * those fragment fields. In summary mode the total label shows the balance due plus the
     * processing fee, doubled for a round trip.
     */
    private void addView(LinearLayout rlPaymentFlight) {

        String sDepart = "" + getResources().getString(R.string.mybooking_depart), sReturn = ""
                + getResources().getString(R.string.mybooking_return);
        String[] strTitle = {sDepart, sReturn};
        // A fresh list for each build; detailExtra appends to it, and the list is handed to the
        // application at the end of this method.
        extraInfantFee = new ArrayList<HashMap<String, String>>();
        if (activity.RoundTrip) {
            Log.e("getDataPricing", getDataPricing().size() + "");
            // Leg 0 is drawn with depart data and title, and each later leg with return data and
            // title; a JSONException while reading a leg's flight info is ignored, and the fields
            // keep their previous values.
            for (int i = 0; i < getDataPricing().size(); i++) {
                View vFlightDepart = inflaterViewFlight(rlPaymentFlight);
                rlPaymentFlight.addView(vFlightDepart);
                if (i == 0) {
                    showDate = Utility.StringformatDate(activity.DepartDate, "MM/dd/yyyy",
                            "dd MMMM yyyy");
                    try {
                        if (activity.DepartFlightInfo != null) {
                            JSONArray flightInfo = activity.DepartFlightInfo
                                    .getJSONArray("TravelInfos");
                            strDepartAirport = flightInfo.getJSONObject(0).getString(
                                    "DepartureAirportCode");
                            // Takes characters 11 to 15 of the timestamp, which is the HH:mm part
                            // when the text has the form yyyy-MM-ddTHH:mm:ss.
                            strDepartTime = flightInfo.getJSONObject(0).getString("DepartureDate")
                                    .substring(11, 16);

                            strArrivalAirport = flightInfo.getJSONObject(0).getString(
                                    "ArrivalAirportCode");
                            strArrivalTime = flightInfo.getJSONObject(0).getString("ArrivalDate")
                                    .substring(11, 16);
                        }
                    } catch (JSONException e1) {

                    }
                } else {
                    showDate = Utility.StringformatDate(activity.ReturnDate, "MM/dd/yyyy",
                            "dd MMMM yyyy");
                    try {
                        if (activity.ReturnFlightInfo != null) {
                            // The yellow divider line is shown only on return cards.
                            vFlightDepart.findViewById(R.id.imgYellowLine).setVisibility(View.VISIBLE);
                            JSONArray flightInfo = activity.ReturnFlightInfo
                                    .getJSONArray("TravelInfos");
                            strDepartAirport = flightInfo.getJSONObject(0).getString(
                                    "DepartureAirportCode");
                            strDepartTime = flightInfo.getJSONObject(0).getString("DepartureDate")
                                    .substring(11, 16);

                            strArrivalAirport = flightInfo.getJSONObject(0).getString(
                                    "ArrivalAirportCode");
                            strArrivalTime = flightInfo.getJSONObject(0).getString("ArrivalDate")
                                    .substring(11, 16);
                        }
                    } catch (JSONException e1) {

                    }

                }

                // The constructor fills the card at once from the fields set above; the instance
                // itself is not kept.
                new FlightPayment(vFlightDepart, i, strTitle[i]);
            }

            if (activity.pager == 7) {
                // The balance due is parsed from the update loader's string. For example, a
                // balance of 1000 with fee 100 and VAT 7 shows 1000 + 107 × 2 = 1214.
                float fBalanceDue = Float.valueOf(MyLoadingUpdatePassenger.getBalanceDue());
                float num = fBalanceDue + (calculateProcessFee() * 2);
                txtTicPrice.setText(Utility.formatFloat(Float.valueOf(num)));
                txtPaymentCurrencyConfirm.setText(Components.getCurrencyCode());
            }

            for (int i = 0; i < getDataPricing().size(); i++) {
                detailPrice(rlPaymentFlight, i);
                // Extras are drawn only when there is one extras entry per leg, two for a round
                // trip and one for a one-way trip; any other count draws no extras rows.
                if (ManagementPricing.getExtrasPricingInfos().size() == 2) {
                    detailExtra(rlPaymentFlight, i);
                }
            }
        } else {
            // One-way trip: a single depart card, fare rows for leg 0, and a total that adds the
            // fee once. For example, a balance of 1000 with fee 100 and VAT 7 shows 1107.
            View vFlightDepart = inflaterViewFlight(rlPaymentFlight);
            rlPaymentFlight.addView(vFlightDepart);
            showDate = Utility.StringformatDate(activity.DepartDate, "MM/dd/yyyy", "dd MMMM yyyy");
            try {
                if (activity.DepartFlightInfo != null) {
                    JSONArray flightInfo = activity.DepartFlightInfo.getJSONArray("TravelInfos");
                    strDepartAirport = flightInfo.getJSONObject(0).getString("DepartureAirportCode");
                    strDepartTime = flightInfo.getJSONObject(0).getString("DepartureDate")
                            .substring(11, 16);

                    strArrivalAirport = flightInfo.getJSONObject(0).getString("ArrivalAirportCode");
                    strArrivalTime = flightInfo.getJSONObject(0).getString("ArrivalDate")
                            .substring(11, 16);
                }
            } catch (JSONException e) {

            }

            new FlightPayment(vFlightDepart, 0, strTitle[0]);
            if (activity.pager == 7) {
                float fBalanceDue = Float.valueOf(MyLoadingUpdatePassenger.getBalanceDue());
                float num = fBalanceDue + (calculateProcessFee());
                txtTicPrice.setText(Utility.formatFloat(Float.valueOf(num)));
                txtPaymentCurrencyConfirm.setText(Components.getCurrencyCode());
                Log.e("Ticket", fBalanceDue + "," + lSumitBooking.getFee() + "," + lSumitBooking.getFax());
            }
            detailPrice(rlPaymentFlight, 0);
            if (ManagementPricing.getExtrasPricingInfos().size() == 1) {
                detailExtra(rlPaymentFlight, 0);
            }

        }
        // Publishes the extras that detailExtra collected for later steps. The processing-fee row
        // is appended last, below all fare and extras rows.
        NokScootApplication.setExtratInfantInfo(extraInfantFee);
        detailProcessFee(rlPaymentFlight);
    }

    /**
     * Inflates a flight card without attaching it, so the caller decides where it is added.
     */
    private View inflaterViewFlight(ViewGroup rlPaymentFlight) {
        return LayoutInflater.from(getActivity()).inflate(R.layout.row_payment_ticket_flight,
                rlPaymentFlight, false);
    }

    /**
     * Fills the group labels only for categories with a non-zero count and sets indexInfant when
     * infants exist; it must run before initView draws the cards.
     */
    private void genre() {
        if (activity.Adult > 0) {
            genre[0] = String.valueOf(getResources().getString(
                    R.string.mybooking_payment_adult_pass_label));
        }
        if (activity.Child > 0) {
            genre[1] = String.valueOf(getResources().getString(
                    R.string.mybooking_payment_child_pass_label));
        }
        if (activity.Infant > 0) {
            genre[2] = String.valueOf(getResources().getString(
                    R.string.mybooking_payment_infant_pass_label));
            indexInfant = 1;
        }
    }

    /**
     * Shows adults plus children in both count labels, but only when the first passenger has both
     * name keys; otherwise the labels keep their layout text.
     */
    private void setPassengerName(View view) {
        String firstName = null, lastName = null;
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

    /**
     * Fills each leg's route and checked-baggage labels and the meal lists, then hides sections
     * with nothing to show. The weight is the first passenger's SSR code without its first two
     * characters, e.g. "XX20" shows "20 kg"; a code shorter than two characters shows "No". isLoad
     * and hasMeal end with the value from the last leg processed, so on a round trip the return
     * leg decides.
     */
    private void setLoad() {
        try {
            boolean isLoad = false;
            Log.e("before load", "art");

            if (activity.DepartFlightInfo != null) {
                Log.e("there is a load", "art");
                String depart = activity.DepartFlightInfo.getString("DepartureAirport");
                String arrivalDepart = activity.DepartFlightInfo.getString("ArrivalAirport");
                // Both airport codes must be non-empty before the leg's labels and meal list are
                // drawn.
                if (!depart.equalsIgnoreCase("") && !arrivalDepart.equalsIgnoreCase("")) {
                    String sDepart = getAirPortName(depart);
                    String sArrive = getAirPortName(arrivalDepart);
                    txtTicDepart.setText(sDepart + " - " + sArrive);
                    if (Components.getProductBaggInfo().size() > 0) {
                        String SSRCode = Components.getProductBaggInfo()
                                .get(0).getPassenger().get(0).getSSRCode();
                        try {
                            String Code = SSRCode.substring(2, SSRCode.length());
                            txtTicDepartKg.setText(Code + " kg");
                            isLoad = true;
                        } catch (StringIndexOutOfBoundsException e) {
                            txtTicDepartKg.setText("No");
                            isLoad = false;

                            Log.e("there is  no load", "art");

                        }
                    } else {
                        txtTicDepartKg.setText("No");
                        isLoad = false;

                        Log.e("there is  no load", "art");
                        Log.e("there is  no load", "art");

                    }

                    Log.e("before list meal", "art");
                    listMealDepart();
                }
            } else {
                isLoad = false;
                Log.e("there is  no load", "art");
                Log.e("there is  no load", "art");
            }
            if (activity.ReturnFlightInfo != null) {
                String departReturn = activity.ReturnFlightInfo.getString("DepartureAirport");
                String arrivalReturn = activity.ReturnFlightInfo.getString("ArrivalAirport");

                if (!departReturn.equalsIgnoreCase("") && !arrivalReturn.equalsIgnoreCase("")) {
                    txtTicReturnKg.setVisibility(View.VISIBLE);
                    txtTicReturn.setVisibility(View.VISIBLE);
                    String sDepart = getAirPortName(departReturn);
                    String sArrive = getAirPortName(arrivalReturn);
                    txtTicReturn.setText(sDepart + " - " + sArrive);
                    if (Components.getProductBaggInfo().size() > 0) {
                        String SSRCode = Components.getProductBaggInfo()
                                .get(1).getPassenger().get(0).getSSRCode();
                        try {
                            String Code = SSRCode.substring(2, SSRCode.length());
                            txtTicReturnKg.setText(Code + " kg");
                            isLoad = true;
                        } catch (StringIndexOutOfBoundsException e) {
                            txtTicReturnKg.setText("No");
                            isLoad = false;
                        }
                    } else {
                        txtTicReturnKg.setText("No");
                        isLoad = false;
                    }

                    listMealReturn();
                } else {
                    txtTicReturnKg.setText("No");
                    isLoad = false;
                }
            }

            // These checks only hide sections; nothing in this method makes them visible again.
            if (!isLoad) {
                rlAddonSummary.setVisibility(View.GONE);
                llShowLoad.setVisibility(View.GONE);
            }

            if (!hasMeal) {
                listMealDepart.setVisibility(View.GONE);
                listMealReturn.setVisibility(View.GONE);
                rlPaymentAddOnOption.setVisibility(View.GONE);

            }
        } catch (JSONException e) {

            e.printStackTrace();

        }
    }

    private String getAirPortName(String airport) {
        return Utility.getAirPortName(activity, airport);
    }

    /**
     * Turns an airport code into its city code and then into the city name.
     */
    private String getAirPortCityNameFromAirportCode(String airport) {
        return Utility.getAirPortCityName(activity,
                Utility.getAirPortCityCode(activity, airport));
    }

    /**
     * The per-leg pricing lists live in the static ManagementPricing holder, so clearing the
     * returned list clears it for every reader.
     */
    private List<List<ItemPricing>> getDataPricing() {
        return ManagementPricing.getPricingInfos();
    }

    /**
     * Adds one row naming the first passenger's depart meal, resolved from the resource key
     * "MEAL_" plus the SSR code. It shows the "no" string instead when the code is empty or when
     * the lookup hits a null, which the NullPointerException catch handles. The row is added in
     * every case, and hasMeal records whether a meal was found.
     */
    private void listMealDepart() {
        View view = LayoutInflater.from(getActivity()).inflate(
                R.layout.row_payment_ticket_addon_option_detail, listMealDepart, false);
        TextView nameMeal = (TextView) view.findViewById(R.id.nameMeal);
        if (Components.getProductMealInfo().size() > 0) {
            try {
                String CodeMeal = Components.getProductMealInfo().get(0).getPassenger().get(0).getSSRCode().toString();
                if (!CodeMeal.equalsIgnoreCase("")) {
                    nameMeal.setText("    " + getNameMeal("MEAL_" + CodeMeal));
                    Log.e("Visible All", "there is a meal");
                    view.setVisibility(View.VISIBLE);
                    hasMeal = true;

                } else {
                    nameMeal.setText("    " + getResources().getString(R.string.mybooking_payment_no));
                    Log.e("Gone All", "there is no meal");
                    hasMeal = false;
                }
            } catch (NullPointerException e) {
                nameMeal.setText("    " + getResources().getString(R.string.mybooking_payment_no));
                hasMeal = false;

                Log.e("Gone All", "there is no meal");
            }

        } else {
            nameMeal.setText("    " + getResources().getString(R.string.mybooking_payment_no));
            Log.e("suppose to be gone", "just gone");
            hasMeal = false;
        }
        listMealDepart.addView(view);
    }

    /**
     * Same as the depart list, but it reads meal entry 1 and fills the return list. The row and
     * the list both start hidden and become visible only when a meal code is present.
     */
    private void listMealReturn() {
        View view = LayoutInflater.from(getActivity()).inflate(
                R.layout.row_payment_ticket_addon_option_detail, listMealReturn, false);
        TextView nameMeal = (TextView) view.findViewById(R.id.nameMeal);
        view.setVisibility(View.GONE);
        listMealReturn.setVisibility(View.GONE);
        if (Components.getProductMealInfo().size() > 0) {
            try {
                String CodeMeal = Components.getProductMealInfo().get(1).getPassenger().get(0).getSSRCode().toString();
                if (!CodeMeal.equalsIgnoreCase("")) {
                    view.setVisibility(View.VISIBLE);
                    listMealReturn.setVisibility(View.VISIBLE);

                    nameMeal.setText("    " + getNameMeal("MEAL_" + CodeMeal));
                    hasMeal = true;

                } else {
                    nameMeal.setText("    " + getResources().getString(R.string.mybooking_payment_no));
                    hasMeal = false;
                }
            } catch (NullPointerException e) {
                nameMeal.setText("    " + getResources().getString(R.string.mybooking_payment_no));
                hasMeal = false;
            }
        } else {
            hasMeal = false;
        }

        listMealReturn.addView(view);
    }

    /**
     * For each passenger-type entry of the leg, passes its number of taxes and fees to detail,
     * which draws one fare row and then one row per tax or fee.
     */
    private void detailPrice(LinearLayout detail, int rootIndex) {
        Log.e("infant", indexInfant + "");
        for (int i = 0; i < getDataPricing().get(rootIndex).size(); i++) {
            int index = 0;
            if (i <= getDataPricing().get(rootIndex).size() - 1) {
                index = getDataPricing().get(rootIndex).get(i).getTaxesAndFees().length();
            }
            detail(detail, index, i, rootIndex);
        }
    }

    /**
     * Draws the fare row as count x price: 2 adults at 1500 show "2x" followed by the formatted
     * 1500. It then draws one row per tax or fee with the same count. The label follows the pax
     * type (ADT adult, CHD child, anything else infant) with the leg name appended.
     */
    private void detail(LinearLayout detail, int index, int indexPassen, int rootIndex) {
        try {

            if (indexPassen <= getDataPricing().get(rootIndex).size() - 1) {
                // this code uses for adult and child.
                View viewDetailDefault = LayoutInflater.from(getActivity()).inflate(
                        R.layout.row_payment_ticket_flight_detail, detail, false);
                TextView txtDetailDefault = (TextView) viewDetailDefault
                        .findViewById(R.id.txtListDetail);
                TextView txtPriceDefault = (TextView) viewDetailDefault
                        .findViewById(R.id.txtListPrice);
                TextView txtMassageDefault = (TextView) viewDetailDefault
                        .findViewById(R.id.txtShowMassage);
                LinearLayout llDetail = (LinearLayout) viewDetailDefault.findViewById(R.id.llHead);
                txtMassageDefault.setVisibility(View.GONE);
                double priceDefault = Double.parseDouble(getDataPricing().get(rootIndex)
                        .get(indexPassen).getFareAmount());
                int paxCount = Integer.valueOf(getDataPricing().get(rootIndex).get(indexPassen)
                        .getPaxCount());

                String paxType = getDataPricing().get(rootIndex).get(indexPassen).getPaxType();
                if (paxType.equalsIgnoreCase("ADT")) {
                    txtDetailDefault.setText(""
                            + getResources().getString(R.string.mybooking_payment_adult_info));
                } else if (paxType.equalsIgnoreCase("CHD")) {
                    txtDetailDefault.setText(""
                            + getResources().getString(R.string.mybooking_payment_child_info));
                } else {
                    txtDetailDefault.setText(""
                            + getResources().getString(R.string.mybooking_payment_infant_info));
                }

                if (rootIndex == 0) {
                    txtDetailDefault.setText(txtDetailDefault.getText().toString() + " "
                            + getResources().getString(R.string.mybooking_depart));
                    // The depart leg hides its header row but keeps its space; return rows keep
                    // the header visible.
                    llDetail.setVisibility(View.INVISIBLE);
                } else {
                    txtDetailDefault.setText(txtDetailDefault.getText().toString() + " "
                            + getResources().getString(R.string.mybooking_return));
                }

                txtPriceDefault.setText(paxCount + "x"
                        + Utility.formatDouble(priceDefault));
                // Each entry overwrites the leg's stored fare, so after the loop it holds the last
                // passenger type's fare as a string.
                if (rootIndex == 0) {
                    activity.oldDepartFee = Double.toString(priceDefault);

                } else {
                    activity.oldReturnFee = Double.toString(priceDefault);

                }
                detail.addView(viewDetailDefault);

                for (int i = 0; i < index; i++) {

                    View viewDetail = LayoutInflater.from(getActivity()).inflate(
                            R.layout.row_payment_ticket_flight_detail_others, detail, false);

                    TextView txtDetail = (TextView) viewDetail.findViewById(R.id.txtListDetail);
                    TextView txtPrice = (TextView) viewDetail.findViewById(R.id.txtListPrice);
                    TextView txtMassage = (TextView) viewDetail.findViewById(R.id.txtShowMassage);
                    txtMassage.setVisibility(View.GONE);

                    // Code doubles as the resource key for the row label, and Amount is parsed as
                    // a double for display.
                    String name = getDataPricing().get(rootIndex).get(indexPassen)
                            .getTaxesAndFees().getJSONObject(i).getString("Code");
                    String price = getDataPricing().get(rootIndex).get(indexPassen)
                            .getTaxesAndFees().getJSONObject(i).getString("Amount");

                    txtDetail.setText(Utility.getResourceValue(activity, name));

                    txtPrice.setText(paxCount + "x" + Utility.formatDouble(Double.valueOf(price)));
                    detail.addView(viewDetail);
                }
            } else {

                // this code is just for infant.

                View viewDetailDefault = LayoutInflater.from(getActivity()).inflate(
                        R.layout.row_payment_ticket_flight_detail, detail, false);
                TextView txtDetailInfant = (TextView) viewDetailDefault
                        .findViewById(R.id.txtListDetail);
                TextView view = (TextView) viewDetailDefault.findViewById(R.id.txtListPrice);
                TextView txtMassageInfant = (TextView) viewDetailDefault
                        .findViewById(R.id.txtShowMassage);
                txtMassageInfant.setVisibility(View.GONE);
                // This row gets only the infant label, and its price view keeps the layout's text.
                txtDetailInfant.setText(""
                        + getResources().getString(R.string.mybooking_payment_infant_info));
                detail.addView(viewDetailDefault);
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns one leg's fee plus its VAT from the host, e.g. 100 and 7 give 107; callers double it
     * for round trips.
     */
    private Float calculateProcessFee() {
        Float processFee;
        processFee = (activity.processFee
                + (activity.processFeeVat));
        return processFee;
    }


    /**
     * Appends the processing-fee row: with fee 100 and VAT 7 it shows 107 for a one-way trip or
     * 214 for a round trip. It uses the host's fee values at the moment addView runs.
     */
    private void detailProcessFee(LinearLayout detail)

    {
        Log.e("ProcessFEE", ">>>>>");
        View viewDetailDefault = LayoutInflater.from(getActivity()).inflate(
                R.layout.row_payment_ticket_flight_process_fee, detail, false);
        TextView txtDetailInfant = (TextView) viewDetailDefault
                .findViewById(R.id.txtListDetail);
        TextView txtPriceInfant = (TextView) viewDetailDefault.findViewById(R.id.txtListPrice);
        TextView txtMassageInfant = (TextView) viewDetailDefault
                .findViewById(R.id.txtShowMassage);
        txtMassageInfant.setVisibility(View.GONE);
        txtDetailInfant.setText("" + getResources().getString(R.string.mybooking_processing_fee));
        Float processFeeNet;
        if (activity.RoundTrip) {
            processFeeNet = (calculateProcessFee() * 2);
        } else {
            processFeeNet = calculateProcessFee();
        }
        txtPriceInfant.setText(Utility
                .formatFloat(processFeeNet));

        detail.addView(viewDetailDefault);

    }

    /**
     * Extras drawn by detailExtra, each stored as a NAME and an AMOUNT; addView resets the list
     * and passes it to the application.
     */
    private List<HashMap<String, String>> extraInfantFee = new ArrayList<HashMap<String, String>>();

    /**
     * Adds an extras header and one row for the leg's extras entry, recording the entry's raw name
     * and amount. If the name is longer than two characters and starts with TZ in any case, those
     * two letters are dropped before the resource lookup, e.g. "TZABC" becomes "ABC". The price
     * shows the infant count times the amount, e.g. "2x" for two infants.
     */
    private void detailExtra(LinearLayout detail, int index) {
        View viewDetailDefault = LayoutInflater.from(getActivity()).inflate(
                R.layout.row_payment_ticket_flight_detail, detail, false);
        TextView txtDetailInfant = (TextView) viewDetailDefault
                .findViewById(R.id.txtListDetail);
        TextView txtPriceInfant = (TextView) viewDetailDefault.findViewById(R.id.txtListPrice);
        TextView txtMassageInfant = (TextView) viewDetailDefault
                .findViewById(R.id.txtShowMassage);
        txtMassageInfant.setVisibility(View.GONE);
        txtDetailInfant.setText("" + getResources().getString(R.string.mybooking_payment_extra));
        txtPriceInfant.setText("");
        detail.addView(viewDetailDefault);

        View viewDetail = LayoutInflater.from(getActivity()).inflate(
                R.layout.row_payment_ticket_flight_detail_others, detail, false);

        TextView txtDetail = (TextView) viewDetail.findViewById(R.id.txtListDetail);
        TextView txtPrice = (TextView) viewDetail.findViewById(R.id.txtListPrice);
        TextView txtMassage = (TextView) viewDetail.findViewById(R.id.txtShowMassage);
        txtMassage.setVisibility(View.GONE);
        String name = ManagementPricing.getExtrasPricingInfos().get(index).get("NAME");
        String price = ManagementPricing.getExtrasPricingInfos().get(index).get("AMOUNT");
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("NAME", name);
        map.put("AMOUNT", price);
        extraInfantFee.add(map);

        if (name.length() > 2 && name.substring(0, 2).equalsIgnoreCase("TZ")) {
            name = name.substring(2, name.length());
        }

        txtDetail.setText(Utility.getResourceValue(activity, name));
        txtPrice.setText(activity.Infant + "x"
                + Utility.formatDouble(Double.valueOf(price)));
        detail.addView(viewDetail);
    }

    /**
     * The expiry field opens the month/year dialog. Proceed resets the failure count and runs the
     * four validators in order. With no failure, it saves the remembered preferences and shows the
     * terms dialog; otherwise it shows the chosen alert and resets the count.
     */
    @Override
    public void onClick(View v) {

        if (v.getId() == R.id.editCardDate) {
            dialogExpire();
        }

        if (v.getId() == R.id.btnProceedPayment) {
            checkDataSummit = 0;
            // -- check Success data
            setHashMapContact();
            setNumCreditCard();
            setCVV();
            setExpire();

            if (checkDataSummit <= 0) {
                // Preferences are saved as soon as validation passes, before the terms are
                // accepted, so leaving through the back button keeps them saved.
                savePersonalInformation();
                // Full-screen dialog with two local HTML condition pages. A wide viewport with
                // overview mode fits each page to the view width.
                final Dialog dialog = new Dialog(activity, android.R.style.Theme_Black_NoTitleBar);
                dialog.setContentView(R.layout.dialog_term);
                WebView webView1 = (WebView) dialog.findViewById(R.id.webViewTerm);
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
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });
                dialog.findViewById(R.id.txtAccept).setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // Stores one leg's fee plus VAT in the application, not the doubled
                        // round-trip figure.
                        NokScootApplication.setProcessFee(calculateProcessFee());

                        for (int i = 0; i < NokScootApplication.getExtraInfantFee().size(); i++) {
                            HashMap<String, String> map = NokScootApplication.getExtraInfantFee().get(i);
                            Log.e("dataextrafee" + i, map.get("NAME") + " " + map.get("AMOUNT"));
                        }

                        // The amount mirrors the total label: balance due plus fee and VAT,
                        // doubled for a round trip. It is set on the loader before submission
                        // starts, so the request carries it.
                        if ((activity.RoundTrip)) {
                            float fBalanceDue = Float.valueOf(MyLoadingUpdatePassenger
                                    .getBalanceDue());
                            float amount = fBalanceDue + (calculateProcessFee()
                                    * 2);
                            lSumitBooking.setAmount(amount);
                            lSumitBooking.loadingSummitBooking();
                        } else {
                            float fBalanceDue = Float.valueOf(MyLoadingUpdatePassenger
                                    .getBalanceDue());
                            float amount = fBalanceDue + (calculateProcessFee());
                            lSumitBooking.setAmount(amount);
                            Log.e("beforesubmit", "_________________________");
                            lSumitBooking.loadingSummitBooking();
                        }

                        dialog.dismiss();
                    }
                });
                dialog.show();
            } else {
                // Shows the email message when the email failed, and otherwise the generic
                // incomplete-fields text.
                activity.showAlertMessage(message, false, "");
                checkDataSummit = 0;
                Log.i("", "Information Incomplete");
            }
        }
    }

    /**
     * Runs the same validation as proceed, plus a failure when neither card radio is checked: that
     * check sets the count to 1 before the other validators add theirs. On success it calls the
     * host's DialogSaveInfo, not the private one in this class, instead of showing the terms
     * dialog.
     */
    public void checkCreditCardData() {
        checkDataSummit = 0;
        // -- check Success data
        if (!radioCardMaster.isChecked() && !radioCardVisa.isChecked()) {
            checkDataSummit = 1;
        }
        setHashMapContact();
        setNumCreditCard();
        setCVV();
        setExpire();

        if (checkDataSummit <= 0) {// If Information is complete
            activity.DialogSaveInfo();

        } else {

            activity.showAlertMessage(message, false, "");
            checkDataSummit = 0;
            Log.i("", "Information Incomplete");
        }

    }

    /**
     * Shows the remember-data choices. Each box starts from its PersonalInfo flag, and the
     * listeners are attached only afterwards, so the initial setChecked calls write nothing back.
     * Later taps update the flags at once, and confirm only closes the dialog.
     */
    private void DialogSaveInfo() {
        final Dialog dialog = new CustomDialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(
                android.graphics.Color.TRANSPARENT));
        dialog.setContentView(R.layout.dialog_remember_data);
        dialog.setCancelable(true);

        ((RadioButton) dialog.findViewById(R.id.tgtSaveContact)).setChecked(PersonalInfo
                .isSaveInfoPassenger());
        ((RadioButton) dialog.findViewById(R.id.tgtSaveCardHolderName))
                .setChecked(PersonalInfo.isSaveRememberCard());
        ((RadioButton) dialog.findViewById(R.id.tgtSaveCardNumber))
                .setChecked(PersonalInfo.isSaveRememberCardNumber());

        ((RadioButton) dialog.findViewById(R.id.tgtSaveContact)).setChecked(PersonalInfo
                .isSaveInfoPassenger());
        ((RadioButton) dialog.findViewById(R.id.tgtSaveCardHolderName))
                .setChecked(PersonalInfo.isSaveRememberCard());
        ((RadioButton) dialog.findViewById(R.id.tgtSaveCardNumber))
                .setChecked(PersonalInfo.isSaveRememberCardNumber());

        ((RadioButton) dialog.findViewById(R.id.tgtSaveContact))
                .setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

                    @Override
                    public void onCheckedChanged(CompoundButton buttonView,
                                                 boolean isChecked) {
                        PersonalInfo.setSaveInfoPassenger(isChecked);
                    }
                });
        ((RadioButton) dialog.findViewById(R.id.tgtSaveCardHolderName))
                .setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

                    @Override
                    public void onCheckedChanged(CompoundButton buttonView,
                                                 boolean isChecked) {
                        PersonalInfo.setSaveRememberCard(isChecked);
                    }
                });
        ((RadioButton) dialog.findViewById(R.id.tgtSaveCardNumber))
                .setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

                    @Override
                    public void onCheckedChanged(CompoundButton buttonView,
                                                 boolean isChecked) {
                        PersonalInfo.setSaveRememberCardNumber(isChecked);
                    }
                });

        dialog.findViewById(R.id.btnDialogConfirm).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                dialog.dismiss();
            }
        });

        dialog.show();

    }

    /**
     * Runs the four save steps. Each writes only when its PersonalInfo flag is on, and the card
     * type and card number steps both depend on the card-number flag.
     */
    public void savePersonalInformation() {
        Log.e("cardchecked", "wwwww");
        saveInformation();
        saveRememberCard();
        saveRememberCardType();
        saveRememberNumberCard();

    }

    /**
     * Opens the InfoPassenger group, puts each value and then commits. Every save method here uses
     * the same open, put, commit order, with group and key names matching those
     * setEverSharedPreferences reads.
     */
    private void saveInformation() {
        if (PersonalInfo.isSaveInfoPassenger()) {
            String firstName = editContactName.getText().toString().trim();
            String lastName = editContactLastName.getText().toString().trim();
            String mobile = editContactMobile.getText().toString().trim();
            String email = editContactEmail.getText().toString().trim();
            PersonalInfo.openSharedPreferences(getActivity(), "InfoPassenger");
            PersonalInfo.putInformation("firstName", firstName);
            PersonalInfo.putInformation("lastName", lastName);
            PersonalInfo.putInformation("mobile", mobile);
            PersonalInfo.putInformation("email", email);
            PersonalInfo.putInformation("title", contacTitle);
            PersonalInfo.saveCommit();
        }

    }

    private void saveRememberCard() {
        Log.e("cardchecked", "bef");
        if (PersonalInfo.isSaveRememberCard()) {
            Log.e("cardchecked", "aft");
            String cardName = editCardName.getText().toString().trim();
            PersonalInfo.openSharedPreferences(getActivity(), "RememberCard");
            PersonalInfo.putInformation("cardName", cardName);
            PersonalInfo.saveCommit();
        }

    }

    /**
     * Stores V, M, or an empty string when no card radio is checked.
     */
    private void saveRememberCardType() {
        if (PersonalInfo.isSaveRememberCardNumber()) {
            String cardType = "";
            if (radioCardVisa.isChecked()) {
                cardType = "V";
            } else if (radioCardMaster.isChecked()) {
                cardType = "M";
            }

            Log.e("cardchecked", cardType);
            PersonalInfo.openSharedPreferences(getActivity(), "RememberCardType");
            PersonalInfo.putInformation("cardType", cardType);
            PersonalInfo.saveCommit();
        }

    }

    /**
     * The expiry is saved as the field's text, the same form setEverSharedPreferences writes back
     * into the field.
     */
    private void saveRememberNumberCard() {
        if (PersonalInfo.isSaveRememberCardNumber()) {
            String numberFirst = editCardNumFirst.getText().toString().trim();
            String numberSecond = editCardNumSecond.getText().toString().trim();
            String numberThird = editCardNumThird.getText().toString().trim();
            String numberFourth = editCardNumFourth.getText().toString().trim();
            String date = editCardDate.getText().toString().trim();
            PersonalInfo.openSharedPreferences(getActivity(), "CardNumber");
            PersonalInfo.putInformation("numFirst", numberFirst);
            PersonalInfo.putInformation("numSecond", numberSecond);
            PersonalInfo.putInformation("numThird", numberThird);
            PersonalInfo.putInformation("numFourth", numberFourth);
            PersonalInfo.putInformation("expire", date);
            PersonalInfo.saveCommit();
        }

    }

    /**
     * Resolves a resource value by name; callers pass "MEAL_" plus an SSR code.
     */
    private String getNameMeal(String name) {
        return Utility.getResourceValue(activity, name);
    }

    /**
     * Opens at most one expiry dialog at a time. On every dismissal, the dismiss listener allows
     * opening again and copies the dialog's month/year text into the field.
     */
    private void dialogExpire() {
        if (checkDoubleClick) {
            final DialogPaymentExpire expire = new DialogPaymentExpire(
                    getActivity(), this);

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

    /**
     * Clears the shared pricing lists and resets ManagementPricing, so a later payment screen
     * starts from freshly generated data; the add-on totals go back to zero.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        getDataPricing().clear();
        ManagementPricing.reset();

        totalAllAddOnPayment[0] = 0;
        totalAllAddOnPayment[1] = 0;

    }

    /**
     * Builds one add-on row per passenger. Routes come from the baggage legs, and baggage and
     * meals come from entries whose first and last names match, ignoring case. Leg 0 fills the
     * depart values; later legs fill the return values only when ReturnFlightInfo exists. A row is
     * attached and counted only when a depart route was found.
     */
    private void showLlAddOnPassengerList() {
        String departBag = "", returnBag = "", departMeal = "", returnMeal = "";
        String departRoute = "", returnRoute = "";
        for (int k = 0; k < activity.Passengers.length(); k++) {
            try {
                View viewAddOnassengerrList = LayoutInflater.from(getActivity()).inflate(
                        R.layout.row_payment_ticket_addon_passenger_list, llAddOnPassengerList,
                        false);
                String fName = activity.Passengers.getJSONObject(k).getString("FirstName");
                String lName = activity.Passengers.getJSONObject(k).getString("LastName");
                String passengerName = fName + " " + lName;
                String typeAge = activity.Passengers.getJSONObject(k).getString("Type");

                // ================================Set Load
                for (int l = 0; l < Components.getProductBaggInfo().size(); l++) {

                    for (int m = 0; m < Components.getProductBaggInfo().get(l).getPassenger()
                            .size(); m++) {
                        // The route text is rewritten for every baggage entry of the leg, so it
                        // ends as the last entry's stations.
                        if (l == 0) {
                            departRoute = getAirPortCityNameFromAirportCode(Components
                                    .getProductBaggInfo().get(l).getPassenger().get(m)
                                    .getDepartureStation())
                                    + "-"
                                    + getAirPortCityNameFromAirportCode(Components
                                    .getProductBaggInfo().get(l).getPassenger().get(m)
                                    .getArrivalStation());
                        } else {
                            if (activity.ReturnFlightInfo != null) {
                                returnRoute = getAirPortCityNameFromAirportCode(Components
                                        .getProductBaggInfo().get(l).getPassenger().get(m)
                                        .getDepartureStation())
                                        + "-"
                                        + getAirPortCityNameFromAirportCode(Components
                                        .getProductBaggInfo().get(l).getPassenger().get(m)
                                        .getArrivalStation());
                            } else {
                                returnRoute = "";
                            }
                        }

                        if (fName.equalsIgnoreCase(Components.getProductBaggInfo().get(l)
                                .getPassenger().get(m).getFirstName())
                                && lName.equalsIgnoreCase(Components.getProductBaggInfo().get(l)
                                .getPassenger().get(m).getLastName())) {

                            if (l == 0) {
                                // Baggage shows as "+" followed by the SSR code without its first
                                // two characters, e.g. "XX20" gives "+20".
                                departBag = "+"
                                        + Components
                                        .getProductBaggInfo().get(l).getPassenger().get(m)
                                        .getSSRCode()
                                        .substring(2,
                                                Components.getProductBaggInfo().get(l)
                                                        .getPassenger().get(m).getSSRCode()
                                                        .length());
                            } else {
                                if (activity.ReturnFlightInfo != null
                                        && Components.getProductBaggInfo().get(l).getPassenger()
                                        .get(m).getSSRCode().length() > 0) {
                                    returnBag = "+"
                                            + Components
                                            .getProductBaggInfo().get(l).getPassenger().get(m)
                                            .getSSRCode()
                                            .substring(2,
                                                    Components.getProductBaggInfo()
                                                            .get(l).getPassenger().get(m)
                                                            .getSSRCode().length());
                                } else {
                                    // Without a return baggage code, the label is empty when there
                                    // is no return route and "NO" when a return route exists.
                                    if (returnRoute.toString().isEmpty()) {
                                        returnBag = "";
                                    } else returnBag = "NO";
                                }

                            }
                        }
                    }

                }
                for (int l = 0; l < Components.getProductMealInfo().size(); l++) {

                    for (int m = 0; m < Components.getProductMealInfo().get(l).getPassenger()
                            .size(); m++) {

                        if (fName.equalsIgnoreCase(Components.getProductMealInfo().get(l)
                                .getPassenger().get(m).getFirstName())
                                && lName.equalsIgnoreCase(Components.getProductMealInfo().get(l)
                                .getPassenger().get(m).getLastName())) {

                            if (l == 0) {
                                departMeal = getNameMeal("MEAL_"
                                        + Components.getProductMealInfo().get(l).getPassenger()
                                        .get(m).getSSRCode());
                                LinearLayout llListDepart = (LinearLayout) viewAddOnassengerrList
                                        .findViewById(R.id.llListDepart);
                                TextView departName = (TextView) viewAddOnassengerrList
                                        .findViewById(R.id.txtTicOptionDepart);
                                departName.setText(departRoute);
                                View viewAddMealDepart = LayoutInflater.from(getActivity())
                                        .inflate(R.layout.row_payment_ticket_addon_option_detail,
                                                llListDepart, false);
                                TextView depatMealName = (TextView) viewAddMealDepart
                                        .findViewById(R.id.nameMeal);
                                depatMealName.setText(departMeal);
                                llListDepart.addView(viewAddMealDepart);

                            } else {
                                if (activity.ReturnFlightInfo != null
                                        && Components.getProductMealInfo().get(l).getPassenger()
                                        .get(m).getSSRCode().length() > 0) {
                                    returnMeal = getNameMeal("MEAL_"
                                            + Components.getProductMealInfo().get(l)
                                            .getPassenger().get(m).getSSRCode());

                                    LinearLayout llListReturn = (LinearLayout) viewAddOnassengerrList
                                            .findViewById(R.id.llListReturn);
                                    TextView returnName = (TextView) viewAddOnassengerrList
                                            .findViewById(R.id.txtTicOptionReturn);
                                    returnName.setText(returnRoute);
                                    View viewAddMealReturn = LayoutInflater.from(getActivity())
                                            .inflate(R.layout.row_payment_ticket_addon_option_detail,
                                                    llListReturn, false);
                                    TextView returnMealName = (TextView) viewAddMealReturn
                                            .findViewById(R.id.nameMeal);
                                    returnMealName.setText(returnMeal);
                                    llListReturn.addView(viewAddMealReturn);

                                } else {
                                    returnMeal = "";
                                }

                            }
                        }
                    }

                }

                Log.e(passengerName, "BAG>" + departBag + "-" + returnBag + " MEAL>" + departMeal
                        + "-" + returnMeal);

                TextView txtPassenName = (TextView) viewAddOnassengerrList
                        .findViewById(R.id.txtTickerPassenName);
                txtPassenName.setText(passengerName);

                if (typeAge.equalsIgnoreCase("ADULT")) {
                    ((TextView) viewAddOnassengerrList.findViewById(R.id.txtPassengerCategory))
                            .setText(getString(R.string.mybooking_passenger_adult));
                } else if (typeAge.equalsIgnoreCase("CHILD")) {
                    ((TextView) viewAddOnassengerrList.findViewById(R.id.txtPassengerCategory))
                            .setText(getString(R.string.mybooking_passenger_child));
                } else {
                    ((TextView) viewAddOnassengerrList.findViewById(R.id.txtPassengerCategory))
                            .setText(getString(R.string.mybooking_passenger_infant));
                }

                ((TextView) viewAddOnassengerrList.findViewById(R.id.txtTickerDepartKg))
                        .setText(departBag);
                ((TextView) viewAddOnassengerrList.findViewById(R.id.txtTickerReturnKg))
                        .setText(returnBag);
                ((TextView) viewAddOnassengerrList.findViewById(R.id.txtTickerDepart))
                        .setText(departRoute);
                ((TextView) viewAddOnassengerrList.findViewById(R.id.txtTickerReturn))
                        .setText(returnRoute);
                // Rows with a depart meal keep the options area, but the return option label is
                // hidden when no return meal was found.
                if (!departRoute.toString().isEmpty()) {
                    llAddOnPassengerList.addView(viewAddOnassengerrList);
                    addOnCount++;
                    if (departMeal.toString().isEmpty()) {
                        viewAddOnassengerrList.findViewById(R.id.rlPaymentAddOnOption).setVisibility(View.GONE);

                    } else {
                        if (returnMeal.toString().isEmpty()) {
                            viewAddOnassengerrList.findViewById(R.id.txtTicOptionReturn).setVisibility(View.GONE);
                        }
                    }
                }
            } catch (JSONException e) {
                Log.e("show addon erroe", e.toString());
            }

        }
    }

    /**
     * Builds the same add-on row as showLlAddOnPassengerList for one passenger given by type and
     * name. It attaches the row to the supplied layout only when a depart route was found. Any
     * exception, including index or null errors from the add-on holders, is logged and leaves the
     * row unattached or partly filled.
     */
    private void showLlAddOnPassengerDetail(LinearLayout v, String tAge, String fName, String lName, int numberOrder, int flightLeg) {
        String departBag = "", returnBag = "", departMeal = "", returnMeal = "";
        String departRoute = "", returnRoute = "";

        View viewAddOnassengerrList = LayoutInflater.from(getActivity()).inflate(
                R.layout.row_payment_ticket_addon_passenger_list, v,
                false);
        try {
            String passengerName = fName + " " + lName;
            String typeAge = tAge;

            // ================================Set Load
            for (int l = 0; l < Components.getProductBaggInfo().size(); l++) {
                for (int m = 0; m < Components.getProductBaggInfo().get(l).getPassenger().size(); m++) {
                    if (l == 0) {
                        departRoute = getAirPortCityNameFromAirportCode(Components.getProductBaggInfo().get(l).getPassenger().get(m).getDepartureStation()) + "-" + getAirPortCityNameFromAirportCode(Components.getProductBaggInfo().get(l).getPassenger().get(m).getArrivalStation());
                    } else {
                        if (activity.ReturnFlightInfo != null) {
                            returnRoute = getAirPortCityNameFromAirportCode(Components.getProductBaggInfo().get(l).getPassenger().get(m).getDepartureStation()) + "-" + getAirPortCityNameFromAirportCode(Components.getProductBaggInfo().get(l).getPassenger().get(m).getArrivalStation());
                        } else {
                            returnRoute = "";
                        }
                    }

                    if (fName.equalsIgnoreCase(Components.getProductBaggInfo().get(l).getPassenger().get(m).getFirstName()) && lName.equalsIgnoreCase(Components.getProductBaggInfo().get(l).getPassenger().get(m).getLastName())) {

                        if (l == 0) {
                            departBag = "+" + Components.getProductBaggInfo().get(l).getPassenger().get(m).getSSRCode().substring(2, Components.getProductBaggInfo().get(l).getPassenger().get(m).getSSRCode().length());
                        } else {
                            if (activity.ReturnFlightInfo != null
                                    && Components.getProductBaggInfo().get(l).getPassenger().get(m).getSSRCode().length() > 0) {
                                returnBag = "+" + Components.getProductBaggInfo().get(l).getPassenger().get(m).getSSRCode().substring(2, Components.getProductBaggInfo().get(l).getPassenger().get(m).getSSRCode().length());
                            } else if (returnRoute.toString().isEmpty()) {
                                returnBag = "";
                            } else {
                                returnBag = "NO";
                            }
                        }
                    }
                }

            }

            for (int l = 0; l < Components.getProductMealInfo().size(); l++) {

                for (int m = 0; m < Components.getProductMealInfo().get(l).getPassenger().size(); m++) {

                    if (fName.equalsIgnoreCase(Components.getProductMealInfo().get(l).getPassenger().get(m).getFirstName()) && lName.equalsIgnoreCase(Components.getProductMealInfo().get(l).getPassenger().get(m).getLastName())) {

                        if (l == 0) {
                            departMeal = getNameMeal("MEAL_" + Components.getProductMealInfo().get(l).getPassenger().get(m).getSSRCode());
                            LinearLayout llListDepart = (LinearLayout) viewAddOnassengerrList.findViewById(R.id.llListDepart);
                            TextView departName = (TextView) viewAddOnassengerrList.findViewById(R.id.txtTicOptionDepart);
                            departName.setText(departRoute);
                            View viewAddMealDepart = LayoutInflater.from(getActivity()).inflate(
                                    R.layout.row_payment_ticket_addon_option_detail, llListDepart, false);
                            TextView depatMealName = (TextView) viewAddMealDepart.findViewById(R.id.nameMeal);
                            depatMealName.setText(departMeal);
                            llListDepart.addView(viewAddMealDepart);
                        } else {
                            if (activity.ReturnFlightInfo != null
                                    && Components.getProductMealInfo().get(l).getPassenger().get(m).getSSRCode().length() > 0) {
                                returnMeal = getNameMeal("MEAL_" + Components.getProductMealInfo().get(l).getPassenger().get(m).getSSRCode());
                                LinearLayout llListReturn = (LinearLayout) viewAddOnassengerrList.findViewById(R.id.llListReturn);
                                TextView returnName = (TextView) viewAddOnassengerrList.findViewById(R.id.txtTicOptionReturn);
                                returnName.setText(returnRoute);
                                View viewAddMealReturn = LayoutInflater.from(getActivity()).inflate(
                                        R.layout.row_payment_ticket_addon_option_detail, llListReturn, false);
                                TextView returnMealName = (TextView) viewAddMealReturn.findViewById(R.id.nameMeal);
                                returnMealName.setText(returnMeal);
                                llListReturn.addView(viewAddMealReturn);
                            } else {
                                returnMeal = "";
                            }
                        }
                    }
                }
            }


            Log.e(passengerName, "BAG>" + departBag + "-" + returnBag + " MEAL>" + departMeal + "-" + returnMeal);
            TextView txtPassenName = (TextView) viewAddOnassengerrList.findViewById(R.id.txtTickerPassenName);
            txtPassenName.setText(passengerName);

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
     * A dialog that widens its window to the screen width and applies the app's dialog background
     * when it is created; DialogSaveInfo sets the content view after construction.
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
     * Fills one inflated flight card for leg rootIndex. It adds a header with title, airports,
     * times and date, one group per fare entry plus one for infants listing passengers with their
     * infant, baggage, meal and seat, and an empty add-on section. It reads the fragment's
     * airport, time and showDate fields, so addView must set them for the leg before construction.
     */
    public class FlightPayment {
        private TextView txtTicFlightPrice, txtAddonPrice;
        private String strTicFlight;
        private int rootIndex = 0;
        private double allTotal = 0.0, priceInfant = 0.0;

        public FlightPayment(View v, int rootIndex, String strFlight) {
            this.rootIndex = rootIndex;
            this.strTicFlight = strFlight;
            initView(v);
            genrePassenger(v, strFlight);
            viewAddOn(v);
        }

        /**
         * Airport names and times come from the fragment fields, and any failure here is ignored,
         * leaving the layout's texts. The view named for the price shows the leg date from
         * showDate.
         */
        private void initView(View v) {
            TextView txtTicFlight = (TextView) v.findViewById(R.id.txtTickerFlight);
            txtTicFlight.setText(strTicFlight);
            try {
                ((TextView) v.findViewById(R.id.txtTickerDepartAiport))
                        .setText(getAirPortName(strDepartAirport));
                ((TextView) v.findViewById(R.id.txtTickerDepartTime)).setText(strDepartTime);
                ((TextView) v.findViewById(R.id.txtTickerArriveAiport))
                        .setText(getAirPortName(strArrivalAirport));
                ((TextView) v.findViewById(R.id.txtTickerArriveTime)).setText(strArrivalTime);
            } catch (Exception e) {
            }
            txtTicFlightPrice = (TextView) v.findViewById(R.id.txtTickerFlightPrice);
            txtTicFlightPrice.setText(showDate);

            txtAddonPrice = (TextView) v.findViewById(R.id.txtAdd_on_Price);


        }

        /**
         * Draws one group per fare entry, plus one when infants exist. Group 0 lists adults
         * numbered in order, each with the infant paired by position; group 1 lists children with
         * a master or miss title. Add-on lookups run for every non-infant passenger in every
         * group, but a row is attached only in the group its type matches.
         */
        private void genrePassenger(View v, String strFlight) {
            int adultNumber = 0;
            int childNumber = 0;
            LinearLayout llGenre = (LinearLayout) v.findViewById(R.id.flightDetail);

            // The bound is the number of fare entries for this leg plus indexInfant, so with
            // adults, children and infants it yields three groups.
            for (int i = 0; i < getDataPricing().get(rootIndex).size() + indexInfant; i++) {

                View viewGenre = LayoutInflater.from(getActivity()).inflate(
                        R.layout.row_payment_ticket_filght_genre_passen, llGenre, false);
                LinearLayout detailPassenger = (LinearLayout) viewGenre
                        .findViewById(R.id.llFlightDetailPassen);

                for (int j = 0; j < activity.Passengers.length(); j++) {
                    try {
                        // number of add-ons (infant, baggage, meal, seat) shown for this passenger
                        int noofSSR = 0;
                        JSONObject passengerInfo = activity.Passengers.getJSONObject(j);
                        View viewName = LayoutInflater.from(getActivity()).inflate(
                                R.layout.row_procedd_payment_passenger, detailPassenger, false);
                        LinearLayout llAddOnSummary = (LinearLayout) viewName.findViewById(R.id.llAddOnSummary);

                        llAddOnSummary.setVisibility(View.GONE);
                        // The divider is hidden above passenger 0, so it separates only the rows
                        // after it.
                        if (j == 0) {
                            viewName.findViewById(R.id.lineSummary).setVisibility(View.INVISIBLE);
                        } else {
                            viewName.findViewById(R.id.lineSummary).setVisibility(View.VISIBLE);
                        }
                        TextView txtPType = (TextView) viewName
                                .findViewById(R.id.txtPassengerType);
                        TextView txtPName = (TextView) viewName
                                .findViewById(R.id.txtPassengerName);
                        TextView txtINFName = (TextView) viewName
                                .findViewById(R.id.txtInfantName);
                        txtINFName.setVisibility(View.GONE);
                        TextView txtBaggage = (TextView) viewName
                                .findViewById(R.id.txtBaggage);
                        txtBaggage.setVisibility(View.GONE);

                        TextView txtSeat = (TextView) viewName
                                .findViewById(R.id.txtSeat);
                        txtSeat.setVisibility(View.GONE);

                        TextView txtMeal = (TextView) viewName
                                .findViewById(R.id.txtMeal);
                        txtMeal.setVisibility(View.GONE);

                        // Adults are listed only in group 0, labelled with genre[0] followed by a
                        // running count that starts at 1.
                        if (passengerInfo.getString("Type").equalsIgnoreCase(
                                "ADULT")
                                && i == 0) {
                            Log.e("Adult", "process");
                            adultNumber++;
                            txtPType.setText(genre[i] + " " + adultNumber);
                            txtPName.setText(passengerInfo.getString("Title")
                                    + " "
                                    + passengerInfo.getString("FirstName") + " "
                                    + passengerInfo.getString("LastName"));
                            detailPassenger.addView(viewName);
                            int infantIndex = 0;
                            // Infants pair with passengers by position: the n-th infant in
                            // Passengers, counting from 0, goes with the passenger at index n. For
                            // example, with ADULT, ADULT, INFANT the infant shows under the first
                            // adult.
                            for (int k = 0; k < activity.Passengers.length(); k++) {
                                JSONObject infantInfo = activity.Passengers.getJSONObject(k);
                                if (infantInfo.getString("Type").equalsIgnoreCase(
                                        "INFANT")) {
                                    if (j == infantIndex) {
                                        String title;
                                        // Infant titles come down to two strings: MSTR maps to the
                                        // master label and any other value to the miss label.
                                        if (infantInfo.getString("Title")
                                                .equalsIgnoreCase("MSTR")) {
                                            title = activity
                                                    .getString(R.string.mybooking_passenger_master);
                                        } else {
                                            title = activity
                                                    .getString(R.string.mybooking_passenger_miss);
                                        }

                                        txtINFName.setText(title
                                                + " "
                                                + infantInfo.getString("FirstName")
                                                + " "
                                                + infantInfo
                                                .getString("LastName"));
                                        txtINFName.setVisibility(View.VISIBLE);
                                        noofSSR++;
                                        Log.e("nossr1", "" + noofSSR + ">" + title + " "
                                                + infantInfo.getString("FirstName") + " "
                                                + infantInfo.getString("LastName"));
                                    }
                                    infantIndex++;
                                }
                            }

                        } else if (passengerInfo.getString("Type")
                                .equalsIgnoreCase("CHILD")
                                && i == 1) {
                            childNumber++;
                            String title;
                            // Child titles follow the same rule, with MSTR mapped to the master
                            // label and anything else to the miss label.
                            if (passengerInfo.getString("Title").equalsIgnoreCase(
                                    "MSTR")) {
                                title = getResources().getString(
                                        R.string.mybooking_passenger_master);
                            } else {
                                title = getResources()
                                        .getString(R.string.mybooking_passenger_miss);
                            }
                            txtPType.setText(genre[i] + " " + childNumber);
                            txtPName.setText(title + " "
                                    + passengerInfo.getString("FirstName") + " "
                                    + passengerInfo.getString("LastName"));
                            detailPassenger.addView(viewName);
                        }
                        Log.e("nossr1t1", "" + noofSSR);
                        if (!passengerInfo.getString("Type").equalsIgnoreCase(
                                "INFANT")) {

                            // Baggage entries are indexed by the passenger's position j. Leg 0 is
                            // shown on the depart card and leg 1 on the return card, with the SSR
                            // code's first two characters dropped, e.g. "XX20" shows "+ 20 Kg".
                            if (Components.getProductBaggInfo().size() > 0) {
                                if (Components
                                        .getProductBaggInfo().get(0).getPassenger().get(j).getSSRCode().length() > 0
                                        && strFlight.equalsIgnoreCase(getResources().getString(R.string.mybooking_depart))) {
                                    String departBag = "+ "
                                            + Components
                                            .getProductBaggInfo().get(0).getPassenger().get(j).getSSRCode()
                                            .substring(2,
                                                    Components.getProductBaggInfo()
                                                            .get(0).getPassenger().get(j).getSSRCode()
                                                            .length());
                                    txtBaggage.setText(departBag + " Kg");
                                    txtBaggage.setVisibility(View.VISIBLE);
                                    noofSSR++;

                                }
                                if (Components
                                        .getProductBaggInfo().get(1).getPassenger().get(j).getSSRCode().length() > 0
                                        && strFlight.equalsIgnoreCase(getResources().getString(R.string.mybooking_return))) {
                                    String returnBag = "+ "
                                            + Components
                                            .getProductBaggInfo().get(1).getPassenger().get(j).getSSRCode()
                                            .substring(2,
                                                    Components.getProductBaggInfo()
                                                            .get(1).getPassenger().get(j).getSSRCode()
                                                            .length());
                                    Log.e("Depart", returnBag);
                                    txtBaggage.setText(returnBag + " Kg");
                                    txtBaggage.setVisibility(View.VISIBLE);
                                    noofSSR++;

                                }

                            }
                            Log.e("nossr1t2", "" + noofSSR);
                            String fName = passengerInfo.getString("FirstName");
                            String lName = passengerInfo.getString("LastName");
                            // Meals are matched by name, ignoring case. Entry 0 is shown on the
                            // depart card and later entries on the return card, each only when its
                            // SSR code is non-empty.
                            for (int l = 0; l < Components.getProductMealInfo().size(); l++) {

                                for (int m = 0; m < Components.getProductMealInfo().get(l).getPassenger().size(); m++) {

                                    if (fName.equalsIgnoreCase(Components.getProductMealInfo().get(l).getPassenger().get(m).getFirstName()) && lName.equalsIgnoreCase(Components.getProductMealInfo().get(l).getPassenger().get(m).getLastName())) {

                                        if (l == 0) {
                                            if (strFlight.equalsIgnoreCase(getResources().getString(R.string.mybooking_depart)) &&
                                                    Components
                                                            .getProductMealInfo().get(l).getPassenger().get(m).getSSRCode().length() != 0) {
                                                String departMeal = getNameMeal("MEAL_" + Components
                                                        .getProductMealInfo().get(l).getPassenger().get(m).getSSRCode());

                                                txtMeal.setText(departMeal);
                                                txtMeal.setVisibility(View.VISIBLE);
                                                noofSSR++;
                                            }

                                        } else {
                                            if (strFlight.equalsIgnoreCase(getResources().getString(R.string.mybooking_return))
                                                    && Components
                                                    .getProductMealInfo().get(l).getPassenger().get(m).getSSRCode().length() != 0) {

                                                String returnMeal = getNameMeal("MEAL_" + Components
                                                        .getProductMealInfo().get(l).getPassenger().get(m).getSSRCode());

                                                txtMeal.setText(returnMeal);
                                                txtMeal.setVisibility(View.VISIBLE);
                                                noofSSR++;
                                            }
                                        }
                                    }
                                }
                            }
                        }
                        for (int z = 0; z < Components.getSeatDepartReturnInfo().size(); z++) {
                            List<ItemReserveSeat> info = Components.getSeatDepartReturnInfo()
                                    .get(z);
                            for (int n = 0; n < info.size(); n++) {
                                ItemReserveSeat temp = info.get(n);
                                if (strFlight.equalsIgnoreCase(getResources().getString(
                                        R.string.mybooking_depart)) && z == 0) {
                                    // A seat matches when PaxNo minus one, as text, equals the
                                    // seat's passenger number, e.g. PaxNo 1 matches "0". Seat list
                                    // 0 belongs to the depart card and list 1 to the return card.
                                    if (Integer.toString(passengerInfo.getInt("PaxNo") - 1).equalsIgnoreCase(
                                            temp.getPassengerNumber())) {
                                        if (temp.getSeatNumber().length() > 0) {
                                            txtSeat.setText(temp.getSeatNumber());
                                            txtSeat.setVisibility(View.VISIBLE);
                                            noofSSR++;
                                        }

                                    }
                                } else if (strFlight.equalsIgnoreCase(getResources().getString(
                                        R.string.mybooking_return)) && z == 1) {
                                    if (Integer.toString(passengerInfo.getInt("PaxNo") - 1).equalsIgnoreCase(
                                            temp.getPassengerNumber())) {
                                        if (temp.getSeatNumber().length() > 0) {
                                            txtSeat.setText(temp.getSeatNumber());
                                            txtSeat.setVisibility(View.VISIBLE);
                                            noofSSR++;
                                        }
                                    }
                                }
                            }
                        }
                        // The add-on block is shown only when at least one of infant, baggage,
                        // meal or seat was filled for this passenger.
                        if (noofSSR > 0) {
                            llAddOnSummary.setVisibility(View.VISIBLE);
                        } else {
                            llAddOnSummary.setVisibility(View.GONE);
                        }

                    } catch (Exception e) {
                        // A failure for one passenger is logged and skips the rest of that
                        // passenger only; the loop continues with the next one.
                        Log.e("error list name", e.toString());
                    }
                }
                // The group view is attached even when no passenger row matched it, as happens for
                // the extra infant group.
                llGenre.addView(viewGenre);
            }

        }

        /**
         * Fills the add-on section with one placeholder row showing the no-items message and sets
         * the add-on total label to "$ 0". The row's label and price views are invisible but keep
         * their space.
         */
        private void viewAddOn(View v) {
            LinearLayout rlAddOn = (LinearLayout) v.findViewById(R.id.llFlightAdd_on);
            View viewDetail = LayoutInflater.from(getActivity()).inflate(
                    R.layout.row_payment_ticket_flight_detail, rlAddOn, false);
            TextView txtDetail = (TextView) viewDetail.findViewById(R.id.txtListDetail);
            TextView txtPrice = (TextView) viewDetail.findViewById(R.id.txtListPrice);
            TextView txtMassage = (TextView) viewDetail.findViewById(R.id.txtShowMassage);
            txtMassage.setVisibility(View.VISIBLE);
            txtDetail.setVisibility(View.INVISIBLE);
            txtPrice.setVisibility(View.INVISIBLE);
            txtMassage.setText(""
                    + getResources().getString(R.string.mybooking_payment_noitems));

            txtAddonPrice.setText("$ " + 0);
            rlAddOn.addView(viewDetail);
        }

    }
}
