/*
 * Bridges a Flutter method channel named "flutter_dlna" to a DLNA screen-casting layer. Dart calls
 * arrive in onMethodCall, which dispatches them by method name to private helpers and answers each
 * one with a fixed success string. The controller and the search listener are created only when
 * the manager reports onConnected after "init", so search updates, device selection and playback
 * all depend on that callback having run. Each device-list update is copied into the shared
 * devices list and sent to Dart as "search_callback". "setDevice" then looks a device up in that
 * list by its UDN string, and "setVideoNameAndUrl" must come before "startPlay".
 */
package cn.taltetra.flutter.flutter_dlna;

import android.content.Context;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import org.jupnp.model.meta.Device;

import cn.taltetra.flutter.flutter_dlna.screening.DeviceController;
import cn.taltetra.flutter.flutter_dlna.screening.DlnaManager;
import cn.taltetra.flutter.flutter_dlna.screening.entity.DlnaDevice;
import cn.taltetra.flutter.flutter_dlna.screening.entity.MediaInfo;
import cn.taltetra.flutter.flutter_dlna.screening.listener.DeviceSearchListener;
import cn.taltetra.flutter.flutter_dlna.screening.listener.DlnaConnectionListener;
import cn.taltetra.flutter.flutter_dlna.screening.listener.DlnaEventListener;

import io.flutter.embedding.engine.plugins.FlutterPlugin;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** DlnaPlugin */
public class DlnaPlugin implements FlutterPlugin, MethodChannel.MethodCallHandler, DlnaEventListener {
  private static final String TAG = "DlnaPlugin";

  /// The MethodChannel that will the communication between Flutter and native Android
  ///
  /// This local reference serves to register the plugin with the Flutter Engine and unregister it
  /// when the Flutter Engine is detached from the Activity
  private MethodChannel methodChannel;
  /**
   * Null until onConnected runs, so setDevice, startPlay and stop depend on init having connected
   * first.
   */
  private DeviceController controller;
  private Context context;
  private DeviceSearchListener searchListener;
  /**
   * Latest device list from the search listener. Each update replaces the whole list, and
   * selectDevice searches it.
   */
  private final List<DlnaDevice> devices = new ArrayList<>();
  /**
   * Set by setVideoInfo and read by startPlay. It stays null until "setVideoNameAndUrl" has been
   * called.
   */
  private MediaInfo mediaInfo;


  /**
   * Only starts manager initialisation with the application context. The controller and the search
   * listener are built later, in onConnected.
   */
  private void initDlna(){
    DlnaManager.getInstance().init(context, new DlnaConnectionListener() {
      @Override
      public void onDisconnected() {
        Log.d(TAG, "DLNAManager ,onDisconnected");
      }

      @Override
      public void onConnected() {
        Log.d(TAG, "DLNAManager ,onConnected");
        controller = new DeviceController(context);
        searchListener = new DeviceSearchListener(){
          @Override
          public void onDeviceChanged(List<DlnaDevice> deviceList) {
            // A null list is ignored, which keeps the previous devices and sends nothing to Dart.
            if (deviceList == null) return;
            devices.clear();
            devices.addAll(deviceList);
            List<Map<String,String>> deviceInfos = new ArrayList<>();
            for (DlnaDevice device : deviceList) {
              Map<String,String> info = new HashMap<>();
              // The id is the UDN identifier string, the same key selectDevice compares, so Dart
              // must send it back unchanged.
              info.put("id",device.getDevice().getIdentity().getUdn().getIdentifierString());
              info.put("name",device.getName());
              deviceInfos.add(info);
            }
            methodChannel.invokeMethod("search_callback",deviceInfos);
          }
        };
        DlnaManager.getInstance().registerSearchListener(searchListener);
      }

    });
  }

  private void startSearch(){
    DlnaManager.getInstance().startBrowse();
  }

  private void stopSearch(){
    // Unregisters the listener as well as stopping browsing. Only onConnected registers a listener
    // again.
    DlnaManager.getInstance().unregisterSearchListener(searchListener);
    DlnaManager.getInstance().stopBrowse();
  }

