// Stand-in for the Flutter engine: messages stay Java objects, so this codec only names itself.
package io.flutter.plugin.common;

public class StandardMessageCodec {
    public static final StandardMessageCodec INSTANCE = new StandardMessageCodec();
}
