/*
 * Supplies the device identifier by delegating to the Android ID repository, which is fetched when
 * the single instance is built. The senderID argument of Get is ignored, so every call returns
 * that repository's value.
 */
package com.zenmelio.repository;

import com.zenmelio.interfaces.repositories.IAndroidIdRepository;
import com.zenmelio.interfaces.repositories.IDeviceUniqueIdentifierRepository;

public class DeviceUniqueIdentifierRepository implements IDeviceUniqueIdentifierRepository{
    private static DeviceUniqueIdentifierRepository instance = null;
    private IAndroidIdRepository _androidIdRepository;
    public static DeviceUniqueIdentifierRepository getInstance() {
        if(instance == null)
        {
            instance = new DeviceUniqueIdentifierRepository();
        }
        return instance;
    }
    private DeviceUniqueIdentifierRepository(){
        _androidIdRepository = AndroidIdRepository.getInstance();
    }

    @Override
    public String Get(String senderID) {
        return _androidIdRepository.AndroidId();
    }
}
