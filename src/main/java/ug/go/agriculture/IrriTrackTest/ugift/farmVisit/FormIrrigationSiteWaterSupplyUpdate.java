/*
 * Android screen for updating a farm visit's irrigation site and water supply record. It shows the
 * farmer details passed in the launching Intent, records GPS tracks for one or two land sites,
 * turns each track into an area in acres and writes the form to the local SQLite store. Start
 * buttons clear a site's point lists and attach a location listener that appends each fix. End
 * buttons detach the listener, run findArea on the collected lists, and pass the result to
 * calculateAreaDifference to compare it with the farmer's own estimate. Text watchers and the
 * second-site spinner show or hide controls as values change, and saving asks for confirmation,
 * checks four required fields, stores everything keyed by the visit id and returns to Main.
 */
package ug.go.agriculture.IrriTrackTest.ugift.farmVisit;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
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
 * The activity is its own spinner listener, but onItemSelected only acts on the second-site
 * spinner.
 */
public class FormIrrigationSiteWaterSupplyUpdate extends Activity implements AdapterView.OnItemSelectedListener {
	/**
	 * The End buttons fill the map area and total fields. The save handler stores their text as
	 * shown, including the " acres." suffix.
	 */
	EditText headDifference, pumpCapacity, farmerEstimateSite2, mapAreaSite2, farmerEstimateSite1, totalAreaIrrigated, mapAreaSite1;
	Spinner waterSourceSpinner, pumpSpinner, hasSecondSiteSpinner, site2ActionSpinner;
	/**
	 * totalAreaWarning is shown by calculateAreaDifference when the farmer's estimate exceeds the
	 * GPS area by more than 15 percent.
	 */
	TextView mapAreaSite2Label, mapAreaSite2Note, hasSecondSiteLabel, site2ActionLabel, mapAreaSite1Label, totalAreaLabel, totalAreaWarning; //Labels
	
	/**
	 * remarks is set to an empty string in onCreate and saved unchanged.
	 */
	String coordinatesSite1, coordinatesSite2, notes, remarks;
	
	Button btnSite1, btnEndSite1, btnSite2, btnEndSite2, btnBioPhysicalFarmVisit;
	
	private static final String TAG =  "FormIrrigationSiteWaterSupplyUpdate";
	
	private SQLiteHandler db;
	private SessionManager session;
	
	/**
	 * One location source is shared by both site recordings. Updates begin in onCreate and
	 * onResume, and end in onPause and in each End button.
	 */
	private SimpleLocation mLocation;
	/**
	 * farmVisitId comes from the "id" extra and is the key passed to the database update. gender
	 * and has_spouse are only displayed.
	 */
	String farmVisitId,gender,has_spouse;
	
	/**
	 * Parallel lists for site 1: each fix adds one "lat:lng" string and the same latitude and
	 * longitude as numbers, so index i in all three refers to one fix. The numeric lists feed
	 * findArea, and the string list is joined for saving.
	 */
	ArrayList<String> mapSite1 = new ArrayList<String>();
	ArrayList<Double> mapSite1Lat = new ArrayList<Double>();
	ArrayList<Double> mapSite1Lng = new ArrayList<Double>();

	/**
	 * Site 2 lists are filled the same way. Ending site 2 also rereads the site 1 lists, so site
	 * 1's track must still be held when site 2 ends.
	 */
	ArrayList<String> mapSite2 = new ArrayList<String>();
	ArrayList<Double> mapSite2Lat = new ArrayList<Double>();
	ArrayList<Double> mapSite2Lng = new ArrayList<Double>();

