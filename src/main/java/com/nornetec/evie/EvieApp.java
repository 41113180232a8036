/*
 * Gives access to options, the Application, and components stored by class.
 */
package com.nornetec.evie;

import android.app.Application;

public interface EvieApp {
    EvieOptions getOptions();
    Application getApplication();
    <T> void registerComponent(Class<T> cls, T object);
    <T> T get(Class<T> cls);
}
