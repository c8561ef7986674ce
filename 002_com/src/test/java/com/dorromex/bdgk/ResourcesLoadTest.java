package com.dorromex.bdgk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Application;
import androidx.appcompat.app.AppCompatActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

// Build smoke test: the aapt-compiled app and AAR resources load under Robolectric with the committed R ids.
// Drop it once real tests of the app exist. (Application until com.dorromex.bdgk.MyApp compiles.)
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ResourcesLoadTest {
  @Test
  public void appResourcesAndAppCompatThemeLoad() {
    Application app = RuntimeEnvironment.getApplication();
    assertEquals("BaDianGongKong", app.getString(R.string.app_name));
    AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
    assertNotNull(activity.getSupportActionBar());
  }
}
