// Stand-in for a DLNA renderer (a TV or speaker): a jUPnP local MediaRenderer:1 device whose
// AVTransport:1 service keeps the URI, metadata and transport state it is sent and prints each action.
package renderer;

import org.jupnp.binding.annotations.AnnotationLocalServiceBinder;
import org.jupnp.binding.annotations.UpnpAction;
import org.jupnp.binding.annotations.UpnpInputArgument;
import org.jupnp.binding.annotations.UpnpService;
import org.jupnp.binding.annotations.UpnpServiceId;
import org.jupnp.binding.annotations.UpnpServiceType;
import org.jupnp.binding.annotations.UpnpStateVariable;
import org.jupnp.binding.annotations.UpnpStateVariables;
import org.jupnp.model.DefaultServiceManager;
import org.jupnp.model.ValidationException;
import org.jupnp.model.action.ActionException;
import org.jupnp.model.meta.DeviceDetails;
import org.jupnp.model.meta.DeviceIdentity;
import org.jupnp.model.meta.LocalDevice;
import org.jupnp.model.meta.LocalService;
import org.jupnp.model.types.ErrorCode;
import org.jupnp.model.types.UDADeviceType;
import org.jupnp.model.types.UDN;
import org.jupnp.model.types.UnsignedIntegerFourBytes;

/**
 * Only the AVTransport service is bound, with SetAVTransportURI, Play and Stop, and none of its
 * state variables is evented; a real MediaRenderer:1 also has RenderingControl and
 * ConnectionManager services, and its AVTransport also answers state and position queries and
 * offers Seek, Next and Previous.
 */
@UpnpService(serviceId = @UpnpServiceId("AVTransport"), serviceType = @UpnpServiceType(value = "AVTransport"))
@UpnpStateVariables({
        @UpnpStateVariable(name = "A_ARG_TYPE_InstanceID", datatype = "ui4", sendEvents = false),
        @UpnpStateVariable(name = "AVTransportURI", datatype = "string", sendEvents = false),
        @UpnpStateVariable(name = "AVTransportURIMetaData", datatype = "string", sendEvents = false),
        @UpnpStateVariable(name = "TransportPlaySpeed", datatype = "string", sendEvents = false),
        @UpnpStateVariable(name = "TransportState", datatype = "string", sendEvents = false)})
public class RendererStandIn {
    private final String udn;
    private final LocalDevice device;
    private volatile String uri;
    private volatile String metadata;
    private volatile String transportState = "NO_MEDIA_PRESENT";

    @SuppressWarnings("unchecked")
    public RendererStandIn(String udn, String friendlyName) {
        this.udn = udn;
        LocalService<RendererStandIn> service = new AnnotationLocalServiceBinder().read(RendererStandIn.class);
        service.setManager(new DefaultServiceManager<RendererStandIn>(service, RendererStandIn.class) {
            @Override
            protected RendererStandIn createServiceInstance() {
                return RendererStandIn.this;
            }
        });
        try {
            device = new LocalDevice(new DeviceIdentity(new UDN(udn)), new UDADeviceType("MediaRenderer"),
                    new DeviceDetails(friendlyName), service);
        } catch (ValidationException e) {
            throw new IllegalArgumentException(e);
        }
    }

    public LocalDevice getDevice() {
        return device;
    }

    public String getUri() {
        return uri;
    }

    public String getMetadata() {
        return metadata;
    }

    public String getTransportState() {
        return transportState;
    }

    @UpnpAction
    public void setAVTransportURI(
            @UpnpInputArgument(name = "InstanceID", stateVariable = "A_ARG_TYPE_InstanceID") UnsignedIntegerFourBytes instanceId,
            @UpnpInputArgument(name = "CurrentURI", stateVariable = "AVTransportURI") String currentUri,
            @UpnpInputArgument(name = "CurrentURIMetaData", stateVariable = "AVTransportURIMetaData") String currentMetadata)
            throws ActionException {
        print("SetAVTransportURI " + currentUri + " " + currentMetadata);
        if (currentUri == null || currentUri.isEmpty()) {
            throw new ActionException(ErrorCode.INVALID_ARGS, "empty URI");
        }
        uri = currentUri;
        metadata = currentMetadata;
        transportState = "STOPPED";
    }

    // This action ignores the speed, and every action here ignores the instance ID; a real
    // renderer rejects an unknown instance ID.
    @UpnpAction
    public void play(
            @UpnpInputArgument(name = "InstanceID", stateVariable = "A_ARG_TYPE_InstanceID") UnsignedIntegerFourBytes instanceId,
            @UpnpInputArgument(name = "Speed", stateVariable = "TransportPlaySpeed") String speed) {
        transportState = uri == null ? transportState : "PLAYING";
        print("Play -> " + transportState);
    }

    @UpnpAction
    public void stop(
            @UpnpInputArgument(name = "InstanceID", stateVariable = "A_ARG_TYPE_InstanceID") UnsignedIntegerFourBytes instanceId) {
        transportState = uri == null ? transportState : "STOPPED";
        print("Stop -> " + transportState);
    }

    private void print(String action) {
        System.out.println("renderer " + udn + " got " + action);
    }
}
