/*
 * Shows a farm-visit preparation questionnaire for one farmer and saves the answers, with the
 * device's GPS coordinates, into the local SQLite store through SQLiteHandler.addPFV. The farmer's
 * identity and contact details arrive as intent extras and are shown as read-only labels. Spinner
 * changes go to one onItemSelected handler, which shows or hides follow-up questions and pops
 * advisory toasts. The save button asks for confirmation, checks that the required answers are not
 * placeholders, then writes the row and returns to Main. Location updates run between onResume and
 * onPause, and the nested DatePickerFragment writes the chosen date into the form's date field,
 * which the save check reads.
 */
package ug.go.agriculture.IrriTrackTest.ugift.prepareFarmVisit;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.location.LocationManager;
import android.os.Bundle;
import android.provider.Settings;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import im.delight.android.location.SimpleLocation;

import java.text.DateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;

import ug.go.agriculture.IrriTrackTest.R;
import ug.go.agriculture.IrriTrackTest.helper.SQLiteHandler;
import ug.go.agriculture.IrriTrackTest.helper.SessionManager;
import ug.go.agriculture.IrriTrackTest.home.TimePickerFragment;

/**
 * The activity is its own spinner listener, so every registered spinner reports to the single
 * onItemSelected below, which tells them apart by view id.
 */
