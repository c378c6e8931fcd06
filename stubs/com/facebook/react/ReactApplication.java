// Stand-in for React Native's ReactApplication (React Native is served by no registry here).
package com.facebook.react;

public interface ReactApplication {
    ReactNativeHost getReactNativeHost();
}
