package com.dorromex.bdgk;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

// Build smoke test: the aapt-compiled resources load under Robolectric with the committed R ids.
// Drop it once real tests of the app exist.
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ResourcesLoadTest {
  @Test
  public void appNameResolvesThroughCommittedR() {
    Application app = RuntimeEnvironment.getApplication();
    assertEquals("BaDianGongKong", app.getString(R.string.app_name));
  }
}
