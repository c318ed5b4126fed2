/*
 * Plays the Flutter engine's side for both plugins inside Robolectric, so that Dart calls can be
 * replayed from lines of text. The host registers itself as the messenger and the platform-view
 * registry. While start attaches the plugins, it collects the channel handlers and view factories
 * they hand in. run turns each line into a view, a renderer entry in the UPnP registry or a method
 * call on a stored handler, then settle waits until the work it set off goes quiet. Calls must go
 * start, then run any number of times, then stop.
 */
package example;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import cn.taltetra.flutter.flutter_dlna.DlnaPlugin;
import cn.taltetra.flutter.flutter_dlna.screening.DlnaManager;
import cn.xg.gromore.GromorePlugin;

import io.flutter.embedding.engine.plugins.FlutterPlugin;
import io.flutter.embedding.engine.plugins.activity.ActivityAware;
import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;
import io.flutter.plugin.platform.PlatformView;
import io.flutter.plugin.platform.PlatformViewFactory;
import io.flutter.plugin.platform.PlatformViewRegistry;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;
import org.json.JSONTokener;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import renderer.RendererStandIn;

/**
 * The example host: does the Flutter engine's part for both plugins under Robolectric and runs a
 * calls file (see README.md). Tests drive the plugins through the same engine part.
 */
@RunWith(RobolectricTestRunner.class)
public class ExampleHost implements BinaryMessenger, PlatformViewRegistry {
    /** Every call a plugin made to Dart, as "<channel> <- <method> <arguments>". */
    public final List<String> sent = new ArrayList<>();
    /**
     * Filled by "renderer" lines and keyed by their second word, so tests can read back what each
     * renderer was sent.
     */
    public final Map<String, RendererStandIn> renderers = new HashMap<>();
    /**
     * Views in creation order. A view's index here is also the id given to its factory, so the
     * first view is 0 and the second is 1.
     */
    public final List<PlatformView> views = new ArrayList<>();
    public Activity activity;
    /**
     * One handler per channel name, as the plugins registered it. call looks the channel up here,
     * so a line naming a channel no plugin registered ends in a NullPointerException.
     */
    private final Map<String, MethodChannel.MethodCallHandler> handlers = new HashMap<>();
    /**
     * Keyed by view type id. registerViewFactory keeps the first factory given for an id.
     */
    private final Map<String, PlatformViewFactory> factories = new HashMap<>();
    /**
     * start and stop both walk this list in this order, so the DLNA plugin attaches and detaches
     * before the ad plugin.
     */
    private final List<FlutterPlugin> plugins = List.of(new DlnaPlugin(), new GromorePlugin());
    private FlutterPlugin.FlutterPluginBinding binding;

    @Test
    public void runCallsFile() throws Exception {
        start();
        // The path comes from the system property "calls", else example/calls.txt relative to the
        // working directory. Blank lines and lines starting with # are skipped.
        for (String line : Files.readAllLines(Paths.get(System.getProperty("calls", "example/calls.txt")))) {
            if (line.isBlank() || line.startsWith("#")) {
                continue;
            }
            System.out.println("> " + line);
            run(line);
        }
        stop();
    }

    /** Attaches both plugins as a generated plugin registrant does: engine first, then activity. */
    public void start() {
        // setup() takes the activity through create, start and resume, so setContentView in run
        // works on it.
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The host is passed as both the messenger and the platform-view registry, so every
        // channel and factory a plugin registers lands in handlers or factories.
        binding = new FlutterPlugin.FlutterPluginBinding(activity.getApplicationContext(), this, this);
        for (FlutterPlugin plugin : plugins) {
            plugin.onAttachedToEngine(binding);
        }
        // A second pass, so every plugin has set up its channels before any plugin sees the
        // activity. Only ActivityAware plugins take part.
        for (FlutterPlugin plugin : plugins) {
            if (plugin instanceof ActivityAware) {
                ((ActivityAware) plugin).onAttachedToActivity(() -> activity);
            }
        }
    }

