/*
 * Returns a per-device id string, looking first at a static cache, then at SharedPreferences, then
 * at Settings.Secure.ANDROID_ID, and finally generating a random hex value. Whatever is found past
 * the preferences step is written back to preferences, so later launches return the same id.
 * initialize must run with a Context before getInstance returns anything but null.
 */
package com.zenmelio.repository;

import android.content.Context;
import android.content.SharedPreferences;
import android.provider.Settings;
import android.text.TextUtils;

import com.zenmelio.interfaces.repositories.IAndroidIdRepository;

import java.math.BigInteger;
import java.security.SecureRandom;

/**
 * This class is android id repository  
 */
public class AndroidIdRepository implements IAndroidIdRepository{

	private static AndroidIdRepository instance = null;
	private static final Object lockObject = new Object();
	/**
	 * Static, so the cached id is shared by every caller for the life of the process.
	 */
	private static String _androidId;

	private Context _context;
	private final String PrefsAndroidId = "androidId";

	/**
	 * 
	 * @param context Context
	 */
	private AndroidIdRepository(Context context) {
		_context = context;
	}
	
	public static void initialize(Context context){
		// Only the first call creates the instance; a Context passed to later calls is ignored.
		if(instance == null)
			instance = new AndroidIdRepository(context);
	}
	public static AndroidIdRepository getInstance() {
		return instance;
	}
	/**
	 * 
	 * @return AndroidId (String)
	 */
	@Override
	public String AndroidId() {
		// An empty string counts as missing, just like null.
		if(!TextUtils.isEmpty(_androidId))
			return _androidId;
		
		SharedPreferences preferences = _context.getSharedPreferences("SharedPreferences", Context.MODE_PRIVATE);
		_androidId = preferences.getString(PrefsAndroidId, null);

		if(TextUtils.isEmpty(_androidId)){
			_androidId = Settings.Secure.getString(_context.getContentResolver(), 
					Settings.Secure.ANDROID_ID);

			// Fall back to a random id when the system id is missing, known to be shared, or too short
			if(_androidId == null || _androidId.equals("9774d56d682e549c") || _androidId.length() < 15) {
				SecureRandom random = new SecureRandom();
				// Gives a nonnegative value below 2^64 in hex without leading zeros, so it can be
				// shorter than 16 characters; for example, 255 becomes "ff".
				_androidId = new BigInteger(64, random).toString(16);
			}
			
			synchronized (lockObject) {
				// commit writes synchronously, so the id is saved before this method returns.
				preferences.edit().putString(PrefsAndroidId, _androidId).commit();
			}
		}
		
		return _androidId;
	}

}
