/*
 * Persists one logged-in flag in a private preferences file so it outlives the process. The
 * constructor opens the file and an editor, setLogin writes through that editor and isLoggedIn
 * reads the flag back.
 */
package ug.go.agriculture.IrriTrackTest.helper;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

public class SessionManager {
	private static String TAG = SessionManager.class.getSimpleName();

	// Shared Preferences
	SharedPreferences pref;

	SharedPreferences.Editor editor;
	Context _context;

	// Shared pref mode
	int PRIVATE_MODE = Context.MODE_PRIVATE;

	// Shared preferences file name
	private static final String PREF_NAME = "EdiaryLogin";
	private static final String KEY_IS_LOGGED_IN = "isLoggedIn";

	public SessionManager(Context context) {
		this._context = context;
		pref = _context.getSharedPreferences(PREF_NAME, PRIVATE_MODE);
		editor = pref.edit();
	}

	public void setLogin(boolean isLoggedIn) {

		// commit writes before it returns, so an immediate isLoggedIn call sees the new value.
		editor.putBoolean(KEY_IS_LOGGED_IN, isLoggedIn);

		// commit changes
		editor.commit();

		Log.d(TAG, "User login session modified!");
	}

	public boolean isLoggedIn(){
		// Returns false when the flag has never been set.
		return pref.getBoolean(KEY_IS_LOGGED_IN, false);
	}

}