    /** Detaches the views and the plugins, as the engine does when it goes. */
    public void stop() {
        // Views go first, while the plugins that made them are still attached.
        for (PlatformView view : views) {
            view.onFlutterViewDetached();
            view.dispose();
        }
        for (FlutterPlugin plugin : plugins) {
            if (plugin instanceof ActivityAware) {
                ((ActivityAware) plugin).onDetachedFromActivity();
            }
            plugin.onDetachedFromEngine(binding);
        }
        // Runs delayed tasks too, so work posted during teardown ends before the test does.
        settle(true);
    }

    /** Runs one line of a calls file, prints what it answered and returns that. */
    public String run(String line) {
        // Splits into at most three parts: command, name, and the rest kept whole. "renderer tv
        // Living Room TV" gives the rest "Living Room TV", and JSON may hold spaces. A one-word
        // line has no parts[1] and throws.
        String[] parts = line.trim().split("\\s+", 3);
        String rest = parts.length > 2 ? parts[2] : null;
        String answer;
        if (parts[0].equals("view")) {
            // views.size() before the add is the new view's id. An unknown view type finds no
            // factory and throws a NullPointerException.
            PlatformView view = factories.get(parts[1]).create(activity, views.size(), parse(rest));
            views.add(view);
            activity.setContentView(view.getView());
            // idle() runs only the tasks due now, so the answer describes the view before delayed
            // tasks run. The splash test sees the ad child here, then an empty container after the
            // settle(true) below.
            settle(false);
            answer = "view " + (views.size() - 1) + " shows " + describe(view.getView());
        } else if (parts[0].equals("renderer")) {
            // The device goes straight into the running UPnP registry. The DLNA init must have
            // finished first, or getUpnpService gives null.
            RendererStandIn renderer = new RendererStandIn(parts[1], rest);
            renderers.put(parts[1], renderer);
            DlnaManager.getInstance().getUpnpService().getRegistry().addDevice(renderer.getDevice());
            answer = "renderer " + parts[1] + " added";
        } else {
            // Any other first word is a channel, the second a method, and the rest its JSON
            // arguments.
            answer = call(parts[0], parts[1], parse(rest));
        }
        System.out.println(answer);
        // Replies that come after the call returns land in sent before the next line runs. The
        // answer shows only what replied at once.
        settle(true);
        return answer;
    }

    /** Sends a method call from Dart and returns its reply as text. */
    public String call(String channel, String method, Object arguments) {
        // A one-element array lets the anonymous Result write the reply. It stays "no reply" when
        // the handler answers later or not at all. Of several answers given before onMethodCall
        // returns, only the last is kept.
        final String[] reply = {"no reply"};
        handlers.get(channel).onMethodCall(new MethodCall(method, arguments), new MethodChannel.Result() {
            @Override
            public void success(Object result) {
                reply[0] = "success " + result;
            }

            @Override
            public void error(String errorCode, String errorMessage, Object errorDetails) {
                reply[0] = "error " + errorCode + " " + errorMessage;
            }

            @Override
            public void notImplemented() {
                reply[0] = "notImplemented";
            }
        });
        // For example "xg_advert_channel channel -> success fumi_gromore". A map result prints as
        // {key=value}.
        return channel + " " + method + " -> " + reply[0];
    }

    @Override
    public void setMethodCallHandler(String channel, MethodChannel.MethodCallHandler handler) {
        if (handler == null) {
            handlers.remove(channel);
        } else {
            handlers.put(channel, handler);
        }
    }

    @Override
    public void invokeMethod(String channel, String method, Object arguments) {
        // Arguments print through toString, for example "xg_advert_channel <- initCallBack
        // {args=onSuccess}".
        String message = channel + " <- " + method + " " + arguments;
        System.out.println(message);
        sent.add(message);
    }

    @Override
    public boolean registerViewFactory(String viewTypeId, PlatformViewFactory factory) {
        // putIfAbsent gives null only for a new id, so a second factory for the same id is refused
        // and false is returned.
        return factories.putIfAbsent(viewTypeId, factory) == null;
    }