	/**
	 * Joined and saved as the third track, alongside the two site tracks.
	 */
	ArrayList<String> mapSite3 = new ArrayList<String>();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		remarks = "";
		LocationManager manager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
		// The GPS dialog only prompts the user; setup continues whether or not GPS is on.
		if (!manager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
			showGPSDisabledAlertToUser();
		}
		// Updates start here, but fixes are kept only after a Start button attaches a listener.
		mLocation = new SimpleLocation(this,true,false,2000,false);
		db = new SQLiteHandler(getApplicationContext());
		mLocation.setBlurRadius(1);
		mLocation.beginUpdates();
		Intent i = getIntent();
		// A missing extra gives null, which the label concatenation further down shows as the text
		// "null".
		farmVisitId = i.getStringExtra("id");
		String name = i.getStringExtra("name");
		String phone = i.getStringExtra("phone");
		String subcounty = i.getStringExtra("subcounty");
		String parish = i.getStringExtra("parish");
		String village = i.getStringExtra("village");
		String sname = i.getStringExtra("sname");
		String sphone = i.getStringExtra("sphone");
		String ref = i.getStringExtra("ref");
		gender = i.getStringExtra("gender");
		has_spouse = i.getStringExtra("has_spouse");
		super.onCreate(savedInstanceState);
		setContentView(R.layout.farm_visit_form_siteassessment_update);
		
		// Displayfarmer details in GUI
		TextView tvname = (TextView) findViewById(R.id.editTextName);
		TextView tvphone = (TextView) findViewById(R.id.phone);
		TextView tvsubcounty = (TextView) findViewById(R.id.subcounty);
		TextView tvparish = (TextView) findViewById(R.id.parish);
		TextView tvvillage = (TextView) findViewById(R.id.status);
		final TextView tvsname = (TextView) findViewById(R.id.spousename);
		TextView tvgender = (TextView) findViewById(R.id.xgender);
		TextView tvhas_spouse = (TextView) findViewById(R.id.xhaspouse);
		TextView tvsphone = (TextView) findViewById(R.id.spousephone);
		TextView tvref = (TextView) findViewById(R.id.ref);
		   
		//Button
		btnSite1 = (Button) findViewById(R.id.btnSite1);
		btnSite2 = (Button) findViewById(R.id.btnSite2);
		btnEndSite1 = (Button) findViewById(R.id.btnEndSite1);
		btnEndSite2 = (Button) findViewById(R.id.btnEndSite2);
		btnBioPhysicalFarmVisit = (Button) findViewById(R.id.btnBioPhysicalFarmVisit);
		
		// Hide button
		   btnEndSite1.setVisibility(Button.GONE);
		   btnEndSite2.setVisibility(Button.GONE);
		   
		//Editext
		farmerEstimateSite1 = (EditText) findViewById(R.id.a186);
		mapAreaSite1 = (EditText) findViewById(R.id.a129);
		mapAreaSite2 = (EditText) findViewById(R.id.a131);
		totalAreaIrrigated = (EditText) findViewById(R.id.a135);
		farmerEstimateSite2 = (EditText) findViewById(R.id.a147);
		headDifference = (EditText) findViewById(R.id.a152);
		pumpCapacity = (EditText) findViewById(R.id.a156);

		//Spinner
		hasSecondSiteSpinner = (Spinner) findViewById(R.id.a133);
		site2ActionSpinner = (Spinner) findViewById(R.id.a134);
		waterSourceSpinner = (Spinner) findViewById(R.id.a151);
		pumpSpinner = (Spinner) findViewById(R.id.a155);

		//TextViews (Labels)
		mapAreaSite1Label = (TextView) findViewById(R.id.a129x);
		mapAreaSite2Label = (TextView) findViewById(R.id.a131x);
		mapAreaSite2Note = (TextView) findViewById(R.id.a131xx);
		hasSecondSiteLabel = (TextView) findViewById(R.id.a133x);
		site2ActionLabel = (TextView) findViewById(R.id.a134x);
		totalAreaLabel = (TextView) findViewById(R.id.a135x);
		totalAreaWarning = (TextView) findViewById(R.id.a135xx);

		// Both spinners are registered, but only hasSecondSiteSpinner (a133) changes anything in
		// onItemSelected.
		hasSecondSiteSpinner.setOnItemSelectedListener(this);
		site2ActionSpinner.setOnItemSelectedListener(this);

		// Button listener functions Start
		btnSite1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Updates are restarted because an End button or onPause may have stopped them.
				mLocation.beginUpdates();
				btnSite1.setVisibility(Button.GONE);
				btnEndSite1.setVisibility(Button.VISIBLE);

