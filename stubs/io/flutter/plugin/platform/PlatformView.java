// Stand-in for the Flutter engine: only what the plugins call.
package io.flutter.plugin.platform;

import android.view.View;

public interface PlatformView {
    View getView();

    default void onFlutterViewDetached() {
    }

    void dispose();
}
