/*
 * Creates four tables the first time the database file is made, with an id key and every other
 * column stored as TEXT, and reads or writes them through ContentValues built from fixed column
 * arrays. Each column array does two jobs: onCreate builds the schema from it, and the add methods
 * map their parameters onto it by position. So a parameter's place in the list decides its column.
 * The farm_visit table has one row per farmer id, and two forms fill it in either order.
 * saveFarmVisit updates that row when it exists and inserts it otherwise, leaving the other form's
 * columns as they were. All reads go through rows, which returns every cell as a string keyed by
 * column name.
 */
package ug.go.agriculture.IrriTrackTest.helper;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.text.TextUtils;
import android.util.Log;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * The app's own SQLite store: the signed-in user, the farmers held on the device, the
 * preparation-for-farm-visit records and one farm visit record per farmer. The user and farmer
 * rows come from sign-in and the farmer download.
 */
public class SQLiteHandler extends SQLiteOpenHelper {

	/**
	 * Log tag for the messages below: the simple class name.
	 */
	private static final String TAG = SQLiteHandler.class.getSimpleName();

	/**
	 * SQLiteOpenHelper compares this with the version stored in the file; onCreate runs only when
	 * the file does not exist yet.
	 */
	private static final int DATABASE_VERSION = 1;
	/**
	 * File name under the app's databases directory; no extension is added.
	 */
	private static final String DATABASE_NAME = "irritrack";

	private static final String TABLE_USER = "user";
	private static final String TABLE_FARMERS = "farmers";
	private static final String TABLE_PFV = "pfv";
	private static final String TABLE_FARM_VISIT = "farm_visit";
	/**
	 * Key column of every table: an integer for user and pfv, the farmer's id as text for farmers
	 * and farm_visit.
	 */
	private static final String KEY_ID = "id";

	/**
	 * Besides id, the user table has only this column, so getUserDetails returns id and district.
	 */
	private static final String[] USER_COLUMNS = {"district"};

	// Named as the intent extras that the forms read.
	private static final String[] FARMER_COLUMNS = {"name", "phone", "district", "subcounty", "parish",
			"village", "sname", "sphone", "ref", "uid", "gender", "has_spouse"};

	// In the order of addPFV's parameters.
	private static final String[] PFV_COLUMNS = {"farmer_id", "extra_info", "sacco_membership", "sacco_details",
			"bank_account", "bank_details", "protected_area_land", "urban_area_land", "urban_expansion_area", "ownership",
			"landowner_name", "landowner_address", "landowner_phone", "verification_document", "verification_document_type",
			"land_documents", "land_documents_type", "co_payment", "visit_date", "water_source", "alternative_land", "visit_time",
			"financing_source", "wife_present", "river_proximity", "lake_proximity", "a57", "a58", "ground_water_source",
			"latitude", "longitude", "notes", "wetland_alternative_land", "lake_alternative_land"};

	// In the order of addSiteAssesmentFV's parameters after the farmer id.
	private static final String[] SITE_ASSESSMENT_COLUMNS = {"distance_measured", "distance_estimate",
			"distance_too_far_choice", "distance_too_far_reason", "site_coordinates", "height_known_choice",
			"height_difference", "height_too_high_choice", "height_too_high_reason", "water_depth_known_choice",
			"water_depth", "pump_type", "water_source_type", "stream_flow_detail", "wetland_detail", "borehole_depth",
			"borehole_yield", "borehole_casing", "borehole_status", "water_source_available",
			"water_source_available_detail", "water_source_unsuitable_reason", "water_sharing_known",
			"water_sharing_choice", "sharing_conflict_choice", "sharing_conflict_reason", "users_affected_known",
			"users_affected_choice", "users_affected_reason", "water_quality_known", "water_salty_known",
			"water_salty_choice", "water_salty_reason", "visit_latitude", "visit_longitude", "site_three_track",
			"erosion_practices", "well_depth"};

	// In the order of addSiteAssesmentFVUpdate's parameters after the farmer id.
	private static final String[] SITE_UPDATE_COLUMNS = {"map_area_site1", "site1_track", "map_area_site2",
			"site2_track", "has_second_site", "site2_action", "total_irrigated_area", "remarks", "update_latitude",
			"update_longitude", "site3_track", "farmer_estimate_site1", "farmer_estimate_site2", "water_source",
			"head_difference", "has_pump", "pump_capacity"};

