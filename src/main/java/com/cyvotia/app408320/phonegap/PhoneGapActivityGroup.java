/*
 * Activity group that starts the embedded PhoneGapActivity in its own local activity manager,
 * forwards this screen's intent extras, and shows that child's window as its content.
 */
package com.cyvotia.app408320.phonegap;

import android.app.ActivityGroup;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;

public class PhoneGapActivityGroup extends ActivityGroup
{
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        Intent intent = new Intent(this, PhoneGapActivity.class);

        Bundle extras = getIntent().getExtras();
        intent.putExtras(extras);

        // The fixed id lets the local manager find a child already started under it.
        Window localActivityManagerWindow = getLocalActivityManager().startActivity(
            "PhoneGapActivity",
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
        );
        // The child's decor view becomes this group's content.
        View decorView = localActivityManagerWindow.getDecorView();
        setContentView(decorView);
    }
}
