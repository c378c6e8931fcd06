// Stand-in for React Native's ReactNativeHost: makes the packages' modules, and
// calls a module's @ReactMethod by name, as JavaScript's NativeModules.<module>.<method>(args) does.
package com.facebook.react;

import android.app.Application;

import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactMethod;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public abstract class ReactNativeHost {
    private final Application application;
    private final Map<String, NativeModule> nativeModules = new HashMap<>();

    protected ReactNativeHost(Application application) {
        this.application = application;
    }

    protected abstract List<ReactPackage> getPackages();

    public void start() {
        if (!nativeModules.isEmpty()) {
            return;
        }
        ReactApplicationContext reactContext = new ReactApplicationContext(application);
        for (ReactPackage reactPackage : getPackages()) {
            for (NativeModule nativeModule : reactPackage.createNativeModules(reactContext)) {
                nativeModules.put(nativeModule.getName(), nativeModule);
            }
        }
    }

    public NativeModule getNativeModule(String moduleName) {
        return nativeModules.get(moduleName);
    }

    public void callMethod(String moduleName, String methodName, Object... args) throws Exception {
        NativeModule nativeModule = getNativeModule(moduleName);
        for (Method method : nativeModule.getClass().getMethods()) {
            if (method.getName().equals(methodName) && method.isAnnotationPresent(ReactMethod.class)) {
                // Runs the method on the calling thread and returns after it, whereas React Native
                // queues JavaScript's calls to native methods and runs them asynchronously.
                method.invoke(nativeModule, args);
                return;
            }
        }
        throw new NoSuchMethodException(moduleName + "." + methodName);
    }
}
