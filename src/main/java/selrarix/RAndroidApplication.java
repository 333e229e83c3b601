/*
 * Android side of the application: it holds the activity, paint, drawable resource class and views
 * that other Android classes read, and forwards view and exit requests to a Handler as messages.
 * set must be called before the other methods, since the handler, views and activity start out
 * null. loadUrl opens a URL with an ACTION_VIEW intent and then closes the application;
 * updateClient does the same with the configured update URL.
 */
package selrarix;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ViewFlipper;

import regent3000.RApplication;

public class RAndroidApplication implements RApplication {

    private final RAndroidApplicationConfig config;

    public Activity activity;
    public Class rDrawable;
    public String activityId;
    public Paint paint;

    private Handler handler;
    private View canvasContainer;
    private ViewFlipper flipper;

    /**
     * Codes placed in Message.what for the handler to tell requests apart.
     */
    public static final int handlerSetView = 1;
    public static final int handlerSetTexts = 2;
    public static final int handlerExit = 4;

    public RAndroidApplication(RAndroidApplicationConfig config) {

        this.config = config;
    }

    @Override
    public String getPlatformType() {

        return "a";
    }

    @Override
    public void close() {

        // The exit message is queued before activity is cleared, and later reads of activity by
        // other classes see null.
        sendMessageToHandler(handlerExit, null);

        activity = null;
    }

    @Override
    public void updateClient() {

        loadUrl(config.clientUpdateUrl);
    }

    @Override
    public void loadUrl(String url) {

        Intent intent = new Intent(Intent.ACTION_VIEW).setData(Uri.parse(url));
        activity.startActivity(intent);

        close();
    }

    public void set(Activity activity, String activityId, Paint paint, Handler handler, View canvasContainer, ViewFlipper flipper, Class rDrawable) {

        this.activity = activity;
        this.activityId = activityId;
        this.paint = paint;
        this.handler = handler;
        this.canvasContainer = canvasContainer;
        this.flipper = flipper;
        this.rDrawable = rDrawable;
    }

    public void addView(View view) {

        flipper.addView(view);
    }

    public void setCanvas() {

        sendMessageToHandler(RAndroidApplication.handlerSetView, canvasContainer);
    }

    /**
     * Wraps the code and object in a new Message and queues it on the handler supplied by set.
     */
    public void sendMessageToHandler(int message, Object object) {

        Message msg = new Message();

        msg.what = message;
        msg.obj = object;
        handler.sendMessage(msg);
    }
}
