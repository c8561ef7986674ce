/*
 * Tracks activity lifecycles so that each registered watcher can be told when the activity it
 * follows is closed. getInstance returns one tracker held in SingletonHolder. The first addWatcher
 * call registers one set of lifecycle callbacks on the Application, and these pass each created,
 * resumed, paused, stopped and destroyed event to every watcher in a concurrent map keyed by
 * caller strings. A watcher remembers one activity by class name plus hash code. It marks itself
 * paused when that activity pauses, and it may report closure when that activity then stops or
 * when another activity is created while it is paused. Two reflection helpers read the current
 * Application and an unpaused activity from framework internals, and they return null on any
 * failure.
 */
package com.zj.zjsdkplug.internal.activitytrack;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.zj.zjsdkplug.internal.sdk.AdContext;
import com.zj.zjsdkplug.internal.log.Logger;

import java.lang.reflect.Field;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class ActivityTracker {
   /**
    * Keyed by caller-chosen strings, so a put under an existing key replaces the old watcher
    * without resetting it. The callbacks iterate values() while other threads may add or remove
    * entries, which ConcurrentHashMap tolerates without throwing.
    */
   public final ConcurrentHashMap<String, ActivityWatcher> watchers = new ConcurrentHashMap<>();
   /**
    * Set only after the callbacks are attached successfully, so a failed registration is tried
    * again on the next addWatcher.
    */
   public volatile boolean registered = false;

   /**
    * Tries ActivityThread.currentApplication first, then AppGlobals.getInitialApplication. Any
    * exception or non-Context result falls through to the next attempt, and null is returned when
    * both fail.
    */
   @SuppressLint({"DiscouragedPrivateApi", "PrivateApi"})
   public Context getCurrentApplication() {
      try {
         Class<?> activityThreadClass = Class.forName("android.app.ActivityThread");
         Object application = activityThreadClass.getMethod("currentApplication").invoke(null);
         if (application instanceof Context) {
            return (Context)application;
         }
      } catch (Throwable ignored) {
      }

      try {
         Class<?> appGlobalsClass = Class.forName("android.app.AppGlobals");
         Object application = appGlobalsClass.getMethod("getInitialApplication").invoke(null);
         if (application instanceof Context) {
            return (Context)application;
         }
      } catch (Throwable ignored) {
      }

      return null;
   }

   // Returns the first activity record that ActivityThread does not mark as paused.
   @SuppressLint({"DiscouragedPrivateApi", "PrivateApi"})
   public Activity getCurrentActivity() {
      // If several records are unpaused, the first in the map's iteration order wins. Any
      // reflection failure, such as a renamed field, is swallowed and yields null.
      try {
         Class<?> activityThreadClass = Class.forName("android.app.ActivityThread");
         Object activityThread = activityThreadClass.getMethod("currentActivityThread").invoke(null);
         Field activitiesField = activityThreadClass.getDeclaredField("mActivities");
         activitiesField.setAccessible(true);
         Map activities = (Map)activitiesField.get(activityThread);
         if (activities != null) {
            for (Object record : activities.values()) {
               Class<?> recordClass = record.getClass();
               Field pausedField = recordClass.getDeclaredField("paused");
               pausedField.setAccessible(true);
               if (!pausedField.getBoolean(record)) {
                  Field activityField = recordClass.getDeclaredField("activity");
                  activityField.setAccessible(true);
                  return (Activity)activityField.get(record);
               }
            }
         }
      } catch (Throwable ignored) {
      }

      return null;
   }

   /**
    * The nested holder creates the instance when the class is first initialized, which the JVM
    * does lazily and only once, without explicit locking.
    */
   public static final class SingletonHolder {
      public static final ActivityTracker instance = new ActivityTracker();

      public static ActivityTracker getInstance() {
         return instance;
      }
   }

   public static ActivityTracker getInstance() {
      return ActivityTracker.SingletonHolder.getInstance();
   }

   public ActivityTracker() {
   }

   /**
    * Resolves the Application either from the context itself or from getApplicationContext. It
    * does nothing if callbacks are already registered, the context is null, or no Application can
    * be found. It is synchronized so that concurrent callers cannot register the callbacks twice.
    */
   public synchronized void registerLifecycle(Context context) {
      if (!this.registered && context != null) {
         Application application = null;
         if (context instanceof Application) {
            application = (Application)context;
         } else {
            Context applicationContext = context.getApplicationContext();
            if (applicationContext instanceof Application) {
               application = (Application)applicationContext;
            }
         }

         if (application != null) {
            try {
               application.registerActivityLifecycleCallbacks(
                  new Application.ActivityLifecycleCallbacks() {
                     @Override
                     public void onActivityCreated(@NonNull Activity activity, @Nullable Bundle bundle) {
                        for (ActivityWatcher watcher : ActivityTracker.this.watchers.values()) {
                           watcher.onCreated(activity);
                        }
                     }

                     @Override
                     public void onActivityStarted(@NonNull Activity activity) {
                     }

                     @Override
                     public void onActivityResumed(@NonNull Activity activity) {
                        // Clears the paused flag on every watcher, whichever activity resumed. A
                        // later stop of a watcher's own activity therefore reports closure only if
                        // that activity paused again after this resume.
                        for (ActivityTracker.ActivityWatcher watcher : ActivityTracker.this.watchers.values()) {
                           watcher.paused = false;
                        }
                     }

                     @Override
                     public void onActivityPaused(@NonNull Activity activity) {
                        for (ActivityWatcher watcher : ActivityTracker.this.watchers.values()) {
                           watcher.onPaused(activity);
                        }
                     }

                     @Override
                     public void onActivityStopped(@NonNull Activity activity) {
                        for (ActivityWatcher watcher : ActivityTracker.this.watchers.values()) {
                           watcher.onStopped(activity);
                        }
                     }

                     @Override
                     public void onActivitySaveInstanceState(@NonNull Activity activity, @NonNull Bundle bundle) {
                     }

                     @Override
                     public void onActivityDestroyed(@NonNull Activity activity) {
                        for (ActivityTracker.ActivityWatcher watcher : ActivityTracker.this.watchers.values()) {
                           watcher.onDestroyed(activity);
                        }
                     }
                  }
               );
               this.registered = true;
            } catch (Throwable e) {
               // The failure is only logged; registered stays false, so the next addWatcher
               // retries.
               Logger.logThrowable(e);
            }
         }
      }
   }

   /**
    * Registration uses the context from AdContext's provider, and it is attempted even when the
    * watcher is null. A null watcher is not stored.
    */
   public synchronized void addWatcher(String key, ActivityWatcher watcher) {
      if (!this.registered) {
         Context context = AdContext.AppSettingsHolder.ContextProvider.getContext();
         this.registerLifecycle(context);
      }

      if (watcher != null) {
         this.watchers.put(key, watcher);
      }
   }

   /**
    * Not synchronized and not tied to registration. reset clears the removed watcher's tracked key
    * and paused flag but leaves remaining untouched.
    */
   public void removeWatcher(String key) {
      ActivityWatcher watcher = this.watchers.remove(key);
      if (watcher != null) {
         watcher.reset();
      }
   }

   /**
    * Holds the tracked activity key, the paused flag, and remaining, the number of times the
    * watcher may switch to a newly created activity instead of reporting closure.
    */
   public abstract static class ActivityWatcher {
      public final boolean singleInstance;
      public String activityKey;
      public int remaining;
      public boolean paused;

      public ActivityWatcher(Activity activity, boolean singleInstance) {
         this.activityKey = getActivityKey(activity);
         this.singleInstance = singleInstance;
         // A single-instance watcher gets no hand-overs; otherwise it gets exactly one.
         this.remaining = singleInstance ? 0 : 1;
         this.paused = false;
      }

      public final void reset() {
         this.activityKey = null;
         this.paused = false;
      }

      public final boolean matchesActivity(String key) {
         return this.activityKey != null && this.activityKey.equals(key);
      }

      public abstract void onActivityClosed(String activityClassName);

      /**
       * Acts only while the tracked activity is paused. Example for a non-single watcher that
       * tracks A with remaining 1: A pauses and B is created, so no closure is reported, the key
       * moves to B and remaining becomes 0. If B then pauses and C is created, onActivityClosed
       * receives C's class name and the key stays B.
       */
      public final void onCreated(Activity activity) {
         if (this.paused) {
            String key = getActivityKey(activity);
            if (this.matchesActivity(key)) {
               this.paused = false;
            } else {
               if (this.singleInstance || this.remaining < 1) {
                  this.onActivityClosed(activity.getClass().getName());
               }

               // Follow the newly created activity while hand-overs remain.
               if (this.remaining > 0) {
                  this.activityKey = key;
                  this.remaining--;
               }

               this.paused = false;
            }
         }
      }

      public final void onPaused(Activity activity) {
         if (this.matchesActivity(getActivityKey(activity))) {
            this.paused = true;
         }
      }

      /**
       * Reports closure only if the tracked activity paused first. A non-single watcher that still
       * has its hand-over ignores the stop, apart from clearing paused.
       */
      public final void onStopped(Activity activity) {
         if (this.matchesActivity(getActivityKey(activity)) && this.paused) {
            if (this.singleInstance || this.remaining < 1) {
               this.onActivityClosed(activity.getClass().getName());
            }

            this.paused = false;
         }
      }

      /**
       * Clears the key so the watcher matches no later events. Destruction itself never calls
       * onActivityClosed.
       */
      public final void onDestroyed(Activity activity) {
         if (this.matchesActivity(getActivityKey(activity))) {
            this.activityKey = null;
            this.paused = false;
         }
      }

      public final void resume() {
         this.paused = false;
      }

      @NonNull
      public static String getActivityKey(Activity activity) {
         // Combines the class name and hashCode, so two live instances of the same class normally
         // get different keys, such as the class name followed by _ and each instance's hash.
         return activity.getClass().getName() + '_' + activity.hashCode();
      }
   }
}