    /**
     * Runs the main looper (with delayed tasks when asked) until no task is due, no background
     * thread runs and no message has come for a moment; five seconds at most.
     */
    public void settle(boolean delayed) {
        ShadowLooper looper = shadowOf(Looper.getMainLooper());
        // Five seconds cap the wait even if messages keep coming or a thread keeps running.
        long deadline = System.currentTimeMillis() + 5000;
        long quietSince = System.currentTimeMillis();
        int seen = sent.size();
        while (System.currentTimeMillis() < deadline) {
            if (delayed) {
                // runToEndOfTasks advances the looper's clock so delayed tasks run as well. idle
                // runs only the tasks due now.
                looper.runToEndOfTasks();
            } else {
                looper.idle();
            }
            // A new message or a running thread restarts the quiet period. 300 ms without either
            // ends the wait, which at 20 ms a round is about fifteen quiet rounds.
            if (sent.size() != seen) {
                seen = sent.size();
                quietSince = System.currentTimeMillis();
            } else if (backgroundBusy()) {
                quietSince = System.currentTimeMillis();
            } else if (System.currentTimeMillis() - quietSince > 300) {
                return;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                return;
            }
        }
    }

    /** Whether a thread that is not a daemon, other than this one, is running now. */
    private static boolean backgroundBusy() {
        for (Thread thread : Thread.getAllStackTraces().keySet()) {
            // Only RUNNABLE counts. A waiting or blocked thread, such as an idle executor worker
            // waiting for its next task, does not keep settle going.
            if (thread != Thread.currentThread() && !thread.isDaemon() && thread.getState() == Thread.State.RUNNABLE) {
                return true;
            }
        }
        return false;
    }

    /** A view and its children, e.g. "FrameLayout[View#ff3f51b5]". */
    public static String describe(View view) {
        StringBuilder text = new StringBuilder(view.getClass().getSimpleName());
        if (view.getBackground() instanceof ColorDrawable) {
            // toHexString of the ARGB color gives, for example, ff3f51b5 for an opaque color and 0
            // for a transparent one, hence "FrameLayout#0".
            text.append('#').append(Integer.toHexString(((ColorDrawable) view.getBackground()).getColor()));
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            List<String> children = new ArrayList<>();
            for (int i = 0; i < group.getChildCount(); i++) {
                children.add(describe(group.getChildAt(i)));
            }
            // Children print recursively as a bracketed, comma-separated list. A group with no
            // children prints "[]".
            text.append(children);
        }
        return text.toString();
    }

    /** JSON as StandardMessageCodec decodes it: map HashMap, list ArrayList, whole number Integer. */
    static Object parse(String json) {
        try {
            // A line with no rest gives null arguments, and the line setDevice "tv" gives the
            // String tv. Text the tokener cannot read is rethrown as IllegalArgumentException
            // carrying that text.
            return json == null ? null : plain(new JSONTokener(json).nextValue());
        } catch (Exception e) {
            throw new IllegalArgumentException("not JSON: " + json, e);
        }
    }

    /**
     * Converts recursively: each JSONObject becomes a HashMap, each JSONArray an ArrayList, and
     * JSONObject.NULL becomes null. Strings, booleans and numbers pass as read, so {"adId":"946"}
     * becomes {adId=946}.
     */
    private static Object plain(Object value) throws Exception {
        if (value instanceof JSONObject) {
            Map<String, Object> map = new HashMap<>();
            for (Iterator<String> keys = ((JSONObject) value).keys(); keys.hasNext(); ) {
                String key = keys.next();
                map.put(key, plain(((JSONObject) value).get(key)));
            }
            return map;
        }
        if (value instanceof JSONArray) {
            List<Object> list = new ArrayList<>();
            for (int i = 0; i < ((JSONArray) value).length(); i++) {
                list.add(plain(((JSONArray) value).get(i)));
            }
            return list;
        }
        return value == JSONObject.NULL ? null : value;
    }
}
