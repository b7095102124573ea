/*
 * Logs and reports which app a user shared to: the chooser result intent carries the picked
 * component and the item id and content type extras. Those values are logged and sent as a
 * Firebase Analytics SHARE event, with the target's package name as the method.
 */
package com.zaltenia.reciver;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.zaltenia.application.G;
import com.google.firebase.analytics.FirebaseAnalytics;

public class MyBroadcastReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        // EXTRA_CHOSEN_COMPONENT holds the target component the user picked in the system chooser.
        ComponentName componentName = intent.getParcelableExtra(Intent.EXTRA_CHOSEN_COMPONENT);
        String itemId =intent.getStringExtra("item_id");
        String contentType =intent.getStringExtra("content_type");

        String method = componentName.getPackageName();


        Log.i("sjsauyqtqt", "itemId      = " + itemId);
        Log.i("sjsauyqtqt", "contentType = " + contentType);
        Log.i("sjsauyqtqt", "method      = " + method);

        Bundle bundle = new Bundle();
        bundle.putString(FirebaseAnalytics.Param.ITEM_ID, itemId);
        bundle.putString(FirebaseAnalytics.Param.CONTENT_TYPE, contentType);
        bundle.putString(FirebaseAnalytics.Param.METHOD, method);

        // The event carries item id, content type and the chosen package as method.
        G.firebaseAnalytics.logEvent(FirebaseAnalytics.Event.SHARE,
                bundle);
    }
}
