/*
 * Background service that reads parallel "key" and "value" string arrays from each start intent
 * and sends them as one request through BookListServiceHandler. If there is no internet connection
 * it stops itself instead. After the handler has stored the reply, it calls serviceCallBack, which
 * broadcasts a fixed action so that receivers can reload their books.
 */
package com.calnovel.epub;

import android.app.IntentService;
import android.content.Intent;

import com.calnovel.MyApplication;
import com.utility.GeneralUtil;

public class BookListService extends IntentService {
    HomeActivityNew _activity;
    private BookListServiceHandler serviceHandler;

    public BookListService() {
        super("GOBOKEN");
    }

    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        System.out.println("destroy");
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
    }

    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);
    }

    /**
     * IntentService calls this on its worker thread and handles one intent at a time.
     */
    @Override
    protected void onHandleIntent(Intent intent) {

        if (GeneralUtil.checkInternetConnection(getApplicationContext())) {

            // The two arrays are paired by index, with key[i] sent with value[i].
            String[] key = intent.getExtras().getStringArray("key");
            String[] value = intent.getExtras().getStringArray("value");

            serviceHandler = new BookListServiceHandler(
                    _activity, value, key, this, (MyApplication) getApplication());
            serviceHandler.callService();
        } else {
            this.stopSelf();
        }
    }

    public void serviceCallBack() {
        Intent intent = new Intent();
        intent.setAction("com.sandviks.goboken.no.broadcast.books");
        sendBroadcast(intent);
    }
}
