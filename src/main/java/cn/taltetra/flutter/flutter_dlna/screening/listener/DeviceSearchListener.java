package cn.taltetra.flutter.flutter_dlna.screening.listener;

import cn.taltetra.flutter.flutter_dlna.screening.entity.DlnaDevice;

import java.util.List;

/** Gets the whole list of renderers each time it changes while browsing, on the main thread. */
public interface DeviceSearchListener {
    void onDeviceChanged(List<DlnaDevice> deviceList);
}
