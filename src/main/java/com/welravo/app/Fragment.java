/*
 * Lets a fragment open an activity from just its class, optionally passing extras.
 */
package com.welravo.app;

import android.content.Intent;
import android.os.Bundle;

/**
 * Base fragment with shortcuts that start a screen by its class.
 */
public class Fragment extends android.support.v4.app.Fragment {

    public void startActivity(Class<?> cls) {
        startActivity(cls, null);
    }

    /**
     * The bundle, when given, becomes the intent's extras.
     */
    public void startActivity(Class<?> cls, Bundle bundle) {
        // getActivity() supplies the package context for the Intent, so these calls need the
        // fragment to be attached.
        Intent intent = new Intent(getActivity(), cls);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        startActivity(intent);
    }
}