  /**
   * Connects to the first cached device whose UDN string equals id, and an unknown id does
   * nothing. id must be non-null because equals is called on it.
   */
  private void selectDevice(String id){
    for (DlnaDevice device : devices) {
      if(id.equals(device.getDevice().getIdentity().getUdn().getIdentifierString())){
        this.controller.connect(device);
        break;
      }
    }
  }

  private void setVideoInfo(String title,String url){
    mediaInfo = new MediaInfo();
    // With a null or empty title, every field stays unset, including the URL. The id is the
    // title's bytes in Base64 without line breaks, so "abc" becomes "YWJj".
    if (!TextUtils.isEmpty(title)){
      mediaInfo.setMediaId(Base64.encodeToString(title.getBytes(), Base64.NO_WRAP));
      mediaInfo.setMediaName(title);
      mediaInfo.setMediaUrl(url);
    }
  }

  private void startPlay(){
      // Stops any current playback first, passing this plugin as the event listener, before the
      // type is set and play is called.
      controller.stop(this);
      mediaInfo.setMediaType(2);
      // 执行投屏
      controller.play(mediaInfo);
      // Adds a listener whose callbacks do nothing, and each startPlay adds another one.
      controller.addEventListener(new DlnaEventListener() {
        @Override
        public void onEvent(@Nullable Device deviceItem, int event, @Nullable String msg) {
        }

        @Override
        public void onComplete(@Nullable Device deviceItem) {
        }
      });
  }

  private void stopPlay(){
   controller.stop(this);
  }

  protected void destroy(){
    if(controller != null){
      controller.release();
    }
    DlnaManager.getInstance().unregisterSearchListener(searchListener);
    DlnaManager.getInstance().destroy();
    this.devices.clear();
  }

  @Override
  public void onAttachedToEngine(@NonNull FlutterPluginBinding flutterPluginBinding) {
    methodChannel = new MethodChannel(flutterPluginBinding.getBinaryMessenger(), "flutter_dlna");
    methodChannel.setMethodCallHandler(this);
    context = flutterPluginBinding.getApplicationContext();
  }

  @Override
  public void onDetachedFromEngine(@NonNull FlutterPluginBinding binding) {
    // Only detaches the handler. DLNA resources are released by the "destroy" call.
    methodChannel.setMethodCallHandler(null);
  }

  @Override
  public void onMethodCall(@NonNull MethodCall call, @NonNull MethodChannel.Result result) {
    if(call.method.equals("init")){
      initDlna();
      // Replies at once, before the manager has reported a connection.
      result.success("Android dlna init,use Cling ");
    }
    else if(call.method.equals("startSearchWithTimer")){
      startSearch();
      result.success("Android dlna set device,use Cling ");
    }
    else if(call.method.equals("stopSearchWithTimer")){
      stopSearch();
      result.success("Android dlna set device,use Cling ");
    }  else if(call.method.equals("setDevice")){
      // The argument is converted with toString and should be an id taken from search_callback.
      selectDevice(call.arguments.toString());
      result.success("Android dlna set device,use Cling ");
    }else if(call.method.equals("setVideoNameAndUrl")){
      // Expects a two-element list of strings, with the title first and the URL second.
      ArrayList<String> args = (ArrayList<String>) call.arguments;
      setVideoInfo(args.get(0),args.get(1));
      result.success("Android dlna setVideoNameAndUrl,use Cling ");
    } else if(call.method.equals("startPlay")){
      startPlay();
      result.success("Android dlna startPlay,use Cling ");
    } else if(call.method.equals("stop")){
      stopPlay();
      result.success("Android dlna stop,use Cling ");
    } else if(call.method.equals("destroy")){
      destroy();
      result.success("Android dlna destroy,use Cling ");
    } else {
      result.notImplemented();
    }
  }

  /**
   * Both callbacks ignore their events. This object is the listener given to controller.stop.
   */
  @Override
  public void onEvent(@Nullable Device deviceItem, int event, @Nullable String msg) {

  }

  @Override
  public void onComplete(@Nullable Device deviceItem) {

  }
}
