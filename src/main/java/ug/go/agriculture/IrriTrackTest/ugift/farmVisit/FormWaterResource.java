/*
 * Runs the irrigation-site and water-supply step of a farm visit: it shows the farmer details
 * passed in the starting intent, lets staff walk a GPS track from water source to site, and asks a
 * chain of yes/no questions whose answers show or hide the follow-up fields. The SimpleLocation
 * object mLocation is shared by the track buttons, the single-point button, the save step and the
 * lifecycle methods, and the track is kept in mapSite3 as "lat:lng" strings. Ending a track sums
 * its geodesic legs and compares the total with the typed estimate. Saving asks for confirmation,
 * checks that an estimate is given and that every "No" answer has its comment, then hands all
 * values to db.addSiteAssesmentFV and opens Main.
 */
package ug.go.agriculture.IrriTrackTest.ugift.farmVisit;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.LocationManager;
import android.os.Bundle;
import android.provider.Settings;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import im.delight.android.location.SimpleLocation;

import java.text.DecimalFormat;
import java.util.ArrayList;

import ug.go.agriculture.IrriTrackTest.R;
import ug.go.agriculture.IrriTrackTest.helper.SQLiteHandler;
import ug.go.agriculture.IrriTrackTest.helper.SessionManager;

/**
 * Acts as the item-selected listener for the fifteen spinners registered in onCreate, so one
 * onItemSelected receives all of their selections and has to tell them apart by the spinner's view
 * id.
 */
