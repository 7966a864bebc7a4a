/*
 * Keeps a single access token in the app's private SharedPreferences file "SharedPreferences",
 * under a key equal to GlobalConfig.PackageName(). initialize must run once with a Context before
 * getInstance returns anything other than null. The getters read the token back into a new
 * PrivateData, and Remove deletes it.
 */
package com.zenmelio.repository;

import android.content.Context;
import android.content.SharedPreferences;

import com.zenmelio.interfaces.repositories.IPrivateDataRepository;
import com.zenmelio.model.GlobalConfig;
import com.zenmelio.model.PrivateData;

public class PrivateDataRepository implements IPrivateDataRepository<PrivateData> {
    private static PrivateDataRepository instance;
    private Context _context;
    /**
     * Every read and write uses this one key, so only one token is stored at a time.
     */
    private final String _key = GlobalConfig.PackageName();

    private PrivateDataRepository(Context context) {
        _context = context;
    }

    /**
     * Later calls are ignored once an instance exists, so the first Context passed in is kept.
     */
    public static void initialize(Context context) {
        if (instance == null) {
            instance = new PrivateDataRepository(context);
        }
    }

    public static PrivateDataRepository getInstance() {
        return instance;
    }

    @Override
    public PrivateData Get() {
        SharedPreferences sharedPreferences = _context.getSharedPreferences("SharedPreferences", Context.MODE_PRIVATE);
        // Returns an empty token when nothing is stored. The username field is set to an empty
        // string.
        String accessToken = sharedPreferences.getString(_key, "");
        return new PrivateData(accessToken, "");
    }

    @Override
    public PrivateData Get(String username) {
        SharedPreferences sharedPreferences = _context.getSharedPreferences("SharedPreferences", Context.MODE_PRIVATE);
        String accessToken = sharedPreferences.getString(_key, "");
        // The token is read from storage. The username is just echoed into the result because it
        // is never persisted.
        return new PrivateData(accessToken, username);
    }

    @Override
    public PrivateData Get(String service, String userName) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void Add(PrivateData record) {
        SharedPreferences sharedPreferences = _context.getSharedPreferences("SharedPreferences", Context.MODE_PRIVATE);
        // Only the access token is written, and it overwrites any previous one. commit writes
        // synchronously before returning.
        sharedPreferences.edit().putString(_key, record.getAccessToken()).commit();
    }

    @Override
    public void Update(PrivateData record) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void Remove(String service, String userName) {
        SharedPreferences sharedPreferences = _context.getSharedPreferences("SharedPreferences", Context.MODE_PRIVATE);
        sharedPreferences.edit().remove(_key).commit();
    }
}
