// Stand-in for React Native's NativeModule (React Native is served by no registry here).
package com.facebook.react.bridge;

public interface NativeModule {
    String getName();
}
