/*
 * Holds the view inflated from fragment_notifications. The private constructor leaves inflate as
 * the only way to build one, and getRoot returns that view. With attachToParent true,
 * LayoutInflater returns the parent instead, so getRoot is then the parent.
 */
package com.gallabex.gudianyinyue.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.gallabex.gudianyinyue.R;

/**
 * The view binding of fragment_notifications, as view binding would generate it.
 */
public final class FragmentNotificationsBinding {

    private final View rootView;

    private FragmentNotificationsBinding(View rootView) {
        this.rootView = rootView;
    }

    public View getRoot() {
        return rootView;
    }

    public static FragmentNotificationsBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        return new FragmentNotificationsBinding(inflater.inflate(R.layout.fragment_notifications, parent, attachToParent));
    }
}
