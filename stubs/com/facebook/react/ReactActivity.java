// Stand-in for React Native's ReactActivity: starts the app's ReactNativeHost and shows the main
// component's name in place of the screen that JavaScript would render.
package com.facebook.react;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

public abstract class ReactActivity extends Activity {

    protected abstract String getMainComponentName();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ((ReactApplication) getApplication()).getReactNativeHost().start();
        TextView screen = new TextView(this);
        screen.setText(getMainComponentName());
        setContentView(screen);
    }
}
