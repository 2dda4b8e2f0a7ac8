/*
 * Hosts the home screen: a HomeFragment placed in the window's content view.
 */
package com.renbenix.word.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.renbenix.word.fragment.HomeFragment;

public class MainActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // After recreation the fragment manager restores the fragment itself, so adding it again
        // here would stack a duplicate.
        if (savedInstanceState == null)
            getSupportFragmentManager().beginTransaction().add(android.R.id.content, new HomeFragment()).commit();
    }
}
