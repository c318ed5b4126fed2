package cn.taltetra.flutter.flutter_dlna.screening.listener;

/** Told on the main thread when the UPnP stack is up and when it has gone. */
public interface DlnaConnectionListener {
    void onConnected();

    void onDisconnected();
}
