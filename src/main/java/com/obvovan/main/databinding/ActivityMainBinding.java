/*
 * Wraps an inflated activity_main tree whose root is itself the DrawerLayout, with the home
 * FrameLayout and the NavigationView inside it. inflate builds the tree and passes it to bind,
 * which finds the two children and throws on the first one missing. The root is stored twice, as
 * rootView and as drawerLayout, so getRoot and drawerLayout return the same object.
 */
package com.obvovan.main.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.navigation.NavigationView;
import com.obvovan.main.R;

/**
 * Binding for R.layout.activity_main: the drawer, its navigation view and the home container.
 */
public final class ActivityMainBinding implements ViewBinding {
  @NonNull
  private final DrawerLayout rootView;

  @NonNull
  public final DrawerLayout drawerLayout;

  @NonNull
  public final FrameLayout flHomeContainer;

  @NonNull
  public final NavigationView navView;

  private ActivityMainBinding(@NonNull DrawerLayout rootView, @NonNull DrawerLayout drawerLayout,
      @NonNull FrameLayout flHomeContainer, @NonNull NavigationView navView) {
    this.rootView = rootView;
    this.drawerLayout = drawerLayout;
    this.flHomeContainer = flHomeContainer;
    this.navView = navView;
  }

  @Override
  @NonNull
  public DrawerLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent and not attached; the caller hosts the root, for example through setContentView.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only lends layout params, and addView does any attaching, so bind always gets the
    // DrawerLayout root.
    View root = inflater.inflate(R.layout.activity_main, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMainBinding bind(@NonNull View rootView) {
    // Nested checks instead of a labeled block: id moves to nav_view only after flHomeContainer is
    // found, so the exception names whichever lookup failed.
    int id = R.id.flHomeContainer;
    FrameLayout flHomeContainer = ViewBindings.findChildViewById(rootView, id);
    if (flHomeContainer != null) {
      id = R.id.nav_view;
      NavigationView navView = ViewBindings.findChildViewById(rootView, id);
      if (navView != null) {
        // The root itself is the drawer, so it is cast once and used for both fields. A different
        // root element throws ClassCastException.
        DrawerLayout drawerLayout = (DrawerLayout) rootView;
        return new ActivityMainBinding(drawerLayout, drawerLayout, flHomeContainer, navView);
      }
    }
    // Reached when either lookup returns null. The message gives that id's resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
