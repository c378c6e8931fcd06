// Stand-in for React Native's ViewManager, the base of a package's native views.
package com.facebook.react.uimanager;

public abstract class ViewManager {
}
