/*
 * Draws the progress indicator for one foreground request: a status label centred above a strip of
 * tiled body images framed by two side sprites, with a slider sprite sweeping across it. show
 * records the request and the animation start, and hide clears it. Each draw call queries the
 * connection for that request's state to build the label, then moves the sprites before rendering
 * them through a layers manager.
 */
package wte.server_connection;

import java.util.HashMap;
import java.util.Map;

import regent3000.core.RMath;
import regent3000.core.RTime;
import regent3000.drawing.RDrawableRectangle;
import regent3000.drawing.RDrawingSettings;
import regent3000.drawing.RGraphics;
import regent3000.drawing.RImage;
import regent3000.drawing.RRectangleImages;
import regent3000.drawing.RTextRectangle;
import regent3000.drawing.layers.RLayerFactory;
import regent3000.drawing.layers.RLayersManager;
import regent3000.drawing.layers.RSprite;
import regent3000.drawing.layers.RSpriteTransformation;
import regent3000.server_connection.RServerConnection;
import regent3000.server_connection.RServerRequestState;
import regent3000.server_connection.RServerRequestStatus;

import wte.common.Colors;
import wte.images.Images;

public class ServerConnectionDrawer {
    /**
     * 0 means no request is shown, which isActive relies on.
     */
    private int currentRequestId = 0;
    private long startTimeMs;

    private final RServerConnection serverConnection;
    private final RImage loaderSliderImage;
    private final RImage loaderBodyImage;
    private final RImage loaderSideImage;
    private final RTextRectangle statusRectangle;
    private final int drawingCycleTimeMs;

    private final RLayersManager layersManager;
    private final RSprite sliderSprite;
    private final RSprite rightSideSprite;

    /**
     * Shared by all instances and filled once by the first constructor; statuses missing from it,
     * such as DONE or FAILED, get an empty label.
     */
    private static final Map<RServerRequestStatus, String> statusToText = new HashMap<>();

    public ServerConnectionDrawer(RServerConnection serverConnection, RLayerFactory layerFactory) {
        this.serverConnection = serverConnection;

        loaderSliderImage = Images.loaderSlider;
        loaderBodyImage = Images.loaderBody;
        loaderSideImage = Images.loaderSide;

        RRectangleImages rectangleImages = new RRectangleImages(
            Images.buttonHorizontal, Images.buttonVertical, Images.buttonCorner, Images.buttonBackground
        );
        RDrawableRectangle rectangle = new RDrawableRectangle(layerFactory, rectangleImages);
        statusRectangle = new RTextRectangle(rectangle, Colors.MAIN);

        drawingCycleTimeMs = 3000;

        layersManager = layerFactory.createLayersManager();

        sliderSprite = layerFactory.createSprite(loaderSliderImage);
        layersManager.append(sliderSprite);

        RSprite leftSideSprite = layerFactory.createSprite(loaderSideImage);
        leftSideSprite.setPosition(0, 0);
        layersManager.append(leftSideSprite);

        rightSideSprite = layerFactory.createSprite(loaderSideImage);
        rightSideSprite.setTransformation(RSpriteTransformation.MIRROR);
        layersManager.append(rightSideSprite);

        initTexts();
    }

    public void show(int requestId) {
        currentRequestId = requestId;

        startTimeMs = RTime.getCurrentMs();
    }

    /**
     * Only the request currently shown can clear the indicator, so a late hide for an older
     * request leaves a newer one's display in place.
     */
    public void hide(int requestId) {
        if (currentRequestId == requestId) {
            currentRequestId = 0;
        }
    }

    public boolean isActive() {
        return currentRequestId != 0;
    }

