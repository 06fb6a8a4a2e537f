/*
 * Answers every binder transaction, whatever its code, by writing back the int the caller sent
 * first and then the "openudid" string from the owning service's private preferences, or null when
 * none is stored.
 */
package com.weltetia.cloud.jdpush.db;

import android.content.SharedPreferences;
import android.os.Binder;
import android.os.Parcel;

class OpenUDIDBinder extends Binder {
    final OpenUDID_service service;

    OpenUDIDBinder(OpenUDID_service service) {
        this.service = service;
    }

    @Override
    public boolean onTransact(int code, Parcel data, Parcel reply, int flags) {
        SharedPreferences preferences = service.getSharedPreferences("openudid_prefs", 0);
        reply.writeInt(data.readInt());
        reply.writeString(preferences.getString("openudid", null));
        return true;
    }
}
