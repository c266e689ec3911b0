package cn.jpush.android.api;

import android.app.Activity;

/**
 * Stand-in for the push SDK's base activity, which no registry serves: a plain Activity.
 * There is no push service here, so it adds nothing to Activity.
 */
public class InstrumentedActivity extends Activity {
}
