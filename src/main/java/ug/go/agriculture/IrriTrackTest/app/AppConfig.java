/*
 * Holds the server endpoints the app calls as public static strings, built once when the class is
 * first loaded. Most are the build's base address with an action name appended, while the ACDP and
 * grievance entries are fixed full addresses.
 */
package ug.go.agriculture.IrriTrackTest.app;

import ug.go.agriculture.IrriTrackTest.BuildConfig;

public class AppConfig {
    /**
     * Changing BuildConfig.BASE_URL moves every entry built from it; for example, URL_LOGIN is
     * that base followed by Login.
     */
    public static String URL_LOGIN = BuildConfig.BASE_URL + "Login";
    /**
     * The ACDP entries are literal and do not use BuildConfig.BASE_ACDP_URL, so each must be
     * edited by hand.
     */
    public static String URL_SAVE_NAME_ACDP = "https://www.agri-portal.example/acdp/api/saveFarmerEOI.php";
    public static String URL_SYNC_NEW_EOIs_ACDP = "https://www.agri-portal.example/acdp/api/syncFarmerEOI.php";
    public static String URL_USER_FARMERS_ACDP = "https://www.agri-portal.example/acdp/api/getUserFarmer.php";
    public static String URL_SAVE_LTD_ACDP = "https://www.agri-portal.example/acdp/api/saveFarmerLTD.php";
    public static String URL_SAVE_PFV_ACDP = "https://www.agri-portal.example/acdp/api/saveFarmerPFV.php";
    public static String URL_SAVE_AWE_ACDP = "https://www.agri-portal.example/acdp/api/saveFarmerAWE.php";
    public static String URL_SAVE_FV_ACDP = "https://www.agri-portal.example/acdp/api/updateFarmVisit.php";
    public static String URL_SAVE_FARM_VISIT_ACDP = "https://www.agri-portal.example/acdp/api/saveFarmerFVCropsIrrig.php";
    public static String URL_SAVE_NAME = BuildConfig.BASE_URL + "SaveExpressionofInterest";
    public static String URL_USER_FARMERS = BuildConfig.BASE_URL + "GetFarmerApplicationsForUser";
    public static String URL_DOWNLOAD_FARMERS = BuildConfig.BASE_URL + "GetFarmerApplicationsByLocation";
    public static String URL_SAVE_LTD = BuildConfig.BASE_URL + "SaveLandTenureDocuments";
    public static String URL_SAVE_PFV = BuildConfig.BASE_URL + "PrepareFarmVisit";
    public static String URL_SAVE_AWE = BuildConfig.BASE_URL + "SaveAwarenessRaisingEvent";
    public static String URL_USER_EVENTS = BuildConfig.BASE_URL + "AwarenessRisingEvents";
    public static String URL_SAVE_FARM_VISIT = BuildConfig.BASE_URL + "UpdateFarmVisit";
    public static String URL_SAVE_PROCUREMENT = BuildConfig.BASE_URL + "UpdateProcurementModule";
    /**
     * Also literal, under a different API path from BASE_URL, so it does not follow changes to the
     * base.
     */
    public static String URL_SAVE_GRM = "http://203.0.113.11:801/api/GrievanceRedressMechanisms/Create";
}
