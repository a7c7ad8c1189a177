package com.welravo.app;

import com.welbevex.android.base.BaseApplication;

/**
 * The app's application class (named in the manifest). Location and crash handling come from
 * BaseApplication.
 */
public class Application extends BaseApplication {
}