public class FormWaterResource extends Activity implements
        AdapterView.OnItemSelectedListener {

    /**
     * Shown only when a158 selects Wetland, Lake or River and hidden for every other source type;
     * its text is read and saved at the end whatever its visibility.
     */
    EditText wellDepth;
    TextView wellDepthLabel;


    private static final String TAG = FormWaterResource.class.getSimpleName();
    //  creates the SQlite object
    private SQLiteHandler db;
    // creates the session manager object
    private SessionManager session;
    // Creates instance of the GPS manager
    private SimpleLocation mLocation;
    /** The spinners */
    Spinner distanceTooFarChoice;
    /**
     * Shown by the height watcher when the typed difference is above 40. Its "No" opens
     * heightTooHighReason and hides every question after it, and the a148 handler hides it again
     * whatever the height field holds.
     */
    Spinner heightTooHighChoice;
    Spinner  heightKnownChoice;
    Spinner waterDepthKnownChoice;

    /**
     * Registered with the listener but matched by no branch in onItemSelected, so its answer only
     * changes what is saved. Its visibility is set together with waterSaltyKnown by the handlers
     * for a148, a153, a158, a165, a166, a169, a170, a172 and a173.
     */
    Spinner waterQualityKnown;
    Spinner waterSaltyKnown;
    Spinner waterSaltyChoice;
    /**
     * Source type chosen at a158. Its item text is matched exactly, so Borehole, Stream, Wetland,
     * Lake, Pond, Well, River and Water Tank each have a case, and any other text takes the
     * default that hides every later question.
     */
    Spinner waterSourceType;
    /**
     * Shown for Stream and River only.
     */
    EditText streamFlowDetail;
    /**
     * Shown for Wetland, Lake and Pond only.
     */
    EditText wetlandDetail;
    /**
     * The four borehole fields are shown together for Borehole and Well and hidden together for
     * every other source type.
     */
    EditText boreholeDepth;
    EditText boreholeYield;
    EditText boreholeCasing;
    EditText boreholeStatus;
    /**
     * Asked at a165: "Yes" shows waterSourceAvailableDetail and hides the questions after it,
     * while any other answer skips that detail and goes on to water sharing.
     */
    Spinner waterSourceAvailable;
    /**
     * Asked at a166 after a165 "Yes"; its "No" opens waterSourceUnsuitableReason, and at save a
     * "No" here with that box empty blocks the form.
     */
    Spinner waterSourceAvailableDetail;
    /**
     * Opened only by a "No" at a166; the save check asks for text in it only when that answer
     * starts with "No".
     */
    EditText waterSourceUnsuitableReason;

    /** The spinners lables*/

    TextView distanceTooFarChoiceLabel;
    TextView heightTooHighChoiceLabel;
    TextView heightKnownChoiceLabel;
    TextView waterDepthKnownChoiceLabel;
    /**
     * Shown together with waterSharingChoice and erosionPractices; it has no branch of its own in
     * onItemSelected, so the next step is driven by waterSharingChoice (a169).
     */
    Spinner waterSharingKnown;
    TextView waterSharingKnownLabel;
    Spinner waterSharingChoice;
    TextView waterSharingChoiceLabel;
    Spinner sharingConflictChoice;
    TextView sharingConflictChoiceLabel;
    /**
     * Each reason box of this kind is opened only by the "No" of the question just before it, and
     * the save check requires it only when that same answer starts with "No".
     */
    EditText sharingConflictReason;
    TextView sharingConflictReasonLabel;
    Spinner usersAffectedKnown;
    TextView usersAffectedKnownLabel;
    Spinner usersAffectedChoice;
    TextView usersAffectedChoiceLabel;
    EditText usersAffectedReason;
    TextView usersAffectedReasonLabel;
    TextView waterQualityKnownLabel;
    TextView waterSaltyKnownLabel;
    TextView waterSaltyChoiceLabel;
    EditText waterSaltyReason;
    TextView waterSaltyReasonLabel;
    TextView waterSourceTypeLabel;
    TextView streamFlowDetailLabel;
    TextView wetlandDetailLabel;
    TextView boreholeDepthLabel;
    TextView boreholeYieldLabel;
    TextView boreholeCasingLabel;
    TextView boreholeStatusLabel;
    TextView waterSourceAvailableLabel;
    TextView waterSourceAvailableDetailLabel;
    TextView waterSourceUnsuitableReasonLabel;

    /**
     * btnSite3 starts a track and btnEndSite3 ends it, and the two swap visibility so only one
     * shows at a time; btnSite4 captures one position into siteCoordinates, and
     * btnBioPhysicalFarmVisit saves the form.
     */
    Button  btnSite3, btnEndSite3, btnSite4, btnBioPhysicalFarmVisit;
    ArrayList<String> mapSite1;
    ArrayList<String> mapSite2;
    /**
     * Track points as "latitude:longitude" strings, appended by the listener that btnSite3 sets,
     * cleared whenever a new track starts, summed by btnEndSite3 and joined with commas at save.
     */
    ArrayList<String> mapSite3;
    /**
     * Comma-joined form of mapSite3, taken when a track starts.
     */
    String siteThreeTrack;

    ArrayList<Double> mapSite1Lat;
    ArrayList<Double> mapSite1Lng;
    ArrayList<Double> mapSite2Lat;
    ArrayList<Double> mapSite2Lng;

    /** The edittexts */
    EditText distanceMeasured;
    TextView distanceMeasuredLabel;
    TextView distanceMeasuredWarningLabel;
    /**
     * The typed estimate in metres; it is the one field that may never be empty at save, and
     * calculateLengthDifference compares the tracked length against it.
     */
    EditText distanceEstimate;
    TextView distanceEstimateLabel;
    TextView distanceEstimateWarningLabel;
    EditText distanceTooFarReason;
    TextView distanceTooFarReasonLabel;
    /**
     * Filled by btnSite4 as "lat,lng" with a comma, a different separator from the colon used in
     * track entries.
     */
    EditText siteCoordinates;
    TextView siteCoordinatesLabel;
    /**
     * Typed elevation difference; its watcher treats anything above 40 as too high and shows
     * heightTooHighChoice.
     */
    EditText heightDifference;
    TextView heightDifferenceLabel;
    EditText heightTooHighReason;
    TextView heightTooHighReasonLabel;
    /**
     * Typed depth to water; its watcher sets pumpType to SUBMERSIBLE above 6.
     */
    EditText waterDepth;
    TextView waterDepthLabel;
    /**
     * Empty until the water-depth watcher first runs, then "SUBMERSIBLE" for a depth above 6 or a
     * single space otherwise; it is saved as held, without trimming, so an unedited depth field
     * saves an empty string.
     */
    String pumpType;
    TextView pumpTypeLabel;
    Spinner erosionPractices;
    TextView erosionPracticesLabel;
    /**
     * The id extra from the starting intent, passed as the first argument of the saved row; it is
     * null when the intent carries no id.
     */
    String farmerId;
    String gender;
    String has_spouse;

    /**
     * Builds the screen: it creates the track lists, checks GPS, starts location updates, reads
     * the farmer extras, binds every view, attaches the listeners and watchers and fills the
     * farmer header. The listeners read the view fields, so they are attached only after every
     * findViewById call has filled those fields.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The lists are created first, so the track buttons and the save step never find mapSite3
        // null even when no track was walked.
        mapSite1 = new ArrayList<String>();
        mapSite1Lat = new ArrayList<Double>();
        mapSite1Lng = new ArrayList<Double>();
        mapSite2 = new ArrayList<String>();
        mapSite2Lat = new ArrayList<Double>();
        mapSite2Lng = new ArrayList<Double>();
        mapSite3 = new ArrayList<String>();
        pumpType = "";

        // When the GPS provider is off, a dialog offers the location settings; the dialog does not
        // block, so the rest of this method goes on building the screen behind it.
        final LocationManager manager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        if (!manager.isProviderEnabled( LocationManager.GPS_PROVIDER )) {
            showGPSDisabledAlertToUser();
        }

        /* Create object of SimpleLocation */
        mLocation = new SimpleLocation(this, true, false, 2000, false);

        // SQLite database handler
        db = new SQLiteHandler(getApplicationContext());

        mLocation.setBlurRadius(1);
        // Updates start here and again in onResume, and stop in onPause and when a track ends.
        // btnSite4 and the save step read mLocation's latest position whether or not a track is
        // running.
        mLocation.beginUpdates();

        // Recieve data intent sent from previous activity
        Intent j = getIntent();
        // getStringExtra returns null for a missing extra, and string concatenation prints that as
        // "null", so a missing name shows as "Farmer Name: null" in the header below.
        farmerId = j.getStringExtra("id");
        String farmerName = j.getStringExtra("name");
        String farmerPhone = j.getStringExtra("phone");
        String farmerSubcounty = j.getStringExtra("subcounty");
        String farmerParish = j.getStringExtra("parish");
        String farmerVillage = j.getStringExtra("village");
        String farmerWifeName = j.getStringExtra("sname");
        String farmerWifePhone = j.getStringExtra("sphone");
        String farmerRef = j.getStringExtra("ref");
        gender = j.getStringExtra("gender");
        has_spouse = j.getStringExtra("has_spouse");

        // setContentView must come before the findViewById calls below; without the layout they
        // would return null and the first listener attachment would fail.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.farm_visit_form_siteassessment_watersupply);

        //The views fo the farmer info
        TextView fmrName = (TextView) findViewById(R.id.editTextName);
        TextView fmrPhone = (TextView) findViewById(R.id.phone);
        TextView fmrSubCty = (TextView) findViewById(R.id.subcounty);
        TextView fmrParish = (TextView) findViewById(R.id.parish);
        TextView fmrVillage = (TextView) findViewById(R.id.status);
        TextView fmrWifeName = (TextView) findViewById(R.id.spousename);
        TextView fmrGender = (TextView) findViewById(R.id.xgender);
        TextView fmrHasSpouse = (TextView) findViewById(R.id.xhaspouse);
        TextView fmrWifePhone = (TextView) findViewById(R.id.spousephone);
        TextView fmrRef = (TextView) findViewById(R.id.ref);
        btnSite3 = (Button) findViewById(R.id.btnSite3) ;
        btnEndSite3 = (Button) findViewById(R.id.btnEndSite3) ;
        btnSite4 = (Button) findViewById(R.id.btnSite4) ;
        btnBioPhysicalFarmVisit = (Button) findViewById(R.id.btnBioPhysicalFarmVisit);

        // Only the start button shows at first; pressing it swaps the two buttons.
        btnEndSite3.setVisibility(View.GONE);

        /** The edittexts */
        wellDepth = (EditText) findViewById(R.id.a314);
        siteCoordinates = (EditText) findViewById(R.id.a150);
        distanceMeasured = (EditText) findViewById(R.id.a146);
        distanceEstimate = (EditText)findViewById(R.id.a147);
        distanceTooFarReason = (EditText) findViewById(R.id.a149);
        heightDifference = (EditText) findViewById(R.id.a152);
        heightTooHighReason= (EditText) findViewById(R.id.a154);
        waterDepth= (EditText) findViewById(R.id.a156);
        streamFlowDetail= (EditText) findViewById(R.id.a159);
        wetlandDetail= (EditText) findViewById(R.id.a160);
        boreholeDepth= (EditText) findViewById(R.id.a161);
        boreholeYield= (EditText) findViewById(R.id.a162);
        boreholeCasing= (EditText) findViewById(R.id.a163);
        boreholeStatus= (EditText) findViewById(R.id.a164);
        waterSourceUnsuitableReason= (EditText) findViewById(R.id.a167);
        sharingConflictReason= (EditText) findViewById(R.id.a171);
        usersAffectedReason= (EditText) findViewById(R.id.a174);
        waterSaltyReason= (EditText) findViewById(R.id.a178);
        // erosionPractices is a spinner bound among the text fields. It has no item listener, and
        // every handler that sets waterSharingKnown's visibility sets this one the same way.
        erosionPractices = (Spinner) findViewById(R.id.a283);

        /** The spinners */
        distanceTooFarChoice = (Spinner) findViewById(R.id.a148);
        // heightKnownChoice (a151) is registered with the listener but no branch handles it; only
        // the a148 handler shows or hides it.
        heightKnownChoice = (Spinner)  findViewById(R.id.a151);
        heightTooHighChoice = (Spinner)  findViewById(R.id.a153);
        // waterDepthKnownChoice (a155) has no branch either; the a148 and a153 handlers show or
        // hide it together with waterDepth.
        waterDepthKnownChoice = (Spinner)  findViewById(R.id.a155);
        waterSourceType = (Spinner)  findViewById(R.id.a158);
        waterSourceAvailable = (Spinner) findViewById(R.id.a165);
        waterSourceAvailableDetail = (Spinner) findViewById(R.id.a166);
        waterSharingKnown = (Spinner) findViewById(R.id.a168);
        waterSharingChoice = (Spinner) findViewById(R.id.a169);
        sharingConflictChoice = (Spinner) findViewById(R.id.a170);
        usersAffectedKnown = (Spinner) findViewById(R.id.a172);
        usersAffectedChoice = (Spinner) findViewById(R.id.a173);
        waterQualityKnown = (Spinner) findViewById(R.id.a175);
        waterSaltyKnown = (Spinner)  findViewById(R.id.a176);
        waterSaltyChoice = (Spinner) findViewById(R.id.a177);

        /** The spinners lables*/

        wellDepthLabel = (TextView)findViewById(R.id.a314x);
        // Each label id is its input's id plus x, and the two warning labels add xx. Every
        // visibility change below sets an input and its label together, so a new question needs
        // both of its views bound here.
        distanceMeasuredLabel = (TextView)findViewById(R.id.a146x);
        // Shown by calculateLengthDifference when the estimate is more than 15 percent above the
        // tracked length, and hidden otherwise.
        distanceMeasuredWarningLabel = (TextView)findViewById(R.id.a146xx);
        distanceTooFarChoiceLabel = (TextView)findViewById(R.id.a148x);
        distanceTooFarReasonLabel = (TextView)findViewById(R.id.a149x);
        siteCoordinatesLabel = (TextView)findViewById(R.id.a150x);
        heightKnownChoiceLabel = (TextView)  findViewById(R.id.a151x);
        heightDifferenceLabel= (TextView)  findViewById(R.id.a152x);
        heightTooHighChoiceLabel = (TextView)  findViewById(R.id.a153x);
        heightTooHighReasonLabel = (TextView)  findViewById(R.id.a154x);
        waterDepthKnownChoiceLabel = (TextView)  findViewById(R.id.a155x);
        waterDepthLabel = (TextView)  findViewById(R.id.a156x);
        distanceEstimateLabel = (TextView)  findViewById(R.id.a147x);
        distanceEstimateWarningLabel = (TextView)  findViewById(R.id.a147xx);
        waterSourceTypeLabel = (TextView)  findViewById(R.id.a158x);
        streamFlowDetailLabel = (TextView)  findViewById(R.id.a159x);
        wetlandDetailLabel = (TextView)  findViewById(R.id.a160x);
        boreholeDepthLabel = (TextView)  findViewById(R.id.a161x);
        boreholeYieldLabel = (TextView)  findViewById(R.id.a162x);
        boreholeCasingLabel = (TextView)  findViewById(R.id.a163x);
        boreholeStatusLabel = (TextView)  findViewById(R.id.a164x);
        waterSourceAvailableLabel = (TextView)  findViewById(R.id.a165x);
        waterSourceAvailableDetailLabel = (TextView)  findViewById(R.id.a166x);
        waterSourceUnsuitableReasonLabel = (TextView)  findViewById(R.id.a167x);
        waterSharingKnownLabel = (TextView)  findViewById(R.id.a168x);
        waterSharingChoiceLabel = (TextView)  findViewById(R.id.a169x);
        sharingConflictChoiceLabel = (TextView)  findViewById(R.id.a170x);
        sharingConflictReasonLabel = (TextView)  findViewById(R.id.a171x);
        usersAffectedKnownLabel = (TextView)  findViewById(R.id.a172x);
        usersAffectedChoiceLabel = (TextView)  findViewById(R.id.a173x);
        usersAffectedReasonLabel = (TextView)  findViewById(R.id.a174x);
        waterQualityKnownLabel = (TextView)  findViewById(R.id.a175x);
        waterSaltyKnownLabel = (TextView)  findViewById(R.id.a176x);
        waterSaltyChoiceLabel = (TextView)  findViewById(R.id.a177x);
        waterSaltyReasonLabel = (TextView)  findViewById(R.id.a178x);
        erosionPracticesLabel = (TextView)  findViewById(R.id.a283x);



        /** The listener, the catcher of events */

        waterSaltyChoice.setOnItemSelectedListener(this);
        // Each of these fifteen spinners reports its selections to onItemSelected in this class,
        // which picks a branch by the spinner's view id.
        waterSaltyKnown.setOnItemSelectedListener(this);
        waterQualityKnown.setOnItemSelectedListener(this);
        usersAffectedChoice.setOnItemSelectedListener(this);
        usersAffectedKnown.setOnItemSelectedListener(this);
        sharingConflictChoice.setOnItemSelectedListener(this);
        waterSharingChoice.setOnItemSelectedListener(this);
        waterSharingKnown.setOnItemSelectedListener(this);
        waterSourceAvailableDetail.setOnItemSelectedListener(this);
        waterSourceAvailable.setOnItemSelectedListener(this);
        waterSourceType.setOnItemSelectedListener(this);
        waterDepthKnownChoice.setOnItemSelectedListener(this);
        heightTooHighChoice.setOnItemSelectedListener(this);
        heightKnownChoice.setOnItemSelectedListener(this);
        distanceTooFarChoice.setOnItemSelectedListener(this);
        // The reason box starts hidden; only a "No" at a148 shows it, and the save check asks for
        // it only when that answer starts with "No".
        distanceTooFarReason.setVisibility(View.GONE);
        distanceTooFarReasonLabel.setVisibility(View.GONE);

        // Starts a new track: it restarts updates, swaps the buttons, discards any earlier points
        // and sets a listener that appends each new position to mapSite3 until btnEndSite3 removes
        // it.
        btnSite3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                mLocation.beginUpdates();
                // While the start button is hidden it cannot be pressed again, so the points of a
                // running track are not cleared mid-walk.
                btnSite3.setVisibility(View.GONE);
                btnEndSite3.setVisibility(View.VISIBLE);
                // Clearing here means a second track replaces the first, both for the measured
                // distance and for the track that is saved.
                mapSite3.clear();
                // Set the update listener
                mLocation.setListener(new SimpleLocation.Listener() {

                    // Called by SimpleLocation for each new position while this listener is set.
                    // Each call adds one entry such as "1.5:30.25", so how many legs a track has
                    // depends on how many positions arrive during the walk.
                    public void onPositionChanged() {
                        // New location has now been determined
                        Log.d("Location", mLocation.getLatitude() + ":" +
                                mLocation.getLongitude() + ":" +
                                mLocation.getAltitude());
                        // Altitude is logged above but only latitude and longitude are kept.
                        double siteLatitude =  mLocation.getLatitude();
                        double siteLongitude =  mLocation.getLongitude();
                        // A double's text form holds neither a colon nor a comma, so the colon
                        // here splits cleanly in calculateDistanceUsingPoints and the comma join
                        // at save keeps entries apart.
                        mapSite3.add(siteLatitude + ":" + siteLongitude);

                    }
                });
                // Joined when the track starts; the save step builds its own join from mapSite3
                // instead of reading this field.
                siteThreeTrack = SQLiteHandler.implode(",", mapSite3);
            }
        });

        // Ends the track: it stops updates and removes the listener so no further points are
        // added, swaps the buttons back, writes the summed length into distanceMeasured, compares
        // it with the typed estimate and, above 700 metres, asks whether the farmer has another
        // option.
        btnEndSite3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // With the listener set to null, later updates restarted by onResume or btnSite4
                // no longer reach mapSite3.
                mLocation.endUpdates();
                mLocation.setListener(null);
                btnSite3.setVisibility(View.VISIBLE);
                btnEndSite3.setVisibility(View.GONE);
                // With no points or one point the total is 0; with three points it is the sum of
                // two legs, first to second and second to third.
                double distanceCalculatedTrack = calculateDistanceUsingPoints(mapSite3);
                // With "#,###.00" a total of 1234.5 shows as "1,234.50" and 0.5 as ".50", because
                // the pattern requires no integer digit; grouping and decimal marks follow the
                // device locale.
                DecimalFormat easyFormat = new DecimalFormat("#,###.00");
                // The text gets "m", a space and a tab; trim at save removes the space and tab, so
                // "1,234.50m" is what is stored.
                distanceMeasured.setText( easyFormat.format (distanceCalculatedTrack) + "m" + " " + "\t");
                // The estimate is read as typed, so text with a unit such as "500m" fails to parse
                // and is compared as 0.
                String distanceEst = distanceEstimate.getText().toString().trim();
                Double distanceCalculatedEstimate;
                // An empty estimate, or text that is not a number such as ".", is compared as 0,
                // which leaves the warning hidden.
                if (!distanceEst.isEmpty()) {
                    // Double.valueOf also accepts forms such as "1e3", read as 1000, and a leading
                    // sign.
                    try { distanceCalculatedEstimate = Double.valueOf(distanceEst); } catch (NumberFormatException e) { distanceCalculatedEstimate = 0.0; }
                    // Typing "500" with a 400 m track gives a 20 percent gap and shows the
                    // warning; typing "400" with a 500 m track gives minus 25 and hides it.
                    calculateLengthDifference(distanceCalculatedEstimate, distanceCalculatedTrack);

                } else {
                    distanceCalculatedEstimate = 0.0;
                    calculateLengthDifference(distanceCalculatedEstimate, distanceCalculatedTrack);


                }
                // The check uses the tracked length, not the estimate. A total of exactly 700
                // stays below the limit, while 700.01 shows distanceTooFarChoice with its reason
                // box closed until a148 gets "No".
                if(distanceCalculatedTrack  > 700) {
                    distanceTooFarChoice.setVisibility(View.VISIBLE);
                    distanceTooFarChoiceLabel.setVisibility(View.VISIBLE);
                    distanceTooFarReason.setVisibility(View.GONE);
                    distanceTooFarReasonLabel.setVisibility(View.GONE);
                    Toast.makeText(getApplicationContext(), "The distance is too far, does the farmer have another water supply or another piece of land that fits the suitability criteria.", Toast.LENGTH_LONG).show();
                } else {
                    // At 700 or less both the question and its reason box are hidden, though the
                    // spinner's current answer is still read and checked at save.
                    distanceTooFarChoice.setVisibility(View.GONE);
                    distanceTooFarChoiceLabel.setVisibility(View.GONE);
                    distanceTooFarReason.setVisibility(View.GONE);
                    distanceTooFarReasonLabel.setVisibility(View.GONE);
                }
            }
        });

        // Captures one position as "lat,lng" and then hides itself; the default branch of the a148
        // handler shows it again.
        btnSite4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                mLocation.beginUpdates();
                // The position is read right after beginUpdates returns, so it is whatever latest
                // position mLocation holds at the tap.
                String coords = mLocation.getLatitude() + "," +
                                mLocation.getLongitude();
                siteCoordinates.setText(coords);
                btnSite4.setVisibility(View.GONE);
            }
        });

        // Ask about the height difference when the elevation difference is more than 40m
        heightDifference.addTextChangedListener(new TextWatcher() {
            public void afterTextChanged(Editable s) {}
            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {
            }
            public void onTextChanged(CharSequence s, int start,
                                      int before, int count) {
                // Reads the field itself rather than s. Empty text, or text that is not yet a
                // number such as ".", counts as 0 and hides the
                // question again. The check runs on every change, so typing 45 hides the question
                // after "4" and shows it with a toast after "45". Each further edit that stays
                // above 40 repeats the toast. The a148 handler also hides heightTooHighChoice, so
                // picking a distance answer after a large height leaves the question hidden until
                // the height is edited again.
                Double elevationDifference;
                String  hDiff= heightDifference.getText().toString().trim();
                if (!hDiff.isEmpty()) {
                     try { elevationDifference = Double.parseDouble(hDiff); } catch (NumberFormatException e) { elevationDifference = 0.0; }

                     }
                 else { elevationDifference = 0.0;}
                // The test is strict: 40 hides the question and 40.5 shows it.
                if (elevationDifference > 40) {
                    heightTooHighChoice.setVisibility(View.VISIBLE);
                    heightTooHighChoiceLabel.setVisibility(View.VISIBLE);
                    heightTooHighReason.setVisibility(View.GONE);
                    heightTooHighReasonLabel.setVisibility(View.GONE);
                    Toast.makeText(getApplicationContext(), "The height difference is more than 40m, does the farmer have another water supply or another piece of land that fits the suitability criteria?", Toast.LENGTH_LONG).show();
                } else {
                    heightTooHighChoice.setVisibility(View.GONE);
                    heightTooHighChoiceLabel.setVisibility(View.GONE);
                    heightTooHighReason.setVisibility(View.GONE);
                    heightTooHighReasonLabel.setVisibility(View.GONE);
                }
            }
        });

        // if water level  is more than 6m. Suggest the type of pump should be submersible.
        waterDepth.addTextChangedListener(new TextWatcher() {
            public void afterTextChanged(Editable s) {}
            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {
            }

            // Reads the field itself each time; empty or non-numeric text counts as 0 and sets
            // pumpType back to a single space.
            public void onTextChanged(CharSequence s, int start,
                                      int before, int count) {
                Double pumpHeightDifference;
                String  pHeightDiff= waterDepth.getText().toString().trim();
                if (!pHeightDiff.isEmpty()) {
                    try { pumpHeightDifference = Double.parseDouble(pHeightDiff); } catch (NumberFormatException e) { pumpHeightDifference = 0.0; }

                }  else { pumpHeightDifference= 0.0;}
                // Typing 12 sets a space after "1" and then toasts and sets SUBMERSIBLE after
                // "12"; 6 exactly stays a space, and each further edit that stays above 6 repeats
                // the toast.
                if (pumpHeightDifference > 6) {
                    Toast.makeText(getApplicationContext(), "The water is too far down for a surface pump, a groundwater pump will be required.", Toast.LENGTH_LONG).show();
                    pumpType = "SUBMERSIBLE";
                } else {
                    pumpType = " ";
                }
            }
        });

        // if the staff distance estimate is greater than 700.
        distanceEstimate.addTextChangedListener(new TextWatcher() {
            public void afterTextChanged(Editable s) {}
            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {
            }

            // Only warns: no view changes here, since the distance question itself is driven by
            // the tracked length in btnEndSite3.
            public void onTextChanged(CharSequence s, int start,
                                      int before, int count) {
                Double staffEstiamteDistance;
                String strEstDist= distanceEstimate.getText().toString().trim();
                if (!strEstDist.isEmpty()) {
                    try { staffEstiamteDistance = Double.parseDouble(strEstDist); } catch (NumberFormatException e) { staffEstiamteDistance = 0.0; }

                }  else { staffEstiamteDistance= 0.0;}
                // Typing 7500 toasts after "750" and again after "7500"; 700 exactly gives no
                // toast, and empty or non-numeric text counts as 0.
                if (staffEstiamteDistance > 700) {
                    Toast.makeText(getApplicationContext(),  "The distance is too far, does the farmer have another water supply or another piece of land that fits the suitability criteria.", Toast.LENGTH_LONG).show();
                }
            }
        });



        // Displaying the user details on the screen
        fmrName.setText("Farmer Name: " + farmerName);
        fmrPhone.setText("Farmer Phone: " + farmerPhone);
        fmrSubCty.setText("Subcounty: " + farmerSubcounty);
        fmrParish.setText("Parish: " + farmerParish);
        fmrVillage.setText("Village: " + farmerVillage);
        fmrWifeName.setText("Wife Name: " + farmerWifeName);
        fmrWifePhone.setText("Wife Phone: " + farmerWifePhone);
        fmrRef.setText("Farmer Unique ID : " + farmerRef);
        fmrHasSpouse.setText("Married :" + has_spouse);
        fmrGender.setText("Gender : " + gender);

        // session manager
        session = new SessionManager(getApplicationContext());


        // Capturing the form on sumbit
        btnBioPhysicalFarmVisit.setOnClickListener(new View.OnClickListener() {

            // Saving goes through a confirmation dialog; only its yes button runs the reads,
            // checks and database call below, and the no button just closes it with nothing saved.
            @Override
            public void onClick(View v) {
                new AlertDialog.Builder(FormWaterResource.this)
                        .setTitle("Save Irrigation Site and Water Supply")
                        .setMessage("Are you sure you want to save this Irrigation Site and Water Supply data form? You will be able to alter the data afterwards.")
                        .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {

                                // Every answer is read with getSelectedItem whatever the spinner's
                                // visibility, so a hidden spinner still gives its current item
                                // both to the saved row and to the checks below.
                                String waterSaltyChoiceF = waterSaltyChoice.getSelectedItem().toString().trim();
                                String waterSaltyKnownF = waterSaltyKnown.getSelectedItem().toString().trim();
                                String waterQualityKnownF = waterQualityKnown.getSelectedItem().toString().trim();
                                String usersAffectedChoiceF = usersAffectedChoice.getSelectedItem().toString().trim();
                                String usersAffectedKnownF = usersAffectedKnown.getSelectedItem().toString().trim();
                                String sharingConflictChoiceF = sharingConflictChoice.getSelectedItem().toString().trim();
                                String waterSharingChoiceF = waterSharingChoice.getSelectedItem().toString().trim();
                                String waterSharingKnownF = waterSharingKnown.getSelectedItem().toString().trim();
                                String waterSourceAvailableDetailF = waterSourceAvailableDetail.getSelectedItem().toString().trim();
                                String waterSourceAvailableF = waterSourceAvailable.getSelectedItem().toString().trim();
                                String waterSourceTypeF = waterSourceType.getSelectedItem().toString().trim();
                                String waterDepthKnownChoiceF = waterDepthKnownChoice.getSelectedItem().toString().trim();
                                String heightTooHighChoiceF = heightTooHighChoice.getSelectedItem().toString().trim();
                                String heightKnownChoiceF = heightKnownChoice.getSelectedItem().toString().trim();
                                String distanceTooFarChoiceF = distanceTooFarChoice.getSelectedItem().toString().trim();
                                String erosionPracticesF =  erosionPractices.getSelectedItem().toString().trim();
                                // Text fields are trimmed before the checks, so a comment made
                                // only of spaces counts as empty.
                                String wellDepthF = wellDepth.getText().toString().trim();
                                String waterSaltyReasonF = waterSaltyReason.getText().toString().trim();
                                String usersAffectedReasonF = usersAffectedReason.getText().toString().trim();
                                String sharingConflictReasonF = sharingConflictReason.getText().toString().trim();
                                String waterSourceUnsuitableReasonF = waterSourceUnsuitableReason.getText().toString().trim();
                                String boreholeStatusF = boreholeStatus.getText().toString().trim();
                                String boreholeCasingF = boreholeCasing.getText().toString().trim();
                                String boreholeYieldF = boreholeYield.getText().toString().trim();
                                String boreholeDepthF = boreholeDepth.getText().toString().trim();
                                String wetlandDetailF = wetlandDetail.getText().toString().trim();
                                String streamFlowDetailF = streamFlowDetail.getText().toString().trim();
                                String waterDepthF = waterDepth.getText().toString().trim();
                                String heightTooHighReasonF = heightTooHighReason.getText().toString().trim();
                                String heightDifferenceF = heightDifference.getText().toString().trim();
                                String distanceTooFarReasonF = distanceTooFarReason.getText().toString().trim();
                                String distanceEstimateF = distanceEstimate.getText().toString().trim();
                                String distanceMeasuredF = distanceMeasured.getText().toString().trim();
                                String siteCoordinatesF = siteCoordinates.getText().toString().trim();
                                // The whole track is joined with commas, giving for example
                                // "1.5:30.25,1.5001:30.2502" for a two-point walk.
                                String siteThreeTrackF = SQLiteHandler.implode(",", mapSite3);
                                // The latest fix at save time. The trailing space is part of the saved text.
                                String visitLatitudeF = mLocation.getLatitude() + " ";
                                String visitLongitudeF = mLocation.getLongitude() + " ";

                                // Check that the form is filled before submission
                                if (!distanceEstimateF.isEmpty()
                                        && !(distanceTooFarChoiceF.startsWith("No") && distanceTooFarReasonF.isEmpty())
                                        && !(heightTooHighChoiceF.startsWith("No") && heightTooHighReasonF.isEmpty())
                                        && !(waterSourceAvailableDetailF.startsWith("No") && waterSourceUnsuitableReasonF.isEmpty())
                                        && !(sharingConflictChoiceF.startsWith("No") && sharingConflictReasonF.isEmpty())
                                        && !(usersAffectedChoiceF.startsWith("No") && usersAffectedReasonF.isEmpty())
                                        && !(waterSaltyChoiceF.startsWith("No") && waterSaltyReasonF.isEmpty())) {

                                    // Reached only when an estimate is present and no "No" answer
                                    // lacks its comment. The arguments go by position, so their
                                    // order must match addSiteAssesmentFV's parameters; pumpType
                                    // is passed as held, untrimmed, and farmerId may be null.
                                    db.addSiteAssesmentFV(farmerId, distanceMeasuredF, distanceEstimateF, distanceTooFarChoiceF, distanceTooFarReasonF,
                                            siteCoordinatesF, heightKnownChoiceF, heightDifferenceF, heightTooHighChoiceF, heightTooHighReasonF,
                                            waterDepthKnownChoiceF, waterDepthF, pumpType, waterSourceTypeF, streamFlowDetailF, wetlandDetailF,
                                            boreholeDepthF, boreholeYieldF, boreholeCasingF, boreholeStatusF, waterSourceAvailableF,
                                            waterSourceAvailableDetailF, waterSourceUnsuitableReasonF, waterSharingKnownF, waterSharingChoiceF,
                                            sharingConflictChoiceF, sharingConflictReasonF, usersAffectedKnownF, usersAffectedChoiceF, usersAffectedReasonF,
                                            waterQualityKnownF, waterSaltyKnownF, waterSaltyChoiceF, waterSaltyReasonF, visitLatitudeF, visitLongitudeF,
                                            siteThreeTrackF, erosionPracticesF, wellDepthF);

                                    Toast.makeText(getApplicationContext(),
                                            "Saved Irrigation Site and Water Supply farm visit Successfully!", Toast.LENGTH_LONG).show();

                                    // Main starts and finish removes this screen from the back
                                    // stack, so going back from Main does not return to this form.
                                    Intent intent = new Intent(FormWaterResource.this,
                                            Main.class);
                                    startActivity(intent);
                                    finish();

                                } else {
                                    // Reached with an empty estimate or with a "No" answer whose
                                    // comment box is empty. Each check adds a line for its gap.
                                    // The answers are matched by prefix, so any item text
                                    // beginning with "No" counts.
                                    String errorMsg = "Please enter the required details correctly: \n ";
                                    // The lines repeat the save conditions one by one, so two gaps
                                    // give two lines; an empty estimate plus a "No" at a177 with
                                    // no comment lists both the estimate line and the salty-water
                                    // line.
                                    if (distanceEstimateF.isEmpty()) {
                                        errorMsg = errorMsg + "**Staff estimate of distance from the water source to Irrigation site. \n ";
                                    }
                                    if(distanceTooFarChoiceF.startsWith("No") &&  distanceTooFarReasonF.isEmpty()){
                                        errorMsg = errorMsg + "**The distance is too far - Comment on why to end the application here. \n ";
                                    }
                                    if(heightTooHighChoiceF.startsWith("No") &&  heightTooHighReasonF.isEmpty()){
                                        errorMsg = errorMsg + "**The height difference is more than 40m - Comment on why to end the application here. \n ";
                                    }
                                    if(waterSourceAvailableDetailF.startsWith("No") &&  waterSourceUnsuitableReasonF.isEmpty()){
                                        errorMsg = errorMsg + "**Water source not suitable - Comment on why to end the application here. \n ";
                                    }
                                    if(sharingConflictChoiceF.startsWith("No") &&  sharingConflictReasonF.isEmpty()){
                                        errorMsg = errorMsg + "**Water sharing conflicts? - Comment on why to end the application here. \n ";
                                    }
                                    if(usersAffectedChoiceF.startsWith("No") &&  usersAffectedReasonF.isEmpty()){
                                        errorMsg = errorMsg + "**If this water source is used for this irrigation development will it badly affect other users? - Comment on why to end the application here. \n ";
                                    }
                                    if(waterSaltyChoiceF.startsWith("No") &&  waterSaltyReasonF.isEmpty()){
                                        errorMsg = errorMsg + "**Is the water salty? - Comment on why to end the application here. \n ";
                                    }

                                    // The message may hold several lines; the toast is placed near
                                    // the top right, 100 and 250 pixels in, rather than in the
                                    // default spot.
                                    Toast toast = Toast.makeText(getApplicationContext(),errorMsg ,Toast.LENGTH_LONG);
                                    toast.setGravity(Gravity.TOP | Gravity.RIGHT, 100, 250);
                                    toast.show();

                                }
                            }})
                        .setNegativeButton(android.R.string.no, null).setIcon(android.R.drawable.ic_dialog_alert).show();

            }
        });
    }

    /**
     * Back opens the List screen and finishes this one, so nothing typed here is saved or kept;
     * List is a class of this package, as java.util.List is not imported.
     */
    @Override
    public void onBackPressed() {
        Intent j = new Intent(getApplicationContext(), List.class);
        startActivity(j);
        finish();
    }


    /**
     * The dialog cannot be cancelled by back or by touching outside and has one button only, which
     * opens the system location settings; GPS state is not checked again after this.
     */
    private void showGPSDisabledAlertToUser(){
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
        alertDialogBuilder.setMessage("GPS is disabled in your device. Would you like to enable it?")
                .setCancelable(false)
                .setPositiveButton("Go to Settings To Enable GPS",
                        new DialogInterface.OnClickListener(){
                            // Opening the settings screen pauses this activity, which stops
                            // updates through onPause until onResume starts them again.
                            public void onClick(DialogInterface dialog, int id){
                                Intent callGPSSettingIntent = new Intent(
                                        Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                                startActivity(callGPSSettingIntent);
                            }
                        });
        AlertDialog alert = alertDialogBuilder.create();
        alert.show();
    }


    /**
     * Drives a chain of questions: distance (a148), height (a153), source type (a158),
     * availability (a165, a166), sharing (a169, a170), users affected (a172, a173) and salt (a176,
     * a177). Each branch sets the visibility of its own follow-ups and of every later question, so
     * changing an early answer closes whatever deeper follow-ups were open. Android also reports
     * each spinner's first selection once laid out, so these branches also set the starting
     * visibility.
     */
    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position,
                               long id) {

        // For a148, "Yes" toasts and falls into the default, while "No" opens the reason box and
        // hides everything after it. Matching is by exact text, so any other item takes the
        // default without a toast. Selections from a151, a155, a168 and a175 match none of the id
        // tests in this chain and change nothing.
        if (parent.getId() == R.id.a148) {
            String item = parent.getSelectedItem().toString();
            switch (item) {
                case "Yes":
                    Toast.makeText(getApplicationContext(), "Go back to the non-technical sub-module and enter new land details..",
                            Toast.LENGTH_LONG).show();
                    // falls through
                default:
                    // The default shows the coordinates, height, water-depth and source-type
                    // questions and the later top-level questions, and hides every follow-up that
                    // a later answer would open.
                    distanceTooFarReason.setVisibility(View.GONE);
                    distanceTooFarReasonLabel.setVisibility(View.GONE);
                    siteCoordinates.setVisibility(View.VISIBLE);
                    siteCoordinatesLabel.setVisibility(View.VISIBLE);
                    btnSite4.setVisibility(View.VISIBLE);
                    heightKnownChoice.setVisibility(View.VISIBLE);
                    heightKnownChoiceLabel.setVisibility(View.VISIBLE);
                    heightDifference.setVisibility(View.VISIBLE);
                    heightDifferenceLabel.setVisibility(View.VISIBLE);
                    // heightTooHighChoice is hidden here even if the height field holds more than
                    // 40; it comes back only when the height text changes.
                    heightTooHighChoice.setVisibility(View.GONE);
                    heightTooHighChoiceLabel.setVisibility(View.GONE);
                    heightTooHighReason.setVisibility(View.GONE);
                    heightTooHighReasonLabel.setVisibility(View.GONE);
                    waterDepthKnownChoice.setVisibility(View.VISIBLE);
                    waterDepthKnownChoiceLabel.setVisibility(View.VISIBLE);
                    waterDepth.setVisibility(View.VISIBLE);
                    waterDepthLabel.setVisibility(View.VISIBLE);
                    waterSourceType.setVisibility(View.VISIBLE);
                    waterSourceTypeLabel.setVisibility(View.VISIBLE);
                    // Source-type details start hidden; a158 shows the ones for the chosen type.
                    streamFlowDetail.setVisibility(View.GONE);
                    streamFlowDetailLabel.setVisibility(View.GONE);
                    wetlandDetail.setVisibility(View.GONE);
                    wetlandDetailLabel.setVisibility(View.GONE);
                    boreholeDepth.setVisibility(View.GONE);
                    boreholeDepthLabel.setVisibility(View.GONE);
                    boreholeYield.setVisibility(View.GONE);
                    boreholeYieldLabel.setVisibility(View.GONE);
                    boreholeCasing.setVisibility(View.GONE);
                    boreholeCasingLabel.setVisibility(View.GONE);
                    boreholeStatus.setVisibility(View.GONE);
                    boreholeStatusLabel.setVisibility(View.GONE);
                    waterSourceAvailable.setVisibility(View.VISIBLE);
                    waterSourceAvailableLabel.setVisibility(View.VISIBLE);
                    waterSourceAvailableDetail.setVisibility(View.GONE);
                    waterSourceAvailableDetailLabel.setVisibility(View.GONE);
                    waterSourceUnsuitableReason.setVisibility(View.GONE);
                    waterSourceUnsuitableReasonLabel.setVisibility(View.GONE);
                    // The sharing, erosion, users-affected and quality questions show with their
                    // own follow-ups closed.
                    waterSharingKnown.setVisibility(View.VISIBLE);
                    waterSharingKnownLabel.setVisibility(View.VISIBLE);
                    erosionPractices.setVisibility(View.VISIBLE);
                    erosionPracticesLabel.setVisibility(View.VISIBLE);
                    waterSharingChoice.setVisibility(View.VISIBLE);
                    waterSharingChoiceLabel.setVisibility(View.VISIBLE);
                    sharingConflictChoice.setVisibility(View.GONE);
                    sharingConflictChoiceLabel.setVisibility(View.GONE);
                    sharingConflictReason.setVisibility(View.GONE);
                    sharingConflictReasonLabel.setVisibility(View.GONE);
                    usersAffectedKnown.setVisibility(View.VISIBLE);
                    usersAffectedKnownLabel.setVisibility(View.VISIBLE);
                    usersAffectedChoice.setVisibility(View.GONE);
                    usersAffectedChoiceLabel.setVisibility(View.GONE);
                    usersAffectedReason.setVisibility(View.GONE);
                    usersAffectedReasonLabel.setVisibility(View.GONE);
                    waterQualityKnown.setVisibility(View.VISIBLE);
                    waterQualityKnownLabel.setVisibility(View.VISIBLE);
                    waterSaltyKnown.setVisibility(View.VISIBLE);
                    waterSaltyKnownLabel.setVisibility(View.VISIBLE);
                    waterSaltyChoice.setVisibility(View.GONE);
                    waterSaltyChoiceLabel.setVisibility(View.GONE);
                    waterSaltyReason.setVisibility(View.GONE);
                    waterSaltyReasonLabel.setVisibility(View.GONE);
                    break;
                // A "No" keeps only the reason box open; btnSite4 is hidden too, so no coordinates
                // can be captured until a148 changes.
                case "No":
                    Toast.makeText(getApplicationContext(), "The application does not fit the suitability criteria , please provide reasons in the comment box below.",
                            Toast.LENGTH_LONG).show();
                    distanceTooFarReason.setVisibility(View.VISIBLE);
                    distanceTooFarReasonLabel.setVisibility(View.VISIBLE);
                    siteCoordinates.setVisibility(View.GONE);
                    siteCoordinatesLabel.setVisibility(View.GONE);
                    btnSite4.setVisibility(View.GONE);
                    heightKnownChoice.setVisibility(View.GONE);
                    heightKnownChoiceLabel.setVisibility(View.GONE);
                    heightDifference.setVisibility(View.GONE);
                    heightDifferenceLabel.setVisibility(View.GONE);
                    heightTooHighChoice.setVisibility(View.GONE);
                    heightTooHighChoiceLabel.setVisibility(View.GONE);
                    heightTooHighReason.setVisibility(View.GONE);
                    heightTooHighReasonLabel.setVisibility(View.GONE);
                    waterDepthKnownChoice.setVisibility(View.GONE);
                    waterDepthKnownChoiceLabel.setVisibility(View.GONE);
                    waterDepth.setVisibility(View.GONE);
                    waterDepthLabel.setVisibility(View.GONE);
                    waterSourceType.setVisibility(View.GONE);
                    waterSourceTypeLabel.setVisibility(View.GONE);
                    streamFlowDetail.setVisibility(View.GONE);
                    streamFlowDetailLabel.setVisibility(View.GONE);
                    wetlandDetail.setVisibility(View.GONE);
                    wetlandDetailLabel.setVisibility(View.GONE);
                    boreholeDepth.setVisibility(View.GONE);
                    boreholeDepthLabel.setVisibility(View.GONE);
                    boreholeYield.setVisibility(View.GONE);
                    boreholeYieldLabel.setVisibility(View.GONE);
                    boreholeCasing.setVisibility(View.GONE);
                    boreholeCasingLabel.setVisibility(View.GONE);
                    boreholeStatus.setVisibility(View.GONE);
                    boreholeStatusLabel.setVisibility(View.GONE);
                    waterSourceAvailable.setVisibility(View.GONE);
                    waterSourceAvailableLabel.setVisibility(View.GONE);
                    waterSourceAvailableDetail.setVisibility(View.GONE);
                    waterSourceAvailableDetailLabel.setVisibility(View.GONE);
                    waterSourceUnsuitableReason.setVisibility(View.GONE);
                    waterSourceUnsuitableReasonLabel.setVisibility(View.GONE);
                    waterSharingKnown.setVisibility(View.GONE);
                    waterSharingKnownLabel.setVisibility(View.GONE);
                    erosionPractices.setVisibility(View.GONE);
                    erosionPracticesLabel.setVisibility(View.GONE);
                    waterSharingChoice.setVisibility(View.GONE);
                    waterSharingChoiceLabel.setVisibility(View.GONE);
                    sharingConflictChoice.setVisibility(View.GONE);
                    sharingConflictChoiceLabel.setVisibility(View.GONE);
                    sharingConflictReason.setVisibility(View.GONE);
                    sharingConflictReasonLabel.setVisibility(View.GONE);
                    usersAffectedKnown.setVisibility(View.GONE);
                    usersAffectedKnownLabel.setVisibility(View.GONE);
                    usersAffectedChoice.setVisibility(View.GONE);
                    usersAffectedChoiceLabel.setVisibility(View.GONE);
                    usersAffectedReason.setVisibility(View.GONE);
                    usersAffectedReasonLabel.setVisibility(View.GONE);
                    waterQualityKnown.setVisibility(View.GONE);
                    waterQualityKnownLabel.setVisibility(View.GONE);
                    waterSaltyKnown.setVisibility(View.GONE);
                    waterSaltyKnownLabel.setVisibility(View.GONE);
                    waterSaltyChoice.setVisibility(View.GONE);
                    waterSaltyChoiceLabel.setVisibility(View.GONE);
                    waterSaltyReason.setVisibility(View.GONE);
                    waterSaltyReasonLabel.setVisibility(View.GONE);
                    break;
            }

        } else if (parent.getId() == R.id.a158) {
            // Each source type shows its own detail fields and, except Water Tank and the default,
            // the availability question; every type but the default shows the sharing, users and
            // quality questions again with their follow-ups closed.
            String item = parent.getSelectedItem().toString();

            switch (item) {
                // Borehole shows the four borehole fields and hides wellDepth; Well below does
                // exactly the same.
                case "Borehole":
                    streamFlowDetail.setVisibility(View.GONE);
                    streamFlowDetailLabel.setVisibility(View.GONE);
                    wetlandDetail.setVisibility(View.GONE);
                    wetlandDetailLabel.setVisibility(View.GONE);
                    boreholeDepth.setVisibility(View.VISIBLE);
                    boreholeDepthLabel.setVisibility(View.VISIBLE);
                    boreholeYield.setVisibility(View.VISIBLE);
                    boreholeYieldLabel.setVisibility(View.VISIBLE);
                    boreholeCasing.setVisibility(View.VISIBLE);
                    boreholeCasingLabel.setVisibility(View.VISIBLE);
                    boreholeStatus.setVisibility(View.VISIBLE);
                    boreholeStatusLabel.setVisibility(View.VISIBLE);
                    waterSourceAvailable.setVisibility(View.VISIBLE);
                    waterSourceAvailableLabel.setVisibility(View.VISIBLE);
                    waterSourceAvailableDetail.setVisibility(View.GONE);
                    waterSourceAvailableDetailLabel.setVisibility(View.GONE);
                    waterSourceUnsuitableReason.setVisibility(View.GONE);
                    waterSourceUnsuitableReasonLabel.setVisibility(View.GONE);
                    waterSharingKnown.setVisibility(View.VISIBLE);
                    waterSharingKnownLabel.setVisibility(View.VISIBLE);
                    erosionPractices.setVisibility(View.VISIBLE);
                    erosionPracticesLabel.setVisibility(View.VISIBLE);
                    waterSharingChoice.setVisibility(View.VISIBLE);
                    waterSharingChoiceLabel.setVisibility(View.VISIBLE);
                    sharingConflictChoice.setVisibility(View.GONE);
                    sharingConflictChoiceLabel.setVisibility(View.GONE);
                    sharingConflictReason.setVisibility(View.GONE);
                    sharingConflictReasonLabel.setVisibility(View.GONE);
                    usersAffectedKnown.setVisibility(View.VISIBLE);
                    usersAffectedKnownLabel.setVisibility(View.VISIBLE);
                    usersAffectedChoice.setVisibility(View.GONE);
                    usersAffectedChoiceLabel.setVisibility(View.GONE);
                    usersAffectedReason.setVisibility(View.GONE);
                    usersAffectedReasonLabel.setVisibility(View.GONE);
                    waterQualityKnown.setVisibility(View.VISIBLE);
                    waterQualityKnownLabel.setVisibility(View.VISIBLE);
                    waterSaltyKnown.setVisibility(View.VISIBLE);
                    waterSaltyKnownLabel.setVisibility(View.VISIBLE);
                    waterSaltyChoice.setVisibility(View.GONE);
                    waterSaltyChoiceLabel.setVisibility(View.GONE);
                    waterSaltyReason.setVisibility(View.GONE);
                    waterSaltyReasonLabel.setVisibility(View.GONE);
                    wellDepth.setVisibility(View.GONE);
                    wellDepthLabel.setVisibility(View.GONE);
                    break;
                // Stream shows streamFlowDetail only; River below matches it except that River
                // also shows wellDepth.
                case "Stream":
                    streamFlowDetail.setVisibility(View.VISIBLE);
                    streamFlowDetailLabel.setVisibility(View.VISIBLE);
                    wetlandDetail.setVisibility(View.GONE);
                    wetlandDetailLabel.setVisibility(View.GONE);
                    boreholeDepth.setVisibility(View.GONE);
                    boreholeDepthLabel.setVisibility(View.GONE);
                    boreholeYield.setVisibility(View.GONE);
                    boreholeYieldLabel.setVisibility(View.GONE);
                    boreholeCasing.setVisibility(View.GONE);
                    boreholeCasingLabel.setVisibility(View.GONE);
                    boreholeStatus.setVisibility(View.GONE);
                    boreholeStatusLabel.setVisibility(View.GONE);
                    waterSourceAvailable.setVisibility(View.VISIBLE);
                    waterSourceAvailableLabel.setVisibility(View.VISIBLE);
                    waterSourceAvailableDetail.setVisibility(View.GONE);
                    waterSourceAvailableDetailLabel.setVisibility(View.GONE);
                    waterSourceUnsuitableReason.setVisibility(View.GONE);
                    waterSourceUnsuitableReasonLabel.setVisibility(View.GONE);
                    waterSharingKnown.setVisibility(View.VISIBLE);
                    waterSharingKnownLabel.setVisibility(View.VISIBLE);
                    erosionPractices.setVisibility(View.VISIBLE);
                    erosionPracticesLabel.setVisibility(View.VISIBLE);
                    waterSharingChoice.setVisibility(View.VISIBLE);
                    waterSharingChoiceLabel.setVisibility(View.VISIBLE);
                    sharingConflictChoice.setVisibility(View.GONE);
                    sharingConflictChoiceLabel.setVisibility(View.GONE);
                    sharingConflictReason.setVisibility(View.GONE);
                    sharingConflictReasonLabel.setVisibility(View.GONE);
                    usersAffectedKnown.setVisibility(View.VISIBLE);
                    usersAffectedKnownLabel.setVisibility(View.VISIBLE);
                    usersAffectedChoice.setVisibility(View.GONE);
                    usersAffectedChoiceLabel.setVisibility(View.GONE);
                    usersAffectedReason.setVisibility(View.GONE);
                    usersAffectedReasonLabel.setVisibility(View.GONE);
                    waterQualityKnown.setVisibility(View.VISIBLE);
                    waterQualityKnownLabel.setVisibility(View.VISIBLE);
                    waterSaltyKnown.setVisibility(View.VISIBLE);
                    waterSaltyKnownLabel.setVisibility(View.VISIBLE);
                    waterSaltyChoice.setVisibility(View.GONE);
                    waterSaltyChoiceLabel.setVisibility(View.GONE);
                    waterSaltyReason.setVisibility(View.GONE);
                    waterSaltyReasonLabel.setVisibility(View.GONE);
                    wellDepth.setVisibility(View.GONE);
                    wellDepthLabel.setVisibility(View.GONE);
                    break;
                // Wetland shows wetlandDetail and wellDepth; Lake below is identical.
                case "Wetland":
                    wetlandDetail.setVisibility(View.VISIBLE);
                    wetlandDetailLabel.setVisibility(View.VISIBLE);
                    streamFlowDetail.setVisibility(View.GONE);
                    streamFlowDetailLabel.setVisibility(View.GONE);
                    boreholeDepth.setVisibility(View.GONE);
                    boreholeDepthLabel.setVisibility(View.GONE);
                    boreholeYield.setVisibility(View.GONE);
                    boreholeYieldLabel.setVisibility(View.GONE);
                    boreholeCasing.setVisibility(View.GONE);
                    boreholeCasingLabel.setVisibility(View.GONE);
                    boreholeStatus.setVisibility(View.GONE);
                    boreholeStatusLabel.setVisibility(View.GONE);
                    waterSourceAvailable.setVisibility(View.VISIBLE);
                    waterSourceAvailableLabel.setVisibility(View.VISIBLE);
                    waterSourceAvailableDetail.setVisibility(View.GONE);
                    waterSourceAvailableDetailLabel.setVisibility(View.GONE);
                    waterSourceUnsuitableReason.setVisibility(View.GONE);
                    waterSourceUnsuitableReasonLabel.setVisibility(View.GONE);
                    waterSharingKnown.setVisibility(View.VISIBLE);
                    waterSharingKnownLabel.setVisibility(View.VISIBLE);
                    erosionPractices.setVisibility(View.VISIBLE);
                    erosionPracticesLabel.setVisibility(View.VISIBLE);
                    waterSharingChoice.setVisibility(View.VISIBLE);
                    waterSharingChoiceLabel.setVisibility(View.VISIBLE);
                    sharingConflictChoice.setVisibility(View.GONE);
                    sharingConflictChoiceLabel.setVisibility(View.GONE);
                    sharingConflictReason.setVisibility(View.GONE);
                    sharingConflictReasonLabel.setVisibility(View.GONE);
                    usersAffectedKnown.setVisibility(View.VISIBLE);
                    usersAffectedKnownLabel.setVisibility(View.VISIBLE);
                    usersAffectedChoice.setVisibility(View.GONE);
                    usersAffectedChoiceLabel.setVisibility(View.GONE);
                    usersAffectedReason.setVisibility(View.GONE);
                    usersAffectedReasonLabel.setVisibility(View.GONE);
                    waterQualityKnown.setVisibility(View.VISIBLE);
                    waterQualityKnownLabel.setVisibility(View.VISIBLE);
                    waterSaltyKnown.setVisibility(View.VISIBLE);
                    waterSaltyKnownLabel.setVisibility(View.VISIBLE);
                    waterSaltyChoice.setVisibility(View.GONE);
                    waterSaltyChoiceLabel.setVisibility(View.GONE);
                    waterSaltyReason.setVisibility(View.GONE);
                    waterSaltyReasonLabel.setVisibility(View.GONE);
                    wellDepth.setVisibility(View.VISIBLE);
                    wellDepthLabel.setVisibility(View.VISIBLE);
                    break;
                case "Lake":
                    wetlandDetail.setVisibility(View.VISIBLE);
                    wetlandDetailLabel.setVisibility(View.VISIBLE);
                    streamFlowDetail.setVisibility(View.GONE);
                    streamFlowDetailLabel.setVisibility(View.GONE);
                    boreholeDepth.setVisibility(View.GONE);
                    boreholeDepthLabel.setVisibility(View.GONE);
                    boreholeYield.setVisibility(View.GONE);
                    boreholeYieldLabel.setVisibility(View.GONE);
                    boreholeCasing.setVisibility(View.GONE);
                    boreholeCasingLabel.setVisibility(View.GONE);
                    boreholeStatus.setVisibility(View.GONE);
                    boreholeStatusLabel.setVisibility(View.GONE);
                    waterSourceAvailable.setVisibility(View.VISIBLE);
                    waterSourceAvailableLabel.setVisibility(View.VISIBLE);
                    waterSourceAvailableDetail.setVisibility(View.GONE);
                    waterSourceAvailableDetailLabel.setVisibility(View.GONE);
                    waterSourceUnsuitableReason.setVisibility(View.GONE);
                    waterSourceUnsuitableReasonLabel.setVisibility(View.GONE);
                    waterSharingKnown.setVisibility(View.VISIBLE);
                    waterSharingKnownLabel.setVisibility(View.VISIBLE);
                    erosionPractices.setVisibility(View.VISIBLE);
                    erosionPracticesLabel.setVisibility(View.VISIBLE);
                    waterSharingChoice.setVisibility(View.VISIBLE);
                    waterSharingChoiceLabel.setVisibility(View.VISIBLE);
                    sharingConflictChoice.setVisibility(View.GONE);
                    sharingConflictChoiceLabel.setVisibility(View.GONE);
                    sharingConflictReason.setVisibility(View.GONE);
                    sharingConflictReasonLabel.setVisibility(View.GONE);
                    usersAffectedKnown.setVisibility(View.VISIBLE);
                    usersAffectedKnownLabel.setVisibility(View.VISIBLE);
                    usersAffectedChoice.setVisibility(View.GONE);
                    usersAffectedChoiceLabel.setVisibility(View.GONE);
                    usersAffectedReason.setVisibility(View.GONE);
                    usersAffectedReasonLabel.setVisibility(View.GONE);
                    waterQualityKnown.setVisibility(View.VISIBLE);
                    waterQualityKnownLabel.setVisibility(View.VISIBLE);
                    waterSaltyKnown.setVisibility(View.VISIBLE);
                    waterSaltyKnownLabel.setVisibility(View.VISIBLE);
                    waterSaltyChoice.setVisibility(View.GONE);
                    waterSaltyChoiceLabel.setVisibility(View.GONE);
                    waterSaltyReason.setVisibility(View.GONE);
                    waterSaltyReasonLabel.setVisibility(View.GONE);
                    wellDepth.setVisibility(View.VISIBLE);
                    wellDepthLabel.setVisibility(View.VISIBLE);
                    break;
                // Pond shows wetlandDetail like Wetland and Lake but hides wellDepth.
                case "Pond":
                    wetlandDetail.setVisibility(View.VISIBLE);
                    wetlandDetailLabel.setVisibility(View.VISIBLE);
                    streamFlowDetail.setVisibility(View.GONE);
                    streamFlowDetailLabel.setVisibility(View.GONE);
                    boreholeDepth.setVisibility(View.GONE);
                    boreholeDepthLabel.setVisibility(View.GONE);
                    boreholeYield.setVisibility(View.GONE);
                    boreholeYieldLabel.setVisibility(View.GONE);
                    boreholeCasing.setVisibility(View.GONE);
                    boreholeCasingLabel.setVisibility(View.GONE);
                    boreholeStatus.setVisibility(View.GONE);
                    boreholeStatusLabel.setVisibility(View.GONE);
                    waterSourceAvailable.setVisibility(View.VISIBLE);
                    waterSourceAvailableLabel.setVisibility(View.VISIBLE);
                    waterSourceAvailableDetail.setVisibility(View.GONE);
                    waterSourceAvailableDetailLabel.setVisibility(View.GONE);
                    waterSourceUnsuitableReason.setVisibility(View.GONE);
                    waterSourceUnsuitableReasonLabel.setVisibility(View.GONE);
                    waterSharingKnown.setVisibility(View.VISIBLE);
                    waterSharingKnownLabel.setVisibility(View.VISIBLE);
                    erosionPractices.setVisibility(View.VISIBLE);
                    erosionPracticesLabel.setVisibility(View.VISIBLE);
                    waterSharingChoice.setVisibility(View.VISIBLE);
                    waterSharingChoiceLabel.setVisibility(View.VISIBLE);
                    sharingConflictChoice.setVisibility(View.GONE);
                    sharingConflictChoiceLabel.setVisibility(View.GONE);
                    sharingConflictReason.setVisibility(View.GONE);
                    sharingConflictReasonLabel.setVisibility(View.GONE);
                    usersAffectedKnown.setVisibility(View.VISIBLE);
                    usersAffectedKnownLabel.setVisibility(View.VISIBLE);
                    usersAffectedChoice.setVisibility(View.GONE);
                    usersAffectedChoiceLabel.setVisibility(View.GONE);
                    usersAffectedReason.setVisibility(View.GONE);
                    usersAffectedReasonLabel.setVisibility(View.GONE);
                    waterQualityKnown.setVisibility(View.VISIBLE);
                    waterQualityKnownLabel.setVisibility(View.VISIBLE);
                    waterSaltyKnown.setVisibility(View.VISIBLE);
                    waterSaltyKnownLabel.setVisibility(View.VISIBLE);
                    waterSaltyChoice.setVisibility(View.GONE);
                    waterSaltyChoiceLabel.setVisibility(View.GONE);
                    waterSaltyReason.setVisibility(View.GONE);
                    waterSaltyReasonLabel.setVisibility(View.GONE);
                    wellDepth.setVisibility(View.GONE);
                    wellDepthLabel.setVisibility(View.GONE);
                    break;
                // Well repeats the Borehole layout: borehole fields shown and wellDepth hidden.
                case "Well":
                    streamFlowDetail.setVisibility(View.GONE);
                    streamFlowDetailLabel.setVisibility(View.GONE);
                    wetlandDetail.setVisibility(View.GONE);
                    wetlandDetailLabel.setVisibility(View.GONE);
                    boreholeDepth.setVisibility(View.VISIBLE);
                    boreholeDepthLabel.setVisibility(View.VISIBLE);
                    boreholeYield.setVisibility(View.VISIBLE);
                    boreholeYieldLabel.setVisibility(View.VISIBLE);
                    boreholeCasing.setVisibility(View.VISIBLE);
                    boreholeCasingLabel.setVisibility(View.VISIBLE);
                    boreholeStatus.setVisibility(View.VISIBLE);
                    boreholeStatusLabel.setVisibility(View.VISIBLE);
                    waterSourceAvailable.setVisibility(View.VISIBLE);
                    waterSourceAvailableLabel.setVisibility(View.VISIBLE);
                    waterSourceAvailableDetail.setVisibility(View.GONE);
                    waterSourceAvailableDetailLabel.setVisibility(View.GONE);
                    waterSourceUnsuitableReason.setVisibility(View.GONE);
                    waterSourceUnsuitableReasonLabel.setVisibility(View.GONE);
                    waterSharingKnown.setVisibility(View.VISIBLE);
                    waterSharingKnownLabel.setVisibility(View.VISIBLE);
                    erosionPractices.setVisibility(View.VISIBLE);
                    erosionPracticesLabel.setVisibility(View.VISIBLE);
                    waterSharingChoice.setVisibility(View.VISIBLE);
                    waterSharingChoiceLabel.setVisibility(View.VISIBLE);
                    sharingConflictChoice.setVisibility(View.GONE);
                    sharingConflictChoiceLabel.setVisibility(View.GONE);
                    sharingConflictReason.setVisibility(View.GONE);
                    sharingConflictReasonLabel.setVisibility(View.GONE);
                    usersAffectedKnown.setVisibility(View.VISIBLE);
                    usersAffectedKnownLabel.setVisibility(View.VISIBLE);
                    usersAffectedChoice.setVisibility(View.GONE);
                    usersAffectedChoiceLabel.setVisibility(View.GONE);
                    usersAffectedReason.setVisibility(View.GONE);
                    usersAffectedReasonLabel.setVisibility(View.GONE);
                    waterQualityKnown.setVisibility(View.VISIBLE);
                    waterQualityKnownLabel.setVisibility(View.VISIBLE);
                    waterSaltyKnown.setVisibility(View.VISIBLE);
                    waterSaltyKnownLabel.setVisibility(View.VISIBLE);
                    waterSaltyChoice.setVisibility(View.GONE);
                    waterSaltyChoiceLabel.setVisibility(View.GONE);
                    waterSaltyReason.setVisibility(View.GONE);
                    waterSaltyReasonLabel.setVisibility(View.GONE);
                    wellDepth.setVisibility(View.GONE);
                    wellDepthLabel.setVisibility(View.GONE);
                    break;
                // River repeats Stream but also shows wellDepth.
                case "River":
                    streamFlowDetail.setVisibility(View.VISIBLE);
                    streamFlowDetailLabel.setVisibility(View.VISIBLE);
                    wetlandDetail.setVisibility(View.GONE);
                    wetlandDetailLabel.setVisibility(View.GONE);
                    boreholeDepth.setVisibility(View.GONE);
                    boreholeDepthLabel.setVisibility(View.GONE);
                    boreholeYield.setVisibility(View.GONE);
                    boreholeYieldLabel.setVisibility(View.GONE);
                    boreholeCasing.setVisibility(View.GONE);
                    boreholeCasingLabel.setVisibility(View.GONE);
                    boreholeStatus.setVisibility(View.GONE);
                    boreholeStatusLabel.setVisibility(View.GONE);
                    waterSourceAvailable.setVisibility(View.VISIBLE);
                    waterSourceAvailableLabel.setVisibility(View.VISIBLE);
                    waterSourceAvailableDetail.setVisibility(View.GONE);
                    waterSourceAvailableDetailLabel.setVisibility(View.GONE);
                    waterSourceUnsuitableReason.setVisibility(View.GONE);
                    waterSourceUnsuitableReasonLabel.setVisibility(View.GONE);
                    waterSharingKnown.setVisibility(View.VISIBLE);
                    waterSharingKnownLabel.setVisibility(View.VISIBLE);
                    erosionPractices.setVisibility(View.VISIBLE);
                    erosionPracticesLabel.setVisibility(View.VISIBLE);
                    waterSharingChoice.setVisibility(View.VISIBLE);
                    waterSharingChoiceLabel.setVisibility(View.VISIBLE);
                    sharingConflictChoice.setVisibility(View.GONE);
                    sharingConflictChoiceLabel.setVisibility(View.GONE);
                    sharingConflictReason.setVisibility(View.GONE);
                    sharingConflictReasonLabel.setVisibility(View.GONE);
                    usersAffectedKnown.setVisibility(View.VISIBLE);
                    usersAffectedKnownLabel.setVisibility(View.VISIBLE);
                    usersAffectedChoice.setVisibility(View.GONE);
                    usersAffectedChoiceLabel.setVisibility(View.GONE);
                    usersAffectedReason.setVisibility(View.GONE);
                    usersAffectedReasonLabel.setVisibility(View.GONE);
                    waterQualityKnown.setVisibility(View.VISIBLE);
                    waterQualityKnownLabel.setVisibility(View.VISIBLE);
                    waterSaltyKnown.setVisibility(View.VISIBLE);
                    waterSaltyKnownLabel.setVisibility(View.VISIBLE);
                    waterSaltyChoice.setVisibility(View.GONE);
                    waterSaltyChoiceLabel.setVisibility(View.GONE);
                    waterSaltyReason.setVisibility(View.GONE);
                    waterSaltyReasonLabel.setVisibility(View.GONE);
                    wellDepth.setVisibility(View.VISIBLE);
                    wellDepthLabel.setVisibility(View.VISIBLE);
                    break;
                // Water Tank shows no detail fields and skips the availability pair, going
                // straight to the sharing, erosion, users and quality questions.
                case "Water Tank":
                    streamFlowDetail.setVisibility(View.GONE);
                    streamFlowDetailLabel.setVisibility(View.GONE);
                    wetlandDetail.setVisibility(View.GONE);
                    wetlandDetailLabel.setVisibility(View.GONE);
                    boreholeDepth.setVisibility(View.GONE);
                    boreholeDepthLabel.setVisibility(View.GONE);
                    boreholeYield.setVisibility(View.GONE);
                    boreholeYieldLabel.setVisibility(View.GONE);
                    boreholeCasing.setVisibility(View.GONE);
                    boreholeCasingLabel.setVisibility(View.GONE);
                    boreholeStatus.setVisibility(View.GONE);
                    boreholeStatusLabel.setVisibility(View.GONE);
                    // Hiding the availability spinner does not reset it, so an earlier "Yes" at
                    // a165 and a "No" at a166 still reach the save check.
                    waterSourceAvailable.setVisibility(View.GONE);
                    waterSourceAvailableLabel.setVisibility(View.GONE);
                    waterSourceAvailableDetail.setVisibility(View.GONE);
                    waterSourceAvailableDetailLabel.setVisibility(View.GONE);
                    waterSourceUnsuitableReason.setVisibility(View.GONE);
                    waterSourceUnsuitableReasonLabel.setVisibility(View.GONE);
                    waterSharingKnown.setVisibility(View.VISIBLE);
                    waterSharingKnownLabel.setVisibility(View.VISIBLE);
                    erosionPractices.setVisibility(View.VISIBLE);
                    erosionPracticesLabel.setVisibility(View.VISIBLE);
                    waterSharingChoice.setVisibility(View.VISIBLE);
                    waterSharingChoiceLabel.setVisibility(View.VISIBLE);
                    sharingConflictChoice.setVisibility(View.GONE);
                    sharingConflictChoiceLabel.setVisibility(View.GONE);
                    sharingConflictReason.setVisibility(View.GONE);
                    sharingConflictReasonLabel.setVisibility(View.GONE);
                    usersAffectedKnown.setVisibility(View.VISIBLE);
                    usersAffectedKnownLabel.setVisibility(View.VISIBLE);
                    usersAffectedChoice.setVisibility(View.GONE);
                    usersAffectedChoiceLabel.setVisibility(View.GONE);
                    usersAffectedReason.setVisibility(View.GONE);
                    usersAffectedReasonLabel.setVisibility(View.GONE);
                    waterQualityKnown.setVisibility(View.VISIBLE);
                    waterQualityKnownLabel.setVisibility(View.VISIBLE);
                    waterSaltyKnown.setVisibility(View.VISIBLE);
                    waterSaltyKnownLabel.setVisibility(View.VISIBLE);
                    waterSaltyChoice.setVisibility(View.GONE);
                    waterSaltyChoiceLabel.setVisibility(View.GONE);
                    waterSaltyReason.setVisibility(View.GONE);
                    waterSaltyReasonLabel.setVisibility(View.GONE);
                    wellDepth.setVisibility(View.GONE);
                    wellDepthLabel.setVisibility(View.GONE);
                    break;
                // Any other item hides every field from the details down to the salt reason, so
                // the form stops at the source-type question.
                default:
                    streamFlowDetail.setVisibility(View.GONE);
                    streamFlowDetailLabel.setVisibility(View.GONE);
                    wetlandDetail.setVisibility(View.GONE);
                    wetlandDetailLabel.setVisibility(View.GONE);
                    boreholeDepth.setVisibility(View.GONE);
                    boreholeDepthLabel.setVisibility(View.GONE);
                    boreholeYield.setVisibility(View.GONE);
                    boreholeYieldLabel.setVisibility(View.GONE);
                    boreholeCasing.setVisibility(View.GONE);
                    boreholeCasingLabel.setVisibility(View.GONE);
                    boreholeStatus.setVisibility(View.GONE);
                    boreholeStatusLabel.setVisibility(View.GONE);
                    waterSourceAvailable.setVisibility(View.GONE);
                    waterSourceAvailableLabel.setVisibility(View.GONE);
                    waterSourceAvailableDetail.setVisibility(View.GONE);
                    waterSourceAvailableDetailLabel.setVisibility(View.GONE);
                    waterSourceUnsuitableReason.setVisibility(View.GONE);
                    waterSourceUnsuitableReasonLabel.setVisibility(View.GONE);
                    waterSharingKnown.setVisibility(View.GONE);
                    waterSharingKnownLabel.setVisibility(View.GONE);
                    erosionPractices.setVisibility(View.GONE);
                    erosionPracticesLabel.setVisibility(View.GONE);
                    waterSharingChoice.setVisibility(View.GONE);
                    waterSharingChoiceLabel.setVisibility(View.GONE);
                    sharingConflictChoice.setVisibility(View.GONE);
                    sharingConflictChoiceLabel.setVisibility(View.GONE);
                    sharingConflictReason.setVisibility(View.GONE);
                    sharingConflictReasonLabel.setVisibility(View.GONE);
                    usersAffectedKnown.setVisibility(View.GONE);
                    usersAffectedKnownLabel.setVisibility(View.GONE);
                    usersAffectedChoice.setVisibility(View.GONE);
                    usersAffectedChoiceLabel.setVisibility(View.GONE);
                    usersAffectedReason.setVisibility(View.GONE);
                    usersAffectedReasonLabel.setVisibility(View.GONE);
                    waterQualityKnown.setVisibility(View.GONE);
                    waterQualityKnownLabel.setVisibility(View.GONE);
                    waterSaltyKnown.setVisibility(View.GONE);
                    waterSaltyKnownLabel.setVisibility(View.GONE);
                    waterSaltyChoice.setVisibility(View.GONE);
                    waterSaltyChoiceLabel.setVisibility(View.GONE);
                    waterSaltyReason.setVisibility(View.GONE);
                    waterSaltyReasonLabel.setVisibility(View.GONE);
                    wellDepth.setVisibility(View.GONE);
                    wellDepthLabel.setVisibility(View.GONE);

            }

        } else if (parent.getId() == R.id.a153) {
            // Follows the same pattern as a148: "Yes" toasts and falls into the default, which
            // shows water depth and source type onward, while "No" opens heightTooHighReason and
            // hides the rest.
            String item = parent.getSelectedItem().toString();
            switch (item) {
                case "Yes":
                    Toast.makeText(getApplicationContext(), "Go back to the non-technical sub-module and enter new land details..",
                            Toast.LENGTH_LONG).show();
                    // falls through
                default:
                    // The default leaves the distance and height fields above this question alone
                    // and only resets the ones after it.
                    heightTooHighReason.setVisibility(View.GONE);
                    heightTooHighReasonLabel.setVisibility(View.GONE);
                    waterDepthKnownChoice.setVisibility(View.VISIBLE);
                    waterDepthKnownChoiceLabel.setVisibility(View.VISIBLE);
                    waterDepth.setVisibility(View.VISIBLE);
                    waterDepthLabel.setVisibility(View.VISIBLE);
                    waterSourceType.setVisibility(View.VISIBLE);
                    waterSourceTypeLabel.setVisibility(View.VISIBLE);
                    streamFlowDetail.setVisibility(View.GONE);
                    streamFlowDetailLabel.setVisibility(View.GONE);
                    wetlandDetail.setVisibility(View.GONE);
                    wetlandDetailLabel.setVisibility(View.GONE);
                    boreholeDepth.setVisibility(View.GONE);
                    boreholeDepthLabel.setVisibility(View.GONE);
                    boreholeYield.setVisibility(View.GONE);
                    boreholeYieldLabel.setVisibility(View.GONE);
                    boreholeCasing.setVisibility(View.GONE);
                    boreholeCasingLabel.setVisibility(View.GONE);
                    boreholeStatus.setVisibility(View.GONE);
                    boreholeStatusLabel.setVisibility(View.GONE);
                    waterSourceAvailable.setVisibility(View.VISIBLE);
                    waterSourceAvailableLabel.setVisibility(View.VISIBLE);
                    waterSourceAvailableDetail.setVisibility(View.GONE);
                    waterSourceAvailableDetailLabel.setVisibility(View.GONE);
                    waterSourceUnsuitableReason.setVisibility(View.GONE);
                    waterSourceUnsuitableReasonLabel.setVisibility(View.GONE);
                    waterSharingKnown.setVisibility(View.VISIBLE);
                    waterSharingKnownLabel.setVisibility(View.VISIBLE);
                    erosionPractices.setVisibility(View.VISIBLE);
                    erosionPracticesLabel.setVisibility(View.VISIBLE);
                    waterSharingChoice.setVisibility(View.VISIBLE);
                    waterSharingChoiceLabel.setVisibility(View.VISIBLE);
                    sharingConflictChoice.setVisibility(View.GONE);
                    sharingConflictChoiceLabel.setVisibility(View.GONE);
                    sharingConflictReason.setVisibility(View.GONE);
                    sharingConflictReasonLabel.setVisibility(View.GONE);
                    usersAffectedKnown.setVisibility(View.VISIBLE);
                    usersAffectedKnownLabel.setVisibility(View.VISIBLE);
                    usersAffectedChoice.setVisibility(View.GONE);
                    usersAffectedChoiceLabel.setVisibility(View.GONE);
                    usersAffectedReason.setVisibility(View.GONE);
                    usersAffectedReasonLabel.setVisibility(View.GONE);
                    waterQualityKnown.setVisibility(View.VISIBLE);
                    waterQualityKnownLabel.setVisibility(View.VISIBLE);
                    waterSaltyKnown.setVisibility(View.VISIBLE);
                    waterSaltyKnownLabel.setVisibility(View.VISIBLE);
                    waterSaltyChoice.setVisibility(View.GONE);
                    waterSaltyChoiceLabel.setVisibility(View.GONE);
                    waterSaltyReason.setVisibility(View.GONE);
                    waterSaltyReasonLabel.setVisibility(View.GONE);
                    break;
                case "No":
                    Toast.makeText(getApplicationContext(), "The application does not fit the suitability criteria , please provide reasons in the comment box below.",
                            Toast.LENGTH_LONG).show();
                    // heightTooHighReason becomes the only open field after the height question,
                    // and saving then needs text in it because this answer starts with "No".
                    heightTooHighReason.setVisibility(View.VISIBLE);
                    heightTooHighReasonLabel.setVisibility(View.VISIBLE);
                    waterDepthKnownChoice.setVisibility(View.GONE);
                    waterDepthKnownChoiceLabel.setVisibility(View.GONE);
                    waterDepth.setVisibility(View.GONE);
                    waterDepthLabel.setVisibility(View.GONE);
                    waterSourceType.setVisibility(View.GONE);
                    waterSourceTypeLabel.setVisibility(View.GONE);
                    streamFlowDetail.setVisibility(View.GONE);
                    streamFlowDetailLabel.setVisibility(View.GONE);
                    wetlandDetail.setVisibility(View.GONE);
                    wetlandDetailLabel.setVisibility(View.GONE);
                    boreholeDepth.setVisibility(View.GONE);
                    boreholeDepthLabel.setVisibility(View.GONE);
                    boreholeYield.setVisibility(View.GONE);
                    boreholeYieldLabel.setVisibility(View.GONE);
                    boreholeCasing.setVisibility(View.GONE);
                    boreholeCasingLabel.setVisibility(View.GONE);
                    boreholeStatus.setVisibility(View.GONE);
                    boreholeStatusLabel.setVisibility(View.GONE);
                    waterSourceAvailable.setVisibility(View.GONE);
                    waterSourceAvailableLabel.setVisibility(View.GONE);
                    waterSourceAvailableDetail.setVisibility(View.GONE);
                    waterSourceAvailableDetailLabel.setVisibility(View.GONE);
                    waterSourceUnsuitableReason.setVisibility(View.GONE);
                    waterSourceUnsuitableReasonLabel.setVisibility(View.GONE);
                    waterSharingKnown.setVisibility(View.GONE);
                    waterSharingKnownLabel.setVisibility(View.GONE);
                    erosionPractices.setVisibility(View.GONE);
                    erosionPracticesLabel.setVisibility(View.GONE);
                    waterSharingChoice.setVisibility(View.GONE);
                    waterSharingChoiceLabel.setVisibility(View.GONE);
                    sharingConflictChoice.setVisibility(View.GONE);
                    sharingConflictChoiceLabel.setVisibility(View.GONE);
                    sharingConflictReason.setVisibility(View.GONE);
                    sharingConflictReasonLabel.setVisibility(View.GONE);
                    usersAffectedKnown.setVisibility(View.GONE);
                    usersAffectedKnownLabel.setVisibility(View.GONE);
                    usersAffectedChoice.setVisibility(View.GONE);
                    usersAffectedChoiceLabel.setVisibility(View.GONE);
                    usersAffectedReason.setVisibility(View.GONE);
                    usersAffectedReasonLabel.setVisibility(View.GONE);
                    waterQualityKnown.setVisibility(View.GONE);
                    waterQualityKnownLabel.setVisibility(View.GONE);
                    waterSaltyKnown.setVisibility(View.GONE);
                    waterSaltyKnownLabel.setVisibility(View.GONE);
                    waterSaltyChoice.setVisibility(View.GONE);
                    waterSaltyChoiceLabel.setVisibility(View.GONE);
                    waterSaltyReason.setVisibility(View.GONE);
                    waterSaltyReasonLabel.setVisibility(View.GONE);
                    break;
            }

        } else if (parent.getId() == R.id.a165) {
            // a165 "Yes" opens the suitability follow-up a166 and hides every later question until
            // that is answered; "No" and any other text skip a166 and show sharing onward.
            String item = parent.getSelectedItem().toString();
            switch (item) {
                case "Yes":
                    waterSourceAvailableDetail.setVisibility(View.VISIBLE);
                    waterSourceAvailableDetailLabel.setVisibility(View.VISIBLE);
                    waterSourceUnsuitableReason.setVisibility(View.GONE);
                    waterSourceUnsuitableReasonLabel.setVisibility(View.GONE);
                    waterSharingKnown.setVisibility(View.GONE);
                    waterSharingKnownLabel.setVisibility(View.GONE);
                    erosionPractices.setVisibility(View.GONE);
                    erosionPracticesLabel.setVisibility(View.GONE);
                    waterSharingChoice.setVisibility(View.GONE);
                    waterSharingChoiceLabel.setVisibility(View.GONE);
                    sharingConflictChoice.setVisibility(View.GONE);
                    sharingConflictChoiceLabel.setVisibility(View.GONE);
                    sharingConflictReason.setVisibility(View.GONE);
                    sharingConflictReasonLabel.setVisibility(View.GONE);
                    usersAffectedKnown.setVisibility(View.GONE);
                    usersAffectedKnownLabel.setVisibility(View.GONE);
                    usersAffectedChoice.setVisibility(View.GONE);
                    usersAffectedChoiceLabel.setVisibility(View.GONE);
                    usersAffectedReason.setVisibility(View.GONE);
                    usersAffectedReasonLabel.setVisibility(View.GONE);
                    waterQualityKnown.setVisibility(View.GONE);
                    waterQualityKnownLabel.setVisibility(View.GONE);
                    waterSaltyKnown.setVisibility(View.GONE);
                    waterSaltyKnownLabel.setVisibility(View.GONE);
                    waterSaltyChoice.setVisibility(View.GONE);
                    waterSaltyChoiceLabel.setVisibility(View.GONE);
                    waterSaltyReason.setVisibility(View.GONE);
                    waterSaltyReasonLabel.setVisibility(View.GONE);
                    break;
                case "No":
                default:
                    // Hiding waterSourceAvailableDetail does not reset its selection, so a "No"
                    // left there still blocks saving through the a166 check.
                    waterSourceAvailableDetail.setVisibility(View.GONE);
                    waterSourceAvailableDetailLabel.setVisibility(View.GONE);
                    waterSourceUnsuitableReason.setVisibility(View.GONE);
                    waterSourceUnsuitableReasonLabel.setVisibility(View.GONE);
                    waterSharingKnown.setVisibility(View.VISIBLE);
                    waterSharingKnownLabel.setVisibility(View.VISIBLE);
                    erosionPractices.setVisibility(View.VISIBLE);
                    erosionPracticesLabel.setVisibility(View.VISIBLE);
                    waterSharingChoice.setVisibility(View.VISIBLE);
                    waterSharingChoiceLabel.setVisibility(View.VISIBLE);
                    sharingConflictChoice.setVisibility(View.GONE);
                    sharingConflictChoiceLabel.setVisibility(View.GONE);
                    sharingConflictReason.setVisibility(View.GONE);
                    sharingConflictReasonLabel.setVisibility(View.GONE);
                    usersAffectedKnown.setVisibility(View.VISIBLE);
                    usersAffectedKnownLabel.setVisibility(View.VISIBLE);
                    usersAffectedChoice.setVisibility(View.GONE);
                    usersAffectedChoiceLabel.setVisibility(View.GONE);
                    usersAffectedReason.setVisibility(View.GONE);
                    usersAffectedReasonLabel.setVisibility(View.GONE);
                    waterQualityKnown.setVisibility(View.VISIBLE);
                    waterQualityKnownLabel.setVisibility(View.VISIBLE);
                    waterSaltyKnown.setVisibility(View.VISIBLE);
                    waterSaltyKnownLabel.setVisibility(View.VISIBLE);
                    waterSaltyChoice.setVisibility(View.GONE);
                    waterSaltyChoiceLabel.setVisibility(View.GONE);
                    waterSaltyReason.setVisibility(View.GONE);
                    waterSaltyReasonLabel.setVisibility(View.GONE);
                    break;
            }

        } else if (parent.getId() == R.id.a166) {
            // a166 "Yes" toasts and carries on to the sharing questions; "No" opens
            // waterSourceUnsuitableReason and hides the rest of the form.
            String item = parent.getSelectedItem().toString();
            switch (item) {
                case "Yes":
                    Toast.makeText(getApplicationContext(), "Go back to the non-technical sub-module and enter new land details..",
                            Toast.LENGTH_LONG).show();
                    // falls through
                default:
                    waterSourceUnsuitableReason.setVisibility(View.GONE);
                    waterSourceUnsuitableReasonLabel.setVisibility(View.GONE);
                    waterSharingKnown.setVisibility(View.VISIBLE);
                    waterSharingKnownLabel.setVisibility(View.VISIBLE);
                    erosionPractices.setVisibility(View.VISIBLE);
                    erosionPracticesLabel.setVisibility(View.VISIBLE);
                    waterSharingChoice.setVisibility(View.VISIBLE);
                    waterSharingChoiceLabel.setVisibility(View.VISIBLE);
                    sharingConflictChoice.setVisibility(View.GONE);
                    sharingConflictChoiceLabel.setVisibility(View.GONE);
                    sharingConflictReason.setVisibility(View.GONE);
                    sharingConflictReasonLabel.setVisibility(View.GONE);
                    usersAffectedKnown.setVisibility(View.VISIBLE);
                    usersAffectedKnownLabel.setVisibility(View.VISIBLE);
                    usersAffectedChoice.setVisibility(View.GONE);
                    usersAffectedChoiceLabel.setVisibility(View.GONE);
                    usersAffectedReason.setVisibility(View.GONE);
                    usersAffectedReasonLabel.setVisibility(View.GONE);
                    waterQualityKnown.setVisibility(View.VISIBLE);
                    waterQualityKnownLabel.setVisibility(View.VISIBLE);
                    waterSaltyKnown.setVisibility(View.VISIBLE);
                    waterSaltyKnownLabel.setVisibility(View.VISIBLE);
                    waterSaltyChoice.setVisibility(View.GONE);
                    waterSaltyChoiceLabel.setVisibility(View.GONE);
                    waterSaltyReason.setVisibility(View.GONE);
                    waterSaltyReasonLabel.setVisibility(View.GONE);
                    break;
                case "No":
                    Toast.makeText(getApplicationContext(), "Water source not suitable, does the farmer have another water source or another piece of land that fits the suitability criteria?",
                            Toast.LENGTH_LONG).show();
                    waterSourceUnsuitableReason.setVisibility(View.VISIBLE);
                    waterSourceUnsuitableReasonLabel.setVisibility(View.VISIBLE);
                    waterSharingKnown.setVisibility(View.GONE);
                    waterSharingKnownLabel.setVisibility(View.GONE);
                    erosionPractices.setVisibility(View.GONE);
                    erosionPracticesLabel.setVisibility(View.GONE);
                    waterSharingChoice.setVisibility(View.GONE);
                    waterSharingChoiceLabel.setVisibility(View.GONE);
                    sharingConflictChoice.setVisibility(View.GONE);
                    sharingConflictChoiceLabel.setVisibility(View.GONE);
                    sharingConflictReason.setVisibility(View.GONE);
                    sharingConflictReasonLabel.setVisibility(View.GONE);
                    usersAffectedKnown.setVisibility(View.GONE);
                    usersAffectedKnownLabel.setVisibility(View.GONE);
                    usersAffectedChoice.setVisibility(View.GONE);
                    usersAffectedChoiceLabel.setVisibility(View.GONE);
                    usersAffectedReason.setVisibility(View.GONE);
                    usersAffectedReasonLabel.setVisibility(View.GONE);
                    waterQualityKnown.setVisibility(View.GONE);
                    waterQualityKnownLabel.setVisibility(View.GONE);
                    waterSaltyKnown.setVisibility(View.GONE);
                    waterSaltyKnownLabel.setVisibility(View.GONE);
                    waterSaltyChoice.setVisibility(View.GONE);
                    waterSaltyChoiceLabel.setVisibility(View.GONE);
                    waterSaltyReason.setVisibility(View.GONE);
                    waterSaltyReasonLabel.setVisibility(View.GONE);
                    break;
            }

        } else if (parent.getId() == R.id.a169) {
            // a169 "Yes" opens the conflict question a170 and hides later questions; any other
            // answer goes straight to users affected and quality.
            String item = parent.getSelectedItem().toString();
            switch (item) {
                case "Yes":
                    sharingConflictChoice.setVisibility(View.VISIBLE);
                    sharingConflictChoiceLabel.setVisibility(View.VISIBLE);
                    sharingConflictReason.setVisibility(View.GONE);
                    sharingConflictReasonLabel.setVisibility(View.GONE);
                    usersAffectedKnown.setVisibility(View.GONE);
                    usersAffectedKnownLabel.setVisibility(View.GONE);
                    usersAffectedChoice.setVisibility(View.GONE);
                    usersAffectedChoiceLabel.setVisibility(View.GONE);
                    usersAffectedReason.setVisibility(View.GONE);
                    usersAffectedReasonLabel.setVisibility(View.GONE);
                    waterQualityKnown.setVisibility(View.GONE);
                    waterQualityKnownLabel.setVisibility(View.GONE);
                    waterSaltyKnown.setVisibility(View.GONE);
                    waterSaltyKnownLabel.setVisibility(View.GONE);
                    waterSaltyChoice.setVisibility(View.GONE);
                    waterSaltyChoiceLabel.setVisibility(View.GONE);
                    waterSaltyReason.setVisibility(View.GONE);
                    waterSaltyReasonLabel.setVisibility(View.GONE);
                    break;
                case "No":
                default:
                    sharingConflictChoice.setVisibility(View.GONE);
                    sharingConflictChoiceLabel.setVisibility(View.GONE);
                    sharingConflictReason.setVisibility(View.GONE);
                    sharingConflictReasonLabel.setVisibility(View.GONE);
                    usersAffectedKnown.setVisibility(View.VISIBLE);
                    usersAffectedKnownLabel.setVisibility(View.VISIBLE);
                    usersAffectedChoice.setVisibility(View.GONE);
                    usersAffectedChoiceLabel.setVisibility(View.GONE);
                    usersAffectedReason.setVisibility(View.GONE);
                    usersAffectedReasonLabel.setVisibility(View.GONE);
                    waterQualityKnown.setVisibility(View.VISIBLE);
                    waterQualityKnownLabel.setVisibility(View.VISIBLE);
                    waterSaltyKnown.setVisibility(View.VISIBLE);
                    waterSaltyKnownLabel.setVisibility(View.VISIBLE);
                    waterSaltyChoice.setVisibility(View.GONE);
                    waterSaltyChoiceLabel.setVisibility(View.GONE);
                    waterSaltyReason.setVisibility(View.GONE);
                    waterSaltyReasonLabel.setVisibility(View.GONE);
                    break;
            }

        } else if (parent.getId() == R.id.a170) {
            // a170 uses the Yes-falls-through pattern; its "No" opens sharingConflictReason and
            // hides the users-affected, quality and salt questions.
            String item = parent.getSelectedItem().toString();
            switch (item) {
                case "Yes":
                    Toast.makeText(getApplicationContext(), "Go back to the non-technical sub-module and enter new land details..",
                            Toast.LENGTH_LONG).show();
                    // falls through
                default:
                    sharingConflictReason.setVisibility(View.GONE);
                    sharingConflictReasonLabel.setVisibility(View.GONE);
                    usersAffectedKnown.setVisibility(View.VISIBLE);
                    usersAffectedKnownLabel.setVisibility(View.VISIBLE);
                    usersAffectedChoice.setVisibility(View.GONE);
                    usersAffectedChoiceLabel.setVisibility(View.GONE);
                    usersAffectedReason.setVisibility(View.GONE);
                    usersAffectedReasonLabel.setVisibility(View.GONE);
                    waterQualityKnown.setVisibility(View.VISIBLE);
                    waterQualityKnownLabel.setVisibility(View.VISIBLE);
                    waterSaltyKnown.setVisibility(View.VISIBLE);
                    waterSaltyKnownLabel.setVisibility(View.VISIBLE);
                    waterSaltyChoice.setVisibility(View.GONE);
                    waterSaltyChoiceLabel.setVisibility(View.GONE);
                    waterSaltyReason.setVisibility(View.GONE);
                    waterSaltyReasonLabel.setVisibility(View.GONE);
                    break;
                case "No":
                    Toast.makeText(getApplicationContext(), "Water source not suitable, does the farmer have another water source or another piece of land that fits the suitability criteria?",
                            Toast.LENGTH_LONG).show();
                    sharingConflictReason.setVisibility(View.VISIBLE);
                    sharingConflictReasonLabel.setVisibility(View.VISIBLE);
                    usersAffectedKnown.setVisibility(View.GONE);
                    usersAffectedKnownLabel.setVisibility(View.GONE);
                    usersAffectedChoice.setVisibility(View.GONE);
                    usersAffectedChoiceLabel.setVisibility(View.GONE);
                    usersAffectedReason.setVisibility(View.GONE);
                    usersAffectedReasonLabel.setVisibility(View.GONE);
                    waterQualityKnown.setVisibility(View.GONE);
                    waterQualityKnownLabel.setVisibility(View.GONE);
                    waterSaltyKnown.setVisibility(View.GONE);
                    waterSaltyKnownLabel.setVisibility(View.GONE);
                    waterSaltyChoice.setVisibility(View.GONE);
                    waterSaltyChoiceLabel.setVisibility(View.GONE);
                    waterSaltyReason.setVisibility(View.GONE);
                    waterSaltyReasonLabel.setVisibility(View.GONE);
                    break;
            }

        } else if (parent.getId() == R.id.a172) {
            // a172 "Yes" opens a173 and hides quality and salt; any other answer shows quality and
            // salt with the salt follow-ups closed.
            String item = parent.getSelectedItem().toString();
            switch (item) {
                case "Yes":
                    usersAffectedChoice.setVisibility(View.VISIBLE);
                    usersAffectedChoiceLabel.setVisibility(View.VISIBLE);
                    usersAffectedReason.setVisibility(View.GONE);
                    usersAffectedReasonLabel.setVisibility(View.GONE);
                    waterQualityKnown.setVisibility(View.GONE);
                    waterQualityKnownLabel.setVisibility(View.GONE);
                    waterSaltyKnown.setVisibility(View.GONE);
                    waterSaltyKnownLabel.setVisibility(View.GONE);
                    waterSaltyChoice.setVisibility(View.GONE);
                    waterSaltyChoiceLabel.setVisibility(View.GONE);
                    waterSaltyReason.setVisibility(View.GONE);
                    waterSaltyReasonLabel.setVisibility(View.GONE);
                    break;
                case "No":
                default:
                    usersAffectedChoice.setVisibility(View.GONE);
                    usersAffectedChoiceLabel.setVisibility(View.GONE);
                    usersAffectedReason.setVisibility(View.GONE);
                    usersAffectedReasonLabel.setVisibility(View.GONE);
                    waterQualityKnown.setVisibility(View.VISIBLE);
                    waterQualityKnownLabel.setVisibility(View.VISIBLE);
                    waterSaltyKnown.setVisibility(View.VISIBLE);
                    waterSaltyKnownLabel.setVisibility(View.VISIBLE);
                    waterSaltyChoice.setVisibility(View.GONE);
                    waterSaltyChoiceLabel.setVisibility(View.GONE);
                    waterSaltyReason.setVisibility(View.GONE);
                    waterSaltyReasonLabel.setVisibility(View.GONE);
                    break;
            }

        } else if (parent.getId() == R.id.a173) {
            // a173 "No" opens usersAffectedReason and hides quality and salt; "Yes" toasts and
            // falls into the default, which shows them.
            String item = parent.getSelectedItem().toString();
            switch (item) {
                case "Yes":
                    Toast.makeText(getApplicationContext(), "Go back to the non-technical sub-module and enter new land details..",
                            Toast.LENGTH_LONG).show();
                    // falls through
                default:
                    usersAffectedReason.setVisibility(View.GONE);
                    usersAffectedReasonLabel.setVisibility(View.GONE);
                    waterQualityKnown.setVisibility(View.VISIBLE);
                    waterQualityKnownLabel.setVisibility(View.VISIBLE);
                    waterSaltyKnown.setVisibility(View.VISIBLE);
                    waterSaltyKnownLabel.setVisibility(View.VISIBLE);
                    waterSaltyChoice.setVisibility(View.GONE);
                    waterSaltyChoiceLabel.setVisibility(View.GONE);
                    waterSaltyReason.setVisibility(View.GONE);
                    waterSaltyReasonLabel.setVisibility(View.GONE);
                    break;
                case "No":
                    Toast.makeText(getApplicationContext(), "Water source not suitable, does the farmer have another water source or another piece of land that fits the suitability criteria?",
                            Toast.LENGTH_LONG).show();
                    usersAffectedReason.setVisibility(View.VISIBLE);
                    usersAffectedReasonLabel.setVisibility(View.VISIBLE);
                    waterQualityKnown.setVisibility(View.GONE);
                    waterQualityKnownLabel.setVisibility(View.GONE);
                    waterSaltyKnown.setVisibility(View.GONE);
                    waterSaltyKnownLabel.setVisibility(View.GONE);
                    waterSaltyChoice.setVisibility(View.GONE);
                    waterSaltyChoiceLabel.setVisibility(View.GONE);
                    waterSaltyReason.setVisibility(View.GONE);
                    waterSaltyReasonLabel.setVisibility(View.GONE);
                    break;
            }

        } else if (parent.getId() == R.id.a176) {
            // a176 "Yes" opens a177; any other answer hides a177 and the salt reason together.
            String item = parent.getSelectedItem().toString();
            switch (item) {
                case "Yes":
                    waterSaltyChoice.setVisibility(View.VISIBLE);
                    waterSaltyChoiceLabel.setVisibility(View.VISIBLE);
                    waterSaltyReason.setVisibility(View.GONE);
                    waterSaltyReasonLabel.setVisibility(View.GONE);
                    break;
                case "No":
                default:
                    waterSaltyChoice.setVisibility(View.GONE);
                    waterSaltyChoiceLabel.setVisibility(View.GONE);
                    waterSaltyReason.setVisibility(View.GONE);
                    waterSaltyReasonLabel.setVisibility(View.GONE);
                    break;
            }

        } else if (parent.getId() == R.id.a177) {
            // Only a "No" at a177 opens waterSaltyReason, which the save check then requires.
            String item = parent.getSelectedItem().toString();
            switch (item) {
                case "Yes":
                    Toast.makeText(getApplicationContext(), "Go back to the non-technical sub-module and enter new land details..",
                            Toast.LENGTH_LONG).show();
                    // falls through
                default:
                    waterSaltyReason.setVisibility(View.GONE);
                    waterSaltyReasonLabel.setVisibility(View.GONE);
                    break;
                case "No":
                    Toast.makeText(getApplicationContext(), "Water source not suitable, does the farmer have another water source or another piece of land that fits the suitability criteria?",
                            Toast.LENGTH_LONG).show();
                    waterSaltyReason.setVisibility(View.VISIBLE);
                    waterSaltyReasonLabel.setVisibility(View.VISIBLE);
                    break;
            }

        } else if (parent.getId() == R.id.a142) {
            // Handles a spinner with id a142 when one reports here; only "Yes" has a case, and it
            // shows a toast without changing any view.
            String item = parent.getSelectedItem().toString();
            switch (item) {
                case "Yes":
                    Toast.makeText(getApplicationContext(), "Erosion control practices are required.",
                            Toast.LENGTH_LONG).show();
                    break;
            }
        }

    }

    /**
     * Nothing changes when a spinner loses its selection; the visibility set by its last answer
     * stays.
     */
    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }

    // Planar shoelace area of the polygon, scaled to square metres
    public double findAreaOld( ArrayList<Double> lat,  ArrayList<Double> lng) {

        //calculate area of polygon
        double area = 0;

        // Shoelace sums over the vertices taken as (lat, lng) pairs in list order. For lat
        // {0,0,1,1} and lng {0,1,1,0}, firstVal is 0 and secondVal is 2, so half the difference is
        // 1 and the result is 1,230,000.
        double firstVal = 0;
        // Both lists need at least one entry: an empty list makes get(-1) throw, and a single
        // vertex gives firstVal equal to secondVal and so an area of 0.
        for(int i = 0; i < lat.size() - 1 ; i++) {
             firstVal =  firstVal + (lat.get(i) * lng.get(i + 1));
        }
        // The closing term pairs the last vertex with the first, so the ring need not repeat its
        // first point; a repeated first point adds a zero term and leaves the sum unchanged.
        firstVal = firstVal + (lat.get(lat.size()-1) * lng.get(0));

         double secondVal = 0;
        // The second sum runs the same pairs with the roles swapped; both loops index both lists,
        // so lat and lng must have the same length or get throws.
        for(int i = 0; i < lng.size() - 1 ; i++) {
            secondVal = secondVal + (lng.get(i) * lat.get(i + 1));
        }
        secondVal = secondVal + (lng.get(lng.size()-1) * lat.get(0));

        // The absolute value makes clockwise and anticlockwise vertex orders give the same result;
        // the degree-based half sum is then multiplied by the constant 1.23 × 10^6.
        double metersSquared = 1.23 * Math.pow(10, 6) * Math.abs(firstVal - secondVal)/2;

        return metersSquared;
    }

    // Area of a polygon on the sphere from its lat/lng vertices, converted to acres
    private double findArea(ArrayList<Double> lat, ArrayList<Double> lng ) {

        //calculate area of polygon
        double totalSum = 0;
        // firstTotalSum collects the edge terms; previousTotalSum and previousAngleLat carry the
        // last vertex's two angles into the next edge, and firstAngle and firstAngleCheck keep the
        // first vertex's angles for the closing edge.
        double firstTotalSum = 0;
        double firstAngle =0;
        double firstAngleCheck = 0;
        double previousTotalSum = 0;
        double previousAngleLat = 0;



        // Each vertex becomes two angles measured from the point at latitude 0, longitude 0:
        // secondAngle, its angular distance from there, and secondAngleLat, its bearing from
        // there. Every edge then adds (1 − cos of the mean distance) times the change in bearing.
        // Empty lists skip the loop and return 0, since the closing term's 1 − cos 0 is 0.
        for(int i = 0; i < lat.size()  ; i++) {
            // Haversine angular distance from (0, 0) to the vertex in radians, from 0 for that
            // point itself up to π for (0, 180).
            double secondAngle = 2.0 *  Math.atan2( Math.sqrt( Math.pow(Math.sin((lat.get(i) * Math.PI/180.0)/2.0), 2.0) + Math.cos(lat.get(i) * Math.PI/180.0) *  Math.pow(Math.sin((lng.get(i) * Math.PI/180.0)/2.0), 2)), Math.sqrt( 1 - Math.pow(Math.sin(lat.get(i) * Math.PI/180.0/2.0), 2) - Math.cos(lat.get(i) * Math.PI/180) *  Math.pow(Math.sin(lng.get(i) * Math.PI/180.0/2.0), 2.0)));
            double secondAngleLat = 0;
            // At the poles the bearing is fixed instead of computed: 0 at or above 90 and π at or
            // below −90.
            if (lat.get(i) >= 90) {
                secondAngleLat = 0;

            } else if (lat.get(i) <= -90) {
                secondAngleLat = Math.PI;
            } else {
               double  lat2Rad = lat.get(i) * Math.PI/180.0;
               double  long2Rad = lng.get(i) * Math.PI/180.0;
                // Initial bearing from (0, 0): for example π/2 for a point on the equator east of
                // it and 0 for a point due north.
                secondAngleLat = Math.atan2( Math.cos(lat2Rad) *  Math.sin(long2Rad), Math.sin(lat2Rad)) %(2*Math.PI) ;
            }

            // The first vertex only records its angles; its edge is added after the loop as the
            // closing edge.
            if(i == 0) {
                firstAngle = secondAngle;
                firstAngleCheck = secondAngleLat;


            }
             // For each i from 1 on, this adds the term for the edge from vertex i − 1 to vertex
             // i.
             if(i > 0 && i < lat.size()) {
                 // Midpoint of the two distances: a previous 0.2 and a current 0.4 give 0.3.
                 double lowerBound = previousTotalSum + (secondAngle - previousTotalSum)/2;
                 // 1 − cos of that midpoint, times π, so that the wrap factor below, which is the
                 // bearing change divided by π, comes back to radians.
                 totalSum = (1 - Math.cos(lowerBound ) ) * Math.PI;
                 double boundry2 =  secondAngleLat - previousAngleLat ;
                 // Wraps the bearing change into (−π, π]: 0.5π stays 0.5π, while 1.5π gives 1.5 −
                 // ceil(0.25) × 2 = −0.5, which times π is −0.5π, the shorter way round.
                 totalSum = totalSum * ((Math.abs(boundry2)/Math.PI)-(Math.ceil((Math.abs(boundry2)/Math.PI - 1)/2))*2) * Math.signum(boundry2);
                 firstTotalSum = firstTotalSum + (totalSum);
             }

            // The current vertex's angles become the previous ones for the next edge.
            previousTotalSum = secondAngle;
            previousAngleLat = secondAngleLat ;
        }

        // Closing edge from the last vertex back to the first, with the same midpoint distance;
        // its bearing change firstAngleCheck − previousAngleLat is used as it stands, without the
        // wrap applied in the loop.
        double lowerBound = previousTotalSum + (firstAngle - previousTotalSum)/2;
        totalSum = (1 - Math.cos(lowerBound ) ) * (firstAngleCheck - previousAngleLat);
        previousTotalSum = firstTotalSum + (totalSum);

        // The sum is an area on the unit sphere, so dividing by 4π gives a share of the sphere;
        // taking the smaller of that share and its complement gives the same value for either
        // winding. A share of 0.3 stays 0.3, while 0.8 becomes 0.2.
        Double metersSqued= Math.min(Math.abs(previousTotalSum) / 4 / Math.PI, 1 - Math.abs(previousTotalSum) /4 /Math.PI);
        // The share is multiplied by 5.10072E14 and then divided by 4047 to give the returned
        // value.
        metersSqued = metersSqued * 5.10072E14;
        metersSqued = metersSqued /4047;

        return metersSqued;
    }




    /**
     * Vincenty's inverse method on the WGS-84 ellipsoid: it iterates on the longitude difference
     * on an auxiliary sphere until a pass changes it by no more than 1e-12, then applies the
     * series correction to get metres. From (0, 0) to (0.001, 0) it gives about 110.6 m. It
     * returns 0 when sinSigma is 0 and when 100 passes do not converge.
     */
    public static double getDistance(double lat1, double lon1, double lat2, double lon2) {
        // WGS-84 semi-axes in metres and flattening; the result comes out in the units of the
        // semi-minor axis.
        double semiMajorAxis = 6378137.0;
        double semiMinorAxis = 6356752.314245;
        double flattening = 1 / 298.257223563;
        double aSquared = semiMajorAxis * semiMajorAxis;
        double bSquared = semiMinorAxis * semiMinorAxis;
        double lambdaL = Math.toRadians(lon2 - lon1);
        // Reduced latitudes: each geodetic latitude moved onto the auxiliary sphere through tan U
        // = (1 − f) tan φ.
        double U1 = Math.atan((1 - flattening ) * Math.tan(Math.toRadians(lat1)));
        double U2 = Math.atan((1 - flattening ) * Math.tan(Math.toRadians(lat2)));
        double sinU1 = Math.sin(U1);
        double sinU2 = Math.sin(U2);
        double cosU1 = Math.cos(U1);
        double cosU2 = Math.cos(U2);
        double lambda = lambdaL;
        double lambdaDash;
        double cosSqalpha;
        double sinSqsigma;
        double cos2sigmaM;
        double cosSigma;
        double sinSigma;
        double sigma;
        // Caps the loop at 100 passes; the count is checked after the loop to tell convergence
        // from running out.
        int itereationLimit = 100;

        // Each pass recomputes sigma, the angular separation on the auxiliary sphere, and alpha,
        // the azimuth of the line at the equator, from the current lambda.
        do {
            double sinlambda = Math.sin(lambda);
            double coslambda = Math.cos(lambda);
            sinSqsigma = (cosU2 * sinlambda) * (cosU2 * sinlambda) + (cosU1 * sinU2 - sinU1 * cosU2 * coslambda) * (cosU1 * sinU2 - sinU1 * cosU2 * coslambda);
            sinSigma = Math.sqrt(sinSqsigma);
            // sinSigma is 0 for coincident points and also for exactly opposite ones; both return
            // 0 at once.
            if (sinSigma == 0) {
                return 0;
            }
            cosSigma = sinU1 * sinU2 + cosU1 * cosU2 * coslambda;
            sigma = Math.atan2(sinSigma, cosSigma);
            double sinAlpha = cosU1 * cosU2 * sinlambda / sinSigma;
            cosSqalpha = 1 - sinAlpha * sinAlpha;
            cos2sigmaM = cosSigma - 2 * sinU1 * sinU2 / cosSqalpha;
            // C grows with cosSqalpha and is largest along a meridian, where cosSqalpha is 1.
            double C = flattening / 16 * cosSqalpha * (4 + flattening * (4 - 3 * cosSqalpha));
            lambdaDash = lambda;
            // New longitude estimate on the auxiliary sphere from the current sigma and alpha; the
            // loop repeats until it moves by no more than 1e-12 radians.
            lambda = lambdaL + (1 - C) * flattening * sinAlpha * (sigma + C * sinSigma * (cos2sigmaM + C * cosSigma * (-1 + 2 * cos2sigmaM * cos2sigmaM)));
        } while (Math.abs(lambda - lambdaDash) > 1e-12 && --itereationLimit > 0);

        // The counter is 0 only when the hundredth pass still moved lambda by more than 1e-12,
        // since a converging pass leaves the loop before decrementing.
        if (itereationLimit == 0) {
            return 0;
        }
        // uSquared feeds the series coefficients A and B, and deltasigma corrects sigma before it
        // is scaled by the semi-minor axis.
        double uSquared = cosSqalpha * (aSquared - bSquared) / bSquared;
        double A = 1 + (uSquared ) / 16384 * (4096 + uSquared * (-768 + uSquared * (320 - 175 * uSquared)));
        double B = (uSquared /1024) * (256 + uSquared * (-128 + uSquared * (74 - 47 * uSquared)));
        double deltasigma = B * sinSigma * (cos2sigmaM + B / 4 * (cosSigma * (-1 + 2 * cos2sigmaM * cos2sigmaM) - (B / 6) * cos2sigmaM * (-3 + 4 * sinSigma * sinSigma) * (-3 + 4 * cos2sigmaM * cos2sigmaM)));
        double s = semiMinorAxis * A * (sigma - deltasigma);

        return s;
    }


    /**
     * Sums the geodesic length of each leg between consecutive entries in list order. Three
     * entries "0:0", "0.001:0" and "0.002:0" give two legs of about 110.6 m each, about 221.2 m in
     * all; an empty or one-entry list gives 0.
     */
    public double  calculateDistanceUsingPoints(ArrayList<String> mapSite) {
        String[]  mapSiteArray =  mapSite.toArray(new String[0]);
        double total = 0;

        // j starts one ahead of i and both advance together, so j is always i + 1.
        int j = 1;
        for (int i = 0; i < mapSiteArray.length; i++) {
            // The guard skips only the last i, which has no next point, so an n-entry list adds n
            // − 1 legs.
            if(j < mapSiteArray.length ){
                String startPlot = mapSiteArray[i];
                String endPlot = mapSiteArray[j];
                // split(":") gives [latitude, longitude]; an entry written with a comma, as
                // siteCoordinates is, would not split and its parse would throw.
                String[] startPlotTuple = startPlot.split(":");
                String[] endPlotTuple = endPlot.split(":");
                double lat1 = Double.parseDouble(startPlotTuple[0]);
                double lon1 = Double.parseDouble(startPlotTuple[1]);
                double lat2 = Double.parseDouble(endPlotTuple[0]);
                double lon2 = Double.parseDouble(endPlotTuple[1]);
                Log.d("Location: StartLat: ", lat1 + ": StartLng: " + lon1 + ": EndLat:" + lat2 + ": EndLng:" + lon2);

                double calculatedDistance = getDistance( lat1, lon1,  lat2, lon2);
                total = total +  calculatedDistance;
            }

            j++;
        }
      return total;
    }
    /**
     * Shows the warning when the estimate is more than 15 percent above the tracked length,
     * measured against the estimate: 500 estimated and 400 tracked gives (500 − 400) / 500 × 100 =
     * 20, shown; 400 estimated and 500 tracked gives −25, hidden. Only an estimate above the track
     * can show it.
     */
    public void  calculateLengthDifference(Double distanceEst, Double distanceCalc) {
        Double  totalPercentageDifference =  Double.valueOf(0.0);
        Double lowerValue  = distanceEst;
        // With an estimate of 0 the division gives negative infinity, or NaN when the track is
        // also 0; neither is greater than 15, so the label stays hidden. A negative estimate flips
        // the sign of the result.
        totalPercentageDifference = ((distanceEst - distanceCalc)/lowerValue) * 100;

        // The test is strict, so a gap of exactly 15 percent leaves the label hidden.
        if(totalPercentageDifference > 15) {
            distanceMeasuredWarningLabel.setVisibility(View.VISIBLE);
        } else {
            distanceMeasuredWarningLabel.setVisibility(View.GONE);
        }

    }

    /**
     * Same pairing and parsing as calculateDistanceUsingPoints, but each leg's length comes from
     * SimpleLocation.calculateDistance rather than getDistance.
     */
    public double  calculateDistanceUsingPoints2(ArrayList<String> mapSite) {
        String[]  mapSiteArray =  mapSite.toArray(new String[0]);
        double total = 0;

        int j = 1;
        for (int i = 0; i < mapSiteArray.length; i++) {
            if(j < mapSiteArray.length ){
                String startPlot = mapSiteArray[i];
                String endPlot = mapSiteArray[j];
                String[] startPlotTuple = startPlot.split(":");
                String[] endPlotTuple = endPlot.split(":");
                double lat1 = Double.parseDouble(startPlotTuple[0]);
                double lon1 = Double.parseDouble(startPlotTuple[1]);
                double lat2 = Double.parseDouble(endPlotTuple[0]);
                double lon2 = Double.parseDouble(endPlotTuple[1]);
                Log.d("Location: StartLat: ", lat1 + ": StartLng: " + lon1 + ": EndLat:" + lat2 + ": EndLng:" + lon2);

                 double calculatedDistance = SimpleLocation.calculateDistance(lat1, lon1, lat2, lon2);
                total = total +  calculatedDistance;
            }

            j++;
        }
        return total;
    }

    /**
     * Updates restart each time the screen comes back, including after the settings screen opened
     * from the GPS dialog; a track listener still set by btnSite3 then goes on adding points.
     */
    @Override
    protected void onResume(){
        super.onResume();
        // Restart the updates to receive location updates
        mLocation.beginUpdates();
    }

    /**
     * Updates stop whenever the screen leaves the foreground, so a running track gains no points
     * while paused, though its listener stays set.
     */
    @Override
    protected void onPause() {
        mLocation.endUpdates();
        super.onPause();
    }

}
