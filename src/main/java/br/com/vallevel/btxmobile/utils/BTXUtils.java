package br.com.vallevel.btxmobile.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import br.com.vallevel.btxmobile.BTXMobileApp;

public class BTXUtils {

    public static boolean isOnline() {
        ConnectivityManager connectivityManager = (ConnectivityManager) BTXMobileApp.getInstance()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        return networkInfo != null && networkInfo.isConnected();
    }
}
