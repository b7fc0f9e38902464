package com.cyvotia.app408320.activity;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Window;

/**
 * Binds a Handler to the UI thread so that activities can receive messages from other threads.
 */
public class BaseActivity extends Activity {

    private Handler handler = new BaseActivityHandler(this);

    /** Called when the activity is first created. */
    @Override
    protected void onCreate( Bundle savedInstanceState ) {
        // Subclasses call this before setContentView, because requestWindowFeature fails once
        // content has been set.
        super.onCreate( savedInstanceState );
        
         //hide the title
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
    }

    /**
     * A template method - is called every time a message is received. Each activity can decide how it will handle messages it receives.
     */
    protected void handleMessage( Message message ) { }

    public final Handler getHandler() {
        return this.handler;
    }
}
