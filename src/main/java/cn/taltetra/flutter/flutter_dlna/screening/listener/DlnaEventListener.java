package cn.taltetra.flutter.flutter_dlna.screening.listener;

import androidx.annotation.Nullable;

import org.jupnp.model.meta.Device;

/** The outcome of an action sent to a renderer, on the main thread. */
public interface DlnaEventListener {
    /** The action failed: its UPnP error code and message. */
    void onEvent(@Nullable Device deviceItem, int event, @Nullable String msg);

    void onComplete(@Nullable Device deviceItem);
}
