/*
 * Calls print once on the decor view, and print recurses through the visible view tree, writing
 * one line per non-empty text and one line per list item.
 */
package com.brivetro.shimeji.firefree;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Starts the app under Robolectric, with the Drive stand-in served, and prints the screen that it
 * ends on: its activity and the texts shown. Run by the README's start command.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

    @Test
    public void start() throws Exception {
        HttpServer drive = AppHost.serveDrive();
        try {
            Activity screen = AppHost.launch().get();
            System.out.println("Screen: " + screen.getClass().getSimpleName());
            print(screen.getWindow().getDecorView());
        } finally {
            // Stopping in finally frees port 8765 even when the launch throws; 0 means it does not
            // wait for open exchanges.
            drive.stop(0);
        }
    }

    private static void print(View view) {
        // A hidden view is skipped along with all of its children, so a GONE banner prints
        // nothing.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // An empty TextView is not an AdapterView or a ViewGroup, so it prints nothing at all.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        } else if (view instanceof AdapterView) {
            AdapterView<?> list = (AdapterView<?>) view;
            // Items come from the adapter, so for the app's string ArrayAdapters each line is the
            // row text; the item views are not walked.
            for (int i = 0; i < list.getCount(); i++) {
                System.out.println("    - " + list.getItemAtPosition(i));
            }
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