				 // Clearing all three lists restarts the track, so pressing Start again discards
				 // any earlier walk of this site.
				 mapSite1.clear();

				mapSite1Lat.clear();
				mapSite1Lng.clear();

				// Every new fix while this listener is attached is appended to the three site 1
				// lists.
				mLocation.setListener(new SimpleLocation.Listener() {
					@Override
					public void onPositionChanged() {
						Log.d("Location", mLocation.getLatitude() + ":" + mLocation.getLongitude() + ":" + mLocation.getAltitude());
						mapSite1Lat.add(mLocation.getLatitude());
						mapSite1Lng.add(mLocation.getLongitude());
						mapSite1.add(mLocation.getLatitude()+":"+mLocation.getLongitude());
					}
				});
				coordinatesSite1 =  SQLiteHandler.implode(",", mapSite1);
			}
		});

		btnSite2.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mLocation.beginUpdates();
				btnSite2.setVisibility(Button.GONE);
				btnEndSite2.setVisibility(Button.VISIBLE);

				mapSite2.clear();

				mapSite2Lat.clear();
				mapSite2Lng.clear();

				mLocation.setListener(new SimpleLocation.Listener() {
					@Override
					public void onPositionChanged() {
						Log.d("Location", mLocation.getLatitude() + ":" + mLocation.getLongitude() + ":" + mLocation.getAltitude());
						double lat = mLocation.getLatitude();
						double lng = mLocation.getLongitude();

						mapSite2Lat.add(lat);
						mapSite2Lng.add(lng);
						mapSite2.add(lat + ":" + lng);
					}
				});
				coordinatesSite2 =  SQLiteHandler.implode(",", mapSite2);
			}
		});

		btnEndSite1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mLocation.endUpdates();
				mLocation.setListener(null);
				btnSite1.setVisibility(Button.VISIBLE);
				btnEndSite1.setVisibility(Button.GONE);
				
				// With no points or a single point, findArea returns 0.0.
				double mainArea = findArea(mapSite1Lat,mapSite1Lng);
				// The raw, unrounded double is written here, e.g. "1.2345678 acres.", unlike the
				// formatted total below.
				mapAreaSite1.setText(mainArea + " acres.");
				
				// The toast only warns; nothing stops the area from being saved.
				if(mainArea > 2.5){
					Toast.makeText(getApplicationContext(), "The program does not support areas more than 2.5 acres, redo to a smaller area.", Toast.LENGTH_LONG).show();
				}

				// Display the values in the UI
				DecimalFormat df = new DecimalFormat("#,###.00");
				String areaResults = df.format(mainArea);
				totalAreaIrrigated.setText(areaResults+" acres. \t");

				// farmer measurement and GPS measurement difference test
				String farmersEstimateSite1Text = farmerEstimateSite1.getText().toString().trim();
				// An empty or unparsable estimate becomes 0.0, and calculateAreaDifference then
				// always hides the warning.
				if (!farmersEstimateSite1Text.isEmpty()) {
					Double farmersEstimate;
					try { farmersEstimate = Double.valueOf(farmersEstimateSite1Text); } catch (NumberFormatException e) { farmersEstimate = 0.0; }
					calculateAreaDifference(farmersEstimate, mainArea);
				} else {
					Double farmersEstimate = 0.0;
					calculateAreaDifference(farmersEstimate, mainArea);
				}
			}
		});

		btnEndSite2.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mLocation.endUpdates();
				mLocation.setListener(null);
				btnSite2.setVisibility(Button.VISIBLE);
				btnEndSite2.setVisibility(Button.GONE);

				// Site 1's area is recomputed from its stored lists rather than read from the text
				// field.
				double mainArea = findArea(mapSite1Lat, mapSite1Lng);
				double secondArea = findArea(mapSite2Lat, mapSite2Lng);

				// Display the values in the UI
				DecimalFormat df = new DecimalFormat("#,###.00");

				mapAreaSite2.setText(secondArea + " acres. \t");
				
				// do a calculation depending on what the drop down option is
				Double irrigatedArea = 0.0;
				String removeFromSite1selected = site2ActionSpinner.getSelectedItem().toString().trim();
				// An option starting with "Remove from Site 1" subtracts site 2; any other option
				// adds it. For example, site 1 at 2.0 and site 2 at 0.5 give 1.50 when removing
				// and 2.50 when adding, which is not above 2.5, so no toast.
				if(removeFromSite1selected.startsWith("Remove from Site 1")) {
					irrigatedArea = mainArea - secondArea;
				} else {
					irrigatedArea = mainArea + secondArea;
				}
				
				String areaResults = df.format(irrigatedArea);
				totalAreaIrrigated.setText(areaResults+" acres. \t");

				if(irrigatedArea > 2.5){
					Toast.makeText(getApplicationContext(), "The program does not support areas more than 2.5 acres, redo to a smaller area.", Toast.LENGTH_LONG).show();
				}
				// farmer measurement and GPS measurement difference test
				String farmersEstimateSite1Text = farmerEstimateSite1.getText().toString().trim();
				if (!farmersEstimateSite1Text.isEmpty()) {
					Double farmersEstimate;
					try { farmersEstimate = Double.valueOf(farmersEstimateSite1Text); } catch (NumberFormatException e) { farmersEstimate = 0.0; }
					calculateAreaDifference(farmersEstimate, irrigatedArea);
				} else {
					Double farmersEstimate = 0.0;
					calculateAreaDifference(farmersEstimate, irrigatedArea);
				}
			}
		});
		//Button listener functions  END

		// Hide the save button and the pump inputs when the head difference is greater than 40m
		headDifference.addTextChangedListener(new TextWatcher() {

			@Override
			public void afterTextChanged(Editable arg0) {
			}

			@Override
			public void beforeTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

				// An empty field, or text that is not yet a number such as ".", counts as 0, which
				// keeps the save button and pump inputs shown.
				String headDifferenceText = headDifference.getText().toString().trim();
				double headDifferenceLen = 0;


				if (!headDifferenceText.isEmpty()) {
					try { headDifferenceLen = Double.parseDouble(headDifferenceText); } catch (NumberFormatException e) { headDifferenceLen = 0.0; }
				} else {
					headDifferenceLen = 0.0;
				}
				// The test is strict: 40 keeps the controls shown, while 40.1 hides them. Hiding
				// btnBioPhysicalFarmVisit removes the only way to save this form.
				if(headDifferenceLen > 40){
					Toast.makeText(getApplicationContext(), "The head difference is greater than 40m.", Toast.LENGTH_LONG).show();
					
					//Hide the button
					   btnBioPhysicalFarmVisit.setVisibility(Button.GONE);
					   pumpSpinner.setVisibility(Spinner.GONE);
					   pumpCapacity.setVisibility(EditText.GONE);
										
				} else {
					//Show button
					   btnBioPhysicalFarmVisit.setVisibility(Button.VISIBLE);
					   pumpSpinner.setVisibility(Spinner.VISIBLE);
					   pumpCapacity.setVisibility(EditText.VISIBLE);
						
				}

			}

		});

		// warn when the farmer reported area is larger than supported
		farmerEstimateSite1.addTextChangedListener(new TextWatcher() {

			@Override
			public void afterTextChanged(Editable arg0) {
			}

			@Override
			public void beforeTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

				// Runs on each change, so the toast repeats for every edit that leaves the value
				// above 2.5, e.g. "3" then "3.5". It only warns and does not block input.
				String farmerEstimateSite1Text = farmerEstimateSite1.getText().toString().trim();
				double farmerEstimateSite1Len = 0;


				if (!farmerEstimateSite1Text.isEmpty()) {
					try { farmerEstimateSite1Len = Double.parseDouble(farmerEstimateSite1Text); } catch (NumberFormatException e) { farmerEstimateSite1Len = 0; }
				} else {
					farmerEstimateSite1Len = 0;
				}
				if (farmerEstimateSite1Len > 2.5) {
					Toast.makeText(getApplicationContext(), "The program does not support areas more than 2.5 acres, redo to a smaller area.", Toast.LENGTH_LONG).show();
				}

			}

		});

		//TextView
		tvname.setText("Farmer Name: " + name);
		tvphone.setText("Farmer Phone: " + phone);
		tvsubcounty.setText("Subcounty: " +subcounty);
		tvparish.setText("Parish: " + parish);
		tvvillage.setText("Village: " + village);
		tvsname.setText("Wife Name: " + sname);
		tvsphone.setText("Wife Phone: " + sphone);
		tvref.setText("Farmer Unique ID : "+ ref);
		tvhas_spouse.setText("Married :"+ has_spouse);
		tvgender.setText("Gender : "+gender);
		
		// Session manager
		session = new SessionManager(getApplicationContext());

		// Save farm visit form: Irrigation Site Assessment
		btnBioPhysicalFarmVisit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The confirmation dialog saves only on "yes"; the null negative listener just
				// dismisses it.
				new AlertDialog.Builder(FormIrrigationSiteWaterSupplyUpdate.this)
				.setTitle("Save Irrigation Site and Water Supply")
				.setMessage("Are you sure you want to save this Irrigation Site and Water Supply data form? You will be able to alter the data afterwards.")

				// Specifying a listener allows you to take an action before dismissing the dialog.
				// The dialog is automatically dismissed when a dialog button is clicked.
				.setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// Get all data
						String site2Action = site2ActionSpinner.getSelectedItem().toString().trim();
						String hasSecondSite = hasSecondSiteSpinner.getSelectedItem().toString().trim();
						String waterSource = waterSourceSpinner.getSelectedItem().toString().trim();
						String hasPump = pumpSpinner.getSelectedItem().toString().trim();
						String totalIrrigatedArea = totalAreaIrrigated.getText().toString().trim();
						String mapAreaSite2Text = mapAreaSite2.getText().toString().trim();
						String mapAreaSite1Text = mapAreaSite1.getText().toString().trim();
						String farmerEstimateSite1Text = farmerEstimateSite1.getText().toString().trim();
						String farmerEstimateSite2Text = farmerEstimateSite2.getText().toString().trim();
						String headDifferenceText = headDifference.getText().toString().trim();
						String pumpCapacityText = pumpCapacity.getText().toString().trim();
						
						// Each track becomes a comma-joined list of "lat:lng" entries, in
						// recording order.
						String site1Track =SQLiteHandler.implode(",", mapSite1);
						String site2Track =SQLiteHandler.implode(",", mapSite2);
						String site3Track =SQLiteHandler.implode(",", mapSite3);
						// The latest fix at save time, each with a trailing space.
						String latitude = mLocation.getLatitude()+" ";
						String longitude = mLocation.getLongitude()+" ";

						// Verifying that specific fields are not empty
						if ((hasSecondSite.startsWith("---Sel") || farmerEstimateSite1Text.isEmpty() || mapAreaSite1Text.isEmpty() || totalIrrigatedArea.isEmpty())) {
							
							
							// Display a check on what fields are empty 
							String error = "Please enter the required details correctly: \n ";
							if (farmerEstimateSite1Text.isEmpty()) {
								error = error + "**Farmer estimate of  Site 1 in acres \n ";
							}
							if (mapAreaSite1Text.isEmpty()) {
								error = error + "**Map Land Area for Site 1 in acres \n ";
							}
							if ((hasSecondSite.startsWith("---Sel"))) {
								error = error + "**Is there another piece of land to be added or removed from site 1?  \n ";
							}
							if (totalIrrigatedArea.isEmpty()) {
								error = error + "**Total Area to be Irrigated \n ";
							}

							// Notify user that some fields are incorrect;
							Toast toast = Toast.makeText(getApplicationContext(), error, Toast.LENGTH_LONG);
							// The toast's view is restyled with a red background and white,
							// left-aligned 16-size text.
							View view = toast.getView();
							view.getBackground().setColorFilter(Color.RED, PorterDuff.Mode.SRC_IN);
							TextView text = (TextView) view.findViewById(android.R.id.message);
							text.setTextColor(Color.WHITE);
							text.setTextSize(16);
							text.setGravity(Gravity.LEFT);
							toast.show();
							
						} else {

							// All values are passed as strings, in the positional order this
							// database method takes them.
							db.addSiteAssesmentFVUpdate(farmVisitId,  mapAreaSite1Text, site1Track, mapAreaSite2Text, site2Track, hasSecondSite, site2Action, totalIrrigatedArea, remarks, latitude, longitude, site3Track, farmerEstimateSite1Text, farmerEstimateSite2Text, waterSource, headDifferenceText, hasPump, pumpCapacityText );
							Toast.makeText(getApplicationContext(), "Updated Irrigation Site and Water Supply module Successfully!", Toast.LENGTH_LONG).show();

							// Get back to main UI
							Intent i = new Intent(FormIrrigationSiteWaterSupplyUpdate.this,Main.class);// Go back to the main menu					
							startActivity(i);
							finish();
						}
					}})
					.setNegativeButton(android.R.string.no, null).setIcon(android.R.drawable.ic_dialog_alert).show();
			} // end of Biophysical Farm visit button
		});


	}
	@Override
	public void onBackPressed() {
		// Back opens the List screen and finishes this one, so unsaved form input is dropped.
		Intent i = new Intent(getApplicationContext(), List.class);
		startActivity(i);
	finish();
	}
	
	/**
	 * Check that GPS is on or off
	 **/
	private void showGPSDisabledAlertToUser() {
		// The dialog is not cancelable and has only the settings button, so back cannot dismiss
		// it. When the user returns from settings, onResume restarts location updates.
		AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
		alertDialogBuilder
				.setMessage(
						"GPS is disabled in your device. Would you like to enable it?")
				.setCancelable(false)
				.setPositiveButton("Go to Settings To Enable GPS",
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int id) {
								Intent callGPSSettingIntent = new Intent(
										Settings.ACTION_LOCATION_SOURCE_SETTINGS);
								startActivity(callGPSSettingIntent);
							}
						});
		AlertDialog alert = alertDialogBuilder.create();
		alert.show();
	}

	@Override
	public void onItemSelected(AdapterView<?> parent, View v, int pos, long id) {
		// site2ActionSpinner's choice is not handled here; it is read when site 2 ends and at save
		// time.
		if (parent.getId() == R.id.a133) {
			switch (parent.getSelectedItem().toString()) {
			// "Yes" shows the site 2 action, area field, note and Start button.
			case "Yes":
				site2ActionSpinner.setVisibility(Spinner.VISIBLE);
				site2ActionLabel.setVisibility(TextView.VISIBLE);
				mapAreaSite2.setVisibility(EditText.VISIBLE);
				mapAreaSite2Label.setVisibility(TextView.VISIBLE);
				mapAreaSite2Note.setVisibility(TextView.VISIBLE);
				btnSite2.setVisibility(Button.VISIBLE);
				break;
			// Hiding does not clear mapAreaSite2's text or the site 2 lists, and the save handler
			// still reads both.
			case "No":
				site2ActionSpinner.setVisibility(Spinner.GONE);
				site2ActionLabel.setVisibility(TextView.GONE);
				mapAreaSite2.setVisibility(EditText.GONE);
				mapAreaSite2Label.setVisibility(TextView.GONE);
				mapAreaSite2Note.setVisibility(TextView.GONE);
				btnSite2.setVisibility(Button.GONE);
				break;
			// Any other item, such as the placeholder, hides the site 2 controls exactly as "No"
			// does.
			default:
				site2ActionSpinner.setVisibility(Spinner.GONE);
				site2ActionLabel.setVisibility(TextView.GONE);
				mapAreaSite2.setVisibility(EditText.GONE);
				mapAreaSite2Label.setVisibility(TextView.GONE);
				mapAreaSite2Note.setVisibility(TextView.GONE);
				btnSite2.setVisibility(Button.GONE);
				break;
			}
		}
	}

	@Override
	public void onNothingSelected(AdapterView<?> adapterView) {
		return;
	}
	
	//gps area calculation start
	// Spherical polygon area of the mapped points, returned in acres
	private double findArea(ArrayList<Double> lat, ArrayList<Double> lng) {
		double total = 0.0;
		double previousColatitude = 0.0;
		double firstColatitude = 0.0;
		double firstAzimuth = 0.0;
		double previousAzimuth = 0.0;
		int i = 0;

		while (i < lat.size()) {
			// A haversine formula gives the angular distance from latitude 0, longitude 0 to this
			// point; it serves as the colatitude around that point.
			double colatitude = 2*Math.atan2(   Math.sqrt(   Math.pow(Math.sin(lat.get(i)*Math.PI/180/2),2) + Math.cos(lat.get(i)*Math.PI/180)*Math.pow( Math.sin(lng.get(i)*Math.PI/180/2),2) ),    Math.sqrt( 1-Math.pow(Math.sin(lat.get(i)*Math.PI/180/2),2) - Math.cos(lat.get(i)*Math.PI/180)*Math.pow( Math.sin(lng.get(i)*Math.PI/180/2),2) ) );
			double azimuth;
			// The azimuth is the bearing from latitude 0, longitude 0. Points at the poles get 0
			// or π directly.
			if(lat.get(i) >= 90)
				azimuth = 0;
			else if (lat.get(i) <= -90)
				azimuth = Math.PI;
			else azimuth = (Math.atan2(Math.cos(lat.get(i)*Math.PI/180)*Math.sin(lng.get(i)*Math.PI/180), Math.sin(lat.get(i)*Math.PI/180)))%(2*Math.PI);

			// The first point's values are kept to close the ring after the loop.
			if (i == 0) {
				firstColatitude = colatitude;
				firstAzimuth = azimuth;
			}

			if (i > 0 && i < lat.size()) {
				// h is π times (1 - cos of the edge's midpoint colatitude), the unit-sphere cap
				// area factor for the band between the two azimuths.
				double h = (1-Math.cos(previousColatitude + (colatitude-previousColatitude)/2))*Math.PI;
				double deltaAzimuth = azimuth - previousAzimuth;
				// The azimuth change is taken in units of π and wrapped into -1..1, so the short
				// way round is used. For example, |d| ≤ π stays d/π, while d = 1.9π becomes 1.9 -
				// 2 = -0.1.
				total = total + h * (Math.abs(deltaAzimuth)/Math.PI - Math.ceil((Math.abs(deltaAzimuth)/Math.PI - 1)/2)*2) * Math.signum(deltaAzimuth);
			}

			i++;
			previousColatitude = colatitude;
			previousAzimuth = azimuth;
		}

		// close the polygon from the last point back to the first
		double excess = total + (1-Math.cos(previousColatitude + (firstColatitude-previousColatitude)/2)) * (firstAzimuth - previousAzimuth);

		// fraction of the Earth's surface (5.10072E14 m2), converted to acres (4047 m2 each)
		return Math.min(Math.abs(excess)/4/Math.PI, 1 - Math.abs(excess)/4/Math.PI) * 5.10072E14 / 4047;
	}

	//gps area calculation end
	public void calculateAreaDifference(Double farmerEstimate,Double gpsEstimate) {
		// For example, farmer 2.0 and GPS 1.6 give 20, so the warning shows; GPS 1.8 gives 10, so
		// it hides. GPS 1.5 against 1.0 gives -50, so it also hides.
		Double differenceProportion = (((farmerEstimate - gpsEstimate) / farmerEstimate) * 100);
		
		// A farmer estimate of 0 gives -Infinity, or NaN when the GPS area is also 0. Both fail
		// this test, so the warning is hidden.
		if(differenceProportion > 15) {
			totalAreaWarning.setVisibility(TextView.VISIBLE);
			
		} else {
			totalAreaWarning.setVisibility(TextView.GONE);
		}

	}
	
	//On Resume and Pause Start
	@Override
	protected void onResume() {
		super.onResume();	
		// After an End button the listener is null, so restarted updates add no points. While a
		// Start is active, recording resumes appending to the same lists.
		mLocation.beginUpdates();
	}
	@Override
	protected void onPause() {
		// Updates stop before super.onPause, so no fixes are collected while the screen is in the
		// background.
		mLocation.endUpdates();
		super.onPause();
	}


	//On Resume and Pause END



}
