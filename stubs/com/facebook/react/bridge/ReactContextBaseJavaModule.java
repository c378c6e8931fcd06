// Stand-in for React Native's ReactContextBaseJavaModule (React Native is served by no registry here).
package com.facebook.react.bridge;

public abstract class ReactContextBaseJavaModule implements NativeModule {
    protected ReactContextBaseJavaModule(ReactApplicationContext reactContext) {
    }
}
