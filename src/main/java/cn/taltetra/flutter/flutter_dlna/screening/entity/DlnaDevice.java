package cn.taltetra.flutter.flutter_dlna.screening.entity;

import org.jupnp.model.meta.Device;

/** A renderer found while browsing, wrapping its UPnP device. */
public class DlnaDevice {
    private final Device<?, ?, ?> device;

    public DlnaDevice(Device<?, ?, ?> device) {
        this.device = device;
    }

    public Device<?, ?, ?> getDevice() {
        return device;
    }

    public String getName() {
        return device.getDetails().getFriendlyName();
    }
}