    public void draw(RGraphics g, RDrawingSettings settings) {
        RServerRequestState requestState = serverConnection.getRequestState(currentRequestId);

        int viewportWidth = settings.width;
        int viewportHeight = settings.height;

        String requestText = getStatusText(requestState);

        statusRectangle.setText(requestText);

        int requestTextWidth = statusRectangle.getWidth(g, settings);
        int requestTextHeight = statusRectangle.getHeight(g, settings);

        int texLeft = (viewportWidth - requestTextWidth) / 2;
        // The label sits directly above the loader strip, which takes up the bottom
        // loaderBodyImage height of the viewport.
        int texTop = viewportHeight - loaderBodyImage.getHeight() - requestTextHeight;

        statusRectangle.draw(g, settings, texLeft, texTop);

        int loaderTop = texTop + requestTextHeight;
        int bodyBottomRight = viewportWidth - loaderSideImage.getWidth();
        int bodyStep = loaderBodyImage.getWidth();
        int bodyStart = loaderSideImage.getWidth();

        // Body tiles start after the left side and stop before the last full step; the final tile
        // is then placed flush against the right side. With width 100, sides 10 and tiles 20,
        // tiles go at 10, 30, 50 and then 70, covering 10 to 90.
        for (int loaderX = bodyStart; loaderX < bodyBottomRight - bodyStep; loaderX += bodyStep) {
            g.drawImage(loaderBodyImage, loaderX, loaderTop);
        }

        g.drawImage(loaderBodyImage, bodyBottomRight - bodyStep, loaderTop);

        long currentTimeMs = RTime.getCurrentMs();
        long animationStepMs = currentTimeMs - startTimeMs;
        // Progress restarts every 3000 ms: 4500 ms after show gives 1500/3000 = 0.5.
        double animationProgress = animationStepMs % drawingCycleTimeMs * 1.0 / drawingCycleTimeMs;

        // The slider starts centred on the inner edge of the left side, and sliderMaxLeft is the
        // travel distance, not a position. With width 100, sides 10 and slider 8, it starts at 6
        // and travels 80, so progress 0.5 puts it at 46 and the end at 86, centred on the right
        // side's inner edge.
        int sliderMinLeft = loaderSideImage.getWidth() - loaderSliderImage.getWidth() / 2;
        int sliderMaxLeft = viewportWidth - sliderMinLeft * 2 - loaderSliderImage.getWidth();

        int sliderAnimationLeft = sliderMinLeft + RMath.floor(animationProgress * sliderMaxLeft);

        int sliderTop = (loaderSideImage.getHeight() - loaderSliderImage.getHeight()) / 2;

        // Sprite positions are relative to the layers manager, which is drawn at loaderTop; the
        // right side is repositioned each frame to follow the viewport width.
        sliderSprite.setPosition(sliderAnimationLeft, sliderTop);

        rightSideSprite.setPosition(viewportWidth - loaderSideImage.getWidth(), 0);

        layersManager.setViewWindow(0, 0, viewportWidth, loaderBodyImage.getHeight() + requestTextHeight);

        g.drawLayersManager(layersManager, 0, loaderTop);
    }

    private String getStatusText(RServerRequestState requestState) {
        String statusText = statusToText.containsKey(requestState.status) ? statusToText.get(requestState.status) : "";

        if (requestState.status == RServerRequestStatus.RECEIVING_DATA) {
            statusText += ": " + requestState.receivedBytesCount + "/" + requestState.bytesTotalCount;
        }

        return statusText;
    }

    private void initTexts() {
        if (!statusToText.isEmpty()) {
            return;
        }

        statusToText.put(RServerRequestStatus.WAITING_EXECUTION, "Ожидание других запросов");
        statusToText.put(RServerRequestStatus.CONNECTING_TO_SERVER, "Подключение к серверу");
        statusToText.put(RServerRequestStatus.SENDING_REQUEST, "Отправка запроса");
        statusToText.put(RServerRequestStatus.WAITING_RESPONSE, "Ожидание ответа");
        statusToText.put(RServerRequestStatus.RECEIVING_DATA, "Получение данных");
    }
}
