/*
 * Keeps one jUPnP service for the process. init starts it on its own thread and publishes it in
 * upnpService. From then on, every device added to or removed from the registry makes
 * reportDevices post the whole renderer list. browsing gates those reports: startBrowse sets it,
 * and stopBrowse and destroy clear it. Until init's thread has published the service,
 * getUpnpService returns null and startBrowse sends no search. After destroy, init may run again
 * and builds a service whose registry starts empty.
 */
package cn.taltetra.flutter.flutter_dlna.screening;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import cn.taltetra.flutter.flutter_dlna.screening.entity.DlnaDevice;
import cn.taltetra.flutter.flutter_dlna.screening.listener.DeviceSearchListener;
import cn.taltetra.flutter.flutter_dlna.screening.listener.DlnaConnectionListener;

import org.jupnp.DefaultUpnpServiceConfiguration;
import org.jupnp.UpnpService;
import org.jupnp.UpnpServiceImpl;
import org.jupnp.model.message.header.UDADeviceTypeHeader;
import org.jupnp.model.meta.Device;
import org.jupnp.model.types.UDADeviceType;
import org.jupnp.registry.DefaultRegistryListener;
import org.jupnp.registry.Registry;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Owns the UPnP stack (jUPnP) and the browsing for renderers. UPnP work runs off the main thread;
 * listeners are called on it.
 */
public class DlnaManager {
    private static final DlnaManager INSTANCE = new DlnaManager();
    /**
     * Matches renderers both in the network search and in the registry lookup.
     */
    private static final UDADeviceType MEDIA_RENDERER = new UDADeviceType("MediaRenderer");

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final List<DeviceSearchListener> searchListeners = new CopyOnWriteArrayList<>();
    /**
     * Written on the init thread and read from other threads, hence volatile.
     */
    private volatile UpnpService upnpService;
    private volatile boolean browsing;
    /**
     * Holds only the listener of the last init. destroy tells it once and then forgets it.
     */
    private DlnaConnectionListener connectionListener;

    /**
     * Adding and removing a device both resend the whole list; the device argument itself is not
     * used.
     */
    private final DefaultRegistryListener registryListener = new DefaultRegistryListener() {
        @Override
        public void deviceAdded(Registry registry, Device device) {
            reportDevices();
        }

        @Override
        public void deviceRemoved(Registry registry, Device device) {
            reportDevices();
        }
    };

    public static DlnaManager getInstance() {
        return INSTANCE;
    }

    /** Starts the UPnP stack off the main thread, then posts onConnected. */
    public void init(Context context, DlnaConnectionListener listener) {
        // Stored before the thread starts, so a destroy that comes before startup ends still calls
        // onDisconnected.
        connectionListener = listener;
        new Thread(() -> {
            // The public constructors refuse Android's runtime; this one skips that check.
            UpnpService service = new UpnpServiceImpl(new DefaultUpnpServiceConfiguration(false) {
            });
            service.startup();
            service.getRegistry().addListener(registryListener);
            // Published after the registry listener is added, so anyone who sees the service also
            // gets its device events.
            upnpService = service;
            // Posted after publishing, so onConnected can use getUpnpService.
            mainHandler.post(listener::onConnected);
        }, "dlna-init").start();
    }

    public UpnpService getUpnpService() {
        return upnpService;
    }

    public void registerSearchListener(DeviceSearchListener listener) {
        searchListeners.add(listener);
    }

    public void unregisterSearchListener(DeviceSearchListener listener) {
        searchListeners.remove(listener);
    }

    /** Reports the renderers known now, then every change, and searches the network for more. */
    public void startBrowse() {
        // Set first, because reportDevices does nothing while not browsing. The known list goes
        // out at once, before any search answer.
        browsing = true;
        reportDevices();
        UpnpService service = upnpService;
        if (service != null) {
            // Answers from the network come back as deviceAdded calls.
            service.getControlPoint().search(new UDADeviceTypeHeader(MEDIA_RENDERER));
        }
    }

    public void stopBrowse() {
        // Only the reports stop. The registry keeps its devices, and a later startBrowse reports
        // them again.
        browsing = false;
    }

    /** Shuts the UPnP stack down off the main thread and drops the listeners. */
    public void destroy() {
        browsing = false;
        searchListeners.clear();
        UpnpService service = upnpService;
        // Cleared before shutdown starts, so reportDevices and startBrowse see no service at once.
        // Shutdown gets its own thread because it may block.
        upnpService = null;
        if (service != null) {
            new Thread(service::shutdown, "dlna-shutdown").start();
        }
        if (connectionListener != null) {
            // Called on the caller's thread, unlike onConnected.
            connectionListener.onDisconnected();
            connectionListener = null;
        }
    }

    private void reportDevices() {
        UpnpService service = upnpService;
        if (!browsing || service == null) {
            return;
        }
        // Built on whichever thread called and sent as it stands.
        List<DlnaDevice> devices = new ArrayList<>();
        for (Device<?, ?, ?> device : service.getRegistry().getDevices(MEDIA_RENDERER)) {
            devices.add(new DlnaDevice(device));
        }
        mainHandler.post(() -> {
            // Checked again on the main thread, so a stopBrowse between building and delivery
            // drops the report.
            if (browsing) {
                for (DeviceSearchListener listener : searchListeners) {
                    listener.onDeviceChanged(devices);
                }
            }
        });
    }
}
