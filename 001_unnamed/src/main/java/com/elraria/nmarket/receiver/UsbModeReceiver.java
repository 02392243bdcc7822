package com.elraria.nmarket.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.elraria.nmarket.application.ElrariaMarketApp;

import unnamed.DownloadHost;
import unnamed.PrefKeys;

/**
 * When the SD card is ejected, the running and queued downloads are paused, unless the download
 * location setting keeps them in internal memory (2). MainActivity registers it while it is
 * started.
 */
public class UsbModeReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        if (!Intent.ACTION_MEDIA_EJECT.equals(intent.getAction())) {
            return;
        }
        if (PrefKeys.downloadLocation.get() == 2) {
            return;
        }
        DownloadHost host = ElrariaMarketApp.getInstance().getAppManagerBase();
        if (host != null) {
            host.pauseAll();
        }
    }
}
