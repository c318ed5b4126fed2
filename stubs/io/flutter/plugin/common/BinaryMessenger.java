// Stand-in for the Flutter engine: messages travel as the Java objects StandardMessageCodec would
// decode (map: HashMap, list: ArrayList, whole number: Integer); there is no byte codec.
package io.flutter.plugin.common;

public interface BinaryMessenger {
    /** Sets, or with null removes, the handler of calls that Dart makes on the channel. */
    void setMethodCallHandler(String channel, MethodChannel.MethodCallHandler handler);

    /** A call from the platform side to Dart on the channel. */
    void invokeMethod(String channel, String method, Object arguments);
}
