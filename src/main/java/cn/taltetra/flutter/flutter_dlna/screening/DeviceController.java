/*
 * connect records the target renderer. play and stop pass callback factories to send, which reads
 * that device once and queues the whole sequence on a single worker thread. On the worker, each
 * callback is built against the renderer's AVTransport service and run through DlnaManager's
 * control point, and it must end before the next starts. One outcome per send is posted to the
 * main thread. release shuts the worker down and clears the listener list that play reports to.
 */
package cn.taltetra.flutter.flutter_dlna.screening;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import cn.taltetra.flutter.flutter_dlna.screening.entity.DlnaDevice;
import cn.taltetra.flutter.flutter_dlna.screening.entity.MediaInfo;
import cn.taltetra.flutter.flutter_dlna.screening.listener.DlnaEventListener;

import org.jupnp.controlpoint.ActionCallback;
import org.jupnp.model.action.ActionException;
import org.jupnp.model.action.ActionInvocation;
import org.jupnp.model.message.UpnpResponse;
import org.jupnp.model.meta.Device;
import org.jupnp.model.meta.Service;
import org.jupnp.model.types.ErrorCode;
import org.jupnp.model.types.UDAServiceType;
import org.jupnp.support.avtransport.callback.Play;
import org.jupnp.support.avtransport.callback.SetAVTransportURI;
import org.jupnp.support.avtransport.callback.Stop;
import org.jupnp.support.contentdirectory.DIDLParser;
import org.jupnp.support.model.DIDLContent;
import org.jupnp.support.model.DIDLObject;
import org.jupnp.support.model.ProtocolInfo;
import org.jupnp.support.model.Res;
import org.jupnp.support.model.item.Item;
import org.jupnp.support.model.item.VideoItem;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Sends AVTransport actions to the connected renderer, one after another and off the main thread.
 * Outcomes reach the listeners on the main thread; a failure is reported, never thrown.
 */
public class DeviceController {
    private static final UDAServiceType AV_TRANSPORT = new UDAServiceType("AVTransport");

    /**
     * One thread, so sequences from successive calls run whole and in call order. A stop queued
     * after a play waits for that play's Play action to finish.
     */
    private final ExecutorService worker = Executors.newSingleThreadExecutor();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Copy-on-write, so the main-thread loop in send walks a fixed snapshot even while listeners
     * are added.
     */
    private final List<DlnaEventListener> eventListeners = new CopyOnWriteArrayList<>();
    /**
     * Volatile, so a device set by connect on one thread is read by send on another.
     */
    private volatile DlnaDevice device;

    public DeviceController(Context context) {
    }

    public void connect(DlnaDevice device) {
        // Only recorded: nothing goes to the renderer until an action is sent. A null device makes
        // the next action report ACTION_FAILED.
        this.device = device;
    }

    public void addEventListener(DlnaEventListener listener) {
        eventListeners.add(listener);
    }

    /** Sets the media on the renderer with its DIDL-Lite metadata, then plays it. */
    public void play(MediaInfo media) {
        // Passes the live listener list, so listeners added before the outcome is posted still
        // hear it. The empty failure methods are enough because send reads the failure off the
        // invocation after each call.
        send(eventListeners,
                service -> new SetAVTransportURI(service, media.getMediaUrl(), metadata(media)) {
                    @Override
                    public void failure(ActionInvocation invocation, UpnpResponse response, String message) {
                    }
                },
                service -> new Play(service) {
                    @Override
                    public void failure(ActionInvocation invocation, UpnpResponse response, String message) {
                    }
                });
    }

    public void stop(DlnaEventListener listener) {
        // Only the given listener hears the outcome, not the listeners added with
        // addEventListener.
        send(Collections.singletonList(listener), service -> new Stop(service) {
            @Override
            public void failure(ActionInvocation invocation, UpnpResponse response, String message) {
            }
        });
    }

    public void release() {
        // Queued actions still run. A play queued before release reports to no one once the list
        // is cleared, while a stop keeps its own listener.
        worker.shutdown();
        eventListeners.clear();
        device = null;
    }

    private static String metadata(MediaInfo media) throws Exception {
        // http-get:*:*:* accepts any network and any MIME type.
        Res res = new Res(new ProtocolInfo("http-get:*:*:*"), null, media.getMediaUrl());
        // Type 2 gives object.item.videoItem; any other value gives plain object.item.
        DIDLObject.Class type = media.getMediaType() == 2 ? VideoItem.CLASS : new DIDLObject.Class("object.item");
        // The media id becomes the item id as given, under parent 0.
        Item item = new Item(media.getMediaId(), "0", media.getMediaName(), null, type);
        item.addResource(res);
        return new DIDLParser().generate(new DIDLContent().addItem(item));
    }

    private interface Action {
        /**
         * A factory, because the callback needs the service, which is found only on the worker
         * once the device is resolved.
         */
        ActionCallback create(Service<?, ?> service) throws Exception;
    }

    /** Runs the actions in order on the worker, stopping at the first failure, and reports once. */
    private void send(List<DlnaEventListener> listeners, Action... actions) {
        // Read once here, so a later connect does not move actions that are already queued.
        final DlnaDevice target = device;
        worker.execute(() -> {
            Device<?, ?, ?> item = target == null ? null : target.getDevice();
            ActionException failure = null;
            try {
                for (Action action : actions) {
                    // With no device, item is null and findService throws. The catch below reports
                    // that as ACTION_FAILED with a null device.
                    ActionCallback callback = action.create(item.findService(AV_TRANSPORT));
                    // get() blocks the worker until the action has its response or failure.
                    DlnaManager.getInstance().getUpnpService().getControlPoint().execute(callback).get();
                    failure = callback.getActionInvocation().getFailure();
                    if (failure != null) {
                        // A failed SetAVTransportURI stops the loop, so Play is never sent.
                        break;
                    }
                }
            } catch (Exception e) {
                // Any exception, interruption included, becomes ACTION_FAILED (UPnP error 501)
                // carrying the exception's text.
                failure = new ActionException(ErrorCode.ACTION_FAILED, String.valueOf(e));
            }
            final ActionException outcome = failure;
            // One post per send: each listener gets onComplete, or onEvent with the error code and
            // message.
            mainHandler.post(() -> {
                for (DlnaEventListener listener : listeners) {
                    if (outcome == null) {
                        listener.onComplete(item);
                    } else {
                        listener.onEvent(item, outcome.getErrorCode(), outcome.getMessage());
                    }
                }
            });
        });
    }
}
