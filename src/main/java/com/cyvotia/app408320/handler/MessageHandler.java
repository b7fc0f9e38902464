/*
 * Contract for acting on a message on behalf of a given activity.
 */
package com.cyvotia.app408320.handler;

import android.os.Message;

import com.cyvotia.app408320.activity.BaseActivity;

public interface MessageHandler
{
    void handle(BaseActivity activity, Message msg);
}