public class Form extends Activity implements
        AdapterView.OnItemSelectedListener {
    /**
     * Created in onCreate and not read again in the methods shown here.
     */
    private SessionManager session;
    private SQLiteHandler db;
    /**
     * Created in onCreate, started in onResume, stopped in onPause; the save handler reads
     * latitude and longitude from it at the moment the user confirms.
     */
    private SimpleLocation mLocation;
    /**
     * Taken as is from the "id" extra and passed as the first argument to addPFV, so the saved row
     * is tied to whichever farmer launched the form.
     */
    String farmerId;

    private static final String TAG = Form.class.getSimpleName();

    // Spinners
    Spinner saccoMembership;
    /**
     * Shown only while saccoMembership reads exactly "Yes"; its text is still read and saved when
     * hidden.
     */
    EditText saccoDetails;
    TextView saccoDetailsLabel;
    /**
     * Mirrors the sacco pair: the details field and label appear only for an exact "Yes".
     */
    Spinner bankAccount;
    EditText bankAccountDetails;
    TextView bankAccountDetailsLabel;
    /**
     * A "Yes" here warns the user and reveals alternativeLandAvailable; the answer itself is one
     * of the spinners that must leave the placeholder before saving.
     */
    Spinner protectedAreaLand;
    Spinner urbanAreaLand;
    TextView urbanAreaLandLabel;
    Spinner urbanExpansionArea;
    TextView urbanExpansionAreaLabel;
    /**
     * Switches between two groups: "Yes" reveals the verifying-document questions, and "No"
     * reveals the land-owner contact fields and the land-document questions.
     */
    Spinner landOwnership;
    TextView landOwnershipLabel;
    TextView landOwnershipExtraLabel;
    EditText landOwnerName;
    TextView landOwnerNameLabel;
    TextView landOwnerNameExtraLabel;
    EditText landOwnerAddress;
    TextView landOwnerAddressLabel;
    EditText landOwnerPhone;
    TextView landOwnerPhoneLabel;
    /**
     * Visible only after ownership is "Yes"; its answer is saved but not checked by the save
     * condition.
     */
    Spinner verifyingDocument;
    TextView verifyingDocumentLabel;
    Spinner verifyingDocumentType;
    TextView verifyingDocumentTypeLabel;
    /**
     * Visible only after ownership is "No"; like the verifying document, it is saved whether or
     * not it was answered.
     */
    Spinner landDocuments;
    TextView landDocumentsLabel;
    Spinner landDocumentType;
    TextView landDocumentTypeLabel;
    Spinner coPayment;
    TextView coPaymentLabel;
    /**
     * Registered with the listener, but its branch in onItemSelected makes no change; the value
     * matters only at save, where it must not be the placeholder.
     */
    Spinner surfaceWaterSource;
    TextView surfaceWaterSourceLabel;
    TextView surfaceWaterSourceExtraLabel;
    Spinner alternativeLandAvailable;
    TextView alternativeLandAvailableLabel;
    Spinner financingSource;
    TextView financingSourceLabel;
    /**
     * Hidden in onCreate when gender starts with "Female" and never shown again by this class.
     */
    Spinner wifePresent;
    TextView wifePresentLabel;
    /**
     * A "Yes" here reveals lakeAlternativeLand, just as a "Yes" on riverOrWetlandProximity reveals
     * wetlandAlternativeLand.
     */
    Spinner lakeProximity;
    TextView lakeProximityLabel;
    Spinner riverOrWetlandProximity;
    TextView riverOrWetlandProximityLabel;
    Spinner a57;
    TextView a57x;
    Spinner a58;
    TextView a58x;
    /**
     * No listener is attached; it is read only at save time and must be off the placeholder.
     */
    Spinner groundWaterSource;
    TextView groundWaterSourceLabel;
    Spinner lakeAlternativeLand;
    TextView lakeAlternativeLandLabel;
    Spinner wetlandAlternativeLand;
    TextView wetlandAlternativeLandLabel;


    // EditTexts
    EditText notes;
    /**
     * Filled by DatePickerFragment.onDateSet, which finds the same view again by R.id.a49 rather
     * than through this field.
     */
    TextView visitDate;
    TextView notesLabel;
    TextView visitDateLabel;
    TextView visitTimeLabel;
    /**
     * Read as plain text at save time; an empty value blocks saving and adds the time line to the
     * error message.
     */
    TextView visitTime;

    // Others
    String gender;
    /**
     * Set to an empty string in onCreate and passed unchanged as the second argument to addPFV.
     */
    String extraInfo;
    /**
     * btn opens the date picker and btn2 the time picker; buttonPreparationFarmVisit starts the
     * confirm-and-save flow.
     */
    Button btn;
    Button btn2;
    Button buttonPreparationFarmVisit;
    ImageView imageView1;

    /**
     * Builds the form. Intent extras are read and the location is set up before super.onCreate and
     * setContentView, so nothing in that first block may touch views. The save handler reads the
     * coordinates.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Only the GPS provider is checked, so a device with network location but GPS off still
        // gets the prompt.
        LocationManager service = (LocationManager) getSystemService(LOCATION_SERVICE);
        boolean enabled = service.isProviderEnabled(LocationManager.GPS_PROVIDER);

        // Check whether GPS  setting is enabled
        if (!enabled) {
            // Calling function to alert user
            showGPSDisabledAlertToUser();
        }

        // get GPS Location coordinates
        mLocation = new SimpleLocation(this);
        // SQLite database handler
        db = new SQLiteHandler(getApplicationContext());
        // The 5000 radius applies to the coordinates read at save time.
        mLocation.setBlurRadius(5000);

        // Each extra is read as a string. An absent one is null, and string concatenation below
        // then shows it literally, for example "Parish: null".
        Intent myIntent = getIntent(); // gets the previously created intent
        farmerId = myIntent.getStringExtra("id");
        String name = myIntent.getStringExtra("name");
        String phone = myIntent.getStringExtra("phone");
        String subcounty = myIntent.getStringExtra("subcounty");
        String parish = myIntent.getStringExtra("parish");
        String village = myIntent.getStringExtra("village");
        String sname = myIntent.getStringExtra("sname");
        String sphone = myIntent.getStringExtra("sphone");
        String ref = myIntent.getStringExtra("ref");
        gender = myIntent.getStringExtra("gender");

        super.onCreate(savedInstanceState);

        // Every findViewById below depends on this layout. An id the layout lacks gives null, and
        // the first setVisibility or setOnItemSelectedListener call on that field then throws.
        setContentView(R.layout.prep_farm_visit_form);

        // These eight labels are local and only filled once below; nothing else reads them.
        TextView Name = (TextView) findViewById(R.id.editTextName);
        TextView Phone = (TextView) findViewById(R.id.phone);
        TextView Subcounty = (TextView) findViewById(R.id.subcounty);
        TextView Parish = (TextView) findViewById(R.id.parish);
        TextView Village = (TextView) findViewById(R.id.status);
        TextView Spousename = (TextView) findViewById(R.id.spousename);
        TextView Spousephone = (TextView) findViewById(R.id.spousephone);
        TextView Ref = (TextView) findViewById(R.id.ref);

        extraInfo = "";

        // Spinners Elements
        saccoMembership = (Spinner) findViewById(R.id.a33);
        // The a-numbered ids map each question to its input, and the matching ids with an "x"
        // suffix, read further down, are its labels.
        saccoDetails = (EditText) findViewById(R.id.a34);
        bankAccount = (Spinner) findViewById(R.id.a35);
        bankAccountDetails = (EditText) findViewById(R.id.a36);

        protectedAreaLand = (Spinner) findViewById(R.id.a37);
        urbanAreaLand = (Spinner) findViewById(R.id.a38);
        urbanExpansionArea = (Spinner) findViewById(R.id.a39);
        landOwnership = (Spinner) findViewById(R.id.a40);
        landOwnerName = (EditText) findViewById(R.id.a41);
        landOwnerAddress = (EditText) findViewById(R.id.a42);
        landOwnerPhone = (EditText) findViewById(R.id.a43);
        visitTime = (TextView) findViewById(R.id.a52);
        notes = (EditText) findViewById(R.id.a69);

        // verifyingDocument and landDocuments are the two branches that the ownership answer
        // chooses between.
        verifyingDocument = (Spinner) findViewById(R.id.a44);
        verifyingDocumentType = (Spinner) findViewById(R.id.a45);
        landDocuments = (Spinner) findViewById(R.id.a46);
        landDocumentType = (Spinner) findViewById(R.id.a47);
        coPayment = (Spinner) findViewById(R.id.a48);

        surfaceWaterSource = (Spinner) findViewById(R.id.a50);
        groundWaterSource = (Spinner) findViewById(R.id.a59);
        alternativeLandAvailable = (Spinner) findViewById(R.id.a51);

        financingSource = (Spinner) findViewById(R.id.a53);
        wifePresent = (Spinner) findViewById(R.id.a54);
        riverOrWetlandProximity = (Spinner) findViewById(R.id.a55);
        lakeProximity = (Spinner) findViewById(R.id.a56);

        // These start with whatever visibility the layout gives them; only the river and lake
        // handlers change it.
        wetlandAlternativeLand = (Spinner) findViewById(R.id.a90);
        lakeAlternativeLand = (Spinner) findViewById(R.id.a91);


        // Input Texts
        visitDate = (TextView) findViewById(R.id.a49);

        // TextView Submit Elements
        saccoDetailsLabel = (TextView) findViewById(R.id.a34x);
        // Labels are fetched only so their visibility can follow the question they caption; their
        // text is never changed.
        bankAccountDetailsLabel = (TextView) findViewById(R.id.a36x);
        urbanAreaLandLabel = (TextView) findViewById(R.id.a38x);
        urbanExpansionAreaLabel = (TextView) findViewById(R.id.a39x);
        landOwnershipLabel = (TextView) findViewById(R.id.a40x);
        landOwnershipExtraLabel = (TextView) findViewById(R.id.a40xx);
        landOwnerNameLabel = (TextView) findViewById(R.id.a41x);
        landOwnerNameExtraLabel = (TextView) findViewById(R.id.a41xx);
        landOwnerAddressLabel = (TextView) findViewById(R.id.a42x);
        landOwnerPhoneLabel = (TextView) findViewById(R.id.a43x);
        verifyingDocumentLabel = (TextView) findViewById(R.id.a44x);
        verifyingDocumentTypeLabel = (TextView) findViewById(R.id.a45x);
        landDocumentsLabel = (TextView) findViewById(R.id.a46x);
        landDocumentTypeLabel = (TextView) findViewById(R.id.a47x);
        coPaymentLabel = (TextView) findViewById(R.id.a48x);
        visitDateLabel = (TextView) findViewById(R.id.a49x);
        surfaceWaterSourceLabel = (TextView) findViewById(R.id.a50x);
        surfaceWaterSourceExtraLabel = (TextView) findViewById(R.id.a50xx);
        alternativeLandAvailableLabel = (TextView) findViewById(R.id.a51x);
        visitTimeLabel = (TextView) findViewById(R.id.a52x);
        financingSourceLabel = (TextView) findViewById(R.id.a53x);
        wifePresentLabel = (TextView) findViewById(R.id.a54x);
        riverOrWetlandProximityLabel = (TextView) findViewById(R.id.a55x);
        lakeProximityLabel = (TextView) findViewById(R.id.a56x);
        groundWaterSourceLabel = (TextView) findViewById(R.id.a59x);
        notesLabel = (TextView) findViewById(R.id.a69x);
        wetlandAlternativeLandLabel = (TextView) findViewById(R.id.a90x);
        lakeAlternativeLandLabel = (TextView) findViewById(R.id.a91x);


        // Button Submit Elements
        btn = (Button) findViewById(R.id.btn);
        btn2 = (Button) findViewById(R.id.btn2);


        // buttons
        buttonPreparationFarmVisit = (Button) findViewById(R.id.buttonPreparationFarmVisit);
        // Any other gender value leaves the wife question as the layout sets it, and the error
        // message asks for it only when gender starts with "Male".
        if (gender.startsWith("Female")) {
            wifePresent.setVisibility(View.GONE);
            wifePresentLabel.setVisibility(View.GONE);
        }

        // Fetching user details from SQLite
        HashMap<String, String> user = db.getUserDetails();
        String district = user.get("district");
        district = district.toUpperCase();
        // Plain concatenation, so the labels show the extras exactly as passed, with no trimming
        // or formatting.
        Name.setText("Farmer Name: " + name);
        Phone.setText("Farmer Phone: " + phone);
        Subcounty.setText("Subcounty: " + subcounty);
        Parish.setText("Parish: " + parish);
        Village.setText("Village: " + village);
        Spousename.setText("Spouse Name: " + sname);
        Spousephone.setText("Spouse Phone: " + sphone);
        Ref.setText("Farmer Unique ID: " + ref);
        // spinner ClickEvents
        saccoMembership.setOnItemSelectedListener(this);
        bankAccount.setOnItemSelectedListener(this);
        protectedAreaLand.setOnItemSelectedListener(this);
        landOwnership.setOnItemSelectedListener(this);
        verifyingDocument.setOnItemSelectedListener(this);
        landDocuments.setOnItemSelectedListener(this);
        coPayment.setOnItemSelectedListener(this);
        alternativeLandAvailable.setOnItemSelectedListener(this);
        financingSource.setOnItemSelectedListener(this);
        riverOrWetlandProximity.setOnItemSelectedListener(this);
        lakeProximity.setOnItemSelectedListener(this);
        wifePresent.setOnItemSelectedListener(this);
        surfaceWaterSource.setOnItemSelectedListener(this);
        wetlandAlternativeLand.setOnItemSelectedListener(this);
        lakeAlternativeLand.setOnItemSelectedListener(this);

        // Date button click event
        btn.setOnClickListener(new View.OnClickListener() {

            // A new fragment is created on each click; the tag only names it inside the fragment
            // manager.
            public void onClick(View v) {
                DialogFragment newFragment = new DatePickerFragment();
                newFragment.show(getFragmentManager(), "Date Picker");
            }
        });

        // Time button click event
        btn2.setOnClickListener(new View.OnClickListener() {

            // Same pattern as the date button, with the TimePickerFragment class from the home
            // package.
            public void onClick(View v) {
                DialogFragment newFragment = new TimePickerFragment();
                newFragment.show(getFragmentManager(), "TimePicker");
            }
        });
        // Session manager
        session = new SessionManager(getApplicationContext());
        // Nothing is read or checked until the user confirms, so a wrong answer is only reported
        // after the confirmation dialog.
        buttonPreparationFarmVisit.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                // Pop out a dialog to confirm with user if they're sure to save the data
                AlertDialog.Builder adb = new AlertDialog.Builder(Form.this);
                adb.setTitle("Save Preparation for Farm Visit");
                adb.setMessage("Are you sure you want to save this preparation for farm visit data form? You will not be able to alter the data afterwards." );
                adb.setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        // If they answer yes
                        // Every spinner is read even when hidden, so a hidden one contributes its
                        // current selection, usually the placeholder. getSelectedItem returns null
                        // for an empty adapter, so each spinner needs at least one entry.
                        String sacco_membership = saccoMembership.getSelectedItem().toString().trim();
                        // Free-text fields are trimmed, so input made only of spaces counts as
                        // empty in the checks below.
                        String sacco_details = saccoDetails.getText().toString().trim();
                        String bank_accoubt = bankAccount.getSelectedItem().toString().trim();
                        String bank_details = bankAccountDetails.getText().toString().trim();
                        String protected_area_land = protectedAreaLand.getSelectedItem().toString().trim();
                        // These two spinners have no listener, so their only effect is at save,
                        // where each must be off the placeholder.
                        String urban_area_land = urbanAreaLand.getSelectedItem().toString().trim();
                        String urban_expansion_area = urbanExpansionArea.getSelectedItem().toString().trim();
                        String ownership = landOwnership.getSelectedItem().toString().trim();
                        String landowner_name = landOwnerName.getText().toString().trim();
                        String landowner_address = landOwnerAddress.getText().toString().trim();
                        String landowner_phone = landOwnerPhone.getText().toString().trim();
                        String verification_document = verifyingDocument.getSelectedItem().toString().trim();
                        String verification_document_type = verifyingDocumentType.getSelectedItem().toString().trim();
                        String land_documents = landDocuments.getSelectedItem().toString().trim();
                        String land_documents_type = landDocumentType.getSelectedItem().toString().trim();
                        String co_payment = coPayment.getSelectedItem().toString().trim();
                        // visitDate holds the US-formatted text from DatePickerFragment, so the
                        // date is stored as that display string.
                        String visit_date = visitDate.getText().toString().trim();
                        String visit_time = visitTime.getText().toString().trim();
                        String waterSource = surfaceWaterSource.getSelectedItem().toString().trim();
                        String alternativeLandAvailabilty = alternativeLandAvailable.getSelectedItem().toString().trim();
                        // wifePresent is read even when hidden for a female farmer; it is saved
                        // but does not take part in the save condition.
                        String wife_present = wifePresent.getSelectedItem().toString().trim();
                        String financing_source = financingSource.getSelectedItem().toString().trim();
                        String river_proximity = riverOrWetlandProximity.getSelectedItem().toString().trim();
                        String lake_proximity = lakeProximity.getSelectedItem().toString().trim();
                        String groundWaterSrc = groundWaterSource.getSelectedItem().toString().trim();

                        // Read whether or not the river or lake answer revealed them, so a hidden
                        // one contributes its current entry.
                        String wetland_alternative_land = wetlandAlternativeLand.getSelectedItem().toString().trim();
                        String lake_alternative_land = lakeAlternativeLand.getSelectedItem().toString().trim();
                        String notes_info = notes.getText().toString().trim();
                        // The latest fix. Concatenation yields text with a trailing space, e.g.
                        // 0.3476 becomes "0.3476 ". That string, not a number, is what gets stored.
                        String lat = mLocation.getLatitude() + " ";
                        // Both coordinates come from the same SimpleLocation object, so they
                        // belong to the same reading.
                        String longi = mLocation.getLongitude() + " ";
                        // Placeholder rule: an unanswered spinner shows an entry beginning
                        // "---Sel", matched by prefix. Saving requires these spinners to be off
                        // the placeholder, plus a non-empty date and time, and, for land the
                        // farmer does not own, the land owner's name, address and 10-character
                        // phone.
                        if (
                            !sacco_membership.startsWith("---Sel") && !bank_accoubt.startsWith("---Sel") && !protected_area_land.startsWith("---Sel")
                            && !waterSource.startsWith("---Sel") && !groundWaterSrc.startsWith("---Sel") && !urban_area_land.startsWith("---Sel")
                            && !urban_expansion_area.startsWith("---Sel") && !ownership.startsWith("---Sel") && !co_payment.startsWith("---Sel")
                            && !river_proximity.startsWith("---Sel") && !lake_proximity.startsWith("---Sel") && !waterSource.startsWith("---Sel")
                            && !visit_date.isEmpty() && !visit_time.isEmpty()
                            && !(ownership.startsWith("No") && (landowner_name.isEmpty() || landowner_address.isEmpty() || landowner_phone.length() != 10))
                        )

                        {

                            // enter the data into the SQLite database
                            db.addPFV(farmerId, extraInfo, sacco_membership, sacco_details,
                                bank_accoubt, bank_details, protected_area_land, urban_area_land, urban_expansion_area, ownership,
                                landowner_name, landowner_address, landowner_phone, verification_document, verification_document_type,
                                land_documents, land_documents_type, co_payment, visit_date, waterSource, alternativeLandAvailabilty, visit_time, financing_source,
                                wife_present, river_proximity, lake_proximity, "", "", groundWaterSrc,
                                lat, longi, notes_info, wetland_alternative_land, lake_alternative_land
                            );
                            // Show Success Message to the user.
                            Toast.makeText(getApplicationContext(),
                                            "Saved farmer preparation for the farm visit Successfully!", Toast.LENGTH_LONG)
                                .show();
                            // launch the Main activity
                            Intent myIntent = new Intent(
                                Form.this, Main.class);
                            // Main is started anew and this form finished, so Back from Main does
                            // not return to a form that is already saved.
                            startActivity(myIntent);
                            finish();

                        } else {

                            // else display a red Toast
                            String str = "Please enter the required details correctly: \n ";

                            // The checks below only build the message. They repeat the save
                            // condition and also list other conditional questions whose parent
                            // answer makes them required.
                            if (sacco_membership.startsWith("---Sel")) {
                                // Each item ends with a line break followed by a space, so every
                                // item starts on its own line in the left-aligned toast.
                                str += "**Are you a member of a SACCO \n ";
                            }

                            if (bank_accoubt.startsWith("---Sel")) {
                                str += "**Do you have a bank account? \n ";
                            }

                            if (protected_area_land.startsWith("---Sel")) {
                                str += "**Is the land in a protected area?  \n ";
                            }

                            // Items like this one that depend on a parent answer appear only when
                            // some checked field also fails, because this branch runs only then.
                            if (protected_area_land.startsWith("Yes") && alternativeLandAvailabilty.startsWith("---Sel")) {
                                str += "**Farmer has an alternative land? \n ";
                            }
                            if (waterSource.startsWith("---Sel")) {
                                str += "**Surface Water source \n ";
                            }
                            if (groundWaterSrc.startsWith("---Sel")) {
                                str += "**Ground Water source \n ";
                            }
                            if (urban_area_land.startsWith("---Sel")) {
                                str += "**Land in an urban area? \n ";
                            }
                            if (urban_expansion_area.startsWith("---Sel")) {
                                str += "**Area designated for urban expansion? \n ";
                            }
                            if (ownership.startsWith("---Sel")) {
                                str += "**Owner of the land? \n ";
                            }
                            // An ownership "Yes" points to the verifying-document question, which
                            // is the one onItemSelected shows for that answer.
                            if (ownership.startsWith("Yes") && verification_document.startsWith("---Sel")) {
                                str += "**Farmer has a verifying document? \n ";
                            }
                            if (verification_document.startsWith("Yes") && verification_document_type.startsWith("---Sel")) {
                                str += "**Farmer has which verifying document? \n ";
                            }

                            // The three owner-contact lines are tested separately, so each missing
                            // piece gets its own line.
                            if (ownership.startsWith("No") && landowner_name.isEmpty()) {
                                str += "**Name of Land Owner\n ";
                            }

                            if (ownership.startsWith("No") && landowner_address.isEmpty()) {
                                str += "**Address of Land Owner\n ";
                            }

                            if (ownership.startsWith("No") && (landowner_phone.isEmpty() ||landowner_phone.length() != 10)) {
                                str += "**Phone of Land Owner\n ";
                            }

                            if (ownership.startsWith("No") && land_documents.startsWith("---Sel")) {
                                str += "**Does Farmer have  land documents. \n ";
                            }
                            // Depends only on the landDocuments answer, not on ownership, so it is
                            // tested even if ownership has since changed to "Yes".
                            if (land_documents.startsWith("Yes") && land_documents_type.startsWith("---Sel")) {
                                str += "**Select Farmer land documents type \n ";
                            }

                            if (co_payment.isEmpty() || co_payment.startsWith("---Sel")) {
                                str += "**Co-payment for the irrigation equipment?  \n ";
                            }

                            if ((ownership == "No" || ownership.startsWith("No")) && (landowner_phone.isEmpty() || landowner_phone.length() != 10)) {
                                str += "**Land Owner Phone number \n ";
                            }
                            // Empty text means no date was picked, since the field is filled only
                            // by the date picker.
                            if (visit_date.isEmpty()) {
                                str += "**Date for the farm visit  \n ";
                            }

                            if (visit_time.isEmpty()) {
                                str += "**Time for the farm visit  \n ";
                            }

                            // A gender that starts with neither "Male" nor "Female" neither hides
                            // the wife question nor adds this line.
                            if (gender.startsWith("Male") && wife_present.startsWith("---Sel")) {
                                str += "**Will the wife be present at the farm visit? \n ";
                            }

                            if (
                                river_proximity.startsWith("---Sel")
                                ) {
                                // The river, lake, surface-water and ground-water questions each
                                // have a line earlier in the message as well as here, so an
                                // unanswered one shows up twice.
                                str += "**Is the land within 30m of a river or wetland? \n ";
                            }

                            if (
                                lake_proximity.startsWith("---Sel"

                                )) {
                                str += "**Is the land within 100m of a Lake? \n ";
                            }

                            if (
                                    waterSource.startsWith("---Sel")
                                ) {
                                str += "**Is water source surface water ? \n ";
                            }
                            if (
                                groundWaterSrc.startsWith("---Sel")
                                ) {
                                str += "**Is it ground water – well, borehole? \n ";
                            }


                            // The toast is recoloured red with white, left-aligned 16sp text. This
                            // relies on the default toast view having a background and an
                            // android.R.id.message TextView.
                            // text color sets to RED
                            Toast toast = Toast.makeText(getApplicationContext(), str,
                                    Toast.LENGTH_LONG);
                            // The recolouring below changes this toast only; the success toast
                            // keeps the default look.
                            View view = toast.getView();

                            //Set the view background color
                            view.getBackground().setColorFilter(Color.RED, PorterDuff.Mode.SRC_IN);
                            //Get the text view
                            TextView text = (TextView) view.findViewById(android.R.id.message);

                            //Set the text color of TextView
                            text.setTextColor(Color.WHITE);
                            text.setTextSize(16);
                            text.setGravity(Gravity.LEFT);
                            toast.show();
                        }
                    }
                });

                // A null listener makes "No" close the dialog with nothing saved, so all answers
                // stay in the form.
                adb.setNegativeButton(android.R.string.no, null);
                adb.setIcon(android.R.drawable.ic_dialog_alert);
                // The dialog is not modal for the activity's state; the fields are read only when
                // the positive button runs.
                adb.show();

            }
        });

    }

    /**
     * Back always opens a new Main and closes this form, so unsaved answers are dropped and the
     * screen that opened the form is not resumed.
     */
    @Override
    public void onBackPressed() {
        Intent myIntent = new Intent(getApplicationContext(), Main.class);
        startActivity(myIntent);
        finish();
    }

    // Function to show settings alert dialog.
    private void showGPSDisabledAlertToUser() {
        // Not cancelable, so the user must press the settings button to leave it.
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
        // Built with the activity as context because it is shown in onCreate, before the form
        // layout is set.
        alertDialogBuilder
            .setMessage("GPS is disabled in your device. Would you like to enable it?")
            .setCancelable(false)
            .setPositiveButton("Go to Settings To Enable GPS",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        // Launch settings, allowing user to make a change
                        Intent callGPSSettingIntent = new Intent(
                            Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                        // The settings screen opens over this activity. GPS is not checked again
                        // on return, because the check runs only in onCreate.
                        startActivity(callGPSSettingIntent);
                    }
                });
        AlertDialog alert = alertDialogBuilder.create();
        alert.show();
    }

    /**
     * Each branch matches the selected entry's text exactly, so "Yes" or "No" must match the
     * spinner's entries character for character. Anything else, including the placeholder, goes to
     * default, which hides the dependent views. Hiding never resets a dependent answer, so an
     * earlier choice in a hidden spinner is still saved.
     */
    @Override
    public void onItemSelected(AdapterView
                                   <?> parent, View view, int position,
                               long id) {

        // Sacco: an exact "Yes" shows the details field and label. "No" and every other entry hide
        // them, so the last two branches act the same.
        if (parent.getId() == R.id.a33) {
            String item = parent.getSelectedItem().toString();
            switch (item) {
                case "Yes":
                    saccoDetails.setVisibility(View.VISIBLE);
                    saccoDetailsLabel.setVisibility(View.VISIBLE);
                    break;
                case "No":
                    saccoDetails.setVisibility(View.GONE);
                    saccoDetailsLabel.setVisibility(View.GONE);
                    break;
                default:
                    saccoDetails.setVisibility(View.GONE);
                    saccoDetailsLabel.setVisibility(View.GONE);
            }
        } else if (parent.getId() == R.id.a35) {
            // Bank account: same shape as the sacco branch, toggling the bank details field and
            // its label.
            String item = parent.getSelectedItem().toString();
            switch (item) {
                case "Yes":
                    bankAccountDetails.setVisibility(View.VISIBLE);
                    bankAccountDetailsLabel.setVisibility(View.VISIBLE);
                    break;
                case "No":
                    bankAccountDetails.setVisibility(View.GONE);
                    bankAccountDetailsLabel.setVisibility(View.GONE);
                    break;
                default:
                    bankAccountDetails.setVisibility(View.GONE);
                    bankAccountDetailsLabel.setVisibility(View.GONE);
            }
        } else if (parent.getId() == R.id.a37) {
            // Protected area: a "Yes" shows a legal warning and reveals the alternative-land
            // question, whose own branch gives more advice.
            String item = parent.getSelectedItem().toString();
            switch (item) {
                case "Yes":
                    Toast.makeText(getApplicationContext(),
                        "Establishing irrigation farming in a wetland or protected area is against the Law.", Toast.LENGTH_LONG).show();
                    alternativeLandAvailable.setVisibility(View.VISIBLE);
                    alternativeLandAvailableLabel.setVisibility(View.VISIBLE);
                    break;
                case "No":
                    alternativeLandAvailable.setVisibility(View.GONE);
                    alternativeLandAvailableLabel.setVisibility(View.GONE);
                    break;
                default:
                    alternativeLandAvailable.setVisibility(View.GONE);
                    alternativeLandAvailableLabel.setVisibility(View.GONE);
            }
        } else if (parent.getId() == R.id.a40) {
            // Ownership: a "Yes" shows both verifying-document spinners at once, and a "No" shows
            // both land-document spinners at once, before the parent question in each group is
            // answered. The placeholder hides every dependent view.
            String item = parent.getSelectedItem().toString();
            switch (item) {
                case "Yes":
                    landOwnerName.setVisibility(View.GONE);
                    landOwnerNameLabel.setVisibility(View.GONE);
                    landOwnerNameExtraLabel.setVisibility(View.GONE);
                    landOwnerAddress.setVisibility(View.GONE);
                    landOwnerAddressLabel.setVisibility(View.GONE);
                    landOwnerPhone.setVisibility(View.GONE);
                    landOwnerPhoneLabel.setVisibility(View.GONE);
                    landDocuments.setVisibility(View.GONE);
                    landDocumentsLabel.setVisibility(View.GONE);
                    landDocumentType.setVisibility(View.GONE);
                    landDocumentTypeLabel.setVisibility(View.GONE);
                    verifyingDocument.setVisibility(View.VISIBLE);
                    verifyingDocumentLabel.setVisibility(View.VISIBLE);
                    verifyingDocumentType.setVisibility(View.VISIBLE);
                    verifyingDocumentTypeLabel.setVisibility(View.VISIBLE);
                    break;
                case "No":
                    landOwnerName.setVisibility(View.VISIBLE);
                    landOwnerNameLabel.setVisibility(View.VISIBLE);
                    landOwnerNameExtraLabel.setVisibility(View.VISIBLE);
                    landOwnerAddress.setVisibility(View.VISIBLE);
                    landOwnerAddressLabel.setVisibility(View.VISIBLE);
                    landOwnerPhone.setVisibility(View.VISIBLE);
                    landOwnerPhoneLabel.setVisibility(View.VISIBLE);
                    landDocuments.setVisibility(View.VISIBLE);
                    landDocumentsLabel.setVisibility(View.VISIBLE);
                    landDocumentType.setVisibility(View.VISIBLE);
                    landDocumentTypeLabel.setVisibility(View.VISIBLE);
                    verifyingDocument.setVisibility(View.GONE);
                    verifyingDocumentLabel.setVisibility(View.GONE);
                    verifyingDocumentType.setVisibility(View.GONE);
                    verifyingDocumentTypeLabel.setVisibility(View.GONE);
                    break;
                default:
                    landOwnerName.setVisibility(View.GONE);
                    landOwnerNameLabel.setVisibility(View.GONE);
                    landOwnerNameExtraLabel.setVisibility(View.GONE);
                    landOwnerAddress.setVisibility(View.GONE);
                    landOwnerAddressLabel.setVisibility(View.GONE);
                    landOwnerPhone.setVisibility(View.GONE);
                    landOwnerPhoneLabel.setVisibility(View.GONE);
                    landDocuments.setVisibility(View.GONE);
                    landDocumentsLabel.setVisibility(View.GONE);
                    landDocumentType.setVisibility(View.GONE);
                    landDocumentTypeLabel.setVisibility(View.GONE);
                    verifyingDocument.setVisibility(View.GONE);
                    verifyingDocumentLabel.setVisibility(View.GONE);
                    verifyingDocumentType.setVisibility(View.GONE);
                    verifyingDocumentTypeLabel.setVisibility(View.GONE);
            }
        } else if (parent.getId() == R.id.a44) {
            // Verifying document: the type spinner follows this answer, but a later change of
            // ownership to "Yes" shows the type spinner again whatever this answer is.
            String item = parent.getSelectedItem().toString();
            switch (item) {
                case "Yes":
                    verifyingDocumentType.setVisibility(View.VISIBLE);
                    verifyingDocumentTypeLabel.setVisibility(View.VISIBLE);
                    Toast.makeText(getApplicationContext(),
                        " Request the farmer to have the document ready to show at the time of the farm visit", Toast.LENGTH_LONG).show();
                    break;
                case "No":
                    verifyingDocumentType.setVisibility(View.GONE);
                    verifyingDocumentTypeLabel.setVisibility(View.GONE);
                    Toast.makeText(getApplicationContext(),
                        " The farmer should start the process of getting the document required", Toast.LENGTH_LONG).show();
                    break;
                default:
                    verifyingDocumentType.setVisibility(View.GONE);
                    verifyingDocumentTypeLabel.setVisibility(View.GONE);
            }
        } else if (parent.getId() == R.id.a46) {
            // Land documents: same logic and toasts as the verifying-document branch, applied to
            // the land document type.
            String item = parent.getSelectedItem().toString();
            switch (item) {
                case "Yes":
                    landDocumentType.setVisibility(View.VISIBLE);
                    landDocumentTypeLabel.setVisibility(View.VISIBLE);
                    Toast.makeText(getApplicationContext(),
                        " Request the farmer to have the document ready to show at the time of the farm visit", Toast.LENGTH_LONG).show();
                    break;
                case "No":
                    landDocumentType.setVisibility(View.GONE);
                    landDocumentTypeLabel.setVisibility(View.GONE);
                    Toast.makeText(getApplicationContext(),
                        " The farmer should start the process of getting the document required.", Toast.LENGTH_LONG).show();
                    break;
                default:
                    landDocumentType.setVisibility(View.GONE);
                    landDocumentTypeLabel.setVisibility(View.GONE);
            }
        } else if (parent.getId() == R.id.a48) {
            // Co-payment: only "No" reacts, with an advisory toast; with no default branch, other
            // entries change nothing.
            String item = parent.getSelectedItem().toString();
            switch (item) {
                case "No":
                    Toast.makeText(getApplicationContext(),
                        " This program requires the farmer to contribute 25% of the cost. This cost will be calculated and paid later. There may be assistance with this cost by loans or PAYG from the equipment seller. ", Toast.LENGTH_LONG).show();
                    break;
            }
        } else if (parent.getId() == R.id.a50) {
            // the surface water selection currently triggers no change
            parent.getSelectedItem().toString();
        } else if (parent.getId() == R.id.a51) {
            // Alternative land after a protected-area "Yes": advice toasts only, with no change to
            // other views.
            String item = parent.getSelectedItem().toString();
            switch (item) {
                case "Yes":
                    Toast.makeText(getApplicationContext(),
                        " If the farmer has an alternative piece of land then restart the questions for the preparation of the farm visit referring to the new piece of land. If the new piece of land is in a different Sub-county / Parish / Village, write the new location in the notes section.", Toast.LENGTH_LONG).show();
                    break;
                case "No":
                    Toast.makeText(getApplicationContext(),
                        "Farmer may not be eligible.", Toast.LENGTH_LONG).show();
                    break;
            }
        } else if (parent.getId() == R.id.a53) {
            // Financing source: only the exact entry "Loan" triggers advice; other entries are
            // ignored.
            String item = parent.getSelectedItem().toString();
            switch (item) {
                case "Loan":
                    Toast.makeText(getApplicationContext(),
                        "Put the farmer in touch with a local bank branch with their program details from the MIS.", Toast.LENGTH_LONG).show();
                    break;
            }
        } else if (parent.getId() == R.id.a90) {
            // The wetland and lake alternative-land branches repeat the alternative-land advice
            // word for word and differ only in the view id matched.
            String item = parent.getSelectedItem().toString();
            switch (item) {
                case "Yes":
                    Toast.makeText(getApplicationContext(),
                        " If the farmer has an alternative piece of land then restart the questions for the preparation of the farm visit referring to the new piece of land. If the new piece of land is in a different Sub-county / Parish / Village, write the new location in the notes section.", Toast.LENGTH_LONG).show();
                    break;
                case "No":
                    Toast.makeText(getApplicationContext(),
                        "Farmer may not be eligible.", Toast.LENGTH_LONG).show();
                    break;
            }
        } else if (parent.getId() == R.id.a91) {
            String item = parent.getSelectedItem().toString();
            switch (item) {
                case "Yes":
                    Toast.makeText(getApplicationContext(),
                        " If the farmer has an alternative piece of land then restart the questions for the preparation of the farm visit referring to the new piece of land. If the new piece of land is in a different Sub-county / Parish / Village, write the new location in the notes section.", Toast.LENGTH_LONG).show();
                    break;
                case "No":
                    Toast.makeText(getApplicationContext(),
                        "Farmer may not be eligible. ", Toast.LENGTH_LONG).show();
                    break;
            }
        } else if (parent.getId() == R.id.a54) {
            // Wife present: only "No" gives a recommendation toast; the spinner stays usable
            // either way.
            String item = parent.getSelectedItem().toString();
            switch (item) {
                case "No":
                    Toast.makeText(getApplicationContext(),
                        "It is highly recommended that the wife be present for the farm visit as undertaking irrigation will affect her and the whole household. ", Toast.LENGTH_LONG).show();
                    break;
            }
        } else if (parent.getId() == R.id.a55) {
            // River or wetland within 30m: "Yes" warns that the application cannot proceed and
            // reveals the wetland alternative-land question; every other entry hides it.
            String item = parent.getSelectedItem().toString();
            switch (item) {
                case "Yes":
                    Toast.makeText(getApplicationContext(),
                        " Irrigation there is illegal and the application cannot proceed. However, the farmer may have another piece of land that is suitable. ", Toast.LENGTH_LONG).show();
                    wetlandAlternativeLand.setVisibility(View.VISIBLE);
                    wetlandAlternativeLandLabel.setVisibility(View.VISIBLE);
                    break;
                case "No":
                    wetlandAlternativeLand.setVisibility(View.GONE);
                    wetlandAlternativeLandLabel.setVisibility(View.GONE);
                    break;
                default:
                    wetlandAlternativeLand.setVisibility(View.GONE);
                    wetlandAlternativeLandLabel.setVisibility(View.GONE);
            }
        } else if (parent.getId() == R.id.a56) {
            // Lake within 100m: same pattern, toggling the lake alternative-land question.
            String item = parent.getSelectedItem().toString();
            switch (item) {
                case "Yes":
                    Toast.makeText(getApplicationContext(),
                        " Irrigation there is illegal and the application cannot proceed. However, the farmer may have another piece of land that is suitable. ", Toast.LENGTH_LONG).show();
                    lakeAlternativeLand.setVisibility(View.VISIBLE);
                    lakeAlternativeLandLabel.setVisibility(View.VISIBLE);
                    break;
                case "No":
                    lakeAlternativeLand.setVisibility(View.GONE);
                    lakeAlternativeLandLabel.setVisibility(View.GONE);
                    break;
                default:
                    lakeAlternativeLand.setVisibility(View.GONE);
                    lakeAlternativeLandLabel.setVisibility(View.GONE);
            }
        }
    }

    /**
     * With no body, losing a selection leaves every dependent view as the last onItemSelected call
     * set it.
     */
    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }

    /**
     * Updates start here and stop in onPause, so coordinates refresh only while the form is in
     * front, including after returning from the GPS settings screen.
     */
    @Override
    protected void onResume() {
        super.onResume();
        mLocation.beginUpdates();
    }

    @Override
    protected void onPause() {
        // stop location updates (saves battery)
        mLocation.endUpdates();
        // Updates are stopped before super.onPause, the reverse of the order in onResume.
        super.onPause();
    }

    // Date Picker Fragment
    public static class DatePickerFragment extends DialogFragment
        implements DatePickerDialog.OnDateSetListener {


        /**
         * Limits the selectable range from the start of today up to 1000 days ahead, opening on
         * today.
         */
        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            /**
             * set current date into datepicker
             */
            final Calendar c = Calendar.getInstance();
            // Today's year, month and day are captured before c is moved forward, because the same
            // values are reused below to rebuild today's midnight for the minimum.
            int year = c.get(Calendar.YEAR);
            int month = c.get(Calendar.MONTH);
            int day = c.get(Calendar.DAY_OF_MONTH);
            DatePickerDialog dialog = new DatePickerDialog(getActivity(), AlertDialog.THEME_HOLO_LIGHT, this, year, month, day);
            // Adding to DATE carries into month and year as needed, so the maximum lands about two
            // years and nine months ahead at the current time of day.
            c.add(Calendar.DATE, 1000);
            Date date = c.getTime();
            // The maximum keeps the current hour and minute, while the minimum is set back to
            // midnight, so the last selectable day is still whole.
            dialog.getDatePicker().setMaxDate(date.getTime());

            // The minimum is the start of today, so past days cannot be picked. The picker's
            // selected day begins at midnight, and a minimum later than that makes it throw.
            c.set(year, month, day, 0, 0, 0);
            c.set(Calendar.MILLISECOND, 0);
            date = c.getTime();
            dialog.getDatePicker().setMinDate(date.getTime());

            return dialog;
        }

        @Override
        public void onDateSet(DatePicker view, int year, int month, int day) {
            // Do something with the date chosen by the user
            TextView visitDate = (TextView) getActivity().findViewById(R.id.a49);
            Calendar calendar = Calendar.getInstance();
            // Zeroing the epoch time clears the milliseconds, which calendar.set below does not
            // touch, so the chosen day starts exactly at midnight.
            calendar.setTimeInMillis(0);
            // The month arrives zero-based from the picker, which is the same numbering
            // Calendar.set uses, so it is passed through without adjustment.
            calendar.set(year, month, day, 0, 0, 0);
            Date chosenDate = calendar.getTime();
            // Medium US style gives an abbreviated English month name, the day, a comma and the
            // four-digit year, whatever the device locale.
            DateFormat df_medium_us = DateFormat.getDateInstance(DateFormat.MEDIUM, Locale.US);
            String df_medium_us_str = df_medium_us.format(chosenDate);

            // This displayed text is exactly what the save handler reads and stores, so changing
            // the format here changes the stored date format.
            visitDate.setText(df_medium_us_str);

        }
    }
}
