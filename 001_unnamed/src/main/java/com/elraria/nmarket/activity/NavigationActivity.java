/*
 * Stores true in the navigation preference, opens the main screen and schedules the push fetch
 * service with a delay value of 60.
 */
package com.elraria.nmarket.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.elraria.nmarket.service.PushFetchService;

import unnamed.PrefKeys;

public class NavigationActivity extends Activity {
	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        PrefKeys.navigation.set(Boolean.valueOf(true));
        startActivity(new Intent(this, MainActivity.class));
        PushFetchService.schedulePush(getApplicationContext(), 60L);
    }
}