	/**
	 * Opens nothing yet: the file is opened, or created through onCreate, on the first
	 * getReadableDatabase or getWritableDatabase call.
	 */
	public SQLiteHandler(Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// An INTEGER PRIMARY KEY aliases the rowid, so an insert that leaves out id, as the test
		// fixtures do, gets the next number.
		db.execSQL(createTable(TABLE_USER, "INTEGER PRIMARY KEY", USER_COLUMNS));
		// Farmers are keyed by their id text, so a second insert with an id already present is
		// rejected rather than added.
		db.execSQL(createTable(TABLE_FARMERS, "TEXT PRIMARY KEY", FARMER_COLUMNS));
		// pfv has its own autoincremented key, so every addPFV call adds a new row, even for a
		// farmer who already has one.
		db.execSQL(createTable(TABLE_PFV, "INTEGER PRIMARY KEY AUTOINCREMENT", PFV_COLUMNS));
		// Joins the 38 assessment columns and then the 17 update columns, 55 in all besides id; a
		// name in both arrays would make CREATE TABLE fail with a duplicate column, so the arrays
		// must stay disjoint.
		String[] farmVisitColumns = new String[SITE_ASSESSMENT_COLUMNS.length + SITE_UPDATE_COLUMNS.length];
		System.arraycopy(SITE_ASSESSMENT_COLUMNS, 0, farmVisitColumns, 0, SITE_ASSESSMENT_COLUMNS.length);
		System.arraycopy(SITE_UPDATE_COLUMNS, 0, farmVisitColumns, SITE_ASSESSMENT_COLUMNS.length, SITE_UPDATE_COLUMNS.length);
		db.execSQL(createTable(TABLE_FARM_VISIT, "TEXT PRIMARY KEY", farmVisitColumns));
		Log.d(TAG, "Database tables created");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

	/**
	 * Builds the statement by concatenation: "user", "INTEGER PRIMARY KEY" and {"district"} give
	 * "CREATE TABLE user(id INTEGER PRIMARY KEY, district TEXT)". Names go in unquoted, so each
	 * must be a plain SQLite identifier.
	 */
	private static String createTable(String table, String keyType, String[] columns) {
		StringBuilder sql = new StringBuilder("CREATE TABLE " + table + "(" + KEY_ID + " " + keyType);
		for (String column : columns) {
			sql.append(", ").append(column).append(" TEXT");
		}
		return sql.append(")").toString();
	}

	/**
	 * Pairs columns[i] with values[i]. Values past the column count are ignored, and fewer values
	 * than columns throws ArrayIndexOutOfBoundsException. A null value is stored as SQL NULL.
	 */
	private static ContentValues values(String[] columns, String... values) {
		ContentValues row = new ContentValues();
		for (int i = 0; i < columns.length; i++) {
			row.put(columns[i], values[i]);
		}
		return row;
	}

	/** The signed-in user's row, keyed by column name; empty when nobody has signed in. */
	public HashMap<String, String> getUserDetails() {
		// Rows come back ordered by id, so when several users exist, the one with the lowest id is
		// returned.
		ArrayList<HashMap<String, String>> users = rows(TABLE_USER);
		return users.isEmpty() ? new HashMap<String, String>() : users.get(0);
	}

	/** The farmers held on the device, each keyed by the names of the extras that the forms read. */
	public ArrayList<HashMap<String, String>> getFarmers() {
		// Each map also carries the id column, which withFarmer passes on as an "id" extra along
		// with the rest.
		return rows(TABLE_FARMERS);
	}

	/** The rows of a table, each keyed by column name. */
	public ArrayList<HashMap<String, String>> rows(String table) {
		ArrayList<HashMap<String, String>> rows = new ArrayList<HashMap<String, String>>();
		// Null columns select every column; ordering by id keeps the list order the same between
		// calls.
		Cursor cursor = getReadableDatabase().query(table, null, null, null, null, null, KEY_ID);
		while (cursor.moveToNext()) {
			HashMap<String, String> row = new HashMap<String, String>();
			for (int i = 0; i < cursor.getColumnCount(); i++) {
				// getString gives every cell as text, and null for NULL cells.
				row.put(cursor.getColumnName(i), cursor.getString(i));
			}
			rows.add(row);
		}
		cursor.close();
		return rows;
	}

	/** Stores one preparation-for-farm-visit record. */
	public void addPFV(String farmerId, String extraInfo, String saccoMembership, String saccoDetails,
			String bankAccount, String bankDetails, String protectedAreaLand, String urbanAreaLand,
			String urbanExpansionArea, String ownership, String landownerName, String landownerAddress,
			String landownerPhone, String verificationDocument, String verificationDocumentType,
			String landDocuments, String landDocumentsType, String coPayment, String visitDate,
			String waterSource, String alternativeLand, String visitTime, String financingSource,
			String wifePresent, String riverProximity, String lakeProximity, String a57, String a58,
			String groundWaterSource, String latitude, String longitude, String notes,
			String wetlandAlternativeLand, String lakeAlternativeLand) {
		// Arguments are mapped by position onto PFV_COLUMNS, so swapping two arguments swaps the
		// columns they land in. insert returns the new row id, or -1 when the row is rejected, and
		// only the log shows which.
		long id = getWritableDatabase().insert(TABLE_PFV, null, values(PFV_COLUMNS, farmerId, extraInfo,
				saccoMembership, saccoDetails, bankAccount, bankDetails, protectedAreaLand, urbanAreaLand,
				urbanExpansionArea, ownership, landownerName, landownerAddress, landownerPhone, verificationDocument,
				verificationDocumentType, landDocuments, landDocumentsType, coPayment, visitDate, waterSource,
				alternativeLand, visitTime, financingSource, wifePresent, riverProximity, lakeProximity, a57, a58,
				groundWaterSource, latitude, longitude, notes, wetlandAlternativeLand, lakeAlternativeLand));
		Log.d(TAG, "Preparation for farm visit inserted: " + id);
	}

	/** Writes the irrigation site and water supply answers into the farmer's farm visit record. */
	public void addSiteAssesmentFV(String farmerId, String distanceMeasured, String distanceEstimate,
			String distanceTooFarChoice, String distanceTooFarReason, String siteCoordinates,
			String heightKnownChoice, String heightDifference, String heightTooHighChoice,
			String heightTooHighReason, String waterDepthKnownChoice, String waterDepth, String pumpType,
			String waterSourceType, String streamFlowDetail, String wetlandDetail, String boreholeDepth,
			String boreholeYield, String boreholeCasing, String boreholeStatus, String waterSourceAvailable,
			String waterSourceAvailableDetail, String waterSourceUnsuitableReason, String waterSharingKnown,
			String waterSharingChoice, String sharingConflictChoice, String sharingConflictReason,
			String usersAffectedKnown, String usersAffectedChoice, String usersAffectedReason,
			String waterQualityKnown, String waterSaltyKnown, String waterSaltyChoice, String waterSaltyReason,
			String visitLatitude, String visitLongitude, String siteThreeTrack, String erosionPractices,
			String wellDepth) {
		// Only the 38 assessment columns go into the row, so an update form already saved for this
		// farmer keeps its columns.
		saveFarmVisit(farmerId, values(SITE_ASSESSMENT_COLUMNS, distanceMeasured, distanceEstimate,
				distanceTooFarChoice, distanceTooFarReason, siteCoordinates, heightKnownChoice, heightDifference,
				heightTooHighChoice, heightTooHighReason, waterDepthKnownChoice, waterDepth, pumpType,
				waterSourceType, streamFlowDetail, wetlandDetail, boreholeDepth, boreholeYield, boreholeCasing,
				boreholeStatus, waterSourceAvailable, waterSourceAvailableDetail, waterSourceUnsuitableReason,
				waterSharingKnown, waterSharingChoice, sharingConflictChoice, sharingConflictReason,
				usersAffectedKnown, usersAffectedChoice, usersAffectedReason, waterQualityKnown, waterSaltyKnown,
				waterSaltyChoice, waterSaltyReason, visitLatitude, visitLongitude, siteThreeTrack,
				erosionPractices, wellDepth));
	}

	/** Writes the irrigation site and water supply update into the farmer's farm visit record. */
	public void addSiteAssesmentFVUpdate(String farmerId, String mapAreaSite1, String site1Track,
			String mapAreaSite2, String site2Track, String hasSecondSite, String site2Action,
			String totalIrrigatedArea, String remarks, String latitude, String longitude, String site3Track,
			String farmerEstimateSite1, String farmerEstimateSite2, String waterSource, String headDifference,
			String hasPump, String pumpCapacity) {
		// Only the 17 update columns go into the row, so assessment answers already saved for this
		// farmer stay as they were.
		saveFarmVisit(farmerId, values(SITE_UPDATE_COLUMNS, mapAreaSite1, site1Track, mapAreaSite2, site2Track,
				hasSecondSite, site2Action, totalIrrigatedArea, remarks, latitude, longitude, site3Track,
				farmerEstimateSite1, farmerEstimateSite2, waterSource, headDifference, hasPump, pumpCapacity));
	}

	// Replaces one form's columns and keeps the other form's; creates the record when it is missing.
	private void saveFarmVisit(String farmerId, ContentValues row) {
		SQLiteDatabase db = getWritableDatabase();
		// update returns how many rows changed. Because id is the primary key, that is 0 or 1.
		// Example: saving the assessment for farmer "101" first inserts a row whose update columns
		// are NULL. Saving the update afterwards changes only those 17 columns.
		if (db.update(TABLE_FARM_VISIT, row, KEY_ID + " = ?", new String[]{farmerId}) == 0) {
			// The id is added only for the insert; row is built afresh by values on each call, so
			// adding to it touches nothing else.
			row.put(KEY_ID, farmerId);
			db.insert(TABLE_FARM_VISIT, null, row);
		}
		Log.d(TAG, "Farm visit saved: " + farmerId);
	}

	/** Joins the entries with glue between them: "a:b", "c:d" and "," give "a:b,c:d". */
	public static String implode(String glue, ArrayList<String> list) {
		// Entries are written with toString in list order; a one-entry list gives that entry with
		// no glue.
		return TextUtils.join(glue, list);
	}
}
