/*
 * Hosts the app's screens. onCreate sets up DialogX, inflates the layout and binds the bottom bar
 * to the NavHostFragment's controller, so tapping a tab switches destinations. Fragments cast
 * their activity to this class to hide, show or query the bar, which works only after onCreate has
 * set navView.
 */
package com.gallabex.gudianyinyue;

import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.navigation.fragment.NavHostFragment;
import androidx.navigation.ui.NavigationUI;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.kongzue.dialogx.DialogX;

public class MainActivity extends AppCompatActivity {

    private BottomNavigationView navView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        DialogX.init(this);
        setContentView(R.layout.activity_main);
        navView = findViewById(R.id.nav_view);
        NavHostFragment navHostFragment =
                (NavHostFragment) getSupportFragmentManager().findFragmentById(R.id.nav_host_fragment);
        NavigationUI.setupWithNavController(navView, navHostFragment.getNavController());
    }

    public void hideBottomNavigationView() {
        // GONE rather than INVISIBLE also gives the bar's space back to the layout.
        navView.setVisibility(View.GONE);
    }

    public void showBottomNavigationView() {
        navView.setVisibility(View.VISIBLE);
    }

    public boolean isShowing() {
        return navView.getVisibility() == View.VISIBLE;
    }
}
